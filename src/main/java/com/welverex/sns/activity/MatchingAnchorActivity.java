/*
 * Runs the waiting screen shown while a match request is pending, from the opening animation until
 * the match succeeds, is cancelled or times out. The scale animation ends by revealing the radar
 * controls and, when canCancel is false, locks the cancel button behind a countdown. A match timer
 * opens an exit dialog with its own 10-second countdown, whose buttons re-apply or cancel. Which
 * requests are sent depends on findCallType: when it is empty the plain match endpoints are used,
 * otherwise the home call endpoints are used. EventBus events for success, confirmation,
 * confirmation cancel and sticky call events either move on to another screen or finish this one.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.socket_bean.MatchConfirmBean;
import com.welverex.sns.bean.socket_bean.MatchConfirmCancelBean;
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
import com.welverex.sns.view.MatchingWaveView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchingAnchorActivity extends BaseActivity {
    @BindView(R.id.head_img)
    CircleImageView imgMatchUserHead;
    @BindView(R.id.cancel_img)
    ImageView imgCancel;
    @BindView(R.id.animation_img)
    ImageView imgScan;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.wave_view)
    MatchingWaveView waveView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_loading_status)
    TextView tvLoadingStatus;
    @BindView(R.id.tv_loading_dot)
    TextView tvLoadingDot;
    @BindView(R.id.current_match_rank_tv)
    TextView tvCurrentMatchRank;
    private RotateAnimation rotateAnim;
    private ScaleAnimation scaleAnim;
    private int cancelCountdown, matchTimeout;
    private CountDownTimer cancelTimer, matchTimeoutTimer;
    private int roomType;
    private boolean canCancel;
    private CountDownTimer exitTimer;
    private ConfirmDialog2 exitDialog;
    /**
     * Read in onCreate from the "userType" preference with an empty default, so an unset
     * preference counts as a non-"2" user and shows the loading text and dots.
     */
    private String userType;
    /**
     * Read from the same "userType" preference but with default "1", so an unset preference counts
     * as role "1": applyMatch then sends match_type, and the exit countdown uses the user text
     * instead of the anchor text.
     */
    private String userRole;
    private String matchRank;
    private String overseasAnchor;
    private AppHelper roomTracker;
    private Handler uiHandler;
    /**
     * Set by matchSuccess just before NavigateRunnable is posted, and passed on as the "matchInfo"
     * extra.
     */
    private MatchSuccessInfo matchInfo;
    //是否是找金主
    private String findCallType;
    /**
     * Sent as call_id by cancelFindCall; it is only used on the find-call path, which is taken
     * whenever findCallType is non-empty.
     */
    private String findCallId;
    private PermissionHelper matchActionHelper;
    private DialogManager confirmDialog;
    private ValueAnimator dotAnimator;
    /**
     * Frames for the animated loading dots; startLoadingDots picks one of them by its index.
     */
    private String[] loadingDots = new String[]{" . ", " . . ", " . . ."};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews starts scaleAnim, so initAnimations has to build the animations before
        // setupViews can run.
        initAnimations();
        super.onCreate(savedInstanceState);
        FloatingCallView.getInstance(this).dismiss();
        confirmDialog = new DialogManager(this);
        uiHandler = new Handler();
        roomTracker = new AppHelper(getApplicationContext());
        userType = UserPrefs.getInstance().getString("userType", "");
        matchActionHelper = new PermissionHelper(this);
        // Only non-"2" users get the loading text, filled with the overseas or domestic label
        // according to whether overseasAnchor is "1".
        if (!userType.equals("2")) {
            if ("1".equals(overseasAnchor)) {
                String format = String.format(ContextHelper.get().getResources().getString(R.string.apply_match_loading_text),getResources().getString(R.string.apply_foreign_text));
                tvLoadingStatus.setText(format);
            } else {
                String format = String.format(ContextHelper.get().getResources().getString(R.string.apply_match_loading_text),getResources().getString(R.string.apply_china_text));
                tvLoadingStatus.setText(format);
            }
            startLoadingDots();
        }

        // The match timeout starts at creation, so the exit dialog can appear even before the
        // opening animation has finished.
        startMatchTimeout();
    }

    /**
     * Creates the dot animator on the first call and reuses it afterwards, so repeated calls do
     * not stack listeners.
     */
    private void startLoadingDots() {
        if (dotAnimator == null) {
            dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt(0, 3) can reach 3 at the end of a cycle, and the modulo folds it back
                    // to frame 0; for example 3 % 3 = 0 shows " . ", and 2 shows " . . .".
                    int index = (int) animation.getAnimatedValue() % loadingDots.length;
                    tvLoadingDot.setText(loadingDots[index]);
                }
            });
        }
        dotAnimator.start();
    }

    /**
     * Requests the rank each time data is refreshed, and in find-call mode replaces the rank line
     * with the search text.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        fetchMatchRank();
        if(!TextUtils.isEmpty(findCallType)){
            tvCurrentMatchRank.setText("正在为您寻找宝藏金主...");
        }
    }

    //获取我的排名
    private void fetchMatchRank() {
        // Always asks for the rank of room type "0", whatever roomType was passed in the intent.
        // Failures are ignored, so the rank text keeps its previous value.
        Map<String, String> params = new HashMap<>();
        params.put("room_type", "0");
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                String rsp = (String) data;
                Type targetType = new TypeToken<BaseBean<MatchCountBean>>() {
                }.getType();
                BaseBean<MatchCountBean> result = gson.fromJson(rsp, targetType);
                String code = result.getCode();
                if ("0".equals(code) && result.getData() != null) {
                    matchRank = result.getData().getMatch_rank();
                    // A missing rank or a rank of "-1" leaves the text unchanged; any other rank
                    // switches it to the calling text.
                    if (!TextUtils.isEmpty(matchRank) && !"-1".equals(matchRank)) {
                        tvCurrentMatchRank.setText("正在呼叫中");
                    }
                }
            }

            @Override
            public void onFail(Object error) {

            }
        };
        ApiManager.getInstance().request(callback, "post", params, "api/Room.Live/matchRank");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each timer and the animator is cancelled and nulled, so no tick or finish callback runs
        // against destroyed views.
        if (dotAnimator != null) {
            dotAnimator.cancel();
            dotAnimator = null;
        }
        if (cancelTimer != null) {
            cancelTimer.cancel();
            cancelTimer = null;
        }
        if (matchTimeoutTimer != null) {
            matchTimeoutTimer.cancel();
            matchTimeoutTimer = null;
        }
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        // The dialog is only dismissed while isActivityAlive() holds, and that is false during onDestroy,
        // so this branch never dismisses it.
        if (exitDialog != null && exitDialog.isShowing()) {
            if (isActivityAlive()) {
                exitDialog.dismiss();
            }
        }
        // Removing all callbacks drops a NavigateRunnable that was posted but has not run yet, so
        // it cannot start WebViewActivity after destruction.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        InputMethodUtils.fixInputMethodLeak(this);
        MatchStateManager.getInstance().release();
    }

    @Override
    public boolean isActivityAlive() {
        return !isDestroyed() && !isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveView.stop();
    }


    /**
     * Defaults: roomType 0, and canCancel true, so cancelling is allowed at once unless the caller
     * passes false.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        roomType = getIntent().getIntExtra("roomType", 0);
        canCancel = getIntent().getBooleanExtra("canCancel", true);
        overseasAnchor = getIntent().getStringExtra("isOverseaAnchor");//是否是海外数据
        // See the userRole field for how the default "1" differs from the default used for
        // userType.
        userRole = UserPrefs.getInstance().getString("userType", "1");
        findCallType = getIntent().getStringExtra("find_call_type");
        findCallId = getIntent().getStringExtra("find_call_id");
    }

    @Override
    public void setupViews() {
        super.setupViews();
        view.startAnimation(scaleAnim);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) imgScan.getLayoutParams();
        relativeParams.width = ScreenUtils.getScreenWidth(this) - DensityUtils.getInstance().dip2px(this, 120);
        relativeParams.height = relativeParams.width;
        imgScan.setLayoutParams(relativeParams);
        RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        relativeParams1.width = ScreenUtils.getScreenWidth(this) - DensityUtils.getInstance().dip2px(this, 120);
        relativeParams1.height = relativeParams1.width;
        waveView.setLayoutParams(relativeParams1);
        waveView.setDuration(3000);
        waveView.setSpeed(700);
        // The maximum radius is half the screen width minus 60dp, which is half the square side;
        // on a 1080px screen at density 3, the side is 1080 - 360 = 720 and the radius is 540 -
        // 180 = 360.
        waveView.setMaxRadius(ScreenUtils.getScreenWidth(this) / 2 - DensityUtils.getInstance().dip2px(this, 60));
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#4cffffff"));
        if ("1".equals(overseasAnchor)) {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.foreign_wave_bg));
        } else {
            view.setBackground(ContextCompat.getDrawable(this, R.drawable.wave_bg));
        }
        waveView.setInterpolator(new DecelerateInterpolator());
        // Only role "2" sees the rank line, which fetchMatchRank and refreshData fill in.
        if ("2".equals(userRole)) {
            tvCurrentMatchRank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rotateAnim spins the scan image a full turn every 800ms around its centre, without end and
     * at constant speed. scaleAnim grows the background view twentyfold in 600ms and keeps it at
     * that size.
     */
    private void initAnimations() {
        rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(800);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setFillAfter(true);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // Both pivots sit at 0.5 of the view, so the background expands outward from its centre.
        scaleAnim = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.setDuration(600);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                waveView.setVisibility(View.VISIBLE);
                imgScan.setVisibility(View.VISIBLE);
                imgMatchUserHead.setVisibility(View.VISIBLE);
                imgCancel.setVisibility(View.VISIBLE);
                if(!userType.equals("2")){
                    tvLoadingStatus.setVisibility(View.VISIBLE);
                    tvLoadingDot.setVisibility(View.VISIBLE);
                }
                // When cancelling is not allowed, the cancel button is disabled and the tip
                // countdown starts; hideCancelTip enables the button again when the countdown
                // ends.
                if (!canCancel) {
                    tvTips.setVisibility(View.VISIBLE);
                    imgCancel.setEnabled(false);
                    startCancelCountdown();
                }
                imgScan.startAnimation(rotateAnim);
                waveView.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The countdown length in seconds comes from the "applyCancelTime" config. If the value is
     * empty or not a number, parsing throws, and the catch enables the cancel button at once.
     */
    private void startCancelCountdown() {
        try {
            cancelCountdown = Integer.parseInt(AppConfig.getInstance().getString("applyCancelTime", ""));
            // The timer is built only once, so a later call restarts it with the length fixed at
            // creation.
            if (cancelTimer == null) {
                cancelTimer = new CountDownTimer(cancelCountdown * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The field is decremented before it is shown, so with a value of 5 the
                        // first tip reads 4.
                        cancelCountdown--;
                        tvTips.setText(getString(R.string.cancel_time_tips, cancelCountdown));
                    }

                    @Override
                    public void onFinish() {
                        hideCancelTip();
                    }
                };
            }
            cancelTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            imgCancel.setEnabled(true);
        }
    }

    /**
     * The timeout in seconds comes from "matchTimeOut" in normal mode or from "homeCallTimeOut" in
     * find-call mode. A value that cannot be parsed is only logged, and then no timeout dialog
     * ever appears.
     */
    private void startMatchTimeout() {
        try {
            matchTimeout = Integer.parseInt(TextUtils.isEmpty(findCallType) ? AppConfig.getInstance().getString("matchTimeOut", "") : AppConfig.getInstance().getString("homeCallTimeOut", ""));
            // Successful re-applications call this method again; they re-parse matchTimeout but
            // restart the existing timer, whose length was fixed when it was first built.
            if (matchTimeoutTimer == null) {
                matchTimeoutTimer = new CountDownTimer(matchTimeout * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        onMatchTimeout();
                    }
                };
            }
            matchTimeoutTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMatchTimeout() {
        showExitDialog();
    }

    /**
     * Returns early while finishing, so a timeout that fires during shutdown does not show a
     * dialog.
     */
    private void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        // The dialog and its listeners are created once; later timeouts show the same instance
        // again and restart the exit countdown.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(this) ;
            exitDialog.setConfirmText("继续偶遇");
            setExitDialogText(R.string.tv_user_countdown_message_text, R.string.str_user_exit_by_seconds);
            exitDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming re-applies through the endpoint that matches the mode. The dialog
                    // stays open until that request succeeds.
                    if(TextUtils.isEmpty(findCallType)){
                        applyMatch(true);
                    }else {
                        applyFindCall();
                    }
                }
            });
            exitDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    LogUtils.d("onClick()","finfCall="+findCallType);
                    if(TextUtils.isEmpty(findCallType)){
                        cancelApplyMatch();
                    }else {
                        cancelFindCall();
                    }
                }
            });
        }
        exitDialog.show();
        startExitCountdown();
    }

    /**
     * Finishes only when the server returns code "0"; any other code shows the server message, and
     * a failed request just hides the loading indicator.
     */
    private void cancelFindCall() {
        showLoading();
        Map<String, String> para = new HashMap<>();
        para.put("call_id", findCallId);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                String rsp = (String) data;
                Gson gson = new Gson();
                BaseBean result = gson.fromJson(rsp, BaseBean.class);
                String code = result.getCode();
                // The same code "0" success rule is used by every request handler in this class.
                if ("0".equals(code)) {
                    finish();
                } else {
                    ToastUtils.show(getApplicationContext(), result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
            }
        };
        ApiManager.getInstance().request(httpCallback,"post",para,"api/Room.Live/homeCancel");
    }

    /**
     * The camera and audio permissions have to be granted before homeCall is sent with empty
     * parameters.
     */
    private void applyFindCall() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                String rsp = (String) data;
                Gson gson = new Gson();
                BaseBean result = gson.fromJson(rsp, BaseBean.class);
                String code = result.getCode();
                if ("0".equals(code)) {
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    startMatchTimeout();
                    if (exitTimer != null) {
                        exitTimer.cancel();
                    }
                } else {
                    ToastUtils.show(MatchingAnchorActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
            }
        };
        // On success, the handler closes the exit dialog, starts the match timeout again and stops
        // the exit countdown so that it cannot auto-cancel.
        matchActionHelper.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                showLoading();
                ApiManager.getInstance().request(callback, "post", new HashMap<String,String>(), "api/Room.Live/homeCall");
            }

            // A denial sends nothing, so the dialog stays open and its exit countdown keeps
            // running toward cancellation.
            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * The countdown line always starts at 10, which matches the 10000ms length of the exit timer.
     */
    private void setExitDialogText(int resId, int strId) {
        exitDialog.setMessage(getString(resId));
        exitDialog.setCountdownText(getString(strId, 10));
    }

    /**
     * Runs for 10 seconds with a tick each second, and the timer is reused each time the dialog is
     * shown. If the countdown is not stopped, it closes the dialog and cancels in the current
     * mode.
     */
    private void startExitCountdown() {
        if (exitTimer == null) {
            exitTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are truncated to whole seconds; for example 9500ms
                    // shows 9.
                    int seconds = (int) (millisUntilFinished / 1000);
                    if(userRole.equals("2")){
                        exitDialog.setCountdownText(getString(R.string.str_anchor_exit_by_seconds, seconds));
                    }else {
                        exitDialog.setCountdownText(getString(R.string.str_user_exit_by_seconds, seconds));
                    }
                }

                @Override
                public void onFinish() {
                    exitDialog.dismiss();
                    if(TextUtils.isEmpty(findCallType)){
                        cancelApplyMatch();
                    }else {
                        cancelFindCall();
                    }
                }
            };
        }
        exitTimer.start();
    }

    /**
     * Ends the locked period: hides the tip and enables the cancel button again, which also lets
     * the back key cancel.
     */
    private void hideCancelTip() {
        tvTips.setVisibility(View.GONE);
        imgCancel.setEnabled(true);
    }


    /**
     * Bound to the cancel image, and also called from the back key, the exit dialog and the exit
     * countdown.
     */
    @OnClick(R.id.cancel_img)
    public void cancelApplyMatch() {
        // Normal mode posts cancelMatch with no parameters; find-call mode hands over to
        // cancelFindCall.
        if(TextUtils.isEmpty(findCallType)){
            showLoading();
            Map<String, String> params = new HashMap<>();
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    hideLoading();
                    String rsp = (String) data;
                    Gson gson = new Gson();
                    BaseBean result = gson.fromJson(rsp, BaseBean.class);
                    String code = result.getCode();
                    if ("0".equals(code)) {
                        finish();
                    } else {
                        ToastUtils.show(getApplicationContext(), result.getMsg());
                    }
                }

                @Override
                public void onFail(Object data) {
                    hideLoading();
                }
            };
            ApiManager.getInstance().request(callback, "post", params, "api/room.Live/cancelMatch");
        }else {
            cancelFindCall();
        }

    }

    /**
     * Locks out cancelling and stops the scan and wave animations, then shows the other party's
     * avatar. Reports the room creation and posts the move to the next screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo info) {
        Log.e("TAG", "matching");
        MatchStateManager.getInstance().playMatchSuccess();
        matchInfo = info;
        imgCancel.setEnabled(false);
        // Once the cancel button is disabled, onBackPressed does nothing, so the user cannot leave
        // between the match and the navigation.
        imgScan.clearAnimation();
        waveView.stop();
        UserBaseBean fromUser = info.getFromUser();
        UserBaseBean toUser = info.getToUser();
        // Role "2" shows fromUser's avatar and every other role shows toUser's avatar, so each
        // side sees the other. Nothing is loaded unless both users are present.
        String userType = UserPrefs.getInstance().getString("userType", "");
        if (fromUser != null && toUser != null) {
            if("2".equals(userType)){
                Glide.with(this).load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .error(R.mipmap.default_head)
                        .into(imgMatchUserHead);
            }else {
                Glide.with(this).load(toUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .error(R.mipmap.default_head)
                        .into(imgMatchUserHead);
            }

        }

        // getData() is read without a null check, so a MatchSuccessInfo without data throws here
        // before navigation is posted.
        roomTracker.report("create", info.getData().getRoomId());
        NavigateRunnable navigateRunnable = new NavigateRunnable();
        // Posting rather than calling directly lets this event handler return before the next
        // activity is started.
        uiHandler.post(navigateRunnable);
    }

    /**
     * Back only acts while the cancel button is enabled, and even then it sends a cancel request
     * instead of closing the screen, so this activity is only left once that request or another
     * event finishes it.
     */
    @Override
    public void onBackPressed() {
        if (imgCancel.isEnabled()) {
            cancelApplyMatch();
        }
    }

    /**
     * Any match count update simply fetches the rank again; the content of the event is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMatchCount(MatchCountBean updateInfo) {
        fetchMatchRank();
    }

    /**
     * Handles only events whose type is "match.confirm"; it plays the ring tone and shows a dialog
     * for the confirmation time the event supplies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchConfirm(SocketBaseBean<MatchConfirmBean> confirmBean) {
        if (confirmBean.getType().equals("match.confirm")) {
            MatchStateManager.getInstance().playRingTone();
            confirmDialog.showMatchConfirmDialog(confirmBean.getData().getData().getConfirm_match_time(),new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    confirmDialog.dismissCurrentDialog();
                    confirmMatch(confirmBean.getData().getData().getConfirm_id(),"1");
                }
            },new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    confirmDialog.dismissCurrentDialog();
                    confirmMatch(confirmBean.getData().getData().getConfirm_id(),"2");
                }
            },new DialogManager.MessageCallback() {
                @Override
                public void getMessage(String message) {
                    confirmMatch(confirmBean.getData().getData().getConfirm_id(),"3");
                }
            });
        }
    }

    /**
     * Handles only events whose type is "match.confirm_cancel": it stops the ring tone, closes the
     * confirmation dialog, shows the server note and finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchConfirmCancel(SocketBaseBean<MatchConfirmCancelBean> confirmBean) {
        if (confirmBean.getType().equals("match.confirm_cancel")) {
            MatchStateManager.getInstance().stop();
            MatchStateManager.getInstance().release();
            confirmDialog.dismissCurrentDialog();
            Toast.makeText(this,confirmBean.getData().getData().getNote(),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Opens the next screen with the match data and then finishes, so that this waiting screen is
     * not left on the back stack.
     */
    private class NavigateRunnable implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent();
            // Every branch here sets WebViewActivity as the target; roomType and the anchor check
            // only change what is logged.
            if(roomType == 0){
                if (UserInfoCache.getInstance().isAnchor()) {
                    Log.e("TAG","我是主播");
                    intent.setClass(MatchingAnchorActivity.this, WebViewActivity.class);
                } else {
                    Log.e("TAG","我是用户");
                    intent.setClass(MatchingAnchorActivity.this, WebViewActivity.class);
                }
            }else {
                intent.setClass(MatchingAnchorActivity.this, WebViewActivity.class);
            }
            intent.putExtra("matchInfo",matchInfo);
            // canCancel is forwarded so that the next screen receives the same cancel permission
            // as this one.
            intent.putExtra("canCancel",canCancel);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The ring tone is stopped before the request is sent, so it ends as soon as the user answers.
     */
    private void confirmMatch(String confirmId, final String status) {
        MatchStateManager.getInstance().stop();
        MatchStateManager.getInstance().release();
        Map<String, String> params = new HashMap<>();
        params.put("confirm_id", confirmId);
        params.put("status", status);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                String rsp = (String) data;
                Gson gson = new Gson();
                BaseBean result = gson.fromJson(rsp, BaseBean.class);
                String code = result.getCode();
                if ("0".equals(code)) {
                    // Status "1" keeps the screen open to wait for the match success event;
                    // statuses "2" and "3" finish it once the server accepts them.
                    if (!TextUtils.equals("1", status)) {
                        finish();
                    }
                } else {
                    ToastUtils.show(MatchingAnchorActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
            }
        };
        ApiManager.getInstance().request(httpCallback, "post", params, "api/room.live/confirm_match");
    }
    /**
     * Sticky subscription, so an event posted before registration is still delivered. Removing it
     * afterwards stops it from finishing later instances of this screen.
     */
    @Subscribe(sticky = true)
    public void receivedUserLiveCall(LiveCallAnswerActivity.LiveCallAnswerEvent event) {
        finish();
        EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.LiveCallAnswerEvent.class);
    }
    @Subscribe(sticky = true)
    public void receivedUserLiveCall(FindCallActivity.CallEventHandler event) {
        finish();
        EventBus.getDefault().removeStickyEvent(FindCallActivity.CallEventHandler.class);
    }

    /**
     * Sends room_type, overseas_anchors and, for role "1", the stored match_anchor_type, which
     * defaults to "0".
     */
    private void applyMatch(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("room_type", String.valueOf(roomType));
        params.put("overseas_anchors", overseasAnchor);
        if(userRole.equals("1")){
            String anchorMatchType = UserPrefs.getInstance().getString("match_anchor_type", "0");
            params.put("match_type", anchorMatchType);
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is only parsed when showLoading is true; onRetry passes false, so
                // the result of a retry is not examined at all.
                if (showLoading) {
                    hideLoading();
                    String rsp = (String) data;
                    Gson gson = new Gson();
                    Type targetType = new TypeToken<BaseBean<ApplyMatchResultBean>>() {
                    }.getType();
                    BaseBean<ApplyMatchResultBean> result = gson.fromJson(rsp, targetType);
                    String code = result.getCode();
                    if ("0".equals(code)) {
                        exitDialog.dismiss();
                        startMatchTimeout();
                        if (exitTimer != null) {
                            exitTimer.cancel();
                        }
                    } else {
                        ToastUtils.show(MatchingAnchorActivity.this, result.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
            }
        };
        ApiManager.getInstance().request(callback, "post", params, "api/Room.Live/applyMatch");
    }

    /**
     * Retrying sends applyMatch again without the loading indicator, and does not touch the exit
     * dialog or the timers.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        applyMatch(false);
    }

    /**
     * Default thread mode, so this handler runs on the thread that posted the event. It opens
     * MatchVideoActivity with the result and finishes this screen.
     */
    @Subscribe
    public void matchVideoSuccess(MatchVideoBean matchResult){
        Intent intent =new Intent(this, MatchVideoActivity.class);
        intent.putExtra("matchInfo",matchResult);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.matching_anchor_activity;
    }
}
