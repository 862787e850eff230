/*
 * Builds one GameFragment per LetterGame page, passing the game, its page index, the shared
 * currentHint and the total page count.
 */
package com.quiz.cricketgames.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.fragments.GameFragment

import java.util.ArrayList

class SliderAdapter(
        var gameList: ArrayList<LetterGame>,
        var currentHint: Int,
        fragmentManager: FragmentManager, behaviour: Int
) :
        FragmentPagerAdapter(fragmentManager, behaviour) {

    /**
     * currentHint is read only when a page fragment is created here.
     */
    override fun getItem(position: Int): Fragment {
        return GameFragment.newInstance(gameList[position], position, currentHint, gameList.size)
    }

    override fun getCount() = gameList.size
}
