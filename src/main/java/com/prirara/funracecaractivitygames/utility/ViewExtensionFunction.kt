/*
 * Extension functions that style text views and load images into views through Glide. The text
 * overloads turn a size through Styles().convertPixelsToDp, optionally enlarged first, then set
 * the typeface and colour. Each sets a typeface only when the lookup returns non-null. Image
 * loaders either skip a null path or hand it straight to Glide, sometimes prefixing it with
 * AppUtility.appendBaseAssetsPath. A TypedValue float reader and a RecyclerView hit test that adds
 * the list's on-screen top complete the set.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.helper.Styles
import com.prirara.funracecaractivitygames.models.TextStyle

fun TextView.setStyle(
    contentName : String,
    style : TextStyle,
    makeBiggerFont : Boolean = false,
    sizeToIncreaseFont : Int = 15
) {
    text = contentName
    // The increase is added before conversion, so a style size of 20 with makeBiggerFont and the
    // default increase of 15 becomes 35. The textSize setter reads the result as sp.
    textSize = Styles().convertPixelsToDp((if(makeBiggerFont) style.size + sizeToIncreaseFont else style.size),context)
    Log.d("TLA_LOG", "Actual text size: ${contentName} -> ${textSize}")
    Log.d("TLA_LOG", "Style text size: ${contentName} -> ${style.size}")
    alpha = Styles().setOpacity(style.opacity)
    // A null typeface leaves the view's current typeface in place.
    Styles().fontStyle(style.fontFamily, context)?.let {
        typeface = it
    }
    setTextColor(Styles().parseColor(style.color))
}

fun TextView.setStyle(
    contentName : String,
    fontFamily : String,
    color : Int,
    fontSize: Int,
    makeBiggerFont : Boolean = false,
    sizeToIncreaseFont : Int = 15
) {
    text = contentName
    textSize = Styles().convertPixelsToDp((if(makeBiggerFont) fontSize + sizeToIncreaseFont else fontSize), context)
    Log.d("TLA_LOG", "Actual text size: ${contentName} -> ${textSize}")
    Log.d("TLA_LOG", "Style text size: ${contentName} -> ${fontSize}")
    // This overload uses customFontStyle rather than fontStyle and never sets alpha, so any
    // earlier opacity stays.
    Styles().customFontStyle(fontFamily, context)?.let {
        typeface = it
    }
    // Here color is a colour resource id resolved through resources, not a string parsed by
    // Styles.
    setTextColor(resources.getColor(color))
}



fun EditText.setStyle(
    contentName : String,
    style : TextStyle,
    makeBiggerFont : Boolean = false,
    sizeToIncreaseFont : Int = 15
){
    // setText is used because an EditText's text property is an Editable and does not accept a
    // String.
    setText(contentName)
    textSize = Styles().convertPixelsToDp((if(makeBiggerFont) style.size + sizeToIncreaseFont else style.size),context)
    alpha = Styles().setOpacity(style.opacity)
    Styles().fontStyle(style.fontFamily, context)?.let {
        typeface = it
    }
    setTextColor(Styles().parseColor(style.color))
}
fun View.setBackgroundFromFile(path: String?, appendBasePath: Boolean = true) {
    // A null path does nothing, so the previous background stays.
    path?.let {
        // The result goes to a GlideDrawableTarget built around this view, because a plain View is
        // not an ImageView target.
        GlideApp.with(this)
            .load(if (appendBasePath) AppUtility.appendBaseAssetsPath(it, context) else it)
            .into(GlideDrawableTarget(this))
    }
}

fun ImageView.setImageFromFile(
    path: String?,
    width: Int = R.dimen.image_glide_width,
    height: Int = R.dimen.image_glide_height
) {
    path?.let {
        GlideApp.with(this)
            .load(it)
            .apply(
                RequestOptions().override(
                    resources.getDimensionPixelOffset(width),
                    resources.getDimensionPixelOffset(height)
                )
            )
            .into(this)
    }
}

fun ImageView.setImageFromFile(path: String?, appendBasePath: Boolean) {
    // Unlike the other overload, a null path is not skipped but passed on to Glide.
    GlideApp.with(this)
        .load(if (appendBasePath) path?.let { AppUtility.appendBaseAssetsPath(it, context) } else path)
        .into(this)
}

fun ImageView.setImageFromURL(path: String?) {
    GlideApp.with(this)
        .load(path)
        .into(this)
}

fun ImageView.setForMuteImage(activity : Activity, backgroundMusic :String = "") {
    // The icon is set once now. Each click builds a new MusicUtility to toggle mute for
    // backgroundMusic.
    MusicUtility(activity).setImageOnScreenLaunch(this)
    setOnClickListener {
        MusicUtility(activity).onClickMuteButton(this,backgroundMusic)
    }
}


fun ImageView.setAdImageFromUrl(url: String?,callBack: ((Boolean) -> Unit)? = null) {
    GlideApp.with(this)
        .load(url)
        .placeholder(R.drawable.placeholder_img)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                callBack?.invoke(false)
                // Returning false lets Glide go on to its usual failure handling on the target
                // after the callback.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                callBack?.invoke(true)
                // Returning false lets Glide still place the drawable into this view.
                return false
            }
        }).into(this)

}

fun TypedValue.getFloat(context: Context, dimenResId: Int): Float {
    // The receiver is overwritten and references are followed, so dimenResId must resolve to a
    // float value.
    context.resources.getValue(dimenResId, this, true)
    return float
}






// Like findChildViewUnder, but child bounds are shifted vertically by the list's on-screen top.
fun RecyclerView.findChildViewUnderActual(x: Float, y: Float): View? {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    // Children are scanned from last to first, so the child drawn on top wins where children
    // overlap.
    return (this.childCount - 1 downTo 0).firstNotNullOfOrNull { i ->
        this.getChildAt(i)
            .takeIf { child ->
                val translationX = child.translationX
                val translationY = child.translationY
                // Only y is shifted, not x: with the list's top at 200 on screen, a child spanning
                // 0–100 matches y from 200 to 300.
                x >= child.left + translationX && x <= child.right + translationX && y >= child.top + translationY + location[1] && y <= child.bottom + translationY + location[1]
            }
    }
}
