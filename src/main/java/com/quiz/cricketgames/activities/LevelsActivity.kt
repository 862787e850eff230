package com.quiz.cricketgames.activities

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.quiz.cricketgames.R
import com.quiz.cricketgames.adapters.LevelsAdapter
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.dao.LevelsDao
import com.quiz.cricketgames.db.entities.TotalLevels
import com.quiz.cricketgames.utils.Constants
import com.quiz.cricketgames.utils.SharedPref
import com.quiz.cricketgames.utils.gone
import com.quiz.cricketgames.utils.showToast
import com.quiz.cricketgames.utils.updateThreeTimeAd
import com.quiz.cricketgames.utils.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Shows the level list, opens a level on tap, and may put an interstitial ad in front of leaving
 * the screen.
 */
class LevelsActivity : AppCompatActivity(), LevelsAdapter.OnItemClicked {
    lateinit var levelsDao: LevelsDao
    lateinit var coroutineScope: CoroutineScope
    lateinit var levelsAdapter: LevelsAdapter
    lateinit var adView: AdView
    lateinit var interstitialAd: InterstitialAd
    /**
     * Set by interstitialAdListener and cleared for an invalidated ad, and it decides whether back
     * shows an ad or finishes.
     */
    var canAdBeDisplayed = false
    val TAG = LevelsActivity::class.java.simpleName


    /**
     * The adapter gets this same list instance, so the observer in getData fills it in place and
     * then only needs to notify the adapter.
     */
    var listLevels: ArrayList<TotalLevels> = ArrayList<TotalLevels>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_levels)
        findViewById<Toolbar>(R.id.toolbar).title = "Home"
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
        // The adapter is built before getData registers its observer, because that observer calls
        // notifyDataSetChanged on levelsAdapter.
        initList()
        findViewById<ProgressBar>(R.id.progressLevels).visible()
        getData()
        loadBannerAds()
        loadInterstitialAds()
        // The count is read after loadInterstitialAds may have reset it, so a stored 3 loads an
        // ad, resets to 0 and passes 1, while a stored 4 loads nothing and passes 5.
        updateThreeTimeAd(
            this,
            SharedPref.getInstance(this).threeTimesAds + 1
        )
    }

    private fun loadInterstitialAds() {
        val threeTimesAds = SharedPref.getInstance(this).threeTimesAds
        // A stored 0 also passes this test, so a count of 0 loads an ad. interstitialAd is
        // assigned only here, and showInterstitialAd is reached only after this ad's listener sets
        // canAdBeDisplayed.
        if (threeTimesAds % 3 == 0) {
            SharedPref.getInstance(this).setThreeTimesAds(0)
            interstitialAd = InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID")
            interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    private fun loadBannerAds() {
        adView = AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        findViewById<LinearLayout>(R.id.banner_container).addView(adView)
        adView.loadAd()
    }

    private fun initList() {
        // Converts 2 dp to pixels and truncates the result, so a density of 3.0 gives 6 px and a
        // density of 1.5 gives 3 px.
        val spacing = (2 * resources.displayMetrics.density).toInt()

        levelsAdapter = LevelsAdapter(
            this,
            listLevels
        )
        levelsAdapter.setOnListClickListener(this)

        // If the layout has no rvLevels view, the adapter is still built but never attached.
        findViewById<RecyclerView>(R.id.rvLevels)?.let { rvLevels ->
            rvLevels.setPadding(spacing, spacing, spacing, spacing)
            rvLevels.setHasFixedSize(true)
            rvLevels.layoutManager = LinearLayoutManager(this)
            rvLevels.adapter = levelsAdapter
        }
    }

    private fun getData() {
        coroutineScope = CoroutineScope(Dispatchers.IO)
        levelsDao = AppDatabase.getDatabase(this, coroutineScope, application.resources)
            .getLevelDao()
        // The observer is bound to this activity's lifecycle. Each non-null emission replaces the
        // whole list, while a null emission is skipped and leaves the progress bar showing.
        levelsDao.getTotalLevels().observe(this, Observer {
            it?.let {
                listLevels.clear()
                findViewById<ProgressBar>(R.id.progressLevels).gone()
                listLevels.addAll(it)
                levelsAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Only the level's id is passed on, under Constants.LEVEL_ID.
     */
    override fun onClicked(totalLevels: TotalLevels) {
        startActivity(Intent(this, ImageListActivity::class.java).putExtra(
            Constants.LEVEL_ID,
            totalLevels.id
        ))
        Animatoo.animateSplit(this)
    }

    /**
     * Routes the toolbar up arrow through onBackPressed, so it follows the same ad rule as the
     * back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Of these callbacks, only onAdLoaded sets the flag to true, and dismissal and error set it
     * back to false.
     */
    var interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
        override fun onInterstitialDisplayed(ad: Ad) {}
        override fun onInterstitialDismissed(ad: Ad) {
            canAdBeDisplayed = false
        }

        override fun onError(ad: Ad, adError: AdError) {
            canAdBeDisplayed = false
        }

        override fun onAdLoaded(ad: Ad) {
            canAdBeDisplayed = true
        }

        override fun onAdClicked(ad: Ad) {}
        override fun onLoggingImpression(ad: Ad) {}
    }

    /*
     Showing Interstitial ads
    */
    private fun showInterstitialAd() {
        // An invalidated ad is dropped without a toast, and this back press leaves the screen.
        if (interstitialAd.isAdInvalidated) {
            canAdBeDisplayed = false
            // The flag is cleared first, so this call takes the super branch of onBackPressed
            // instead of coming back here.
            onBackPressed()
            return
        } else {
            if (interstitialAd.isAdLoaded) {
                // The flag stays true until onInterstitialDismissed, so this back press shows the
                // ad and does not close the screen.
                interstitialAd.show()
            } else {
               // The flag stays true here, so every later back press runs this check again until
               // the ad loads, errors or is invalidated.
               showToast("Failed to add hints!")
            }
        }
    }

    override fun onBackPressed() {
        // This flag turns true only in onAdLoaded and false again on dismissal, error or an
        // invalidated ad. So a loaded ad takes over the first back press, and the next back press
        // leaves the screen.
        if (!canAdBeDisplayed) {
            super.onBackPressed()
            Animatoo.animateSplit(this)
        } else {
            showInterstitialAd()
        }
    }
}
