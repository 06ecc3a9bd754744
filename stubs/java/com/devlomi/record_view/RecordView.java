/*
 * Stand-in for devlomi's RecordView (not served by any registry): a TextView to press and hold
 * while recording. Pressing calls onStart and shows the running time (m:ss) in place of the
 * view's own text; sliding the finger sideways farther than 80dp calls onCancel; lifting it calls
 * onFinish with the held time in ms, or onLessThanSecond when that is under a second.
 */
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Locale;

public class RecordView extends TextView {

    private OnRecordListener listener;
    private long startTime;
    private float startX;
    private boolean recording;
    private CharSequence idleText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            postDelayed(this, 1000);
        }
    };

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                startTime = SystemClock.elapsedRealtime();
                startX = event.getX();
                idleText = getText();
                tick.run();
                if (listener != null) {
                    listener.onStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && Math.abs(event.getX() - startX) > 80 * getResources().getDisplayMetrics().density) {
                    stop();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    stop();
                    long recordTime = SystemClock.elapsedRealtime() - startTime;
                    if (listener != null) {
                        if (recordTime < 1000) {
                            listener.onLessThanSecond();
                        } else {
                            listener.onFinish(recordTime);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    stop();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void stop() {
        recording = false;
        removeCallbacks(tick);
        setText(idleText);
    }
}
