/*
 * Binds group chat messages to rows of a multi-type recycler list, with one row layout for each
 * message type. The constructor registers twelve type numbers against layouts. For each row the
 * base adapter calls convert, which passes the message to bindMessage. bindMessage formats the
 * send time, then switches on the item type: text, picture, voice, gift and notice each have a
 * type 1–5 tied to a send layout and a type ten higher tied to a receive layout, plus a link row
 * (66) and a recalled-message row (77). Typed payloads come from the shared Gson: it turns the
 * message data back into JSON and parses it again against a generic type, and every branch except
 * 66 and 77 then fills the same sender header.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.ait.AitHelper;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw base type is used, so items reach convert as plain Object and the cast to
 * MessageSocketBean happens there.
 */
public class GroupChatAdapter extends BaseMultiItemQuickAdapter {
    /**
     * One Gson instance is shared by every bind. It serializes each row's DataBean, and cases 2,
     * 3, 4, 12, 13 and 14 read that JSON back with a per-type generic type.
     */
    Gson gson = new Gson();
    /**
     * Used for every Glide request, for dp-to-px in the picture and voice branches, and for the
     * resources of the rounded picture drawable. Colours, gift digit views and text parsing go
     * through the base adapter's mContext instead.
     */
    private Activity activity;

    /**
     * The list passed in becomes the adapter's data through super. Each addItemType call ties a
     * type number to a row layout. The number an item reports from getItemType picks both the
     * layout here and the branch in bindMessage, so the two must be changed together.
     */
    public GroupChatAdapter(@Nullable List<MessageSocketBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Each kind in 1–5 pairs with the type ten higher, which uses the matching receive layout;
        // 1 and 11 are both text.
        addItemType(1, R.layout.item_group_chat_my_send_text);
        addItemType(11, R.layout.item_group_chat_other_receive_text);
        addItemType(2, R.layout.item_group_chat_send_picture);
        addItemType(12, R.layout.item_group_chat_receive_picture);
        addItemType(3, R.layout.item_group_chat_send_voice);
        addItemType(13, R.layout.item_group_chat_receive_voice);
        addItemType(4, R.layout.item_group_chat_send_gift);
        addItemType(14, R.layout.item_group_chat_receive_gift);
        addItemType(5, R.layout.item_group_chat_send_notice);
        addItemType(15, R.layout.item_group_chat_receive_notice);
        // 66 and 77 have no send/receive pair; their branches set only message text and, for 66, a
        // link.
        addItemType(66, R.layout.item_anchor_chat_receive_time_text);
        addItemType(77, R.layout.item_group_chat_cancel_msg);

    }

    /**
     * Called by the base adapter each time a row is bound or rebound to a recycled holder; the
     * work is handed to bindMessage with a typed bean.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // The cast assumes every list item is a MessageSocketBean; any other object throws
        // ClassCastException here.
        MessageSocketBean bean = (MessageSocketBean) item;
        bindMessage(helper, bean);

    }


    /**
     * Fills one row from a message. The steps before the switch run for every type: the creation
     * time is parsed and formatted, the img view is looked up and wired for clicks, and the data
     * is serialized to JSON. Holders are reused across rows, so each view a branch shows must be
     * set on every pass or a previous row's value stays on screen.
     */
    protected void bindMessage(BaseViewHolder holder, MessageSocketBean bean) {
        MessageSocketBean.DataBean dataBean = bean.getData();
        UserBaseBean fromUserBean = bean.getFromUser();

        // create_at is parsed as a long, and a null or non-numeric value throws
        // NumberFormatException before the switch. This happens even for types 66 and 77, which
        // never show the time.
        String time = dataBean.getCreate_at();
        // The relative-time text is computed once here and reused by every branch that shows a
        // time.
        String s = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(time));
        // Wired before the switch, so the img view is registered as a child click target for every
        // row type; the branches load the avatar into it.
        ImageView roundImageView = holder.getView(R.id.img);
        holder.addOnClickListener(R.id.img);

