package com.alipay.wish.evidence;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import wishverify.IEvidenceRecorder;

/**
 * Stand-in for the wish SDK's screen recording service (device part, not rebuilt): screen
 * recording is not available, so it has no work thread and records nothing.
 */
public class EvidenceService extends Service {
    public class RecorderBinder extends Binder implements IEvidenceRecorder {
        public final EvidenceService service = EvidenceService.this;

        @Override
        public void stopRecord() {
        }
    }

    /** Null: nothing records. */
    public Handler workHandler;

    public static void stopEvidence(EvidenceService service) {
        if (service != null) {
            service.stopSelf();
        }
    }

    public void startRecord(String videoPath, String voicePath) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecorderBinder();
    }
}
