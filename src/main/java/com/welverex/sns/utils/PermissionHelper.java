/*
 * Wraps RxPermissions runtime requests for camera, storage, audio, and camera plus audio behind a
 * two-method callback. Each request reports a grant or a denial that may be asked again to the
 * callback, which may be null. A denial that can no longer be asked produces no callback and shows
 * a dialog instead, whose settings button opens the app's settings page through AndPermission.
 * startMainActivity is a separate helper that restarts MainActivity as a new task.
 */
package com.welverex.sns.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.view.DialogManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

import io.reactivex.functions.Consumer;

public class PermissionHelper {
    /**
     * onDenied fires only when the system would still show the prompt again. A permanent denial
     * goes to the settings dialog and invokes neither method.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    private FragmentActivity activity;
    private RxPermissions rxPermissions;
    private DialogManager permissionDialog;

    /**
     * Each helper builds its own RxPermissions and dialog manager bound to the given activity.
     */
    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        this.rxPermissions = new RxPermissions(activity);
        permissionDialog = new DialogManager(activity);
    }

    public void requestCamera(PermissionCallback callback) {
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) callback.onGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) callback.onDenied();
                        } else {
                            // AndPermission turns the permission constant into display text for
                            // the dialog message.
                            List<String> neverAskAgainPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA);
                            showPermissionDeniedDialog(activity, neverAskAgainPermissions);
                        }
                    }
                });
    }

    public void requestStorage(PermissionCallback callback) {
        // requestEachCombined emits a single result: granted only if both storage permissions are
        // granted, and a rationale result if either can still be asked.
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) callback.onGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) callback.onDenied();
                        } else {
                            List<String> neverAskAgainPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            showPermissionDeniedDialog(activity, neverAskAgainPermissions);
                        }
                    }
                });
    }

    public void requestRecordAudio(PermissionCallback callback) {
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) callback.onGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) callback.onDenied();
                        } else {
                            List<String> neverAskAgainPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.RECORD_AUDIO);
                            showPermissionDeniedDialog(activity, neverAskAgainPermissions);
                        }
                    }
                });
    }

    public void requestCameraAndAudio(PermissionCallback callback) {
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) callback.onGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                                // The toast shows only when a callback was given, because it sits
                                // inside the null check.
                                ToastUtils.show(activity, "请先开启摄像头权限");
                            }
                        } else {
                            List<String> neverAskAgainPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                            showPermissionDeniedDialog(activity, neverAskAgainPermissions);
                        }
                    }
                });
    }

    /**
     * The message is the setting_permission_tips string with the denied permission names inserted,
     * one per line. The settings button opens app settings and closes the dialog.
     */
    public void showPermissionDeniedDialog(Context context, List<String> deniedPermissions) {
        String permissionMessage = context.getString(R.string.setting_permission_tips,
                TextUtils.join("\n", deniedPermissions));

        permissionDialog.showCommonDialog(
                "温馨提示",
                permissionMessage,
                "设置",
                "取消",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        openAppSettings();
                        permissionDialog.dismissCurrentDialog();
                    }
                }
        );
    }

    /**
     * The comeback action is empty, so nothing re-checks permissions after the user returns from
     * settings; callers must request again.
     */
    private void openAppSettings() {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {

                    }
                })
                .start();
    }
    /**
     * A null bundle means nothing is started. NEW_TASK with CLEAR_TASK makes MainActivity the only
     * activity in its task, and it also allows starting from a non-activity context.
     */
    public void startMainActivity(Context context,Bundle bundle){
        if (bundle == null){
            return;
        }
        Intent intent = new Intent(context,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
