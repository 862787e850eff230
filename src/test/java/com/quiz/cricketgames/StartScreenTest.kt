/*
 * Robolectric tests for StartScreen, the launcher activity. Each test builds the activity and
 * waits until the hint count seeded into a fresh database is shown. The tests then check the hint
 * row binding, the Play button, the ad-for-hints dialog with its reward, error and cancel paths,
 * the Room table names, and the store, share and rate intents.
 */
package com.quiz.cricketgames

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import com.facebook.ads.AdError
import com.quiz.cricketgames.activities.LevelsActivity
import com.quiz.cricketgames.activities.StartScreen
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.entities.TotalHints
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class StartScreenTest : AppTest() {
    /**
     * Waiting for a non-empty hint count makes every test start from the seeded value of 10 rather
     * than a blank label.
     */
    private fun start(): StartScreen {
        val activity = Robolectric.buildActivity(StartScreen::class.java).setup().get()
        waitFor("the seeded hints") { hints(activity).isNotEmpty() }
        return activity
    }

    private fun hints(activity: StartScreen) = activity.findViewById<TextView>(R.id.txtHints).text.toString()

    /**
     * Only valid when the click opens a dialog; otherwise getLatestAlertDialog returns whatever
     * dialog was shown last, or null, and the cast fails.
     */
    private fun hintsDialog(activity: StartScreen): AlertDialog {
        activity.findViewById<android.view.View>(R.id.layout_hint).performClick()
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun launcherStartsOnFreshDatabaseAndShowsSeededHints() {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent is resolved from the manifest, so this proves StartScreen is the entry
        // point and not just that it can be built.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(StartScreen::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(StartScreen::class.java, launch).setup().get()
        waitFor("the seeded hints") { hints(activity).isNotEmpty() }
        assertEquals("10", hints(activity))
        assertTrue(shownTexts(activity).contains("Welcome"))
    }

    @Test
    fun hintsCountFollowsTheHintsRow() {
        val activity = start()
        // Overwrites row 1 with 4 hints while the activity is running; the label is expected to
        // follow without a restart.
        runBlocking { AppDatabase.getDatabase(activity, this, activity.resources).getHintDao().updateTotalHints(TotalHints(1, 4)) }
        waitFor("the new count") { hints(activity) == "4" }
    }

    @Test
    fun playOpensTheLevels() {
        val activity = start()
        activity.findViewById<android.view.View>(R.id.imgPlay).performClick()
        assertEquals(LevelsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun watchingTheAdAddsFiveHints() {
        val activity = start()
        // loadAd posts onAdLoaded to the main looper, so isAdLoaded turns true only after that
        // message runs.
        waitFor("the ad") { activity.interstitialAd.isAdLoaded }
        val dialog = hintsDialog(activity)
        assertEquals("Watch an advertisement to get 5 hints!", shadowOf(dialog).message)
        // show() reports display and then dismissal at once, so the seeded 10 plus the reward of 5
        // gives the 15 awaited next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the reward") { hints(activity) == "15" && ShadowToast.showedToast("+5 hints rewarded!") }
    }

    @Test
    fun anAdErrorIsReportedInsteadOfTheAd() {
        val activity = start()
        waitFor("the ad") { activity.interstitialAd.isAdLoaded }
        // onError is called directly and does not clear isAdLoaded, so the toast proves the
        // activity tracks the error itself.
        activity.interstitialAdListener.onError(activity.interstitialAd, AdError())
        hintsDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the message") { ShadowToast.showedToast("Unable to show ads!") }

        waitFor("the next ad") { activity.interstitialAd.isAdLoaded }
        // After the error, a second tap is still expected to reward normally: 10 plus 5 is 15.
        hintsDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the reward") { hints(activity) == "15" }
    }

    @Test
    fun rowsLiveInTheTablesTheEntitiesName() {
        val activity = start()
        // GlobalScope only fills the scope argument of getDatabase; the raw queries bypass the
        // DAOs so the table and column names are checked as stored.
        val db = AppDatabase.getDatabase(activity, GlobalScope, activity.resources).openHelper.readableDatabase
        db.query("Select * from total_hints LIMIT 1").use { assertTrue(it.moveToFirst()); assertEquals(10, it.getInt(it.getColumnIndexOrThrow("hints"))) }
        // Level 1 must have exactly 3 rows in letter_game_db after seeding.
        db.query("Select count(*) from letter_game_db where levelId = 1").use { it.moveToFirst(); assertEquals(3, it.getInt(0)) }
    }

    @Test
    fun cancellingTheAdOfferChangesNothing() {
        val activity = start()
        waitFor("the ad") { activity.interstitialAd.isAdLoaded }
        // The negative button never calls show(), which is what clears isAdLoaded, so the ad stays
        // loaded and the count stays 10.
        hintsDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !ShadowAlertDialog.getLatestAlertDialog().isShowing }
        pause()
        assertEquals("10", hints(activity))
        assertTrue(activity.interstitialAd.isAdLoaded)
    }

    @Test
    fun storeShareAndRateLinks() {
        val activity = start()
        // Each link is this prefix followed by a package name: another app's for layout_crick and
        // this app's for share and rate.
        val store = "https://play.google.com/store/apps/details?id="
        activity.findViewById<android.view.View>(R.id.layout_crick).performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(store + "com.wwequizgame", it.dataString)
        }
        activity.findViewById<android.view.View>(R.id.img_share).performClick()
        // The chooser wraps the real share intent under EXTRA_INTENT, so the text is read from
        // that inner intent.
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            val text = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            // Passing text as the message prints the actual share text if the suffix check fails.
            assertTrue(text, text.endsWith(store + "com.quiz.cricketgames"))
        }
        activity.findViewById<android.view.View>(R.id.img_rate_me).performClick()
        assertEquals(store + "com.quiz.cricketgames", shadowOf(activity).nextStartedActivity.dataString)
    }
}
