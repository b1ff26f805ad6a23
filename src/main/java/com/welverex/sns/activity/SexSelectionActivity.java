/*
 * Lets the user pick a gender, optionally enter a channel value, and submit both to a
 * profile-update endpoint before moving on to the main screen. initViews calls loadConfig in mode
 * 0, which stores system settings and decides whether the channel row is shown. Tapping a gender
 * option updates `sex` and the icons. The button opens a confirmation dialog, and its confirm
 * action calls submitSex. A successful submit caches the returned user info and calls
 * loadConfig(1); after storing the config, that call runs the certification request when `sex` is
 * "2" and otherwise opens MainActivity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SexSelectionActivity extends BaseActivity  implements View.OnClickListener {
     /**
      * Stays at its default until a gender option is tapped, so confirming without tapping submits
      * "1".
      */
     String sex="1";//1=男 2=女
    @BindView(R.id.rl_man)
    LinearLayout rlMan;
    @BindView(R.id.rl_woman)
    LinearLayout rlWoman;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.iv_hint)
    ImageView ivHint;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.divider)
    ImageView divider;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.tv_channel)
    TextView tv_channel;
    @BindView(R.id.edt_channel)
    EditText edt_channel;
    @BindView(R.id.ll_channel)
    LinearLayout ll_channel;
    @BindView(R.id.view_line)
    View view_line;

    private DialogManager dialog;
    /**
     * Holds the stored "first_select_sex" flag; it is loaded in initViews and set true whenever
     * either gender option is tapped.
     */
    Boolean  firstSelectSex;

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void initViews() {
        super.initViews();
        title_tv.setText("选择性别");

        UserPrefs.getInstance().getBoolean("auto_login",false);
        // Falls back to false when the preference has never been written.
        firstSelectSex = UserPrefs.getInstance().getBoolean("first_select_sex", false);

        rlMan.setOnClickListener(this);
        rlWoman.setOnClickListener(this);
        btn.setOnClickListener(this);

        // Hides the divider and back arrow of the title bar on this screen.
        divider.setVisibility(View.GONE);
        back_img.setVisibility(View.GONE);

        dialog = new DialogManager(this);

        edt_channel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Greys the channel label while the field is empty and darkens it once it has
                // text; this also fires for the prefilled value set below.
                if (TextUtils.isEmpty(s)) {
                    tv_channel.setTextColor(getResources().getColor(R.color.color_c999999));
                } else {
                    tv_channel.setTextColor(getResources().getColor(R.color.color_cff333333));
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefills the channel field from stored config, using an empty string when the key is
        // absent.
        String app_channel = AppConfig.getInstance().getString("app_channel", "");

        edt_channel.setText(app_channel);

        // Mode 0 only applies config and toggles the channel row; it never navigates.
        loadConfig(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sex_selection;
    }

/**
 * 用途:点击事件处理
 */
@Override
public void onClick(View view) {
    // Each gender tap writes first_select_sex, records the code in `sex`, and swaps both option
    // icons and the hint image; nothing is sent to the server until the dialog is confirmed.
    switch (view.getId()) {
        case R.id.rl_man:
            sex="1";
            UserPrefs.getInstance().putBoolean("first_select_sex", true);
            firstSelectSex = true;
            ivMan.setImageResource(R.mipmap.icon_man_select);
            ivWoman.setImageResource(R.mipmap.icon_woman_un_select);
            ivHint.setImageResource(R.mipmap.icon_bt_man);

            break;

        case R.id.rl_woman:
            firstSelectSex = true;
            UserPrefs.getInstance().putBoolean("first_select_sex", true);
            sex="2";
            ivWoman.setImageResource(R.mipmap.icon_woman_select);
            ivMan.setImageResource(R.mipmap.icon_man_un_select);
            ivHint.setImageResource(R.mipmap.icon_bt_woman);
            break;
        case R.id.btn:
            // Submission waits for the dialog's confirm action.
            showSexConfirmDialog();
            break;
        case R.id.back_img:
            finish();
            break;

    }

}


    /**
     * 用途:提交性别到后台修改
     */
    private void submitSex() {
        // `sex` is always sent, while `channel` is added only when the field is non-empty, so an
        // empty field sends no channel key at all.
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", sex);
        if (!TextUtils.isEmpty(edt_channel.getText())) {
            map.put("channel", edt_channel.getText().toString());
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // The response is parsed as a JSON string; code "0" means success, and any other
                // code shows the server message and leaves the user on this screen.
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {//成功
                    // Caches the returned user and marks auto-login, then fetches config in mode
                    // 1, which performs the navigation.
                    UserInfoCache.getInstance().saveUserInfo(baseBean.getData());
                    UserPrefs.getInstance().putBoolean("auto_login",true);
                    loadConfig(1);
                } else {
                    ToastUtils.show(SexSelectionActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtils.show(SexSelectionActivity.this, "网络异常，请重试");
            }
        }, "post", map, "http://api.example/api/User.Info/update");
    }


    /**
     * Shared by the submitSex and loadConfig callbacks; as a field initialiser it exists before
     * initViews starts the first request.
     */
    Gson gson = new Gson();

    /**
     * 用途:拉取系统配置，mode 不为 0 时（男性）完成后进入主页
     */
    private void loadConfig(final int mode) {
        // Sends an empty parameter map; mode only decides what happens after a successful
        // response.
        HashMap<String, String> map = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {//成功
                    SystemConfigurationBean data = baseBean.getData();
                     SystemConfigurationBean.UpgradeBean upgrade= data.getUpgrade();

                    // Each list or string setting is written only when non-empty, so an empty
                    // value from the server leaves that key untouched.
                    if (data.getProfessions() != null && data.getProfessions().size() > 0){
                        AppConfig.getInstance().put("professions_data", baseBean.getData().getProfessions());
                    }

                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0){
                        AppConfig.getInstance().put("hobby_data", baseBean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())){
                        AppConfig.getInstance().putString("reply_time_limit",baseBean.getData().getReply_time_limit());
                    }

                    if (!TextUtils.isEmpty(baseBean.getData().getGift_download_delay())){
                        AppConfig.getInstance().putString("gift_doneload_delay",baseBean.getData().getGift_download_delay());
                    }
                    if (upgrade!=null){
                        AppRuntime.getInstance().saveUpgrade(upgrade);
                    }
                    // The whole configuration is saved at runtime, and auto-login is marked even
                    // on the startup mode 0 call.
                    AppRuntime.getInstance().saveSystemConfiguration(data);
                    UserPrefs.getInstance().putBoolean("auto_login",true);

                    // Only the exact string "0" hides the channel row and its divider line. For
                    // example, "0" hides them, while "1" or a missing field shows them.
                    if (TextUtils.equals(baseBean.getData().getShow_input_channel(), "0")) {
                        ll_channel.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                    } else {
                        ll_channel.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                    }

                    // Only checked after submission (mode 1); the startup mode 0 call never
                    // triggers certification.
                    if ("2".equals(sex) && mode != 0){
                        initCertification();
                    } else {
                        // Mode 1 with `sex` "1" goes straight to MainActivity and finishes this
                        // screen, so going back does not return here.
                        if (mode!=0){
                            Intent intent = new Intent(SexSelectionActivity.this, MainActivity.class);
                            startActivity(intent);
                            SexSelectionActivity.this.finish();
                        }
                    }
                    

                } else {
                    // A non-"0" config code hides the loading indicator and shows the server
                    // message as a long toast on the application context.
                    hideLoading();

                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object error) {
                hideLoading();
            }
        }, "post", map, "http://api.example/api/User.Info/getConfig");
    }


    public void showSexConfirmDialog() {
        dialog.showCommonDialog("温馨提示", "请您慎重选择性别,选择后不可更改", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs userPrefs = UserPrefs.getInstance();
                // Both gender codes submit, and the chosen code is stored under "gender" whether
                // or not the submit later succeeds.
                if ("1".equals(sex)) {
                    submitSex();
                } else if ("2".equals(sex)) {
                    submitSex();
                }
                userPrefs.putString("gender", sex);
            }
        });
    }

    /**
     * 用途: 初始化主播认证，成功后进入主页
     */
    private void initCertification() {
        HashMap<String, String> param = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {

                //返回实体
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();

                // Only the response code is checked: "0" opens MainActivity and finishes this
                // screen, and any other code shows the server message and keeps the user here.
                BaseBean<Object> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {//成功
                    Intent intent = new Intent(SexSelectionActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(SexSelectionActivity.this, baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object error) {
                // Network failure only shows a toast, so the user stays on this screen with the
                // profile already updated.
                ToastUtils.show(SexSelectionActivity.this, "网络异常，请重试");
            }
        }, "get", param, "api/User.Anchor/initCertification");
    }

}
