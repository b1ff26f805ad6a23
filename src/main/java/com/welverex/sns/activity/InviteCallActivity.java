/*
 * Runs the outgoing-call waiting screen. It reads a LiveCallBean from the intent, shows the other
 * party's avatar, name, level and ID, animates a calling label, and waits up to applyWait seconds
 * for an answer. The call can end in three ways. The countdown expiring and a local hang-up both
 * go through sendCancelRequest. A remote cancel or refusal arrives as a socket event handled by
 * cancelCall. An accepted call goes to agreeCall, which opens WebViewActivity. The cancelled and
 * timedOut flags are shared by these paths, and afterSetContent must fill the call fields before
 * initView reads them.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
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
import com.welverex.sns.utils.AppHelper;
import com.welverex.sns.utils.FastClickUtils;
import com.welverex.sns.utils.FloatingCallView;
import com.welverex.sns.utils.InputMethodUtils;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.MatchStateManager;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteCallActivity extends BaseActivity {
    @BindView(R.id.head_img)                             ImageView    imgHead;
    @BindView(R.id.head_img_small)                       CircleImageView    imgHeadSmall;
    @BindView(R.id.call_type_tv)                         TextView             tvCallType;
    @BindView(R.id.nick_name_tv)                         TextView             tvNickName;
    @BindView(R.id.cancel_call_tv)                       TextView             tvCancelCall;
    @BindView(R.id.calling_tv)                           TextView             tvCalling;
    @BindView(R.id.tips_tv)                              TextView             tvTips;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    /**
     * Filled in afterSetContent from the intent. toUid, level and sex describe the remote party,
     * whichever side started the call.
     */
    private String                                       avatarUrl, nickName, roomType, toUid, applyWait,
            level, callId, sex;
    private AppHelper                                    callStore;
    private CountDownTimer                               countDownTimer;
    private Handler                                      handler;
    private DotsAnimator                                 dotsRunnable;
    /**
     * timedOut picks the tip shown on a remote cancel. cancelled makes cancelCall ignore socket
     * events after the local side hung up. followed stops follow() from sending a second request.
     */
    private boolean                                      timedOut, cancelled, followed;
    /**
     * Index into the three dot frames of DotsAnimator; run() resets it to 0 whenever it reaches 3.
     */
    private int                                          dotsIndex = 0;
    private LiveCallBean liveCallBean;
    /**
     * Finishes the activity when the MediaPlayer it is registered with completes. Both
     * sendCancelRequest and cancelCall hand it to playHangUpThen.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            finish();
        }
    };

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // Keeps the screen on for the lifetime of this window while the call is waiting.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Dismisses any floating call window before the ring tone for this call starts.
        FloatingCallView.getInstance(this).dismiss();
        MatchStateManager.getInstance().playRingTone();
        callStore = new AppHelper(getApplicationContext());
    }

    @Override
    public void initView() {
        super.initView();
        final int imageSize = 500;
        final int avatarSize=300;
        // The large image shows the avatar blurred with radius 1 and a 500 ms cross-fade. The
        // small circular image below shows it unblurred with a 300 ms fade.
        Glide.with(this)
                .load(avatarUrl)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, 1)})
                .crossFade(imageSize)
                .into(imgHead);
        Glide.with(this)
                .load(avatarUrl)
                .crossFade(avatarSize)
                .into(imgHeadSmall);
        // A roomType of "0" selects the first label; any other value, including null, selects the
        // second.
        if (String.valueOf(0).equals(roomType)) {
            tvCallType.setText("视频通话");
        } else {
            tvCallType.setText("语音通话");
        }

        tvNickName.setText(nickName);
        if (!TextUtils.isEmpty(level)) {
            tv_level.setText(level);
            tv_level.setBackgroundResource(LevelUtils.getLevelBackground(sex, level));
        }
        if (!TextUtils.isEmpty(toUid)) {
            tv_id.setText("ID:"+toUid);
        }
        // Hides the level when the remote party has sex "2" and the local stored gender is "1".
        // The remote party is toUser when the local uid matches fromUser, and fromUser otherwise.
        // Example: local uid equals fromUser's uid, toUser's sex is "2" and gender is "1", so the
        // level is GONE.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), liveCallBean.getFromUser().getUid())) {
            if (liveCallBean.getToUser().getSex().equals("2")&&TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                tv_level.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
            }
        } else {
            if (liveCallBean.getFromUser().getSex().equals("2")&&TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                tv_level.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
            }
        }
        // applyWait is in seconds, so "30" gives a 30 000 ms countdown. Its one-second ticks do
        // nothing; only onFinish acts.
        countDownTimer = new CountDownTimer(Integer.valueOf(applyWait) * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                // The offline tip is shown here, because sendCancelRequest sets cancelled and a
                // socket cancel or refuse arriving afterwards is ignored.
                timedOut = true;
                handler.removeCallbacks(dotsRunnable);
                tvCalling.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.user_offline_tips);
                sendCancelRequest();
            }
        };
        countDownTimer.start();
        // The timer's onFinish uses this handler, so it must be assigned before the countdown
        // ends.
        handler = new Handler();
        dotsRunnable = new DotsAnimator();
        // The first dot frame appears 300 ms after setup; DotsAnimator then reposts itself.
        handler.postDelayed(dotsRunnable, 300);
    }

    @Override
    protected void afterSetContent() {
        super.afterSetContent();
        // The intent must carry a serializable LiveCallBean under "liveCallBean"; every call field
        // below is read from it.
        liveCallBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        toUid=liveCallBean.getToUser().getUid();
        // Appends a resize query to the avatar URL so a smaller image is loaded.
        avatarUrl = liveCallBean.getToUser().getAvatar()+"?x-oss-process=image/resize,h_150";
        nickName = liveCallBean.getToUser().getNickname();
        roomType = liveCallBean.getData().getRoomType();
        callId = liveCallBean.getData().getCallId();
        // The level comes from toUser, unless the branch below finds the local user is the callee.
        level = liveCallBean.getToUser().getLevel();
        applyWait = liveCallBean.getData().getApplyWait();
        // If the local user is the caller, sex, level and toUid describe the callee. Otherwise they
        // describe the caller, overriding the level and toUid set above.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), liveCallBean.getFromUser().getUid())) {
            sex = liveCallBean.getToUser().getSex();
            toUid=liveCallBean.getToUser().getUid();
        } else {
            sex = liveCallBean.getFromUser().getSex();
            level = liveCallBean.getFromUser().getLevel();
            toUid=liveCallBean.getFromUser().getUid();
        }
        // Runs after the branch above so the request uses the final remote-party toUid.
        fetchOpenCardState();
    }

    @OnClick(R.id.cancel_call_tv)
    public void cancelCall() {
        hangUp();
    }
    @OnClick(R.id.iv_follow)
    public void follow(){
        // followed is set before the request returns, so a later tap does not resend a follow that
        // failed. A late fetchOpenCardState response can still reset it to false.
        if (!followed){
            inflateBaseLayout();
            followed=true;
        }
    }

    /*主播或用户开卡状态
   */
    public void fetchOpenCardState() {
        // Asks the server whether the local user already follows toUid. Code "0" with is_attention
        // "1" hides the follow icon and sets followed; any other is_attention value shows the
        // icon. Failures and non-zero codes leave the icon as laid out.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", String.valueOf(toUid));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<OpenCardBean>>() {
                }.getType();
                BaseBean<OpenCardBean> baseBean = parser.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData().getIs_attention().equals("1")) {
                        ivFollow.setVisibility(View.GONE);
                        followed=true;
                    } else {
                        ivFollow.setVisibility(View.VISIBLE);
                        followed=false;
                    }

                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "groupchat/Room/openCard");
    }

    /**
     * 关注
     */
    private void inflateBaseLayout() {
        // Sends the follow request for toUid. Only a response with code "0" hides the icon, and
        // failures are ignored.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> mLoginBean = parser.fromJson((String) o, type);
                if(mLoginBean.getCode().equals("0")){
                    ivFollow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", buildFollowParams(), "api/User.Attention/add");
    }
    private HashMap<String, String> buildFollowParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }
    /**
     * The back button and the cancel text both end here, so every local hang-up takes the same
     * path as a timeout.
     */
    private void hangUp() {
        sendCancelRequest();
    }

    private HashMap<String, Object> buildCancelParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            applyWait = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, which stops the DotsAnimator loop that
            // would otherwise keep reposting itself.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Releases the shared MatchStateManager whose ring and hang-up sounds this screen used.
        MatchStateManager.getInstance().release();
        InputMethodUtils.fixInputMethodLeak(this);
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_call_activity;
    }

    private void sendCancelRequest() {
        // Set first, so socket cancel or refuse events that arrive while the request is in flight
        // are ignored.
        cancelled = true;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson parser = new Gson();
                BaseBean baseBean = parser.fromJson((String) o, BaseBean.class);
                // Finishes only on code "0". Otherwise the screen stays open until
                // completionListener fires.
                if ("0".equals(baseBean.getCode())) {
                    finish();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", buildCancelParams(), "api/Room.live/cancel");
        // Called right after the request is sent, without waiting for its response.
        MatchStateManager.getInstance().playHangUpThen(completionListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> cancelBean) {
        // Does nothing once this side has cancelled. Only "home.cancel" and "live.refuse" events
        // stop the call; any other type is ignored.
        if (!cancelled) {
            String type = cancelBean.getType();
            if (type.equals("home.cancel") || type.equals("live.refuse")) {
                tvTips.setVisibility(View.VISIBLE);
                // Shows the offline tip if the countdown already expired, and the busy tip
                // otherwise.
                if (timedOut) {
                    tvTips.setText(R.string.user_offline_tips);
                } else {
                    tvTips.setText(R.string.user_busy_tips);
                }
                handler.removeCallbacks(dotsRunnable);
                tvCalling.setVisibility(View.GONE);
                // No cancel request is sent on this path; the screen closes through
                // completionListener.
                MatchStateManager.getInstance().playHangUpThen(completionListener);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreeCall(MatchSuccessInfo matchSuccessInfo) {
        // Drops an accept event arriving within FastClickUtils' interval, so WebViewActivity is
        // not opened twice.
        if (FastClickUtils.isFastClick()) return;
        MatchStateManager.getInstance().playTurnOn();
        // Reports the room ID before leaving this screen.
        callStore.report("call", matchSuccessInfo.getData().getRoomId());
        Intent intent = new Intent();
        // Every branch targets WebViewActivity; role and room type decide only which log line, if
        // any, is written.
        if (String.valueOf(0).equals(roomType)) {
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
        // The MatchSuccessInfo is passed to the next screen under the "matchInfo" extra.
        intent.putExtra("matchInfo", matchSuccessInfo);
        startActivity(intent);
        Log.e("TAG", "从InviteCallActivity进来的");
        // Finishing leads to onDestroy, which cancels the timer and removes the dot animation
        // callbacks.
        finish();
    }

    /** Cycles the "calling" text through one to three dots every 300 ms. */
    private class DotsAnimator implements Runnable {
        @Override
        public void run() {
        // Example: with dotsIndex 2 the three-dot frame is shown and the index wraps from 3 to 0,
        // so the next run shows one dot.
        switch (dotsIndex) {
            case 0:
                tvCalling.setText("正在呼叫.  ");
                break;
            case 1:
                tvCalling.setText("正在呼叫.. ");
                break;
            case 2:
                tvCalling.setText("正在呼叫...");
                break;
        }
        dotsIndex++;
        if (3 == dotsIndex) {
            dotsIndex = 0;
        }
        // Reposts itself every 300 ms until removeCallbacks in onFinish or cancelCall, or the
        // cleanup in onDestroy, stops it.
        handler.postDelayed(this, 300);
    }
    }

}
