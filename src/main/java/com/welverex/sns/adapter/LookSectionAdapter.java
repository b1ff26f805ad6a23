/*
 * Binds a flat list of LookSectionBean rows in which header rows and item rows are mixed. Each
 * row's isHeader flag picks both the layout that is created and the branch that convert takes.
 * Header rows read only header and item rows read only t, so a row's fields must match its flag.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.LookBean;
import com.welverex.sns.bean.LookSectionBean;
import com.welverex.sns.utils.TimeUtils;

import java.util.List;

/**
 * Visitor lists ("who I saw", "who saw me") grouped by day: header rows show the date, item rows
 * the visitor's avatar, nickname and visit time with a delete button.
 */
public class LookSectionAdapter extends BaseQuickAdapter<LookSectionBean, BaseViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    public LookSectionAdapter(List<LookSectionBean> data) {
        super(R.layout.item_look, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createBaseViewHolder(parent, R.layout.item_look_header);
        }
        // Item rows use item_look, the same layout the constructor passes as the default.
        return createBaseViewHolder(parent, R.layout.item_look);
    }

    @Override
    protected void convert(BaseViewHolder helper, LookSectionBean item) {
        if (item.isHeader) {
            // Returning right after the date means t is never read for header rows.
            helper.setText(R.id.tv_date, TimeUtils.getInstance().formatDateOnly(item.header));
            return;
        }
        LookBean.LookInfoBean info = item.t;
        // The appended parameter asks the image server for a copy scaled to 150 px high.
        Glide.with(mContext)
                .load(info.getAvatar() + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.head_img));
        helper.setText(R.id.tv_nick_name, info.getNickname());
        helper.setText(R.id.tv_time, TimeUtils.getInstance().formatTimeOnly(info.getCreate_at()));
        // A tap on delete reaches the adapter's child click listener with the row position, and
        // that position counts header rows too.
        helper.addOnClickListener(R.id.img_look_del);
    }
}
