/*
 * Each row is row_item inflated as a bare TextView showing the item's title. Each bind attaches a
 * NavigationClickListener built from action code 0, this adapter and that row's item.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.models.Item
import com.jugosadelgazar.jugosparabajardepeso.R
import unnamed.NavigationClickListener

/**
 * Lists items by title for the activity that it holds; a row's click opens the item's screen.
 */
class ActivityHolder(val activity: Activity, private val items: List<Item>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * row_item's root must be a TextView, because onBindViewHolder casts itemView to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_item, parent, false)
        ) {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].title
        // Set again on every bind, so a recycled row drops the listener for its earlier item.
        holder.itemView.setOnClickListener(NavigationClickListener(0, this, items[position]))
    }
}
