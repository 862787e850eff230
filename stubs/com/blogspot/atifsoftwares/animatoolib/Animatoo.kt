// Stand-in for the Animatoo transition library, which no registry here serves: the one call this
// app makes, with the framework's fade in place of the split animation.
package com.blogspot.atifsoftwares.animatoolib

import android.app.Activity
import android.content.Context

object Animatoo {
    @JvmStatic
    fun animateSplit(context: Context) {
        (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
