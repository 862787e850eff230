/*
 * Room access to the hint table: reads are observable LiveData, while writes are suspend calls
 * made from coroutines.
 */
package com.quiz.cricketgames.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quiz.cricketgames.db.entities.TotalHints

@Dao
interface HintsDao {

    /**
     * Reads only the first row, so the LiveData holds null until a row has been inserted.
     */
    @Query("Select * from total_hints LIMIT 1")
    fun getTotalHints(): LiveData<TotalHints>

    @Insert
    suspend fun insertHints(hints: TotalHints)


    @Update
    suspend fun updateTotalHints(totalHints: TotalHints): Int

    @Update
    suspend fun addMoreHints(hints: TotalHints)


}
