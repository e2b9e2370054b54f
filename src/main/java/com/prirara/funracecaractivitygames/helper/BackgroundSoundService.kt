package com.prirara.funracecaractivitygames.helper

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Plays Assets/<music> from the files folder in a loop through MusicHelper while it runs.
 * Asking again for the track that is playing keeps it going.
 */
class BackgroundSoundService : Service() {

    companion object {
        private const val ARG_MUSIC = "arg_music"

        fun startMe(context: Context, music: String) {
            val intent = Intent(context, BackgroundSoundService::class.java)
            intent.putExtra(ARG_MUSIC, music)
            context.startService(intent)
        }

        fun stopMe(context: Context) {
            context.stopService(Intent(context, BackgroundSoundService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The extra is null when the intent carries none, and changeMusic gets that null as it is.
        MusicHelper(this).changeMusic(intent?.getStringExtra(ARG_MUSIC))
        // With START_NOT_STICKY the system does not restart the service after killing it. Music
        // returns only when a screen asks again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Playback is stopped before the service goes away, so no sound outlives it.
        MusicHelper(this).stopPlaying()
        super.onDestroy()
    }
}
