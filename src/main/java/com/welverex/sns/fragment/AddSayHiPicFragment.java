/*
 * Shows the user's frequently used greeting pictures in a three-column grid, keeps at most one of
 * them marked as selected, and announces the selected picture to other listeners through EventBus.
 * The list is fetched from the list endpoint when data is initialised and again whenever a reload
 * is triggered; the first entry starts out selected and a tap moves the selection. New pictures go
 * through the OSS uploader and then the add endpoint, and each finished or failed upload posts a
 * message to the handler, which reloads the list. The fragment is on the EventBus from onCreate to
 * onDestroy, so other screens can ask it to reload or to re-announce its first picture.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.OssUploader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.activity.AddSayHiPicActivity;
import com.welverex.sns.adapter.OftenPicAdapter;
import com.welverex.sns.base.BaseFragment2;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 添加常用图片
 * */
public class AddSayHiPicFragment extends BaseFragment2 implements View.OnClickListener {
    @BindView(R.id.rlly_edit)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    View rootView;
    /**
     * The adapter is built on this same list instance, so the code only clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    List<OftenPicBean> picList = new ArrayList<>();
    private OssUploader imageUploader;
    OftenPicAdapter adapter;
    Gson gson = new Gson();
    private PermissionHelper permissionHelper;
    /**
     * Set only by a tap; the default selection made while loading does not set it.
     */
    String selectedPicId;

    /**
     * Created without a Looper argument, so messages run on the thread that created the fragment.
     * Only code 0 is acted on, and it reloads the list; the arg1 that upload messages carry is
     * never read here.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                loadOftenPics();
            }
        }
    };

    private void setListeners() {
        iv_add.setOnClickListener(this);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_add_say_hi, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initData() {
        setListeners();
        permissionHelper = new PermissionHelper(getActivity());
        imageUploader = new OssUploader();
        loadOftenPics();
        initRecyclerView();
    }

    //加载常用图片
    private void loadOftenPics() {
        // Sent as a GET with _request_id 0, _rows 20 and type 1.
        HashMap map = new HashMap();
        map.put("_request_id", 0);
        map.put("_rows", 20);
        map.put("type", 1);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The list is cleared before the code is checked, so an error response empties the
                // grid's data and the adapter is notified.
                picList.clear();
                Type type = new TypeToken<BaseListBean<OftenPicBean>>() {
                }.getType();

                // The response code is compared as the string "0".
                BaseListBean<OftenPicBean> mBase = gson.fromJson(o.toString(), type);
                if (("0").equals(mBase.getCode())) {
                    List<OftenPicBean> l = mBase.getData().getList();
                    if (null != l && l.size() > 0) {
                        for (int i = 0; i < l.size(); i++) {
                            OftenPicBean bean = l.get(i);
                            // Posting the event here lets listeners receive the first picture
                            // without a tap. For example, with three items, item 0 is set true and
                            // posted, and items 1 and 2 are set false.
                            if (0 == i) { //默认第一个为选中状态
                                bean.setLongSelected(true);
                                postPicRefresh(bean);
                            } else {
                                bean.setLongSelected(false);
                            }
                            picList.add(bean);
                        }
                    }
                    // An empty list empties the grid as well.
                    adapter.notifyDataSetChanged();

                } else {
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(getActivity(), mBase.getMsg());
                }
            }
            // A failed request is ignored, so the grid keeps what it showed before.
            @Override
            public void onFail(Object o) {
            }
        }, "get", map, "api/room.greet/listsImage");
    }

    //发送EventBus
    public void postPicRefresh(OftenPicBean bean){
        // The event carries the tag "refreshCyyPic" together with the picture's URL and its
        // dimensions.
        CyyEvent event = new CyyEvent();
        event.setMessage("refreshCyyPic");
        event.setPicUrl(bean.getUrl());
        event.setWidth(bean.getWidth());
        event.setHeight(bean.getHeight());
        EventBus.getDefault().post(event);
    }

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try{
                // Tapping the picture that is already selected does nothing: no event and no
                // redraw. For example, if item 0 is selected and item 2 is tapped, the loop marks
                // item 2, records its id, posts its event and unmarks items 0 and 1.
                if (!(picList.get(position).isLongSelected())) {
                    for (int i = 0; i < picList.size(); i++) {
                        OftenPicBean bean = picList.get(i);
                        if (position == i) {
                            selectedPicId = bean.getId(); //标记选中的图片Id
                            bean.setLongSelected(true);
                            postPicRefresh(bean);
                        } else {
                            bean.setLongSelected(false);
                        }
                    }
                    AddSayHiPicFragment.this.adapter.notifyDataSetChanged();
                }
            }catch (Exception e){}
        }
    };

    private void initRecyclerView() {
        // Three columns with 10dp spacing; the final false is passed to GridSpacingDecoration
        // unchanged.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3,DensityUtils.getInstance().dpToPx(getActivity(),10.0F),false));
        adapter = new OftenPicAdapter(picList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    //图片上传 UI回调
    private ImagePicker.OnMediaPickListener mediaPickListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(final ImageMultipleResultEvent res) {
            final List<MediaBean> pathList = res.getResult();
            final boolean isOriginal = res.isOriginal();
            for (final MediaBean media : pathList) {
                // The isOriginal flag of the pick result decides whether the original file or the
                // large thumbnail is uploaded.
                String path = isOriginal ? media.getOriginalPath() : media.getThumbnailBigPath();
                imageUploader.upload(path, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, String objectKey) {
                        String url = imageUploader.getFileUrl(objectKey);
                        // Each successful upload sends its own add request and passes the batch
                        // size as the position, so a batch of N pictures leads to up to N reloads.
                        uploadPic(url, media, pathList.size());
                    }
                    @Override
                    public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                        // A failed OSS upload skips the add request and asks for a reload straight
                        // away.
                        Message message = new Message();
                        message.what = 0;
                        message.arg1 = pathList.size();
                        handler.sendMessage(message);
                    }
                });
            }
        }
    };

    //上传常用图片
    private void uploadPic(String url, MediaBean media, final int position) {
        HashMap map = new HashMap();
        map.put("url", url);
        map.put("width", "" + media.getWidth());
        map.put("height", "" + media.getHeight());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<MyPhotoItemBean>>() {
                }.getType();
                // The response is cast to String here, whereas loadOftenPics uses toString.
                BaseBean bean = parser.fromJson((String) data, type);
                // The reload is queued before the code is checked, so the list refreshes whether
                // or not the server accepted the picture.
                Message message = new Message();
                message.what = 0;
                message.arg1 = position;
                handler.sendMessage(message);
                if(!("0").equals(bean.getCode())){
                    Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(Object o) {
                Message message = new Message();
                message.what = 0;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        }, "post", map, "api/room.greet/addImage");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_add) {
            startActivity(new Intent(getActivity(), AddSayHiPicActivity.class)); //打开自定义图片选择页面
        }
    }

    //EventBus 接收添加图片返回事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefresh(CyyEvent event) {
        if (event.getRefresh() == 2) {
            loadOftenPics(); //重新加载常用图片
        }else if (event.getRefresh() == 9) {
            if(null != picList && picList.size() > 0){
                postPicRefresh(picList.get(0));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != handler) {
            // Pending reload messages are dropped so a queued reload does not run after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
