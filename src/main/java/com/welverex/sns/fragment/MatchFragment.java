/*
 * Runs the match home screen: depending on userType it shows either the user's avatar with a
 * finger hint or the match controls, animates the video-match images, the gift icon and a wave
 * behind matchLayout, and sends match, call, coupon and list requests through ApiManager. Prices
 * read from AppConfig in initData are written into the labels by refreshUi, and the radio group
 * flips matchOverseas, which applyMatch sends before it opens a matching screen. Replies are
 * parsed with Gson, and most handlers act only on code "0". EventBus events arrive on the main
 * thread from onCreate until onDestroy and trigger matches, dialogs and counter updates.
 */
package com.welverex.sns.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.common.sns.view.CommonDialog;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.FreeExperienceCouponActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.MatchingActivity;
import com.welverex.sns.activity.MatchingAnchorActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.activity.SearchActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.ApplyMatchResultBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.FreeExperienceCouponBean;
import com.welverex.sns.bean.MatchCountBean;
import com.welverex.sns.bean.MatchTipsList;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.UsecouponBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.popup.MatchTypePopup;
import com.welverex.sns.popup.SayHiPopup;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.DelayHandler;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.view.AnchorTypeDialog;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.MatchLayout;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WaveView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements HandlerCallback so that the delayed HAND_SHOW message posted through handler comes
 * back to onMessage, where the gift-icon bounce is built.
 */
