/*
 * Shows a user's videos in a three-column grid and, when the page belongs to the current user,
 * lets them upload a new video or select and delete existing ones. The list is fetched on the
 * first onResume, or on a later one if needRefresh is true. For the owner an upload entry (item
 * type 1) is kept as the last element of videos, and the play, submit and edit-mode code rely on
 * that position. An upload goes from the picker to the cover screen (request code 100), then to
 * two parallel OSS uploads whose callbacks fill videoUrl and imageUrl, then to a submit request
 * that inserts the new item just before the upload entry. Edit mode removes the upload entry while
 * items are selected, and cancel or a successful delete puts it back.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.OssUploader;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.net.ApiManager;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MyVideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.utils.DisplayUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 我的视频页面：浏览、上传、删除视频
 */
public class MyVideoActivity extends BaseActivity implements ImagePicker.OnMediaPickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.video_rv)
    RecyclerView rvVideo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    private MyVideoAdapter adapter;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged. For the owner outside edit mode, its last element is the upload entry.
     */
    List<MyVideoItemBean> videos = new ArrayList<>();
    /**
     * True while delete-selection mode is active; taps then toggle selection instead of playing.
     */
    private boolean inEditMode;
    private boolean isOwner;
    private String toUid;
    /**
     * firstLoad makes the first onResume fetch the list and needRefresh forces a later fetch; both
     * are cleared right after loadVideos starts.
     */
    private boolean firstLoad = true, needRefresh;
    private OssUploader uploader;
    /**
     * Remote URLs of the uploaded video and cover. Both are reset to empty before an upload, and
     * the upload callbacks check them to decide when to submit.
     */
    private String videoUrl, imageUrl;
    /**
     * videoPath is the local path of the picked video; coverUrl is the cover returned by the cover
     * screen.
     */
    private String videoPath, coverUrl;
    private int videoTime;
    /**
     * Local item built from the picked files; it gets the server id on a successful submit and is
     * then inserted into the list.
     */
    private MyVideoItemBean uploadingItem;
    private PermissionHelper permissionHelper;
    private DialogManager vipDialog;
    private String uploadFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploader = new OssUploader();
        permissionHelper = new PermissionHelper(this);
        vipDialog = new DialogManager(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void afterSetContent() {
        super.afterSetContent();
        toUid = getIntent().getStringExtra("toUid");
        uploadFlag = getIntent().getStringExtra("upload_my_video");
        // no target user means the current user's own videos
        isOwner = TextUtils.isEmpty(toUid);
    }

    @Override
    public void initView() {
        super.initView();
        if (isOwner) {
            tvTips.setVisibility(View.VISIBLE);
            // The tips view is shown for the owner either way; only this flag value replaces its
            // text.
            if (!TextUtils.isEmpty(uploadFlag)) {
                if (uploadFlag.equals("upload_my_video")) {
                    tvTips.setText(getResources().getString(R.string.up_my_video_text));
                }
            }
            tvTitle.setText(getString(R.string.edit_video_text));
        } else {
            tvTitle.setText(getString(R.string.browse_video_text));
            tvTips.setVisibility(View.GONE);
        }
        // The adapter wraps the same videos list, so list edits appear after notifyDataSetChanged.
        adapter = new MyVideoAdapter(videos, isOwner);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyVideoItemBean item = (MyVideoItemBean) adapter.getItem(position);
                // item type 1 is the upload entry
                if (1 == item.getItemType()) {
                    // Storage permission is requested before the picker opens; on denial nothing
                    // happens.
                    permissionHelper.requestStorage(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // This activity is passed as the listener, so the pick result arrives
                            // in onMediaSelected.
                            ImagePicker.getInstance().pick(MyVideoActivity.this, 1, MyVideoActivity.this, 1);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                } else {
                    if (inEditMode) {
                        // Toggles the tapped item, then enables delete if any item is still
                        // selected; the early return skips the disable below.
                        item.setSelect(!item.isSelect());
                        adapter.notifyDataSetChanged();
                        for (MyVideoItemBean bean : videos) {
                            if (bean.isSelect()) {
                                tvDelete.setEnabled(true);
                                return;
                            }
                        }
                        tvDelete.setEnabled(false);
                    } else {
                        // Status "1" marks a playable video; any other status opens the membership
                        // dialog instead.
                        if ("1".equals(item.getVideoStatus())) {
                            playVideo(position);
                        } else {
                            showVipDialog();
                        }
                    }
                }
            }
        });
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with a 10 dp spacing converted to pixels.
        rvVideo.addItemDecoration(new GridSpacingDecoration(3, DisplayUtils.getInstance().dp2px(getApplicationContext(), 10), true));
        rvVideo.setAdapter(adapter);
    }

    /**
     * Passes the playable items to the player. The position is the index in the adapter list; for
     * other users it is mapped to the matching index in the filtered list.
     */
    private void playVideo(int position) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        ArrayList<MyVideoItemBean> list = new ArrayList<>();
        // For the owner, position is kept as is because the upload entry sits after every playable
        // index.
        if (isOwner) {
            // the last item is the upload entry
            for (int i = 0; i < videos.size() - 1; i++) {
                list.add(videos.get(i));
            }
        } else {
            // Example: statuses [1, 0, 1] and a tap at index 2 give a two-item list and position
            // 1, because position is set to list.size() just before that item is added.
            for (int i = 0; i < videos.size(); i++) {
                MyVideoItemBean bean = videos.get(i);
                if ("1".equals(bean.getVideoStatus())) {
                    if (i == position) {
                        position = list.size();
                    }
                    list.add(bean);
                }
            }
        }
        // The list goes as a Serializable extra, together with the mapped position.
        intent.putExtra("urls", list);
        intent.putExtra("position", position);

        startActivity(intent);
    }

    /**
     * Two-button dialog; the positive button opens OpenVipV2Activity and then dismisses the
     * dialog.
     */
    public void showVipDialog() {
        vipDialog.showCommonDialog("温馨提示", getString(R.string.open_vip_toast),
                "去开通", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyVideoActivity.this, OpenVipV2Activity.class);
                        startActivity(intent);
                        vipDialog.dismissCurrentDialog();
                    }
                });
    }

    /**
     * Appends an item of type 1, which the click handler treats as the upload entry; callers add
     * it only for the owner and always at the end.
     */
    private void addPlaceholder() {
        MyVideoItemBean bean = new MyVideoItemBean();
        bean.setItemType(1);
        videos.add(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the player or the cover screen does not reload, since both flags are
        // false after the first fetch.
        if (firstLoad || needRefresh) {
            loadVideos();
            firstLoad = false;
            needRefresh = false;
        }
    }

    private void loadVideos() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();

                // On failure the list is not cleared; the upload entry is appended to whatever it
                // already holds.
                if (isOwner) {
                    addPlaceholder();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyVideoItemBean>>() {
                }.getType();
                BaseListBean<MyVideoItemBean> result = gson.fromJson((String) data, type);
                // Code "0" is success and only then is the list replaced; any other code leaves
                // the list as is and shows the server message.
                if ("0".equals(result.getCode())) {
                    videos.clear();
                    if (null != result.getData() && null != result.getData().getList()) {
                        videos.addAll(result.getData().getList());
                    }
                    // Delete appears only for the owner with at least one video; the check runs
                    // before the upload entry is appended, so that entry is not counted.
                    if (isOwner && videos != null && videos.size() > 0) {
                        tvDelete.setVisibility(View.VISIBLE);
                    } else {
                        tvDelete.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(MyVideoActivity.this, result.getMsg());
                }
                // Appended after the list is rebuilt on both branches, so it stays last.
                if (isOwner) {
                    addPlaceholder();
                }
                adapter.notifyDataSetChanged();
            }
        }, "post", buildListParams(), "api/User.Video/lists");
    }

    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(toUid)) {
            params.put("to_uid", toUid);
        }
        // Fixed paging values, so this screen only ever fetches one page of up to 20 rows.
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * fileType 1 is the video, any other value the cover image; submits once both are uploaded
     */
    private void uploadFile(String object, final int fileType) {
        uploader.upload(object, new OssUploadCallback() {
            @Override
            public void onSuccess(Object o, Object o2, String objectKey) {
                // one callback at a time, so only the second to finish sees both URLs and submits
                synchronized (MyVideoActivity.this) {
                    if (1 == fileType) {
                        videoUrl = uploader.getFileUrl(objectKey);
                    } else {
                        imageUrl = uploader.getFileUrl(objectKey);
                    }
                    if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
                        submitVideo();
                    }
                }
            }

            @Override
            public void onFailure(Object o, ClientException clientException, ServiceException serviceException) {
                dismissLoading();
                ToastUtils.show(MyVideoActivity.this, R.string.upload_fail);
            }
        });
    }

    private void submitVideo() {
        // On success the server id is set on uploadingItem, which is marked status "1" and check
        // status "2" and inserted at size - 1; for example [A, B, upload] becomes [A, B, new,
        // upload].
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UploadResult>>() {
                }.getType();
                BaseBean<UploadResult> result = gson.fromJson((String) data, type);
                if ("0".equals(result.getCode()) && null != result.getData()) {
                    String id = result.getData().getId();
                    uploadingItem.setId(id);
                    uploadingItem.setVideoStatus("1");
                    uploadingItem.setCheckStatus("2");
                    videos.add(videos.size() - 1, uploadingItem);
                    Intent intent = new Intent();
                    // RESULT_OK tells the caller that the video list changed.
                    setResult(RESULT_OK, intent);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(MyVideoActivity.this, R.string.upload_success);
                } else {
                    ToastUtils.show(MyVideoActivity.this, result.getMsg());
                }
            }
        }, "post", buildSubmitParams(), "api/User.Video/add");
    }

    private HashMap<String, String> buildSubmitParams() {
        // Both URLs are non-empty here, because submitVideo runs only after the check in
        // uploadFile; video_time is in whole seconds.
        HashMap<String, String> params = new HashMap<>();
        params.put("image_url", imageUrl);
        params.put("video_url", videoUrl);
        params.put("video_time", String.valueOf(videoTime));
        return params;
    }

    @OnClick(R.id.img_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_delete)
    public void delete() {
        // The first tap enters edit mode: delete stays disabled until something is selected, back
        // is swapped for cancel, and the trailing upload entry is removed so it cannot be
        // selected. A second tap sends the delete request.
        if (!inEditMode) {
            tvDelete.setEnabled(false);
            imgBack.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            inEditMode = true;
            adapter.setEditMode(inEditMode);
            videos.remove(videos.size() - 1);
            adapter.notifyDataSetChanged();
        } else {
            deleteSelected();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        // Leaves edit mode, clears every selection and re-appends the upload entry; it also runs
        // after a successful delete to restore normal mode.
        tvDelete.setEnabled(true);
        imgBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        inEditMode = false;
        adapter.setEditMode(inEditMode);
        for (MyVideoItemBean bean : videos) {
            bean.setSelect(false);
        }
        addPlaceholder();
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Params come from the selection at request time; on success the same selected items are
        // removed locally before cancel restores normal mode.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                BaseBean result = new Gson().fromJson((String) data, BaseBean.class);
                if ("0".equals(result.getCode()) && null != result.getData()) {
                    Iterator<MyVideoItemBean> iterator = videos.iterator();
                    while (iterator.hasNext()) {
                        MyVideoItemBean bean = iterator.next();
                        if (bean.isSelect()) {
                            iterator.remove();
                        }
                    }
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    cancel();
                } else {
                    ToastUtils.show(getApplicationContext(), result.getMsg());
                }
            }
        }, "post", buildDeleteParams(), "api/User.Video/del");
    }

    private String selectedIds;

    private HashMap<String, String> buildDeleteParams() {
        // Joins the selected ids with commas, then drops the trailing comma; ids 7 and 9 build
        // "7,9," and are sent as "7,9".
        selectedIds = "";
        for (MyVideoItemBean bean : videos) {
            if (bean.isSelect()) {
                selectedIds = selectedIds + bean.getId() + ",";
            }
        }
        String ids = selectedIds.substring(0, selectedIds.length() - 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", ids);
        return params;
    }

    @Override
    public void onMediaSelected(cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent result) {
        // Only the first picked item is used; its path goes to the cover screen, and request code
        // 100 routes the answer to onActivityResult.
        MediaBean bean = result.getResult().get(0);
        if (null != bean) {
            videoPath = bean.getOriginalPath();
            Intent intent = new Intent(this, VideoCoverActivity.class);
            intent.putExtra("url", videoPath);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed cover result starts an upload; a cancelled cover screen leaves all
        // state unchanged.
        if (100 == requestCode && RESULT_OK == resultCode) {
            showLoading();
            coverUrl = data.getStringExtra("url");
            // The duration extra is divided by 1000 with integer division, so 15800 becomes 15.
            videoTime = data.getIntExtra("time", 0) / 1000;
            uploadingItem = new MyVideoItemBean();
            uploadingItem.setImageUrl(coverUrl);
            uploadingItem.setVideoUrl(videoPath);
            uploadingItem.setVideoTime(String.valueOf(videoTime));
            // Cleared so values left from a previous upload cannot trigger an early submit.
            videoUrl = "";
            imageUrl = "";
            // The cover is uploaded as type 2 and the video as type 1; both start at once, and
            // whichever finishes second submits.
            uploadFile(coverUrl, 2);
            uploadFile(videoPath, 1);
        }
    }

    /**
     * Data part of the add response; Gson fills id by reflection.
     */
    class UploadResult {
        private String id;

        public String getId() {
            return id;
        }
    }
}
