/*
 * Shows a screen where the user picks a VIP membership package and pays for it. Creation reads the
 * configured pay mode and requests a scrolling recharge notice, and every onResume reloads the
 * package list, which fills the horizontal package row and the privilege grid and preselects a
 * package. A tap or the preselection sets selectedPackage, which drives the title background, the
 * privilege grid and the confirm button text. Confirm copies the package id and money into fields
 * and then takes one of two paths. The native path opens a wallet-choice dialog, posts a recharge
 * request and hands the returned URL to PayLauncher. The other path builds a payment URL and shows
 * it in a WebView dialog, whose dismissal clears the package highlight.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.BaseApplication;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VipPackageAdapter;
import com.welverex.sns.adapter.VipPrivilegeAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.ChargeNoticeBean;
import com.welverex.sns.bean.VIPPackageBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PayLauncher;
import com.welverex.sns.utils.PayRecorder;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.WebViewPayDialog;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 开通VIP页面
 */

public class OpenVipActivity extends BaseActivity {
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.vip_info_tv)
    TextView tvVipInfo;
    @BindView(R.id.view_flipper)
    MyViewFlipper viewFlipper;
    @BindView(R.id.vip_package_rv)
    RecyclerView rvVipPackage;
    @BindView(R.id.vip_authority_rv)
    RecyclerView rvVipAuthority;
    @BindView(R.id.note_tv)
    TextView tvNote;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @BindView(R.id.vip_authority_tv)
    TextView vip_authority_tv;
    /**
     * The scroll listener in initView moves this view's left and right margins as the package row
     * scrolls.
     */
    @BindView(R.id.view_speed)
    View view_speed;
    private String userUid = "";

    private VipPackageAdapter vipPackageAdapter;
    private VipPrivilegeAdapter vipPrivilegeAdapter;

    /**
     * Set by a package tap or by the preselection after loading; onConfirm does nothing while it
     * is null.
     */
    private VIPPackageBean.ListBean selectedPackage;
    private WebViewPayDialog webViewPayDialog;
    private NativePayDialog nativePayDialog;

    /**
     * package_id and money are copied from selectedPackage at confirm time; buildRechargeParams
     * and openWebPay read these copies rather than the package.
     */
    private String package_id;
    private String money;
    /**
     * Comes from the package response and is only passed when the WebView dialog is first
     * constructed.
     */
    private String wxpayReferer;

    private boolean isVip;
    private boolean isSvip;

    /**
     * Default payType when the config has no value; any other value sends confirm down the WebView
     * payment path.
     */
    private static final String PAY_TYPE_NATIVE = "1";
    private String payType;

    /**
     * Both privilege lists and both counts come from the package response, and the selected
     * package's type picks which pair is shown; the count strings are defaults until the first
     * response overwrites them.
     */
    private List<VIPPackageBean.VipPrivilegesBean> vipPrivileges;
    private List<VIPPackageBean.VipPrivilegesBean> svipPrivileges;
    private String svipPrivilegesNumber = "10";
    private String vipPrivilegesNumber = "9";

    private PayLauncher payLauncher;
    /**
     * Written by the native dialog callback before submitRecharge runs, and read both for the
     * pay_type parameter and to choose the response type.
     */
    private boolean isWeChatPay;


    @Override
    public int getLayoutId() {
        return R.layout.becom_vip_activity;
    }

    @Override
    public void initData() {
        super.initData();
        // Read once per activity instance, so a config change affects only a newly created screen.
        payType = AppConfig.getInstance().getString("payType", PAY_TYPE_NATIVE);
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        payLauncher = new PayLauncher(this);
        // The notice loads once per creation, while the package list reloads on every onResume.
        loadChargeNotice();
        ApiManager.getInstance().logResponse("charge_vip");
    }

    @Override
    public void initView() {
        super.initView();
        String avator = UserPrefs.getInstance().getString("user_avator","");
        String nickname = UserPrefs.getInstance().getString("nickName","");
        // Glide falls back to default_head when the avatar load fails.
        Glide.with(this)
                .load(avator)
                .error(R.mipmap.default_head)
                .into(imgHead);
        tvNickName.setText(nickname);
        vipPackageAdapter = new VipPackageAdapter();
        vipPackageAdapter.setOnItemClickListener((adapter, view, position) -> onPackageItemClick(adapter, view, position));
        // Starts empty; loadVipPackages fills it once the response arrives.
        vipPackageAdapter.setNewData(null);
        rvVipPackage.setHasFixedSize(true);
        // With nested scrolling off, this list does not pass scroll events to the enclosing
        // NestedScrollView.
        rvVipPackage.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVipPackage.setLayoutManager(linearLayoutManager);
        rvVipPackage.setAdapter(vipPackageAdapter);

        vipPrivilegeAdapter = new VipPrivilegeAdapter();
        vipPrivilegeAdapter.setNewData(null);
        rvVipAuthority.setHasFixedSize(true);
        rvVipAuthority.setNestedScrollingEnabled(false);
        // Privileges are laid out four per row.
        rvVipAuthority.setLayoutManager(new GridLayoutManager(this, 4));
        rvVipAuthority.setAdapter(vipPrivilegeAdapter);

        // Captured once; the listener mutates this same params object and reapplies it on every
        // scroll-state change.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) view_speed.getLayoutParams();
        rvVipPackage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
                    int firstItemPosition=linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition=linearLayoutManager.findLastVisibleItemPosition();
                    Log.e("TAG","firstItemPosition="+firstItemPosition);
                    Log.e("TAG","lastItemPosition="+lastItemPosition);
                    // The checks run in order, so when every item fits on screen, position 0 is
                    // visible and wins. With five packages, first visible 0 gives 0/0 dp, last
                    // visible 4 gives 40/0 dp, and anything else gives 20/20 dp.
                    if(firstItemPosition==0){
                        layoutParams.leftMargin= DensityUtils.getInstance().dp2px(OpenVipActivity.this,0);
                        layoutParams.rightMargin= DensityUtils.getInstance().dp2px(OpenVipActivity.this,0);
                    }else if (lastItemPosition==vipPackageAdapter.getData().size()-1){
                        layoutParams.leftMargin= DensityUtils.getInstance().dp2px(OpenVipActivity.this,40);
                        layoutParams.rightMargin= DensityUtils.getInstance().dp2px(OpenVipActivity.this,0);
                    }else {
                        layoutParams.leftMargin= DensityUtils.getInstance().dp2px(OpenVipActivity.this,20);
                        layoutParams.rightMargin= DensityUtils.getInstance().dp2px(OpenVipActivity.this,20);
                    }
                    view_speed.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void onPackageItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Fetches the tapped bean and moves the adapter's highlight to it; it also becomes the
        // package that confirm will pay for.
        selectedPackage = (VIPPackageBean.ListBean) vipPackageAdapter.getItem(position);
        vipPackageAdapter.setSelectedPosition(position);
        // The null check comes before equals. Type "1" selects the svip title background,
        // privileges and count; null or any other type selects the vip ones.
        if (selectedPackage.getType() != null && selectedPackage.getType().equals("1")) {
            rl_title.setBackgroundResource(R.mipmap.bg_open_svip_title);
            vipPrivilegeAdapter.setNewData(svipPrivileges);
            vip_authority_tv.setText(getResources().getString(R.string.vip_privilege_number_text,svipPrivilegesNumber));
        } else {
            vipPrivilegeAdapter.setNewData(vipPrivileges);
            rl_title.setBackgroundResource(R.mipmap.bg_open_vip_title);
            vip_authority_tv.setText(getResources().getString(R.string.vip_privilege_number_text,vipPrivilegesNumber));
        }
        // The button label is formatted with the selected package's money string.
        btn_confirm.setText(getResources().getString(R.string.open_vip_confirm_text, selectedPackage.getMoney()));
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirm() {
        // A tap before the list has loaded, or when it came back empty, is ignored.
        if (selectedPackage != null) {
            package_id = selectedPackage.getId();
            money = selectedPackage.getMoney();
            // The report is sent before the payment path is chosen, so it is recorded even if the
            // user then cancels.
            PayRecorder.reportOpenVip(getApplicationContext(), money);
            if (PAY_TYPE_NATIVE.equals(payType)) {
                //原生支付
                showNativePayDialog();
            } else {
                //WebView支付
                openWebPay();
            }
        }
    }

    /**
     * 显示原生支付
     */
    public void showNativePayDialog() {
        // The dialog is built lazily and reused, so its title and listener are set only once. The
        // sum is refreshed on every show, because money changes between confirms.
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setTitleText("开通会员");
            nativePayDialog.setPayListener(isWeChatPay -> onPayTypeSelected(isWeChatPay));
        }
        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    private void onPayTypeSelected(boolean isWeChatPay) {
        // The choice is stored first because buildRechargeParams and the response handler both
        // read the field.
        this.isWeChatPay = isWeChatPay;
        nativePayDialog.dismiss();
        submitRecharge();
    }

    private void submitRecharge() {
        // The loading indicator is hidden in both callbacks.
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                hideLoading();
                // The tag is parsed as a JSON string. Code "0" hands the returned URL to
                // payLauncher, and any other code toasts the server message. The two branches
                // differ only in the bean type they parse.
                Gson  mGson = new Gson();
                if (isWeChatPay) {
                    Type type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> bean = mGson.fromJson((String) tag, type);
                    if ("0".equals(bean.getCode())) {
                        WeChatPayResultBean weChatPayResultBean = bean.getData();
                        //WebView或者H5接口跳转
                        payLauncher.launch(weChatPayResultBean.getUrl());
                    } else {
                        ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> bean = mGson.fromJson((String) tag, type);
                    if ("0".equals(bean.getCode())) {
                        AliPayResultBean payResultBean = bean.getData();
                        String url = payResultBean.getUrl();
                        payLauncher.launch(url);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object tag) {
                hideLoading();
            }
        },"post",buildRechargeParams(),"api/Wallet.Recharge/rechargeVip");
    }

    private HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("package_id", package_id);
        // WeChat sends "2"; every other choice sends "3".
        map.put("pay_type", isWeChatPay ? "2" : "3");
        return map;
    }

    /**
     * 打开WebView支付
     */
    private void openWebPay() {
        String oaid = AppConfig.getInstance().getString("oaid", "");
        // The analytics channel is cut at its first underscore, so "abc_01" becomes "abc". A null
        // or empty channel becomes "".
        String packType = AnalyticsConfig.getChannel(BaseApplication.getContext());
        if (!TextUtils.isEmpty(packType)) {
            if (packType.contains("_")) {
                String[] arr = packType.split("_");
                packType = arr[0];
            }
        } else {
            packType = "";
        }

        String bundleId = BaseApplication.getContext().getPackageName();

        // Query parameters are concatenated as-is onto the configured domain, or the built-in
        // default when none is configured. The user-agent string is appended as a final segment.
        String payUrl = AppConfig.getInstance().getString("webImBackUpDomain", "http://im.example")
                + "/recharge/?type=1&package_id=" + package_id
                + "&money=" + money + "&canclose=1&cantovip=1&deeplink=1&version=230227&package_name=" + packType
                + "&bundle_id=" + bundleId + "&oaid=" + oaid
                + "&" + HttpClient.getUserAgent();
        // The first confirm builds the dialog with the current referer; later confirms only load
        // the new URL into it, so the referer stays the one from construction.
        if (webViewPayDialog == null) {
            webViewPayDialog = new WebViewPayDialog(this, R.style.MyDialogStyle, payUrl, wxpayReferer);
        } else {
            webViewPayDialog.loadUrl(payUrl);
        }
        // Re-registered on every open. It clears the item highlights but leaves selectedPackage
        // set, so a later confirm still pays for that package.
        webViewPayDialog.setOnDismissListener(dialog -> {
            //支付弹窗消失后，清空Package选择状态
            clearSelection();
            vipPackageAdapter.notifyDataSetChanged();
        });
        webViewPayDialog.show();
    }

    private void clearSelection() {
        // This only clears the flags; the caller must notify the adapter to redraw.
        for (int i = 0; i < vipPackageAdapter.getItemCount(); i++) {
            ((VIPPackageBean.ListBean) vipPackageAdapter.getItem(i)).setSelected(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The reload also resets the selection to the preselected index, discarding any earlier
        // tap, each time the screen resumes.
        loadVipPackages();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * 加载充值记录滚动消息
     */
    private void loadChargeNotice() {
        // Failures are ignored. The flipper becomes visible only when the code is "0" and data is
        // present. The request reuses the package-list parameters.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                Gson  mGson = new Gson();
                Type type = new TypeToken<BaseBean<ChargeNoticeBean>>() {
                }.getType();
                BaseBean<ChargeNoticeBean> bean = mGson.fromJson((String) tag, type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        ChargeNoticeBean chargeNoticeBean = bean.getData();
                        viewFlipper.setVisibility(View.VISIBLE);
                        viewFlipper.setData(chargeNoticeBean.getList());
                    }
                }
            }

            @Override
            public void onFail(Object tag) {

            }
        },"post",buildVipPackageParams(), "api/wallet.recharge/scrollRechargeRecord");
    }

    private void loadVipPackages() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                Gson  mGson = new Gson();
                Type type = new TypeToken<BaseBean<VIPPackageBean>>() {
                }.getType();
                BaseBean<VIPPackageBean> bean = mGson.fromJson((String) tag, type);
                if ("0".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        // Only the flag equal to "1" counts as VIP. The raw string is also saved
                        // to UserPrefs for other screens to read.
                        wxpayReferer = bean.getData().getWxpayReferer();
                        isVip = "1".equals(bean.getData().getIsVip());
                        isSvip = "1".equals(bean.getData().getIs_svip());
                        UserPrefs.getInstance().putString("isVip",bean.getData().getIsVip());
                        if (isVip) {
                            tvVipInfo.setText(getString(R.string.vip_expire_date, bean.getData().getVipExpireDate()));
                        } else {
                            tvVipInfo.setText(R.string.vip_unopen);
                        }
                        vipPrivileges = bean.getData().getVip_privileges();
                        svipPrivileges = bean.getData().getSvip_privileges();
                        // The list may be null here, in which case the preselection block below is
                        // skipped.
                        vipPackageAdapter.setNewData(bean.getData().getList());
                        vipPrivilegesNumber = bean.getData().getVip_privileges_number();
                        svipPrivilegesNumber = bean.getData().getSvip_privileges_number();
                        if (bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                            // Preselects the third package (index 2), or the last one when fewer are
                            // sent. The button text and the privilege panel below are derived from this choice.
                            int preselected = Math.min(2, bean.getData().getList().size() - 1);
                            // With two packages, min(2, 1) selects index 1; with five, index 2.
                            selectedPackage = bean.getData().getList().get(preselected);
                            vipPackageAdapter.setSelectedPosition(preselected);
                            btn_confirm.setText(getResources().getString(R.string.open_vip_confirm_text, selectedPackage.getMoney()));
                            if (selectedPackage.getType() != null && selectedPackage.getType().equals("1")) {
                                vipPrivilegeAdapter.setNewData(svipPrivileges);
                                rl_title.setBackgroundResource(R.mipmap.bg_open_svip_title);
                                vip_authority_tv.setText(getResources().getString(R.string.vip_privilege_number_text,svipPrivilegesNumber));
                            } else {
                                vipPrivilegeAdapter.setNewData(vipPrivileges);
                                rl_title.setBackgroundResource(R.mipmap.bg_open_vip_title);
                                vip_authority_tv.setText(getResources().getString(R.string.vip_privilege_number_text,vipPrivilegesNumber));
                            }
                        }

                        // An empty note leaves the previous text in place.
                        String note = bean.getData().getNote();
                        if (!TextUtils.isEmpty(note)) {
                            tvNote.setText(note);
                        }
                    }
                }
                // This runs after any code, including a non-zero one, so the spinner never stays
                // up after a parsed reply.
                hideLoading();
            }

            @Override
            public void onFail(Object tag) {
                hideLoading();

            }
        },"post",buildVipPackageParams(), "api/Wallet.Recharge/vipPackage");
    }

    /**
     * The same fixed parameters are sent by both the package request and the notice request.
     */
    private HashMap<String, String> buildVipPackageParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        map.put("privileges", "202204");
        return map;
    }

    /**
     * The View argument is unused. The agreement URL is built from the configured domain and the
     * app name, then opened in WebViewActivity.
     */
    public void openVipProtocal(View view) {
        String url = AppConfig.getInstance().getString("webImBackUpDomain", "http://im.example")
                + "/protocol/android_vip.php?appName="
                + getString(R.string.app_name);

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title","会员协议");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only when it is showing and the activity is finishing for good.
        if (webViewPayDialog != null && webViewPayDialog.isShowing() && isFinishing())
            webViewPayDialog.dismiss();
    }
}
