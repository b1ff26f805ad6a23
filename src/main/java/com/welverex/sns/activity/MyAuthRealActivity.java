/*
 * Runs a face-match check between the user's avatar and a fresh selfie. The avatar comes from the
 * server on each onResume, or from a photo picked through the dialog and uploaded through
 * OssUploader, whose object key is then saved to the profile. The selfie comes from the camera
 * once permission is granted and is uploaded the same way. avatarUrl and selfieUrl are the state
 * these paths share: the start button sends both keys to the compare endpoint only when neither is
 * empty. The outcome updates the progress marks and result icon, and success shows a dialog that
 * closes the screen.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.oss.OssUploadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.helper.ActivityResultDispatcher;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.SelectPhotoDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class MyAuthRealActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_header)
    CircleImageView img_update_head;
    @BindView(R.id.iv_camera)
    CircleImageView img_update_camera;
    @BindView(R.id.iv_auth_begin)
    ImageView iv_auth_begin;
    @BindView(R.id.iv_auth)
    ImageView iv_auth;
    @BindView(R.id.tv_progress2)
    TextView tvProgress2;
    @BindView(R.id.tv_progress3)
    TextView tvProgress3;
    /**
     * Requests camera permission before a selfie is taken.
     */
    private PermissionHelper photoPicker;
    private SelectPhotoDialog selectPhotoDialog;
    private float screenWidth, screenHeight;
    private OssUploader ossService;
    private DialogManager dialog;

    /**
     * avatarUrl holds the server's avatar, then the OSS object key of a new one once its upload
     * succeeds. selfieUrl is empty until the selfie's upload gives its key.
     */
    private String avatarUrl = "";
    private String selfieUrl = "";
    private int pickTarget;

    @Override
    public void initView() {
        super.initView();
        screenHeight = ScreenUtils.getScreenHeight(MyAuthRealActivity.this);
        // Both values hold the screen height, and they are passed as the size to takePhoto and to
        // setCropSize, so each request gets equal dimensions.
        screenWidth = screenHeight;
        ivBack.setOnClickListener(this::onBackClick);
        img_update_head.setOnClickListener(this::onHeaderClick);
        img_update_camera.setOnClickListener(this::onCameraClick);
        iv_auth_begin.setOnClickListener(this::onAuthBeginClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onHeaderClick(View view) {
        pickTarget = 0;
        showPhotoDialog();
    }

    private void onCameraClick(View view) {
        pickTarget = 1;
        // pickImage runs only after the camera permission is granted; a denial does nothing.
        photoPicker.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pickImage();
            }

            @Override
            public void onDenied() {

            }
        });

    }

    private void onAuthBeginClick(View view) {
        // Both images are required. The fields hold uploaded keys only, so a selfie whose upload
        // has not finished counts as missing.
        if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(selfieUrl)) {
            ToastUtils.showToast(MyAuthRealActivity.this, "请选择认证照片");
            return;
        }
        // Marks the second progress step and hides the previous result icon before the request;
        // verifyFace shows the icon again on either outcome.
        tvProgress2.setBackgroundResource(R.mipmap.icon_auth_progress);
        iv_auth.setVisibility(View.GONE);
        showLoading();
        verifyFace(avatarUrl, selfieUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ossService = new OssUploader();
        photoPicker = new PermissionHelper(MyAuthRealActivity.this);
        dialog = new DialogManager(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void pickImage() {
        // takePhoto reports back through ActivityResultDispatcher, which gets the result from
        // onActivityResult below. A null URI, onError and onCancel change nothing, so the previous
        // selfie key stays in place.
        ImagePicker.getInstance().takePhoto(MyAuthRealActivity.this, new ActivityResultDispatcher.ResultCallback() {
            @NonNull
            @Override

            public Activity getActivity() {
                return MyAuthRealActivity.this;
            }

            @Override
            public void onResult(@Nullable Uri uri) {
                if (uri != null) {
                    String path = uri.toString();
                    // A file: URI is turned into an absolute path for the uploader. Other URIs,
                    // such as content:, are passed on unchanged. If the URI cannot be parsed, the
                    // error is only logged, and the URI itself is uploaded.
                    if (path.startsWith("file")) {
                        try {
                            File file = new File(new URI(path));
                            path = file.getAbsolutePath();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // The earlier selfie's key goes; uploadSelfie sets the new one once it is up.
                    selfieUrl = "";
                    uploadSelfie(path);
                    // Shows the new selfie at once, with memory and disk caching off, while its
                    // upload runs; the image already shown is the placeholder, and the camera icon
                    // appears if loading fails.
                    Glide.with(MyAuthRealActivity.this).load(path).placeholder(img_update_camera.getDrawable()).error(R.mipmap.icon_auth_uoplad_camrea).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_update_camera);
                }
            }

            @Override
            public void onError(@NonNull String error) {

            }

            @Override
            public void onCancel() {

            }
        }, screenHeight, screenWidth);
    }

    /**
     * 上传头像文件
     */
    private void uploadAvatar(String imagePath) {
        ossService.upload(imagePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String url) {
                // getObjectKey reduces the returned URL to the key that is stored here and sent to
                // the server.
                String objectKey = ossService.getObjectKey(url);
                // Set before the profile update, so the compare step can use the new avatar even
                // if that update fails.
                avatarUrl = objectKey;
                // 上传头像成功，更新用户信息
                updateUserAvatar(objectKey);
            }

            @Override
            public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                // The uploader calls back on its own thread.
                runOnUiThread(() -> ToastUtils.showToast(MyAuthRealActivity.this, R.string.picture_upload_fail));
            }
        });
    }

    /**
     * 上传自拍照片
     */
    private void uploadSelfie(String imagePath) {
        ossService.upload(imagePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String url) {
                String objectKey = ossService.getObjectKey(url);
                // Filling this key is what lets the start button proceed; a failed upload leaves
                // it empty, so another selfie is needed.
                selfieUrl = objectKey;
            }

            @Override
            public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                // The uploader calls back on its own thread.
                runOnUiThread(() -> ToastUtils.showToast(MyAuthRealActivity.this, R.string.picture_upload_fail));
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the dispatcher, which delivers the camera result to the
        // callback registered in pickImage.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void showPhotoDialog() {
        // The dialog is built once and reused; its size and callback are set only when it is first
        // created.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(MyAuthRealActivity.this);
            selectPhotoDialog.setCropSize(screenHeight, screenWidth);
            selectPhotoDialog.setCallback(path -> {
                onPhotoSelected(path); // 选择图片成功回调
            });
        }
        selectPhotoDialog.show();

    }

    /**
     * 处理图片选择器返回的图片路径
     */
    private void onPhotoSelected(String path) {
        // Same conversion as for the selfie: a file: URI becomes an absolute path, and other URIs
        // are passed on unchanged. avatarUrl keeps the server's avatar until the upload is done.
        if (path.startsWith("file")) {
            try {
                File file = new File(new URI(path));
                path = file.getAbsolutePath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        uploadAvatar(path);

    }

    private void verifyFace(String image1Url, String image2Url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("avatar", image1Url);
        map.put("selfie", image2Url);
        // On failure only the loading indicator is hidden; the progress marks and hidden icon stay
        // as onAuthBeginClick left them.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {
                // Parsed as the raw BaseBean type, since only the code and message are read.
                BaseBean BaseBean = new Gson().fromJson(response.toString(), BaseBean.class);
                // Code "0" marks step three, shows the OK icon and a dialog whose button closes
                // the screen; any other code resets step two to its unreached mark, shows the
                // error icon and the server's message.
                if ("0".equals(BaseBean.getCode())) {
                    hideLoading();
                    tvProgress3.setBackgroundResource(R.mipmap.icon_auth_progress);
                    iv_auth.setVisibility(View.VISIBLE);
                    iv_auth.setImageResource(R.mipmap.icon_auth_ok);
                    dialog.showAuthDialog("真人认证成功", "恭喜您真人认证成功!", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissCurrentDialog();
                            finish();
                        }
                    });
                } else {
                    hideLoading();
                    tvProgress2.setBackgroundResource(R.mipmap.icon_auth_progress_un);
                    iv_auth.setVisibility(View.VISIBLE);
                    iv_auth.setImageResource(R.mipmap.icon_auth_error);
                    ToastUtils.showToast(MyAuthRealActivity.this, BaseBean.getMsg());
                }
            }
        }, "get", map, "api/User.Anchor/compareAvatar");
    }

    /**
     * 调用用户更新接口，把头像url传给服务器
     */
    private void updateUserAvatar(String objectKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("avatar", objectKey);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean BaseBean = new Gson().fromJson(response.toString(), BaseBean.class);
                if ("0".equals(BaseBean.getCode())) {
                    // Calling onResume reruns loadUserInfo, so the shown avatar and avatarUrl are
                    // reloaded from the server after the update.
                    onResume();
                } else {
                    ToastUtils.showToast(MyAuthRealActivity.this, BaseBean.getMsg());
                }
            }

            // A failed update shows nothing; avatarUrl still holds the new key from the upload.
            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "http://api.example/api/User.Info/update");
    }

    /**
     * 加载个人资料
     */
    private void loadUserInfo() {
        // The stored uid, or an empty string if none is saved, goes to the server as to_uid.
        String user_uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", user_uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("TAG", "userinfo=" + response);
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> BaseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(BaseBean.getCode())) {
                    // An empty server avatar leaves avatarUrl untouched, so a key from a finished
                    // upload is not cleared.
                    if (!TextUtils.isEmpty(BaseBean.getData().getAvatar())) {
                        avatarUrl = BaseBean.getData().getAvatar();
                        // Loads with caching off so a changed avatar is fetched fresh; the image
                        // already shown is the placeholder, and the upload icon appears if loading
                        // fails.
                        Glide.with(MyAuthRealActivity.this).load(avatarUrl).placeholder(img_update_head.getDrawable()).error(R.mipmap.icon_auth_upload_header).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_update_head);
                    }
                } else {
                    ToastUtils.showToast(MyAuthRealActivity.this, BaseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/User.Info/getInfo");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog so it is not left showing after the activity is destroyed.
        if (dialog != null) {
            dialog.dismissCurrentDialog();
            dialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_ereal;
    }
}
