/*
 * Binds full-page video items: each row loads a thumbnail, starts looping playback of its
 * MyVideoItemBean video and asks the shared ImageCache to preload the next item's video. An info
 * listener on the TextureVideoView fades the thumbnail and play icon out while the video plays and
 * back in otherwise. playVideo sets the URI and starts looping playback once the player reports
 * that it is prepared.
 */
package com.welverex.sns.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.BaseApplication;
import com.common.sns.cache.ImageCache;
import com.common.sns.bean.MyVideoItemBean;
import com.welverex.sns.R;
import com.welverex.sns.view.TextureVideoView;

public class VideoPlayerAdapter extends BaseQuickAdapter {

    public VideoPlayerAdapter() {
        super(R.layout.video_player_view_page_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMyVideo(holder, (MyVideoItemBean)item);
    }

    protected void bindMyVideo(BaseViewHolder holder, MyVideoItemBean entity) {
        ImageView thumbImg = holder.getView(R.id.img_thumb);
        Glide.with(mContext).load(entity.getImageUrl())
                .thumbnail(0.5f)
                .into(thumbImg);
        TextureVideoView textureVideoView = holder.getView(R.id.texture_view);
        ImageCache cacheConfig = BaseApplication.getImageCache();
        // The bound check keeps getItem inside the list, so the last row preloads nothing.
        if (holder.getLayoutPosition() + 1 < getItemCount()) {
            // preload the next item's video
            MyVideoItemBean nextMyVideoItemBean = (MyVideoItemBean) getItem(holder.getLayoutPosition() + 1);
            if (nextMyVideoItemBean != null && cacheConfig != null) {
                cacheConfig.preload(nextMyVideoItemBean.getVideoUrl(), 10);
            }
        }

        // When no cache is configured, the item's own video URL is parsed as the URI.
        playVideo(textureVideoView, String.valueOf(cacheConfig != null ? cacheConfig.getCachePath(entity.getVideoUrl()) : entity.getVideoUrl()));
        // When the player reports info and is not playing, the thumbnail and play icon fade to
        // full opacity; once it is playing they fade to 0, uncovering the video.
        textureVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (!mp.isPlaying()) {
                    holder.getView(R.id.img_thumb).animate().alpha(1).start();
                    holder.getView(R.id.img_play).animate().alpha(1).start();
                } else {
                    holder.getView(R.id.img_play).animate().alpha(0).start();
                    holder.getView(R.id.img_thumb).animate().alpha(0).start();
                }
                // Returning false reports the info as not handled.
                return false;
            }
        });

        holder.addOnClickListener(R.id.rl_back);
    }


    /**
     * Playback starts in onPrepared rather than here, so start runs only after the player is
     * ready; looping makes the video repeat until the view stops.
     */
    public void playVideo(final TextureVideoView view, String path) {
        view.setVideoURI(Uri.parse(path));
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                view.start();
                mp.setLooping(true);
            }
        });
    }
}
