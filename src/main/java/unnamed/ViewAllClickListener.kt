/*
 * Opens a whole section as a list. The listener swaps a ViewAllFragment into container_fragment,
 * with its action code stored under "action". ViewAllFragment reads that code in onCreateView to
 * choose an adapter over SharedData.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ActivityHolder
import app.adapter.CategoryAdapter
import app.data.SharedData
import com.jugosadelgazar.jugosparabajardepeso.R

/**
 * Click handler for a section's "view all"; action 0 lists all categories, 1 the top content and
 * 2 the latest content.
 */
class ViewAllClickListener(private val action: Int, private val fragment: Fragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val list = ViewAllFragment()
        // Passing the code through arguments keeps it across fragment recreation.
        list.arguments = Bundle().apply { putInt("action", action) }
        // Added to the back stack under its class name, so back returns to the screen it replaced.
        fragment.requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container_fragment, list, ViewAllFragment::class.java.simpleName)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .addToBackStack(ViewAllFragment::class.java.simpleName).commit()
    }
}

/**
 * A whole section in a vertical list.
 */
class ViewAllFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built in code with no layout, so the fragment's whole view is this RecyclerView.
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        // Codes other than 0 and 1 all fall to latest content, so 2 and 7 both list it. A fragment
        // made without arguments throws NullPointerException here.
        list.adapter = when (arguments!!.getInt("action")) {
            0 -> CategoryAdapter(requireActivity())
            1 -> ActivityHolder(requireActivity(), SharedData.getInstance().topContent)
            else -> ActivityHolder(requireActivity(), SharedData.getInstance().latestContent)
        }
        return list
    }
}
