package com.prirara.funracecaractivitygames

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import com.prirara.funracecaractivitygames.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a run: a fresh install launched from the launcher, and the activities the
 * app starts, built as the device would.
 */
object TestApp {

    /** Launches the launcher activity and waits until its first run has unpacked the content. */
    fun start(): MainActivity {
        // setup() takes the activity through create, start and resume, as a launch would.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first run unpacks the content off the main thread. mRootManifest being non-null
        // marks that this has finished.
        waitFor { activity.mRootManifest != null }
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, for work that other threads hand back to it. */
    fun waitFor(done: () -> Boolean) {
        // There is a 20 s deadline, after which check throws IllegalStateException "timed out".
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // done() is tested before each turn. The sleep gives other threads time to post their
            // results, and idle then runs them.
            Thread.sleep(20)
            idle()
        }
    }

    /** Waits until Glide has put its picture into [view], and checks that it is laid out high enough to show. */
    fun waitForImage(view: ImageView) {
        waitFor { view.drawable != null }
        // A zero height means the view was never laid out large enough to show the picture.
        check(view.height > 0) { "image view is 0 px high" }
    }

    /** Builds and shows the activity that [from] started last, which must be of class [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent. Calling next twice for one start fails on a null
        // intent.
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        // The activity is built from the started intent so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
