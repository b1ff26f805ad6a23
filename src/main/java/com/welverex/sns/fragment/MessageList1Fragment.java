/*
 * Shows the user's conversation list and keeps it current. reloadData and loadMore set the shared
 * page mode, the requestId cursor and the touchBlocked flag, then call requestMailList. Its
 * callback stops the spinner through finishRefresh, rebuilds or extends friendList (which the
 * adapter shares) and updates the empty picture. EventBus events drive the rest: a sort choice, a
 * group invite or a chat socket message reloads the first page, and a read notice zeroes a row's
 * count. initData builds the adapter before setting listeners, then registers for events;
 * onDestroy undoes the registration.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChatGroupChatActivity;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.LookAndBeLookActivity;
import com.welverex.sns.adapter.FriendGreetAdapter2;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.PopupEvent;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketGroupInviteBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleHeadImageView;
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
 * The "message" tab of MessageListV2Fragment: every conversation of the address book
 * (api/User.Addressbook/maillist), paged 20 rows at a time and sorted as the host's sort popup
 * asks. A tap opens the conversation; clearAllContacts empties the whole list on the server.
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

    /**
     * This is the same list instance the adapter displays; it is changed in place and announced
     * through notify calls, never replaced.
     */
    private List<FriendGreetBean> friendList = new ArrayList<>();
    private FriendGreetAdapter2 friendAdapter;
    /**
     * Null until the first sort event, which leaves the server's default order; after that, every
     * reload reuses the last choice.
     */
    private PopupEvent popupEvent;
    private Gson gson = new Gson();
    private String pageSize = "20";
    /**
     * Paging cursor sent as _request_id: "0" asks for the start, and after each successful page it
     * holds the last row's _request_id.
     */
    private String requestId = "0";
    // 1 replaces the list with the first page, 2 appends the next page.
    private int page = 1;
    // While a first page loads, touches on the list are swallowed so rows are not tapped as they
    // are replaced.
    private boolean touchBlocked = false;

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_message_list1, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters: setListeners attaches the item listener to friendAdapter, which
     * initRecyclerView creates, and events are registered only once both exist.
     */
    @Override
    protected void initData() {
        initRecyclerView();
        setListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts from the first page, discarding earlier pages and the
        // cursor.
        reloadData();
    }

    /**
     * The host's sort popup posts the chosen item (1 to 4); the list is loaded again in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortChanged(PopupEvent event) {
        popupEvent = event;
        reloadData();
    }

    private void requestMailList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("_request_id", requestId);
        map.put("_rows", pageSize);
        // Only one of sort or type is sent: item 3, for example, adds type=1 and no sort, and any
        // item outside 1 to 4 adds neither.
        if (popupEvent != null) {
            // The host posts the popup item one-based; the parameters are the talked tab's.
            switch (popupEvent.getPOPUP_SELECT_INDEX()) {
                case 1:
                    map.put("sort", 1);
                    break;
                case 2:
                    map.put("sort", 2);
                    break;
                case 3:
                    map.put("type", 1);
                    break;
                case 4:
                    map.put("type", 2);
                    break;
                default:
                    break;
            }
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Runs first so the spinner stops and touches unblock even when the reply cannot
                // be parsed or carries an error code.
                finishRefresh();
                Type type = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                // The reply is cast to String, so the callback must deliver a String here.
                BaseListBean<FriendGreetBean> baseListBean = gson.fromJson((String) o, type);
                if (baseListBean == null) {
                    return;
                }
                if ("0".equals(baseListBean.getCode())) {
                    // Clearing only after a successful first page keeps the old rows visible when
                    // a reload fails or returns an error code.
                    if (page == 1) {
                        friendList.clear();
                    }
                    // A missing data object or list leaves friendList as cleared or unchanged, and
                    // keeps the previous cursor.
                    List<FriendGreetBean> data = baseListBean.getData() == null ? null : baseListBean.getData().getList();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            FriendGreetBean bean = data.get(i);
                            // Each incoming row gets a fresh QBadgeView built on the current
                            // activity.
                            bean.setBadge(new QBadgeView(getActivity()));
                            friendList.add(bean);
                            // The last row's _request_id is the cursor of the next page.
                            if (i == data.size() - 1) {
                                // Example: if the page's last row has _request_id 87, requestId
                                // becomes "87" and the next loadMore sends 87. An empty page
                                // leaves the cursor as it was.
                                requestId = bean.get_request_id();
                            }
                        }
                    }
                    friendAdapter.notifyDataSetChanged();
                } else {
                    // An error code leaves friendList untouched and only shows the server's msg.
                    ToastUtils.show(getActivity(), baseListBean.getMsg());
                }
                // Reached for success and error codes alike, so the empty picture follows the
                // current rows; a null parse returns before it.
                updateEmptyView();
            }

            @Override
            public void onFail(Object o) {
                // A failed request keeps the current rows; it only ends the spinner and refreshes
                // the empty picture.
                finishRefresh();
                updateEmptyView();
            }
        }, "post", map, "api/User.Addressbook/maillist");
    }

    /**
     * 一键清空: deletes every conversation on the server, then reloads the (now empty) list and
     * tells the unread counters to refresh.
     */
    public void clearAllContacts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                // On code "0" the first page is loaded again and unread counters are told to
                // refresh. An error code only shows msg, and a null parse or failed request does
                // nothing.
                if (bean != null && "0".equals(bean.getCode())) {
                    reloadData();
                    postUnReadMsgUpdate();
                } else if (bean != null) {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/User.Addressbook/delall");
    }

    private void updateEmptyView() {
        // Reads the adapter's data, which is friendList; before the adapter exists, the picture
        // stays hidden.
        if (friendAdapter != null && friendAdapter.getData().size() == 0) {
            img_no_data.setVisibility(View.VISIBLE);
        } else {
            img_no_data.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        greeterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        friendAdapter = new FriendGreetAdapter2(friendList, getActivity());
        greeterRv.setAdapter(friendAdapter);
    }

    private void setListeners() {
        // Returning true consumes the touch, so the list neither scrolls nor takes taps while
        // reloadData has touchBlocked set.
        greeterRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position that no longer fits friendList after a reload changed
                // it.
                if (position < 0 || position >= friendList.size()) {
                    return;
                }
                FriendGreetBean bean = friendList.get(position);
                // address_book_type: "1" customer service, "2" look and be looked, "3" single
                // chat, "4" group chat (joined first).
                String bookType = bean.getAddress_book_type();
                if ("1".equals(bookType)) {
                    startActivity(new Intent(getActivity(), CustomeChatActivity.class));
                } else if ("2".equals(bookType)) {
                    startActivity(new Intent(getActivity(), LookAndBeLookActivity.class));
                } else if ("3".equals(bookType)) {
                    Intent intent = new Intent(getActivity(), FriendChatActivity.class);
                    intent.putExtra("toUid", bean.getUid());
                    intent.putExtra("to_nickname", bean.getNickname());
                    // The row's unread count is cleared before the chat opens.
                    bean.setMsg_count("0");
                    // setData replaces the row in the adapter, and notifyItemChanged redraws only
                    // that position instead of the whole list.
                    friendAdapter.setData(position, bean);
                    friendAdapter.notifyItemChanged(position);
                    startActivity(intent);
                    // Zero animation ids turn off the transition into the chat screen.
                    getActivity().overridePendingTransition(0, 0);
                } else if ("4".equals(bookType)) {
                    // Group rows do not open directly; the chat opens only after the join request
                    // succeeds.
                    joinGroupRoom(bean.getRoom_id());
                }
            }
        });
    }

    private void joinGroupRoom(final String roomId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                // Only code "0" opens the group chat; other codes show msg, and a null parse or
                // failed request does nothing.
                if (bean != null && "0".equals(bean.getCode())) {
                    Intent intent = new Intent(getActivity(), ChatGroupChatActivity.class);
                    intent.putExtra("groupId", roomId);
                    startActivity(intent);
                } else if (bean != null) {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/multichat.Room/joinRoom");
    }

    private void postUnReadMsgUpdate() {
        EventBus.getDefault().post(new UnReadMsgUpdateEvent());
    }

    /**
     * 接收多聊邀请信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteGroupMsg(SocketGroupInviteBean groupInviteBean) {
        // Any invite reloads the first page; the invite's contents are not read.
        reloadData();
    }

    /**
     * A new single or group chat message, or a removed group, changes the order and the counts of
     * the list, so the first page is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> socketBean) {
        // Other socket types are ignored, so the list stays as it is.
        String type = socketBean.getType();
        if ("message.send".equals(type) || "multi_chat.send".equals(type)
                || "multi_chat.remove".equals(type)) {
            reloadData();
        }
    }

    /**
     * Messages read or cleared in a chat screen zero that conversation's unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAllReadMessage(ReadMessage message) {
        String uid = message.getUid();
        // Without a uid no row can match, so nothing changes.
        if (uid == null) {
            return;
        }
        for (int i = 0; i < friendList.size(); i++) {
            FriendGreetBean bean = friendList.get(i);
            // Every row with that uid is zeroed, unless the clear type is "delete_chat_people",
            // which leaves the count alone.
            if (uid.equals(bean.getUid()) && !"delete_chat_people".equals(message.getClearType())) {
                bean.setMsg_count("0");
            }
        }
        friendAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void reloadData() {
        // Touches stay blocked until finishRefresh runs in the request's callback.
        touchBlocked = true;
        page = 1;
        // Resetting the cursor together with page 1 makes the request start over, so the reply
        // replaces the list.
        requestId = "0";
        requestMailList();
    }

    private void loadMore() {
        // Unlike a reload, this keeps the cursor and allows touches, since existing rows are not
        // replaced.
        touchBlocked = false;
        // The value 2 only means append; every later load-more also uses 2, and only the cursor
        // advances.
        page = 2;
        requestMailList();
    }

    private void finishRefresh() {
        touchBlocked = false;
        // page still holds the mode of the request that just finished: a reload ends the pull
        // spinner after a 1000 ms delay, and a load-more ends the footer.
        if (page == 1) {
            refreshLayout.finishRefresh(1000);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
