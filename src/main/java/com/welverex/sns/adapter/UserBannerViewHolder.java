/*
 * Builds one banner page per user media item, showing either a video cover with a play icon or an
 * album photo. Media whose status is not "1" is loaded with a blur, and each page's image carries
 * its position as a tag so one shared click listener can tell which page was tapped.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.welverex.sns.R;
import com.welverex.sns.bean.UserBannerBean;
import com.ms.banner.holder.BannerViewHolder;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class UserBannerViewHolder implements BannerViewHolder<UserBannerBean> {

    /**
     * These fields are replaced on every createView call, so they only refer to the views of the
     * most recently built page.
     */
    private ImageView mediaImage;
    private ImageView playImage;
    private View.OnClickListener clickListener;

    public UserBannerViewHolder(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
    /**
     * With this constructor the listener stays null, so the page images get no click handler.
     */
    public UserBannerViewHolder(){
        super();
    }

    @Override
    public View createView(Context context, int i, UserBannerBean bean) {
        // Inflating with a null parent drops the layout params set on the layout's root view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_banner_user_media, null);
        mediaImage = inflate.findViewById(R.id.iv_media_pic);
        playImage = inflate.findViewById(R.id.iv_play);

        // Type "1" is shown as a video and type "2" as a photo; any other type loads no image and
        // leaves the play icon as the layout defines it.
        if ("1".equals(bean.getType())) {
            playImage.setVisibility(View.VISIBLE);
            // Status "1" loads the cover sharp; any other status, null included, blurs it with
            // radius 25.
            if("1".equals(bean.getVideoStatus())){
                Glide.with(context)
                        .load(bean.getImageUrl())
                        .error(R.mipmap.default_pic)
                        .into(mediaImage);
            }else{
                // media that is not approved yet is shown blurred
                Glide.with(context)
                        .load(bean.getImageUrl())
                        .bitmapTransform(new Transformation[]{new BlurTransformation(context, 25)})
                        .error(R.mipmap.default_pic)
                        .into(mediaImage);
            }

        } else if("2".equals(bean.getType())){
            playImage.setVisibility(View.GONE);
            // Photos follow the same status rule as videos but also show the default picture while
            // loading.
            if("1".equals(bean.getAlbumStatus())){
                Glide.with(context)
                        .load(bean.getImageUrl())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(mediaImage);
            }else{
                Glide.with(context)
                        .load(bean.getImageUrl())
                        .bitmapTransform(new Transformation[]{new BlurTransformation(context, 25)})
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(mediaImage);
            }
        }

        mediaImage.setOnClickListener(clickListener);
        // The position index is stored as the tag so the shared click listener can read which page
        // was tapped.
        mediaImage.setTag(i);

        return inflate;
    }
}
