/*
 * Extension helpers for short toasts, view entry animations and visibility, a one-shot LiveData
 * observer, character shuffling, and storing ad counters through the single SharedPref instance.
 */
package com.quiz.cricketgames.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import kotlin.random.Random

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun View.AnimateView() {
    // Scale starts at zero so the view stays hidden until it grows to full size after a 500 ms
    // delay, overshooting slightly before settling.
    scaleX = 0f
    scaleY = 0f
    val animatorSet = animate()
    animatorSet.scaleX(1f).scaleY(1f).setDuration(500).startDelay = 500
    animatorSet.interpolator = OvershootInterpolator()
    animatorSet.start()
}
fun View.FadeIn() {
    YoYo.with(Techniques.FadeIn)
        .duration(1000)
        .repeat(0)
        .playOn(this)
}
fun View.Pulse() {
    YoYo.with(Techniques.Pulse)
        .duration(100)
        .repeat(0)
        .playOn(this)
}

fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    // Not tied to a lifecycle, so the wrapper stays registered until the first value arrives; it
    // then forwards that value and removes itself.
    observeForever(object : Observer<T> {
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

// Swaps each character with one at a random position.
fun String.shuffleString(): String {
    val chars: CharArray = toCharArray()
    var swapIndex: Int
    var temp: Char
    for (i in chars.indices) {
        // The picked index may equal i, leaving that slot as it is; "ab" with picks 1 then 1 ends
        // as "ba".
        swapIndex = Random.nextInt(this.length)
        temp = chars[i]
        chars[i] = chars[swapIndex]
        chars[swapIndex] = temp
    }
    return String(chars)
}

fun Activity.updateThreeTimeAd(context: Context, count: Int) {
    // Writes the TWO_ADS key, which threeTimesAds reads back with a default of 1.
    val sharedPref = SharedPref.getInstance(context)
    sharedPref.setThreeTimesAds(count)
}
fun Activity.updateFourTimeAd(context: Context, count: Int) {
    val sharedPref = SharedPref.getInstance(context)
    sharedPref.setFourTimesAds(count)
}
