/*
 * Records a finished letter game in both DAOs, then runs the win check on the main thread.
 */
package com.quiz.cricketgames.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GameFragment.finishLetterGame() {
    // Skipped when totalLevels is null.
    totalLevels?.run {
        totalCompleted = totalCompleted.plus(1)
        levelsDao.updateLevel(this)
    }

    letterGameObj.apply {
        isPlayed = true
        letterDao.updateGamePlayed(letterGameObj)
    }

    withContext(Dispatchers.Main) {
        hasUserWon()
    }
}
