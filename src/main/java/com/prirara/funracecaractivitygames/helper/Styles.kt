/*
 * Loads font assets by family or file name, scales pixel sizes for text, expands short hex colors
 * and scales opacity. The companion constants are asset file names under the "fonts/" folder.
 * customFontFamily turns a family name into one of those file names, and fontStyle loads that
 * file. customFontStyle loads a file name as given. Both loaders return null when asset loading
 * throws a RuntimeException, and no state is kept between calls.
 */
package com.prirara.funracecaractivitygames.helper

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.getFloat

class Styles {
    companion object {
        const val Raleway_Regular = "Raleway-Regular.ttf"
        const val Raleway_Bold = "Raleway-Bold.ttf"
        const val Raleway_Italic = "Raleway-Italic.ttf"
        const val Raleway_BoldItalic = "Raleway-BoldItalic.ttf"

        const val Raleway_ExtraLight = "Raleway-ExtraLight.ttf"
        const val Raleway_Medium = "Raleway-Medium.ttf"
        const val Raleway_Light = "Raleway-Light.ttf"
        const val Raleway_SemiBold = "Raleway-SemiBold.ttf"
        const val Raleway_ExtraLightItalic = "Raleway-ExtraLightItalic.ttf"
        const val Raleway_LightItalic = "Raleway-LightItalic.ttf"
        const val Raleway_MediumItalic = "Raleway-MediumItalic.ttf"
        const val Raleway_SemiBoldItalic = "Raleway-SemiBoldItalic.ttf"

        const val Raleway_ExtraBold = "Raleway-ExtraBold.ttf"
        const val Raleway_Black = "Raleway-Black.ttf"
        const val Raleway_ExtraBoldItalic = "Raleway-ExtraBoldItalic.ttf"
        const val Raleway_BlackItalic = "Raleway-BlackItalic.ttf"
        const val Raleway_Thin = "Raleway-Thin.ttf"
        const val Raleway_ThinItalic = "Raleway-ThinItalic.ttf"

        const val Angella_Regular = "Angella_Regular.otf"
        const val Angella_Narrow_Regular = "Angella_Narrow_Regular.otf"
        const val Cartwheel = "Cartwheel.otf"

        const val OpenSans_Regular = "OpenSans-Regular.ttf"

        const val OpenSans_Light = "OpenSans-Light.ttf"
        const val OpenSans_Bold = "OpenSans-Bold.ttf"
        const val OpenSans_SemiBold = "OpenSans-SemiBold.ttf"
        const val OpenSans_ExtraBold = "OpenSans-ExtraBold.ttf"

        const val AntipastoPro_Demi = "AntipastoPro_Demi.ttf"

        const val CAPRICASANSITALICPERSONALUSE = "CAPRICASANSITALICPERSONALUSE.TTF"

        const val ANGRYBIRDS_REGULAR = "ANGRYBIRDS-REGULAR.TTF"
        const val AngryBirdMovie = "AngryBirdsMovie.ttf"
    }

