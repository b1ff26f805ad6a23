/*
 * Runs the coin recharge screen. initData starts three independent requests for notices, scrolling
 * recharge records and banners. Each onResume loads the default coupon, which then loads the
 * package grid, the coin balance and the web-pay referer. Tapping a package or the charge button
 * routes by payType: "1" opens the native dialog, which posts an order request and hands the
 * returned URL to PayLauncher; any other value opens a web recharge page in WebViewPayDialog. The
 * fields packageId, money, couponId and wxpayReferer are written by selection and loading, then
 * read by both pay paths. Payment results come back through onActivityResult.
 */
package com.welverex.sns.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.BaseApplication;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.BannerAdapter;
import com.welverex.sns.adapter.ChargePackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargeNoticeBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.RechargeCouponBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PayLauncher;
import com.welverex.sns.utils.PayRecorder;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WebViewPayDialog;
import com.ms.banner.Banner;
import com.pay.paytypelibrary.base.OrderInfo;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Views are bound by ButterKnife from the layout returned by getLayoutId. bannerView is the one
 * view looked up by hand, in initView.
 */
public class ChargeActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.gold_num_tv)
    TextView tvCurrentGold;
    @BindView(R.id.recycler_view)
    RecyclerView rvCharge;
    @BindView(R.id.contact_cs_tv)
    TextView tvContactCs;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.right_img)
    ImageView imgContactCs;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.marqueeView1)
    MarqueeView marqueeView1;
    /**
     * Not annotated, so it stays null until initView runs findViewById. The lifecycle callbacks
     * check it for null before use.
     */
    Banner bannerView;
    @BindView(R.id.circleIndicator)
    LinearLayout circleIndicator;
    @BindView(R.id.ll_copy_contain)
    LinearLayout llCopyContain;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.tv_winning_entry)
    TextView tvWinEntry;
    /**
     * Holds the package list. The checked flag on its items is what isPackageSelected reads, so
     * that flag, not the selected position, decides whether a pay path may open.
     */
    private ChargePackageAdapter chargeAdapter;
    private PayLauncher payHandler;
    /**
     * Written by onPayChannelSelected just before requestPayOrder. It decides both the pay_type
     * sent in buildPayParams and which result bean the response is parsed into.
     */
    private boolean isWeChatPay;
    /**
     * Read once from AppConfig in initData, with "1" as the default. "1" selects the native pay
     * dialog; any other value selects the web recharge page.
     */
    private String payType;

    private String officialAccount;
    private FollowWechatDialog followWechatDialog;
    private WebViewPayDialog webPayDialog;
    /**
     * Taken from the package response. It reaches WebViewPayDialog only when that dialog is first
     * constructed; later calls only load a new URL.
     */
    private String wxpayReferer;
    /**
     * packageId and money are set on a grid tap and keep the last tapped package's values. They
     * are read by both pay paths and by the PayRecorder reports.
     */
    private String packageId;
    private String money;
    private String uid = "";
    /**
     * Set either from the default coupon in loadCoupon or from the coupon list result. It is
     * reused when loadCoupon fails, and openWebPay appends it when non-empty.
     */
    private String couponId;
    private BannerAdapter bannerAdapter;
    /**
     * Copy of the last non-empty banner list. The banner click handler indexes into it by the
     * position stored in the clicked view's tag.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    private UrlRouter shareHelper;
    /**
     * Makes loadPackages show the loading indicator only on its first call. Later reloads on
     * resume run without it.
     */
    private boolean firstLoad = true;
    /**
     * Set when a coupon is picked from the list, so the next onResume skips loadCoupon. Otherwise
     * the default coupon would replace the picked one.
     */
    private boolean couponPicked;

    @Override
    public int getLayoutId() {
        return R.layout.my_gold_coin;
    }

    @Override
    public void initData() {
        // The three requests below do not depend on each other, and each updates its own views in
        // its callback. Package loading is left to onResume.
        super.initData();
        payType = AppConfig.getInstance().getString("payType", "1");
        uid = UserPrefs.getInstance().getString("user_uid", "");
        payHandler = new PayLauncher(ChargeActivity.this);

        //获取公告列表
        loadNotice();
        loadScrollRecords();
        loadBanners();
        ApiManager.getInstance().logResponse("charge_coin");
    }

    @Override
    public void initView() {
        // Builds the static views and the package grid. The grid starts empty and is filled by
        // loadPackages.
        super.initView();
        tvTitle.setText("充值");
        bannerView = findViewById(R.id.banner);
        shareHelper = new UrlRouter(this);
        // Must run before any banner response arrives, because it creates the bannerAdapter that
        // loadBanners passes to setPages.
        initCircleIndicator();
        imgContactCs.setVisibility(View.VISIBLE);
        imgContactCs.setImageResource(R.mipmap.icon_charge_custome_service);
        tvContactCs.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactCs.getPaint().setAntiAlias(true);
        // The account text is needed by both showFollowNumber and the copy button.
        officialAccount = AppConfig.getInstance().getString("official_accounts", "demo_account");
        showFollowNumber();
        chargeAdapter = new ChargePackageAdapter();
        chargeAdapter.setNewData(null);
        // A three-column grid with 9dp spacing between cells.
        rvCharge.setLayoutManager(new GridLayoutManager(this, 3));
        rvCharge.setAdapter(chargeAdapter);
        rvCharge.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(this, 9), false));
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clears every item first, so after the tap exactly one package is checked.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ChargePackageBean.ListBean bean = (ChargePackageBean.ListBean) adapter.getItem(i);
                bean.setChecked(false);
            }

            ChargePackageBean.ListBean listBean = (ChargePackageBean.ListBean) adapter.getItem(position);
            listBean.setChecked(true);
            // The adapter tracks the highlight position separately from the checked flags;
            // onResume resets only the position, to -1.
            chargeAdapter.setSelectedPosition(position);
            chargeAdapter.notifyDataSetChanged();
            // 获取充值包id
            packageId = listBean.getId();
            // 获取充值包价格
            money = listBean.getMoney();
            PayRecorder.reportSelectChargePackage(getApplicationContext(), money);
            // The tapped item was just checked, so this is true whenever the list is non-empty,
            // and a tap opens the pay path straight away.
            if (isPackageSelected()) {
                if ("1".equals(payType)) {
                    showNativePay();
                } else {
                    openWebPay();
                }
            } else {
                ToastUtils.showRes(ChargeActivity.this, R.string.please_select_charge_package);
            }
        });
    }

    @OnClick({R.id.tv_coupon})
    public void onClick(View view) {
        // The coupon list is opened with request code 101. onActivityResult recognises its answer
        // by result code 101, not by request code.
        startActivityForResult(new Intent(ChargeActivity.this, CouponListActivity.class), 101);
    }

    @OnClick({R.id.tv_copy})
    public void onViewClicked() {
        // Copies the account to the clipboard, then shows a dialog that is created once and reused
        // on later taps.
        ClipboardManager clipboardManager = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(officialAccount);
        if (followWechatDialog == null) {
            followWechatDialog = new FollowWechatDialog(this);
        }
        followWechatDialog.setMessage(getString(R.string.follow_tencent_number_text), 7);
        followWechatDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon list answers with result code 101 and a coupon_id extra. A non-empty id
        // reloads the packages priced for that coupon; an empty id leaves couponPicked false, so
        // the next onResume loads the default coupon again.
        if (resultCode == 101) {
            couponId = data.getStringExtra("coupon_id");
            if (!TextUtils.isEmpty(couponId)) {
                couponPicked = true;
                loadPackages(couponId);
            }
        }
        // Only request codes 100 and 10 are handled here as payment returns. The order info is
        // tried by token id, then trade number, then H5 action. The raw intent is used only when
        // no order info was passed.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 || requestCode == 10) {
                System.out.println("hhhhhhhhhhhhhhh");
                // The payment screens may return an OrderInfo under "orderInfo". Each branch below
                // passes it to a fresh PayLauncher rather than to payHandler.
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                if (orderInfo != null) {
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        new PayLauncher(ChargeActivity.this).handleOrderInfo(ChargeActivity.this, orderInfo);
                    } else if (!TextUtils.isEmpty(orderInfo.getTradeNo())) {
                        new PayLauncher(ChargeActivity.this).handleTradeNo(ChargeActivity.this, orderInfo.getTradeNo());
                    } else if (!TextUtils.isEmpty(orderInfo.getH5PayResAction())) {
                        orderInfo.getH5PayResAction();
                    }
                } else {
                    new PayLauncher(ChargeActivity.this).handlePayIntent(ChargeActivity.this, data);
                }
            }
        }
    }

    @OnClick(R.id.tv_open_vip)
    public void onOpenClicked() {
        startActivity(new Intent(this, OpenVipV2Activity.class));
    }

    @OnClick({R.id.ll_level_contain})
    public void onShareClicked() {
        new UrlRouter(ChargeActivity.this).share();
    }

    private void showFollowNumber() {
        // The format string gets the account inserted, and a span colours and sizes the text from
        // the account's first index to the end. For example, a format of "公众号：%s" with account
        // "abc" gives "公众号：abc"; index is 4, so characters 4 to 7 are styled. When the account is
        // empty the label is left as it is.
        String text = getString(R.string.follow_number_text);
        int size = getResources().getDimensionPixelSize(R.dimen.enrollment_sp14);
        if (!TextUtils.isEmpty(officialAccount)) {
            String str = String.format(text, officialAccount);
            int index = str.indexOf(String.valueOf(officialAccount));
            ColorStateList colorsList = ColorStateList.valueOf(Color.parseColor("#FF2E6A"));
            TextAppearanceSpan span = new TextAppearanceSpan(null, 0, size, colorsList, null);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str);
            ssBuilder.setSpan(span, index, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvNumber.setText(ssBuilder);
        }
    }

    /**
     * This runs on every return to the screen, including coming back from a payment. loadCoupon
     * then reloads the packages, so the coin balance and prices are refreshed each time. Right
     * after a coupon pick the packages were already reloaded for that coupon, so it is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed here, so only the first resume after a coupon pick is skipped.
        if (couponPicked) {
            couponPicked = false;
        } else {
            loadCoupon();
        }
        // Closes any web pay page left open when the user comes back, for example from an external
        // payment app.
        if (webPayDialog != null) {
            webPayDialog.closeDialog();
        }
        if (chargeAdapter != null) {
            // Clears the highlighted position only. The items' checked flags are kept.
            chargeAdapter.setSelectedPosition(-1);
        }
        if (bannerView != null) {
            // Banner autoplay runs only while the screen is in the foreground; onPause stops it.
            bannerView.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    private void loadNotice() {
        HashMap<String, Object> postMap = new HashMap<>();
        // Asks for up to 20 notices in category "2". The flipper is shown only when the list is
        // non-empty, and a can_off value of "1" is passed to it as a boolean. If the data is null,
        // the visibility is left unchanged. Failures are ignored.
        postMap.put("cate", "2");
        postMap.put("_request_id", "0");
        postMap.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> baseBean = jsonParser.fromJson((String) result, type);
                NoticeBean noticeBean = baseBean.getData();
                if ("0".equals(baseBean.getCode())) {
                    if (noticeBean != null) {
                        List<NoticeBean.ItemBean> noticeInfoList = noticeBean.getList();
                        String canOff = noticeBean.getCan_off();
                        if (noticeInfoList != null && !noticeInfoList.isEmpty()) {
                            viewFlipperLayout.appendNotices(noticeInfoList, "1".equals(canOff));
                            viewFlipperLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewFlipperLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", postMap, "api/Home.notice/lists");
    }

    private void loadCoupon() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_request_id", "0");
        // With "default" set, the first coupon in the list becomes the current coupon, and its
        // note, colour and clickability are shown on tv_coupon. An empty list shows "无", greys the
        // label out and loads packages without a coupon. A non-"0" code or missing data loads no
        // packages at all.
        params.put("_rows", "100");
        params.put("default", "1");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson mJsonParser = new Gson();
                Type type2 = new TypeToken<BaseListBean<RechargeCouponBean>>() {
                }.getType();
                BaseListBean<RechargeCouponBean> baseBean = mJsonParser.fromJson((String) result, type2);
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData() != null && baseBean.getData().getList() != null) {
                        if (baseBean.getData().getList().size() > 0) {
                            RechargeCouponBean couponBean = baseBean.getData().getList().get(0);
                            tv_coupon.setText(couponBean.getNote());
                            tv_coupon.setTextColor(getResources().getColor(R.color.color_C572FF));
                            tv_coupon.setClickable(true);
                            // Stored so that a later failed coupon request and openWebPay still
                            // use this coupon.
                            couponId = couponBean.getCoupon_id();

                            loadPackages(couponBean.getCoupon_id());
                        } else {
                            tv_coupon.setText("无");
                            tv_coupon.setTextColor(getResources().getColor(R.color.color_c999999));
                            tv_coupon.setClickable(false);
                            loadPackages("");
                        }
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                // On network failure, prices are still loaded, using whatever coupon was held
                // before.
                loadPackages(couponId);
            }
        }, "post", params, "api/Wallet.Recharge/rechargeCoupon");
    }

    private void loadPackages(String couponId) {
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("_request_id", "0");
        postMap.put("_rows", "20");
        // coupon_id is sent only when non-empty, so "" and null both load the prices without a
        // coupon.
        if (!TextUtils.isEmpty(couponId)) {
            postMap.put("coupon_id", couponId);
        }
        // The indicator is shown only on the first load, but hideLoading is called after every
        // response.
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = jsonParser.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    // The balance is shown and also saved under "coinNum" for other screens.
                    String coin = baseBean.getData().getCoin();
                    tvCurrentGold.setText(coin);
                    UserPrefs.getInstance().putString("coinNum", coin);
                    // Replacing the data drops any checked item, so a package must be tapped again
                    // after each reload.
                    chargeAdapter.setNewData(baseBean.getData().getList());
                    // Refreshed on each load, but an existing WebViewPayDialog keeps the referer
                    // it was built with.
                    wxpayReferer = baseBean.getData().getWxpayReferer();
                }
            }

            @Override
            public void onFail(Object result) {
                hideLoading();
            }
        }, "post", postMap, "api/Wallet.Recharge/package_pd");


    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_winning_entry)
    public void entry() {
        new UrlRouter(ChargeActivity.this).openWinningEntry();

    }


    @OnClick(R.id.charge_tv)
    public void charge() {
        // Uses the same routing as a grid tap. It is only useful when an item is still checked
        // from an earlier tap.
        if (isPackageSelected()) {
            if ("1".equals(payType)) {
                showNativePay();
            } else {
                openWebPay();
            }
        } else {
            ToastUtils.showRes(ChargeActivity.this, R.string.please_select_charge_package);
        }
    }

    @OnClick({R.id.contact_cs_tv, R.id.right_img})
    public void contactCustomerService() {
        startActivity(new Intent(this, CustomeChatActivity.class));
    }

    private void openWebPay() {
        // Builds the recharge page URL from the configured domain. The analytics channel is cut at
        // its first underscore; for example "store_abc" becomes "store", and a missing channel
        // becomes "". The coupon_id parameter is added only when a coupon is held.
        // HttpClient.getCookie() is appended as the last query segment.
        String domain = AppConfig.getInstance().getString("webImBackUpDomain", "http://web.example");
        String oaid = AppConfig.getInstance().getString("oaid", "");
        String packageName = AnalyticsConfig.getChannel(BaseApplication.getContext());
        if (!TextUtils.isEmpty(packageName)) {
            if (packageName.contains("_")) {
                String packageNames[] = packageName.split("_");
                packageName = packageNames[0];
            }
        } else {
            packageName = "";
        }
        String packageBlock = BaseApplication.getContext().getPackageName();
        String payUrl;
        if (TextUtils.isEmpty(couponId)) {
            payUrl = domain + "/recharge/?type=0&package_id=" + packageId + "&money=" + money + "&canclose" +
                    "=1&cantovip=1&deeplink=1&version=230227&package_name=" + packageName + "&bundle_id=" + packageBlock + "&oaid=" + oaid + "&" + HttpClient.getCookie();
        } else {
            payUrl = domain + "/recharge/?type=0&package_id=" + packageId + "&money=" + money + "&canclose" +
                    "=1&cantovip=1&deeplink=1&version=230227&package_name=" + packageName + "&bundle_id=" + packageBlock + "&oaid=" + oaid + "&coupon_id=" + couponId + "&" + HttpClient.getCookie();
        }

        PayRecorder.reportChargeMeidou(getApplicationContext(), money);
        // The dialog is built once, with the referer current at that time. Later calls only load
        // the new URL into it.
        if (webPayDialog == null) {
            webPayDialog = new WebViewPayDialog(this, R.style.MyDialogStyle, payUrl, wxpayReferer);
        } else {
            webPayDialog.loadUrl(payUrl);
        }
        webPayDialog.show();
    }

    public void showNativePay() {
        // The dialog and its listener are created once. The amount is refreshed from money on
        // every show.
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setTitleText("充值金币");
            nativePayDialog.setPayListener(isWeChat -> onPayChannelSelected(isWeChat));
        }
        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    private void onPayChannelSelected(boolean weChatSelected) {
        // The channel must be stored before requestPayOrder, because buildPayParams and the
        // response parsing both read it.
        isWeChatPay = weChatSelected;
        nativePayDialog.dismiss();
        requestPayOrder();
    }

    /**
     * 选择好充值包和支付方式后，生成预付款订单并获取支付地址
     */
    private void requestPayOrder() {
        // Posts package_id and pay_type to create the order. Both branches read a URL from the
        // response and hand it to payHandler.startPay; a non-"0" code shows the server message
        // instead.
        showLoading();
        String payUrl = "api/Wallet.Recharge/rechargeCoin";
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Gson jsonParser = new Gson();
                if (isWeChatPay) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> baseBean = jsonParser.fromJson((String) result, type);
                    if ("0".equals(baseBean.getCode())) {
                        WeChatPayResultBean weChatPayResultBean = baseBean.getData();
                        String payResult = weChatPayResultBean.getUrl();
                        payHandler.startPay(payResult);
                    } else {
                        ToastUtils.showText(getApplicationContext(), baseBean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> baseBean = jsonParser.fromJson((String) result, type);
                    if ("0".equals(baseBean.getCode())) {
                        AliPayResultBean aliPayResultBean = baseBean.getData();
                        String payResult = aliPayResultBean.getUrl();
                        payHandler.startPay(payResult);
                    } else {
                        ToastUtils.showText(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                hideLoading();
            }
        }, "post", buildPayParams(), payUrl);
    }

    private HashMap<String, String> buildPayParams() {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("package_id", packageId);
        // "2" is sent for the WeChat channel and "3" for the other channel.
        postParams.put("pay_type", isWeChatPay ? "2" : "3");
        return postParams;
    }

    /**
     * 判断是否有选中充值包
     */
    private boolean isPackageSelected() {
        // Scans for any checked item. It returns false for an empty grid.
        int chargePackageSize = chargeAdapter.getItemCount();
        if (chargePackageSize > 0) {
            for (int i = 0; i < chargePackageSize; i++) {
                ChargePackageBean.ListBean listBean = chargeAdapter.getItem(i);
                if (listBean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the recharge protocol page. The URL is built from the same configured domain as the
     * web pay page, with the app name as a query parameter.
     */
    public void openVipProtocal(View view) {
        String domain = AppConfig.getInstance().getString("webImBackUpDomain", "http://web.example");
        String url = domain + "/protocol/android_recharge.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "充值协议");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web pay dialog is dismissed only when the activity is finishing, while the follow
        // dialog is dismissed whenever it is showing.
        if (webPayDialog != null) {
            if (webPayDialog.isShowing()) {
                if (isFinishing()) {
                    webPayDialog.dismiss();
                }
            }
        }
        if (followWechatDialog != null) {
            if (followWechatDialog.isShowing()) {
                followWechatDialog.dismiss();
            }
        }
    }

    /**
     * 获取滚动充值记录
     */
    private void loadScrollRecords() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<ChargeNoticeBean>>() {
                }.getType();
                BaseBean<ChargeNoticeBean> baseBean = jsonParser.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData() != null) {
                        ChargeNoticeBean chargeNoticeBean = baseBean.getData();
                        List<Spanned> noticeList = new ArrayList<>();
                        List<String> timeList = new ArrayList<>();
                        // The response holds a list of lists, which is flattened in order.
                        // noticeList and timeList therefore grow together: entry i of the second
                        // marquee is the time of entry i of the first.
                        for (List<ChargeNoticeBean.ListBean> list : chargeNoticeBean.getList()) {
                            for (ChargeNoticeBean.ListBean listBean : list) {
                                // The nickname and description are placed into an HTML resource
                                // string, and Html.fromHtml turns the markup into styled text.
                                Spanned spanned = Html.fromHtml(getResources().getString(R.string.charge_notice_text, listBean.getNickname(), listBean.getDesc()));
                                noticeList.add(spanned);
                                timeList.add(listBean.getCreate_at());
                            }
                        }
                        marqueeView.startWithList(noticeList, R.anim.anim_bottom_in, R.anim.anim_top_out);
                        marqueeView1.startWithList(timeList, R.anim.anim_bottom_in, R.anim.anim_top_out);
                    }
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", buildScrollParams(), "api/wallet.recharge/scrollRechargeRecord");
    }

    private HashMap<String, String> buildScrollParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        // Paging parameters match the other list requests: page "0", 20 rows.
        params.put("privileges", "202204");
        return params;
    }

    private void loadBanners() {
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("_request_id", "0");
        postMap.put("_rows", "20");
        postMap.put("position", "3");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            @RequiresApi(api = 21)
            public void onSuccess(Object result) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseBean = jsonParser.fromJson((String) result, type);
                // The banner is hidden on a failed request, a non-"0" code, missing data or an
                // empty list. Otherwise the list is copied into bannerList for click handling and
                // the carousel starts with a 3000 ms delay.
                if (baseBean != null && "0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    List<BannerBean> bannerBeanList = baseBean.getData().getList();
                    if (bannerBeanList != null && bannerBeanList.size() > 0) {
                        bannerList.clear();
                        bannerList.addAll(bannerBeanList);
                        bannerView.setAutoPlay(true)
                                .setPages(bannerBeanList, bannerAdapter)
                                .setBannerStyle(1)
                                .setBannerAnimation(com.ms.banner.Transformer.Stack)
                                .setIndicatorGravity(7)
                                .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                                .setDelayTime(3000)
                                .start();
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object result) {
                bannerView.setVisibility(View.GONE);
            }
        }, "post", postMap, "api/user.Anchor/anchorBanner");
    }

    private void initCircleIndicator() {
        // Places the indicator 12dp from the right and 10dp from the bottom inside its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleIndicator.getLayoutParams();
        layoutParams.rightMargin = DensityUtils.getInstance().dp2px(Objects.requireNonNull(this), 12f);
        layoutParams.bottomMargin = DensityUtils.getInstance().dp2px(Objects.requireNonNull(this), 10f);
        circleIndicator.setLayoutParams(layoutParams);
        bannerAdapter = new BannerAdapter(v -> {
            // The clicked view's tag carries its position in bannerList. Banner type "0" does
            // nothing, "1" opens the URL, "2" picks an in-app action by URL prefix, and any other
            // type opens WeChat.
            int position = (int) v.getTag();
            String bannerType = bannerList.get(position).getBannerType();
            if (!bannerType.equals("0")) {
                if (bannerType.equals("1")) {
                    shareHelper.openUrl(bannerList.get(position).getUrl());
                } else if (bannerType.equals("2")) {
                    if (!TextUtils.isEmpty(bannerList.get(position).getUrl()) && bannerList.get(position).getUrl().trim().startsWith("goto_duorenliaotian")) {
                        String action = "goto_duorenliaotian";
                        // Posts a plain string event for an EventBus subscriber to act on.
                        org.greenrobot.eventbus.EventBus.getDefault().post(action);
                    } else if (!TextUtils.isEmpty(bannerList.get(position).getUrl()) && bannerList.get(position).getUrl().trim().startsWith("goto_vip")) {
                        startActivity(new Intent(ChargeActivity.this, OpenVipV2Activity.class));
                    } else if (!TextUtils.isEmpty(bannerList.get(position).getUrl()) && bannerList.get(position).getUrl().trim().startsWith("goto_coin")) {
                        // Starts a new instance of this same screen.
                        startActivity(new Intent(ChargeActivity.this, ChargeActivity.class));
                    }
                } else {
                    openWeChat();
                }
            }
        });
    }

    private void openWeChat() {
        try {
            // Launches the WeChat launcher activity directly. If it cannot be started, the catch
            // shows a toast asking the user to install WeChat.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showText(MyApplication.getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Created lazily in showNativePay and reused for every later payment on this screen.
     */
    private NativePayDialog nativePayDialog;
}
