/*
 * Shows the chosen games in a swipeable pager that opens on the tapped entry. The list and the
 * start position arrive as intent extras during onCreate. They feed a SliderAdapter built on the
 * activity's fragment manager, and a page listener records each page selected afterward.
 */
package com.quiz.cricketgames.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.quiz.cricketgames.R
import com.quiz.cricketgames.adapters.SliderAdapter
import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.utils.Constants

import kotlinx.android.synthetic.main.activity_pager.*

import java.util.ArrayList

class GameScreen : AppCompatActivity() {

    var currentHint = 0
    val TAG =GameScreen::class.java.simpleName

    var gameList = ArrayList<LetterGame>()
    var position = 0

    lateinit var sliderAdapter:SliderAdapter

    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pager)

        getExtrasData()
    }

    private fun getExtrasData() {

        // The list extra must be present, because the !! throws when it is missing; its items are
        // copied into gameList, which the adapter is given.
        gameList.addAll(intent.getParcelableArrayListExtra(Constants.GAME_LIST)!!)
        position = intent.getIntExtra(Constants.GAME_POSITION,-1)
        initViewPager()
    }

    private fun initViewPager() {
        // With this behavior only the visible fragment reaches the resumed state, and its
        // neighbours stop at started.
        sliderAdapter = SliderAdapter(gameList,currentHint,this.supportFragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewPager.adapter = sliderAdapter
        viewPager.setCurrentItem(position,true)
        // pageListener is a property set during construction, so it is already assigned when
        // onCreate reaches this line.
        viewPager.addOnPageChangeListener(pageListener)
    }

    var pageListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            currentPage = position
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateSplit(this)
    }
}
