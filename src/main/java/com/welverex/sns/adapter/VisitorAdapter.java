/*
 * Binds a grid of visitors, each showing a nickname, a resized avatar and an online or offline
 * label.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVisitorBean;

import java.util.List;

public class VisitorAdapter extends BaseQuickAdapter<MyVisitorBean, BaseViewHolder> {
    /**
     * The list passed in is handed to the base adapter as the initial data and may be null.
     */
    public VisitorAdapter(@Nullable List<MyVisitorBean> data) {
        super(R.layout.my_visitor_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVisitorBean item) {
        bindVisitorItem(helper, item);
    }

    protected void bindVisitorItem(BaseViewHolder helper, MyVisitorBean item) {
        helper.setText(R.id.name_tv,item.getNickname());
        // A resize query asks for a 150-pixel-high avatar, and dontAnimate stops a fade on
        // recycled cells.
        Glide.with(mContext)
                .load(item.getAvatar()+"?x-oss-process=image/resize,h_150")
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.head_img));
        // Only the status "1" shows the online string; null or any other value shows offline.
        helper.setText(R.id.status_tv,"1".equals(item.getOnlineStatus()) ? R.string.str_online : R.string.str_offline);
    }
}
