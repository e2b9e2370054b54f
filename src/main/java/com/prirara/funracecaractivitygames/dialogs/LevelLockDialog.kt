/*
 * Shows a locked-level popup as an AlertDialog whose background and close icon are loaded through
 * Glide from the host BaseActivity's file directory. A Manifest passed to the secondary
 * constructor enables a portrait-only margin change on the replay button. Tapping the background
 * forwards to iDialogSingle and dismisses unless dismissOnSingleClick is false. Tapping close
 * plays the selection sound and dismisses. Each dismissal then reaches iDialogDismissListener
 * through onDismiss.
 */
package com.prirara.funracecaractivitygames.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.MusicUtility

class LevelLockDialog() : DialogFragment() {

    var replayBtn: ImageView? = null
    var closeIv: ImageView? = null
    var backgroundIv: ImageView? = null
    var iDialogSingle: IDialogSingle? = null
    var iDialogDismissListener: IDialogDismissListener? = null
    lateinit var mContext: Activity
    /**
     * Set this to false to keep the popup open after a background tap, leaving dismissal to the
     * iDialogSingle callback.
     */
    var dismissOnSingleClick: Boolean = true

    /**
     * The manifest is not saved to the arguments Bundle. A dialog recreated through the
     * no-argument constructor therefore has a null manifest and skips the orientation step.
     */
    constructor(manifest: Manifest) : this() {
        mRootManifest = manifest
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_level_lock, null)
        replayBtn = view.findViewById(R.id.play_again)
        closeIv = view.findViewById(R.id.iv_close)
        backgroundIv = view.findViewById(R.id.dialoge_bg)

        // This must run after replayBtn is assigned above, because setOrientatedLayout
        // dereferences it with !!.
        if (mRootManifest != null) {
            setOrientatedLayout()
        }

        if (activity is BaseActivity) {
            (activity as BaseActivity?)?.run {
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + "Assets/" + Constants.dialogeLevelLock)
                    .into(backgroundIv!!)
            }
        }

        if (activity is BaseActivity) {
            (activity as BaseActivity?)?.run {
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + "Assets/"+"in-app-purchase-exit.png")
                    .into(closeIv!!)
            }
        }

        builder.setView(view)
        // The background image, not replayBtn, carries the click, so the whole popup acts as the
        // button.
        backgroundIv!!.setOnClickListener {
            iDialogSingle?.onSingleClick(dialog!!)
            if (dismissOnSingleClick)
                dismiss()
        }
        // Close always dismisses and never calls iDialogSingle.
        closeIv!!.setOnClickListener {
            MusicUtility(activity!!).onSelection()
            dismiss()
        }
        return builder.create()
    }

    /**
     * The secondary constructor's body runs after this initializer, so the manifest it assigns is
     * not reset to null.
     */
    var mRootManifest: Manifest? = null

    // Portrait apps get extra bottom margin under the replay button
    private fun setOrientatedLayout() {
        if (activity is BaseActivity) {
            // The match against "Portrait" is exact and case-sensitive. Any other value leaves the
            // layout margins untouched.
            if (mRootManifest?.appOrientation.equals("Portrait")) {
                LandscapeHelper(activity as BaseActivity).run {
                    this.setViewMargin(replayBtn!!, 0, 0, 0, R.dimen.landscape_50)
                }
            }
        }
    }

    /**
     * This runs for every dismissal, including the dismiss() calls in both click handlers, after
     * the base class has finished its own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        iDialogDismissListener?.onDismissClick(dialog)
    }
}
