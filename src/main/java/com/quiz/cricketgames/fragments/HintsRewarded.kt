/*
 * Fades in the hint counter and icon, then shows a long toast announcing the reward.
 */
package com.quiz.cricketgames.fragments

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quiz.cricketgames.R
import com.quiz.cricketgames.utils.FadeIn

fun showHintsRewarded(fragment: GameFragment) {
    // requireView throws if the fragment has no view yet.
    val txtHints = fragment.requireView().findViewById<TextView>(R.id.txtHints)
    txtHints.FadeIn()
    val imgHint = fragment.requireView().findViewById<ImageView>(R.id.imgHint)
    imgHint.FadeIn()
    Toast.makeText(fragment.requireActivity(), "+3 hints rewarded!", Toast.LENGTH_LONG).show()
}
