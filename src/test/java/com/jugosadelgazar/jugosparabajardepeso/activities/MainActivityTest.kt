/*
 * Drives the real MainActivity under Robolectric and checks the home screen, the slider timer, the
 * rows, the click listeners and the view-all lists against the bundled content. Fragment
 * transactions and posted work run only when idle drains the main looper. So each navigation step
 * idles before reading shown(), and each screen opened from Home is closed with back, which also
 * asserts that Home returned.
 */
package com.jugosadelgazar.jugosparabajardepeso.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.main.core.fragments.ItemFragment
import app.ui.home.HomeFragment
import com.jugosadelgazar.jugosparabajardepeso.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ItemClickListener
import unnamed.NavigationClickListener
import java.util.Timer
import java.util.TimerTask

/** Starts the app as its launcher does and runs each job through it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Built lazily on first use in each test; setup takes it through create, start and resume.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)

    private fun home() = shown() as HomeFragment

    private fun back() {
        activity.onBackPressed()
        idle()
        assertTrue(shown() is HomeFragment)
    }

    /**
     * Returns null for rows not yet laid out, so only visible positions can be read.
     */
    private fun row(list: RecyclerView, position: Int) =
        (list.findViewHolderForAdapterPosition(position)!!.itemView as TextView).text

    private fun shownItemTitle() = (shown() as ItemFragment).view!!.findViewById<TextView>(R.id.item_title)!!.text

    /**
     * Timer.schedule throws IllegalStateException once the timer is cancelled, so a failed
     * scheduling marks a cancelled timer.
     */
    private fun cancelled(timer: Timer) =
        runCatching { timer.schedule(object : TimerTask() { override fun run() {} }, 1000) }.isFailure

    @Test
    fun startShowsHomeWithTitledActionBar() {
        home()
        assertEquals("Inicio", activity.supportActionBar!!.title)
    }

    @Test
    fun sliderTicksThroughPagesAndWraps() {
        val home = home()
        assertEquals(3, home.viewPager!!.adapter!!.count)
        assertEquals(3, home.tabLayout!!.tabCount)
        // The running timer is stopped first, so only the manual runs below move the pager.
        home.sliderTimer!!.cancel()
        idle()
        home.viewPager!!.currentItem = 0
        home.currentSlide = 1
        // The expected sequence means each run shows page currentSlide and then advances it modulo
        // the page count. Starting from 1 with three pages, that gives 1, 2, 0, then 1 again.
        for (expected in listOf(1, 2, 0, 1)) {
            home.SliderTimer().run()
            assertEquals(expected, home.viewPager!!.currentItem)
        }
    }

    @Test
    fun onlyOneSliderTimerRunsAcrossPauseAndResume() {
        // Stops short of resume, so only the timer from view creation exists yet.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val home = controller.get().supportFragmentManager.findFragmentById(R.id.container_fragment) as HomeFragment
        val fromViewCreated = home.sliderTimer!!
        // Resume cancels that timer and starts another. Pause cancels it, and a second resume
        // leaves one live timer.
        controller.resume()
        assertTrue(cancelled(fromViewCreated))
        val fromResume = home.sliderTimer!!
        controller.pause()
        assertTrue(cancelled(fromResume))
        controller.resume()
        assertFalse(cancelled(home.sliderTimer!!))
    }

    @Test
    fun rowsShowContentAndLatestTakesTopPlace() {
        val home = home()
        assertEquals("Jugos verdes", row(home.categoryList!!, 0))
        assertEquals("Jugo de sandía", row(home.latestContentList!!, 0))
        // The top section is absent from the layout, and the latest section is constrained
        // directly below the categories.
        assertNull(home.view!!.findViewById<View>(R.id.top_content_parent))
        val latest = home.view!!.findViewById<View>(R.id.last_content_parent)!!
        assertEquals(R.id.category_parent, (latest.layoutParams as ConstraintLayout.LayoutParams).topToBottom)
    }

    @Test
    fun tappingLatestRowOpensItsScreen() {
        home().latestContentList!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("Jugo de betabel", shownItemTitle())
        back()
    }

    @Test
    fun clickListenersOpenByAction() {
        val holder = home().latestContentAdapter!!
        val item = app.data.SharedData.getInstance().latestContent[2]
        val view = View(activity)
        // Actions that open the web address, then those that open the item's screen.
        for (listener in listOf(
            ItemClickListener(0, holder, item), ItemClickListener(1, holder, item),
            NavigationClickListener(1, holder, item), NavigationClickListener(2, holder, item)
        )) {
            listener.onClick(view)
            // nextStartedActivity removes the intent it returns, so each pass checks only the one
            // its own click started.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(item.url, intent.dataString)
        }
        for (listener in listOf(ItemClickListener(2, holder, item), NavigationClickListener(3, holder, item))) {
            listener.onClick(view)
            idle()
            assertEquals(item.title, shownItemTitle())
            back()
        }
        // An action code past the handled ones throws NullPointerException on click instead of
        // doing nothing.
        assertThrows(NullPointerException::class.java) { ItemClickListener(3, holder, item).onClick(view) }
        assertThrows(NullPointerException::class.java) { NavigationClickListener(4, holder, item).onClick(view) }
    }

    @Test
    fun viewAllListsWholeSection() {
        // Each triple holds the view-all action, the expected first row and the row count: 3
        // categories, 2 top items and 4 latest items.
        for ((action, first, count) in listOf(
            Triple(0, "Jugos verdes", 3), Triple(1, "Jugo de toronja", 2), Triple(2, "Jugo de sandía", 4)
        )) {
            // The buttons are indexed by the same number as the action whose list is expected.
            listOf(home().categoryViewAll, home().topContentViewAll, home().latestContentViewAll)[action]!!.performClick()
            idle()
            val list = shown()!!.view as RecyclerView
            assertEquals(count, list.adapter!!.itemCount)
            assertEquals(first, row(list, 0))
            back()
        }
    }
}
