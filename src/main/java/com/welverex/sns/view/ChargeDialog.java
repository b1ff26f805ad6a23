/*
 * Shows a grid of recharge packages and starts payment for the one tapped. A tap marks only that
 * package as checked, remembers its id and money, and opens either NativePayDialog or
 * WebViewPayDialog, depending on the "payType" read from AppConfig at construction. It then
 * dismisses this grid. On the native path, the pay dialog's callback records the chosen method and
 * posts a recharge request, whose JSON response yields a URL for PayLauncher. On the web path, a
 * recharge URL is built from AppConfig, channel, package and cookie values and loaded into a
 * reused WebViewPayDialog.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.BaseApplication;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChargePackageGridAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.PayLauncher;
import com.welverex.sns.utils.ToastUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;
import java.util.List;

public class ChargeDialog extends Dialog {

    @BindView(R.id.package_grid)
    GridView gridView;

    private List<ChargePackageBean.ListBean> packages;
    private ChargePackageGridAdapter packageAdapter;
    private BaseActivity activity;
    private NativePayDialog nativePayDialog;
    private WebViewPayDialog webViewPayDialog;
    private String payType;
    private String packageId;
    private String money;
    private boolean isWeChatPay;
    private PayLauncher payLauncher;
    private String wxpayReferer;

    /**
     * payType is read once here, so later AppConfig changes do not switch this instance's path. A
     * missing "payType" defaults to "1" and selects the native path, and any other value selects
     * the web path.
     */
    public ChargeDialog(@NonNull BaseActivity activity, ChargePackageBean res) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        wxpayReferer = res.getWxpayReferer();
        packages = res.getList();
        payType = AppConfig.getInstance().getString("payType", "1");
        payLauncher = new PayLauncher(activity);
    }

    /**
     * Clearing every bean before checking one keeps a single checked package in the list the
     * adapter draws. position indexes packages directly, which holds because the adapter was built
     * on that same list. The pay dialog is a separate Dialog, so it stays visible after this grid
     * is dismissed.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (ChargePackageBean.ListBean bean : packages) {
                bean.setChecked(false);
            }
            ChargePackageBean.ListBean packageBean = packages.get(position);
            packageBean.setChecked(true);
            packageAdapter.notifyDataSetChanged();
            packageId = packageBean.getId();
            money = packageBean.getMoney();
            //调用原生支付
            if ("1".equals(payType)) {
                showNativePay();
            } else {
                showWebPay();
            }
            dismiss();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_dialog);
        ButterKnife.bind(this);
        // The adapter is created here rather than in the constructor because gridView is only
        // bound after setContentView in onCreate.
        packageAdapter = new ChargePackageGridAdapter(activity, packages);
        gridView.setAdapter(packageAdapter);
        gridView.setOnItemClickListener(onItemClickListener);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A dim amount of 0.5 darkens the screen behind the bottom-anchored, full-width sheet.
        window.setDimAmount(0.5f);
    }

    @OnClick(R.id.img_back)
    public void closeDialog() {
        this.dismiss();
    }


    //显示原生支付
    public void showNativePay() {
        // The NativePayDialog is created once and reused. Only the sum changes on each call, while
        // the title and listener keep the values set at creation.
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(activity);
            nativePayDialog.setTitleText("充值金币");
            nativePayDialog.setPayListener(this::onNativePayConfirmed);
        }
        nativePayDialog.setSum(money);
        nativePayDialog.show();
    }

    /**
     * isWeChatPay must be stored before requestRechargeOrder runs, because both the request's
     * pay_type and the parsing of the response read it.
     */
    private void onNativePayConfirmed(boolean isWeChatPay) {
        this.isWeChatPay = isWeChatPay;
        nativePayDialog.dismiss();
        requestRechargeOrder();
    }

    private void requestRechargeOrder() {
        // onSuccess treats data as a JSON string and a code of "0" as success, passing the
        // returned URL to PayLauncher. Any other code shows the response's msg as a toast. onFail
        // does nothing, so a failed request shows nothing to the user.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                if (isWeChatPay) {
                    BaseBean<WeChatPayResultBean> response = gson.fromJson((String) data, new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType());
                    if ("0".equals(response.getCode())) {
                        WeChatPayResultBean res = response.getData();
                        payLauncher.startPay(res.getUrl());
                    } else {
                        ToastUtils.showToast(activity.getApplicationContext(), response.getMsg());
                    }
                } else {
                    BaseBean<AliPayResultBean> response = gson.fromJson((String) data, new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType());
                    if ("0".equals(response.getCode())) {
                        AliPayResultBean res = response.getData();
                        String url = res.getUrl();
                        payLauncher.startPay(url);
                    } else {
                        ToastUtils.showToast(activity.getApplicationContext(), response.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildRechargeParams(), "api/Wallet.Recharge/rechargeCoin");
    }

    /**
     * pay_type is "2" when isWeChatPay is true and "3" otherwise, and package_id is the id stored
     * by the last grid tap.
     */
    private HashMap<String, String> buildRechargeParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("package_id", packageId);
        map.put("pay_type", isWeChatPay ? "2" : "3");
        return map;
    }

    /**
     * The URL carries packageId and money from the last tap, plus the device oaid, app package
     * name, channel and cookie, appended to the domain stored under "webImBackUpDomain".
     */
    private void showWebPay() {
        String oaid = AppConfig.getInstance().getString("oaid", "");
        String packageName = AnalyticsConfig.getChannel(BaseApplication.getContext());
        if (!TextUtils.isEmpty(packageName)) {
            // The channel is cut at its first underscore, so "abc_01" becomes "abc". A null or
            // empty channel becomes an empty string.
            if (packageName.contains("_")) {
                packageName = packageName.split("_")[0];
            }
        } else {
            packageName = "";
        }
        String bundleId = BaseApplication.getContext().getPackageName();
        String wbWebDomain = AppConfig.getInstance().getString("webImBackUpDomain", "http://web.example");
        // The HttpClient cookie string is appended as-is after a final "&".
        String url = wbWebDomain + "/recharge/?type=0&package_id=" + packageId + "&money=" + money + "&canclose=1&cantovip=1&deeplink=1&version=230227&package_name=" + packageName + "&bundle_id=" + bundleId + "&oaid=" + oaid + "&" + HttpClient.getCookie();
        // The web dialog is created on first use with the URL and wxpayReferer. Later calls reuse
        // it and only load the new URL, so wxpayReferer and the dismiss listener keep their first
        // values.
        if (webViewPayDialog == null) {
            webViewPayDialog = new WebViewPayDialog(activity, R.style.MyDialogStyle, url, wxpayReferer);
            webViewPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (webViewPayDialog.isUrlOverridden()) {
                        dismiss();
                    }
                }
            });
        } else {
            webViewPayDialog.loadUrl(url);
        }
        webViewPayDialog.show();
    }
}
