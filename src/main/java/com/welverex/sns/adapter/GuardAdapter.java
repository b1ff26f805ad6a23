/*
 * Binds GuardBean.ListBean entries into guar_list_item, showing title and coin text in a color
 * chosen by each entry's checked flag. checkFirstItem marks the first entry checked and redraws
 * only that row.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.GuardBean;

public class GuardAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {
    public GuardAdapter() {
        super(R.layout.guar_list_item);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        // Items must be GuardBean.ListBean, or the cast throws ClassCastException.
        convertGuard(helper, (GuardBean.ListBean) item);
    }

    /**
     * 复写该方法处理自己的数据
     */
    protected void convertGuard(com.chad.library.adapter.base.BaseViewHolder helper, GuardBean.ListBean item) {
        // A null or empty title leaves the view's current text unchanged; the same holds for coin
        // below.
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_guard_title, item.getTitle());
        }

        // Both texts share one color, either color_fff or color_9ce3fff, taken from the
        // application context's resources.
        if (item.isChecked()) {
            helper.setTextColor(R.id.tv_guard_title, MyApplication.getContext().getResources().getColor(R.color.color_fff));
            helper.setTextColor(R.id.gold_num_tv, MyApplication.getContext().getResources().getColor(R.color.color_fff));
        } else {
            helper.setTextColor(R.id.tv_guard_title, MyApplication.getContext().getResources().getColor(R.color.color_9ce3fff));
            helper.setTextColor(R.id.gold_num_tv, MyApplication.getContext().getResources().getColor(R.color.color_9ce3fff));
        }

        if (!TextUtils.isEmpty(item.getCoin())) {
            helper.setText(R.id.gold_num_tv, item.getCoin());
        }
    }

    /**
     * The data list must hold at least one entry, or get(0) throws; other entries' checked flags
     * are not touched.
     */
    public void checkFirstItem() {
        ((GuardBean.ListBean) getData().get(0)).setChecked(true);
        notifyItemChanged(0);
    }
}
