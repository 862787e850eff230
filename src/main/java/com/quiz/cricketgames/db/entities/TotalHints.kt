/*
 * A Room row holding a hint count, also Parcelable.
 */
package com.quiz.cricketgames.db.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "total_hints")
@Parcelize
data class TotalHints(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var hints: Int
) : Parcelable
