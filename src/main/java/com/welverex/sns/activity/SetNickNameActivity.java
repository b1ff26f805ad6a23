/*
 * Edits the user's nickname on a single screen. The field is prefilled from the "nick_name_extra"
 * intent extra, which afterSetContent reads and initView uses if already set. A text watcher
 * updates a length counter and enables save only while the trimmed text is non-empty. Save posts
 * the field's text as "nickname" and closes the screen on code "0".
 */
package com.welverex.sns.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SetNickNameActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView        backImg;
    @BindView(R.id.tv_fabu)
    TextView         tvFabu;
    @BindView(R.id.et_nick_name)
    EditText         etNickName;
    @BindView(R.id.iv_clear)
    ImageView        ivClear;
    @BindView(R.id.tv_word_limit)
    TextView         tvWordLimitName;
    /**
     * One Gson instance is reused for every save response.
     */
    private Gson gson = new Gson();
    /**
     * Trimmed text as of the last edit. It is used only to enable or disable the save button.
     */
    private String inputNickName = "";
    /**
     * Null when the extra is absent, and then the field starts empty.
     */
    private String originalNickName;
    /**
     * 输入变化时更新字数显示及保存按钮状态
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputNickName = etNickName.getText().toString().trim();
            // The counter uses the untrimmed length. For example, "  ab" shows "4/6" while
            // inputNickName is "ab" and save is enabled. The 6 only appears in the display and is
            // not enforced here.
            tvWordLimitName.setText(s.length() + "/6");
            if (TextUtils.isEmpty(inputNickName)) {
                tvFabu.setEnabled(false);
            } else {
                tvFabu.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void afterSetContent() {
        super.afterSetContent();
        originalNickName = getIntent().getStringExtra("nick_name_extra");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_name;
    }

    @Override
    public void initView() {
        super.initView();
        // The watcher is attached before setText, so the prefill also updates the counter and the
        // button state.
        etNickName.addTextChangedListener(nickNameWatcher);
        etNickName.setFocusable(true);
        etNickName.setFocusableInTouchMode(true);
        if (!TextUtils.isEmpty(originalNickName)) {
            etNickName.setText(originalNickName);
            Editable etext = etNickName.getText();
            // Puts the cursor after the prefilled text so typing appends.
            Selection.setSelection(etext, etNickName.length());
        }
    }

    @OnClick({R.id.back_img, R.id.iv_clear, R.id.tv_fabu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img: {
                finish();
                break;
            }
            case R.id.iv_clear: {
                // Clearing fires the watcher, which disables save.
                etNickName.setText("");
                break;
            }
            case R.id.tv_fabu: {
                // Sends the field's raw text. The emptiness check here does not trim, so the value
                // may carry leading or trailing spaces.
                String nickName = String.valueOf(etNickName.getText());
                if (!TextUtils.isEmpty(nickName)) {
                    agreeCall3(nickName);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "不能为空");
                }
                break;
            }
        }
    }

    /**
     * Code "0" closes the screen, and any other code shows the server message. A network failure
     * shows a message, and the screen stays open.
     */
    private void agreeCall3(String nickName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nickname", nickName);
        String url = "http://chat.example/api/User.Info/update";
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Only the code and message of the parsed response are read; the UserInfoBean
                // payload is not used.
                String response = (String) o;
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(response, type);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(SetNickNameActivity.this, "保存成功");
                    // Closes without setting a result, so the caller sees the new name only if it
                    // reloads it.
                    SetNickNameActivity.this.finish();
                } else {
                    ToastUtils.showToast(SetNickNameActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtils.showToast(SetNickNameActivity.this, "保存失败");
            }
        }, "post", map, url);
    }
}
