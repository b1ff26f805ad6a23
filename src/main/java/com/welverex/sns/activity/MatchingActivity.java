/*
 * Shows a waiting screen while the server looks for a match, then moves on to the next screen.
 * Intent extras choose the mode: an empty find_call_type means a plain match request, and
 * otherwise a find-call with its call id, and every cancel path branches on that. Three
 * CountDownTimers share the screen: an optional lock on the cancel button, a match timeout that
 * opens a retry dialog, and a ten-second exit countdown inside that dialog that cancels by itself.
 * EventBus events end the wait: a match result opens WebViewActivity through the handler, a video
 * match opens MatchVideoActivity, and two sticky call events just close the screen.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ApplyMatchResultBean;
import com.welverex.sns.bean.MatchCountBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.game.data.hepler.ContextHelper;
import com.welverex.sns.utils.AppHelper;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.FloatingCallView;
import com.welverex.sns.utils.InputMethodUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.MatchStateManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.ConfirmDialog2;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.WaveView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingActivity extends BaseActivity {

    /**
     * Read from the "roomType" extra with a default of 0. It is sent with applyMatch, and
     * WebViewLauncher branches on it.
     */
    private int roomType;
    /**
     * When false, the cancel button stays disabled until the cancel countdown ends. It is also
     * passed on to WebViewActivity.
     */
    private boolean canCancel;

    @BindView(R.id.cancel_img)
    ImageView imgCancel;

    @BindView(R.id.animation_img)
    ImageView imgScan;

    @BindView(R.id.tips_tv)
    TextView tvTips;

    @BindView(R.id.head_img)
    CircleImageView imgMatchUserHead;

    @BindView(R.id.tv_call_camera_tip)
    TextView tvCallCameraTip;

    @BindView(R.id.current_match_rank_tv)
    TextView tvCurrentMatchRank;

    @BindView(R.id.wave_view)
    WaveView waveView;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.iv_user_head)
    de.hdodenhof.circleimageview.CircleImageView ivUserHead;


    @BindView(R.id.tv_loading_status)
    TextView tvLoadingStatus;

    @BindView(R.id.tv_loading_dot)
    TextView tvLoadingDot;

    @BindView(R.id.tv_loading_status_new)
    TextView tvLoadingStatusNew;

    @BindView(R.id.tv_loading_dot_new)
    TextView tvLoadingDotNew;

    /**
     * Frames for the animated dots. Index 0 is also used when the animator reaches its end value
     * of 3, through the modulo in startDotAnimation.
     */
    private String[] dotFrames = {" . ", " . . ", " . . ."};

    private CountDownTimer cancelCountdown;
    private CountDownTimer matchTimeoutCountdown;
    private CountDownTimer exitCountdown;
    private Handler handler;
    private ConfirmDialog2 confirmDialog;
    private PermissionHelper confirmHelper;
    /**
     * Counts down once per tick of cancelCountdown. It is parsed again from config each time
     * startCancelCountdown runs.
     */
    private int cancelSeconds;
    private int matchTimeOutSeconds;
    private DialogManager loadingView;
    private AppHelper roomHelper;

    private MatchSuccessInfo matchInfo;
    /**
     * Compared only with "1" to pick the foreign text and background. It is also sent unchanged as
     * overseas_anchors.
     */
    private String isOverseaAnchor;

    /**
     * Empty or null means a plain match; any other value switches cancel, retry and the rank text
     * to the find-call flow.
     */
    private String findCallType;
    private String findCallId;
    private String matchRank;
    private ValueAnimator dotAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews starts scaleAnimation, so the animations are built before anything else,
        // including the base class's onCreate.
        initAnimations();
        super.onCreate(savedInstanceState);
        FloatingCallView.getInstance(this).dismiss();
        handler = new Handler();
        loadingView = new DialogManager(this);
        roomHelper = new AppHelper(this.getApplicationContext());
        confirmHelper = new PermissionHelper(this);

        // Any value other than "1", null included, picks the China text. Both choices are
        // formatted into the same loading template.
        if ("1".equals(isOverseaAnchor)) {
            String format = String.format(ContextHelper.get().getResources().getString(R.string.apply_match_loading_text), getResources().getString(R.string.apply_foreign_text));
            tvLoadingStatus.setText(format);
        } else {
            String format = String.format(ContextHelper.get().getResources().getString(R.string.apply_match_loading_text), getResources().getString(R.string.apply_china_text));
            tvLoadingStatus.setText(format);
        }
        startDotAnimation();
        // A match timeout starts as soon as the screen opens; if the config value cannot be
        // parsed, no timeout runs at all.
        startMatchTimeout();
    }

    private void startDotAnimation() {
        if (dotAnimator == null) {
            // Built only once, so later calls just restart the same animator. Values run 0 to 3
            // over 1.5 s; 3 % 3 = 0 brings the cycle back to the single dot.
            dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotAnimator.addUpdateListener(animation -> {
                int frameIndex = (int) animation.getAnimatedValue();
                String text = dotFrames[frameIndex % dotFrames.length];
                // Both dot views get the same frame, so the old and new status layouts stay in
                // step whichever one is visible.
                tvLoadingDot.setText(text);
                tvLoadingDotNew.setText(text);
            });
        }
        dotAnimator.start();
    }



    @Override
    public void refreshData() {
        super.refreshData();
        // The rank reply is asynchronous, so in find-call mode it can later replace the fixed text
        // set just below.
        requestMatchRank();
        if (!TextUtils.isEmpty(findCallType)) {
            tvCurrentMatchRank.setText("正在为您寻找宝藏金主...");
        }
    }

    private void requestMatchRank() {
        HashMap<String, String> params = new HashMap<>();

        // Always sends room type "0", whatever roomType holds.
        params.put("room_type", "0");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean<MatchCountBean> baseBean = new Gson().fromJson((String) o, new TypeToken<BaseBean<MatchCountBean>>() {
                }.getType());
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData() != null) {
                        matchRank = baseBean.getData().getMatch_rank();
                        // The text changes only for a present rank other than "-1". Failures and
                        // other codes leave the old text in place.
                        if (!TextUtils.isEmpty(matchRank) && !"-1".equals(matchRank))
                            tvCurrentMatchRank.setText(getString(R.string.current_match_rank, matchRank));
                    }
                }


            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Room.Live/matchRank");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every timer, the animator and pending handler posts are stopped here, so no callback
        // touches views or opens a screen after destruction.
        if (dotAnimator != null) {
            dotAnimator.cancel();
            dotAnimator = null;
        }

        if (cancelCountdown != null) {
            cancelCountdown.cancel();
            cancelCountdown = null;
        }
        if (matchTimeoutCountdown != null) {
            matchTimeoutCountdown.cancel();
            matchTimeoutCountdown = null;
        }
        if (exitCountdown != null) {
            exitCountdown.cancel();
            exitCountdown = null;
        }
        if (handler != null) {
            // This also drops a WebViewLauncher that has been posted but has not run yet.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        InputMethodUtils.fixInputMethodLeak(this);
        MatchStateManager.getInstance().release();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The wave follows the screen's visibility; it is also started when scaleAnimation ends.
        waveView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        waveView.stop();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        roomType = getIntent().getIntExtra("roomType", 0);
        // Defaults to true, so the cancel button is usable at once unless the caller passes false.
        canCancel = getIntent().getBooleanExtra("canCancel", true);
        isOverseaAnchor = getIntent().getStringExtra("isOverseaAnchor");
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats that
        // as plain-match mode.
        findCallType = getIntent().getStringExtra("find_call_type");
        findCallId = getIntent().getStringExtra("find_call_id");
    }

    @Override
    public int getLayoutId() {
        return R.layout.matching_activity;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        view.startAnimation(scaleAnimation);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgScan.getLayoutParams();
        // A square that fills the screen width minus 120 dp; for example, a 1080 px screen at 3x
        // density gives 1080 - 360 = 720 px per side.
        layoutParams.width = ScreenUtils.getScreenWidth(this) - DensityUtils.getInstance().dpToPx(this, 120);
        layoutParams.height = layoutParams.width;
        imgScan.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams waveLayoutParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        waveView.setDuration(10 * 1000l);
        waveView.setSpeed(600);
        // Division binds first, so only the 172 dp margin is halved: a 2340 px screen at 3x gives
        // 2340 - 516 / 2 = 2082 px.
        waveView.setMaxRadius(ScreenUtils.getScreenHeight(this) - DensityUtils.getInstance().dpToPx(this, 172) / 2);
        waveView.setStyle(Paint.Style.FILL);

        waveView.setColor(ContextCompat.getColor(this, R.color.color_4297DAFF));
        if ("1".equals(isOverseaAnchor)) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.foreign_wave_bg));
        } else {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.wave_bg));
        }
        waveView.setInterpolator(new DecelerateInterpolator());
        // Loads this user's own profile so the avatar at the top can be filled in.
        requestUserInfo();

    }

    private RotateAnimation rotateAnimation;
    private ScaleAnimation scaleAnimation;

    private void initAnimations() {
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);//参数：起始角度，旋转的角度，旋转中心的点
        rotateAnimation.setRepeatCount(Animation.INFINITE);//重复次数
        rotateAnimation.setDuration(800);//动画持续时间
        rotateAnimation.setRepeatMode(Animation.RESTART);//设置重复模式
        rotateAnimation.setFillAfter(true);//停留在结束时状态，不回复原状
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Grows the view to 20 times its size around its centre in 600 ms. With fillAfter set it
        // stays enlarged, which acts as a full-screen reveal of the background.
        scaleAnimation = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The intro ends by swapping the loading views for the matching views: wave,
                // partner head, new status line, camera tip and cancel button.
                waveView.setVisibility(View.VISIBLE);
                imgScan.setVisibility(View.GONE);
                imgMatchUserHead.setVisibility(View.VISIBLE);
                tvLoadingStatusNew.setVisibility(View.VISIBLE);
                tvCallCameraTip.setVisibility(View.VISIBLE);
                imgCancel.setVisibility(View.VISIBLE);
                tvLoadingStatus.setVisibility(View.GONE);
                tvLoadingDot.setVisibility(View.GONE);


                // The cancel lock only starts after the intro finishes, so its countdown runs on
                // top of the 600 ms animation.
                if (!canCancel) {
                    tvTips.setVisibility(View.VISIBLE);
                    imgCancel.setEnabled(false);
                    startCancelCountdown();
                }
                imgScan.startAnimation(rotateAnimation);
                waveView.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startCancelCountdown() {
        try {
            // An empty or non-numeric config value makes parseInt throw. The catch then re-enables
            // cancel, so the button never stays locked.
            String seconds = AppConfig.getInstance().getString("applyCancelTime", "");
            cancelSeconds = Integer.parseInt(seconds);

            if (cancelCountdown == null) {
                // The timer is created once with the first parsed length; later starts reuse that
                // length even if cancelSeconds is parsed again.
                cancelCountdown = new CountDownTimer(cancelSeconds * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // CountDownTimer ticks right away on start, so with 5 seconds the tip
                        // shows 4, then 3, and so on, before onFinish unlocks the button.
                        cancelSeconds--;
                        tvTips.setText(getString(R.string.cancel_time_tips, cancelSeconds));
                    }

                    @Override
                    public void onFinish() {
                        resetCancelButton();
                    }
                };
            }
            cancelCountdown.start();
        } catch (Exception e) {
            e.printStackTrace();
            imgCancel.setEnabled(true);
        }
    }

    //开始计算匹配倒计时超时
    private void startMatchTimeout() {
        try {
            // Same parsing rule as the cancel lock, but a failure here is only logged, so the wait
            // then has no timeout.
            String seconds = AppConfig.getInstance().getString("matchTimeOut", "");
            matchTimeOutSeconds = Integer.parseInt(seconds);


            if (matchTimeoutCountdown == null) {
                // Reused on later calls; start() runs the full length again, which is how
                // applyMatch restarts the wait after a successful retry.
                matchTimeoutCountdown = new CountDownTimer(matchTimeOutSeconds * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        onMatchTimeout();
                    }
                };
            }
            matchTimeoutCountdown.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMatchTimeout() {
        showMatchTimeoutDialog();
    }

    private void showMatchTimeoutDialog() {
        // Guards against showing a dialog while the activity is closing.
        if (isFinishing())
            return;

        // The dialog and its listeners are built once. Each later timeout only shows it again and
        // restarts the exit countdown.
        if (this.confirmDialog == null) {
            this.confirmDialog = new ConfirmDialog2(this);
            this.confirmDialog.setConfirmText("继续偶遇");
            // The message starts at 10 seconds, the same length as exitCountdown.
            this.setDialogText(R.string.tv_user_countdown_message_text, R.string.str_user_exit_by_seconds);

            this.confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button retries in the current mode: a new match request, or a
                    // home call for find-call mode.
                    if (TextUtils.isEmpty(findCallType))
                    applyMatch(true);
                    else
                        requestHomeCall();
                }
            });

            this.confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmDialog.dismiss();
                    LogUtils.log("onClick()", "finfCall=" +
                            findCallType);

                    // A manual cancel stops exitCountdown, so its onFinish cannot send a second
                    // cancel afterwards.
                    if (exitCountdown != null) exitCountdown.cancel();
                    // Cancels in the current mode; the screen closes only when the server replies
                    // with code "0".
                    if (TextUtils.isEmpty(findCallType))
                        cancelApplyMatch();
                    else
                        cancelFindCall();


                }
            });
        }
        this.confirmDialog.show();
        startExitCountdown();

    }

    private void cancelFindCall() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // findCallId comes straight from the intent extra and may be null when the caller did not
        // set it.
        params.put("call_id", findCallId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                BaseBean baseBean = new Gson().fromJson((String) o, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // Only a "0" reply closes the screen. Failures just hide the loading dialog
                    // and leave the user waiting.
                    finish();
                } else
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
            }

            @Override
            public void onFail(Object o) {
                hideLoading();
            }
        }, "post", params, "api/Room.Live/homeCancel");
    }

    // Sends the home call once the helper's check has passed
    private void requestHomeCall() {
        // Nothing is sent until the camera and audio check passes; on denial the dialog stays open
        // and the exit countdown keeps running.
        confirmHelper.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showLoading();
                ApiManager.getInstance().request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        BaseBean baseBean = new Gson().fromJson((String) o, BaseBean.class);
                        if ("0".equals(baseBean.getCode())) {
                            // On success the dialog is dismissed and the pending exit countdown
                            // is stopped. The match timeout is not restarted here.
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                            if (exitCountdown != null) exitCountdown.cancel();
                        } else
                            ToastUtils.showToast(MatchingActivity.this, baseBean.getMsg());
                    }

                    @Override
                    public void onFail(Object o) {
                        hideLoading();
                    }
                }, "post", new HashMap<>(), "api/Room.Live/homeCall");
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void setDialogText(int stringId, int secondsId) {
        confirmDialog.setTitle(getString(stringId));
        // Fills the seconds slot with 10 for the first frame, before the countdown's first tick
        // replaces it.
        confirmDialog.setMessage(getString(secondsId, 10));
    }

    private void startExitCountdown() {
        if (exitCountdown == null) {
            // Ten seconds with one-second ticks. If nothing stops it, onFinish cancels the match
            // or find call for the user.
            exitCountdown = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 9990 ms left shows as 9.
                    int seconds = (int) (millisUntilFinished / 1000);
                    confirmDialog.setMessage(getString(R.string.str_user_exit_by_seconds, seconds));
                }

                @Override
                public void onFinish() {
                    // Dismisses first and then cancels in the current mode. The screen closes only
                    // if the server accepts the cancel.
                    confirmDialog.dismiss();
                    if (TextUtils.isEmpty(findCallType))
                    cancelApplyMatch();
                    else
                     cancelFindCall();
                }
            };
        }
        exitCountdown.start();
    }

    private void resetCancelButton() {
        // Ends the cancel lock: hides the countdown tip and lets clicks and the back key reach
        // cancelApplyMatch.
        tvTips.setVisibility(View.GONE);
        imgCancel.setEnabled(true);
    }

    /**
     * Bound to the cancel button, and also called from onBackPressed and the timeout dialog paths.
     */
    @OnClick(R.id.cancel_img)
    public void cancelApplyMatch() {

        if (TextUtils.isEmpty(findCallType)) {
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            // A plain match cancel sends no parameters. The activity finishes only on code "0";
            // other codes show the server's message.
            ApiManager.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    hideLoading();
                    BaseBean baseBean = new Gson().fromJson((String) o, BaseBean.class);
                    if ("0".equals(baseBean.getCode())) {
                        finish();
                    } else
                        ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }

                @Override
                public void onFail(Object o) {
                    hideLoading();
                }
            }, "post", params, "api/room.Live/cancelMatch");
        } else {
            cancelFindCall();
        }
    }


    /**
     * Delivered on the main thread, so views can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo info) {

        MatchStateManager.getInstance().stop();

        this.matchInfo = info;
        // Disabling cancel also makes onBackPressed do nothing during the hand-off.
        imgCancel.setEnabled(false);
        imgScan.clearAnimation();

        waveView.stop();
        UserBaseBean fromUser = info.getFromUser();
        UserBaseBean toUser = info.getToUser();
        UserPrefs.getInstance().getString("userType", "");
        // The partner avatar is loaded only when both users are present. The resize query is
        // appended to the avatar URL as is.
        if (fromUser != null && toUser != null) {
            com.bumptech.glide.Glide.with(this).load(toUser.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgMatchUserHead);
        }
        // Reports room creation with the matched room's id before leaving the screen.
        roomHelper.report("create", info.getData().getRoomId());

        WebViewLauncher launcher = new WebViewLauncher();
        // Posting runs the screen change after this event handler returns; onDestroy removes the
        // post if the screen is destroyed first.
        handler.post(launcher);
    }

    /**
     * Opens the call screen with the match info and the cancel flag, then closes this screen. All
     * three branches target WebViewActivity, and only the log text differs.
     */
    private class WebViewLauncher implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent();

            if (roomType == 0) {
                if (UserInfoCache.getInstance().isAnchor()) {
                    Log.e("TAG", "我是主播");
                    intent.setClass(MatchingActivity.this, WebViewActivity.class);
                } else {
                    Log.e("TAG", "我是用户");
                    intent.setClass(MatchingActivity.this, WebViewActivity.class);
                }
            } else {
                intent.setClass(MatchingActivity.this, WebViewActivity.class);
            }
            intent.putExtra("matchInfo", matchInfo);
            intent.putExtra("canCancel", canCancel);
            Log.e("TAG", "从Matchingctivity进来的");

            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the screen directly. It only sends a cancel
        // when cancel is enabled, and the screen closes on server success.
        if (imgCancel.isEnabled()) {
            cancelApplyMatch();
        }
        return;
    }


    private void requestUserInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson((String) o, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                // On success the profile is cached for the whole app and this user's avatar is
                // shown, with a default image on load errors.
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean userInfo = baseBean.getData();
                    UserInfoCache.getInstance().saveUserInfo(userInfo);
                    com.bumptech.glide.Glide.with(MatchingActivity.this)
                            .load(userInfo.getAvatar())
                            .error(R.mipmap.default_head)
                            .into(ivUserHead);

                }

            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", buildUserInfoParams(), "http://api.example/api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserInfoParams() {
        // Asks for the logged-in user's own profile; the uid falls back to an empty string when
        // none is stored.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    //更新当前匹配人数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMatchCount(MatchCountBean bean) {
        // The event's contents are ignored and used only as a trigger to fetch the rank again.
        requestMatchRank();


    }

    @Subscribe(sticky = true)
    public void receivedUserLiveCall(LiveCallAnswerActivity.LiveCallAnswerEvent event) {
        MatchingActivity.this.finish();
        // The sticky copy is removed after handling so the event is not delivered again to a later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.LiveCallAnswerEvent.class);
    }

    @Subscribe(sticky = true)
    public void receivedUserLiveCall(FindCallActivity.CallEventHandler event) {
        MatchingActivity.this.finish();
        EventBus.getDefault().removeStickyEvent(FindCallActivity.CallEventHandler.class);
    }


    private void applyMatch(boolean showLoading) {
        if (showLoading) showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("room_type", String.valueOf(roomType));
        // Sent as read from the intent, so it may be null when the extra is missing.
        params.put("overseas_anchors", isOverseaAnchor);
        params.put("match_type", UserPrefs.getInstance().getString("match_anchor_type", "0"));

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The reply is parsed only when the loading dialog was shown. The silent call from
                // onRetry ignores the reply entirely.
                if (showLoading) {
                    hideLoading();
                    BaseBean<ApplyMatchResultBean> baseBean = new Gson().fromJson((String) o, new TypeToken<BaseBean<ApplyMatchResultBean>>() {
                    }.getType());
                    if ("0".equals(baseBean.getCode())) {
                        // A successful retry closes the dialog, restarts the match timeout from
                        // its full length and stops the pending auto-cancel.
                        confirmDialog.dismiss();
                        startMatchTimeout();
                        if (exitCountdown != null) exitCountdown.cancel();
                    } else {
                        ToastUtils.showToast(MatchingActivity.this, baseBean.getMsg());
                    }
                }

            }

            @Override
            public void onFail(Object o) {
                hideLoading();

            }
        }, "post", params, "api/Room.Live/applyMatch");
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries without a loading dialog; as applyMatch shows, its reply is then not inspected.
        applyMatch(false);
    }

    /**
     * No thread mode is given, so this runs on the posting thread, and it opens the video match
     * screen with the received bean.
     */
    @Subscribe
    public void matchVideoSuccess(MatchVideoBean bean) {
        Intent intent = new Intent(this, MatchVideoActivity.class);
        intent.putExtra("matchInfo", bean);
        startActivity(intent);
        finish();
    }
}
