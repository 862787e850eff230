package com.quiz.cricketgames.fragments

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.quiz.cricketgames.R
import com.quiz.cricketgames.db.entities.TotalHints
import com.quiz.cricketgames.utils.FadeIn
import com.quiz.cricketgames.utils.SharedPref
import com.quiz.cricketgames.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TotalWinsObserver(private val fragment: GameFragment) : Observer<Int> {
    override fun onChanged(wins: Int?) {

        // A null value leaves totalWins unchanged.
        wins?.run {
            fragment.totalWins = this

            fragment.lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {

                    // Have given 3 hints for each 3 total wins
                    // To Prevent giving hints everytime on returning to this screen
                    // (been using observer)
                    if (fragment.totalWins!! > 0 && fragment.totalWins!! % 3 == 0) {
                        // SharedPref lastRewardedWins keeps the last wins count rewarded, so the same multiple
                        // re-delivered (e.g. 6 again) gives no second reward.
                        if (SharedPref.getInstance(fragment.context!!).lastRewardedWins != fragment.totalWins) {
                            SharedPref.getInstance(fragment.context!!).setLastRewardedWins(fragment.totalWins!!)

                            // Overwrites the hint row with id 1 as currentHint plus 3, e.g. 5
                            // becomes 8.
                            fragment.hintDao.addMoreHints(TotalHints(1, fragment.currentHint + 3))
                            fragment.currentView.findViewById<TextView>(R.id.txtHints).FadeIn()
                            fragment.context!!.showToast("+3 hints rewarded!")
                        }
                    }
                }
            }
        }

    }
}
