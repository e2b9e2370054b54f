/*
 * Checks the app's background music and button click sounds with Robolectric's media player
 * shadow. Both asset sources are registered as playable, and every player shadow created later is
 * recorded. A click sound is counted as a recorded player whose data source is the click file. The
 * single test starts the app and replays the music service start the app requested through a
 * service controller. It then taps the mute view twice, checking the stored music flag, the stop
 * request and the click count after each tap. The service is driven by hand, so each create and
 * startCommand is paired with a destroy before the next phase.
 */
package com.prirara.funracecaractivitygames

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.prirara.funracecaractivitygames.helper.BackgroundSoundService
import com.prirara.funracecaractivitygames.helper.MusicHelper
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MusicTest {

    @Test
    fun backgroundMusicPlaysAndTheMuteButtonStopsAndRestartsItAndTheClickSounds() {
        val app = RuntimeEnvironment.getApplication()
        val music = asset("Background1.mp3")
        val click = asset("defaultButton.mp3")
        // the host's media: both sounds are playable
        listOf(music, click).forEach { ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(1000, 0)) }
        // Shadows of every MediaPlayer created after the listener is set, in creation order. The
        // assertions below read the newest click player from here.
        val players = mutableListOf<ShadowMediaPlayer>()
        // Installed before TestApp.start(), so players created while the start screen comes up are
        // captured too.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // Counts players, not plays. The assertions expect one new player per audible click, so
        // the count rises by one per sounding tap.
        fun clickSounds() = players.count { it.dataSource == click }

        val main = TestApp.start()
        // The start request the launch queued; its extra names the track the service will play.
        var service = startedService()
        assertEquals("Background1.mp3", service.getStringExtra("arg_music"))
        // startCommand passes flags 0 and start id 1. The controller is kept so the service can be
        // destroyed after the mute.
        var controller = Robolectric.buildService(BackgroundSoundService::class.java, service).create().startCommand(0, 1)
        assertTrue(MusicHelper.mediaPlayer.isPlaying)
        assertTrue(MusicHelper.mediaPlayer.isLooping)
        main.findViewById<View>(R.id.btn_rate).performClick()
        assertEquals(1, clickSounds())
        // last picks the newest click player. STARTED means it was actually started, not only
        // prepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last { it.dataSource == click }.state)

        // mute: the flag goes off, the service is stopped, buttons are silent
        val mute = main.findViewById<ImageView>(R.id.muteUnMuteIv)
        mute.performClick()
        assertFalse(SharedPrefManager.getInstance(app).getBooleanByKeyForMusic("is_selection_music_on"))
        // Reads the stop request the mute tap sent. The service is then destroyed through its
        // controller, and only after that is the player checked as stopped.
        assertEquals(BackgroundSoundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.destroy()
        assertFalse(MusicHelper.mediaPlayer.isPlaying)
        main.findViewById<View>(R.id.btn_rate).performClick()
        // Still 1: while muted, the button creates no click player.
        assertEquals(1, clickSounds())

        // unmute: the click sounds and the music starts again
        mute.performClick()
        assertTrue(SharedPrefManager.getInstance(app).getBooleanByKeyForMusic("is_selection_music_on"))
        // The unmute tap itself makes the second click sound, so the button no longer needs to be
        // pressed.
        assertEquals(2, clickSounds())
        service = startedService()
        // A fresh controller for the new start request, with start id 2.
        controller = Robolectric.buildService(BackgroundSoundService::class.java, service).create().startCommand(0, 2)
        assertTrue(MusicHelper.mediaPlayer.isPlaying)
        controller.destroy()

        // the track an earlier run stored plays again when it is asked for while nothing plays
        MusicHelper(app).changeMusic("Background1.mp3")
        assertTrue(MusicHelper.mediaPlayer.isPlaying)
        // Ends the test with the player reached through MusicHelper.mediaPlayer stopped.
        MusicHelper(app).stopPlaying()
    }

    /**
     * Builds the same DataSource for an asset under filesDir/Assets that the assertions compare
     * against. Both addMediaInfo and the dataSource match in clickSounds work by equality with it.
     */
    private fun asset(name: String) = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
        Uri.parse(RuntimeEnvironment.getApplication().filesDir.absolutePath + "/Assets/" + name))

    /** The last service start the app asked for, which must be the music service. */
    private fun startedService(): Intent {
        var intent: Intent? = null
        // Drains the queue until nextStartedService returns null, so intent ends as the most
        // recent request and earlier ones are dropped. With nothing queued, intent stays null and
        // the !! below fails the test.
        while (true) intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
        assertEquals(BackgroundSoundService::class.java.name, intent!!.component!!.className)
        return intent
    }
}
