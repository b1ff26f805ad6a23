package com.welverex.sns.videocall;

import android.app.Activity;
import android.view.ViewGroup;

import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.view.OneCallOneView;

import java.util.LinkedList;

/**
 * Shows video-call broadcasts as banners sliding across the activity's overlay content layout,
 * one at a time: mode 0 uses the call banner (caller and anchor), mode 1 the online banner (an
 * anchor came online). Broadcasts that arrive while a banner runs wait in a queue.
 */
public class VideoCallHelper {

    private static final int MODE_CALL = 0;
    private static final int MODE_ONLINE = 1;

    private final Activity activity;
    private final ViewGroup contentLayout;
    private final LinkedList<Entry> pending = new LinkedList<>();
    private int mode = MODE_CALL;
    private OneCallOneView currentView;
    private boolean released;

    public VideoCallHelper(Activity activity, ViewGroup contentLayout) {
        this.activity = activity;
        this.contentLayout = contentLayout;
    }

    /** Picks the banner layout for the next broadcasts: 0 call banner, 1 online banner. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Queues an anchor-online broadcast. */
    public void showFaceCall(VideoCallBroadCast broadCast) {
        enqueue(new Entry(mode, true, broadCast));
    }

    /** Queues a call broadcast (who is on a video call with whom). */
    public void showVideoCall(VideoCallBroadCast broadCast) {
        enqueue(new Entry(mode, false, broadCast));
    }

    /** Stops the running banner and drops the queue. */
    public void release() {
        released = true;
        pending.clear();
        if (currentView != null) {
            currentView.setFinishListener(null);
            currentView.stop();
            currentView = null;
        }
    }

    private void enqueue(Entry entry) {
        if (released || entry.broadCast == null || entry.broadCast.getData() == null) {
            return;
        }
        // The call banner shows both sides of the call.
        if (!entry.online && (entry.broadCast.getFromUser() == null || entry.broadCast.getToUser() == null)) {
            return;
        }
        pending.add(entry);
        if (currentView == null) {
            showNext();
        }
    }

    private void showNext() {
        if (released || activity.isFinishing()) {
            return;
        }
        Entry entry = pending.poll();
        if (entry == null) {
            currentView = null;
            return;
        }
        OneCallOneView view = entry.mode == MODE_ONLINE
                ? new OneCallOneView(activity, contentLayout, MODE_ONLINE)
                : new OneCallOneView(activity, contentLayout);
        currentView = view;
        view.setFinishListener(new OneCallOneView.OnFinishListener() {
            @Override
            public void onFinished(OneCallOneView finished) {
                currentView = null;
                showNext();
            }
        });
        if (entry.online) {
            view.showOnlineBroadcast(entry.broadCast);
        } else {
            view.showBroadcast(entry.broadCast);
        }
    }

    private static class Entry {
        final int mode;
        final boolean online;
        final VideoCallBroadCast broadCast;

        Entry(int mode, boolean online, VideoCallBroadCast broadCast) {
            this.mode = mode;
            this.online = online;
            this.broadCast = broadCast;
        }
    }
}
