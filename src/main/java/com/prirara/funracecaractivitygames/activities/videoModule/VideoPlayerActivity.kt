package com.prirara.funracecaractivitygames.activities.videoModule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.utility.setImageFromFile

class VideoPlayerActivity : BaseActivity() {

    private val TAG = "TAG_VideoPlayer"
    private var mVideoId = ""
    private val VIDEO_URL = "https://www.youtube.com/watch?v=HDUH9nmRpYI"

    companion object {
        private const val ARG_VIDEO_ID = "arg_video_id"
        private const val ARG_SELECTED_POSITION = "arg_selected_position"

        /**
         * Passes the video id and list position as extras; onCreate reads only the video id.
         */
        fun navigateToMe(context: Context,videoId: String,position:Int) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(ARG_VIDEO_ID, videoId)
            intent.putExtra(ARG_SELECTED_POSITION, position)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        init()

    }

    private fun init() {
        // The video id extra is required; starting this activity without it throws here.
        mVideoId = intent.getStringExtra(ARG_VIDEO_ID)!!

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.player_view)
        // The player view observes the activity lifecycle so it follows pause and destroy.
        lifecycle.addObserver(youTubePlayerView)
        // Automatic initialization is turned off so the player can be started below with custom
        // iframe options.
        youTubePlayerView.enableAutomaticInitialization = false
        val iFramePlayerOptions = IFramePlayerOptions.Builder()
            .rel(0) // related videos
            .build()

        youTubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Playback starts from 0 seconds as soon as the player is ready.
                youTubePlayer.loadVideo(mVideoId, 0f)
            }
        }, false, iFramePlayerOptions)

        val cancel = findViewById<ImageView>(R.id.cancel)
        // The close icon is loaded from the app's files directory under Assets rather than from
        // resources.
        cancel.setImageFromFile(this.filesDir.absolutePath + "/Assets/cross.png")
        cancel.setOnClickListener {
            finish()
        }


    }
}
