/*
 * A centered dialog listing recharge packages in a three-column grid, with a countdown shown on
 * the pay button. The packages list and the host activity must be set before onCreate runs,
 * because onCreate checks the first package and the grid, sizing and navigation all use the
 * activity. Selecting an item records its package id and money. Paying dismisses this dialog and
 * opens a WebViewPayDialog that loads a recharge URL built from that selection, the app channel,
 * the package name, a stored "oaid" value and the HTTP client's cookie string.
 * GlobalConfig.firstChargeDone chooses the tip image and which adapter renders the grid.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.BaseApplication;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.adapter.ChargePackageAdapter;
import com.welverex.sns.adapter.ChargePackageFirstAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PayDialogCallback;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

public class RechargeDiscountPayDialog extends Dialog {
    private PayDialogCallback dialogListener;
    /**
     * Decremented on each one-second timer tick and shown in the pay button's text.
     */
    private int countdownSeconds;
    /**
     * Host used for navigation, window sizing, toasts and the grid layout; isActivityAlive guards
     * navigation against a finished host.
     */
    private BaseActivity activity;

    @BindView(R.id.ll_pay_type_alipay)
    LinearLayout ll_pay_type_alipay;
    @BindView(R.id.ll_pay_type_wx)
    LinearLayout ll_pay_type_wx;
    @BindView(R.id.rv_amount)
    RecyclerView rvAmount;
    @BindView(R.id.tv_charge_pay)
    TextView tvChargePay;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_tip)
    ImageView iv_tip;
    @BindView(R.id.tv_more)
    TextView tv_more;

    private BaseQuickAdapter adapter;
    private List<ChargePackageBean.ListBean> packages;
    /**
     * Created on the first payment and reused afterwards by loading the new URL into it.
     */
    private WebViewPayDialog webViewPayDialog;
    /**
     * packageId and money always describe the checked package; item clicks update them and
     * launchWebPay reads them.
     */
    private String packageId;
    private String money;
    private String webTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_discount);
        ButterKnife.bind(this);
        if (GlobalConfig.firstChargeDone){
            iv_tip.setImageResource(R.mipmap.icon_first_recharge_top2);
        }else {
            iv_tip.setImageResource(R.mipmap.icon_dialog_recharge_discount_tip);
        }
        //默认选中第一个item
        ChargePackageBean.ListBean listBean = packages.get(0);
        // The first package starts checked, with its id and money recorded, so pay works without a
        // tap; the get(0) above requires a non-empty list.
        listBean.setChecked(true);
        packageId = listBean.getId();
        money = listBean.getMoney();
        // The two adapter classes render the same package list, chosen by whether the first
        // recharge has already been done.
        if (GlobalConfig.firstChargeDone){
            adapter = new ChargePackageFirstAdapter();
        }else {
            adapter = new ChargePackageAdapter();
            iv_tip.setImageResource(R.mipmap.icon_dialog_recharge_discount_tip);
        }

        adapter.setNewData(packages);
        adapter.bindToRecyclerView(rvAmount);
        ((SimpleItemAnimator) rvAmount.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three columns with 9dp spacing between items.
        rvAmount.setLayoutManager(new GridLayoutManager(activity,3));
        rvAmount.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(activity,9),false));
        rvAmount.setAdapter(adapter);
        // Single choice: every item is unchecked, then the clicked one is checked and the whole
        // list refreshed; change animations were turned off above, so this full refresh redraws
        // without a crossfade.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            for (ChargePackageBean.ListBean item : packages) {
                item.setChecked(false);
            }
            ChargePackageBean.ListBean item = packages.get(position);
            item.setChecked(true);
            adapter.notifyDataSetChanged();
            packageId = item.getId();
            money = item.getMoney();
        });
        // Opens the full recharge screen and closes this dialog, but only while the host activity
        // is neither finishing nor destroyed.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivityAlive()) {
                    activity.startActivity(new Intent(activity, ChargeActivity.class));
                    dismiss();
                }
            }
        });


        // Ticks every second for 60 seconds and then dismisses the dialog on its own.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds--;
                tvChargePay.setText("立享优惠（" + countdownSeconds + "秒）");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
        // Cancels the timer on any dismissal, so ticks stop updating a closed dialog; this
        // replaces any dismiss listener set before onCreate.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
        setupWindow();
    }
    public boolean isActivityAlive() {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }
    /**
     * Notifies the optional callback with false each time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        if (dialogListener!=null) dialogListener.onShowDialog(false);
    }

    /**
     * Width is the screen width minus 52dp; on a 1080px screen at density 3 that is 1080 - 156 =
     * 924px, and the height wraps its content.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(52f);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    /**
     * An empty package id shows a toast instead of paying; otherwise this dialog closes before the
     * payment dialog opens.
     */
    @OnClick(R.id.tv_charge_pay)
    public void pay() {
        if(!packageId.isEmpty()) {
            dismiss();
            launchWebPay();
        }else {
            ToastUtils.show(activity, "请选择充值金额~");
        }
    }

    @OnClick(R.id.iv_cancel)
    public void closeDialog() {


        dismiss();
    }

    /**
     * A channel such as "abc_xyz" is cut to "abc" at its first underscore, and a missing channel
     * becomes an empty string.
     */
    private void launchWebPay() {
        String oaidStr= AppConfig.getInstance().getString("oaid","");
        String flavor= AnalyticsConfig.getChannel(BaseApplication.getContext());
        if(!TextUtils.isEmpty(flavor)) {
            if(flavor.contains("_")) {
                flavor=flavor.split("_")[0];
            }
        }else {
            flavor="";
        }
        String packageName= BaseApplication.getContext().getPackageName();


        // The domain comes from the "webImBackUpDomain" config entry, with a built-in fallback;
        // the cookie string is appended last as extra query text.
        String url=AppConfig.getInstance().getString("webImBackUpDomain","http://pay.example")+"/recharge/?type=0&package_id=" + packageId + "&money=" + money + "&canclose=1&cantovip=1&deeplink=1&version=230227&package_name="+flavor+"&bundle_id="+packageName+"&oaid="+oaidStr+"&"+ HttpClient.getCookie();

        if(webViewPayDialog==null){
            webViewPayDialog=new WebViewPayDialog(activity,R.style.MyDialogStyle, url,webTitle);
        }else {
            webViewPayDialog.loadUrl(url);
        }
        webViewPayDialog.show();
    }

    protected RechargeDiscountPayDialog(Context context) {
        super(context);
    }
}
