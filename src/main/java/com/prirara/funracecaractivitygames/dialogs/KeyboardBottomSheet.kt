/*
 * An on-screen keyboard shown as a bottom sheet that types into an InputConnection supplied by the
 * caller. Key labels are built as strings, either from one of two character arrays or from a digit
 * loop, and handed to KeyboardAdapter in a RecyclerView grid; each tap maps a position back to its
 * label and then to an edit in onKeyClick. keyboardType picks the alphabet or numeric layout, and
 * keyboardMode picks QWERTY or alphabetical order. setInputConnection must be called before taps
 * have any effect. Mode and case switches rebuild the whole key list and adapter.
 */
package com.prirara.funracecaractivitygames.dialogs

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.adapter.KeyboardAdapter
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.AppUtility

/**
 * The defaults give the no-argument constructor that the fragment manager uses to recreate the
 * sheet; a recreated sheet has no keys and no callbacks.
 */
class KeyboardBottomSheet(
    private var mManifest: Manifest? = null,
    private var keyboardType: String = "",
    private val onKeyPressed: (Boolean) -> Unit = {},
    private val onBackPressed: (Boolean) -> Unit = {},
    private val onDismissListener: () -> Unit = {},  // Callback for dismissing
    val onShowListener: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // While this is null, onKeyClick ignores every key, including the mode and shift keys.
    private var inputConnection: InputConnection? = null

    // Toggled between "QWERTY" and "Alphabetical". getKeysArray compares only against "QWERTY", so
    // any other value selects the alphabetical order.
    private var keyboardMode = "QWERTY" // Default mode

    fun setInputConnection(ic: InputConnection) {
        inputConnection = ic
    }

    // Holds 28 entries: the 26 letters plus backspace '←' and shift '⇪'. These two symbols have no
    // case, so the case conversions leave them unchanged.
    private val QWERTY_KEYS = arrayOf(
        'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
        'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '←','⇪',
        'z', 'x', 'c', 'v', 'b', 'n', 'm'
    )

    // Holds the same 28 entries as QWERTY_KEYS, with backspace and shift placed after 's'.
    private val ALPHABETICAL_KEYS = arrayOf(
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
        'm', 'n', 'o', 'p', 'q', 'r', 's', '←','⇪', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    )


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener()  // Notify the dismiss listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onStart() {
        super.onStart()

        // Remove the background dimming behind the dialog
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.keyboard_layout, container, false)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        return view
    }

    // init needs requireView, so it must run here or later, once the view exists. System UI is
    // hidden only when the host is a BaseActivity.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        setFullKeyboardShow(view)

        init()

        (context as? BaseActivity)?.hideSystemUI()

    }

    // The listener stays registered, so it runs on each global layout pass, including the passes
    // after adapter swaps. Each pass sets the callback again and forces the expanded state. The
    // cast holds because BottomSheetDialogFragment builds a BottomSheetDialog, and
    // design_bottom_sheet is the Material container that carries the behavior.
    private fun setFullKeyboardShow(view: View) {
        // Expand the BottomSheet immediately when the layout is created
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val dialog = dialog as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)

            behavior.apply {
                // Dismiss when collapsed and notify when expanded
                setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int
                    ) {
                        // Peek height is 0, so a collapsed sheet would show nothing; collapsing is
                        // therefore treated as closing. Other states such as dragging are ignored.
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                // Close the dialog when collapsed
                                dismiss()
                            }

                            BottomSheetBehavior.STATE_EXPANDED -> {
                                // Notify that the keyboard is shown
                                onShowListener()
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })

                // Set the BottomSheetBehavior state to expanded
                state = BottomSheetBehavior.STATE_EXPANDED

                // Set peek height to 0
                peekHeight = 0
            }
        }
    }

    // keyboardType is first read in onViewCreated. A later call takes effect only when the list is
    // next rebuilt by a mode switch.
    fun setKeyboardType(keyboardType: String) {
        this.keyboardType = keyboardType
    }

    private fun init() {
        val keyList = getListForKeyboard()
        setAdapter(keyList)

    }

    // The click callback receives a position, and it is indexed into the keyList captured here.
    // For that reason every rebuilt list gets a fresh adapter rather than a mutated list.
    private fun setAdapter(keyList: ArrayList<String>) {

        // Set the adapter for RecyclerView
        val adapter = KeyboardAdapter(keyList, context!!) { clickedKey ->
            onKeyClick(keyList[clickedKey])
        }

        requireView().findViewById<RecyclerView>(R.id.rv_keyboard).adapter = adapter

        // Set the layout manager as GridLayoutManager with spanCount
        requireView().findViewById<RecyclerView>(R.id.rv_keyboard).layoutManager =
            GridLayoutManager(context, getSpanCount(), GridLayoutManager.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_keyboard).setHasFixedSize(true)

    }


    // "Alphabet" gives the lowercase letters in the current mode and "Numeric" gives 12 keys. Any
    // other value, including the default empty type, returns an empty list and so an empty grid.
    private fun getListForKeyboard(): ArrayList<String> {

        val keyList = ArrayList<String>()

        when (keyboardType) {
            "Alphabet" -> {
                lowerCaseList(keyList)
            }

            "Numeric" -> {

                setNumericKeyboard(keyList)
            }
        }

        return keyList
    }

    // Indices 0 to 9 become "0" to "9", 10 becomes "←" and 11 becomes "Done", giving 12 keys.
    private fun setNumericKeyboard(keyList: ArrayList<String>) {
        for (i in 0 until 12) {
            when (i) {
                10 -> {
                    keyList.add("←")
                }

                11 -> {
                    keyList.add("Done")
                }

                else -> keyList.add(i.toString())
            }
        }
    }


    // The 28 array entries plus "⌨" and "Done" give 30 keys. '⇪' survives lowercasing and stays
    // the shift-to-uppercase key.
    private fun lowerCaseList(keyList: ArrayList<String>) {
        // Add alphabet keys to the keyList
        val currentKeysArray = getKeysArray()

        for (keyChar in currentKeysArray) {
            val lowercaseKey = keyChar.lowercaseChar().toString()
            keyList.add(lowercaseKey)
        }
        keyList.add("⌨")
        keyList.add("Done")
    }

    // '⇪' is replaced by "⬆" so that onKeyClick can tell the shift that returns to lowercase. The
    // list still has 30 keys.
    private fun upperCaseList(keyList: ArrayList<String>) {
        val currentKeysArray = getKeysArray()
        for (keyChar in currentKeysArray) {
            if (keyChar == '⇪') {
                keyList.add("⬆")  // Add shift up arrow for uppercase layout
            } else {
                val uppercaseKey = keyChar.uppercaseChar().toString()
                keyList.add(uppercaseKey)
            }
        }
        keyList.add("⌨")
        keyList.add("Done")
    }


    private fun getKeysArray() = if (keyboardMode == "QWERTY") QWERTY_KEYS else ALPHABETICAL_KEYS


    // The wide grid needs both a landscape device and a manifest orientation of "Landscape"; a
    // null manifest falls back to 6. For example, 30 alphabet keys fill 3 rows at 10 columns but 5
    // rows at 6. The 12 numeric keys fill 1 row at 12 columns and 2 rows at 6.
    private fun getSpanCount(): Int {
        // Check if the device is in landscape mode
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        return if (isLandscape && mManifest?.appOrientation == "Landscape") {

            if (keyboardType == "Numeric") 12 else 10
        } else {
            // Default span count for portrait mode or other orientations
            6
        }
    }

    private fun onKeyClick(key: String) {

        if (inputConnection == null) return

        when (key) {
            "←" -> {
                // Handle backspace key
                if(TextUtils.isEmpty(inputConnection?.getSelectedText(0))) {
                    // Delete the character before the cursor
                    inputConnection?.deleteSurroundingText(1, 0)
                } else {
                    // Delete the selected text
                    inputConnection?.commitText("", 1)
                }
                // Reported after either deletion path, even when there was nothing to delete.
                onBackPressed(true)
            }

            "Done" -> {
                // Handle "Done" key
                inputConnection?.performEditorAction(EditorInfo.IME_ACTION_DONE)

            }

            "⌨" -> {
                // Switching between QWERTY and alphabetical order also resets the board to
                // lowercase.
                changeKeyboardMode()
            }

            "⇪" -> {
                // Shift key pressed -> change to Uppercase
                changeBoardAccordingToCase(true)
            }

            "⬆" -> {
                // Shift Up key pressed -> change back to Lowercase
                changeBoardAccordingToCase(false)
            }

            else -> {
                // Handle normal key (character) input
                inputConnection?.commitText(key, 1)
                // Reported only for character keys, not for Done, mode or shift keys.
                onKeyPressed(true)

            }
        }
    }

    private fun changeKeyboardMode() {
        keyboardMode = if (keyboardMode == "QWERTY") "Alphabetical" else "QWERTY"
        // The rebuild goes through getListForKeyboard, so it follows keyboardType and always comes
        // back lowercase.
        setAdapter(getListForKeyboard())

        requireView().findViewById<RecyclerView>(R.id.rv_keyboard).adapter?.notifyDataSetChanged()

        // Show a toast with the new mode
        context?.let {
            // The keyboard_switched string is formatted with the new mode name, either "QWERTY" or
            // "Alphabetical".
            val message = it.getString(R.string.keyboard_switched, keyboardMode)
            AppUtility.showToast(it, message)
        }
    }

    // Both builders read getKeysArray, so the current letter order is kept across case changes.
    // The shift keys appear only in the alphabet layout, which is why this is reached only from
    // there.
    private fun changeBoardAccordingToCase(isUpperCase: Boolean) {
        val list = ArrayList<String>()

        if (isUpperCase) {
            //upper case
            upperCaseList(list)
        } else {
            lowerCaseList(list)
        }
        setAdapter(list)

        requireView().findViewById<RecyclerView>(R.id.rv_keyboard).adapter?.notifyDataSetChanged()

    }
}
