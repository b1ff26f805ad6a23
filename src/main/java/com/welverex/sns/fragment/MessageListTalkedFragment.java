/*
 * Shows the user's list of past conversations (one-to-one chats, group rooms, the customer-service
 * entry and other entry kinds), fetched page by page from the server and kept current by EventBus
 * events. reloadData and loadMore set the page mode and the request-id cursor, then
 * requestChattedList posts the query, adding any filter from the last PopupEvent, and either
 * replaces or extends friendList. Swipe-menu and click actions call server endpoints and then
 * reload the list or patch one row. Incoming socket events bump unread counts and move an unpinned
 * row to just below the pinned block. initData must run before any event or reload, because it
 * builds the adapter and registers this fragment on EventBus; onDestroy unregisters it.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.view.DialogManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
 * The list shown is friendList, which the adapter is built on, so every mutation of friendList
 * must be followed by a notify call on friendAdapter for the screen to match. All EventBus
 * handlers here run on the main thread, so they never race with the HTTP callbacks that touch the
 * same list.
 */
public class MessageListTalkedFragment extends BaseFragment2 {
    @BindView(R.id.recycler_view_two)
    SwipeMenuRecyclerView greeterRv;
    @BindView(R.id.img_video_no_data)
    ImageView img_no_data;
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list for friendAdapter. It is cleared on a fresh load and appended to on load-more.
     * Socket handlers reorder it in place.
     */
    private List<FriendGreetBean> friendList = new ArrayList<>();
    private FriendGreetAdapter2 friendAdapter;
    /**
     * Page mode rather than a page number. 1 means a fresh load that replaces the list and ends
     * the pull-to-refresh; 2 means an appended page that ends the load-more animation. 0 is only
     * the value before the first load, in which finishRefresh stops neither animation.
     */
    int page = 0;
    /**
     * Last filter choice received from EventBus. It stays set, so every later reload and load-more
     * reuses the same filter.
     */
    private PopupEvent popupEvent;
    private Gson gson = new Gson();
    /**
     * Sent as _rows, the number of rows requested per page.
     */
    private String pageSize = "20";
    private String lastRequestId = "0";
    /**
     * Cursor sent as _request_id. "0" asks for the first page; after each non-empty page it holds
     * the _request_id of the last row received, so load-more continues from there.
     */
    private String requestId = "0";
    /**
     * Read once in initData from AppConfig. friendMessage compares it against each sender so that
     * customer-service messages are left to showCustomMessageRedPoint.
     */
    private String customerServiceUid;
    /**
     * While true, the touch listener on the list consumes every touch, so rows cannot be swiped or
     * tapped during a fresh load. reloadData sets it and finishRefresh clears it when the request
     * returns, whether it succeeds or fails.
     */
    private boolean touchBlocked = false;
    private boolean userVisible;
    private DialogManager loadingDialog;

    /**
     * Stores the flag and always triggers a fresh reload, even if visibility did not change.
     */
    public void setUserVisible(boolean visible) {
        this.userVisible = visible;
        reloadData();
    }