public class MatchFragment extends BaseFragment2 implements DelayHandler.HandlerCallback {
    /**
     * Message id shared by checkCouponUsed, which posts it, and onMessage, which matches it to
     * start the gift-icon bounce.
     */
    private static final int HAND_SHOW = 13;
    @BindView(R.id.match_img)
    ImageView imgMatch;
    @BindView(R.id.video_img)
    ImageView imgVideoMatch;
    @BindView(R.id.search_img)
    ImageView searchImg;
    @BindView(R.id.head_img)
    CircleImageView ivHead;
    @BindView(R.id.btn_find_call)
    TextView tvFindCall;
    @BindView(R.id.rlly_match)
    RelativeLayout rllyMatch;
    @BindView(R.id.match_layout)
    MatchLayout matchLayout;
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    @BindView(R.id.tv_match)
    TextView tvMatch;
    @BindView(R.id.ll_hot_anchor_price_contain)
    LinearLayout llHotPriceContain;
    @BindView(R.id.ll_default_anchor_price_contain)
    LinearLayout llDefaultPriceContain;
    @BindView(R.id.match_ll)
    LinearLayout llMatch;
    @BindView(R.id.imgV_finger)
    ImageView imgVFinger;
    @BindView(R.id.tv_match_message_icon)
    ImageView ivMessage;
    @BindView(R.id.match_rg)
    RadioGroup rgMatch;
    @BindView(R.id.match_price_tv)
    TextView tvMatchPrice;
    @BindView(R.id.match_vip_price_tv)
    TextView tvVipMatchPrice;
    @BindView(R.id.match_num_tv)
    TextView tvMatchNum;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.iv_anchor_match_type_icon)
    ImageView ivAnchorType;
    @BindView(R.id.iv_match_gift)
    ImageView ivMatchGift;
    @BindView(R.id.ll_hand_gift_contain)
    LinearLayout llHandContain;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.perfect_match_price_tv)
    TextView tvPerfectMatchPrice;
    @BindView(R.id.perfect_vip_price_tv)
    TextView tvPerfectVipMatchPrice;
    @BindView(R.id.tv_tips_coupon_count)
    TextView tvTipsCouponCount;
    @BindView(R.id.iv_tip_coupon)
    ImageView ivTipCoupon;
    /**
     * Receives the same scale and rotation as imgVideoMatch on every animation frame, so the two
     * images pulse and wobble together.
     */
    @BindView(R.id.imgV_match_video)
    ImageView imgV_match_video;
    @BindView(R.id.match_text)
    TextView imgMatchText;

    /**
     * Replaced as a whole by the list from a successful loadCitywideList reply and then handed to
     * matchLayout; it starts out empty.
     */
    private List<NearbyBean> nearbyList = new ArrayList<>();
    private List<NearbyBean> citywideList = new ArrayList<>();
    private List<String> tipsList;

    /**
     * Holds the can_cancel flag from the last successful applyMatch reply. It starts false and
     * keeps the previous value when a reply carries no data.
     */
    private boolean canCancel;
    /**
     * Looping scale, wobble and shrink sequence for the two video-match images; while this field
     * is non-null, the end listener restarts the sequence.
     */
    private AnimatorSet animatorSet;
    /**
     * The current infinite bounce on ivMatchGift, kept so that the next HAND_SHOW and onDestroy
     * can cancel it.
     */
    private ObjectAnimator handAnimator;
    private Badge badgeView;
    private View fragmentView;
    private MainActivity mainActivity;
    private PermissionHelper loginChecker;
    /**
     * Either "0" or "1". applyMatch sends it as overseas_anchors and passes it on as the
     * isOverseaAnchor extra; initData and the radio group set it.
     */
    private String matchOverseas;
    /**
     * "1" selects the avatar-and-finger layout, the citywide and tips loads, the coupon checks and
     * MatchingActivity; any other value selects the match-list layout and MatchingAnchorActivity.
     */
    private String userType;
    /**
     * Built with this fragment as its callback, so that messages it delivers reach onMessage.
     */
    private DelayHandler handler = new DelayHandler(this);
    /**
     * Mirrors the persisted isHeadClick preference. While it is false, the finger hint animates
     * over the avatar; once it is true, the hint stays hidden in later sessions too.
     */
    private boolean headClicked = false;
    private AnchorTypeDialog anchorTypeDialog;
    private String userUid;
    /**
     * requestMatch sets it to 0 just before applyMatch reads it for both the room_type parameter
     * and the roomType extra.
     */
    private int roomType;
    /**
     * showBalanceDialog creates it once and reuses it afterwards; on vest builds it stays null.
     */
    private CommonDialog commonDialog;
    private DialogManager tipDialog;
    /**
     * The last count written to tvMatchNum, kept so that repeated identical counts do not rewrite
     * the label.
     */
    private String lastMatchNum;

    /**
     * The price fields below hold coin strings for the labels; when AppConfig has no value the
     * defaults apply, so internalVideoCoin is "150" in that case.
     */
    private String isOverseaAnchor;
    private String internalVideoVipCoin;
    private String internalVideoCoin;
    private String foreignVideoCoin;
    private String foreignVideoVipCoin;
    private String qualityMatchCoin;
    private String qualityMatchVip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; its showLoading and hideLoading calls
        // wrap the match and call requests.
        mainActivity = (MainActivity) getActivity();
        // A single PermissionHelper gates the match and call paths behind camera and audio
        // permission.
        loginChecker = new PermissionHelper(mainActivity);
        tipDialog = new DialogManager(getActivity());
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the whole fragment lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // With the default "1", a missing preference takes the avatar-layout branch everywhere
        // userType is checked.
        userType = UserPrefs.getInstance().getString("userType", "1");
        // With the empty default, the domestic prices are shown unless the flag is exactly "1".
        isOverseaAnchor = UserPrefs.getInstance().getString("isOverseaAnchor", "");
        internalVideoCoin = AppConfig.getInstance().getString("internalVideoMatchCoin", "150");
        internalVideoVipCoin = AppConfig.getInstance().getString("internalVideoVipMatchCoin", "100");
        qualityMatchCoin = AppConfig.getInstance().getString("quality_match_coin", "300");
        qualityMatchVip = AppConfig.getInstance().getString("quality_match_vip", "250");
        foreignVideoCoin = AppConfig.getInstance().getString("foreignVideoMatchCoin", "300");
        foreignVideoVipCoin = AppConfig.getInstance().getString("foreignVideoVipMatchCoin", "200");
        // Starts on the domestic pool; only the rb_foreign branch of the radio listener sets it to
        // "1".
        this.matchOverseas = "0"; //默认
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate. Without it, EventBus would keep a reference to
        // this fragment and keep calling its subscribers.
        EventBus.getDefault().unregister(this);
        // Null before cancelling: the set restarts itself from onAnimationEnd while animatorSet is
        // non-null, so clearing the field stops the loop.
        if (animatorSet != null) {
            AnimatorSet set = animatorSet;
            animatorSet = null;
            set.cancel();
        }
        // The gift bounce repeats infinitely, so it has to be cancelled explicitly here.
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
        if (matchLayout != null) {
            matchLayout.release();
        }
        // The finger animation only runs while headClicked is false; after a click, onHeadClick
        // has already cleared it.
        if (!headClicked){
            imgVFinger.clearAnimation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Writing the check as "1".equals tolerates a null userType, which is its value until
        // initData runs.
        if (isVisibleToUser && "1".equals(userType)) {
            loadFreeCouponCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the match layout and wave that onPause stopped, and forces layout type 0 each
        // time.
        resetMatchView();
        if ("1".equals(userType)) {
            loadFreeCouponCount();
            // Re-checks on every resume whether the gift hand row should show and whether its
            // bounce should start.
            checkCouponUsed();
        }
    }

    private void fetchUserInfo() {
        // Fetches the current user's profile, caches it and loads the avatar. A failure or a
        // non-"0" code leaves the avatar as it was.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = jsonParser.fromJson((String) data, type);
                String code = bean.getCode();
                if ("0".equals(code)) {
                    UserInfoBean userInfoBean = bean.getData();
                    UserInfoCache.getInstance().saveUserInfo(userInfoBean);
                    // error() is given the default-head drawable for the avatar request.
                    Glide.with(getActivity())
                            .load(userInfoBean.getAvatar())
                            .error(R.mipmap.default_head)
                            .into(ivHead);
                }

            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", buildUidParams(), "http://api.example/api/User.Info/getInfo");
    }

    private void fetchUserInfoForFreeShow() {
        // Sends the same profile request as fetchUserInfo but then goes on to a match request; on
        // failure or a non-"0" code, no match is requested.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = jsonParser.fromJson((String) data, type);
                String code = bean.getCode();
                if ("0".equals(code)) {
                    UserInfoBean userInfoBean = bean.getData();
                    UserInfoCache.getInstance().saveUserInfo(userInfoBean);
                    // is_free_show is only ever set to true here, for example for a surplus of
                    // "2". An empty or "0" surplus leaves any earlier true value in place.
                    if (!TextUtils.isEmpty(userInfoBean.getCoupon_surplus())) {
                        if (!TextUtils.equals(userInfoBean.getCoupon_surplus(), "0")) {
                            AppConfig.getInstance().putBoolean("is_free_show", true);
                        }
                    }
                    // The match request waits for the profile reply, so the cache and is_free_show
                    // are updated before it starts.
                    requestMatch();
                }

            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", buildUidParams(), "http://api.example/api/User.Info/getInfo");
    }

    /**
     * Sends the stored user_uid as to_uid, so getInfo is asked about the current user; when no uid
     * is stored, an empty string is sent.
     */
    private HashMap<String, String> buildUidParams() {
        String userUid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", userUid);
        return params;
    }

    public void resetMatchView() {
        // The attach check keeps onResume from starting the layout and wave animations while
        // matchLayout is unbound or not attached to a window.
        if (matchLayout != null && matchLayout.isAttachedToWindow()) {
            // Type 0 is the same value that the rb_china branch of the radio listener selects.
            matchLayout.setType(0);
            matchLayout.start();
            waveView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopWaveView();
    }

    public void stopWaveView() {
        if (waveView != null) {
            waveView.stop();
            matchLayout.stop();
        }
    }

    @Override
    protected View createView() {
        // Inflated without a parent; the root is kept in fragmentView as well as returned.
        fragmentView = View.inflate(getActivity(), R.layout.match_fragment, null);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refreshUi() {
        super.refreshUi();
        // userType "1" gets the avatar and hides the match list, find-call button and search; any
        // other type shows the list and the find-call button. Search is hidden in both cases.
        if ("1".equals(userType)) {
            ivHead.setVisibility(View.VISIBLE);
            llMatch.setVisibility(View.GONE);
            tvFindCall.setVisibility(View.GONE);
            searchImg.setVisibility(View.GONE);
            // Read from preferences on every refresh, so a click in an earlier session keeps the
            // hint hidden.
            headClicked = UserPrefs.getInstance().getBoolean("isHeadClick", false);
            if (!headClicked) {
                imgVFinger.setVisibility(View.VISIBLE);
                startFingerAnimation();
            } else {
                imgVFinger.setVisibility(View.GONE);
            }
        } else {
            ivHead.setVisibility(View.GONE);
            imgVFinger.setVisibility(View.GONE);
            llMatch.setVisibility(View.VISIBLE);
            tvFindCall.setVisibility(View.VISIBLE);
            searchImg.setVisibility(View.GONE);
        }
        // The two price containers and rllyMatch start hidden for both user types, and no code in
        // this class shows them again.
        imgMatchText.setVisibility(View.VISIBLE);
        llDefaultPriceContain.setVisibility(View.GONE);
        llHotPriceContain.setVisibility(View.GONE);
        rllyMatch.setVisibility(View.GONE);
        // Oversea anchors get only the foreign base and VIP prices; the quality prices, the
        // underlining and the vest-build hiding apply only to the other branch.
        if ("1".equals(isOverseaAnchor)) {
//            底价
            tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, foreignVideoCoin));
            tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, foreignVideoVipCoin));
        } else {
//            底价
            if (AppRuntime.isVestApp()) {
                tvMatchPrice.setVisibility(View.INVISIBLE);
                tvVipMatchPrice.setVisibility(View.INVISIBLE);
                tvPerfectMatchPrice.setVisibility(View.INVISIBLE);
                tvPerfectVipMatchPrice.setVisibility(View.INVISIBLE);
            }
            // getString formats the coin string into the per-minute template, so "150" yields the
            // base label for 150 coins.
            tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, internalVideoCoin));
            tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, internalVideoVipCoin));

