/*
 * Builds the home screen: an auto-advancing image slider with page tabs, a horizontal category
 * list, a horizontal latest-content list and three view-all links. onViewCreated looks up the
 * views, feeds the adapters from SharedData and starts sliderTimer. SliderTimer then advances the
 * pager every 15 seconds, switching from the timer thread to the UI thread. The lifecycle
 * callbacks cancel the timer on pause, stop and teardown, and onResume swaps in a fresh Timer. The
 * top-content block is removed from the activity's layout, and the latest-content block takes over
 * its position.
 */
package app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import app.adapter.ActivityHolder
import app.adapter.CategoryAdapter
import app.adapter.SliderAdapter
import app.data.SharedData
import com.google.android.material.tabs.TabLayout
import com.jugosadelgazar.jugosparabajardepeso.R
import unnamed.ViewAllClickListener
import java.util.ArrayList
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

class HomeFragment : Fragment() {

    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null

    var categoryList: RecyclerView? = null
    var latestContentList: RecyclerView? = null
    var sliderTimer: Timer? = null

    var categoryViewAll: TextView? = null
    var topContentViewAll: TextView? = null
    var latestContentViewAll: TextView? = null

    var latestContentAdapter: ActivityHolder? = null
    var sliderAdapter: SliderAdapter? = null

    /**
     * Next page to show; it starts at 1 because the pager opens on page 0.
     */
    var currentSlide = 1
    /**
     * Timer tasks run on the timer's own background thread, so the pager is only touched inside
     * runOnUiThread.
     */
    internal inner class SliderTimer : TimerTask() {
        override fun run() {
            requireActivity().runOnUiThread {
                // Once the fragment is no longer added, the timer stops itself rather than keep
                // driving views of a detached fragment.
                if (!isAdded) {
                    sliderTimer?.cancel()
                    return@runOnUiThread
                }
                // Ticks are skipped while there are no slides or the pager is hidden, and
                // currentSlide stays unchanged.
                if (sliderAdapter!!.count < 1 || viewPager!!.visibility != View.VISIBLE) return@runOnUiThread
                // Wraps around: with 3 slides, currentSlide goes 1, 2, then 3 exceeds 2 and is
                // reset to 0, so pages cycle 1, 2, 0, 1.
                if (currentSlide > sliderAdapter!!.count - 1) {
                    currentSlide = 0
                }
                // Post-increment shows the current index with smooth scrolling and leaves the next
                // index ready for the following tick.
                viewPager!!.setCurrentItem(currentSlide++, true)
            }
        }
    }

    /**
     * Cancelling an already cancelled java.util.Timer has no further effect, so the repeated
     * cancels in pause, stop and destroy do not conflict.
     */
    override fun onPause() {
        super.onPause()
        sliderTimer!!.cancel()
    }

    override fun onStop() {
        super.onStop()
        sliderTimer!!.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sliderTimer!!.cancel()
    }

    override fun onResume() {
        super.onResume()
        // A cancelled java.util.Timer cannot schedule again, so a new one is built; the null check
        // skips this until onViewCreated has created the first timer.
        if (sliderTimer != null) {
            sliderTimer!!.cancel()
            sliderTimer = Timer()
            // First tick after 1 ms, then every 15000 ms, so the pager moves to page 1 almost at
            // once.
            sliderTimer!!.schedule(SliderTimer(), 1, 15000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sliderTimer!!.cancel()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.findViewById(R.id.slider_pager)
        tabLayout = view.findViewById(R.id.tabLayout)

        categoryList = view.findViewById(R.id.rv_category_list)
        latestContentList = view.findViewById(R.id.rv_latest_content_list)
        val topContentList = view.findViewById<RecyclerView>(R.id.rv_top_content_list)

        categoryViewAll = view.findViewById(R.id.category_view_all)
        topContentViewAll = view.findViewById(R.id.top_content_view_all)
        latestContentViewAll = view.findViewById(R.id.latest_content_view_all)

        val appCompatActivity = requireActivity() as AppCompatActivity
        // Throws if the hosting activity has no support action bar.
        val actionBar = Objects.requireNonNull(appCompatActivity.supportActionBar)!!
        actionBar.title = getString(R.string.home_title)

        // These containers are looked up in the activity's view tree, not in this fragment's own
        // view.
        val homeMain = requireActivity().findViewById<View>(R.id.home_main) as ConstraintLayout
        val categoryParent = homeMain.getViewById(R.id.category_parent) as ConstraintLayout
        val recentParentTop = homeMain.getViewById(R.id.top_content_parent) as ConstraintLayout
        val recentParentLatest = homeMain.getViewById(R.id.last_content_parent) as ConstraintLayout
        latestContentAdapter = ActivityHolder(requireActivity(), SharedData.getInstance().latestContent)

        val latestContentManager: RecyclerView.LayoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        latestContentList!!.setLayoutManager(latestContentManager)
        latestContentList!!.setItemAnimator(DefaultItemAnimator())
        (Objects.requireNonNull(latestContentList!!.getItemAnimator()) as SimpleItemAnimator).supportsChangeAnimations = false
        latestContentList!!.setAdapter(latestContentAdapter)

        // The latest-content block takes over the place of the removed top-content block
        recentParentLatest.setLayoutParams(recentParentTop.getLayoutParams())
        homeMain.removeView(recentParentTop)

        val categoryAdapter = CategoryAdapter(requireActivity())
        val categoryManager: RecyclerView.LayoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        categoryList!!.layoutManager = categoryManager
        categoryList!!.itemAnimator = DefaultItemAnimator()
        (Objects.requireNonNull(categoryList!!.getItemAnimator()) as SimpleItemAnimator).supportsChangeAnimations = false
        categoryList!!.setAdapter(categoryAdapter)

        // A missing slider list becomes an empty one, so the adapter count is 0 and SliderTimer
        // skips every tick.
        sliderAdapter = SliderAdapter(
            requireContext(),
            SharedData.getInstance().sliderContent ?: ArrayList()
        )

        // Links the tabs to the pager's pages; true makes the tabs refresh when the adapter
        // changes, so they pick up the adapter set on the next line.
        tabLayout!!.setupWithViewPager(viewPager, true)
        viewPager!!.adapter = sliderAdapter

        // Created here so that onResume, which follows onViewCreated, finds a non-null timer and
        // replaces it.
        sliderTimer = Timer()
        sliderTimer!!.schedule(SliderTimer(), 1, 15000)

        // Each link gets its own index: 0 for categories, 1 for top content and 2 for latest
        // content, together with this fragment.
        categoryViewAll!!.setOnClickListener(ViewAllClickListener(0, this))
        topContentViewAll!!.setOnClickListener(ViewAllClickListener(1, this))
        latestContentViewAll!!.setOnClickListener(ViewAllClickListener(2, this))
    }

}
