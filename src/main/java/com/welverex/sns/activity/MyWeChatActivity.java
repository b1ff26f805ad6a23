package com.welverex.sns.activity;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * The page of the user's WeChat number, where a system message about a failed WeChat check leads.
 */
public class MyWeChatActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wechat;
    }
}
