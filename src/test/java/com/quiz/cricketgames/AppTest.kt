package com.quiz.cricketgames

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.utils.SharedPref
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Each test gets a fresh application from Robolectric; the app's two process-wide singletons
 * (the Room database and SharedPref) are cleared so that no test sees another's state.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    @After
    fun clearSingletons() {
        for ((owner, name) in listOf(AppDatabase::class.java to "INSTANCE", SharedPref::class.java to "sharedPref")) {
            val field = owner.getDeclaredField(name).apply { isAccessible = true }
            (field.get(null) as? AppDatabase)?.close()
            field.set(null, null)
        }
    }

    /** Runs the main looper, while Room and the coroutines work on their own threads, until [done]. */
    fun waitFor(what: String = "the condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Lets the clock pass the screens' double-tap guards (at most 500 ms). */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * Opens a screen [visits] times; only visit [adVisit] loads an interstitial, which takes the
     * first back press; the up arrow then leaves. Every other visit leaves on the first back.
     */
    fun assertOnlyVisitShowsAnAd(adVisit: Int, visits: Int, open: () -> AppCompatActivity) {
        for (visit in 1..visits) {
            val activity = open()
            pause()
            activity.onBackPressed()
            if (visit == adVisit) {
                assertFalse("the ad takes the first back press", activity.isFinishing)
                activity.onSupportNavigateUp()
            }
            assertTrue("visit $visit leaves", activity.isFinishing)
        }
    }

    /** An ad that [activity] loaded expires after an hour on the screen; back then leaves at once. */
    fun assertBackLeavesPastAnExpiredAd(activity: AppCompatActivity, adLoaded: () -> Boolean) {
        waitFor("the ad") { adLoaded() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1))
        activity.onBackPressed()
        assertTrue("back leaves", activity.isFinishing)
    }

    /** The texts a person sees on [activity], in layout order. */
    fun shownTexts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
