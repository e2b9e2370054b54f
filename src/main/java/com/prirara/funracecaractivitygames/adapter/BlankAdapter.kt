package com.prirara.funracecaractivitygames.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.models.FillInTheBlankModel
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.setStyle
import com.zk.administrator.zeitwert.view.customviews.CustomEditText

/**
 * RecyclerView adapter for showing list of editable [FlexBoxViewHolder]s.
 * */
class BlankAdapter(
    /**
     * [ArrayList] containing items to be shown in [RecyclerView]
     * */
    private val mItems: ArrayList<String>,
    /**
     * [ArrayList] containing user selected values for blanks
     * and used in [QuizType.LEARN]
     * */
    private val mSelectedAnswers: ArrayList<String>,
    /**
     * Quiz type, compared with [QuizType.LEARN]
     * */
    private val quizType: Int,
    /**
     * [FillInTheBlankModel] model used to get/set blank elements related details
     * */
    private val blankModel: FillInTheBlankModel,
    private val context: Context,
    private val keyboardListener: CustomEditText.KeyboardListener
) : RecyclerView.Adapter<BlankAdapter.FlexBoxViewHolder>() {
    val TAG = "FITB_TAG"

    /**
     * Initially false; when true, emptying an input
     * moves focus to the previous item
     * */
    var fromBackPressed = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlexBoxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return FlexBoxViewHolder(view)
    }

    override fun onBindViewHolder(holder: FlexBoxViewHolder, position: Int) {
        // Views are built fresh on every bind and the shared blank counters advance per bind, so a
        // recycled holder would reuse stale EditTexts and misalign letters.
        holder.setIsRecyclable(false)
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    inner class FlexBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textName: TextView = itemView.findViewById(R.id.text)

        /**
         * [FlexboxLayout] that will be serving as parent for child [EditText]s
         * */
        val parentLayout: FlexboxLayout = itemView.findViewById(R.id.parentLayout)

        fun onBind(position: Int) {
            try {
                textName.setStyle(
                    "",
                    blankModel.blank.style,
                    true,
                    AppUtility.getBiggerFontSize(textName.context)
                )
                val item = mItems[position]
                // Only items containing underscores become blanks; the plain text view is removed
                // and one EditText is created per underscore, e.g. "___" gives three inputs.
                if (item.contains("_")) {
                    parentLayout.removeView(textName)
                    item.forEach {
                        if (it == '_') createEditText()
                    }

                    val blank = blankModel.blank
                    // Index of the first letter of the current blank
                    var letterIndex = blank.blankIndices?.get(blank.blankPosition) ?: 0

                    // charactersPopulated indexes the EditTexts in this row; it starts at 0
                    // because it is reset after each blank.
                    while (blank.charactersPopulated < parentLayout.childCount) {
                        val child = parentLayout.getChildAt(blank.charactersPopulated) as? EditText

                        if (quizType == QuizType.LEARN.quizType) {
                            child?.isEnabled = false

                            if (mSelectedAnswers.isNotEmpty()) {

                                child?.setText(mSelectedAnswers[letterIndex])

                                // A selected answer matching the expected letter at the same index
                                // is shown green, otherwise red.
                                if (mSelectedAnswers[letterIndex] == blank.letters[letterIndex])
                                    child?.setTextColor(context.resources.getColor(R.color.neonGreen))
                                else
                                    child?.setTextColor(context.resources.getColor(R.color.neonRed))
                            } else {
                                // Set text to its corresponding letter
                                child?.setText(blank.letters[letterIndex])
                                child?.setTextColor(Color.BLACK)
                            }
                        } else {
                            // Set text to its corresponding answer selected by the user
                            child?.setText(blank.blankInputs?.get(letterIndex))
                        }

                        // Preparing for the next edittext
                        blank.charactersPopulated++
                        letterIndex++

                        // Break if we have processed all blankInputs
                        if (letterIndex >= blank.blankInputs!!.size) {
                            break
                        }
                    }

                    // Reset the counter and move to the next blank
                    blank.charactersPopulated = 0
                    // blankPosition advances once per blank row and is clamped to the last index,
                    // so a rebind past the final blank reuses its start index instead of reading
                    // past blankIndices.
                    blank.blankPosition++
                    if (blank.blankPosition >= blank.blankIndices!!.size && blank.blankPosition > 0) {
                        blank.blankPosition--
                    }


                }
                // Rows with blanks had textName removed, so this text only shows for plain rows.
                textName.text = mItems[position]
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "Exception: $e")
            }
        }

        /**
         * Generic method that dynamically creates [EditText] instances
         * and adds them to [parentLayout]
         * */
        private fun createEditText() {
            val editText = CustomEditText(ContextThemeWrapper(context, R.style.input_white_small_regular))
            editText.setStyle(
                editText.text.toString(),
                blankModel.blank.style,
                true,
                AppUtility.getBiggerFontSize(editText.context)
            )
            parentLayout.addView(editText)

            /**
             * Passes keyboard events to [keyboardListener]
             * */
            editText.setOnKeyboardListener(keyboardListener)

            editText.setRawInputType(InputType.TYPE_CLASS_TEXT)
            editText.setTextIsSelectable(true)


            editText.addTextChangedListener(object:TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The 200 ms delay runs the focus move after the text change has been applied;
                    // s is read when the delayed block runs.
                    val handler = Handler()
                    handler.postDelayed({
                        // Typing a character moves focus forward; the last EditText keeps focus.
                        if (s?.isNotEmpty()!!) {
                            // Move focus to the next EditText, if any
                            val currentIndex = parentLayout.indexOfChild(editText)
                            if (currentIndex < parentLayout.childCount - 1) {
                                parentLayout.getChildAt(currentIndex + 1).requestFocus()
                            }
                        }

                        // Handle the case where backspace is pressed and focus needs to return to the previous EditText
                        else if ( fromBackPressed) {
                            fromBackPressed = false
                            val currentIndex = parentLayout.indexOfChild(editText)
                            // The first EditText has no previous field, so focus stays on it.
                            if (currentIndex != 0) {
                                parentLayout.getChildAt(currentIndex - 1).requestFocus()
                                (parentLayout.getChildAt(currentIndex - 1) as EditText).setSelection((parentLayout.getChildAt(currentIndex - 1) as EditText).length())
                            }

                        }
                    }, 200)

                }
                override fun afterTextChanged(s: Editable?) {}
            })

        }
    }



}
