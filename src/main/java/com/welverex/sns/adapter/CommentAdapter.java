/*
 * Lists plain text titles and highlights the one at a stored position, with one of two colour
 * schemes picked by a style value. Changing the position redraws every row; changing the style
 * only shows on the next bind.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;

public class CommentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * A value of 2 picks the alternate highlight image and colour; any other value gives the
     * default scheme.
     */
    private int styleType = 1;
    /**
     * Starts at 2, so the third row is highlighted until a caller chooses another position.
     */
    private int selectedPosition = 2;

    public CommentAdapter() {
        super(R.layout.comment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindCommentItem(helper, item);
    }

    protected void bindCommentItem(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title,item);
        // Compared against the holder's layout position, so the highlight follows the row's place
        // in the list, not its text.
        if (selectedPosition == helper.getLayoutPosition()) {
            if (styleType ==2) {
                helper.setBackgroundRes(R.id.tv_title, R.mipmap.icon_title_select_huyu);
                helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.color_FF4829));
            } else {
                helper.setBackgroundRes(R.id.tv_title, R.mipmap.icon_title_select);
                helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.color_E500A9));
            }
        } else {
            helper.setBackgroundRes(R.id.tv_title,R.color.white);
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.color_cff333333));
        }

    }

    /**
     * The argument is a row position; all rows are rebound so the old highlight is cleared along
     * with drawing the new one.
     */
    public void setSelectedPosition(int type){
        this.selectedPosition = type;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the list, so set it before data is shown or follow it with
     * setSelectedPosition.
     */
    public void setStyleType(int type) {
        this.styleType = type;
    }
}
