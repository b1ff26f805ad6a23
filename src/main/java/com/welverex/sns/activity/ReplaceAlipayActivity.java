/*
 * Lets the user change the stored account. The user retypes the current one, and only when it
 * equals the value saved in AppConfig under "pasd_key" does the screen set "isreplace_key" and
 * move on to BindAlipayActivity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.util.AppConfig;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

public class ReplaceAlipayActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.ali_account_edt)
    EditText edtAliAccount;

    private String aliAccount;

    @Override
    public int getLayoutId() {
        return R.layout.replace_alipay_layout;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("更换支付宝");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.back_img})
    public void back() {
        finish();
    }
    @OnClick({R.id.btn_replace_next})
    public void onClickReplaceNext(){
        aliAccount=edtAliAccount.getText().toString().trim();
        // The input is trimmed, so an entry of only spaces counts as empty.
        if(TextUtils.isEmpty(aliAccount)){
            ToastUtils.showToast(this,R.string.please_input_you_ali_account);
            return;
        }
        String oldAliAccount=AppConfig.getInstance().getString("pasd_key","");
        // When nothing is stored under that key, the tap ends here with no message.
        if(TextUtils.isEmpty(oldAliAccount)){return;}
        if(oldAliAccount.equals(aliAccount)){
            // The incoming intent is reused with only its target class changed, so its extras
            // carry over to BindAlipayActivity.
            Intent intent=getIntent();
            intent.setClass(this,BindAlipayActivity.class);
            // Written before startActivity, so the flag is already set when BindAlipayActivity
            // starts.
            AppConfig.getInstance().putBoolean("isreplace_key",true);
            startActivity(intent);
            finish();
        }else{
            ToastUtils.showToast(this,"账户不一致");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
