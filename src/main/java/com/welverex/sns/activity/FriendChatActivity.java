/*
 * Runs a one-to-one chat screen with the user whose uid arrives in the "toUid" extra. readExtras
 * stores the extras, initView builds the message list, bottom tool grid, pull-to-refresh and voice
 * recorder, and initData loads the peer's profile, the history or contact status, gifts, coupons
 * and notices; initData reads userType set in initView and toUid set in readExtras, so those must
 * run first. History pages from loadMessages are put at the front of chatList by handleHistory,
 * while socket messages reach chatMessage through EventBus and are appended by the add*Message
 * helpers, each choosing an adapter item type from message type, sender and userType. The send
 * methods only post to the server and never add to chatList themselves, and upload callbacks go
 * back to the UI thread with runOnUiThread before touching shared state.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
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
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.common.sns.net.ApiManager;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AlbumAdapter;
import com.welverex.sns.adapter.FriendChatAdapter;
import com.welverex.sns.adapter.FriendChatBottomAdapter;
import com.welverex.sns.adapter.LanguageAdapter;
import com.welverex.sns.adapter.OftenLanguageAdapter;
import com.welverex.sns.audio.AudioPlayer;
import com.welverex.sns.audio.AudioRecorder;
import com.welverex.sns.audio.MicrophonePopup;
import com.welverex.sns.audio.TimeFormatter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AnchorChatStatusBean;
import com.welverex.sns.bean.AttentionBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.BurnAfterReadBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.CyyEvent;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.FreeExperienceCouponBean;
import com.welverex.sns.bean.FriendChatBottomRvItemBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.OftenLanguageBean;
import com.welverex.sns.bean.ReadMsgUpdateEvent;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.VideoGuideBean;
import com.welverex.sns.bean.socket_bean.PictureBurnSocketBean;
import com.welverex.sns.at.VipRechargeDialog;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.QxkBean;
import com.welverex.sns.refoctbean.VideoBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.refoctbean.VoiceChatBean;
import com.welverex.sns.socket.SocketManager;
import com.welverex.sns.utils.ChatPanelSwitcher;
import com.welverex.sns.utils.DelayHandler;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.KeyboardUtil;
import com.welverex.sns.utils.LayoutAdjuster;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.ViewLayoutUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

/**
 * 聊天
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, DelayHandler.HandlerCallback {
    /**
     * Static copy of toUid that can be read without a reference to this activity; readExtras sets
     * it and onDestroy resets it to null, so it holds the peer of the chat that is currently
     * alive.
     */
    public static String currentToUid;

    /**
     * These header-card views are not bound by ButterKnife; initChatRv finds them in the inflated
     * header layout, so they stay null until initChatRv has run and loadUserInfo must not fill
     * them earlier.
     */
    TextView tvAcceptEngagement;
    TextView tvAcceptLivetogether;
    TextView tvAcceptDivorce;
    TextView tvCardAge;
    TextView tvCardProfession;
    RecyclerView recyAlbum;
    TextView tvCardHeight;
    ImageView imgAuthBody;
    ImageView imgAuthName;
    ImageView ivRecordingIcon;
    LinearLayout lnlyIdentityInfo;
    /**
     * Built in initChatRv over chatList itself, so every add, prepend or status change to chatList
     * has to be followed by notifyDataSetChanged for the list to show it.
     */
    FriendChatAdapter chatAdapter;
    /**
     * Read from UserPrefs "user_uid" in initView; chatMessage and handleHistory compare it with
     * each sender uid to split messages into own and peer item types.
     */
    String myUid;
    /**
     * The popup and the four views that bindMicrophoneViews fills form the recording overlay;
     * handleVoiceTouch changes their texts and icons as the finger moves, and the recorder
     * callback updates the time label.
     */
    MicrophonePopup microphonePopup;
    TextView tvRecordingTime;
    String uploadedImageUrl;
    /**
     * The common picture chosen in the picker panel, taken from a CyyEvent "refreshCyyPic"; width
     * and height arrive as strings and are turned into ints with Integer.parseInt when iv_send
     * posts the picture.
     */
    String cyyPicUrl;
    String cyyPicHeight;
    String cyyPicWidth;
    /**
     * Text for sendText(1); every caller sets it just before the call, and sendText's onFail
     * writes it back into the input box when that box is empty.
     */
    String textToSend;
    AudioRecorder audioRecorder;
    RelativeLayout rlPopupBg;
    /**
     * URL of the last uploaded recording, set in uploadVoice's UI-thread runnable just before
     * sendVoice reads it.
     */
    String voiceUrl;
    PopupOftenUseLanguage oftenLanguagePopup;
    OftenLanguageAdapter oftenLanguageAdapter;
    LanguageAdapter helloLanguageAdapter;
    public GiftManager2 giftManager;
    ImageView ivHeaderFollow;
    /**
     * Set in chatMessage for each incoming message before any add*Message helper runs; the helpers
     * read it to pick own versus peer item types, so that order must hold.
     */
    boolean isSelfMessage;
    String toNickname;
    /**
     * Adapter position of the voice bubble started last; the rl_content click compares the new
     * position with it to decide between stopping, switching or starting playback. Starts at 0.
     */
    int playingPosition;
    ImageView animationView;
    /**
     * Holds two kinds of value: the local file path from the recorder's onFinished, which
     * uploadVoice uploads, and the remote voice URL that loadVoiceUrl stores for playVoice.
     */
    private String voicePath;
    private String storageDir;
    private AudioPlayer audioPlayer;
    /**
     * Chooses what iv_send sends: 0 typed text, 1 the common picture, 2 the common voice. The cyy
     * tabs and CyyEvent set 1 or 2, and setInputMode resets it to 0.
     */
    private int sendType;
    private ChatPanelSwitcher bottomPanel;
    private AnimationDrawable voiceAnimation;
    private String cyyVoiceUrl;
    /**
     * Sent as "room_type" by buildCallParams; both call paths set it to 0 right before callVideo.
     */
    private int roomType;
    private PermissionHelper permissionHelper;
    private ChargeDialog chargeDialog;
    /**
     * True while a request to show the charge dialog is waiting for the package;
     * loadChargePackageAndShow only opens the dialog when this is still true.
     */
    private boolean pendingChargeDialog;
    /**
     * Filled only by a successful loadChargePackageAndShow; showChargeDialog opens the dialog at
     * once only when this is already set.
     */
    private ChargePackageBean chargePackage;
    private OssUploader ossUploader;
    /**
     * From the "isStartByPush" extra; when true, initView connects the socket and finish
     * disconnects it and opens MainActivity.
     */
    private boolean isStartByPush;
    /**
     * Last diamond value seen: any non-empty diamond in a history page, or a positive diamond on
     * one of my own socket messages while userType is "2".
     */
    private String diamondValue;
    private boolean isFollowing;
    private String clickToast;
    private DialogManager dialogManager;
    /**
     * Starts from the profile's relation_black == "1" and flips on a successful blacklist add or
     * remove; the report menu reads it to choose between adding and removing.
     */
    private boolean isBlacklisted;
    private AlbumAdapter albumAdapter;
    /**
     * Coupon total as the server string from getCouponList; it is handed to bottomPanel when
     * panels open or close.
     */
    private String couponTotal;
    /**
     * resendVoiceUrl, resendVoiceTime and resendText are copied from the message being resent in
     * resendMessage and read by sendVoiceMessage(2) and sendText(2).
     */
    private String resendVoiceUrl;
    private String userType;
    private String resendVoiceTime;
    private String resendText;
    /**
     * Read from the "unread_count" extra with a default of 0.
     */
    private int unreadCount;
    /**
     * Profile from the last successful loadUserInfo; openPhotoView passes it on to the photo
     * viewer.
     */
    private UserInfoBean userInfo;
    /**
     * Created on first use in showOftenLanguagePopup and reused on later shows; the send and add
     * buttons dismiss it.
     */
    PopupWindow oftenLanguageWindow;
    /**
     * Voice length in whole seconds, sent as "voice_time". The recorder callback and the touch-up
     * handler set it from milliseconds divided by 1000; a CyyEvent sets it from the common voice's
     * time string.
     */
    long recordingTime;
    TextView tvRecordingContent;

    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    @BindView(R.id.fragment_content)
    FrameLayout fragment_content;
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    @BindView(R.id.friend_chat_cyy_rl)
    RelativeLayout friendChatCyyRl;
    @BindView(R.id.friend_chat_emoji_rv)
    EmojiBoard friendChatEmjRv;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;
    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    @BindView(R.id.imgV_report)
    ImageView imgVReport;
    @BindView(R.id.img_chat_anchor_head)
    CircleImageView img_chat_anchor_head;
    @BindView(R.id.img_chat_user_head)
    CircleImageView img_chat_user_head;
    @BindView(R.id.img_gif)
    ImageView img_gif;
    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;
    @BindView(R.id.img_svga)
    SVGAImageView img_svga;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cyy_message)
    TextView ivCyyMessage;
    @BindView(R.id.tv_cyy_pic)
    TextView ivCyyPic;
    @BindView(R.id.tv_cyy_voice)
    TextView ivCyyVoice;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.imgV_follow)
    ImageView ivFollow;
    @BindView(R.id.iv_gift_)
    ImageView ivGift_;
    @BindView(R.id.iv_send)
    TextView ivSend;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.lnly_report)
    LinearLayout lnlyReport;
    @BindView(R.id.message_coin_tips_layout)
    RelativeLayout messageCoinTipsLayout;
    /**
     * Index into chatList, not an adapter position, of the message being resent; resendMessage
     * sets it, and sendText(2), sendVoiceMessage(2) and uploadAndSendImage with type 2 read it for
     * "message_id" and to mark that row as status "3".
     */
    private int selectedIndex;
    @BindView(R.id.recy_hellolanguage)
    RecyclerView recyHellolanguage;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_middle)
    LinearLayout rlMiddle;
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;
    @BindView(R.id.cancel_show_tip_tv)
    TextView tvCancelShowTips;
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    @BindView(R.id.normal_msg_coin_tv)
    TextView tvMsgMorMalCoin;
    @BindView(R.id.vip_msg_coin_tv)
    TextView tvMsgVipCoin;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.tv_chat_intimacy)
    TextView tv_chat_intimacy;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;

    /**
     * One Gson shared by most of the callbacks and by the re-parsing done in the add*Message
     * helpers and the click handlers.
     */
    Gson gson = new Gson();
    /**
     * Empty until readExtras sets it from the intent; every request for this chat sends it as
     * "to_uid".
     */
    String toUid = "";
    /**
     * Queue of chat partners from the "toNext" extra, with the current one at the head; the
     * iv_next click drops the head and opens the next uid in a fresh activity.
     */
    ArrayList<String> nextUids = null;
    /**
     * Paging cursor sent as "_request_id" by loadMessages. handleHistory sets it to the id of
     * element 0 of each page, and chatMessage sets it from a pushed message only while it is still
     * empty.
     */
    private String lastRequestId = "";
    private String pageRows = "20";
    /**
     * Backing list of the chat adapter: history pages are put in front by handleHistory and socket
     * messages are appended. When the header is attached (userType "1"), each item sits one
     * adapter position after its chatList index.
     */
    List<MyCustomeChatBean> chatList = new ArrayList<>();
    /**
     * True while a finger is on the hold-to-talk button; playVoice checks it so no voice bubble
     * starts playing during a recording.
     */
    private boolean isTouchVoiceView = false;
    /**
     * 0 until the first pull-to-refresh, then 1 for the rest of the activity's life; finishRefresh
     * and handleHistory use it to tell a refresh page from the first load.
     */
    int refreshPage = 0;
    /**
     * Greeting items shared by both greeting lists: loadHelloLanguages replaces this reference
     * with the server's list, while loadOftenLanguages clears and refills whichever list the field
     * points to at that moment.
     */
    List<OftenLanguageBean> oftenLanguageList = new ArrayList<>();
    /**
     * When true, updateInputState locks the text box, voice button and send button. Contact status
     * "0" or "2" sets it, and any message from the peer clears it.
     */
    boolean isWaitingManReply = false;
    boolean isResumed = false;
    /**
     * Delayed messages come back to onMessage: what 1 hides the gift hint image 2 s after
     * chatMessage shows it, what 2 hides the follow bar 6 s after loadUserInfo shows it.
     */
    private final DelayHandler handler = new DelayHandler(this);
    private List<String> cachedStrings = new ArrayList<>();
    /**
     * Reused by playVideo, which clears it and puts in the one clicked video before starting the
     * player.
     */
    ArrayList<MyVideoItemBean> videoList = new ArrayList<>();
    /**
     * While true, loadUserInfo fills the profile card in the header and loads the album.
     */
    private boolean isFirstLoad = true;
    /**
     * Full album from loadAlbum; openPhotoView takes from it only the items whose album_status is
     * "1".
     */
    private ArrayList<MyPhotoItemBean> photoList = new ArrayList<>();

    /**
     * onDismiss shows rlMiddle again after grid case 2 hid it for the gift panel; onSelectGroup
     * opens the charge dialog.
     */
    private GiftManager2.GiftListener giftCallback = new GiftManager2.GiftListener() {
        @Override
        public void onDismiss() {
            rlMiddle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelectGroup() {
            showChargeDialog();
        }
    };

    /**
     * True between onKeyboardShown and onKeyboardHidden; the iv_voice click reads it so it only
     * asks the input method to hide while the keyboard is showing.
     */
    boolean isScrollingToBottom = false;

    View.OnClickListener onPopupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showOftenLanguagePopup();
        }
    };

    /**
     * Each picked item is uploaded as an ordinary image: the original file when the picker's
     * original flag is set, otherwise the large thumbnail, with the item's own width and height.
     */
    ImagePicker.OnMediaPickListener imagePickListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            for (MediaBean mediaBean : result.getResult()) {
                String url = result.isOriginal() ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                uploadImage(url, mediaBean.getWidth(), mediaBean.getHeight());
            }
        }
    };

    String myAvatar = "";

    /**
     * Sends each picked item to uploadBurnImage together with the picker's original flag, which
     * chooses the file path there.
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
     * Same as the burn listener but routes each item to uploadPrivateImage.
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
     * Set once sendGreet succeeds; contact status "2" then only locks the input and skips loading
     * the history.
     */
    boolean isGreetSent = false;

    /**
     * Enables the send button whenever the box holds at least one character, whitespace included;
     * iv_send trims the text and shows a toast if nothing is left, so "   " lights the button but
     * sends nothing.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                ivSend.setBackgroundResource(R.drawable.bg_btn);
                ivSend.setClickable(true);
            } else {
                ivSend.setBackgroundResource(R.drawable.bg_btn_un);
                ivSend.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Flipped by each iv_voice click: true shows the hold-to-talk button, false shows the text box
     * again.
     */
    boolean isVoiceMode = false;

    /**
     * Sends the selected greeting through sendGreet, with the item's type string parsed as an int,
     * and then dismisses the popup. If no item is selected the loop ends without sending and the
     * popup stays open.
     */
    View.OnClickListener oftenLanguageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int size = oftenLanguageList.size();
            for (int i = 0; i < size; i++) {
                OftenLanguageBean language = oftenLanguageList.get(i);
                if (language.isSelected()) {
                    textToSend = language.getContent();
                    String m_id = language.getId();
                    String type = language.getType();
                    sendGreet(m_id, Integer.parseInt(type));
                    oftenLanguageWindow.dismiss();
                    return;
                }
            }
        }
    };

    /**
     * Closes the greeting popup and opens the screen for adding greetings.
     */
    View.OnClickListener greetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oftenLanguageWindow.dismiss();
            Intent intent = new Intent(FriendChatActivity.this, AddSayHiAnchorActivity.class);
            startActivity(intent);
        }
    };

    /**
     * First-page paging values for both greeting-list requests: cursor "0" and 20 rows.
     */
    String initialRequestId = "0";
    String initialRows = "20";

    /**
     * Keeps exactly one greeting selected: clicking an unselected row selects it and clears all
     * others, clicking the selected row changes nothing. An exception, for example from a stale
     * position, is swallowed and leaves the selection as it was.
     */
    BaseQuickAdapter.OnItemClickListener oftenLanguageItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                if (!oftenLanguageList.get(position).isSelected()) {
                    for (int i = 0; i < oftenLanguageList.size(); i++) {
                        OftenLanguageBean bean = oftenLanguageList.get(i);
                        if (position == i) {
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                    }
                    oftenLanguageAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

    boolean isOutsideRecord = false;

    /**
     * Code "0" marks the peer as blacklisted and shows a toast, any other code shows a failure
     * toast; a failed request shows nothing and leaves isBlacklisted unchanged.
     */
    private HttpCallback blacklistAddCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object response) {
            if ("0".equals(new Gson().fromJson((String) response, BaseBean.class).getCode())) {
                ToastUtils.show(getApplicationContext(), "已拉黑");
                isBlacklisted = true;
            } else {
                ToastUtils.show(getApplicationContext(), "操作失败");
            }
        }

        @Override
        public void onFail(Object response) {
        }
    };

    /**
     * Mirror of the add callback for removal: code "0" clears isBlacklisted, and both another code
     * and a failed request show the failure toast.
     */
    private HttpCallback blacklistRemoveCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object response) {
            if ("0".equals(new Gson().fromJson((String) response, BaseBean.class).getCode())) {
                ToastUtils.show(getApplicationContext(), "解除拉黑成功");
                isBlacklisted = false;
            } else {
                ToastUtils.show(getApplicationContext(), "操作失败");
            }
        }

        @Override
        public void onFail(Object response) {
            ToastUtils.show(getApplicationContext(), "操作失败");
        }
    };

    /**
     * Shown when an album item is tapped whose album_status is not "1".
     */
    VipRechargeDialog albumPermissionHelper = new VipRechargeDialog(this);

    /**
     * Asks for the first 20 notices of category "1". Only code "0" with data changes the flipper:
     * a non-empty list is appended and shown, with can_off == "1" passed as a flag, and an empty
     * or null list hides it. Other codes and failures leave it as it was.
     */
    private void loadNotices() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cate", "1");
        map.put("_request_id", "0");
        map.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> baseBean = gson.fromJson((String) response, type);
                NoticeBean data = baseBean.getData();
                String code = baseBean.getCode();
                if ("0".equals(code) && data != null) {
                    List<NoticeBean.ItemBean> list = data.getList();
                    String canOff = data.getCan_off();
                    if (list != null && !list.isEmpty()) {
                        viewFlipperLayout.appendNotices(list, "1".equals(canOff));
                        viewFlipperLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewFlipperLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", map, "api/Home.notice/lists");
    }

    /**
     * Loads the peer's profile and drives the header: avatars, blurred background, heat label,
     * auth icons, follow buttons and, on first load, the profile card and album. Both outcomes
     * hide the loading indicator, and only code "0" updates anything.
     */
    private void loadUserInfo() {

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                final BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean data = baseBean.getData();
                    userInfo = data;
                    // Relation flags are "1"/other strings; any value other than "1", null
                    // included, counts as not blacklisted or not following.
                    isBlacklisted = "1".equals(data.getRelation_black());
                    isFollowing = "1".equals(data.getRelation_attention());
                    Glide.with(FriendChatActivity.this).load(data.getAvatar()).into(img_chat_anchor_head);
                    // My own avatar comes from local prefs, not from this response, which only
                    // describes the peer.
                    String user_avator = UserPrefs.getInstance().getString("user_avator", "");
                    Glide.with(FriendChatActivity.this).load(user_avator).into(img_chat_user_head);
                    Glide.with(FriendChatActivity.this).load(data.getAvatar()).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(FriendChatActivity.this, 10, 2)}).crossFade(500).into(iv_bg);

                    // Heat "0" shows the zero icon with a white "0℃"; any other value is shown as
                    // text in red with "℃" appended, so heat "36" reads "36℃".
                    if (TextUtils.equals(data.getHeat(), "0")) {
                        img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_zero_intimacy);
                        tv_chat_intimacy.setText("0℃");
                        tv_chat_intimacy.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tv_chat_intimacy.setTextColor(getResources().getColor(R.color.color_F75855));
                        img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_intimacy);
                        tv_chat_intimacy.setText(data.getHeat() + "℃");

                    }
                    // Each auth icon is changed only when its field is non-empty: "1" shows the
                    // verified image, any other value the unverified one, and an empty field keeps
                    // the layout's image.
                    if (!TextUtils.isEmpty(data.getAuth_idcard())) {
                        if (TextUtils.equals(data.getAuth_idcard(), "1")) {
                            imgAuthBody.setImageResource(R.mipmap.icon_chat_person_auth_body);
                        } else {
                            imgAuthBody.setImageResource(R.mipmap.icon_chat_person_auth_body_no);
                        }
                    }
                    if (!TextUtils.isEmpty(data.getAuth_photo())) {
                        if (TextUtils.equals(data.getAuth_photo(), "1")) {
                            imgAuthName.setImageResource(R.mipmap.icon_chat_person_auth_name);
                        } else {
                            imgAuthName.setImageResource(R.mipmap.icon_chat_person_auth_name_no);
                        }

                    }
                    // Following hides all three follow controls; otherwise they show and handler
                    // message 2 fires after 6 s, which hides only rllyFollow and leaves the two
                    // follow buttons visible.
                    if (isFollowing) {
                        rllyFollow.setVisibility(View.GONE);
                        ivFollow.setVisibility(View.GONE);
                        if (ivHeaderFollow != null) {
                            ivHeaderFollow.setVisibility(View.GONE);
                        }
                    } else {
                        rllyFollow.setVisibility(View.VISIBLE);
                        ivFollow.setVisibility(View.VISIBLE);
                        if (ivHeaderFollow != null) {
                            ivHeaderFollow.setVisibility(View.VISIBLE);
                        }
                        handler.sendEmptyMessageDelayed(2, 6000L);
                    }

                    // The profile card only exists in the header, which initChatRv attaches only
                    // for userType "1"; for others these views are filled but never shown.
                    if (isFirstLoad) {
                        tvCardAge.setText(data.getAge() + "岁");
                        tvCardProfession.setText(data.getProfession());
                        if (TextUtils.isEmpty(data.getHeight())) {
                            tvCardHeight.setVisibility(View.GONE);

                        } else {
                            tvCardHeight.setVisibility(View.VISIBLE);
                            tvCardHeight.setText(data.getHeight());
                        }

                        String dating = data.getDating();
                        String premarital_cohabitation = data.getPremarital_cohabitation();
                        String accept_appointment = data.getAccept_appointment();
                        // The tag row hides only when all three fields are empty; otherwise each
                        // tag shows only on an exact text match ("接受" for the first two, "离异" for
                        // the third), so a non-matching value leaves the row shown with that tag
                        // hidden.
                        if (TextUtils.isEmpty(accept_appointment) && TextUtils.isEmpty(premarital_cohabitation) && TextUtils.isEmpty(dating)) {
                            lnlyIdentityInfo.setVisibility(View.GONE);
                        } else {
                            lnlyIdentityInfo.setVisibility(View.VISIBLE);
                            tvAcceptEngagement.setVisibility("接受".equals(accept_appointment) ? View.VISIBLE : View.GONE);
                            tvAcceptLivetogether.setVisibility("接受".equals(premarital_cohabitation) ? View.VISIBLE : View.GONE);
                            tvAcceptDivorce.setVisibility("离异".equals(dating) ? View.VISIBLE : View.GONE);
                        }
                        initAlbumRv();
                        loadAlbum();
                    }

                    // The next arrow appears when more than one uid is queued and hides when there
                    // is no queue at all; a queue of zero or one keeps the layout's visibility.
                    if (nextUids != null) {
                        if (nextUids.size() > 1) {
                            iv_next.setVisibility(View.VISIBLE);
                        }
                    } else {
                        iv_next.setVisibility(View.GONE);
                    }


                }
            }
        }, "post", buildUserInfoParams(), "http://chatapi.example/api/User.Info/getInfo");
    }

    /**
     * Same one-field body for the profile and album requests: just the peer's uid.
     */
    private HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("to_uid", toUid);

        return maps;
    }

    private void loadChargePackage() {
        ApiManager.getInstance().request(
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                        }.getType();
                        final BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) response, type);
                    }

                    @Override
                    public void onFail(Object response) {
                    }
                }, "post", buildChargeParams(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * Marks the request as pending first. Without a package it fetches one and
     * loadChargePackageAndShow opens the dialog; with a package it creates the dialog once from
     * the package held then, reuses it, and clears the pending flag.
     */
    public void showChargeDialog() {
        pendingChargeDialog = true;
        if (chargePackage == null) {
            loadChargePackageAndShow();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }

            chargeDialog.show();
            pendingChargeDialog = false;
        }
    }

    /**
     * Fetches the package; on code "0" it stores it, saves its coin count under "coinNum" and
     * dismisses the gift dialog. The charge dialog opens only if a show is pending and no dialog
     * exists yet, so the refresh from onResume updates the data without opening anything.
     */
    private void loadChargePackageAndShow() {
        ApiManager.getInstance().request(
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                        }.getType();
                        final BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) response, type);
                        if ("0".equals(baseBean.getCode())) {
                            chargePackage = baseBean.getData();
                            UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                            giftManager.dismissGiftDialog();
                            if (pendingChargeDialog && chargeDialog == null) {
                                chargeDialog = new ChargeDialog(FriendChatActivity.this, chargePackage);
                                chargeDialog.show();
                                pendingChargeDialog = false;
                            }
                        }
                    }


                    @Override
                    public void onFail(Object response) {
                    }
                }, "post", buildChargeParams(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * Fixed first-page paging values for the package request.
     */
    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("_request_id", "0");
        maps.put("_rows", "20");

        return maps;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat;
    }

    @Override
    public void initWindow() {
        super.initWindow();
        // Pan mode moves the window up with the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initData() {
        super.initData();
        // Started first so the header and heat label can fill while the other setup below runs.
        loadUserInfo();
        dialogManager = new DialogManager(this);
        ossUploader = new OssUploader();

        // Tells the server by socket that the peer's messages have been read as soon as the chat
        // opens.
        sendReadReceipt(toUid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The gift manager needs its animation views bound before any gift can play; gift lists
        // are fetched here so addGiftMessage can later match incoming gift ids against them.
        giftManager = new GiftManager2(this, "", toUid);
        giftManager.bindViewsWithAnimation(giftItemView, imgGift, img_svga, img_gif);
        giftManager.fetchGiftLists();
        giftManager.setGiftListener(giftCallback);
        // The panel switcher gets the activity and the three common-content tabs before the first
        // say-hi fragment is shown.
        bottomPanel = new ChatPanelSwitcher();
        bottomPanel.setActivity(this);
        bottomPanel.setTabs(ivCyyMessage, ivCyyPic, ivCyyVoice);
        bottomPanel.initSayHiFragment();
        initKeyboardListener();
        // For userType "1" history loads at once and the greeting strip shows until a greeting was
        // sent to this peer; any other userType first asks for the contact status, which decides
        // whether history loads and whether input is locked.
        if (userType.equals("1")) {
            showLoading();
            loadMessages();
            // 打过招呼后不再展示招呼语列表
            boolean hasTalked = AppConfig.getInstance().getBoolean("say" + toUid, false);
            if (hasTalked) {
                recyHellolanguage.setVisibility(View.GONE);
            } else {
                recyHellolanguage.setVisibility(View.VISIBLE);
                initHelloLanguage();
                loadHelloLanguages();
            }
        } else {
            recyHellolanguage.setVisibility(View.GONE);
            loadContactStatus();
        }

        // Run after the branch above whatever userType is: package prefetch without a dialog, an
        // unread-count event, then notices.
        loadChargePackage();
        postUnreadUpdate();
        loadNotices();

        bottomPanel.bindEmojiInput(etInputContent, friendChatEmjRv);
        // Only the keyboard's send action sends the trimmed text and clears the box; returning
        // true consumes every editor action, so other actions do nothing either.
        etInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    textToSend = getTrimmedText(etInputContent);
                    sendText(1);
                    etInputContent.setText("");
                }
                return true;
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Horizontal strip of greeting chips over oftenLanguageList; setNewData(null) keeps it empty
     * until loadHelloLanguages fills it.
     */
    private void initHelloLanguage() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyHellolanguage.setLayoutManager(manager);
        helloLanguageAdapter = new LanguageAdapter(oftenLanguageList, this);
        helloLanguageAdapter.setNewData(null);
        helloLanguageAdapter.bindToRecyclerView(recyHellolanguage);
        recyHellolanguage.setAdapter(helloLanguageAdapter);
        helloLanguageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A chip sends its text as ordinary text, hides the strip and stores "say"+toUid,
                // which initData reads on later opens to keep the strip hidden for this peer.
                OftenLanguageBean item = (OftenLanguageBean) adapter.getData().get(position);
                textToSend = item.getContent();
                sendText(1);
                recyHellolanguage.setVisibility(View.GONE);
                AppConfig.getInstance().putBoolean("say" + toUid, true);
            }
        });
    }

    /**
     * Loads the first page of greetings for the strip. The list is cleared before parsing, so a
     * non-zero code leaves it empty and only shows the server message as a toast.
     */
    private void loadHelloLanguages() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("_request_id", initialRequestId);
        maps.put("_rows", initialRows);
        ApiManager.getInstance().request(
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        oftenLanguageList.clear();
                        Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                        }.getType();
                        BaseListBean<OftenLanguageBean> baseListBean = gson.fromJson(response.toString(), type);
                        if ("0".equals(baseListBean.getCode())) {
                            ListBean<OftenLanguageBean> data = baseListBean.getData();
                            oftenLanguageList = data.getList();
                            helloLanguageAdapter.setNewData(oftenLanguageList);

                        } else {
                            ToastUtils.show(getApplicationContext(), baseListBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object response) {

                    }
                }, "post", maps, "api/Room.Greet/lists");
    }

    /**
     * Keeps the chat and panels in step with the soft keyboard: showing it scrolls to the end,
     * closes the emoji and common-content panels, lifts the free-call label by 200 and switches
     * the panel to mode 2.
     */
    private void initKeyboardListener() {

        KeyboardUtil.setListener(this, new KeyboardUtil.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                isScrollingToBottom = true;
                // Scrolls to size + 1 because the header adds one row in front of the messages.
                friendChatRv.smoothScrollToPosition(chatList.size() + 1);
                chatAdapter.notifyDataSetChanged();
                friendChatEmjRv.setVisibility(View.GONE);
                friendChatCyyRl.setVisibility(View.GONE);
                bottomPanel.setEmojiBoardVisible(false);
                bottomPanel.setLayoutVisible(false);
                ViewLayoutUtils.setBottomMargin(FriendChatActivity.this, tvFreeCall, 200);
                setInputMode(2);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                isScrollingToBottom = false;
            }
        });
    }

    /**
     * Locks or unlocks input from isWaitingManReply: locked means the text box can't take focus,
     * voice and send are unclickable and a different hint is shown. It must be called after every
     * change to that flag.
     */
    private void updateInputState() {

        LogUtils.d("chatlog", "isWaitManRelay " + isWaitingManReply);
        if (isWaitingManReply) {
            ivVoice.setClickable(false);
            etInputContent.setFocusable(false);
            etInputContent.setClickable(false);
            etInputContent.setFocusableInTouchMode(false);
            etInputContent.setHint(getResources().getString(R.string.et_input_hint_text));
            ivSend.setClickable(false);

        } else {
            ivVoice.setClickable(true);
            etInputContent.setHint(getResources().getString(R.string.et_input_content_hint_text));
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivSend.setClickable(true);

        }
    }


    /**
     * Handles a burn notice pushed by the server. Only rows with item type 6 or 16 are looked at;
     * the one whose stored _request_id equals the notice's id gets its info status set to "1",
     * whatever status the notice carries. Each row's info is re-parsed through Gson to get it as a
     * BurnAfterReadBean before the change is written back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureBurn(PictureBurnSocketBean pictureBurnSocketBean) {
        LogUtils.d("chatlog", "pictureBurnSocketBean " + pictureBurnSocketBean);
        for (int i = 0; i < chatList.size(); i++) {
            MyCustomeChatBean customeBeanTemp = chatList.get(i);
            MyCustomeChatBean.MessageInfo messageInfo = customeBeanTemp.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
            }.getType();
            String content = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<BurnAfterReadBean> dataTemp = gson.fromJson(content, type);

            int itemType = customeBeanTemp.getItemType();

            if (itemType != 6 && itemType != 16) {
                continue;
            } else {
                LogUtils.d("chatlog", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(customeBeanTemp.get_request_id())) {
                    BurnAfterReadBean change = dataTemp.getInfo();
                    LogUtils.d("chatlog", "");
                    LogUtils.d("chatlog", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    pictureBurnSocketBean.getData().getStatus();
                    change.setStatus("1");
                    messageInfo.setInfo(change);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Posts a fresh UnReadMsgUpdateEvent on the default EventBus; no fields are set on it here.
     */
    private void postUnreadUpdate() {
        int unreadMsgCount = unreadCount;
        UnReadMsgUpdateEvent readMsgEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(readMsgEvent);

    }

    /**
     * Entry point for every chat message arriving by socket, on the main thread. It filters by
     * sender and screen, updates read state, input lock and diamond marks, builds a row through
     * the add*Message helper for the message type, then refreshes and scrolls to the end. Unknown
     * types add nothing but still trigger that refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(final SocketBaseBean<MessageSocketBean> socketBaseBean) {
        MessageSocketBean message = socketBaseBean.getData();

        String _request_id = socketBaseBean.get_request_id();
        MessageSocketBean.DataBean messageData = message.getData();
        String messageTime = messageData.getCreate_at();
        String fromUid = message.getFromUser().getUid();
        String resultType = messageData.getType();
        String diamond = messageData.getDiamond();
        LogUtils.d("chatMessage()", messageData.getType() + "=type");

        // Only messages sent by me or by the current peer pass; one sent by me passes whatever its
        // recipient, and call_video below does its own recipient check.
        if (!myUid.equals(fromUid) && !toUid.equals(fromUid)) {
            return;
        }
        // While a video live screen is on top, the message is dropped completely, so it only shows
        // again when the history is reloaded.
        String string = ActivityStack.getInstance().currentActivity().getLocalClassName();

        if (string.contains("VideoLiveWithFaceUActivity") || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUAnchorActivity")) {
            return;
        }

        // The id of a pushed message becomes the paging cursor only while no history has set one.
        if (TextUtils.isEmpty(lastRequestId)) {
            lastRequestId = _request_id;
        }

        // A message from the peer refreshes unread counts, acknowledges the read by socket and
        // unlocks the input that contact status "0" or "2" had locked.
        if (toUid.equals(fromUid)) {
            postUnreadUpdate();
            sendReadReceipt(fromUid);
        }
        if (toUid.equals(fromUid)) {
            isWaitingManReply = false;
            updateInputState();

        }
        isSelfMessage = myUid.equals(fromUid);


        // A peer message stores its diamond as "diamond_value" for the checks below. For my own
        // message, when userType is "2", the loop walks back over peer chat messages and marks
        // each one replied to in time with show_diamond.
        if (toUid.equals(fromUid)) {
            AppConfig.getInstance().putString("diamond_value", diamond);
        } else {
            if (userType.equals("2")) {

                if (chatList.size() > 0) {
                    // "reply_time_limit" must already be stored as a number of the same unit as
                    // create_at, because Long.parseLong is applied to it for each row.
                    String replyTimeLimit = AppConfig.getInstance().getString("reply_time_limit", "");
                    for (int i = chatList.size() - 1; i >= 0; i--) {
                        // Only gift, private_image, voice, image and text rows take part; other
                        // types are skipped without ending the walk.
                        if ((TextUtils.equals(chatList.get(i).getData().getType(), "gift")
                                || TextUtils.equals(chatList.get(i).getData().getType(), "private_image")
                                || TextUtils.equals(chatList.get(i).getData().getType(), "voice")
                                || TextUtils.equals(chatList.get(i).getData().getType(), "image")
                                || TextUtils.equals(chatList.get(i).getData().getType(), "text"))) {
                            // The walk stops at the first counted row not sent by the peer, so
                            // only the peer's unanswered run at the end of the list is checked.
                            if (!TextUtils.equals(chatList.get(i).getFromUser().getUid(), toUid)) {
                                break;
                            }
                            // Example: my message at 1000, a peer row at 940 and a limit of "120"
                            // give 60 <= 120, so that row gets show_diamond "1"; a row at 850
                            // gives 150 and is set to "0".
                            Long LastMessageTime = Long.parseLong(messageTime) - Long.parseLong(chatList.get(i).getData().getCreate_at());
                            if (LastMessageTime <= Long.parseLong(replyTimeLimit)) {
                                chatList.get(i).getData().setShow_diamond("1");
                                if (!TextUtils.isEmpty(AppConfig.getInstance().getString("diamond_value", ""))
                                        && Integer.parseInt(AppConfig.getInstance().getString("diamond_value", "")) > 0
                                        && !AppConfig.getInstance().getBoolean("is_gift_msg_first", false)
                                ) {
                                    AppConfig.getInstance().putBoolean("is_gift_msg_first", true);
                                    ivGift_.setVisibility(View.VISIBLE);
                                    Glide.with(this).load(Integer.valueOf(R.drawable.gift_vip_price)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivGift_);
                                    handler.sendEmptyMessageDelayed(1, 2000L);
                                }
                            } else {
                                chatList.get(i).getData().setShow_diamond("0");
                            }
                        }
                    }
                }

                // Only a positive diamond replaces diamondValue; empty or "0" keep the previous
                // value.
                if (!TextUtils.isEmpty(diamond) && Integer.parseInt(diamond) > 0) {
                    diamondValue = diamond;
                }
            }
        }

        // Dispatch on the server's type string: viptip shares the coin-tip row, the three tip
        // types share addTipMessage, the three moment types share addMomentMessage, and closed is
        // shown only when it comes from the peer.
        if ("text".equals(resultType)) {
            addTextMessage(message, _request_id);
        } else if ("voice".equals(resultType)) {
            addVoiceMessage(message, _request_id);
        } else if ("image".equals(resultType)) {
            addImageMessage(message, _request_id);
        } else if ("burn".equals(resultType)) {
            addBurnMessage(message, _request_id);
        } else if ("call_voice".equals(resultType)) {
            addCallVoiceMessage(message, _request_id);
        } else if ("call_video".equals(resultType)) {
            // A call_video row is shown when toUid is me, the sender or the recipient of the
            // message.
            if (toUid.equals(myUid) || toUid.equals(fromUid) || toUid.equals(message.getToUser().getUid())) {
                addCallVideoMessage(message, _request_id);
            }
        } else if ("gift".equals(resultType)) {
            addGiftMessage(message, _request_id);
        } else if ("private_image".equals(resultType)) {
            addPrivateImageMessage(message, _request_id);
        } else if ("video".equals(resultType)) {
            addVideoMessage(message, _request_id);
        } else if ("unconnected".equals(resultType)) {
            addUnconnectedMessage(message, _request_id);
        } else if ("closed".equals(resultType)) {
            if (toUid.equals(fromUid)) {
                addClosedMessage(message, _request_id);
            }
        } else if ("cointip".equals(resultType)) {
            addCoinTipMessage(message, _request_id);
        } else if ("cointip_v2".equals(resultType)) {
            addCoinTipV2Message(message, _request_id);
        } else if ("handtip".equals(resultType) || "photoauthtip".equals(resultType) || "withdrawtip".equals(resultType)) {
            addTipMessage(message, _request_id);
        } else if ("viptip".equals(resultType)) {
            addCoinTipMessage(message, _request_id);
        } else if ("moments_text".equals(resultType) || "moments_image".equals(resultType) || "moments_video".equals(resultType)) {
            addMomentMessage(message, _request_id);
        } else if ("addresstip".equals(resultType)) {
            addAddressTipMessage(message, _request_id);
        }
        LogUtils.d("chatMessage()1", toUid + "=otherUid");

        // Done once more after any dispatch so the list is current and shows the newest row even
        // when the type matched no branch.
        chatAdapter.notifyDataSetChanged();
        friendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Call-ended row. The item type comes from sender and userType: own with "2" is 62, own
     * otherwise 61, peer with "2" is 64, peer otherwise 63, the same table handleHistory uses for
     * "closed".
     */
    private void addClosedMessage(MessageSocketBean message, String _request_id) {
        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        if (isSelfMessage) {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(62);
            } else {
                customeChatBeanTemp.setItemType(61);
            }
        } else {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(64);
            } else {
                customeChatBeanTemp.setItemType(63);
            }
        }
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Missed-call row: 88 when userType is "2", 99 otherwise, whoever sent it, matching the
     * override at the end of handleHistory.
     */
    private void addUnconnectedMessage(MessageSocketBean message, String _request_id) {

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        if (userType.equals("2")) {
            customeChatBeanTemp.setItemType(88);
        } else {
            customeChatBeanTemp.setItemType(99);
        }
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    private void addVideoMessage(MessageSocketBean message, String _request_id) {

        // Serialising the whole message and parsing it again with a typed TypeToken gives the info
        // field as a VideoGuideBean; the other add*Message helpers use the same round trip for
        // their own info types.
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<VideoGuideBean>>() {
        }.getType();
        MessageSocketBean<VideoGuideBean> videoMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setInfo(videoMessage.getData().getInfo());

        customeChatBeanTemp.setData(followHitInfoTemp);
        // Video rows: own messages are 69, peer messages 79.
        if (isSelfMessage) {
            customeChatBeanTemp.setItemType(69);
        } else {
            customeChatBeanTemp.setItemType(79);
        }
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * Private-image row: info is re-parsed as an ImageBean; own messages are 9, peer 19, the types
     * the click handler treats as VIP-gated pictures.
     */
    private void addPrivateImageMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> imageMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setInfo(imageMessage.getData().getInfo());
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        customeChatBeanTemp.setData(followHitInfoTemp);

        if (isSelfMessage) {
            customeChatBeanTemp.setItemType(9);
        } else {
            customeChatBeanTemp.setItemType(19);
        }
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Builds {"type":"message.read","data":{"from_uid":<uid>}} and sends it over the socket; a
     * JSONException is only logged and whatever was built so far is sent.
     */
    private void sendReadReceipt(String fromUid) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            json.put("type", "message.read");
            data.put("from_uid", fromUid);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketManager.getInstance().send(json.toString());
    }

    /**
     * Gift row (own 8, peer 18), then plays the gift animation: the gift id is matched against
     * getRequestId of the gifts fetched in initData, and the first match is played for the sender.
     * If the gifts have not loaded, nothing plays but the row is still shown.
     */
    private void addGiftMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>() {
        }.getType();
        MessageSocketBean<GiftSocketBean.DataBean> gitFMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        followHitInfoTemp.setInfo(gitFMessage.getData().getInfo());
        customeChatBeanTemp.setData(followHitInfoTemp);

        if (isSelfMessage) {
            customeChatBeanTemp.setItemType(8);
        } else {
            customeChatBeanTemp.setItemType(18);
        }
        chatList.add(customeChatBeanTemp);
        chatAdapter.notifyDataSetChanged();
        // The scroll to the end is deferred until the bottom grid finishes its next layout pass.
        ViewLayoutUtils.addLayoutFinishListener(friendChatBottomRv, () -> scrollToBottom());
        GiftSocketBean.DataBean dataBean = (GiftSocketBean.DataBean) followHitInfoTemp.getInfo();
        List<GiftBean> giftBeans = giftManager.getGifts();
        for (GiftBean giftBean : giftBeans) {
            String giftId = String.valueOf(dataBean.getGift_id());
            if (giftBean.getRequestId().equals(giftId)) {
                giftManager.sendGift(giftBean, message.getFromUser());
                break;
            }
        }
    }

    /**
     * Scrolls to the adapter's last row, header included in the count.
     */
    private void scrollToBottom() {
        friendChatRv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

    }

    /**
     * Video-call row with info re-parsed as a VideoBean; types follow the closed-row table: 52/51
     * own, 54/53 peer, with "2" taking the even number.
     */
    private void addCallVideoMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<VideoBean>>() {
        }.getType();
        MessageSocketBean<VideoBean> videoMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setInfo(videoMessage.getData().getInfo());
        customeChatBeanTemp.setData(followHitInfoTemp);

        if (isSelfMessage) {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(52);
            } else {
                customeChatBeanTemp.setItemType(51);
            }
        } else {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(54);
            } else {
                customeChatBeanTemp.setItemType(53);
            }
        }
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Voice-call row with info re-parsed as a VoiceChatBean: own 42 ("2") or 41, peer 44 ("2") or
     * 43, as in handleHistory.
     */
    private void addCallVoiceMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<VoiceChatBean>>() {
        }.getType();
        MessageSocketBean<VoiceChatBean> voiceChatMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setInfo(voiceChatMessage.getData().getInfo());
        customeChatBeanTemp.setData(followHitInfoTemp);

        if (isSelfMessage) {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(42);
            } else {
                customeChatBeanTemp.setItemType(41);
            }
        } else {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(44);
            } else {
                customeChatBeanTemp.setItemType(43);
            }
        }
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBaseDestroy() {
        super.onBaseDestroy();
        LogUtils.d("chatlog", "聊天销毁");
    }

    /**
     * Five-column tool grid. Normally it holds common content, video call, gift, camera and album
     * at positions 0 to 4; in vest mode the video and gift entries are left out. The click switch
     * maps by position, so list order and switch cases must change together.
     */
    private void initBottomRv() {
        friendChatBottomRv.setLayoutManager(new GridLayoutManager(this, 5));
        List<FriendChatBottomRvItemBean> list = new ArrayList<>();
        list.add(new FriendChatBottomRvItemBean("2131558659", getResources().getString(R.string.friend_chat_often_text)));
        if (!AppRuntime.isVestApp()) {
            list.add(new FriendChatBottomRvItemBean("2131558667", getResources().getString(R.string.friend_chat_video_text)));
            list.add(new FriendChatBottomRvItemBean("2131558656", getResources().getString(R.string.friend_chat_gift_text)));
        }
        list.add(new FriendChatBottomRvItemBean("2131558664", getResources().getString(R.string.friend_chat_take_picture_text)));
        list.add(new FriendChatBottomRvItemBean("2131558661", getResources().getString(R.string.friend_chat_photo_album_text)));
        FriendChatBottomAdapter bottomAdapter = new FriendChatBottomAdapter(list);
        friendChatBottomRv.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!AppRuntime.isVestApp()) {
                    switch (position) {
                        case 0:
                            // Common-content panel: toggleLayoutPanel when the input is empty, the
                            // second variant when text is already typed.
                            if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                                if (bottomPanel != null) {
                                    bottomPanel.toggleLayoutPanel(view, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                                }
                            } else {
                                if (bottomPanel != null) {
                                    bottomPanel.toggleSecondLayoutPanel(view, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                                }
                            }
                            break;
                        case 1:
                            // Video call only after camera and audio permission are granted; a
                            // denial does nothing.
                            permissionHelper.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    roomType = 0;
                                    callVideo();
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                            break;
                        case 2:
                            // The middle area is hidden while the gift panel is open.
                            // giftCallback.onDismiss shows it again.
                            rlMiddle.setVisibility(View.GONE);
                            giftManager.showGiftDialog();
                            break;
                        case 3:
                            // Camera result comes back through onActivityResult; album picks come
                            // back through imagePickListener.
                            openCamera();
                            break;
                        case 4:
                            openGallery();
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openGallery();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void openGallery() {
        // Picked images are delivered to imagePickListener, which uploads each one.
        ImagePicker.getInstance().openGallery(this, imagePickListener, 1);
    }

    @Override
    protected void readExtras() {
        super.readExtras();
        Intent intent = getIntent();
        // All extras are read before any view or request uses them; a missing "toUid" leaves toUid
        // null, which later equals() calls on it would not survive.
        toUid = intent.getStringExtra("toUid");
        nextUids = intent.getStringArrayListExtra("toNext");
        toNickname = intent.getStringExtra("to_nickname");
        unreadCount = intent.getIntExtra("unread_count", 0);
        isStartByPush = intent.getBooleanExtra("isStartByPush", false);
        clickToast = intent.getStringExtra("click_toast");
        currentToUid = toUid;
    }


    /**
     * Builds the static parts of the screen. userType and myUid are read before initChatRv because
     * the header is attached only for userType "1", and the socket is connected here when the
     * screen was opened from a push.
     */
    @Override
    public void initView() {
        super.initView();
        LayoutAdjuster.attach(findViewById(android.R.id.content));

        if (isStartByPush) {
            SocketManager.getInstance().connect(this);
        }

        // userType defaults to "1" when nothing is stored; the code branches on "1" and "2"
        // throughout.
        userType = UserPrefs.getInstance().getString("userType", "1");
        myUid = UserPrefs.getInstance().getString("user_uid", "");
        LogUtils.d("chatlog", "uid " + myUid);
        myAvatar = UserPrefs.getInstance().getString("user_avator", "");
        setClickListeners();
        initChatRv();
        initBottomRv();
        initRefresh();
        initRecorder();

        // A non-empty click_toast extra triggers an unread-count event on opening.
        if (!TextUtils.isEmpty(clickToast)) {
            UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
            EventBus.getDefault().post(unReadMsgUpdateEvent);
        }
        // Reset on every opening so the gift hint in chatMessage can show once in this chat.
        AppConfig.getInstance().putBoolean("is_gift_msg_first", false);
    }


    /**
     * Asks for camera permission and then opens the picker's camera; a denial does nothing.
     */
    private void openCamera() {
        permissionHelper.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.getInstance().takePhoto(FriendChatActivity.this);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Uploads a private image and then posts it. The flag chooses the original file when true and
     * the large thumbnail otherwise. The upload callback is not on the UI thread, so sending moves
     * there first; loading is hidden by sendPrivateImage's callback or by showUploadFailed.
     */
    private void uploadPrivateImage(final MediaBean media, final boolean isCameraPick) {
        showLoading();
        String imgPath = isCameraPick ? media.getOriginalPath() : media.getThumbnailBigPath();
        ossUploader.upload(imgPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object o, Object o1, final String objectKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String imageUrl = ossUploader.getFileUrl(objectKey);
                        sendPrivateImage(imageUrl, media.getWidth(), media.getHeight());
                    }
                });
            }

            @Override
            public void onFailure(Object o, ClientException e, ServiceException e1) {
                showUploadFailed();
            }
        });
    }

    /**
     * Posts the private image; both outcomes hide the loading, and only a non-"0" code shows the
     * server message. The row appears only when the message comes back over the socket.
     */
    private void sendPrivateImage(String avatarUrl, int imageWidth, int imageHeight) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", avatarUrl);
        params.put("image_width", imageWidth);
        params.put("image_height", imageHeight);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", params, "api/Room.Message/sendPrivateImage");

    }

    /**
     * Same flow as uploadPrivateImage but ends in sendBurnImage.
     */
    private void uploadBurnImage(final MediaBean media, final boolean isCameraPick) {
        showLoading();
        String imgPath = isCameraPick ? media.getOriginalPath() : media.getThumbnailBigPath();
        ossUploader.upload(imgPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object o, Object o1, final String objectKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String imageUrl = ossUploader.getFileUrl(objectKey);
                        sendBurnImage(imageUrl, media.getWidth(), media.getHeight());
                    }
                });
            }

            @Override
            public void onFailure(Object o, ClientException e, ServiceException e1) {
                showUploadFailed();
            }
        });
    }

    /**
     * Posts a burn-after-reading image with its size; handling of the result matches
     * sendPrivateImage.
     */
    private void sendBurnImage(String url, int i, int i2) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", url);
        params.put("image_width", i);
        params.put("image_height", i2);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", params, "api/Room.message/sendBurnImage");

    }

    /**
     * Burn row (own 6, peer 16). It is the only live add helper that stores the message's
     * _request_id, which pictureBurn matches against and the click handler sends to burnMessage.
     */
    private void addBurnMessage(MessageSocketBean message, String _request_id) {
        gson.toJson(message);
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<BurnAfterReadBean>>() {
        }.getType();
        MessageSocketBean<BurnAfterReadBean> burnMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setInfo(burnMessage.getData().getInfo());
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        customeChatBeanTemp.setData(followHitInfoTemp);
        customeChatBeanTemp.set_request_id(_request_id);
        if (isSelfMessage) {
            customeChatBeanTemp.setItemType(6);
        } else {
            customeChatBeanTemp.setItemType(16);
        }
        chatList.add(customeChatBeanTemp);
        // The image-position map is rebuilt after every add of an image-like row so the viewer
        // positions follow chatList.
        updateImageIndexMap();
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Storage must be set first because initMicrophone builds the recorder path from storageDir.
     */
    private void initRecorder() {
        initStorageDir(this);
        initMicrophone();
    }

    /**
     * Asks whether contact with the peer is open. "0": show the greeting popup and lock input.
     * "1": load history. "2": load history unless a greeting was just sent, and lock input. Other
     * values change nothing, and a non-"0" code shows the server message.
     */
    private void loadContactStatus() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<AnchorChatStatusBean>>() {
                }.getType();
                BaseBean<AnchorChatStatusBean> baseBean = gson.fromJson(response.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    String contactStatus = baseBean.getData().getContactStatus();
                    if ("0".equals(contactStatus)) {
                        showOftenLanguagePopup();
                        isWaitingManReply = true;
                        updateInputState();
                    } else if ("1".equals(contactStatus)) {
                        showLoading();
                        loadMessages();
                    } else if ("2".equals(contactStatus)) {
                        if (!isGreetSent) {
                            showLoading();
                            loadMessages();
                        }
                        isWaitingManReply = true;
                        updateInputState();
                    }
                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {
            }
        }, "post", maps, "api/Room.Message/getContactStatus");
    }

    /**
     * The hold-to-talk button takes raw touches through onTouch; the other controls go through
     * onClick.
     */
    private void setClickListeners() {
        ivSend.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        tvSendVoice.setOnTouchListener(this);
        ivBack.setOnClickListener(this);
        lnlyReport.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        ivFollow.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        ivCyyMessage.setOnClickListener(this);
        ivCyyVoice.setOnClickListener(this);
        ivCyyPic.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        etInputContent.addTextChangedListener(inputWatcher);
    }

    /**
     * Each pull-down loads the page before the current cursor and marks refreshPage 1 for good.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshPage = 1;
                refreshMessages();
            }
        });
    }

    private void refreshMessages() {
        loadMessages();
    }

    /**
     * Builds the 153x80 dp recording popup and the recorder that writes into storageDir/audio. The
     * recorder's callbacks keep the time label and recordingTime current, stop the recording near
     * one minute, and on finish upload the file and post it as voice.
     */
    private void initMicrophone() {
        View view = View.inflate(this, R.layout.layout_microphone, null);
        int width = DensityUtils.getInstance().dp2px(this, 153.0F);
        int height = DensityUtils.getInstance().dp2px(this, 80.0F);
        microphonePopup = new MicrophonePopup(this, view, width, height);
        bindMicrophoneViews(view);
        audioRecorder = new AudioRecorder(storageDir + File.separator + "audio");
        audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onRecording(double db, long time) {
                tvRecordingTime.setText(TimeFormatter.format(time));
                // Whole seconds by integer division, so 12345 ms becomes 12.
                recordingTime = time / 1000L;
                LogUtils.d("chatlog", "recordingTime " + recordingTime);
                // 录音最长约一分钟
                if (time > 59000L) {
                    audioRecorder.stop();
                }
            }

            @Override
            public void onFinished(String path) {
                // The finished file's path is kept in voicePath, then uploaded and posted.
                microphonePopup.dismiss();
                voicePath = path;
                Log.e("===path", voicePath);
                uploadVoice();
            }

            // Uploads voicePath and posts it with sendVoice on the UI thread; a failed upload
            // hides the loading and shows a toast.
            private void uploadVoice() {
                showLoading();
                ossUploader.upload(voicePath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object o, Object o1, final String objectKey) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceUrl = ossUploader.getFileUrl(objectKey);
                                Log.d("chatlog", "avatarUrl " + voiceUrl);
                                sendVoice();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object o, ClientException e, ServiceException e1) {
                        showUploadFailed();
                    }
                });
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    /**
     * Voice row that also copies show_diamond and status: own 38 ("2") or 37, peer 36 ("2") or 35.
     */
    private void addVoiceMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<VoiceBean>>() {
        }.getType();
        MessageSocketBean<VoiceBean> voiceMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        followHitInfoTemp.setShow_diamond(message.getData().getShow_diamond());
        followHitInfoTemp.setStatus(message.getData().getStatus());
        followHitInfoTemp.setInfo(voiceMessage.getData().getInfo());
        customeChatBeanTemp.setData(followHitInfoTemp);
        if (isSelfMessage) {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(38);
            } else {
                customeChatBeanTemp.setItemType(37);
            }
        } else {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(36);
            } else {
                customeChatBeanTemp.setItemType(35);
            }
        }
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    private void bindMicrophoneViews(View view) {
        rlPopupBg = view.findViewById(R.id.rl_popup_bj);
        ivRecordingIcon = view.findViewById(R.id.iv_recording_icon);
        tvRecordingContent = view.findViewById(R.id.tv_content);
        tvRecordingTime = view.findViewById(R.id.tv_recording_time);
    }

    /**
     * Posts the newly recorded voice with recordingTime as whole seconds, for example "4" for 4.5
     * s; the row appears when the message comes back by socket.
     */
    private void sendVoice() {
        HashMap<String, Object> maps = new HashMap<>();
        LogUtils.d("chatlog", "recordingTime " + recordingTime);
        maps.put("to_uid", toUid);
        maps.put("voice_url", voiceUrl);
        maps.put("voice_time", "" + recordingTime);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", maps, "api/Room.message/sendVoice");
    }

    /**
     * mode 2 resends the voice of chatList[selectedIndex] with its message_id and saved URL and
     * time, and on success marks that row status "3" and scrolls to it; any other mode posts the
     * common voice with cyyVoiceUrl and recordingTime.
     */
    private void sendVoiceMessage(final int mode) {
        HashMap<String, Object> maps = new HashMap<>();
        LogUtils.d("chatlog", "recordingTime " + recordingTime);
        maps.put("to_uid", toUid);
        if (mode == 2) {
            maps.put("message_id", chatList.get(selectedIndex).get_request_id());
            maps.put("voice_url", resendVoiceUrl);
            maps.put("voice_time", "" + resendVoiceTime);
        } else {
            maps.put("voice_url", cyyVoiceUrl);
            maps.put("voice_time", "" + recordingTime);
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    if (mode == 2 && chatList != null && chatList.size() > 0) {
                        chatList.get(selectedIndex).getData().setStatus("3");
                        friendChatRv.smoothScrollToPosition(selectedIndex);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", maps, "api/Room.message/sendVoice");
    }

    /**
     * Picks where recordings are kept: the app's external files dir; if getting it throws, for
     * example on a null result, the package folder on external storage when it is mounted, else
     * internal files; any other Throwable also falls back to internal files.
     */
    public void initStorageDir(Context context) {
        try {
            storageDir = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Log.e("chatlog", "" + e.getMessage());
            if (Environment.getExternalStorageState().equals("mounted")) {
                storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
            } else {
                storageDir = context.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable e) {
            storageDir = context.getFilesDir().getAbsolutePath();
        }
    }

    public String getTrimmedText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Requests one page of history before lastRequestId with pageRows rows. Both outcomes hide the
     * loading and end a running refresh; code "0" hands the list to handleHistory.
     */
    private void loadMessages() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("to_uid", toUid);
        maps.put("_request_id", lastRequestId);
        maps.put("_rows", pageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
                finishRefresh();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                finishRefresh();
                Type type = new TypeToken<BaseListBean<SocketBaseBean<MyCustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<MyCustomeChatBean>> baseListBean = gson.fromJson((String) response, type);
                if ("0".equals(baseListBean.getCode())) {
                    List<SocketBaseBean<MyCustomeChatBean>> list = baseListBean.getData().getList();
                    handleHistory(list);
                    LogUtils.d("chatlog", "list " + list);
                } else {
                    ToastUtils.show(getApplicationContext(), baseListBean.getMsg());
                }
            }
        }, "post", maps, "api/Room.message/lists");
    }

    /**
     * Only a pull-to-refresh has a spinner to close; it closes after 1000 ms.
     */
    private void finishRefresh() {
        if (1 == refreshPage) {
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * Turns one history page into chat rows and puts them at the front of chatList. For each
     * message it caches diamond values, chooses an item type from sender, type and userType,
     * stores its _request_id and makes the cursor follow element 0.
     */
    private void handleHistory(List<SocketBaseBean<MyCustomeChatBean>> list) {
        List<MyCustomeChatBean> historyList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getData().getData().getDiamond())
                    && Integer.parseInt(list.get(i).getData().getData().getDiamond()) > 0) {
                // A positive diamond on any message of the page, from either side, becomes the
                // stored "diamond_value".
                AppConfig.getInstance().putString("diamond_value", list.get(i).getData().getData().getDiamond());
            }
            // Once diamond_value is positive, any message of mine in the page sets
            // "is_gift_msg_first", so the live gift hint stays hidden for this chat.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getString("diamond_value", ""))
                    && Integer.parseInt(AppConfig.getInstance().getString("diamond_value", "")) > 0
                    && list.get(i).getData().getFromUser().getUid().equals(UserPrefs.getInstance().getString("user_uid", ""))) {
                AppConfig.getInstance().putBoolean("is_gift_msg_first", true);
            }
            SocketBaseBean<MyCustomeChatBean> socketBean = list.get(i);
            String fromUid = socketBean.getData().getFromUser().getUid();
            // Any non-empty diamond, "0" included, overwrites diamondValue, so the last such
            // message in the page wins.
            if (!TextUtils.isEmpty(socketBean.getData().getData().getDiamond())) {
                diamondValue = socketBean.getData().getData().getDiamond();
            }
            String type = socketBean.getData().getData().getType();
            MyCustomeChatBean data = socketBean.getData();
            // Own messages use the own item types (text 24/23, voice 38/37, call 52/51 and 42/41,
            // image 0, burn 6, gift 8, private 9); the peer branch below uses the matching peer
            // types.
            if (myUid.equals(fromUid)) {
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        data.setItemType(24);
                    } else {
                        data.setItemType(23);
                    }
                } else if ("image".equals(type)) {
                    data.setItemType(0);
                } else if ("voice".equals(type)) {
                    if (userType.equals("2")) {
                        data.setItemType(38);
                    } else {
                        data.setItemType(37);
                    }
                } else if ("call_video".equals(type)) {
                    if (userType.equals("2")) {
                        data.setItemType(52);
                    } else {
                        data.setItemType(51);
                    }
                } else if ("burn".equals(type)) {
                    data.setItemType(6);
                } else if ("call_voice".equals(type)) {
                    if (userType.equals("2")) {
                        data.setItemType(42);
                    } else {
                        data.setItemType(41);
                    }
                } else if ("gift".equals(type)) {
                    data.setItemType(8);
                } else if ("private_image".equals(type)) {
                    data.setItemType(9);
                } else if (type.equals("anchortip")) {
                    if (userType.equals("2")) {
                        data.setItemType(66);
                    }
                } else if (type.equals("video")) {
                    if (userType.equals("2")) {
                        data.setItemType(69);
                    } else {
                        data.setItemType(79);
                    }
                } else if (type.equals("closed")) {
                    if (userType.equals("2")) {
                        data.setItemType(62);
                    } else {
                        data.setItemType(61);
                    }
                } else if (type.equals("viptip")) {
                    data.setItemType(66);
                } else if (type.equals("cointip")) {
                    data.setItemType(66);
                } else if (type.equals("cointip_v2")) {
                    data.setItemType(67);
                } else if (!type.equals("handtip") && !type.equals("photoauthtip") && !type.equals("withdrawtip")) {
                    if (type.equals("addresstip")) {
                        data.setItemType(100);
                    } else if (userType.equals("2")) {
                        data.setItemType(24);
                    } else {
                        data.setItemType(23);
                    }
                } else {
                    // The tip types share item type 68 and are told apart by tipType "1", "2" or
                    // "3".
                    if (type.equals("handtip")) {
                        data.setTipType("1");
                    }
                    if (type.equals("photoauthtip")) {
                        data.setTipType("2");
                    }
                    if (type.equals("withdrawtip")) {
                        data.setTipType("3");
                    }
                    data.setItemType(68);
                }
            } else if ("text".equals(type)) {
                if (userType.equals("2")) {
                    data.setItemType(34);
                } else {
                    data.setItemType(33);
                }
            } else if ("image".equals(type)) {
                data.setItemType(10);
            } else if ("voice".equals(type)) {
                if (userType.equals("2")) {
                    data.setItemType(36);
                } else {
                    data.setItemType(35);
                }
            } else if ("burn".equals(type)) {
                data.setItemType(16);
            } else if ("call_voice".equals(type)) {
                if (userType.equals("2")) {
                    data.setItemType(44);
                } else {
                    data.setItemType(43);
                }
            } else if ("gift".equals(type)) {
                data.setItemType(18);
            } else if ("call_video".equals(type)) {
                if (userType.equals("2")) {
                    data.setItemType(54);
                } else {
                    data.setItemType(53);
                }
            } else if ("private_image".equals(type)) {
                data.setItemType(19);
            } else if (type.equals("anchortip")) {
                if (userType.equals("2")) {
                    data.setItemType(66);
                }
            } else if (type.equals("video")) {
                if (userType.equals("2")) {
                    data.setItemType(69);
                } else {
                    data.setItemType(79);
                }
            } else if (type.equals("closed")) {
                if (userType.equals("2")) {
                    data.setItemType(64);
                } else {
                    data.setItemType(63);
                }
            } else if (type.equals("viptip")) {
                data.setItemType(66);
            } else if (type.equals("cointip")) {
                data.setItemType(66);
            } else if (type.equals("cointip_v2")) {
                data.setItemType(67);
            } else if (!type.equals("handtip") && !type.equals("photoauthtip") && !type.equals("withdrawtip")) {
                if (type.equals("moments_text")) {
                    data.setItemType(71);
                } else if (type.equals("moments_image")) {
                    data.setItemType(72);
                } else if (type.equals("moments_video")) {
                    data.setItemType(73);
                } else if (type.equals("addresstip")) {
                    data.setItemType(100);
                } else if (userType.equals("2")) {
                    data.setItemType(24);
                } else {
                    data.setItemType(23);
                }
            } else {
                if (type.equals("handtip")) {
                    data.setTipType("1");
                }
                if (type.equals("photoauthtip")) {
                    data.setTipType("2");
                }
                if (type.equals("withdrawtip")) {
                    data.setTipType("3");
                }
                data.setItemType(68);
            }
            // Checked after the chains so "unconnected", which fell through to the text fallback,
            // ends up as 88 or 99 like addUnconnectedMessage.
            if (type.equals("unconnected")) {
                if (userType.equals("2")) {
                    data.setItemType(88);
                } else {
                    data.setItemType(99);
                }
            }
            // Element 0 of this page becomes the cursor for the next loadMessages.
            if (i == 0) {
                lastRequestId = socketBean.get_request_id();
            }
            data.set_request_id(socketBean.get_request_id());
            historyList.add(data);
        }
        // The page goes in front of the rows already present, so their chatList indexes all grow
        // by the page size.
        chatList.addAll(0, historyList);
        updateImageIndexMap();
        // On a refresh the list jumps to just past the new rows, position size + 1 to step over
        // the header: 20 loaded rows give position 21. On the first load it goes to the last row.
        if (1 == refreshPage) {
            friendChatRv.scrollToPosition(historyList.size() + 1);
        } else {
            friendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result (ImagePicker.REQUEST_TAKE_PHOTO) is handled. Any
        // exception inside is swallowed, so a failed capture does nothing.
        if (RESULT_OK == resultCode && ImagePicker.REQUEST_TAKE_PHOTO == requestCode) {
            try {
                if (null != cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath) {
                    String imgPath = cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath.getAbsolutePath();
                    // The photo is compressed to a new PNG in the cache dir, named from the
                    // current time in ms, within the screen size; that screen width and height,
                    // not the photo's own size, are what uploadImage sends.
                    int width = ScreenUtils.getScreenWidth(this);
                    int height = ScreenUtils.getScreenHeight(this);
                    String newPath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                    ImagePicker.getInstance();
                    ImagePicker.compressImage(imgPath, newPath, width, height);
                    uploadImage(newPath, width, height);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Uploads a local image and then posts it as an ordinary image; the caller's width and height
     * pass through unchanged to the send request.
     */
    private void uploadImage(String newPath, int width, int height) {
        showLoading();
        ossUploader.upload(newPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object o, Object o1, final String objectKey) {
                FriendChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadedImageUrl = ossUploader.getFileUrl(objectKey);
                        Log.d("chatlog", "avatarUrl " + uploadedImageUrl);
                        LogUtils.d("chatlog", "thread " + System.currentTimeMillis());
                        uploadAndSendImage(uploadedImageUrl, width, height, 1);
                    }
                });
            }

            @Override
            public void onFailure(Object o, ClientException e, ServiceException e1) {
                LogUtils.d("chatlog", "o" + o + " clientException " + e + "  serviceException " + e1);
                showUploadFailed();
            }
        });
    }

    /**
     * type 1 posts a new image; type 2 resends chatList[selectedIndex] with its message_id and, on
     * success, marks that row status "3" and scrolls to it. A failure code shows a toast only when
     * the message is non-empty.
     */
    private void uploadAndSendImage(String picUrl, final int imageWidth, final int imageHeight, final int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", picUrl);
        params.put("image_width", imageWidth);
        params.put("image_height", imageHeight);
        if (type == 2) {
            params.put("message_id", chatList.get(selectedIndex).get_request_id());
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                BaseBean baseBeanTemp = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBeanTemp.getCode())) {
                    if (type == 2 && chatList != null && chatList.size() > 0) {
                        chatList.get(selectedIndex).getData().setStatus("3");
                        friendChatRv.smoothScrollToPosition(selectedIndex);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!TextUtils.isEmpty(baseBeanTemp.getMsg())) ToastUtils.show(FriendChatActivity.this, baseBeanTemp.getMsg());
                }

            }
        }, "post", params, "api/Room.message/sendImage");
    }

    /**
     * Image row (own 0, peer 10) with info re-parsed as an ImageBean and status and show_diamond
     * copied; the position map is rebuilt afterwards for the viewer.
     */
    private void addImageMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> imageMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setMsg(message.getData().getMsg());
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        followHitInfoTemp.setShow_diamond(message.getData().getShow_diamond());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setStatus(message.getData().getStatus());
        followHitInfoTemp.setInfo(imageMessage.getData().getInfo());
        customeChatBeanTemp.setData(followHitInfoTemp);
        if (isSelfMessage) {
            customeChatBeanTemp.setItemType(0);
        } else {
            customeChatBeanTemp.setItemType(10);
        }
        chatList.add(customeChatBeanTemp);
        updateImageIndexMap();
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Tip row from a handtip, photoauthtip or withdrawtip message with info re-parsed as a
     * QxkBean; both sides use item type 68.
     */
    private void addTipMessage(MessageSocketBean message, String _request_id) {
        String content = gson.toJson(message);
        Type type = new TypeToken<MessageSocketBean<QxkBean>>() {
        }.getType();
        MessageSocketBean<QxkBean> voiceChatMessage = gson.fromJson(content, type);

        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo followHitInfoTemp = new MyCustomeChatBean.MessageInfo();
        followHitInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        followHitInfoTemp.setUser_points(message.getData().getUser_points());
        followHitInfoTemp.setCreate_at(message.getData().getCreate_at());
        followHitInfoTemp.setType(message.getData().getType());
        followHitInfoTemp.setContent(followHitInfoTemp.getContent());
        followHitInfoTemp.setInfo(voiceChatMessage.getData().getInfo());
        customeChatBeanTemp.setData(followHitInfoTemp);

        if (isSelfMessage) {
            customeChatBeanTemp.setItemType(68);
        } else {
            customeChatBeanTemp.setItemType(68);
        }
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the map from image URL to viewer position and stores it in the GiftManager
     * singleton for openBigPicture. Only rows of type "image" with a URL count, and a repeated URL
     * keeps its first index: images A, B, A map A to 0 and B to 1.
     */
    private void updateImageIndexMap() {
        final LinkedHashMap<String, Integer> giftCountMap = new LinkedHashMap<String, Integer>();
        ArrayList<String> imageList = new ArrayList<>();
        for (MyCustomeChatBean customeChatBean : chatList) {
            MyCustomeChatBean.MessageInfo messageInfo = customeChatBean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
            String content = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<ImageBean> customeInfo = gson.fromJson(content, type);

            String dataType = customeInfo.getType();
            if (customeInfo.getInfo() != null) {
                String imageUrl = customeInfo.getInfo().image_url;
                if (dataType != null && dataType.equals("image") && imageUrl != null) {
                    imageList.add(imageUrl);
                }
            }
        }

        if (imageList.size() > 0) {
            for (int j = 0; j < imageList.size(); j++) {
                if (!giftCountMap.containsKey(imageList.get(j))) {
                    giftCountMap.put(imageList.get(j), j);
                }
            }
        }
        GiftManager.getInstance().setGiftCountMap(giftCountMap);
    }

    /**
     * Sets up the chat list and its header card. The header is inflated and its views found
     * whatever userType is, but it is attached only for userType "1"; a click on the card opens
     * the peer's profile.
     */
    private void initChatRv() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_chat_friend_userinfo_head, null);
        tvAcceptEngagement = view.findViewById(R.id.tv_accept_engagement);
        tvAcceptLivetogether = view.findViewById(R.id.tv_accept_livetogether);
        tvAcceptDivorce = view.findViewById(R.id.tv_accept_divorce);
        tvCardAge = view.findViewById(R.id.tv_card_age);
        tvCardProfession = view.findViewById(R.id.tv_card_profession);
        tvCardHeight = view.findViewById(R.id.tv_card_height);
        recyAlbum = view.findViewById(R.id.recy_album);
        lnlyIdentityInfo = view.findViewById(R.id.ll_anchor_tag);
        imgAuthName = view.findViewById(R.id.imgV_auth_name);
        imgAuthBody = view.findViewById(R.id.imgV_auth_body);
        ivHeaderFollow = view.findViewById(R.id.iv_follow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                intent.putExtra("toUid", toUid);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        if (ivHeaderFollow != null) {
            ivHeaderFollow.setOnClickListener(v -> onHeaderFollowClick(v));
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        friendChatRv.setLayoutManager(manager);
        chatAdapter = new FriendChatAdapter(chatList, this);
        if (userType.equals("1")) {
            chatAdapter.setHeaderView(view);
        }
        friendChatRv.setAdapter(chatAdapter);
        // The adapter reports the resend tap with its own position; resendMessage turns that into
        // a chatList index.
        chatAdapter.setResendListener(position -> resendMessage(position));
        // Child clicks are handled by view id, and for the main content view by item type, so new
        // item types need a case here and a mapping in handleHistory and the add helpers.
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
                MyCustomeChatBean chatBean = chatList.get(position);
                UserBaseBean fromUser = chatBean.getFromUser();
                MyCustomeChatBean.MessageInfo data = chatBean.getData();
                System.out.println("点击头像11--------->" + position + fromUser.getNickname());
                switch (childView.getId()) {
                    case R.id.content: {
                        int itemType = chatBean.getItemType();
                        switch (itemType) {
                            case 8:
                                giftManager.showGiftDialog();
                                break;
                            case 9:
                            case 19: {
                                // Private pictures: the URL must contain "?", since everything
                                // from it on is cut off ("a.jpg?sig" becomes "a.jpg") and a URL
                                // without it makes substring throw. userType "1" without VIP gets
                                // the VIP dialog; userType "2" or a VIP opens the picture.
                                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<ImageBean> imageInfo = gson.fromJson(gson.toJson(data), type);
                                String image_url = imageInfo.getInfo().image_url;
                                String url = image_url.substring(0, image_url.indexOf("?"));
                                LogUtils.d("onItemChildClick =", url);
                                String isVip = UserPrefs.getInstance().getString("isVip", "");
                                if ("1".equals(userType) && !"1".equals(isVip)) {
                                    showVipDialog();
                                }
                                if ("2".equals(userType) || "1".equals(isVip)) {
                                    openBigPicture(url, itemType);
                                }
                                break;
                            }
                            case 0:
                            case 10: {
                                // Ordinary pictures open by their position in the map built by
                                // updateImageIndexMap rather than by URL.
                                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<ImageBean> imageInfo = gson.fromJson(gson.toJson(data), type);
                                ImageBean info = imageInfo.getInfo();
                                openBigPicture(info.image_url, itemType);
                                break;
                            }
                            // Any call or call-ended row starts a new video call after the
                            // permission check.
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                                doCallVideo();
                                break;
                            case 6:
                            case 16: {
                                // Burn pictures open by URL; info is re-parsed as a
                                // BurnAfterReadBean to read image_url.
                                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<BurnAfterReadBean> burnInfo = gson.fromJson(gson.toJson(data), type);
                                BurnAfterReadBean info = burnInfo.getInfo();
                                chatBean.getItemType();
                                openBigPicture(info.getImage_url(), itemType);
                                String requestId = chatBean.get_request_id();
                                // 对方发来的阅后即焚图片查看后通知销毁
                                if (!myUid.equals(chatBean.getFromUser().getUid())) {
                                    burnMessage(requestId);
                                }
                                break;
                            }
                            case 69:
                            case 79: {
                                // Video rows open the player with the clicked video only.
                                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<VideoGuideBean>>() {
                                }.getType();
                                MyCustomeChatBean.MessageInfo<VideoGuideBean> videoInfo = gson.fromJson(gson.toJson(data), type);
                                String video_url = videoInfo.getInfo().getVideo_url();
                                playVideo(video_url, videoInfo.getInfo().getVideo_time());
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    // Moment rows open the profile of the row's sender.
                    case R.id.content_moment_pic:
                    case R.id.lnly_moment_text: {
                        Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("toUid", fromUser.getUid());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        break;
                    }
                    // Tapping an avatar opens that user's profile, except for my own avatar.
                    case R.id.img:
                        if (!TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), fromUser.getUid())) {
                            Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                            intent.putExtra("toUid", fromUser.getUid());
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        break;
                    case R.id.iv_fc_charge:
                        startActivity(new Intent(FriendChatActivity.this, ChargeActivity.class));
                        break;
                    case R.id.iv_fc_get_coin:
                        startActivity(new Intent(FriendChatActivity.this, MyDayTaskActivity.class));
                        break;
                    case R.id.rl_content:
                        // Tapping a different voice row stops the current player and resets the
                        // running animation to frame 0 before the new one starts.
                        if (position != playingPosition) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                            if (voiceAnimation != null) {
                                voiceAnimation.selectDrawable(0);
                                voiceAnimation.stop();
                                audioPlayer = null;
                            }
                        }
                        // 再次点击正在播放的语音则停止
                        if (position == playingPosition && voiceAnimation != null && voiceAnimation.isRunning()) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                            if (voiceAnimation != null) {
                                voiceAnimation.selectDrawable(0);
                                voiceAnimation.stop();
                                audioPlayer = null;
                            }
                            return;
                        }
                        // The tapped position becomes playingPosition only after playback starts,
                        // so the next tap on it is seen as a stop.
                        playVoice(childView, position);
                        playingPosition = position;
                        break;
                    case R.id.tv_href:
                        // Links in tip rows: cointip opens the charge screen, viptip the VIP
                        // screen, other types nothing.
                        if (TextUtils.equals(chatBean.getData().getType(), "cointip")) {
                            startActivity(new Intent(FriendChatActivity.this, ChargeActivity.class));
                            break;
                        }
                        if (TextUtils.equals(chatBean.getData().getType(), "viptip")) {
                            startActivity(new Intent(FriendChatActivity.this, OpenVipV2Activity.class));
                        }
                        break;
                    default:
                        break;
                }
            }

            // Confirm dialog whose positive button opens the VIP screen and closes the dialog.
            private void showVipDialog() {
                dialogManager.showCommonDialog("温馨提示", getResources().getString(R.string.dialog_message_text), "去开通", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendChatActivity.this, OpenVipV2Activity.class);
                        startActivity(intent);
                        dialogManager.dismissCurrentDialog();
                    }
                });
            }

            // Starts the bubble animation, loads the row's voice URL into voicePath, then plays it
            // unless it is empty or a recording is being held; one player is reused and stopped
            // before each new play, and finishing resets the animation to frame 0.
            private void playVoice(View view, int position) {
                animationView = startVoiceAnimation(view);
                loadVoiceUrl(position);
                if (!TextUtils.isEmpty(voicePath) && !isTouchVoiceView) {
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer();
                    } else {
                        audioPlayer.stop();
                    }
                    audioPlayer.play(voicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            voiceAnimation.selectDrawable(0);
                            voiceAnimation.stop();
                        }
                    });
                }
            }

            // Re-parses the row's info as a VoiceBean and keeps its voice_url in voicePath.
            private void loadVoiceUrl(int position) {
                MyCustomeChatBean.MessageInfo messageInfo = chatList.get(position).getData();
                Type type = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
                }.getType();
                MyCustomeChatBean.MessageInfo<VoiceBean> voiceInfo = gson.fromJson(gson.toJson(messageInfo), type);
                String voice_url = voiceInfo.getInfo().voice_url;
                voicePath = voice_url;
                LogUtils.d("chatlog", "voice_url " + voice_url);
                LogUtils.d("chatlog", "!audioRecorder " + !isTouchVoiceView);
            }

            // The row's animation_iv must hold an AnimationDrawable, as the cast requires; it is
            // kept in voiceAnimation so other taps can stop it.
            @NonNull
            private ImageView startVoiceAnimation(View view) {
                ImageView imageView = view.findViewById(R.id.animation_iv);
                voiceAnimation = (AnimationDrawable) imageView.getDrawable();
                voiceAnimation.start();
                return imageView;
            }
        });
    }

    /**
     * The header's follow button uses the quiet addAttention path, without toasts.
     */
    private void onHeaderFollowClick(View view) {
        addAttention();
    }

    /**
     * Resends one failed message chosen by adapter position. For userType "1" position 0 is the
     * header and nothing is resent; other users use the position as is. Voice, image and text are
     * resent through their send methods in mode 2; other types are ignored.
     */
    private void resendMessage(int position) {
        boolean isUser = userType.equals("1");
        MyCustomeChatBean chatBean = null;
        MyCustomeChatBean.MessageInfo data;
        if (isUser) {
            // 用户端列表带头部，位置需减一
            if (position > 0) {
                selectedIndex = position - 1;
                chatBean = chatList.get(selectedIndex);
                data = chatBean.getData();
                resendText = data.getMsg();
            } else {
                data = null;
            }
        } else {
            selectedIndex = position;
            if (position >= 0) {
                selectedIndex = position;
                chatBean = chatList.get(selectedIndex);
                data = chatBean.getData();
                resendText = data.getMsg();
            } else {
                data = null;
            }
        }
        // Voice resend needs a non-empty voice URL from the re-parsed VoiceBean.
        if (chatBean != null && TextUtils.equals(chatBean.getData().getType(), "voice")) {
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
            }.getType();
            String content = gson.toJson(data);
            MyCustomeChatBean.MessageInfo<VoiceBean> voiceInfo = gson.fromJson(content, type);
            VoiceBean info = voiceInfo.getInfo();
            String voice_time = info.getVoice_time();
            String voice_url = info.getVoice_url();
            resendVoiceTime = voice_time;
            resendVoiceUrl = voice_url;
            if (!TextUtils.isEmpty(resendVoiceUrl)) {
                sendVoiceMessage(2);
            }
        }
        if (chatBean != null && TextUtils.equals(chatBean.getData().getType(), "image")) {
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
            String content = gson.toJson(data);
            MyCustomeChatBean.MessageInfo<ImageBean> imageInfo = gson.fromJson(content, type);
            ImageBean info = imageInfo.getInfo();
            if (!TextUtils.isEmpty(info.getImage_url())) {
                // The stored width and height strings must be numeric, as Integer.parseInt is
                // applied to them.
                uploadAndSendImage(info.getImage_url(), Integer.parseInt(info.getImage_width()), Integer.parseInt(info.getImage_height()), 2);
            }
        }
        if (chatBean != null && TextUtils.equals(chatBean.getData().getType(), "text")) {
            resendText = data.getMsg();
            if (!TextUtils.isEmpty(resendText)) {
                sendText(2);
            }
        }
    }

    /**
     * Opens the video player with a one-item list at position 0.
     */
    private void playVideo(String videoUrl, String videoTime) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        MyVideoItemBean itemBean = new MyVideoItemBean();
        LogUtils.d("playVideo()", "videoUrl=" + videoUrl);
        videoList.clear();
        itemBean.setVideoUrl(videoUrl);
        itemBean.setVideoTime(videoTime);
        videoList.add(itemBean);
        intent.putExtra("urls", videoList);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Ordinary pictures (item types 0 and 10) pass their map position as PICTURE_POSITION, and no
     * position when the URL isn't in the map; every other type passes the URL. The type goes along
     * in both cases, and any exception is swallowed.
     */
    private void openBigPicture(String url, int itemType) {
        try {
            Intent intent = new Intent(this, BigPictureActivity.class);
            if (itemType != 0 && itemType != 10) {
                intent.putExtra("picture_url", url);
            } else {
                for (Map.Entry<String, Integer> entry : GiftManager.getInstance().getGiftCountMap().entrySet()) {
                    if (entry.getKey().equals(url)) {
                        intent.putExtra("PICTURE_POSITION", entry.getValue());
                    }
                }
            }
            intent.putExtra("picture_type", itemType);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Tells the server a burn message was viewed; the loading covers the request and only a
     * non-"0" code shows the server message.
     */
    private void burnMessage(String id) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("id", id);
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", maps, "api/Room.message/burn");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the running flag set in onCreate and the static peer id, and stops any playing
        // voice.
        AppConfig.getInstance().putBoolean("isMessageChatRunning", false);
        currentToUid = null;

        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Follows the peer without toasts; on code "0" it hides all three follow controls. isFollowing
     * is left unchanged.
     */
    private void addAttention() {
        ApiManager.getInstance().request(
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<AttentionBean>>() {
                        }.getType();
                        final BaseBean<AttentionBean> baseBean = gson.fromJson((String) response, type);
                        if (baseBean.getCode().equals("0")) {
                            rllyFollow.setVisibility(View.GONE);
                            ivFollow.setVisibility(View.GONE);
                            if (ivHeaderFollow != null) {
                                ivHeaderFollow.setVisibility(View.GONE);
                            }
                        }
                    }


                    @Override
                    public void onFail(Object response) {
                    }
                }, "post", buildAttentionParams(), "api/User.Attention/add");
    }

    private HashMap<String, String> buildAttentionParams() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("to_uid", toUid);

        return maps;
    }

    @Override
    public void onClick(View view) {
        // Every click listener set in setClickListeners ends up here; the cases are the view ids.
        switch (view.getId()) {
            case R.id.imgV_follow:
            case R.id.tv_follow:
                followUser();
                break;
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.iv_emoji:
                bottomPanel.toggleEmojiBoard(view, tvFreeCall, iv_next, friendChatEmjRv, friendChatCyyRl, couponTotal);
                break;
            case R.id.iv_next: {
                // Example: queue [A, B, C] while chatting with A drops A, finishes this screen and
                // opens B with [B, C] as the queue. A queue of one or none does nothing.
                if (nextUids != null && nextUids.size() > 1) {
                    nextUids.remove(nextUids.get(0));
                    System.out.println("跳过来之后-------->" + nextUids.toString());
                    finish();
                    Intent intent = new Intent(FriendChatActivity.this, FriendChatActivity.class);
                    intent.putStringArrayListExtra("toNext", nextUids);
                    intent.putExtra("toUid", nextUids.get(0));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                }
            }
            break;
            // Sends by sendType. 0: trimmed text, or a toast when empty. 1 and 2: the common
            // picture or voice; if none is chosen a toast shows, the panel returns to mode 1 and
            // the typed text is sent instead when there is any.
            case R.id.iv_send: {
                System.out.println("发送类型---->" + sendType);
                int i = sendType;
                if (i == 0) {
                    if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                        ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                        return;
                    }
                    textToSend = getTrimmedText(etInputContent);
                    sendText(1);
                    etInputContent.setText("");

                } else if (i == 1) {
                    if (TextUtils.isEmpty(cyyPicUrl)) {
                        ToastUtils.show(this, "暂无常用图片哦~");
                        setInputMode(1);
                        if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                            ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                            return;
                        }
                        textToSend = getTrimmedText(etInputContent);
                        sendText(1);
                        etInputContent.setText("");
                        return;
                    }
                    // Width and height strings from the CyyEvent must be numeric here.
                    uploadAndSendImage(cyyPicUrl, Integer.parseInt(cyyPicWidth), Integer.parseInt(cyyPicHeight), 1);
                } else if (i == 2) {
                    if (TextUtils.isEmpty(cyyVoiceUrl)) {
                        ToastUtils.show(this, "暂无常用语音哦~");
                        setInputMode(1);
                        if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                            ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                            return;
                        }
                        textToSend = getTrimmedText(etInputContent);
                        sendText(1);
                        etInputContent.setText("");
                        return;
                    }
                    sendVoiceMessage(1);
                }


                break;
            }
            case R.id.iv_voice:
                // Entering voice mode hides the keyboard only when it is showing and swaps the
                // text box for the hold-to-talk button; leaving it swaps them back.
                isVoiceMode = !isVoiceMode;
                if (isVoiceMode) {
                    ivVoice.setImageResource(R.mipmap.friend_chat_keyboard);
                    if (isScrollingToBottom) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    showVoiceInput();
                } else {
                    ivVoice.setImageResource(R.mipmap.friend_chat_voice);
                    showTextInput();
                }
                break;
            case R.id.lnly_report:
                // The add-or-remove choice comes from isBlacklisted: adding needs a second
                // confirmation, while removing is sent at once; the callbacks then flip the flag.
                dialogManager.showBlockDialog(toUid, isBlacklisted, new DialogManager.MessageCallback() {
                    @Override
                    public void getMessage(String isAdd) {
                        if (!isBlacklisted) {
                            dialogManager.showCommonDialog("温馨提示", "确定要将Ta加入黑名单吗？", "是", "否", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApiManager.getInstance().request(blacklistAddCallback, "post", buildBlacklistParams(), "api/User.Black/add");
                                    dialogManager.dismissCurrentDialog();
                                }
                            });
                        } else {
                            ApiManager.getInstance().request(blacklistRemoveCallback, "post", buildBlacklistParams(), "api/User.Black/del");
                        }
                    }
                });
                break;
            case R.id.tv_cyy_message: {
                // The text tab goes through setInputMode, which also resets sendType to 0; the
                // picture and voice tabs set 1 and 2.
                setInputMode(1);
                break;
            }
            case R.id.tv_cyy_pic: {
                bottomPanel.showSayHiPicFragment();
                sendType = 1;
                break;
            }
            case R.id.tv_cyy_voice: {
                bottomPanel.showSayHiVoiceFragment();
                sendType = 2;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Back closes one layer at a time: the emoji board first, then the common-content panel, and
     * only then the screen; closing a panel resets the input mode and refreshes the
     * remaining-coupon label.
     */
    private void handleBack() {
        if (friendChatEmjRv.getVisibility() == View.VISIBLE) {
            friendChatEmjRv.setVisibility(View.GONE);
            setInputMode(2);
            if (bottomPanel != null) {
                bottomPanel.updateRemainingCount(couponTotal, tvFreeCall, iv_next);
            }
        } else if (friendChatCyyRl.getVisibility() == View.VISIBLE) {
            friendChatCyyRl.setVisibility(View.GONE);
            setInputMode(2);
            if (bottomPanel != null) {
                bottomPanel.updateRemainingCount(couponTotal, tvFreeCall, iv_next);
            }
        } else {
            finish();
        }
    }

    /**
     * Resets sendType to text, then shows the say-hi fragment in the given mode, or in mode 2
     * whenever the input already holds text.
     */
    public void setInputMode(int mode) {
        sendType = 0;
        if (bottomPanel != null) {
            if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                bottomPanel.showSayHiFragment(mode);
            } else {
                bottomPanel.showSayHiFragment(2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void finish() {
        // A screen started from a push owns the socket connection from initView, so it disconnects
        // here and brings MainActivity forward, clearing what is above it, before closing.
        if (isStartByPush) {
            SocketManager.getInstance().disconnect();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    private HashMap<String, String> buildBlacklistParams() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("to_uid", toUid);

        return maps;
    }

    /**
     * Follows the peer from the top-bar buttons with toasts: success hides all three follow
     * controls, a failure code shows the server message, and a failed request shows the failure
     * string. isFollowing is left unchanged.
     */
    private void followUser() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    rllyFollow.setVisibility(View.GONE);
                    ivFollow.setVisibility(View.GONE);
                    if (ivHeaderFollow != null) {
                        ivHeaderFollow.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", maps, "api/User.Attention/add");
    }

    /**
     * Loads the experience coupons and shows how many are left. A total of "0" hides the label;
     * any other total shows "剩余N张" only for non-VIP users, and for a VIP the label keeps its
     * visibility.
     */
    private void loadFreeCoupon() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("_request_id", "0");
        maps.put("_rows", "20");
        ApiManager.getInstance().request(
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        Log.e("TAG", response.toString());
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<FreeExperienceCouponBean>>() {
                        }.getType();
                        final BaseBean<FreeExperienceCouponBean> baseBean = gson.fromJson((String) response, type);
                        if (baseBean.getCode().equals("0")) {
                            couponTotal = baseBean.getData().getTotal();
                            if (baseBean.getData().getTotal().equals("0")) {
                                tvFreeCall.setVisibility(View.GONE);
                            } else {
                                if (!UserInfoCache.getInstance().isVip()) {
                                    tvFreeCall.setVisibility(View.VISIBLE);
                                    tvFreeCall.setText("剩余" + baseBean.getData().getTotal() + "张");
                                }

                            }
                        }
                    }


                    @Override
                    public void onFail(Object response) {
                    }
                }, "post", maps, "api/User.Info/getCouponList");
    }

    /**
     * Reloads coupons when an event with the message "refreshCouponCount" arrives; the event's
     * message must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCouponCount(EventBusBean event) {
        //刷新优惠券
        if (event.getMessage().equals("refreshCouponCount")) {
            loadFreeCoupon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageRead(ReadMsgUpdateEvent event) {
        // A read receipt for this peer marks every row, the peer's own included, as status "1" and
        // scrolls to the end.
        if (event.getUid().equals(toUid)) {
            if (chatList != null && chatList.size() > 0) {
                for (int i = 0; i < chatList.size(); i++) chatList.get(i).getData().setStatus("1");
                friendChatRv.smoothScrollToPosition(chatList.size() - 1);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a choice made in the common-content panel: text goes into the box and becomes
     * sendType 0, a picture or voice is stored for iv_send as sendType 1 or 2, and each choice
     * lights the send button. An empty event message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCyy(CyyEvent event) {
        if (TextUtils.isEmpty(event.getMessage())) {
            return;
        }
        if (event.getMessage().equals("refreshCyyText")) {
            String content = event.getText();
            etInputContent.setText(content);
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            sendType = 0;
        }
        if (event.getMessage().equals("refreshCyyPic")) {
            cyyPicUrl = event.getPicUrl();
            cyyPicWidth = event.getWidth();
            cyyPicHeight = event.getHeight();
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            sendType = 1;
        }
        if (event.getMessage().equals("refreshCyyVOICE")) {
            cyyVoiceUrl = event.getVoiceUrl();
            // The voice time string must be numeric; it becomes recordingTime, which
            // sendVoiceMessage(1) sends as voice_time.
            recordingTime = Integer.parseInt(event.getVoiceTime());
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            sendType = 2;
        }

        System.out.println("发送类型来了---->" + sendType);
    }

    /**
     * Text mode: the hold-to-talk button is hidden and unclickable, the text box shown.
     */
    private void showTextInput() {
        tvSendVoice.setVisibility(View.GONE);
        tvSendVoice.setClickable(false);
        etInputContent.setVisibility(View.VISIBLE);
    }

    /**
     * Voice mode: the hold-to-talk button is shown and clickable, which keeps its touch events
     * coming after onTouch returns false.
     */
    private void showVoiceInput() {
        tvSendVoice.setVisibility(View.VISIBLE);
        tvSendVoice.setClickable(true);
        etInputContent.setVisibility(View.GONE);
    }

    /**
     * Runs the delayed messages queued on handler: 1 hides the gift hint, 2 hides the follow bar.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            ivGift_.setVisibility(View.GONE);
        } else if (msg.what == 2) {
            rllyFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the coin-tip bar at once and tells the server with an empty body; the result is not
     * used.
     */
    @OnClick(R.id.cancel_show_tip_tv)
    public void cancelShowMsgCoinTips() {
        messageCoinTipsLayout.setVisibility(View.GONE);

        HashMap<String, Object> temps = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {

            }

            @Override
            public void onSuccess(Object response) {
            }
        }, "post", temps, "api/Room.Message/closeTip");
    }

    /**
     * Shows the greeting popup centred over the screen. The window is built once, 300 dp wide and
     * not focusable, but each show reloads the list, makes a new adapter and rebinds the buttons.
     * The activity window dims to 0.5 alpha until the dismiss listener sets it back to 1.
     */
    private void showOftenLanguagePopup() {
        if (oftenLanguageWindow == null) {
            View view = View.inflate(MyApplication.getContext(), R.layout.popup_often_language_view, null);
            oftenLanguagePopup = new PopupOftenUseLanguage(view);
            oftenLanguageWindow = new PopupWindow(view, DensityUtils.getInstance().dp2px(MyApplication.getContext(), 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            oftenLanguageWindow.setFocusable(false);
            oftenLanguageWindow.setOutsideTouchable(false);
        }
        loadOftenLanguages();
        initOftenLanguageRv();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        oftenLanguageWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);

        oftenLanguagePopup.tvSend.setOnClickListener(oftenLanguageClick);
        oftenLanguagePopup.ivAdd.setOnClickListener(greetClick);


        oftenLanguageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Sends the chosen greeting with its id and type. On code "0" it records isGreetSent and asks
     * for the contact status again, which now locks input for status "2" without reloading
     * history; other codes show the server message.
     */
    private void sendGreet(String id, int type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("to_uid", toUid);
        maps.put("type", type);
        maps.put("id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    isGreetSent = true;
                    loadContactStatus();

                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", maps, "api/room.greet/greetv2");
    }

    /**
     * Loads the popup's greetings and preselects the first one. The list is cleared before
     * parsing, so a failure code leaves the popup empty.
     */
    private void loadOftenLanguages() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("_request_id", initialRequestId);
        maps.put("_rows", initialRows);
        ApiManager.getInstance().request(
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        oftenLanguageList.clear();
                        Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                        }.getType();
                        BaseListBean<OftenLanguageBean> baseListBean = gson.fromJson(response.toString(), type);
                        if ("0".equals(baseListBean.getCode())) {

                            List<OftenLanguageBean> oftenList = baseListBean.getData().getList();
                            for (int i = 0; i < oftenList.size(); i++) {
                                OftenLanguageBean bean = oftenList.get(i);
                                if (i == 0) {
                                    bean.setSelected(true);
                                } else {
                                    bean.setSelected(false);
                                }
                                oftenLanguageList.add(bean);
                            }
                            oftenLanguageAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(getApplicationContext(), baseListBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Object response) {

                    }
                }, "post", maps, "api/room.greet/listsv2");
    }

    /**
     * Makes a new adapter over the current oftenLanguageList on each show, with the
     * single-selection click handler.
     */
    private void initOftenLanguageRv() {
        oftenLanguagePopup.oftenLanguageRv.setLayoutManager(new LinearLayoutManager(this));
        oftenLanguageAdapter = new OftenLanguageAdapter(oftenLanguageList, this);
        oftenLanguagePopup.oftenLanguageRv.setAdapter(oftenLanguageAdapter);
        oftenLanguageAdapter.setOnItemClickListener(oftenLanguageItemClick);
    }

    /**
     * Moment row: moments_image is 72, moments_video 73, anything else 71; only message text,
     * points, time and type are kept.
     */
    private void addMomentMessage(MessageSocketBean message, String _request_id) {
        gson.toJson(message);
        String type = message.getData().getType();
        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        customeInfoTemp.setUser_points(message.getData().getUser_points());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        if ("moments_image".equals(type)) {
            customeChatBeanTemp.setItemType(72);
        } else if ("moments_video".equals(type)) {
            customeChatBeanTemp.setItemType(73);
        } else {
            customeChatBeanTemp.setItemType(71);
        }
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Text row that also copies status from the message and from its data. Own: 24 with userType
     * "2", 23 otherwise; peer: 34 or 33, as in handleHistory.
     */
    private void addTextMessage(MessageSocketBean message, String _request_id) {
        gson.toJson(message);
        message.getData().getType();
        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        customeChatBeanTemp.setStatus(message.getStatus());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setStatus(message.getData().getStatus());
        customeInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        customeInfoTemp.setUser_points(message.getData().getUser_points());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        if (isSelfMessage) {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(24);
            } else {
                customeChatBeanTemp.setItemType(23);
            }
        } else {
            if (userType.equals("2")) {
                customeChatBeanTemp.setItemType(34);
            } else {
                customeChatBeanTemp.setItemType(33);
            }
        }
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Shared row for cointip and viptip messages, item type 66 whoever sent it.
     */
    private void addCoinTipMessage(MessageSocketBean message, String _request_id) {
        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setInfo(message.getData().getInfo());
        customeInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        customeInfoTemp.setUser_points(message.getData().getUser_points());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        customeChatBeanTemp.setItemType(66);
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * cointip_v2 row, item type 67, without points.
     */
    private void addCoinTipV2Message(MessageSocketBean message, String _request_id) {
        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setInfo(message.getData().getInfo());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        customeChatBeanTemp.setItemType(67);
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Address tip row, item type 100 whoever sent it.
     */
    private void addAddressTipMessage(MessageSocketBean message, String _request_id) {
        MyCustomeChatBean customeChatBeanTemp = new MyCustomeChatBean();
        customeChatBeanTemp.setFromUser(message.getFromUser());
        customeChatBeanTemp.setToUser(message.getToUser());
        MyCustomeChatBean.MessageInfo customeInfoTemp = new MyCustomeChatBean.MessageInfo();
        customeInfoTemp.setMsg(message.getData().getMsg());
        customeInfoTemp.setInfo(message.getData().getInfo());
        customeInfoTemp.setAnchor_points(message.getData().getAnchor_points());
        customeInfoTemp.setUser_points(message.getData().getUser_points());
        customeInfoTemp.setCreate_at(message.getData().getCreate_at());
        customeInfoTemp.setType(message.getData().getType());
        customeChatBeanTemp.setItemType(100);
        customeChatBeanTemp.setData(customeInfoTemp);
        chatList.add(customeChatBeanTemp);
        friendChatRv.smoothScrollToPosition(chatList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * mode 1 posts textToSend; mode 2 resends chatList[selectedIndex] with its message_id, and on
     * success marks it status "3" and scrolls to it. On a failed request the text is put back into
     * the box only for mode 1 and only if the box is empty, so text typed since then is kept.
     */
    private void sendText(final int mode) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("to_uid", toUid);
        if (mode == 2) {
            maps.put("message_id", chatList.get(selectedIndex).get_request_id());
            maps.put("message", resendText);
        } else {
            maps.put("message", textToSend);
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    if (mode == 2 && chatList != null && chatList.size() > 0) {
                        chatList.get(selectedIndex).getData().setStatus("3");
                        friendChatRv.smoothScrollToPosition(selectedIndex);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {
                ToastUtils.show(FriendChatActivity.this, "操作失败");
                if (mode == 1 && TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                    etInputContent.setText(textToSend);
                }
            }
        }, "post", maps, "api/Room.message/sendText");
    }

    /**
     * Holder for the greeting popup's views, bound by ButterKnife from the popup layout when it is
     * built.
     */
    class PopupOftenUseLanguage {
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;
        @BindView(R.id.tv_send)
        TextView tvSend;

        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Checks the record permission on every event. With it, the event goes to handleVoiceTouch;
     * without it only ACTION_DOWN asks for permission. Returning false lets the button's own touch
     * handling run too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean isGrantedAudio = com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.RECORD_AUDIO");
        if (isGrantedAudio) {

            handleVoiceTouch(v, event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                permissionHelper.requestRecordAudio(null);
            }
        }
        return false;
    }

    /**
     * Drives hold-to-talk. Down starts recording and shows the popup, moves switch it between send
     * and cancel looks, and up or cancel end it: cancelled when released outside, rejected as too
     * short under 1 s, otherwise kept, with stop() then letting the recorder's onFinished upload
     * the file.
     */
    private void handleVoiceTouch(View view, MotionEvent event) {

        // Any playing voice is stopped as soon as the button is touched, so playback and recording
        // never overlap.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        // Set on every touch event and cleared on ACTION_UP and ACTION_CANCEL. playVoice checks it so no voice plays
        // during a hold.
        isTouchVoiceView = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isOutsideRecord = false;
                // The start point is read but nothing uses it; only the position checks during
                // ACTION_MOVE decide cancel.
                float DownX = event.getX();
                float DownY = event.getY();

                tvSendVoice.setText(getResources().getString(R.string.voice_up_send_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj_press);
                tvSendVoice.setTextColor(getResources().getColor(R.color.white));
                audioRecorder.start();
                ivRecordingIcon.setVisibility(View.GONE);
                rlPopupBg.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                tvRecordingContent.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                tvRecordingTime.setVisibility(View.GONE);
                microphonePopup.show(view.getRootView(), Gravity.CENTER, 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                tvSendVoice.setText(getResources().getString(R.string.voice_hold_down_the_talk_text));
                tvSendVoice.setTextColor(getResources().getColor(R.color.color_5F5F63));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj);
                // 抬起后继续执行取消分支的收尾逻辑
            case MotionEvent.ACTION_CANCEL:
                isTouchVoiceView = false;
                // Example: 800 ms is under 1000, so the too-short popup shows and the recording is
                // cancelled; 4500 ms keeps recordingTime at 4.
                if (isOutsideRecord) {
                    audioRecorder.cancel();
                } else {
                    long time = audioRecorder.getDuration();
                    if (time < 1000L) {
                        LogUtils.d("chatlog", "audioRecorderUtil " + audioRecorder);
                        ivRecordingIcon.setVisibility(View.VISIBLE);
                        ivRecordingIcon.setImageResource(R.mipmap.voice_short);
                        rlPopupBg.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                        tvRecordingContent.setText(getResources().getString(R.string.the_talking_time_is_too_short_text));
                        ToastUtils.show(FriendChatActivity.this, getResources().getString(R.string.the_talking_time_is_too_short_text));
                        tvRecordingTime.setVisibility(View.GONE);
                        microphonePopup.show(view.getRootView(), Gravity.CENTER, 0, 0);
                        audioRecorder.cancel();
                        voicePath = "";
                    } else {
                        recordingTime = time / 1000L;
                    }
                }
                audioRecorder.stop();
                microphonePopup.dismiss();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move re-checks the position, so sliding back in changes a cancel back to a
                // send; the popup is shown again after each move.
                if (isOutsideRecordView(view, event)) {
                    isOutsideRecord = true;
                    LogUtils.d("chatlog", "外");
                    ivRecordingIcon.setVisibility(View.GONE);
                    ivRecordingIcon.setImageResource(R.mipmap.voice_undo_send);
                    rlPopupBg.setBackgroundResource(R.mipmap.icon_audio_up_bg);
                    tvRecordingContent.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                    tvRecordingTime.setVisibility(View.GONE);
                } else {
                    isOutsideRecord = false;

                    LogUtils.d("chatlog", "内");
                    float moveX = event.getX();
                    float moveY = event.getY();

                    rlPopupBg.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                    ivRecordingIcon.setVisibility(View.GONE);
                    tvRecordingTime.setVisibility(View.VISIBLE);
                    tvRecordingContent.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));
                }
                microphonePopup.show(view.getRootView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Outside means left of the button, right of it, or more than 40 px above its top; going below
     * it doesn't count. With the button's top at y 1000, raw y 959 is outside and 961 inside.
     */
    private boolean isOutsideRecordView(View viewTemp, MotionEvent event) {
        int[] location = new int[2];
        viewTemp.getLocationOnScreen(location);
        return event.getRawX() < location[0] || event.getRawX() > location[0] + viewTemp.getWidth() || event.getRawY() < location[1] - 40;
    }

    /**
     * Coupons reload on every resume; userType "1" also refreshes the charge package, which opens
     * the dialog only when a show is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFreeCoupon();
        isResumed = true;
        if ("1".equals(userType)) {
            loadChargePackageAndShow();
        }
        AppConfig.getInstance().putBoolean("is_guide_home_novice", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
    }

    /**
     * ButterKnife binds the views before anything uses them; the permission helper is created here
     * because the tool grid, the camera and the voice button all need it; "isMessageChatRunning"
     * stays true until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        permissionHelper = new PermissionHelper(this);
        permissionHelper.startMainActivity(this, savedInstanceState);
        AppConfig.getInstance().putBoolean("isMessageChatRunning", true);
    }

    /**
     * Asks the server to start a call with room_type and the peer; only a non-"0" code shows the
     * server message.
     */
    private void callVideo() {
        ApiManager.getInstance().request(
                new HttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        Gson gson = new Gson();
                        final BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                        if (!"0".equals(baseBean.getCode())) {
                            ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                        }
                    }


                    @Override
                    public void onFail(Object response) {
                    }
                }, "post", buildCallParams(), "api/Room.Live/call");
    }

    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("room_type", roomType);
        maps.put("to_uid", toUid);

        return maps;
    }

    /**
     * Video call after camera and audio permission, also reached from the call and call-ended
     * rows.
     */
    @OnClick(2131298240)
    public void doCallVideo() {
        permissionHelper.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                roomType = 0;
                callVideo();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Loads the peer's album: on code "0" the full list goes into photoList for openPhotoView and
     * into the album strip.
     */
    private void loadAlbum() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> bean = gson.fromJson((String) response, type);

                String code = bean.getCode();
                if ("0".equals(code)) {
                    ListBean<MyPhotoItemBean> data = bean.getData();
                    List<MyPhotoItemBean> list = data.getList();
                    photoList.clear();
                    photoList.addAll(list);

                    albumAdapter.setNewData(list);
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", buildUserInfoParams(), "api/User.Album/lists");
    }

    /**
     * Horizontal album strip in the header; an item with album_status "1" opens the viewer, any
     * other status shows the VIP recharge dialog.
     */
    private void initAlbumRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyAlbum.setLayoutManager(layoutManager);
        albumAdapter = new AlbumAdapter();
        recyAlbum.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyPhotoItemBean item = (MyPhotoItemBean) adapter.getItem(position);
                String albumStatus = item.getAlbum_status();
                if ("1".equals(albumStatus)) {
                    openPhotoView(position);
                } else {
                    albumPermissionHelper.showDialog();
                }
            }
        });

    }


    /**
     * Passes the viewer only the items whose album_status is "1", together with the profile, the
     * peer uid and the tapped position.
     */
    private void openPhotoView(int position) {
        Intent intent = new Intent(this, PersonalPhotoViewActivity.class);

        ArrayList<MyPhotoItemBean> list = new ArrayList<>();
        for (MyPhotoItemBean item : photoList) {
            String albumStatus = item.getAlbum_status();
            if ("1".equals(albumStatus)) {
                list.add(item);
            }
        }

        intent.putExtra("data", list);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("position", position);
        intent.putExtra("toUid", toUid);
        startActivity(intent);

    }

    /** An upload failed: the loading goes and the user is told, on the UI thread. */
    private void showUploadFailed() {
        runOnUiThread(() -> {
            hideLoading();
            ToastUtils.show(FriendChatActivity.this, "操作失败");
        });
    }
}
