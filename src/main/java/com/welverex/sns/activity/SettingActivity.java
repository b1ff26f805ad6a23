/*
 * Shows the account settings screen: on init it fills labels for the app version, cache size and
 * bound phone number, then registers itself as the one click listener for the rows and buttons,
 * and onClick dispatches by view id. Some taps open other screens, while clearing the cache,
 * logging out and cancelling the account first ask for confirmation through the shared
 * DialogManager. Logout and cancellation post to the server through ApiManager and, on success,
 * clear UserPrefs, report sign-off to Umeng analytics and start a fresh task. The bind-phone
 * screen is started for a result, and onActivityResult copies the returned number into the label.
 * While the screen is visible, the AppConfig boolean "is_in_live_room" is true; onPause sets it
 * back to false.
 */
package com.welverex.sns.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.common.sns.callback.HttpCallback;
import com.common.sns.util.AppConfig;
import com.common.sns.util.CacheManager;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.FloatingCallView;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_bind_telephone_number)
    RelativeLayout rlBindTelephoneNumber;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_black_list)
    RelativeLayout rlBlackList;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.tv_log_out)
    TextView tvLogOut;
    @BindView(R.id.tv_yszc)
    TextView tv_yszc;
    @BindView(R.id.tv_yhxy)
    TextView tv_yhxy;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_cancellation_account)
    RelativeLayout rlCancellationAccount;
    @BindView(R.id.rl_call_cost)
    RelativeLayout rlCallCost;
    /**
     * Stays empty if getCacheSize throws, so the cache label then shows nothing.
     */
    String cacheSize = "";
    /**
     * Created in initViews and reused by each confirmation dialog in onClick, so onClick relies on
     * initViews having run.
     */
    private DialogManager dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    public void initViews() {
        setBroadcastEnabled(false);
        dialog = new DialogManager(this);
        //获取版本号
        int version = CacheManager.getInstance().getVersionCode(this);
        // The int is joined to "" so that setText gets a string; TextView.setText(int) would treat
        // the number as a string resource id.
        tvVersionCode.setText("" + version);
        //获取缓存
        try {
            // Any exception here is printed and swallowed, leaving cacheSize as "".
            cacheSize = CacheManager.getInstance().getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSize);

        super.initViews();

        // A missing or empty "user_telephone" preference shows the unbound text instead of a
        // number.
        String phone = UserPrefs.getInstance().getString("user_telephone", "");
        if (TextUtils.isEmpty(phone)) {
            tvTelephone.setText(getString(R.string.un_bind_text));
        } else {
            tvTelephone.setText(phone);
        }
        // rl and tvTitleName get no listener, so onClick never sees their ids.
        rlAboutUs.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        tv_yszc.setOnClickListener(this);
        tv_yhxy.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlCancellationAccount.setOnClickListener(this);
        rlCallCost.setOnClickListener(this);
        rlBindTelephoneNumber.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is written on every resume and cleared on every pause, so it tracks whether
        // this screen is in the foreground.
        AppConfig.getInstance().putBoolean("is_in_live_room", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bind_telephone_number:
                // Request code 102 is the only one that onActivityResult handles.
                startActivityForResult(new Intent(SettingActivity.this,
                        BindTelephoneNumberActivity.class), 102);
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(SettingActivity.this, AboutUSActivity.class));
                break;
            case R.id.rl_clear_cache:
                // Only the confirm callback is supplied here; it clears the cache and then closes
                // the dialog.
                dialog.showCommonDialog("清除缓存", "一旦清除不可恢复哟~", "是", "否", new View
                        .OnClickListener
                        () {
                    @Override
                    public void onClick(View view) {
                        clearCache();
                        dialog.dismissCurrentDialog();
                    }
                });
                break;
            case R.id.rl_black_list:
                startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
                break;
            case R.id.tv_log_out:
                dialog.showCommonDialog("退出登录", "您确定退出登录？", "是", "否", new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                        dialog.dismissCurrentDialog();
                    }
                });
                break;
            case R.id.tv_yhxy:
                openUserAgreement();
                break;
            case R.id.tv_yszc:
                openPrivacyPolicy();
                break;
            case R.id.rl_cancellation_account:
                // The floating call view is hidden as soon as the row is tapped, even before the
                // user confirms.
                FloatingCallView.getInstance(this).dismiss();
                dialog.showCommonDialog("注销账号", "注销后，您的所有聊天记录将会被删除！", "是", "否", new View
                        .OnClickListener
                        () {
                    @Override
                    public void onClick(View view) {
                        // On confirm: show loading, drop the floating call view instance, then
                        // post an empty parameter map to the cancellation endpoint.
                        showLoading();
                        FloatingCallView.clearInstance();
                        HashMap<String, String> params = new HashMap<String, String>();
                        ApiManager.getInstance().request(new HttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // The confirmation dialog stays on screen until a response arrives
                                // and is dismissed on both the success and failure paths.
                                dialog.dismissCurrentDialog();
                                hideLoading();
                                // Local user data is wiped only after the server confirms (code
                                // "0"); otherwise the user stays signed in here.
                                BaseBean result = new Gson().fromJson((String) object, BaseBean.class);
                                // Gson returns null for an empty body, which exits with no
                                // message; a reply such as {"code":"1","msg":"..."} shows its msg
                                // as a toast and keeps the local data.
                                if (result == null || !"0".equals(result.getCode())) {
                                    if (result != null) {
                                        ToastUtils.showToast(SettingActivity.this, result.getMsg());
                                    }
                                    return;
                                }
                                UserPrefs.getInstance().clear(SettingActivity.this);
                                MobclickAgent.onProfileSignOff();
                                Intent intent=new Intent(SettingActivity.this,CancellationActivity.class);
                                // NEW_TASK together with CLEAR_TASK clears the existing task, so
                                // Back cannot return to this screen or to anything behind it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(Object object) {
                                // On failure nothing local is cleared.
                                dialog.dismissCurrentDialog();
                                hideLoading();
                            }
                        }, "post", params, "api/user.account/cancellation");

                    }
                });
                break;
            case R.id.rl_call_cost:
                startActivity(new Intent(SettingActivity.this,MyQuoteActivity.class));
                break;
        }
    }

    /*** 用户协议 ***/
    public void openUserAgreement() {
        // The host comes from the AppConfig key "webImBackUpDomain" with a built-in fallback, and
        // the app name is appended; for an app name "Foo" this gives
        // <host>/protocol/android_register.php?appName=Foo.
        String url = AppConfig.getInstance().getString("webImBackUpDomain", "http://web.example") + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /*** 隐私政策 ***/
    public void openPrivacyPolicy() {
        // Unlike the user agreement, this host is fixed and is not read from AppConfig.
        String url = "http://web.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void logout() {
        // Runs only after the user confirms in the logout dialog.
        FloatingCallView.getInstance(this).dismiss();
        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Unlike account cancellation, this path does not check a response code: any
                // success callback signs the user out locally.
                hideLoading();
                FloatingCallView.clearInstance();
                UserPrefs.getInstance().clear(SettingActivity.this);
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent();
                // The login screen is named by a class-name string, so it is resolved only at
                // runtime, and startActivity throws ActivityNotFoundException if no such activity
                // is declared.
                intent.setComponent(new ComponentName(SettingActivity.this,"com.welverex.majiabao.login.activity.VestLoginActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFail(Object object) {
                // On failure the loading indicator is hidden and the user stays signed in.
                hideLoading();
            }
        }, "post", params, "http://api.example/api/User.Account/logout");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 102 is used, and an empty or missing
        // "telephone_number" extra leaves the label unchanged.
        if (RESULT_OK == resultCode) {
            if (requestCode == 102) {
                String phoneNumber = data.getStringExtra("telephone_number");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    tvTelephone.setText(phoneNumber);
                }
            }
        }
    }

    private void clearCache() {
        // The label is set to "0k" directly instead of being measured again after clearing.
        tvCacheSize.setText("0k");
        CacheManager.getInstance().clearCache(SettingActivity.this);
    }
}
