/*
 * A shared dialog button listener that only dismisses the clicked dialog.
 */
package com.quiz.cricketgames.fragments

import android.content.DialogInterface

internal object InformativeAdsDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
