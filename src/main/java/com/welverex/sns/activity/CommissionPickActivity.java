package com.welverex.sns.activity;

/**
 * Cash-out of the share commission, reached after binding Alipay from the share income: the
 * commission cash-out, with its commission_type sent along.
 */
public class CommissionPickActivity extends WithdrawCrashActivity {

    @Override
    protected java.util.HashMap<String, String> withdrawParams(java.util.HashMap<String, String> params) {
        params.put("commission_type", String.valueOf(getIntent().getStringExtra("commission_type")));
        return params;
    }
}
