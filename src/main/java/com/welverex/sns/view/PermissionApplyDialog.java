/*
 * Shows a dialog that, when its permission button is tapped, closes itself and asks in one
 * combined system request for camera, microphone and storage permissions, plus both location
 * permissions unless the device reports one particular manufacturer. dismiss is overridden so that
 * each close prints a line and reports "permissionComplete" through ApiManager. The button handler
 * dismisses before it requests, so that report goes out before the user has answered the prompts.
 * The RxPermissions helper comes from the host FragmentActivity passed to the constructor.
 */
package com.welverex.sns.view;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.net.ApiManager;
import com.welverex.sns.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionApplyDialog extends Dialog {
    private RxPermissions rxPermissions;

    public PermissionApplyDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.MyDialogStyle);
        // Built from the activity rather than from the dialog's context, because the permission
        // prompts are requested through that activity.
        rxPermissions = new RxPermissions(activity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_apply_dialog);
        ButterKnife.bind(this);
        // Only outside touches are blocked; a back press can still cancel the dialog, and
        // cancelling also runs the dismiss override.
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.permission_all_tv)
    public void pemissionAll() {
        // Closing first takes the dialog off screen before the system prompts appear, and it sends
        // the completion report from dismiss.
        dismiss();
        if (!"Gionee".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            // requestEachCombined emits one Permission that sums up all six requests, with granted
            // true only when every one of them was granted.
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ).subscribe(new Consumer() {

                @Override
                public void accept(Object object) throws Exception {
                    Call(((Permission) object));
                }

                public void Call(Permission permission) throws Exception {
                    if (!permission.granted) {
                        boolean showRequestPermission = permission.shouldShowRequestPermissionRationale;
                    }
                }
            });
        } else {
            // On the excluded manufacturer the same request is made with only the four camera,
            // microphone and storage permissions.
            rxPermissions.requestEachCombined(
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(new Consumer() {

                @Override
                public void accept(Object object) throws Exception {
                    Call(((Permission) object));
                }

                public void Call(Permission permission) throws Exception {
                    if (!permission.granted) {
                        boolean showRequestPermission = permission.shouldShowRequestPermissionRationale;
                    }
                }
            });
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
        System.out.println("弹窗关闭1");
        // This report runs on every dismiss, whether it comes from the button or from a back-press
        // cancel.
        ApiManager.getInstance().logResponse("permissionComplete");
    }
}
