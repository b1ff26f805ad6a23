/*
 * Runs a one-to-one chat screen with the partner whose uid arrives in the launching intent. Setup
 * reads the extras, builds the message list, bottom menu, refresh and recorder, then asks the
 * server for the partner's profile, contact status, coin tips and charge packages. History pages
 * arrive over HTTP and are prepended to chatList. Live messages arrive as EventBus socket events
 * and are appended, each mapped to an adapter item type by sender side. Outgoing text, image and
 * voice messages are sent over HTTP (media goes to OSS first), and their rows appear only when the
 * socket pushes them back.
 */
package com.welverex.sns.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FriendChatBottomAdapter;
import com.welverex.sns.adapter.FriendChatAdapter;
import com.welverex.sns.adapter.OftenLanguageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.AnchorChatStatusBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.BurnAfterReadBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.FriendChatBottomRvItemBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.OftenLanguageBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.VideoGuideBean;
import com.welverex.sns.bean.socket_bean.PictureBurnSocketBean;
import com.welverex.sns.bean.socket_bean.ShowMsgCoinTipsBean;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.audio.AudioPlayer;
import com.welverex.sns.audio.AudioRecorder;
import com.welverex.sns.audio.MicrophonePopup;
import com.welverex.sns.audio.TimeFormatter;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.VideoBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.refoctbean.VoiceChatBean;
import com.welverex.sns.socket.SocketManager;
import com.welverex.majiabao.common.socket.RxWebSocketUtils;
import com.welverex.sns.utils.DelayHandler;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.FixedGridLayoutManager;
import com.welverex.sns.utils.FixedLinearLayoutManager;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.ImmersiveUtils;
import com.welverex.sns.utils.KeyboardUtil;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.TimeDividerUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VestFriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, DelayHandler.HandlerCallback {
    /**
     * Shared Gson used for replies and for re-typing generic payloads: an object is written to
     * JSON and read back with a TypeToken, so the untyped info field becomes a concrete bean.
     */
    Gson jsonParser = new Gson();
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;
    @BindView(R.id.iv_gift_)
    ImageView ivGift_;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.img_chat_report)
    ImageView img_chat_report;
    @BindView(R.id.ll_chat_follow)
    LinearLayout ll_chat_follow;
    @BindView(R.id.anchor_type_tv)
    TextView tvAnchorType;
    @BindView(R.id.cancel_show_tip_tv)
    TextView tvCancelShowTips;
    @BindView(R.id.vip_msg_coin_tv)
    TextView tvMsgVipCoin;
    @BindView(R.id.normal_msg_coin_tv)
    TextView tvMsgMorMalCoin;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.message_coin_tips_layout)
    RelativeLayout messageCoinTipsLayout;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.rl_middle)
    RelativeLayout rlMiddle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set from the intent's toUid in readIntentExtras and cleared to null in onDestroy. It is
     * public and static, so it can be read without a reference to this activity.
     */
    public static String currentChatUid;
    /**
     * Partner uid, sent as to_uid in every request and compared against each pushed message's
     * sender and receiver. readIntentExtras replaces the empty default with the extra, which is
     * null if the extra is absent.
     */
    String toUid = "";
    String ownUid;
    /**
     * Paging cursor sent as _request_id by loadHistory. It stays empty until the first history
     * page or the first accepted pushed message sets it.
     */
    private String requestId = "";
    /**
     * Page size for history, sent as a string.
     */
    private String rows = "20";
    private AudioPlayer audioPlayer;
    MicrophonePopup microphonePopup;
    ImageView recordingIcon;
    TextView recordingTimeTv;
    AudioRecorder audioRecorder;
    RelativeLayout recordingBg;
    TextView recordingHintTv;
    private String audioBasePath;
    /**
     * Backing list shared with FriendChatAdapter. History pages are inserted at index 0 and live
     * messages are appended, so click positions index straight into it.
     */
    List<MyCustomeChatBean> chatList = new ArrayList<>();
    /**
     * True while the hold-to-talk gesture is in progress; toggleVoicePlay refuses to start
     * playback while it is set.
     */
    private boolean isRecording = false;
    /**
     * Text of the last message handed to sendTextMessage, set by the send button or by the
     * greeting popup; it is put back into the input box when sending fails.
     */
    String messageContent;
    /**
     * Starts at 0. Pull-to-refresh sets it to 1, and the shown code never resets it. At 1 the
     * refresh spinner is closed after each history reply and the list keeps its place instead of
     * jumping to the bottom.
     */
    int pageIndex = 0;
    private PermissionHelper permissionHelper;
    public GiftManager2 giftManager;
    private boolean isStartByPush;
    /**
     * When true, updateInputState disables every input control. checkContactStatus sets it for
     * contact status 0 or 2, and any message from the partner clears it.
     */
    boolean isWaitManRelay = false;
    String avatarUrl;
    private OssUploader ossUploader;
    /**
     * Used for two things: the recorder writes its finished file path here, and prepareVoice
     * overwrites it with the url of a tapped voice row before playback. A too-short recording
     * resets it to "".
     */
    private String localVoicePath;
    String voiceUrl;
    /**
     * Whole seconds of the current recording, from integer division (for example 2500 ms gives 2),
     * sent as voice_time.
     */
    long recordingSeconds;
    private String diamond;
    ImageView playingIcon;
    /**
     * Animation of the voice row now playing; it is reset to frame 0 when playback stops,
     * completes or another row is tapped.
     */
    private AnimationDrawable playingAnimation;
    private DialogManager dialogManager;
    private String clickToast;
    /**
     * Follow state. fetchUserInfo sets it, and only successful follow or unfollow replies change
     * it; the follow button chooses add or cancel from it.
     */
    private boolean isFollowing;
    /**
     * Delivers messages to onMessage on this activity.
     */
    private final DelayHandler handler = new DelayHandler(this);
    private List<String> uidList = new ArrayList<>();

    @Override
    public void initWindow() {
        super.initWindow();
        // Panning keeps the focused input visible by moving the window instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // Each extra falls back to its default when absent: null for strings, 0 for unread_count,
        // false for isStartByPush.
        toUid = intent.getStringExtra("toUid");
        dataType = intent.getStringExtra("data_type");
        toNickname = intent.getStringExtra("to_nickname");
        unreadCount = intent.getIntExtra("unread_count", 0);
        isStartByPush = intent.getBooleanExtra("isStartByPush", false);
        clickToast = intent.getStringExtra("click_toast");
        // Publishes the partner uid in the static field so the open chat can be identified without
        // a reference to the activity.
        currentChatUid = toUid;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersiveUtils.applyImmersive(findViewById(android.R.id.content));
        // When opened from a push the socket is connected here. finish and onDestroy disconnect
        // it.
        if (isStartByPush) {
            SocketManager.getInstance().connect(this);
        }
        tvTitleName.setText(toNickname);
        // Own uid from preferences with "" as fallback. It decides which side every message is
        // drawn on.
        ownUid = UserPrefs.getInstance().getString("user_uid", "");
        LogUtils.log("dev", "uid " + ownUid);
        tempAvatar = UserPrefs.getInstance().getString("user_avator", "");
        bindInputListeners();
        initChatList();
        initBottomMenu();
        initRefresh();
        initAudio();
        // A non-empty click_toast extra causes an UnReadMsgUpdateEvent so subscribers can recount
        // unread messages.
        if (!TextUtils.isEmpty(clickToast)) {
            UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
            EventBus.getDefault().post(event);
        }
        // Reset on every open; addHistoryMessages may set it back to true when a loaded row is the
        // user's own and a positive diamond value is stored.
        AppConfig.getInstance().putBoolean("is_gift_msg_first", false);
    }

    /**
     * Set from the isTip reply: true only when is_tip is "1".
     */
    private boolean showCoinTips;

    /**
     * Order matters. dialogManager, ossUploader and giftManager must exist before any callback
     * that uses them. checkContactStatus loads the history, or shows the greeting popup when the
     * two have not talked yet.
     */
    @Override
    public void initData() {
        super.initData();
        dialogManager = new DialogManager(this);
        fetchUserInfo();
        ossUploader = new OssUploader();
        // Tells the server over the socket that the partner's messages are read as soon as the
        // chat opens, before any history arrives.
        sendMessageRead(toUid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The gift manager is bound to its views and given the listener before the gift list is
        // fetched, so the gift dialog and animations have somewhere to draw.
        giftManager = new GiftManager2(this, "", toUid);
        giftManager.bindViews(giftItemView, imgGift);
        giftManager.fetchGiftLists();
        giftManager.setGiftListener(giftListener);
        setupKeyboardListener();
        // The spinner is hidden by fetchUserInfo's reply either way and by each loadHistory reply.
        showLoading();
        checkContactStatus();
        fetchCoinTips();
        preloadChargePackages();
        markMessagesRead();
        fetchNotices();
    }

    /**
     * Requests the first 20 notices of category 1. A reply counts only when its code is "0" and
     * its data is non-null.
     */
    private void fetchNotices() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", "1");
        params.put("_request_id", "0");
        params.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
            }

            @Override
            public void onSuccess(Object result) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {}.getType();
                BaseBean<NoticeBean> bean = parser.fromJson((String) result, type);
                NoticeBean data = bean.getData();
                if ("0".equals(bean.getCode()) && data != null) {
                    data.getList();
                    data.getCan_off();
                }
            }
        }, "post", params, "api/Home.notice/lists");
    }

    /**
     * On code "0" the follow icon switches, an AddAttentionEvent(true) is posted for other
     * subscribers, and isFollowing becomes true. Other codes show the server's message; a
     * transport failure shows a fixed failure string.
     */
    private void addAttention() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new Gson().fromJson((String) result, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    ll_chat_follow.setBackgroundResource(R.mipmap.icon_chat_follow);
                    AddAttentionEvent attentionEvent = new AddAttentionEvent();
                    attentionEvent.setHasAttention(true);
                    EventBus.getDefault().post(attentionEvent);
                    isFollowing = true;
                } else {
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", buildToUidParams(), "api/User.Attention/add");
    }

    /**
     * Mirror of addAttention. A non-zero code shows a fixed failure string rather than the
     * server's message, and a transport failure shows nothing.
     */
    private void cancelAttention() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_success);
                    ll_chat_follow.setBackgroundResource(R.mipmap.icon_chat_unfollow);
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(false);
                    EventBus.getDefault().post(addAttentionEvent);
                    isFollowing = false;
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", buildToUidParams(), "api/User.Attention/del");
    }

    /**
     * Builds a fresh map on each call, so callers can't affect each other's parameters.
     */
    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Report opens a one-item menu whose click opens ComplainActivity for the partner and closes
     * the menu. Follow sends add or cancel depending on isFollowing. The flag changes only when
     * the server agrees, so taps made before a reply send the same request again.
     */
    @OnClick({R.id.img_chat_report, R.id.ll_chat_follow})
    public void onVestClick(View view) {
        int id = view.getId();
        if (id == R.id.img_chat_report) {
            dialogManager.showReportMenu("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VestFriendChatActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", toUid);
                    startActivity(intent);
                    dialogManager.dismissCurrentDialog();
                }
            });
        } else if (id == R.id.ll_chat_follow) {
            if (isFollowing) {
                cancelAttention();
            } else {
                addAttention();
            }
        }
    }

    /**
     * The spinner is hidden on both outcomes. On code "0" the title is replaced by the server's
     * nickname, relation_attention "1" means followed, and the badge is chosen with SVIP ahead of
     * VIP: is_svip "1" shows the super badge even when is_vip is also "1"; neither hides it.
     */
    private void fetchUserInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
                BaseBean<UserInfoBean> bean = parser.fromJson((String) result, type);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean infoBean = bean.getData();
                    tvTitleName.setText(infoBean.getNickname());
                    isFollowing = "1".equals(infoBean.getRelation_attention());
                    if (isFollowing) {
                        ll_chat_follow.setBackgroundResource(R.mipmap.icon_chat_follow);
                    } else {
                        ll_chat_follow.setBackgroundResource(R.mipmap.icon_chat_unfollow);
                    }

                    if ("1".equals(infoBean.getIs_svip())) {
                        imgVipFlag.setVisibility(View.VISIBLE);
                        imgVipFlag.setImageResource(R.mipmap.super_vip_flag);
                    } else if ("1".equals(infoBean.getIs_vip())) {
                        imgVipFlag.setVisibility(View.VISIBLE);
                        imgVipFlag.setImageResource(R.mipmap.vip_flag);
                    } else {
                        imgVipFlag.setVisibility(View.GONE);
                    }
                }
            }
        }, "post", buildUserInfoParams(), "http://chatapi.example/api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    private void preloadChargePackages() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {}.getType();
                BaseBean<ChargePackageBean> bean = parser.fromJson((String) result, type);
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", buildPackageParams(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * pendingChargeShow is set first so that, when no package is loaded yet, loadChargePackages
     * can show the dialog once its reply arrives. The dialog is built once from the package and
     * reused. Trace: first call with no package sets the flag and requests; a reply with code "0"
     * finds chargeDialog null, builds and shows it, and clears the flag.
     */
    public void showChargeDialog() {
        pendingChargeShow = true;
        if (chargePackage == null) {
            loadChargePackages();
            return;
        }
        if (chargeDialog == null) {
            chargeDialog = new ChargeDialog(this, chargePackage);
        }
        chargeDialog.show();
        pendingChargeShow = false;
    }

    /**
     * Runs on every onResume and from showChargeDialog. A code "0" reply stores the package, saves
     * its coin count under coinNum, and closes the gift dialog, so the dialog closes on each
     * successful reload too.
     */
    private void loadChargePackages() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {}.getType();
                BaseBean<ChargePackageBean> bean = parser.fromJson((String) result, type);
                if ("0".equals(bean.getCode())) {
                    chargePackage = bean.getData();
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                    giftManager.dismissGiftDialog();
                    // The dialog is built here only when a show is pending and none exists yet;
                    // once it exists, showChargeDialog shows it directly.
                    if (pendingChargeShow && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(VestFriendChatActivity.this, chargePackage);
                        chargeDialog.show();
                        pendingChargeShow = false;
                    }
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", buildPackageParams(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * Marks that a charge dialog was asked for while no package was loaded.
     */
    private boolean pendingChargeShow;
    private ChargeDialog chargeDialog;
    private ChargePackageBean chargePackage;

    /**
     * First page of 20 packages, values sent as strings.
     */
    private HashMap<String, String> buildPackageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Sends no parameters. Only a code "0" reply with non-null data updates showCoinTips.
     */
    private void fetchCoinTips() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<ShowMsgCoinTipsBean>>() {}.getType();
                BaseBean<ShowMsgCoinTipsBean> bean = new Gson().fromJson(result.toString(), type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        showCoinTips = "1".equals(bean.getData().getIs_tip());
                        if (showCoinTips) {
                            AppConfig.getInstance().getString("defaultMsgCoin", "");
                            AppConfig.getInstance().getString("vipMsgCoin", "");
                        }
                    }
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Room.Message/isTip");
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reloading packages on each resume refreshes the stored coin count after the user returns
     * from another screen. The guide flag is true only while this screen is resumed; onPause sets
     * it back to false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Gson();
        isResumed = true;
        loadChargePackages();
        AppConfig.getInstance().putBoolean("is_guide_home_novice", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupKeyboardListener() {
        // When the keyboard opens the bottom menu is hidden so the two don't stack.
        // isKeyboardShown tells the click handlers whether the keyboard must be hidden first.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                rlBottom.setVisibility(View.GONE);
                isKeyboardShown = true;
            }

            @Override
            public void onKeyboardHidden(int height) {
                isKeyboardShown = false;
            }
        });
    }

    /**
     * Locked mode makes the text box unfocusable and swaps its hint, and makes voice, add and send
     * unclickable. Unlocking restores all of them. Typing afterwards still lets inputWatcher
     * toggle the send button by text length.
     */
    private void updateInputState() {
        LogUtils.log("dev", "isWaitManRelay " + isWaitManRelay);
        if (isWaitManRelay) {
            ivVoice.setClickable(false);
            etInputContent.setFocusable(false);
            etInputContent.setClickable(false);
            etInputContent.setFocusableInTouchMode(false);
            etInputContent.setHint(getResources().getString(R.string.et_input_hint_text));
            ivAdd.setClickable(false);
            ivSend.setClickable(false);
        } else {
            ivVoice.setClickable(true);
            etInputContent.setHint(getResources().getString(R.string.et_input_content_hint_text));
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivAdd.setClickable(true);
            ivSend.setClickable(true);
        }
    }

    /**
     * Set by chatMessage before it dispatches. Every add...Message method reads it to choose the
     * self or partner item type, so it must be set before they run.
     */
    boolean isFromSelf;

    /**
     * Handles a burn notice from the socket. Each row of item type 6 or 16 whose stored request id
     * equals the notice id gets its burn info status set to "1". The info is re-typed through a
     * JSON round trip, and the copy is written back with setInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureBurn(PictureBurnSocketBean pictureBurnSocketBean) {
        LogUtils.log("dev", "pictureBurnSocketBean " + pictureBurnSocketBean);
        for (int i = 0; i < chatList.size(); i++) {
            MyCustomeChatBean chatBean = chatList.get(i);
            MyCustomeChatBean.MessageInfo messageInfo = chatBean.getData();
            Type messageInfoType = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {}.getType();
            MyCustomeChatBean.MessageInfo<BurnAfterReadBean> burnmessageinfo = jsonParser.fromJson(jsonParser.toJson(messageInfo), messageInfoType);
            int itemType = chatBean.getItemType();
            if (itemType == 6 || itemType == 16) {
                LogUtils.log("dev", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(chatBean.get_request_id())) {
                    BurnAfterReadBean burnAfterReadBean = burnmessageinfo.getInfo();
                    LogUtils.log("dev", "");
                    // The notice's own status is only logged; the row is always set to "1".
                    LogUtils.log("dev", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    pictureBurnSocketBean.getData().getStatus();
                    burnAfterReadBean.setStatus("1");
                    messageInfo.setInfo(burnAfterReadBean);
                }
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unread count from the intent, 0 when the extra is absent.
     */
    private int unreadCount;

    /**
     * Posts an empty UnReadMsgUpdateEvent so subscribers recount. It runs once during setup and
     * again for each message from the partner.
     */
    private void markMessagesRead() {
        int unreadCount = this.unreadCount;
        UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(unReadMsgUpdateEvent);
    }

    /**
     * Title shown until fetchUserInfo replaces it with the server's nickname.
     */
    String toNickname;

    /**
     * Handles every chat message pushed by the socket through EventBus on the main thread. A
     * message is shown only if it was sent by this user or by the partner. In addition, it must be
     * addressed to the partner, or the current user must not be an anchor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        MessageSocketBean messageSocketBean = socketBaseBean.getData();
        String requestId = socketBaseBean.get_request_id();
        MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        String fromUid = messageSocketBean.getFromUser().getUid();
        String type = dataBean.getType();
        String diamond = dataBean.getDiamond();
        LogUtils.log("chatMessage()1", dataBean.getType() + "=type");
        // Example with own uid A and partner B: a message from A to B passes, and so does one from
        // B to B. A message from B to A passes only when the current user is not an anchor,
        // because its receiver is not B.
        if ((ownUid.equals(fromUid) || toUid.equals(fromUid))
                && (toUid.equals(messageSocketBean.getToUser().getUid())
                || !UserInfoCache.getInstance().isAnchor())) {
            // A pushed request id becomes the paging cursor only while no history has set one.
            if (TextUtils.isEmpty(this.requestId)) {
                this.requestId = requestId;
            }
            // A message from the partner marks the chat read locally and on the server, so unread
            // counts stay at zero while the chat is open.
            if (toUid.equals(fromUid)) {
                markMessagesRead();
                sendMessageRead(fromUid);
            }
            // The partner answering unlocks the input that checkContactStatus may have locked.
            if (toUid.equals(fromUid)) {
                isWaitManRelay = false;
                updateInputState();
            }
            isFromSelf = ownUid.equals(fromUid);
            if (toUid.equals(fromUid)) {
                // Only the partner's messages update the stored diamond value.
                AppConfig.getInstance().putString("diamond_value", diamond);
            }
            // Types not listed here add no row, but the list is still refreshed and scrolled
            // below.
            if ("text".equals(type)) {
                addTextMessage(messageSocketBean, requestId);
            } else if ("voice".equals(type)) {
                addVoiceMessage(messageSocketBean, requestId);
            } else if ("image".equals(type)) {
                addImageMessage(messageSocketBean, requestId);
            } else if ("burn".equals(type)) {
                addBurnMessage(messageSocketBean, requestId);
            } else if ("call_voice".equals(type)) {
                addCallVoiceMessage(messageSocketBean, requestId);
            } else if ("call_video".equals(type)) {
                addCallVideoMessage(messageSocketBean, requestId);
            } else if ("gift".equals(type)) {
                addGiftMessage(messageSocketBean, requestId);
            } else if ("private_image".equals(type)) {
                addPrivateImageMessage(messageSocketBean, requestId);
            } else if ("video".equals(type)) {
                addVideoMessage(messageSocketBean, requestId);
            } else if ("unconnected".equals(type)) {
                addUnconnectedMessage(messageSocketBean, requestId);
            } else if ("closed".equals(type)) {
                addClosedMessage(messageSocketBean, requestId);
            }
            LogUtils.log("chatMessage()", toUid + "=otherUid");
            messageAdapter.notifyDataSetChanged();
            // Scrolls to the adapter's last position, whose count also covers a header view if one
            // was added.
            friendChatRv.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Closed-call row, item type 61 for own messages and 63 for the partner's. Like the other add
     * methods it appends to chatList, smooth-scrolls and refreshes; chatMessage then refreshes and
     * scrolls once more.
     */
    private void addClosedMessage(MessageSocketBean messageSocketBean, String requestId) {
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        if (isFromSelf) {
            chatBean.setItemType(61);
        } else {
            chatBean.setItemType(63);
        }
        chatBean.setData(info);
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Unconnected-call row uses item type 99 whichever side sent it.
     */
    private void addUnconnectedMessage(MessageSocketBean messageSocketBean, String requestId) {
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        chatBean.setItemType(99);
        chatBean.setData(info);
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * The whole socket message is re-read as MessageSocketBean<VideoGuideBean> so info carries the
     * video url and time used when the row is tapped. Item type 69 for own, 79 for the partner's.
     */
    private void addVideoMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type msgType = new TypeToken<MessageSocketBean<VideoGuideBean>>() {
        }.getType();
        MessageSocketBean videoguideBean = jsonParser.fromJson(toJson, msgType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setInfo(videoguideBean.getData().getInfo());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(69);
        } else {
            chatBean.setItemType(79);
        }
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Re-typed to ImageBean info, and the diamond price is kept on the row. Item type 9 for own,
     * 19 for the partner's.
     */
    private void addPrivateImageMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type msgType = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean privateImageBean = jsonParser.fromJson(toJson, msgType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setInfo(privateImageBean.getData().getInfo());
        info.setDiamond(messageSocketBean.getData().getDiamond());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(9);
        } else {
            chatBean.setItemType(19);
        }
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Sends {"type":"message.read","data":{"from_uid":otherUid}} over the socket connection.
     */
    private void sendMessageRead(String otherUid) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            jsonObject.put("type", "message.read");
            data.put("from_uid", otherUid);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RxWebSocketUtils.getInstance().sendMessageToServer(jsonObject.toString());
    }

    /**
     * Re-typed to gift data and added as item type 8 (own) or 18 (partner). The gift_id is turned
     * into a string and compared with each loaded gift's request id; for example gift_id 12
     * matches the gift whose request id is "12", and that gift's animation is played for the
     * sender. With no match only the row is added.
     */
    private void addGiftMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>() {
        }.getType();
        MessageSocketBean giftSocketBean2 = jsonParser.fromJson(toJson, type);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setDiamond(messageSocketBean.getData().getDiamond());
        info.setInfo(giftSocketBean2.getData().getInfo());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(8);
        } else {
            chatBean.setItemType(18);
        }
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
        GiftSocketBean.DataBean giftSocketData = (GiftSocketBean.DataBean) info.getInfo();
        for (GiftBean gift : giftManager.getGifts()) {
            String id = String.valueOf(giftSocketData.getGift_id());
            if (gift.getRequestId().equals(id)) {
                giftManager.sendGift(gift, messageSocketBean.getFromUser());
                break;
            }
        }
    }

    /**
     * Video call record, re-typed to VideoBean info. Item type 51 for own, 53 for the partner's.
     */
    private void addCallVideoMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type callVoiceType = new TypeToken<MessageSocketBean<VideoBean>>() {
        }.getType();
        MessageSocketBean videoBean2 = jsonParser.fromJson(toJson, callVoiceType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setInfo(videoBean2.getData().getInfo());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(51);
        } else {
            chatBean.setItemType(53);
        }
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Voice call record, re-typed to VoiceChatBean info. Item type 41 for own, 43 for the
     * partner's.
     */
    private void addCallVoiceMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type callVoiceType = new TypeToken<MessageSocketBean<VoiceChatBean>>() {
        }.getType();
        MessageSocketBean voiceBean2 = jsonParser.fromJson(toJson, callVoiceType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setInfo(voiceBean2.getData().getInfo());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(41);
        } else {
            chatBean.setItemType(43);
        }
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBaseDestroy() {
        super.onBaseDestroy();
        LogUtils.log("dev", "聊天销毁");
    }

    /**
     * Five-column grid. Non-anchors get video call, gift, camera and album; anchors get only
     * camera and album. The click switch below relies on positions, so any change to these lists
     * needs a matching change there.
     */
    private void initBottomMenu() {
        friendChatBottomRv.setLayoutManager(new FixedGridLayoutManager(this, 5));
        List<FriendChatBottomRvItemBean> features = new ArrayList<>();
        if (!AppRuntime.isAnchor()) {
            features.add(new FriendChatBottomRvItemBean("2131558667", getResources().getString(R.string.friend_chat_video_text)));
            features.add(new FriendChatBottomRvItemBean("2131558656", getResources().getString(R.string.friend_chat_gift_text)));
            features.add(new FriendChatBottomRvItemBean("2131558664", getResources().getString(R.string.friend_chat_take_picture_text)));
            features.add(new FriendChatBottomRvItemBean("2131558661", getResources().getString(R.string.friend_chat_photo_album_text)));
        } else {
            features.add(new FriendChatBottomRvItemBean("2131558664", getResources().getString(R.string.friend_chat_take_picture_text)));
            features.add(new FriendChatBottomRvItemBean("2131558661", getResources().getString(R.string.friend_chat_photo_album_text)));
        }
        FriendChatBottomAdapter friendChatBottomAdapter = new FriendChatBottomAdapter(features);
        friendChatBottomRv.setAdapter(friendChatBottomAdapter);
        friendChatBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!AppRuntime.isAnchor()) {
                    switch (position) {
                        case 0:
                            // Both camera and microphone are needed before a video call request is
                            // sent; a refusal does nothing.
                            permissionHelper.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // roomType 0 goes to the call endpoint as room_type. The
                                    // server's message is shown when it refuses the call.
                                    roomType = 0;
                                    callRoom();
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                            break;
                        case 1:
                            // Both the bottom menu and the middle area are hidden while the gift
                            // dialog is open. giftListener.onDismiss shows them again. With no
                            // gift list yet no dialog opens (the list is asked for), so both stay.
                            if (giftManager.getGifts() != null && !giftManager.getGifts().isEmpty()) {
                                rlBottom.setVisibility(View.GONE);
                                rlMiddle.setVisibility(View.GONE);
                            }
                            giftManager.showGiftDialog();
                            break;
                        case 2:
                            openPhotoPicker();
                            break;
                        case 3:
                            openGalleryPicker();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            openPhotoPicker();
                            break;
                        case 1:
                            openGalleryPicker();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Limits the picker to one image; picks arrive in imagePickListener.
     */
    private void openGalleryPicker() {
        ImagePicker.getInstance().pickImages(this, imagePickListener, MAX_IMAGE_COUNT_PUBLIC);
    }

    /**
     * The camera opens only after the camera permission is granted. The photo comes back through
     * onActivityResult with REQUEST_TAKE_PHOTO.
     */
    private void openPhotoPicker() {
        permissionHelper.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.getInstance().openCamera(VestFriendChatActivity.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Largest number of images the gallery picker may return.
     */
    private static final int MAX_IMAGE_COUNT_PUBLIC = 1;
    ImagePicker.OnMediaPickListener imagePickListener = new ImagePicker.OnMediaPickListener() {
        // For each picked image, the file path depends on result.isOriginal(). If the media bean
        // reports a width and height that are both non-zero, those are used. Otherwise only the
        // image bounds are decoded, with no pixel memory allocated, to get the size.
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            for (MediaBean mediaBean : result.getResult()) {
                String filePath = result.isOriginal() ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                if (mediaBean.getWidth() != 0 && mediaBean.getHeight() != 0) {
                    uploadAndSendImage(filePath, mediaBean.getWidth(), mediaBean.getHeight());
                } else {
                    // The fallback always uses getOriginalPath() for both the path and the measured
                    // size, whatever result.isOriginal() says.
                    String imagePath = mediaBean.getOriginalPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds the call returns no bitmap and only fills outWidth
                    // and outHeight; they are -1 when the file can't be decoded.
                    BitmapFactory.decodeFile(imagePath, options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    uploadAndSendImage(imagePath, imageWidth, imageHeight);
                }
            }
        }
    };

    /**
     * Holder for the greeting popup's views, built once with the popup.
     */
    PopupOftenUseLanguage oftenLanguagePopup;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker.REQUEST_TAKE_PHOTO is the camera result. The captured file comes from the
        // gallery library's static field and is compressed to screen size before upload. The sent
        // size is the screen size, not the real size of the compressed image.
        if (RESULT_OK == resultCode && ImagePicker.REQUEST_TAKE_PHOTO == requestCode) {
            try {
                if (cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath != null) {
                    String rawImagePath = cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath.getAbsolutePath();
                    int screenWidth = ScreenUtils.getScreenWidth(this);
                    int screenHeight = ScreenUtils.getScreenHeight(this);
                    // The compressed copy goes into the app cache as <millis>.png, so each capture
                    // gets its own file.
                    String compressedPath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                    ImagePicker.getInstance();
                    ImagePicker.compressImage(rawImagePath, compressedPath, screenWidth, screenHeight);
                    uploadAndSendImage(compressedPath, screenWidth, screenHeight);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Uploads to OSS, then posts the url to the send endpoint. The chat row is added only when the
     * socket echoes the message back. If the upload fails, loading is hidden and a message shown.
     */
    private void uploadAndSendImage(final String path, final int width, final int height) {
        showLoading();
        ossUploader.upload(path, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, final String objectKey) {
                // The upload result is handed to the UI thread before the url is read and the send
                // request is made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The uploaded image's url is kept in avatarUrl, which is only used for
                        // this.
                        avatarUrl = ossUploader.getFileUrl(objectKey);
                        Log.d("dev", "avatarUrl " + avatarUrl);
                        LogUtils.log("dev", "thread " + System.currentTimeMillis());
                        sendImageMessage(avatarUrl, width, height);
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                LogUtils.log("dev", "o" + request + " clientException " + clientException + "  serviceException " + serviceException);
                showUploadFailed();
            }
        });
    }

    /**
     * The spinner is hidden on both outcomes. A non-zero code shows a fixed picture failure
     * string, not the server's message. Success adds nothing here; the row comes from the socket
     * echo.
     */
    private void sendImageMessage(String imageUrl, int imageWidth, int imageHeight) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", imageUrl);
        params.put("image_width", imageWidth);
        params.put("image_height", imageHeight);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                BaseBean baseBean = jsonParser.fromJson((String) result, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, R.string.picture_upload_fail);
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Room.message/sendImage");
    }

    /**
     * Keeps diamond and show_diamond for the adapter. Item type 0 for own, 10 for the partner's.
     * The image index is rebuilt so the big picture view can find the new image.
     */
    private void addImageMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type imageType = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean imageBean2 = jsonParser.fromJson(toJson, imageType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setDiamond(messageSocketBean.getData().getDiamond());
        info.setShow_diamond(messageSocketBean.getData().getShow_diamond());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setInfo(imageBean2.getData().getInfo());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(0);
        } else {
            chatBean.setItemType(10);
        }
        chatList.add(chatBean);
        updateImageIndex();
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * True while the hold-to-talk button replaces the text box; toggled by the voice button.
     */
    boolean isVoiceMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat_vest;
    }

    /**
     * For plain images (0 and 10) the position comes from the url map built by updateImageIndex
     * and stored in GiftManager; a url missing from it adds no position extra. Other types pass
     * the url itself. Every item type is also passed, and any failure to start is ignored.
     */
    private void openBigPicture(String imageUrl, int itemType) {
        try {
            Intent intent = new Intent(this, BigPictureActivity.class);
            if (itemType == 0 || itemType == 10) {
                for (Map.Entry<String, Integer> imagePosition : GiftManager.getInstance().getGiftCountMap().entrySet()) {
                    if (imagePosition.getKey().equals(imageUrl)) {
                        intent.putExtra("PICTURE_POSITION", imagePosition.getValue());
                    }
                }
            } else {
                intent.putExtra("picture_url", imageUrl);
            }
            intent.putExtra("picture_type", itemType);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as uploadAndSendImage, but the path follows useOriginal and the size comes
     * straight from the media bean, which may be 0.
     */
    private void uploadPrivateImage(final MediaBean mediaBean, boolean useOriginal) {
        showLoading();
        String filePath = useOriginal ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
        ossUploader.upload(filePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, final String objectKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = ossUploader.getFileUrl(objectKey);
                        sendPrivateImage(imageUrl, mediaBean.getWidth(), mediaBean.getHeight());
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                showUploadFailed();
            }
        });
    }

    /**
     * The spinner is hidden on both outcomes, and a non-zero code shows the server's message.
     */
    private void sendPrivateImage(String imageUrl, int imageWidth, int imageHeight) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", imageUrl);
        params.put("image_width", imageWidth);
        params.put("image_height", imageHeight);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                BaseBean baseBean = jsonParser.fromJson(result.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Room.Message/sendPrivateImage");
    }

    /**
     * Each picked image is uploaded as a burn-after-reading image with its own request.
     */
    ImagePicker.OnMediaPickListener burnImagePickListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            for (MediaBean mediaBean : result.getResult()) {
                uploadBurnImage(mediaBean, result.isOriginal());
            }
        }
    };
    /**
     * Each picked image is uploaded as a private image with its own request.
     */
    ImagePicker.OnMediaPickListener privateImagePickListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            for (MediaBean mediaBean : result.getResult()) {
                uploadPrivateImage(mediaBean, result.isOriginal());
            }
        }
    };

    /**
     * Same flow as uploadPrivateImage, ending in the burn send endpoint.
     */
    private void uploadBurnImage(final MediaBean mediaBean, boolean useOriginal) {
        showLoading();
        String filePath = useOriginal ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
        ossUploader.upload(filePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, final String objectKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = ossUploader.getFileUrl(objectKey);
                        sendBurnImage(imageUrl, mediaBean.getWidth(), mediaBean.getHeight());
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                showUploadFailed();
            }
        });
    }

    /**
     * The spinner is hidden on both outcomes, and a non-zero code shows the server's message.
     */
    private void sendBurnImage(String imageUrl, int imageWidth, int imageHeight) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", imageUrl);
        params.put("image_width", imageWidth);
        params.put("image_height", imageHeight);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                BaseBean baseBean = jsonParser.fromJson(result.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Room.message/sendBurnImage");
    }

    /**
     * Keeps the socket request id on the row, which pictureBurn and the burn-on-view call use to
     * find it. Item type 6 for own, 16 for the partner's.
     */
    private void addBurnMessage(MessageSocketBean messageSocketBean, String requestId) {
        jsonParser.toJson(messageSocketBean);
        String toJson = jsonParser.toJson(messageSocketBean);
        Type burnType = new TypeToken<MessageSocketBean<BurnAfterReadBean>>() {
        }.getType();
        MessageSocketBean burnBean = jsonParser.fromJson(toJson, burnType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setInfo(burnBean.getData().getInfo());
        info.setDiamond(messageSocketBean.getData().getDiamond());
        chatBean.setData(info);
        chatBean.set_request_id(requestId);
        if (isFromSelf) {
            chatBean.setItemType(6);
        } else {
            chatBean.setItemType(16);
        }
        chatList.add(chatBean);
        updateImageIndex();
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    private void initAudio() {
        // The storage directory must be resolved before initMicrophone builds the recorder's path
        // from it.
        resolveAudioDir(this);
        initMicrophone();
    }

    /**
     * Contact status 0 opens the greeting popup and locks input. Status 1 loads history. Status 2
     * locks input and loads history unless a greeting was sent during this visit. greet calls this
     * again after a successful greeting, so the second reply decides whether history loads.
     */
    private void checkContactStatus() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<AnchorChatStatusBean>>() {}.getType();
                BaseBean<AnchorChatStatusBean> bean = jsonParser.fromJson(result.toString(), type);
                if ("0".equals(bean.getCode())) {
                    String contact_type = bean.getData().getContactStatus();
                    if ("0".equals(contact_type)) {
                        showOftenLanguagePopup();
                        isWaitManRelay = true;
                        updateInputState();
                    } else if ("1".equals(contact_type)) {
                        showLoading();
                        loadHistory();
                    } else if ("2".equals(contact_type)) {
                        if (!greetSent) {
                            showLoading();
                            loadHistory();
                        }
                        isWaitManRelay = true;
                        updateInputState();
                    }
                } else {
                    ToastUtils.show(VestFriendChatActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Room.Message/getContactStatus");
    }

    /**
     * The activity handles clicks for send, voice, add and back and handles touches on the
     * hold-to-talk button.
     */
    private void bindInputListeners() {
        ivSend.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        tvSendVoice.setOnTouchListener(this);
        ivAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etInputContent.addTextChangedListener(inputWatcher);
    }

    private void initRefresh() {
        // Pulling down sets pageIndex to 1 and asks for the page before the current cursor.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageIndex = 1;
                reloadHistory();
            }
        });
    }

    private void reloadHistory() {
        loadHistory();
    }

    private void initMicrophone() {
        View microphoneView = View.inflate(this, R.layout.layout_microphone, null);
        // The recording popup is a 140 dp square.
        int popupSize = DensityUtils.getInstance().dp2px(this, 140.0F);
        microphonePopup = new MicrophonePopup(this, microphoneView, popupSize, popupSize);
        bindMicrophoneViews(microphoneView);
        // Recordings are written under audioBasePath/audio.
        audioRecorder = new AudioRecorder(audioBasePath + File.separator + "audio");
        audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onRecording(double db, long elapsedMilliseconds) {
                recordingTimeTv.setText(TimeFormatter.format(elapsedMilliseconds));
                recordingSeconds = elapsedMilliseconds / 1000L;
                LogUtils.log("dev", "recordingTime " + recordingSeconds);
                // Recording stops itself past 59000 ms; for example at 59001 ms stop is called and
                // the finished file goes through onFinished.
                if (elapsedMilliseconds > 59000L) {
                    audioRecorder.stop();
                }
            }

            @Override
            public void onFinished(String filePath) {
                // A finished recording closes the popup and is uploaded at once, without further
                // action from the user.
                microphonePopup.dismiss();
                localVoicePath = filePath;
                Log.e("===path", localVoicePath);
                uploadVoice();
            }

            private void uploadVoice() {
                showLoading();
                ossUploader.upload(localVoicePath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, final String objectKey) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The voice url is read on the UI thread and sent with
                                // recordingSeconds.
                                voiceUrl = ossUploader.getFileUrl(objectKey);
                                Log.d("dev", "avatarUrl " + voiceUrl);
                                sendVoiceMessage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                        showUploadFailed();
                    }
                });
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    /**
     * Keeps diamond and show_diamond. Voice rows use item type 37 for own messages and 35 for the
     * partner's.
     */
    private void addVoiceMessage(MessageSocketBean messageSocketBean, String requestId) {
        String toJson = jsonParser.toJson(messageSocketBean);
        Type voiceType = new TypeToken<MessageSocketBean<VoiceBean>>() {
        }.getType();
        MessageSocketBean voiceBean2 = jsonParser.fromJson(toJson, voiceType);
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        info.setDiamond(messageSocketBean.getData().getDiamond());
        info.setShow_diamond(messageSocketBean.getData().getShow_diamond());
        info.setInfo(voiceBean2.getData().getInfo());
        chatBean.setData(info);
        if (isFromSelf) {
            chatBean.setItemType(37);
        } else {
            chatBean.setItemType(35);
        }
        chatList.add(chatBean);

        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    private void bindMicrophoneViews(View microphoneView) {
        recordingBg = microphoneView.findViewById(R.id.rl_popup_bj);
        recordingIcon = microphoneView.findViewById(R.id.iv_recording_icon);
        recordingHintTv = microphoneView.findViewById(R.id.tv_content);
        recordingTimeTv = microphoneView.findViewById(R.id.tv_recording_time);
    }

    /**
     * The spinner is hidden on both outcomes. voice_time is the whole-second count, so 3.4 s of
     * audio is sent as "3".
     */
    private void sendVoiceMessage() {
        HashMap<String, Object> params = new HashMap<>();
        LogUtils.log("dev", "recordingTime " + recordingSeconds);
        params.put("to_uid", toUid);
        params.put("voice_url", voiceUrl);
        params.put("voice_time", "" + recordingSeconds);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                BaseBean baseBean = jsonParser.fromJson(result.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Room.message/sendVoice");
    }

    /**
     * getExternalFilesDir can return null, and the null dereference lands in the Exception branch.
     * That branch uses an app-named folder on mounted external storage, else internal files; any
     * other Throwable falls back to internal files.
     */
    public void resolveAudioDir(Context context) {
        try {
            audioBasePath = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Log.e("dev", "" + e.getMessage());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                audioBasePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + context.getPackageName();
            } else {
                audioBasePath = context.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable e) {
            audioBasePath = context.getFilesDir().getAbsolutePath();
        }
    }

    public String getTextTrimmed(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Pages backward with _request_id as the cursor, 20 rows per page. The cursor is the oldest
     * loaded row's id, or a pushed id while no history has set one.
     */
    private void loadHistory() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("_request_id", requestId);
        params.put("_rows", rows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                stopRefreshIfFirstPage();
                // The reply is read into a raw BaseListBean, so list elements reach
                // addHistoryMessages unchecked.
                Type type = new TypeToken<BaseListBean<SocketBaseBean<MyCustomeChatBean>>>() {}.getType();
                BaseListBean bean = jsonParser.fromJson((String) result, type);
                if ("0".equals(bean.getCode())) {
                    List list = bean.getData().getList();
                    addHistoryMessages(list);
                    LogUtils.log("dev", "list " + list);
                } else {
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
                stopRefreshIfFirstPage();
            }
        }, "post", params, "api/Room.message/lists");
    }

    /**
     * Closes the refresh spinner after a one second delay, only after a pull-to-refresh; the first
     * load at pageIndex 0 leaves it alone.
     */
    private void stopRefreshIfFirstPage() {
        if (1 == pageIndex) {
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * Maps each history row to its item type from type and sender, sets the next paging cursor
     * from element 0, and inserts the page above the current rows in reply order.
     */
    private void addHistoryMessages(List<SocketBaseBean<MyCustomeChatBean>> chatBeans) {
        List<MyCustomeChatBean> messages = new ArrayList<>();
        for (int i = 0; i < chatBeans.size(); i++) {
            // A positive diamond value is stored; a non-numeric value makes parseInt throw and
            // stops the whole page.
            if (!TextUtils.isEmpty(chatBeans.get(i).getData().getData().getDiamond()) && Integer.parseInt(chatBeans.get(i).getData().getData().getDiamond()) > 0) {
                AppConfig.getInstance().putString("diamond_value", chatBeans.get(i).getData().getData().getDiamond());
            }
            // Example: once "5" is stored, any row sent by the user marks is_gift_msg_first true.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getString("diamond_value", "")) && Integer.parseInt(AppConfig.getInstance().getString("diamond_value", "")) > 0) {
                String uid = chatBeans.get(i).getData().getFromUser().getUid();
                if (uid.equals(UserPrefs.getInstance().getString("user_uid", ""))) {
                    AppConfig.getInstance().putBoolean("is_gift_msg_first", true);
                }
            }
            SocketBaseBean<MyCustomeChatBean> socketBaseBean = chatBeans.get(i);
            UserBaseBean userBaseBean = socketBaseBean.getData().getFromUser();
            String backUid = userBaseBean.getUid();
            userBaseBean.getAvatar();
            // diamond ends up holding the last non-empty value on the page.
            if (!TextUtils.isEmpty(socketBaseBean.getData().getData().getDiamond())) {
                diamond = socketBaseBean.getData().getData().getDiamond();
                LogUtils.log("parseFriendChaT()", "mDiamond=" + diamond);
            }
            socketBaseBean.getData().getData().getShow_diamond();
            LogUtils.log("dev", "backuid " + backUid + " this.uid " + ownUid);
            String type = socketBaseBean.getData().getData().getType();
            LogUtils.log("dev", "type " + type + " this.uid " + ownUid);
            MyCustomeChatBean chatBean = socketBaseBean.getData();
            // Own rows get the same item types as live messages except video, which gets 79 on
            // both sides here.
            if (ownUid.equals(backUid)) {
                if ("text".equals(type)) {
                    chatBean.setItemType(23);
                } else if ("image".equals(type)) {
                    chatBean.setItemType(0);
                } else if ("voice".equals(type)) {
                    chatBean.setItemType(37);
                } else if ("call_video".equals(type)) {
                    chatBean.setItemType(51);
                } else if ("burn".equals(type)) {
                    chatBean.setItemType(6);
                } else if ("call_voice".equals(type)) {
                    chatBean.setItemType(41);
                } else if ("gift".equals(type)) {
                    chatBean.setItemType(8);
                } else if ("private_image".equals(type)) {
                    chatBean.setItemType(9);
                } else if (type.equals("video")) {
                    chatBean.setItemType(79);
                } else if (type.equals("closed")) {
                    chatBean.setItemType(61);
                }
            } else {
                if ("text".equals(type)) {
                    chatBean.setItemType(33);
                } else if ("image".equals(type)) {
                    chatBean.setItemType(10);
                } else if ("voice".equals(type)) {
                    chatBean.setItemType(35);
                } else if ("burn".equals(type)) {
                    chatBean.setItemType(16);
                } else if ("call_voice".equals(type)) {
                    chatBean.setItemType(43);
                } else if ("gift".equals(type)) {
                    chatBean.setItemType(18);
                } else if ("call_video".equals(type)) {
                    chatBean.setItemType(53);
                } else if ("private_image".equals(type)) {
                    chatBean.setItemType(19);
                } else if (type.equals("video")) {
                    chatBean.setItemType(79);
                } else if (type.equals("closed")) {
                    chatBean.setItemType(63);
                }
            }
            // Unconnected rows get 99 whichever side sent them, overriding the mapping above.
            if (type.equals("unconnected")) {
                chatBean.setItemType(99);
            }
            // Element 0 ends up at the top of the list, so its request id becomes the cursor for
            // the next older page.
            if (0 == i) {
                LogUtils.log("dev", "requestId " + requestId);
                requestId = socketBaseBean.get_request_id();
            }
            if (i == chatBeans.size() - 1) {
                String createAt = chatBeans.get(i).getData().getData().getCreate_at();
                // create_at is in seconds and is multiplied by 1000 to compare with the current
                // time in milliseconds.
                long createTime = Long.parseLong(createAt) * 1000L;
                long nowTime = System.currentTimeMillis();
                TimeDividerUtils.checkTimeDivider(createTime, nowTime);
            }
            // Each row keeps its own request id, used later to match burn notices and burn
            // requests.
            chatBean.set_request_id(socketBaseBean.get_request_id());
            messages.add(chatBean);
        }
        chatList.addAll(0, messages);

        updateImageIndex();

        // After a refresh the list scrolls to the old first row. For example, with 20 older rows
        // inserted, position 20 is the row that was on top before. On other loads it jumps to the
        // bottom.
        if (1 == pageIndex) {
            friendChatRv.scrollToPosition(messages.size());
        } else {
            friendChatRv.scrollToPosition(messageAdapter.getItemCount() - 1);
        }

        messageAdapter.notifyDataSetChanged();
        LogUtils.log("onSuccess()", uidList.size() + "=uidLists.size()");
    }

    // Stores the position of every distinct image url so the big picture view can page through them
    private void updateImageIndex() {
        HashMap<String, Integer> countMap = new LinkedHashMap<>();
        List<String> seeList = new ArrayList<>();
        for (MyCustomeChatBean bean : chatList) {
            MyCustomeChatBean.MessageInfo messageInfo = bean.getData();
            Type messageInfoType = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {}.getType();
            String toJson = jsonParser.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<ImageBean> info = jsonParser.fromJson(toJson, messageInfoType);
            String type = info.getType();
            if (info.getInfo() != null) {
                String image_url = info.getInfo().image_url;
                if (type != null && type.equals("image")) {
                    if (image_url != null) {
                        seeList.add(image_url);
                    }
                }
            }
        }
        // Positions count duplicates: urls [a, a, b] give {a: 0, b: 2}, and only the first
        // position of a repeated url is kept.
        if (seeList.size() > 0) {
            for (int i = 0; i < seeList.size(); i++) {
                if (!countMap.containsKey(seeList.get(i))) {
                    countMap.put(seeList.get(i), i);
                }
            }
        }
        GiftManager.getInstance().setGiftCountMap(countMap);
    }

    /**
     * Sends the first selected greeting by id, then closes the popup. With nothing selected
     * nothing happens.
     */
    View.OnClickListener languageSendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < oftenLanguageList.size(); i++) {
                OftenLanguageBean oftenLanguageBean = oftenLanguageList.get(i);
                if (oftenLanguageBean.isSelected()) {
                    messageContent = oftenLanguageBean.getContent();
                    String id = oftenLanguageBean.getId();
                    greet(id);
                    popupWindow.dismiss();
                    break;
                }
            }
        }
    };
    /**
     * Cursor and page size for the greeting list; the cursor stays "0", so every show fetches the
     * first 20.
     */
    String languageRequestId = "0";
    String languageRows = "20";
    List<OftenLanguageBean> oftenLanguageList = new ArrayList<>();
    PopupWindow popupWindow;

    boolean isKeyboardShown = false;

    View.OnClickListener languagePopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOftenLanguagePopup();
        }
    };

    String tempAvatar = "";

    /**
     * The adapter shares chatList, so any change to the list is shown after a notify. A non-empty
     * data_type extra adds a header drawn as the user's own sent bubble, with that text and the
     * saved avatar.
     */
    private void initChatList() {
        friendChatRv.setLayoutManager(new FixedLinearLayoutManager(this));
        messageAdapter = new FriendChatAdapter(chatList, this);
        friendChatRv.setAdapter(messageAdapter);

        if (!TextUtils.isEmpty(dataType)) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.item_user_friend_chat_send_text_vest, null);
            TextView tvContent = headerView.findViewById(R.id.content);
            tvContent.setText(dataType);
            CircleImageView img = headerView.findViewById(R.id.img);
            String avatar = UserPrefs.getInstance().getString("user_avator", "");
            Glide.with(this).load(avatar).into(img);
            messageAdapter.addHeaderView(headerView);
        }

        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyCustomeChatBean chatBean = chatList.get(position);
                chatBean.getFromUser();
                MyCustomeChatBean.MessageInfo messageInfo = chatBean.getData();
                int id = view.getId();
                // Taps on the content view act by item type; taps on rl_content toggle voice
                // playback; other child ids do nothing.
                if (id != R.id.content) {
                    if (id != R.id.img && id == R.id.rl_content) {
                        // Tapping a different row first stops the current playback and resets its
                        // animation to frame 0.
                        if (position != lastClickedPosition) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                            if (playingAnimation != null) {
                                playingAnimation.selectDrawable(0);
                                playingAnimation.stop();
                                audioPlayer = null;
                            }
                        }
                        // Tapping the row that is still animating stops it and returns, so a
                        // second tap acts as stop.
                        if (position == lastClickedPosition && playingAnimation != null && playingAnimation.isRunning()) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                            if (playingAnimation != null) {
                                playingAnimation.selectDrawable(0);
                                playingAnimation.stop();
                                audioPlayer = null;
                            }
                            return;
                        }
                        toggleVoicePlay(view, position);
                        lastClickedPosition = position;
                    }
                } else {
                    int itemType = chatBean.getItemType();
                    switch (itemType) {
                        case 0:
                        case 10: {
                            Type imageMessagType = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                            }.getType();
                            String toJson1 = jsonParser.toJson(messageInfo);
                            MyCustomeChatBean.MessageInfo<ImageBean> messageInfo1 = jsonParser.fromJson(toJson1, imageMessagType);
                            ImageBean info = messageInfo1.getInfo();
                            openBigPicture(info.image_url, itemType);
                            break;
                        }
                        // Opens the picture, then asks the server to burn it only when the partner
                        // sent it; own burn images are not burned by viewing them.
                        case 6:
                        case 16: {
                            Type messageInfoType = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                            }.getType();
                            String toJson = jsonParser.toJson(messageInfo);
                            MyCustomeChatBean.MessageInfo<BurnAfterReadBean> burnMessageInfo = jsonParser.fromJson(toJson, messageInfoType);
                            BurnAfterReadBean bean1 = burnMessageInfo.getInfo();
                            chatBean.getItemType();
                            openBigPicture(bean1.getImage_url(), itemType);
                            String burn_id = chatBean.get_request_id();
                            if (!ownUid.equals(chatBean.getFromUser().getUid())) {
                                burnMessage(burn_id);
                            }
                            break;
                        }
                        case 9:
                        case 19: {
                            Type messageType = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                            }.getType();
                            String privateImageInfoJson = jsonParser.toJson(messageInfo);
                            MyCustomeChatBean.MessageInfo<ImageBean> messageInfo1 = jsonParser.fromJson(privateImageInfoJson, messageType);
                            ImageBean imageBean = messageInfo1.getInfo();
                            String url = imageBean.image_url;
                            // The query string is removed only for the log line.
                            int queryStart = url.indexOf("?");
                            LogUtils.log("onItemChildClick =", queryStart >= 0 ? url.substring(0, queryStart) : url);
                            if (!"1".equals(UserPrefs.getInstance().getString("isVip", ""))) {
                                showVipTip();
                            }
                            break;
                        }
                        // Only item type 8 (own gift) opens the gift dialog; the partner's gift
                        // rows (18) fall to default.
                        case 8:
                            if (rlBottom.getVisibility() == View.VISIBLE) {
                                rlBottom.setVisibility(View.GONE);
                            }
                            giftManager.showGiftDialog();
                            break;
                        // Video rows from both sides open the player with the video's url and
                        // length.
                        case 69:
                        case 79: {
                            Type messageInfoType = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                            }.getType();
                            String toJson = jsonParser.toJson(messageInfo);
                            MyCustomeChatBean.MessageInfo<VideoGuideBean> info = jsonParser.fromJson(toJson, messageInfoType);
                            String videoUrl = info.getInfo().getVideo_url();
                            playVideo(videoUrl, info.getInfo().getVideo_time());
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            // Non-VIP users get no extra prompt here
            private void showVipTip() {
            }

            // The row's animation starts first. Playback starts only with a non-empty url and no
            // recording in progress, reusing the player after stopping it. On completion the
            // animation returns to frame 0.
            private void toggleVoicePlay(View view, int position) {
                playingIcon = findPlayingIcon(view);
                prepareVoice(position);
                if (!TextUtils.isEmpty(localVoicePath) && !isRecording) {
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer();
                    } else {
                        audioPlayer.stop();
                    }
                    audioPlayer.play(localVoicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playingAnimation.selectDrawable(0);
                            playingAnimation.stop();
                        }
                    });
                }
            }

            // Writes the row's voice url into localVoicePath, the same field the recorder uses for
            // its file.
            private void prepareVoice(int position) {
                MyCustomeChatBean.MessageInfo messageInfo = chatList.get(position).getData();
                Type messageInfoType = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                String toJson = jsonParser.toJson(messageInfo);
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceBean2 = jsonParser.fromJson(toJson, messageInfoType);
                String voice_url = voiceBean2.getInfo().voice_url;
                localVoicePath = voice_url;
                LogUtils.log("dev", "voice_url " + voice_url);
                LogUtils.log("dev", "!audioRecorder " + !isRecording);
            }

            @NonNull
            private ImageView findPlayingIcon(View view) {
                // Expects animation_iv to hold an AnimationDrawable; any other drawable makes the
                // cast throw.
                ImageView imageView = view.findViewById(R.id.animation_iv);
                playingAnimation = (AnimationDrawable) imageView.getDrawable();
                playingAnimation.start();
                return imageView;
            }
        });
    }

    /**
     * videoItems is cleared first, so the player always gets a one-item list at position 0.
     */
    private void playVideo(String videoUrl, String videoTime) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        LogUtils.log("playVideo()", "videoUrl=" + videoUrl);
        videoItems.clear();
        videoItemBean.setVideoUrl(videoUrl);
        videoItemBean.setVideoTime(videoTime);
        videoItems.add(videoItemBean);
        intent.putExtra("urls", videoItems);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    ArrayList<MyVideoItemBean> videoItems = new ArrayList<>();
    private List<String> pendingUids = new ArrayList<>();

    /**
     * id is the burn row's stored request id. The spinner is hidden on both outcomes, and a
     * non-zero code shows the server's message.
     */
    private void burnMessage(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                BaseBean baseBean = jsonParser.fromJson(result.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                hideLoading();
            }
        }, "post", params, "api/Room.message/burn");
    }

    /**
     * The popup (307 by 349 dp) is built once. Each show reloads the greetings, gives the list a
     * new adapter, dims the window to half alpha until dismiss, and sets the click listeners
     * again. Its back button closes the popup and the whole chat, so the chat can't be used
     * without choosing a greeting.
     */
    private void showOftenLanguagePopup() {
        if (popupWindow == null) {
            View oftenLanguagePopupView = View.inflate(MyApplication.getContext(), R.layout.popup_often_language_view, null);
            oftenLanguagePopup = new PopupOftenUseLanguage(oftenLanguagePopupView);
            popupWindow = new PopupWindow(oftenLanguagePopupView, DensityUtils.getInstance().dp2px(MyApplication.getContext(), 307.0F), DensityUtils.getInstance().dp2px(MyApplication.getContext(), 349.0F), true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
        loadOftenLanguages();
        initOftenLanguageList();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);
        oftenLanguagePopup.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        oftenLanguagePopup.tvSend.setOnClickListener(languageSendListener);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Success marks greetSent before checking the contact status again, so a status 2 reply then
     * skips loading history.
     */
    private void greet(String id) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = jsonParser.fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    greetSent = true;
                    checkContactStatus();
                } else {
                    ToastUtils.show(VestFriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Room.Greet/greet");
    }

    /**
     * The list is cleared on any reply, before the code is checked. On code "0" the first greeting
     * is preselected, so send works without a tap: three greetings give selected flags [true,
     * false, false]. The adapter used here is made by initOftenLanguageList, which runs before
     * this reply arrives.
     */
    private void loadOftenLanguages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_request_id", languageRequestId);
        params.put("_rows", languageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                oftenLanguageList.clear();
                Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {}.getType();
                BaseListBean bean = jsonParser.fromJson(result.toString(), type);
                if ("0".equals(bean.getCode())) {
                    List list = bean.getData().getList();
                    for (int i = 0; i < list.size(); i++) {
                        OftenLanguageBean oftenLanguageBean = (OftenLanguageBean) list.get(i);
                        if (i == 0) {
                            oftenLanguageBean.setSelected(true);
                        } else {
                            oftenLanguageBean.setSelected(false);
                        }
                        oftenLanguageList.add(oftenLanguageBean);
                    }
                    oftenLanguageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Room.Greet/lists");
    }

    /**
     * Builds a new adapter over the shared greeting list each time the popup is shown.
     */
    private void initOftenLanguageList() {
        oftenLanguagePopup.oftenLanguageRv.setLayoutManager(new FixedLinearLayoutManager(this));
        oftenLanguageAdapter = new OftenLanguageAdapter(oftenLanguageList, this);
        oftenLanguagePopup.oftenLanguageRv.setAdapter(oftenLanguageAdapter);
        oftenLanguageAdapter.setOnItemClickListener(languageItemClickListener);
    }

    OftenLanguageAdapter oftenLanguageAdapter;
    /**
     * Keeps exactly one greeting selected; tapping the selected one changes nothing, and any
     * exception, such as a stale position, is ignored.
     */
    BaseQuickAdapter.OnItemClickListener languageItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                if (!oftenLanguageList.get(position).isSelected()) {
                    for (int i = 0; i < oftenLanguageList.size(); i++) {
                        OftenLanguageBean oftenLanguageBean = oftenLanguageList.get(i);
                        if (position == i) {
                            oftenLanguageBean.setSelected(true);
                        } else {
                            oftenLanguageBean.setSelected(false);
                        }
                    }
                    oftenLanguageAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Position of the last voice row tapped, 0 by default.
     */
    int lastClickedPosition;

    /**
     * Binds the greeting popup's list, send button and back button from the popup's view.
     */
    class PopupOftenUseLanguage {
        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;
        @BindView(R.id.tv_send)
        TextView tvSend;
        @BindView(R.id.iv_back)
        ImageView ivBack;

        public PopupOftenUseLanguage(View popupView) {
            ButterKnife.bind(this, popupView);
        }
    }

    /**
     * Text rows use item type 23 for own messages and 33 for the partner's.
     */
    private void addTextMessage(MessageSocketBean messageSocketBean, String requestId) {
        jsonParser.toJson(messageSocketBean);
        messageSocketBean.getData().getType();
        MyCustomeChatBean chatBean = new MyCustomeChatBean<>();
        chatBean.setFromUser(messageSocketBean.getFromUser());
        chatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo info = new MyCustomeChatBean.MessageInfo<>();
        info.setMsg(messageSocketBean.getData().getMsg());
        info.setDiamond(messageSocketBean.getData().getDiamond());
        info.setCreate_at(messageSocketBean.getData().getCreate_at());
        info.setType(messageSocketBean.getData().getType());
        if (isFromSelf) {
            chatBean.setItemType(23);
        } else {
            chatBean.setItemType(33);
        }
        chatBean.setData(info);
        chatList.add(chatBean);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * A non-zero code shows the server's message. A transport failure puts the text back only when
     * the box is still empty, so anything typed since is kept.
     */
    private void sendTextMessage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("message", messageContent);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean baseBean = jsonParser.fromJson(result.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                ToastUtils.show(VestFriendChatActivity.this, "操作失败");
                if (TextUtils.isEmpty(getTextTrimmed(etInputContent))) {
                    etInputContent.setText(messageContent);
                }
            }
        }, "post", params, "api/Room.message/sendText");
    }

    FriendChatAdapter messageAdapter;
    /**
     * The send button follows raw length, so a lone space enables it; the click handler then
     * rejects text that trims to empty.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.toString().length() > 0) {
                ivSend.setImageResource(R.mipmap.friend_chat_send_blue);
                ivSend.setClickable(true);
            } else {
                ivSend.setImageResource(R.mipmap.paper_airplane);
                ivSend.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                if (isKeyboardShown) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The menu toggles between shown and hidden, and the text box is brought back in
                // place of the hold-to-talk button.
                rlBottom.setVisibility((rlBottom.getVisibility() != View.GONE) ? View.GONE : View.VISIBLE);
                showTextInput();
                break;
            case R.id.iv_send:
                if (TextUtils.isEmpty(getTextTrimmed(etInputContent))) {
                    ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                    return;
                }
                // The trimmed text is sent and the box cleared right away; a failed send may
                // restore it.
                messageContent = getTextTrimmed(etInputContent);
                sendTextMessage();
                etInputContent.setText("");
                break;
            case R.id.iv_voice:
                // Voice mode hides the keyboard and bottom menu and shows the hold-to-talk button;
                // leaving it shows the text box again.
                if (isVoiceMode) {
                    isVoiceMode = false;
                    ivVoice.setImageResource(R.mipmap.friend_chat_voice);
                    showTextInput();
                } else {
                    isVoiceMode = true;
                    ivVoice.setImageResource(R.mipmap.friend_chat_keyboard);
                    if (isKeyboardShown) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    rlBottom.setVisibility(View.GONE);
                    showVoiceInput();
                }
                break;
            case R.id.iv_back:
                exitChat();
                break;
            default:
                break;
        }
    }

    private void exitChat() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitChat();
    }

    private void showTextInput() {
        tvSendVoice.setVisibility(View.GONE);
        tvSendVoice.setClickable(false);
        etInputContent.setVisibility(View.VISIBLE);
    }

    private void showVoiceInput() {
        tvSendVoice.setVisibility(View.VISIBLE);
        tvSendVoice.setClickable(true);
        etInputContent.setVisibility(View.GONE);
    }

    boolean greetSent = false;

    @Override
    public void onMessage(Message message) {
        // Only message 1 is handled; it hides the gift icon.
        if (message.what == 1) {
            ivGift_.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without the microphone permission only ACTION_DOWN asks for it, so one press makes one
        // request. Returning false lets the button's own touch handling run; being clickable in
        // voice mode, it claims the press, so MOVE and UP keep arriving here.
        if (AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            handleVoiceTouch(v, event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                permissionHelper.requestRecordAudio(null);
            }
        }
        return false;
    }

    /**
     * Runs the hold-to-talk gesture. isRecording is set on every touch event and cleared on
     * ACTION_UP and ACTION_CANCEL.
     */
    private void handleVoiceTouch(View v, MotionEvent event) {
        // Any voice playback stops as soon as the button is touched.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        isRecording = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCancelSend = false;
                event.getX();
                event.getY();
                tvSendVoice.setText(getResources().getString(R.string.voice_up_send_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj_press);
                // Recording starts on press and the popup opens grey, with the timer hidden until
                // the finger moves.
                audioRecorder.start();
                recordingIcon.setVisibility(View.VISIBLE);
                recordingIcon.setVisibility(View.GONE);
                recordingBg.setBackground(getResources().getDrawable(R.drawable.voice_bj_grey));
                recordingHintTv.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                recordingTimeTv.setVisibility(View.GONE);
                microphonePopup.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the button turns the popup pink and marks the recording for cancel;
                // moving back clears the mark and shows the timer.
                if (isOutsideView(v, event)) {
                    isCancelSend = true;
                    LogUtils.log("dev", "外");
                    recordingIcon.setVisibility(View.VISIBLE);
                    recordingIcon.setImageResource(R.mipmap.voice_undo_send);
                    recordingBg.setBackground(getResources().getDrawable(R.drawable.voice_bj_pink));
                    recordingHintTv.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                    recordingTimeTv.setVisibility(View.GONE);
                } else {
                    isCancelSend = false;
                    LogUtils.log("dev", "内");
                    event.getX();
                    event.getY();
                    recordingBg.setBackground(getResources().getDrawable(R.drawable.voice_bj_grey));
                    recordingIcon.setVisibility(View.GONE);
                    recordingTimeTv.setVisibility(View.VISIBLE);
                    recordingHintTv.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));
                }
                microphonePopup.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                tvSendVoice.setText(getResources().getString(R.string.voice_hold_down_the_talk_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj);
                // falls through to finish the recording
            case MotionEvent.ACTION_CANCEL:
                isRecording = false;
                // A cancel mark discards the recording.
                if (isCancelSend) {
                    audioRecorder.cancel();
                } else {
                    long recordedDuration = audioRecorder.getDuration();
                    // Recordings under one second are discarded with a notice; for example 800 ms
                    // is dropped, while 3400 ms stores 3 seconds.
                    if (recordedDuration < 1000L) {
                        LogUtils.log("dev", "audioRecorderUtil " + audioRecorder);
                        recordingIcon.setVisibility(View.VISIBLE);
                        recordingIcon.setImageResource(R.mipmap.voice_short);
                        recordingBg.setBackground(getResources().getDrawable(R.drawable.voice_bj_grey));
                        recordingHintTv.setText(getResources().getString(R.string.the_talking_time_is_too_short_text));
                        ToastUtils.show(VestFriendChatActivity.this, getResources().getString(R.string.the_talking_time_is_too_short_text));
                        recordingTimeTv.setVisibility(View.GONE);
                        microphonePopup.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                        audioRecorder.cancel();
                        localVoicePath = "";
                    } else {
                        recordingSeconds = recordedDuration / 1000L;
                    }
                }
                // stop runs after both the cancel and the keep paths, and the popup closes.
                audioRecorder.stop();
                microphonePopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Outside means left of the view, right of it, or more than 40 px above its top; moving below
     * the view never counts. With the top at 1800, rawY 1750 is outside and 1770 is inside.
     */
    private boolean isOutsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() < location[0] ||
                event.getRawX() > location[0] + view.getWidth() ||
                event.getRawY() < location[1] - 40;
    }

    /**
     * True between onResume and onPause.
     */
    boolean isResumed = false;
    /**
     * Sent as room_type with the call request.
     */
    private int roomType;
    /**
     * Set while the finger is outside the hold-to-talk button; decides whether release discards or
     * keeps the recording.
     */
    boolean isCancelSend = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the running flag and the static uid so nothing sees this chat as open, stops
        // playback and disconnects the socket, whichever way the chat was opened.
        AppConfig.getInstance().putBoolean("isMessageChatRunning", false);
        currentChatUid = null;
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        SocketManager.getInstance().disconnect();
    }

    /**
     * Messages arrive through the vest main screen's socket (RxWebSocketUtils); a second listener
     * on it would deliver each one twice. The flag marks the chat screen as open for other
     * components.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.startMainActivity(this, savedInstanceState);
        AppConfig.getInstance().putBoolean("isMessageChatRunning", true);
    }

    private void callRoom() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new Gson().fromJson((String) result, BaseBean.class);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(VestFriendChatActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    @OnClick(R.id.cancel_show_tip_tv)
    public void cancelShowMsgCoinTips() {
        // The tip box hides immediately and the close request's reply is ignored.
        messageCoinTipsLayout.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Room.Message/closeTip");
    }

    @Override
    public void finish() {
        // A chat opened from a push closes the socket and opens MainActivity with NEW_TASK and
        // CLEAR_TOP, so leaving lands on the main screen rather than outside the app.
        if (isStartByPush) {
            SocketManager.getInstance().disconnect();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    private GiftManager2.GiftListener giftListener = new GiftManager2.GiftListener() {
        @Override
        public void onDismiss() {
            // Restores the bottom menu and middle area hidden when the gift dialog was opened.
            rlBottom.setVisibility(View.VISIBLE);
            rlMiddle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelectGroup() {
            // Choosing to top up from the gift dialog opens the charge dialog, loading packages
            // first if needed.
            showChargeDialog();
        }
    };

    /**
     * Text from the data_type extra; when non-empty it is shown as the list header.
     */
    private String dataType;

    /** An upload failed: the loading goes and the user is told, on the UI thread. */
    private void showUploadFailed() {
        runOnUiThread(() -> {
            hideLoading();
            ToastUtils.show(VestFriendChatActivity.this, "操作失败");
        });
    }
}
