/*
 * Loads the withdrawable balance and bound Alipay account each time the screen resumes, and shows
 * them through showInfo. The withdraw button sends the typed amount to the server. The request
 * fields and the refresh event name come from two overridable hooks, withdrawParams and
 * refreshEvent, which WithdrawCrashV2Activity uses to cash out a points package instead. On
 * success another screen is told through EventBus to refresh, and this one closes.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.WithdrawInfo;
import com.welverex.sns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Cash-out of the commission to the bound account: shows the balance from Wallet.Withdraw/getInfo
 * and sends the amount typed to Wallet.Withdraw/withdraw. Opened by CommissionDetailActivity's
 * cash-out and after an Alipay account is bound.
 */
public class WithdrawCrashActivity extends BaseActivity {

    /**
     * Protected so the points subclass can rewrite the balance line and fix the amount.
     */
    protected TextView tvBalance;
    protected EditText etMoney;

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_crash_activity;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.withdraw_title);
        tvBalance = findViewById(R.id.tv_balance);
        etMoney = findViewById(R.id.et_money);
        // Both handlers are set once here, while the account row's handler is reset on each
        // showInfo.
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> withdraw());
    }

    /** Reloaded on each return, so an account bound meanwhile shows. */
    @Override
    protected void onResume() {
        super.onResume();
        // Sends an empty POST body. The response text is parsed with Gson into a BaseBean carrying
        // a WithdrawInfo.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<WithdrawInfo> bean = new Gson().fromJson((String) data,
                        new TypeToken<BaseBean<WithdrawInfo>>() {
                        }.getType());
                // Only code "0" with data updates the screen; any other answer leaves the views as
                // they were.
                if ("0".equals(bean.getCode()) && bean.getData() != null) {
                    showInfo(bean.getData());
                }
            }

            // A failed fetch is ignored, so the balance keeps its previous or layout text.
            @Override
            public void onFail(Object data) {
            }
        }, "post", new HashMap<String, String>(), "api/Wallet.Withdraw/getInfo");
    }

    /**
     * The balance and the Alipay account; the account, kept as "pasd_key" for the replace screen,
     * opens the binding (none yet) or its replacement.
     */
    protected void showInfo(WithdrawInfo info) {
        tvBalance.setText(getString(R.string.withdraw_balance, info.getCommission()));
        final String account = info.getAlipayAccount();
        // Stored even when empty, so the replace screen never sees an account from an earlier
        // load.
        AppConfig.getInstance().putString("pasd_key", account);
        TextView tvAccount = findViewById(R.id.tv_account);
        tvAccount.setText(TextUtils.isEmpty(account) ? getString(R.string.withdraw_bind_alipay)
                : getString(R.string.withdraw_alipay, account));
        // The click target is chosen from the account of this load. An empty or null account opens
        // the binding screen, otherwise the replacement screen.
        tvAccount.setOnClickListener(v -> {
            AppConfig.getInstance().putBoolean("isreplace_key", false);
            startActivity(new Intent(this, TextUtils.isEmpty(account) ? BindAlipayActivity.class
                    : ReplaceAlipayActivity.class));
        });
    }

    protected void withdraw() {
        String money = etMoney.getText().toString().trim();
        // Only emptiness after trimming is checked; the server judges the amount itself.
        if (TextUtils.isEmpty(money)) {
            ToastUtils.show(this, R.string.withdraw_input_money);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("money", money);
        // The loading view is dismissed in both callbacks, so it cannot stay up after a response
        // or failure.
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                BaseBean<?> bean = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtils.show(WithdrawCrashActivity.this, R.string.withdraw_success);
                    // Example: the base class posts "refreshCommissionDetail" and the points
                    // subclass posts "refreshIntegralDetail", so only the matching list reloads.
                    EventBus.getDefault().post(new EventBusBean<>(refreshEvent()));
                    finish();
                } else {
                    // A server refusal shows the server's message and keeps the screen open, so
                    // the user can retry.
                    ToastUtils.show(WithdrawCrashActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                // A transport failure only hides the loading view, with no message shown.
                dismissLoading();
            }
        }, "post", withdrawParams(params), "api/Wallet.Withdraw/withdraw");
    }

    /** The request's fields; a subclass adds what names its source of money. */
    protected HashMap<String, String> withdrawParams(HashMap<String, String> params) {
        // Returns the map unchanged. Subclasses add fields to the same map and return it.
        return params;
    }

    /** The event that the screen listing the balance refreshes on. */
    protected String refreshEvent() {
        return "refreshCommissionDetail";
    }
}
