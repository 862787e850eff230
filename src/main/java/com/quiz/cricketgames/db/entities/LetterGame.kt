/*
 * A Room row for one word puzzle, also Parcelable so it can be put in a Bundle.
 */
package com.quiz.cricketgames.db.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * An id of 0 lets Room generate the key on insert, and isPlayed is stored as 1 or 0, which
 * getWinCount counts on.
 */
@Entity(tableName = "letter_game_db")
@Parcelize
data class LetterGame(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var word: String,
    var userWord: String,
    var wordVisible: String,
    var keyboard: String,
    var keyboardVisible: String,
    var keyboardHintVisible: String,
    var hintTaken: String,
    var isPlayed: Boolean,
    var imgURL: String,
    var previewImgUrl: String,
    var levelId: Int
) : Parcelable
