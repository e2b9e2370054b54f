/*
 * Full-screen screen-saver activity that shows a splash image and closes when the image is tapped.
 * onCreate must call setOrientation before init, because init picks the portrait or landscape
 * drawable by reading the requestedOrientation that setOrientation has just set from the root
 * manifest.
 */
package com.prirara.funracecaractivitygames.activities

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.models.Manifest

class ScreenSaverActivity : BaseActivity() {
    /**
     * Set by setOrientation from rootManifest; it is null until onCreate runs.
     */
    var mRootManifest: Manifest? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_saver)
        setOrientation()
        init()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than only in onCreate, so system UI hiding is applied again
        // each time the activity returns to the foreground.
        hideSystemUI()
    }

    private fun setOrientation() {
        mRootManifest = rootManifest(this)
        val orientation = resources.configuration.orientation
        // Landscape is requested only when appOrientation equals "Landscape" exactly, which is
        // case-sensitive; null or any other value gives portrait. The device's current orientation
        // only decides which branch makes the choice, not the result. For example, "landscape" in
        // lower case ends up portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && mRootManifest?.appOrientation != null && mRootManifest?.appOrientation?.equals("Landscape") == true) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = if (mRootManifest?.appOrientation == null || mRootManifest?.appOrientation?.equals("Landscape") == false) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    private fun init() {
        // Tapping the image calls onBackPressed, which leaves the screen saver.
        findViewById<ImageView>(R.id.ivScreenSaver).setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
        // This compares against the value setOrientation just set; any value other than portrait
        // loads the landscape image.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            GlideApp
                    .with(this)
                    .load(R.drawable.splash_portrait_min)
                    .into(findViewById<ImageView>(R.id.ivScreenSaver))
        } else {
            GlideApp
                    .with(this)
                    .load(R.drawable.splash_landscape)
                    .into(findViewById<ImageView>(R.id.ivScreenSaver))
        }
    }
}
