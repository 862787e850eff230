/*
 * Runs one word-guessing round. The player fills the hidden word's slots by tapping keyboard
 * tiles, taps a filled slot to undo it, spends a hint to reveal a random slot, or clears
 * everything, and a win is checked once every slot is filled. Round state is kept twice: in
 * letterList and keyboardList, which back the two RecyclerView adapters, and in letterGameObj's
 * parallel strings, which use 'T'/'F' flags and '0' for an empty slot. Each action rewrites those
 * strings and saves them through letterDao on the IO dispatcher. Arguments are read in onCreate,
 * the DAOs and observers are wired in onViewCreated, and the lists are rebuilt only when the
 * questions LiveData emits.
 */
package com.quiz.cricketgames.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.github.chrisbanes.photoview.PhotoView
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.quiz.cricketgames.R
import com.quiz.cricketgames.adapters.KeyboardAdapter
import com.quiz.cricketgames.adapters.LettersAdapter
import com.quiz.cricketgames.db.AppDatabase
import com.quiz.cricketgames.db.dao.HintsDao
import com.quiz.cricketgames.db.dao.LetterGameDao
import com.quiz.cricketgames.db.dao.LevelsDao
import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.db.entities.TotalHints
import com.quiz.cricketgames.db.entities.TotalLevels
import com.quiz.cricketgames.models.KeyboardModel
import com.quiz.cricketgames.models.LetterModel
import com.quiz.cricketgames.utils.Constants
import com.quiz.cricketgames.utils.GridSpacingItemDecoration
import com.quiz.cricketgames.utils.ImageViewBanner
import com.quiz.cricketgames.utils.gone
import com.quiz.cricketgames.utils.showToast
import com.quiz.cricketgames.utils.visible
import kotlinx.android.synthetic.main.fragment_game.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Serves as the click callback for both adapters: onClicked comes from keyboard tiles and
 * onLetterClicked comes from answer slots.
 */
