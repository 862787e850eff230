// Stand-in for the ad service's SDK, which no registry here serves: only the members this app
// calls. Nothing goes to the network; the banner is an empty view. A load reports onAdLoaded on
// the main looper; show() of a loaded ad reports onInterstitialDisplayed and then
// onInterstitialDismissed, as if the person closed the ad. A loaded ad left unshown for an hour
// counts as invalidated.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}

interface Ad

class AdError

enum class AdSize(val heightDp: Int) { BANNER_HEIGHT_50(50) }

/** An empty banner of the size's height. */
class AdView(context: Context, placementId: String, private val adSize: AdSize) : View(context), Ad {
    fun loadAd() {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (adSize.heightDp * resources.displayMetrics.density).toInt())
    }
}

interface InterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    private var loadedAt = 0L
    var isAdLoaded = false
        private set
    val isAdInvalidated get() = isAdLoaded && SystemClock.elapsedRealtime() - loadedAt >= 60 * 60 * 1000

    fun buildLoadAdConfig() = LoadConfigBuilder()

    fun loadAd(config: LoadConfig) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post {
            isAdLoaded = true
            loadedAt = SystemClock.elapsedRealtime()
            listener?.onAdLoaded(this)
        }
    }

    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        listener?.onInterstitialDisplayed(this)
        listener?.onInterstitialDismissed(this)
        return true
    }

    class LoadConfigBuilder {
        private var listener: InterstitialAdListener? = null
        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }
        fun build() = LoadConfig(listener)
    }

    class LoadConfig(val listener: InterstitialAdListener?)
}
