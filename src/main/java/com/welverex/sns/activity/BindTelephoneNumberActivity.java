/*
 * Binds a phone number to the account using a verification code. Two text watchers drive the UI:
 * the get-code button appears only for an 11-character number, and the bind button is enabled only
 * while the code field has text. Requesting a code starts a 60-second countdown on a TaskExecutor
 * worker, which posts each tick back to the UI thread. Binding returns the number to the caller
 * through setResult and saves it in UserPrefs. Both requests send the number Base64-encoded.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.TaskExecutor;

import java.util.HashMap;

public class BindTelephoneNumberActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_telephone)
    EditText etTelephone;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;



    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_telephone_number;
    }

    @Override
    public void initView() {
        super.initView();
        setBroadcastEnabled(false);

        tvBind.setOnClickListener(this);
        tvGetVerificationCode.setOnClickListener(this);
        etTelephone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked: exactly 11 characters, digits or not, show the
                // get-code button and switch to vertical-center gravity. 10 or 12 characters hide
                // the button again and re-center the text.
                String trim = s.toString();
                if (TextUtils.isEmpty(trim) || trim.length() != 11) {
                    etTelephone.setGravity(Gravity.CENTER);
                    tvGetVerificationCode.setVisibility(View.INVISIBLE);
                } else {
                    etTelephone.setGravity(Gravity.CENTER_VERTICAL);
                    tvGetVerificationCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code enables the bind button and swaps in its active background;
                // clearing the field disables it again.
                if (!TextUtils.isEmpty(s)) {
                    tvBind.setEnabled(true);
                    tvBind.setBackgroundResource(R.drawable.bg_btn);
                } else {
                    tvBind.setEnabled(false);
                    tvBind.setBackgroundResource(R.drawable.bg_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                // The number is trimmed here but not validated; the button is visible only while
                // the raw input is 11 characters long.
                requestVerifyCode(etTelephone.getText().toString().trim());
                break;
            case R.id.tv_bind:
                String phone = etTelephone.getText().toString().trim();
                String verifyCode = etInputContent.getText().toString().trim();
                // Both values must be non-empty after trimming; otherwise the tap does nothing and
                // shows no message.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode)) {
                    bindPhone(phone, verifyCode);
                }
                break;
        }
    }


    private void bindPhone(final String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.telephone_not_empty_text), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The number is Base64-encoded from its bytes in the platform default charset; the code is
        // sent as typed.
        params.put("phone", Base64.encodeToString(phone.getBytes(), Base64.DEFAULT));
        params.put("code", verifyCode);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null response is ignored silently and the screen stays open.
                if (null == data) {
                    return;
                }
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Intent intent = new Intent();
                    // The same number is returned under two extra keys, phone and
                    // telephone_number, so a caller reading either key gets it.
                    intent.putExtra("phone", phone);
                    intent.putExtra("telephone_number", phone);
                    // The result is set before finish so the caller receives RESULT_OK together
                    // with the number.
                    setResult(RESULT_OK, intent);
                    UserPrefs.getInstance().putString("user_telephone", phone);
                    finish();
                } else {
                    ToastUtils.show(BindTelephoneNumberActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "post", params, "api/User.Account/bindPhone");
    }


    private void requestVerifyCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", Base64.encodeToString(phone.getBytes(), Base64.DEFAULT));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // The get-code button stays disabled until the countdown reaches 0, which
                    // blocks repeat requests for about 60 seconds.
                    tvGetVerificationCode.setEnabled(false);
                    etInputContent.setFocusable(true);
                    etInputContent.setFocusableInTouchMode(true);
                    etInputContent.requestFocus();
                    // The countdown runs off the UI thread because it sleeps one second per tick;
                    // each tick is posted back with runOnUiThread.
                    TaskExecutor.getInstance().execute(()->startCountdown());
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
                ToastUtils.show(getApplicationContext(), getString(R.string.error_note_code_text));
            }

            private void startCountdown() {
                // 60 ticks, one second apart, counting from 59 down to 0. The loop stops once
                // the screen is finishing.
                for (int i = 59; i >= 0 && !BindTelephoneNumberActivity.this.isFinishing(); i--) {
                    try {
                        // An interrupted sleep is printed and the loop goes on to the next tick.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final int finalI = i;
                    runOnUiThread(()->updateCountdown(finalI));
                }
            }

            private void updateCountdown(int num) {
                // Ticks that arrive after the screen closes are dropped, so the views are not
                // touched.
                if (BindTelephoneNumberActivity.this.isFinishing() || BindTelephoneNumberActivity.this.isDestroyed()) {
                    return;
                }
                // The first tick, one second after success, shows 59s. The tick with 0, about 60
                // seconds in, restores the plain retry label, re-enables the button and gives back
                // its active background.
                if (num == 0) {
                    tvGetVerificationCode.setText("重新获取");
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setBackgroundResource(R.drawable.bg_btn);
                } else {
                    tvGetVerificationCode.setText("重新获取" + num + "s");
                    tvGetVerificationCode.setBackgroundResource(R.drawable.bg_btn_un);
                }
            }
        }, "post", params, "http://api.example/api/User.Account/getphonecode");
    }
}
