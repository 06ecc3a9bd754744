/*
 * Plays a camera's live stream, whose address comes in the stream_url extra, in a full-screen
 * VideoView. Playback starts whenever the screen becomes visible and stops when it is hidden, so
 * a live stream is opened afresh on return rather than resumed from a stale position.
 */
package com.torvavio.nurserydaycare.ui.chatting.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.VideoView;

import com.torvavio.nurserydaycare.R;

public class MyPlayerActivity extends Activity {

    VideoView videoView;
    private Uri streamUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_player);
        videoView = (VideoView) findViewById(R.id.video_view);
        streamUri = Uri.parse(getIntent().getStringExtra("stream_url"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.setVideoURI(streamUri);
        videoView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }
}