    @Override
    protected View onCreateContentView() {
        // Inflated without a parent, and ButterKnife then binds the @BindView fields from this
        // view. Those fields are null until this has run.
        View view = View.inflate(getActivity(), R.layout.fragment_message_list_talked, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void initData() {
        // Order matters here. initRecyclerView creates friendAdapter before setListeners attaches
        // the item click listener to it, and EventBus registration comes last so no event reaches
        // a handler before the adapter exists.
        loadingDialog = new DialogManager(getActivity());
        customerServiceUid = AppConfig.getInstance().getString("customeService", "");
        initRecyclerView();
        setListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen refetches the first page and discards any appended pages.
        reloadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Receives the filter picked in a popup, keeps it for later requests and reloads from the
     * first page with the new filter applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteGroupMsg(PopupEvent event) {
        popupEvent = event;
        reloadData();
    }

    /**
     * Builds the request from the cursor, the page size and the optional filter, and then handles
     * the response asynchronously. The page field is read only when the response arrives, so a
     * reload started while a load-more is pending decides how both responses are treated.
     */
    private void requestChattedList() {
        HashMap map = new HashMap();
        map.put("_request_id", requestId);
        map.put("_rows", pageSize);
        if (popupEvent != null) {
            // Maps the popup index to server parameters: 0 sends sort=1, 1 sends sort=2, 2 sends
            // type=1, 3 sends type=2. Any other index adds no filter.
            switch (popupEvent.getPOPUP_SELECT_INDEX()) {
                case 0:
                    map.put("sort", 1);
                    break;
                case 1:
                    map.put("sort", 2);
                    break;
                case 2:
                    map.put("type", 1);
                    break;
                case 3:
                    map.put("type", 2);
                    break;
                default:
                    break;
            }
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The refresh or load-more animation is stopped first, so it ends even if parsing
                // below throws.
                finishRefresh();
                Type type = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                BaseListBean<FriendGreetBean> baseListBean = (BaseListBean<FriendGreetBean>) gson.fromJson((String) o, type);
                // "0" is the success code. On any other code a toast shows the server message and
                // the current list is left as it was, so a failed fresh load does not clear the
                // rows.
                if ("0".equals(baseListBean.getCode())) {
                    if (page == 1) {
                        // Cleared only after a successful response on a fresh load, so old rows
                        // stay visible until the replacement has arrived.
                        friendList.clear();
                    }
                    List<FriendGreetBean> data = baseListBean.getData().getList();
                    if (null != data && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            FriendGreetBean bean = data.get(i);
                            // Each row gets its own badge view created from the host activity.
                            // removeFriendChat later hides this badge.
                            bean.setBadge(new QBadgeView(getActivity()));
                            friendList.add(bean);
                            if (i == data.size() - 1) {
                                // Only the last row of the page updates the cursor. For example, a
                                // 20-row page whose last row has _request_id "57" makes the next
                                // load-more send _request_id=57. An empty page leaves the cursor
                                // unchanged.
                                requestId = bean.get_request_id();
                            }
                        }
                        friendAdapter.notifyDataSetChanged();
                    } else {
                        // The adapter is still notified on an empty page, so a fresh load that
                        // cleared the list shows no stale rows.
                        friendAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), baseListBean.getMsg());
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
                updateEmptyView();
            }
        }, "post", map, "api/user.addressbook/chatted");
    }

