/*
 * Drives GameFragment the way a player does and checks both the screen and the rows Room has
 * saved. Each test opens a level-1 question from ImageListActivity's grid, lets GameScreen build
 * its pages, and then taps cells in the letter and key RecyclerViews. waitFor runs the main looper
 * while Room and the coroutines work on other threads. LiveData reads are turned into plain values
 * by observing until a non-null value arrives. A saved userWord stores '0' for an empty slot and
 * keeps spaces. The hint counts traced below start from 10: one hint spent gives 9, and an ad
 * reward gives 13.
 */
package com.quiz.cricketgames

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.AdError
import com.github.chrisbanes.photoview.PhotoView
import com.quiz.cricketgames.activities.GameScreen
import com.quiz.cricketgames.activities.ImageListActivity
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.entities.TotalHints
import com.quiz.cricketgames.fragments.GameFragment
import com.quiz.cricketgames.utils.Constants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Level 1 holds Kohli (keys OPLHEIRK), Dhoni and Brian Lara; level 2 starts with Warne. */
class GameFragmentTest : AppTest() {
    /**
     * Looked up on each use with the test application; AppTest clears the singleton between tests,
     * so every test starts on a new database.
     */
    private val db get() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication(), GlobalScope, RuntimeEnvironment.getApplication().resources)
    private lateinit var screen: GameScreen

    /**
     * observeForever needs the main thread, and waitFor idles the main looper so the value is
     * delivered. A LiveData that only ever gives null, such as a lookup of an id with no row,
     * times out after ten seconds.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        waitFor("the stored value") { value != null }
        removeObserver(observer)
        return value!!
    }

    private fun stored(id: Int) = db.getGamesDao().getQuestions(id).await()

    private fun hintsRow() = db.getHintDao().getTotalHints().await().hints

    /** Opens level 1's question at [position] as the app does: from the level's grid. */
    private fun open(position: Int): GameFragment {
        // The grid is opened with level 1 and the test waits for its three questions, just as a
        // player would see them before tapping.
        val list = Robolectric.buildActivity(ImageListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ImageListActivity::class.java).putExtra(Constants.LEVEL_ID, 1)).setup().get()
        waitFor("the questions") { list.gameList.size == 3 }
        // Moves the clock past the grid's double-tap guard so the click below is not dropped.
        pause()
        list.onClicked(list.gameList[position], position)
        // The intent the click started is used to build GameScreen, so the game gets exactly what
        // the grid passes on.
        screen = Robolectric.buildActivity(GameScreen::class.java, shadowOf(list).nextStartedActivity).setup().get()
        lateinit var page: GameFragment
        // The pager holds neighbouring pages too, so the page is found by currentPos. It must have
        // its letters, hint count, win total and a loaded interstitial before any tap, so no test
        // races those loads.
        waitFor("the page") {
            page = screen.supportFragmentManager.fragments.filterIsInstance<GameFragment>().first { it.currentPos == position }
            page.letterList.isNotEmpty() && page.currentHint >= 0 && page.totalWins != null && page.interstitialAd.isAdLoaded
        }
        return page
    }

    private fun cell(page: GameFragment, list: Int, position: Int): View {
        val rv = page.requireView().findViewById<RecyclerView>(list)
        // Waiting until no layout is pending makes the returned itemView show the adapter's latest
        // state.
        waitFor("the laid out cells") { rv.findViewHolderForAdapterPosition(position) != null && !rv.isLayoutRequested }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun slot(page: GameFragment, position: Int) = cell(page, R.id.rvLetters, position).findViewById<TextView>(R.id.txt_letter).text.toString()

    private fun keyShown(page: GameFragment, key: Char) = page.keyboardList.any { it.key == key.toString() && it.isVisible }

    private fun type(page: GameFragment, keys: String) {
        for (key in keys) {
            // Only visible keys count, so a letter typed twice uses the next visible copy once the
            // first has been hidden.
            val index = page.keyboardList.indices.first { page.keyboardList[it].key == key.toString() && page.keyboardList[it].isVisible }
            pause()
            cell(page, R.id.rvKeys, index).performClick()
            // Each letter must be saved before the next is typed, so the stored row and the page
            // never run more than one tap apart.
            waitFor("the saved letter") { stored(page.letterGame.id).userWord == page.letterGameObj.userWord }
        }
    }

    private fun click(page: GameFragment, id: Int) = page.requireView().findViewById<View>(id).performClick()

    @Test
    fun keysFillTheFirstEmptySlotSkippingSpacesAndStaySaved() {
        // Position 2 is Brian Lara. Typing BRIANL fills slots 0 to 4, skips the space in slot 5
        // and puts L in slot 6, so the saved word is "BRIAN L" followed by three '0's for the
        // empty slots of the surname.
        val page = open(2)
        type(page, "BRIANL")
        assertEquals("L", slot(page, 6))
        assertEquals("", slot(page, 7))
        assertFalse(keyShown(page, 'L'))
        assertEquals("BRIAN L000", stored(3).userWord)

        // Opening the question again must rebuild the slots and the hidden key from the saved row.
        val reopened = open(2)
        assertEquals("L", slot(reopened, 6))
        assertFalse(keyShown(reopened, 'L'))
    }

    @Test
    fun tappingAFilledSlotEmptiesItAndBringsItsKeyBack() {
        val page = open(0)
        // K and P fill slots 0 and 1, and tapping slot 1 must return P to the keyboard and save
        // "K0000".
        type(page, "KP")
        waitFor("the slot to take taps") { page.letterList[1].isEnabled }
        cell(page, R.id.rvLetters, 1).performClick()
        assertEquals("", slot(page, 1))
        assertTrue(keyShown(page, 'P'))
        waitFor("the saved slot") { stored(1).userWord == "K0000" }
    }

    @Test
    fun winningFinishesTheQuestion() {
        val page = open(0)
        type(page, "KOHLI")
        val name = page.requireView().findViewById<TextView>(R.id.txtName)
        waitFor("the solved name") { name.isShown }
        assertEquals("Kohli", name.text)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.animationView).visibility)
        assertTrue(page.keyboardList.none { it.isEnabled || it.isVisible })
        assertTrue(stored(1).isPlayed)
        // The win is also counted in level 1's row of levels_db.
        assertEquals(1, db.getLevelDao().getLevelById(1).await().totalCompleted)
    }

    @Test
    fun aFullButWrongWordIsIncorrect() {
        val page = open(0)
        // E is one of Kohli's keys, so KOHLE fills all five slots with a wrong word.
        type(page, "KOHLE")
        assertEquals("Incorrect!", ShadowToast.getTextOfLatestToast())
        pause()
        assertFalse(stored(1).isPlayed)
        assertFalse(page.requireView().findViewById<View>(R.id.txtName).isShown)
    }

    @Test
    fun clearKeepsOnlyTheHintedSlots() {
        val page = open(0)
        click(page, R.id.btn_hint)
        waitFor("the hint") { stored(1).hintTaken.contains('T') }
        val hinted = stored(1).hintTaken.indexOf('T')
        val hintKey = "KOHLI"[hinted]
        type(page, "OPLHEIRK".filter { it != hintKey }.take(2))
        click(page, R.id.btn_clear)
        waitFor("the cleared row") { stored(1).userWord.count { it == '0' } == 4 }
        waitFor("the cleared slots") { (0..4).all { slot(page, it) == if (it == hinted) hintKey.toString() else "" } }
        assertEquals("OPLHEIRK".filter { it != hintKey }.toList(), page.keyboardList.filter { it.isVisible }.map { it.key[0] })
    }

    @Test
    fun tapsBeforeTheClearedCellsAreLaidOutAreIgnored() {
        val page = open(0)
        type(page, "KP")
        val letter = cell(page, R.id.rvLetters, 0)
        val key = cell(page, R.id.rvKeys, 0)
        pause()
        click(page, R.id.btn_clear)
        letter.performClick()
        key.performClick()
        waitFor("the cleared row") { stored(1).userWord == "00000" }
    }

    @Test
    fun hintFillsAFreeSlotAndSpendsOneHint() {
        val page = open(0)
        click(page, R.id.btn_hint)
        waitFor("the spent hint") { hintsRow() == 9 }
        val game = stored(1)
        val hinted = game.hintTaken.indexOf('T')
        assertEquals(1, game.hintTaken.count { it == 'T' })
        assertEquals("KOHLI"[hinted], game.userWord[hinted])
        waitFor("the spent key") { !keyShown(page, "KOHLI"[hinted]) }
    }

    @Test
    fun hintRefusesWhenNoneAreLeftOrNoFreeKeyFits() {
        val page = open(0)
        type(page, "IOHL")
        click(page, R.id.btn_hint)
        assertEquals("Remove letters & Try again!", ShadowToast.getTextOfLatestToast())

        runBlocking { db.getHintDao().updateTotalHints(TotalHints(1, 0)) }
        waitFor("no hints") { page.currentHint == 0 }
        click(page, R.id.btn_hint)
        assertEquals("Hints not available!", ShadowToast.getTextOfLatestToast())
        assertEquals("IOHL0", stored(1).userWord)
    }

    @Test
    fun watchingAnAdGivesThreeHints() {
        val page = open(0)
        click(page, R.id.btn_more_hints)
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Watch an ad to get 3 hints!", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the closed offer") { !dialog.isShowing }

        click(page, R.id.btn_more_hints)
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the reward") { hintsRow() == 13 }
        assertEquals("+3 hints rewarded!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAdErrorIsReportedWhenHintsAreAsked() {
        val page = open(0)
        page.interstitialAdListener.onError(page.interstitialAd, AdError())
        click(page, R.id.btn_more_hints)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the message") { ShadowToast.showedToast("Unable to show ads!") }

        ShadowToast.reset()
        waitFor("the next ad") { page.interstitialAd.isAdLoaded }
        click(page, R.id.btn_more_hints)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the reward") { hintsRow() == 13 }
        assertFalse(ShadowToast.showedToast("Unable to show ads!"))
    }

    @Test
    fun everyThirdWinGivesThreeHintsOnce() {
        runBlocking {
            for (id in listOf(2, 4)) db.getGamesDao().updateGamePlayed(stored(id).copy(isPlayed = true))
        }
        val page = open(0)
        type(page, "KOHLI")
        waitFor("the third win's reward") { hintsRow() == 13 && ShadowToast.showedToast("+3 hints rewarded!") }

        ShadowToast.reset()
        open(2)
        pause()
        assertEquals(13, hintsRow())
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pictureOpensLargeAndBackArrowLeaves() {
        val page = open(0)
        click(page, R.id.card_img_question)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.photo_view) is PhotoView)

        click(page, R.id.imgBack)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPictureArrivingAfterThePageIsGoneIsIgnored() {
        val page = open(0)
        screen.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(2, false)
        waitFor("the page's view to go") { page.view == null }
        page.imageLoader.onResourceReady(null, null, null, null, true)
        page.imageLoader.onLoadFailed(null, null, null, true)
    }
}
