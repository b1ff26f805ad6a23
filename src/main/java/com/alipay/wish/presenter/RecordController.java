package com.alipay.wish.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.face.verify.control.VerifyControl;
import com.alipay.voice.api.IVoiceCallBack;
import com.alipay.voice.api.VoiceFacade;
import com.alipay.wish.evidence.EvidenceService;

import wishverify.IEvidenceRecorder;

/**
 * Records the spoken answers: with the voice recorder, or, with screen evidence, through the
 * screen recording service once the user allowed the screen capture.
 */
public class RecordController {
    public final Context context;
    public final RecordState state;
    public final IVoiceCallBack callback;
    public final boolean screenEvidence;
    /** The screen recording takes the voice too. */
    public final boolean voiceActive;
    public VerifyControl verifyControl;
    public VoiceFacade voiceFacade;
    public IEvidenceRecorder evidenceBinder;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            evidenceBinder = (IEvidenceRecorder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            evidenceBinder = null;
        }
    };

    public RecordController(Activity activity, RecordState state, IVoiceCallBack callback, boolean screenEvidence) {
        this.context = activity;
        this.state = state;
        this.callback = callback;
        this.screenEvidence = screenEvidence;
        this.voiceActive = screenEvidence;
    }

    /** The user allowed the screen capture: connects to the screen recording service. */
    public void onScreenResult(int resultCode, Intent data, String videoPath, String voicePath) {
        state.projectionGranted = true;
        context.bindService(new Intent(context, EvidenceService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Drops the answer being recorded. */
    public void cancelAll() {
        if (voiceFacade != null) {
            voiceFacade.cancelRecord();
        }
        if (evidenceBinder != null) {
            evidenceBinder.stopRecord();
        }
        state.recording = false;
    }
}
