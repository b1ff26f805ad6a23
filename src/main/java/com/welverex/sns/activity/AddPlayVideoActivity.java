/*
 * Plays one video with a cover image. readIntent takes the video and cover URLs from the intent
 * extras, onPrepare sets up the JC player in its normal layout with an empty title and loads the
 * cover into its thumbnail with Glide, and onDestroy releases the player.
 */
package com.welverex.sns.activity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AddPlayVideoActivity extends BaseActivity {


    @BindView(R.id.video_player)
    JCVideoPlayerStandard videoPlayer;
    private String videoUrl;
    private String coverUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_play_video;
    }

    @Override
    protected void readIntent() {
        super.readIntent();
        videoUrl = getIntent().getStringExtra("video_select_url");
        coverUrl = getIntent().getStringExtra("video_cober_url");
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        videoPlayer.setUp(videoUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,
                new Object[]{""});
        Glide.with(this).load(coverUrl).into(videoPlayer.thumbImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released once, and the field is then set to null.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }
}
