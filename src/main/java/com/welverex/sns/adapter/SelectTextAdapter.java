/*
 * Shows a list of strings and highlights at most one, the row whose layout position equals
 * selectedPosition, with the select background and color_05A7FF text, while every other row gets
 * the unselected style.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;

public class SelectTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public SelectTextAdapter() {
        super(R.layout.item_select_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String text) {
        helper.setText(R.id.tv_text, text);
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.bg_item_text_select);
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_05A7FF));
        } else {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.bg_item_text_un_select);
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_5F5F63));
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }
}
