/*
 * Binds each comment of a moment to a one-line row: the commenter's nickname, a colon, then the
 * comment text.
 */
package com.welverex.majiabao.moment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.moment.R;

public class CommentExmineAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {
    public CommentExmineAdapter(){
       super(R.layout.caise_comment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        // A null nickname still prints here, because Java string concatenation turns it into
        // "null:".
        helper.setText(R.id.tv_name,item.getNickname()+":");
        helper.setText(R.id.tv_content,item.getContent());
    }
}
