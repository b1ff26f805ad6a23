/*
 * Shows a complaint form in which the user picks one reason checkbox, types a description and
 * attaches up to three photos, then posts it to the complain endpoint. The room id, room type and
 * target user id come from the launching intent. Each picked photo is uploaded to OSS first, and
 * only the resulting URLs are kept in the grid list. The submit button is enabled only while both
 * a reason and some text are present. The request parameters are built from the checkbox state,
 * the typed text and a comma-joined list of the uploaded URLs.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.common.sns.bean.BaseBean;
import com.common.sns.oss.OssUploadCallback;
import com.google.gson.Gson;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PhotoPickerAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainActivity extends BaseActivity {

    @BindView(R.id.back_img) ImageView imgBack;
    @BindView(R.id.title_tv) TextView tvTitle;
    @BindView(R.id.pornographic_cb) CheckBox cbPornographic;
    @BindView(R.id.info_error_cb) CheckBox cbInfoError;
    @BindView(R.id.kite_cb) CheckBox cbKnite;
    @BindView(R.id.bad_attitude_cb) CheckBox cbBadAttitude;
    @BindView(R.id.input_edt) EditText edtInput;
    @BindView(R.id.picture_rv) RecyclerView picture_rv;
    @BindView(R.id.submit_btn) Button btnSubmit;
    @BindView(R.id.tv_content_count) TextView tv_content_count;//内容数量

    /**
     * Backs the photo grid: uploaded photos (item type 0) come first, and a single add tile (item
     * type 1) sits last while fewer than three photos are held.
     */
    private List<PhotoItemBean> pictures = new ArrayList<>();
    private PhotoPickerAdapter pictureAdapter;
    private OssUploader uploader;
    /**
     * These start empty but are overwritten in readIntentExtras, and getStringExtra yields null
     * when an extra is absent.
     */
    private String roomType="";
    private String roomId="";
    private String toUid="";

    private PermissionHelper permissionHelper;

    /**
     * The label of the checked reason box, or empty when none is checked; it is sent as the title
     * parameter.
     */
    private String reason="";
    /**
     * Mirrors the input text on every change so that buildParams can send it without reading the
     * view.
     */
    private String content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploader = new OssUploader();

        permissionHelper = new PermissionHelper(this);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

        // A missing roomId or roomType extra leaves null here, which buildParams treats as empty
        // and omits; toUid is sent as is.
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
        roomType = getIntent().getStringExtra("roomType");
    }

    @Override
    public int getLayoutId() {
        return R.layout.complain_report_activity;
    }

    @Override
    public void initView() {
        super.initView();

        // Three columns, so a full set of three photos fills one row.
        picture_rv.setLayoutManager(new GridLayoutManager(this, 3));
        pictureAdapter = new PhotoPickerAdapter(pictures);
        // The 6 dp gap is converted to pixels for the current screen density before it is handed
        // to the decoration.
        picture_rv.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dip2px(getApplicationContext(), 6), false));
        pictureAdapter.bindToRecyclerView(picture_rv);
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // item type 1 is the "add picture" placeholder
                if (1 == ((PhotoItemBean)adapter.getItem(position)).getItemType()) {
                    openPhotoPicker();
                }
            }
        });
        pictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only photo tiles react to child clicks, and only the iv_select child removes a
                // photo.
                if (((PhotoItemBean)adapter.getItem(position)).getItemType() == 0) {
                    if (view.getId() == R.id.iv_select) {
                        pictures.remove(position);
                        adapter.notifyDataSetChanged();
                        // Removing from a full list leaves a photo last and no add tile, so one is
                        // appended; for example, three photos minus one gives two photos plus the
                        // add tile.
                        if (1 != pictures.get(pictures.size() - 1).getItemType()) {
                            addPlusItem();
                        }
                    }
                }
            }
        });

        // The grid starts with only the add tile.
        addPlusItem();
    }

    /**
     * Appending at index size keeps the add tile last, which the upload and picker code both rely
     * on.
     */
    private void addPlusItem() {
        PhotoItemBean photoItemBean = new PhotoItemBean();
        photoItemBean.setItemType(1);
        pictures.add(pictures.size(), photoItemBean);
    }

    @OnClick(R.id.back_img) public void back() {
        finish();
    }
    @OnTextChanged(callback = OnTextChanged.Callback.TEXT_CHANGED, value = R.id.input_edt) void onTextChanged(CharSequence s, int start,
                                                          int count, int after) {
        // The counter shows the current length over 200, for example "12/200".
        int len = s.length();
        tv_content_count.setText(len+"/200");
        content = s.toString();
        // Submit is enabled only when there is text and a reason; this mirrors the check in
        // onCheckedChanged.
        if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(reason)) {
            btnSubmit.setBackgroundResource(R.drawable.bg_btn);
            btnSubmit.setEnabled(true);

        } else {
            btnSubmit.setBackgroundResource(R.drawable.bg_btn_un);
            btnSubmit.setEnabled(false);
        }
    }
    /**
     * Makes the four boxes act as a single choice, because every box routes here with its new
     * state.
     */
    @OnCheckedChanged({R.id.info_error_cb, R.id.pornographic_cb, R.id.kite_cb, R.id.bad_attitude_cb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        reason = "";
        // Clears every box first; the one just ticked is then set back on below, so at most that
        // one stays checked.
        cbPornographic.setChecked(false);
        cbInfoError.setChecked(false);
        cbKnite.setChecked(false);
        cbBadAttitude.setChecked(false);

        // When the user unticked a box, all four stay cleared and reason remains empty, which
        // disables submit.
        if(isChecked) {
            buttonView.setChecked(true);
        }

        if (cbPornographic.isChecked()) {
            reason = cbPornographic.getText().toString();
        }
        if (cbInfoError.isChecked()) {
            reason = cbInfoError.getText().toString();
        }
        if (cbKnite.isChecked()) {
            reason = cbKnite.getText().toString();
        }
        if (cbBadAttitude.isChecked()) {
            reason = cbBadAttitude.getText().toString();
        }

        // Reads the text from the field, because the reason may change after the text was typed.
        if(!TextUtils.isEmpty(edtInput.getText().toString()) && !TextUtils.isEmpty(reason)) {
            btnSubmit.setBackgroundResource(R.drawable.bg_btn);
            btnSubmit.setEnabled(true);

        } else {
            btnSubmit.setBackgroundResource(R.drawable.bg_btn_un);
            btnSubmit.setEnabled(false);
        }
    }
    @OnClick(R.id.submit_btn) public void submitComplain() {
        doSubmit();
    }

    private void doSubmit() {
        // The loading indicator is dismissed in both callbacks.
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                ToastUtils.show(ComplainActivity.this, R.string.submit_fail_toast);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                Gson parser = new Gson();
                // The response is turned into a string and parsed as a BaseBean to read its code
                // and message.
                BaseBean bean = parser.fromJson(response.toString(), BaseBean.class);

                // A code of "0" means accepted: the activity confirms and closes. Any other code
                // shows the server's message and keeps the form open.
                if("0".equals(bean.getCode())) {
                    ToastUtils.show(ComplainActivity.this, R.string.submit_success_toast);
                    finish();

                } else {
                    ToastUtils.show(ComplainActivity.this, bean.getMsg());
                }
            }
        }, "post", buildParams(), "api/Room.Live/complain");
    }

    /**
     * Recomputes the reason from the boxes; if several were checked, the last one tested would
     * win, but onCheckedChanged leaves at most one.
     */
    private HashMap<String, String> buildParams() {
        if (cbPornographic.isChecked()) {
            reason = cbPornographic.getText().toString();
        }
        if (cbInfoError.isChecked()) {
            reason = cbInfoError.getText().toString();
        }
        if (cbKnite.isChecked()) {
            reason = cbKnite.getText().toString();
        }
        if (cbBadAttitude.isChecked()) {
            reason = cbBadAttitude.getText().toString();
        }

        HashMap<String, String> params = new HashMap<>();
        // room_id and room_type are left out when null or empty, while to_uid, title, content and
        // images are always sent.
        if(!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        if(!TextUtils.isEmpty(roomType)) {
            params.put("room_type", roomType);
        }
        params.put("to_uid", toUid);
        params.put("title", reason);
        params.put("content", content);
        params.put("images", joinImages());

        return params;
    }

    private ImagePicker.OnMediaPickListener photoPickListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onPhotosPicked(ImageMultipleResultEvent result) {
            List<MediaBean> medias = result.getResult();
            showLoading();
            for(MediaBean bean : medias) {
                // Each picked file is uploaded on its own, so completions can arrive in any order.
                final String tempPath = bean.getOriginalPath();
                uploader.upload(tempPath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, final String path) {
                        // The public URL is derived from the storage path that the upload reports.
                        final String imageUrl = uploader.getFileUrl(path);
                        // Dismissed on the first upload that finishes, successful or not, even if
                        // others are still pending.
                        dismissLoading();
                        // The grid list and adapter are changed on the UI thread, because the
                        // upload callback is not assumed to run there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PhotoItemBean bean = new PhotoItemBean();
                                bean.setImage_url(imageUrl);
                                // Inserting at size minus one keeps the add tile last; for
                                // example, [photo, add] becomes [photo, new, add].
                                pictures.add(pictures.size() - 1, bean);

                                // at most three pictures: drop the placeholder once full
                                if(pictures.size() == 4) {
                                    pictures.remove(pictures.size() - 1);
                                }
                                pictureAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                ToastUtils.show(ComplainActivity.this, R.string.picture_upload_fail);
                            }
                        });
                    }
                });
            }
            // Runs as soon as the uploads are started, before any has finished; new tiles appear
            // from each success callback.
            pictureAdapter.notifyDataSetChanged();
        }
    };

    private void openPhotoPicker() {
        // Picking needs storage permission, and a denial does nothing, so the tap is ignored.
        permissionHelper.requestStorage(new PermissionHelper.PermissionCallback(){
            @Override
            public void onGranted() {
                // The picker opens only while the add tile is last, which means fewer than three
                // photos are held.
                if(1 == pictures.get(pictures.size() - 1).getItemType()) {
                    // The remaining quota is 4 minus the list size; for example, one photo plus
                    // the add tile gives size 2, so up to 2 more can be picked, for 3 in total.
                    ImagePicker.getInstance().pickImages(ComplainActivity.this, 4 - pictures.size(), photoPickListener);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Joins the URLs of photo items with commas and skips the add tile; for example, URLs a and b
     * give "a,b".
     */
    private String joinImages() {
        String content = "";
        if(pictures != null && !pictures.isEmpty()) {
            for(int i=0; i<pictures.size(); i++) {
                if(pictures.get(i).getItemType() == 0) {
                    content = content + pictures.get(i).getImage_url() + ",";
                }
            }
        }
        // Trims the trailing comma; with no photos the result stays an empty string.
        if(!TextUtils.isEmpty(content)) {
            content = content.substring(0, content.length()-1);
        }

        return content;
    }
}
