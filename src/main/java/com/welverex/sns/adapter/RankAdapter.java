/*
 * Binds ranking list rows with an avatar, the displayed rank number, the nickname and a formatted
 * coin count.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.RankBean;
import com.welverex.sns.utils.NumberUtils;

public class RankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {

    public RankAdapter() {
        super(R.layout.item_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        bindRankItem(helper,item);
    }

    protected void bindRankItem(BaseViewHolder helper, RankBean item) {
        // An image-processing query is appended to the avatar URL asking for a 150-pixel height,
        // so the avatar URL must not already carry a query string.
        Glide.with(mContext)
                .load(item.getAvatar()+"?x-oss-process=image/resize,h_150")
                .into((ImageView) helper.getView(R.id.head_img));


        // the first three ranks are shown elsewhere, so the list starts at 4
        helper.setText(R.id.tv_id,String.valueOf(4+helper.getLayoutPosition()));
        helper.setText(R.id.tv_name,item.getNickname());
        // The coin value must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException on empty or other text.
        helper.setText(R.id.tv_money,NumberUtils.formatNumber(Integer.valueOf(item.getCoin())));

    }

}
