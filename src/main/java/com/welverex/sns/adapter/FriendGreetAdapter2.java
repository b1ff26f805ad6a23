package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.ait.AitHelper;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LevelUtils;

import java.util.List;

/**
 * Binds the conversation list: item types 0 and 1 share the one-to-one row layout, while 2 and 22
 * share the group row layout.
 */
public class FriendGreetAdapter2 extends BaseMultiItemQuickAdapter<FriendGreetBean, BaseViewHolder> {

    /**
     * Glide requests are tied to this activity's lifecycle rather than to mContext.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, FriendGreetBean item) {

        bindItem(helper,item);
    }

    /**
     * Every item type the data can carry must be registered here, or the base adapter has no
     * layout for it.
     */
    public FriendGreetAdapter2(@Nullable List<FriendGreetBean> data,Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.friend_rv_talk_item);
        addItemType(1, R.layout.friend_rv_talk_item);
        addItemType(2,R.layout.item_group_chat);
        addItemType(22,R.layout.item_group_chat);
    }

    /**
     * Each branch sets both the shown and the hidden state of a view, because holders are recycled
     * and would otherwise keep the previous row's state.
     */
    protected void bindItem(BaseViewHolder helper,FriendGreetBean esmBean){


        switch (esmBean.getItemType()){

            case 0://消息
            case 1://消息
                RelativeLayout rlImgBg = helper.getView(R.id.rl_img_bg);
                ImageView imageView = helper.getView(R.id.iv_img);
                TextView tvLevel = helper.getView(R.id.tv_level);

                // A recommend tag switches to the ringed background and shrinks the avatar to 47dp
                // so it fits inside the ring; without a tag the avatar is 51dp.
                if (!TextUtils.isEmpty(esmBean.getRecommend_tag())) {
                    rlImgBg.setBackgroundResource(R.drawable.bg_header_circle);
                    helper.setGone(R.id.tv_tag,true);
                    helper.setText(R.id.tv_tag, esmBean.getRecommend_tag());

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    lp.width = DensityUtils.getInstance().dp2px(mContext, 47f);
                    lp.height = DensityUtils.getInstance().dp2px(mContext, 47f);
                    imageView.setLayoutParams(lp);
                }else{
                    rlImgBg.setBackgroundResource(R.drawable.bg_header_circle_trans);
                    helper.setGone(R.id.tv_tag,false);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    lp.width = DensityUtils.getInstance().dp2px(mContext, 51f);
                    lp.height = DensityUtils.getInstance().dp2px(mContext, 51f);
                    imageView.setLayoutParams(lp);
                }
                // The unread badge is hidden for an empty or zero count. Counts over 99 are
                // capped, so "150" shows "99+" and "42" shows "42". A non-numeric count makes
                // Integer.parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(esmBean.getMsg_count())) {
                    if (Integer.parseInt(esmBean.getMsg_count()) > 0) {
                        helper.setGone(R.id.tv_number,true);
                        if (Integer.parseInt(esmBean.getMsg_count()) > 99) {
                            helper.setText(R.id.tv_number, "99+");
                        } else {
                            helper.setText(R.id.tv_number, esmBean.getMsg_count());
                        }
                    } else {
                        helper.setGone(R.id.tv_number,false);
                    }
                }else{
                    helper.setGone(R.id.tv_number,false);
                }
                // An empty avatar leaves the image view untouched. The uid "10000" gets a bundled
                // image instead of a remote load.
                if (!TextUtils.isEmpty(esmBean.getAvatar())) {
                    if(TextUtils.equals(esmBean.getUid(),"10000")){
                        imageView.setImageResource(R.mipmap.custome_service);
                        helper.setGone(R.id.imgV_auth,false);
                    }else {
                        // The OSS resize parameter asks the server for a copy 150px high instead
                        // of the full image.
                        Glide.with(activity).load(esmBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                        helper.setGone(R.id.imgV_auth,true);
                    }
                }
                //显示等级
                if (!TextUtils.isEmpty(esmBean.getLevel())){

                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setBackgroundResource(LevelUtils.getLevelRes("", esmBean.getLevel()));
                    tvLevel.setText(esmBean.getLevel());
                    // The level badge is hidden only when the item's sex is "2" and the stored
                    // gender is "1". getSex() must not be null here.
                    String userSex = UserPrefs.getInstance().getString("gender","");
                    if(esmBean.getSex().equals("2")&&TextUtils.equals("1",userSex)){
                        tvLevel.setVisibility(View.GONE);
                    }else{
                        tvLevel.setVisibility(View.VISIBLE);
                    }
                }else{
                    tvLevel.setVisibility(View.GONE);
                }
                ImageView ivOnline = helper.getView(R.id.imgV_online);
                //显示在线状态
                if (!TextUtils.isEmpty(esmBean.getOnlineStatus())){

                    if(esmBean.getOnlineStatus().equals("1")){

                        ivOnline.setVisibility(View.VISIBLE);
                    }else{
                        ivOnline.setVisibility(View.GONE);
                    }
                }else{
                    ivOnline.setVisibility(View.GONE);
                }
                final ImageView ivVip = helper.getView(R.id.vip_flag_img);
                if ("1".equals(esmBean.getIs_svip())) {
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.icon_mine_svip);
                } else if ("1".equals(esmBean.getIs_vip())) {
                    ivVip.setVisibility(View.VISIBLE);
                    ivVip.setImageResource(R.mipmap.icon_mine_vip);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
                if(TextUtils.equals(esmBean.getIstop(),"0")){
                    helper.setGone(R.id.img_top,false);
                }else{
                    helper.setGone(R.id.img_top,true);
                }
                if (!TextUtils.isEmpty(esmBean.getNickname())) {
                    helper.setText(R.id.tv_name, esmBean.getNickname());
                }
                    // The name colour is only changed when both flags are non-empty; otherwise it
                    // keeps whatever colour the recycled view had.
                    if (!TextUtils.isEmpty(esmBean.getIs_vip()) && !TextUtils.isEmpty(esmBean.getIs_svip())) {
                        if (esmBean.getIs_vip().equals("1")||esmBean.getIs_svip().equals("1")) {
                            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_F75855));
                        } else {
                            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                        }
                    }

                if (!TextUtils.isEmpty(esmBean.getLast_msg())) {
                    // For address_book_type "2", the message is wrapped in the chat_look_text
                    // resource and rendered as HTML. getAddress_book_type() must not be null here.
                    if (esmBean.getAddress_book_type().equals("2")) {
                        helper.setText(R.id.tv_message, Html.fromHtml(mContext.getResources().getString(R.string.chat_look_text, esmBean.getLast_msg())));
                    } else {

                        helper.setText(R.id.tv_message, esmBean.getLast_msg());
                    }
                } else {
                    helper.setText(R.id.tv_message, "");
                }

                if (!TextUtils.isEmpty(esmBean.getUpdate_at())) {
                    helper.setText(R.id.tv_time, esmBean.getUpdate_at());
                } else {
                    helper.setText(R.id.tv_time, "");
                }
                // This overrides the imgV_auth state set by the avatar branch above, so user_type
                // alone decides the final state.
                if("2".equals(esmBean.getUser_type())){
                    helper.setGone(R.id.imgV_auth,true);
                }else{
                    helper.setGone(R.id.imgV_auth,false);
                }


                if(!"0".equals(esmBean.getHeat())){
                    helper.setGone(R.id.tv_c,false);
                    helper.setText(R.id.tv_c, esmBean.getHeat());

                }else{
                    helper.setGone(R.id.tv_c,false);
                }
                break;
            case 2://群消息
            case 22://群消息
                ImageView imageView2 = helper.getView(R.id.iv_img);
                if (!TextUtils.isEmpty(esmBean.getAvatar())) {
                    Glide.with(activity).load(esmBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView2);
                    helper.setGone(R.id.imgV_auth,true);
                }

                // Same badge rule as the one-to-one row: empty or 0 hides it, and anything over 99
                // shows "99+".
                if (!TextUtils.isEmpty(esmBean.getMsg_count())) {
                    if (Integer.parseInt(esmBean.getMsg_count()) > 0) {
                        helper.setGone(R.id.tv_number,true);
                        if (Integer.parseInt(esmBean.getMsg_count()) > 99) {
                            helper.setText(R.id.tv_number, "99+");
                        } else {
                            helper.setText(R.id.tv_number, esmBean.getMsg_count());
                        }
                    } else {
                        helper.setGone(R.id.tv_number,false);
                    }
                }else{
                    helper.setGone(R.id.tv_number,false);
                }

                if (!TextUtils.isEmpty(esmBean.getNickname())) {
                    helper.setText(R.id.tv_name, esmBean.getNickname());
                }

                TextView tvUserCall = helper.getView(R.id.tv_user_call);
                if("1".equals(esmBean.getAt())){
                    tvUserCall.setVisibility(View.VISIBLE);
                }else{
                    tvUserCall.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(esmBean.getLast_msg())) {

                    // Group previews go through AitHelper so @-mentions are formatted. mContext is
                    // cast to Activity and must be one.
                    helper.setText(R.id.tv_message, AitHelper.parseAitText(esmBean.getLast_msg(), "1", (Activity) mContext));
                } else {
                    helper.setText(R.id.tv_message, "");
                }

                if (!TextUtils.isEmpty(esmBean.getUpdate_at())) {
                    helper.setText(R.id.tv_time, esmBean.getUpdate_at());
                } else {
                    helper.setText(R.id.tv_time, "");
                }
                if (!TextUtils.isEmpty(esmBean.getMember_num())) {
                    helper.setText(R.id.tv_user_nums, esmBean.getMember_num());
                } else {
                    helper.setText(R.id.tv_user_nums, "");
                }
                // This must run after the badge logic: a muted group hides the unread count that
                // was set above.
                if("1".equals(esmBean.getDont_disturb())){
                    //通知是否静音
                    helper.setGone(R.id.imgV_mute_logo,true);
                    helper.setGone(R.id.tv_number,false);
                }else{
                    helper.setGone(R.id.imgV_mute_logo,false);
                }

                if(TextUtils.equals(esmBean.getIstop(),"0")){
                    helper.setGone(R.id.img_top,false);
                }else{
                    helper.setGone(R.id.img_top,true);
                }
                break;
        }


    }

}
