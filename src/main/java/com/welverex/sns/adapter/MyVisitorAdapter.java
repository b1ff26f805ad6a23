/*
 * Shows visitor avatars in a single-layout list. convert casts each item to
 * EncounterBean.ListBean, and bindAvatar logs the avatar URL before loading it with the default
 * head image as placeholder and error image.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;

import cn.finalteam.rxgalleryfinal.utils.Logger;

public class MyVisitorAdapter extends BaseQuickAdapter {
    public MyVisitorAdapter() {
        super(R.layout.my_visitor_rv_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAvatar(helper, (EncounterBean.ListBean) item);
    }

    protected void bindAvatar(BaseViewHolder helper, EncounterBean.ListBean item) {
        Logger.i("MyEncounterRvAdapter.convert() bean.getAvatar()="+item.getAvatar());
        // Appends a resize query with h_150 to the avatar URL so a smaller image is requested.
        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.image_view));
    }
}
