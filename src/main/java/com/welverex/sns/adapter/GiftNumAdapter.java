/*
 * Renders a row of gift-quantity strings as cells and highlights the one equal to the stored
 * selection. Each cell's width is set in code to the screen width, less 130dp, divided by six. The
 * first cell is then narrowed by 10dp and the sixth widened by 10dp. setSelectedNum only stores
 * the value, so callers must refresh the list afterwards.
 */
package com.welverex.sns.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class GiftNumAdapter extends BaseQuickAdapter {


    /**
     * Compared by string equality with each item, so "1" starts highlighted and a value matching
     * no item highlights nothing.
     */
    private String selectedNum = "1";


    public GiftNumAdapter() {
        super(R.layout.item_gift_num);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindNum(helper, (String) item);
    }


    protected void bindNum(BaseViewHolder helper, String item) {

        TextView tv_gift_num = helper.getView(R.id.tv_num);
        RelativeLayout.LayoutParams itemLayout = (RelativeLayout.LayoutParams) tv_gift_num.getLayoutParams();
        // Integer division truncates: if the screen is 1080px and toPx(130) gives 390px, each cell
        // is 690 / 6 = 115px.
        itemLayout.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().toPx(mContext, 130)) / 6;

        // With the 115px example, cell 0 becomes 85px and cell 5 becomes 145px; other positions
        // keep 115px.
        if (helper.getLayoutPosition() == 0) {
            itemLayout.width = itemLayout.width - DensityUtils.getInstance().toPx(mContext,10);
        }else if(5 == helper.getLayoutPosition()){
            itemLayout.width = itemLayout.width + DensityUtils.getInstance().toPx(mContext,10);
        }
        tv_gift_num.setLayoutParams(itemLayout);

        tv_gift_num.setText(item);
        if (selectedNum.equals(item)) {
            tv_gift_num.setBackgroundResource(R.drawable.bg_item_gift_num);
        } else {
            // A resource id of 0 clears the background, which a recycled cell that was highlighted
            // before needs.
            tv_gift_num.setBackgroundResource(0);
        }
    }


    public void setSelectedNum(String selectedNum) {
        this.selectedNum = selectedNum;
    }
}
