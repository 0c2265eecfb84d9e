// Stand-in for the ads SDK's AdView (ads are not rebuilt here): an empty banner slot; no ad is
// fetched or shown.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @Suppress("UNUSED_PARAMETER")
    fun loadAd(request: AdRequest) {
    }
}
