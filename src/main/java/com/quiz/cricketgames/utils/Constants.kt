/*
 * Fixed string keys: ABQ names the preferences file SharedPref opens, and CHECK_REMAINDER, TWO_ADS
 * and THREE_ADS key the counters it stores; PLAY_STORE_URL ends with an open id parameter.
 */
package com.quiz.cricketgames.utils

object Constants {
    val ABQ = "ABQ"
    val CHECK_REMAINDER = "CHECK_REMAINDER"
    val TWO_ADS = "TWO_ADS"
    val THREE_ADS = "THREE_ADS"
    val CHECK_INCREASED = "CHECK_INCREASED"
    val GAME_LIST = "GAME_LIST"
    val GAME_OBJ = "GAME_OBJ"
    val GAME_POSITION = "GAME_POSITION"
    val TOTAL_HINTS = "TOTAL_HINTS"
    val IS_GAME_WON = "IS_GAME_WON"
    val TOTAL_GAME_LIST = "TOTAL_GAME_LIST"
    val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
    val LEVEL_ID="LEVEL_ID"
}
