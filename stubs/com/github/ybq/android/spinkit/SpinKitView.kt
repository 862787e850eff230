// Stand-in for SpinKit's loading indicator, which no registry here serves: the framework's
// spinner, usable in XML.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
