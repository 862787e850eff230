/*
 * Robolectric tests for LevelsActivity. The level list is read from the app database and shown
 * with its progress, a toolbar and a banner. Tapping a row starts ImageListActivity with that
 * row's level id, and the interstitial ad rules are checked through helpers inherited from
 * AppTest.
 */
package com.quiz.cricketgames

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdView
import com.quiz.cricketgames.activities.ImageListActivity
import com.quiz.cricketgames.activities.LevelsActivity
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.entities.TotalLevels
import com.quiz.cricketgames.utils.Constants
import com.quiz.cricketgames.utils.SharedPref
import com.skydoves.progressview.ProgressView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LevelsActivityTest : AppTest() {
    @Test
    fun showsTheLevelsAndOpensTheTappedOne() {
        val activity = Robolectric.buildActivity(LevelsActivity::class.java).setup().get()
        val levels = activity.findViewById<RecyclerView>(R.id.rvLevels)
        // Two rows must appear before level 1 is rewritten, so the seeded data has reached the
        // adapter before the update.
        waitFor("the levels") { levels.childCount == 2 }
        runBlocking(Dispatchers.IO) {
            // Stores level 1 with 2 of 3 done, on the IO dispatcher, which keeps the write off the
            // main looper the activity runs on.
            AppDatabase.getDatabase(activity, this, activity.resources).getLevelDao().updateLevel(TotalLevels(1, 1, 2, 3))
        }
        // Position 0 is looked up again on each call, so the checks read whichever row is bound
        // after the list refreshes.
        val first = { levels.findViewHolderForAdapterPosition(0)!!.itemView }
        waitFor("the level's progress") { first().findViewById<TextView>(R.id.txtSubtitle).text == "2 / 3" }
        assertEquals("Level 1", first().findViewById<TextView>(R.id.txtTitle).text)
        // 2 of 3 is 66.67 percent and the label expects 66, so the percentage is expected to be
        // cut down, not rounded.
        assertEquals("66% Done", first().findViewById<ProgressView>(R.id.progressView).labelText)

        assertEquals("Home", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // Kotlin binds the infix and tighter than !=, so this checks that the home-as-up bit is
        // set.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertTrue(activity.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is AdView)

        pause()
        levels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ImageListActivity::class.java.name, opened.component!!.className)
        // With 0 as the default, a missing extra also fails; the second row must carry level id 2.
        assertEquals(2, opened.getIntExtra(Constants.LEVEL_ID, 0))
    }

    @Test
    fun everyThirdVisitShowsAnInterstitialOnTheFirstBack() {
        // The lambda builds a new LevelsActivity on each call, so each call counts as a separate
        // visit.
        assertOnlyVisitShowsAnAd(3, 4) { Robolectric.buildActivity(LevelsActivity::class.java).setup().get() }
    }

    @Test
    fun anExpiredAdNoLongerHoldsBack() {
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).setThreeTimesAds(0)
        val activity = Robolectric.buildActivity(LevelsActivity::class.java).setup().get()
        assertBackLeavesPastAnExpiredAd(activity) { activity.canAdBeDisplayed }
    }
}
