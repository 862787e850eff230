/*
 * A Room row of counters for one level, also Parcelable.
 */
package com.quiz.cricketgames.db.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * The id is never generated, so callers must set it, and a default insert of an id that already
 * exists fails.
 */
@Entity(tableName = "levels_db")
@Parcelize
data class TotalLevels(
    @PrimaryKey
    var id: Int,
    var currentLevel: Int,
    var totalCompleted: Int,
    var totalQuestions: Int
) : Parcelable
