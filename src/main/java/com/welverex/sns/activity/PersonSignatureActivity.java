/*
 * Edits the user's text signature and saves it to the profile update endpoint. initIntentData
 * reads the starting signature extras, initData puts them into the edit field, and a TextWatcher
 * keeps currentText and the "n/30" counter in step with typing. The title-bar action posts
 * currentText, and only a response code of "0" returns it to the caller and closes the screen.
 * initData relies on the fields that initIntentData sets.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

public class PersonSignatureActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.right_tv)
    TextView tvTitleRight;
    @BindView(R.id.back_img)
    ImageView ivBack;
    @BindView(R.id.et_person_signature)
    EditText etPersonText;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Set from the "signature" extra. It fills the field and the counter when present.
     */
    private String initialSignature;
    /**
     * Set from the "upload_pft_signature" extra. When present it replaces the field's text.
     */
    private String uploadedSignature;
    /**
     * The text that gets submitted. It stays null until an extra or an edit sets it.
     */
    private String currentText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_signature;
    }

    @Override
    public void initData() {
        super.initData();
        // For "hi" this shows "2/30" with the cursor after the last character.
        if (!TextUtils.isEmpty(initialSignature)) {
            etPersonText.setText(initialSignature);
            tv_count.setText(initialSignature.length()+"/30");
            etPersonText.setSelection(initialSignature.length());
        }
        // This runs second, so it wins when both extras are present. It is the only startup path
        // that sets currentText.
        if (!TextUtils.isEmpty(uploadedSignature)) {
            etPersonText.setText(uploadedSignature);
            etPersonText.setSelection(uploadedSignature.length());
            currentText = uploadedSignature;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        initialSignature = getIntent().getStringExtra("signature");
        uploadedSignature = getIntent().getStringExtra("upload_pft_signature");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        etPersonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit replaces currentText. Clearing the field makes it "", which the
                // submit check rejects. Typing "abc" shows "3/30".
                currentText = String.valueOf(s);
                tv_count.setText(s.length()+"/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // No result is set, so the caller gets a cancelled result and the signature is
                // left unchanged.
                finish();
                break;
            case R.id.right_tv:
                // isEmpty treats both null (nothing loaded or typed) and "" as missing, and shows
                // the prompt instead of posting.
                if (!TextUtils.isEmpty(currentText)) {
                    updateSignature(currentText);
                } else {
                    Toast.makeText(PersonSignatureActivity.this,
                            getResources().getString(R.string.please_input_sign_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void updateSignature(String s) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text_signature", s);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson(data.toString(), BaseBean.class);
                // A code of "0" counts as success. Any other code shows the server's message and
                // keeps the screen open so the user can try again.
                if ("0".equals(baseBean.getCode())) {
                    Intent intent = new Intent();
                    // The same text goes back under both keys.
                    intent.putExtra("signature", s);
                    intent.putExtra("text_signature", s);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(PersonSignatureActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                // A failed request shows a fixed message and leaves the edit in place.
                ToastUtils.showToast(PersonSignatureActivity.this, "Failed to save signature");
            }
        }, "post", params, "http://api.example/api/User.Info/update");
    }
}
