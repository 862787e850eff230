/*
 * Lists the players of one level in a three-column grid read from the app database, and opens the
 * pager screen on a tap. onCreate reads the level id, builds the adapter and only then starts
 * observing the level's rows, so the adapter exists before any data arrives. An interstitial ad is
 * requested on every fourth opening, and while a loaded ad is pending, back and up show it instead
 * of leaving.
 */
package com.quiz.cricketgames.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.quiz.cricketgames.R
import com.quiz.cricketgames.adapters.GameAdapter
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.dao.LetterGameDao
import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.utils.Constants
import com.quiz.cricketgames.utils.GridSpacingItemDecoration
import com.quiz.cricketgames.utils.SharedPref
import com.quiz.cricketgames.utils.gone
import com.quiz.cricketgames.utils.showToast
import com.quiz.cricketgames.utils.updateFourTimeAd
import com.quiz.cricketgames.utils.visible

import kotlinx.android.synthetic.main.activity_game.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import java.util.ArrayList

class ImageListActivity : AppCompatActivity(), GameAdapter.OnItemClicked {
    val TAG = ImageListActivity::class.java.simpleName
    var context: Context = this
    lateinit var appDB: AppDatabase
    lateinit var gamesDao: LetterGameDao
    lateinit var gameAdapter: GameAdapter
    lateinit var interstitialAd: InterstitialAd
    lateinit var coroutineScope: CoroutineScope
    var gameList: ArrayList<LetterGame> = ArrayList()
    private var mLastClickTime: Long = 0
    var totalHints = 0
    var level_Id = 0
    /**
     * Only onAdLoaded sets the flag, so back shows an ad only after one has loaded; dismissal or
     * an error clears it, so the next back press leaves.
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
    var canAdBeDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        findViewById<ProgressBar>(R.id.progressGame).visible()
        getExtras()
        initList()
        getData()
        loadInterstitialAds()

        // This must follow loadInterstitialAds, which reads the count before it is incremented.
        updateFourTimeAd(this,SharedPref.getInstance(this).fourTimesAds +1)


    }

    /**
     * With a stored count of 4, 4 % 4 == 0, so the count is reset to 0 and an ad is requested;
     * onCreate then stores 1, and counts 1, 2 and 3 load nothing.
     */
    private fun loadInterstitialAds() {
        if (SharedPref.getInstance(this).fourTimesAds % 4 == 0) {
            SharedPref.getInstance(this).setFourTimesAds(0)

            // interstitialAd is assigned only here; showInterstitialAd runs only while
            // canAdBeDisplayed is true, which only this ad's listener sets, so it is assigned by
            // then.
            interstitialAd = InterstitialAd(
                this,
                "YOUR_PLACEMENT_ID"
            )
            // Create the interstitial unit with a placement ID.

            interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }


    fun getExtras() {
        // The fallback is 0, which getData treats as an error.
        level_Id = intent.getIntExtra(Constants.LEVEL_ID, 0)
    }


    private fun initList() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = "Select Player (Level $level_Id)"
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val spanCount = 3
        // Two density-independent pixels converted to physical pixels, for example 6 at density
        // 3.0, used as the grid's outer padding.
        val spacing = (2 * resources.displayMetrics.density).toInt()



            // The adapter holds gameList itself, so getData refills that same list and then only
            // has to notify it.
            gameAdapter = GameAdapter(context, gameList)
            gameAdapter.setOnListClickListener(this)
            rvList.setPadding(spacing, spacing, spacing, spacing)
            rvList.setHasFixedSize(true)
            rvList.addItemDecoration(GridSpacingItemDecoration(4))
            rvList.layoutManager = GridLayoutManager(rvList.context, spanCount, LinearLayoutManager.VERTICAL, false)
            rvList.itemAnimator = DefaultItemAnimator()
            rvList.adapter = gameAdapter
        


    }


    private fun getData() {
        // The IO-dispatcher scope is handed to the database factory; rows reach this screen
        // through the observed LiveData, on the main thread.
        coroutineScope = CoroutineScope(Dispatchers.IO)
        appDB = AppDatabase.getDatabase(this, coroutineScope, application.resources)
        gamesDao = appDB.getGamesDao()
        if (level_Id != 0) {
            gamesDao.getQuestionsList(level_Id)
                .observe(this, Observer<List<LetterGame>?> { games ->
                    if (games != null) {
                        // Each emission replaces the whole list, while a null emission is ignored
                        // and leaves the progress bar showing.
                        gameList.clear()
                        gameList.addAll(games)
                        gameAdapter.notifyDataSetChanged()
                        findViewById<ProgressBar>(R.id.progressGame).gone()
                    }
                })
        } else {
            showToast("Some error occurred!")
            rvList.gone()
            findViewById<ProgressBar>(R.id.progressGame).gone()
        }
    }


    override fun onClicked(data: LetterGame, position: Int) {
        // Taps closer than 200 ms to the last accepted one are dropped: taps at 1000 and 1150 ms
        // open the screen once, and ignored taps do not move mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 200) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        // The whole list goes to GameScreen with the tapped index, so its pager starts on that
        // player.
        startActivity(
            Intent(this, GameScreen::class.java)
                .putParcelableArrayListExtra(Constants.GAME_LIST, gameList)
                .putExtra(Constants.GAME_POSITION, position)
                .putExtra(Constants.TOTAL_HINTS, totalHints)
        )
        Animatoo.animateSplit(this)
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun showInterstitialAd() {
        // An invalidated ad is dropped and this back press leaves the screen.
        if (interstitialAd.isAdInvalidated) {
            // Clearing the flag first makes the nested onBackPressed take the leaving branch
            // instead of returning here.
            canAdBeDisplayed = false
            onBackPressed()
            return
        }
        if (interstitialAd.isAdLoaded) {
            interstitialAd.show()
        } else {
            // The flag is set but the ad has not loaded, so the screen stays and the next back
            // press runs this check again.
            showToast("Failed to add hints!")
        }
    }

    public override fun onBackPressed() {
        if (!canAdBeDisplayed) {
            super.onBackPressed()
            Animatoo.animateSplit(this)
        } else {
            // The first back press after a load shows the ad; leaving waits until its dismiss
            // callback clears the flag.
            showInterstitialAd()
        }
    }
}
