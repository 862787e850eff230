package com.quiz.cricketgames.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPref(private val context: Context) {

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(Constants.ABQ, Context.MODE_PRIVATE)

    fun getSharedPref(): SharedPreferences = sharedPref

    fun setLastRewardedWins(number: Int) {
        val editor = sharedPref.edit()
        editor.putInt(Constants.CHECK_REMAINDER, number)
        // apply() writes to disk in the background, but reads made right after already see the new
        // value.
        editor.apply()
    }

    val lastRewardedWins: Int
        get() = sharedPref.getInt(Constants.CHECK_REMAINDER, 0)

    fun setThreeTimesAds(number:Int){
        val editor = sharedPref.edit()
        editor.putInt(Constants.TWO_ADS, number)
        editor.apply()
    }

    val threeTimesAds: Int
        get() = sharedPref.getInt(Constants.TWO_ADS, 1)

    fun setFourTimesAds(number:Int){
        val editor = sharedPref.edit()
        editor.putInt(Constants.THREE_ADS, number)
        editor.apply()
    }

    val fourTimesAds: Int
        get() = sharedPref.getInt(Constants.THREE_ADS, 1)

    companion object {
        private var sharedPref: SharedPref? = null
        // Synchronized so that concurrent first calls create only one instance. The application
        // context of the first caller is kept, so no activity is held, and later ones are ignored.
        @Synchronized
        fun getInstance(context: Context): SharedPref {
            if (sharedPref == null) {
                sharedPref = SharedPref(context.applicationContext)
            }
            return sharedPref!!
        }
    }
}
