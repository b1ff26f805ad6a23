/*
 * Lets the user view and replace their page cover. initData shows the current cover from the
 * "user_cover" extra, scaled to screen width, then opens the photo picker at once. Each picked
 * image is shown locally and uploaded to OSS, and the resulting file URL is posted to the profile
 * update endpoint. The back button returns the last picked image as "backgroundUrl" with
 * RESULT_OK. Every activity result is handed to a shared dispatcher.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.OssUploader;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.helper.ActivityResultDispatcher;
import com.welverex.sns.utils.DisplayUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.SelectPhotoDialog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class CoverBackgroundActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Cover URL passed in by the caller. When it is empty, no initial image is loaded.
     */
    String userCover;
    @BindView(R.id.tv_replace_cover)
    TextView tvReplaceCover;
    @BindView(R.id.iv_cover_background)
    ImageView ivCoverBackground;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * c初始状态栏的高度
     */
    private float statusBarHeight;
    /**
     * Copy of statusBarHeight taken in initData. Both values are passed unchanged to the dialog's
     * setCropSize.
     */
    private float cachedStatusBarHeight;
    /**
     * Created lazily on first show and reused after that, so its crop size and callback are set
     * only once.
     */
    private SelectPhotoDialog photoDialog;

    private OssUploader ossUploader;//OSS上传类

    /**
     * Local path or URL of the most recently picked image. It stays empty until a pick succeeds,
     * and it is what the back button returns, not the uploaded URL.
     */
    private String selectedCover = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_cover_background;
    }

    @Override
    public void initData() {
        super.initData();
        ossUploader = new OssUploader();
        userCover = getIntent().getStringExtra("user_cover");
        if (!TextUtils.isEmpty(userCover)){
            // Loads the cover as a bitmap at its original size, so its real pixel dimensions are
            // available for sizing the view.
            Glide.with(this).load(userCover).asBitmap().into(
                    new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            //获得Bitmap宽度，高度
                            int bitmapHeight = resource.getHeight();
                            int bitmapWidth = resource.getWidth();
                            //相应调整ivCoverBackground高度 = 屏幕宽度 * 图片高度 / 图片宽度
                            int targetHeight = DisplayUtils.getScreenWidth(CoverBackgroundActivity.this)
                                    * bitmapHeight / bitmapWidth;

                            // The height keeps the image's aspect ratio at full screen width. For
                            // example, on a 1080-pixel-wide screen an 800x600 bitmap gives 1080 *
                            // 600 / 800 = 810; integer division truncates any fraction.
                            ViewGroup.LayoutParams layoutParams = ivCoverBackground.getLayoutParams();
                            layoutParams.height = targetHeight;
                            layoutParams.width = DisplayUtils.getScreenWidth(CoverBackgroundActivity.this);
                            ivCoverBackground.setImageBitmap(resource);
                        }
                    }
            );
        }
        tvReplaceCover.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Read before showSelectPhotoDialog below, because the dialog receives these heights when
        // it is first created.
        statusBarHeight = com.common.sns.util.ScreenUtils.getStatusBarHeight(this);
        cachedStatusBarHeight = statusBarHeight;
        // The picker opens as soon as the screen starts, not only after a tap on the replace text.
        showSelectPhotoDialog();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code; the dispatcher decides which
        // handler acts on it.
        ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
    }

    private void showSelectPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setCropSize(statusBarHeight, cachedStatusBarHeight);
            photoDialog.setCallback(new SelectPhotoDialog.PhotoSelectCallback() {
                @Override
                public void callBack(String fileUrl) {
                    // A file: URI is turned into an absolute filesystem path, and anything else is
                    // used as given. On a URISyntaxException, selectedCover keeps its previous
                    // value, so the upload and preview below use that older value.
                    if (fileUrl.startsWith("file")) {
                        File file = null;
                        try {
                            file = new File(new URI(fileUrl.toString()));
                            selectedCover = file.getAbsolutePath();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                    } else {
                        selectedCover = fileUrl;
                    }

                    // The preview below is set right after the upload starts, from the local
                    // value, without waiting for the upload callback.
                    uploadCover(selectedCover);

                    Glide.with(CoverBackgroundActivity.this).load(selectedCover).into(ivCoverBackground);

                }
            });
        }
        photoDialog.show();
    }

    /**
     * 上传封面
     */
    private void uploadCover(String selectedPic) {
        // On success, the uploader turns the object key into a file URL, which is then saved to
        // the profile. Failures are only logged, so the user sees no message.
        ossUploader.upload(selectedPic, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String objectKey) {
                String url = ossUploader.getFileUrl(objectKey);
                updateUserCover(url);
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                // one of the two is null: a network failure or the server's refusal
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                // Returns the local pick, or an empty string if nothing was picked. This happens
                // whether or not the upload or the profile update succeeded.
                intent.putExtra("backgroundUrl", selectedCover);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_replace_cover:
                // Shows the same dialog instance that was created in initData.
                showSelectPhotoDialog();
                break;
        }
    }

    /**
     * 更新封面
     */
    private void updateUserCover(String url) {
        // The request body holds just the page_cover key, set to the uploaded file's URL.
        HashMap<String, Object> hashMap = new HashMap<>();
        //创建请求参数param的map对象
        hashMap.put("page_cover", url);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = new Gson().fromJson(result.toString(), BaseBean.class);
                // Any code other than "0" shows the server's message as a toast. onFail below does
                // nothing, so transport failures go unreported.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(CoverBackgroundActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", hashMap, "http://api.example/api/User.Info/update");
    }

}
