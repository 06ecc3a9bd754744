/*
 * Keeps the presenter's view only through a weak reference so it can be garbage-collected;
 * subclasses must handle mView.get() returning null.
 */
package com.torvavio.nurserydaycare.ui.base;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    protected WeakReference<V> mView;

    public BasePresenter(@NonNull V mView) {
        this.mView = new WeakReference<V>(mView);
    }
}
