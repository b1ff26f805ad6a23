/*
 * Runs a two-step identity check: a face scan through the ZIMFacade SDK, then a server check of
 * the ID number against the real name. A tap on the start button validates the agreement box and
 * both fields. It then sends device meta info from the SDK and the ID number to the server, which
 * returns a certify ID. That ID starts the SDK's scan, and a passing scan submits the number and
 * name. The SDK is installed in onCreate, before any tap can reach getMetaInfos or the verify
 * call, and the shared DialogManager lives from initData until onDestroy clears it.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AuthAliFaceBean;
import com.welverex.sns.bean.AuthFTBean;
import com.welverex.sns.bean.AuthStateBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyAuthNameActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_number)
    EditText et_number;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.iv_auth_begin)
    ImageView iv_auth_begin;
    @BindView(R.id.check_login)
    CheckBox check_login;
    /**
     * Created in initData and set to null in onDestroy; the identity-check success handler tests
     * it for null, so a response arriving after destruction shows no dialog.
     */
    DialogManager dialog;

    @Override
    public void initData() {
        super.initData();
        dialog = new DialogManager(this);

        ivBack.setOnClickListener(this::onBackClick);
        iv_auth_begin.setOnClickListener(this::onAuthBeginClick);
    }

    private void onBackClick(View view) {
        finish();
    }



    private void onAuthBeginClick(View view) {
        requestFaceVerifyId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the face SDK with this activity; this happens before any click listener can run
        // the metadata or verify calls.
        ZIMFacade.install(this);
    }

    /**
     * 从服务端获取zimId
     */
    public void requestFaceVerifyId() {
        // Each failed check shows a toast and returns before showLoading, so no request goes out
        // and there is no indicator to hide. The order decides the message: with the box unchecked
        // and both fields empty, only the agreement prompt appears.
        if (!check_login.isChecked()) {
            Toast.makeText(this, "请阅读并勾选认证协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
            Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();

        // getMetaInfos returns a JSON string, and Gson maps it onto AuthAliFaceBean so each value
        // can be sent as its own query parameter.
        String zimToken = ZIMFacade.getMetaInfos(this);
        Type type = new TypeToken<AuthAliFaceBean>() {
        }.getType();
        AuthAliFaceBean authAliFaceBean = new Gson().fromJson(zimToken, type);
        HashMap<String, String> map = new HashMap<>();
        map.put("zimVer", authAliFaceBean.getZimVer());
        map.put("appVersion", authAliFaceBean.getAppVersion());
        map.put("bioMetaInfo", authAliFaceBean.getBioMetaInfo());
        map.put("appName", authAliFaceBean.getAppName());
        map.put("deviceType", authAliFaceBean.getDeviceType());
        map.put("osVersion", authAliFaceBean.getOsVersion());
        map.put("apdidToken", authAliFaceBean.getApdidToken());
        map.put("deviceModel", authAliFaceBean.getDeviceModel());
        // Only the ID number goes with the metadata here; the name is first sent by
        // submitIdCardVerify.
        map.put("certNo", et_number.getText().toString().trim());
        // Both callbacks hide the loading indicator; a failed request shows no message and the
        // flow simply stops.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                Type type = new TypeToken<BaseBean<AuthFTBean>>() {
                }.getType();
                BaseBean<AuthFTBean> BaseBean = new Gson().fromJson((String) response, type);
                // Code "0" means the server issued a certify ID, which starts the face scan; any
                // other code shows the server's message and nothing further happens.
                if ("0".equals(BaseBean.getCode())) {
                    startVerify(BaseBean.getData().getCertifyId());
                } else {
                    ToastUtils.showToast(MyAuthNameActivity.this, BaseBean.getMsg());
                }
            }
        }, "get", map, "api/User.Anchor/initFaceVerifyId");

    }

    /**
     * 调用sdk进行人脸验证
     */
    public void startVerify(String certifyId) {

        // The SDK hands the scan result to handleVerifyResult through this callback.
        ZIMFacadeBuilder.create(this).verify(certifyId, true, response -> handleVerifyResult(response));
    }

    /**
     * Code 1000 moves on to the ID-and-name submission. A null result or code 1003 shows nothing.
     * Every other code shows a toast: known pairs of code and reason map to fixed texts, for
     * example code 2002 with reason Z1026 shows the upload network error, and any other pair shows
     * the raw reason. Returns true in every case.
     */
    private boolean handleVerifyResult(ZIMResponse alidentityResult) {

        if ((alidentityResult != null) && (1000 == alidentityResult.code)) {
            // 认证成功  接入方自行处理
            submitIdCardVerify();
        } else if ((alidentityResult != null) && (alidentityResult.code != 1003)) {
            // Code 2003 is matched on the code alone; each later branch needs both the code and
            // the reason to match.
            if ((alidentityResult.code == 2003)) {
                // 客户端设备时间错误
                com.blankj.utilcode.util.ToastUtils.showShort("客户端设备时间错误");

            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z6004")) {
                com.blankj.utilcode.util.ToastUtils.showShort("人脸照片处理失败");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z6003")) {
                com.blankj.utilcode.util.ToastUtils.showShort("OSS Token过期");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z1012")) {
                com.blankj.utilcode.util.ToastUtils.showShort("客户端网络访问异常");
            } else if (alidentityResult.code == 2002 && alidentityResult.reason.equals("Z1011")) {
                com.blankj.utilcode.util.ToastUtils.showShort("客户端初始化网络错误");
            } else if (alidentityResult.code == 2002 && alidentityResult.reason.equals("Z1026")) {
                com.blankj.utilcode.util.ToastUtils.showShort("信息上传网络错误");
            } else if (alidentityResult.code == 2002 && alidentityResult.reason.equals("Z1027")) {
                com.blankj.utilcode.util.ToastUtils.showShort("服务端认证接口网络错误");
            } else if (alidentityResult.code == 2002 && alidentityResult.reason.equals("Z1025")) {
                com.blankj.utilcode.util.ToastUtils.showShort("客户端初始化接口返回网络错误");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z1034")) {
                com.blankj.utilcode.util.ToastUtils.showShort("本地存储空间过小（手机可用存储小于100M）");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z1020")) {
                com.blankj.utilcode.util.ToastUtils.showShort("打开摄像头失败");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z1019")) {
                com.blankj.utilcode.util.ToastUtils.showShort(" 摄像头权限未赋予");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z1032")) {
                com.blankj.utilcode.util.ToastUtils.showShort("麦克风打开失败");
            } else if (alidentityResult.code == 1001 && alidentityResult.reason.equals("Z1030")) {
                com.blankj.utilcode.util.ToastUtils.showShort("录音权限未赋予");
            } else {
                // Fallback for unlisted pairs, such as code 1001 or 2002 with a reason not named
                // above, or any other code.
                com.blankj.utilcode.util.ToastUtils.showShort(alidentityResult.reason);
            }
        }


        return true;
    }

    /**
     * 二要素认证
     */
    public void submitIdCardVerify() {
        // The same three checks as requestFaceVerifyId run again on the views' current contents,
        // because the values are read afresh for this request.
        if (!check_login.isChecked()) {
            Toast.makeText(this, "请阅读并勾选认证协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
            Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        // Sends the trimmed ID number and name; this is the only request that carries the name.
        HashMap<String, String> map = new HashMap<>();
        map.put("certNo", et_number.getText().toString().trim());
        map.put("certName", et_name.getText().toString().trim());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                Type type = new TypeToken<BaseBean<AuthStateBean>>() {
                }.getType();
                BaseBean<AuthStateBean> BaseBean = new Gson().fromJson((String) response, type);
                // With code "0", a dialog appears only when the dialog manager still exists and
                // the status is "1"; any other status leaves the screen open with no message.
                if ("0".equals(BaseBean.getCode())) {
                    if (dialog != null && BaseBean.getData().getStatus().equals("1")) {
                        dialog.showAuthDialog("认证成功", "恭喜您认证成功!", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismissCurrentDialog();
                                // The dialog is dismissed before the activity finishes, so it does
                                // not outlive its window.
                                finish();
                            }
                        });
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(BaseBean.getMsg());
                }
            }
        }, "get", map, "api/User.Anchor/idcardVerify");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog and drops the reference that the success handler tests for null.
        if (dialog != null) {
            dialog.dismissCurrentDialog();
            dialog = null;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_ename;
    }
}
