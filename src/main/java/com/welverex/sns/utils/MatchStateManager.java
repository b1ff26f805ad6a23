/*
 * Plays call tones from raw resources through the application context. getInstance creates the
 * single instance lazily and without synchronization. The looping tones keep playing until stop or
 * release is called.
 */
package com.welverex.sns.utils;

import android.media.MediaPlayer;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;

/**
 * Keeps one shared MediaPlayer. Every play method releases the previous player before creating a new
 * one, so each call replaces whatever tone was set up before.
 */
public class MatchStateManager {

    private static MatchStateManager instance;
    private MediaPlayer player;

    private MatchStateManager() {

    }

    public static MatchStateManager getInstance() {
        if (instance == null) {
            instance = new MatchStateManager();
        }
        return instance;
    }

    /**
     * 循环播放回铃音
     */
    public void playRingTone() {
        release();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.ring_tone);
        // Loops until stop or release is called; nothing stops it on its own.
        player.setLooping(true);
        player.start();
    }

    /**
     * 循环播放匹配成功提示音
     */
    public void playMatchSuccess() {
        release();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.match_success_tip);
        player.setLooping(true);
        player.start();
    }


    /**
     * 播放挂断提示音
     */
    public void playHangUp() {
        release();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.hang_up);
        player.setLooping(false);
        player.start();
    }

    //播放挂断提示音，播放结束后回调 listener
    public void playHangUpThen(MediaPlayer.OnCompletionListener listener) {
        release();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.hang_up);
        player.setLooping(false);
        player.start();
        // The listener fires when the non-looping tone ends; release or a new play call discards
        // this player, and the listener with it.
        player.setOnCompletionListener(listener);
    }

    /**
     * 播放开启提示音
     */
    public void playTurnOn() {
        release();
        player = MediaPlayer.create(MyApplication.getContext(), R.raw.turn_on);
        player.setLooping(false);
        player.start();
    }

    /**
     * Stops and frees the player, then nulls the field, so later stop and reset calls do nothing
     * and the next play method builds a new player.
     */
    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Returns the player to its idle state without freeing it; it can't play again until a data
     * source is set, and the play methods build a new player anyway.
     */
    public void reset() {
        if (player != null) {
            player.reset();
        }
    }
}
