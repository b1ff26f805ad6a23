/*
 * Drives a single MediaPlayer that draws into this view's SurfaceTexture. A player is created only
 * when both a uri and a surface exist, so openVideo runs from setVideoURI and again from
 * onSurfaceTextureAvailable, and the later of the two opens the video; each open releases the old
 * player first. startWhenPrepared holds what the caller asked for and prepared holds whether the
 * current player may be driven, so start and pause act at once after preparation and are otherwise
 * only remembered. Video size changes and view size changes both run updateTransform.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Video player on a TextureView (so it can sit in scrolling lists and pagers), filling the view
 * and cropping the video's overflow. start() before the video is prepared starts it once it is.
 * The info listener also hears about start() and pause(), with MEDIA_INFO_UNKNOWN, so callers
 * can follow the play state through it.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    /**
     * Kept after release and after the surface goes away, so a new surface reopens the same video.
     */
    private Uri uri;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Guards every player call, since start, pause or isPlaying on a player that is not yet
     * prepared is an illegal state for MediaPlayer; reset with each release.
     */
    private boolean prepared;
    private boolean startWhenPrepared;
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /** Plays uri in this view; the previous video is released. */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new video does not play until start() is called for it.
        startWhenPrepared = false;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void start() {
        // Recorded even before preparation, so onPrepared can start the video later.
        startWhenPrepared = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            notifyInfo();
        }
    }

    public void pause() {
        // Clearing the wish stops a pending start from firing when preparation finishes.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyInfo();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Stops the video and frees the player; setVideoURI starts over. */
    public void release() {
        startWhenPrepared = false;
        releasePlayer();
    }

    private void openVideo() {
        releasePlayer();
        // With no surface yet, onSurfaceTextureAvailable opens the video later.
        if (uri == null || surface == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // Stored before preparation so the callbacks can tell the current player from older ones.
        mediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(getContext(), uri);
            player.setSurface(surface);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores callbacks from a player that has since been replaced or released.
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (startWhenPrepared && !mp.isPlaying()) {
                        // Going through start() also records the wish and tells the info listener
                        // that playback began.
                        start();
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    updateTransform();
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Forwards the player's own info events, such as rendering start, to the
                    // caller's listener.
                    return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG, "playback error " + what + "/" + extra + " for " + uri);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + uri, e);
            // Frees the half-built player and sets mediaPlayer to null, so later start and pause
            // calls do nothing.
            releasePlayer();
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared before reset and release, so no other method reaches a player
            // that is being torn down.
            mediaPlayer = null;
            player.reset();
            player.release();
        }
    }

    private void notifyInfo() {
        if (onInfoListener != null && mediaPlayer != null) {
            // MEDIA_INFO_UNKNOWN with extra 0 marks these self-made events; the listener can call
            // isPlaying to read the new state.
            onInfoListener.onInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_UNKNOWN, 0);
        }
    }

    /** Scales the video to cover the view, keeping its aspect ratio. */
    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Cover scale: view 1080x1920 with video 1920x1080 gives max(0.5625, 1.778) = 1.778; the x
        // factor is 1920*1.778/1080 ≈ 3.16 and the y factor is 1.0, so the video fills the height
        // and is cropped at both sides.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // MediaPlayer draws into a Surface, so the texture is wrapped before any uri set earlier
        // is opened.
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // A new view size changes the cover scale.
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released before its surface, since it draws into it.
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True tells TextureView the texture is no longer used, so it may be released.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
