/*
 * Runs a phone-number login with an SMS code inside a dialog. Requesting a code checks that the
 * number is 11 characters, posts it, and on success disables the button, focuses the code field,
 * shows the keyboard after 300 ms and starts a 60-second countdown that re-enables the button. A
 * shared text watcher enables the login button only while both fields are non-empty and caches
 * their values in phone and code. On login, code "0" passes the user info to the LoginCallback,
 * and code "1028" opens a confirm dialog whose two buttons send the login again with handle "new"
 * or "old". The host activity must be a BaseActivity, which supplies the loading indicator.
 */
package com.welverex.sns.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.net.ApiManager;
import com.common.sns.callback.HttpCallback;
import com.common.sns.util.ScreenUtils;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginDialogFragment extends DialogFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Computed in onStart from the screen size.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Cast from getActivity() in onCreateView; a host that is not a BaseActivity makes that cast
     * throw.
     */
    private BaseActivity activity;
    /**
     * Set only by the text watcher while both fields are non-empty; login and the recall dialog
     * read them.
     */
    private String phone;
    private String code;
    private String handle;
    /**
     * Built on first use and reused for later 1028 responses.
     */
    private ConfirmDialog recallDialog;
    private CountDownTimer countDownTimer;
    /**
     * Counted down once per tick to build the button label, instead of using millisUntilFinished.
     */
    private int countdownSeconds; // 倒计时秒数
    private Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.telephone_window, null);
        ButterKnife.bind(this, view);
        // One watcher serves both fields, so editing either one checks the login button state
        // again.
        etTelephone.addTextChangedListener(textWatcher);
        etVerificationCode.addTextChangedListener(textWatcher);
        activity = (BaseActivity) getActivity();
        return view;
    }

    @OnClick(R.id.tv_get_verification_code)
    public void getVeriftCode() {
        // This local value shadows the field, so a code can be requested even before the login
        // fields are both filled.
        String phone = etTelephone.getText().toString().trim();
        // The only checks are that the number is non-empty and exactly 11 characters long.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            requestVerifyCode(phone);
        } else {
            ToastUtils.show(getActivity(), "手机号错误");
        }
    }

    private void requestVerifyCode(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);

        activity.showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                activity.hideLoading();
                ToastUtils.show(activity, "获取验证码失败，请重试！");
            }

            @Override
            public void onSuccess(Object data) {
                activity.hideLoading();
                // Parsed as a plain BaseBean, since only the code and message are read.
                BaseBean userInfoBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(userInfoBean.getCode())) {
                    // The button stays disabled until the countdown's onFinish turns it back on.
                    tvGetVerificationCode.setEnabled(false);
                    focusCodeInput();
                    showKeyboardDelayed();
                    startCountdown();
                } else {
                    ToastUtils.show(activity, userInfoBean.getMsg());
                }
            }
        }, "post", params, "https://chatapi.example/api/User.Account/getphonecode");
    }

    /**
     * Makes the code field focusable before requesting focus, so the keyboard shown next opens for
     * it.
     */
    private void focusCodeInput() {
        etVerificationCode.setFocusable(true);
        etVerificationCode.setFocusableInTouchMode(true);
        etVerificationCode.requestFocus();
        etVerificationCode.findFocus();
    }

    private void showKeyboardDelayed() {
        // The task runs once, 300 ms later, on the Timer's own thread. It cancels the timer first
        // so no further runs follow.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(etVerificationCode, 0);
                }
            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog fills the screen minus 70 dp of width and 158 dp of height, with both values
        // converted to pixels through DensityUtils.
        dialogWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.getInstance().dip2px(activity, 70);
        dialogHeight = ScreenUtils.getScreenHeight(activity) - DensityUtils.getInstance().dip2px(activity, 158);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of zero keeps FLAG_DIM_BEHIND set without darkening what lies behind the
        // dialog.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.telephone_window_round_corner);
        window.setLayout(dialogWidth, dialogHeight);
        // The dialog window is neither resized nor panned when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void startCountdown() {
        // The counter is reset on each start. Android's CountDownTimer calls onTick right away, so
        // the label begins at 59秒.
        countdownSeconds = 60; // 重置倒计时秒数
        if (countDownTimer == null) {
            // The timer is created once and started again for later code requests. It runs 60 s
            // with 1 s ticks.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownSeconds--;
                    tvGetVerificationCode.setText(countdownSeconds + "秒");
                }

                @Override
                public void onFinish() {
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setText("获取验证码");
                }
            };
        }
        countDownTimer.start();

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phoneTemp = etTelephone.getText().toString().trim();
            String codeTemp = etVerificationCode.getText().toString().trim();
            // Both fields are trimmed, so text that is only spaces counts as empty.
            if (!TextUtils.isEmpty(phoneTemp) && !TextUtils.isEmpty(codeTemp)) {
                phone = phoneTemp;
                code = codeTemp;
                tvLogin.setTextColor(getResources().getColor(R.color.white));
                tvLogin.setEnabled(true);
            } else {
                tvLogin.setTextColor(getResources().getColor(R.color.char_35ffffff));
                tvLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick(R.id.tv_login)
    public void login() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // The same flag is also sent on the retries from the recall dialog.
        map.put("need_select_sex", "1");

        // 调用登录
        requestLogin(map);
    }

    // 调用登录
    private void requestLogin(HashMap<String, Object> params) {
        activity.showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                activity.hideLoading();
                ToastUtils.show(activity, "登录失败，请重试！");
            }

            @Override
            public void onSuccess(Object data) {
                // hideLoading runs in every branch except 1028. In that case the recall dialog
                // opens, and its buttons call requestLogin again, which shows the loading
                // indicator once more.
                if (data != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) data, type);
                    if ("0".equals(baseBean.getCode())) {
                        activity.hideLoading();
                        UserInfoBean userInfoBean = baseBean.getData();
                        // The callback is optional. Without one, a successful login does nothing
                        // further here, and this dialog is not dismissed.
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(userInfoBean);
                        }
                    } else if (baseBean.getCode().equals("1028")) {
                        showRecallDialog();
                    } else {
                        activity.hideLoading();
                        ToastUtils.show(activity, baseBean.getMsg());
                    }
                } else {
                    activity.hideLoading();
                }
            }
        }, "post", params, "https://chatapi.example/api/User.Account/loginByPhone");
    }

    private void showRecallDialog() {
        if (recallDialog == null) {
            recallDialog = new ConfirmDialog(activity, getString(R.string.recall_title),
                    getString(R.string.recall_message), true);
        }
        // The listeners are set again each time the dialog is shown, and each reads phone and code
        // at the moment it is clicked.
        recallDialog.setOnNewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallDialog.dismiss();
                // The "new" and "old" handlers differ only in this handle value; both repeat the
                // login request with it added.
                handle = "new";

                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", code);
                params.put("handle", handle);
                params.put("need_select_sex", "1");
                requestLogin(params);
            }
        });
        recallDialog.setOnOldClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallDialog.dismiss();
                handle = "old";

                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", code);
                params.put("handle", handle);
                params.put("need_select_sex", "1");
                requestLogin(params);
            }
        });
        recallDialog.show();
    }

    @OnClick(R.id.iv_back)
    public void close() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from updating the label after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private LoginCallback loginCallback;

    /**
     * This must be set before a login succeeds for the user info to be delivered.
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public interface LoginCallback {
        void onLoginSuccess(UserInfoBean loginInfoBean);
    }
}
