/*
 * Exercises ImageListActivity, the three-column grid of one level's questions. The activity reads
 * the level from the intent's LEVEL_ID extra, shows a toast and hides the list when that extra is
 * absent, and shows a question's answer only once its row is marked played. Tapping a question
 * starts GameScreen with the whole level's list and that question's position, so the pager opens
 * on it. The last two tests cover the interstitial that every fourth visit loads and an ad that
 * expires while the screen is open.
 */
package com.quiz.cricketgames

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quiz.cricketgames.activities.GameScreen
import com.quiz.cricketgames.activities.ImageListActivity
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.fragments.GameFragment
import com.quiz.cricketgames.utils.Constants
import com.quiz.cricketgames.utils.SharedPref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ImageListActivityTest : AppTest() {
    private fun levelIntent(level: Int) =
        Intent(RuntimeEnvironment.getApplication(), ImageListActivity::class.java).putExtra(Constants.LEVEL_ID, level)

    private fun questions(activity: ImageListActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Three attached children means the adapter has received the level's three rows from Room.
        waitFor("the questions") { list.childCount == 3 }
        return list
    }

    @Test
    fun showsTheLevelsQuestionsWithSolvedOnesNamed() {
        val activity = Robolectric.buildActivity(ImageListActivity::class.java, levelIntent(1)).setup().get()
        assertEquals("Select Player (Level 1)", activity.supportActionBar!!.title)
        val list = questions(activity)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        runBlocking {
            val dao = AppDatabase.getDatabase(activity, this, activity.resources).getGamesDao()
            // Marking Dhoni's row played through the DAO must reach the grid through its observed
            // query, with no call on the activity.
            dao.updateGamePlayed(activity.gameList[1].copy(isPlayed = true))
        }
        val answer = { position: Int -> list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.txtAns) }
        waitFor("the solved question's name") { answer(1).isShown }
        assertEquals("Dhoni", answer(1).text)
        // A question not yet played keeps its answer hidden.
        assertFalse(answer(0).isShown)
    }

    @Test
    fun withoutALevelItSaysSoAndHidesTheList() {
        // No intent is given, so LEVEL_ID is missing.
        val activity = Robolectric.buildActivity(ImageListActivity::class.java).setup().get()
        assertEquals("Some error occurred!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rvList).visibility)
    }

    @Test
    fun tappedQuestionOpensTheGameOnItsPage() {
        val list = Robolectric.buildActivity(ImageListActivity::class.java, levelIntent(1)).setup().get()
        pause()
        // The pause clears the double-tap guard before position 2 is tapped.
        questions(list).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(GameScreen::class.java.name, opened.component!!.className)
        // The whole level is passed on, not only the tapped question.
        assertEquals(3, opened.getParcelableArrayListExtra<LetterGame>(Constants.GAME_LIST)!!.size)

        val game = Robolectric.buildActivity(GameScreen::class.java, opened).setup().get()
        pause()
        assertEquals(2, game.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val pages = game.supportFragmentManager.fragments.filterIsInstance<GameFragment>()
        assertTrue(pages.any { it.currentPos == 2 })
        for (page in pages) {
            // Each page's counter is its 1-based position over the list size, so position 2 shows
            // "3 / 3".
            assertEquals("${page.currentPos + 1} / 3", page.requireView().findViewById<TextView>(R.id.txtNoQuestions).text)
        }
    }

    @Test
    fun everyFourthVisitShowsAnInterstitialOnTheFirstBack() {
        // Across five visits only the fourth takes the first back press for its ad.
        assertOnlyVisitShowsAnAd(4, 5) { Robolectric.buildActivity(ImageListActivity::class.java, levelIntent(1)).setup().get() }
    }

    @Test
    fun anExpiredAdNoLongerHoldsBack() {
        // Resetting the stored visit count makes this visit load an ad, and the helper waits for
        // it before moving the clock on an hour.
        SharedPref.getInstance(RuntimeEnvironment.getApplication()).setFourTimesAds(0)
        val activity = Robolectric.buildActivity(ImageListActivity::class.java, levelIntent(1)).setup().get()
        assertBackLeavesPastAnExpiredAd(activity) { activity.canAdBeDisplayed }
    }
}
