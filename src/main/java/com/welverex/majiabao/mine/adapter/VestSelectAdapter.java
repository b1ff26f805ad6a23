/*
 * Binds strings to item_select_vest rows, showing each string and marking the row whose layout
 * position equals the stored selection.
 */
package com.welverex.majiabao.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.mine.R;

public class VestSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no layout position, so no row is marked until setPosition is called.
     */
    private int position = -1;
    public VestSelectAdapter(){
        super(R.layout.item_select_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text,item);
        // only the currently selected row shows the select marker
        helper.setGone(R.id.imgV_select,position == helper.getLayoutPosition());
    }
    public void setPosition( int position){
        this.position = position;
        // Rebinds every row so the old and new selected rows both redraw.
        notifyDataSetChanged();
    }
}
