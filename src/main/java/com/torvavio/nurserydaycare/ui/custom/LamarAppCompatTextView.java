/*
 * Text view that sets the typeface from Utils.getLamarTypeface in all three constructors,
 * whichever one the inflater or code calls.
 */
package com.torvavio.nurserydaycare.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torvavio.nurserydaycare.utils.Utils;

public class LamarAppCompatTextView extends AppCompatTextView{

    public LamarAppCompatTextView(Context context) {
        super(context);

        // Placed after super so the typeface from attributes or style is overwritten, not the
        // other way round.
        setTypeface(Utils.getLamarTypeface(context));
    }

    public LamarAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(Utils.getLamarTypeface(context));
    }

    public LamarAppCompatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(Utils.getLamarTypeface(context));
    }
}
