package com.welverex.sns.activity;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * Hidden screen opened by tapping the login tips title nine times; it is started with
 * BaseApplication.enabled set, so screenshots are allowed on it.
 */
public class TCLiveActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_live;
    }
}
