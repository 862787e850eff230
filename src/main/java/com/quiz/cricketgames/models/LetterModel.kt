/*
 * Data class holding letter and userLetter strings, an Int keyBoardPosition and three Boolean
 * flags.
 */
package com.quiz.cricketgames.models

data class LetterModel(
    var letter: String,
    var userLetter: String,
    var isVisible: Boolean,
    var keyBoardPosition: Int,
    var isEnabled: Boolean,
    var isRandom: Boolean
)
