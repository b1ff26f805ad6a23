/*
 * Shows an incoming call invitation and lets the local user accept or refuse it. initData reads
 * the LiveCallBean from the launching intent into fields, working out which side is the peer.
 * initView then fills the header from those fields and starts two profile requests that set the
 * tips image and the anchor tag labels. onCreate starts the ringtone and posts a sticky
 * CallEventHandler event; onDestroy releases the ringtone and removes that event. Accepting asks
 * for camera and audio permission and then posts homeAgree, while refusing posts homeRefuse. A
 * matching socket cancel event plays a hang-up tone and then finishes through finishListener.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.MatchStateManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindCallActivity extends BaseActivity {
    /**
     * Each view field below is assigned by FindCallActivity_ViewBinding and set back to null in
     * its unbind.
     */
    @BindView(R.id.call_type_tv)
    TextView callTypeTv;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.nick_name_layout)
    LinearLayout nickNameLayout;

    @BindView(R.id.refuse_tv)
    TextView refuseTv;
    @BindView(R.id.agree_tv)
    TextView agreeTv;
    @BindView(R.id.tips_tv)
    TextView tv_tips;
    @BindView(R.id.img_call_video_minimize)
    ImageView img_call_video_minimize;
    @BindView(R.id.img_call_guide)
    ImageView img_call_guide;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.img_call_tips)
    ImageView img_call_tips;
    @BindView(R.id.tv_accept_engagement)
    TextView tvAcceptEngagement;
    @BindView(R.id.tv_accept_livetogether)
    TextView tvAcceptLivetogether;
    @BindView(R.id.tv_accept_divorce)
    TextView tvAcceptDivorce;
    @BindView(R.id.ll_anchor_tag)
    LinearLayout llAnchorTag;
    /**
     * initData reads this from the "liveCallBean" intent extra and uses it directly, so the
     * launching intent must carry that extra.
     */
    private LiveCallBean liveCallBean;
    private String note;//描述

    private String roomType;//房间类型
    private String applyWait;
    private String callId;//通话id
    private String anchorUid;//主播用户编号
    private String userUid; //会员用户编号
    private String peerUid;//对方用户编号
    private String nickname;//对方用户昵称
    private String avatarUrl;//对方头像
    /**
     * Set when the user taps refuse; once set, cancelCall returns at once, so a cancel arriving
     * afterwards does not start a second hang-up tone.
     */
    private boolean refused;
    /**
     * Defaults to "0" when room_open_camera is unset; the value "1" hides the tips image for
     * userType "1".
     */
    private String openCamera;
    /**
     * Compared against "1" in updateCallTips and "2" in initView; it is empty when nothing is
     * stored.
     */
    private String userType;//用户类型
    private String peerSex;
    private String userLevel;
    private String peerUserType;
    /**
     * Both timestamps start at 0 in each instance, so the first recordCallHistory call always
     * takes the reset branch for the day list and the hour list.
     */
    private long lastCallTime;
    private long lastHourCallTime;

    @Override
    public void initData(){
        super.initData();
        // Every later read in initData goes through this object.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        openCamera = AppConfig.getInstance().getString("room_open_camera", "0");
        userType = UserPrefs.getInstance().getString("userType", "");
        // This is a provisional value; the branch at the end of initData always overwrites it.
        peerUid = liveCallBean.getFromUser().getUid();
        // Appends a resize query to the avatar URL that asks for a 150-pixel-high image; Glide
        // loads the result in initView.
        avatarUrl = liveCallBean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
        peerUserType = liveCallBean.getFromUser().getUser_type();
        nickname = liveCallBean.getFromUser().getNickname();
        roomType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
        anchorUid = liveCallBean.getData().getAnchor_uid();
        userUid = liveCallBean.getData().getUser_uid();
        note = liveCallBean.getData().getNote();
        // The level always comes from the caller (fromUser), even when peerSex below is taken from
        // toUser.
        userLevel = liveCallBean.getFromUser().getLevel();

        // When the stored local uid equals the caller's uid, the local user started the call and
        // the peer is the receiver. Otherwise the peer is the caller. For example, with local uid
        // "7" and fromUser uid "7", peerUid becomes toUser's uid.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), liveCallBean.getFromUser().getUid())) {
            peerSex = liveCallBean.getToUser().getSex();
            peerUid = liveCallBean.getToUser().getUid();
        } else {
            peerSex = liveCallBean.getFromUser().getSex();
            peerUid = liveCallBean.getFromUser().getUid();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the release call in onDestroy.
        MatchStateManager.getInstance().playRingTone();
        // Posted as sticky, so it stays retrievable from EventBus until onDestroy removes it by
        // class.
        EventBus.getDefault().postSticky(new CallEventHandler());


        // onViewClicked uses this helper for the camera and audio permission request before
        // accepting.
        callChecker = new PermissionHelper(this);
    }

    /**
     * An empty type whose class serves as the key for the sticky event posted in onCreate and
     * removed in onDestroy.
     */
    public class CallEventHandler {
    }

    /**
     * Posts to_uid to getInfo and changes img_call_tips only when the response code is "0". A
     * positive recharge_total hides the image. When recharge_total is null or not positive, the
     * image shows only for userType "1" with openCamera other than "1". For example, recharge
     * "0.00", userType "1" and openCamera "0" give VISIBLE. A failed request or any other code
     * leaves the layout's visibility unchanged.
     */
    private void updateCallTips(String to_uid) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("to_uid", to_uid);
        ApiManager.getInstance().request(new HttpCallback() {
                                             @Override
                                             public void onSuccess(Object sucResponse) {
                                                 Type userInfoType = new TypeToken<BaseBean<UserInfoBean>>() {
                                                 }.getType();
                                                 Gson parser = new Gson();
                                                 BaseBean<UserInfoBean> userInfoBeanBaseBean = parser.fromJson((String) sucResponse, userInfoType);
                                                 if ("0".equals(userInfoBeanBaseBean.getCode())) {
                                                     UserInfoBean userInfoBean = userInfoBeanBaseBean.getData();
                                                     if (userInfoBean.getRecharge_total() != null) {
                                                         // recharge_total must be a numeric string here,
                                                         // because Double.parseDouble throws
                                                         // NumberFormatException on anything else.
                                                         if (Double.parseDouble(userInfoBean.getRecharge_total()) > 0) {
                                                             img_call_tips.setVisibility(View.GONE);
                                                         } else {
                                                             if (userType.equals("1")) {
                                                                 if (TextUtils.equals("1", openCamera)) {
                                                                     img_call_tips.setVisibility(View.GONE);
                                                                 } else {
                                                                     img_call_tips.setVisibility(View.VISIBLE);
                                                                 }
                                                             } else {
                                                                 img_call_tips.setVisibility(View.GONE);
                                                             }
                                                         }
                                                     } else {
                                                         if (userType.equals("1")) {
                                                             if (TextUtils.equals("1", openCamera)) {
                                                                 img_call_tips.setVisibility(View.GONE);
                                                             } else {
                                                                 img_call_tips.setVisibility(View.VISIBLE);
                                                             }
                                                         } else {
                                                             img_call_tips.setVisibility(View.GONE);
                                                         }
                                                     }
                                                 }
                                             }

                                             // Empty, so a failed request leaves img_call_tips as
                                             // the layout set it.
                                             @Override
                                             public void onFail(Object sucResponse) {

                                             }
                                         }, "post", data, "http://api.example/api/User.Info/getInfo"
        );
    }

    /**
     * Fetches the peer's profile and shows llAnchorTag when at least one of accept_appointment,
     * premarital_cohabitation or dating is non-empty. Each label shows only when its field equals
     * the literal compared below. For example, if only accept_appointment is set but holds some
     * other text, the container shows with all three labels hidden.
     */
    private void updateAnchorTags(String to_uid) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("to_uid", to_uid);
        ApiManager.getInstance().request(new HttpCallback() {
                                             @Override
                                             public void onSuccess(Object sucResponse) {
                                                 Type founBeanType = new TypeToken<BaseBean<UserInfoBean>>() {
                                                 }.getType();
                                                 Gson parser = new Gson();
                                                 BaseBean<UserInfoBean> userInfoBeanBaseBean = parser.fromJson((String) sucResponse, founBeanType);
                                                 if ("0".equals(userInfoBeanBaseBean.getCode())) {
                                                     UserInfoBean userInfo = userInfoBeanBaseBean.getData();
                                                     String dating = userInfo.getDating();
                                                     String premarital_cohabitation = userInfo.getPremarital_cohabitation();
                                                     String accept_appointment = userInfo.getAccept_appointment();
                                                     // This is true unless all three fields are null or
                                                     // empty.
                                                     boolean isVisible = !(TextUtils.isEmpty(accept_appointment) && TextUtils.isEmpty(premarital_cohabitation) && TextUtils.isEmpty(dating));
                                                     llAnchorTag.setVisibility(isVisible ? View.VISIBLE : View.GONE);

                                                     // When the container is hidden, the three labels
                                                     // keep their previous visibility.
                                                     if (isVisible) {
                                                         tvAcceptEngagement.setVisibility("接受".equals(accept_appointment) ? View.VISIBLE : View.GONE);
                                                         tvAcceptLivetogether.setVisibility("接受".equals(premarital_cohabitation) ? View.VISIBLE : View.GONE);
                                                         tvAcceptDivorce.setVisibility("离异".equals(dating) ? View.VISIBLE : View.GONE);
                                                     }
                                                 }
                                             }

                                             @Override
                                             public void onFail(Object sucResponse) {

                                             }
                                         }, "post", data, "http://api.example/api/User.Info/getInfo"
        );
    }

    @Override
    public void initView() {
        super.initView();
        // The tips check uses the local user's own uid, while the tag check uses the peer's uid
        // worked out in initData.
        updateCallTips(UserPrefs.getInstance().getString("user_uid", ""));
        updateAnchorTags(peerUid);
        nickNameTv.setText(nickname);
        Glide.with(this).load(avatarUrl)
                .error(R.mipmap.default_head)
                .into(headImg);
        tv_tips.setText(note);
        // The flag is set by minimize or by a tap on the guide, so the guide shows only until one
        // of those has happened.
        if (AppConfig.getInstance().getBoolean("call_guide", false)) {
            img_call_guide.setVisibility(View.GONE);
        }
        // For userType "2", both the guide and the minimize button are hidden, whatever the flag
        // says.
        if (userType.equals("2")) {
            img_call_guide.setVisibility(View.GONE);
            img_call_video_minimize.setVisibility(View.GONE);
        }
        // The badge background is chosen by LevelUtils from the peer's sex and the caller's level;
        // with an empty level, the badge keeps its layout defaults.
        if (!TextUtils.isEmpty(userLevel)) {
            tv_level.setText(userLevel);
            int backgrond = LevelUtils.getLevelBackground(peerSex, userLevel);
            tv_level.setBackgroundResource(backgrond);
        }
        // The ID label is left as laid out when peerUid is empty.
        if (!TextUtils.isEmpty(peerUid))
            tv_id.setText("ID:" + peerUid);

    }
    /**
     * Marks the guide as seen and hides it. If this app may not draw overlays, it shows a toast
     * and opens the system overlay-permission screen for this package with request code 0. When
     * the permission is already held, nothing more happens here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick(R.id.img_call_video_minimize)
    public void minimize() {
        AppConfig.getInstance().putBoolean("call_guide", true);
        img_call_guide.setVisibility(View.GONE);
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 判断是否获得了权限
        if (requestCode == 0) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * Both branches hide the guide; only the first tap also stores the flag, so initView hides the
     * guide on later screens.
     */
    @OnClick(R.id.img_call_guide)
    public void callGuide() {
        if (!AppConfig.getInstance().getBoolean("call_guide", false)) {
            AppConfig.getInstance().putBoolean("call_guide", true);
            img_call_guide.setVisibility(View.GONE);
        } else {
            img_call_guide.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with playRingTone in onCreate, so the tone is released however the
        // activity ends.
        MatchStateManager.getInstance().release();

        // Clears the sticky answer event and the CallEventHandler event posted in onCreate, so
        // neither outlives this screen.
        EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.LiveCallAnswerEvent.class);
        EventBus.getDefault().removeStickyEvent(CallEventHandler.class);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that FindCallActivity_ViewBinding looks up, or binding
        // throws.
        return R.layout.activity_fill_call;
    }

    /**
     * 点击接受或拒绝私密
     */
    @OnClick({R.id.agree_tv, R.id.refuse_tv})
    public void onViewClicked(View view) {

        // Accepting runs agreeCall2 only after both permissions are granted; a denial leaves the
        // screen open so the user can try again.
        switch (view.getId()) {
            case R.id.agree_tv:
                callChecker.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        agreeCall2();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                break;
            case R.id.refuse_tv:
                //执行拒绝操作
                refused = true;
                LogUtils.log("onViewClicked()", callId + "=callId");
                // The outcome of the refuse request is ignored.
                ApiManager.getInstance().request(new HttpCallback() {
                                                     @Override
                                                     public void onSuccess(Object sucResponse) {

                                                     }

                                                     @Override
                                                     public void onFail(Object sucResponse) {

                                                     }
                                                 }, "post", buildCallParams(), "api/room.Live/homeRefuse"
                );
                // finish is also called right away, so the screen closes without waiting for the
                // hang-up tone to end.
                MatchStateManager.getInstance().playHangUpThen(finishListener);
                finish();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stores the current window focus state in AppConfig under is_hasfocus on every change.
        AppConfig.getInstance().putBoolean("is_hasfocus", hasFocus);
        LogUtils.log("onWindowFocusChanged()", hasFocus + "=hasFocus");
    }

    /**
     * Passed to playHangUpThen so that the activity finishes when the hang-up sound completes.
     */
    private MediaPlayer.OnCompletionListener finishListener = mp -> finish();
    /**
     * 接受对方取消的私密邀请
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void cancelCall(final SocketBaseBean<CallCancelBean> bean) {
        // EventBus delivers these socket events on the main thread; after a refusal they are
        // ignored.
        if (refused) return;
        String cancelType = bean.getType();
        // Only a cancel of type "home.cancel" whose call id equals this screen's callId takes
        // effect; events for other calls or of other types are dropped.
        if (bean.getData().getData().getCallId().equals(callId) && cancelType.equals("home.cancel")) {
            MatchStateManager.getInstance().playHangUpThen(finishListener);
        }
    }

    /**
     * Created in onCreate; it is null before that.
     */
    PermissionHelper callChecker;

    /**
     * Holds just call_id; used for the refuse request.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        return params;
    }


    /**
     * 接受私密请求
     */
    private void agreeCall2() {
        // Posts call_id to homeAgree. Code "0" records the call, posts the "close_activity" string
        // event, stores the code and finishes. Codes "1026" and "1027" store the code, toast the
        // server message and finish. Other codes toast and finish without storing the code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        LogUtils.log("agreeCall()", "mCallId=" + callId);
        ApiManager.getInstance().request(new HttpCallback() {
                                             @Override
                                             public void onSuccess(Object sucResponse) {
                                                 // Parsed as a raw BaseBean because only the code and
                                                 // message are read.
                                                 BaseBean bean = new Gson().fromJson((String)sucResponse, BaseBean.class);
                                                 if ("0".equals(bean.getCode())) {
                                                     // Recorded before finish so the lists are updated
                                                     // while this instance still holds them.
                                                     recordAcceptedCall();
                                                     EventBus.getDefault().post("close_activity");
                                                     AppConfig.getInstance().putString("find_call_ond_day_code",bean.getCode());
                                                     finish();
                                                 } else {
                                                     if ("1026".equals(bean.getCode()) || "1027".equals(bean.getCode())) {
                                                         AppConfig.getInstance().putString("find_call_ond_day_code",bean.getCode());
                                                         ToastUtils.show(FindCallActivity.this, bean.getMsg());
                                                         finish();
                                                     } else {
                                                         ToastUtils.show(FindCallActivity.this, bean.getMsg());
                                                         finish();
                                                     }
                                                 }
                                             }

                                             @Override
                                             public void onFail(Object sucResponse) {
                                                 // A network failure keeps the screen open, so the
                                                 // user can tap accept again.
                                                 ToastUtils.show(FindCallActivity.this, "请检查网络并重试！");
                                             }
                                         }, "post", params, "api/Room.Live/homeAgree"
        );
    }
    // 私密邀请次数最多是5次
    private static final int MAX_CALL_INVITESTIMES = 5;
    // 转换为毫秒
    private static final long ONE_HOUR_MILLIS = 3600000L;
    /**
     * These lists start empty in each activity instance and are not read back from AppConfig here;
     * recordCallHistory writes each change under call_time_list and call_id_list.
     */
    List<Long> callTimes = new ArrayList<>();
    List<String> callIds = new ArrayList<>();

    /**
     * This is the only caller of recordCallHistory in this class.
     */
    private void recordAcceptedCall() {
        recordCallHistory();
    }

    /**
     * 记录今日已经邀请过私密
     */
    public void recordCallHistory() {
        // The day window counts from the previous record, not from midnight. If 86,400,000 ms or
        // more have passed, the list restarts with just the peer; otherwise the peer is added only
        // if absent.
        long current = System.currentTimeMillis();
        // 记录今日已经邀请过私密
        if (current - lastCallTime >= 86400000L) {
            callIds.clear();
            callIds.add(peerUid);
            AppConfig.getInstance().putList("call_id_list", callIds);
        } else if (!callIds.contains(peerUid)) {
            callIds.add(peerUid);
            AppConfig.getInstance().putList("call_id_list", callIds);
        }
        lastCallTime = current;
        // 每小时最多记录5次
        if (current - lastHourCallTime >= ONE_HOUR_MILLIS) {
            callTimes.clear();
            callTimes.add(current);
            AppConfig.getInstance().putList("call_time_list", callTimes);
        } else if (callTimes.size() < MAX_CALL_INVITESTIMES) {
            callTimes.add(current);
            AppConfig.getInstance().putList("call_time_list", callTimes);
        }
        lastHourCallTime = current;
    }
}
