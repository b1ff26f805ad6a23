/*
 * Shows the user's system messages in a pull-to-refresh list, loads them page by page from the
 * server, adds messages pushed over the socket, and opens a screen or link for a tapped message
 * based on its uri. systemBeanList backs the adapter, and every change to it is followed by
 * notifyDataSetChanged. requestId is the paging cursor: "0" asks for the first page, and after
 * each non-empty page it becomes the last item's _request_id. refreshMode records which gesture
 * started a request, so that finishRefreshing stops the matching indicator. When the screen was
 * opened from a push, finish first starts MainActivity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.socket.SocketManager;
import com.welverex.sns.R;
import com.welverex.sns.adapter.SystemMessageAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.refoctbean.SystemMessageDetailBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.system_rv)
    RecyclerView systemRv;
    SystemMessageAdapter2 adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    List<SystemMessageDetailBean> systemBeanList = new ArrayList<>();
    /**
     * Example: a page whose last item has _request_id "57" makes the next load-more send "57";
     * refresh sets it back to "0".
     */
    private String requestId ="0";
    /**
     * Page size, sent as the _rows parameter.
     */
    private String pageRows ="20";
    Gson gson = new Gson();
    String userUid;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    // 1：下拉刷新，2：加载更多
    int refreshMode = 0;
    private View emptyView;
    /**
     * Filled in readStartByPushFlag and read only by finish.
     */
    private boolean startByPush;
    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }
    @Override
    protected void readStartByPushFlag() {
        super.readStartByPushFlag();
        // A missing extra counts as false, so a normal launch closes like any other activity.
        startByPush = getIntent().getBooleanExtra("isStartByPush", false);
    }
    /**
     * No fields are set on the event; it only tells subscribers that unread counts may have
     * changed.
     */
    private void postUnreadUpdate() {
        UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(event);
    }
    @Override
    public void initViews() {
        // The empty view is inflated first because updateEmptyView, which runs from request
        // callbacks, attaches it.
        initEmptyView();
        tvTitleName.setText(R.string.system_message_title_text);
        super.initViews();
        setupList();
        ivBack.setOnClickListener(this);
        setRefreshListeners();
        userUid = UserPrefs.getInstance().getString("user_uid","");
        // The read receipt goes out over the socket before the first page is requested, and then
        // unread-count subscribers are notified.
        sendSystemMsgRead();
        requestSystemMessages();
        postUnreadUpdate();
    }
    /**
     * Sends {"type":"message.systemMsgRead","data":{}} over the socket; if building the JSON
     * fails, the stack trace is printed and the partial object is still sent.
     */
    private void sendSystemMsgRead(){
        String type = "message.systemMsgRead";
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            root.put("type",type);
            root.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketManager.getInstance().send(root.toString());
    }

    private void initEmptyView() {
        // Inflated without a parent; it is attached to the adapter only when the list turns out
        // empty.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        TextView textView = emptyView.findViewById(R.id.empty_tips_tv);
        Button  button= emptyView.findViewById(R.id.reload_tv);
        // The reload button is hidden, so the empty state offers only the text.
        button.setVisibility(View.GONE);
        textView.setText(R.string.no_system_detail_message);
    }

    /**
     * Called after every page load, every failed request and every pushed message; it only
     * attaches the empty view and never removes it.
     */
    private void updateEmptyView() {
        LogUtils.d("davi","systemBeanList "+systemBeanList+ " systemBeanList.size() "+systemBeanList.size());
        if (systemBeanList!=null &&systemBeanList.size() ==0){
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSystemMessage(SystemMessageSocketBean systemBean){
        EventBus.getDefault().post("system_message_all_read");
        SystemMessageDetailBean systemMessageBean = new SystemMessageDetailBean();
        systemMessageBean.id = systemBean.getFromUser().getUid();
        systemMessageBean.content = systemBean.getData().getContent();
        systemMessageBean.uri_text =systemBean.getData().getUri_text();
        systemMessageBean.rich_text = systemBean.getData().getRich_text();
        systemMessageBean.uri = systemBean.getData().getUri();
        systemMessageBean.uri_data =systemBean.getData().getUri_data();
        systemMessageBean.create_at =systemBean.getData().getCreate_at();
        // Inserted at index 0 so the newest message appears at the top, ahead of the pages already
        // loaded.
        systemBeanList.add(0,systemMessageBean);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }
    private void setRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // refreshMode is set before the request so its callback stops the pull-down
                // indicator rather than the load-more one.
                refreshMode = 1;
                refreshMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshMode = 2;
                loadMore();
            }
        });
    }

    private void loadMore() {
        requestSystemMessages();
    }

    private void refreshMessages() {
        // The list is cleared before the request, so a failed refresh leaves it empty and shows
        // the empty view.
        resetPaging();
        requestSystemMessages();
    }

    private void resetPaging() {
        requestId = "0";
        systemBeanList.clear();
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        systemRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemMessageAdapter2(systemBeanList,this);
        systemRv.setAdapter(adapter);
        // Taps on the avatar and on the jump area are handled the same way: the action is chosen
        // by the message's uri, and a uri that matches no branch does nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.head_img:
                    case R.id.rl_jump:
                        String uri = systemBeanList.get(position).uri;
                        LogUtils.d("davi","uri "+uri);
                        SystemMessageDetailBean.UriDataBean uriDataBean = systemBeanList.get(position).uri_data;
                        LogUtils.d("uriDataBean","uriDataBean.to_uid ="+(uriDataBean!=null ? uriDataBean.to_uid : null));
                        // The target user is to_uid when present, otherwise from_uid, otherwise
                        // "". Example: uri_data with to_uid null and from_uid "42" gives "42".
                        String userUid = "";
                        if (uriDataBean!=null &&uriDataBean.to_uid !=null) {
                            userUid = uriDataBean.to_uid;
                        }else if (uriDataBean!=null &&uriDataBean.from_uid !=null){
                            userUid = uriDataBean.from_uid;
                        }
                        LogUtils.d("davi","userUid "+userUid);
                        if ("welverex://vip_expire".equals(uri) ||"welverex://vip_expired".equals(uri)||"welverex://vip".equals(uri)) {
                            Intent intent = new Intent(SystemMessageActivity.this, OpenVipV2Activity.class);
                            startActivity(intent);
                        }else if("welverex://auth/voice_anchor/fail".equals(uri)){
                            ToastUtils.show(SystemMessageActivity.this,getResources().getString(R.string.no_need_to_reapply_text));
                        }else if("welverex://auth/voice_anchor/success".equals(uri)){
                            Intent  intent = new Intent(SystemMessageActivity.this, MyVideoActivity.class);
                            startActivity(intent);
                            //auth/wx/fail
                        }else if("welverex://auth/wx/fail".equals(uri)){
                            Intent  intent = new Intent(SystemMessageActivity.this, MyWeChatActivity.class);
                            startActivity(intent);
                        }else if("welverex://sell_wx".equals(uri) ||"welverex://attention".equals(uri)||"welverex://buy_wx".equals(uri)|| "welverex://user/info".equals(uri)){
                            Intent intent = new Intent(SystemMessageActivity.this, PersonalCenterActivity.class);
                            intent.putExtra("toUid",userUid);
                            startActivity(intent);
                            overridePendingTransition(0,0);
                        }else if("welverex://match".equals(uri)){
                            EventBus.getDefault().post("guide_new_user_match_tag");
                            // Closing through finish here also sends the user to MainActivity when
                            // the screen was opened from a push.
                            finish();
                        }else if("welverex://coin".equals(uri)){
                            startActivity(new Intent(SystemMessageActivity.this, ChargeActivity.class));
                            //跳转H5地址
                        }else if(uri != null && uri.startsWith("http")){
                            String uid = UserPrefs.getInstance().getString("user_uid", "");
                            String token = UserPrefs.getInstance().getString("user_token", "");
                            String separator = "&";
                            if (!uri.contains("?")) {
                                separator = "?";
                            }
                            String link = uri + separator + "uid=" + uid + "&token=" + token;
                            // Only the original uri is checked for goto_browser=1. When it is
                            // present, the link goes to an external browser through ACTION_VIEW;
                            // otherwise it opens in the in-app WebViewActivity with an empty
                            // title.
                            if (uri.contains("goto_browser=1")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                Uri schemeUri = Uri.parse(link);
                                intent.setData(schemeUri);
                                startActivity(intent);
                            } else {
                                // 排行榜活动页不在这里打开
                                if(!uri.contains("/activity/rank/list.html")){
                                    Intent intent = new Intent(SystemMessageActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", link);
                                    intent.putExtra("title", "");
                                    startActivity(intent);
                                }
                            }
                        }else if("welverex://customer_service".equals(uri)){
                            Intent intent = new Intent(SystemMessageActivity.this, CustomeChatActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts the cursor and page size to api/System.Msg/lists. On success it appends the page and
     * advances the cursor; otherwise it shows the server message in a toast. An empty page leaves
     * requestId unchanged, so the next load-more sends the same cursor.
     */
    private void requestSystemMessages() {
        HashMap<String, String> param = new HashMap<>();
        param.put("_request_id", requestId);
        param.put("_rows", pageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The indicator is stopped first, whatever the result, so a bad response cannot
                // leave it spinning.
                finishRefreshing();
                // The TypeToken captures the generic type, so Gson can build the nested list of
                // SystemMessageDetailBean.
                Type type = new TypeToken<BaseListBean<SystemMessageDetailBean>>() {
                }.getType();
                // The callback's data is treated as JSON text through toString().
                BaseListBean<SystemMessageDetailBean> listBean = gson.fromJson(data.toString(), type);
                if("0".equals(listBean.getCode())){
                    ListBean<SystemMessageDetailBean> listBean1 = listBean.getData();
                    List<SystemMessageDetailBean> list = listBean1.getList();
                    if (listBean1.getList()!=null && listBean1.getList().size()>0) {
                        // The last item of the page supplies the cursor for the next request.
                        SystemMessageDetailBean systemMessageBeanTemp = list.get(list.size() - 1);
                        requestId = systemMessageBeanTemp._request_id;
                        systemBeanList.addAll(listBean1.getList());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.show(getApplicationContext(), listBean.getMsg());
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Object error) {
                finishRefreshing();
                updateEmptyView();
            }
        }, "post", param, "api/System.Msg/lists");
    }

    private void finishRefreshing() {
        // The pull-down indicator closes after a 1000 ms delay; load-more closes right away.
        if (1 == refreshMode) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // 如果是从推送过来的，就跳MainActivity
        if(startByPush){
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TOP brings an existing MainActivity to the front and removes the
            // activities above it, so the user lands on the main screen instead of leaving the
            // app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.finish();
    }
}
