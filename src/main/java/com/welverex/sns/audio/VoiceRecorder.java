package com.welverex.sns.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records the voice signature with MediaRecorder as AMR into folder/name.amr.
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private final String folderPath;
    private MediaRecorder mediaRecorder;
    private boolean recording;

    public VoiceRecorder(String folderPath) {
        this.folderPath = folderPath;
    }

    /** Starts recording into folder/fileName.amr; a recording already running is stopped first. */
    public void start(String fileName) {
        stop();
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName + ".amr");
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
        } catch (Exception e) {
            Log.e(TAG, "start failed", e);
            release();
            file.delete();
        }
    }

    /** Finishes the file; does nothing when not recording. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop failed", e);
        }
        release();
    }

    /** Frees the recorder; an unfinished recording is dropped. */
    public void release() {
        recording = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
