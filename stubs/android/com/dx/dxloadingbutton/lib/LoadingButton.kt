// Stand-in for DxLoadingButton's LoadingButton, which no registry serves: a plain button with the
// library's loading states; the end of a loading state is reported afterwards on the main thread.
package com.dx.dxloadingbutton.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {

    enum class AnimationType { SUCCESSFUL, FAILED }

    interface AnimationEndListener {
        fun onAnimationEnd(type: AnimationType?)
    }

    private var animationEndListener: AnimationEndListener? = null

    fun setAnimationEndListener(listener: AnimationEndListener) {
        animationEndListener = listener
    }

    /** Busy: the button takes no taps until the loading ends. */
    fun startLoading() {
        isEnabled = false
    }

    fun loadingSuccessful() = endLoading(AnimationType.SUCCESSFUL)

    fun loadingFailed() = endLoading(AnimationType.FAILED)

    // Posted, so a listener set right after this call still hears the end.
    private fun endLoading(type: AnimationType) {
        isEnabled = true
        post { animationEndListener?.onAnimationEnd(type) }
    }
}
