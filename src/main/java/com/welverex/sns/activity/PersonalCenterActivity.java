/*
 * Shows a user's profile page, either the signed-in user's own or another user's as chosen by the
 * toUid intent extra, and loads all its content over ApiManager requests whose JSON replies are
 * parsed with Gson and used only when their code field is "0". onResume fires the user-info,
 * banner, moment-picture, moment, coupon and contact requests again, so each return to the screen
 * refreshes the data, and bindUserInfo fills the views from the user-info reply. Click handlers
 * drive following, blacklisting, gifting, recharge, chat, video calls, voice-signature playback
 * and the switch between profile tabs. Lists cached from earlier replies (moments, newMoments,
 * bannerItems) let taps on pictures and banner pages open detail screens.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.bean.MyVideoItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ImageItemAdapter;
import com.welverex.sns.adapter.MomentsAdapter3;
import com.welverex.sns.adapter.UserBannerViewHolder;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.FreeExperienceCouponBean;
import com.welverex.sns.bean.MomentNewBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.bean.UserBannerBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WeChatBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.FloatingCallView;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.LineBreakUnClickLayout;
import com.common.sns.view.MediumBoldTextView;
import com.welverex.sns.view.PersonalCenterMoreDialog;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import net.tn.selector.utils.DrawableHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in fields filled by asynchronous replies, so a handler that reads userInfo,
 * moments or bannerItems sees whatever the latest reply stored, or null if that reply has not
 * arrived yet.
 */
public class PersonalCenterActivity extends BaseActivity {

