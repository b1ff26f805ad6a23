/*
 * Renders each moment comment as one styled line in tv_name: the commenter's nickname, then, for
 * replies, " 回复 " and the target's nickname, then a full-width colon and the content. Each piece
 * is wrapped by a builder method in a ClickableSpan that is used here only for drawing: it sets
 * the colour, removes the underline and picks a bold or default typeface. The whole tv_name view
 * is registered as a clickable child for the host.
 */
package com.welverex.sns.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;

public class MomentCommentTextAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean,BaseViewHolder> {

    public MomentCommentTextAdapter() {
        super(R.layout.item_new_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        // Registers tv_name through the helper's addOnClickListener before its text is set.
        helper.addOnClickListener(R.id.tv_name);
        TextView textView = helper.getView(R.id.tv_name);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A reply is detected only by a non-empty to_uid; to_nickname is not checked, and an empty
        // one adds nothing after the reply word.
        if (!TextUtils.isEmpty(item.getTo_uid())) {
            builder.append(buildNickNameSpan(item.getNickname()));
            builder.append(buildReplySpan(" 回复 "));
            builder.append(buildNickNameSpan(item.getTo_nickname()));
        } else {
            builder.append(buildNickNameSpan(item.getNickname()));
        }
        // The colon is added as plain text, so it takes the TextView's own style rather than a
        // span's.
        builder.append("：");
        builder.append(buildContentSpan(item.getContent()));
        textView.setText(builder);
    }

    //====================增加点击标签span内容=================================
    public SpannableString buildContentSpan(final String text) {
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(text)) {
            return spannableString;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF5F5F63);
                ds.setUnderlineText(false); //去下划线
                // Content uses the default typeface, so it reads lighter than the bold name and
                // reply spans.
                ds.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        // SPAN_EXCLUSIVE_INCLUSIVE keeps text inserted at the end inside the span, while text
        // inserted before index 0 stays outside it.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //====================增加点击标签span内容=================================
    public SpannableString buildNickNameSpan(final String text) {
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(text)) {
            return spannableString;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Nicknames get their own colour and bold type, which sets them apart from the
                // reply word and the content.
                ds.setColor(0xFF5A668E);
                ds.setUnderlineText(false); //去下划线
                ds.setTypeface(Typeface.DEFAULT_BOLD); //加粗
            }


            @Override
            public void onClick(View widget) {

            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //====================增加点击标签span内容=================================
    public SpannableString buildReplySpan(final String text) {
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(text)) {
            return spannableString;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Same colour as the content span but bold, so the reply word sits between the two
                // bold nicknames.
                ds.setColor(0xFF5F5F63);
                ds.setUnderlineText(false); //去下划线
                ds.setTypeface(Typeface.DEFAULT_BOLD); //加粗
            }


            @Override
            public void onClick(View widget) {

            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

}
