/*
 * Base class for the app's screens. It runs a fixed chain of overridable setup hooks and lays a
 * shared overlay on top of the window's decor view. That overlay holds danmaku, connection tips, a
 * chat-message banner and an incoming live-call panel, and the screen then registers with
 * EventBus. Events delivered on the main thread drive the overlay: chat messages slide the banner
 * in, live-call events slide in an answer/hang-up panel whose buttons post to the server, and
 * broadcasts go to danmaku or the video call helper. The shared ActivityStack is used to find the
 * top screen and to hide call panels on every open screen. Lifecycle overrides keep analytics, the
 * screen-capture flag and the overlays in step, and call the onBase* hooks for subclasses.
 */
package com.welverex.sns.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.sns.BaseApplication;
import com.common.sns.callback.HttpCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.ChargeObjBean;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.view.CommonDialog;
import com.google.gson.Gson;
import com.welverex.sns.videocall.VideoCallHelper;
import com.welverex.sns.at.AuthDialog;
import com.welverex.sns.at.ContextHelperHolder;
import com.welverex.sns.at.ContextHolder;
import com.welverex.sns.R;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.bean.LiveCallBaseBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.PopupBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketGroupInviteBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.utils.DanmakuHelper;
import com.welverex.sns.utils.ImmersiveUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.MatchStateManager;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.LoadingDialog;
import com.welverex.sns.view.PermissionApplyDialog;
import com.welverex.sns.view.RechargeDiscountPayDialog;
import com.noober.background.BackgroundLibrary;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import master.flame.danmaku.ui.widget.DanmakuView;

