/*
 * Plays short click sounds and manages a mute toggle for one activity, all keyed on the shared
 * preference flag is_selection_music_on. onSelection plays an asset file only while the flag is
 * on. onClickMuteButton flips the flag, starts or stops the background sound service, and swaps
 * the mute icon. setImageOnScreenLaunch shows the icon that matches the current flag.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.Activity
import android.media.MediaPlayer
import android.util.Log
import android.widget.ImageView
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.helper.AssetsHelper
import com.prirara.funracecaractivitygames.helper.BackgroundSoundService

class MusicUtility(private val activity: Activity) {

    private val TAG = MusicUtility::class.java.simpleName

    fun onSelection(musicName: String = "defaultButton.mp3") {
        Log.d(TAG, "MusicName: " + musicName)
        try {
            if (isMusicAllowed()) {

                // Loads the file from the Assets folder under AssetsHelper's directory path, so
                // defaultButton.mp3 becomes that path plus Assets/defaultButton.mp3;
                // MediaPlayer.create returns null when it cannot build a player, hence the safe
                // calls.
                val mp = MediaPlayer.create(activity, AssetsHelper(activity)
                    .stringToUri("${AssetsHelper(activity).fileDirectoryPath()}Assets/$musicName"))

                // create returns a prepared player, so it starts at once. It is released when
                // playback completes, so each call makes a player that is used only once.
                mp?.start()

                mp?.setOnCompletionListener {
                    it.release()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, e.toString())
        }
    }

    fun onClickMuteButton(muteUnMuteImageView: ImageView, backgroundMusic: String) {
        val isMusicAllowed = isMusicAllowed()

        if (isMusicAllowed) {
            SharedPrefManager.getInstance(activity)
                .setBooleanForKey("is_selection_music_on", false)
            BackgroundSoundService.stopMe(activity)
            GlideApp.with(activity).load("${AssetsHelper(activity).fileDirectoryPath()}Assets/global-mute-icon.png").into(muteUnMuteImageView)
        } else {
            // The flag is set to true before onSelection runs, because its isMusicAllowed check
            // would otherwise skip the confirmation click sound.
            SharedPrefManager.getInstance(activity)
                .setBooleanForKey("is_selection_music_on", true)
            onSelection()
            // isBlank already covers the empty case, so background music starts only when the name
            // has a non-whitespace character; a name of " " is skipped.
            if (!(backgroundMusic.isBlank() || backgroundMusic.isEmpty())) {
                BackgroundSoundService.startMe(activity, backgroundMusic)
            }
            GlideApp.with(activity).load("${AssetsHelper(activity).fileDirectoryPath()}Assets/global-unmute-icon.png").into(muteUnMuteImageView)
        }
    }

    fun setImageOnScreenLaunch(muteUnMuteImageView: ImageView) {
        if (isMusicAllowed()) {
            GlideApp.with(activity).load("${AssetsHelper(activity).fileDirectoryPath()}Assets/global-unmute-icon.png").into(muteUnMuteImageView)
        } else {
            GlideApp.with(activity).load("${AssetsHelper(activity).fileDirectoryPath()}Assets/global-mute-icon.png").into(muteUnMuteImageView)
        }
    }

    fun isMusicAllowed() = SharedPrefManager.getInstance(activity).getBooleanByKeyForMusic("is_selection_music_on")

}
