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
import com.welverex.sns.R;
import com.welverex.sns.ait.AitHelper;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.view.ViewLayoutUtils;

import net.tn.selector.utils.TextDrawableUtils;

import java.util.List;

/**
 * Adapter for the chat list that mixes one-to-one conversations (types 0 and 1) with group chats
 * (types 2 and 22); every item in the list must be a FriendGreetBean.
 */
public class FriendGreetAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {
    private Activity activity;
    public FriendGreetAdapter(@Nullable List<FriendGreetBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Types 0 and 1 share one row layout and types 2 and 22 share another, so
        // convertFriendGreet switches on the same four values; an item of any other type gets no
        // layout here and no binding.
        addItemType(0, R.layout.friend_rv_item);
        addItemType(1, R.layout.friend_rv_item);
        addItemType(2, R.layout.item_group_chat);
        addItemType(22, R.layout.item_group_chat);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        convertFriendGreet(helper, (FriendGreetBean) item);
    }

    /**
     * 复写该方法处理自己的数据
     */
    protected void convertFriendGreet(com.chad.library.adapter.base.BaseViewHolder helper, final FriendGreetBean item) {

        // Rows are recycled, so each branch below must reset every view it might have changed
        // before; a branch that only sets a view on one side leaves the old value from a previous
        // row.
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
            case 1:
                RelativeLayout rlImgBg = helper.getView(R.id.rl_img_bg);
                ImageView ivImg = helper.getView(R.id.iv_img);

                // A recommended row shows a ring background and a tag, so the avatar shrinks to
                // 47dp to fit inside the ring; otherwise it fills 51dp on a transparent
                // background.
                if (!TextUtils.isEmpty(item.getRecommend_tag())) {
                    rlImgBg.setBackgroundResource(R.drawable.bg_header_circle);
                    helper.setGone(R.id.tv_tag, true);
                    helper.setText(R.id.tv_tag, item.getRecommend_tag());

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
                    params.width = DensityUtils.getInstance().dp2px(mContext, 47);
                    params.height = DensityUtils.getInstance().dp2px(mContext, 47);
                    ivImg.setLayoutParams(params);
                } else {
                    rlImgBg.setBackgroundResource(R.drawable.bg_header_circle_trans);
                    helper.setGone(R.id.tv_tag, false);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
                    params.width = DensityUtils.getInstance().dp2px(mContext, 51);
                    params.height = DensityUtils.getInstance().dp2px(mContext, 51);
                    ivImg.setLayoutParams(params);
                }

                // msg_count must parse as an int, because a non-numeric string throws
                // NumberFormatException here. A count of 0 or less hides the badge, and counts
                // above 99 show as "99+", so 150 displays as "99+".
                if (!TextUtils.isEmpty(item.getMsg_count()) && Integer.parseInt(item.getMsg_count()) > 0) {
                    helper.setGone(R.id.tv_number, true);
                    if (Integer.parseInt(item.getMsg_count()) > 99) {
                        helper.setText(R.id.tv_number, "99+");
                    } else {
                        helper.setText(R.id.tv_number, item.getMsg_count());
                    }
                } else {
                    helper.setGone(R.id.tv_number, false);
                }

                //头像
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    //官方客服头像特殊处理
                    if (TextUtils.equals(item.getUid(), "10000")) {
                        ivImg.setImageResource(R.mipmap.custome_service);
                         helper.setGone(R.id.imgV_auth, false);
                    } else {
                        // The query string asks the image host to resize to 150px high before
                        // download.
                        Glide.with(activity)
                                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                                .into(ivImg);

                        helper.setGone(R.id.imgV_auth, true);
                    }

                }
                //等级
                TextView tvLevel = helper.getView(R.id.tv_level);
                if (!TextUtils.isEmpty(item.getLevel())) {
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setBackgroundResource(LevelUtils.getLevelBackground("", item.getLevel()));
                    tvLevel.setText(item.getLevel());
                    tvLevel.setVisibility(View.VISIBLE);
                } else {
                    tvLevel.setVisibility(View.GONE);
                }

