package com.welverex.sns.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * Shown alone in a fresh task once the server has cancelled the account and the local user data
 * is cleared; leaving it goes to the login screen.
 */
public class CancellationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView titleText = findViewById(R.id.tv_title_name);
        titleText.setText("注销账号");
        View.OnClickListener toLogin = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(toLogin);
        findViewById(R.id.tv_confirm).setOnClickListener(toLogin);
    }

    @Override
    public void onBackPressed() {
        openLogin();
    }

    private void openLogin() {
        // Named by class string, as the logout in SettingActivity does.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, "com.welverex.majiabao.login.activity.VestLoginActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
