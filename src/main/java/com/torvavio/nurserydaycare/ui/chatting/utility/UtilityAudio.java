/*
 * Voice notes and audio playback of the chat: records into the app's folder, and converts
 * between player times, "m:ss" labels and 0-100 progress.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Activity;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class UtilityAudio {

    private static UtilityAudio instance;
    private final UtilityFileManager files;

    private UtilityAudio(Activity activity) {
        files = UtilityFileManager.getInstance(activity);
    }

    public static synchronized UtilityAudio getInstance(Activity activity) {
        if (instance == null) {
            instance = new UtilityAudio(activity);
        }
        return instance;
    }

    /**
     * Starts recording the microphone as AAC in MPEG-4 to a new file in the app's folder and
     * returns its path, or null when the recorder cannot start.
     */
    public String startRecording(MediaRecorder recorder) {
        String path = new File(files.createFolder(), "voice_" + System.currentTimeMillis() + ".mp4")
                .getAbsolutePath();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            return path;
        } catch (IOException | RuntimeException e) {
            Log.e(AppConstants.LOG_APP_TAG, "recording did not start", e);
            recorder.release();
            return null;
        }
    }

    /**
     * Stops and frees the recorder; one stopped before it recorded anything is only freed.
     */
    public void stopRecording(MediaRecorder recorder) {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(AppConstants.LOG_APP_TAG, "nothing was recorded", e);
        }
        recorder.release();
    }

    /**
     * e.g. 75000 gives "1:15" and 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long millis) {
        long hours = millis / 3600000;
        long minutes = millis % 3600000 / 60000;
        long seconds = millis % 60000 / 1000;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The time in milliseconds at progress percent of totalDuration.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) totalDuration * progress / 100);
    }
}
