/*
 * Data class holding four mutable Int fields and an isLocked flag that is true unless a value is
 * passed.
 */
package com.quiz.cricketgames.models

data class LevelsModel(
    var id: Int,
    var currentLevel: Int,
    var questionsToUnlock: Int,
    var totalCompleted: Int,
    var isLocked: Boolean = true
)
