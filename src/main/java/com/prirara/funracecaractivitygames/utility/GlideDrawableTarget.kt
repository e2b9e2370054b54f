/*
 * A Glide target that sets a loaded drawable as a view's background instead of an image source,
 * and requests the image at its original size.
 */
package com.prirara.funracecaractivitygames.utility

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class GlideDrawableTarget(private val mTargetView: View) : BaseTarget<Drawable>() {
         override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
    ) {
            mTargetView.background = resource
        }

    override fun getSize(cb: SizeReadyCallback) {
        // Passing SIZE_ORIGINAL for both dimensions tells Glide to load without scaling the image
        // to the view's bounds.
        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

    override fun removeCallback(cb: SizeReadyCallback) {
        // No op, this target doesn't hold on to SizeReadyCallbacks.
    }
    }
