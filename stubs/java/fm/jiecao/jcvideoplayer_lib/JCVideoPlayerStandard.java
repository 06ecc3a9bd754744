/*
 * Stand-in for JiaoZiVideoPlayer's JCVideoPlayerStandard (not served by any registry): the player
 * with a title line over the video and Android's MediaController (play/pause, seek), shown when
 * the video is touched. Touching a released player plays its video again from the start.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * Unlike the library's JCVideoPlayerStandard, which draws its own start button, progress bar,
 * thumbnail and fullscreen button, this stub shows only the title line and Android's
 * MediaController.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    private final TextView title;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setVisibility(GONE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (current != JCVideoPlayerStandard.this && url != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startPlayLogic();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        String text = objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
        title.setText(text);
        title.setVisibility(text.isEmpty() ? GONE : VISIBLE);
    }

    public void startPlayLogic() {
        if (current != this) {
            releaseAllVideos();
            current = this;
        }
        videoView.setVideoPath(url);
        videoView.start();
    }
}