    /**
     * Indicator row of the media banner; initData raises its bottom margin to 34dp.
     */
    @BindView(R.id.circleIndicator)
    LinearLayout circleIndicator;
    @BindView(R.id.cl_data)
    ConstraintLayout clData;
    /**
     * Floating tip bar, hidden in onCreate and shown five seconds after an online or busy profile
     * is bound, through showInfoTipTask; hideInfoTipView hides it again.
     */
    @BindView(R.id.cl_info_tip)
    LinearLayout clInfoTip;
    @BindView(R.id.hobby_label)
    TextView hobbyLabel;
    @BindView(R.id.hobby_tv)
    TextView hobbyTv;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.ll_anchor_tag)
    LinearLayout llAnchorTag;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.ll_moment)
    LinearLayout llMoment;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.ll_voice_signature)
    LinearLayout llVoiceSignature;
    @BindView(R.id.lnly_user_info)
    LinearLayout lnly_user_info;
    /**
     * Image and video carousel filled by requestBanners; onResume starts its autoplay and onPause
     * stops it.
     */
    @BindView(R.id.banner_media)
    Banner mMediaBanner;
    @BindView(R.id.title_bar)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_person_call)
    RelativeLayout rl_person_call;
    @BindView(R.id.moment_rv)
    RecyclerView rvMoment;
    @BindView(R.id.rcy_moment_pics)
    RecyclerView rvMomentPics;
    @BindView(R.id.photo_rv)
    RecyclerView rvPhoto;
    @BindView(R.id.video_rv)
    RecyclerView rvVideo;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Content container, made visible only when a user-info reply with code "0" arrives.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_accept_divorce)
    TextView tvAcceptDivorce;
    @BindView(R.id.tv_accept_engagement)
    TextView tvAcceptEngagement;
    @BindView(R.id.tv_accept_livetogether)
    TextView tvAcceptLivetogether;
    @BindView(R.id.tv_auth)
    TextView tvAuth;
    @BindView(R.id.birthday_tv)
    TextView tvBirthday;
    @BindView(R.id.constellation_tv)
    TextView tvConstellation;
    @BindView(R.id.profession_tv)
    TextView tvProfession;
    @BindView(R.id.tv_signature_tip)
    TextView tvSignatureTip;

    @BindView(R.id.tv_person_fans_num)
    TextView tv_person_fans_num;
    @BindView(R.id.tv_person_follow_num)
    TextView tv_person_follow_num;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Label layout filled from the JSON list of string lists in the user's user_tags field.
     */
    @BindView(R.id.layout_label)
    LineBreakUnClickLayout layout_label;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_person_constellation)
    TextView tv_person_constellation;
    @BindView(R.id.tv_person_profession)
    TextView tv_person_profession;
    @BindView(R.id.tv_person_hobby)
    TextView tv_person_hobby;
    @BindView(R.id.tv_person_coin)
    TextView tv_person_coin;
    @BindView(R.id.tv_auth_body)
    TextView tv_auth_body;
    @BindView(R.id.tv_auth_name)
    TextView tv_auth_name;
    @BindView(R.id.lnly_call_free)
    LinearLayout lnly_call_free;
    @BindView(R.id.tv_call_free)
    TextView tv_call_free;
    @BindView(R.id.tv_hint_one)
    TextView tv_hint_one;
    @BindView(R.id.lnly_call_price)
    LinearLayout lnly_call_price;
    @BindView(R.id.tv_call_price)
    TextView tv_call_price;
    @BindView(R.id.voice_signature_play_img)
    ImageView imgVoiceSignaturePlay;
    @BindView(R.id.voice_seconds_tv)
    TextView tvVoiceSignatureTime;
    @BindView(R.id.rlly_moment_title)
    RelativeLayout rlly_moment_title;
    /**
     * Follow toggle; its icon follows isFollowing through setFollowState and setUnfollowState.
     */
    @BindView(R.id.user_follow_btn)
    ImageView userFollowBtn;
    @BindView(R.id.signature_tv)
    TextView tvSignature;
    @BindView(R.id.tv_moment_title)
    TextView tv_moment_title;

    @BindView(R.id.more_img)
    ImageView imgMore;

    @BindView(R.id.tv_nick_name_tip)
    TextView tvNickNameTip;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.anchor_id_tv)
    TextView tvAnchorId;

    @BindView(R.id.anchor_id_layout)
    RelativeLayout rlAnchorId;
    @BindView(R.id.anchor_online_status_img)
    ImageView imgAnchorOnlineStatus;

    @BindView(R.id.img_person_gitfs)
    ImageView img_person_gitfs;
    @BindView(R.id.img_person_wx)
    ImageView img_person_wx;

    @BindView(R.id.tv_level_tip)
    TextView tvLevelTip;
    @BindView(R.id.head_img)
    CircleImageView ivHead;

    @BindView(R.id.rl_title_data)
    RelativeLayout rlTitleData;
    @BindView(R.id.rl_title_moments)
    RelativeLayout rlTitleMoment;

    @BindView(R.id.iv_title_data)
    ImageView ivTitleData;
    @BindView(R.id.iv_title_moments)
    ImageView ivTitleMoment;

    @BindView(R.id.tv_title_data)
    MediumBoldTextView tvTitleData;
    @BindView(R.id.tv_title_moments)
    MediumBoldTextView tvTitleMoment;
    @BindView(R.id.tv_title_photo)
    MediumBoldTextView tvTitlePhoto;

    @BindView(R.id.rl_title_photo)
    RelativeLayout rlTitlePhoto;
    @BindView(R.id.rl_title_video)
    RelativeLayout rlTitleVideo;
    @BindView(R.id.iv_title_photo)
    ImageView ivTitlePhoto;
    @BindView(R.id.iv_title_video)
    ImageView ivTitleVideo;
    @BindView(R.id.voice_sign_center)
    ImageView voice_sign_center;

    @BindView(R.id.tv_title_video)
    MediumBoldTextView tvTitleVideo;
    @BindView(R.id.rl_title_photo2)
    LinearLayout rlTitlePhoto2;
    @BindView(R.id.rl_title_video2)
    LinearLayout rlTitleVideo2;
    @BindView(R.id.tv_photo_tips)
    TextView tvPhototips;
    private int statusBarHeight;
    /**
     * Text colours that hobbyTv has in the layout. initView captures them before any placeholder
     * grey is applied, so a filled field can switch back from grey on a later bind.
     */
    private ColorStateList filledTextColors;
    /**
     * Whether the viewer has blacklisted this user. It is read from relation_black and flipped by
     * the block and unblock callbacks, and it decides which of the two blacklist requests
     * toggleBlacklist sends.
     */
    private boolean isBlacklisted;
    private boolean isFollowing;
    /**
     * True when the intent marks the screen as opened from a live room; onResume then leaves the
     * live-room and guide flags in AppConfig untouched.
     */
    private boolean startedByLiveRoom;
    /**
     * Frame animation shown while the voice signature plays; it is taken from the play icon's
     * background in the player's prepared callback.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Player for the voice signature. startVoicePlayback builds a new one for each play, and it is
     * set back to null when playback is stopped or released.
     */
    private MediaPlayer mediaPlayer;
    private DialogManager confirmDialog;
    private PersonalCenterMoreDialog moreDialog;

    private ImageItemAdapter momentPicAdapter;
    private MomentsAdapter3 commentAdapter;
    private String myUid;
    private String toUid;
    /**
     * True when toUid is empty or equals the stored own uid; it hides the follow and more buttons
     * and changes the user-info request parameters.
     */
    private boolean isSelf;
    private String userType;
    private String nickname;
    private String level;
    private UserInfoBean userInfo;
    private WeChatBean weChatInfo;
    /**
     * Full moment objects from requestMoments. A tap on a moment picture looks up the tapped
     * moment here by id, so such taps do nothing until this reply has arrived.
     */
    private List<MomentsListBean.ListBean> moments;
    /**
     * Newest moments from requestMomentPics. Their indexes match pictureUrls and the picture
     * adapter's positions, which is how a tap position maps back to a moment id.
     */
    private List<MomentNewBean> newMoments = new ArrayList<>();
    private String voiceSignatureUrl;
    /**
     * Room type sent with the call request; onVideoCallClick sets it to 0 before asking for
     * permissions.
     */
    private int roomType;
    private PermissionHelper callManager;
    private UserBannerViewHolder bannerAdapter;
    public GiftManager2 giftPanel;
    private ChargeDialog chargeDialog;
    private ChargePackageBean chargePackage;

    private ArrayList<MyPhotoItemBean> photoItems = new ArrayList<>();
    /**
     * Picture URLs handed to momentPicAdapter. Each moment-picture reply clears and refills the
     * list, so repeated onResume calls do not stack duplicates.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();
    /**
     * Cancelled in onDestroy together with the other playback and tip cleanup.
     */
    private Timer timer = new Timer();
    private boolean autoPlay = true;
    private boolean isSimpleMode = false;
    /**
     * Main-thread handler that posts showInfoTipTask with a five-second delay. Each bind and
     * onDestroy remove any post still pending.
     */
    Handler handler =new Handler();
    /**
     * Copy of the latest banner list. openBannerItem maps a tapped page's tag back to an entry
     * here, so its entries must match the pages given to the carousel.
     */
    private ArrayList<UserBannerBean> bannerItems = new ArrayList<>();
    /**
     * Gift panel callbacks: choosing the group entry starts the recharge flow through
     * showChargeDialog, and dismissal needs no action.
     */
    private GiftManager2.GiftListener giftListener = new GiftManager2.GiftListener() {
        @Override
        public void onSelectGroup() {
            showChargeDialog();
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Lays the content out behind the status bar, builds the permission helper and passes it the
     * saved state, creates the shared dialog manager, and starts with the info tip hidden until a
     * bind schedules it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        callManager = new PermissionHelper(this);
        callManager.startMainActivity(this, savedInstanceState);
        confirmDialog = new DialogManager(this);
        clInfoTip.setVisibility(View.GONE);
    }


    /**
     * Reads the own uid from UserPrefs, and the target uid and live-room flag from the intent. For
     * isSelf: a toUid of null or "" gives true, "42" with an own uid of "42" gives true, and "42"
     * with "7" gives false.
     */
    @Override
    protected void getBundleData() {
        super.getBundleData();
        myUid = UserPrefs.getInstance().getString("user_uid", "");
       LogUtils.i("getBundleData",myUid);
        startedByLiveRoom = getIntent().getBooleanExtra("isStartByLiveRoom", false);
        toUid = getIntent().getStringExtra("toUid");
        isSelf = TextUtils.isEmpty(toUid) || toUid.equals(myUid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_center;
    }
    /**
     * Sets up the moment-picture row, makes the title bar background fully transparent and gives
     * the id text a bold monospace font loaded from assets.
     */
    @Override
    public void initView() {
        super.initView();
        initStatusBarHeight();
        // Captured before any bind greys the text, so this holds the colour from the layout.
        filledTextColors = hobbyTv.getTextColors();
        // 设置朋友圈
        setupMomentPics();
        // mutate gives this view its own drawable state, so setting alpha to 0 does not change
        // other views that share the same background drawable.
        rlTitle.getBackground().mutate().setAlpha(0);

        // createFromAsset throws if the font file is missing under assets/fonts.
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/font_consola.ttf");
        tvAnchorId.setTypeface(typefaceBold);
        tvAnchorId.getPaint().setFakeBoldText(true);

        // Each banner page click goes to openBannerItem, which reads the page index from the
        // clicked view's tag.
        bannerAdapter = new UserBannerViewHolder((view)->{
            openBannerItem(view);
        });
    }

    /**
     * Creates the gift panel for toUid, starts loading its gift lists and attaches giftListener.
     * toUid must already be set here because it is passed to the panel.
     */
    @Override
    public void initData() {
        super.initData();

        giftPanel = new GiftManager2(this,"",toUid);
        giftPanel.fetchGiftLists();
        giftPanel.setGiftListener(giftListener);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleIndicator.getLayoutParams();
        // Raises the indicator 34dp above the banner's bottom edge.
        layoutParams.bottomMargin = DensityUtils.getInstance().dp2px(this, 34);
        circleIndicator.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Fires every data request again on each resume, so returning from another screen shows fresh
     * profile, banner, moment and coupon data. Coupons are fetched only when the viewer is not an
     * anchor; anchors get the plain video hint instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestUserInfo();
        requestBanners();
        requestMomentPics();
        requestMoments();
        if (!UserInfoCache.getInstance().isAnchor()) {
            requestCoupons();
        } else {
            tv_hint_one.setText("与Ta视频");
        }
        // When isVestApp is false, anchors return here, which skips the live-room flags and the
        // banner autoplay below; other viewers load the contact info. When isVestApp is true, the
        // contact icon is hidden instead.
        if (!AppRuntime.isVestApp()) {
            Log.e("ggggggg","22");
            if (UserInfoCache.getInstance().isAnchor()) {
                return;
            }
            requestWechat();
        } else {
            img_person_wx.setVisibility(View.GONE);
        }

        // Applies only to the own profile opened outside a live room; onPause sets both flags back
        // to false.
        if (!startedByLiveRoom && isSelf) {
            AppConfig.getInstance().putBoolean("is_in_live_room", true);
            AppConfig.getInstance().putBoolean("is_guide_home_novice", true);
        }

        // Restarts the carousel that onPause stopped.
        if (mMediaBanner != null){
            mMediaBanner.startAutoPlay();
        }
    }

    /**
     * Clears both flags set in onResume and pauses the carousel so it does not page while the
     * screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);

        if (mMediaBanner != null){
            mMediaBanner.stopAutoPlay();
        }
    }

    /**
     * Dismisses the floating call view if it is showing when this screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (FloatingCallView.getInstance(this).showing) {
            FloatingCallView.getInstance(this).dismiss();
        }
    }

    /**
     * Releases the voice player, stops its animation, cancels the timer and drops any pending tip
     * post, so showInfoTip cannot run after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy()","11111");
        super.onDestroy();
        releasePlayer();
        stopVoiceAnimation();
        timer.cancel();
        handler.removeCallbacks(showInfoTipTask);
    }
    private void initStatusBarHeight() {
        statusBarHeight = ScreenUtils.getStatusBarHeight(this);
    }

    /**
     * The first call finds no cached package and only starts requestChargePackage, whose reply
     * builds and shows the dialog. Later calls reuse the cached package and the same dialog
     * instance.
     */
    public void showChargeDialog() {
        if (chargePackage == null) {
            requestChargePackage();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
        }
    }


    /**
     * On code "0", caches the package, stores its coin count in UserPrefs under coinNum, closes
     * the gift dialog, and shows a new charge dialog only when none exists yet. Failures are
     * ignored, so nothing is cached and the next showChargeDialog call requests the package again.
     */
    private void requestChargePackage() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) data,
                        new TypeToken<BaseBean<ChargePackageBean>>() {
                        }.getType());
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    UserPrefs.getInstance().put("coinNum", chargePackage.getCoin());
                    giftPanel.dismissGiftDialog();
                    if (chargeDialog == null) {
                        chargeDialog = new ChargeDialog(PersonalCenterActivity.this, chargePackage);
                        chargeDialog.show();
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        };

        ApiManager.getInstance().request(callback, "post",
                buildChargeParams(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * Fixed paging parameters: request id 0 and 20 rows.
     */
    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Horizontal picture row with 8dp spacing. A tap at adapter position p takes the moments_id of
     * newMoments[p], scans moments for an entry with that id, and opens the detail screen with it
     * plus the owner's uid and nickname from userInfo.
     */
    private void setupMomentPics() {
        momentPicAdapter = new ImageItemAdapter();
        rvMomentPics.setAdapter(momentPicAdapter);
        rvMomentPics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvMomentPics.addItemDecoration(new SpaceItemDecoration(DensityUtils.getInstance().dp2px(this, 8), false));
        momentPicAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps are ignored until both the picture reply and the full moment reply have filled
            // their lists. Positions come from pictureUrls, which is built from newMoments in the
            // same order.
            if (pictureUrls != null && pictureUrls.size() > 0 && moments != null && moments.size() > 0) {
                for (int i = 0; i < moments.size(); i++) {
                    if (newMoments.get(position).getMoments_id().equals(moments.get(i).getId())) {
                        Intent intent = new Intent(PersonalCenterActivity.this, MommentDetailActivity.class);
                        intent.putExtra("moment", (Serializable) moments.get(i));
                        intent.putExtra("mType", "1");
                        intent.putExtra("mUid", userInfo.getUid());
                        intent.putExtra("mNickname", userInfo.getNickname());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 显示打赏礼物面板
     */
    @OnClick(R.id.img_person_gitfs)
    public void showGifts() {
        // Live mode is switched off first, so the dialog opens in its non-live form.
        giftPanel.setLiveMode(false);
        giftPanel.showGiftDialog();
    }
    @OnClick(R.id.img_person_wx)
    public void checkOrCopyWechat() {
        if(weChatInfo!=null){
            if(!TextUtils.isEmpty(weChatInfo.getStatus())&&weChatInfo.getStatus().equals("2")){
                confirmDialog.showWechatDialog(1,userInfo,weChatInfo);
            }else{
                ToastUtils.show(this,"女生尚未提供微信");
            }
        }else {
            ToastUtils.show(this,"女生尚未提供微信");
        }

    }

    /**
     * 加载朋友圈图片
     */
    private void requestMomentPics() {
        // On code "0", replaces newMoments with the reply list and rebuilds pictureUrls from each
        // moment's imgs. A null or empty list hides the picture row and its title instead.
        // Failures leave the earlier state unchanged.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseListBean<MomentNewBean> baseBean = gson.fromJson((String) data,
                        new TypeToken<BaseListBean<MomentNewBean>>() {
                        }.getType());

                if ("0".equals(baseBean.getCode())) {
                    // Replacing the list object keeps the tap handler indexing the latest list, in
                    // step with pictureUrls.
                    newMoments = baseBean.getData().getList();
                    if (newMoments != null && newMoments.size() > 0) {
                        rlly_moment_title.setVisibility(View.VISIBLE);
                        rvMomentPics.setVisibility(View.VISIBLE);
                        pictureUrls.clear();
                        for (int j = 0; j < newMoments.size(); j++) {
                            pictureUrls.add(newMoments.get(j).getImgs());
                        }
                        momentPicAdapter.setNewData(pictureUrls);
                    } else {
                        rlly_moment_title.setVisibility(View.GONE);
                        rvMomentPics.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }

        }, "post", buildMomentParams(), "api/Third.Moments/listMomentsNewest");
    }

    /**
     * 加载朋友圈
     */
    private void requestMoments() {
        // Stores the list only on code "0". The picture-tap lookup uses it, and the
        // event_list_comments string event reloads it.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<MomentsListBean> baseBean = gson.fromJson((String) data,
                        new TypeToken<BaseBean<MomentsListBean>>() {
                        }.getType());

                if (baseBean.getCode().equals("0")) {
                    moments = baseBean.getData().getList();
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildMomentParams(), "api/Third.Moments/listMoments");
    }

    /**
     * to_uid is left out when toUid is empty, meaning the own profile opened without a target. The
     * same parameters also drive requestBanners.
     */
    private HashMap<String, String> buildMomentParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(toUid)) {
            params.put("to_uid", toUid);
        }
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Loads this user's contact info into weChatInfo. Status "2" picks the unlocked or locked icon
     * by comparing intimacy with show_intimacy: "120" against "100" gives unlocked, "50" against
     * "100" gives locked. Non-numeric or null values throw NumberFormatException inside the try
     * and leave the current icon. Every reply makes the icon visible, whatever its code; a
     * transport failure changes nothing.
     */
    private void requestWechat() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean<WeChatBean> baseBean = gson.fromJson((String) data,
                        new TypeToken<BaseBean<WeChatBean>>() {
                        }.getType());
                if ("0".equals(baseBean.getCode())) {
                    weChatInfo = baseBean.getData();

                    if (TextUtils.equals(weChatInfo.getStatus(), "2")) {
                        img_person_wx.setVisibility(View.VISIBLE);
                        try {
                            if (Integer.parseInt(weChatInfo.getIntimacy()) >= Integer.parseInt(weChatInfo.getShow_intimacy())) {
                                img_person_wx.setImageResource(R.mipmap.icon_person_wx_unlock);
                            } else {
                                img_person_wx.setImageResource(R.mipmap.icon_person_wx_lock);
                            }
                        } catch (Exception e) {
                            // 亲密度无法解析时保持原图标
                        }
                    } else {
                        img_person_wx.setVisibility(View.VISIBLE);
                    }
                } else {
                    img_person_wx.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", hashMap, "api/User.Info/getWechat");
    }

    /**
     * Hides the loading indicator on both outcomes. A code "0" reply becomes userInfo, reveals the
     * content and is bound to the views.
     */
    private void requestUserInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                Gson gson = new Gson();

                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) data, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());

                if ("0".equals(baseBean.getCode())) {
                    userInfo = baseBean.getData();
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    bindUserInfo(baseBean.getData());
                }

            }

            @Override
            public void onFail(Object data) {
                hideLoading();
            }
        }, "post", buildUserInfoParams(), "api/User.Info/getInfo");
    }

    /**
     * The own profile asks for myUid; another user's profile sends toUid plus message "1".
     */
    private HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> params = new HashMap<>();

        if (isSelf) {
            params.put("to_uid", myUid);
        } else {
            params.put("to_uid", toUid);
            params.put("message", "1");
        }

        return params;
    }

    /**
     * Applies one user-info reply to the whole screen and refreshes the relation flags. Calling it
     * again on each resume overwrites the earlier state rather than adding to it.
     */
    private void bindUserInfo(UserInfoBean data) {

        userType = data.getUser_type();
        // Both relation flags compare against "1", so null or any other value counts as not
        // blacklisted and not following.
        isBlacklisted = "1".equals(data.getRelation_black());
        isFollowing = "1".equals(data.getRelation_attention());

        if (isSelf) {
            imgMore.setVisibility(View.GONE);
            userFollowBtn.setVisibility(View.GONE);
        } else {
            userFollowBtn.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.VISIBLE);

            if (isFollowing) {
                setFollowState();
            } else {
                setUnfollowState();
            }
        }
        // Sex "1" hides the id row, the hobby row and the auth rows; any other value shows them
        // along with the photo tip. The status icon is visible in both cases.
        if(TextUtils.equals(data.getSex(),"1")){
            imgAnchorOnlineStatus.setVisibility(View.VISIBLE);
            rlAnchorId.setVisibility(View.GONE);
            hobbyLabel.setVisibility(View.GONE);
            hobbyTv.setVisibility(View.GONE);
            tvAuth.setVisibility(View.GONE);
            llAuth.setVisibility(View.GONE);
        }else{
            hobbyLabel.setVisibility(View.VISIBLE);
            hobbyTv.setVisibility(View.VISIBLE);
            imgAnchorOnlineStatus.setVisibility(View.VISIBLE);
            rlAnchorId.setVisibility(View.VISIBLE);
            tvPhototips.setVisibility(View.VISIBLE);
            tvAuth.setVisibility(View.VISIBLE);
            llAuth.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(data.getAddress())){
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText("IP属地："+data.getAddress());
        }else{
            tv_address.setVisibility(View.GONE);
        }
        nickname = data.getNickname();
        level = data.getLevel();

        tvNickName.setText(nickname);

        // Set again on each bind, so it always carries the latest uid and nickname.
        rlly_moment_title.setOnClickListener(v-> {
            Intent intent = new Intent(PersonalCenterActivity.this, MomentListActivity.class);
            intent.putExtra("uid", data.getUid());
            intent.putExtra("nickname", data.getNickname());
            startActivity(intent);
        });
        tv_level.setText(level);
        // LevelUtils picks the badge background from the sex and level values.
        tv_level.setBackgroundResource(LevelUtils.getLevelBackground(data.getSex(), level));

        // The level badge is hidden only when the profile's sex is "2" and the viewer's stored
        // gender is "1"; every other pair shows it. getSex must not return null here, because
        // equals is called on it.
        if (!data.getSex().equals("2")) {
            tv_level.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                tv_level.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
            }
        }

        tv_person_fans_num.setText(data.getFans_count());
        tv_person_follow_num.setText(data.getAttention_count());
        tv_person_constellation.setText("#"+data.getConstellation());
        tv_person_profession.setText("#"+data.getProfession());
        tv_person_hobby.setText("#"+data.getHobby());
        // The price tag shows the video_coin value followed by a coins-per-minute suffix.
        tv_person_coin.setText("#"+data.getVideo_coin()+"金币/分");
        tv_call_price.setText(String.format("%s ", data.getVideo_coin()));
        // Auth icons change only when the field is non-empty: "1" shows the verified icon and any
        // other value the unverified one. An empty field keeps the layout's icon.
        if (!TextUtils.isEmpty(data.getAuth_idcard())) {
            if (TextUtils.equals(data.getAuth_idcard(),"1")) {
                DrawableHelper.setDrawable(tv_auth_body,R.mipmap.icon_auth_body);
            }else{DrawableHelper.setDrawable(tv_auth_body,R.mipmap.icon_auth_body_un);}
        }
        if (!TextUtils.isEmpty(data.getAuth_photo())) {
            if (TextUtils.equals(data.getAuth_photo(),"1")) {
                DrawableHelper.setDrawable(tv_auth_name,R.mipmap.icon_auth_name);
            }else{DrawableHelper.setDrawable(tv_auth_name,R.mipmap.icon_auth_name_un);}
        }

        // 检查是否在线或者忙碌
        handler.removeCallbacks(showInfoTipTask);
        // The removeCallbacks just above drops a tip post left from an earlier bind. Online status
        // "1" shows the online icon and schedules the tip in 5000ms. work_status "1" then replaces
        // the icon with busy and posts again, so a user who is both gets two posts, each of which
        // only sets the tip visible.
        if ("1".equals(data.getOnline_status())) {
            imgAnchorOnlineStatus.setImageResource(R.mipmap.personal_center_online);
            handler.postDelayed(showInfoTipTask, 5000);
        } else {
            imgAnchorOnlineStatus.setImageResource(R.mipmap.personal_center_offline);
        }

        if ("1".equals(data.getWork_status())) {
            imgAnchorOnlineStatus.setImageResource(R.mipmap.personal_center_busy);
            handler.postDelayed(showInfoTipTask, 5000);
        }

        // 设置用户ID
        tvAnchorId.setText(getString(R.string.id_number, data.getUid()));

        // Anchors get a 10dp top margin on the hint and no contact icon; other viewers get 0dp and
        // the icon. The gift icon shows either way. This overrides whatever visibility
        // requestWechat set if its reply arrived earlier.
        if (UserInfoCache.getInstance().isAnchor()) {
            img_person_gitfs.setVisibility(View.VISIBLE);
            img_person_wx.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_hint_one.getLayoutParams();
            layoutParams.topMargin = DensityUtils.getInstance().dp2px(this, 10);
            tv_hint_one.setLayoutParams(layoutParams);
        } else {
            img_person_gitfs.setVisibility(View.VISIBLE);
            img_person_wx.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_hint_one.getLayoutParams();
            layoutParams.topMargin = DensityUtils.getInstance().dp2px(this, 0);
            tv_hint_one.setLayoutParams(layoutParams);
        }

        // 语音签名
        // 显示语音签名位置
        boolean showVoiceSign = false;
        // The own profile opened without a target (empty toUid) shows the voice row for status "1"
        // or "2"; any other profile shows it only for "2". voiceSignatureUrl is set only when the
        // row is shown.
        if (TextUtils.isEmpty(toUid)) {
            if ("2".equals(data.getVoice_signature_status()) || "1".equals(data.getVoice_signature_status())) {
                showVoiceSign = true;
            }
        } else {
            if ("2".equals(data.getVoice_signature_status())) {
                showVoiceSign = true;
            }
        }
        if (showVoiceSign) {
            llVoiceSignature.setVisibility(View.VISIBLE);
            imgVoiceSignaturePlay.setVisibility(View.VISIBLE);
            tvVoiceSignatureTime.setVisibility(View.VISIBLE);
            voice_sign_center.setVisibility(View.VISIBLE);
            // Shows the seconds with two apostrophes, so 15 becomes 15''.
            tvVoiceSignatureTime.setText(String.format("%s''", data.getVoice_signature_time()));
            voiceSignatureUrl = data.getVoice_signature();
        } else {
            llVoiceSignature.setVisibility(View.GONE);
            imgVoiceSignaturePlay.setVisibility(View.GONE);
            tvVoiceSignatureTime.setVisibility(View.GONE);
            voice_sign_center.setVisibility(View.GONE);
        }

        // Each optional field below shows either its value in the layout's colour or a placeholder
        // string in the c9A9A9A colour.
        if (!TextUtils.isEmpty(data.getHobby())) {
            hobbyTv.setText(data.getHobby());
            hobbyTv.setTextColor(filledTextColors);
        } else {
            hobbyTv.setText(R.string.unwrite);
            hobbyTv.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }

        if (!TextUtils.isEmpty(data.getProfession())) {
            tvProfession.setText(data.getProfession());
            tvProfession.setTextColor(filledTextColors);
        } else {
            tvProfession.setText(R.string.unwrite);
            tvProfession.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }

        if (!TextUtils.isEmpty(data.getText_signature())) {
            tvSignature.setText(data.getText_signature());
            tvSignature.setTextColor(filledTextColors);
        } else {
            tvSignature.setText(R.string.unwrite);
            tvSignature.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }
        // Called after the signature text is final, so the wrap pass that runs on the next layout
        // measures the real text.
        observeSignatureLayout();

        if (!TextUtils.isEmpty(data.getAge())) {
            tvBirthday.setText(data.getAge() + "岁");
            tvBirthday.setTextColor(filledTextColors);
        } else {
            tvBirthday.setText(R.string.unwrite);
            tvBirthday.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }

        if (!TextUtils.isEmpty(data.getConstellation())) {
            tvConstellation.setText(data.getConstellation());
            tvConstellation.setTextColor(filledTextColors);
        } else {
            tvConstellation.setText(R.string.unwrite);
            tvConstellation.setTextColor(ContextCompat.getColor(this, R.color.c9A9A9A));
        }

        //加载头像
        Glide.with(this).load(data.getAvatar())
                .into(ivHead);

        // 提示栏里的信息
        tvLevelTip.setText(level);
        // The tip bar repeats the level badge, nickname and signature.
        tvLevelTip.setBackgroundResource(LevelUtils.getLevelBackground(data.getSex(), level));
        tvNickNameTip.setText(nickname);
        tvSignatureTip.setText(data.getText_signature());

        // The tag row is hidden when all three preference strings are empty. Otherwise each tag
        // shows only on its exact expected value, so the row can be visible with no tag in it.
        String dating = data.getDating();
        String premarital_cohabitation = data.getPremarital_cohabitation();
        String accept_appointment = data.getAccept_appointment();
        if (TextUtils.isEmpty(accept_appointment) && TextUtils.isEmpty(premarital_cohabitation)&& TextUtils.isEmpty(dating)) {
            llAnchorTag.setVisibility(View.GONE);
        } else {
            llAnchorTag.setVisibility(View.VISIBLE);
            tvAcceptEngagement.setVisibility(("接受").equals(accept_appointment) ? View.VISIBLE:View.GONE);
            tvAcceptLivetogether.setVisibility(("接受").equals(premarital_cohabitation) ? View.VISIBLE:View.GONE);
            tvAcceptDivorce.setVisibility(("离异").equals(dating) ? View.VISIBLE:View.GONE);
        }
        // user_tags holds JSON for a list of string lists, parsed with a Gson TypeToken so the
        // nested generic type is kept. Invalid JSON throws JsonSyntaxException out of the bind.
        if(!TextUtils.isEmpty(data.getUser_tags())){
            Type type = new TypeToken<List<List<String>> >(){}.getType();
            Gson gson = new Gson();
            List<List<String>> reputationLabels = (List<List<String>>)gson.fromJson(data.getUser_tags(), type);
            layout_label .setLabels(reputationLabels,false);
        }
    }

    /**
     * Requests up to 30 coupons. A total above zero, such as "3", shows the free-call block with 3
     * and the free-coupon hint and hides the price. A total of 0 hides the free block and shows
     * the price unless the viewer is an anchor. total goes through Integer.valueOf, so a
     * non-numeric value throws inside the callback.
     */
    private void requestCoupons() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("_request_id", "0");
        hashMap.put("_rows", "30");

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", data.toString());
                Gson gson = new Gson();
                BaseBean<FreeExperienceCouponBean> baseBean = gson.fromJson((String) data,
                        new TypeToken<BaseBean<FreeExperienceCouponBean>>() {
                        }.getType());
                if (baseBean.getCode().equals("0")) {
                    if (Integer.valueOf(baseBean.getData().getTotal()) > 0) {
                        tv_call_free.setText(baseBean.getData().getTotal());
                        lnly_call_free.setVisibility(View.VISIBLE);
                        lnly_call_price.setVisibility(View.GONE);
                        tv_hint_one.setText("免费视频券");
                    } else {
                        lnly_call_free.setVisibility(View.GONE);
                        if (!UserInfoCache.getInstance().isAnchor()) {
                            lnly_call_price.setVisibility(View.VISIBLE);
                        }
                        tv_hint_one.setText("与Ta视频");
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", hashMap, "api/User.Info/getCouponList");
    }

    /**
     * Picks the request from the current isFollowing; the flag flips only after the server
     * confirms.
     */
    @OnClick({R.id.user_follow_btn})
    public void addOrCancelFollow() {
        if (isFollowing) {
            cancelAttention();
        } else {
            addAttention();
        }
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        // On code "0", switches the button to followed, posts an AddAttentionEvent with
        // hasAttention true for other subscribers, and marks userInfo as followed so it agrees
        // with the button. Other codes show the server's message; a transport failure shows a
        // fixed failure toast.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                ToastUtils.showRes(getApplicationContext(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);

                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showRes(getApplicationContext(), R.string.add_attention_success);
                    setFollowState();
                    AddAttentionEvent event = new AddAttentionEvent();
                    event.setHasAttention(true);
                    EventBus.getDefault().post(event);
                    userInfo.setRelation_attention("1");
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildToUidParams(), "api/User.Attention/add");
    }

    /**
     * 取消关注
     */
    private void cancelAttention() {
        // Mirrors addAttention with hasAttention false and relation "0". A non-"0" code shows the
        // cancel-failed toast, and a transport failure is silent.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);

                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showRes(getApplicationContext(), R.string.cancel_attention_success);
                    setUnfollowState();
                    AddAttentionEvent event = new AddAttentionEvent();
                    event.setHasAttention(false);
                    EventBus.getDefault().post(event);
                    userInfo.setRelation_attention("0");
                } else {
                    ToastUtils.showRes(getApplicationContext(), R.string.cancel_attention_fail);
                }

            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildToUidParams(), "api/User.Attention/del");
    }

    /**
     * Shared by both follow requests; it sends only to_uid.
     */
    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * 设置未关注状态
     */
    private void setUnfollowState() {
        // The flag and the icon change together, so the next tap sends the matching request.
        isFollowing = false;
        userFollowBtn.setImageResource(R.mipmap.icon_person_un_attention);
    }

    /**
     * 设置已关注状态
     */
    private void setFollowState() {
        isFollowing = true;
        userFollowBtn.setImageResource(R.mipmap.icon_person_attention);
    }

    @OnClick({R.id.more_img})
    public void more() {
        // userInfo must already be loaded, since its uid is read here. The dialog gets the current
        // blacklist flag, and its callback goes to toggleBlacklist, which picks its branch from
        // isBlacklisted.
        confirmDialog.showBlockDialog(userInfo.getUid(), isBlacklisted ,(reason)->{
            toggleBlacklist(reason);
        });
    }

    /**
     * Blocking asks for confirmation first, then sends the add request and closes the dialog.
     * Unblocking sends the delete request at once. Both replies land in the shared callbacks
     * below, which update isBlacklisted.
     */
    private void toggleBlacklist(String reason) {
        // 显示拉黑对话框
        if (!isBlacklisted) {
            confirmDialog.showCommonDialog("温馨提示","确定要将Ta加入黑名单吗?", "是", "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 // 拉黑
                 ApiManager.getInstance().request(blockCallback, "post", buildToUidOnlyParams(), "api/User.Black/add");
                 confirmDialog.dismissCurrentDialog();
                }
             });

        } else {
            // 解除拉黑
            ApiManager.getInstance().request(unblockCallback, "post", buildToUidOnlyParams(), "api/User.Black/del");
        }
    }
    /**
     * Same single to_uid parameter as buildToUidParams, used by the blacklist requests.
     */
    private HashMap<String, String> buildToUidOnlyParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * 拉黑回调
     */
    private HttpCallback blockCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object data) {
        // Sets isBlacklisted only on code "0", so the next toggle offers unblocking; moreDialog is
        // updated and closed when it exists. A transport failure is silent here, unlike in the
        // unblock callback.
        BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
        if ("0".equals(baseBean.getCode())) {
            ToastUtils.show(getApplicationContext(), "已拉黑");
            isBlacklisted = true;
            if (moreDialog != null) {
                moreDialog.setBlacklisted(isBlacklisted);
                moreDialog.dismiss();
            }
       } else {
           ToastUtils.show(getApplicationContext(), "操作失败");
        }

        }
        @Override
        public void onFail(Object data) {

        }
    };



    /**
     * 取消黑名单
     */
    private HttpCallback unblockCallback = new HttpCallback() {

        @Override
        public void onSuccess(Object data) {
            // On code "0", clears isBlacklisted so the next toggle blocks again. A non-"0" code
            // and a transport failure both show the same failed toast.
            BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);

            if ("0".equals(baseBean.getCode())) {
                ToastUtils.show(getApplicationContext(), "解除拉黑成功");
                isBlacklisted = false;
                if (moreDialog != null) {
                    moreDialog.setBlacklisted(isBlacklisted);
                    moreDialog.dismiss();
                }
            } else {
                ToastUtils.show(getApplicationContext(), "操作失败");
            }
        }

        @Override
        public void onFail(Object data) {
            ToastUtils.show(getApplicationContext(), "操作失败");
        }
    };

    @OnClick({R.id.back_img})
    public void back() {
        finish();
    }

    /**
     * Clears the completion listener, releases the player and sets the field to null, so
     * playVoiceSignature and stopVoicePlayback treat the player as absent.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick(R.id.user_message_btn)
    public void messageChat() {
        // The nickname comes from the last bind and is null until user info arrives.
        Intent intent = new Intent(this, FriendChatActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("to_nickname", nickname);
        startActivity(intent);
    }
    private void onCallConfirmed() {
        // Runs once camera and audio permissions are granted.
        requestCall();
    }

    /**
     * 请求拨打出去
     */
    private void requestCall() {
        // Loading shows until either callback runs. A non-"0" code shows the server's message;
        // success shows nothing here.
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                hideLoading();
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    private HashMap<String, Object> buildCallParams() {
        // The map holds Object values so room_type can be sent as an int.
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    @OnClick({R.id.voice_signature_play_img})
    public void playVoiceSignature() {
        // A playing player is stopped and released; otherwise a new one is started.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayback();
        } else {
            startVoicePlayback();
        }
    }

    /**
     * Resets the play icon, stops and releases the player, and stops the animation while keeping
     * voiceAnimation. It also serves as the completion listener.
     */
    private void stopVoicePlayback() {
        imgVoiceSignaturePlay.setBackgroundResource(R.mipmap.voice_signature_play);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }
    /**
     * Unlike stopVoicePlayback, this also drops the animation reference; onDestroy uses it.
     */
    private void stopVoiceAnimation() {
        // 停止语音播放动画
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
    }

    /**
     * Does nothing without a voice URL. It releases any old player and prepares the new one
     * asynchronously. Starting playback, swapping the icon and running the animation all happen in
     * the prepared callback, so nothing changes on screen until the audio is ready. Exceptions
     * from setDataSource and the other calls are caught and printed.
     */
    private void startVoicePlayback() {
        try {
            if (!TextUtils.isEmpty(voiceSignatureUrl)) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(voiceSignatureUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener((player) -> {
                    mediaPlayer.start();
                    // The animated drawable has to be set as the background before getBackground
                    // is cast to AnimationDrawable.
                    imgVoiceSignaturePlay.setBackgroundResource(R.drawable.voice_signature_play_animation);
                    voiceAnimation = (AnimationDrawable) imgVoiceSignaturePlay.getBackground();
                    // 播放声音动画
                    voiceAnimation.start();
                });

                mediaPlayer.setOnCompletionListener((player) -> stopVoicePlayback());

                // Returning false makes MediaPlayer call the completion listener, so an error also
                // ends in stopVoicePlayback.
                mediaPlayer.setOnErrorListener((player, what, extra) -> {
                    return false;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 拨打视频
     */
    @OnClick(R.id.tv_person_call)
    public void onVideoCallClick() {
        // Room type 0 is set first. The call request goes out only after the permission helper
        // reports the permissions granted; a denial does nothing.
        roomType = 0;

        callManager.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                onCallConfirmed();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Wraps showInfoTip in one Runnable instance so that instance can be both posted and removed.
     */
    Runnable showInfoTipTask = () -> {
        showInfoTip();
    };

    private void showInfoTip() {
        clInfoTip.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_title_data)
    public void checkedData() {
        // Selects the profile tab; the selected title gets 18sp with a 0.9 stroke and the others
        // 16sp with 0.7. In simple mode the top row holds only profile and moments, and the photo
        // and video sections show under the profile. Otherwise the top row holds profile, photo
        // and video, the moments title is hidden and only the profile info shows.
        if(isSimpleMode){
            tvTitleData.setTextSize(18);
            tvTitleData.setStrokeWidth(0.9f);
            tvTitleMoment.setTextSize(16);
            tvTitleMoment.setStrokeWidth(0.7f);
            rlTitleData.setVisibility(View.VISIBLE);	//资料
            rlTitleMoment.setVisibility(View.VISIBLE);
            rlTitlePhoto.setVisibility(View.GONE);
            rlTitleVideo.setVisibility(View.GONE);
            rlTitlePhoto2.setVisibility(View.VISIBLE);
            rlTitleVideo2.setVisibility(View.VISIBLE);

            ivTitleData.setVisibility(View.VISIBLE);
            ivTitleMoment.setVisibility(View.GONE);

            lnly_user_info.setVisibility(View.VISIBLE);//lnly_user_info
            llPhoto.setVisibility(View.VISIBLE);			//photo
            llVideo.setVisibility(View.VISIBLE);		//video
            llMoment.setVisibility(View.GONE);			//moment
        }else{
            rlTitleData.setVisibility(View.VISIBLE);	//资料
            rlTitleMoment.setVisibility(View.VISIBLE);
            rlTitlePhoto.setVisibility(View.VISIBLE);
            rlTitleVideo.setVisibility(View.VISIBLE);
            rlTitlePhoto2.setVisibility(View.GONE);
            rlTitleVideo2.setVisibility(View.GONE);

            tvTitleData.setTextSize(18);
            tvTitleData.setStrokeWidth(0.9f);
            tvTitlePhoto.setTextSize(16);
            tvTitlePhoto.setStrokeWidth(0.7f);
            tvTitleVideo.setTextSize(16);
            tvTitleVideo.setStrokeWidth(0.7f);

            ivTitleData.setVisibility(View.VISIBLE);
            ivTitlePhoto.setVisibility(View.INVISIBLE);
            ivTitleVideo.setVisibility(View.INVISIBLE);

            lnly_user_info.setVisibility(View.VISIBLE);//lnly_user_info
            llPhoto.setVisibility(View.GONE);			//photo
            llVideo.setVisibility(View.GONE);		//video
            tvTitleMoment.setVisibility(View.GONE);
            llMoment.setVisibility(View.GONE);			//moment
        }
    }
    @OnClick(R.id.tv_title_photo)
    public void checkedPhoto() {
        // Four-tab layout with photo selected: only the photo section is visible, and the moments
        // title and its marker are hidden.
        rlTitleData.setVisibility(View.VISIBLE);	//资料
        rlTitleMoment.setVisibility(View.VISIBLE);
        rlTitlePhoto.setVisibility(View.VISIBLE);
        rlTitleVideo.setVisibility(View.VISIBLE);
        rlTitlePhoto2.setVisibility(View.GONE);
        rlTitleVideo2.setVisibility(View.GONE);

        tvTitleData.setTextSize(16);
        tvTitleData.setStrokeWidth(0.7f);
        tvTitlePhoto.setTextSize(18);
        tvTitlePhoto.setStrokeWidth(0.9f);
        tvTitleVideo.setTextSize(16);
        tvTitleVideo.setStrokeWidth(0.7f);

        ivTitleData.setVisibility(View.INVISIBLE);
        ivTitlePhoto.setVisibility(View.VISIBLE);
        ivTitleVideo.setVisibility(View.INVISIBLE);

        lnly_user_info.setVisibility(View.GONE);//lnly_user_info
        llPhoto.setVisibility(View.VISIBLE);			//photo
        llVideo.setVisibility(View.GONE);		//video
        tvTitleMoment.setVisibility(View.GONE);
        ivTitleMoment.setVisibility(View.GONE);
        llMoment.setVisibility(View.GONE);			//moment
    }
    @OnClick(R.id.tv_title_video)
    public void checkedVideo() {
        // Four-tab layout with video selected: only the video section is visible, and the moments
        // title and its marker are hidden.
        rlTitleData.setVisibility(View.VISIBLE);	//资料
        rlTitleMoment.setVisibility(View.VISIBLE);
        rlTitlePhoto.setVisibility(View.VISIBLE);
        rlTitleVideo.setVisibility(View.VISIBLE);
        rlTitlePhoto2.setVisibility(View.GONE);
        rlTitleVideo2.setVisibility(View.GONE);

        tvTitleData.setTextSize(16);
        tvTitleData.setStrokeWidth(0.7f);
        tvTitlePhoto.setTextSize(16);
        tvTitlePhoto.setStrokeWidth(0.7f);
        tvTitleVideo.setTextSize(18);
        tvTitleVideo.setStrokeWidth(0.9f);

        ivTitleData.setVisibility(View.INVISIBLE);
        ivTitlePhoto.setVisibility(View.INVISIBLE);
        ivTitleVideo.setVisibility(View.VISIBLE);

        lnly_user_info.setVisibility(View.GONE);//lnly_user_info
        llPhoto.setVisibility(View.GONE);			//photo
        llVideo.setVisibility(View.VISIBLE);		//video
        tvTitleMoment.setVisibility(View.GONE);
        ivTitleMoment.setVisibility(View.GONE);
        llMoment.setVisibility(View.GONE);			//moment
    }

    @OnClick(R.id.tv_title_moments)
    public void checkedMoment() {
        // Acts only in simple mode, where it selects the moments tab and shows only the moment
        // section; otherwise the tap changes nothing.
        if(isSimpleMode){
            tvTitleMoment.setTextSize(18);
            tvTitleMoment.setStrokeWidth(0.9f);
            tvTitleData.setTextSize(16);
            tvTitleData.setStrokeWidth(0.7f);
            rlTitleMoment.setVisibility(View.VISIBLE);
            rlTitleData.setVisibility(View.VISIBLE);
            rlTitlePhoto.setVisibility(View.GONE);
            rlTitleVideo.setVisibility(View.GONE);
            rlTitlePhoto2.setVisibility(View.GONE);
            rlTitleVideo2.setVisibility(View.GONE);

            ivTitleData.setVisibility(View.GONE);
            ivTitleMoment.setVisibility(View.VISIBLE);

            lnly_user_info.setVisibility(View.GONE);
            llPhoto.setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
            llMoment.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(2131296493)
    public void hideInfoTipView() {
        // Hides the info tip bar; a post still pending from bindUserInfo shows it again.
        clInfoTip.setVisibility(View.GONE);
    }

    private MyPhotoItemBean toPhotoItem(UserBannerBean data) {
        // Copies a banner entry into the photo item shape sent to the photo viewer, with request
        // id "0", item type 0 and unselected.
        MyPhotoItemBean item = new MyPhotoItemBean();
        item.setId(data.getId());
        item.setImage_url(data.getImageUrl());
        System.out.println("dddddddddddddddddd"+data.getText_signature());
        item.setText_signature(data.getText_signature());
        item.set_request_id("0");
        item.setItemType(0);
        item.setAlbum_status(data.getAlbumStatus());
        item.setCheckStatus(data.getCheckStatus());
        item.setSelect(false);
        item.setUid(data.getUid());
        item.setLoveNum(data.getLoveNum());
        item.setCommentNum(data.getCommentNum());
        item.setIsLove(data.getIsLove());
        return item;
    }
    private MyVideoItemBean toVideoItem(UserBannerBean data) {
        // Same conversion for videos, also copying the video URL, time and status.
        MyVideoItemBean video = new MyVideoItemBean();
        video.setId(data.getId());
        video.setImageUrl(data.getImageUrl());
        video.setVideoUrl(data.getVideoUrl());
        video.setVideoTime(data.getVideoTime());
        System.out.println("dddddddddddddddddd2222222"+data.getText_signature());
        video.setText_signature(data.getText_signature());
        video.setVideoStatus(data.getVideoStatus());
        video.setRequestId("0");
        video.setSelect(false);
        video.setItemType(0);
        video.setCheckStatus(data.getCheckStatus());
        video.setUid(data.getUid());
        video.setLoveNum(data.getLoveNum());
        video.setCommentNum(data.getCommentNum());
        video.setIsLove(data.getIsLove());
        return video;
    }
    /** 加载横幅 */
    private void requestBanners() {
        // Sends the moment parameters (to_uid and paging) with GET. On code "0", the list replaces
        // bannerItems and goes to the carousel with autoplay and a 3000ms delay. A transport
        // failure sets a default background image.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                mMediaBanner.setBackgroundResource(R.mipmap.banner_default);
            }

            @Override
            public void onSuccess(Object data) {

                LogUtils.d("lpm", data.toString());
                Gson gson = new Gson();
                BaseListBean<UserBannerBean> baseBean = gson.fromJson((String) data,
                        new TypeToken<BaseListBean<UserBannerBean>>() {}.getType());

                if ("0".equals(baseBean.getCode())) {
                    List<UserBannerBean> banners = baseBean.getData().getList();
                    // bannerItems must hold the same entries in the same order as the carousel
                    // pages, because a page's tag is used as an index into it.
                    bannerItems.clear();
                    bannerItems.addAll(banners);
                    mMediaBanner.setAutoPlay(true)
                            .setPages(banners, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Default)
                            .setIndicatorGravity(6)
                            .setDelayTime(3000)
                            .start();
                }
            }
        }, "get", buildMomentParams(), "api/User.Info/userBanner");
    }
    /**
     * 打开照片或者视频item
     * @param view
     */
    private void openBannerItem(View view) {
        // The view tag holds the page index. Type "1" is a video and "2" a photo; an entry whose
        // status is not "1" shows the VIP dialog. Otherwise every entry of that kind with status
        // "1" is converted and sent. Example: photos A (status "1"), B (status "0") and C (status
        // "1"); a tap on C at position 2 gives the list [A, C] and index 1. The video branch sends
        // the tapped banner's id as position, the photo branch the index.
        int position =(int) view.getTag();

        String type = bannerItems.get(position).getType();
        if(type.equals("1")){
            if("1".equals(bannerItems.get(position).getVideoStatus())){
                Intent intent = new Intent(this, PersonalVideoViewActivity.class);
                List<MyVideoItemBean> videoItems = new ArrayList<>();
                for(int i =0;i<bannerItems.size();i++){
                    UserBannerBean item = bannerItems.get(i);
                    if("1".equals(item.getVideoStatus())){
                        videoItems.add(toVideoItem(item));
                    }
                }

                int index = 0;
                for(int x=0;x<videoItems.size();x++){
                    MyVideoItemBean param = videoItems.get(x);
                    if (param.getId().equals(bannerItems.get(position).getId())) {
                        index = x;
                    }
                }
                intent.putExtra("data", (Serializable) videoItems);
                intent.putExtra("userInfo",userInfo);
                intent.putExtra("position", bannerItems.get(position).getId());
                intent.putExtra("toUid", toUid);
                startActivity(intent);
            }else{
                showOpenVipDialog();
            }

        }else if(type.equals("2")){
            if("1".equals(bannerItems.get(position).getAlbumStatus())){
                Intent intent = new Intent(this, PersonalPhotoViewActivity.class);
                List<MyPhotoItemBean> photoItems = new ArrayList<>();
                for(UserBannerBean item : bannerItems){
                    if("1".equals(item.getAlbumStatus())){
                        photoItems.add(toPhotoItem(item));
                    }
                }
                int index = 0;
                for(int i=0;i<photoItems.size();i++){
                    MyPhotoItemBean data=photoItems.get(i);
                    if (data.getId().equals(bannerItems.get(position).getId())) {
                        index = i;
                    }
                }
                intent.putExtra("data", (Serializable) photoItems);
                intent.putExtra("userInfo",userInfo);
                intent.putExtra("position", index);
                intent.putExtra("toUid", toUid);
                startActivity(intent);
            }else{
                showOpenVipDialog();
            }
        }
    }
    private void showOpenVipDialog() {
        // The confirm button opens the VIP screen and then closes the dialog.
        confirmDialog.showCommonDialog("温馨提示", "开通会员可以看到该美女隐私哟~",
                "去开通", "取消", (v) -> {
                    openVipActivity();
                    confirmDialog.dismissCurrentDialog();
                });
    }

    private void openVipActivity() {
        Intent intent = new Intent(this, OpenVipV2Activity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String event) {
        // Every String posted on the default EventBus reaches this method; only
        // event_list_comments triggers a moments reload.
        if (!TextUtils.isEmpty(event) && event.equals("event_list_comments")) {
            requestMoments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean bean) {
        // Parses the comment's id as an int and uses it to add the comment and raise the count in
        // commentAdapter; a non-numeric id throws NumberFormatException. Skipped when the adapter
        // has not been created.
        if (bean != null && commentAdapter != null) {
            commentAdapter.addComment(Integer.valueOf(bean.getId()), bean);
            MomentsAdapter3 adapter = commentAdapter;
            adapter.incrementCommentCount(adapter, Integer.valueOf(bean.getId()));
        }
    }

    /**
     * 观察签名布局发生改变时，计算换行显示文字
     */
    private void observeSignatureLayout() {
        // Waits for the next global layout so tvSignature has its real width. The listener removes
        // itself first so it runs once per call, then replaces the text with the wrapped version
        // when that is non-empty.
        tvSignature.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvSignature.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                CharSequence text = wrapSignatureText(tvSignature);

                if (!TextUtils.isEmpty(text)) {
                    tvSignature.setText(text);
                }
            }
        });
    }

    /**
     * Rebuilds the text with explicit line breaks wherever a line would overflow the view's inner
     * width, measuring character by character with the view's own Paint. Example: inner width 100
     * and each character 30 wide; "abcd" reaches widths 30, 60, 90, then 120 > 100, so a newline
     * goes in, the width resets and the same character is measured again, giving "abc\nd".
     */
    private CharSequence wrapSignatureText(TextView view) {
        CharSequence text = view.getText();

        String textView = view.getText().toString();
        Paint textPaint = view.getPaint();

        // Inner width leaves out padding. Before layout the width is 0 and every line would
        // overflow, which is why this runs from the layout listener.
        float textViewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

        // Carriage returns are dropped and the existing newlines are kept as line boundaries.
        String[] textViewStrings = textView.replaceAll("\r", "").split("\n");

        StringBuilder newTextViewStr = new StringBuilder();

        for (String textViewString : textViewStrings) {
            float textPaintWidth = textPaint.measureText(textViewString);

            if (textPaintWidth <= textViewWidth) {
                newTextViewStr.append(textViewString);
            } else {
                // 换行
                float width = 0;
                int index = 0;

                while (index != textViewString.length()) {
                    String str = "" + textViewString.charAt(index);

                    float charWidth = textPaint.measureText(str);
                    width += charWidth;
                    // width == charWidth accepts the first character of a line even when it alone
                    // is wider than the view, so the loop always moves forward instead of retrying
                    // that character forever.
                    if (width <= textViewWidth || width == charWidth) {
                        newTextViewStr.append(str);
                    } else {
                        width = 0;
                        newTextViewStr.append("\n");
                        // Cancels the index++ below, so the overflowing character starts the next
                        // line.
                        index--;
                    }
                    index++;
                }
            }
            // Each source line gets a trailing newline; the last one is removed below unless the
            // original text ended with a newline.
            newTextViewStr.append("\n");
        }

        if (!textView.endsWith("\n")) {
            newTextViewStr.deleteCharAt(newTextViewStr.length() - 1);
        }

        // For styled text the spans are kept: the original text is copied into a
        // SpannableStringBuilder and only the newlines computed above are inserted into it.
        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);

            if (newTextViewStr.toString().contains("\n")) {
                // textView中存在换行
                String[] splits = newTextViewStr.toString().split("\n");
                int startInsert = 0; // 插入位置
                for(int i=0; i<splits.length; i++){
                    if(i!=splits.length-1){
                        // The insert offset counts the characters of the pieces before it plus one
                        // newline after each earlier piece. A newline is inserted only where the
                        // text does not already have one. For pieces of lengths 5 and 4, the first
                        // break goes at 5. The second break would then go at 5+1+4, but only
                        // pieces before the last get one.
                        startInsert = startInsert + splits[i].length() + (i == 0 ? 0 : 1);
                        if (builder.charAt(startInsert) != '\n') {
                            builder.insert(startInsert, "\n");
                        }
                    }
                }
            }

            return builder;
        }

        // Plain text comes back as the wrapped StringBuilder.
        return newTextViewStr;
    }

}
