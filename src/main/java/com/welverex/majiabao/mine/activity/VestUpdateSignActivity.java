/*
 * Edits the user's text signature and posts it to the server. initView only looks up views and
 * initData attaches the listeners, so initData must run after initView. A text watcher keeps the
 * confirm button disabled and greyed while the field is empty. Confirming hides the keyboard,
 * checks the text again and sends it as text_signature; back or cancel hide the keyboard and close
 * without saving. The server's reply code decides between closing the screen and showing its
 * message.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.majiabao.common.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.mine.R;

import java.util.HashMap;

public class VestUpdateSignActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlTitle;
    private ImageView iv_back, ivCancel;
    private EditText edt_content;
    private TextView tvSure;

    @Override
    public int initContentView() {
        return R.layout.activity_update_sign_vest;
    }

    @Override
    public void initView() {
        super.initView();
        // Views are only looked up here; the listeners that use them are attached in initData.
        iv_back = findViewById(R.id.img_back);
        edt_content = findViewById(R.id.edt_content);
        rlTitle = findViewById(R.id.rl_title);
        ivCancel = findViewById(R.id.iv_cancel);
        tvSure = findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        super.initData();
        iv_back.setOnClickListener(this);
        // Runs on every edit, including deleting the last character, so the button state always
        // follows whether the field holds any text.
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty covers both null and zero-length text. Text made only of spaces counts as
                // non-empty and enables the button.
                if (TextUtils.isEmpty(s)) {
                    tvSure.setBackgroundResource(R.drawable.bg_update_btn_n);
                    tvSure.setEnabled(false);
                }
                else {
                    tvSure.setBackgroundResource(R.drawable.bg_update_btn_p);
                    tvSure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Either id leads to the same save path.
        if (view.getId() == R.id.tv_save | view.getId() == R.id.tv_sure) {
            // The keyboard is hidden before the empty check, so it goes away even when the save is
            // refused.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            // Checks for empty text again at click time instead of relying only on the button
            // state. Empty text shows a prompt toast and nothing is sent.
            if (TextUtils.isEmpty(edt_content.getText())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, Object> mapParam = new HashMap();
            mapParam.put("text_signature", edt_content.getText().toString());
            updateUserinfo(mapParam);
        } else if (view.getId() == R.id.img_back | view.getId() == R.id.tv_cancel | view.getId() == R.id.iv_cancel) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            finish();
        }

    }

    /**
     * Posts the given map. Code "0" shows a success toast and finishes, any other code shows the
     * server's message, and a failed request shows a fixed failure toast while the screen stays
     * open.
     */
    private void updateUserinfo(HashMap<String, Object> mapParam) {

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Uses toString on the payload, so any payload type works as long as its string
                // form is the JSON reply; a null payload throws here.
                BaseBean result = new Gson().fromJson(data.toString(), BaseBean.class);
                if ("0".equals(result.getCode())) {
                    Toast.makeText(VestUpdateSignActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(VestUpdateSignActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(VestUpdateSignActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", mapParam, "http://api.example/api/User.Info/update");

    }
}
