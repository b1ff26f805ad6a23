/*
 * Shows three verification items (phone binding, real-person selfie check, real-name ID check) and
 * fetches their state from the server each time the screen resumes. loadAuthData parses the list
 * response, keeps it in authData and fills each row's title, subtitle, action button and state
 * marker. The public row handlers act only after authData has loaded and the item's status is not
 * "1". The real-name handler first calls checkVerifySelfie, which opens the name screen only when
 * the server reports the selfie step passed. Request failures are ignored, so the screen keeps
 * whatever it last showed.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AuthDataBean;
import com.welverex.sns.bean.AuthStateBean;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MyAuthCenterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitle;
    //绑定手机
    @BindView(R.id.tv_ebind_phone)
    TextView mTvEBandPhone;
    //真人认证
    @BindView(R.id.tv_ereal_auth)
    TextView mTvERealAuth;
    //实名认证
    @BindView(R.id.tv_ename_auth)
    TextView mTvENameAuth;
    //绑定手机状态
    @BindView(R.id.tv_ebind_phone_state)
    TextView mTvEBandPhoneState;
    //认证状态
    @BindView(R.id.tv_ereal_auth_state)
    TextView mTvERealAuthState;
    //名字认证状态
    @BindView(R.id.tv_ename_auth_state)
    TextView mTvENameAuthState;
    //描述文字
    @BindView(R.id.tv_ebind_phone_hint)
    TextView mTvEBandPhoneHint;
    //认证简介
    @BindView(R.id.tv_ereal_auth_hint)
    TextView mTvERealAuthHint;
    //名字认证简介
    @BindView(R.id.tv_ename_auth_hint)
    TextView mTvENameAuthHint;
    //绑定手机按钮
    @BindView(R.id.tv_ebind_phone_go)
    TextView mTvEBandPhoneGo;
    //真人认证按钮
    @BindView(R.id.tv_ereal_auth_go)
    TextView mTvERealAuthGo;
    //实名认证按钮
    @BindView(R.id.tv_ename_auth_go)
    TextView mTvENameAuthGo;

    /**
     * Null until the first successful load, so taps on the rows do nothing before then. Each
     * successful reload replaces it.
     */
    private AuthDataBean authData;

    @Override
    public void initData() {
        // Adds nothing to the base behaviour, so loading happens in onResume instead.
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once at creation means the rows show new states on return from
        // the bind or verification screens.
        loadAuthData();
    }

    private void loadAuthData() {
        // The request sends no parameters.
        Map<String, String> map = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds
                // an AuthDataBean inside BaseBean instead of an untyped map.
                Type jsonType = new TypeToken<BaseBean<AuthDataBean>>() {
                }.getType();
                // The callback's data is cast to String, so the request layer must hand over the
                // raw JSON text.
                BaseBean<AuthDataBean> baseBean = new Gson().fromJson((String) data, jsonType);
                // A code of "0" means success. Any other code leaves the rows untouched and shows
                // the server's message as a toast.
                if ("0".equals(baseBean.getCode())) {
                    authData = baseBean.getData();
                    // Each of the three entries has its own title, subtitle, status and need
                    // values, and the rows are filled from them in turn.
                    mTvEBandPhone.setText(authData.getList().getPhone().getTitle());
                    mTvENameAuth.setText(authData.getList().getIdcard().getTitle());
                    mTvERealAuth.setText(authData.getList().getSelfie().getTitle());
                    mTvEBandPhoneHint.setText(authData.getList().getPhone().getSubtitle());
                    mTvENameAuthHint.setText(authData.getList().getIdcard().getSubtitle());
                    mTvERealAuthHint.setText(authData.getList().getSelfie().getSubtitle());
                    //0是未认证,1是已认证
                    if (authData.getList().getPhone().getStatus().equals("1")) {
                        mTvEBandPhoneGo.setText("已绑定");
                        // Uses the Resources colour lookup that takes an id alone, without a
                        // theme.
                        mTvEBandPhoneGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_898989));
                        mTvEBandPhoneGo.setBackgroundResource(R.drawable.bg_transprent);
                        // Clears any "not bound" marker left from an earlier load.
                        mTvEBandPhoneState.setText("");
                    } else {
                        mTvEBandPhoneGo.setText("去绑定");
                        mTvEBandPhoneGo.setBackgroundResource(R.drawable.bg_day_task);
                        mTvEBandPhoneGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_FF2E6A));
                        if (authData.getList().getPhone().getNeed().equals("1")) {
                            // The "not bound" marker is set only when need is "1". It is cleared
                            // once the phone is bound.
                            mTvEBandPhoneState.setText("*   未绑定");
                        }
                    }
                    // The selfie item has three known states: "0" shows the prompt button, "1"
                    // passed and "2" rejected. Any other value leaves this row as it was. For
                    // example, status "2" greys the button as "未通过", but onERealAuth still opens
                    // the verification screen because "2" is not "1".
                    if (authData.getList().getSelfie().getStatus().equals("0")) {
                        mTvERealAuthGo.setText("去认证");
                        mTvERealAuthGo.setBackgroundResource(R.drawable.bg_day_task);
                        mTvERealAuthGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_FF2E6A));
                        if (authData.getList().getSelfie().getNeed().equals("1")) {
                            mTvERealAuthState.setText("*   未认证");
                        }
                    } else if (authData.getList().getSelfie().getStatus().equals("1")) {
                        mTvERealAuthGo.setText("已通过");
                        mTvERealAuthGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_898989));
                        mTvERealAuthGo.setBackgroundResource(R.drawable.bg_transprent);
                        mTvERealAuthState.setText("");
                    } else if (authData.getList().getSelfie().getStatus().equals("2")) {
                        mTvERealAuthGo.setText("未通过");
                        mTvERealAuthGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_898989));
                        mTvERealAuthGo.setBackgroundResource(R.drawable.bg_transprent);
                        mTvERealAuthState.setText("");
                    }
                    // The ID item uses the same three states as the selfie item. With status "0"
                    // and need "1", the button shows "去认证" in the highlight style and the state
                    // label shows the unverified marker.
                    if (authData.getList().getIdcard().getStatus().equals("0")) {
                        mTvENameAuthGo.setText("去认证");
                        mTvENameAuthGo.setBackgroundResource(R.drawable.bg_day_task);
                        mTvENameAuthGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_FF2E6A));
                        if (authData.getList().getIdcard().getNeed().equals("1")) {
                            mTvENameAuthState.setText("*   未认证");
                        }
                    } else if (authData.getList().getIdcard().getStatus().equals("1")) {
                        mTvENameAuthGo.setText("已通过");
                        mTvENameAuthGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_898989));
                        mTvENameAuthGo.setBackgroundResource(R.drawable.bg_transprent);
                        mTvENameAuthState.setText("");
                    } else if (authData.getList().getIdcard().getStatus().equals("2")) {
                        mTvENameAuthGo.setText("未通过");
                        mTvENameAuthGo.setTextColor(MyAuthCenterActivity.this.getResources().getColor(R.color.color_898989));
                        mTvENameAuthGo.setBackgroundResource(R.drawable.bg_transprent);
                        mTvENameAuthState.setText("");
                    }
                } else {
                    ToastUtils.showToast(MyAuthCenterActivity.this, baseBean.getMsg());
                }
            }

            // A failed request does nothing, leaving authData and the rows unchanged.
            @Override
            public void onFail(Object data) {

            }
        }, "get", map, "api/User.Anchor/certificationList");
    }

    //绑定手机
    public void onEBindPhone(View view) {
        // Status "1" means the phone is already bound, so the tap is ignored. It is also ignored
        // until authData has loaded.
        if (authData != null && !authData.getList().getPhone().getStatus().equals("1")) {
            Intent intent = new Intent(MyAuthCenterActivity.this, BindTelephoneNumberActivity.class);
            startActivity(intent);
        }
    }

    //真人认证
    public void onERealAuth(View view) {
        // Any status other than "1", including the rejected "2", opens the real-person screen
        // again so the user can retry.
        if (authData != null && !authData.getList().getSelfie().getStatus().equals("1")) {
            Intent intent = new Intent(MyAuthCenterActivity.this, MyAuthRealActivity.class);
            startActivity(intent);
        }
    }

    //实名认证
    public void onENameAuth(View view) {
        // This item does not open its screen directly. It first asks the server whether the selfie
        // step has passed.
        if (authData != null && !authData.getList().getIdcard().getStatus().equals("1")) {
            checkVerifySelfie();
        }
    }

    /**
     * 判断是否通过了真人主播的认证
     */
    public void checkVerifySelfie(){
        // A GET request with no parameters. Its result decides whether the name screen opens.
        Map<String, String> map = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type jsonType = new TypeToken<BaseBean<AuthStateBean>>() {
                }.getType();
                BaseBean<AuthStateBean> baseBean = new Gson().fromJson((String) data, jsonType);
                if ("0".equals(baseBean.getCode())) {
                    AuthStateBean bean = baseBean.getData();
                    // Even with a success code, the name screen opens only for status "1".
                    // Otherwise the server's message is shown in place of navigation.
                    if(bean.getStatus().equals("1")){
                        startActivity(new Intent(MyAuthCenterActivity.this, MyAuthNameActivity.class));
                    }else{
                        ToastUtils.showToast(MyAuthCenterActivity.this, baseBean.getMsg());
                    }
                } else {
                    ToastUtils.showToast(MyAuthCenterActivity.this, baseBean.getMsg());
                }
            }

            // Failure gives the user no feedback, so the tap appears to do nothing.
            @Override
            public void onFail(Object data) {

            }
        }, "get", map, "api/User.Anchor/verifySelfie");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only the back button is given this activity as its click listener in code.
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button id is handled, and any other view passed in falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id named in the @BindView fields, or binding fails.
        return R.layout.activity_auth_center;
    }
}
