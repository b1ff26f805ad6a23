/*
 * Binds received-gift cells with the gift icon and its count text. The icon loads through Glide
 * and falls back to a default picture on failure. The constructor uses the child item layout and
 * starts with no data.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftReceivedBean;

/**
 * 收到的礼物
 */
public class GiftReceivedAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGiftItem(helper, (GiftReceivedBean.GiftItemBean) item);
    }

    public GiftReceivedAdapter() {
        super(R.layout.my_gifts_received_rv_item_child);
    }

    protected void bindGiftItem(BaseViewHolder holder, GiftReceivedBean.GiftItemBean bean) {
        // Glide ties the request to the ImageView, so a request left over from a recycled cell is
        // replaced by this one.
        Glide.with(mContext)
                .load(bean.getIcon())
                .error(R.mipmap.default_pic)
                .into((ImageView) holder.getView(R.id.gift_img));
        holder.setText(R.id.num_tv, bean.getNum());
    }

}
