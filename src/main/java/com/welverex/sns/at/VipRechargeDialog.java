/*
 * Shows a bottom-sheet dialog of VIP packages loaded from the server and sends the chosen package
 * to one of two payment paths. Once the package list arrives, or when the user taps an item,
 * selectedPackage is set. Confirming copies its id and money into fields and dismisses this
 * dialog. The configured payType then decides the path. Native pay asks for the payment method,
 * posts a recharge request, and passes the returned URL to paymentOpener. Web pay builds a
 * recharge URL and shows it in a WebViewPayDialog. Because later steps read fields that earlier
 * steps fill, showDialog must run first.
 */
package com.welverex.sns.at;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sns.BaseApplication;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VipPackageV2Adapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.VIPPackageV2Bean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.PayRecorder;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PayLauncher;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.WebViewPayDialog;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class VipRechargeDialog {

    /**
     * A new Dialog is created on every showDialog call, and the confirm button dismisses it.
     */
    private Dialog dialog;
    private Context context;
    RecyclerView vipPackageList;
    private VipPackageV2Adapter adapter;
    /**
     * Stays null until the package list loads or the user taps an item; while it is null, confirm
     * does nothing.
     */
    private VIPPackageV2Bean.ListBean selectedPackage;
    TextView confirmText;
    ImageView topImage;
    View speedView;

    private PayLauncher paymentOpener;
    /**
     * Set by the native pay listener, then read by both the response parsing and
     * buildRechargeParams.
     */
    private boolean useWeChat;
    /**
     * packageId and money are copied from selectedPackage at confirm time, and both payment paths
     * read these copies.
     */
    private String packageId;
    private String money;
    private NativePayDialog nativePayDialog;
    /**
     * Read from AppConfig in showDialog with a default of "1"; "1" chooses native pay and any
     * other value chooses web pay.
     */
    private String payType;
    private WebViewPayDialog mRechargeDialog;
    /**
     * Comes from the package list response and is handed to WebViewPayDialog only when that dialog
     * is first created.
     */
    private String wpReferer;

    public VipRechargeDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        View cView = LayoutInflater.from(context).inflate(R.layout.dialog_vip_recharge, null);
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        dialog.setContentView(cView);
        vipPackageList = cView.findViewById(R.id.vip_package_rv);
        confirmText = cView.findViewById(R.id.tv_confirm);
        topImage = cView.findViewById(R.id.imgV_top);
        speedView = cView.findViewById(R.id.view_speed);

        // Read again on each showDialog call, so a config change applies the next time the dialog
        // opens.
        payType = AppConfig.getInstance().getString("payType", "1");
        adapter = new VipPackageV2Adapter();
        // A tap replaces any preselected package and updates both the highlight and the confirm
        // text with that package's money.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            selectedPackage = (VIPPackageV2Bean.ListBean) adapter.getItem(position);
            adapter.setSelectedPosition(position);
            topImage.setBackgroundResource(R.mipmap.icon_top_vip);
            confirmText.setText(context.getResources().getString(R.string.open_vip_confirm_text, selectedPackage.getMoney()));
        });
        // Clears the list until loadPackages delivers data.
        adapter.setNewData(null);
        vipPackageList.setHasFixedSize(true);
        vipPackageList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vipPackageList.setLayoutManager(layoutManager);
        vipPackageList.setAdapter(adapter);
        // These params are fetched once and changed in place by the scroll listener, then
        // reapplied with setLayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) speedView.getLayoutParams();
        vipPackageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //获取最后一个可见view的位置
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    Log.e("TAG", "firstItemPosition=" + firstItemPosition);
                    Log.e("TAG", "lastItemPosition=" + lastItemPosition);
                    if (firstItemPosition == 0) {
                        layoutParams.leftMargin = DensityUtils.getInstance().dp2px(context, 0.0F);
                        layoutParams.rightMargin = DensityUtils.getInstance().dp2px(context, 0.0F);
                    } else if (lastItemPosition == adapter.getData().size() - 1) {
                        layoutParams.leftMargin = DensityUtils.getInstance().dp2px(context, 40.0F);
                        layoutParams.rightMargin = DensityUtils.getInstance().dp2px(context, 0.0F);
                    } else {
                        layoutParams.leftMargin = DensityUtils.getInstance().dp2px(context, 20.0F);
                        layoutParams.rightMargin = DensityUtils.getInstance().dp2px(context, 20.0F);
                    }
                    speedView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Taps made before any package is selected are ignored by the null check.
        confirmText.setOnClickListener(v -> {
            if (selectedPackage == null) {
                return;
            }
            packageId = selectedPackage.getId();
            money = selectedPackage.getMoney();
            // The open-VIP event is reported with the money before either payment path starts.
            PayRecorder.reportOpenVip(context, money);
            if ("1".equals(payType)) {
                showNativePay();
            } else {
                openWebPay();
            }
            // Only this list dialog is dismissed; the payment dialog opened just above is a
            // separate dialog.
            dialog.dismiss();
        });
        // The request is asynchronous, so the dialog below is shown at once with an empty list and
        // fills in when the response arrives.
        loadPackages();

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * 请求充值套餐列表
     */
    private void loadPackages() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<VIPPackageV2Bean>>() {
                }.getType();
                BaseBean<VIPPackageV2Bean> bean = new Gson().fromJson((String) data, type);
                // Only code "0" with non-null data changes the UI; any other response leaves the
                // list empty and nothing selected.
                if ("0".equals(bean.getCode()) && bean.getData() != null) {
                    wpReferer = bean.getData().getWp_referer();
                    adapter.setNewData(bean.getData().getList());
                    if (bean.getData() != null) {
                        if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                            // The preselected index is min(2, size-1): 5 packages select index 2,
                            // 2 packages select index 1, and 1 package selects index 0.
                            int preselected = Math.min(2, bean.getData().getList().size() - 1);
                            selectedPackage = bean.getData().getList().get(preselected);
                            adapter.setSelectedPosition(preselected);
                            topImage.setBackgroundResource(R.mipmap.icon_top_vip);
                            confirmText.setText(context.getResources().getString(R.string.open_vip_confirm_text, selectedPackage.getMoney()));
                        }
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", buildPackageParams(), "api/Wallet.Recharge/vipPackagev2");
    }

    /**
     * The request parameters are fixed and do not depend on user input.
     */
    private HashMap<String, String> buildPackageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("privileges", "202204");
        return params;
    }

    /**
     * 显示原生充值弹窗
     */
    public void showNativePay() {
        // The dialog and its listener are created once and then reused; only the sum is refreshed
        // on each call.
        if (null == nativePayDialog) {
            nativePayDialog = new NativePayDialog(context);
            nativePayDialog.setTitleText("开通会员");
            // The chosen method is stored before requestRecharge runs, because buildRechargeParams
            // and the response parsing both read useWeChat.
            nativePayDialog.setPayListener((userWeChatPay) -> {
                useWeChat = userWeChatPay;
                nativePayDialog.dismiss();
                requestRecharge();
            });
        }
        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    private void requestRecharge() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response data type depends on useWeChat. Both beans provide a URL that is
                // passed to paymentOpener; a non-"0" code shows the server's msg in a toast.
                Type type;
                Gson gson = new Gson();
                if (useWeChat) {
                    type = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> bean = gson.fromJson((String) data, type);
                    if ("0".equals(bean.getCode())) {
                        WeChatPayResultBean resultBean = bean.getData();
                        paymentOpener.open(resultBean.getUrl());
                    } else {
                        ToastUtils.show(context, bean.getMsg());
                    }
                } else {
                    type = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    BaseBean<AliPayResultBean> bean = gson.fromJson((String) data, type);
                    if ("0".equals(bean.getCode())) {
                        String aliPayUrl = bean.getData().getUrl();
                        paymentOpener.open(aliPayUrl);
                    } else {
                        ToastUtils.show(context, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", buildRechargeParams(), "api/Wallet.Recharge/rechargeVip");
    }

    /**
     * packageId is whatever the last confirm tap copied from selectedPackage.
     */
    private HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> rechargeParams = new HashMap<>();
        rechargeParams.put("package_id", packageId);
        // "2" for WeChat, "3" otherwise
        rechargeParams.put("pay_type", useWeChat ? "2" : "3");
        return rechargeParams;
    }

    private void openWebPay() {
        // oaid falls back to an empty string when it is not configured.
        String oaid = AppConfig.getInstance().getString("oaid", "");
        String channel = AnalyticsConfig.getChannel(BaseApplication.getContext());
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        } else if (channel.contains("_")) {
            String[] channelArray = channel.split("_");
            channel = channelArray[0];
        }
        String packageName = BaseApplication.getContext().getPackageName();
        // The base comes from the webImBackUpDomain config. The query carries packageId, money,
        // the trimmed channel as package_name, the app package name as bundle_id, oaid, and
        // finally the cookie string after '&'.
        String rechargeUrl = AppConfig.getInstance().getString("webImBackUpDomain",
                "http://payweb.example") + "/recharge/?type=1&package_id="
                + packageId + "&money=" + money
                + "&canclose=1&cantovip=1&deeplink=1&version="
                + 230227 + "&package_name=" + channel + "&bundle_id=" + packageName + "&oaid=" + oaid + "&" + HttpClient.getCookie();
        // Created once with the first URL and wpReferer; later calls only load the new URL, so the
        // referer from the first creation is kept. Casting context requires it to be a
        // BaseActivity, otherwise a ClassCastException is thrown.
        if (mRechargeDialog == null) {
            mRechargeDialog = new WebViewPayDialog((BaseActivity) context, R.style.MyDialogStyle,
                    rechargeUrl, wpReferer);
        } else {
            mRechargeDialog.loadUrl(rechargeUrl);
        }
        mRechargeDialog.show();
    }

}
