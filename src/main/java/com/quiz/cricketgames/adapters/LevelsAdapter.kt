/*
 * Shows one card per TotalLevels entry with its level number, a completed/total count and a
 * progress bar labelled with the percent done. onBindViewHolder passes the entry at each position
 * to bindData, which fills the views and makes the holder the click listener. A tap reports the
 * entry at the holder's current position to the OnItemClicked set through setOnListClickListener.
 */
package com.quiz.cricketgames.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.quiz.cricketgames.R
import com.quiz.cricketgames.db.entities.TotalLevels
import com.skydoves.progressview.ProgressView

import java.util.ArrayList

class LevelsAdapter(var context: Context, var listLevels: ArrayList<TotalLevels>) :
    RecyclerView.Adapter<LevelsAdapter.LevelsViewHolder>() {


    lateinit var onItemClicked: OnItemClicked

    interface OnItemClicked {
        fun onClicked(data: TotalLevels)
    }

    inner class LevelsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The label's percentage truncates: 3 of 8 completed gives 37.5, shown as "37% Done". With
         * totalQuestions 0 the division is 0.0/0.0, which is NaN, and toInt turns it into 0.
         */
        fun bindData(totalLevels: TotalLevels) {
            itemView.findViewById<TextView>(R.id.txtTitle).text =
                "Level ${totalLevels.currentLevel}"
            itemView.findViewById<TextView>(R.id.txtSubtitle).text =
                "${totalLevels.totalCompleted} / ${totalLevels.totalQuestions}"
            itemView.findViewById<ProgressView>(R.id.progressView).max =
                totalLevels.totalQuestions.toFloat()
            itemView.findViewById<ProgressView>(R.id.progressView).min = 0f
            itemView.findViewById<ProgressView>(R.id.progressView).progress =
                totalLevels.totalCompleted.toFloat()
            itemView.findViewById<ProgressView>(R.id.progressView).labelText =
                "${((totalLevels.totalCompleted.toDouble() * 100) / totalLevels.totalQuestions.toDouble()).toInt()}% Done"
            // The card, both layouts and the item root all call the same onClick, so a tap
            // anywhere on the item reports this entry.
            itemView.findViewById<RelativeLayout>(R.id.relLayout)
                .setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.relTopLayout)
                .setOnClickListener(this)
            itemView.findViewById<CardView>(R.id.home_card).setOnClickListener(this)
            itemView.setOnClickListener(this)
        }

        /**
         * adapterPosition is read at tap time, so the reported entry follows the list's current
         * order. It is NO_POSITION while the holder's position is unknown.
         */
        override fun onClick(view: View?) {
            // Clicks are ignored until a listener has been set
            if (this@LevelsAdapter::onItemClicked.isInitialized && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClicked.onClicked(listLevels[adapterPosition])
            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelsViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_quiz_levels, parent, false)
        return LevelsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listLevels.size
    }

    override fun onBindViewHolder(holder: LevelsViewHolder, position: Int) {
        val data = listLevels[position]
        holder.bindData(data)
    }

    fun setOnListClickListener(onItemClicked: OnItemClicked) {
        this.onItemClicked = onItemClicked
    }
}
