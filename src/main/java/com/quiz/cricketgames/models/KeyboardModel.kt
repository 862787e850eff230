/*
 * Mutable data class pairing a key string with isVisible and isEnabled flags.
 */
package com.quiz.cricketgames.models

data class KeyboardModel(
    var key: String,
    var isVisible: Boolean,
    var isEnabled: Boolean,
)
