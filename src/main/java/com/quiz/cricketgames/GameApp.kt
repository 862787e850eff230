/*
 * Initializes the Audience Network ads SDK once, when the app process starts.
 */
package com.quiz.cricketgames

import android.app.Application

import com.facebook.ads.AudienceNetworkAds

class GameApp:Application(){
    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)
    }
}
