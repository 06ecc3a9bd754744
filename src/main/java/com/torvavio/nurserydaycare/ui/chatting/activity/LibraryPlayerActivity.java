/*
 * Plays one video with the JCVideoPlayer library, taking the source from the intent's video_path
 * extra, else stream_url, else a built-in default, and starts playback at once in onCreate.
 * Accelerometer readings feed the library's auto-fullscreen listener only while the screen is
 * visible: it is registered in onResume and removed in onPause, which also releases all players.
 */
package com.torvavio.nurserydaycare.ui.chatting.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvavio.nurserydaycare.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class LibraryPlayerActivity extends Activity {

	/**
	 * Static, so a URL taken from extras stays in effect for later launches of this class that
	 * pass neither extra.
	 */
	private static String TEST_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
	JCVideoPlayerStandard jcVideoPlayerStandard;
	private Bundle bundle;
	SensorManager sensorManager;

	JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_player);
		this.bundle = getIntent().getExtras();
		// video_path is checked first, so when both extras are present the local file wins over
		// the stream.
		if (bundle != null && bundle.getString("video_path") != null) {//file from device
			TEST_URL = bundle.getString("video_path");
		} else {
			if (bundle != null && bundle.getString("stream_url") != null) {
				TEST_URL = bundle.getString("stream_url");
				
			}
		}
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
		jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.custom_videoplayer_standard);
		JCVideoPlayerStandard.ACTION_BAR_EXIST = false;
		JCVideoPlayerStandard.TOOL_BAR_EXIST = false;
		jcVideoPlayerStandard.setUp(TEST_URL, 1, "");
		jcVideoPlayerStandard.startPlayLogic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onBackPressed() {
		// backPress returns true when the library handled the press itself; only otherwise does
		// the activity close.
		if (!JCVideoPlayer.backPress()) super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(sensorEventListener);
		JCVideoPlayer.releaseAllVideos();
	}
}
