/*
 * Shows a list of strings with at most one row highlighted. The row whose layout position equals
 * the stored position gets the selected background and the common color, and every other row gets
 * the unselected background and grey text. setPosition stores a new index and rebinds every row.
 */
package com.welverex.majiabao.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.common.R;

/**
 * @describe 可选中的文字标签列表，选中项高亮
 */

public class VestSelectTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 highlights nothing, because layout positions start at 0.
     */
    private int position=-1;

    public VestSelectTextAdapter() {
        super(R.layout.item_select_text_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
        if (position == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.bg_item_text_select_vest);
            helper.setTextColor(R.id.tv_text,mContext.getResources().getColor(R.color.color_common));
        } else {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.bg_item_text_un_select_vest);
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_999999));
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // A full refresh is needed so that the previously highlighted row is rebound with the
        // unselected style.
        notifyDataSetChanged();
    }
}
