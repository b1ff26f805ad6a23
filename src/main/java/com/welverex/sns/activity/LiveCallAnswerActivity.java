/*
 * Runs an incoming call screen for the call described by the LiveCallBean intent extra: it rings,
 * fills the caller card from the bean and from three server queries, then waits for the user to
 * answer or refuse. afterSetContent copies bean fields into plain fields that initView, the click
 * handlers and the request builders read later, so it must run before initView. Answering first
 * asks for camera and audio, or audio only, and then posts an agree request keyed by callId. The
 * move to the call screen happens only when a MatchSuccessInfo event arrives. Refusing, a back
 * press, the wait timeout or a cancel event all end in the hang-up sound and finish, and the
 * refused flag keeps a cancel event from starting that sound a second time.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AttentionBean;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.OpenCardBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.AppHelper;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.MatchStateManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCallAnswerActivity extends BaseActivity {
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.head_img_small)
    CircleImageView imgHeadSmall;
    @BindView(R.id.lnly_call_tag)
    LinearLayout llCallTag;
    @BindView(R.id.tv_accept_tag1)
    TextView tvAcceptTag1;
    @BindView(R.id.tv_accept_tag2)
    TextView tvAcceptTag2;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    @BindView(R.id.tips_tv)
    TextView tipsTv;
    @BindView(R.id.call_type_tv)
    TextView tvCallType;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.agree_tv)
    TextView tvAnswer;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.refuse_tv)
    TextView tvRefuse;

    @BindView(R.id.img_call_tips)
    ImageView img_call_tips;
    @BindView(R.id.img_call_guide)
    ImageView img_call_guide;
    @BindView(R.id.img_call_video_minimize)
    ImageView img_call_video_minimize;

    @BindView(R.id.iv_call_tip_safe)
    ImageView iv_call_tip_safe;

    @BindView(R.id.lnly_call_free)
    LinearLayout lnly_call_free;
    @BindView(R.id.tv_tag_free)
    TextView tv_tag_free;
    @BindView(R.id.tv_free_text)
    TextView tv_free_text;

    @BindView(R.id.ll_anchor_tag)
    LinearLayout llAnchorTag;

    @BindView(R.id.tv_accept_divorce)
    TextView tvAcceptDivorce;
    @BindView(R.id.tv_accept_engagement)
    TextView tvAcceptEngagement;
    @BindView(R.id.tv_accept_livetogether)
    TextView tvAcceptLivetogether;

    private String nickname;
    /**
     * "0" selects a video call: the video label and a camera plus audio permission request. Any
     * other value, null included, is handled as a voice call.
     */
    private String callType;
    /**
     * Sent as call_id by buildCallIdParams, so the agree and refuse requests all name the same
     * call.
     */
    private String callId;
    /**
     * The wait in seconds, held as text. initView turns "30" into a 30000 ms timer; a null or
     * non-numeric value makes Integer.valueOf throw there.
     */
    private String applyWait;
    private String sex;
    private String avatarUrl;
    private CountDownTimer countDownTimer;
    private PermissionHelper callHelper;
    /**
     * The other party in the call. afterSetContent first sets it to the caller, then switches it
     * to the receiver when the current user is the caller.
     */
    private String targetUid;
    private String isSvip;
    private String isVip;
    private AppHelper roomCache;
    private String level;
    private String coin;
    private String anchorUid;
    private String userUid;
    /**
     * Set from the server by loadFollowState and set early by follow, so a second tap sends no
     * second follow request.
     */
    private boolean followed;
    private String note;
    private String noteTag;
    private String userType;
    /**
     * Read in initView before agreeCall3 is sent; "1" keeps the recharge tip hidden for
     * non-anchors.
     */
    private String openCamera;

    /**
     * Guards cancelCall; refuse sets it and clears it again only when its request fails.
     */
    private boolean refused;
    /**
     * Read again in initView and in callAnswerListener, so it must stay the bean from the
     * launching intent.
     */
    private LiveCallBean liveCallBean;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Window styling is applied in onPreCreate, ahead of onCreate and the content view.
        ScreenUtils.applyWindowStyle(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ringtone starts at once; onDestroy calls release on the same manager.
        MatchStateManager.getInstance().playRingTone();
        callHelper = new PermissionHelper(this);
        callHelper.startMainActivity(this, savedInstanceState);
        // Built on the application context; agreeCall uses it to report the room id.
        roomCache = new AppHelper(getApplicationContext());
        // The sticky marker stays posted until onDestroy removes it, so subscribers that register
        // while this screen is open still receive it.
        EventBus.getDefault().postSticky(new LiveCallAnswerEvent());
    }

    @Override
    protected void afterSetContent() {
        super.afterSetContent();
        // No null check: a missing extra makes the next line throw.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        //将需要显示的内容先赋值
        targetUid = liveCallBean.getFromUser().getUid();
        // A resize query asking for a 150-pixel height is appended to the avatar URL, so both
        // image views load the same smaller image.
        avatarUrl = liveCallBean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
        isSvip = liveCallBean.getFromUser().getIs_svip();
        isVip = liveCallBean.getFromUser().getIs_vip();
        level = liveCallBean.getFromUser().getLevel();
        userType = liveCallBean.getFromUser().getUser_type();
        nickname = liveCallBean.getFromUser().getNickname();
        // 通话类型
        callType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        applyWait = liveCallBean.getData().getApplyWait();
        coin = liveCallBean.getData().getCoin();
        anchorUid = liveCallBean.getData().getAnchor_uid();
        userUid = liveCallBean.getData().getUser_uid();
        note = liveCallBean.getData().getNote();
        noteTag = liveCallBean.getData().getNote_tag();

        // When the stored uid matches the caller, the current user placed the call, so the card
        // shows the receiver's sex and uid. Otherwise it shows the caller's.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), liveCallBean.getFromUser().getUid())) {
            sex = liveCallBean.getToUser().getSex();
            targetUid = liveCallBean.getToUser().getUid();
        } else {
            sex = liveCallBean.getFromUser().getSex();
            targetUid = liveCallBean.getFromUser().getUid();
        }
    }

    @Override
    public void initView() {
        super.initView();
        openCamera = AppConfig.getInstance().getString("room_open_camera", "0");
        //赋值操作
        Glide.with(this)
                .load(avatarUrl)
                .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(this, 1))
                .crossFade(500)
                .into(imgHead);
        Glide.with(this)
                .load(avatarUrl)
                .crossFade(300)
                .into(imgHeadSmall);
        // This query is sent with the current user's own uid, not targetUid; its reply only
        // decides img_call_tips.
        agreeCall3(UserPrefs.getInstance().getString("user_uid", ""));

        if (!TextUtils.isEmpty(level)) {
            tv_level.setText(level);
            // The level badge background depends on both the peer's sex and the level text.
            tv_level.setBackgroundResource(LevelUtils.getLevelBackground(sex, level));
        }
        if (String.valueOf(0).equals(callType)) {
            tvCallType.setText("视频通话");
        } else {
            tvCallType.setText("语音通话");
        }
        tvNickName.setText(nickname);
        if (!TextUtils.isEmpty(targetUid)) {
            tv_id.setText("ID:" + targetUid);

        }
        // The level is hidden only when the shown peer's sex is "2" and the stored gender is "1".
        // Every other pair, including an empty stored gender, shows it.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), liveCallBean.getFromUser().getUid())) {
            if (liveCallBean.getToUser().getSex().equals("2") && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                tv_level.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
            }
        } else {
            if (liveCallBean.getFromUser().getSex().equals("2") && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                tv_level.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
            }
        }
        //等待超时后自动拒绝
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                refuse();
            }
        }.start();
        // A non-empty noteTag shows the note in the free-call row, and only to non-anchors. The
        // minimize, guide and safety icons are left as the layout set them in this branch.
        if (noteTag != null && !TextUtils.isEmpty(noteTag)) {
            if (!UserInfoCache.getInstance().isAnchor()) {
                lnly_call_free.setVisibility(View.VISIBLE);
            } else {
                lnly_call_free.setVisibility(View.GONE);
            }
            tipsTv.setVisibility(View.GONE);
            tv_free_text.setText(note);
        } else {
            lnly_call_free.setVisibility(View.GONE);
            // Without a noteTag, non-anchors get the note in tipsTv with an icon on its right. The
            // minimize, guide and safety icons are hidden for everyone.
            if (!UserInfoCache.getInstance().isAnchor()) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText(note);
                Drawable d =
                        ContextCompat.getDrawable(this, R.mipmap.icon_meidou_call_tip);
                assert d != null;
                // Compound drawables need bounds set by hand; the drawable's minimum size is used.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                tipsTv.setCompoundDrawables(null, null, d, null);

                img_call_video_minimize.setVisibility(View.GONE);
                img_call_guide.setVisibility(View.GONE);
                iv_call_tip_safe.setVisibility(View.GONE);
            } else {
                tipsTv.setVisibility(View.GONE);
                img_call_video_minimize.setVisibility(View.GONE);
                img_call_guide.setVisibility(View.GONE);
                iv_call_tip_safe.setVisibility(View.GONE);
            }
        }


        // Once call_guide is stored as true by minimize or callGuide, the guide image stays hidden
        // on every later call.
        if (AppConfig.getInstance().getBoolean("call_guide", false)) {
            img_call_guide.setVisibility(View.GONE);
        }

        List<String> call_tags = liveCallBean.getData().getCall_tags();
        // Only the first two tags are shown, and only to non-anchors. A list of one tag counts the
        // same as none.
        if (call_tags != null && call_tags.size() >= 2) {
            //显示标签布局
            if (!UserInfoCache.getInstance().isAnchor()) {
                llCallTag.setVisibility(View.VISIBLE);
                tvAcceptTag1.setText(call_tags.get(0));
                tvAcceptTag2.setText(call_tags.get(1));
            } else {
                llCallTag.setVisibility(View.GONE);
            }
        } else {
            llCallTag.setVisibility(View.GONE);
            // Anchor preference tags are fetched only when the call carries fewer than two tags.
            homeAgreeCall(targetUid);
        }

        //查询关注状态
        loadFollowState();

    }

    /**
     * Decides img_call_tips from the reply: a recharge total above zero hides it. Otherwise
     * non-anchors see it unless openCamera is "1", and anchors never see it.
     */
    private void agreeCall3(String to_uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", to_uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) data, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean = baseBean.getData();
                    // A null total is handled like a zero total, while a non-numeric total makes
                    // parseDouble throw.
                    if (bean.getRecharge_total() != null) {
                        if (Double.parseDouble(bean.getRecharge_total()) > 0) {
                            img_call_tips.setVisibility(View.GONE);
                        } else {
                            if (!UserInfoCache.getInstance().isAnchor()) {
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

                        if (!UserInfoCache.getInstance().isAnchor()) {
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

            // A failed request leaves img_call_tips as the layout set it.
            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "http://service.example/api/User.Info/getInfo");
    }


    /**
     * Fills the anchor tag row from the peer's profile. The row is hidden when all three fields
     * are empty; otherwise each tag is shown only for its exact value.
     */
    private void homeAgreeCall(String to_uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", to_uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) data, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean = baseBean.getData();
                    String dating = bean.getDating();
                    String premarital_cohabitation = bean.getPremarital_cohabitation();
                    String accept_appointment = bean.getAccept_appointment();
                    if (TextUtils.isEmpty(accept_appointment) && TextUtils.isEmpty(premarital_cohabitation) && TextUtils.isEmpty(dating)) {
                        llAnchorTag.setVisibility(View.GONE);
                    } else {
                        llAnchorTag.setVisibility(View.VISIBLE);
                        // The first two tags match "接受" (accept); the divorce tag matches "离异"
                        // (divorced).
                        tvAcceptEngagement.setVisibility("接受".equals(accept_appointment) ? View.VISIBLE : View.GONE);
                        tvAcceptLivetogether.setVisibility("接受".equals(premarital_cohabitation) ? View.VISIBLE : View.GONE);
                        tvAcceptDivorce.setVisibility("离异".equals(dating) ? View.VISIBLE : View.GONE);
                    }

                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "http://service.example/api/User.Info/getInfo");
    }

    //查询关注状态
    public void loadFollowState() {
        // Any is_attention value other than "1" shows the follow button; a null value would throw
        // in equals.
        HashMap<String, Object> map = new HashMap<>();
        map.put("to_uid", String.valueOf(targetUid));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<OpenCardBean> baseBean = gson.fromJson((String) data, new TypeToken<BaseBean<OpenCardBean>>() {
                }.getType());
                if ("0".equals(baseBean.getCode())) {
                    OpenCardBean dataBean = baseBean.getData();
                    if (dataBean.getIs_attention().equals("1")) {
                        ivFollow.setVisibility(View.GONE);
                        followed = true;
                    } else {
                        ivFollow.setVisibility(View.VISIBLE);
                        followed = false;
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", map, "groupchat/Room/openCard");
    }

    /**
     * Posts a follow request for targetUid to the attention endpoint and hides the follow button
     * when the reply code is "0".
     */
    private void inflateBaseLayout() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<AttentionBean> baseBean = gson.fromJson((String) data, new TypeToken<BaseBean<AttentionBean>>() {
                }.getType());
                if (baseBean.getCode().equals("0")) {
                    //关注成功
                    ivFollow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", buildToUidParams(), "api/User.Attention/add");
    }

    /**
     * The same to_uid map that loadFollowState builds inline, typed as String to String.
     */
    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", targetUid);
        return params;
    }

    /**
     * Both the guide flag and the guide image are updated before the permission check, so the
     * guide goes away even when permission is then asked for.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick(R.id.img_call_video_minimize)
    public void minimize() {
        AppConfig.getInstance().putBoolean("call_guide", true);
        img_call_guide.setVisibility(View.GONE);
        //没有悬浮弹窗权限，则申请权限
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
            // Opens the overlay permission settings page for this package, with request code 0,
            // which onActivityResult checks for.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.iv_follow)
    public void follow() {
        // followed is set without waiting for the reply, so later taps do nothing whatever the
        // result.
        if (!followed) {
            inflateBaseLayout();
            followed = true;
        }
    }

    /**
     * Request code 0 is the overlay settings request started by minimize.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            Settings.canDrawOverlays(this);
        }
    }

    @OnClick(R.id.img_call_guide)
    public void callGuide() {

        // Both branches hide the guide image; only the first writes the flag, which is already
        // true in the second.
        if (!AppConfig.getInstance().getBoolean("call_guide", false)){
            AppConfig.getInstance().putBoolean("call_guide", true);
            img_call_guide.setVisibility(View.GONE);
        }else {
            img_call_guide.setVisibility(View.GONE);
        }

    }
    @OnClick(R.id.agree_tv)
    public void answer() {
        // Chooses the permission set by callType; both requests report to callAnswerListener.
        if (String.valueOf(0).equals(callType)) {
            callHelper.requestCameraAndAudio(callAnswerListener);
        } else {
            callHelper.requestRecordAudio(callAnswerListener);
        }
    }

    /**
     * Once permissions are granted, picks the agree endpoint by the signal type in the bean. Any
     * type other than "home.call" or "live.call" is reported with the "other party cancelled"
     * toast.
     */
    private PermissionHelper.PermissionCallback callAnswerListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            if (liveCallBean != null) {
                if (liveCallBean.getLiveCall().equals("home.call")) {
                    agreeHomeCall();
                } else if (liveCallBean.getLiveCall().equals("live.call")) {
                    agreeLiveCall();
                } else {
                    Toast.makeText(LiveCallAnswerActivity.this, "对方已取消", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // A denial does nothing, so the screen keeps ringing and the timeout still runs.
        @Override
        public void onDenied() {
        }
    };

    /**
     * On a "0" reply this posts the "close_activity" string event but does not finish this screen;
     * leaving it waits for the MatchSuccessInfo event in agreeCall.
     */
    private void agreeHomeCall() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();
                ToastUtils.show(getApplicationContext(), "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The reply is parsed without a data type, since only code and msg are read.
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    EventBus.getDefault().post("close_activity");
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildCallIdParams(), "api/Room.Live/homeAgree");
    }

    /**
     * Same flow as agreeHomeCall, posted to the live-call agree endpoint.
     */
    private void agreeLiveCall() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();
                ToastUtils.show(getApplicationContext(), "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    EventBus.getDefault().post("close_activity");
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildCallIdParams(), "api/Room.Live/agree");
    }

    /**
     * Reached from the refuse button, onBackPressed and the timer's onFinish, and each time it
     * posts a new refuse request for callId.
     */
    @OnClick(R.id.refuse_tv)
    public void refuse() {
        // This flag is set before the request is sent. From then on cancelCall ignores cancel
        // events, so the hang-up sound is not started a second time. If the request fails, the
        // flag is cleared again and the screen stays open.
        refused = true;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // finishListener calls finish when the hang-up sound completes.
                MatchStateManager.getInstance().playHangUpThen(finishListener);
            }

            @Override
            public void onFail(Object data) {
                refused = false;
                ToastUtils.show(getApplicationContext(), "请检查网络并重试！");
            }
        }, "post", buildCallIdParams(), "api/Room.Live/refuse");
    }

    /**
     * Shared by refuse and cancelCall, so both ways out close the screen only after the hang-up
     * sound has played.
     */
    private MediaPlayer.OnCompletionListener finishListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();
        }
    };

    /**
     * The super call is left out, so Back never just closes the screen; it always goes through
     * refuse.
     */
    @Override
    public void onBackPressed() {
        refuse();
    }

    /**
     * Runs on the main thread because it starts the hang-up sound and, through finishListener,
     * finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> socketBaseBean) {
        if (!refused) {
            String type = socketBaseBean.getType();
            // Only the two cancel types act; any other type of socket message of this class is
            // ignored.
            if (type.equals("home.cancel")
                    || type.equals("live.cancel")) {
                MatchStateManager.getInstance().playHangUpThen(finishListener);
            }
        }
    }

    /**
     * Used by both agree requests and by refuse, so all three send the same call_id.
     */
    private HashMap<String, Object> buildCallIdParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        return params;
    }

    /**
     * Handles the matched call: plays the connect sound, reports the room id under "call", then
     * opens WebViewActivity with the match info and finishes. Every branch of the callType and
     * anchor checks sets the same target class and differs only in the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfo matchSuccessInfo) {
        MatchStateManager.getInstance().playTurnOn();
        roomCache.report("call", matchSuccessInfo.getData().getRoomId());
        Intent intent = new Intent();
        if (String.valueOf(0).equals(callType)) {
            if (UserInfoCache.getInstance().isAnchor()) {
                Log.e("TAG", "我是主播");
                intent.setClass(this, WebViewActivity.class);

            } else {
                Log.e("TAG", "我是用户");
                intent.setClass(this, WebViewActivity.class);
            }
        } else {
            intent.setClass(this, WebViewActivity.class);
        }
        intent.putExtra("matchInfo", matchSuccessInfo);
        startActivity(intent);
        Log.e("TAG", "从LiveCallAnswerActivity进来的");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling refuse on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            applyWait = null;
        }
        // Called on every destroy, whether the call was answered, refused or cancelled.
        MatchStateManager.getInstance().release();
        // Removes the sticky marker from onCreate, so subscribers that register later do not see a
        // screen that is gone.
        EventBus.getDefault().removeStickyEvent(LiveCallAnswerEvent.class);
    }

    /**
     * Empty marker type, used only as the sticky event that shows this screen is open.
     */
    public class LiveCallAnswerEvent {
    }

    @Override
    public int getLayoutId() {
        // Layout whose views the @BindView fields refer to.
        return R.layout.live_answer_activity;
    }

}
