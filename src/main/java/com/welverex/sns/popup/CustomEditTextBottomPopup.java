package com.welverex.sns.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Comment input that slides up from the bottom for a moment, optionally as a reply to one user.
 * A posted comment is sent over EventBus as a CommentBean whose id is the moment's list position,
 * so the moment lists and the detail screen can add it without reloading.
 */
public class CustomEditTextBottomPopup extends BottomPopupView {

    private final MomentsListBean.ListBean moment;
    private final String toUid;
    private final String toNickname;
    private final int position;
    private EditText etComment;
    private boolean sending;

    public CustomEditTextBottomPopup(Context context, MomentsListBean.ListBean moment, int position) {
        this(context, moment, "", "", position);
    }

    public CustomEditTextBottomPopup(Context context, MomentsListBean.ListBean moment, String toUid,
                                     String toNickname, int position) {
        super(context);
        this.moment = moment;
        this.toUid = toUid == null ? "" : toUid;
        this.toNickname = toNickname == null ? "" : toNickname;
        this.position = position;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etComment = findViewById(R.id.et_comment);
        if (!TextUtils.isEmpty(toNickname)) {
            etComment.setHint("回复 " + toNickname);
        }
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        final String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getContext(), "请输入评论内容");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moment.getId());
        params.put("content", content);
        if (!TextUtils.isEmpty(toUid)) {
            params.put("to_uid", toUid);
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                sending = false;
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = new Gson().fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    EventBus.getDefault().post(buildComment(content));
                    dismiss();
                } else {
                    ToastUtils.showToast(getContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                sending = false;
                ToastUtils.showToast(getContext(), "发送失败，请重试！");
            }
        }, "post", params, "api/Third.Moments/comment");
    }

    /** The posted comment as the lists show it; its id carries the moment's list position. */
    private MomentsListBean.ListBean.CommentBean buildComment(String content) {
        UserPrefs prefs = UserPrefs.getInstance();
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(position));
        json.addProperty("uid", prefs.getString("user_uid", ""));
        json.addProperty("nickname", prefs.getString("nickName", ""));
        json.addProperty("avatar", prefs.getString("user_avator", ""));
        json.addProperty("sex", prefs.getString("gender", ""));
        json.addProperty("to_uid", toUid);
        json.addProperty("to_nickname", toNickname);
        json.addProperty("content", content);
        json.addProperty("create_at", String.valueOf(System.currentTimeMillis() / 1000));
        return new Gson().fromJson(json, MomentsListBean.ListBean.CommentBean.class);
    }
}
