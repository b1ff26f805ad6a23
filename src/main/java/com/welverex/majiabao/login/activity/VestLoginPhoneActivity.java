/*
 * Phone-number login screen. The user types a number and a verification code, can request a code
 * (which starts a 60-second resend countdown), and then logs in. A successful login stores the
 * token and uid, fetches the system configuration, caches parts of it, and runs SaveInfoTask in
 * the background. That task saves the configuration and user info, sets auto-login and opens the
 * main activity for the current app variant. Server code "1028" opens a choice dialog that resends
 * the login with handle "new" or "old". The phoneNumber and code fields carry the entered values
 * into those retries, and systemConfigurationBean and userInfoBean carry callback results into the
 * task.
 */
package com.welverex.majiabao.login.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.utils.UserInfoUtils;
import com.welverex.majiabao.common.view.MsgDialog;
import com.welverex.majiabao.login.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class VestLoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_get_code;
    private TextView tv_login;
    private ImageView img_back;
    private EditText edt_phone_number;
    private EditText edt_phone_code;

    /**
     * Created on the first startTimer call and reused for later countdowns; cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * The displayed seconds are counted by hand in onTick and are not taken from
     * millisUntilFinished.
     */
    private int senconds;
    private MsgDialog messageDialog;

    private Gson gson = new Gson();
    private SystemConfigurationBean systemConfigurationBean;
    private UserInfoBean userInfoBean;
    /**
     * Created lazily in getSystemConfiguration.
     */
    private SaveInfoTask saveInfoTask;

    /**
     * Set by login() (phoneNumber also by the get-code click) and reused when the 1028 dialog
     * resends the login.
     */
    String phoneNumber;
    String code;

    @Override
    public int initContentView() {
        return R.layout.activity_login_phone_vest;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
    }

    private void bindViews() {
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_login = findViewById(R.id.tv_login);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edt_phone_number = findViewById(R.id.edt_phone_number);
        edt_phone_code = findViewById(R.id.edt_phone_code);

    }

    @Override
    public void initData() {
        super.initData();
        tv_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        edt_phone_code.addTextChangedListener(textWatcher);
        edt_phone_number.addTextChangedListener(textWatcher);
        // Login stays disabled until the text watcher sees both fields non-empty.
        tv_login.setEnabled(false);
    }

    /**
     * 获取系统参数
     */
    private void getSystemConfiguration() {
        HashMap<String, Object> map = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) result, type);
                if (("0").equals(baseBean.getCode())) {
                    systemConfigurationBean = baseBean.getData();
                    // Lists are written only when non-empty, so an empty server list leaves any
                    // values already cached under these keys unchanged.
                    if (systemConfigurationBean.getProfessions() != null && systemConfigurationBean.getProfessions().size() > 0) {
                        AppConfig.getInstance().putList("professions_data", baseBean.getData().getProfessions());
                    }
                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        AppConfig.getInstance().putList("hobby_data", baseBean.getData().getHobbys());
                    }

                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                        AppConfig.getInstance().putString("reply_time_limit", baseBean.getData().getReply_time_limit());
                    }

                    // The task reads systemConfigurationBean, so it is started only after that
                    // field is set above.
                    if (saveInfoTask == null) {
                        saveInfoTask = new SaveInfoTask();
                    }
                    saveInfoTask.execute();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, "post", map, "https://api.service.example/api/User.Info/getConfig");
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getVerificationCode(final String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        showLoadingDialog();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(getApplicationContext(), "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                tv_get_code.setEnabled(true);
                tv_get_code.setText("重新获取");
                tv_get_code.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if (("0").equals(baseBean.getCode())) {
                    tv_get_code.setEnabled(false);
                    showKeyboard();
                    startTimer();
                    requestFocus();
                } else {
                    Toast.makeText(VestLoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText("重新获取");
                    tv_get_code.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }, "post", map, "https://api.service.example/api/User.Account/getphonecode");
    }

    /**
     * 监听输入框变化
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are trimmed before checking, so whitespace alone counts as empty.
            String phone = edt_phone_number.getText().toString().trim();
            String code = edt_phone_code.getText().toString().trim();
            // The get-code button appears only when the trimmed number is exactly 11 characters
            // long.
            if (phone.length() == 11) {
                tv_get_code.setVisibility(View.VISIBLE);
            } else {
                tv_get_code.setVisibility(View.INVISIBLE);
            }
            // Login is enabled once both fields are non-empty; the code's length is not checked.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                tv_login.setBackgroundResource(R.drawable.bg_login_btn_p);
                tv_login.setTextColor(getResources().getColor(R.color.white));
                tv_login.setEnabled(true);
            } else {
                tv_login.setBackgroundResource(R.drawable.bg_login_btn_n);
                tv_login.setTextColor(getResources().getColor(R.color.white));
                tv_login.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 请求焦点
     */
    private void requestFocus() {
        edt_phone_code.setFocusable(true);
        edt_phone_code.setFocusableInTouchMode(true);
        edt_phone_code.requestFocus();
        edt_phone_code.findFocus();
    }

    /**
     * 弹起键盘
     */
    private void showKeyboard() {
        // The 300 ms delay means requestFocus, which the caller runs right after startTimer, has
        // already moved focus to the code field before the soft keyboard is requested.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edt_phone_code, 0);
                }
            }
        }, 300);
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        // The counter resets to 60 on each start, and each tick subtracts one, so the first tick
        // shows 59s.
        senconds = 60;
        if (timer == null) {
            // Runs 60 seconds with roughly one tick per second, updating the button label.
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    senconds -= 1;
                    tv_get_code.setText("重新获取" + senconds + "s");
                    tv_get_code.setTextColor(getResources().getColor(R.color.white));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button can request a new code again.
                    tv_get_code.setEnabled(true);
                    tv_get_code.setText("重新获取");
                    tv_get_code.setTextColor(getResources().getColor(R.color.white));
                }
            };
        }
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 注销手机号重新绑定
     */
    private void showCancellationPhoneDialog() {
        // The dialog is built once. Its listeners are set again on each call with the same body
        // except handle: cancel sends "new" and OK sends "old".
        if (messageDialog == null) {
            messageDialog = new MsgDialog(VestLoginPhoneActivity.this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phoneNumber);
                map.put("code", code);
                map.put("handle", "new");
                map.put("need_select_sex", "1");
                setLogin(map);
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phoneNumber);
                map.put("code", code);
                map.put("handle", "old");
                map.put("need_select_sex", "1");
                setLogin(map);
            }
        });
        messageDialog.show();
    }

    /**
     * 登录
     *
     * @param map
     */
    private void setLogin(HashMap<String, Object> map) {
        showLoadingDialog();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(VestLoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                // A null result only hides the loading dialog.
                if (result == null) {
                    hideLoadingDialog();
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) result, type);
                if (("0").equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    // The token and uid are stored before the configuration request.
                    UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                    UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else {
                    // Code 1028 is the only non-zero code that leads to the rebind choice instead
                    // of a toast.
                    if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(VestLoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "post", map, "https://api.service.example/api/User.Account/loginByPhone");
    }

    //登录
    private void login() {
        // The raw field text is read here, while the text watcher checks trimmed text.
        code = edt_phone_code.getText().toString();
        phoneNumber = edt_phone_number.getText().toString();
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phoneNumber);
        // need_select_sex is "1" on every login request, including the 1028 retries.
        map.put("code", code); map.put("need_select_sex", "1");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(VestLoginPhoneActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                // A null result only hides the loading dialog.
                if (result == null) {
                    hideLoadingDialog();
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) result, type);
                if (("0").equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                    UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else {
                    if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog();
                    } else {
                        Toast.makeText(VestLoginPhoneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "post", map, "https://api.service.example/api/User.Account/loginByPhone");
    }

    @Override
    public void onClick(View v) {
        // The get-code click also records phoneNumber, before login() sets it again.
        int id = v.getId();
        if (id == R.id.tv_login) {
            login();
        } else if (id == R.id.tv_get_code) {
            phoneNumber = edt_phone_number.getText().toString();
            getVerificationCode(phoneNumber);
        }
    }

    /**
     * 保存配置信息
     */
    private class SaveInfoTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SystemConfigurationBean.UpgradeBean upgrade = systemConfigurationBean.getUpgrade();
            // The upgrade info is saved only when the configuration includes it.
            if (upgrade != null) {
                AppRuntime.getInstance().saveUpgrade(upgrade);
            }
            AppRuntime.getInstance().saveSystemConfiguration(systemConfigurationBean);
            UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
            UserPrefs.getInstance().putBoolean("auto_login", true);
            Intent intent = new Intent();
            // isVestApp() picks which MainActivity to start, given by class name string.
            if (AppRuntime.isVestApp()){
                intent.setComponent(new ComponentName(VestLoginPhoneActivity.this,"com.welverex.majiabao.activity.MainActivity"));

            }else {
                intent.setComponent(new ComponentName(VestLoginPhoneActivity.this,"com.welverex.sns.activity.MainActivity"));

            }
            startActivity(intent);
            // Finishing removes the login screen, so Back from the main activity does not return
            // here.
            finish();
            return null;
        }
    }
}