    /**
     * Picks a dimen factor by whether the device has bottom soft keys, multiplies px by it, then
     * converts the product as SP into pixels. So despite the name the result is pixels, not dp.
     * For example, px 10 with factor 1.5 gives 15 sp, which with linear font scaling and
     * scaledDensity 2 returns 30.
     */
    fun convertPixelsToDp(px: Int, context: Context): Float {
        val factor: Float =
            if (AppUtility().isMobileOfBottomSoftKeys(context))
                TypedValue().getFloat(context, R.dimen.textView_factor_float_bottom_bar)
            else
                TypedValue().getFloat(context, R.dimen.textView_factor_float)


        val floatValue = px * factor

            // Debug logs trace each step; the last one recomputes the product times scaledDensity
            // separately from applyDimension.
            Log.d("TLA_LOG","Pixels = ${px.toFloat()}")
            Log.d("TLA_LOG","Float factor = $factor")
            Log.d("TLA_LOG","Value (${px.toFloat()} * $factor) = $floatValue")
            Log.d("TLA_LOG","Result value ($floatValue * ${context.resources.displayMetrics.scaledDensity}) = ${floatValue * context.resources.displayMetrics.scaledDensity}")

        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            floatValue,
            context.resources.displayMetrics
        )

    }

    /**
     * Most names are accepted without an extension, and only the Bold and ExtraLight entries also
     * accept the ".ttf" form. Hyphenated Angella names map to underscore file names, and any
     * unlisted name yields an empty file name.
     */
    private fun customFontFamily(family: String): String = when (family) {
        "Raleway-Regular" -> Raleway_Regular
        "Raleway-Bold", "Raleway-Bold.ttf" -> Raleway_Bold
        "Raleway-Italic" -> Raleway_Italic
        "Raleway-BoldItalic" -> Raleway_BoldItalic

        "Raleway-ExtraLight", "Raleway-ExtraLight.ttf" -> Raleway_ExtraLight
        "Raleway-Medium" -> Raleway_Medium
        "Raleway-Light" -> Raleway_Light
        "Raleway-SemiBold" -> Raleway_SemiBold
        "Raleway-ExtraLightItalic" -> Raleway_ExtraLightItalic
        "Raleway-LightItalic" -> Raleway_LightItalic
        "Raleway-MediumItalic" -> Raleway_MediumItalic
        "Raleway-SemiBoldItalic" -> Raleway_SemiBoldItalic

        "Raleway-ExtraBold" -> Raleway_ExtraBold
        "Raleway-Black" -> Raleway_Black

        "Raleway-ExtraBoldItalic" -> Raleway_ExtraBoldItalic
        "Raleway-BlackItalic" -> Raleway_BlackItalic
        "Raleway-Thin" -> Raleway_Thin
        "Raleway-ThinItalic" -> Raleway_ThinItalic
        "Angella-Regular" -> Angella_Regular
        "Angella-Narrow-Regular" -> Angella_Narrow_Regular
        "Cartwheel" -> Cartwheel
        "AntipastoPro-Demi" -> AntipastoPro_Demi
        "CAPRICASANSITALICPERSONALUSE" -> CAPRICASANSITALICPERSONALUSE
        "ANGRYBIRDS-REGULAR" -> ANGRYBIRDS_REGULAR
        "Angry-Bird-Movie" -> AngryBirdMovie
        else -> ""
    }

    /**
     * Expects a family name that customFontFamily translates; callers must handle a null Typeface.
     */
    fun fontStyle(type: String, context: Context): Typeface? {
        return try {
            Typeface.createFromAsset(context.assets, "fonts/${customFontFamily(type)}")
        } catch (e: RuntimeException) {
            null
        }
    }
    /**
     * Takes a file name relative to the fonts folder, with no translation.
     */
    fun customFontStyle(type: String, context: Context): Typeface? {
        return try {
            Typeface.createFromAsset(context.assets, "fonts/$type")
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * A four-character string is read as "#RGB" and expanded; any other length goes straight to
     * Color.parseColor, which throws on formats it does not accept.
     */
    fun parseColor(color: String): Int = Color.parseColor(
        if (color.length == 4) {
            parseFourDigit(color)
        } else color
    )

    /**
     * Doubles each of the three characters after the first, so "#f0a" becomes "#ff00aa"; the first
     * character is skipped without checking it is '#'.
     */
    private fun parseFourDigit(fourDigitColor: String) = "#${fourDigitColor.substring(1, 2).repeat(2)}${fourDigitColor.substring(2, 3).repeat(2)}${fourDigitColor.substring(3, 4).repeat(2)}"


    /**
     * Scales Constants.opacityFactor linearly, so 0.5 gives half of it.
     */
    fun setOpacity (opacity: Double): Float {
        return Constants.opacityFactor*opacity.toFloat()
    }
}
