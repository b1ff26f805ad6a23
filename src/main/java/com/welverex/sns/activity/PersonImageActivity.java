package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.helper.ActivityResultDispatcher;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.SelectPhotoDialog;
import com.common.sns.net.ApiManager;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Shows the user's avatar, lets them pick a replacement, uploads it and posts the new URL to the
 * profile update endpoint; on back it returns the avatar's address as "imageUrl".
 */
public class PersonImageActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_replace_picture)
    TextView tvReplacePicture;
    @BindView(R.id.person_image_portrait)
    ImageView personImagePortrait;
    @BindView(R.id.iv_image_bj)
    ImageView ivImageBj;
    String imagePath;
    private float dialogWidth, dialogHeight;
    private SelectPhotoDialog photoDialog;
    /**
     * Starts empty so the back button returns "" when no photo was picked; after a pick it holds
     * the local file path until the profile has the uploaded URL, which then takes its place.
     */
    private String imageUrl = "";
    private OssUploader ossUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ossUploader = new OssUploader();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_image;
    }

    @Override
    public void initData() {
        super.initData();
        // With no "user_avator" extra the placeholder stays visible and the portrait view keeps
        // its layout visibility.
        imagePath = getIntent().getStringExtra("user_avator");
        if (!TextUtils.isEmpty(imagePath)) {
            ivImageBj.setVisibility(View.GONE);
            personImagePortrait.setVisibility(View.VISIBLE);
            Glide.with(this).load(imagePath).into(personImagePortrait);
        }
        ivBack.setOnClickListener(this);
        tvReplacePicture.setOnClickListener(this);
        dialogWidth = ScreenUtils.getScreenWidth(this);
        // The photo dialog is sized as a square with the screen width, e.g. 1080 by 1080 on a
        // 1080-wide screen.
        dialogHeight = dialogWidth;
    }

    /**
     * Runs only after a local pick; the profile is updated only on upload success, and a failed
     * upload goes back to the avatar that the server keeps.
     */
    private void uploadImage(String imgPath) {
        ossUploader.upload(imgPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String objectName) {
                // The server stores the URL built from the object name, not the local path shown
                // on screen.
                String imgUrl = ossUploader.getFileUrl(objectName);
                updateAvatar(imgUrl);
            }

            @Override
            public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                // The uploader calls back on its own thread.
                runOnUiThread(() -> keepAvatar(getString(R.string.picture_upload_fail)));
            }
        });
    }

    /**
     * A failed upload or profile update tells the user, and the screen and its result go back to
     * the avatar that the server keeps.
     */
    private void keepAvatar(String message) {
        imageUrl = imagePath;
        Glide.with(this).load(imagePath).into(personImagePortrait);
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the camera or gallery are forwarded so the photo dialog can receive them.
        ActivityResultDispatcher.getInstance().dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // Sends the new avatar's address once the profile has it, the old one after a
                // failure, or "" if nothing was picked; while an upload is still under way it is
                // the pick's local path.
                intent.putExtra("imageUrl", imageUrl);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_replace_picture:
                showPhotoDialog();
                break;
        }
    }

    /**
     * The dialog and its listener are built once and reused on later taps, so the size is fixed at
     * first show.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setCropSize(dialogWidth, dialogHeight);
            photoDialog.setCallback(new SelectPhotoDialog.PhotoSelectCallback() {
                @Override
                public void callBack(String photoPath) {
                    ivImageBj.setVisibility(View.GONE);
                    personImagePortrait.setVisibility(View.VISIBLE);
                    // A file:// URI is turned into a local path before uploading
                    if (photoPath.startsWith("file")) {
                        try {
                            // If the URI cannot be parsed imageUrl keeps its previous value, which
                            // is then uploaded and shown again.
                            File file = new File(new URI(photoPath.toString()));
                            imageUrl = file.getAbsolutePath();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        imageUrl = photoPath;
                    }
                    // The upload and the local preview start together; the preview does not wait
                    // for the server.
                    uploadImage(imageUrl);
                    Glide.with(PersonImageActivity.this).load(imageUrl).into(personImagePortrait);
                }
            });
        }
        photoDialog.show();
    }
    private void updateAvatar(String imgUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("avatar", imgUrl);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson(data.toString(), BaseBean.class);
                // Any code other than "0" shows the server message; success is silent.
                if (!"0".equals(baseBean.getCode())) {
                    keepAvatar(baseBean.getMsg());
                } else {
                    imagePath = imgUrl;
                    imageUrl = imgUrl;
                }
            }

            @Override
            public void onFail(Object data) {
                keepAvatar(getString(R.string.picture_upload_fail));
            }
        }, "post", params, "http://api.example/api/User.Info/update");
    }
}
