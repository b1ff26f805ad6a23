package com.welverex.sns.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message (a local file or a url) with MediaPlayer; starting another one or
 * stop() ends the current playback.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;

    /** Plays path from the start; completion is reported to listener. */
    public void play(String path, final MediaPlayer.OnCompletionListener listener) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                    if (mediaPlayer == player) {
                        stop();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer report completion as well.
                    return false;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            stop();
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    }

    /** Stops and releases the current playback, if any. */
    public void stop() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet.
            }
            player.release();
        }
    }
}
