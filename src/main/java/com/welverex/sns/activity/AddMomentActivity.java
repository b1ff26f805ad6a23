/*
 * Lets the user write a moment of text and attach either up to nine images or one video, then
 * posts it. Picked images go from the selector (request 1001) straight to OssUploader. Each result
 * is added both to photoItems, the grid's backing list, and to imageUrls, and the two lists stay
 * in the same order. A picked video first goes to VideoCoverActivity (request 1002), after which
 * the cover and the video upload together and are posted to the video endpoint once both remote
 * URLs are stored. The send button posts the text plus either the image URLs or the video fields,
 * and a returned reward id leads to claimReward.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.common.sns.util.AppConfig;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MomentPhotoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddMomentBean;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.bean.ReadPckBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tn.selector.MediaSelector;
import net.tn.selector.loader.ImageLoader;
import net.tn.selector.data.Media;
import net.tn.selector.data.MediaType;

/**
 * Handles clicks on the send and cancel views; clicks in the grid go through the adapter listeners
 * set in initContent.
 */
public class AddMomentActivity extends BaseActivity implements View.OnClickListener {

    TextView cancelView;
    TextView sendView;
    EditText contentEdit;
    TextView contentCount;
    RecyclerView picRecycler;
    TextView tipView;
    private PermissionHelper mediaHelper;
    private MomentPhotoAdapter photoAdapter;
    /**
     * Backing list of the adapter: type 0 items are media and a type 1 item is the add button,
     * which is kept last and dropped once nine media fill the grid.
     */
    private List<PhotoItemBean> photoItems = new ArrayList<>();
    private OssUploader uploader;
    /**
     * Number of uploaded URLs now in imageUrls; together with pendingUploads it caps how many more
     * images the picker may return.
     */
    private int photoCount;
    /**
     * Images handed to the uploader whose upload has not yet succeeded or failed; it is raised
     * before the uploads start and lowered on the UI thread.
     */
    private int pendingUploads;
    /**
     * Created on the first upload; holds the remote image URLs in the same order as the media
     * items of photoItems, or the single cover URL in video mode.
     */
    private List<String> imageUrls;
    private ImageLoader mediaLoader;
    /**
     * Static, but reset to 0 whenever a new screen is created. 0 means nothing is
     * picked yet, 1 means images and 2 means video. It is also reset to 0 when the grid holds just
     * the add button.
     */
    private static int mediaMode;
    /**
     * Local path of the picked video, passed to the cover screen and then uploaded.
     */
    private String videoPath;
    /**
     * Local cover path returned by VideoCoverActivity; it is uploaded as type 2 and is also passed
     * as the cover when the video is played.
     */
    private String videoCoverUrl;
    /**
     * Remote video URL; it is empty until the video upload succeeds, and playVideo refuses to
     * start while it is empty.
     */
    private String videoUrl;
    /**
     * Duration of the picked video in whole seconds.
     */
    private int videoTime;
    private MyVideoItemBean videoBean;
    private DialogManager rewardDialog;
    /**
     * Remote cover URL; together with videoUrl it decides when submitVideo runs.
     */
    private String videoCoverUrlRemote;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_moment;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        rewardDialog = new DialogManager(AddMomentActivity.this);
        sendView = findViewById(R.id.iv_fabu);
        cancelView = findViewById(R.id.tv_cancel);
        contentEdit = findViewById(R.id.circle_edt);
        picRecycler = findViewById(R.id.pic_rv);
        contentCount = findViewById(R.id.tv_content_count);
        tipView = findViewById(R.id.tv_moment_tip);
        // A missing tips key yields the empty default, which leaves the layout's own text as it
        // is.
        String tipsStr = AppConfig.getInstance().getString("moment_fabu_tips", "");
        tipView.setText(tipView.getText().toString().concat(tipsStr));

        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 200, so 12 characters give 12/200; the send view
                // is enabled only while the text is non-empty.
                contentCount.setText(s.length() + "/200");
                if (TextUtils.isEmpty(s.toString())) {
                    sendView.setEnabled(false);
                    sendView.setBackgroundResource(R.drawable.bg_send_un);
                } else {
                    sendView.setEnabled(true);
                    sendView.setBackgroundResource(R.drawable.bg_send);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initContent() {
        super.initContent();
        initSelector();
        // Three-column grid with 10 dp gaps, converted to pixels for the current screen.
        picRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new MomentPhotoAdapter(photoItems);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(3,
                DensityUtils.getInstance().dip2px(getApplicationContext(), 10.0F), false);
        picRecycler.addItemDecoration(itemDecoration);
        photoAdapter.bindToRecyclerView(picRecycler);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean item = (PhotoItemBean) adapter.getItem(position);
                Log.d("onItemClick()", "onItemClick()=" + photoItems.size());
                // Only the add button (type 1) reacts to a plain tap, by opening the picker.
                if (1 == item.getItemType()) {
                    showPicker();
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean item = (PhotoItemBean) adapter.getItem(position);
                if (item.getItemType() == 0) {
                    if (view.getId() == R.id.iv_select) {
                        // Removes the same index from both lists, which relies on imageUrls
                        // matching the media items of photoItems one to one.
                        photoItems.remove(position);
                        imageUrls.remove(position);
                        // photoCount, with pendingUploads, drives the picker's maxCount, so it must
                        // follow every change to imageUrls.
                        photoCount = imageUrls.size();
                        adapter.notifyDataSetChanged();
                    }
                    if (view.getId() == R.id.play_img) {
                        //视频播放
                        playVideo(0, videoUrl, videoCoverUrl, "" + videoTime);
                    }
                }

                // Puts the add button back when a removal takes a full grid below nine items. For
                // example, with nine images and no button, deleting one leaves eight, and the
                // button is appended.
                if (photoItems.size() < 9) {
                    if (photoItems.get(photoItems.size() - 1).getItemType() != 1) {
                        addAddButton();
                    }
                }
            }
        });
        // The grid starts with only the add button.
        addAddButton();
    }

    /**
     * Passes the one video as a single-item ArrayList under urls, along with its start position;
     * an empty URL shows a toast and starts nothing.
     */
    private void playVideo(int position, String videoUrl, String videoCoverUrl, String videoTime) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast(this, "视频无法播放!");
            return;
        }
        Intent intent = new Intent(this, VideoPlayActivity.class);
        ArrayList<MyVideoItemBean> list = new ArrayList<>();
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        videoItemBean.setImageUrl(videoCoverUrl);
        videoItemBean.setVideoUrl(videoUrl);
        videoItemBean.setVideoTime(videoTime);
        list.add(videoItemBean);
        intent.putExtra("urls", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Registers a Glide-backed loader on MediaSelector through a static setter, so the selector's
     * thumbnails load with the application context.
     */
    private void initSelector() {
        mediaLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Uri uri) {
                Glide.with(getApplicationContext())
                        .load(uri)
                        .into(imageView);
            }
        };
        MediaSelector.setImageLoader(mediaLoader);
    }

    private void addAddButton() {
        PhotoItemBean itemBean = new PhotoItemBean();
        itemBean.setItemType(1);
        // Inserting at the current size appends, so the button ends the list.
        photoItems.add(photoItems.size(), itemBean);
    }

    private void showPicker() {
        // The picker opens only after storage permission is granted; a denial does nothing.
        mediaHelper.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Opens nothing once the grid holds ten items, or once nine slots are taken by
                // uploaded plus pending images.
                if (photoItems.size() < 10 && photoCount + pendingUploads < 9) {
                    Log.e("ddddddddd", photoItems.size() + "");
                    // A grid holding only the add button means nothing is attached, so either
                    // media type may be picked again.
                    if (photoItems.size() == 1) {
                        mediaMode = 0;
                    }
                    if (mediaMode == 1) {
                        // Image mode asks only for the free slots; for example, 4 uploaded and 2
                        // pending leave 9 - 4 - 2 = 3.
                        new MediaSelector.Builder().maxCount(9 - photoCount - pendingUploads)
                                .mediaType(MediaType.IMAGE_NO_GIF)
                                .theme(R.style.PS_Customer)
                                .build().start(AddMomentActivity.this, 1001);
                    }

                    if (mediaMode == 2) {
                        // Video mode allows a single video.
                        new MediaSelector.Builder().maxCount(1)
                                .mediaType(MediaType.VIDEO)
                                .theme(R.style.PS_Customer)
                                .build().start(AddMomentActivity.this, 1001);
                    }

                    if (mediaMode == 0) {
                        // With nothing attached, any type may be picked up to the same free-slot
                        // count; the mime type of the first result then decides the path taken in
                        // onActivityResult.
                        new MediaSelector.Builder().maxCount(9 - photoCount - pendingUploads)
                                .mediaType(MediaType.ALL)
                                .theme(R.style.PS_Customer)
                                .build().start(AddMomentActivity.this, 1001);
                    }
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    /**
     * Posts the moment and parses the response from a JSON string. The send view, disabled in
     * onClick, is enabled again on an error code or a failed request, so the user can retry.
     */
    private void submitMoment() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AddMomentBean>>() {}.getType();
                BaseBean<AddMomentBean> result = (BaseBean<AddMomentBean>) gson.fromJson((String) success, type);
                if ("0".equals(result.getCode())) {
                    Toast.makeText(AddMomentActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                    // On success, an empty reward id closes the screen; a non-zero id claims the
                    // reward and keeps the screen open, and an id of 0 does neither.
                    if (TextUtils.isEmpty(result.getData().getReward_id())) {
                        finish();
                    } else {
                        if (!TextUtils.equals("0", result.getData().getReward_id())) {
                            claimReward(result.getData().getReward_id());
                        }
                    }
                } else {
                    Toast.makeText(AddMomentActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
                    sendView.setEnabled(true);
                }
            }

            @Override
            public void onFail(Object error) {
                sendView.setEnabled(true);
            }
        }, "post", buildSubmitParams(), "api/Third.Moments/addMoments");
    }

    /**
     * The text is always sent. Image mode and the empty state send imgs as a comma list, which is
     * empty when nothing was uploaded, while video mode sends the three video fields instead.
     */
    private HashMap<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", contentEdit.getText().toString());
        if (mediaMode == 1 || mediaMode == 0) {
            params.put("imgs", joinImageUrls());
        }
        Log.e("sssssssss0000", mediaMode + " v ");
        if (mediaMode == 2) {
            Log.e("sssssssss1111", videoCoverUrlRemote);
            params.putAll(buildVideoParams());
        }
        return params;
    }

    /**
     * Claims the reward by GET and shows it in a red-pack dialog unless one is already showing; an
     * error code shows its message and a failed request is ignored.
     */
    private void claimReward(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {

                Type type = new TypeToken<BaseBean<ReadPckBean>>() {}.getType();
                BaseBean<ReadPckBean> result = new Gson().fromJson((String) success, type);
                if ("0".equals(result.getCode())) {

                    ReadPckBean packBean = result.getData();
                    if (!rewardDialog.isDialogShowing()) {
                        rewardDialog.showRedPackDialog(packBean, new DialogManager.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }
                        });
                    }

                } else {
                    ToastUtils.showToast(AddMomentActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "get", params, "api/User.Info/momentsCompleteGive");
    }

    /**
     * Shared by the moment post and submitVideo; video_time is sent in seconds as text.
     */
    private HashMap<String, String> buildVideoParams() {
        HashMap<String, String> params = new HashMap<>();
        Log.e("sssssssss2222", videoCoverUrlRemote);
        params.put("video_cover_url", videoCoverUrlRemote);//封面图
        params.put("video_url", videoUrl);//视频地址
        params.put("video_time", String.valueOf(videoTime));//视频时长
        return params;
    }

    /**
     * Joins the URLs with commas and no trailing comma, so a, b, c gives a,b,c; a null or empty
     * list gives an empty string.
     */
    private String joinImageUrls() {
        String imageUrlStr = "";
        if (imageUrls != null) {
            if (!imageUrls.isEmpty()) {
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (i == imageUrls.size() - 1) {
                        imageUrlStr += imageUrls.get(i);
                    } else {
                        imageUrlStr += imageUrls.get(i) + ",";
                    }
                }
            }
        }

        return imageUrlStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one uploader serves all image, cover and video uploads of the screen.
        mediaHelper = new PermissionHelper(this);
        uploader = new OssUploader();
        mediaMode = 0;
    }

    /**
     * Uploads one file of the video pair: type 1 is the video and any other type is the cover.
     * Only a successful cover upload also rebuilds the grid, making the cover the sole media item
     * and switching to video mode.
     */
    private void uploadFile(String path, int type) {
        uploader.upload(path, new OssUploadCallback() {
            @Override
            public void onSuccess(Object b, Object c, String url) {
                // Both URLs are stored on the callback thread, while the cover path moves to the
                // UI thread.
                final boolean ready = storeUploadedUrl(type, uploader.getFileUrl(url));
                if (1 != type) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (imageUrls == null) {
                                imageUrls = new ArrayList<>();
                            }
                            // Replaces any earlier image URLs with the cover alone, so photoCount
                            // becomes 1.
                            imageUrls.clear();
                            imageUrls.add(videoCoverUrlRemote);
                            photoCount = imageUrls.size();

                            PhotoItemBean itemBean = new PhotoItemBean();
                            itemBean.setImage_url(videoCoverUrlRemote);
                            itemBean.setCover_bg(videoCoverUrlRemote);

                            // Drops any earlier media but keeps one trailing add button, so the
                            // cover can be inserted in front of it.
                            if (photoItems.size() > 1) {
                                photoItems.clear();
                                // 保留末尾的添加按钮
                                addAddButton();
                            }
                            photoItems.add(photoItems.size() - 1, itemBean);
                            if (photoItems.size() == 10) {
                                if (photoItems.get(photoItems.size() - 1).getItemType() == 1) {
                                    photoItems.remove(photoItems.size() - 1);
                                }
                            }
                            photoAdapter.notifyDataSetChanged();
                            mediaMode = 2;
                        }
                    });
                }

                // This check runs on the upload callback thread. Both URLs are stored and checked
                // under one lock, so only the upload that finishes second sees both.
                if (ready) {
                    submitVideo();
                }
            }

            @Override
            public void onFailure(Object b, ClientException clientException, ServiceException serviceException) {
                // A failed cover or video upload ends loading and shows a toast; that upload's URL
                // stays empty, so submitVideo does not run for this pair.
                hideLoading();
                ToastUtils.showToastRes(AddMomentActivity.this, R.string.upload_fail);
            }
        });
    }

    /**
     * Synchronized on the activity; returns true only when both remote URLs are non-empty, and
     * onActivityResult clears both to empty before each pair of uploads.
     */
    private synchronized boolean storeUploadedUrl(int type, String fileUrl) {
        if (1 == type) {
            videoUrl = fileUrl;
        } else {
            videoCoverUrlRemote = fileUrl;
        }
        return !TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoCoverUrlRemote);
    }

    /**
     * Sends the video fields to the video endpoint; either outcome only ends the loading state,
     * and the response is not read.
     */
    private void submitVideo() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                hideLoading();
            }

            @Override
            public void onFail(Object error) {
                hideLoading();
            }
        }, "post", buildVideoParams(), "api/User.Video/add");
    }

    @Override
    public void onClick(View v) {
        // Disabling first blocks a second tap while the post is in flight; an empty text enables
        // the view again at once.
        if (v.getId() == R.id.iv_fabu) {
            sendView.setEnabled(false);//不可重复点击
            if (TextUtils.isEmpty(contentEdit.getText())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                sendView.setEnabled(true);
            } else {
                submitMoment();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (intent != null) {
                    List<Media> mediaList = MediaSelector.obtainResult(intent);
                    boolean isOriginalImage = MediaSelector.isOriginalImage(intent);
                    System.out.println("ossResult >>>isOriginalImage: " + isOriginalImage);
                    if (mediaList != null && mediaList.size() > 0) {
                        // Image uploads end the loading state on their first success or failure.
                        // For video it ends after the cover screen's uploads, or when that screen
                        // is left without a cover.
                        showLoading();
                        // Only the first item's mime type decides: a video goes to the cover
                        // screen with its local path and then waits for request 1002.
                        if (MediaType.isVideoMime(mediaList.get(0).getMimeType())) {
                            //选择的是视频文件
                            if (mediaList != null) {
                                Media media = mediaList.get(0);
                                videoPath = media.getPath();
                                Intent i = new Intent(AddMomentActivity.this, VideoCoverActivity.class);
                                i.putExtra("url", videoPath);
                                startActivityForResult(i,1002);
                            }
                        } else {
                            // Counting the whole batch before any upload starts keeps a picker
                            // reopened mid-upload from going past nine.
                            pendingUploads += mediaList.size();
                            for (Media media : mediaList) {
                                System.out.println("ossResult >>>onActivityResult: " + media.getName());
                                String path = media.getPath();
                                System.out.println("ossResult >>>onActivityResultgetPath: " + path);
                                uploader.upload(path, new OssUploadCallback() {
                                    @Override
                                    public void onSuccess(Object b, Object c, String url) {
                                        // The public URL is derived on the callback thread, while
                                        // the list changes wait for the UI thread.
                                        final String uploadedUrl = uploader.getFileUrl(url);
                                        hideLoading();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (imageUrls == null) {
                                                    imageUrls = new ArrayList<>();
                                                }
                                                imageUrls.add(uploadedUrl);
                                                pendingUploads--;
                                                photoCount = imageUrls.size();
                                                PhotoItemBean itemBean = new PhotoItemBean();
                                                itemBean.setImage_url(uploadedUrl);
                                                itemBean.setCover_bg("");
                                                // Inserts the image before the add button, and the
                                                // button is removed at ten items. For example, eight
                                                // images plus the button become nine images plus the
                                                // button, which is ten items, leaving nine images.
                                                photoItems.add(photoItems.size() - 1, itemBean);
                                                if (photoItems.size() == 10) {
                                                    if (photoItems.get(photoItems.size() - 1).getItemType() == 1) {
                                                        photoItems.remove(photoItems.size() - 1);
                                                    }
                                                }
                                                photoAdapter.notifyDataSetChanged();
                                                // Later picks are limited to images.
                                                mediaMode = 1;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Object b, ClientException clientException, ServiceException serviceException) {
                                        hideLoading();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed image leaves both lists as they were and
                                                // only frees its slot.
                                                pendingUploads--;
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            }

            if (requestCode == 1002) {
                if (intent != null) {
                    videoCoverUrl = intent.getStringExtra("url");
                    // The time extra is in milliseconds and is cut to whole seconds, so 15800
                    // becomes 15; a missing extra gives 0.
                    videoTime = intent.getIntExtra("time", 0) / 1000;
                    videoBean = new MyVideoItemBean();
                    videoBean.setImageUrl(videoCoverUrl);
                    videoBean.setVideoUrl(videoPath);
                    videoBean.setVideoTime(String.valueOf(videoTime));

                    // Clears the remote URLs so that storeUploadedUrl waits for both new uploads
                    // rather than using values from an earlier video.
                    videoUrl="";
                    videoCoverUrlRemote="";

                    // Both uploads run at once and may finish in either order.
                    uploadFile(videoCoverUrl, 2);
                    uploadFile(videoPath, 1);
                }
            }
        } else if (requestCode == 1002) {
            hideLoading();
        }
    }
}
