// Stand-in for zoomage's ZoomageView (its one served version needs AndroidX, which does not load
// beside the support library): an image view that shows what Glide loads into it.
package com.jsibbold.zoomage

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

class ZoomageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