//            优质价
            tvPerfectMatchPrice.setText(getString(R.string.video_match_coin_per_minute, qualityMatchCoin));
            tvPerfectVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, qualityMatchVip));

            // Underlining runs after setText because it rebuilds a span from whatever text the
            // view currently holds.
            underlineText(tvVipMatchPrice);
            underlineText(tvPerfectVipMatchPrice);
        }

        // The listener is attached after the labels are filled, so the first texts come from the
        // branch above and later pool switches overwrite them.
        rgMatch.setOnCheckedChangeListener(checkedChangeListener);
        waveView.setDuration(15000L);
        waveView.setSpeed(1000);
        // Precedence makes the halving apply only to the dp value. On a 1080-px-wide screen where
        // 172 dp converts to 516 px, the radius is 1080 - 258 = 822.
        waveView.setMaxRadius(ScreenUtils.getScreenWidth(Objects.requireNonNull(getActivity())) - DensityUtils.getInstance().dp2px(getActivity(), 172.0F) / 2);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(ContextCompat.getColor(getActivity(), R.color.color_4297DAFF));
        waveView.setInterpolator(new DecelerateInterpolator());

        // Scale 0.8 to 1, wobble 0 to 10 to -10 to 0 degrees, then shrink 1 to 0.8, played in
        // sequence.
        ValueAnimator scaleValueAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        scaleValueAnimator.addUpdateListener(valueAnimator -> onScaleUpdate(valueAnimator));
        ValueAnimator rotateValueAnimator = ValueAnimator.ofFloat(0f, 10f, -10f, 0f);
        rotateValueAnimator.setInterpolator(new LinearInterpolator());
        rotateValueAnimator.addUpdateListener(valueAnimator -> onRotateUpdate(valueAnimator));
        rotateValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Repeat count 5 gives six passes that alternate direction; both ends of the range are 0,
        // so the image is level when the shrink starts.
        rotateValueAnimator.setRepeatCount(5);
        ValueAnimator shrinkValueAnimator = ValueAnimator.ofFloat(1.0f, 0.8f);
        shrinkValueAnimator.addUpdateListener(valueAnimator -> onShrinkUpdate(valueAnimator));
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleValueAnimator, rotateValueAnimator, shrinkValueAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check is what ends the loop; onDestroy nulls the field before cancel,
                // since cancel also fires onAnimationEnd.
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The start delay applies on every start, including the restarts from onAnimationEnd, so
        // each cycle begins after a 400 ms pause.
        animatorSet.setStartDelay(400L);
        animatorSet.start();


        // The badge sits on the message icon, light blue without a shadow, and starts hidden.
        badgeView = new QBadgeView(mainActivity)
                .bindTarget(ivMessage)
                .setBadgePadding(3F, true)
                .setGravityOffset(8F, 3F, true)
                .setBadgeTextSize(10F, true)
                .setShowShadow(false)
                .setBadgeBackgroundColor(Color.parseColor("#97DAFF"));
        badgeView.hide(false);

        // A tap on a user in matchLayout delivers that user's bean to onMatchViewClick.
        matchLayout.setOnViewClickListener(bean -> onMatchViewClick(bean));
        // The avatar request is sent on each refreshUi, so the avatar follows the latest profile.
        fetchUserInfo();
        userUid = UserPrefs.getInstance().getString("user_uid", "");
    }

    /**
     * First step of the loop: applies the same animated scale to both video-match images so they
     * grow together.
     */
    private void onScaleUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        imgVideoMatch.setScaleType(ImageView.ScaleType.CENTER);
        imgVideoMatch.setScaleX(value);
        imgVideoMatch.setScaleY(value);

        imgV_match_video.setScaleType(ImageView.ScaleType.CENTER);
        imgV_match_video.setScaleX(value);
        imgV_match_video.setScaleY(value);
    }

    /**
     * Middle step: rotates both images by the animated angle in degrees, between -10 and 10.
     */
    private void onRotateUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        imgVideoMatch.setScaleType(ImageView.ScaleType.CENTER);
        imgVideoMatch.setRotation(value);

        imgV_match_video.setScaleType(ImageView.ScaleType.CENTER);
        imgV_match_video.setRotation(value);
    }

    /**
     * Last step: scales both images down to 0.8, the value the first step starts from, so the
     * restarted loop shows no jump.
     */
    private void onShrinkUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        imgVideoMatch.setScaleType(ImageView.ScaleType.CENTER);
        imgVideoMatch.setScaleX(value);
        imgVideoMatch.setScaleY(value);

        imgV_match_video.setScaleType(ImageView.ScaleType.CENTER);
        imgV_match_video.setScaleX(value);
        imgV_match_video.setScaleY(value);

    }

    /**
     * Null beans are ignored. The call is placed only after camera and audio permission are
     * granted, and a denial does nothing.
     */
    private void onMatchViewClick(NearbyBean bean) {
        if (bean != null) {
            loginChecker.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    callUser(bean.getUid());
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * Places a direct call to toUid with room_type 0. Loading is hidden on both success and
     * failure, a non-"0" code shows the server message, and a "0" reply triggers nothing further
     * in this class.
     */
    private void callUser(String toUid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", 0);//设置房间类型
        params.put("to_uid", toUid);
        mainActivity.showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mainActivity.hideLoading();
                Gson jsonParser = new Gson();
                BaseBean baseBean = jsonParser.fromJson((String) data, BaseBean.class);
                String code = baseBean.getCode();
                if (!"0".equals(code)) {
                    ToastUtils.show(mainActivity, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object errorObj) {
                mainActivity.hideLoading();
            }
        }, "post", params, "api/Room.Live/call");

    }

    /**
     * On a pool switch, sets matchOverseas, resets matchLayout to the matching type, recolours the
     * wave and rewrites the two base price labels; any other checked id changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_china:
                    matchOverseas = "0";
                    matchLayout.reset();
                    matchLayout.setType(0);
                    waveView.setColor(Color.parseColor("#FF73D3FF"));
                    tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, internalVideoCoin));
                    tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, internalVideoVipCoin));
                    break;
                case R.id.rb_foreign:
                    matchOverseas = "1";
                    matchLayout.reset();
                    matchLayout.setType(1);
                    waveView.setColor(Color.parseColor("#8095ff"));
                    tvMatchPrice.setText(getString(R.string.video_match_coin_per_minute, foreignVideoCoin));
                    tvVipMatchPrice.setText(getString(R.string.video_vip_match_coin_per_minute, foreignVideoVipCoin));
                    break;
            }
        }
    };

    /**
     * Rebuilds the label as a SpannableString underlined across its full length, so a 9-character
     * price gets a span from 0 to 9; empty text is left untouched.
     */
    private void underlineText(TextView textView) {
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            SpannableString content = new SpannableString(textView.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, textView.getText().length(), 0);
            textView.setText(content);
        }
    }

    public void startFingerAnimation() {
        // Moves the finger 30 px left and up and back again, 800 ms each way, forever, until
        // onHeadClick or onDestroy clears it.
        TranslateAnimation animation = new TranslateAnimation(0f, -30f, 0f, -30f);
        animation.setDuration(800L);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        imgVFinger.startAnimation(animation);
    }

    @OnClick(R.id.rlly_match_anchor)
    public void onViewAnchor() {
        // Created on the first tap and reused for later taps.
        if (anchorTypeDialog == null) {
            anchorTypeDialog = new AnchorTypeDialog(getActivity());
        }
        anchorTypeDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNotfication(String message) {
        if (message.equals("send_notification_tag")) {

        }
    }

    @Override
    protected void loadData() {
        // Only userType "1" loads the citywide list and the match tips; notices load for every
        // user type.
        if ("1".equals(userType)) {
            loadCitywideList();
            loadMatchTips();
        }
        loadNotices();
    }

    // 1表示使用   0表示未使用
    private void checkCouponUsed() {
        //Home/Novice/isUseCoupon(新手劵是否使用)
        String url = "api/Home.Novice/isUseCoupon";
        // Sent with no parameters; the is_use value in the reply decides whether the gift row
        // shows.
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<UsecouponBean>>() {
                }.getType();
                BaseBean<UsecouponBean> bean = jsonParser.fromJson(data.toString(), type);
                String code = bean.getCode();
                if ("0".equals(code)) {
                    String is_use = bean.getData().getIs_use();
                    // "1" hides the row with INVISIBLE, which keeps its space reserved; any other
                    // value shows it and posts HAND_SHOW after 1 ms.
                    if (is_use.equals("1")) {
                        llHandContain.setVisibility(View.INVISIBLE);
                    } else {
                        llHandContain.setVisibility(View.VISIBLE);
                        // Posting through handler moves the animator start out of the network
                        // callback and into onMessage.
                        handler.sendEmptyMessageDelayed(HAND_SHOW, 1);
                    }
                }

            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", params, url);
    }

    @OnClick(R.id.tv_match_message_icon)
    public void contactMessageHint() {
        Intent mIntent = new Intent();
        // The target activity is named by a class-name string, so it is resolved only when the
        // intent starts.
        mIntent.setClassName(getActivity(), "com.welverex.sns.activity.SystemMessageActivity");
        startActivity(mIntent);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMatchMatchCount(String message) {
        // Every String event reaches all three String subscribers in this class; this one reacts
        // only to "ineten_tag".
        if (message.equals("ineten_tag")) {
            requestMatch();
        }
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        // On the first click only, stops and hides the finger and persists isHeadClick so that
        // refreshUi keeps the hint hidden afterwards.
        if (!headClicked) {
            headClicked = true;
            imgVFinger.clearAnimation();
            imgVFinger.setVisibility(View.GONE);
            UserPrefs.getInstance().putBoolean("isHeadClick", true);
        }

        // Every click, first or not, fetches the profile and then requests a match.
        fetchUserInfoForFreeShow();
    }

    /**
     * The two radio buttons are bound here too, so tapping either pool option also starts a match
     * request.
     */
    @OnClick({R.id.video_img, R.id.layout_match, R.id.rb_foreign, R.id.imgV_match_video, R.id.rb_china})
    public void onVideoClick() {
        requestMatch();
    }

    @OnClick(R.id.btn_find_call)
    public void onFindCallClick() {
        System.out.println("dddddddddddddd" + AppConfig.getInstance().getString("home_call_on", ""));

        // home_call_on "0" selects the match flow, and any other value, including empty, selects
        // the one-tap call flow. In the match flow, userType "1" with call_num "0" matches
        // directly, while call_num "3" opens MatchTypePopup instead.
        if (AppConfig.getInstance().getString("home_call_on", "").equals("0")) {
            UserPrefs.getInstance().getString("is_new_user", "0");
            String number = UserPrefs.getInstance().getString("call_num", "0");
            if (userType.equals("1") && number.equals("0")) {
                requestMatch();
            } else if (userType.equals("1")) {
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .hasShadowBg(false)
                        .asCustom(new MatchTypePopup(getContext()))
                        .show();
            } else {
                requestMatch();
            }
        } else {
            // is_first_popup is set before the popup shows, so SayHiPopup appears only once; later
            // taps go straight to callHome.
            if (!AppConfig.getInstance().getBoolean("is_first_popup", false)) {
                AppConfig.getInstance().putBoolean("is_first_popup", true);
                SayHiPopup popup = new SayHiPopup(getContext());
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .hasShadowBg(false)
                        .asCustom(popup)
                        .show();
                // The listener is attached after show(); callHome runs only when the popup's match
                // action is used.
                popup.setOnClickMatchListener(new SayHiPopup.OnMatchClickListener() {
                    @Override
                    public void onMatchClick() {
                        callHome();
                    }
                });
            } else {
                callHome();
            }
        }
    }

    /**
     * 一键搭讪
     */
    private void callHome() {
        // After permission is granted, sends homeCall with no parameters. Loading is hidden on
        // both outcomes, and a non-"0" code shows the server message.
        loginChecker.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                mainActivity.showLoading();

                ApiManager.getInstance().request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        mainActivity.hideLoading();
                        Gson jsonParser = new Gson();
                        BaseBean baseBean = jsonParser.fromJson((String) data, BaseBean.class);
                        String code = baseBean.getCode();
                        if (!"0".equals(code)) {
                            ToastUtils.show(getActivity(), baseBean.getMsg());
                        }

                    }

                    @Override
                    public void onFail(Object errorObj) {
                        mainActivity.hideLoading();
                    }
                }, "post", new HashMap<String, Object>(), "api/Room.Live/homeCall");
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * roomType is fixed to 0 here, so every match started through this path sends room_type "0";
     * nothing happens when permission is denied.
     */
    private void requestMatch() {
        loginChecker.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                roomType = 0;
                applyMatch();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @OnClick(R.id.search_img)
    public void search() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    private void loadNotices() {
        String url = "api/Home.notice/lists";
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", "0");
        params.put("_request_id", "0");
        // Asks for 20 notices of category "0", starting from request id "0".
        params.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> bean = jsonParser.fromJson((String) data, type);
                NoticeBean noticeBean = bean.getData();
                String code = bean.getCode();
                // A null data or a non-"0" code leaves the flipper as it was. An empty list hides
                // it; otherwise the notices are appended, and closing is allowed only when can_off
                // is "1".
                if ("0".equals(code) && noticeBean != null) {
                    List<NoticeBean.ItemBean> msgList = noticeBean.getList();
                    String canClose = noticeBean.getCan_off();
                    if (msgList != null && !msgList.isEmpty()) {
                        viewFlipperLayout.appendNotices(msgList, ("1".equals(canClose)));
                    } else {
                        viewFlipperLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", params, url);
    }

    private void loadCitywideList() {
        String url = "api/Home.Citywide/lists";
        HashMap<String, Object> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        // Asks for 20 citywide users for the match position; on success the returned list replaces
        // nearbyList and goes to matchLayout.
        params.put("position", "match");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> bean = jsonParser.fromJson((String) data, type);
                String code = bean.getCode();
                if ("0".equals(code)) {
                    List<NearbyBean> msgList = bean.getData().getList();
                    nearbyList = msgList;
                    matchLayout.setData(nearbyList);
                }
            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", params, url);
    }

    /**
     * 获取匹配列表顶部滚动提示
     */
    private void loadMatchTips() {
        String url = "api/Home.avatar/tips";
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<MatchTipsList>>() {
                }.getType();
                BaseBean<MatchTipsList> bean = jsonParser.fromJson((String) data, type);
                String code = bean.getCode();
                if ("0".equals(code)) {
                    // Stores the tips and passes the same list to matchLayout; on failure or a
                    // non-"0" code, the earlier tips stay.
                    tipsList = bean.getData().getTips();
                    matchLayout.setTipsList(tipsList);
                }
            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", params, url);
    }

    private void applyMatch() {
        // Loading is shown before the request and hidden in both callbacks.
        mainActivity.showLoading();
        String url = "api/Room.Live/applyMatch";
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", String.valueOf(roomType));
        params.put("overseas_anchors", matchOverseas);
        // match_anchor_type comes from preferences and is "0" when unset.
        params.put("match_type", UserPrefs.getInstance().getString("match_anchor_type", "0"));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mainActivity.hideLoading();
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<ApplyMatchResultBean>>() {
                }.getType();
                BaseBean<ApplyMatchResultBean> bean = jsonParser.fromJson((String) data, type);
                String code = bean.getCode();
                if ("0".equals(code)) {
                    Intent intent;
                    // userType "1" opens MatchingActivity; any other type opens
                    // MatchingAnchorActivity.
                    if (userType.equals("1")) {
                        intent = new Intent(getActivity(), MatchingActivity.class);
                    } else {
                        intent = new Intent(getActivity(), MatchingAnchorActivity.class);
                    }
                    // roomType 0 gives extra 0, and any other value gives 1.
                    if (roomType == 0) {
                        intent.putExtra("roomType", 0);
                    } else {
                        intent.putExtra("roomType", 1);
                    }
                    // With no data in the reply, canCancel keeps its previous value, which is
                    // false before the first match.
                    if (bean.getData() != null) {
                        canCancel = ("1".equals(bean.getData().getCan_cancel()));
                    }
                    intent.putExtra("isOverseaAnchor", matchOverseas);
                    intent.putExtra("canCancel", canCancel);
                    startActivity(intent);
                } else if ("1010".equals(code)) {
                    showVipDialog(bean.getMsg());
                } else {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object errorObj) {
                mainActivity.hideLoading();
            }
        }, "post", params, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNewUserTipDialog(String message) {
        // Empty messages are skipped before the comparison; only "is_new_user_event" opens the
        // balance dialog.
        if (!TextUtils.isEmpty(message) && message.equals("is_new_user_event")) {
            showBalanceDialog(getString(R.string.new_user_charge_match_type_tips), false);
        }
    }

    private void showBalanceDialog(String mag, boolean showCancel) {
        // Vest builds show a DialogManager dialog whose "去赚钱" button opens UrlRouter. Other builds
        // create the CommonDialog once, with its confirm button going to charging and its cancel
        // button to UrlRouter.
        if (commonDialog == null) {
            if (AppRuntime.isVestApp()) {
                tipDialog.showCommonDialog("温馨提示",
                        "亲，你的余额不足呦~", "去赚钱", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new UrlRouter(getActivity()).open();
                                tipDialog.dismissCurrentDialog();
                            }
                        });
            } else {
                commonDialog = new CommonDialog(getActivity(),
                        "温馨提示",
                        "亲，你的余额不足呦~",
                        "去充值", "去赚钱");
                commonDialog.setConfigClickListener(view -> onChargeClick(view));
                commonDialog.setCancelClickListener(view -> onCancelClick(view));
            }
        }
        // the earn-money dialog path leaves commonDialog unset
        if (commonDialog != null) {
            commonDialog.show();
        }
    }

    /**
     * Dismisses after starting ChargeActivity, so the dialog is gone when the user comes back.
     */
    private void onChargeClick(View view) {
        startActivity(new Intent(getActivity(), ChargeActivity.class));
        commonDialog.dismiss();

    }

    /**
     * Handles the "去赚钱" button, which is wired as cancel: it opens UrlRouter and then closes the
     * dialog.
     */
    private void onCancelClick(View view) {
        new UrlRouter(getActivity()).open();

        commonDialog.dismiss();
    }


    /**
     * Shown for the "1010" reply from applyMatch; "去开通" opens OpenVipV2Activity and dismisses the
     * dialog.
     */
    private void showVipDialog(String msg) {
        tipDialog.showCommonDialog("温馨提示", msg, "去开通", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(getActivity(), OpenVipV2Activity.class);
                startActivity(intent1);
                tipDialog.dismissCurrentDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMatchCount(MatchCountBean bean) {
        String matchNum = bean.getMatch_num();
        // Empty counts and repeats are skipped: "12" followed by "12" updates the label once, and
        // then "13" updates it again.
        if (!TextUtils.isEmpty(matchNum) && !matchNum.equals(lastMatchNum)) {
            tvMatchNum.setText(getString(R.string.current_match_num, matchNum));
            lastMatchNum = matchNum;
        }
    }

    @OnClick({R.id.rlly_match_top, R.id.tv_match_contain})
    public void onViewClicked() {
        // Only userType "1" is sent to the VIP page; for other types these views do nothing.
        if (userType.equals("1")) {
            startActivity(new Intent(getActivity(), OpenVipV2Activity.class));
        }
    }

    @OnClick(R.id.rlly_tips_coupon)
    void toFreeExperienceCoupon() {
        startActivity(new Intent(getActivity(), FreeExperienceCouponActivity.class));
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == HAND_SHOW) {
            // Bounces the gift icon between -10 and 50 px every 460 ms, without end. Each
            // HAND_SHOW replaces the previous animator on the same view.
            if (handAnimator != null) {
                handAnimator.cancel();
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivMatchGift, "translationY", -10, 50);
            handAnimator = objectAnimator;
            objectAnimator.setDuration(460);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
            // The hand icon replaces the gift image each time HAND_SHOW arrives.
            ivMatchGift.setImageResource(R.mipmap.iv_hand_icon);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A CommonDialog that is still showing is dismissed together with the view, so it does not
        // outlive it.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    private void loadFreeCouponCount() {
        // Requests the coupon list with 20 rows and uses only its total to drive the free-call
        // label.
        String url = "api/User.Info/getCouponList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", data.toString());
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<FreeExperienceCouponBean>>() {
                }.getType();
                BaseBean<FreeExperienceCouponBean> bean = jsonParser.fromJson((String) data, type);
                if (bean.getCode().equals("0")) {
                    // A total above 0 shows the label, so "3" gives "剩余3张"; a total of 0 hides it,
                    // and a failure leaves it unchanged.
                    if (Integer.valueOf(bean.getData().getTotal()) > 0) {
                        tvFreeCall.setVisibility(View.VISIBLE);
                        tvFreeCall.setText("剩余" + bean.getData().getTotal() + "张");
                    } else {
                        tvFreeCall.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object errorObj) {
            }
        }, "post", params, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCouponCount(EventBusBean bean) {
        // Reloads the count only for "refreshCouponCount"; other EventBusBean messages are
        // ignored.
        if (bean.getMessage().equals("refreshCouponCount")) {
            loadFreeCouponCount();
        }
    }

}