                //VIP会员
                ImageView ivVIP = helper.getView(R.id.vip_flag_img);
                // svip takes priority over vip when both flags are "1".
                if ("1".equals(item.getIs_svip())) {
                    ivVIP.setVisibility(View.VISIBLE);
                    ivVIP.setImageResource(R.mipmap.icon_mine_svip);
                } else if ("1".equals(item.getIs_vip())) {
                    ivVIP.setVisibility(View.VISIBLE);
                    ivVIP.setImageResource(R.mipmap.icon_mine_vip);
                } else {
                    ivVIP.setVisibility(View.GONE);
                }

                //是否置顶
                if (TextUtils.equals(item.getIstop(), "0")) {
                    helper.setGone(R.id.img_top, false);
                } else {
                    helper.setGone(R.id.img_top, true);
                }

                //昵称
                if (!TextUtils.isEmpty(item.getNickname())) {
                    helper.setText(R.id.tv_name, item.getNickname());
                }

                // The highlight colour needs both flags non-empty; if either one is null or empty,
                // the name falls back to the plain colour even when the other flag is "1".
                if (!TextUtils.isEmpty(item.getIs_vip()) && !TextUtils.isEmpty(item.getIs_svip())) {
                    if (item.getIs_vip().equals("1") || item.getIs_svip().equals("1")) {
                        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_F75855));
                    } else {
                        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                    }
                } else {
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                //消息内容
                if (!TextUtils.isEmpty(item.getLast_msg())) {
                    // This exact marker text is shown split: tv_message drops the closing bracket
                    // and carries a red-packet icon, while tv_message_hint supplies "]" so the
                    // icon sits before the bracket. The right margin is reset to 0 so the two
                    // views stay adjacent.
                    if (item.getLast_msg().equals("<[回复消息得积分]>")) {
                        ViewLayoutUtils.setRightMargin(mContext, helper.getView(R.id.tv_message), 0);
                        helper.setText(R.id.tv_message, "[回复消息得积分");
                        helper.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.color_FA5151));
                        TextDrawableUtils.setDrawable((TextView) helper.getView(R.id.tv_message), R.mipmap.icon_readpak_small);
                        helper.setGone(R.id.tv_message_hint, true);
                        helper.setText(R.id.tv_message_hint, "]");
                    } else {
                        ViewLayoutUtils.setRightMargin(mContext, helper.getView(R.id.tv_message), 80);
                        TextDrawableUtils.setDrawable((TextView) helper.getView(R.id.tv_message), R.mipmap.icon_message_null);
                        helper.setGone(R.id.tv_message_hint, false);

                        // address_book_type must be non-null here and at the "3" check below, or
                        // equals throws. Type "2" wraps the message in a string resource rendered
                        // as HTML.
                        if (item.getAddress_book_type().equals("2")) {
                            helper.setText(R.id.tv_message, Html.fromHtml(mContext.getResources().getString(R.string.chat_look_text, item.getLast_msg())));
                        } else {
                            helper.setText(R.id.tv_message, item.getLast_msg());
                        }

                        helper.setTextColor(R.id.tv_message, mContext.getResources().getColor(R.color.color_A2A2A2));
                        helper.setGone(R.id.tv_message_hint, true);
                        helper.setText(R.id.tv_message_hint, "");
                    }
                } else {
                    ViewLayoutUtils.setRightMargin(mContext, helper.getView(R.id.tv_message), 80);
                    TextDrawableUtils.setDrawable((TextView) helper.getView(R.id.tv_message), R.mipmap.icon_message_null);
                    helper.setGone(R.id.tv_message_hint, false);
                    helper.setText(R.id.tv_message, "");
                }

                if (!TextUtils.isEmpty(item.getUpdate_at())) {
                    helper.setText(R.id.tv_time, item.getUpdate_at());
                } else {
                    helper.setText(R.id.tv_time, "");
                }

                // This overrides the auth mark set in the avatar block above, so user_type "2"
                // alone decides it, including for uid "10000".
                if ("2".equals(item.getUser_type())) {
                    helper.setGone(R.id.imgV_auth, true);
                } else {
                    helper.setGone(R.id.imgV_auth, false);
                }

                // Only type "3" rows show location info. City wins over heat, and heat is hidden
                // when it is exactly "0", so heat "36" renders as "36℃".
                if (item.getAddress_book_type().equals("3")) {
                    if (!TextUtils.isEmpty(item.getCity())) {
                        helper.setGone(R.id.tv_c, false);
                        helper.setGone(R.id.tv_city, true);
                        helper.setText(R.id.tv_city, item.getCity());
                    } else {
                        if (!"0".equals(item.getHeat())) {
                            helper.setGone(R.id.tv_c, true);
                            helper.setText(R.id.tv_c, item.getHeat()+"℃");
                        } else {
                            helper.setGone(R.id.tv_c, false);
                        }

                        helper.setGone(R.id.tv_city, false);
                    }
                } else {
                    helper.setGone(R.id.tv_c, false);
                    helper.setGone(R.id.tv_city, false);
                }
                break;
            case 2:
            case 22:
                // Group rows cast mContext to Activity for the @-mention formatting, so the
                // adapter's context must be an Activity.
                ImageView ivGroupChatImg = helper.<ImageView>getView(R.id.iv_img);
                //头像
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    Glide.with(activity)
                            .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                            .into(ivGroupChatImg);
                    helper.setGone(R.id.imgV_auth, true);
                }

                if (!TextUtils.isEmpty(item.getMsg_count()) && Integer.parseInt(item.getMsg_count()) > 0) {
                    helper.setGone(R.id.tv_number, true);
                    if (Integer.parseInt(item.getMsg_count()) > 99) {
                        helper.setText(R.id.tv_number, "99+");
                    } else {
                        helper.setText(R.id.tv_number, item.getMsg_count());
                    }
                } else {
                    helper.setGone(R.id.tv_number, false);
                }

                //昵称
                if (!TextUtils.isEmpty(item.getNickname())) {
                    helper.setText(R.id.tv_name, item.getNickname());
                }

                TextView tvUserCall = helper.getView(R.id.tv_user_call);

                if ("1".equals(item.getAt())) {
                    tvUserCall.setVisibility(View.VISIBLE);
                } else {
                    tvUserCall.setVisibility(View.GONE);
                }

                //消息内容
                if (!TextUtils.isEmpty(item.getLast_msg())) {
                    helper.setText(R.id.tv_message, AitHelper.parseAitText(item.getLast_msg(), "1", (Activity) mContext));
                } else {
                    helper.setText(R.id.tv_message, "");
                }

                if (!TextUtils.isEmpty(item.getUpdate_at())) {
                    helper.setText(R.id.tv_time, item.getUpdate_at());
                } else {
                    helper.setText(R.id.tv_time, "");
                }

                if (!TextUtils.isEmpty(item.getMember_num())) {
                    helper.setText(R.id.tv_user_nums, item.getMember_num());
                } else {
                    helper.setText(R.id.tv_user_nums, "");
                }

                // Do-not-disturb hides the unread badge after it was set above, so this must run
                // after the count block.
                if ("1".equals(item.getDont_disturb())) {
                    helper.setGone(R.id.imgV_mute_logo, true);
                    helper.setGone(R.id.tv_number, false);
                } else {
                    helper.setGone(R.id.imgV_mute_logo, false);
                }

                //是否置顶
                if (TextUtils.equals(item.getIstop(), "0")) {
                    helper.setGone(R.id.img_top, false);
                } else {
                    helper.setGone(R.id.img_top, true);
                }
                break;
        }
    }
}
