/*
 * Renders a user's video feed with the same owner header as the photo feed, but each row plays its
 * MyVideoItemBean video in a looping TextureVideoView. On bind, the row asks the application's
 * ImageCache to preload the next row's video. It then plays its own video from the cache path, or
 * from the raw URL when no cache exists. It fades the thumbnail and play icon in or out as the
 * player reports its state. setUserInfo must be called before binding, and the like and comment
 * updates rebind the whole list.
 */
package com.welverex.sns.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.BaseApplication;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.cache.ImageCache;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.TextureVideoView;

public class PersonalVideoAdapter extends BaseQuickAdapter<MyVideoItemBean, BaseViewHolder> {
    private boolean followed;
    private String currentUid;
    private UserInfoBean userInfo;

    @Override
    protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
        bindItem(helper,item);
    }

    public PersonalVideoAdapter() {
        super(R.layout.item_personal_video_view);
    }


    protected void bindItem(BaseViewHolder baseViewHolder, MyVideoItemBean bean) {
        Glide.with(mContext)
                .load(bean.getImageUrl())
        .into((ImageView) baseViewHolder.getView(R.id.img_thumb));

        Glide.with(mContext)
                .load(userInfo.getAvatar())
                .into((ImageView) baseViewHolder.getView(R.id.head_img));
        // The video view is found without a cast because BaseViewHolder.getView is generic over
        // the view type.
        TextureVideoView textureVideoView = baseViewHolder.getView(R.id.texture_view);
        ImageCache imageCache = BaseApplication.getImageCache();
        // preload the next item's video
        if (baseViewHolder.getLayoutPosition()+1<getItemCount()){
            MyVideoItemBean  nextItem=getItem(baseViewHolder.getLayoutPosition()+1);
            if (nextItem!=null && imageCache!=null){
                imageCache.preload(nextItem.getVideoUrl(),10);
            }
        }
        // getCachePath returns an Object that is turned into text with String.valueOf, so its
        // toString is what Uri.parse receives.
        Object file = imageCache == null ? bean.getVideoUrl(): imageCache.getCachePath(bean.getVideoUrl());
        // With no cache configured, the item's own video URL is handed to the player.
        String videoUrl=String.valueOf(file);
        playVideo(textureVideoView,videoUrl);
        // Replaced on every bind. While the player is not playing, the thumbnail and play icon
        // fade in to alpha 1; once it plays they fade out. Returning false marks the info event as
        // not handled.
        textureVideoView.setOnInfoListener((mp, what, extra) -> {
            if (!mp.isPlaying()) {
                baseViewHolder.getView(R.id.img_thumb).animate().alpha(1).start();
                baseViewHolder.getView(R.id.img_play).animate().alpha(1).start();
            } else {
                baseViewHolder.getView(R.id.img_play).animate().alpha(0).start();
                baseViewHolder.getView(R.id.img_thumb).animate().alpha(0).start();
            }
            return false;
        });

        baseViewHolder.setText(R.id.tv_user_id, "ID:" + bean.getUid());
        baseViewHolder.setText(R.id.tv_signature, bean.getText_signature());
        TextView tv_level = baseViewHolder.getView(R.id.tv_level);
        // Bounds are set to the minimum size because setCompoundDrawables uses the drawable's
        // existing bounds. The liked icon is used only when isLove is "1".
        if (bean.getIsLove().equals("1")){
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_person_media_love);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView)baseViewHolder.getView(R.id.tv_love)).setCompoundDrawables(null,drawable,null,null);
        }else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_person_media_un_love);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((TextView)baseViewHolder.getView(R.id.tv_love)).setCompoundDrawables(null,drawable,null,null);
        }

        baseViewHolder.setText(R.id.tv_love, bean.getLoveNum());
        baseViewHolder.setText(R.id.tv_comments, bean.getCommentNum());


        baseViewHolder.setText(R.id.tv_name, userInfo.getNickname());
        tv_level.setText(userInfo.getLevel());
        tv_level.setBackgroundResource(LevelUtils.getLevelBackground(userInfo.getSex(), userInfo.getLevel()));

        // The follow button is hidden when currentUid is empty or equals the stored "user_uid".
        // Otherwise it shows the followed or follow icon from relation_attention.
        followed = "1".equals(userInfo.getRelation_attention());
        // no follow button on the logged-in user's own page
        boolean is_me = TextUtils.isEmpty(currentUid) || currentUid.equals(UserPrefs.getInstance().getString("user_uid", ""));
        if (is_me) {
            baseViewHolder.setGone(R.id.iv_attention, false);
        } else {
            baseViewHolder.setGone(R.id.iv_attention, true);
            if (followed) {
                baseViewHolder.setImageResource(R.id.iv_attention, R.mipmap.icon_live_followed);
            } else {
                baseViewHolder.setImageResource(R.id.iv_attention, R.mipmap.icon_live_follow);
            }
        }

        // Video-call and gift buttons are hidden only for an anchor viewer looking at a user_type
        // "2" profile.
        if (UserInfoCache.getInstance().isAnchor() && "2".equals(userInfo.getUser_type())){
            baseViewHolder.setGone(R.id.tv_call_video,false);
            baseViewHolder.setGone(R.id.tv_person_gitfs,false);
        }else {
            baseViewHolder.setGone(R.id.tv_call_video,true);
            baseViewHolder.setGone(R.id.tv_person_gitfs,true);
        }

        baseViewHolder.addOnClickListener(R.id.head_img);
        baseViewHolder.addOnClickListener(R.id.iv_attention);
        baseViewHolder.addOnClickListener(R.id.tv_love);
        baseViewHolder.addOnClickListener(R.id.tv_comments);
        baseViewHolder.addOnClickListener(R.id.tv_call_video);
        baseViewHolder.addOnClickListener(R.id.back_img);
        baseViewHolder.addOnClickListener(R.id.ll_report);
        baseViewHolder.addOnClickListener(R.id.rl_back);
        baseViewHolder.addOnClickListener(R.id.tv_person_gitfs);
    }


    /**
     * Ids equal positions, so an id belongs to a slot rather than to the item in it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * notifyDataSetChanged rebinds every visible row, which also runs playVideo and the preload
     * again for each of them.
     */
    public void updateLoveState(int position, String num, String isLove) {
        getData().get(position).setLoveNum(num);
        getData().get(position).setIsLove(isLove);
        notifyDataSetChanged();
    }

    /**
     * Same as updateLoveState, for the comment count.
     */
    public void updateCommentCount(int position, String num) {
        getData().get(position).setCommentNum(num);
        notifyDataSetChanged();
    }

    public void setUserInfo(UserInfoBean bean) {
        this.userInfo = bean;
    }

    /**
     * Stores the state in userInfo as "1" or "0", since bindItem reads it from there. userInfo
     * must be set first.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        userInfo.setRelation_attention(followed ? "1" : "0");
        notifyDataSetChanged();
    }

    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }

    /**
     * The player starts only after preparation finishes, and looping is switched on in the same
     * callback. Playback therefore repeats until the view is rebound or released.
     */
    public void playVideo(TextureVideoView textureVideoView, String videoUrl) {
        textureVideoView.setVideoURI(Uri.parse(videoUrl));
        textureVideoView.setOnPreparedListener(mp -> {
            textureVideoView.start();
            mp.setLooping(true);
        });
    }
}
