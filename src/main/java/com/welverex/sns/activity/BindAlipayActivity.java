/*
 * Lets the user bind an Alipay account, or replace the one already bound, by posting their real
 * name and account to the server. initData reads the replace flag and the stored old account from
 * AppConfig and sets the title, hints and notice to match. submit validates both fields and picks
 * the endpoint, and buildParams turns the values read by submit into the request body. On success,
 * the Intent that launched this screen, with its extras, is sent on to the next screen.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

public class BindAlipayActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.name_edt)
    EditText edtName;
    @BindView(R.id.ali_account_edt)
    EditText edtAliAccount;
    @BindView(R.id.submit_btn)
    Button btnSubmit;
    @BindView(R.id.tv_bind_message)
    TextView tvMessage;

    /**
     * Set once in initData from the isreplace_key flag; it chooses between the bind and update
     * endpoints and the shape of the request body.
     */
    private boolean isReplace;
    /**
     * realName and alipayAccount are filled by submit just before each request and read by
     * buildParams, so buildParams must not run before submit.
     */
    private String realName;
    /**
     * Sent as old_account only in replace mode; it is an empty string when nothing is stored under
     * pasd_key.
     */
    private String oldAccount;
    private String alipayAccount;

    @Override
    public int getLayoutId() {
        return R.layout.bind_alipay_layout;
    }

    @Override
    public void initData() {
        super.initData();
        isReplace = AppConfig.getInstance().getBoolean("isreplace_key", false);
        oldAccount = AppConfig.getInstance().getString("pasd_key", "");
        // In replace mode the bind notice is removed from the layout entirely (GONE) and the hints
        // ask for the new account; the bind branch only sets the title and keeps the layout's
        // other defaults.
        if (isReplace) {
            tvTitle.setText("更换支付宝");
            tvMessage.setVisibility(View.GONE);
            edtName.setHint("请输入您的名字");
            edtAliAccount.setHint("请输入您的新支付宝账号");
        } else {
            tvTitle.setText("绑定支付宝");
        }
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit_btn)
    public void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty and stops with a
        // toast before any request is sent.
        realName = edtName.getText().toString().trim();
        alipayAccount = edtAliAccount.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(this, R.string.please_input_your_name);
            return;
        }
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtils.show(this, R.string.please_input_you_ali_account);
            return;
        }
        if (isReplace) {
            bindAlipay("api/User.Info/updateAp", isReplace);
        } else {
            bindAlipay("api/User.Info/bindAlipay", isReplace);
        }
    }

    private void bindAlipay(String url, boolean isReplace) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // A response code of "0" means success; any other code shows the server's message
                // and keeps the screen open.
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(BindAlipayActivity.this, R.string.bind_ali_account_success);
                    // The Intent that started this screen is reused, so its extras, including
                    // commission_type, carry over to the next screen.
                    Intent intent = getIntent();
                    String type = intent.getStringExtra("commission_type");
                    if (!TextUtils.isEmpty(type) && type.equals("share_commission")) {
                        intent.setClass(BindAlipayActivity.this, CommissionPickActivity.class);
                        // CLEAR_TOP brings back an existing CommissionPickActivity in the task and
                        // closes the screens above it, instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        intent.setClass(BindAlipayActivity.this, WithdrawCrashActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    ToastUtils.show(BindAlipayActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "post", buildParams(isReplace), url);
    }

    /**
     * Replace mode sends old_account, new_account and real_name; bind mode sends only real_name
     * and account.
     */
    private HashMap<String, String> buildParams(boolean isReplace) {
        HashMap<String, String> map = new HashMap<>();
        if (isReplace) {
            map.put("old_account", oldAccount);
            map.put("new_account", alipayAccount);
            map.put("real_name", realName);
        } else {
            map.put("real_name", realName);
            map.put("account", alipayAccount);
        }
        return map;
    }
}
