/*
 * Shows a user's card as a dialog with close, follow, match-video and send-gift buttons. A follow
 * click sends either an add or a delete request to the attention API, each posting the to_uid
 * given at construction. When the reply has code "0", the follow button is relabelled and the fan
 * count is refreshed from the response. Match-video and send-gift close the dialog and then call
 * whichever listener has been set. The @BindView fields and the @OnClick methods are wired up by
 * OpenCardDialog_ViewBinding.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.AttentionBean;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OpenCardDialog extends Dialog {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.btn_match_video)
    TextView btnMatchVideo;
    @BindView(R.id.btn_send_gift)
    TextView btnSendGift;
    @BindView(R.id.btn_follow)
    TextView btnFollow;

    /**
     * Both listeners are optional: with a null listener, their button still dismisses the dialog
     * and nothing else happens.
     */
    private OnSendGiftListener sendGiftListener;
    private OnMatchVideoListener matchVideoListener;
    private String toUid;
    private Context context;
    /**
     * Decides whether the next follow click sends delete (true) or add (false); it starts false,
     * so the first click always sends add.
     */
    private boolean isFollow;

    public void setOnSendGiftListener(OnSendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    public void setOnMatchVideoListener(OnMatchVideoListener matchVideoListener) {
        this.matchVideoListener = matchVideoListener;
    }


    @OnClick(R.id.iv_close)
    public void setClose(View view) {
        dismiss();
    }

    @OnClick({R.id.btn_follow, R.id.btn_match_video, R.id.btn_send_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                // isFollow is flipped as soon as the request is sent, not when it succeeds, and is
                // set back when the request fails.
                if (isFollow) {
                    cancelFollow();
                    isFollow = false;
                } else {
                    follow();
                    isFollow = true;
                }

                break;
            case R.id.btn_match_video:
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (null != matchVideoListener) {
                    matchVideoListener.onMatchVideo();
                }
                break;
            case R.id.btn_send_gift:
                dismiss();
                if (null != sendGiftListener) {
                    sendGiftListener.onSendGift();
                }
                break;
        }
    }

    private void cancelFollow() {
        // The reply string is parsed with Gson into BaseBean<AttentionBean>, and only code "0"
        // counts as done. Any other code, or a failed request, sets isFollow back to true so that
        // the next click tries the delete again.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> jsonObject = gson.fromJson((String) o, type);
                if (jsonObject.getCode().equals("0")) {
                    // The button offers follow again, and fans_num_text is formatted with the fan
                    // count the server returned.
                    btnFollow.setText(getContext().getString(R.string.follow_text));
                    tvFans.setText(getContext().getString(R.string.fans_num_text, jsonObject.getData().getFans_count()));
                } else {
                    isFollow = true;
                }

            }

            @Override
            public void onFail(Object o) {
                isFollow = true;
            }
        }, "post", buildParams(), "api/User.Attention/del");
    }

    /**
     * Mirrors cancelFollow with the add endpoint: on code "0" the button offers unfollow, and on
     * any other outcome isFollow returns to false.
     */
    private void follow() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> jsonObject = gson.fromJson((String) o, type);
                if (jsonObject.getCode().equals("0")) {
                    btnFollow.setText(getContext().getString(R.string.cancel_follow_text));
                    tvFans.setText(getContext().getString(R.string.fans_num_text, jsonObject.getData().getFans_count()));
                } else {
                    isFollow = false;
                }
            }

            @Override
            public void onFail(Object o) {
                isFollow = false;
            }
        }, "post", buildParams(), "api/User.Attention/add");
    }

    /**
     * toUid is the user whose card this is, given when the dialog is made.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Protected, so only subclasses or classes in this package can create the dialog.
     */
    protected OpenCardDialog(Context context, String toUid) {
        super(context);
        this.toUid = toUid;
    }

    /**
     * Called right after the send-gift button dismisses the dialog.
     */
    public interface OnSendGiftListener {
        void onSendGift();
    }

    /**
     * Called right after the match-video button dismisses the dialog.
     */
    public interface OnMatchVideoListener {
        void onMatchVideo();
    }


}
