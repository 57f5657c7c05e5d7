package com.ixlalor.opsports.presenter;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Base of the screens' presenters: keeps the Application as context and the view weakly, and
 * takes the screen's lifecycle calls.
 */
public abstract class BasePresenter<V> {

    protected final Context mContext;
    protected final WeakReference<V> mViewRef;

    protected BasePresenter(Application application, WeakReference<V> view) {
        mContext = application;
        mViewRef = view;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