import net.tn.selector.utils.DrawableHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Layout resource that onCreate passes to setContentView right after initWindow. The base
     * overlay is added over it later, so subclass content always sits below that layer.
     */
    public abstract int getLayoutId();
    /**
     * Simple name of the runtime subclass, not of BaseActivity. For example, a subclass named
     * FooActivity gets "FooActivity".
     */
    public String tag = getClass().getSimpleName();
    private ContextHolder eventHelper = new ContextHolder(this);

    /**
     * 基础视图
     */
    private View baseView;
    /**
     * Container from base_layout that is handed to VideoCallHelper in inflateBaseLayout, so call
     * broadcast views are placed inside the overlay rather than in the subclass layout.
     */
    private RelativeLayout contentLayout;
    private DanmakuView danmakuView;
    private TextView tipsText;
    private ImageView tipsImage;
    private RelativeLayout videoBaseLayout;

    /**
     * 弹幕
     */
    private DanmakuHelper danmakuHelper;
    /**
     * 视频呼叫管理器
     */
    private VideoCallHelper videoCallHelper;
    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;
    /**
     * 消息提示浮窗
     */
    private LinearLayout chatMsgLayout;
    /**
     * Views of the chat banner inside base_layout. showChatMessage refills them for each message,
     * so any state a message sets, such as a right-hand icon, stays until the next message clears
     * it.
     */
    private CircleImageView msgHeadImage;
    private TextView msgNameText;
    private TextView msgContentText;
    private TextView msgContentHintText;
    private TextView checkChatText;
    /**
     * 视频聊天消息 浮窗
     */
    private ImageView videoHeadImage;
    private TextView videoNicknameText;
    private TextView videoMessageText;
    private TextView freeTagText;
    private TextView acceptTag1Text;
    private TextView acceptTag2Text;
    private ImageView videoAnswerImage;
    private ImageView hangUpImage;
    private ObjectAnimator rotateAnimator;
    /**
     * Last call shown by showLiveCall. onPause uses its call id to refuse the call when the panel
     * is still up, and nothing resets it after the panel hides.
     */
    private LiveCallBean currentCall;
    /**
     * Set when the answer button is tapped and cleared by the permission callback or by the next
     * onResume. While it is set, onPause leaves the call panel alone, because the permission
     * prompt itself pauses the screen.
     */
    private boolean requestingCallPermission;
    /**
     * One handler for the banner's auto-hide timer, so that a new message can drop the hide still
     * pending from the previous one.
     */
    private final Handler msgHideHandler = new Handler();
    private RechargeDiscountPayDialog rechargeDialog;

    /**
     * 其他
     */
    private DialogManager tipsDialog;
    private PermissionApplyDialog permissionDialog;
    private PermissionHelper permissionChecker;
    private ContextHelperHolder socketHelper;
    /**
     * Runs before super.onCreate and before the window has any content, so no view lookups are
     * possible here.
     */
    public void onPreCreate() {
    }
    public void initView() {
    }

    public void initData() {
    }

    /**
     * onBaseStart, onBaseStop, onBasePause and onBaseResume are called from the matching lifecycle
     * method after its super call. onBaseDestroy runs after EventBus unregistering and overlay
     * cleanup.
     */
    public void onBaseStart() {
    }

    public void onBaseDestroy() {
    }

    public void onBaseStop() {
    }

    public void onBasePause() {
    }

    public void onBaseResume() {
    }

    /**
     * Runs right after setContentView and the immersive setup but before ButterKnife binding, so
     * bound fields are still null here.
     */
    protected void afterSetContent() {
    }

    /**
     * Hooks that screens override; onCreate runs each at the step its name says: the window
     * before the content is set, saved state and intent extras before the views, then views,
     * listeners and data.
     */
    protected void initWindow() {
    }

    protected void loadSavedState() {
    }

    protected void readIntentExtras() {
    }

    protected void readExtras() {
    }

    protected void readIntent() {
    }

    protected void initIntentData() {
    }

    protected void getIntentData() {
    }

    protected void getBundleData() {
    }

    protected void readStartByPushFlag() {
    }

    protected void initParams() {
    }

    protected void onPreInit() {
    }

    protected void onPrepare() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initContent() {
    }

    protected void initWebView() {
    }

    protected void initAdapter() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void refreshData() {
    }

    protected void loadUrl() {
    }

    /**
     * Runs when the screen comes back to the foreground (onRestart), so that a screen can ask the
     * server again for what it waits on.
     */
    public void onRetry() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onRetry();
    }

    /**
     * socket连接成功的回调
     */
    public void onServiceReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The secure flag is decided before super.onCreate and again in every onResume. With
        // BaseApplication.enabled false, the window's content is kept out of screenshots and
        // non-secure displays.
        if (BaseApplication.enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        permissionChecker = new PermissionHelper(this);
        tipsDialog = new DialogManager(this);
        socketHelper = new ContextHelperHolder(this);

        // Pushed before any hook runs, so ActivityStack already lists this screen during setup.
        // onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        onPreCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Injected ahead of super.onCreate and setContentView, so it is in place before the layout
        // is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(getLayoutId());
        ImmersiveUtils.applyImmersive(this);//设置沉浸
        // Lets the layout extend under the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        afterSetContent();
        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(BaseActivity.this);
        // Hooks that read saved state, intent and bundle extras all run before the view hooks, and
        // data loading comes last. A screen can therefore build its views from its extras before
        // it asks for data.
        loadSavedState();
        readIntentExtras();
        readExtras();
        readIntent();
        initIntentData();
        getIntentData();
        getBundleData();
        readStartByPushFlag();
        initParams();
        onPreInit();
        onPrepare();
        initView();//初始化控件
        initViews();
        setupViews();
        initContent();
        initWebView();
        initAdapter();
        initListener();
        initListeners();
        initData();//初始化数据
        loadData();
        refreshData();
        loadUrl();
        // The overlay is added only after every hook has run, so overlay fields such as
        // chatMsgLayout or videoCallHelper are still null inside the hooks.
        inflateBaseLayout();
        // Registering last means no event reaches this screen before the overlay fields exist.
        // Events posted during the hooks above are not delivered to this screen.
        EventBus.getDefault().register(this);
    }

    private void inflateBaseLayout() {
        // Guard so a second call cannot add another copy of the overlay to the decor view.
        if (baseView == null) {
            // With a null parent, the root's layout attributes in base_layout are not applied, and
            // addView below gives it the decor view's default params.
            baseView = getLayoutInflater().inflate(R.layout.base_layout, null);
            contentLayout = baseView.findViewById(R.id.rlly_content);
            danmakuView = baseView.findViewById(R.id.danmakuView);
            danmakuHelper = new DanmakuHelper(getApplicationContext(), danmakuView);
            videoCallHelper = new VideoCallHelper(this, contentLayout);
            tipsText = baseView.findViewById(R.id.tips_tv);
            tipsImage = baseView.findViewById(R.id.tips_img);
            chatMsgLayout = baseView.findViewById(R.id.ll_chat_msg);
            msgHeadImage = baseView.findViewById(R.id.img_msg_head);
            msgNameText = baseView.findViewById(R.id.tv_msg_name);
            msgContentText = baseView.findViewById(R.id.tv_msg_content);
            msgContentHintText = baseView.findViewById(R.id.tv_msg_content_hint);
            checkChatText = baseView.findViewById(R.id.tv_check_chat);
            videoBaseLayout = baseView.findViewById(R.id.rl_video_base);
            videoHeadImage = baseView.findViewById(R.id.img_video_head);
            videoNicknameText = baseView.findViewById(R.id.tv_video_nickname);
            videoMessageText = baseView.findViewById(R.id.tv_video_message);
            freeTagText = baseView.findViewById(R.id.tv_tag_free);
            acceptTag1Text = baseView.findViewById(R.id.tv_accept_tag1);
            acceptTag2Text = baseView.findViewById(R.id.tv_accept_tag2);
            videoAnswerImage = baseView.findViewById(R.id.img_video_answer);
            hangUpImage = baseView.findViewById(R.id.img_hang_up);

            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            // Added as the last child of the decor view, so it is drawn above the content view.
            decor.addView(baseView);
        }
    }

    /**
     * Only the video-call and lottery broadcast handlers check this. Chat banners and live calls
     * ignore it.
     */
    private boolean broadcastEnabled = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteGroupMsg(SocketGroupInviteBean inviteBean) {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> messageBean) {
        // Every registered screen gets this event with no foreground check, so each open screen
        // may fill its own banner.
        LogUtils.log("friendMessage()", "messageBean" + messageBean.getType());
        String customService = AppConfig.getInstance().getString("customeService", "");
        // Only "message.send" events are considered; any other type returns without effect.
        if (messageBean.getType().equals("message.send")) {
            MessageSocketBean messageSocketBean = messageBean.getData();
            String fromUid = messageSocketBean.getFromUser().getUid();
            String toUid = messageSocketBean.getToUser().getUid();
            //客服相关的消息不显示通用提示
            if (customService.equals(fromUid)) {
                return;
            }
            if (customService.equals(toUid)) {
                return;
            }
            // Checks the top screen's class name by substring. Each name needs its own check,
            // because "VideoLiveWithFaceUAnchorActivity" does not contain
            // "VideoLiveWithFaceUActivity".
            if (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUActivity")) {
                return;
            }
            if (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUAnchorActivity")) {
                return;
            }
            // The stored flag defaults to true, so no banner is shown until the key has been saved
            // as false.
            if (!AppConfig.getInstance().getBoolean("is_guide_home_novice", true)) {
                // Skips the current user's own messages, comparing the sender with the uid saved
                // in UserPrefs.
                if (!fromUid.equals(UserPrefs.getInstance().getString("user_uid", ""))) {
                    if (!AppRuntime.isInCall()) {
                        // Only messages with an empty room id reach the banner; a message carrying
                        // a room id is dropped here.
                        if (TextUtils.isEmpty(messageSocketBean.getData().getRoom_id())) {
                            System.out.println("特殊提示禁止------->" + messageBean.getData().getData().getType());
                            // Inner types addresstip, viptip and cointip are dropped; every other
                            // inner type goes to showChatMessage.
                            if (messageBean.getData().getData().getType().equals("addresstip") || messageBean.getData().getData().getType().equals("viptip") || messageBean.getData().getData().getType().equals("cointip")) {
                                //此消息对应类型不展示
                            } else {
                                showChatMessage(messageSocketBean);
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedLiveHomeCall(LiveCallBaseBean liveCallBaseBean) {
        // Only type 201 opens the call panel; other types are ignored.
        if (liveCallBaseBean.getType() == 201) {
            showLiveCall(liveCallBaseBean.getLiveCallBean());
        }
    }

    /**
     * 接到直播通话消息
     * @param bean
     */
    @SuppressLint("WrongConstant")
    public void showLiveCall(LiveCallBean bean) {
        // The body runs once for each stack entry whose class name matches the top activity's, and
        // it always fills this activity's own views, not the matched entry's. With no match, no
        // panel is shown.
        Stack<Activity> activityStack = ActivityStack.getInstance().getActivityStack();
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i).getLocalClassName().equals(ActivityStack.getInstance().currentActivity().getLocalClassName())) {

                    // The chat banner is hidden first, and showChatMessage refuses to show while
                    // this panel is visible, so the two never overlap.
                    chatMsgLayout.setVisibility(View.GONE);

                    currentCall = bean;

                    Glide.with(getApplicationContext())
                            .load(bean.getFromUser().getAvatar())
                            .into(videoHeadImage);
                    videoNicknameText.setText(bean.getFromUser().getNickname());
                    videoMessageText.setText(bean.getData().getNote());
                    // An empty or null note tag hides the free tag and greys the message text; any
                    // tag shows it and switches to the color_FF2E6A colour.
                    if (bean.getData().getNote_tag() == null || TextUtils.isEmpty(bean.getData().getNote_tag())) {
                        freeTagText.setVisibility(View.GONE);
                        videoMessageText.setTextColor(getResources().getColor(R.color.color_A2A2A2));
                    } else {
                        freeTagText.setVisibility(View.VISIBLE);
                        videoMessageText.setTextColor(getResources().getColor(R.color.color_FF2E6A));
                    }
                    // Both accept tags need at least two entries. For example, a list of three
                    // shows only the first two, and a list of one hides both.
                    List<String> tagList = bean.getData().getCall_tags();
                    if (tagList == null || tagList.size() < 2) {
                        acceptTag1Text.setVisibility(View.GONE);
                        acceptTag2Text.setVisibility(View.GONE);
                    } else {
                        acceptTag1Text.setText(tagList.get(0));
                        acceptTag2Text.setText(tagList.get(1));
                        acceptTag1Text.setVisibility(View.VISIBLE);
                        acceptTag2Text.setVisibility(View.VISIBLE);
                    }

                    // The previous animator is cancelled so that two animators do not keep driving
                    // the same image's rotation.
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                    }
                    // The answer icon swings from -22 to 23 and back to -22 degrees every 500 ms,
                    // repeating without end until cancelled.
                    rotateAnimator = ObjectAnimator.ofFloat(videoAnswerImage, "rotation", -22, 23f, -22);
                    rotateAnimator.setDuration(500);
                    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    rotateAnimator.setRepeatMode(ValueAnimator.INFINITE);
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    rotateAnimator.start();

                    // Slides the panel in from above: it starts 1.2 of its own height higher, so a
                    // 100 px panel starts 120 px up, and ends at its place.
                    final TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1.2f,
                            Animation.RELATIVE_TO_SELF, 0
                    );
                    translateAnimation.setDuration(500);
                    videoBaseLayout.startAnimation(translateAnimation);
                    videoBaseLayout.setVisibility(View.VISIBLE);

                    videoAnswerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks the permission request so that onPause, triggered by the
                            // permission prompt, does not refuse the call.
                            requestingCallPermission = true;
                            permissionChecker.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    requestingCallPermission = false;
                                    // A coin value of exactly "0" uses the home-agree request and
                                    // anything else uses the regular one. For example, "0" posts
                                    // to api/Room.Live/homeAgree, while "20" or null posts to
                                    // api/Room.Live/agree.
                                    if (TextUtils.equals(bean.getData().getCoin(), "0")) {
                                        homeAgreeCall(bean.getData().getCallId());
                                    } else {
                                        agreeCall(bean.getData().getCallId());
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    requestingCallPermission = false;
                                }
                            });
                        }
                    });

                    hangUpImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Mode 0 plays the hang-up sound first and hides the panels when it
                            // finishes.
                            refuseCall(bean.getData().getCallId(), 0);
                        }
                    });

                    // Scroll distances are the last position minus the current one, so a positive
                    // value means a swipe up or to the left. Either one hides the call panels on
                    // every open screen.
                    GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.OnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent motionEvent) {
                            return false;
                        }

                        @Override
                        public void onShowPress(MotionEvent motionEvent) {

                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent motionEvent) {
                            return false;
                        }

                        @Override
                        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                            if (v > 0 || v1 > 0) {
                                if (videoBaseLayout != null) {
                                    dismissCallOverlays();
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent motionEvent) {

                        }

                        @Override
                        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                            return false;
                        }
                    });
                    videoBaseLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            gestureDetector.onTouchEvent(event);
                            // Returning true keeps the touch stream coming to this listener after
                            // ACTION_DOWN, so the detector sees the move events it needs to report
                            // a scroll.
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * 隐藏会话浮层
     */
    public void dismissCallOverlays() {
        // Walks the whole stack: entries whose class name matches the top screen hide with
        // animation and stop the match state, and every other BaseActivity hides its panel at
        // once.
        Stack<Activity> activityStack = ActivityStack.getInstance().getActivityStack();
        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity1 = activityStack.get(i);
                if (activity1.getLocalClassName().equals(ActivityStack.getInstance().currentActivity().getLocalClassName())) {
                    if (activity1 instanceof BaseActivity) {
                        ((BaseActivity) activity1).hideCallOverlay(true);
                    }
                } else {
                    if (activity1 instanceof BaseActivity) {
                        ((BaseActivity) activity1).hideCallOverlay(false);
                    }
                }
            }
        }
    }

    public void hideCallOverlay(boolean isTopActivity) {
        // Does nothing unless the panel is visible, so repeated calls from several screens or
        // callbacks are harmless.
        if (videoBaseLayout != null && videoBaseLayout.getVisibility() == View.VISIBLE) {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            if (isTopActivity) {
                // Only the top screen stops and releases MatchStateManager, so that shared state
                // is stopped and released once per entry matching the top screen.
                MatchStateManager.getInstance().stop();
                MatchStateManager.getInstance().release();

                final TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1.2f
                );
                translateAnimation.setDuration(800);
                // The slide-out is started before the view is set to GONE; the parent keeps
                // drawing an animating child, so the 800 ms exit still plays.
                videoBaseLayout.startAnimation(translateAnimation);
            }
            videoBaseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 接受通话
     *
     * @param callId
     */
    private void agreeCall(String callId) {
        Map<String, Object> params = new HashMap<>();
        // The server identifies the call only by call_id; the same single-key map is built for
        // agree, refuse and homeAgree.
        params.put("call_id", callId);
        ApiManager.getInstance()
                .request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response body is parsed as a JSON string into BaseBean, and only
                        // code "0" counts as success; any other code shows the server's message as
                        // a toast.
                        BaseBean base = new Gson().fromJson((String) o, BaseBean.class);
                        if ("0".equals(base.getCode())) {
                            // Posted as a plain String event, so showAuthDialog also receives it
                            // and ignores it because it is not "show_auth_dialog".
                            EventBus.getDefault().post("close_activity");
                            dismissCallOverlays();
                        } else {
                            ToastUtils.show(getApplicationContext(), base.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        ToastUtils.show(getApplicationContext(), "请检查网络并重试！");
                    }
                }, "post", params, "api/Room.Live/agree");
    }

    /**
     * @param callId
     * @param mode   0：播放挂断音后隐藏浮层，其他：直接隐藏浮层
     */
    public void refuseCall(String callId, int mode) {
        Map<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        ApiManager.getInstance()
                .request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // On failure nothing happens, so the panel and its rotation state stay as
                        // they were.
                        if (mode == 0) {
                            MatchStateManager.getInstance().playHangUpThen(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    dismissCallOverlays();
                                }
                            });
                        } else {
                            dismissCallOverlays();
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                    }
                }, "post", params, "api/Room.Live/refuse");
    }

    /**
     * 同意呼叫
     *
     * @param callId
     */
    private void homeAgreeCall(String callId) {
        Map<String, Object> params = new HashMap<>();
        params.put("call_id", callId);
        ApiManager.getInstance()
                .request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        BaseBean base = new Gson().fromJson((String) o, BaseBean.class);
                        if ("0".equals(base.getCode())) {
                            EventBus.getDefault().post("close_activity");
                            // Codes "0", "1026" and "1027" are stored under
                            // find_call_ond_day_code; only "0" also closes screens and hides the
                            // panels.
                            AppConfig.getInstance().putString("find_call_ond_day_code", base.getCode());
                            dismissCallOverlays();
                        } else if ("1026".equals(base.getCode()) || "1027".equals(base.getCode())) {
                            AppConfig.getInstance().putString("find_call_ond_day_code", base.getCode());
                            ToastUtils.show(getApplicationContext(), base.getMsg());
                        } else {
                            ToastUtils.show(getApplicationContext(), base.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object o) {
                        ToastUtils.show(getApplicationContext(), "请检查网络并重试！");
                    }
                }, "post", params, "api/Room.Live/homeAgree");
    }

    private void showChatMessage(MessageSocketBean message) {
        Log.e("TAG", "getVisibility = " + videoBaseLayout.getVisibility());
        // A visible call panel takes priority, so a chat message arriving during a call offer is
        // dropped, not queued.
        if (videoBaseLayout.getVisibility() == View.VISIBLE)
            return;
        Glide.with(getApplicationContext()).load(message.getFromUser().getAvatar()).thumbnail(0.5f).into(msgHeadImage);
        msgNameText.setText(message.getFromUser().getNickname());
        // This exact marker text is shown split across two views, with an icon set to the right of
        // the first.
        if (message.getData().getMsg().equals("<[回复消息得积分]>")) {
            msgContentText.setText("[回复消息得积分");
            msgContentHintText.setText("]");
            DrawableHelper.setRightDrawable(msgContentText, R.mipmap.icon_readpak_small);
        } else {
            msgContentText.setText(message.getData().getMsg());
            msgContentHintText.setText("");
            // Keeps the left, top and bottom drawables and clears only the right one, since the
            // marker branch may have left its icon on this reused view.
            msgContentText.setCompoundDrawables(msgContentText.getCompoundDrawables()[0], msgContentText.getCompoundDrawables()[1], null, msgContentText.getCompoundDrawables()[3]);
        }

        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.2f,
                Animation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(500);
        chatMsgLayout.startAnimation(translateAnimation);
        // Slides in from 1.2 of its height above, the same entry as the call panel, over 500 ms.
        chatMsgLayout.setVisibility(View.VISIBLE);

        checkChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FriendChatActivity.class);
                // The chat screen gets the sender's uid and nickname, captured from this message,
                // under the keys toUid and to_nickname.
                intent.putExtra("toUid", message.getFromUser().getUid());
                intent.putExtra("to_nickname", message.getFromUser().getNickname());
                startActivity(intent);
            }
        });

        // The handler is created on the main thread together with the activity.
        // The banner is hidden 5000 ms later only if it is still visible.
        msgHideHandler.removeCallbacksAndMessages(null);
        // Because the pending hide was just cleared, each new message restarts the countdown:
        // messages at 0 s and 3 s keep the banner up until about 8 s.
        msgHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatMsgLayout.getVisibility() == View.VISIBLE) {
                    final TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1.2f
                    );
                    translateAnimation.setDuration(500);
                    chatMsgLayout.startAnimation(translateAnimation);
                    chatMsgLayout.setVisibility(View.GONE);
                }
            }
        }, 1000 * 5);

        GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                // A swipe up or to the left hides the banner with the same slide-out used by the
                // timer, which then finds it GONE and does nothing.
                if (v > 0 || v1 > 0) {
                    if (chatMsgLayout != null) {
                        final TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -1.2f
                        );
                        translateAnimation.setDuration(500);
                        chatMsgLayout.startAnimation(translateAnimation);
                        chatMsgLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });
        chatMsgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void finish() {
        // Closes the loading dialog before finishing, so that it is not left showing on a window
        // that is going away.
        dismissLoading();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // This screen leaves the stack first, so the overlay sweep below runs over the other open
        // screens only.
        ActivityStack.getInstance().removeActivity(BaseActivity.this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Releasing the danmaku view and clearing the field means onStop and later code skip it.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (videoCallHelper != null) {
            videoCallHelper.release();
        }
        // Hides call panels on the remaining screens, so a call offer does not stay open after a
        // screen is destroyed.
        dismissCallOverlays();
        onBaseDestroy();
        if (rechargeDialog != null && isActivityAlive()) {
            rechargeDialog.dismiss();
            rechargeDialog = null;
        }
        // A shared static flag, so destroying any screen clears it for the whole app.
        GlobalConfig.debugMode = false;
    }

    /**
     * Leaving the screen hides the banner at once. If a call overlay is showing and no permission
     * prompt for answering it is open, the call is refused with mode 1 (no hang-up sound), and the
     * overlay stays until that request succeeds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart and onResume in onResume, keyed by the subclass's full class
        // name.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        onBasePause();
        // The banner is hidden at once without animation; its pending hide still runs later and
        // finds it GONE.
        if (chatMsgLayout != null) {
            chatMsgLayout.setVisibility(View.GONE);
        }
        // A visible panel with no permission prompt in progress is dropped when the screen leaves
        // the foreground.
        if (videoBaseLayout != null && videoBaseLayout.getVisibility() == View.VISIBLE && !requestingCallPermission) {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            if (currentCall != null) {
                refuseCall(currentCall.getData().getCallId(), 1);
            } else {
                // With no recorded call, the panel is hidden directly and the match state is
                // stopped here instead of through dismissCallOverlays.
                MatchStateManager.getInstance().stop();
                MatchStateManager.getInstance().release();

                videoBaseLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (danmakuView != null) {
            // Clears queued and shown danmaku so broadcasts from before the stop do not replay
            // when the screen returns.
            danmakuView.removeAllDanmakus(true);
        }
        onBaseStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every return, so a change to BaseApplication.enabled while the screen was
        // away takes effect now.
        if (BaseApplication.enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        // Returning from the permission prompt lands here, so the flag cannot stay set if the
        // callback never arrived.
        requestingCallPermission = false;
        onBaseResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onBaseStart();
    }

    public void showLoading() {
        // Created on first use and kept for the screen's life; onDestroy only dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A second showLoading call while the dialog is up leaves the single dialog as it is.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The name that some screens call dismissLoading by.
     */
    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isActivityAlive() {
        // False once the screen is finishing or destroyed; dialog handlers check it before showing
        // anything.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public Resources getResources() {
        // Every lookup first resets the configuration to defaults, so resources are read with the
        // default font scale of 1 whatever the system setting is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideCallBroadcast(VideoCallBroadCast broadCast) {
        // Broadcasts are only shown on the foreground screen, when broadcasts are enabled and no
        // call is in progress.
        if (ScreenUtils.isForeground(this) && broadcastEnabled && !AppRuntime.isInCall()) {
            // Type "3" uses mode 1 and the face-call view; every other type uses mode 0 and the
            // video-call view.
            if (broadCast.getData().getBroadcast_type().equals("3")) {
                videoCallHelper.setMode(1);
                videoCallHelper.showFaceCall(broadCast);
            } else {
                videoCallHelper.setMode(0);
                videoCallHelper.showVideoCall(broadCast);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLotteryBroadcast(LotteryBroadCast broadCast) {
        // Unlike video broadcasts, lottery danmaku is still shown during a call.
        if (ScreenUtils.isForeground(this) && broadcastEnabled) {
            danmakuHelper.showLotteryBroadcast(broadCast);
        }
    }

    /**
     * Subclasses can mute both video-call and lottery broadcasts for this screen only.
     */
    public void setBroadcastEnabled(boolean enabled) {
        this.broadcastEnabled = enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServiceStatus(SocketStatus status) {
        if (ScreenUtils.isForeground(this)) {
            // Status "1" hides the connection tip and calls onServiceReady; any other value shows
            // the tip. Screens in the background keep their old state.
            if ("1".equals(status.getStatus())) {
                tipsImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                onServiceReady();
            } else {
                tipsImage.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insufficientBalance(ChargeObjBean bean) {
        // Each alive foreground screen builds a new dialog for every event; its confirm button
        // opens OpenVipV2Activity.
        if (isActivityAlive()) {
            if (ScreenUtils.isForeground(this)) {
                final CommonDialog dialog = new CommonDialog(this, "温馨提示", "今日免费次数已用完\n开通会员可无限次使用噢", "去开通", "取消");
                dialog.setConfigClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BaseActivity.this, OpenVipV2Activity.class));
                        dialog.dismiss();
                    }
                });
                dialog.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAuthDialog(String notifyEvent) {
        if (isActivityAlive()) {
            // Only the exact "show_auth_dialog" string opens the dialog; other String events, such
            // as "close_activity", are ignored.
            if (ScreenUtils.isForeground(this) && !TextUtils.isEmpty(notifyEvent) && TextUtils.equals("show_auth_dialog", notifyEvent)) {
                new AuthDialog(this).show();
            }
        }
    }

    /**
     * 弹出系统对话框
     *
     * @param popupBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSystemDialog(PopupBean popupBean) {
        if (isActivityAlive()) {
            // Needs a non-empty outer type and the popup_type "permission" in its data before
            // anything is shown.
            if (ScreenUtils.isForeground(this) && !TextUtils.isEmpty(popupBean.getType()) && TextUtils.equals("permission", popupBean.getData().getPopup_type())) {
                // The showPermissonDialog flag is saved after the first display, so the dialog
                // appears at most once per install data.
                if (!AppConfig.getInstance().getBoolean("showPermissonDialog", false)) {
                    if (null == permissionDialog) {
                        permissionDialog = new PermissionApplyDialog(this);
                    }
                    permissionDialog.show();
                    AppConfig.getInstance().putBoolean("showPermissonDialog", true);
                } else {
                    // Later permission popups only pass "hasPermission" to ApiManager.logResponse.
                    ApiManager.getInstance().logResponse("hasPermission");
                }
            }
        }
    }

}
