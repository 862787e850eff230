package com.quiz.cricketgames.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The question's picture in fragment_game.
 */
class ImageViewBanner(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
