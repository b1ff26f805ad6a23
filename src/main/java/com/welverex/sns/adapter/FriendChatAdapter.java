/*
 * Renders a chat conversation in a RecyclerView, choosing a row layout from each message's numeric
 * item type and filling it from a MyCustomeChatBean. The constructor maps every type to a layout.
 * convert passes each row to convertMessage, which reads the sender, time and point fields once.
 * It then serializes the message data with the shared Gson instance and parses it back as the
 * MessageInfo of whichever bean that type needs, such as voice, image, gift, video or moment.
 * Failed outgoing messages get a resend tap that shows a spinner for one second and reports the
 * row's position to the registered ResendListener. Video rows read a preview frame on a worker
 * thread and post it back through the adapter's Handler, and a view tag stops a frame from landing
 * on a row that has since been rebound.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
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
import com.welverex.sns.bean.BurnAfterReadBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MomentMsgBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.VideoGuideBean;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.QxkBean;
import com.welverex.sns.refoctbean.VideoBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.refoctbean.VoiceChatBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.StringMaskUtils;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.view.CircleImageView;

import net.tn.selector.utils.DrawableHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base multi-item adapter inflates the layout registered for getItemType() and then calls
 * convert with a recycled holder. Each bind therefore has to set every view it relies on, or that
 * view keeps the previous row's state.
 */
public class FriendChatAdapter extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {

    /**
     * Used as the Glide lifecycle owner, as the source of resources when rounding images, and to
     * check isFinishing before a late video frame is shown.
     */
    private Activity activity;
    /**
     * A single Gson shared by all binds. It turns message data into JSON and back into the typed
     * MessageInfo that each row case reads.
     */
    Gson gson = new Gson();
    /**
     * Stays null until setResendListener is called. onResendClick checks it before notifying.
     */
    private ResendListener resendListener;
    /**
     * Runs the delayed resend reset and the decoded video frames on the thread that built the
     * adapter.
     */
    private Handler handler;

    /**
     * data may be null and is passed unchanged to the base adapter. Each addItemType pairs a view
     * type with a layout, and the base adapter looks up a row's layout in this table by the type
     * the bean reports.
     */
    public FriendChatAdapter(@Nullable List<MyCustomeChatBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Handler() with no Looper argument attaches to the current thread's Looper. That thread
        // has to be the one allowed to change views, because both posted tasks change visibility
        // or load images.
        handler = new Handler();
        //图片
        addItemType(0, R.layout.item_friend_chat_send_picture);

        //文本
        addItemType(23, R.layout.item_user_friend_chat_send_text);
        addItemType(24, R.layout.item_anchor_friend_chat_send_text);
        // Received text rows 33 and 34 get no status icon in convertMessage, but they can show the
        // point label.
        addItemType(33, R.layout.item_user_friend_chat_receive_text);
        addItemType(34, R.layout.item_anchor_friend_chat_receive_text);

        //语音
        addItemType(37, R.layout.item_user_friend_chat_send_voice);
        addItemType(38, R.layout.item_anchor_friend_chat_send_voice);
        // Received voice rows 35 and 36 show the point label only. Sent voice rows 37 and 38 also
        // get the status icon and the resend tap.
        addItemType(35, R.layout.item_user_friend_chat_receive_voice);
        addItemType(36, R.layout.item_anchor_friend_chat_receive_voice);

        //语音通话结果
        addItemType(41, R.layout.item_user_friend_chat_voice_chat_result);
        addItemType(42, R.layout.item_anchor_friend_chat_voice_chat_result);
        addItemType(43, R.layout.item_user_friend_chat_receive_chat_result);
        addItemType(44, R.layout.item_anchor_friend_chat_receive_chat_result);

        //视频详情
        addItemType(51, R.layout.item_user_friend_chat_send_video_detail);
        addItemType(52, R.layout.item_anchor_friend_chat_send_video_detail);
        addItemType(53, R.layout.item_user_friend_chat_receive_video_detail);
        addItemType(54, R.layout.item_anchor_friend_chat_receive_video_detail);

        //视频结束
        addItemType(61, R.layout.item_user_friend_chat_send_video_colse);
        addItemType(62, R.layout.item_anchor_friend_chat_send_video_close);
        addItemType(63, R.layout.item_user_friend_chat_receive_video_close);
        addItemType(64, R.layout.item_anchor_friend_chat_receive_video_close);

        //阅后即焚
        addItemType(6, R.layout.item_friend_chat_send_burn_after_read);

        //已经被焚图标
        addItemType(7, R.layout.item_friend_chat_send_been_burned_icon);

        //礼物消息
        addItemType(8, R.layout.item_friend_chat_send_gift);

        //私密图片
        addItemType(9, R.layout.item_friend_chat_send_privte_image_picture);

        //图片（接收）
        addItemType(10, R.layout.item_friend_chat_receive_picture);

        //阅后即焚（接收）
        addItemType(16, R.layout.item_friend_chat_receive_burn_after_read);

        //已经被焚图标（接收）
        addItemType(17, R.layout.item_friend_chat_receive_been_burned_icon);

        //礼物消息（接收）
        addItemType(18, R.layout.item_friend_chat_receive_gift);

        //私密图片（接收）
        addItemType(19, R.layout.item_friend_chat_receive_privte_image);

        // Types 66 and 100 reuse the same layout. convertMessage shows a link in 66 and hides the
        // link view in 100.
        addItemType(66, R.layout.item_anchor_chat_receive_time_text);

        // Types 67 and 68 share a layout. Their bind code shows the two buttons for 67 and hides
        // them for 68.
        addItemType(67, R.layout.item_user_friend_chat_charge_text);

        addItemType(68, R.layout.item_user_friend_chat_charge_text);

        addItemType(100, R.layout.item_anchor_chat_receive_time_text);

        // Types 88 and 99 are bound alike: msg text, avatar and time.
        addItemType(88, R.layout.item_friend_unconnected_text);

        addItemType(99, R.layout.item_anchor_unconnected_text);

        //视频
        addItemType(69, R.layout.item_friend_video);

        // Types 69 and 79 both show a frame taken from a video URL. Only 79 also registers a click
        // on lnly_moment_text.
        addItemType(79, R.layout.item_anchor_video);

        //朋友圈文本
        addItemType(71, R.layout.item_user_receive_moment_text);

        //朋友圈图片
        addItemType(72, R.layout.item_user_receive_moment_picture);

        //朋友圈视频
        addItemType(73, R.layout.item_user_receive_moment_video);
    }

