/*
 * Runs a one-to-one chat screen with the account whose uid is read from AppConfig under
 * "customeService". History is fetched in pages of 20 and put at the front of messageList. Live
 * messages arrive as EventBus socket events and are added at the end. Both paths feed one
 * CustomerChatAdapter and rebuild the image-position map kept in GiftManager, which the picture
 * viewer uses. Text is sent from the keyboard's send action. An image comes from the camera or the
 * gallery, is uploaded through OssUploader, and then its URL is posted to the send-image endpoint.
 * The socket is connected in onCreate and disconnected in onDestroy, each only while logged in.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.socket.SocketManager;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CustomerChatAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CustomMessageHasReadBean;
import com.welverex.sns.bean.CustomeChatBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.KeyboardUtil;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomeChatActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitle;
    @BindView(R.id.message_rv)
    RecyclerView recyclerView;


    @BindView(R.id.input_layout)
    LinearLayout layoutInput;
    @BindView(R.id.chat_edt)
    EditText editChat;
    @BindView(R.id.layout_bottom)
    LinearLayout llBottom;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    private CustomerChatAdapter messageAdapter;

    /**
     * Ordered oldest to newest: history pages are inserted at index 0 and socket messages are
     * appended, so the last item is the newest one.
     */
    private List<CustomeChatBean> messageList;
    /**
     * Empty string when the config has no entry. It is sent as to_uid in every chat request and
     * compared with the sender and receiver uids of socket events.
     */
    private String customerServiceUid;
    /**
     * Set by the editor action just before sendTextMessage, which reads it through
     * buildTextParams.
     */
    private String messageText;
    /**
     * Together with imageWidth and imageHeight, this holds one image at a time, from the picker or
     * camera result through the upload callback into buildImageParams. Starting another upload
     * overwrites these values.
     */
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    /**
     * Paging cursor: empty for the first load, then set to the _request_id of the first item of
     * each returned page, and sent back as _request_id on the next load.
     */
    private String requestId = "";
    private PermissionHelper permissionHelper;
    private OssUploader fileUploader;
    TextView tipView;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout view_fillper_layout;
    /**
     * Static flag that is true from onCreate until onDestroy of this screen.
     */
    public static boolean isActive = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBroadcastEnabled(false);
        fileUploader = new OssUploader();
        isActive = true;
        permissionHelper = new PermissionHelper(this);

        if (AppRuntime.isLogin()) {
            //初始化socket
            SocketManager.getInstance().connect(this);
        }
    }

    /**
     * Posts an empty UnReadMsgUpdateEvent, so any EventBus subscriber to it is told after this
     * chat has been marked read.
     */
    private void postUnreadUpdate() {
        UnReadMsgUpdateEvent dataSynEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(dataSynEvent);
    }
    /**
     * Sends the socket frame {"type":"message.read","data":{"from_uid":uid}}. It is sent once when
     * data first loads and again for every incoming chat event. A JSONException is only printed,
     * and the possibly partial frame is still sent.
     */
    private void agreeCall3(String uid) {
        JSONObject joSend = new JSONObject();
        JSONObject joData = new JSONObject();
        try {
            joSend.put("type", "message.read");
            joData.put("from_uid", uid);
            joSend.put("data", joData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketManager.getInstance().send(joSend.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (AppRuntime.isLogin()) {
            //销毁socket
            SocketManager.getInstance().disconnect();

        }
    }
    /**
     * Second half of an image send. On success the object key is turned into a URL and
     * sendImageMessage posts it, and its callbacks close the loading dialog that was shown before
     * the upload. On failure the dialog is closed here and nothing is sent.
     */
    private OssUploadCallback uploadCallback = new OssUploadCallback() {
        @Override
        public void onSuccess(Object request, Object result, String objectKey) {
            imageUrl = fileUploader.getFileUrl(objectKey);
            sendImageMessage();
        }

        @Override
        public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
            dismissLoading();
        }

    };

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("客服小美");
        messageList = new ArrayList<>();
        // Header view whose tip is hidden by the delayed runnable 10000 ms after setup.
        View headView = getLayoutInflater().inflate(R.layout.item_custome_head, null);
        tipView = headView.findViewById(R.id.tv_tip);
        messageAdapter = new CustomerChatAdapter(messageList);
        // Opens the full-size viewer at the position that updateImageIndex stored for this URL. If
        // the URL is not in the map, no PICTURE_POSITION extra is added.
        messageAdapter.setImageClickListener(new CustomerChatAdapter.ImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                Intent intent = new Intent(CustomeChatActivity.this, BigPictureActivity.class);
                Set<Map.Entry<String, Integer>> entries = GiftManager.getInstance().getGiftCountMap().entrySet();
                for (Map.Entry<String, Integer> mapEntry : entries) {
                    if (mapEntry.getKey().equals(imageUrl)) {
                        intent.putExtra("PICTURE_POSITION", mapEntry.getValue());
                    }
                }
                intent.putExtra("picture_type", 0);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        // Returning false leaves the IME action to default handling. Empty or whitespace-only
        // input shows a toast instead of sending. The field is cleared only after the server
        // accepts the text.
        editChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    messageText = editChat.getText().toString().trim();
                    if (TextUtils.isEmpty(messageText)) {
                        ToastUtils.showRes(CustomeChatActivity.this, R.string.input_is_empty_toast);
                    } else {
                        sendTextMessage();
                    }
                }
                return false;
            }
        });
        initRefresh();
        KeyboardUtil.observe(this, keyboardListener);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //隐藏提示
                tipView.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * Pull-down only: load-more is off, and each pull asks for the next older page through
     * refreshMessages.
     */
    private void initRefresh() {
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshMessages();

            }
        });
    }

    /**
     * Set by refreshMessages. loadMessageList reads it to choose where to scroll after it adds a
     * page.
     */
    private boolean refreshing;

    private void refreshMessages() {
        refreshing = true;
        messageAdapter.setEnableLoadMore(false);
        loadMessageList();

    }

    @Override
    public int getLayoutId() {
        return R.layout.custome_chat_activity;
    }

    /**
     * Relies on initView having run first, because loadMessageList fills the messageList and
     * messageAdapter created there. Order: read the service uid, load the first page behind the
     * loading dialog, ask for the FAQ only when logged out, mark the chat read, notify unread
     * listeners, then load notices.
     */
    @Override
    public void initData() {
        super.initData();
        customerServiceUid = AppConfig.getInstance().getString("customeService", "");
        showLoading();
        loadMessageList();
        if (!AppRuntime.isLogin()) {
            requestFaq();
        }
        agreeCall3(customerServiceUid);
        postUnreadUpdate();
        loadNotice();
    }

    /**
     * Fetches up to 20 notices with cate "5". The flipper is shown only when the code is "0" and
     * the list is non-empty, and a can_off of "1" is passed as true. A null data object or a
     * failure leaves the flipper as it was.
     */
    private void loadNotice() {
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("cate", "5");
        mapParams.put("_request_id", String.valueOf(0));
        mapParams.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> baseBean = gson.fromJson((String) data, type);
                NoticeBean dataTemp = baseBean.getData();
                String code = baseBean.getCode();
                if ("0".equals(code)) {
                    if (dataTemp != null) {
                        List<NoticeBean.ItemBean> list = dataTemp.getList();
                        String can_off = dataTemp.getCan_off();
                        if (list != null && !list.isEmpty()) {
                            view_fillper_layout.appendNotices(list, "1".equals(can_off));
                            view_fillper_layout.setVisibility(View.VISIBLE);
                        } else {
                            view_fillper_layout.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", mapParams, "api/Home.notice/lists");
    }

    /**
     * Posts an empty body to the FAQ endpoint. Whatever the outcome, it ends any refresh animation
     * after 1000 ms.
     */
    private void requestFaq() {

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object data) {
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", new HashMap<>(), "api/Room.Message/sendFaq");

    }
    /**
     * Rebuilds the map from image URL to position, in list order. Positions count every image,
     * repeats included, and a repeated URL keeps its first position: images a, b, a, c give a=0,
     * b=1, c=3. The map in GiftManager is replaced even when it is empty.
     */
    private void updateImageIndex() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        List<String> giftImages = new ArrayList<>();
        for (CustomeChatBean bean : messageList) {
            String image_url = bean.getData().getInfo().getImage_url();
            if (bean.getData().getType().equals("image") && image_url != null) {
                giftImages.add(image_url);
            }
        }

        if (giftImages.size() > 0) {
            for (int i = 0; i < giftImages.size(); i++) {
                if (!map.containsKey(giftImages.get(i))) {
                    map.put(giftImages.get(i), i);
                }

            }

        }
        GiftManager.getInstance().setGiftCountMap(map);
    }
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Needs camera permission. The photo comes back through onActivityResult with
     * REQUEST_TAKE_PHOTO, and a denial does nothing.
     */
    @OnClick(R.id.take_picture_tv)
    public void takePicture() {
        permissionHelper.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.getInstance().openCamera(CustomeChatActivity.this);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @OnClick(R.id.select_photo_tv)
    public void selectPhoto() {
        permissionHelper.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pickPhoto();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Gallery path: uploads the original or the large thumbnail, whichever the result reports,
     * along with the picker's own width and height.
     */
    private void pickPhoto() {
        ImagePicker.getInstance().pick(this, new ImagePicker.ImagePickListener() {
            @Override
            public void onPicked(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent result) {
                String imagePath;
                if (result.isOriginal()) {
                    imagePath = result.getResult().getOriginalPath();
                } else {
                    imagePath = result.getResult().getThumbnailBigPath();
                }
                imageWidth = result.getResult().getWidth();
                imageHeight = result.getResult().getHeight();
                showLoading();
                fileUploader.upload(imagePath, uploadCallback);
            }

            @Override
            public void onCancel(Object source) {

            }
        }, 2);
    }

    /**
     * Raises the input bar by the keyboard height through its bottom margin and resets the margin
     * to 0 when the keyboard hides. The cast requires the bar's parent to be a LinearLayout.
     */
    private KeyboardUtil.KeyboardHeightListener keyboardListener = new KeyboardUtil.KeyboardHeightListener() {
        @Override
        public void onKeyboardShow(int heightBottom) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutInput.getLayoutParams();
            params.setMargins(0, 0, 0, heightBottom);
            layoutInput.setLayoutParams(params);
        }

        @Override
        public void onKeyboardHide(int heightBottom) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutInput.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            layoutInput.setLayoutParams(params);
        }
    };

    /**
     * Posts the uploaded image URL to the service account. The image is not added to messageList
     * here: the list grows only through history loads and socket events.
     */
    private void sendImageMessage() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<SocketBaseBean<CustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<CustomeChatBean>> baseBean = gson.fromJson((String) data, type);
                // Only a code other than "0" shows a toast. On success, the only effect here is
                // closing the loading dialog.
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(CustomeChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", buildImageParams(), "api/Room.message/sendImage");

    }

    private HashMap<String, String> buildImageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("image_height", String.valueOf(imageHeight));
        params.put("image_width", String.valueOf(imageWidth));
        params.put("image_url", imageUrl);
        params.put("to_uid", customerServiceUid);
        return params;
    }

    /**
     * Loads one page of up to 20 messages. Every callback path closes the loading dialog and ends
     * the refresh indicator after 1000 ms.
     */
    private void loadMessageList() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<SocketBaseBean<CustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<CustomeChatBean>> baseBean = gson.fromJson((String) data, type);

                if ("0".equals(baseBean.getCode())) {
                    List<SocketBaseBean<CustomeChatBean>> temp = baseBean.getData().getList();
                    if (temp != null && !temp.isEmpty()) {
                        List<CustomeChatBean> dataList = new ArrayList<>();
                        // The first item's id becomes the cursor for the next, older page.
                        requestId = temp.get(0).get_request_id();
                        for (SocketBaseBean<CustomeChatBean> chatBean : temp) {
                            dataList.add(chatBean.getData());
                        }
                        messageList.addAll(0, dataList);
                        messageAdapter.notifyDataSetChanged();
                        // After a pull, scroll so the last item of the new page sits at the top,
                        // which keeps the user's place. For example, a page of 20 puts new item 19
                        // at the top. On a plain load, jump to the newest message.
                        if (refreshing) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(dataList.size() - 1, 0);
                        } else {
                            recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                        }

                    }
                    // Runs for every "0" response, even an empty page, and then posts
                    // CustomMessageHasReadBean.
                    updateImageIndex();
                    EventBus.getDefault().post(new CustomMessageHasReadBean());
                } else {
                    ToastUtils.show(CustomeChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", buildMessageListParams(), "api/Room.message/lists");

    }

    /**
     * Shared by sendTextMessage and updateChatMessage. The other callbacks create their own Gson.
     */
    Gson gson = new Gson();

    private HashMap<String, String> buildMessageListParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", requestId);
        params.put("_rows", "20");
        params.put("to_uid", customerServiceUid);
        return params;
    }

    /**
     * Sends messageText. On code "0" the input is cleared, otherwise the server's message is shown
     * as a toast. A transport failure leaves the text in place with no feedback.
     */
    private void sendTextMessage() {
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                cn.finalteam.rxgalleryfinal.utils.Logger.i("onSuccess() --- ");
                BaseBean baseBean = gson.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    editChat.setText("");
                } else {
                    ToastUtils.show(CustomeChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildTextParams(), "api/Room.message/sendText");

    }

    private HashMap<String, String> buildTextParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("message", messageText);
        params.put("to_uid", customerServiceUid);
        return params;
    }

    /**
     * Receives socket chat events on the main thread. It marks the service chat read before any
     * filtering. It then drops events where neither the sender nor the receiver is the service
     * uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        agreeCall3(customerServiceUid);
        MessageSocketBean socketBean = socketBaseBean.getData();
        //如果不是和同一个人的聊天
        if (!customerServiceUid.equals(socketBean.getFromUser().getUid())
                && !customerServiceUid.equals(socketBean.getToUser().getUid())) {
            return;
        }
        // For non-text types the payload is turned into JSON once and parsed back as
        // CustomeChatBean. Gson matches fields by name, so only fields with the same names carry
        // over.
        String data = gson.toJson(socketBean);
        String msgType = socketBean.getData().getType();
        // Text messages are built by hand from the sender, receiver, msg, create_at and type, and
        // do not rebuild the image index. The other types copy the whole payload and do rebuild
        // it.
        if ("text".equals(msgType)) {
            CustomeChatBean chatMessage = new CustomeChatBean();
            chatMessage.setFromUser(socketBean.getFromUser());
            chatMessage.setToUser(socketBean.getToUser());
            CustomeChatBean.MessageInfo newData = new CustomeChatBean.MessageInfo();
            newData.setMsg(socketBean.getData().getMsg());
            newData.setCreate_at(socketBean.getData().getCreate_at());
            newData.setType(socketBean.getData().getType());
            chatMessage.setData(newData);
            messageList.add(chatMessage);
        } else if ("custom_faq".equals(msgType)) {
            CustomeChatBean chatMessage = gson.fromJson(data,
                    new TypeToken<CustomeChatBean>() {
                    }.getType());
            messageList.add(chatMessage);
            updateImageIndex();
        } else {
            CustomeChatBean chatMessage = gson.fromJson(data,
                    new TypeToken<CustomeChatBean>() {
                    }.getType());
            messageList.add(chatMessage);
            updateImageIndex();
        }
        messageAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_TAKE_PHOTO) {
            // Reads the camera photo from RxGalleryFinalApi.fileImagePath. It is compressed to
            // screen size into a PNG in the cache directory, named with the current time. The
            // screen width and height are then sent as the image dimensions.
            String originPicPath = RxGalleryFinalApi.fileImagePath.getAbsolutePath();
            imageWidth = ScreenUtils.getScreenWidth(this);
            imageHeight = ScreenUtils.getScreenHeight(this);
            String finalPicPath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
            ImagePicker.getInstance().compress(originPicPath, finalPicPath, imageWidth, imageHeight);
            showLoading();
            fileUploader.upload(finalPicPath, uploadCallback);
        }
    }
}