class GameFragment : Fragment(), KeyboardAdapter.OnKeyBoardKeyClicked,
    LettersAdapter.OnLetterClicked {

    val TAG = GameFragment::class.java.simpleName
    var letterList: ArrayList<LetterModel> = ArrayList()
    var keyboardList: ArrayList<KeyboardModel> = ArrayList()
    lateinit var lettersAdapter: LettersAdapter
    lateinit var keyboardAdapter: KeyboardAdapter
    /**
     * Upper-cased copy of the answer, set in onViewCreated; checkForWin compares it with each
     * slot's userLetter one character at a time.
     */
    var word: String = ""
    val spacingInPixels = 4
    var keyBoardPosition: Int = -1
    /**
     * Starts from the arguments, is overwritten by every emission of the hints LiveData, and is
     * decremented locally when a hint is spent.
     */
    var currentHint: Int = -1
    var totalGame = -1
    /**
     * Zero-based position of this question; onViewCreated shows it plus one.
     */
    var currentPos: Int = 0
    var isGameWon: Boolean = false
    var isLetterFound: Boolean = false
    /**
     * Set to true only by the ad listener's onError, and read and reset in the Yes handler of the
     * ad dialog.
     */
    var canAdBeDisplayed: Boolean = false
    var appDB: AppDatabase? = null
    lateinit var letterGame: LetterGame
    /**
     * Assigned the same reference as letterGame in the questions observer, so an edit through
     * either name changes one object.
     */
    lateinit var letterGameObj: LetterGame
    lateinit var letterModel: LetterModel
    lateinit var keyboardModel: KeyboardModel
    lateinit var coroutineScope: CoroutineScope
    lateinit var letterDao: LetterGameDao
    lateinit var hintDao: HintsDao
    lateinit var levelsDao: LevelsDao
    var totalLevels: TotalLevels? = null
    var totalWins: Int? = null
    /**
     * Reused scratch list of slot indices whose userLetter is "0"; it is filled only while a hint
     * is being chosen.
     */
    var emptyList: ArrayList<Int> = ArrayList()
    private lateinit var context: Activity
    lateinit var currentView: View
    /**
     * Time of the last accepted keyboard tap, on the elapsedRealtime clock, used for the 300 ms
     * debounce in onClicked.
     */
    private var mLastClickTime: Long = 0
    /**
     * Zoom dialog, rebuilt on each emission of the questions observer; openZoomImg needs that
     * emission to have happened first.
     */
    lateinit var dialog: Dialog
    lateinit var interstitialAd: InterstitialAd

    // An error sets canAdBeDisplayed, so the next Yes says "Unable to show ads!" and loads a new
    // ad. Dismissing the ad loads the next one and adds 3 hints.
    var interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
        override fun onError(ad: Ad, adError: AdError) {
            canAdBeDisplayed = true
        }

        override fun onAdLoaded(ad: Ad) {}
        override fun onAdClicked(ad: Ad) {}
        override fun onLoggingImpression(ad: Ad) {}
        override fun onInterstitialDisplayed(ad: Ad) {}

        override fun onInterstitialDismissed(ad: Ad) {
            loadInterstitialAd()
            // updateHints writes to the database on the IO dispatcher and then switches to Main
            // itself to set the label.
            lifecycleScope.launch(Dispatchers.IO) {
                updateHints()
            }
            showHintsRewarded(this@GameFragment)
        }
    }

    /**
     * ad methods
     * */
    private fun loadInterstitialAd() {
        // Each call creates a fresh ad object and replaces the previous reference; the same
        // listener object is attached each time.
        interstitialAd = InterstitialAd(context, "YOUR_PLACEMENT_ID")
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
            .withAdListener(interstitialAdListener).build())
    }

    private fun loadRewardedAds() {}

    private fun showInterstitialAd() {
        // An invalidated ad is replaced by a new load, without any message to the user.
        if (interstitialAd.isAdInvalidated) {
            loadInterstitialAd()
            return
        }
        // An ad that is still loading, or whose load failed, is not retried here; the user only
        // gets the toast.
        if (interstitialAd.isAdLoaded) {
            interstitialAd.show()
        } else {
            context.showToast("Failed to add hints!")
        }
    }

    private fun showRewardedAds() {}

    // Hides the loading spinner once the question image loads or fails, if the page still has its
    // view
    val imageLoader = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide go on and set the error drawable or the loaded image into
            // the target as usual.
            view?.findViewById<SpinKitView>(R.id.spin_kit)?.gone()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            view?.findViewById<SpinKitView>(R.id.spin_kit)?.gone()
            return false
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            game: LetterGame,
            position: Int,
            currentHint: Int,
            size: Int,
        ): GameFragment {
            // The bundle is the only way values reach the new fragment; onCreate reads them back
            // under the same Constants keys.
            return GameFragment().apply {
                val bundle = Bundle()
                bundle.apply {
                    putParcelable(Constants.GAME_OBJ, game)
                    putInt(Constants.GAME_POSITION, position)
                    // isGameWon here is the new fragment's own field, so the stored value is its
                    // initial false.
                    putBoolean(Constants.IS_GAME_WON, isGameWon)
                    putInt(Constants.TOTAL_HINTS, currentHint)
                    putInt(Constants.TOTAL_GAME_LIST, size)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached; onCreate runs while attached.
        context = activity!!
        arguments?.let {
            // The !! throws if the bundle holds no game under GAME_OBJ.
            letterGame = it.getParcelable<LetterGame>(Constants.GAME_OBJ)!!
            currentPos = it.getInt(Constants.GAME_POSITION)
            isGameWon = it.getBoolean(Constants.IS_GAME_WON)
            currentHint = it.getInt(Constants.TOTAL_HINTS)
            totalGame = it.getInt(Constants.TOTAL_GAME_LIST)
        }
        // This IO scope is handed to the database getter and is not tied to the fragment's
        // lifecycle, unlike the lifecycleScope launches used for saves.
        coroutineScope = CoroutineScope(Dispatchers.IO)
        appDB = AppDatabase.getDatabase(context, coroutineScope, resources)
    }

    /**
     * Must run after the view exists because every observer is bound to viewLifecycleOwner.
     * LiveData delivers only once that owner is started, which is after onViewCreated has assigned
     * currentView.
     */
    private fun getDBContext() {
        // If appDB is null the DAO properties stay uninitialized, and the first observe call below
        // throws UninitializedPropertyAccessException.
        appDB?.run {
            hintDao = getHintDao()
            letterDao = getGamesDao()
            levelsDao = getLevelDao()
        }
        // A null hints row is ignored, which leaves the previous count and label in place.
        hintDao.getTotalHints().observe(viewLifecycleOwner, Observer {
            it?.run {
                currentHint = this.hints
                currentView.txtHints.text = currentHint.toString()
            }
        })

        levelsDao.getLevelById(letterGame.levelId).observe(viewLifecycleOwner, Observer {
            if (it != null)
                totalLevels = it
        })
        letterDao.getWinCount().observe(viewLifecycleOwner, TotalWinsObserver(this))
        // The emitted value is not read; each emission rebuilds the dialog and both lists from
        // letterGame, which the in-place edits below keep current.
        letterDao.getQuestions(letterGame.id).observe(viewLifecycleOwner, Observer {
            letterGameObj = letterGame
            dialog = initLargeImgDialog()
            if (letterGame.isPlayed) {
                // game is won
                hasUserWon()
            } else {
                currentView.btn_clear.visible()
                currentView.txtName.gone()
                setLettersFromDB()
                setKeyboardLettersFromDB()
            }
        })
    }

    /**
     * Shows the solved word in txtName and hides every input control, so no further taps reach the
     * round.
     */
    internal fun hasUserWon() {
        currentView.run {
            btn_clear.gone()
            btn_hint.gone()
            btn_more_hints.gone()
            rvKeys.gone()
            rvLetters.gone()
            txtName.text = letterGame.word
            txtName.visible()
        }
    }

    /**
     * Writes row 1 with currentHint plus 3, but sets the label from the unchanged currentHint. The
     * hints observer then updates both if the DAO's LiveData emits the new row.
     */
    internal suspend fun updateHints() {
        hintDao.addMoreHints(TotalHints(1, currentHint + 3))
        withContext(Dispatchers.Main) {
            currentView.txtHints.text = currentHint.toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the ad-error flag and starts an ad load each time the view is created, so an ad
        // can be ready before the user asks.
        canAdBeDisplayed = false
        loadInterstitialAd()
        return inflater.inflate(R.layout.fragment_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRewardedAds()
        // getDBContext registers its observers before currentView is assigned; their callbacks
        // only run after onViewCreated returns.
        getDBContext()
        currentView = view
        initLetterAndKeyboard()
        // Load question image
        Glide.with(context).load(letterGame.imgURL).listener(imageLoader)
            .error(R.drawable.ic_error).into(requireView().findViewById<ImageViewBanner>(R.id.img_question))

        // back button click
        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            activity!!.onBackPressed()
        }

        // The letters in setLettersFromDB are upper-cased with the same default locale, so
        // checkForWin compares like with like.
        word = letterGame.word.uppercase(Locale.getDefault())

        currentView.apply {
            // With currentPos 0 and totalGame 10, for example, the counter reads "1 / 10".
            txtNoQuestions.text = "${currentPos + 1} / $totalGame"
            btn_hint.setOnClickListener { setRandomLetterDB() }
            btn_clear.setOnClickListener { resetLetters() }
            btn_more_hints.setOnClickListener { showInformativeAdsDialog() }
            card_img_question.setOnClickListener { openZoomImg() }
        }
    }

    private fun showInformativeAdsDialog() {
        val builder = AlertDialog.Builder(activity)
        val message = "Watch an ad to get 3 hints!"
        // Set the message shown in the alert
        builder.setMessage(message)
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()
            // After a failed load the handler shows a toast and starts a new load.
            // showInterstitialAd still runs straight after, against the ad object just created.
            if (canAdBeDisplayed) {
                context.showToast("Unable to show ads!")
                canAdBeDisplayed = false
                loadInterstitialAd()
            }
            showInterstitialAd()
        }
        // Set the Negative button, called when No is clicked
        builder.setNegativeButton("No", InformativeAdsDismissListener)
        // Create the Alert dialog
        val alertDialog = builder.create()
        // Show the Alert Dialog box
        alertDialog.show()
    }

    private fun openZoomImg() {
        dialog.show()
    }

    /**
     * Builds a full-screen, untitled dialog with a zoomable PhotoView that loads the same image
     * URL as the question card.
     */
    private fun initLargeImgDialog(): Dialog {
        val dialog = Dialog(context, R.style.AppTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog.window?.setBackgroundDrawableResource(R.color.colorBlackTransparent)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setContentView(R.layout.layout_zoom_img_view)
        val imageView = dialog.findViewById<PhotoView>(R.id.photo_view)
        Glide.with(context).load(letterGame.imgURL).into(imageView)
        return dialog
    }

    /**
     * Spends one hint to fill a random empty slot with the matching keyboard tile. For example,
     * with word "CAT" and userWord "C00", emptyList is [1, 2]; if 2 is picked, the first key 'T'
     * still visible fills slot 2. The key is then marked 'F' in both keyboardVisible and
     * keyboardHintVisible, and hintTaken[2] becomes 'T'. If that letter's only tile already sits
     * in another slot, no hint is spent and the failure toast shows.
     */
    private fun setRandomLetterDB() {
        isLetterFound = false
        if (currentHint <= 0) {
            context.showToast("Hints not available!")
            return
        }
        // A fully filled board gets no hint and falls through to the failure toast.
        if (!fieldsFilled()) {
            // Getting all the user word index which are not visible
            emptyList.clear()
            for (item in letterList.indices) {
                if (letterList[item].userLetter == "0") {
                    emptyList.add(item)
                }
            }
            // Getting random index value from unfilled list
            val rand = if (emptyList.size > 1)
                emptyList.random()
            else
                emptyList[0]
            // Getting the letter at random index
            letterModel = letterList[rand]
            val letter = letterModel.letter
            // Loop to get the position and find corresponding keyboard index value to turn off the visibility
            for (i in keyboardList.indices) {
                // Keyboard string index i and keyboardList index i match because
                // setKeyboardLettersFromDB builds the list in string order.
                if (letter == letterGameObj.keyboard[i].toString()) {
                    if (letterGameObj.keyboardVisible[i].toString() == "T") {
                        letterModel.userLetter = keyboardList[i].key
                        letterModel.isVisible = true
                        letterModel.isEnabled = false
                        letterModel.isRandom = true
                        letterModel.keyBoardPosition = i
                        // rand indexes userWord, wordVisible and hintTaken directly, because
                        // letterList holds one entry per character of the word.
                        letterGameObj.userWord =
                            letterGameObj.userWord.replace(rand, letter[0])
                        letterGameObj.wordVisible =
                            letterGameObj.wordVisible.replace(rand, 'T')
                        letterGameObj.keyboardVisible =
                            letterGameObj.keyboardVisible.replace(i, 'F')
                        letterGameObj.keyboardHintVisible =
                            letterGameObj.keyboardHintVisible.replace(i, 'F')
                        letterGameObj.hintTaken = letterGameObj.hintTaken.replace(rand, 'T')
                        // currentHint is decremented here on the main thread and floored at 0; the
                        // row and the hint count are written off the main thread.
                        // update total hints by -1 success
                        currentHint -= 1
                        if (currentHint <= 0) {
                            currentHint = 0
                        }
                        lifecycleScope.launch(Dispatchers.IO) {
                            letterDao.updateLetters(letterGameObj)
                            val hint = TotalHints(1, currentHint)
                            hintDao.updateTotalHints(hint)
                        }
                        // Filling the last empty slot with a hint can finish the round here.
                        areAllFieldsFilled()
                        isLetterFound = true
                        break
                    }
                }
            }
        }
        if (!isLetterFound) {
            // show failure toast
            context.showToast("Remove letters & Try again!")
        }
    }

    // initially set letters into adapter
    private fun setLettersFromDB() {
        letterList.clear()
        for (item in letterGameObj.word.indices) {
            val letterVisible = letterGameObj.wordVisible[item].toString() == "T"
            val isRandom = letterGameObj.hintTaken[item].toString() == "T"
            letterList.add(
                LetterModel(
                    letter = letterGameObj.word[item].toString().uppercase(Locale.getDefault()),
                    userLetter = letterGameObj.userWord[item].toString().uppercase(Locale.getDefault()),
                    isVisible = letterVisible,
                    keyBoardPosition = -1,
                    isEnabled = !isRandom,
                    isRandom = isRandom
                )
            )
        }
        lettersAdapter.notifyDataSetChanged()
    }

    /**
     * A key that was spent on a hint ('F' in keyboardHintVisible) stays hidden whatever
     * keyboardVisible says. Otherwise visibility follows keyboardVisible, so 'T'/'T' shows the key
     * and 'F'/'T' hides it.
     */
    private fun setKeyboardLettersFromDB() {
        keyboardList.clear()
        for (item in letterGameObj.keyboard.indices) {
            val vis = if (letterGameObj.keyboardHintVisible[item].toString() == "F") false
            else letterGameObj.keyboardVisible[item].toString() == "T"
            keyboardList.add(
                KeyboardModel(
                    letterGameObj.keyboard[item].toString(),
                    vis,
                    true
                )
            )
        }
        keyboardAdapter.notifyDataSetChanged()
    }

    /**
     * Both grids use a wrapping, centred flexbox row layout with the same spacing. Decorations are
     * added on every call, so this is meant to run once per view.
     */
    fun initLetterAndKeyboard() {
        // set letters in the recycler view
        lettersAdapter = LettersAdapter(context, letterList, this)
        keyboardAdapter = KeyboardAdapter(context, keyboardList, this)
        requireView().findViewById<RecyclerView>(R.id.rvLetters).apply {
            addItemDecoration(GridSpacingItemDecoration(spacingInPixels))
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.CENTER
                flexWrap = FlexWrap.WRAP
            }
            setLayoutManager(layoutManager)
            adapter = lettersAdapter
        }

        // set keyboard in the recycler view
        requireView().findViewById<RecyclerView>(R.id.rvKeys).apply {
            addItemDecoration(GridSpacingItemDecoration(spacingInPixels))
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.CENTER
                flexWrap = FlexWrap.WRAP
            }
            setLayoutManager(layoutManager)
            adapter = keyboardAdapter
        }
    }

    override fun onClicked(keyChar: String, position: Int) {
        // Any tap within 300 ms of the last accepted one is dropped and does not reset the timer.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        keyboardDBClicked(keyChar, position)
    }

    /**
     * Puts the tapped key into the first hidden slot, skipping space characters. The key is
     * hidden, both grids are notified, the strings are saved and a win check runs. For example,
     * with word "AB CD" and slots 0 and 1 filled, index 2 is a space, so the key lands in slot 3.
     */
    private fun keyboardDBClicked(keyChar: String, position: Int) {
        var item = 0
        // skip spaces, loop till a letter that is not visible is found
        while (true) {
            // The loop returns without any change once item passes the end of the word, which
            // happens when every slot is already filled.
            if (item < 0 || word.length <= item) return
            if (letterList[item].letter == " ") item++
            if (!letterList[item].isVisible) break
            item++
        }
        // Fill the free letter with the key clicked by the user
        letterModel = letterList[item]
        letterModel.userLetter = keyChar
        letterModel.isVisible = true
        letterModel.isEnabled = false
        letterModel.keyBoardPosition = position
        letterList[item] = letterModel
        requireView().findViewById<RecyclerView>(R.id.rvLetters).adapter?.notifyItemChanged(item)
        // keyboardHintVisible is left untouched, so onLetterClicked can later bring this key back.
        letterGameObj.userWord = letterGameObj.userWord.replace(item, keyChar[0])
        letterGameObj.wordVisible = letterGameObj.wordVisible.replace(item, 'T')
        letterGameObj.keyboardVisible = letterGameObj.keyboardVisible.replace(position, 'F')
        keyboardModel = keyboardList[position]
        keyboardModel.isVisible = false
        keyboardList[position] = keyboardModel
        requireView().findViewById<RecyclerView>(R.id.rvKeys).adapter?.notifyItemChanged(position)
        lifecycleScope.launch(Dispatchers.IO) { letterDao.updateLetters(letterGameObj) }
        areAllFieldsFilled()
    }

    /**
     * Empties the tapped slot back to "0" and hidden, then shows one hidden, non-hint key carrying
     * the same letter. That key may not be the one stored in the slot's keyBoardPosition.
     */
    override fun onLetterClicked(position: Int) {
        letterModel = letterList[position]
        val letterCharClicked = letterModel.userLetter
        letterModel.userLetter = "0"
        letterModel.isVisible = false
        keyBoardPosition = letterModel.keyBoardPosition
        letterList[position] = letterModel
        lettersAdapter.notifyItemChanged(position)
        letterGameObj.userWord = letterGameObj.userWord.replace(position, '0')
        letterGameObj.wordVisible = letterGameObj.wordVisible.replace(position, 'F')
        // Restores the first hidden key showing the same letter that was not spent on a hint.
        for (i in keyboardList.indices) {
            if (letterCharClicked == letterGameObj.keyboard[i].toString()) {
                if (letterGameObj.keyboardVisible[i].toString() == "F" && letterGameObj.keyboardHintVisible[i].toString() == "T") {
                    keyboardModel = keyboardList[i]
                    keyboardModel.isVisible = true
                    keyboardList[i] = keyboardModel
                    // The range from i to the end is redrawn with a payload of true rather than a
                    // single item.
                    requireView().findViewById<RecyclerView>(R.id.rvKeys).adapter?.notifyItemRangeChanged(
                        i,
                        keyboardList.size,
                        true
                    )
                    letterGameObj.keyboardVisible = letterGameObj.keyboardVisible.replace(i, 'T')
                    break
                }
            }
        }
        // Only the strings are saved here; no win check follows, because a slot was just emptied.
        lifecycleScope.launch(Dispatchers.IO) { letterDao.updateLetters(letterGameObj) }
    }

    private fun areAllFieldsFilled() {
        if (fieldsFilled()) {
            checkForWin()
        }
    }

    /**
     * A slot counts as filled when it is visible; a hidden slot whose userLetter is " " is also
     * accepted. An empty letter list returns false, because isAllFilled is only set inside the
     * loop.
     */
    private fun fieldsFilled(): Boolean {
        var isAllFilled = false
        for (item in letterList.indices) {
            if (!letterList[item].isVisible && letterList[item].userLetter != " ") {
                return false
            }
            isAllFilled = true
        }
        return isAllFilled
    }

    /**
     * Wins only if every slot's userLetter equals the same position of word. For example, "CTA"
     * against "CAT" breaks at index 1 and shows "Incorrect!". An empty list also leaves gameWon
     * false.
     */
    private fun checkForWin() {
        var gameWon = false
        for (item in letterList.indices) {
            if (letterList[item].userLetter != word[item].toString()) {
                gameWon = false
                break
            }
            gameWon = true
        }
        if (gameWon) {
            winAnimation()
            // disableKeys marks every slot visible and every key hidden in letterGameObj and saves
            // it, before finishLetterGame runs on the IO dispatcher.
            disableKeys()
            lifecycleScope.launch(Dispatchers.IO) { finishLetterGame() }
        } else {
            context.showToast("Incorrect!")
        }
    }

    /**
     * Plays the bundled done animation once with no repeat.
     */
    private fun winAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.animationView).visible()
        requireView().findViewById<LottieAnimationView>(R.id.animationView)
            .setAnimation(R.raw.done)
        requireView().findViewById<LottieAnimationView>(R.id.animationView).repeatCount = 0
        requireView().findViewById<LottieAnimationView>(R.id.animationView).loop(false)
        requireView().findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
    }

    /**
     * Slots revealed by hints keep their letter and stay visible, spaces keep their space
     * character, and every other slot becomes '0' and hidden. Every key is marked visible again.
     */
    private fun resetLetters() {
        for (item in letterGameObj.word.indices) {
            letterGameObj.wordVisible = letterGameObj.wordVisible.replace(
                item,
                if (letterGameObj.hintTaken[item].toString() == "T") 'T' else 'F'
            )
            letterGameObj.userWord = letterGameObj.userWord.replace(
                item,
                if (letterGameObj.hintTaken[item].toString() == "T" || letterGameObj.word[item].toString() == " ") letterGameObj.word[item] else '0'
            )
        }
        for (item in letterGameObj.keyboard.indices) {
            // Each character is rewritten to itself or 'F', so keys spent on hints stay hidden
            // when setKeyboardLettersFromDB rebuilds the grid.
            letterGameObj.keyboardHintVisible = letterGameObj.keyboardHintVisible.replace(
                item,
                if (letterGameObj.keyboardHintVisible[item].toString() == "T") 'T' else 'F'
            )
            letterGameObj.keyboardVisible = letterGameObj.keyboardVisible.replace(item, 'T')
        }
        // letterList and keyboardList are not rebuilt here; setLettersFromDB and
        // setKeyboardLettersFromDB rebuild them from these strings when the questions observer
        // next fires.
        lettersAdapter.notifyDataSetChanged()
        keyboardAdapter.notifyDataSetChanged()

        lifecycleScope.launch(Dispatchers.IO) { letterDao.updateLetters(letterGameObj) }
    }

    /**
     * Locks the solved board: all slots are shown and disabled, all keys are hidden and disabled,
     * and the matching flags are written and saved.
     */
    private fun disableKeys() {
        for (item in letterList.indices) {
            letterModel = letterList[item]
            letterModel.isEnabled = false
            letterModel.isVisible = true
            letterList[item] = letterModel
            letterGameObj.wordVisible = letterGameObj.wordVisible.replace(item, 'T')
        }
        for (item in keyboardList.indices) {
            keyboardModel = keyboardList[item]
            keyboardModel.isEnabled = false
            keyboardModel.isVisible = false
            keyboardList[item] = keyboardModel
            letterGameObj.keyboardVisible = letterGameObj.keyboardVisible.replace(item, 'F')
            letterGameObj.keyboardHintVisible =
                letterGameObj.keyboardHintVisible.replace(item, 'F')
        }
        keyboardAdapter.notifyDataSetChanged()
        lettersAdapter.notifyDataSetChanged()
        lifecycleScope.launch(Dispatchers.IO) { letterDao.updateLetters(letterGameObj) }
    }

    // Returns a copy of the string with the character at the given index replaced
    private fun String.replace(index: Int, char: Char): String {
        val chars = toCharArray()
        chars[index] = char
        return String(chars)
    }
}
