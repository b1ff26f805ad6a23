/*
 * Shows a centred dialog with three verification rows (profile data, selfie and ID name) and sends
 * taps to the matching screen. show binds the views and starts loadAuthData; authData stays null
 * until that request succeeds, so until then only the data row and the close button respond. The
 * selfie and ID rows respond only while their status differs from "1", and the ID row first checks
 * with the server through requestNameAuth before its screen opens. Each dismissal, whatever its
 * cause, sends the "certificationComplete" log through ApiManager.
 */
package com.welverex.sns.at;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.MyAuthNameActivity;
import com.welverex.sns.activity.MyAuthRealActivity;
import com.welverex.sns.bean.AuthDataBean;
import com.welverex.sns.bean.AuthStateBean;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AuthDialog {
    private Context context;
    private Dialog dialog;
    private ImageView closeButton;
    private TextView dataTitle,dataHint,realTitle,realHint,nameTitle,nameHint,nameState,realState;
    private LinearLayout dataLayout,realLayout,nameLayout;
    /**
     * Filled only by a successful loadAuthData response. The click handlers read it to decide
     * whether a row can still be tapped.
     */
    private AuthDataBean authData;
    public AuthDialog(Context context) {
        this.context = context;
    }

    public void show(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auth, null); //载入dialog的布局文件
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        dialog.setContentView(view);
        closeButton = view.findViewById(R.id.iv_close);
        dataLayout = view.findViewById(R.id.ll_edata);
        realLayout = view.findViewById(R.id.ll_ereal);
        nameLayout = view.findViewById(R.id.ll_ename);
        dataTitle = view.findViewById(R.id.tv_edata);
        dataHint = view.findViewById(R.id.tv_edata_hint);
        realTitle = view.findViewById(R.id.tv_ereal);
        realHint = view.findViewById(R.id.tv_ereal_hint);
        nameTitle = view.findViewById(R.id.tv_ename);
        nameHint = view.findViewById(R.id.tv_ename_hint);
        realState = view.findViewById(R.id.tv_ereal_state);
        nameState = view.findViewById(R.id.tv_ename_state);
        realLayout.setOnClickListener(v -> onRealClick(v));
        dataLayout.setOnClickListener(v -> onDataClick(v));
        nameLayout.setOnClickListener(v -> onNameClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        dialog.setOnDismissListener(dialogInterface -> onDismiss(dialogInterface));
        // The request is asynchronous, so the dialog appears at once with the layout's default
        // text and the titles fill in when the response arrives.
        loadAuthData();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    private void onRealClick(View v) {
        // A selfie status of "1" disables this row; otherwise, once the data has loaded, the
        // selfie screen opens and the dialog closes.
        if (authData != null && !authData.getList().getSelfie().getStatus().equals("1")) {
            context.startActivity(new Intent(context, MyAuthRealActivity.class));
            dialog.dismiss();
        }
    }
    private void onDataClick(View v) {
        context.startActivity(new Intent(context, EditPersonDataActivity.class));
        dialog.dismiss();
    }

    private void onNameClick(View v) {
        if(authData!=null&&!authData.getList().getIdcard().getStatus().equals("1")){
            // The dialog closes at once while the check is still pending. The result later opens
            // MyAuthNameActivity or shows a toast, using the dialog's context.
            requestNameAuth();
            dialog.dismiss();
        }

    }
    private void onCloseClick(View v) {
        dialog.dismiss();
    }
    /**
     * Runs on each dismissal, so closing through a row or through the close button both report
     * "certificationComplete".
     */
    private static void onDismiss(DialogInterface dialogInterface) {
        System.out.println("弹窗关闭11");
        ApiManager.getInstance().logResponse("certificationComplete");
    }
    /**
     * Parses the response string as BaseBean<AuthDataBean>, and code "0" counts as success. The
     * avatar entry fills the data row, selfie fills the real row and idcard fills the name row. A
     * row whose status is not "1" gets the unverified marker text. Any other code shows the server
     * message, and a network failure leaves the default text in place.
     */
    private void loadAuthData(){
        HashMap<String, Object> field = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<AuthDataBean>>() {
                }.getType();
                BaseBean<AuthDataBean> baseBean = new Gson().fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    authData = baseBean.getData();
                    dataTitle.setText(authData.getList().getAvatar().getTitle());
                    realTitle.setText(authData.getList().getSelfie().getTitle());
                    nameTitle.setText(authData.getList().getIdcard().getTitle());
                    dataHint.setText(authData.getList().getAvatar().getSubtitle());
                    realHint.setText(authData.getList().getSelfie().getSubtitle());
                    nameHint.setText(authData.getList().getIdcard().getSubtitle());
                    if(!authData.getList().getIdcard().getStatus().equals("1")){
                        nameState.setText("*   未认证");
                    }
                    if(!authData.getList().getSelfie().getStatus().equals("1")){
                        realState.setText("*   未认证");
                    }

                } else {
                    ToastUtils.show(context,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        },"get", field, "api/User.Anchor/certificationList");
    }
    /**
     * Calls verifySelfie before the ID-name screen may open. Only a code "0" response whose data
     * status is "1" opens MyAuthNameActivity; any other response shows the server message, and a
     * network failure shows a generic retry toast.
     */
    public void requestNameAuth() {

        HashMap<String, Object> field = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<AuthStateBean>>() {
                }.getType();
                BaseBean<AuthStateBean> baseBean = new Gson().fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData().getStatus().equals("1")) {
                        context.startActivity(new Intent(context, MyAuthNameActivity.class));
                        dialog.dismiss();
                    } else {
                        ToastUtils.show(context,baseBean.getMsg());
                    }
                } else {
                    ToastUtils.show(context,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                ToastUtils.show(context, "请求失败，请稍后重试");
            }
        }, "get", field, "api/User.Anchor/verifySelfie");
    }
}
