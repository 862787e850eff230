/*
 * Draws the answer letter cells from LetterModel items. Each cell's background marks isRandom
 * letters, its text shows userLetter only when isVisible, and a cell holding a single space is
 * hidden. A tap on an enabled cell reports just its position to the OnLetterClicked passed in,
 * leaving the caller to look up data[position].
 */
package com.quiz.cricketgames.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quiz.cricketgames.R
import com.quiz.cricketgames.models.LetterModel
import com.quiz.cricketgames.utils.inVisible
import com.quiz.cricketgames.utils.visible
import kotlinx.android.synthetic.main.letters_list_item.view.*

class LettersAdapter(
    var context: Context,
    var data: ArrayList<LetterModel>,
    var onClicked: OnLetterClicked
) : RecyclerView.Adapter<LettersAdapter.LetterViewHolder>() {
    interface OnLetterClicked {
        fun onLetterClicked(position: Int)
    }

    inner class LetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // No debounce here; every tap on an enabled letter is forwarded, unless the cell has no
            // position while the list is being rebuilt.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION && data[adapterPosition].isEnabled) {
                    onClicked.onLetterClicked(adapterPosition)
                }
            }
        }

        fun bindData(
            data: LetterModel,
        ) {
            // The background is set on every bind so a recycled cell never keeps the dark style
            // from an earlier random letter.
            itemView.background = if (data.isRandom){
                ContextCompat.getDrawable(context,R.drawable.movie_letter_dark_background)
            }else
                ContextCompat.getDrawable(context,R.drawable.movie_letter_background)
            // An empty string keeps the box but hides the letter until isVisible is set.
            itemView.txt_letter.text = if (data.isVisible) data.userLetter else ""
            // A single space in userLetter marks a gap between words, and the else branch restores
            // cells that were hidden before being recycled.
            if (data.userLetter==" ") itemView.inVisible()
            else itemView.visible()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LetterViewHolder {
        return LetterViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.letters_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: LetterViewHolder, position: Int) {
        holder.bindData(
            data[position],
        )
    }

}
