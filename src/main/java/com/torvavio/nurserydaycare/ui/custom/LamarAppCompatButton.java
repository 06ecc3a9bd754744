/*
 * Button whose every constructor replaces the superclass typeface with the one from
 * Utils.getLamarTypeface, so buttons inflated from XML and buttons built in code share one font.
 */
package com.torvavio.nurserydaycare.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.torvavio.nurserydaycare.utils.Utils;

public class LamarAppCompatButton extends AppCompatButton {

    public LamarAppCompatButton(Context context) {
        super(context);

        // Runs after super, so it overrides any typeface the superclass applied from attributes or
        // style.
        setTypeface(Utils.getLamarTypeface(context));
    }

    public LamarAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(Utils.getLamarTypeface(context));
    }

    public LamarAppCompatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(Utils.getLamarTypeface(context));
    }
}
