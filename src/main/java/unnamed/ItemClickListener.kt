/*
 * Turns a click into navigation for one stored Item, with the route fixed by an integer given at
 * construction. It either passes the item and the holder's activity to ItemUtils.openItem, or
 * shows an ItemFragment for the item inside MainActivity's container.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentTransaction
import app.adapter.ActivityHolder
import app.main.core.fragments.ItemFragment
import app.main.core.models.Item
import app.main.core.utils.ItemUtils
import com.jugosadelgazar.jugosparabajardepeso.R
import com.jugosadelgazar.jugosparabajardepeso.activities.MainActivity

class ItemClickListener(
    private val action: Int,
    private val holder: ActivityHolder,
    private val item: Item
) : View.OnClickListener {

    // action 0 and 1 open the item directly, 2 opens the item's fragment
    override fun onClick(v: View?) {
        // A value outside 0 to 2 is not checked when the listener is built; it fails only here,
        // throwing NullPointerException on each click.
        when (action) {
            0 -> {
                ItemUtils.openItem(holder.activity, item)
            }
            1 -> {
                ItemUtils.openItem(holder.activity, item)
            }
            2 -> {
                // The cast needs holder.activity to be a MainActivity. Adding the transaction to
                // the back stack lets Back restore what container_fragment showed before.
                val fragment = ItemFragment.newInstance(item)
                (holder.activity as MainActivity).supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.container_fragment,
                        fragment,
                        ItemFragment::class.java.simpleName
                    )
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(
                        ItemFragment::class.java
                            .simpleName
                    ).commit()
            }
            else -> throw NullPointerException()
        }
    }


}