    /**
     * Hands every row to convertMessage and does nothing else.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyCustomeChatBean item) {
        convertMessage(helper, item);
    }


    /**
     * Every case reads from data, so data must not be null. The shared fields are read before the
     * switch, and types with no case bind nothing beyond the two click ids registered below.
     */
    protected void convertMessage(BaseViewHolder helper, MyCustomeChatBean item) {
        // fromUser supplies the avatar URL and user_type for almost every case, so it is used
        // without a null check.
        UserBaseBean fromUser = item.getFromUser();
        UserBaseBean toUser = item.getToUser();
        MyCustomeChatBean.MessageInfo data = item.getData();
        String create_at = data.getCreate_at();
        // Long.parseLong throws NumberFormatException for a null or non-numeric create_at. Nothing
        // here catches it, so such a message fails the whole bind before any case runs.
        String time = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(data.getCreate_at()));
        String showDiamond = data.getShow_diamond();
        String anchorRecivePoint = data.getAnchor_points();
        String userRecivePoint = data.getUser_points();
        LogUtils.d("FriendChatRvNewAdapter()", "isShowDiamond=" + showDiamond);

        // Serializing the untyped data once lets each case read info as its own bean, by parsing
        // this same string with a different TypeToken.
        String json = gson.toJson(data);
        // img and content become child click targets on every row, whatever its type, so taps on
        // them reach the base adapter's child click listener. Some cases register further ids.
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.content);
        // Only some layouts contain tv_price, so this can be null, and each use below checks it
        // first.
        TextView priceView = helper.getView(R.id.tv_price);
        ImageView imageView;

        LogUtils.d("convert()", item.getItemType() + "=bean.getItemType()");
        switch (item.getItemType()) {
            // Text rows show msg straight from data and need no typed payload.
            case 24://文本
            case 23:
                helper.setText(R.id.content, data.getMsg());
                imageView = helper.getView(R.id.img);
                // Every avatar in this method is loaded from the user's avatar URL with the same
                // fixed resize query suffix appended.
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);

                // The status icon is also a click target. For status "2", bindResendClick then
                // sets the resend action as its listener.
                helper.addOnClickListener(R.id.iv_state);
                // setStatusIcon picks the icon first, and bindResendClick then attaches the resend
                // tap only for status "2". The progress view passed along is shown while the
                // resend is pending.
                setStatusIcon((ImageView) helper.getView(R.id.iv_state), data.getStatus());
                bindResendClick(helper.getView(R.id.iv_state), helper.getView(R.id.progress), data.getStatus(), helper.getAdapterPosition());
                break;
            case 38:
            case 37:
                // The typed copy gives access to the VoiceBean. The status shown below is read
                // from this copy, not from data.
                Type typees = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceBeanMessageInfo = gson.fromJson(json, typees);
                VoiceBean info = voiceBeanMessageInfo.getInfo();
                info.getVoice_time();
                // The length is voice_time followed by a double-prime mark, so voice_time "12"
                // shows as "12″".
                helper.setText(R.id.content, info.getVoice_time() + "″");
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, "" + time);
                helper.addOnClickListener(R.id.rl_content);
                if (null != priceView) {
                    // The point label depends on the sender's user_type. For "2" it shows
                    // anchor_points, and for "1" it shows user_points. The gold icon and the
                    // "+N积分↑" text appear only when show_diamond is "1"; otherwise only the plain
                    // icon is set, and the text stays cleared. For any other user_type the text
                    // is cleared and the empty icon is shown.
                    priceView.setText("");
                    if ("2".equals(fromUser.getUser_type())) {//收到的是主播消息
                        // When the matching point value is empty, only the text is cleared.
                        if (!TextUtils.isEmpty(anchorRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + anchorRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else if ("1".equals(fromUser.getUser_type())) {//收到的是用户消息
                        if (!TextUtils.isEmpty(userRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + userRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else {
                        priceView.setText("");
                        DrawableHelper.setDrawable(priceView, R.mipmap.icon_message_null);
                    }
                }

                helper.addOnClickListener(R.id.iv_state);
                setStatusIcon((ImageView) helper.getView(R.id.iv_state), voiceBeanMessageInfo.getStatus());
                bindResendClick(helper.getView(R.id.iv_state), helper.getView(R.id.progress), voiceBeanMessageInfo.getStatus(), helper.getAdapterPosition());
                break;
            case 36:
            case 35:
                Type typese = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceBeanMessageInfo1 = gson.fromJson(json, typese);
                VoiceBean voiceBean = voiceBeanMessageInfo1.getInfo();
                RelativeLayout view = helper.getView(R.id.rl_distance);
                String duration = voiceBean.getVoice_time();
                try {
                    helper.setText(R.id.content, voiceBean.getVoice_time() + "″");
                    imageView = helper.getView(R.id.img);
                    Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                    helper.setText(R.id.time, "" + time);
                    helper.addOnClickListener(R.id.rl_content);
                } catch (NumberFormatException e) {
                }
                // Same point-label rule as the sent voice row. For example, user_type "1",
                // user_points "3" and show_diamond "0" set the plain icon and leave the text
                // empty. With show_diamond "1", the same row shows "+3积分↑" with the gold icon.
                if (null != priceView) {
                    priceView.setText("");
                    if ("2".equals(fromUser.getUser_type())) {//收到的是主播消息
                        if (!TextUtils.isEmpty(anchorRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + anchorRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else if ("1".equals(fromUser.getUser_type())) {//收到的是用户消息
                        if (!TextUtils.isEmpty(userRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + userRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else {
                        priceView.setText("");
                        DrawableHelper.setDrawable(priceView, R.mipmap.icon_message_null);
                    }
                }
                break;
            case 41:
            case 42:
                // Call-result rows read a VoiceChatBean from the typed copy. getInfo() is used
                // without a null check here.
                Type types = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceChatBean> messageInfo = gson.fromJson(json, types);
                VoiceChatBean userMessage = messageInfo.getInfo();
                // A null or empty message is replaced by three spaces, so content always receives
                // a non-empty string in this case.
                if (!TextUtils.isEmpty(userMessage.getMessage()))
                    helper.setText(R.id.content, userMessage.getMessage());
                else helper.setText(R.id.content, "   ");
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                break;
            case 43:
            case 44:
                Type types1 = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceChatBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceChatBean> messageInfo1 = gson.fromJson(json, types1);
                VoiceChatBean userMessage1 = messageInfo1.getInfo();
                // Here info may be null and is checked. When info is null or its message is empty,
                // content is not set and keeps whatever text the view already holds.
                if (userMessage1 != null && !TextUtils.isEmpty(userMessage1.getMessage()))
                    helper.setText(R.id.content, userMessage1.getMessage());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                break;
            case 51:
            case 52:
                // Video-detail rows show VideoBean's message. info is expected to be present,
                // since it is used unchecked.
                Type types1_video = new TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoBean> messageInfo1_video = gson.fromJson(json, types1_video);
                VideoBean userMessage1_video = messageInfo1_video.getInfo();
                helper.setText(R.id.content, userMessage1_video.getMessage());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.content);
                break;
            case 53:
            case 54:
                Type types1_video1 = new TypeToken<MyCustomeChatBean.MessageInfo<VideoBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoBean> messageInfo1_video1 = gson.fromJson(json, types1_video1);
                VideoBean userMessage1_video1 = messageInfo1_video1.getInfo();
                helper.setText(R.id.content, userMessage1_video1.getMessage());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.content);
                break;
            // Video-close rows show the plain msg text and need no typed payload.
            case 63:
            case 64:
                helper.setText(R.id.content, data.getMsg());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.content);
                break;
            case 61:
            case 62:
                helper.setText(R.id.content, data.getMsg());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.content);
                break;
            // Image rows read an ImageBean and size the picture box from the image's own width and
            // height before loading it.
            case 10:
            case 19:
                Type typeCustom2 = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<ImageBean> jsonObjectNormal = gson.fromJson(json, typeCustom2);
                ImageBean imageBean_custom2 = jsonObjectNormal.getInfo();
                ImageView iv_Content = helper.getView(R.id.content);
                // On the first bind of each view, the layout's own width and height are stored
                // under the content tag. Because views are reused, this keeps the XML size
                // available for the fallback even after an earlier row has resized the view.
                if (iv_Content.getTag(R.id.content) == null) {
                    iv_Content.setTag(R.id.content, new int[]{iv_Content.getLayoutParams().width, iv_Content.getLayoutParams().height});
                }
                //自适应大小
                try {
                    // The image size arrives as strings. If either one is null, non-numeric or
                    // zero, the exception is caught, and the view gets back the size its layout
                    // gives it.
                    String image_width = jsonObjectNormal.getInfo().image_width;
                    String image_height = jsonObjectNormal.getInfo().image_height;
                    int width = Integer.parseInt(image_width.trim());
                    int height = Integer.parseInt(image_height.trim());
                    int ivRealW, ivRealH;
                    // Landscape example: 300 by 100 gives ratio 3, so the box is fixed at 141 by
                    // 56 dp. 250 by 100 gives ratio 2 by integer division, so the height is 112 dp
                    // and the width is 112 dp times 2.5, which is 280 dp in pixels.
                    if (width > height) {//图片横向
                        int ratio = width / height;
                        if (ratio > 2) { //长宽比超过2
                            ivRealW = DensityUtils.getInstance().dip2px(activity, 141);
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 56);
                        } else { //长宽比不超过2
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 112);
                            // The 1.0 factor turns the product into a double before the division,
                            // so the width keeps the exact ratio rather than the truncated one
                            // used for the branch test.
                            ivRealW = (int) (1.0 * DensityUtils.getInstance().dip2px(activity, 112) * width / height);
                        }
                    } else {//图片竖向
                        // Portrait or square example: 100 by 300 gives ratio 3 and a fixed 56 by
                        // 141 dp box. 100 by 200 gives ratio 2, so the height is 112 dp and the
                        // width is 112 × 100 / 200 = 56 dp. A square image takes this branch with
                        // ratio 1 and comes out at 112 by 112 dp.
                        int ratio = height / width;
                        if (ratio > 2) { //长宽比超过2
                            ivRealW = DensityUtils.getInstance().dip2px(activity, 56);
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 141);

                        } else { //长宽比不超过2
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 112);
                            ivRealW = (int) (1.0 * DensityUtils.getInstance().dip2px(activity, 112) * width / height);
                        }
                    }
                    // The computed size is written into the existing params, which are then set
                    // again so that the view lays out at that size.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_Content.getLayoutParams();
                    lp.width = ivRealW;
                    lp.height = ivRealH;
                    iv_Content.setLayoutParams(lp);
                } catch (Exception e) {
                    // Restores the size saved on the first bind.
                    int[] layoutSize = (int[]) iv_Content.getTag(R.id.content);
                    RelativeLayout.LayoutParams lpDefault = (RelativeLayout.LayoutParams) iv_Content.getLayoutParams();
                    lpDefault.width = layoutSize[0];
                    lpDefault.height = layoutSize[1];
                    iv_Content.setLayoutParams(lpDefault);
                }
                // A corner radius of 4 dp, computed once per bind and captured by the Glide target
                // below.
                final int radius = DensityUtils.getInstance().dip2px(activity, 4);
                // Glide loads the picture as a Bitmap into a BitmapImageViewTarget. Overriding
                // setResource lets the default target set the bitmap, which is then swapped for a
                // RoundedBitmapDrawable with that radius.
                Glide.with(activity).load(imageBean_custom2.image_url).asBitmap().into(new BitmapImageViewTarget(iv_Content) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super runs the target's normal handling first. The rounded drawable then
                        // replaces the plain bitmap on the same view.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(radius);
                        iv_Content.setImageDrawable(circularBitmapDrawable);
                    }
                });

                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                // Same point-label rule as the voice rows, using the sender's user_type.
                if (null != priceView) {
                    priceView.setText("");
                    if ("2".equals(fromUser.getUser_type())) {//收到的是主播消息
                        if (!TextUtils.isEmpty(anchorRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + anchorRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else if ("1".equals(fromUser.getUser_type())) {//收到的是用户消息
                        if (!TextUtils.isEmpty(userRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + userRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else {
                        priceView.setText("");
                        DrawableHelper.setDrawable(priceView, R.mipmap.icon_message_null);
                    }
                }
                break;
            // Received text shows msg together with the point label, and has no status icon.
            case 33:
            case 34:
                helper.setText(R.id.content, data.getMsg());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                if (null != priceView) {
                    priceView.setText("");
                    if ("2".equals(fromUser.getUser_type())) {//收到的是主播消息
                        if (!TextUtils.isEmpty(anchorRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + anchorRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }

                        }
                    } else if ("1".equals(fromUser.getUser_type())) {//收到的是用户消息
                        if (!TextUtils.isEmpty(userRecivePoint)) {
                            if (TextUtils.equals(showDiamond, "1")) {
                                priceView.setText("+" + userRecivePoint + "积分↑");
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small_jin);
                            } else {
                                DrawableHelper.setDrawable(priceView, R.mipmap.icon_inte_left_small);
                            }
                        }
                    } else {
                        priceView.setText("");
                        DrawableHelper.setDrawable(priceView, R.mipmap.icon_message_null);
                    }
                }
                break;
            // Burn-after-read rows use the payload's own status, which is separate from the
            // message status.
            case 6:
                Type typeCustom = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> jsonObject = gson.fromJson(json, typeCustom);
                BurnAfterReadBean customMsg = jsonObject.getInfo();
                // "0" shows content and hides the burn prompt. Any other value, null included,
                // hides content and shows the prompt.
                if ("0".equals(customMsg.getStatus())) {
                    helper.getView(R.id.content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.content).setVisibility(View.GONE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                break;
            // The received burn row applies the same "0" rule, after loading the avatar and time.
            case 16:
                Type typeCustomb = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> jsonObjectb = gson.fromJson(json, typeCustomb);
                BurnAfterReadBean customMsgb = jsonObjectb.getInfo();
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar()
                        + "?x-oss-process=image/resize,h_150")
                        .into(imageView);
                helper.setText(R.id.time, time);
                if ("0".equals(customMsgb.getStatus())) {
                    helper.getView(R.id.content).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.content).setVisibility(View.GONE);
                    helper.getView(R.id.iv_burn_prompt).setVisibility(View.VISIBLE);
                }
                break;
            // These types bind nothing here. Their rows get only the img and content click ids
            // registered above.
            case 1:
            case 7:
            case 11:
            case 17:
                break;
            // The sent gift row shows the receiver's nickname, the gift name in 【】 brackets, the
            // gift icon with a fallback drawable if loading fails, and the repeat count as one
            // digit image per character.
            case 8:
                Type typeCustom_gift_sent = new TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> jsonObject_gift_sent = gson.fromJson(json, typeCustom_gift_sent);
                GiftSocketBean.DataBean gift_sent = jsonObject_gift_sent.getInfo();
                helper.setText(R.id.tv_other_name, toUser.getNickname());
                helper.setText(R.id.content, "【" + gift_sent.getName() + "】");
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                ImageView iv_gift = helper.getView(R.id.iv_gift);
                Glide.with(activity).load(gift_sent.getIcon()).error(R.drawable.gift_sport_car).into(iv_gift);
                //清空
                LinearLayout ll_number = helper.getView(R.id.ll_number);
                // The number row is emptied first, because a recycled view still holds the digit
                // images of the row it showed before.
                ll_number.removeAllViews();
                if (!TextUtils.isEmpty(gift_sent.getRepeat_num())) {
                    // Example: repeat_num "12" adds two images, the icon for one and then the icon
                    // for two, from left to right. Any character that is not a digit makes
                    // getNumberIcon throw.
                    for (int i = 0; i < gift_sent.getRepeat_num().length(); i++) {
                        ImageView imageView2 = new ImageView(mContext);
                        int src = getNumberIcon(gift_sent.getRepeat_num().substring(i, i + 1));
                        imageView2.setImageResource(src);
                        // addView runs before getLayoutParams because adding a child without
                        // params gives it LinearLayout params. The cast below then succeeds, and
                        // the digit gets a 2 dp left margin and a 10.5 by 12 dp box.
                        ll_number.addView(imageView2);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
                        lp.leftMargin = DensityUtils.getInstance().dip2px(mContext, 2);
                        lp.width = DensityUtils.getInstance().dip2px(mContext, 10.5f);
                        lp.height = DensityUtils.getInstance().dip2px(mContext, 12);
                        imageView2.setLayoutParams(lp);
                    }
                }
                break;
            // The received gift row shows the plain name without brackets and loads the icon with
            // no error fallback. The digit row is built the same way as for sent gifts.
            case 18:
                Type typeCustom_gift_rec = new TypeToken<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean> jsonObject_gift_rec = gson.fromJson(json, typeCustom_gift_rec);
                GiftSocketBean.DataBean gift_rec = jsonObject_gift_rec.getInfo();
                helper.setText(R.id.content, gift_rec.getName());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                ImageView iv_gift_rec = helper.getView(R.id.iv_gift);
                Glide.with(activity).load(gift_rec.getIcon()).into(iv_gift_rec);
                //清空
                LinearLayout ll_number_rec = helper.getView(R.id.ll_number);
                ll_number_rec.removeAllViews();
                if (!TextUtils.isEmpty(gift_rec.getRepeat_num())) {
                    for (int i = 0; i < gift_rec.getRepeat_num().length(); i++) {
                        ImageView imageView2 = new ImageView(mContext);
                        int src = getNumberIcon(gift_rec.getRepeat_num().substring(i, i + 1));
                        imageView2.setImageResource(src);
                        ll_number_rec.addView(imageView2);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
                        lp.leftMargin = DensityUtils.getInstance().dip2px(mContext, 2);
                        lp.width = DensityUtils.getInstance().dip2px(mContext, 10.5f);
                        lp.height = DensityUtils.getInstance().dip2px(mContext, 12);
                        imageView2.setLayoutParams(lp);
                    }
                }
                break;
            // Sent and private images use the same sizing rules as received images. Here lpsd is
            // read before the try, updated in whichever branch runs, and applied once afterwards.
            case 0:
            case 9://设置图片大小
                Type typeCustom_gift_rec_pic = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<ImageBean> jsonObject_gift_rec_pic = gson.fromJson(json, typeCustom_gift_rec_pic);
                ImageBean imageBean = jsonObject_gift_rec_pic.getInfo();
                ImageView iv_Content_pic = helper.getView(R.id.content);
                String image_width = jsonObject_gift_rec_pic.getInfo().getImage_width();
                String image_height = jsonObject_gift_rec_pic.getInfo().getImage_height();
                RelativeLayout.LayoutParams lpsd = (RelativeLayout.LayoutParams) iv_Content_pic.getLayoutParams();
                // As for received images, the first bind records the layout's own size as the
                // fallback.
                if (iv_Content_pic.getTag(R.id.content) == null) {
                    iv_Content_pic.setTag(R.id.content, new int[]{lpsd.width, lpsd.height});
                }
                //自适应大小
                try {
                    int width = Integer.parseInt(image_width.trim());
                    int height = Integer.parseInt(image_height.trim());
                    int ivRealW, ivRealH;
                    if (width > height) {//图片横向
                        int ratio = width / height;
                        if (ratio > 2) { //长宽比超过2
                            ivRealW = DensityUtils.getInstance().dip2px(activity, 141);
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 56);
                        } else { //长宽比不超过2
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 112);
                            ivRealW = (int) (1.0 * DensityUtils.getInstance().dip2px(activity, 112) * width / height);
                        }
                    } else {//图片竖向
                        int ratio = height / width;
                        if (ratio > 2) { //长宽比超过2
                            ivRealW = DensityUtils.getInstance().dip2px(activity, 56);
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 141);

                        } else { //长宽比不超过2
                            ivRealH = DensityUtils.getInstance().dip2px(activity, 112);
                            ivRealW = (int) (1.0 * DensityUtils.getInstance().dip2px(activity, 112) * width / height);
                        }
                    }
                    lpsd.width = ivRealW;
                    lpsd.height = ivRealH;
                } catch (Exception e) {
                    // Any failure while parsing or dividing restores the recorded layout size into
                    // lpsd.
                    int[] layoutSize = (int[]) iv_Content_pic.getTag(R.id.content);
                    lpsd.width = layoutSize[0];
                    lpsd.height = layoutSize[1];

                }

                // Applied after the try and the catch, so both the computed size and the restored
                // size take effect.
                iv_Content_pic.setLayoutParams(lpsd);
                final int cornerRadius = DensityUtils.getInstance().dip2px(activity, 4);
                // The same rounded-corner target as for received images, with a 4 dp radius.
                Glide.with(activity).load(imageBean.image_url).asBitmap().into(new BitmapImageViewTarget(iv_Content_pic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(cornerRadius);
                        iv_Content_pic.setImageDrawable(circularBitmapDrawable);
                    }
                });
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                // The status icon and resend tap work as in the text rows, using the status from
                // the typed copy.
                setStatusIcon((ImageView) helper.getView(R.id.iv_state), jsonObject_gift_rec_pic.getStatus());
                helper.addOnClickListener(R.id.iv_state);
                bindResendClick(helper.getView(R.id.iv_state), helper.getView(R.id.progress), jsonObject_gift_rec_pic.getStatus(), helper.getAdapterPosition());
                break;
            // Shows msg and, when info is present, the link string read by parsing info's text as
            // a JSON object.
            case 66:
                TextView tvHrefs = helper.getView(R.id.tv_href);
                helper.setText(R.id.tv_content, data.getMsg());
                if (data.getInfo() != null) {
                    try {
                        // A JSONException, raised when the text is not a JSON object or has no
                        // link key, is only printed, and tv_href keeps its previous text.
                        helper.setText(R.id.tv_href, new JSONObject(data.getInfo().toString()).getString("link"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Turns on antialiasing for the link text's paint. The link view is then
                // registered as a click target.
                tvHrefs.getPaint().setAntiAlias(true);//抗锯齿
                helper.addOnClickListener(R.id.tv_href);
                break;
            // Hides the link view and shows msg after an "IP属地: " prefix.
            case 100:
                ((TextView) helper.getView(R.id.tv_href)).setVisibility(View.GONE);
                helper.setText(R.id.tv_content, "IP属地: " + data.getMsg());
                break;
            case 88:
            case 99:
                helper.setText(R.id.content, data.getMsg());
                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                break;
            // In this holder, setGone with true makes a view visible, so both buttons are shown
            // here and both become click targets.
            case 67:
                helper.setText(R.id.tv_content, data.getMsg());
                helper.setGone(R.id.iv_fc_charge, true);
                helper.setGone(R.id.iv_fc_get_coin, true);
                helper.addOnClickListener(R.id.iv_fc_get_coin);
                helper.addOnClickListener(R.id.iv_fc_charge);
                break;
            // Type 68 runs its text through StringMaskUtils with the item's tip type and passes
            // false to setGone, which hides both buttons.
            case 68:
                Type typeQXK = new TypeToken<MyCustomeChatBean.MessageInfo<QxkBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<QxkBean> jsontypeQXK = gson.fromJson(json, typeQXK);
                QxkBean qxkBean = jsontypeQXK.getInfo();
                TextView tv_scrip_detail = helper.getView(R.id.tv_content);
                StringMaskUtils.setTipText(mContext, item.getTipType(), qxkBean.getContent(), tv_scrip_detail);
                helper.setGone(R.id.iv_fc_charge, false);
                helper.setGone(R.id.iv_fc_get_coin, false);
                break;
            // The frame taken from video_url goes into content through loadVideoFrame. The avatar
            // goes into img.
            case 69:
                Type guideType = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoGuideBean> jsontype = gson.fromJson(json, guideType);
                ImageView contentIv = (ImageView) helper.getView(R.id.img);
                VideoGuideBean videoGuideBean = jsontype.getInfo();
                loadVideoFrame(helper.getView(R.id.content), videoGuideBean.getVideo_url());
                LogUtils.d("contor,", "videoGuideBean.getVideoUrl=" + videoGuideBean.getVideo_url());
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(contentIv);
                helper.setText(R.id.time, time);
                break;
            // Same frame loading as type 69, plus a click target on lnly_moment_text.
            case 79:
                ImageView contentIvs = (ImageView) helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(contentIvs);
                helper.setText(R.id.time, time);
                Type guideTypes = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VideoGuideBean> jsontypes = gson.fromJson(json, guideTypes);
                VideoGuideBean videoGuideBeans = jsontypes.getInfo();
                loadVideoFrame(helper.getView(R.id.content), videoGuideBeans.getVideo_url());

                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(contentIvs);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.lnly_moment_text);
                break;
            //朋友圈消息
            case 71:
                // The moment text row shows the MomentMsgBean content and makes lnly_moment_text
                // clickable.
                Type momentMsg = new TypeToken<MyCustomeChatBean.MessageInfo<MomentMsgBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<MomentMsgBean> jsontypeMM = gson.fromJson(json, momentMsg);
                MomentMsgBean qxkBeanMM = jsontypeMM.getInfo();
                helper.setText(R.id.content, qxkBeanMM.getContent());

                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.lnly_moment_text);
                break;
            // The moment picture row loads image_url with the resize suffix into a CircleImageView
            // and makes that view clickable.
            case 72:
                Type moments = new TypeToken<MyCustomeChatBean.MessageInfo<MomentMsgBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<MomentMsgBean> jsontypes_MM = gson.fromJson(json, moments);
                MomentMsgBean qxkBeans_MM = jsontypes_MM.getInfo();
                CircleImageView ivss_Content = (CircleImageView) helper.getView(R.id.content_moment_pic);
                Glide.with(activity).load(qxkBeans_MM.getImage_url() + "?x-oss-process=image/resize,h_150").into(ivss_Content);
                helper.setText(R.id.content_text, qxkBeans_MM.getContent());

                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.content_moment_pic);
                break;
            // The moment video row shows video_cover_url in the same way as the picture row, and
            // the same view takes the click.
            case 73:
                Type momentv = new TypeToken<MyCustomeChatBean.MessageInfo<MomentMsgBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<MomentMsgBean> jsontypev_MM = gson.fromJson(json, momentv);
                MomentMsgBean qxkBeanv_MM = jsontypev_MM.getInfo();
                CircleImageView ivss_Contentv = (CircleImageView) helper.getView(R.id.content_moment_pic);
                Glide.with(activity).load(qxkBeanv_MM.getVideo_cover_url() + "?x-oss-process=image/resize,h_150").into(ivss_Contentv);
                helper.setText(R.id.content_text, qxkBeanv_MM.getContent());

                imageView = helper.getView(R.id.img);
                Glide.with(activity).load(fromUser.getAvatar() + "?x-oss-process=image/resize,h_150").into(imageView);
                helper.setText(R.id.time, time);
                helper.addOnClickListener(R.id.content_moment_pic);
                break;
        }
    }

    /**
     * 给图标设置点击事件
     */
    public void bindResendClick(View viewIcon, View progressBar, String status, int position) {
        // Only status "2" gets the resend tap. Any other status, null included, leaves the icon's
        // listener as it is, and a null icon view is skipped.
        if (TextUtils.equals(status, "2")) {//如果是消息状态是发送失败，就需要点击重发
            if (viewIcon != null) {
                // The lambda captures the adapter position as it was at bind time, and that is the
                // value the listener receives.
                viewIcon.setOnClickListener(v -> onResendClick(progressBar, viewIcon, position, v));
            }
        }

    }

    /**
     * Shows the progress view in place of the icon and schedules the swap back after 1000 ms,
     * whatever the outcome of the resend. It then tells the listener which position to resend.
     * progressBar is used without a null check.
     */
    private void onResendClick(View progressBar, View msgStateIcon, int position, View v) {
        progressBar.setVisibility(View.VISIBLE);
        msgStateIcon.setVisibility(View.GONE);
        // 一秒后恢复状态图标
        handler.postDelayed(() -> swapVisibility(progressBar, msgStateIcon), 1000L);
        if (resendListener != null)
            resendListener.setResendMessage(position);
    }

    /**
     * Reverses the first two steps of onResendClick: the progress view is hidden and the state
     * icon is shown again.
     */
    private static void swapVisibility(View progressBar, View msgStateView) {
        progressBar.setVisibility(View.GONE);
        msgStateView.setVisibility(View.VISIBLE);
    }

    /**
     * "1" shows the read icon, "2" the resend icon, and anything else, null included, the empty
     * icon. Every branch makes the view visible.
     */
    public void setStatusIcon(ImageView iv, String messageState) {
        if (TextUtils.equals("1", messageState)) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_message_read);
        } else if (TextUtils.equals("2", messageState)) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_message_resend);
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.mipmap.icon_message_null);
        }
    }

    /**
     * Receives the adapter position of a row whose resend icon was tapped.
     */
    public interface ResendListener {
        void setResendMessage(int position);
    }

    /**
     * Replaces any previous listener. Passing null turns notifications off, since onResendClick
     * checks for it.
     */
    public void setResendListener(ResendListener listener) {
        resendListener = listener;
    }

    /**
     * 获取数字icon
     */
    private int getNumberIcon(String number) {
        // Maps one digit character to its image. Integer.parseInt throws NumberFormatException for
        // non-numbers. Callers pass one character at a time, so every value that parses is 0 to 9,
        // and the initial 0 is never returned from those calls.
        int src = 0;
        switch (Integer.parseInt(number)) {
            case 1:
                src = R.mipmap.icon_sign_art_one;
                break;
            case 2:
                src = R.mipmap.icon_sign_art_two;
                break;
            case 3:
                src = R.mipmap.icon_sign_art_three;
                break;
            case 4:
                src = R.mipmap.icon_sign_art_four;
                break;
            case 5:
                src = R.mipmap.icon_sign_art_five;
                break;
            case 6:
                src = R.mipmap.icon_sign_art_six;
                break;
            case 7:
                src = R.mipmap.icon_sign_art_seven;
                break;
            case 8:
                src = R.mipmap.icon_sign_art_eight;
                break;
            case 9:
                src = R.mipmap.icon_sign_art_nine;
                break;
            case 0:
                src = R.mipmap.icon_sign_art_zero;
                break;
        }
        return src;
    }

    /**
     * Reads the frame at 10 s of the video on a background thread and shows it in the view, unless
     * the row has been bound to another video meanwhile.
     */
    private void loadVideoFrame(ImageView videoFrameIv, String videoUrl) {
        // The URL is stored as the tag before the thread starts. A later bind of the same view
        // overwrites it, and the check before display then sees the mismatch.
        videoFrameIv.setTag(R.id.content, videoUrl);
        // A new thread is started on every bind, because reading a frame from a remote URL blocks
        // and must not run on the handler's thread.
        new Thread(() -> {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            // An empty header map is passed.
            media.setDataSource(videoUrl, new HashMap<String, String>());
            // 10000000 is in microseconds, which is 10 s. CLOSEST_SYNC takes the nearest key
            // frame to that time. If no frame comes back, bitmap is null and the row keeps no frame.
            Bitmap bitmap = media.getFrameAtTime(10000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            try {
                // release is declared to throw IOException. A failure is only printed, and the
                // frame already read is still used.
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            // The frame is handed over as PNG bytes, which Glide can load directly. PNG is
            // lossless, so the quality value of 100 does not change the pixels.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            //Glide加载图片字节
            handler.post(() -> {
                // Skips the load if the activity is finishing, or if the view's tag now holds
                // another URL because the row was rebound while the frame was being read.
                if (!activity.isFinishing() && videoUrl.equals(videoFrameIv.getTag(R.id.content))) {
                    Glide.with(mContext).load(bytes).into(videoFrameIv);
                }
            });
        }).start();
    }
}
