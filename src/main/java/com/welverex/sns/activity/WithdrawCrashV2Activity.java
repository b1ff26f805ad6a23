/*
 * Reuses the commission cash-out screen for a points package. The amount comes from the intent and
 * cannot be edited, the request carries the package id, and success refreshes the points list.
 */
package com.welverex.sns.activity;

import java.util.HashMap;

/**
 * Cash-out of a points package chosen in IntegralDhActivity (extras integral_id, integral_point,
 * integral_money): the amount is the package's, the server takes its points.
 */
public class WithdrawCrashV2Activity extends WithdrawCrashActivity {

    @Override
    public void onResume() {
        super.onResume();
        // Set after super so the field is locked before any reply. showInfo sets it again when the
        // account info arrives.
        etMoney.setText(getIntent().getStringExtra("integral_money"));
        etMoney.setEnabled(false);
    }

    @Override
    protected void showInfo(com.welverex.sns.bean.WithdrawInfo info) {
        super.showInfo(info);
        // Replaces the commission balance that super just wrote with the package's points and
        // money.
        tvBalance.setText(getString(com.welverex.sns.R.string.withdraw_points,
                getIntent().getStringExtra("integral_point"), getIntent().getStringExtra("integral_money")));
        etMoney.setText(getIntent().getStringExtra("integral_money"));
        etMoney.setEnabled(false);
    }

    @Override
    protected HashMap<String, String> withdrawParams(HashMap<String, String> params) {
        // A missing extra puts a null value, which HashMap accepts.
        params.put("integral_id", getIntent().getStringExtra("integral_id"));
        return params;
    }

    @Override
    protected String refreshEvent() {
        return "refreshIntegralDetail";
    }
}
