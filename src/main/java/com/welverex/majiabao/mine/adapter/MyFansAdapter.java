/*
 * Shows follower rows with name, avatar and signature, plus a follow button. The button's text and
 * background depend on whether the user already follows them back. The button is registered as a
 * child click so the host handles follow actions.
 */
package com.welverex.majiabao.mine.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welverex.majiabao.mine.R;
import com.welverex.sns.bean.FansBean;

public class MyFansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public MyFansAdapter() {
        super(R.layout.item_my_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        CircleImageView imgHead = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item.getAvatar()).into(imgHead);
        helper.setText(R.id.tv_sign, item.getText_signature());
        helper.addOnClickListener(R.id.img_un_follow);

        // "1" means mutual follow. Any other value, including null, takes the follow branch, since
        // TextUtils.equals accepts null.
        if (TextUtils.equals(item.getIs_attention(), "1")) {
            // Both branches set text, colour and background each time, because a recycled row may
            // still show the other state.
            helper.setText(R.id.img_un_follow, "已互粉");
            helper.setTextColor(R.id.img_un_follow, mContext.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.img_un_follow, R.drawable.bg_mine_follow);
        }
        else {
            helper.setText(R.id.img_un_follow, "关注");
            helper.setBackgroundRes(R.id.img_un_follow, R.drawable.bg_mine_un_follow);
            helper.setTextColor(R.id.img_un_follow, mContext.getResources().getColor(R.color.white));
        }
    }
}
