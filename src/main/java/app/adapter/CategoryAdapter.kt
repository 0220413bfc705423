/*
 * Shows the categories list of the SharedData singleton as TextView rows. It keeps no copy: the
 * count and each row are read from SharedData on every call, so they follow whatever list
 * MainActivity last stored there.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.SharedData
import com.jugosadelgazar.jugosparabajardepeso.R

/**
 * Lists the categories of SharedData by name.
 */
class CategoryAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.row_item, parent, false)
        ) {}

    override fun getItemCount() = SharedData.getInstance().categories.size

    /**
     * No click listener is set, so category rows only display.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = SharedData.getInstance().categories[position]
    }
}
