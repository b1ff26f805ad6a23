/*
 * Edits either a group chat's name or the user's own nickname within that group, chosen by the
 * "type" intent extra. initData fills the editor from "nick_name_extra" and sets the title, hint
 * and length limit for the mode. The text watcher keeps a "used/limit" counter and disables the
 * save button while the trimmed text is empty. A save tap posts the trimmed text, with the
 * "groupId" extra as room_id, to the mode's endpoint, and the screen closes only when the server
 * returns code "0".
 */
package com.welverex.sns.activity;

import android.text.Editable;
import android.text.InputFilter;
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

/**
 * 群聊昵称修改
 */

public class GroupEditNickNameActivity extends BaseActivity {

    private Gson gson = new Gson();

    private String nickName;
    private String currentNickName = "";
    /**
     * Any value other than "0", including a missing extra, selects the member-nickname mode.
     */
    private String type ="0";//"0"为群聊昵称，其余为本群昵称
    /**
     * Maximum characters for the group name; memberNameLimit plays the same part for the in-group
     * nickname.
     */
    private int groupNameLimit = 15;
    private int memberNameLimit = 6;
    private int defaultNameLimit = 15;

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.tv_fabu)
    TextView tvFabu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_word_limit)
    TextView tvWordLimitName;


    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    public void initView() {
        super.initView();
        etNickName.addTextChangedListener(nickNameWatcher);
        etNickName.setFocusable(true);
        etNickName.setFocusableInTouchMode(true);
    }



    @Override
    public void initData() {
        super.initData();
        nickName = getIntent().getStringExtra("nick_name_extra");//本群昵称
        // getStringExtra gives null when the extra is absent, and "0".equals(null) is false, so
        // the screen falls back to the member-nickname mode.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(nickName)){
            etNickName.setText(nickName);
            // Puts the cursor after the preset text.
            Selection.setSelection(etNickName.getText(),etNickName.length());
        }
        if("0".equals(type)){
            tvTitle.setText("修改群聊昵称");
            // LengthFilter cuts typed or pasted input at the limit, so the counter cannot go past
            // it.
            InputFilter[] filters = {new InputFilter.LengthFilter(groupNameLimit)};
            etNickName.setFilters(filters);
            etNickName.setHint("请输入群聊昵称");
        }else {
            tvTitle.setText("修改本群昵称");
            InputFilter[] filters = {new InputFilter.LengthFilter(memberNameLimit)};
            etNickName.setFilters(filters);
            etNickName.setHint("请输入本群昵称");
        }
    }

    /**
     * Also runs on setText, so the preset text and the clear icon update the counter and button
     * state while the watcher is attached; it reads type, so the limit shown depends on initData
     * having set it.
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //当输入框里面的值为空，更新为不可点击
            currentNickName = etNickName.getText().toString().trim();
            if ("0".equals(type)){
                // The counter uses the untrimmed length: "ab " in group mode shows "3/15" while
                // the save check sees "ab".
                tvWordLimitName.setText(String.valueOf(s.length()+"/"+groupNameLimit));
            }else {
                tvWordLimitName.setText(String.valueOf(s.length()+"/"+memberNameLimit));
            }
            // Text of only spaces counts as empty and disables the save button.
            if (TextUtils.isEmpty(currentNickName)){
                tvFabu.setEnabled(false);
            }else {
                tvFabu.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick({R.id.iv_clear,R.id.tv_fabu,R.id.back_img})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.iv_clear:
                // Setting empty text fires the watcher, which disables the save button.
                etNickName.setText("");
                break;
            case R.id.tv_fabu:
                // The text saved here is trimmed, like the text used to enable the button,
                // so surrounding spaces are not sent to the server.
                String nickName = String.valueOf(etNickName.getText()).trim();
                if (!TextUtils.isEmpty(nickName)){
                    if("0".equals(type)){
                        saveGroupName(nickName);//群聊昵称
                    }else {
                        saveMemberNickName(nickName);//本群昵称
                    }
                }else {
                    ToastUtils.showToast(getApplicationContext(),"不能为空");
                }
                break;
        }
    }

    /**
     * 保存本群昵称
     * @param nickName
     */
    private void saveMemberNickName(String nickName){
        // room_id comes from the "groupId" extra, as in saveGroupName.
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",getIntent().getStringExtra("groupId"));
        params.put("member_nickname",nickName);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Parsed as a typed bean, though only code and msg are read.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
                BaseBean baseBean = gson.fromJson((String) data, type);
                // Code "0" closes the screen; any other code shows the server's message and keeps
                // the edited text for another try.
                if ("0".equals(baseBean.getCode())){
                    ToastUtils.showToast(GroupEditNickNameActivity.this,"保存成功");
                    finish();
                }else {
                    ToastUtils.showToast(GroupEditNickNameActivity.this,baseBean.getMsg());
                }
            }

            // A failed request shows a message and leaves the screen open.
            @Override
            public void onFail(Object data) {
                ToastUtils.showToast(GroupEditNickNameActivity.this,"保存失败");
            }
        },"post",params,"api/multichat.Message/editMemberUser");
    }

    /**
     * 保存群聊昵称
     * @param groupName
     */
    private void saveGroupName(String groupName) {
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",getIntent().getStringExtra("groupId"));
        // The group name goes under room_name to the multiInfo endpoint, which
        // GroupEditNoticeActivity also posts to with a notice key instead.
        params.put("room_name",groupName);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())){
                    ToastUtils.showToast(GroupEditNickNameActivity.this,"保存成功");
                    finish();
                }else {
                    ToastUtils.showToast(GroupEditNickNameActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtils.showToast(GroupEditNickNameActivity.this,"保存失败");
            }
        },"post",params,"api/multichat.Message/multiInfo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_name;
    }
}
