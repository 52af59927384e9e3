/*
 * Uses Handler's no-argument constructor, which binds it to the Looper of the creating thread, so
 * it must be built on a thread that has one.
 */
package com.media.FormaTV.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler bound to an activity without keeping it alive; getActivity() is null once it is gone.
 */
public class ActivityHandler<T> extends Handler {
    private final WeakReference<T> activityRef;

    public ActivityHandler(T activity) {
        this.activityRef = new WeakReference<T>(activity);
    }

    public T getActivity() {
        return activityRef.get();
    }
}
