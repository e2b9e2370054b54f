package com.prirara.funracecaractivitygames.customViews.explosionView

import android.app.Activity
import android.view.View

/**
 * A tapped view bursts away (grows while fading out), then onExplosionEnd runs on the main thread
 * and the view is put back as it was, so it shows again when the screen is seen again.
 */
class ExplosionField private constructor(private val onExplosionEnd: () -> Unit) {

    companion object {
        private const val DURATION = 400L
        private const val END_SCALE = 1.6f

        /**
         * The burst is drawn by the view itself, so nothing is added to the activity's window.
         */
        fun attach2Window(activity: Activity, onExplosionEnd: () -> Unit): ExplosionField {
            // The activity is not used, since the animation runs on the view itself.
            return ExplosionField(onExplosionEnd)
        }
    }

    fun explode(view: View) {
        view.animate()
            .scaleX(END_SCALE)
            .scaleY(END_SCALE)
            .alpha(0f)
            .setDuration(DURATION)
            .withEndAction {
                // The callback runs while the view is still hidden, and the view is reset only
                // afterwards. That way it is visible again when the screen is returned to.
                onExplosionEnd()
                view.scaleX = 1f
                view.scaleY = 1f
                view.alpha = 1f
            }
            .start()
    }
}
