/*
 * Parses the raw content resource as JSON into the SharedData singleton, then shows HomeFragment
 * in container_fragment. Loading comes first so the home screen's adapters find the lists already
 * filled.
 */
package com.jugosadelgazar.jugosparabajardepeso.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.data.SharedData
import app.main.core.models.Item
import app.ui.home.HomeFragment
import com.jugosadelgazar.jugosparabajardepeso.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The start: loads the content into SharedData and shows the home screen.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, recreation included, parsing the file again and replacing each
        // SharedData list.
        loadContent()
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager restores the shown screen itself, so Home is put
        // in only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_fragment, HomeFragment(), HomeFragment::class.java.simpleName)
                .commit()
        }
    }

    private fun loadContent() {
        val json = JSONObject(resources.openRawResource(R.raw.content).bufferedReader().use { it.readText() })
        val categories = json.getJSONArray("categories")
        val data = SharedData.getInstance()
        data.categories = List(categories.length()) { categories.getString(it) }
        data.sliderContent = items(json.getJSONArray("slider"))
        data.topContent = items(json.getJSONArray("top"))
        data.latestContent = items(json.getJSONArray("latest"))
    }

    /**
     * Each element must be an object with string fields title, text and url; a missing field
     * throws JSONException and aborts the start.
     */
    private fun items(array: JSONArray) = List(array.length()) {
        val item = array.getJSONObject(it)
        Item(item.getString("title"), item.getString("text"), item.getString("url"))
    }
}
