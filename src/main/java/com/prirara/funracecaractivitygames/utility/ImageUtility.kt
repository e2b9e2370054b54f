/*
 * Captures the screen as a bitmap, writes it as a JPEG into the Pictures folder of external
 * storage, and asks the media scanner to index it; it also runs a looping pulse animation on a
 * view. takeScreenshot picks the capture path by API level: on 26 and above, getScreenShotFromView
 * copies window pixels asynchronously and the save happens in its callback, while below 26
 * getScreenShot reads the drawing cache at once. saveScreenshot then calls refreshGallery and
 * shows a toast, and errors are printed rather than thrown.
 */
package com.prirara.funracecaractivitygames.utility

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.prirara.funracecaractivitygames.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageUtility {

  companion object {
    @JvmStatic
    fun getScreenShotFromView(view: View, activity: Activity, callBack:(Bitmap)->Unit) {
      // create a bitmap object
      var screenshot: Bitmap? = null
      try {
        var window = activity.window
        if (window != null) {
          // create the bitmap with the
          // width and height of the view
          screenshot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

          // copy the view's area of the window into the bitmap
          val location = IntArray(2)
          // Fills location with the window coordinates of the view's top-left corner, so the copy
          // rectangle lines up with the view; a view at (0, 100) sized 1080x200 gives Rect(0, 100,
          // 1080, 300).
          view.getLocationInWindow(location)

          // Below API 26 nothing is copied and the callback never runs; on 26 and above it runs
          // only when the copy reports SUCCESS, on the looper of the thread that created the
          // Handler.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PixelCopy.request(window, Rect(location[0], location[1], location[0] + view.width, location[1] + view.height), screenshot!!, {
              if (it == PixelCopy.SUCCESS) {
                callBack(screenshot!!)
              }
            }, Handler())
          }
        }

      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    @JvmStatic
    fun getScreenShot(view: View) : Bitmap{
      val rootView = view.rootView
      rootView.isDrawingCacheEnabled = true
      rootView.buildDrawingCache(true)
      // Copies the cached drawing of the root view, so the capture covers the whole window rather
      // than just the view passed in.
      val bitmap = Bitmap.createBitmap(rootView.drawingCache)
      rootView.isDrawingCacheEnabled = false
      return bitmap
    }

    @JvmStatic
    fun takeScreenshot(activity: Activity, webView: WebView) {

      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          val rootView = webView.rootView
          getScreenShotFromView(rootView, activity) {
            saveScreenshot(it, activity)
          }
        } else {
          val decorView = activity.window.decorView
          saveScreenshot(getScreenShot(decorView), activity)
        }

      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    @JvmStatic
    private fun saveScreenshot(bitmap: Bitmap?, activity: Activity) {
      var out: FileOutputStream? = null
      try {
        // image naming and path  to include sd card
        var fileName = "/Screenshot_" + System.currentTimeMillis() + ".jpg"
        var dir = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
        if (!dir.exists()) {
          dir.mkdirs()
        }

        val file = File(dir.toString() + fileName)
        out = FileOutputStream(file)
        // Quality 100 is the highest JPEG setting; with a null bitmap nothing is written, yet the
        // empty file is still scanned and the success toast still shows.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)

        out.flush()

        refreshGallery(activity = activity, filePath = file.absolutePath)

        Toast.makeText(activity, activity.getString(R.string.image_saved), Toast.LENGTH_LONG).show()

      } catch (e: IOException) {
        // FileNotFoundException is an IOException, so a file that can't be opened lands here too.
        e.printStackTrace()
        Toast.makeText(activity, activity.getString(R.string.some_unknown_error), Toast.LENGTH_LONG).show()
      } finally {
        // Closes the stream whether or not compress succeeded; out stays null if the file could
        // not be opened.
        out?.close()
      }
    }

    @JvmStatic
    private fun refreshGallery(activity: Activity, filePath: String) {

      try {
        Log.d("Screenshot", "File path: $filePath")
        // API 19 and above scan only the new file; older versions broadcast a media-mounted event
        // for the whole external storage root.
        if (Build.VERSION.SDK_INT >= 19) {
          val uri = Uri.fromFile(File(filePath))
          val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
          mediaScanIntent.data = uri
          activity.sendBroadcast(mediaScanIntent)
        } else {
          activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())))
        }
      } catch (e: Exception) {
        e.printStackTrace()
        Log.e("Screenshot", e.message.toString())
      }
    }

    @JvmStatic
    fun heartbeatAnimationOfView(view:View){
      val bouncer = ObjectAnimator.ofPropertyValuesHolder(
          view,
          PropertyValuesHolder.ofFloat("scaleX", 1.2f),
          PropertyValuesHolder.ofFloat("scaleY", 1.2f))
      bouncer.duration = 310
      bouncer.repeatCount = ObjectAnimator.INFINITE
      // Pulses between the view's current scale and 1.2 times it forever: one 310 ms leg grows,
      // the next shrinks back, so one beat takes 620 ms.
      bouncer.repeatMode = ObjectAnimator.REVERSE
      bouncer.start()
    }

  }
}
