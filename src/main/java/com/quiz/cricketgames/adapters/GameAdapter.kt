/*
 * Shows a list of LetterGame entries, each as a card whose image Glide loads from imgURL, with the
 * answer word overlaid once the entry has been played. Each holder catches its own clicks and
 * debounces them against one adapter-wide timestamp. Accepted clicks go, with the item and its
 * position, to the OnItemClicked set through setOnListClickListener, and taps before that setter
 * runs are dropped.
 */
package com.quiz.cricketgames.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quiz.cricketgames.R
import com.quiz.cricketgames.db.entities.LetterGame
import com.quiz.cricketgames.utils.gone
import com.quiz.cricketgames.utils.visible
import kotlinx.android.synthetic.main.list_item_animal_birds.view.*

class GameAdapter(
    var context: Context, var listData: ArrayList<LetterGame>
) : RecyclerView.Adapter<GameAdapter.GameViewHolder>() {
    // Time of the last accepted tap on any row; every holder shares it, so a quick tap on a second
    // row is ignored too.
    private var mLastClickTime: Long = 0

    lateinit var onItemClicked: OnItemClicked

    interface OnItemClicked {
        fun onClicked(data: LetterGame, position: Int)
    }

    inner class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Ignore taps that come within 300 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - mLastClickTime < 300) return@setOnClickListener
                // Example: a tap at 1000 ms is accepted and stored, one at 1250 ms is dropped (250
                // < 300), and one at 1300 ms passes because the test is strict.
                mLastClickTime = SystemClock.elapsedRealtime()
                // The lateinit listener is checked so taps before setOnListClickListener do
                // nothing, and the NO_POSITION test skips a row that is being removed or rebound.
                if (::onItemClicked.isInitialized && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClicked.onClicked(listData[adapterPosition], adapterPosition)
                }
            }
        }

        @SuppressLint("CheckResult")
        fun bindData(
            result: LetterGame
        ) {
            if (result.isPlayed) {
                itemView.txtAns.text = result.word
                itemView.frameLayout.visible()
                itemView.txtAns.isSelected = true
            } else {
                // Holders are reused, so the answer overlay must be hidden here, or a recycled
                // played row would show its word on an unplayed entry.
                itemView.frameLayout.gone()
            }


            Glide.with(context).load(result.imgURL)
                .error(R.drawable.ic_error)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        itemView.spin_kit.gone()
                        // Returning false lets Glide go on to place the image, or ic_error on
                        // failure, into imgData, so this listener only hides the spinner.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        itemView.spin_kit.gone()
                        return false
                    }

                }).into(itemView.imgData)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        return GameViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.list_item_animal_birds, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        holder.bindData(
            listData[position],
        )
    }

    fun setOnListClickListener(onItemClicked: OnItemClicked) {
        this.onItemClicked = onItemClicked
    }

}
