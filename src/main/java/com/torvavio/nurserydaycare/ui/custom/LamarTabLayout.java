/*
 * Tab layout whose tab labels use the Lamar typeface. Every tab, including those made by
 * setupWithViewPager, passes through addTab, where the label of its new tab view is restyled.
 */
package com.torvavio.nurserydaycare.ui.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavio.nurserydaycare.utils.Utils;

public class LamarTabLayout extends TabLayout {

    public LamarTabLayout(Context context) {
        super(context);
    }

    public LamarTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LamarTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);

        // The tab views sit in the layout's single child strip, in tab order.
        ViewGroup tabView = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition());
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(Utils.getLamarTypeface(getContext()));
            }
        }
    }
}
