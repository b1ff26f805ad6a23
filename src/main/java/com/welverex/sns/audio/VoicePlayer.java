package com.welverex.sns.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

/**
 * Plays the voice signature, from the local recording or from its url, with MediaPlayer.
 */
public class VoicePlayer {

    private static final String TAG = "VoicePlayer";

    private MediaPlayer mediaPlayer;

    /** Plays a local file from the start. */
    public void play(File file) {
        play(file.getAbsolutePath());
    }

    /** Plays a file path or url from the start. */
    public void play(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play failed", e);
            mediaPlayer.reset();
        }
    }

    /** Pauses the playback if it is playing. */
    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "pause failed", e);
        }
    }

    /**
     * Stops the playback. With reuse the player is only reset so that play() can use it again;
     * otherwise it is released.
     */
    public void release(boolean reuse) {
        if (mediaPlayer == null) {
            return;
        }
        if (reuse) {
            mediaPlayer.reset();
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
