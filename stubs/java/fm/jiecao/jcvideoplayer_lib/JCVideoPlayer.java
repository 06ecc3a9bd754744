/*
 * Stand-in for JiaoZiVideoPlayer's JCVideoPlayer (not served by any registry): a FrameLayout
 * around Android's VideoView. One player is current at a time (releaseAllVideos stops it).
 * "Full screen" turns the activity to landscape with the window's status bar hidden, and hides
 * the action bar / AppCompat toolbar when ACTION_BAR_EXIST / TOOL_BAR_EXIST say there is one;
 * the accelerometer listener enters it when a playing device is turned sideways and leaves it
 * when held upright, and backPress leaves it.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

public abstract class JCVideoPlayer extends FrameLayout {

    public static boolean ACTION_BAR_EXIST = true;
    public static boolean TOOL_BAR_EXIST = true;

    static JCVideoPlayer current;

    protected final VideoView videoView;
    protected String url;
    private boolean fullscreen;
    private int orientationBefore;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The screen kind is not used: the video always fills this view. objects[0] is the title. */
    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
    }

    public static boolean backPress() {
        if (current != null && current.fullscreen) {
            current.setFullscreen(false, 0);
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.videoView.stopPlayback();
            current = null;
        }
    }

    private void setFullscreen(boolean on, float x) {
        Activity activity = activity(getContext());
        if (activity == null) {
            return;
        }
        fullscreen = on;
        if (on) {
            orientationBefore = activity.getRequestedOrientation();
            activity.setRequestedOrientation(x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.setRequestedOrientation(orientationBefore);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (ACTION_BAR_EXIST && activity.getActionBar() != null) {
            if (on) activity.getActionBar().hide(); else activity.getActionBar().show();
        }
        if (TOOL_BAR_EXIST && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (on) bar.hide(); else bar.show();
            }
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Turns the playing video to full screen when the device lies sideways, back when upright. */
    public static class JCAutoFullscreenListener implements SensorEventListener {

        private long lastChange;

        @Override
        public void onSensorChanged(SensorEvent event) {
            JCVideoPlayer player = current;
            long now = System.currentTimeMillis();
            if (player == null || !player.videoView.isPlaying() || now - lastChange < 2000) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            boolean sideways = Math.abs(x) > 7 && Math.abs(y) < 3;
            boolean upright = Math.abs(y) > 7 && Math.abs(x) < 3;
            if ((sideways && !player.fullscreen) || (upright && player.fullscreen)) {
                player.setFullscreen(sideways, x);
                lastChange = now;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
