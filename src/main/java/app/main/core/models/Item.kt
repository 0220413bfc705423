package app.main.core.models

import java.io.Serializable

/**
 * One piece of content: a title, its text and the web address it opens.
 */
data class Item(val title: String, val text: String, val url: String) : Serializable
