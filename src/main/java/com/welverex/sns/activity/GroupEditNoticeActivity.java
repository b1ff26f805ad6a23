/*
 * Edits and publishes a group chat's notice. initParams reads the current notice from "signature"
 * and a second text from "upload_pft_signature"; initView puts them in the editor, and the second
 * wins when both are set. A text watcher attached in initData keeps currentNotice and a
 * "length/50" counter in step with the editor. The right title-bar text publishes currentNotice
 * when it is not empty, and the screen closes only when the server answers code "0".
 */
package com.welverex.sns.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

/**
 * 群聊公告修改
 */
public class GroupEditNoticeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back_img)
    ImageView ivBack;
    @BindView(R.id.right_tv)
    TextView tvTitleRight;
    @BindView(R.id.et_person_signature)
    EditText etPersonText;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * currentNotice is the text the publish tap sends; it stays null until the editor gets text.
     */
    private String signature,uploadSignature,currentNotice;

    @Override
    public void initView() {
        super.initView();
        // Uses the fields set in initParams, so text appears only if the base class calls
        // initParams before initView.
        if (!TextUtils.isEmpty(signature)) {
            etPersonText.setText(signature);
            // The counter shows length over a fixed 50, e.g. a 12-character notice gives "12/50";
            // no length limit is placed on the input here.
            tv_count.setText(signature.length()+"/50");
            etPersonText.setSelection(signature.length());
            currentNotice = signature;
        }
        if (!TextUtils.isEmpty(uploadSignature)){
            etPersonText.setText(uploadSignature);
            etPersonText.setSelection(uploadSignature.length());
            // currentNotice is set only here, in the block above, and by the watcher; the
            // watcher is attached later, in initData.
            currentNotice = uploadSignature;
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        signature = getIntent().getStringExtra("signature");//群聊公告
        uploadSignature = getIntent().getStringExtra("upload_pft_signature");
    }

    @Override
    public void initData() {
        super.initData();
        // The activity registers itself as the click listener, which is why its binding class sets
        // none.
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        etPersonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored untrimmed, so a notice of only spaces passes the emptiness check in
                // onClick.
                currentNotice = String.valueOf(s);
                tv_count.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notice_edit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.right_tv:
                // Both null and "" stop publishing and show a prompt.
                if (!TextUtils.isEmpty(currentNotice)){
                    //发布群公告
                    publishNotice(currentNotice);
                }else {
                    Toast.makeText(this,"请输入群公告内容",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void publishNotice(String str) {
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",getIntent().getStringExtra("groupId"));
        // Same endpoint as saveGroupName, with the text under notice instead of room_name.
        params.put("notice",str);
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson(data.toString(), BaseBean.class);
                // Any other code shows the server's message and keeps the screen open; onFail does
                // the same with a fixed message.
                if ("0".equals(baseBean.getCode())){
                    ToastUtils.showToast(GroupEditNoticeActivity.this,"发布成功");
                    finish();
                }else {
                    ToastUtils.showToast(GroupEditNoticeActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtils.showToast(GroupEditNoticeActivity.this,"发布失败");
            }
        },"post",params,"api/multichat.Message/multiInfo");
    }
}
