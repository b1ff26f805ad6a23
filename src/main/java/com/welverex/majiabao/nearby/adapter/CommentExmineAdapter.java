/*
 * Renders moment comments one per row, writing the commenter's nickname followed by a colon, and
 * then the comment text, into caise_comment_item views.
 */
package com.welverex.majiabao.nearby.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.nearby.R;

public class CommentExmineAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {

    public CommentExmineAdapter() {
        super(R.layout.caise_comment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        // String concatenation turns a null nickname into "null:" rather than failing.
        helper.setText(R.id.tv_name, item.getNickname() + ":");
        helper.setText(R.id.tv_content, item.getContent());
    }
}
