/*
 * Plays one YouTube video in full screen, taking its id from the "video_id" intent extra.
 */
package com.renlaza.ui.activity

import android.os.Bundle

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel

class YoutubeActivity : BaseActivity<BaseViewModel>() {
    override fun getLayoutId(): Int
        = R.layout.activity_youtube_video_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // Registering the player view as a lifecycle observer lets it follow the activity's
        // lifecycle events.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtube_player_view))
        val videoId = intent.getStringExtra("video_id")
        findViewById<YouTubePlayerView>(R.id.youtube_player_view).enterFullScreen()
        findViewById<YouTubePlayerView>(R.id.youtube_player_view).addYouTubePlayerListener(object :
            AbstractYouTubePlayerListener() {
            // The video can only be loaded once the player reports that it is ready, and loadVideo
            // starts it at second 0.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youTubePlayer.loadVideo(videoId!!, 0F)
            }
        })
    }
}
