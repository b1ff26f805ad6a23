/*
 * Lets the user manage a short server-side list of greeting pictures. It fetches the list into a
 * three-column grid. A long press picks one picture, the send button deletes that picture, and new
 * pictures can be uploaded from the gallery. Gallery picks first pass a storage-permission check;
 * each image is then uploaded to OSS, and the returned file URL is registered with the server in
 * addGreetImage. The delete and upload paths end by posting message 0 to handler, which reloads
 * the whole list. picList is shared by the fetch callback, the adapter and the long-press handler,
 * and selectedPicId carries the pressed picture to the delete call.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.OftenPicAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CyyEvent;
import com.welverex.sns.bean.socket_bean.OftenPicBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddSayHiPicActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rlly_edit)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.iv_fabu)
    TextView tv_fabu;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    /**
     * Built in initRecyclerView over picList itself, so the grid shows whatever picList holds
     * after notifyDataSetChanged.
     */
    OftenPicAdapter adapter;
    /**
     * Cleared and refilled by each list fetch; the long-press handler flips isLongSelected on its
     * items in place.
     */
    List<OftenPicBean> picList = new ArrayList<>();
    /**
     * Id of the long-pressed picture. It is null until the first long press and again after a
     * delete succeeds, and onClick passes it to agreeCall3 as it stands.
     */
    String selectedPicId;
    Gson gson = new Gson();

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * All three buttons share the activity's onClick, which tells them apart by view id.
     */
    private void inflateBaseLayout() {
        iv_add.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_say_hi_pic;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initView() {
        super.initView();
        inflateBaseLayout();
        // Posts a CyyEvent with refresh set to 2 on the default EventBus each time the view is set
        // up; what follows depends on its subscribers.
        CyyEvent cyyEvent = new CyyEvent();
        cyyEvent.setRefresh(2);
        EventBus.getDefault().post(cyyEvent);

    }

    @Override
    public void initData() {
        super.initData();
        // permissionHelper and uploader must exist before the add button can reach
        // requestPickPhotos and the gallery listener.
        permissionHelper = new PermissionHelper(this);
        uploader = new OssUploader();
        // The fetch starts before initRecyclerView; its callback uses adapter, so it relies on the
        // response being delivered after initRecyclerView has assigned it.
        loadOftenPics();
        initRecyclerView();

    }

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * builds the activity. Upload and request callbacks reach loadOftenPics through it. Only what
     * is read: 0 reloads the list, and arg1 is never consulted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadOftenPics();
                    break;
            }

        }
    };

    private void loadOftenPics() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_request_id", 0);
        params.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The list is emptied before parsing, so on a non-zero code the grid is refreshed
                // empty and the server message is shown.
                picList.clear();
                Type listType = new TypeToken<BaseListBean<OftenPicBean>>() {
                }.getType();
                BaseListBean<OftenPicBean> bean = gson.fromJson(data.toString(), listType);
                if ("0".equals(bean.getCode())) {
                    List<OftenPicBean> list = bean.getData().getList();
                    for (int i = 0; i < list.size(); i++) {
                        OftenPicBean oftenPicBean = list.get(i);
                        // Every fetched picture starts unselected, so a reload drops the highlight
                        // while selectedPicId keeps its value.
                        oftenPicBean.setLongSelected(false);
                        picList.add(oftenPicBean);
                        // Checked once per item, so the last pass decides. With 5 or more pictures
                        // the add button is hidden; with 1 to 4 it shows. An empty list leaves its
                        // visibility as it was.
                        if (picList.size() >= 5) {
                            iv_add.setVisibility(View.GONE);
                        } else {
                            iv_add.setVisibility(View.VISIBLE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast(getApplicationContext(), bean.getMsg());
                }
            }

            // A failed fetch leaves picList and the grid as they were.
            @Override
            public void onFail(Object data) {

            }
        }, "get", params, "api/room.greet/listsImage");
    }


    private void initRecyclerView() {
        // Three columns, with a 10dp gap converted to pixels for the current screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(this, 10), false));
        adapter = new OftenPicAdapter(picList);
        recyclerView.setAdapter(adapter);
        // Only a long-click listener is set here; it drives the selection.
        adapter.setOnItemLongClickListener(itemLongClickListener);
    }

    BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
            try {
                // The send button is restyled on every long press, including a press on a picture
                // that is already selected.
                tv_fabu.setBackground(getResources().getDrawable(R.drawable.bg_say_hi_send));
                tv_fabu.setTextColor(getResources().getColor(R.color.color_FF2E6A));
                // Pressing the already selected picture changes nothing more. Otherwise the loop
                // marks only the pressed index and stores its id; for example, pressing index 2 of
                // 4 sets item 2 true and items 0, 1 and 3 false.
                if (!picList.get(position).isLongSelected()) {
                    OftenPicBean oftenPicBean = null;
                    for (int i = 0; i < picList.size(); i++) {
                        oftenPicBean = picList.get(i);
                        if (position == i) {
                            selectedPicId = oftenPicBean.getId();
                            oftenPicBean.setLongSelected(true);
                        } else {
                            oftenPicBean.setLongSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            } catch (Exception ex) {
            }
            // Any exception above is swallowed, and the long press is still reported as handled.
            return true;
        }
    };

    private void requestPickPhotos() {
        // The gallery opens only after storage access is granted; a denial does nothing.
        permissionHelper.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.getInstance().openGallery(AddSayHiPicActivity.this, 9, galleryResultListener);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private PermissionHelper permissionHelper;
    private OssUploader uploader;
    private ImagePicker.OnMediaPickListener galleryResultListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            final List<MediaBean> mediaList = result.getResult();
            showLoading();
            boolean isOriginal = result.isOriginal(); //是否原图
            // One upload is started per picked image in this loop, and each later gets its own
            // callback.
            for (final MediaBean media : mediaList) {
                // The original file is sent when the picker reports original mode, otherwise the
                // large thumbnail.
                final String path = isOriginal ? media.getOriginalPath() : media.getThumbnailBigPath();
                uploader.upload(path, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, String serverCallbackResponse) {
                        // The public URL is derived from the server callback response and
                        // registered together with the pick size and the media's dimensions.
                        String url = uploader.getFileUrl(serverCallbackResponse);
                        addGreetImage(url,mediaList.size(),media);
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                        // A failed upload still posts a reload, so images that did get through
                        // appear. arg1 carries the number picked but is not read.
                        dismissLoading();
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = mediaList.size();
                        handler.sendMessage(message);
                    }
                });
            }
        }
    };
    /**
     * Registers one uploaded URL with the server, sending width and height as strings (width 1080
     * becomes "1080"). size is the number of images in the same pick and only travels in arg1.
     */
    private void addGreetImage(String url, int size, MediaBean media) {
        final int position = size ;
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("width", "" + media.getWidth());
        params.put("height", "" + media.getHeight());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                // Both outcomes dismiss the loading view and post a reload, so a pick of several
                // images does this once per image.
                dismissLoading();
                Message message = new Message();
                message.what = 0;
                message.arg1 = position;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson gsonper = new Gson();
                Type photoType = new TypeToken<BaseBean<MyPhotoItemBean>>() {
                }.getType();
                // The parsed body is used only for its code and message; the photo item is not
                // read.
                BaseBean<MyPhotoItemBean> bean = gsonper.fromJson((String) data, photoType);


                // The reload is posted before the code check, so a non-zero code still refreshes
                // the grid and then shows the server message.
                Message message = new Message();
                message.what = 0;
                message.arg1 = position;
                handler.sendMessage(message);
                if (!"0".equals(bean.getCode())) {
                    Toast.makeText(AddSayHiPicActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/room.greet/addImage");
    }

    /**
     * Sends the selected picture's id to the delImage endpoint. A null or empty id stops with a
     * toast and no request.
     */
    private void agreeCall3(String id) {
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(this, "ID不能为空!");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        System.out.println("iiiiiiii---->" + id);
        params.put("id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gsonp = new Gson();
                Type resultType = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = gsonp.fromJson((String) data, resultType);
                // Only code "0" clears selectedPicId, reloads and shows the message. Any other
                // code or a failure leaves both selection and grid unchanged.
                if ("0".equals(bean.getCode())) {
                    selectedPicId = null;
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = 0;
                    handler.sendMessage(message);
                    ToastUtils.showToast(AddSayHiPicActivity.this, bean.getMsg());
                }

            }

            @Override
            public void onFail(Object inputData) {

            }
        }, "get", params, "api/room.greet/delImage");
    }

    @Override
    public void onClick(View v) {
        // The send button's view id is R.id.iv_fabu, even though its field is tv_fabu.
        if (v.getId() == R.id.iv_fabu) {
            agreeCall3(selectedPicId);
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_add) {
            requestPickPhotos();
        }
    }
}
