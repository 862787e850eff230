/*
 * Runs the game's start screen, which opens the levels screen, store pages and a share chooser,
 * and lets the player watch an interstitial ad in exchange for 5 hints. onCreate starts an ad
 * load, fills the toolbar, animates views, opens the database and sets click listeners. A LiveData
 * observer on the hints data keeps currentHint and the on-screen count in step. The ad listener
 * connects the ad to the database: an error sets the flag that Proceed checks, and a dismissal
 * reloads the ad and then writes currentHint plus 5 through the DAO on a background coroutine.
 */
package com.quiz.cricketgames.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.quiz.cricketgames.R
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.dao.HintsDao
import com.quiz.cricketgames.db.entities.TotalHints
import com.quiz.cricketgames.utils.AnimateView
import com.quiz.cricketgames.utils.Constants
import com.quiz.cricketgames.utils.FadeIn
import com.quiz.cricketgames.utils.gone
import com.quiz.cricketgames.utils.showToast
import kotlinx.android.synthetic.main.activity_start_screen.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartScreen : AppCompatActivity() {
    var appDB: AppDatabase? = null

    private val TAG = StartScreen::class.java.simpleName
    lateinit var coroutineScope: CoroutineScope
    lateinit var interstitialAd: InterstitialAd
    lateinit var hintsDao: HintsDao

    // Set to true once the interstitial ad reports an error, and false again when Proceed reloads
    // the ad
    var canAdBeDisplayed = false
    /**
     * Stays -1 until the observer delivers a non-null value, so a dismissal before that would
     * store -1 + 5 = 4.
     */
    var currentHint = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_screen)
        // Starting the load here means an ad can already be loaded by the first time Proceed is
        // tapped.
        loadInterstitialAd()
        setToolbar()
        animateViews()
        getDbContext()
        setListeners()
    }

    private fun getDbContext() {
        coroutineScope = CoroutineScope(Dispatchers.IO)
        appDB = AppDatabase.getDatabase(this, coroutineScope, resources)
        // hintsDao is assigned only when getDatabase returns non-null; otherwise the lateinit read
        // in the observe call below throws UninitializedPropertyAccessException.
        appDB?.apply {
            hintsDao = this.getHintDao()
        }

        // The observer is bound to this activity's lifecycle and runs on the main thread, so it
        // can set txtHints directly; a null value leaves the shown count as it was.
        hintsDao.getTotalHints().observe(this, Observer {
            if (it != null) {
                currentHint = it.hints
                txtHints.text = currentHint.toString()
            }
        })
    }

    private fun setListeners() {

        imgPlay.setOnClickListener {
            val intent = Intent(this, LevelsActivity::class.java)
            startActivity(intent)
            Animatoo.animateSplit(this)
        }

        layout_crick.setOnClickListener {
            try {
                val i = Intent()
                // The package appended here differs from this app's packageName, so the store page
                // of another app is opened, while failures are only logged.
                i.data = Uri.parse(Constants.PLAY_STORE_URL + "com.wwequizgame")
                i.action = Intent.ACTION_VIEW
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        layout_hint.setOnClickListener {
            showInformativeAdsDialog()
        }

    }

    private fun showInformativeAdsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Watch an advertisement to get 5 hints!")
        builder.setPositiveButton("Proceed") { dialog, which ->
            dialog.dismiss()
            // True here means the ad reported an error, so a toast is shown instead of trying to
            // show the ad, and a new ad is loaded for the next Proceed.
            if (canAdBeDisplayed) {
                showToast("Unable to show ads!")
                canAdBeDisplayed = false
                loadInterstitialAd()
            } else {
                showInterstitialAd()

            }

        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun setToolbar() {
        imgBack.gone()
        txtNoQuestions.text = "Welcome"
    }

    /**
     * Reached only from Proceed when no ad error is recorded; the hint reward is not granted here
     * but when the listener sees the ad dismissed.
     */
    private fun showInterstitialAd() {
        // An invalidated ad is replaced by a new load, without any message to the user.
        if (interstitialAd.isAdInvalidated) {
            loadInterstitialAd()
            return
        }
        if (interstitialAd.isAdLoaded) {
            interstitialAd.show()
        }else{
            // Reached when the ad is neither invalidated nor loaded, for example while a load is
            // still in progress.
            showToast("Failed to add hints!")
        }
    }

    private fun animateViews() {
        txtGameTitle.FadeIn()
        imgPlay.AnimateView()
        img_share.FadeIn()
        img_rate_me.FadeIn()
    }

    fun share_game(view: View) {
        try {
            // The intent is wrapped in a chooser below so the user picks the sharing app; any
            // exception is only logged.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Cricket Quiz Game")
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Play Cricket Quiz Game . Download from link : \n https://play.google.com/store/apps/details?id=$packageName"
            )
            startActivity(Intent.createChooser(sharingIntent, "Share app via"))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the store page for this app's own package, and a failure shows a toast instead of only
     * logging.
     */
    fun rate_game(view: View) {
        try {
            val i = Intent()
            i.data = Uri.parse(Constants.PLAY_STORE_URL + packageName)
            i.action = Intent.ACTION_VIEW
            startActivity(i)
        } catch (e: Exception) {
            showToast("Some error occurred!")
        }
    }


    /**
     * Only onError and onInterstitialDismissed act; the other callbacks are empty.
     */
    var interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
        override fun onError(ad: Ad, adError: AdError) {
            canAdBeDisplayed = true
        }

        override fun onAdLoaded(ad: Ad) {
        }

        override fun onAdClicked(ad: Ad) {

        }

        override fun onLoggingImpression(ad: Ad) {

        }


        override fun onInterstitialDisplayed(ad: Ad) {

        }

        // A new ad is loaded for the next Proceed, then the hints are granted on Dispatchers.IO
        // because updateHints writes to the database.
        override fun onInterstitialDismissed(ad: Ad) {
            loadInterstitialAd()
            lifecycleScope.launch(Dispatchers.IO) {
                updateHints()
            }
        }

    }


    internal fun loadInterstitialAd() {
        // Each call replaces the field with a new InterstitialAd, so showInterstitialAd always
        // checks the most recent load.
        interstitialAd = InterstitialAd(this, "YOUR_PLACEMENT_ID")
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
            .withAdListener(interstitialAdListener).build())
    }

    internal suspend fun updateHints() {
        // Stores an absolute total, not an increment: with currentHint at 12 the value written is
        // 17.
        hintsDao.addMoreHints(TotalHints(1, currentHint + 5))
        // updateHints runs on IO, so the view animation and toast are switched to the main thread.
        withContext(Dispatchers.Main) {
            txtHints.FadeIn()
            showToast("+5 hints rewarded!")
        }
    }

}
