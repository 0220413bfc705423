/*
 * Feeds a ViewPager one TextView page per item, inflated from row_item. The view itself serves as
 * the page key, so instantiateItem, isViewFromObject and destroyItem all work on that one object.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.main.core.models.Item
import com.jugosadelgazar.jugosparabajardepeso.R

/**
 * One slider page per item, showing its title.
 */
class SliderAdapter(private val context: Context, private val items: List<Item>) : PagerAdapter() {

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching, then added to the container below, because the pager leaves
        // adding the page to instantiateItem.
        val page = LayoutInflater.from(context).inflate(R.layout.row_item, container, false) as TextView
        page.text = items[position].title
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }
}
