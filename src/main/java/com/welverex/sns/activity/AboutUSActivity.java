package com.welverex.sns.activity;

import android.view.View;
import android.widget.TextView;

import com.common.sns.util.CacheManager;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * About screen opened from the settings: the app name and the installed version.
 */
public class AboutUSActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView titleText = findViewById(R.id.tv_title_name);
        titleText.setText("关于我们");
        TextView appNameText = findViewById(R.id.tv_app_name);
        appNameText.setText(getString(R.string.app_name));
        TextView versionText = findViewById(R.id.tv_version);
        versionText.setText("V" + CacheManager.getInstance().getVersion(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
