/*
 * Stand-in for devlomi's RecordView (not served by any registry): what a press-and-hold on the
 * record view reports.
 */
package com.devlomi.record_view;

public interface OnRecordListener {

    void onStart();

    void onCancel();

    void onFinish(long recordTime);

    void onLessThanSecond();
}
