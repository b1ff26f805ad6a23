/*
 * Runs a chat screen with an AI assistant. On start it asks the server for a topic, loads the
 * stored history for that topic, and resumes a pending reply if the server reports one. Sending
 * posts the trimmed input and then opens a server-sent-event stream for the returned message id.
 * Each streamed chunk is added to answerParts, and the joined text replaces the content of the
 * in-progress reply row. Pull-to-refresh fetches an older page using lastRequestId as a cursor and
 * prepends it. chatMessages is the list handed to the adapter, and each path that changes it then
 * notifies the adapter.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.sse.ServerSentEvent;
import com.common.sns.sse.SseClient;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ChatMessageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChatGptBean;
import com.welverex.sns.bean.ChatGptRoomBean;
import com.welverex.sns.utils.KeyboardUtil;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

public class ChatGptActivity extends BaseActivity implements ServerSentEvent.Listener {

    /**
     * Set true in onCreate and false in onDestroy; being static, it reflects the last of those
     * calls across all instances.
     */
    public static boolean isActive = false;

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
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_send)
    TextView ivSend;


    private ChatMessageAdapter chatAdapter;
    /**
     * Oldest rows first: history pages are prepended, and new user messages and AI replies are
     * appended, so the last index is the newest row, the one updateAiReply may overwrite.
     */
    private List<ChatGptBean> chatMessages;

    private LinearLayoutManager layoutManager;
    /**
     * History paging cursor: empty for the first request, then the _request_id of the first item
     * of the most recent non-empty page, sent back as _request_id with the next history request.
     */
    private String lastRequestId = "";
    private String toUid;
    /**
     * Trimmed input captured when sending; sendMessage's success callback reads it again to show
     * the user's row, so it should keep that value until the reply arrives.
     */
    private String inputText;
    /**
     * Starts as "0", may be replaced by the intent extra in getIntentData, and is replaced by the
     * server's user_topic_id once createTopic succeeds.
     */
    private String topicId = "0";
    /**
     * Chooses prepend versus append in loadChatLog; only loadMore sets it, to true, so after a
     * first refresh later history results are prepended.
     */
    private boolean isLoadMore;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBroadcastEnabled(false);
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Null when no reply stream was ever opened, since only startAiStream creates it.
        if (streamCall != null) {
            streamCall.close();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.custome_chat_v2_activity;
    }

    @Override
    public void initView() {
        super.initView();

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        chatMessages = new ArrayList<>();
        chatAdapter = new ChatMessageAdapter(chatMessages);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatAdapter);

        editChat.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        initRefresh();
        KeyboardUtil.setListener(this, keyboardListener);

        editChat.addTextChangedListener(inputWatcher);

        // Same trim-and-check path as the IME send action: input of only whitespace shows a toast
        // instead of sending.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText = editChat.getText().toString().trim();
                if(TextUtils.isEmpty(inputText)){
                    ToastUtils.showToast(ChatGptActivity.this, R.string.input_is_empty_toast);
                } else {
                    sendMessage();
                }
            }
        });

    }

    /**
     * Enables the send button on any non-empty raw text; because this check does not trim, input
     * of only spaces enables it, and the click handler's trim then rejects it with a toast.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.toString().length() > 0){
                ivSend.setBackgroundResource(R.drawable.bg_btn2);
                ivSend.setClickable(true);
            } else {
                ivSend.setBackgroundResource(R.drawable.bg_btn_un2);
                ivSend.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Lifts the input bar above the soft keyboard by setting its bottom margin to the keyboard
     * height, and restores zero on hide; the cast requires input_layout's parent to be a
     * LinearLayout.
     */
    private KeyboardUtil.OnKeyboardChangeListener keyboardListener = new KeyboardUtil.OnKeyboardChangeListener() {
        @Override
        public void onKeyboardShow(int height) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutInput.getLayoutParams();
            lp.setMargins(0, 0, 0, height);
            layoutInput.setLayoutParams(lp);
        }

        @Override
        public void onKeyboardHide(int height) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutInput.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            layoutInput.setLayoutParams(lp);
        }
    };

    /**
     * Handles only IME_ACTION_SEND, with the same empty check as the send button; it returns false
     * for every action, so the event is reported as not consumed.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND: {
                inputText = editChat.getText().toString().trim();
                if(TextUtils.isEmpty(inputText)){
                    ToastUtils.showToast(this, R.string.input_is_empty_toast);
                } else {
                    sendMessage();
                }
            }
            return false;

            default:
                return false;
        }
    }

    private void initRefresh() {
        // Only pull-down is used, and it loads an older history page; pull-up loading is turned
        // off.
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Marks the coming page to be prepended and turns off the adapter's own load-more before
     * requesting the page at the lastRequestId cursor.
     */
    private void loadMore() {
        isLoadMore = true;
        chatAdapter.setEnableLoadMore(false);
        loadChatLog(topicId);

    }

    @Override
    public void initData() {
        super.initData();

        // The customeService config value becomes to_uid in every send request and defaults to an
        // empty string.
        toUid = AppConfig.getInstance().getString("customeService", "");
        // The loading indicator shown here is dismissed by loadChatLog's callbacks, or directly by
        // createTopic when it fails.
        showLoading();
        createTopic();
    }

    /**
     * Holds the data of the latest createTopic response; buildSendParams sends its user_topic_id
     * only when it is non-null.
     */
    ChatGptRoomBean roomBean;

    private void createTopic(){
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChatGptRoomBean>>() {
                }.getType();
                // The response arrives as a JSON string; code "0" with data means success, and
                // anything else shows msg as a toast.
                BaseBean<ChatGptRoomBean> roomInfoBean = gson.fromJson((String)data, type);
                roomBean = roomInfoBean.getData();
                if ("0".equals(roomInfoBean.getCode()) && roomBean != null) {

                    topicId = roomBean.getUser_topic_id();

                    loadChatLog(topicId);

                    // 查看是否有未回复的消息
                    if(!TextUtils.isEmpty(roomBean.getMessage_id()) && Integer.parseInt(roomBean.getMessage_id()) > 0){
                        // Only a positive message_id resumes streaming that reply; the id must be
                        // numeric, since a non-numeric value makes Integer.parseInt throw
                        // NumberFormatException.
                        startAiStream(roomBean.getMessage_id());
                    }

                } else {
                    dismissLoading();
                    ToastUtils.showToast(ChatGptActivity.this, roomInfoBean.getMsg());
                }

            }

            @Override
            public void onFail(Object data) {
                dismissLoading();
            }
        }, "get", createTopicParams(), "http://api.example/api/Chat/createTopic");

    }

    private HashMap<String, String> createTopicParams(){
        HashMap<String, String> params = new HashMap<>();
        // Sends whatever topicId holds when the request is built: the "0" default, the intent
        // extra, or null.
        params.put("topic_id", topicId);
        return params;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getStringExtra returns null when the extra is absent, which overwrites the "0" default.
        topicId = getIntent().getStringExtra("toTopicUid");

    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * Both callbacks dismiss the loading indicator and end the refresh animation after 1000 ms. An
     * empty or missing page returns early and leaves lastRequestId unchanged, so another refresh
     * resends the same cursor.
     */
    private void loadChatLog(String topicId) {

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
                Type type = new TypeToken<BaseListBean<ChatGptBean>>() {
                }.getType();
                BaseListBean<ChatGptBean> listBean = gson.fromJson((String)data, type);
                if ("0".equals(listBean.getCode())) {

                    List<ChatGptBean> list = listBean.getData().getList();
                    if (list == null || list.isEmpty()) {
                        return;
                    }

                    // The first item of this page becomes the cursor for the next older page.
                    lastRequestId = list.get(0).get_request_id();
                    if (isLoadMore) {
                        chatMessages.addAll(0, list);
                    } else {
                        chatMessages.addAll(list);
                    }
                    chatAdapter.notifyDataSetChanged();

                    if (isLoadMore) {
                        // After prepending, position list.size() - 1 is the newest of the older
                        // rows: with 20 rows prepended to 20 shown, the view lands on index 19,
                        // just above the row that was at the top before.
                        layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                    } else {
                        // A first load jumps to the last row, the newest message.
                        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }

                } else {
                    ToastUtils.showToast(ChatGptActivity.this, listBean.getMsg());
                }

            }
        }, "get", buildChatLogParams(topicId), "http://api.example/api/Room.Message/getChatAILog");

    }


    private HashMap<String, String> buildChatLogParams(String topicId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", lastRequestId);
        // Each history request asks for 20 rows; _request_id is empty for the first page.
        params.put("_rows", "20");
        params.put("user_topic_id", topicId);
        return params;
    }

    /**
     * Only a response with code "0" and non-null data adds the user's row, clears the input and
     * starts the reply stream; any other response, and onFail, leave the input untouched.
     */
    private void sendMessage(){
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                cn.finalteam.rxgalleryfinal.utils.Logger.i("onSuccess() --- ");

                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChatGptRoomBean>>() {
                }.getType();
                BaseBean<ChatGptRoomBean> roomInfoBean = gson.fromJson((String)data, type);
                ChatGptRoomBean chatGptBean = roomInfoBean.getData();
                if ("0".equals(roomInfoBean.getCode()) && chatGptBean != null) {

                    // Uses inputText as it stands when the reply arrives, not as it was when the
                    // request was built.
                    appendMessage(0, inputText);
                    editChat.setText("");
                    startAiStream(chatGptBean.getMessage_id());

                }

            }

            @Override
            public void onFail(Object data) {

            }
        }, "get", buildSendParams(), "http://api.example/api/Room.Message/sendChatAI");

    }

    private void startAiStream(String messageId){

        // uid and token come from UserPrefs and go into the query string, each defaulting to an
        // empty string.
        String url = "http://api.example/api/Room.Message/getChatAI?message_id=" +
                messageId + "&uid=" + UserPrefs.getInstance().getString("user_uid", "") + "&token=" +
                UserPrefs.getInstance().getString("user_token", "");
        Request request = new Request.Builder().url(url)
                .build();
        // A previous stream is closed first so only one reply streams at a time, and its collected
        // chunks are dropped so the new reply starts from empty text.
        if (this.streamCall != null) {
            this.streamCall.close();
            answerParts.clear();
        }
        this.streamCall = new SseClient().newServerSentEvent(request, this);
        streamCall.setTimeout(60L, TimeUnit.SECONDS);
    }

    private HashMap<String, String> buildSendParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("message", inputText);
        params.put("to_uid", toUid);
        if(roomBean != null){
            params.put("user_topic_id", roomBean.getUser_topic_id());
        }

        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Current reply stream; startAiStream replaces it and onDestroy closes it.
     */
    private ServerSentEvent streamCall;

    @Override
    public void onClosed(ServerSentEvent call) {

    }


    @Override
    public void onMessage(ServerSentEvent call, String id, String eventType, String data) {
        // Every event, whatever its type or id, goes to appendMessage as an AI chunk.
        appendMessage(1, data);

    }

    /**
     * Chunks of the reply now streaming, in arrival order; all of them are joined on each new
     * chunk to give the full text so far.
     */
    List<String> answerParts = new ArrayList<>();

    @Override
    public void onComment(ServerSentEvent call, String comment) {

    }

    @Override
    public void onOpen(ServerSentEvent call, Response response) {

    }

    @Override
    public boolean onRetryTime(ServerSentEvent call, long elapsedTimeUnit) {
        return false;
    }

    @Override
    public Request onPreRetry(ServerSentEvent call, Request request) {
        return null;
    }

    @Override
    public boolean onRetryError(ServerSentEvent call, Throwable error, Response response) {
        return false;
    }
    // senderType 0 adds the user's own message; otherwise data is a streamed chunk of the AI reply
    public void appendMessage(int senderType, String data) {

        if(senderType == 0){

            ChatGptBean chatGptBean = new ChatGptBean();
            chatGptBean.setContent(data);
            // The user's row gets uid "10001" and no state, so updateAiReply will not treat it as
            // an in-progress reply.
            chatGptBean.setUid("10001");
            chatMessages.add(chatGptBean);
            chatAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        } else {

            String partialText;
            // A "Connection closed" payload only clears the collected parts, and the row already
            // shown keeps its text.
            if (data.equals("Connection closed")) {
                answerParts.clear();
            } else {
                // Parse the incoming data

                JsonElement jsonElement = new JsonParser().parse(data);
                // A non-object JSON value such as a bare string is ignored; malformed JSON makes
                // the parse throw, and an object without content fails at getAsString.
                if (jsonElement.isJsonObject()) {
                    partialText = jsonElement.getAsJsonObject().get("content").getAsString();
                    answerParts.add(partialText);
                    // The loop rebuilds the whole reply from all parts on each chunk: after parts
                    // "Hel" and "lo", partialText is "Hello".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < answerParts.size(); i++) {
                        stringBuilder.append(answerParts.get(i));
                        partialText = stringBuilder.toString();
                    }

                    String finalPartialText = partialText;
                    // runOnUiThread moves the list and adapter change to the UI thread, while the
                    // JSON work above stays on the calling thread.
                    runOnUiThread(() -> updateAiReply(finalPartialText));
                }
            }
        }
    }


    // Adds an in-progress AI message first, later calls replace its content with the reply so far
    private void updateAiReply(String finalPartialText) {

        // The last row is found by adapter count; an empty list, or a last row whose state is not
        // "1", starts a new reply row, while a row in state "1" is rewritten with the longer text.
        if(chatMessages.isEmpty() || !"1".equals(chatMessages.get(chatAdapter.getItemCount() - 1).getState())){
            ChatGptBean chatGptBean = new ChatGptBean();
            chatGptBean.setContent(finalPartialText);
            chatGptBean.setUid("10000");
            chatGptBean.setState("1");
            chatMessages.add(chatGptBean);
        } else {
            chatMessages.get(chatAdapter.getItemCount() - 1).setContent(finalPartialText);
            chatMessages.get(chatAdapter.getItemCount() - 1).setUid("10000");
        }

        // The last position is notified in both cases and scrolled to, keeping the growing reply
        // in view.
        chatAdapter.notifyItemChanged(chatAdapter.getItemCount() - 1);
        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

    }

}
