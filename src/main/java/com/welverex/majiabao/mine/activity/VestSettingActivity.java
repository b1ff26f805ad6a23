/*
 * Runs the settings screen: a switch whose state is saved in AppConfig, links that open the user
 * agreement and privacy pages in a WebViewActivity, a feedback entry, and account cancellation and
 * logout. Cancellation and logout each ask for confirmation through the shared dialog. They then
 * post to the server and clear local user data. Finally they start a new screen with the existing
 * task cleared.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.activity.FeedbackActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.majiabao.common.base.BaseActivity;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.mine.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class VestSettingActivity extends BaseActivity implements View.OnClickListener {

    private Switch switch_open;
    /**
     * Created in initData. The cancel and logout branches of onClick rely on it being set before
     * any click arrives.
     */
    private VestBaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_setting_vest;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_set_back).setOnClickListener(this);
        findViewById(R.id.ll_cancel_account).setOnClickListener(this);
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        switch_open = findViewById(R.id.switch_open);
        // Defaults to on when the key has never been stored.
        boolean onOff = AppConfig.getInstance().getBoolean("setting_switch_vest", true);
        if (onOff) {
            switch_open.setChecked(true);
        } else {
            switch_open.setChecked(false);
        }
        // The listener is attached after the saved state is restored, so the initial setChecked
        // call neither shows the toast nor writes the value again.
        switch_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toast is shown only when switching on, but both states are written back under
                // the same key.
                if (isChecked) {
                    Toast.makeText(VestSettingActivity.this, "已开启", Toast.LENGTH_SHORT).show();
                }

                AppConfig.getInstance().putBoolean("setting_switch_vest", isChecked);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.img_set_back) {
            finish();
        } else if (vId == R.id.ll_cancel_account) {
            // cancelAccount runs only from the dialog's confirm click. The request is started
            // before the dialog is dismissed.
            dialog.showCommonDialog("确定要注销吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAccount();
                    dialog.dismissDialog();
                }
            });
        } else if (vId == R.id.ll_user_agreement) {
            // The agreement page's base address comes from the "webImBackUpDomain" config value,
            // with a built-in default. The app name is appended as a query parameter.
            String url = AppConfig.getInstance().getString("webImBackUpDomain", "http://chatweb.example") + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
            Intent intent = new Intent(VestSettingActivity.this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (vId == R.id.ll_privacy) {
            // Unlike the agreement page, the privacy page always uses a fixed base address. Its
            // title comes from a string resource.
            String url = "http://chatweb.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
            Intent intent = new Intent(VestSettingActivity.this, WebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.login_privacy_policy_text));
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (vId == R.id.ll_feedback) {
            Intent intent = new Intent(VestSettingActivity.this, FeedbackActivity.class);
            startActivity(intent);
        } else if (vId == R.id.tv_logout) {
            dialog.showCommonDialog("确定要退出吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logOut();
                    dialog.dismissDialog();
                }
            });
        }
    }

    /**
     * 注销
     */
    private void cancelAccount() {
        showLoadingDialog();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object s) {
                hideLoadingDialog();
                // Local user data and the analytics profile are cleared only after the server
                // confirms (code "0"). Otherwise the user stays signed in.
                BaseBean result = new Gson().fromJson((String) s, BaseBean.class);
                // A null parse result or any non-"0" code ends here. The server message is shown
                // only when a result was parsed.
                if (result == null || !"0".equals(result.getCode())) {
                    if (result != null) {
                        Toast.makeText(VestSettingActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                UserPrefs.getInstance().clear(VestSettingActivity.this);
                MobclickAgent.onProfileSignOff();
                // The target activity is named by a class-name string, so this class needs no
                // import of it.
                ComponentName componentName = new ComponentName(VestSettingActivity.this, "com.welverex.sns.activity.CancellationActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back
                // cannot return to screens of the cancelled account.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFail(Object s) {
                // On failure the loading dialog is hidden with no message, and local data is left
                // untouched.
                hideLoadingDialog();
            }
        }, "post", new HashMap<>(), "api/user.account/cancellation");
    }

    //退出登录
    private void logOut() {
        showLoadingDialog();
        // Logout sends an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object s) {
                hideLoadingDialog();
                // Unlike cancellation, the response body is not read. Any success callback clears
                // local user data and signs off the analytics profile.
                UserPrefs.getInstance().clear(VestSettingActivity.this);
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent();
                ComponentName com = new ComponentName(VestSettingActivity.this,
                        "com.welverex.majiabao.login.activity.VestLoginActivity");
                intent.setComponent(com);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(Object s) {
                // A failed logout only hides the loading dialog, so the user stays signed in.
                hideLoadingDialog();
            }
        }, "post", params, "http://chatapi.example/api/User.Account/logout");
    }
}
