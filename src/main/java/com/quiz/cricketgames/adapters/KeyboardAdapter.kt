/*
 * Lays out keyboard keys from KeyboardModel items and reports a tapped key's text and position to
 * the listener given at construction. Each tap must pass a 500 ms adapter-wide debounce and the
 * model's isEnabled flag before it is forwarded.
 */
package com.quiz.cricketgames.adapters

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quiz.cricketgames.R
import com.quiz.cricketgames.models.KeyboardModel
import kotlinx.android.synthetic.main.keyboard_list_item.view.*

class KeyboardAdapter(
    var context: Context,
    var data: ArrayList<KeyboardModel>,
    var onKeyBoardKeyClicked: OnKeyBoardKeyClicked
) : RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder>() {
    // All key holders share this value, so the debounce spans the whole keyboard, not one key.
    private var mLastClickTime: Long = 0

    interface OnKeyBoardKeyClicked {
        fun onClicked(keyChar: String, position: Int)
    }

    inner class KeyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Ignore taps that come within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return@setOnClickListener
                mLastClickTime = SystemClock.elapsedRealtime()
                // The model's isEnabled is checked on every tap, so the flag can block a key that
                // is still shown, and the NO_POSITION test skips keys while the list is rebuilt.
                if (adapterPosition != RecyclerView.NO_POSITION && data[adapterPosition].isEnabled) {
                    onKeyBoardKeyClicked.onClicked(data[adapterPosition].key, adapterPosition)
                }
            }
        }

        fun bindData(
            data: KeyboardModel,
        ) {
            if (data.isVisible) {
                itemView.visibility = View.VISIBLE
                itemView.isEnabled = true
            } else {
                // INVISIBLE keeps the key's slot so the other keys stay in place, and a disabled
                // view gets no click callback from touches.
                itemView.visibility = View.INVISIBLE
                itemView.isEnabled = false
            }
            itemView.txt_key.text = data.key
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        return KeyViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.keyboard_list_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        holder.bindData(
            data[position],
        )
    }

}
