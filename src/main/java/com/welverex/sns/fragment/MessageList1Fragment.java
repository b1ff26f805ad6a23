package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChatGroupChatActivity;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.LookAndBeLookActivity;
import com.welverex.sns.adapter.FriendGreetAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketGroupInviteBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBeanV2;
import com.welverex.sns.refoctbean.SystemMessageBean;
import com.welverex.sns.refoctbean.SystemMessageDetailBeanV2;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * The "message" tab of MessageListV2Fragment: the conversation list (api/User.Addressbook/maillist)
 * under a header row for the system messages, with swipe menus to pin, clear and delete, kept up
 * to date by the socket events. The delete-all button lives in the parent, which calls
 * clearAllContacts.
 */
public class MessageList1Fragment extends BaseFragment2 {

    @BindView(R.id.iv_img)
    CircleHeadImageView ivImg;
    @BindView(R.id.greeter_rv)
    SwipeMenuRecyclerView greeterRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.ll_data_type_one)
    LinearLayout llDataTypeOne;

    // Views of the system message header row.
    private TextView tvLastTime;
    private TextView tvLastMessage;
    private TextView tvUnreadNumber;

    private List<FriendGreetBean> friendGreetList = new ArrayList<>();
    private FriendGreetAdapter friendGreetAdapter;
    private String customerServiceUid;//客服uid
    private Gson gson = new Gson();
    private String pageRows = "20";
    private String requestId = "0";
    private String lastRequestId = "0";
    /**
     * 1 replaces the list with the first page, 2 appends the next page.
     */
    private int refreshType = 0;
    private boolean isLoading = false;//防止多次请求接口

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_message_list1, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // The customer service uid is read once here; friendMessage compares incoming sender uids
        // against it.
        customerServiceUid = AppConfig.getInstance().getString("customeService", "");
        initFriendList();
        initListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that changes made in the chat screens show up.
        refreshMessages();
    }

    /**
     * Deletes every conversation on the server (api/User.Addressbook/delall, type 2), then reloads
     * the list and the unread counts.
     */
    public void clearAllContacts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    refreshMessages();
                    postUnreadUpdate();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
                updateNoDataView();
            }

            @Override
            public void onFail(Object o) {
                updateNoDataView();
            }
        }, "post", params, "api/User.Addressbook/delall");
    }

    /**
     * 加载系统消息分类
     */
    private void loadSystemMessageCategory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", requestId);
        params.put("_rows", pageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                finishLoading();
                Type type = new TypeToken<BaseListBean<SystemMessageBean>>() {
                }.getType();
                BaseListBean<SystemMessageBean> baseListBean = gson.fromJson((String) o, type);
                if ("0".equals(baseListBean.getCode())) {
                    // Only the first category drives the header's last message, time and unread
                    // count.
                    List<SystemMessageBean> categories = baseListBean.getData().getList();
                    if (categories != null && categories.size() > 0) {
                        SystemMessageBean category = categories.get(0);
                        tvLastMessage.setText(category.getLast_msg());
                        tvLastTime.setText(category.getCreate_at());
                        int msgCount = Integer.parseInt(category.getMsg_count());
                        tvUnreadNumber.setText(msgCount > 99 ? "99+" : category.getMsg_count());
                        if (msgCount > 0) {
                            tvUnreadNumber.setVisibility(View.VISIBLE);
                            postUnreadUpdate();
                        } else {
                            tvUnreadNumber.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), baseListBean.getMsg());
                }
                updateNoDataView();
            }

            @Override
            public void onFail(Object o) {
                finishLoading();
                updateNoDataView();
            }
        }, "post", params, "api/System.Msg/categoryv2");
    }

    /**
     * 加载消息列表
     */
    private void loadFriendList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", lastRequestId);
        params.put("_rows", pageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                finishLoading();
                Type type = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                BaseListBean<FriendGreetBean> baseListBean = gson.fromJson((String) o, type);
                if ("0".equals(baseListBean.getCode())) {
                    if (refreshType == 1) {
                        friendGreetList.clear();
                    }
                    List<FriendGreetBean> list = baseListBean.getData().getList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            FriendGreetBean bean = list.get(i);
                            bean.setBadge(new QBadgeView(getActivity()));
                            friendGreetList.add(bean);
                            if (i == list.size() - 1) {
                                // The last row's _request_id is the cursor of the next page.
                                lastRequestId = bean.get_request_id();
                            }
                        }
                    }
                    friendGreetAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(getActivity(), baseListBean.getMsg());
                }
                updateNoDataView();
            }

            @Override
            public void onFail(Object o) {
                finishLoading();
                updateNoDataView();
            }
        }, "post", params, "api/User.Addressbook/maillist");
    }

    /**
     * 无数据展示图片
     */
    private void updateNoDataView() {
        if (friendGreetList.isEmpty()) {
            img_no_data.setVisibility(View.VISIBLE);
        } else {
            img_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化RecycleView
     */
    private void initFriendList() {
        greeterRv.setSwipeMenuCreator(friendMenuCreator);
        greeterRv.setSwipeMenuItemClickListener(friendMenuClickListener); // 菜单点击监听。
        greeterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        friendGreetAdapter = new FriendGreetAdapter(friendGreetList, getActivity());

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.system_category_rv_item, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the system messages clears the header's unread count on the spot.
                tvUnreadNumber.setText("0");
                tvUnreadNumber.setVisibility(View.GONE);
                // Named by class string, as the other screens do for targets outside their module.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getActivity(), "com.welverex.sns.activity.SystemMessageActivity"));
                startActivity(intent);
            }
        });
        tvLastMessage = headerView.findViewById(R.id.tv_message);
        tvLastTime = headerView.findViewById(R.id.tv_time);
        tvUnreadNumber = headerView.findViewById(R.id.tv_number);

        friendGreetAdapter.setHeaderView(headerView);
        greeterRv.setAdapter(friendGreetAdapter);
    }

    private void initListeners() {
        // While a refresh is in flight, touches on the list are swallowed so rows are not swiped
        // or clicked while the list is being replaced.
        greeterRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isLoading;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreMessages();
            }
        });
        friendGreetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (friendGreetList.isEmpty() || position < 0 || position >= friendGreetList.size()) {
                    return;
                }
                FriendGreetBean bean = friendGreetList.get(position);
                // address_book_type: "1" customer service, "2" look and be looked, "3" single
                // chat, "4" group chat (after joining the room).
                if ("1".equals(bean.getAddress_book_type())) {
                    startActivity(new Intent(getActivity(), CustomeChatActivity.class));
                } else if ("2".equals(bean.getAddress_book_type())) {
                    startActivity(new Intent(getActivity(), LookAndBeLookActivity.class));
                } else if ("3".equals(bean.getAddress_book_type())) {
                    Intent intent = new Intent(getActivity(), FriendChatActivity.class);
                    intent.putExtra("toUid", bean.getUid());
                    intent.putExtra("to_nickname", bean.getNickname());
                    // The row's unread count is cleared before the chat opens.
                    bean.setMsg_count("0");
                    friendGreetAdapter.setData(position, bean);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                } else if ("4".equals(bean.getAddress_book_type())) {
                    joinGroupChat(bean.getRoom_id());
                }
            }
        });
    }

    /**
     * Opens the group chat only after the server accepts the join.
     */
    private void joinGroupChat(String roomId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Intent intent = new Intent(getActivity(), ChatGroupChatActivity.class);
                    intent.putExtra("groupId", roomId);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/multichat.Room/joinRoom");
    }

    /**
     * 群聊清空
     */
    private void clearChat(String roomId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        requestThenRefresh(params, "api/multichat.Message/clearChat");
    }

    /**
     * 群聊置顶
     */
    private void setGroupTop(String roomId, String istop) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("istop", istop);
        requestThenRefresh(params, "api/multichat.Message/editMemberUser");
    }

    /**
     * 单聊置顶
     */
    private void setFriendTop(String istop, String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", istop);
        params.put("to_uid", toUid);
        requestThenRefresh(params, "api/User.Addressbook/settop");
    }

    private void requestThenRefresh(HashMap<String, String> params, String url) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    refreshMessages();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, url);
    }

    /**
     * 单聊清空: the row stays in place with empty text and no unread count.
     */
    private void clearMessage(String toUid, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setUid(toUid);
                    readMessage.setClearType("clear_chat_record");
                    EventBus.getDefault().post(readMessage);

                    FriendGreetBean bean = friendGreetList.get(position);
                    bean.setUpdate_at("");
                    bean.setLast_msg("");
                    bean.setMsg_count("0");
                    friendGreetAdapter.setData(position, bean);
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/user.Addressbook/clearMessage");
    }

    /**
     * 单聊删除: other screens hear the row's unread count before the row goes.
     */
    private void deleteFriend(String toUid, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    FriendGreetBean bean = friendGreetList.get(position);
                    if (bean.badge != null) {
                        bean.badge.hide(false);
                    }
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setType("chat_people");
                    readMessage.setNumber(Integer.parseInt(bean.msg_count));
                    readMessage.setUid(toUid);
                    readMessage.setClearType("delete_chat_people");
                    EventBus.getDefault().post(readMessage);
                    postUnreadUpdate();

                    friendGreetAdapter.remove(position);
                    friendGreetAdapter.notifyDataSetChanged();
                    updateNoDataView();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/User.Addressbook/del");
    }

    /**
     * 刷新小红点
     */
    private void postUnreadUpdate() {
        EventBus.getDefault().post(new UnReadMsgUpdateEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteGroupMsg(SocketGroupInviteBean inviteBean) {
        refreshMessages();
    }

    /**
     * A customer service message updates the first row (the customer service conversation).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCustomMessageRedPoint(SocketBaseBean<MessageSocketBean> socketBean) {
        if (CustomeChatActivity.isActive || friendGreetList.isEmpty()) {
            return;
        }
        MessageSocketBean data = socketBean.getData();
        String uid = data.getFromUser().getUid();
        if (customerServiceUid.equals(uid)) {
            FriendGreetBean bean = friendGreetList.get(0);
            bean.setLast_msg(data.getData().getMsg());
            int msgCount = Integer.parseInt(bean.getMsg_count()) + 1;
            bean.setMsg_count(String.valueOf(msgCount));
            bean.setCreate_at(TimeUtils.getInstance().formatRelativeTime(Long.parseLong(data.getData().getCreate_at())));
            friendGreetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A new system message bumps the header's unread count and shows its text and time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketSystemMessage(SystemMessageSocketBeanV2 socketBean) {
        SystemMessageDetailBeanV2 detail = socketBean.getData();
        String newTime = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(detail.getCreate_at()));
        String shown = tvUnreadNumber.getText().toString();
        int msgCount = "99+".equals(shown) || TextUtils.isEmpty(shown) ? 99 : Integer.parseInt(shown);
        msgCount++;
        tvUnreadNumber.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
        SystemMessageDetailBeanV2.ContentBean content = detail.getContent();
        if (content != null && !TextUtils.isEmpty(content.getStyle_type())) {
            String text = null;
            if ("0".equals(content.getStyle_type())) {
                // Style 0 carries its text in the "content" field of the content object.
                String contentJson = JSON.toJSONString(content);
                text = JSONObject.parseObject(contentJson).getString("content");
            }
            if (TextUtils.isEmpty(text)) {
                text = !TextUtils.isEmpty(content.getSub_title()) ? content.getSub_title() : content.getTitle();
            }
            tvLastMessage.setText(text);
        }
        tvLastTime.setText(newTime);
        tvUnreadNumber.setVisibility(View.VISIBLE);
    }

    /**
     * 单聊或群聊消息: a known conversation is updated and moved below the pinned rows, a new
     * sender gets a new row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> socketBean) {
        MessageSocketBean data = socketBean.getData();
        UserBaseBean fromUser = data.getFromUser();
        // Customer service messages are handled by showCustomMessageRedPoint.
        if (customerServiceUid.equals(fromUser.getUid())) {
            return;
        }
        String type = socketBean.getType();
        int isTopCount = 0;
        if ("message.send".equals(type)) {
            String msgType = data.getData().getType();
            if ("addresstip".equals(msgType)) {
                return;
            }
            for (int i = 0; i < friendGreetList.size(); i++) {
                FriendGreetBean bean = friendGreetList.get(i);
                if ("1".equals(bean.getIstop())) {
                    isTopCount = i + 1;
                }
                if (fromUser.getNickname().equals(bean.getNickname())) {
                    bean.setMsg_count(String.valueOf(Integer.parseInt(bean.getMsg_count()) + 1));
                    bean.setLast_msg(data.getData().getMsg());
                    bean.setCreate_at(data.getData().getCreate_at());
                    bean.setUpdate_at("刚刚");
                    bean.setAddress_book_type("3");
                    moveBelowPinned(i, bean, isTopCount);
                    updateNoDataView();
                    return;
                }
            }
            if ("viptip".equals(msgType) || "cointip".equals(msgType)) {
                return;
            }
            // Echoes of one's own messages add no row.
            if (!fromUser.getUid().equals(UserPrefs.getInstance().getString("user_uid", ""))) {
                FriendGreetBean bean = new FriendGreetBean();
                bean.setMsg_count("1");
                bean.setLast_msg(data.getData().getMsg());
                bean.setCreate_at(data.getData().getCreate_at());
                bean.setUpdate_at("刚刚");
                bean.setAvatar(fromUser.getAvatar());
                bean.setNickname(fromUser.getNickname());
                bean.setLevel(fromUser.getLevel());
                bean.setIs_vip(fromUser.getIs_vip());
                bean.setIs_svip(fromUser.getIs_svip());
                bean.setSex(fromUser.getSex());
                bean.setAddress_book_type("3");
                bean.setIstop("0");
                bean.setUser_type("2");
                bean.setBadge(new QBadgeView(getActivity()));
                friendGreetAdapter.addData(isTopCount, bean);
                updateNoDataView();
            }
        } else if ("multi_chat.send".equals(type)) {
            for (int i = 0; i < friendGreetList.size(); i++) {
                FriendGreetBean bean = friendGreetList.get(i);
                if ("1".equals(bean.getIstop())) {
                    isTopCount = i + 1;
                }
                if (data.getFromRoomId().equals(bean.getRoom_id())) {
                    bean.setMsg_count(String.valueOf(Integer.parseInt(bean.getMsg_count()) + 1));
                    bean.setLast_msg(fromUser.getNickname() + ":" + data.getData().getMsg());
                    bean.setCreate_at(data.getData().getCreate_at());
                    bean.setUpdate_at("刚刚");
                    bean.setAddress_book_type("4");
                    moveBelowPinned(i, bean, isTopCount);
                    return;
                }
            }
        } else if ("multi_chat.remove".equals(type)) {
            refreshMessages();
        }
    }

    /**
     * A pinned row is updated in place; any other row moves to just below the pinned rows.
     */
    private void moveBelowPinned(int index, FriendGreetBean bean, int isTopCount) {
        friendGreetAdapter.setData(index, bean);
        if (!"1".equals(bean.getIstop())) {
            friendGreetList.add(isTopCount, friendGreetList.remove(index));
            friendGreetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收到已读消息，更新未读消息数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAllReadMessage(ReadMessage readMessage) {
        String uid = readMessage.getUid();
        String clearType = readMessage.getClearType();
        for (int i = 0; i < friendGreetList.size(); i++) {
            FriendGreetBean bean = friendGreetList.get(i);
            if (uid != null && uid.equals(bean.getUid()) && !"delete_chat_people".equals(clearType)) {
                // Both a cleared chat and a read report leave the row with no unread messages.
                bean.setMsg_count("0");
            }
        }
        friendGreetAdapter.notifyDataSetChanged();
        updateNoDataView();
        postUnreadUpdate();
    }

    /**
     * 重新加载第一页消息
     */
    private void refreshMessages() {
        isLoading = true;
        refreshType = 1;
        lastRequestId = "0";
        requestId = "0";
        loadSystemMessageCategory();
        loadFriendList();
    }

    /**
     * Keeps lastRequestId, so the next page continues after the last loaded row.
     */
    private void loadMoreMessages() {
        isLoading = false;
        refreshType = 2;
        loadFriendList();
    }

    /**
     * Ends the spinner that started the request: refresh for type 1, load-more for type 2.
     */
    private void finishLoading() {
        isLoading = false;
        if (refreshType == 1) {
            refreshLayout.finishRefresh(1000);
        } else if (refreshType == 2) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 侧滑菜单点击: group rows ("4") have pin and clear, single chats also delete.
     */
    private SwipeMenuItemClickListener friendMenuClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // The header row takes adapter position 0, so list indexes are one less.
            int position = menuBridge.getAdapterPosition() - friendGreetAdapter.getHeaderLayoutCount();
            int menuPosition = menuBridge.getPosition();
            if (position < 0 || position >= friendGreetList.size()) {
                return;
            }
            FriendGreetBean bean = friendGreetList.get(position);
            String uid = bean.getUid();
            if ("4".equals(bean.getAddress_book_type())) {
                if (menuPosition == 0) {
                    setGroupTop(bean.getRoom_id(), TextUtils.equals(bean.getIstop(), "0") ? "1" : "0");
                } else if (menuPosition == 1) {
                    clearChat(bean.getRoom_id());
                }
            } else {
                if (menuPosition == 0) {
                    setFriendTop(TextUtils.equals(bean.getIstop(), "0") ? "1" : "0", uid);
                } else if (menuPosition == 1) {
                    clearMessage(uid, position);
                } else if (menuPosition == 2) {
                    deleteFriend(uid, position);
                }
            }
        }
    };

    /**
     * 侧滑菜单: view types 0 and 2 offer pin, 1 and 22 unpin; group rows (2, 22) have no delete.
     */
    private SwipeMenuCreator friendMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            if (viewType != 0 && viewType != 1 && viewType != 2 && viewType != 22) {
                return;
            }
            int wideWidth = getResources().getDimensionPixelSize(R.dimen.dp_92);
            int width = getResources().getDimensionPixelSize(R.dimen.dp_61);
            boolean pinned = viewType == 1 || viewType == 22;
            rightMenu.addMenuItem(menuItem(getResources().getColor(R.color.color_2FA4FF),
                    pinned ? "取消置顶" : "置顶", pinned ? wideWidth : width));
            rightMenu.addMenuItem(menuItem(Color.GRAY, "清空", width));
            if (viewType == 0 || viewType == 1) {
                rightMenu.addMenuItem(menuItem(getResources().getColor(R.color.color_FFFF4636), "删除", width));
            }
        }
    };

    private SwipeMenuItem menuItem(int backgroundColor, String text, int width) {
        return new SwipeMenuItem(getActivity())
                .setBackgroundColor(backgroundColor)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                .setTextSize(15)
                .setWidth(width)
                .setHeight(-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
