package com.welverex.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.BannerBean;

/**
 * Builds one banner page per BannerBean: its picture, full size. The page index is stored as the
 * view's tag so the shared click listener can tell which banner was tapped.
 */
public class BannerAdapter implements BannerViewHolder<BannerBean> {

    private View.OnClickListener clickListener;

    public BannerAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context, int position, BannerBean data) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .load(data.getImage())
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into(imageView);
        imageView.setTag(position);
        imageView.setOnClickListener(clickListener);
        return imageView;
    }
}
