/*
 * Builds a non-cancelable end-of-level popup as an AlertDialog from an inflated layout, with its
 * background and button images loaded through Glide from the host BaseActivity's file directory.
 * The tag and quiz type given at construction decide whether the score label, the reload button,
 * the right button and their spacers become visible, and which image the right button shows. Taps
 * are forwarded to whichever of the three callback interfaces the caller assigned. Replay and next
 * then dismiss the dialog themselves, while right and reload leave closing to their callback.
 */
package com.prirara.funracecaractivitygames.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.models.TextStyle
import com.prirara.funracecaractivitygames.utility.setStyle

/**
 * Constructor arguments are not saved to the fragment arguments Bundle, so they are lost if the
 * system recreates the dialog; the defaults give the no-argument constructor it recreates it with.
 */
class LevelCompleteDialog(
    var mTag: String = "",
    var mScore: String? = null,
    var mQuizType: Int = -1
) : DialogFragment() {

    var backgroundIv: ImageView? = null
    var nextBtn: ImageView? = null
    var replayBtn: ImageView? = null
    var reloadBtn: ImageView? = null
    var rightBtn: ImageView? = null
    var tvScore: TextView? = null
    var rightBtnSpace: Space? = null
    var homeSpace: Space? = null

    /**
     * Replay is reported as onLeftClick and next as onRightClick. If this is null, those taps only
     * dismiss the dialog.
     */
    var iDialogDouble: IDialogDouble? = null

    var iDialogRight: IDialogSingle? = null

    var iDialogReplay: IDialogReplay? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog exists here because onCreateDialog has already run. The transparent window
        // background lets the popup image's own shape show instead of the AlertDialog frame. With
        // isCancelable false, back presses and outside taps are ignored, so only the click
        // handlers can close the dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_level_complete, null)
        rightBtnSpace = view.findViewById(R.id.right_btn_space)
        rightBtn = view.findViewById(R.id.btn_right)
        replayBtn = view.findViewById(R.id.play_again)
        nextBtn = view.findViewById(R.id.next_level)
        reloadBtn = view.findViewById(R.id.home)
        backgroundIv = view.findViewById(R.id.dialoge_bg)
        homeSpace = view.findViewById(R.id.home_space)
        tvScore = view.findViewById(R.id.tv_score)
        // The score is shown only for the "Fill In The Blank Activity" tag in QUIZ mode. The
        // string comparison is exact, so any other tag text skips this block.
        if (mTag.equals("Fill In The Blank Activity") && mQuizType == QuizType.QUIZ.quizType) {
            val textStyle =
                TextStyle(fontStyle = "Raleway-Black", textSize = 45, fontColor = "#ffffff", shadoWidth = 1.0)
            tvScore?.let {
                it.visibility = View.VISIBLE
                // Appends the score to the label text already in the layout
                it.setStyle(it.text.toString() + " " + mScore, textStyle)
            }
        }
        // Both LEARN and QUIZ reveal the reload and right buttons with their spacers. Any other
        // tag or quiz type leaves them at the visibility set in the layout.
        if (mTag.equals("Fill In The Blank Activity") && (mQuizType == QuizType.LEARN.quizType || mQuizType == QuizType.QUIZ.quizType)) {
            reloadBtn?.visibility = View.VISIBLE
            homeSpace?.visibility = View.VISIBLE
            rightBtn?.visibility = View.VISIBLE
            rightBtnSpace?.visibility = View.VISIBLE
        }
        // Images load only when the host is a BaseActivity, because fileDirectoryPath comes from
        // it. The !! on each view requires the layout to contain every looked-up id.
        if (activity is BaseActivity) {
            (activity as BaseActivity?)?.run {
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + "Assets/activities/popup_bg.png")
                    .into(backgroundIv!!)
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + "Assets/"+"activities/popup-next.png")
                    .into(nextBtn!!)
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + "Assets/"+"activities/popup-replay.png")
                    .into(replayBtn!!)
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + "Assets/"+"activities/popup-reload.png")
                    .into(reloadBtn!!)
                // Only LEARN mode under this tag gets the take-quiz image. Every other case, QUIZ
                // included, shows the share image.
                val imagePath = if (mTag.equals("Fill In The Blank Activity") && mQuizType == QuizType.LEARN.quizType) {
                    "Assets/"+"activities/popup-takequiz.png"
                } else {
                    "Assets/"+"share_image.png"
                }
                GlideApp.with(this)
                    .load(this.fileDirectoryPath() + imagePath)
                    .into(rightBtn!!)
            }
        }
        builder.setView(view)
        // The right and reload handlers do not dismiss, so their callbacks must close the dialog
        // if that is wanted.
        rightBtn!!.setOnClickListener { iDialogRight?.onSingleClick(dialog!!) }
        replayBtn!!.setOnClickListener {
            iDialogDouble?.onLeftClick(dialog!!)
            dismiss()
        }
        nextBtn!!.setOnClickListener {
            iDialogDouble?.onRightClick(dialog!!)
            dismiss()
        }
        reloadBtn!!.setOnClickListener { iDialogReplay?.onReplay(dialog!!) }
        return builder.create()
    }
}
