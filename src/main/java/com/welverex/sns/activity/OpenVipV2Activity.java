/*
 * Shows the user's VIP membership status and packages, and starts payment for the chosen package.
 * Each onResume posts for the package list; the response fills the status text and the horizontal
 * list and selects index 1 by default, while a tap on a row replaces that selection. Tapping
 * confirm copies the selected package's id and price into fields. When payType is "1", a native
 * dialog asks for WeChat or Alipay, submitRecharge posts that choice and PayLauncher opens the URL
 * in the reply; with any other payType a recharge web page is shown in a WebViewPayDialog. The
 * fields packageId, money and isWechatPay must be set before the request parameters and result
 * parsing read them.
 */
package com.welverex.sns.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.BaseApplication;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VipPackageV2Adapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.VIPPackageV2Bean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.PayLauncher;
import com.welverex.sns.utils.PayRecorder;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.WebViewPayDialog;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenVipV2Activity extends BaseActivity {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.iv_jqr)
    ImageView iv_jqr;
    @BindView(R.id.head_img)
    ImageView imgHead;

    @BindView(R.id.vip_info_tv)
    TextView tvVipInfo;
    @BindView(R.id.vip_package_rv)
    RecyclerView rvVipPackage;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * Holds the package rows and the highlighted position; it starts empty and is refilled by
     * every successful package load.
     */
    private VipPackageV2Adapter adapter;

    /**
     * Copied from selectedPackage in onConfirm, then read by buildRechargeParams and
     * openWebPayDialog, so both rely on onConfirm having run first.
     */
    private String packageId;
    private String userUid = "";

    /**
     * Read once in initData with default "1"; "1" picks the native dialog and any other value the
     * web page.
     */
    private String payType;
    /**
     * Set by onNativePayResult before the request is sent; it picks pay_type "2" or "3" and
     * decides which result type the reply is parsed into.
     */
    private boolean isWechatPay;//是否是微信支付
    private boolean isVip;

    private PayLauncher payUrlOpener;
    /**
     * Taken from the package response and passed to WebViewPayDialog only when that dialog is
     * first created.
     */
    private String wpReferer;
    private String money;//价格
    private String privilegeCount = "0";
    private String selectedPrivilegeCount = "0";
    /**
     * Null until a load finds two or more packages or the user taps a row.
     */
    private VIPPackageV2Bean.ListBean selectedPackage;
    /**
     * Created on first use and reused, so its title and listener are set once.
     */
    private NativePayDialog nativePayDialog;
    private WebViewPayDialog payDialog;


    /**
     * Row positions from the adapter index straight into this list, so both must keep the same
     * order.
     */
    private List<VIPPackageV2Bean.ListBean> packageList;//所有会员套餐数据
    /**
     * Privileges from index 6 onward of the selected package, as a subList view. Example: 9
     * privileges give the entries at indices 6, 7 and 8.
     */
    List<VIPPackageV2Bean.ListBean.VipPrivilegesBean> extraPrivileges = null;//大于6条的会员特权


    @Override
    public void initData() {
        super.initData();
        payType = AppConfig.getInstance().getString("payType", "1");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        // Created once per screen and used for every URL returned by the recharge request.
        payUrlOpener = new PayLauncher(this);

        ApiManager.getInstance().logResponse("charge_vip");
    }

    /**
     * 动画：开通会员顶部跳动
     */
    public void startIconAnimation() {
        //上下平移，两段动画交替播放
        final ObjectAnimator translationY1 = ObjectAnimator.ofFloat(iv_jqr, "translationY", 0f, 60f, 0f);
        final ObjectAnimator translationY2 = ObjectAnimator.ofFloat(iv_jqr, "translationY", 0f, -20f, 0f);
        translationY1.setDuration(1500);
        translationY1.setInterpolator(new LinearInterpolator());
        translationY2.setDuration(800);
        translationY2.setInterpolator(new LinearInterpolator());
        // Each animator starts the other when it ends, so the bounce loops until the screen is
        // destroyed. Example: a 1500 ms drop of 60 px, then an 800 ms rise of 20 px, which gives a
        // 2300 ms cycle.
        translationY1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The check stops the chain once the activity is destroyed, so the animator does
                // not restart on a view that is no longer shown.
                if (!isDestroyed()) {
                    translationY2.start();
                }
            }
        });
        translationY2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isDestroyed()) {
                    translationY1.start();
                }
            }
        });
        // Only the first animator is started here; the second is started by the first one's
        // listener.
        translationY1.start();
    }


    @Override
    public void initView() {
        super.initView();

        String avator = UserPrefs.getInstance().getString("user_avator", "");
        UserPrefs.getInstance().getString("nickName", "");
        // Falls back to the default head image when the stored avatar is empty or fails to load.
        Glide.with(this).load(avator).error(R.mipmap.default_head).into(imgHead);

        adapter = new VipPackageV2Adapter();
        adapter.setOnItemClickListener(this::onPackageItemClick);
        // The list stays empty until loadVipPackages fills it on resume.
        adapter.setNewData(null);
        rvVipPackage.setHasFixedSize(true);
        // Turned off so the horizontal list does not take part in the outer NestedScrollView's
        // nested scrolling.
        rvVipPackage.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVipPackage.setLayoutManager(layoutManager);
        rvVipPackage.setAdapter(adapter);

        startIconAnimation();
    }

    /**
     * 会员套餐选择
     */
    private void onPackageItemClick(BaseQuickAdapter adapter, View view, int position) {

        selectedPackage = (VIPPackageV2Bean.ListBean) this.adapter.getItem(position);
        this.adapter.setSelectedPosition(position);

        if (extraPrivileges == null) {
            extraPrivileges = new ArrayList<>();
        }
        // Reads packageList at the adapter's position, which relies on both lists holding the same
        // packages in the same order.
        if (packageList.get(position).getVip_privileges().size() > 6) {
            extraPrivileges = packageList.get(position).getVip_privileges().subList(6, packageList.get(position).getVip_privileges().size());
        }

        privilegeCount = packageList.get(position).getVip_privileges().size() + "";

    }

    /**
     * 提交支付
     */
    @OnClick(R.id.btn_confirm)
    public void onConfirm() {
        // Nothing happens while no package is selected. After loading, the package at index 1 is
        // selected by default when there are two or more.
        if (selectedPackage != null) {
            // Id and price are stored in fields because the dialogs and the request builder read
            // them later, not through parameters.
            packageId = selectedPackage.getId();
            money = selectedPackage.getMoney();
            // Reported on every confirm tap, before a payment method is picked.
            PayRecorder.reportOpenVip(getApplicationContext(), money);
            if ("1".equals(payType)) {
                //native支付
                showNativePayDialog();
            } else {
                //跳转网页支付
                openWebPayDialog();
            }
        }
    }

    public void showNativePayDialog() {
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setTitleText("开通会员");
            nativePayDialog.setPayListener(this::onNativePayResult);
        }
        // The sum is refreshed on each show because the selected package may have changed since
        // the dialog was created.
        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    /**
     * Stores the choice before submitRecharge, because both buildRechargeParams and the response
     * callback read isWechatPay.
     */
    private void onNativePayResult(boolean isWechatPay) {
        this.isWechatPay = isWechatPay;
        nativePayDialog.dismiss();
        submitRecharge();
    }

    /**
     * 提交充值到服务器
     */
    private void submitRecharge() {

        showLoading();
        HttpCallback rechargeCallback = new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                hideLoading();
                Gson gson = new Gson();

                // isWechatPay is read when the reply arrives, so it must still hold the choice
                // made before the request.
                if (isWechatPay) {
                    //微信支付结果bean
                    Type weChatPayResultBeanType = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    // The reply body is expected as a JSON string and is cast directly.
                    BaseBean<WeChatPayResultBean> baseBean_wx = gson.fromJson((String) o, weChatPayResultBeanType);
                    if ("0".equals(baseBean_wx.getCode())) {
                        WeChatPayResultBean resultBean = baseBean_wx.getData();
                        payUrlOpener.open(resultBean.getUrl());
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean_wx.getMsg());
                    }
                } else {
                    //支付宝支付结果bean
                    Type aliPayResultBeanType = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> baseBean_ali = gson.fromJson((String) o, aliPayResultBeanType);
                    if ("0".equals(baseBean_ali.getCode())) {
                        AliPayResultBean resultBean = baseBean_ali.getData();
                        String payUrl = resultBean.getUrl();
                        payUrlOpener.open(payUrl);
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean_ali.getMsg());
                    }
                }
            }
        };
        ApiManager.getInstance().request(rechargeCallback, "post", buildRechargeParams(), "api/Wallet.Recharge/rechargeVip");
    }

    /**
     * 构建vip充值参数
     */
    private HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", packageId);  //会员套餐id
        params.put("pay_type", isWechatPay ? "2" : "3");  //支付类型 2：微信 3：支付宝
        return params;
    }


    /**
     * h5跳转网页支付
     */
    private void openWebPayDialog() {
        String oaid = AppConfig.getInstance().getString("oaid", "");
        String channel = AnalyticsConfig.getChannel(BaseApplication.getContext());
        // The channel is cut to the part before its first underscore, and null or empty becomes
        // "". Example: "store_12" becomes "store".
        if (!TextUtils.isEmpty(channel)) {
            if (channel.contains("_"))
                channel = channel.split("_")[0];
        } else
            channel = "";

        String packName = BaseApplication.getContext().getPackageName();
        // The query is joined as plain text: package id and money, the trimmed channel as
        // package_name, the app package as bundle_id, and the oaid, with the cookie string from
        // HttpClient appended last.
        String vipUrl = AppConfig.getInstance().getString("webImBackUpDomain", "http://im.example") + "/recharge/?type=1&package_id=" + packageId + "&money=" + money + "&canclose=1&cantovip=1&deeplink=1&version="
                + "230227" + "&package_name=" + channel + "&bundle_id=" + packName+"&oaid="+oaid+"&"+ HttpClient.getCookie();

        if (payDialog == null) {
            payDialog = new WebViewPayDialog(this, R.style.MyDialogStyle, vipUrl, wpReferer);
        } else {
            payDialog.loadUrl(vipUrl);
        }
        // Registered again on every call, replacing the previous listener, so each dismiss clears
        // the highlights and redraws the list.
        payDialog.setOnDismissListener(dialog -> {
            clearSelection();
            adapter.notifyDataSetChanged();
        });
        payDialog.show();
    }

    /**
     * 取消选择
     */
    private void clearSelection() {
        for (int j = 0; j < adapter.getItemCount(); j++) {
            VIPPackageV2Bean.ListBean pkg = (VIPPackageV2Bean.ListBean) adapter.getItem(j);
            pkg.setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVipPackages();
    }


    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * 加载会员套餐数据
     */
    private void loadVipPackages() {
        showLoading();
        HttpCallback vipPackageCallback = new HttpCallback() {
            @Override
            public void onFail(Object o) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type baseBeanType = new TypeToken<BaseBean<VIPPackageV2Bean>>() {
                }.getType();
                BaseBean<VIPPackageV2Bean> baseBean = gson.fromJson((String) o, baseBeanType);
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    wpReferer = baseBean.getData().getWp_referer();
                    // Only the exact string "1" counts as VIP; the raw value is also saved to
                    // UserPrefs under "isVip".
                    isVip = "1".equals(baseBean.getData().getIs_vip());
                    UserPrefs.getInstance().putString("isVip", baseBean.getData().getIs_vip());
                    if (isVip) {
                        String expireDate = getString(R.string.vip_expire_date, baseBean.getData().getVip_expire_date());
                        tvVipInfo.setText(expireDate);
                    } else {
                        tvVipInfo.setText(R.string.vip_unopen);
                    }

                    packageList = baseBean.getData().getList();

                    adapter.setNewData(baseBean.getData().getList());
                    // The package at index 1 is selected by default when there are at least two
                    // packages; with fewer, none is selected until the user taps one.
                    if (packageList != null && packageList.size() > 1) {
                        selectedPackage = packageList.get(1);
                        adapter.setSelectedPosition(1);
                        // Stored as text, for example 7 privileges give "7".
                        privilegeCount = packageList.get(1).getVip_privileges().size() + "";
                    }

                    if (baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {
                        if (extraPrivileges == null) {
                            extraPrivileges = new ArrayList<>();
                        }

                        // This repeats the tap logic for the default package at index 1. Example:
                        // 10 privileges leave 4 entries in extraPrivileges.
                        if (packageList != null && packageList.size() > 1 && packageList.get(1).getVip_privileges().size() > 6) {
                            extraPrivileges = packageList.get(1).getVip_privileges().subList(6, packageList.get(1).getVip_privileges().size());
                        }
                    }
                }

                // Runs for every parsed reply, including those whose code is not "0".
                hideLoading();

            }
        };
        ApiManager.getInstance().request(vipPackageCallback, "post", buildPackageParams(), "api/Wallet.Recharge/vipPackagev2");
    }

    /**
     * 构建vip套餐列表参数
     */
    private HashMap<String, String> buildPackageParams() {
        // Fixed values are sent on every load, with no paging state kept between calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.becom_vip_v2_activity;
    }


    /**
     * Opens the VIP agreement page in WebViewActivity, passing the URL and the title as intent
     * extras.
     */
    public void openVipProtocal(View v) {
        String url = AppConfig.getInstance().getString("webImBackUpDomain", "http://im.example") + "/protocol/android_vip.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "会员协议");
        startActivity(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the payment dialog only when it is still showing and the activity is finishing,
        // so its window is not left attached to a finished screen.
        if (payDialog != null && payDialog.isShowing() && this.isFinishing())
            payDialog.dismiss();

    }
}
