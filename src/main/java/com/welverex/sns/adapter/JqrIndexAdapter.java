/*
 * Sizes each waterfall image to a fixed column width with height scaled from the bean's width and
 * height, then loads the bean's background URL with Glide at exactly that size.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.JqrIndexBean;
import com.welverex.sns.utils.DisplayUtils;

public class JqrIndexAdapter extends BaseQuickAdapter {

    public JqrIndexAdapter() {
        super(R.layout.item_jqr_indx);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindJqrIndex(helper, (JqrIndexBean) item);
    }

    protected void bindJqrIndex(BaseViewHolder helper, JqrIndexBean bean){
        ImageView image = helper.getView(R.id.water_fall_img);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The subtraction and division are integer operations done before conversion to float. For
        // example, a width of 1080 gives (1080−90)/2 = 495.
        float marginValue = (DisplayUtils.getScreenWidth(mContext) - 90) / 2;
        params.width = (int) marginValue;
        // Scale is column width over source width. For example, a 990×1320 source gives scale 0.5
        // and height 660. Non-numeric width or height strings throw NumberFormatException.
        float scale = (0+marginValue) / Integer.valueOf(bean.getWidth());
        params.height = (int) (Integer.parseInt(bean.getHeight()) * scale);
        image.setLayoutParams(params);
        Glide.with(mContext).load(bean.getBg()).override(params.width, params.height).into(image);
    }
}
