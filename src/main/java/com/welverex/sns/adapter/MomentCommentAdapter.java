/*
 * Binds a moment's comment rows with the commenter's nickname and the content, formatted through
 * the comment_item_text string resource.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;

public class MomentCommentAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean,BaseViewHolder> {

    public MomentCommentAdapter() {
        super(R.layout.comment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        helper.setText(R.id.tv_name,item.getNickname());
        // getString puts the content into the format placeholders of comment_item_text; if the
        // resource has no placeholder, the content does not appear.
        helper.setText(R.id.tv_content,mContext.getString(R.string.comment_item_text,item.getContent()));
    }
}
