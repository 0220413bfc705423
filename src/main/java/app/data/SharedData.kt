package app.data

import app.main.core.models.Item

/**
 * The content shown by the screens, filled once by MainActivity at start.
 */
class SharedData private constructor() {

    var categories: List<String> = ArrayList()
    /**
     * Null until loaded, unlike the other lists, which start empty.
     */
    var sliderContent: List<Item>? = null
    var topContent: List<Item> = ArrayList()
    var latestContent: List<Item> = ArrayList()

    companion object {
        // Created eagerly, one per process, and shared by all screens.
        private val instance = SharedData()

        fun getInstance() = instance
    }
}
