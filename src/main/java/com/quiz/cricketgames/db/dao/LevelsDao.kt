/*
 * Room access to level rows: reads are LiveData, the insert suspends, and both updates match rows
 * by id.
 */
package com.quiz.cricketgames.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quiz.cricketgames.db.entities.TotalLevels

@Dao
interface LevelsDao {

    @Query("Select * from levels_db ORDER BY id ASC")
    fun getTotalLevels(): LiveData<List<TotalLevels>>


    @Query("Select * from levels_db WHERE id =:levelID")
    fun getLevelById(levelID: Int): LiveData<TotalLevels>

    @Insert
    suspend fun insertLevels(levels: List<TotalLevels>)

    /**
     * These updates are not suspend functions, so they must run off the main thread unless the
     * database allows main-thread queries.
     */
    @Update
    fun updateLevel(levels: TotalLevels)

    @Update
    fun updateAllLevels(levels: ArrayList<TotalLevels>)

}