        // The DataBean is serialized once here. The picture, voice and gift branches parse this
        // string back with a TypeToken, so that info comes out as ImageBean, VoiceBean or
        // GiftSocketBean.DataBean.
        String infoStr = gson.toJson(dataBean);

        // A type not handled below binds nothing beyond the steps above.
        switch (bean.getItemType()) {


            case 1://文字消息
                // The "1" flag here and "0" in case 11 are the only difference between the two
                // text rows' calls to AitHelper. The cast needs mContext to be an Activity.
                holder.setText(R.id.content, AitHelper.parseAitText(dataBean.getMsg(), "1", (Activity) mContext));
                // The appended query asks the image service for a copy resized to 150 px high, so
                // a small avatar is fetched instead of the full upload.
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);

                holder.setText(R.id.time, s);
                // TextUtils.equals tolerates null, so only the exact string "1" selects the man
                // badge. A missing or different sex value shows the woman badge.
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());

                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                // The level badge background depends on both sex and level; the level number is
                // then drawn on top of it as text.
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                // getMember_type() is dereferenced directly, so a null member type throws
                // NullPointerException here, while the later "0".equals checks would not. Both
                // branches apply the same name colour and differ only in the flag given for
                // imgV_type.
                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                // tv_type is first given true so a recycled row that had false is reset. It goes
                // back to false only when the member type is neither "0" nor "1".
                holder.setGone(R.id.tv_type, true);

                // "0" gets the 群主 (group owner) label on the admin background, and "1" gets the 管理
                // (manager) label on the manager background.
                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }

                break;
            // Picture row: the image view is sized from the picture's reported width and height,
            // the picture is loaded with rounded corners, and the sender header is filled.
            case 2: {//图片消息
                // The anonymous TypeToken subclass keeps the full generic type, so Gson fills info
                // as an ImageBean; a plain class literal would lose the type argument.
                Type type = new TypeToken<MessageSocketBean.DataBean<ImageBean>>() {
                }.getType();
                MessageSocketBean.DataBean<ImageBean> imageBean = gson.fromJson(infoStr, type);
                // If info is null, the size lookups below throw NullPointerException before the
                // try is reached.
                ImageBean info = imageBean.getInfo();
                ImageView imgV = holder.getView(R.id.content);
                // The picture itself is a click target, reported through the same child click
                // listener as the avatar.
                holder.addOnClickListener(R.id.content);

                // Sizes arrive as strings and are only trimmed and parsed inside the try, so a
                // null string there ends in the catch.
                String img_width = imageBean.getInfo().getImage_width();
                String img_height = imageBean.getInfo().getImage_height();

                // The cast requires the picture's parent in the layout to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgV.getLayoutParams();
                // If parsing or the ratio checks throw, w and h stay unused and the layout params
                // fall back to the layout's 112x112 dp size.
                int w = 0, h = 0;
                try {
                    w = Integer.parseInt(img_width.trim());
                    h = Integer.parseInt(img_height.trim());
                    if (w > h) {
                        // The integer division truncates. For example, 300x100 gives 3, which uses
                        // the fixed 141x56 dp strip. 500x200 gives 2, which is not greater than 2,
                        // so it is scaled to 112 dp high and 280 dp wide. A height of 0 throws
                        // ArithmeticException, which the catch below handles.
                        if (w / h > 2) {
                            w = DensityUtils.getInstance().dp2px(activity, 141);
                            h = DensityUtils.getInstance().dp2px(activity, 56);
                        } else {
                            // Landscape with ratio at most 2: height is fixed at 112 dp and width
                            // scales with it. For 400x300 that is the 112 dp pixel count times
                            // 4/3, about 149 dp, truncated by the int cast.
                            w = (int) (DensityUtils.getInstance().dp2px(activity, 112) * w * 1.0 / h);
                            h = DensityUtils.getInstance().dp2px(activity, 112);
                        }
                    } else {
                        // Square and portrait pictures land here. For 100x300 the ratio is 3, so
                        // the fixed 56x141 dp strip is used. A width of 0 makes h / w throw
                        // ArithmeticException, which is caught below.
                        if (h / w > 2) {
                            w = DensityUtils.getInstance().dp2px(activity, 56);
                            h = DensityUtils.getInstance().dp2px(activity, 141);
                        } else {
                            // Portrait with ratio at most 2 also fixes height at 112 dp, so width
                            // shrinks: 200x300 gives about 74 dp. A square picture gets 112x112
                            // dp.
                            w = (int) (DensityUtils.getInstance().dp2px(activity, 112) * w * 1.0 / h);
                            h = DensityUtils.getInstance().dp2px(activity, 112);

                        }

                    }
                    // Reached only when both sizes parsed and no division failed; the computed
                    // pixel sizes replace the layout's own size.
                    layoutParams.width = w;
                    layoutParams.height = h;
                } catch (Exception ex) {
                    layoutParams.width = DensityUtils.getInstance().dp2px(activity, 112);
                    layoutParams.height = DensityUtils.getInstance().dp2px(activity, 112);
                }
                // This runs even after a failed parse, which then applies the layout's 112 dp size.
                imgV.setLayoutParams(layoutParams);

                // 圆角图片
                int radius = DensityUtils.getInstance().dp2px(activity, 4);
                // A bitmap is requested instead of a drawable so it can be wrapped in a
                // RoundedBitmapDrawable. The anonymous target captures radius, which is 4 dp in
                // pixels.
                Glide.with(activity).load(info.image_url)
                        .asBitmap()
                        .into(new BitmapImageViewTarget(imgV) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super.setResource puts the plain bitmap in first, and the
                                // rounded drawable then replaces it, so the view ends on the
                                // rounded version.
                                super.setResource(resource);
                                // Creating it from the activity's resources gives the drawable the
                                // screen density for sizing the bitmap.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(radius);
                                imgV.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                // The header steps from here match case 1: avatar, time, sex badge, age, nickname,
                // level and role label.
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());


                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }


                break;
            }
            // Voice row: the bubble width grows with the clip length, and the duration is shown
            // followed by a double-prime mark.
            case 3: {//语音消息
                Type type = new TypeToken<MessageSocketBean.DataBean<VoiceBean>>() {
                }.getType();
                MessageSocketBean.DataBean<VoiceBean> voiceBean = gson.fromJson(infoStr, type);
                VoiceBean voiceBean1 = voiceBean.getInfo();
                // Unlike case 13, nothing here catches a non-numeric voice_time, so
                // NumberFormatException leaves bindMessage.
                String s1 = voiceBean1.getVoice_time();
                RelativeLayout relativeLayout = holder.getView(R.id.rl_distance);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                int vv = DensityUtils.getInstance().dp2px(activity, 1);
                // Width is a 39 dp base plus 1 dp per unit of voice_time, so "10" gives 49 dp and
                // "60" gives 99 dp. The per-unit step is converted to pixels once and then
                // multiplied.
                layoutParams.width = DensityUtils.getInstance().dp2px(activity, 39) + Integer.parseInt(s1.trim()) * vv;
                relativeLayout.setLayoutParams(layoutParams);

                // The ″ mark is appended to the raw duration string, giving text such as "10″".
                holder.setText(R.id.content,
                        voiceBean.getInfo().getVoice_time() + "″");

                // Clicks are taken on rl_content, not on rl_distance, whose width was just
                // changed.
                holder.addOnClickListener(R.id.rl_content);
                // The avatar and header are loaded in each branch separately, because nothing
                // after the switch does it.
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());


                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }

                break;
            }
            // Gift row: shows the receiving nickname, the gift name in 【】 brackets and the gift
            // icon, and draws the repeat count digit by digit as images.
            case 4: {//礼物消息
                Type type = new TypeToken<MessageSocketBean.DataBean<GiftSocketBean.DataBean>>() {
                }.getType();
                // The gift payload uses GiftSocketBean.DataBean as its info type.
                MessageSocketBean.DataBean<GiftSocketBean.DataBean> giftBean = gson.fromJson(infoStr, type);
                GiftSocketBean.DataBean giftInfo = giftBean.getInfo();
                // getTo_nickname() fills tv_other_name, separate from the sender's name in
                // tv_name.
                holder.setText(R.id.tv_other_name, giftInfo.getTo_nickname());
                holder.setText(R.id.gift_name, "【" + giftInfo.getName() + "】");
                ImageView imgV = holder.getView(R.id.iv_gift);

                // If the icon fails to load, Glide shows gift_sport_car instead.
                Glide.with(activity).load(giftInfo.getIcon()).error(R.drawable.gift_sport_car).into(imgV);

                LinearLayout ll_number = holder.getView(R.id.ll_number);
                // Clearing first is needed because the holder is reused. Without it, digit images
                // from a previously bound gift row would pile up ahead of this row's digits.
                ll_number.removeAllViews();
                if (!TextUtils.isEmpty(giftInfo.getRepeat_num())) {
                    // Each character of repeat_num becomes one image, so "12" gives the one image
                    // followed by the two image. A non-digit character makes getSignArtIcon throw
                    // NumberFormatException.
                    for (int i = 0; i < giftInfo.getRepeat_num().length(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(getSignArtIcon(giftInfo.getRepeat_num().substring(i, i + 1)));
                        // addView must come before getLayoutParams. A new ImageView has no layout
                        // params until LinearLayout.addView gives it default
                        // LinearLayout.LayoutParams, so reading them earlier would return null.
                        ll_number.addView(imageView);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Each digit is 10.5x12 dp with a 2 dp gap on its left, the first digit
                        // included.
                        layoutParams.leftMargin = DensityUtils.getInstance().dp2px(mContext, 2);
                        layoutParams.width = DensityUtils.getInstance().dp2px(mContext, 10.5f);
                        layoutParams.height = DensityUtils.getInstance().dp2px(mContext, 12);
                        imageView.setLayoutParams(layoutParams);
                    }

                }

                // The header below does not depend on the gift data, and like case 1 it still
                // throws on a null member type.
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());


                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }

                break;
            }
            // Notice row: the message goes into tv_notice instead of the text bubble, and the
            // sender header is filled as in case 1.
            case 5: {//通知信息
                holder.setText(R.id.tv_notice, dataBean.getMsg());

                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());

                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }
                break;
            }
            // Link row: the message text goes into tv_content, and the "link" value from info goes
            // into tv_href, which is made clickable.
            case 66: {//时间
                TextView textView = holder.getView(R.id.tv_href);
                holder.setText(R.id.tv_content, dataBean.getMsg());
                // info is taken as text via toString() and parsed as a JSON object. If it is not
                // valid JSON, or has no "link" key, the JSONException is logged and tv_href is
                // cleared.
                if (dataBean.getInfo() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(dataBean.getInfo().toString());
                        String link = jsonObject.getString("link");
                        holder.setText(R.id.tv_href, link);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        holder.setText(R.id.tv_href, "");
                    }
                }
                // Anti-aliasing is set on the link text's paint on each bind. The view is then
                // registered so the adapter's child click listener receives taps on the link.
                textView.getPaint().setAntiAlias(true);//抗锯齿
                holder.addOnClickListener(R.id.tv_href);
                break;
            }
            // Recalled-message row: only the message text is set, though the img lookup and click
            // wiring before the switch still ran for this type.
            case 77: {//撤回消息
                holder.setText(R.id.tv_content, dataBean.getMsg());
                break;
            }
            // Same as case 1 except for the "0" flag passed to AitHelper and the receive layout
            // registered for 11.
            case 11://文字消息
                holder.setText(R.id.content, AitHelper.parseAitText(dataBean.getMsg(), "0", (Activity) mContext));
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);

                holder.setText(R.id.time, s);

                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());
                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());
                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }
                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }
                break;
            // Picture row for the receive layout, with the same ratio rules as case 2.
            case 12: {//图片消息
                Type type = new TypeToken<MessageSocketBean.DataBean<ImageBean>>() {
                }.getType();
                MessageSocketBean.DataBean<ImageBean> imageBean = gson.fromJson(infoStr, type);
                ImageBean info = imageBean.getInfo();
                ImageView imgV = holder.getView(R.id.content);
                holder.addOnClickListener(R.id.content);
                // As in case 2, a failed parse here falls back to the layout's 112x112 dp. The same
                // truncating ratio rules apply, for example 300x100 gives 141x56 dp.
                try {
                    // Here the size fields are read inside the try, so a null width or height
                    // string lands in the 112 dp fallback.
                    String img_width = imageBean.getInfo().image_width;
                    String img_height = imageBean.getInfo().image_height;
                    int w = Integer.parseInt(img_width.trim());
                    int h = Integer.parseInt(img_height.trim());
                    if (w > h) {
                        if (w / h > 2) {
                            w = DensityUtils.getInstance().dp2px(activity, 141);
                            h = DensityUtils.getInstance().dp2px(activity, 56);
                        } else {
                            w = (int) (DensityUtils.getInstance().dp2px(activity, 112) * w * 1.0 / h);
                            h = DensityUtils.getInstance().dp2px(activity, 112);
                        }
                    } else {
                        if (h / w > 2) {
                            w = DensityUtils.getInstance().dp2px(activity, 56);
                            h = DensityUtils.getInstance().dp2px(activity, 141);
                        } else {
                            w = (int) (DensityUtils.getInstance().dp2px(activity, 112) * w * 1.0 / h);
                            h = DensityUtils.getInstance().dp2px(activity, 112);
                        }
                    }
                    // Layout params are fetched only after both sizes are computed. The catch
                    // fetches them again because the try's local is out of scope there.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgV.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    imgV.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgV.getLayoutParams();
                    layoutParams.width = DensityUtils.getInstance().dp2px(activity, 112);
                    layoutParams.height = DensityUtils.getInstance().dp2px(activity, 112);
                    imgV.setLayoutParams(layoutParams);
                }
                // 圆角图片
                int radius = DensityUtils.getInstance().dp2px(activity, 4);
                // Same rounded-corner load as in case 2, with a 4 dp radius.
                Glide.with(activity).load(info.image_url)
                        .asBitmap()
                        .into(new BitmapImageViewTarget(imgV) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(radius);
                                imgV.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                // Sender header filled the same way as in case 1.
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());

                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }
                break;
            }
            // Voice row for the receive layout. Unlike case 3, it tolerates a non-numeric
            // duration.
            case 13: {//语音消息
                Type type = new TypeToken<MessageSocketBean.DataBean<VoiceBean>>() {
                }.getType();
                // The cast fixes the generic result type so getInfo() returns a VoiceBean
                // directly.
                VoiceBean voiceBean = ((MessageSocketBean.DataBean<VoiceBean>) gson.fromJson(infoStr, type)).getInfo();
                RelativeLayout relativeLayout = holder.getView(R.id.rl_distance);
                String s1 = voiceBean.getVoice_time();
                // Only NumberFormatException is caught. On a bad voice_time, the catch sets the
                // 39 dp base width, clears the duration text and still makes the rl_content
                // call. A null voice_time throws a NullPointerException, which escapes
                // this catch.
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    int vv = DensityUtils.getInstance().dp2px(activity, 1);
                    // Same 39 dp plus 1 dp per unit as case 3, so "5" gives a 44 dp bubble.
                    layoutParams.width = DensityUtils.getInstance().dp2px(activity, 39) + Integer.parseInt(s1.trim()) * vv;
                    relativeLayout.setLayoutParams(layoutParams);
                    holder.setText(R.id.content,
                            voiceBean.getVoice_time() + "″");
                    holder.addOnClickListener(R.id.rl_content);
                } catch (NumberFormatException e) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    layoutParams.width = DensityUtils.getInstance().dp2px(activity, 39);
                    relativeLayout.setLayoutParams(layoutParams);
                    holder.setText(R.id.content, "");
                    holder.addOnClickListener(R.id.rl_content);
                }
                // Sender header filled the same way as in case 1.
                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());

                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }

                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }
                break;
            }
            // Gift row for the receive layout, built the same way as case 4.
            case 14: {//礼物消息
                Type type = new TypeToken<MessageSocketBean.DataBean<GiftSocketBean.DataBean>>() {
                }.getType();
                MessageSocketBean.DataBean<GiftSocketBean.DataBean> giftBean = gson.fromJson(infoStr, type);
                GiftSocketBean.DataBean giftInfo = giftBean.getInfo();
                holder.setText(R.id.tv_other_name, giftInfo.getTo_nickname());
                holder.setText(R.id.gift_name, "【" + giftInfo.getName() + "】");
                ImageView imgV = holder.getView(R.id.iv_gift);
                Glide.with(activity).load(giftInfo.getIcon()).error(R.drawable.gift_sport_car).into(imgV);
                LinearLayout ll_number = holder.getView(R.id.ll_number);
                // Cleared before this row's digits are added, for the same reuse reason as in case
                // 4.
                ll_number.removeAllViews();
                if (!TextUtils.isEmpty(giftInfo.getRepeat_num())) {
                    for (int i = 0; i < giftInfo.getRepeat_num().length(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setImageResource(getSignArtIcon(giftInfo.getRepeat_num().substring(i, i + 1)));
                        // Added before its layout params are read, as in case 4, because they
                        // exist only after addView.
                        ll_number.addView(imageView);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.leftMargin = DensityUtils.getInstance().dp2px(mContext, 2);
                        layoutParams.width = DensityUtils.getInstance().dp2px(mContext, 10.5f);
                        layoutParams.height = DensityUtils.getInstance().dp2px(mContext, 12);
                        imageView.setLayoutParams(layoutParams);
                    }
                }

                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());

                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());

                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }
                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }
                break;
            }
            // Notice row for the receive layout; it binds the same way as case 5.
            case 15: {//通知信息
                holder.setText(R.id.tv_notice, dataBean.getMsg());

                Glide.with(activity).load(fromUserBean.getAvatar() + "?x-oss-process=image/resize,h_150").into(roundImageView);
                holder.setText(R.id.time, s);
                if (TextUtils.equals(fromUserBean.getSex(), "1")) {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
                } else {
                    holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
                    holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
                }
                holder.setText(R.id.tv_age, fromUserBean.getAge());

                holder.setText(R.id.tv_name, fromUserBean.getNickname());
                holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(fromUserBean.getSex(), fromUserBean.getLevel()));
                holder.setText(R.id.tv_level, fromUserBean.getLevel());
                if (fromUserBean.getMember_type().equals("0") || fromUserBean.getMember_type().equals("1")) {
                    holder.setGone(R.id.imgV_type, true);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                } else {
                    holder.setGone(R.id.imgV_type, false);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
                }
                holder.setGone(R.id.tv_type, true);

                if ("0".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
                    holder.setText(R.id.tv_type, "群主");
                } else if ("1".equals(fromUserBean.getMember_type())) {
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
                    holder.setText(R.id.tv_type, "管理");
                } else {
                    holder.setGone(R.id.tv_type, false);
                }
                break;
            }
        }
    }
    /**
     * Maps a one-character digit string to its digit image. Integer.parseInt throws
     * NumberFormatException on anything that is not an integer, including an empty string. Any
     * parsed value outside 0–9 returns 0, which no single character passed by the gift loops can
     * produce.
     */
    private int getSignArtIcon(String num) {
        int temp = 0;
        int number = Integer.parseInt(num);
        if (number == 1) {
            temp = R.mipmap.icon_sign_art_one;
        } else if (number == 2) {
            temp = R.mipmap.icon_sign_art_two;
        } else if (number == 3) {
            temp = R.mipmap.icon_sign_art_three;
        } else if (number == 4) {
            temp = R.mipmap.icon_sign_art_four;
        } else if (number == 5) {
            temp = R.mipmap.icon_sign_art_five;
        } else if (number == 6) {
            temp = R.mipmap.icon_sign_art_six;
        } else if (number == 7) {
            temp = R.mipmap.icon_sign_art_seven;
        } else if (number == 8) {
            temp = R.mipmap.icon_sign_art_eight;
        } else if (number == 9) {
            temp = R.mipmap.icon_sign_art_nine;
        } else if (number == 0) {
            temp = R.mipmap.icon_sign_art_zero;
        }
        return temp;
    }
}