    /**
     * Decides on the adapter's current data rather than on the response, so it also applies after
     * local removals. If friendAdapter is still null the placeholder is hidden.
     */
    private void updateEmptyView() {
        if (null != friendAdapter && friendAdapter.getData().size() == 0) {
            System.out.println("聊过--------------没数据>" + friendList.size());
            img_no_data.setVisibility(View.VISIBLE);
        } else {
            System.out.println("聊过--------------有数据>" + friendList.size());
            img_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * The swipe creator and click listener must be set on the recycler view before the adapter is
     * attached, and the adapter is built directly on friendList.
     */
    private void initRecyclerView() {
        greeterRv.setSwipeMenuCreator(swipeMenuCreator);
        greeterRv.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        greeterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        friendAdapter = new FriendGreetAdapter2(friendList, getActivity());
        greeterRv.setAdapter(friendAdapter);
    }

    /**
     * Maps a tapped swipe-menu item to an action by its index. Rows of address_book_type "4"
     * (group rooms) use index 0 to toggle pinning and 1 to clear the room. All other rows use 0 to
     * toggle pinning, 1 to clear the record and 2 to delete the conversation.
     */
    SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            bridge.closeMenu();// 关闭菜单
            int position = bridge.getAdapterPosition();// 行
            int menuPosition = bridge.getPosition();// 选择菜单

            // The adapter position is -1 when the row is no longer bound. It is used directly as
            // an index into friendList, which relies on the adapter showing friendList with no
            // header rows.
            if (null != friendList && friendList.size() > 0 && position != -1) {
                FriendGreetBean bean = friendList.get(position);
                String uid = bean.getUid();
                if (bean.getAddress_book_type().equals("4")) {
                    if (menuPosition == 0) {//置顶
                        // The pin action flips the current state: istop "0" sends "1" to pin; any
                        // other value, including null, sends "0" to unpin.
                        if (TextUtils.equals(bean.getIstop(), "0")) {
                            setRoomTop(bean.getRoom_id(), "1");
                        } else {
                            setRoomTop(bean.getRoom_id(), "0");
                        }
                    } else if (1 == menuPosition) {//清空
                        clearChat(bean.getRoom_id());
                    }
                } else {
                    if (1 == menuPosition) {//清除记录
                        clearChatRecord(uid, position);
                    } else if (2 == menuPosition) {//删除聘聊
                        removeFriendChat(uid, position);
                    } else if (menuPosition == 0) {//置顶
                        if (TextUtils.equals(bean.getIstop(), "0")) {
                            setFriendTop("1", uid);
                        } else {
                            setFriendTop("0", uid);
                        }
                    }
                }

            }
        }
    };
    /**
     * Builds the right-hand swipe menu from the int that the swipe library passes. 0 gives pin,
     * clear and delete items of equal width; 1 gives a wider unpin item plus clear and delete; 2
     * gives pin and clear; 22 gives unpin and clear. Any other value adds no items, so that row
     * has no swipe menu. Item order must stay in step with the menu indices checked in
     * swipeMenuItemClickListener.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu,
                                 SwipeMenu rightMenu,
                                 int position) {
            // Widths are dimension resources converted to pixels. Height -1 is the match-parent
            // height, so each item fills the row.
            int width1 = getResources().getDimensionPixelSize(R.dimen.dp_92);
            int width2 = getResources().getDimensionPixelSize(R.dimen.dp_61);

            if (position == 0) {
                SwipeMenuItem closeItem2 = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF))
                        .setText("置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width2)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem2);

                SwipeMenuItem closeItem = new SwipeMenuItem(getActivity()).setBackgroundColor(Color.GRAY)
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width2)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackgroundColor(getResources().getColor(R.color.color_FFFF4636))
                        .setTextSize(15)
                        .setText("删除").setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setWidth(width2)
                        .setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            } else if (position == 1) {
                SwipeMenuItem closeItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF))
                        .setText("取消置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width1).setHeight(-1);
                rightMenu.addMenuItem(closeItem);

                SwipeMenuItem closeItem2 = new SwipeMenuItem(getActivity()).setBackgroundColor(Color.GRAY)
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width2)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem2);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackgroundColor(getResources().getColor(R.color.color_FFFF4636))
                        .setTextSize(15)
                        .setText("删除").setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setWidth(width2).setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            } else if (position == 2) {
                SwipeMenuItem closeItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF))
                        .setText("置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width2).setHeight(-1);
                rightMenu.addMenuItem(closeItem);

                SwipeMenuItem closeItem2 = new SwipeMenuItem(getActivity()).setBackgroundColor(Color.GRAY)
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width2)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem2);
            } else if (position == 22) {
                SwipeMenuItem closeItem = new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF))
                        .setText("取消置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width1).setHeight(-1);
                rightMenu.addMenuItem(closeItem);

                SwipeMenuItem closeItem2 = new SwipeMenuItem(getActivity()).setBackgroundColor(Color.GRAY)
                        .setText("清空").setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                        .setTextSize(15)
                        .setWidth(width2)
                        .setHeight(-1);
                rightMenu.addMenuItem(closeItem2);
            }

        }
    };

    /**
     * Clears a group room's messages on the server and refetches the first page on success.
     * Failures are silent.
     */
    private void clearChat(String roomId) {
        HashMap params = new HashMap();
        params.put("room_id", roomId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    reloadData();
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/multichat.Message/clearChat");
    }

    /**
     * Sends the new pin state for a group room. The list is then reloaded so the server's ordering
     * of pinned rows takes effect.
     */
    private void setRoomTop(String roomId, String type) {
        HashMap params = new HashMap();
        params.put("room_id", roomId);
        params.put("istop", type);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    reloadData();
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/multichat.Message/editMemberUser");
    }

    /**
     * 置顶/取消置顶
     */
    private void setFriendTop(String status, String toUid) {
        // Same pattern as setRoomTop for one-to-one conversations: the pin status goes to the
        // server, and a full reload on success puts the row in its new place.
        HashMap params = new HashMap();
        params.put("status", status);
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    reloadData();
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/User.Addressbook/settop");
    }

    /**
     * 清空消息记录
     */
    private void clearChatRecord(String uid, int position) {
        // Clears the message record for one user on the server. On success the row is patched
        // locally instead of the whole list being reloaded.
        HashMap params = new HashMap();
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // A ReadMessage with clear type "clear_chat_record" is broadcast; this
                    // fragment also receives it in receiveAllReadMessage and sets that uid's count
                    // to "0".
                    ReadMessage message = new ReadMessage();
                    message.setUid(uid);
                    message.setClearType("clear_chat_record");
                    EventBus.getDefault().post(message);

                    // The row is found again by uid when the response arrives, not by the swiped
                    // position, so the right row is updated even if the list changed while the
                    // request was pending. If the uid is gone nothing is patched.
                    int index = FriendGreetBean.indexOfUid(friendList, uid);
                    if (index == -1) {
                        return;
                    }
                    FriendGreetBean friendGreetBean = friendAdapter.getData().get(index);
                    friendGreetBean.setUpdate_at("");
                    friendGreetBean.setLast_msg("");
                    friendGreetBean.setMsg_count("0");
                    friendAdapter.setData(index, friendGreetBean);
                    friendAdapter.notifyItemChanged(index);
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/user.Addressbook/clearMessage");
    }

    /**
     * 删除聘聊
     */
    private void removeFriendChat(String uid, int position) {
        // Deletes a one-to-one conversation on the server. On success it tells other subscribers
        // how many unread messages disappear and removes the row.
        HashMap params = new HashMap();
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    int index = FriendGreetBean.indexOfUid(friendList, uid);
                    if (index == -1) {
                        return;
                    }
                    ReadMessage message = new ReadMessage();
                    message.setType("chat_people");
                    final FriendGreetBean friendGreetBean = friendList.get(index);
                    friendGreetBean.badge.hide(false);
                    // The unread count is read before the row is removed, so subscribers can
                    // subtract it from their totals. For example, a row with msg_count "3" posts
                    // number 3. A non-numeric count throws here.
                    message.setNumber(Integer.parseInt(friendList.get(index).msg_count));
                    message.setUid(uid);
                    message.setClearType("delete_chat_people");
                    EventBus.getDefault().post(message);

                    // The general unread-update event is posted as well, so listeners that only
                    // track the overall total recompute it.
                    postUnReadMsgUpdate();
                    // Removing through the adapter takes the row out of friendList too, as the
                    // adapter was built on that list. updateEmptyView then shows the placeholder
                    // if it was the last row.
                    friendAdapter.remove(index);
                    friendAdapter.notifyDataSetChanged();
                    updateEmptyView();
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/user.addressbook/delChatted");
    }

    private void setListeners() {
        greeterRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so during a fresh load the list cannot be
                // scrolled, swiped or tapped.
                return touchBlocked ? true : false;
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //加载最新的数据
                reloadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        // Opens the screen that matches the row's address_book_type: "1" the customer-service
        // chat, "2" LookAndBeLookActivity, "3" a one-to-one chat and "4" a group room after
        // joining it. Other types do nothing, and any exception is only printed.
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    if (null != friendList && friendList.size() > 0) {
                        FriendGreetBean bean = friendList.get(position);
                        String uid = bean.getUid();
                        if (bean.getAddress_book_type().equals("1")) {
                            startActivity(new Intent(getActivity(), CustomeChatActivity.class));
                        } else if (bean.getAddress_book_type().equals("2")) {
                            startActivity(new Intent(getActivity(), LookAndBeLookActivity.class));
                        } else if (bean.getAddress_book_type().equals("3")) {
                            Intent intent1 = new Intent(getActivity(), FriendChatActivity.class);
                            String nickname = bean.getNickname();
                            String msg_count = bean.msg_count;
                            intent1.putExtra("toUid", uid);
                            intent1.putExtra("to_nickname", nickname);
                            // The unread count is zeroed locally before the chat opens, so the
                            // badge is already gone on return. The server-side count is not
                            // touched here.
                            bean.setMsg_count("0");
                            friendAdapter.setData(position, bean);
                            friendAdapter.notifyItemChanged(position);
                            startActivity(intent1);
                            // Passing 0 for both animations switches off the activity transition.
                            getActivity().overridePendingTransition(0, 0);
                        } else if (bean.getAddress_book_type().equals("4")) {
                            joinGroupRoom(bean.getRoom_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The group screen opens only after the server accepts the join. A failed join shows the
     * server message, and a network failure does nothing.
     */
    private void joinGroupRoom(String roomId) {
        HashMap params = new HashMap();
        params.put("room_id", roomId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Intent intent = new Intent(getActivity(), ChatGroupChatActivity.class);
                    intent.putExtra("groupId", roomId);
                    startActivity(intent);
                } else {
                    ToastUtils.show(MessageListTalkedFragment.this.getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/multichat.Room/joinRoom");
    }

    /**
     * Post消息更新
     */
    private void postUnReadMsgUpdate() {
        // Carries no data; it only tells subscribers that unread totals may have changed.
        UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * 接收多聊邀请信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteGroupMsg(SocketGroupInviteBean groupInviteBean) {
        // A group invite can add a new room to the list, so the first page is refetched.
        reloadData();
    }

    /**
     * 接收客服信息更新红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCustomMessageRedPoint(SocketBaseBean<MessageSocketBean> messageSocketBeanSocketBean) {
        if (CustomeChatActivity.isActive) {
            return;
        }
        MessageSocketBean messageSocketBean = messageSocketBeanSocketBean.getData();
        String uid = messageSocketBean.getFromUser().getUid();
        // The customer-service uid is re-read from AppConfig on every event rather than taken from
        // the field.
        String customerServiceUid = AppConfig.getInstance().getString("customeService", "");
        if (customerServiceUid.equals(uid)) {//当前是客服消息广播
            int index = FriendGreetBean.indexOfType(friendList, "1");
            if (index == -1) {
                return;
            }
            friendList.get(index).setLast_msg(messageSocketBean.getData().getMsg());
            // The count is increased by one, for example "2" becomes "3". A non-numeric count
            // throws. create_at is parsed as a long and passed to TimeUtils.formatRelativeTime to
            // get the text shown.
            int unReadCount = Integer.parseInt(friendList.get(index).getMsg_count());
            unReadCount = unReadCount + 1;
            friendList.get(index).setMsg_count(String.valueOf(unReadCount));
            String time = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(messageSocketBean.getData().getCreate_at()));
            friendList.get(index).setCreate_at(time);
            friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the list from socket events. "message.send" updates or adds a one-to-one row,
     * "multi_chat.send" updates a group row, and "multi_chat.remove" reloads. Customer-service
     * senders are skipped here, as showCustomMessageRedPoint handles them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> messageSocketBeanSocketBean) {
        System.out.println("yyyyyyyyyyyy");
        MessageSocketBean messageSocketBean = messageSocketBeanSocketBean.getData();
        UserBaseBean fromUserBaseBean = messageSocketBean.getFromUser();
        String toUid = messageSocketBean.getFromUser().getUid();
        if (customerServiceUid.equals(toUid)) {
            return;
        }
        if (messageSocketBeanSocketBean.getType().equals("message.send")) {//单聊
            if (messageSocketBeanSocketBean.getData().getData().getType().equals("addresstip")) {//去除添加通讯录消息
                return;
            }
            //当isChatted为1的时候才记录。
            System.out.println("聊过------------->"+messageSocketBeanSocketBean.getData().getData().getIsChatted());
            // Only messages whose isChatted is exactly "1" change this list. Empty or any other
            // value leaves it untouched.
            if (TextUtils.isEmpty(messageSocketBeanSocketBean.getData().getData().getIsChatted())) {
                return;
            }
            if (!TextUtils.equals(messageSocketBeanSocketBean.getData().getData().getIsChatted(), "1")) {
                return;
            }
            // stopSize ends up as one past the last pinned row seen so far, which is where an
            // updated unpinned row is moved. The loop returns on a match, so only pinned rows
            // above the match count. For example, with [pinned A, pinned B, C, D], a message from
            // D gives stopSize 2, and D moves to index 2, ahead of C.
            int stopSize = 0;
            for (int i = 0; i < friendList.size(); i++) {
                FriendGreetBean bean = friendList.get(i);
                if ("1".equals(bean.getIstop())) {
                    stopSize = i + 1;
                }
                if (fromUserBaseBean.getUid().equals(bean.getUid())) {//现有的列表里不存在这个好友再添加
                    int chaRepeatCount = Integer.valueOf(bean.getMsg_count());
                    chaRepeatCount++;
                    bean.setMsg_count(String.valueOf(chaRepeatCount));
                    bean.setLast_msg(messageSocketBean.getData().getMsg());
                    bean.setCreate_at(messageSocketBean.getData().getCreate_at());
                    bean.setLevel(fromUserBaseBean.getLevel());
                    bean.setIs_svip(fromUserBaseBean.getIs_svip());
                    bean.setIs_vip(fromUserBaseBean.getIs_vip());
                    bean.setUpdate_at("刚刚");
                    bean.setOnlineStatus("1");
                    bean.setAddress_book_type("3");
                    // A pinned row is only refreshed in place. An unpinned row is taken out and
                    // reinserted at stopSize, and the whole list is redrawn because several
                    // positions shift.
                    if (bean.getIstop().equals("1")){
                        friendAdapter.setData(i, bean);
                        friendAdapter.notifyItemChanged(i);//只更新对应position的刷新
                    }else {
                        friendAdapter.setData(i, bean);
                        friendList.add(stopSize,friendList.remove(i));
                        friendAdapter.notifyDataSetChanged();
                    }

                    updateEmptyView();
                    return;
                }
            }
            // Reached only when no row matched the sender. Tip-type messages and messages from the
            // current user (user_uid in UserPrefs) do not create a new row.
            if ((messageSocketBeanSocketBean.getData().getData().getType().equals("addresstip") || messageSocketBeanSocketBean.getData().getData().getType().equals("viptip")
                    || messageSocketBeanSocketBean.getData().getData().getType().equals("cointip")) || fromUserBaseBean.getUid().equals(UserPrefs.getInstance().getString("user_uid", ""))) {
                return;
            }
            // A new conversation starts with an unread count of 1, unpinned and of type "3", and
            // is inserted after every pinned row, since the loop above ran over the full list.
            FriendGreetBean friendGreetBean = new FriendGreetBean();
            friendGreetBean.setUid(fromUserBaseBean.getUid());
            friendGreetBean.setBadge(new QBadgeView(getActivity()));
            friendGreetBean.setMsg_count("1");
            friendGreetBean.setLast_msg(messageSocketBean.getData().getMsg());
            friendGreetBean.setCreate_at(messageSocketBean.getData().getCreate_at());
            friendGreetBean.setUpdate_at("刚刚");
            friendGreetBean.setAvatar(fromUserBaseBean.getAvatar());
            friendGreetBean.setNickname(fromUserBaseBean.getNickname());
            friendGreetBean.setLevel(fromUserBaseBean.getLevel());
            friendGreetBean.setIs_svip(fromUserBaseBean.getIs_svip());
            friendGreetBean.setIs_vip(fromUserBaseBean.getIs_vip());
            friendGreetBean.setSex(fromUserBaseBean.getSex());
            friendGreetBean.setAddress_book_type("3");
            friendGreetBean.setIstop("0");
            friendGreetBean.setUser_type("2");
            friendAdapter.addData(stopSize, friendGreetBean);
            updateEmptyView();
        } else if (messageSocketBeanSocketBean.getType().equals("multi_chat.send")) {
            // Group messages are matched by room id. This branch never adds a row, so a message
            // for a room not in the list changes nothing.
            int stopSize = 0;
            for (int i = 0; i < friendList.size(); i++) {
                FriendGreetBean bean = friendList.get(i);
                if ("1".equals(bean.getIstop())) {
                    stopSize = i + 1;
                }
                if (messageSocketBean.getFromRoomId().equals(bean.getRoom_id())) {
                    //存在，只更新数据
                    int chaRepeatCount = Integer.valueOf(bean.getMsg_count());
                    chaRepeatCount++;
                    bean.setMsg_count(String.valueOf(chaRepeatCount));
                    // Group rows show the last message with the sender's nickname in front of it.
                    bean.setLast_msg(fromUserBaseBean.getNickname() + ":" + messageSocketBean.getData().getMsg());
                    bean.setCreate_at(messageSocketBean.getData().getCreate_at());
                    bean.setUpdate_at("刚刚");
                    bean.setAddress_book_type("4");
                    if (bean.getIstop().equals("1")){
                        friendAdapter.setData(i, bean);
                        friendAdapter.notifyItemChanged(i);
                    }else {
                        friendAdapter.setData(i, bean);
                        friendList.add(stopSize,friendList.remove(i));
                        friendAdapter.notifyDataSetChanged();
                    }

                }
            }
        } else if (messageSocketBeanSocketBean.getType().equals("multi_chat.remove")) {//删除多聊
            // A removed group room is dropped by refetching the first page instead of being found
            // and deleted locally.
            reloadData();
        }
    }

    /**
     * 接收全部已读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAllReadMessage(ReadMessage message) {
        // Handles ReadMessage events, including those this fragment posts itself.
        // "clear_chat_record" sets the matching uid's count to "0", "delete_chat_people" leaves
        // the row alone because removeFriendChat already removed it, and any other type also ends
        // with the count at "0".
        int count = message.getNumber();
        String uid = message.getUid();
        String type = message.getClearType();

        for (int i = 0; i < friendList.size(); i++) {
            FriendGreetBean friendGreetBean = friendList.get(i);
            if (uid.equals(friendGreetBean.getUid())) {
                if ("clear_chat_record".equals(type)) {
                    friendGreetBean.setMsg_count("0");
                    friendAdapter.setData(i, friendGreetBean);
                } else if ("delete_chat_people".equals(type)) {
                } else {
                    if (uid.equals(friendGreetBean.getUid())) {
                        int unReadCount = Integer.parseInt(friendGreetBean.getMsg_count());
                        unReadCount = unReadCount - count;
                        friendGreetBean.setMsg_count(unReadCount + "");
                    }
                    friendGreetBean.setMsg_count("0");
                }
            }

        }
        // The redraw, the empty-view check and the unread-update broadcast run even when no row
        // matched the uid.
        friendAdapter.notifyDataSetChanged();
        updateEmptyView();
        postUnReadMsgUpdate();
    }

    /**
     * Starts a fresh first-page load: touches are blocked, page mode 1 makes the success handler
     * replace the list, and the cursor goes back to "0".
     */
    private void reloadData() {
        touchBlocked = true;
        page = 1;
        lastRequestId = "0";
        requestId = "0";
        requestChattedList();
    }

    private void loadMore() {
        // Keeps the current cursor, so the request continues after the last row received. Page
        // mode 2 makes the response be appended and ends the load-more animation.
        touchBlocked = false;
        page = 2;
        requestChattedList();
    }

    private void finishRefresh() {
        touchBlocked = false;
        if (1 == page) {
            // The pull-to-refresh header is closed with a delay of 1000 ms. Load-more closes at
            // once.
            refreshLayout.finishRefresh(1000);
        } else if (2 == page) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from calling the handlers after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
