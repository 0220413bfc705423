/*
 * Builds the item's screen from a Serializable Item that newInstance stores in the fragment's
 * arguments. The fragment manager keeps that bundle across recreation, so the item is still there
 * after a rotation.
 */
package app.main.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.main.core.models.Item
import com.jugosadelgazar.jugosparabajardepeso.R

/**
 * The item's screen, showing its title and text.
 */
class ItemFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_item, container, false)
        // A fragment made without newInstance has no arguments, and this line throws
        // NullPointerException.
        val item = arguments!!.getSerializable(ARG_ITEM) as Item
        view.findViewById<TextView>(R.id.item_title)!!.text = item.title
        view.findViewById<TextView>(R.id.item_text)!!.text = item.text
        return view
    }

    companion object {
        private const val ARG_ITEM = "item"

        fun newInstance(item: Item) = ItemFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_ITEM, item) }
        }
    }
}
