/*
 * Collects a feedback message, an optional contact and uploaded image URLs, and posts them to the
 * feedback endpoint. The submit button is enabled only while the message field holds text, and a
 * counter shows the message length against 200. photoItems holds uploaded photos followed by one
 * placeholder entry of type 1. Each upload is inserted before the placeholder, and the placeholder
 * is dropped once the list reaches four entries. On submit, the URLs of type 0 entries are joined
 * with commas. A "0" response code shows a toast and closes the screen; any other code shows the
 * server's message.
 */
package com.welverex.sns.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.callback.HttpCallback;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.google.gson.Gson;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PhotoPickerAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.feed_back_edt)
    EditText edtFeedBack;
    @BindView(R.id.contact_edt)
    EditText edtContact;
    @BindView(R.id.submit_btn)
    Button btnSubmit;

    @BindView(R.id.tv_content_count)
    TextView tv_content_count;
    /**
     * Photo entries come first and the type 1 placeholder stays last while present;
     * getImagesString and the upload callback rely on this order.
     */
    private List<PhotoItemBean> photoItems = new ArrayList<>();
    private OssUploader imageUploader;
    private PermissionHelper photoSelector;
    private PhotoPickerAdapter photoAdapter;


    @Override
    public void initView() {
        super.initView();
        setBroadcastEnabled(false);
        imageUploader = new OssUploader();
        photoSelector = new PermissionHelper(this);
        edtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For example, typing "hello" shows "5/200".
                tv_content_count.setText(charSequence.length() + "/200");

                // Clearing the message disables the button and swaps in the disabled background,
                // so an empty message cannot be submitted from the button.
                if (!TextUtils.isEmpty(charSequence)) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.bg_btn);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.bg_btn_un);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        addPhotoPlaceholder();
    }

    private void addPhotoPlaceholder() {
        PhotoItemBean photoItem = new PhotoItemBean();
        photoItem.setItemType(1);
        // Adding at index size appends, which puts the placeholder after any photos.
        photoItems.add(photoItems.size(), photoItem);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit_btn)
    public void submit() {
        doSubmit();
    }

    private void doSubmit() {
        showLoading();
        // The parameters are read from the fields when submit is pressed, not when they are typed.
        ApiManager.getInstance().request(submitCallback, "post", buildParams(), "api/User.Info/feedback");
    }

    private HttpCallback submitCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object data) {
            dismissLoading();
            BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
            // The server's success code is compared as the string "0".
            if ("0".equals(baseBean.getCode())) {
                ToastUtils.show(FeedbackActivity.this, R.string.submit_success_toast);
                finish();
            } else {
                ToastUtils.show(FeedbackActivity.this, baseBean.getMsg());
            }
        }

        @Override
        public void onFail(Object data) {
            dismissLoading();
        }
    };

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", edtFeedBack.getText().toString());
        params.put("images", getImagesString());
        params.put("contact", edtContact.getText().toString().trim());
        return params;
    }

    /**
     * Example: [photo a, photo b, placeholder] gives "a,b," and then "a,b". With only the
     * placeholder, the result is the empty string.
     */
    private String getImagesString() {
        String imagesString = "";
        if (photoItems != null && !photoItems.isEmpty()) {
            for (int i = 0; i < photoItems.size(); i++) {
                if (photoItems.get(i).getItemType() == 0) {
                    imagesString += photoItems.get(i).getImage_url() + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(imagesString)) {
            // Strips the one trailing comma left by the loop; the emptiness check keeps substring
            // from running on an empty string.
            imagesString = imagesString.substring(0, imagesString.length() - 1);
        }
        return imagesString;
    }

    private ImagePicker.OnMediaPickListener pickCallback = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            // 上传图片
            List<MediaBean> resultList = result.getResult();
            // One loading indicator covers the whole batch; the first upload that succeeds
            // dismisses it, even if others are still running.
            showLoading();
            for (MediaBean media : resultList) {
                String path = media.getOriginalPath();
                imageUploader.upload(path, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, final String imgName) {
                        // The URL is built from the uploaded object's name. runOnUiThread below
                        // moves the list and adapter changes onto the main thread.
                        final String imageUrl = imageUploader.getFileUrl(imgName);
                        dismissLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PhotoItemBean photoItem = new PhotoItemBean();
                                photoItem.setImage_url(imageUrl);
                                // Inserting at size - 1 places the photo just before the
                                // placeholder, which keeps the placeholder last.
                                photoItems.add(photoItems.size() - 1, photoItem);
                                // Example: with photos p1 and p2 plus the placeholder, a third
                                // upload makes [p1, p2, p3, placeholder]; the size is 4, so the
                                // placeholder is removed and three photos remain.
                                if (photoItems.size() == 4) {
                                    photoItems.remove(photoItems.size() - 1);
                                }
                                photoAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {

                    }
                });
            }
            photoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_opinion_feedback;
    }
}
