/*
 * Shows a three-digit challenge dialog and calls the success listener only when the user types the
 * right number. onCreateDialog inflates the layout, binds views, styles them from the parental
 * lock model, wires clicks and then picks the target with init. Digit key presses fill the outPut
 * buffer and its three input slots, and backspace empties them in reverse order. Each digit press
 * compares the buffer with randomNum. A match dismisses the dialog and then fires the listener.
 * Close dismisses without calling the listener.
 */
package com.prirara.funracecaractivitygames.customViews

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.callbacks.IParentalLockSuccess
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

import java.util.Random

class ParentalLockDialog(
    private val activity: Activity,
    private var onSuccessListener: IParentalLockSuccess
) : DialogFragment(),
    View.OnClickListener {
    private var backgroundIv: ImageView? = null
    private var closeIv: ImageView? = null
    private var headingTv: TextView? = null
    private var subHeadingTv: TextView? = null
    private var randomQuestionTv: TextView? = null
    private var backspaceIv: ImageView? = null
    private var num0Tv: TextView? = null
    private var num1Tv: TextView? = null
    private var num2Tv: TextView? = null
    private var num3Tv: TextView? = null
    private var num4Tv: TextView? = null
    private var num5Tv: TextView? = null
    private var num6Tv: TextView? = null
    private var num7Tv: TextView? = null
    private var num8Tv: TextView? = null
    private var num9Tv: TextView? = null
    private var input1Tv: TextView? = null
    private var input2Tv: TextView? = null
    private var input3Tv: TextView? = null


    /**
     * Target value set by init, always in 100..300, so it always has exactly three digits.
     */
    private var randomNum = 0
    /**
     * Digits typed so far, at most three. Its length alone decides which input slot is written or
     * cleared.
     */
    private val outPut = StringBuilder()
    /**
     * Copied from onSuccessListener in setListeners and called once, after dismiss, when the typed
     * code matches.
     */
    private var listner: IParentalLockSuccess? = null

    /**
     * Adjusts the window of the dialog built in onCreateDialog when one exists. Each step is
     * skipped if the dialog or its window is null, and the view from super is returned unchanged.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setGravity(Gravity.CENTER)
        }

        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Order matters here: initViews fills the fields that the styling and listener steps use. init
     * runs last, so the question text it writes lands on a bound view after styling. The dialog
     * shown is the AlertDialog wrapping the inflated layout; the result of super is not used.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // No parent is passed because the builder's setView attaches the view.
        val view = activity.layoutInflater.inflate(R.layout.parent_lock_dialog, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setView(view)
        initViews(view)
        setStylesAndBG()
        setListeners()
        init()
        return builder.create()
    }

    private fun initViews(v: View) {
        backgroundIv = v.findViewById(R.id.iv_background)
        closeIv = v.findViewById(R.id.iv_close)
        headingTv = v.findViewById(R.id.tv_heading)
        subHeadingTv = v.findViewById(R.id.tv_sub_heading)
        randomQuestionTv = v.findViewById(R.id.tv_random_question)
        backspaceIv = v.findViewById(R.id.iv_backspace)
        input1Tv = v.findViewById(R.id.tv_input1)
        input2Tv = v.findViewById(R.id.tv_input2)
        input3Tv = v.findViewById(R.id.tv_input3)
        num1Tv = v.findViewById(R.id.tv_num1)
        num2Tv = v.findViewById(R.id.tv_num2)
        num3Tv = v.findViewById(R.id.tv_num3)
        num4Tv = v.findViewById(R.id.tv_num4)
        num5Tv = v.findViewById(R.id.tv_num5)
        num6Tv = v.findViewById(R.id.tv_num6)
        num7Tv = v.findViewById(R.id.tv_num7)
        num8Tv = v.findViewById(R.id.tv_num8)
        num9Tv = v.findViewById(R.id.tv_num9)
        num0Tv = v.findViewById(R.id.tv_num0)
    }

    private fun setStylesAndBG() {
        // When the lock model is null, the whole block is skipped and every view keeps its layout
        // defaults.
        val lockModel = BaseActivity.parentModel(activity).parentalLockModel
        lockModel?.let {
            backgroundIv?.setImageFromFile(it.backgroundImage,true)
            closeIv?.setImageFromFile(it.closeImage,true)
            backspaceIv?.setImageFromFile(it.backspaceImage,true)

            headingTv?.setStyle(
                it.topHeading.name,
                it.topHeading.style,
                true,
                AppUtility.getBiggerFontSize(activity)
            )
            subHeadingTv?.setStyle(
                it.subHeading.name,
                it.subHeading.style,
                true,
                AppUtility.getBiggerFontSize(activity)
            )
            // Text passed here is empty. init supplies the question later.
            randomQuestionTv?.setStyle(
                "",
                it.randomQuestionTextStyle,
                true,
                AppUtility.getBiggerFontSize(activity)
            )
            //input set style
            input1Tv?.setBackgroundFromFile(it.ansBg)
            input1Tv?.setStyle("", it.ansTextStyle, true, AppUtility.getBiggerFontSize(activity))
            input2Tv?.setBackgroundFromFile(it.ansBg)
            input2Tv?.setStyle("", it.ansTextStyle, true, AppUtility.getBiggerFontSize(activity))
            input3Tv?.setBackgroundFromFile(it.ansBg)
            input3Tv?.setStyle("", it.ansTextStyle, true, AppUtility.getBiggerFontSize(activity))

            //number set style
            num1Tv?.setBackgroundFromFile(it.numberBg)
            num1Tv?.setStyle(activity.getString(R.string._1), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num2Tv?.setBackgroundFromFile(it.numberBg)
            num2Tv?.setStyle(activity.getString(R.string._2), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num3Tv?.setBackgroundFromFile(it.numberBg)
            num3Tv?.setStyle(activity.getString(R.string._3), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num4Tv?.setBackgroundFromFile(it.numberBg)
            num4Tv?.setStyle(activity.getString(R.string._4), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num5Tv?.setBackgroundFromFile(it.numberBg)
            num5Tv?.setStyle(activity.getString(R.string._5), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num6Tv?.setBackgroundFromFile(it.numberBg)
            num6Tv?.setStyle(activity.getString(R.string._6), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num7Tv?.setBackgroundFromFile(it.numberBg)
            num7Tv?.setStyle(activity.getString(R.string._7), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num8Tv?.setBackgroundFromFile(it.numberBg)
            num8Tv?.setStyle(activity.getString(R.string._8), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num9Tv?.setBackgroundFromFile(it.numberBg)
            num9Tv?.setStyle(activity.getString(R.string._9), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
            num0Tv?.setBackgroundFromFile(it.numberBg)
            num0Tv?.setStyle(activity.getString(R.string._0), it.numberTextStyle, true, AppUtility.getBiggerFontSize(activity))
        }
    }

    private fun setListeners() {
        // The listener is captured here, before any key can be clicked.
        listner = onSuccessListener
        closeIv?.setOnClickListener(this)
        backspaceIv?.setOnClickListener(this)
        num0Tv?.setOnClickListener(this)
        num1Tv?.setOnClickListener(this)
        num2Tv?.setOnClickListener(this)
        num3Tv?.setOnClickListener(this)
        num4Tv?.setOnClickListener(this)
        num5Tv?.setOnClickListener(this)
        num6Tv?.setOnClickListener(this)
        num7Tv?.setOnClickListener(this)
        num8Tv?.setOnClickListener(this)
        num9Tv?.setOnClickListener(this)
    }

    private fun init() {
        // The index equals the digit, so nums[d] is the resource text for digit d and the digits
        // of randomNum can index it directly.
        val nums = ArrayList<String>()
        nums.add(activity.getString(R.string.zero))
        nums.add(activity.getString(R.string.one))
        nums.add(activity.getString(R.string.two))
        nums.add(activity.getString(R.string.three))
        nums.add(activity.getString(R.string.four))
        nums.add(activity.getString(R.string.five))
        nums.add(activity.getString(R.string.six))
        nums.add(activity.getString(R.string.seven))
        nums.add(activity.getString(R.string.eight))
        nums.add(activity.getString(R.string.nine))

        val min = 100
        val max = 300
        val r = Random()
        // nextInt(201) gives 0..200, and adding 100 gives 100..300 inclusive. The first digit is
        // therefore 1, 2 or 3.
        randomNum = r.nextInt(max - min + 1) + min
        Log.d("Random", "Number: $randomNum")
        val digits = createArrayFromNumber(randomNum)
        // digits always has three entries because of the range above. For example, 257 gives [2,
        // 5, 7], shown as the texts for 2, 5 and 7 joined by " , ".
        randomQuestionTv?.text =
            nums[digits[0]] + " , " + nums[digits[1]] + " , " + nums[digits[2]]
    }

    private fun isMatched(input: String): Boolean {
        // toInt() throws on an empty input. This is called only after a digit has been appended,
        // so the buffer is never empty here.
        return randomNum == input.toInt()
    }

    /**
     * Splits the decimal text into digit values, for example 205 becomes "205" and then [2, 0, 5].
     * A non-negative Int's text holds only digit characters, so digitToInt cannot fail here.
     */
    private fun createArrayFromNumber(number: Int): IntArray {
        return number.toString().toCharArray()
            .map { it.digitToInt() }
            .toIntArray()
    }

    /**
     * Appends the digit unless three are already typed, then shows it in the slot matching the new
     * length. Typing 2, 5, 7 fills slots 1, 2 and 3 with "2", "5" and "7".
     */
    private fun setInputFields(digit: Int) {
        if (outPut.length != 3) {
            outPut.append(digit.toString())
            if (outPut.length < 4) {
                if (outPut.length == 1) {
                    input1Tv?.text = outPut[0].toString()
                } else if (outPut.length == 2) {
                    input2Tv?.text = outPut[1].toString()
                } else if (outPut.length == 3) {
                    input3Tv?.text = outPut[2].toString()
                }
            }
        }
        // The check runs on every digit press, but only a three-character buffer can match. One or
        // two digits parse to at most 99, below the 100 minimum.
        if (isMatched(outPut.toString())) {
            // Dismiss happens before the callback, so the listener runs with the dialog already
            // closing.
            dismiss();listner?.onSuccess();
        } else {
            // A wrong full code shows the toast on the third digit and again on every later digit
            // press. Those presses append nothing, so the user must backspace to retry.
            if (outPut.length == 3) {
                Toast.makeText(context, context?.getString(R.string.wrong_code), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Removes only the last typed digit and blanks its slot. Three presses clear "257" back to
     * empty, and a press on an empty buffer does nothing.
     */
    private fun remove() {
        if (outPut.length == 3) {
            outPut.deleteCharAt(2)
            input3Tv?.text = ""
        } else if (outPut.length == 2) {
            outPut.deleteCharAt(1)
            input2Tv?.text = ""
        } else if (outPut.length == 1) {
            outPut.deleteCharAt(0)
            input1Tv?.text = ""
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Close dismisses without calling the listener, so the guarded action does not
            // proceed.
            R.id.iv_close -> {
                MusicUtility(activity).onSelection()
                dismiss()
            }

            // Backspace touches only the buffer and slots. randomNum stays the same for the
            // dialog's lifetime.
            R.id.iv_backspace -> remove()

            // The view id, not the key's label, fixes the digit passed on.
            R.id.tv_num0 -> setInputFields(0)
            R.id.tv_num1 -> setInputFields(1)
            R.id.tv_num2 -> setInputFields(2)
            R.id.tv_num3 -> setInputFields(3)
            R.id.tv_num4 -> setInputFields(4)
            R.id.tv_num5 -> setInputFields(5)
            R.id.tv_num6 -> setInputFields(6)
            R.id.tv_num7 -> setInputFields(7)
            R.id.tv_num8 -> setInputFields(8)
            R.id.tv_num9 -> setInputFields(9)
        }
    }
}
