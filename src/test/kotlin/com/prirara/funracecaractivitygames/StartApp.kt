package com.prirara.funracecaractivitygames

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of a start (Robolectric stands in for the device): a fresh install launches the
 * launcher activity, the first run unpacks the bundled content, and the start screen is printed
 * and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = TestApp.start()
        val root = activity.window.decorView
        // Laying out at an exact 1080 × 1920 makes the picture the same size on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        TestApp.idle()
        println("Start screen of ${activity.getString(R.string.app_name)}:")
        printViews(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder must already exist, or outputStream throws. PNG is lossless, so the
        // quality of 100 is ignored.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
    }

    private fun printViews(view: View) {
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println("[${if (view.hasOnClickListeners()) "button" else "text"}] ${view.text}")
        else if (view.hasOnClickListeners()) println("[button] ${view.resources.getResourceEntryName(view.id)}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i))
    }
}
