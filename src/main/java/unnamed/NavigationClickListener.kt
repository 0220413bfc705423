/*
 * Routes a click to one stored Item by an action code fixed at construction. Codes 0 and 3 build
 * the same fragment transaction on MainActivity, and codes 1 and 2 make the same
 * ItemUtils.openItem call, so the code only picks which of two routes runs.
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

class NavigationClickListener(
    private val action: Int, private val holder: ActivityHolder, private val item: Item
) : View.OnClickListener {

    // action 0 and 3 open the item's fragment, 1 and 2 open the item directly
    override fun onClick(v: View) {
        // v is declared non-null here and is never read. Unknown codes pass construction unchecked
        // and throw NullPointerException on click.
        when (action) {
            0 -> {
                // The fragment is tagged with its simple class name, so it can be found by that
                // tag. It is pushed on the back stack under the same name, so Back returns to the
                // previous content of container_fragment.
                val fragment = ItemFragment.newInstance(item)
                (holder.activity as MainActivity).supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.container_fragment, fragment, ItemFragment::class.java.simpleName
                    ).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(ItemFragment::class.java.simpleName).commit()
            }
            1 -> {
                ItemUtils.openItem(holder.activity, item)
            }
            2 -> {
                ItemUtils.openItem(holder.activity, item)
            }
            3 -> {
                // A new ItemFragment instance is created on every click, so repeated clicks stack
                // several entries on the back stack.
                val fragment = ItemFragment.newInstance(item)
                (holder.activity as MainActivity).supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.container_fragment, fragment, ItemFragment::class.java.simpleName
                    ).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(ItemFragment::class.java.simpleName).commit()
            }
            else -> throw NullPointerException()
        }
    }
}
