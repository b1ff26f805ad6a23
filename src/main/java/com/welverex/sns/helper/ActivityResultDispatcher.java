package com.welverex.sns.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

/**
 * Starts activities for a result on behalf of helpers that are not activities (pickers, photo
 * dialogs) and hands each result to the callback that asked for it. The result reaches the
 * dispatcher through a small headless fragment added to the activity; activities that forward
 * their own onActivityResult through dispatch() are served the same way.
 */
public class ActivityResultDispatcher {

    /** Receives the Uri of a result (null when cancelled). */
    public interface ResultCallback {
        @NonNull
        Activity getActivity();

        void onResult(@Nullable Uri uri);

        /** The request could not be made (for example no app handles it). */
        default void onError(@NonNull String error) {
        }

        /** The user cancelled; called after onResult(null). */
        default void onCancel() {
        }
    }

    /** Receives a raw activity result. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    private static final String FRAGMENT_TAG = "activity_result_dispatcher";

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private final SparseArray<ResultHandler> handlers = new SparseArray<>();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the intent from the activity and sends the outcome to the handler.
     */
    public void startForResult(Activity activity, Intent intent, int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
        ResultFragment fragment = attach(activity);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            handlers.remove(requestCode);
            handler.onActivityResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Starts the intent and reports the Uri it returns (the data Uri, or the given output Uri when
     * the result carries none, as the camera does).
     */
    public void startForUri(Intent intent, int requestCode, final Uri outputUri, final ResultCallback callback) {
        final boolean[] started = {false};
        startForResult(callback.getActivity(), intent, requestCode, (resultCode, data) -> {
            if (!started[0]) {
                callback.onError("No activity found to handle the request");
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onResult(null);
                callback.onCancel();
            } else if (data != null && data.getData() != null) {
                callback.onResult(data.getData());
            } else {
                callback.onResult(outputUri);
            }
        });
        started[0] = true;
    }

    /**
     * Hands a result to the handler registered for its request code. Returns false when none is.
     */
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handlers.remove(requestCode);
        handler.onActivityResult(resultCode, data);
        return true;
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        return dispatch(requestCode, resultCode, data);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return dispatch(requestCode, resultCode, data);
    }

    private ResultFragment attach(Activity activity) {
        try {
            FragmentManager fm = activity.getFragmentManager();
            Fragment existing = fm.findFragmentByTag(FRAGMENT_TAG);
            if (existing instanceof ResultFragment) {
                return (ResultFragment) existing;
            }
            ResultFragment fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
            return fragment;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Headless fragment that receives the results of the activities it starts.
     */
    public static class ResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getInstance().dispatch(requestCode, resultCode, data);
        }
    }
}
