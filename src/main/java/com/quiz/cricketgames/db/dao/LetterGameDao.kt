/*
 * Room access to letter-game rows: reads are LiveData that emit again whenever the table changes,
 * and inserts and updates are suspend calls.
 */
package com.quiz.cricketgames.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quiz.cricketgames.db.entities.LetterGame

@Dao
interface LetterGameDao {

    @Query("Select * from letter_game_db where levelId = :level_Id")
    fun getQuestionsList(level_Id: Int): LiveData<List<LetterGame>>

    @Query("Select * from letter_game_db where id = :id")
    fun getQuestions(id: Int): LiveData<LetterGame>

    /**
     * Counts rows whose isPlayed is stored as 1 (true); count(*) always returns a single row, so
     * LIMIT 1 changes nothing.
     */
    @Query("Select count(*) from letter_game_db where isPlayed = 1 LIMIT 1")
    fun getWinCount(): LiveData<Int>

    @Insert
    suspend fun insertGames(gamesList: List<LetterGame>)

    @Update
    suspend fun updateLetters(letterGame: LetterGame): Int

    @Update
    suspend fun updateGamePlayed(letterGame: LetterGame): Int
}
