/*
 * Shows the user's album as a three-column photo grid, where photos can be selected and deleted
 * and new ones uploaded from the gallery. loadPhotos fills photoItems, the list handed to the
 * adapter, from the album list endpoint. The adapter holds the edit mode and the selected ids, and
 * the delete button's label and background change with that mode. Each picked image goes to object
 * storage, and its URL is then registered with the album add endpoint. Every finished file,
 * whether it succeeded or failed, posts a message to uploadHandler, and that handler reloads the
 * grid once the batch is done.
 */
package com.welverex.sns.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MinePhotoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the cancel, delete/edit and upload buttons, and tells them
 * apart by view id in onClick.
 */
public class MinePhotoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView photoList;
    private MinePhotoAdapter photoAdapter;
    private TextView deleteText;
    private ImageView cancelButton;
    private ImageView uploadButton;
    private ImageView emptyView;

    String userUid;

    private OssUploader ossUploader;

    private PermissionHelper permissionChecker2;

    /**
     * Refilled in place by loadPhotos rather than replaced, then the adapter is notified; the
     * photo viewer receives the adapter's data, not this field.
     */
    private List<PhotoItemBean> photoItems = new ArrayList<>();

    /**
     * Counts upload messages across one batch. It is reset to zero only in inflateBaseLayout, just
     * before the gallery opens, so each batch starts counting from zero.
     */
    private int uploadedCount = 0;
    /**
     * Only written in the shown code; the edit state that drives the UI is
     * photoAdapter.isEditMode().
     */
    public boolean editMode = false;

    private ImagePicker.OnMediaPickListener galleryCallback = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            // The batch size photos.size() is captured by every callback below and sent as arg1,
            // so the handler knows how many completions to wait for.
            List<MediaBean> photos = result.getResult();
            showLoading();
            boolean isOriginal = result.isOriginal();
            for (MediaBean itemBean : photos) {
                // The user's original-image choice decides whether the full original or the large
                // thumbnail is uploaded.
                String filePath = isOriginal ? itemBean.getOriginalPath() : itemBean.getThumbnailBigPath();
                ossUploader.upload(filePath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object o, Object o2, String url) {
                        String fileUrl = ossUploader.getFileUrl(url);
                        // A successful storage upload still has to be registered with the server;
                        // uploadPhoto posts the completion message after that second request
                        // finishes.
                        uploadPhoto(fileUrl,photos.size());
                    }

                    @Override
                    public void onFailure(Object o, ClientException e, ServiceException e1) {
                        // A storage failure skips uploadPhoto but still posts a message, so the
                        // counter can still reach the batch size. For example, with 3 picks where
                        // one fails here, the messages are 1 failure plus 2 from uploadPhoto, and
                        // the count reaches 3 and triggers a reload.
                        dismissLoading();
                        Message message = new Message();
                        message.what=0;
                        message.arg1=photos.size();
                        uploadHandler.sendMessage(message);
                    }
                });
            }
        }
    };

    // 统计已结束的上传数，全部结束后刷新相册
    Handler uploadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is counted; arg1 carries the batch size, compared with the running
            // total by equality, so the reload fires once per batch.
            if(msg.what==0)
            {
                uploadedCount++;
                Log.e("TAG","tempCount="+uploadedCount+",count="+msg.arg1);
                if (uploadedCount == msg.arg1)
                {
                    loadPhotos();
                }
            }
        }
    };

    @Override
    public void initView() {
        super.initView();

        cancelButton = findViewById(R.id.img_cancel);
        deleteText = findViewById(R.id.tv_del);
        photoList = findViewById(R.id.rcy_photo);
        uploadButton = findViewById(R.id.imgV_upload);
        emptyView = findViewById(R.id.imgV_album_empty);
    }

    @Override
    public void initData() {
        super.initData();
        userUid = getIntent().getStringExtra("user_uid");
        permissionChecker2 = new PermissionHelper(this);

        ossUploader = new OssUploader();
        cancelButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Three columns, matching the span count given to the spacing decoration below; 10 dp is
        // converted to pixels for the gap.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new MinePhotoAdapter(photoItems);
        photoAdapter.setSelectMode(true);
        photoList.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dip2px(this, 10.0F), false));
        photoAdapter.bindToRecyclerView(photoList);
        photoList.setAdapter(photoAdapter);
        // Outside edit mode a tap opens the full-screen viewer; in edit mode it toggles the tapped
        // photo's id in the adapter's selected ids and redraws only that cell.
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean itemBean = (PhotoItemBean) adapter.getItem(position);
                if (photoAdapter.isEditMode()) {
                    // Selection is keyed by photo id, so a tap adds the id if absent and otherwise
                    // removes its matching entries.
                    if (!photoAdapter.getSelectedIds().contains(itemBean.getId())) {
                        photoAdapter.getSelectedIds().add(itemBean.getId());
                    } else {
                        for (int i = 0; i < photoAdapter.getSelectedIds().size(); i++) {
                            if (TextUtils.equals(photoAdapter.getSelectedIds().get(i), itemBean.getId())) {
                                photoAdapter.getSelectedIds().remove(i);
                            }
                        }
                    }
                    photoAdapter.notifyItemChanged(position);
                } else {
                    // Clears any leftover selection before leaving for the viewer, so returning
                    // shows a clean grid.
                    photoAdapter.setEditMode(false);
                    photoAdapter.getSelectedIds().clear();
                    photoAdapter.notifyDataSetChanged();
                    openPhotoViewer(position, adapter.getData());
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean itemBean = (PhotoItemBean) adapter.getItem(position);
                // The select icon toggles selection only on items of type 0, and works whether or
                // not edit mode is on.
                if (itemBean.getItemType() == 0 && view.getId() == R.id.img_select) {
                    if (!photoAdapter.getSelectedIds().contains(itemBean.getId())) {
                        photoAdapter.getSelectedIds().add(itemBean.getId());
                    } else {
                        for (int i = 0; i < photoAdapter.getSelectedIds().size(); i++) {
                            if (TextUtils.equals(photoAdapter.getSelectedIds().get(i), itemBean.getId())) {
                                photoAdapter.getSelectedIds().remove(i);
                            }
                        }
                    }
                    photoAdapter.notifyItemChanged(position);
                }
            }
        });
        // Runs after the adapter is bound, so the first response has a view to update.
        loadPhotos();
    }

    /**
     * 退出编辑状态，获得权限后打开相册选择图片
     */
    private void inflateBaseLayout() {
        // Resets the button to its edit label and style, and zeroes the upload counter so the new
        // batch's messages start from zero.
        deleteText.setText("编辑");
        deleteText.setBackgroundResource(R.drawable.bg_send);
        editMode = false;
        uploadedCount = 0;
        permissionChecker2.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Allows at most 9 images per pick; the result arrives in galleryCallback.
                ImagePicker.getInstance().openGallery(MinePhotoActivity.this,9,galleryCallback);
            }

            @Override
            public void onDenied() {

            }
        });

    }


    /**
     * Registers one uploaded image URL with the album. Both outcomes post exactly one completion
     * message with count as the batch size, and each call dismisses the loading indicator, so the
     * first finished file hides it.
     */
    private void uploadPhoto(String url, int count) {
        HashMap<String, String> params = new HashMap<>();
        params.put("image_url", url);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object req) {
                dismissLoading();
                Message message = new Message();
                message.what=0;
                message.arg1=count;
                uploadHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson jsonParser = new Gson();
                Type mType = new TypeToken<BaseBean<MyPhotoItemBean>>(){}.getType();
                String jsStr = (String)data;
                BaseBean<MyPhotoItemBean> baseBean = jsonParser.fromJson(jsStr, mType);
                Message message = new Message();
                message.what=0;
                message.arg1=count;
                uploadHandler.sendMessage(message);
                // A code other than "0" is shown as a toast, but the file still counts as
                // finished.
                if (!"0".equals(baseBean.getCode())) {
                    Toast.makeText(MinePhotoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Album/add");
    }


    /**
     * Opens the viewer by class name through ComponentName, passing image URLs only: each item is
     * copied into a new MyPhotoItemBean holding just image_url.
     */
    private void openPhotoViewer(int position, List<PhotoItemBean> photoItems) {

        ComponentName actName =
                new ComponentName(this, "com.welverex.sns.activity.PhotoViewActivity");

        Intent targetIntent = new Intent();
        targetIntent.setComponent(actName);
        List<MyPhotoItemBean> imgUrls = new ArrayList<>();
        for(int i=0;i<photoItems.size();i++)
        {
            MyPhotoItemBean itemBean = new MyPhotoItemBean();
            itemBean.setImage_url(photoItems.get(i).getImage_url());
            imgUrls.add(itemBean);
        }
        // The list is an ArrayList, so the Serializable cast succeeds at runtime; position tells
        // the viewer which image to show first.
        targetIntent.putExtra("urls", (Serializable) imgUrls);
        targetIntent.putExtra("position", position);
        startActivity(targetIntent);
    }

    @Override
    public void onClick(View v) {
        // Cancel first leaves edit mode, dropping the selection; only a press outside edit mode
        // closes the screen.
        if (v.getId() == R.id.img_cancel) {
            if (photoAdapter.isEditMode()) {
                photoAdapter.setEditMode(false);
                photoAdapter.getSelectedIds().clear();
                photoAdapter.notifyDataSetChanged();
                deleteText.setText("编辑");
                deleteText.setBackgroundResource(R.drawable.bg_send);
            } else {
                finish();
            }
        } else if (v.getId() == R.id.tv_del) {
            // In edit mode the button deletes, but only when at least one id is selected; this
            // guard is what keeps buildDeleteParams from running on an empty selection.
            if (photoAdapter.isEditMode()) {
                if (photoAdapter.getSelectedIds() != null && photoAdapter.getSelectedIds().size() > 0) {
                    deletePhotos();
                }
            } else if (!photoAdapter.isEditMode()) {
                photoAdapter.setEditMode(true);
                deleteText.setText("删除");
                deleteText.setBackgroundResource(R.drawable.bg_del);
                photoAdapter.notifyDataSetChanged();
            } else {
                photoAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.imgV_upload) {
            // Starting an upload always leaves edit mode and discards the selection first.
            photoAdapter.setEditMode(false);
            photoAdapter.getSelectedIds().clear();
            photoAdapter.notifyDataSetChanged();
            inflateBaseLayout();
        }
    }

    /**
     * Fetches the album and rebuilds photoItems. The empty-state image and the delete button swap
     * visibility by whether the returned list has items.
     */
    private void loadPhotos() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object req) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson jsonParser = new Gson();
                Type mType = new TypeToken<BaseListBean<PhotoItemBean>>() {
                }.getType();
                String jsStr = (String) data;
                BaseListBean<PhotoItemBean> listBean = jsonParser.fromJson(jsStr, mType);
                // Code "0" means success. The list is cleared before the null checks, so a success
                // with no data leaves the grid empty without changing the empty-view visibility.
                if ("0".equals(listBean.getCode())) {
                    photoItems.clear();
                    if (listBean.getData() != null && listBean.getData().getList() != null) {
                        List<PhotoItemBean> items = listBean.getData().getList();
                        if (items.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            deleteText.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            deleteText.setVisibility(View.GONE);
                        }
                        // Copies only id, image_url, check status and album status into fresh
                        // beans; other fields of the response items are dropped.
                        for (int i = 0; i < items.size(); i++) {
                            PhotoItemBean itemBean = new PhotoItemBean();
                            itemBean.setId(items.get(i).getId());
                            itemBean.setImage_url(items.get(i).getImage_url());
                            itemBean.setCheckStatus(items.get(i).getCheckStatus());
                            itemBean.setAlbum_status(items.get(i).getAlbum_status());
                            photoItems.add(itemBean);
                        }
                    }
                } else {
                    Toast.makeText(MinePhotoActivity.this, listBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, so after an error toast the grid still redraws.
                photoAdapter.notifyDataSetChanged();
            }
        }, "post", buildListParams(), "api/User.Album/lists");
    }

    /**
     * The same fixed parameters go with every load, whatever the album size.
     */
    private HashMap<String, String> buildListParams() {
        HashMap<String,String> params = new HashMap<>();
        params.put("_request_id","0");
        params.put("_rows","100");
        return params;
    }

    /**
     * Deletes every selected id in one request. Success needs code "0" and non-null data; only
     * then is edit mode left and the list reloaded, and otherwise the message is shown as a toast.
     */
    private void deletePhotos() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object req) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson jsonParser = new Gson();
                String jsStr = (String) data;
                BaseBean baseBean = jsonParser.fromJson(jsStr, BaseBean.class);
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    photoAdapter.setEditMode(false);
                    deleteText.setText("编辑");
                    deleteText.setBackgroundResource(R.drawable.bg_send);
                    photoAdapter.getSelectedIds().clear();
                    photoAdapter.notifyDataSetChanged();
                    // The reload runs 200 ms later on the thread that created this Handler, here
                    // the callback's thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPhotos();
                        }
                    }, 200);

                } else {
                    Toast.makeText(MinePhotoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, "post", buildDeleteParams(), "api/User.Album/del");
    }

    /**
     * Joins the selected ids with commas. For example, ids "4" and "9" build "4,9," and trimming
     * the last character gives "4,9".
     */
    private HashMap<String, String> buildDeleteParams() {
        String ids = "";
        for(String id:photoAdapter.getSelectedIds())
        {
            ids += id + ",";
        }
        // Needs at least one id: with none, ids is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        ids = ids.substring(0,ids.length()-1);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ids);
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like cancel: in edit mode it clears the selection, restores the edit label
        // and returns false; otherwise it finishes and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photoAdapter.isEditMode()) {
                photoAdapter.setEditMode(false);
                photoAdapter.getSelectedIds().clear();
                photoAdapter.notifyDataSetChanged();
                editMode = false;
                deleteText.setText("编辑");
                deleteText.setBackgroundResource(R.drawable.bg_send);
                return false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The base activity inflates this layout, so the view ids looked up in initView must exist in
     * it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_album;
    }
}
