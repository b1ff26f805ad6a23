/*
 * Each call to with on an activity registers its own application-wide lifecycle callback, which
 * unregisters itself and emits into a replaying subject once that activity is destroyed;
 * bindToLifecycle streams end at that emission, and for other contexts the subject never emits.
 */
package com.dhh.rxlifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Replacement for com.dhh.rxlifecycle2.RxLifecycle (not served): ties a stream to an activity,
 * so that it ends when the activity is destroyed. For a context that is not an activity the
 * stream passes through unchanged.
 */
public final class RxLifecycle {

    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    private RxLifecycle(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final Application application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        destroyed.onNext(true);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
    }

    public static RxLifecycle with(Context context) {
        return new RxLifecycle(context);
    }

    /** A transformer that completes the stream when the activity is destroyed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.takeUntil(destroyed);
            }
        };
    }
}
