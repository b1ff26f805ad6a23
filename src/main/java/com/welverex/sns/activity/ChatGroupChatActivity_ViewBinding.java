/*
 * Connects ChatGroupChatActivity's view fields to the views in its layout and clears them again on
 * unbind. The constructor looks up each required id under the given root, casts it to the declared
 * type and assigns it to the activity. No click listeners are set here, so all handling is left to
 * the activity. unbind clears the stored activity first and then each field, and a repeated call
 * throws IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.ait.AitEditText;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatGroupChatActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; the null check at the start of unbind depends on this.
     */
    private ChatGroupChatActivity activity;

    @UiThread
    public ChatGroupChatActivity_ViewBinding(ChatGroupChatActivity activity, View view) {
        this.activity = activity;
        activity.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        activity.tvGroupName = Utils.findRequiredViewAsType(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        activity.imgVAuth = Utils.findRequiredViewAsType(view, R.id.imgV_auth, "field 'imgVAuth'", ImageView.class);
        activity.tvUserNums = Utils.findRequiredViewAsType(view, R.id.tv_user_nums, "field 'tvUserNums'", TextView.class);
        activity.imgVReport = Utils.findRequiredViewAsType(view, R.id.imgV_report, "field 'imgVReport'", ImageView.class);
        activity.lnlyReport = Utils.findRequiredViewAsType(view, R.id.lnly_report, "field 'lnlyReport'", LinearLayout.class);
        activity.groupChatRv = Utils.findRequiredViewAsType(view, R.id.group_chat_rv, "field 'groupChatRv'", RecyclerView.class);
        activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        activity.ivVoice = Utils.findRequiredViewAsType(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        // The input view must be an AitEditText in the layout, not a plain EditText, or the cast
        // fails.
        activity.etInputContent = Utils.findRequiredViewAsType(view, R.id.et_input_content, "field 'etInputContent'", AitEditText.class);
        activity.tvSendVoice = Utils.findRequiredViewAsType(view, R.id.tv_send_voice, "field 'tvSendVoice'", TextView.class);
        activity.ivSend = Utils.findRequiredViewAsType(view, R.id.iv_send, "field 'ivSend'", TextView.class);
        // rl_middle is bound as a LinearLayout, so the layout must declare that view as one.
        activity.rlMiddle = Utils.findRequiredViewAsType(view, R.id.rl_middle, "field 'rlMiddle'", LinearLayout.class);
        activity.friendChatBottomRv = Utils.findRequiredViewAsType(view, R.id.friend_chat_bottom_rv, "field 'friendChatBottomRv'", RecyclerView.class);
        activity.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        activity.ll = Utils.findRequiredViewAsType(view, R.id.ll, "field 'll'", LinearLayout.class);
        activity.rllyAtMe = Utils.findRequiredViewAsType(view, R.id.rlly_atMe, "field 'rllyAtMe'", RelativeLayout.class);
        // tvAtMeNum is read from the tv_number id, not from an id that matches the field name.
        activity.tvAtMeNum = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'tvAtMeNum'", TextView.class);
        activity.fragmentContent = Utils.findRequiredViewAsType(view, R.id.fragment_content, "field 'fragmentContent'", FrameLayout.class);
        activity.tvStopInput = Utils.findRequiredViewAsType(view, R.id.tv_stop_input, "field 'tvStopInput'", TextView.class);
        // The gift views use the app's own GiftItemView and GiftSurfaceView classes, and img_svga
        // an SVGAImageView, so those exact types must appear at these ids.
        activity.giftItemView = Utils.findRequiredViewAsType(view, R.id.gift_item, "field 'giftItemView'", GiftItemView.class);
        activity.imgGift = Utils.findRequiredViewAsType(view, R.id.gift_img, "field 'imgGift'", GiftSurfaceView.class);
        activity.img_svga = Utils.findRequiredViewAsType(view, R.id.img_svga, "field 'img_svga'", SVGAImageView.class);
        activity.img_gif = Utils.findRequiredViewAsType(view, R.id.img_gif, "field 'img_gif'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupChatActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the stored reference first is what makes a second call throw instead of
            // clearing the fields again.
            this.activity = null;
            activity.ivBack = null;
            activity.tvGroupName = null;
            activity.imgVAuth = null;
            activity.tvUserNums = null;
            activity.imgVReport = null;
            activity.lnlyReport = null;
            activity.groupChatRv = null;
            activity.refreshLayout = null;
            activity.ivVoice = null;
            activity.etInputContent = null;
            activity.tvSendVoice = null;
            activity.ivSend = null;
            activity.rlMiddle = null;
            activity.friendChatBottomRv = null;
            activity.rlBottom = null;
            activity.ll = null;
            activity.rllyAtMe = null;
            activity.tvAtMeNum = null;
            activity.fragmentContent = null;
            activity.tvStopInput = null;
            activity.giftItemView = null;
            activity.imgGift = null;
            activity.img_svga = null;
            activity.img_gif = null;
        }
    }
}
