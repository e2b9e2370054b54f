/*
 * Plays looping background music through one MediaPlayer shared by every instance, and stores the
 * current track name and an on/off flag in SharedPrefManager. changeMusic resets the player, picks
 * a file under the assets directory from AssetsHelper or falls back to Background1.mp3, prepares
 * it and starts it. muteUnMute toggles between pause and start and updates the flag.
 * muteMusicInBackground pauses without changing the flag.
 */
package com.prirara.funracecaractivitygames.helper

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import java.io.File

class MusicHelper(private val context: Context) {
    companion object {
        val mediaPlayer = MediaPlayer()
    }

    fun changeMusic(music: String?) {
        // Requesting the stored track while it plays does nothing, so the same file is not
        // restarted.
        if (music != SharedPrefManager.getInstance(context).getStringByKey("music_path") || !MusicHelper.mediaPlayer.isPlaying) {
            if (music != null && music.isNotEmpty()) {
                // setDataSource is only allowed on an idle player, so stop and reset must come
                // before loading the new track.
                stopPlaying()
                var file: File
                val uri: Uri?
                file = File(AssetsHelper(context).fileDirectoryPath() + "Assets/" + music)
                // Fall back to the default track when the requested file is missing.
                uri = if (file.exists()) {
                    AssetsHelper(context).stringToUri(AssetsHelper(context).fileDirectoryPath() + "Assets/" + music)
                } else {
                    AssetsHelper(context).stringToUri(AssetsHelper(context).fileDirectoryPath() + "Assets/Background1.mp3")
                }
                file = File(AssetsHelper(context).fileDirectoryPath() + "Assets/Background1.mp3")

                val player = MusicHelper.mediaPlayer
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player.setDataSource(context, uri!!)
                // prepare blocks the calling thread until the file is ready to play.
                player.prepare()
                player.isLooping = true
                player.start()
                // The requested name is stored even when the fallback track is the one playing.
                SharedPrefManager.getInstance(context).setStringForKey(music, "music_path")
                SharedPrefManager.getInstance(context).setBooleanForKey("is_background_music", true)
            }

        }

    }

    fun stopPlaying() {
        val player = MusicHelper.mediaPlayer
        if (player != null) {
            player.stop()
            player.reset()
        }
    }

     /**
      * The flag records the state after the toggle, true when playback resumes and false when
      * paused.
      */
     fun muteUnMute() {
        val player = MusicHelper.mediaPlayer
        if (player.isPlaying) {
            player.pause()
            SharedPrefManager.getInstance(context).setBooleanForKey("is_background_music", false)
        } else {
            player.start()
            SharedPrefManager.getInstance(context).setBooleanForKey("is_background_music", true)
        }
    }

    /**
     * Leaves is_background_music unchanged, so the stored preference still reads as on.
     */
    fun muteMusicInBackground() {
        val player = MusicHelper.mediaPlayer
        if (player.isPlaying) {
            player.pause()
        }
    }
}
