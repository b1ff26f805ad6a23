/*
 * Binds each match entry as a row with nickname and avatar, and shows a grade badge only when a
 * level is present.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MatchListBean;
import com.welverex.sns.view.GradeView;

public class MatchListAdapter extends BaseQuickAdapter {

    public MatchListAdapter() {
        super(R.layout.grab_chat_item);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MatchListBean) item);
    }
    protected void bindItem(BaseViewHolder helper, MatchListBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        GradeView gradeView = helper.getView(R.id.grade_view);
        Glide.with(mContext).load(item.getAvatar()).into((ImageView)helper.getView(R.id.head_img));
        // An empty or null level hides the badge. Both branches set visibility, so a recycled row
        // never keeps the previous entry's badge.
        if (!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade(false,item.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }
    }
}
