package com.alipay.wish.presenter;

/** Where the recording of the current spoken answer stands. */
public class RecordState {
    public boolean projectionGranted;
    public boolean evidenceEnabled = true;
    public boolean screenActive;
    public boolean recording;
    public boolean stopped;
    public boolean itemDone;
    public boolean faceLost;
    public int faceId = -1;
    /** When the lips were first seen moving in this answer, or -1. */
    public long lipMoveTime = -1L;
    public long startTime;
    public long durationMs;

    public void markLipMove() {
        lipMoveTime = System.currentTimeMillis();
    }

    public void startTiming() {
        startTime = System.currentTimeMillis();
        durationMs = 0;
    }

    public void stopTiming() {
        durationMs = System.currentTimeMillis() - startTime;
    }

    /** The screen may be recorded once the user allowed it. */
    public boolean canRecordScreen() {
        return projectionGranted;
    }

    public void resetItem() {
        recording = false;
        stopped = false;
        itemDone = false;
        faceLost = false;
        lipMoveTime = -1L;
    }
}
