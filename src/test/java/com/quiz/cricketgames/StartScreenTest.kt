package com.quiz.cricketgames

import android.widget.TextView
import com.quiz.cricketgames.activities.StartScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class StartScreenTest : AppTest() {
    @Test
    fun launcherStartsOnFreshDatabaseAndShowsSeededHints() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(StartScreen::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(StartScreen::class.java, launch).setup().get()
        val hints = activity.findViewById<TextView>(R.id.txtHints)
        waitFor("the seeded hints") { hints.text.isNotEmpty() }
        assertEquals("10", hints.text.toString())
        assertTrue(shownTexts(activity).contains("Welcome"))
    }
}
