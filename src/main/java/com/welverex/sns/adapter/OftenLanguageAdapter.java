/*
 * Binds a list of common phrases whose text color and row background follow each item's selected
 * flag, using colors read through the Activity passed in.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OftenLanguageBean;

import java.util.List;

public class OftenLanguageAdapter extends BaseQuickAdapter {

    /**
     * Used only to read color resources, and kept for the adapter's whole life.
     */
    private Activity activity;

    public OftenLanguageAdapter(@Nullable List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.often_language_rv_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (OftenLanguageBean) item);
    }

    protected void bindItem(BaseViewHolder helper, OftenLanguageBean oftenLanguageBean) {
        helper.setText(R.id.content, oftenLanguageBean.getContent());

        helper.getView(R.id.iv_selected).setVisibility(
                oftenLanguageBean.isSelected() ? View.GONE : View.GONE);

        // Selected rows get white text on the color_FF2E6A background, and unselected rows get
        // color_000000 text on a transparent background. Both color and background are set for
        // either state, so recycled rows are always reset.
        helper.setTextColor(R.id.content,
                oftenLanguageBean.isSelected() ?
                        activity.getResources().getColor(R.color.white) :
                        activity.getResources().getColor(R.color.color_000000));

        helper.getView(R.id.rl_bj).setBackgroundColor(oftenLanguageBean.isSelected() ?
                activity.getResources().getColor(R.color.color_FF2E6A) :
                activity.getResources().getColor(R.color.transparent));
    }
}
