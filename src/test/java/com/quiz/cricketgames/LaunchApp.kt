package com.quiz.cricketgames

import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app in its host, Robolectric: the activity that the manifest's launcher intent
 * resolves to, on a fresh database, and prints what its screen shows once the seeding has landed.
 * Run it with `mvn -B -q test -Dtest=LaunchApp`.
 */
class LaunchApp : AppTest() {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch).setup().get()
        waitFor("the hints count") { activity.findViewById<TextView>(R.id.txtHints).text.isNotEmpty() }
        println("${launch.component!!.shortClassName} shows:")
        shownTexts(activity).forEach { println("  $it") }
    }
}
