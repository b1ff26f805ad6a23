package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The call records screen's list: the rows of CallRecordAdapter3, the selected one (whose record
 * the screen's header shows) marked as selected.
 */
public class CallRecordAdapter extends CallRecordAdapter3 {
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        super.convert(holder, item);
        holder.itemView.setSelected(holder.getLayoutPosition() == selectedPosition);
    }
}
