/*
 * Mutable data class pairing a key string with a single isVisible flag.
 */
package com.quiz.cricketgames.models

data class RandomModel(
    var key: String,
    var isVisible: Boolean
)
