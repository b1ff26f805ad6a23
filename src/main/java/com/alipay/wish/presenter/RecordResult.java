/*
 * Collects recorded answers and their summed duration, plus flags that callers set about
 * readiness, evidence, upload and finishing. isReady needs both ready and evidenceOk. clear
 * empties the answers and resets finished but keeps the other flags.
 */
package com.alipay.wish.presenter;

import com.alipay.voice.api.VoiceResponse;

import java.util.ArrayList;
import java.util.List;

/** The spoken answers recorded so far, their total length, and how their upload stands. */
public class RecordResult {
    public final List<VoiceResponse> responses = new ArrayList<VoiceResponse>();
    public long durationMs;
    public boolean ready;
    public boolean evidenceOk;
    public boolean uploadDone;
    public boolean finished;
    public boolean stopRequested;

    public void add(VoiceResponse response) {
        responses.add(response);
        // The response must be non-null; durations add up, e.g. answers of 3000 and 4500 ms give
        // 7500.
        durationMs += response.durationMs;
    }

    public void clear() {
        responses.clear();
        durationMs = 0L;
        // ready, evidenceOk, uploadDone and stopRequested are left as they were by clear.
        finished = false;
    }

    /** Ready to upload: the answers are in and the evidence recording is good. */
    public boolean isReady() {
        return ready && evidenceOk;
    }

    public boolean isEvidenceOk() {
        return evidenceOk;
    }

    public void setEvidenceOk(boolean evidenceOk) {
        this.evidenceOk = evidenceOk;
    }

    public boolean isUploadDone() {
        return uploadDone;
    }

    public void setUploadDone(boolean uploadDone) {
        this.uploadDone = uploadDone;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }
}
