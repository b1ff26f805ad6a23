package com.welverex.sns.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records a voice message with MediaRecorder (AAC in an .m4a file) into the given folder. While
 * recording it reports the level in dB and the elapsed time every 100 ms; stop() finishes the
 * file and reports its path, cancel() throws it away. All callbacks run on the main thread.
 */
public class AudioRecorder {

    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Recording events.
     */
    public interface RecordListener {
        void onStarted();

        /** db is the current level, time the elapsed milliseconds. */
        void onRecording(double db, long time);

        void onFinished(String path);

        void onError(Exception e);

        void onCanceled();
    }

    private final String folderPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener recordListener;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private long duration;
    private boolean recording;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (recordListener != null) {
                recordListener.onRecording(currentDb(), getDuration());
            }
            if (recording) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AudioRecorder(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /** Starts a new recording; a recording already running is thrown away first. */
    public void start() {
        if (recording) {
            cancel();
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = new File(folder, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        duration = 0;
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            releaseRecorder();
            new File(filePath).delete();
            if (recordListener != null) {
                recordListener.onError(e);
            }
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        if (recordListener != null) {
            recordListener.onStarted();
        }
        handler.postDelayed(progressUpdater, PROGRESS_INTERVAL_MS);
    }

    /** Finishes the recording and reports the file; does nothing when not recording. */
    public void stop() {
        if (!recording) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - startTime;
        recording = false;
        handler.removeCallbacks(progressUpdater);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            releaseRecorder();
            new File(filePath).delete();
            if (recordListener != null) {
                recordListener.onError(e);
            }
            return;
        }
        releaseRecorder();
        if (recordListener != null) {
            recordListener.onFinished(filePath);
        }
    }

    /** Stops the recording and deletes its file; does nothing when not recording. */
    public void cancel() {
        if (!recording) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - startTime;
        recording = false;
        handler.removeCallbacks(progressUpdater);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // The file is deleted anyway.
        }
        releaseRecorder();
        new File(filePath).delete();
        if (recordListener != null) {
            recordListener.onCanceled();
        }
    }

    /** Milliseconds recorded so far, or the length of the last recording once it has ended. */
    public long getDuration() {
        if (recording) {
            return SystemClock.elapsedRealtime() - startTime;
        }
        return duration;
    }

    private double currentDb() {
        if (mediaRecorder == null) {
            return 0;
        }
        int amplitude;
        try {
            amplitude = mediaRecorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
        return amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
