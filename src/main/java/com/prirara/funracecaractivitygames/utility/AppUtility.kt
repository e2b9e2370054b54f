/*
 * Gathers stateless Android helpers used across the app: share, email and browser intents, JSON
 * file loading through Gson, bitmap decoding, dp/px conversion, hiding the keyboard and system UI
 * on touch, date formatting, font-scale adjustment and clickable text spans. Two helpers are
 * instance methods, so callers need an AppUtility object for them. The rest live in the companion
 * object, most marked @JvmStatic for Java callers. No state is kept between calls; each method
 * works only on the context, views or paths passed in. Several methods catch exceptions and return
 * null, false or a default instead.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.helper.AssetsHelper

import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray

class AppUtility {


    /**
     * Builds an ACTION_SEND intent carrying shareText as plain text and starts it directly, with
     * no chooser wrapper and a null options bundle.
     */
    fun shareUtility(context: Context, shareText: String) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                shareText
            )
            type = "text/plain"
        }
        ContextCompat.startActivity(context, sendIntent, null)
    }

    /**
     * True only when the device reports neither a permanent menu key nor a hardware back key,
     * taken as a sign that navigation keys are drawn on screen.
     */
    fun isMobileOfBottomSoftKeys(context: Context): Boolean {
        //---: Mobile is bottom soft key ---//
        return !ViewConfiguration.get(context).hasPermanentMenuKey() &&
                !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
    }

    companion object {
         /**
          * Reads the whole file at path into memory, then lets Gson map it onto castType; use
          * closes the reader even if reading fails, while a missing file or bad JSON propagates as
          * an exception.
          */
         inline fun <reified T> readJson(path: String, castType: Class<T>): T {
            val jsonString = FileReader(path).use { it.readText() }
            val gson = Gson()
            return gson.fromJson(jsonString, castType)
        }

         /**
          * Parses the file as a JSON array with org.json, then converts each element on its own:
          * it is turned back into a JSON string and handed to Gson for castType, keeping array
          * order. An empty array gives an empty list; a top-level object instead of an array
          * throws.
          */
         inline fun <reified T> readJsonList(path: String, castType: Class<T>): ArrayList<T> {
            val jsonString = FileReader(path).use { it.readText() }
            val gson = Gson()
            val jsonArray = JSONArray(jsonString)
            val list = ArrayList<T>()
            (0 until jsonArray.length()).forEach { i ->
                list.add(gson.fromJson(jsonArray.get(i).toString(), castType))
            }
            return list
        }

        fun appendBaseAssetsPath(path: String, context: Context): String {
            // Plain string join with no separator added, so fileDirectoryPath() must end with a
            // slash; e.g. "/files/" and "cars.json" give "/files/Assets/cars.json".
            return AssetsHelper(context).fileDirectoryPath() + "Assets/" + path
        }

        /**
         *  Checks if a particular service is running or not
         */
        @JvmStatic
         fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Scans the running-service list with no size limit and matches on the fully qualified
            // class name; the first match ends the loop with true.
            for (runningServiceInfo in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (runningServiceInfo.service.className == serviceClass.name) {
                    return true
                }
            }
            return false
        }

        /**
         *  Returns a bitmap from a particular path
         */
        @JvmStatic
        fun getBimtmap(path: String): Bitmap? {
            return try {
                val file = File(path)
                val options = BitmapFactory.Options()
                // ARGB_8888 keeps full colour and alpha per pixel. Any failure, such as a missing
                // file, is printed and becomes null, and decodeStream can itself return null for
                // data it cannot decode.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                FileInputStream(file).use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         *  Returns a integer for a particular orientation
         */
        @JvmStatic
        fun getIntOrientation(string: String): Int {
            // Case-sensitive exact match: only "Landscape" gives landscape, and any other text,
            // including "landscape", falls back to portrait.
            return if (string == "Landscape") {
                Configuration.ORIENTATION_LANDSCAPE
            } else {
                Configuration.ORIENTATION_PORTRAIT
            }
        }

        @JvmStatic
         fun showToast(context: Context, msg: String, length: Int = Toast.LENGTH_SHORT) {
            Toast.makeText(context, msg, length).show()
        }


        @JvmStatic
         fun openIntent(activity: Activity, url: String) {
            try {
                // If no app can handle the URI, the exception is caught and only its message goes
                // to standard output, so the call fails quietly.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                print(e.message)
            }

        }

        fun DpToPx(activity: Activity, dp: Int): Int {
            val r: Resources = activity.resources
            // Scales by the activity's display density, and toInt truncates; e.g. 10 dp at density
            // 2.625 gives 26.25 and returns 26.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(), r.displayMetrics).toInt()
        }


        @JvmStatic
         fun hideSystemKeyboard(activity: Activity, view: View) {
            val inputManager: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The view's window token tells the input manager which window's keyboard to close;
            // flag 0 sets no extra conditions.
            inputManager.hideSoftInputFromWindow(
                view.windowToken, 0
            )
        }

        @JvmStatic
         fun isValidContextForGlide(context: Context?): Boolean {
            // Null gives false, and so does an Activity that is finishing or destroyed; any other
            // context, including a non-Activity one, gives true.
            if (context == null) return false
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) return false
            }
            return true
        }

         fun pxToDp(px: Int): Int {
            // Uses the system-wide density rather than any context's, and truncates: 50 px at
            // density 3.0 is 16.67 and becomes 16.
            val density = Resources.getSystem().displayMetrics.density
            return (px / density).toInt()
        }

        @JvmStatic
         fun getCurrentDateString(format: String = "dd-MM-yyyy"): String {
            // Creates a new formatter on each call with the device locale; the default pattern is
            // day-month-year separated by dashes.
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            return sdf.format(Date())
        }

        @JvmStatic
         fun convertStingToDate(value: String, format: String = "dd-MM-yyyy"): Date? {
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            var date: Date? = null
            // A value that does not match the pattern is printed and yields null instead of
            // throwing.
            try {
                date = sdf.parse(value)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date
        }

        @JvmStatic
         fun getBiggerFontSize(context: Context): Int {
            var rawSize = 15
            try {
                // The dimension is read in pixels and converted back to dp by pxToDp, so the
                // result depends on system density. If the lookup fails, the default of 15 is
                // kept.
                rawSize = pxToDp(context.resources.getDimensionPixelSize(R.dimen.increase_font_text_size))
            } catch (e: Exception) {
                Log.d("TLA_LOG", "Exception: $e")
                e.printStackTrace()
            }
            Log.d("TLA_LOG", "Bigger font size: $rawSize")
            return rawSize
        }

         fun adjustFontScale(context: Context, configuration: Configuration) {
            Log.d("TLA_LOG", "Font scale: ${configuration.fontScale}")
            val metrics: DisplayMetrics = context.resources.displayMetrics
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Refills metrics from the default display first, then sets scaledDensity to fontScale
            // times density (e.g. 1.3 × 2.0 = 2.6). Once updateConfiguration applies both,
            // sp-sized text follows the given font scale.
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            context.resources.updateConfiguration(configuration, metrics)
        }

        @JvmStatic
         fun composeEmail(activity: Activity, addresses: Array<String>, subject: String?, body: String?) {

            var emailIntent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with a mailto: URI limits handlers to email apps; addresses, subject
            // and body travel as extras, with a null subject or body passed as is.
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, body)
            // Checking resolveActivity first avoids starting an intent no app can handle; in that
            // case a toast says no email app is installed.
            if (emailIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(emailIntent)
            } else {
                showToast(activity, activity.getString(R.string.email_app_not_installed))
            }

        }


        @JvmStatic
        fun setUpTouchUI(view: View, activity: BaseActivity) {
            // Every touch on this view hides the system UI and the keyboard again. Returning false
            // leaves the event unconsumed, so the view's normal touch handling still runs.
            view.setOnTouchListener { _, _ ->
                activity.hideSystemUI()
                hideSystemKeyboard(activity, view)
                false
            }
            //If a layout container, iterate over children and seed recursion.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val innerView: View = view.getChildAt(i)
                    // EditText children are skipped so tapping a text field does not close its
                    // keyboard at once; every other descendant gets the same listener through
                    // recursion.
                    if (innerView !is EditText) {
                        setUpTouchUI(innerView, activity)
                    }
                }
            }
        }


        @JvmStatic
         fun createHyperLink(
            activity: BaseActivity,
            contentText: String,
            textView: TextView?,
            colorRes: Int = R.color.colorOrange,
            callback: (() -> Unit)? = null
        ) {
            val spannableString = SpannableString(contentText)
            // The span covers the whole text: a tap plays the selection sound through
            // MusicUtility, then runs the optional callback.
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MusicUtility(activity).onSelection()
                    callback?.invoke()
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    textPaint.isUnderlineText = false
                    textPaint.isFakeBoldText = true
                    // Draws the link bold in the given colour resource, with the paint's own
                    // underline flag turned off.
                    textPaint.color = ContextCompat.getColor(activity, colorRes)
                }
            }
            spannableString.setSpan(clickableSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView?.setText(spannableString, TextView.BufferType.SPANNABLE)
            // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
            // highlight hides the press colour; with a null textView none of this is applied.
            textView?.setMovementMethod(LinkMovementMethod.getInstance())
            textView?.setHighlightColor(Color.TRANSPARENT)
        }

        @JvmStatic
         fun isAppInstalled(context: Context, packageName: String): Boolean {
            return try {
                // Flag 0 asks for no extra metadata. Only NameNotFoundException means not
                // installed; other exceptions propagate.
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
