/*
 * Field for the numeric verification code sent by SMS: digits only, centred, spaced apart and
 * always laid out left to right inside the right-to-left screens, in the Lamar typeface. The
 * entered code is read with getText().
 */
package com.torvavio.nurserydaycare.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.torvavio.nurserydaycare.utils.Utils;

public class PinEntryView extends AppCompatEditText {

    public PinEntryView(Context context) {
        super(context);

        init(context);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        setTypeface(Utils.getLamarTypeface(context));
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setTextDirection(View.TEXT_DIRECTION_LTR);
    }
}
