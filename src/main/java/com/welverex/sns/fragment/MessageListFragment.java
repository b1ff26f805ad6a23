/*
 * Shows the messages screen with two tabs. The first is a conversation list whose first row is a
 * system-message summary header, followed by rows paged from api/User.Addressbook/maillist. The
 * second is a video-call record list loaded from api/Room.Live/recordV2. initView builds both
 * RecyclerViews and their swipe menus, wires the listeners and registers with EventBus, and
 * onResume reloads both lists. Socket events delivered through EventBus edit friendGreetList in
 * place, raising unread counts and moving unpinned rows just below the pinned ones, while
 * swipe-menu actions call the server and then reload or patch the list on success. The paging
 * state in lastRequestId, refreshType and isLoading is shared by refreshMessages,
 * loadMoreMessages, loadFriendList and finishLoading.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.util.UserPrefs;
import com.common.sns.util.AppConfig;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.view.MediumBoldTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChatGroupChatActivity;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.LookAndBeLookActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SearchActivity;
import com.welverex.sns.activity.SystemMessageActivity;
import com.welverex.sns.activity.TalkPeopleActivity;
import com.welverex.sns.adapter.CallRecordAdapter2;
import com.welverex.sns.adapter.FriendGreetAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CallRecordBean;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketGroupInviteBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBeanV2;
import com.welverex.sns.refoctbean.SystemMessageBean;
import com.welverex.sns.utils.DelayHandler;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleHeadImageView;
import com.welverex.sns.view.DialogManager;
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
 * Holds the ButterKnife-bound views, the two adapters with their backing lists, and the tab and
 * paging state used by the methods below. Every network call goes through
 * ApiManager.getInstance().request with a HttpCallback. Its onSuccess parses the response with
 * Gson and treats code "0" as success; any other code shows the server msg in a toast.
 */
public class MessageListFragment extends BaseFragment2 implements DelayHandler.HandlerCallback {

    @BindView(R.id.iv_img)
    CircleHeadImageView ivImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickNameConcat;
    @BindView(R.id.tv_chat_time)
    TextView tvChatTime;
    @BindView(R.id.tv_chat_number)
    TextView tvChatNum;
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayoutTwo;
    /**
     * Not bound by ButterKnife: these three header TextViews are looked up in initFriendList from
     * the inflated system category row, so they stay null until that method has run.
     * loadSystemMessageCategory and socketSystemMessage write the latest system message, its time
     * and the unread count into them.
     */
    TextView tvLastTime;
    TextView tvLastMessage;
    TextView tvUnreadNumber;
    @BindView(R.id.greeter_rv)
    SwipeMenuRecyclerView greeterRv;
    @BindView(R.id.tv_title_message)
    MediumBoldTextView tvTitleMessage;
    @BindView(R.id.tv_title_video)
    MediumBoldTextView tvTitleVideo;
    @BindView(R.id.recycler_view_two)
    SwipeMenuRecyclerView recyclerViewTwo;
    @BindView(R.id.ll_data_type_one)
    LinearLayout llDataTypeOne;
    @BindView(R.id.ll_data_type_two)
    LinearLayout llDataTypeTwo;
    @BindView(R.id.title_bar_as_frament)
    RelativeLayout titleBarAsFragment;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_talk_with_people_contain)
    RelativeLayout rlTalkWithPeopleContain;       //和一个人说话的容器
    @BindView(R.id.rlly_message)
    RelativeLayout rllyMessage;
    @BindView(R.id.rlly_video)
    RelativeLayout rllyVideo;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.img_video_no_data)
    ImageView imgVideoNoData;
    /**
     * Delete-all icon. showSelectedTab and updateDeleteButton make it visible only on the
     * conversation tab, and deleteAllChats hides it after a successful clear-all.
     */
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Backing list of the conversation adapter, handed to the FriendGreetAdapter constructor. The
     * code indexes this list and the adapter's data with the same index, and the swipe listener
     * subtracts one for the header row to get that index.
     */
    private List<FriendGreetBean> friendGreetList = new ArrayList<>();
    private FriendGreetAdapter friendGreetAdapter;
    /**
     * Records from the last successful recordV2 response; callMenuClickListener maps a swiped
     * position to a uid through this list.
     */
    private List<CallRecordBean> callRecords;
    private CallRecordAdapter2 callRecordAdapter;
    private DialogManager confirmDialog;
    /**
     * Read once in initView from the AppConfig key customeService, with "" as the default.
     * friendMessage drops socket messages whose sender uid equals this value.
     */
    private String customerServiceUid;//客服uid

    private boolean hasMessageFlag;

    public void setHasMessage(boolean hasMessage) {
        hasMessageFlag = hasMessage;
    }

    @Override
    protected View createContentView() {
        // ButterKnife.bind fills the @BindView fields from this layout and routes the @OnClick
        // methods searchOnClick and deletGreetPeople. The system header views are not in this
        // layout; they come from initFriendList instead.
        View view2 = View.inflate(getActivity(), R.layout.fragment_message_list, null);
        ButterKnife.bind(this, view2);
        return view2;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    protected void initView() {

        // Shared dialog helper, used for the one-time first-message dialog in onResume and for the
        // clear-all confirmation.
        confirmDialog = new DialogManager(getActivity());
        customerServiceUid = AppConfig.getInstance().get("customeService", "");   //获取客服的uid

        // Order matters here. initCallRecordList and initFriendList create both adapters and
        // assign the header TextViews. initListeners then attaches the item click listener to
        // friendGreetAdapter. loadSystemMessageCategory writes into the header views when its
        // response arrives.
        initCallRecordList();
        initFriendList();
        initListeners();
        loadSystemMessageCategory();
        // Registered after the adapters and views exist, since the subscribers below write to
        // them; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // messageTab starts at 0, so the conversation tab is shown first.
        showSelectedTab();
        rllyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab title sets messageTab and redraws the tabs; switching to the video
                // tab also refetches the call records inside showSelectedTab.
                messageTab = 0;
                showSelectedTab();
            }
        });

        rllyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageTab = 1;
                showSelectedTab();
            }
        });
    }

    private int messageTab = 0;//0消息通知 1视频聊天记录

    /**
     * The selected title gets text size 20 and stroke 0.9, the other gets 17 and 0.7. The matching
     * content layout is shown and the other is set to GONE, and the delete-all icon is shown only
     * with the conversation tab.
     */
    private void showSelectedTab() {
        if (messageTab == 0) {
            tvTitleMessage.setStrokeWidth(0.9f);
            tvTitleMessage.setTextSize(20f);
            tvTitleVideo.setStrokeWidth(0.7f);
            tvTitleVideo.setTextSize(17f);
            llDataTypeOne.setVisibility(View.VISIBLE);
            llDataTypeTwo.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            tvTitleMessage.setStrokeWidth(0.7f);
            tvTitleMessage.setTextSize(17f);
            tvTitleVideo.setStrokeWidth(0.9f);
            tvTitleVideo.setTextSize(20f);
            llDataTypeOne.setVisibility(View.GONE);
            llDataTypeTwo.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            // The video tab reloads its records on every switch to it, in addition to the reload
            // in onResume.
            loadCallRecords();
        }
    }

    private void initCallRecordList() {
        callRecordAdapter = new CallRecordAdapter2();
        // Starts empty; records arrive from loadCallRecords through setNewData.
        callRecordAdapter.setNewData(null);

        // A tap on a child view of a record opens PersonalCenterActivity, with the record uid as
        // the "toUid" extra.
        callRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CallRecordBean callRecordBean = (CallRecordBean) adapter.getData().get(position);
                //进入个人中心
                Intent toPeopleIntent = new Intent(getActivity(), PersonalCenterActivity.class);
                toPeopleIntent.putExtra("toUid", callRecordBean.getUid());
                startActivity(toPeopleIntent);
                // Passing 0 for both animations opens the profile with no transition, as the chat
                // screen does in the conversation click handler.
                getActivity().overridePendingTransition(0, 0);
            }
        });

        recyclerViewTwo.setSwipeMenuCreator(callMenuCreator);
        recyclerViewTwo.setSwipeMenuItemClickListener(callMenuClickListener); // 菜单点击监听。
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManager);
        recyclerViewTwo.setAdapter(callRecordAdapter);

        //设置下拉刷新
        swipeLayoutTwo.setOnRefreshListener((OnRefreshListener) this::onSwipeRefresh);
        // Records come from a single request for up to 100 rows, so only pull-to-refresh is
        // enabled; it reaches loadCallRecords through onSwipeRefresh.
        swipeLayoutTwo.setEnableLoadMore(false);
    }

    /**
     * The RefreshLayout argument is not used. loadCallRecords calls finishRefresh on both its
     * success and failure paths, which ends the pull gesture.
     */
    private void onSwipeRefresh(RefreshLayout refreshlayout) {
        loadCallRecords();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first conversation page and the system header each time the fragment
        // resumes.
        refreshMessages();

        // The first-message dialog appears once, and only for gender "2". The AppConfig flag
        // isFristShowMessage is stored as true before the dialog is shown, so later resumes skip
        // it.
        String gender = UserPrefs.getInstance().get("gender", "");
        boolean messageTipShown = AppConfig.getInstance().get("isFristShowMessage", false);
        if (TextUtils.equals(gender, "2") && !messageTipShown) {
            AppConfig.getInstance().put("isFristShowMessage", true);
            confirmDialog.showFirstMessageDialog();
        }

        /**
         * 每次进入消息界面，重新获取聊天记录
         */
        loadCallRecords();

    }

    @OnClick(R.id.tv_search)
    public void searchOnClick() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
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
     * 获取聊天记录
     */
    private void loadCallRecords() {
        // Asks for one page starting at request id "0" with up to 100 rows; call records are not
        // paged.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object Object_tag) {
                // finishRefresh(1000) ends the pull-to-refresh indicator after a 1000 ms delay.
                // Calling it here as well means a failed request also ends the spinner.
                swipeLayoutTwo.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object Object_success) {
                // Logs the raw response body at error level under the tag MessageList.
                Log.e("MessageList", "11Succ:" + Object_success);
                swipeLayoutTwo.finishRefresh(1000);
                Gson recordGson = new Gson();
                Type listType1 = new TypeToken<BaseListBean<CallRecordBean>>() {
                }.getType();
                // The callback result is cast to String and parsed as a BaseListBean of
                // CallRecordBean.
                BaseListBean<CallRecordBean> baseListBean = recordGson.fromJson(((String) Object_success), listType1);
                // Code "0" means success. Any other code shows the server msg in a toast and
                // leaves the list and its visibility as they were.
                if ("0".equals(baseListBean.getCode())) {
                    ListBean<CallRecordBean> listBean = baseListBean.getData();
                    if (listBean != null) {
                        callRecords = listBean.getList();
                        // An empty or missing list hides the RecyclerView and shows the no-data
                        // image without clearing the adapter, so earlier records stay in the
                        // adapter while hidden.
                        if (callRecords == null || callRecords.isEmpty()) {
                            recyclerViewTwo.setVisibility(View.GONE);
                            imgVideoNoData.setVisibility(View.VISIBLE);
                        } else {
                            // setNewData replaces the adapter's list with the fresh records, so
                            // indices in callRecords match adapter positions for the swipe delete
                            // lookup.
                            callRecordAdapter.setNewData(callRecords);
                            recyclerViewTwo.setVisibility(View.VISIBLE);
                            imgVideoNoData.setVisibility(View.GONE);
                        }
                    } else {
                        recyclerViewTwo.setVisibility(View.GONE);
                        imgVideoNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), baseListBean.getMsg());
                }
            }
        }, "post", params, "api/Room.Live/recordV2");
    }

    /**
     * Paging state. pageRows is the page size sent as _rows. requestId is the cursor for the
     * system category request and is only ever reset to "0". lastRequestId is the conversation
     * cursor: loadFriendList advances it and refreshMessages resets it.
     */
    private String pageRows = "20";
    private String requestId = "0";
    private String lastRequestId = "0";

    /*
     * 加载系统消息分类
     */
    private void loadSystemMessageCategory() {
        // Sends the category cursor and page size; only the first item of the returned list is
        // used, to fill the system header row.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", requestId);
        params.put("_rows", pageRows);

        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onFail(Object Object_tag) {
                // Ends the gesture that started this request and clears isLoading before the
                // no-data image is recomputed.
                finishLoading();
                updateNoDataView();
            }

            @Override
            public void onSuccess(Object Object_success) {
                finishLoading();
                Type listType2 = new TypeToken<BaseListBean<SystemMessageBean>>() {
                }.getType();
                BaseListBean<SystemMessageBean> baseListBean2 = gson.fromJson(((String) Object_success), listType2);
                if ("0".equals(baseListBean2.getCode())) {
                    // Reads the first category's msg_count, last_msg and create_at. msg_count is
                    // parsed with Integer.parseInt, so it must be a decimal string.
                    List<SystemMessageBean> redPointList = baseListBean2.getData().getList();
                    if (redPointList != null && redPointList.size() > 0) {
                        String msgCount = redPointList.get(0).getMsg_count();
                        tvLastMessage.setText(redPointList.get(0).getLast_msg());
                        tvLastTime.setText(redPointList.get(0).getCreate_at());
                        // The badge is capped at "99+": a msg_count of "150" shows "99+", "7"
                        // shows "7", and "0" hides the badge. A positive count also posts an
                        // UnReadMsgUpdateEvent.
                        if (Integer.parseInt(msgCount) > 99) {
                            tvUnreadNumber.setText("99+");
                        } else {
                            tvUnreadNumber.setText(redPointList.get(0).getMsg_count());
                        }
                        if (Integer.parseInt(msgCount) > 0) {
                            tvUnreadNumber.setVisibility(View.VISIBLE);
                            postUnreadUpdate();
                        } else {
                            tvUnreadNumber.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), baseListBean2.getMsg());
                }
                // Runs on both the success and error-code paths, after the list may have changed.
                updateNoDataView();
            }
        }, "post", params, "api/System.Msg/categoryv2");
    }

    /**
     * 加载消息列表-列表数据
     */
    int refreshType = 0;
    /**
     * One Gson instance shared by every response parser in this fragment except loadCallRecords,
     * which creates its own.
     */
    private Gson gson = new Gson();

    /**
     * Loads a page of conversations starting from lastRequestId. refreshType picks the mode: 1,
     * set by refreshMessages, clears friendGreetList before appending the page; 2, set by
     * loadMoreMessages, appends to the rows already there. finishLoading uses the same value to
     * close the matching gesture.
     */
    private void loadFriendList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", lastRequestId);
        params.put("_rows", pageRows);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object Object_tag) {
                finishLoading();
                updateNoDataView();
            }

            @Override
            public void onSuccess(Object Object_success) {
                finishLoading();
                Type listType2 = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                BaseListBean<FriendGreetBean> baseListBean2 = gson.fromJson(((String) Object_success), listType2);
                if ("0".equals(baseListBean2.getCode())) {
                    // Clearing happens only on code "0", so the old rows stay on screen when the
                    // server reports an error during a refresh.
                    if (refreshType == 1) {
                        friendGreetList.clear();
                        friendGreetAdapter.notifyDataSetChanged();
                    }
                    List<FriendGreetBean> list = baseListBean2.getData().getList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            FriendGreetBean bean = list.get(i);
                            // Each row gets its own QBadgeView, which deleteFriend hides when the
                            // row is removed.
                            bean.setBadge(new QBadgeView(getActivity()));
                            friendGreetList.add(bean);
                            // The last row's _request_id becomes the next cursor: with a page of
                            // 20 rows, the 20th row's id is sent as _request_id on the next
                            // load-more. An empty page leaves the cursor unchanged.
                            if (i == list.size() - 1) {
                                lastRequestId = bean.get_request_id();
                            }
                        }
                        // The delete icon update and adapter refresh run only when the page had
                        // rows; on a refresh, the clear above has already notified the adapter.
                        updateDeleteButton();
                        friendGreetAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), baseListBean2.getMsg());
                }
                updateNoDataView();
            }
        }, "post", params, "api/User.Addressbook/maillist");
    }

    /**
     * 根据列表数据更新删除按钮
     */
    private void updateDeleteButton() {
        // Shows the delete-all icon when conversations exist and the conversation tab is active,
        // hides it otherwise, and records whether rows exist in hasData.
        if (friendGreetList != null && friendGreetList.size() > 0) {
            if (messageTab == 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            hasData = true;
        } else {
            ivDelete.setVisibility(View.GONE);
            hasData = false;
        }
    }

    /**
     * 无数据展示图片
     */
    boolean hasData = false;

    private void updateNoDataView() {
        if (friendGreetList != null && (friendGreetList.size() == 1)) {
            img_no_data.setVisibility(View.VISIBLE);
        } else {
            img_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化RecycleView
     */
    private void initFriendList() {
        // Sets up the conversation list: swipe menus, a vertical layout, an adapter over
        // friendGreetList, and the system category row added as the adapter header.
        greeterRv.setSwipeMenuCreator(friendMenuCreator);
        greeterRv.setSwipeMenuItemClickListener(friendMenuClickListener); // 菜单点击监听。
        LinearLayoutManager greetLM = new LinearLayoutManager(getContext());
        greeterRv.setLayoutManager(greetLM);
        friendGreetAdapter = new FriendGreetAdapter(friendGreetList, getActivity());

        // Header row for system messages. Its click resets the unread text to "0" and hides it
        // before opening SystemMessageActivity; socketSystemMessage later parses that "0" and
        // increments it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.system_category_rv_item, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvUnreadNumber.setText("0");
                tvUnreadNumber.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
                startActivity(intent);
            }
        });
        // These assignments are the only place the header TextViews get their values, so every
        // method that writes system message text depends on initFriendList having run.
        tvLastMessage = headerView.findViewById(R.id.tv_message);
        tvLastTime = headerView.findViewById(R.id.tv_time);
        tvUnreadNumber = headerView.findViewById(R.id.tv_number);

        // The header takes adapter position 0, which is why friendMenuClickListener subtracts one
        // from the swipe position.
        friendGreetAdapter.setHeaderView(headerView);
        greeterRv.setAdapter(friendGreetAdapter);
    }

    /**
     * 一键清空聊天
     */
    private void clearChat(String tag) {
        // Clears a group chat's history by room id. Success reloads the first page through
        // refreshMessages, and a failed request is ignored.
        HashMap<String, String> map = new HashMap();
        map.put("room_id", tag);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                BaseBean baseBean = gson.fromJson(success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    refreshMessages();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", map, "api/multichat.Message/clearChat");
    }

    /**
     * 群聊置顶
     */
    private void setGroupTop(String tag, String istop) {
        // Sets a group's pin state. istop is "1" to pin and "0" to unpin, as chosen by
        // friendMenuClickListener, and success reloads the first page.
        HashMap<String, String> map = new HashMap();
        map.put("room_id", tag);
        map.put("istop", istop);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                BaseBean baseBean = gson.fromJson(success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    refreshMessages();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", map, "api/multichat.Message/editMemberUser");
    }

    /**
     * 删除视频聊天记录
     */
    private void deleteCallRecord(String toUid) {
        // Deletes the call record with the given user using GET. Success refetches the records
        // rather than removing the row locally.
        HashMap<String, String> map = new HashMap();
        map.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                BaseBean baseBean = gson.fromJson(success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    loadCallRecords();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "get", map, "api/Room.Live/delRecord");
    }

    /**
     * 单聊置顶
     */
    private void setFriendTop(String istop, String toUid) {
        // Pins or unpins a single chat: status is "1" or "0", and success reloads the first page.
        HashMap<String, String> map = new HashMap();
        map.put("status", istop);
        map.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                BaseBean baseBean = gson.fromJson(success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    refreshMessages();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", map, "api/User.Addressbook/settop");
    }

    /**
     * 单聊清空
     */
    private void clearMessage(String toUid, int position) {
        // Clears a single chat's history. On success it posts a ReadMessage with clear type
        // clear_chat_record, which receiveAllReadMessage in this fragment also receives. It then
        // empties the row's update time, last message and count in place. The row is found by uid;
        // if no row has that uid, nothing is edited.
        HashMap<String, String> map = new HashMap();
        map.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                BaseBean baseBean = gson.fromJson(success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setUid(toUid);
                    readMessage.setClearType("clear_chat_record");
                    EventBus.getDefault().post(readMessage);

                    int index = FriendGreetBean.indexOfUid(friendGreetList, toUid);
                    if (index == -1) {
                        return;
                    }
                    // friendGreetAdapter's data and friendGreetList are indexed alike, so the uid
                    // index selects the same row in both.
                    FriendGreetBean friendGreetBean = (FriendGreetBean) friendGreetAdapter.getData().get(index);
                    friendGreetBean.setUpdate_at("");
                    friendGreetBean.setLast_msg("");
                    friendGreetBean.setMsg_count("0");
                    friendGreetAdapter.setData(index, friendGreetBean);
                    friendGreetAdapter.notifyItemChanged(index);
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", map, "api/user.Addressbook/clearMessage");
    }

    /**
     * 单聊删除
     */
    private void deleteFriend(String toUid, int position) {
        // Deletes a single conversation on the server. On success it hides the row's badge, posts
        // a ReadMessage carrying the row's unread count with clear type delete_chat_people, posts
        // an unread update, and removes the row locally.
        HashMap<String, String> map = new HashMap();
        map.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object success) {
                BaseBean baseBean = gson.fromJson(success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    int index = FriendGreetBean.indexOfUid(friendGreetList, toUid);
                    if (index == -1) {
                        return;
                    }
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setType("chat_people");
                    friendGreetList.get(index).badge.hide(false);
                    // The event carries how many unread messages disappear with the row; a row
                    // with msg_count "4" posts number 4. receiveAllReadMessage here leaves
                    // delete_chat_people rows untouched.
                    readMessage.setNumber(Integer.parseInt(friendGreetList.get(index).msg_count));
                    readMessage.setUid(toUid);
                    readMessage.setClearType("delete_chat_people");
                    EventBus.getDefault().post(readMessage);

                    /**
                     * 刷新小红点
                     */
                    postUnreadUpdate();

                    // The row is looked up again by uid, since the list may have changed since the
                    // menu was tapped.
                    friendGreetAdapter.remove(index);
                    // After removal the whole list is redrawn, and the delete icon and no-data
                    // image are recomputed from the shorter list.
                    friendGreetAdapter.notifyDataSetChanged();
                    updateDeleteButton();
                    updateNoDataView();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", map, "api/User.Addressbook/del");
    }

    /**
     * Set by refreshMessages and cleared by finishLoading; while it is true, the touch listener in
     * initListeners consumes touches on the conversation list.
     */
    private boolean isLoading = false;//防止多次请求接口

    private void initListeners() {
        // Returning true consumes the touch, so rows cannot be tapped or swiped while a first-page
        // refresh is in flight.
        greeterRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoading) {
                    return true;
                }
                return false;
            }
        });

        // Pull-down reloads the first page; pull-up fetches the next page from the current cursor.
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

        rlTalkWithPeopleContain.setOnClickListener(new View.OnClickListener() {     //和一个人说话
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TalkPeopleActivity.class);
                startActivity(intent);
            }
        });

        // Dispatches on the row's address_book_type. "1" opens the customer service chat and "2"
        // opens LookAndBeLookActivity. "3" zeroes the row's unread count and opens
        // FriendChatActivity with the uid and nickname. "4" asks the server to join the room
        // before opening it. Other types do nothing; any exception, such as one from a null type,
        // is printed and the tap is ignored.
        friendGreetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {        //消息接口适配器数据响应事件
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                try {
                    if (friendGreetList == null || friendGreetList.size() <= 0) {
                        return;
                    }
                    FriendGreetBean bean = friendGreetList.get(position);
                    String uid = bean.getUid();
                    if (bean.getAddress_book_type().equals("1")) {              //客服助理
                        startActivity(new Intent(getActivity(), CustomeChatActivity.class));
                    } else if (bean.getAddress_book_type().equals("2")) {               //看和被看
                        startActivity(new Intent(getActivity(), LookAndBeLookActivity.class));
                    } else if (bean.getAddress_book_type().equals("3")) {               //聊天
                        Intent intent = new Intent(getActivity(), FriendChatActivity.class);
                        String nickName = bean.getNickname();
                        String msgCount = bean.msg_count;
                        intent.putExtra("toUid", uid);
                        intent.putExtra("to_nickname", nickName);
                        // Zeroing the count before leaving clears the row's badge for when the
                        // user comes back, without waiting for a read event.
                        bean.setMsg_count("0");
                        friendGreetAdapter.setData(position, bean);
                        friendGreetAdapter.notifyItemChanged(position);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    } else if (bean.getAddress_book_type().equals("4")) {               //群聊
                        String roomId = bean.getRoom_id();
                        joinGroupChat(roomId);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Joins the group room on the server. Only a response with code "0" opens
     * ChatGroupChatActivity, with the room id as the groupId extra; a failed request does nothing.
     */
    private void joinGroupChat(String roomId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object Object_tag) {
            }

            @Override
            public void onSuccess(Object Object_success) {
                BaseBean baseBean = gson.fromJson(Object_success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Intent chatIntent = new Intent(getActivity(), ChatGroupChatActivity.class);
                    chatIntent.putExtra("groupId", roomId);
                    startActivity(chatIntent);
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }

            }
        }, "post", params, "api/multichat.Room/joinRoom");
    }



    /**
     * 删除全部
     */
    @OnClick(R.id.iv_delete)
    public void deletGreetPeople() {
        // Only the confirm button gets a handler: it starts the delete-all request and dismisses
        // the dialog without waiting for the response.
        confirmDialog.showCommonDialog("一键清空记录", "删除后，你的聊天记录将会被清空~", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 删除所有会话聊天记录
                 */
                deleteAllChats();
                confirmDialog.dismissCurrentDialog();
            }
        });
    }

    /**
     * Clears every conversation by sending type "2". On success it reloads the first page, hides
     * the delete icon and posts an unread update.
     */
    private void deleteAllChats() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object Object_tag) {
                updateNoDataView();
            }

            @Override
            public void onSuccess(Object Object_success) {
                BaseBean baseBean = gson.fromJson(Object_success.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    refreshMessages();
                    // INVISIBLE keeps the icon's layout space; updateDeleteButton makes it visible
                    // again when a later page brings rows while the conversation tab is active.
                    ivDelete.setVisibility(View.INVISIBLE);
                    postUnreadUpdate();
                } else {
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
                updateNoDataView();
            }
        }, "post", params, "api/User.Addressbook/delall");
    }

    /**
     * 刷新小红点
     */
    private void postUnreadUpdate() {
        // Posts an empty UnReadMsgUpdateEvent; no handler in this class receives it, it only
        // signals that unread numbers changed.
        UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(unReadMsgUpdateEvent);
    }

    /**
     * A group invitation pushed from the socket reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteGroupMsg(SocketGroupInviteBean topicBean) {
        refreshMessages();
    }

    /**
     * 客服消息小红点增加
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCustomMessageRedPoint(SocketBaseBean<MessageSocketBean> topicBean) {
        /**
         * 如果当前界面是客服界面则不进行无谓的刷新
         */
        if (CustomeChatActivity.isActive) {
            // While the customer service chat screen is active, its row's count is not raised
            // here.
            return;
        }

        // EventBus matches subscribers on the erased type SocketBaseBean, so this handler and
        // friendMessage both receive every such event. This handler edits the customer service row
        // only when the sender is the customer service uid.
        MessageSocketBean data = topicBean.getData();
        String uid = data.getFromUser().getUid();

        String customeService = AppConfig.getInstance().get("customeService", "");
        if (customeService.equals(uid)) {
            String lastMsg = data.getData().getMsg();
            // The customer service conversation is the row with address_book_type "1"; without
            // such a row nothing is updated.
            int index = FriendGreetBean.indexOfType(friendGreetList, "1");
            if (index == -1) {
                return;
            }
            friendGreetList.get(index).setLast_msg(lastMsg);
            // The row's count is parsed, raised by one and written back; for example, "3" becomes
            // "4".
            int msgCount = Integer.parseInt(friendGreetList.get(index).getMsg_count());
            msgCount++;
            friendGreetList.get(index).setMsg_count(String.valueOf(msgCount));
            String createAt = data.getData().getCreate_at();
            // create_at is parsed as a long and passed to TimeUtils.formatRelativeTime; the
            // formatted text replaces the row's create_at.
            String newTime = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(createAt));
            friendGreetList.get(index).setCreate_at(newTime);
            friendGreetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 新的系统消息进行小红点的相关处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)                                                          //系统消息新版本
    public void socketSystemMessage(SystemMessageSocketBeanV2 socketBean) {
        // Updates the system header from a socket push: the time, the unread counter and, when the
        // content has a style type, the preview text.
        String createTaime = socketBean.getData().getCreate_at();
        String newTime = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(createTaime));
        // The unread counter is read back from the header TextView text; the capped "99+" text is
        // read as 99.
        String unreadText = tvUnreadNumber.getText().toString();
        int msgCount = "99+".equals(unreadText) ? 99 : Integer.parseInt(unreadText);
        msgCount++;

        // With the text at "98" the count becomes 99 and shows "99"; with "99+" it becomes 100 and
        // shows "99+" again.
        if (msgCount > 99) {          //创建已读未读
            tvUnreadNumber.setText("99+");
        } else {
            tvUnreadNumber.setText("" + msgCount);
        }
        // Without content, or with an empty style_type, the preview text is left as it was; the
        // time and count are still updated.
        if (socketBean.data.content != null && !TextUtils.isEmpty(socketBean.data.content.getStyle_type())) {

            if (socketBean.data.content.getStyle_type().equals("0")) {
                // For style "0" the content object is serialized with fastjson and its "content"
                // key is read back. When that value is empty, the preview falls back to sub_title
                // and then to title.
                String contentInfor=JSON.toJSONString(socketBean.data.content);
                String infor = JSONObject.parseObject(contentInfor).getString("content");
                if (!TextUtils.isEmpty(infor)) {
                    tvLastMessage.setText(infor);
                } else {
                    if (!TextUtils.isEmpty(socketBean.data.content.getSub_title())) {           //文本中带有字段
                        tvLastMessage.setText(socketBean.data.content.getSub_title());           //提示
                    } else {
                        tvLastMessage.setText(socketBean.data.content.getTitle());              //主题
                    }
                }
            } else {
                // Any other style shows sub_title, or title when sub_title is empty.
                if (!TextUtils.isEmpty(socketBean.data.content.getSub_title())) {
                    tvLastMessage.setText(socketBean.data.content.getSub_title());
                } else {
                    tvLastMessage.setText(socketBean.data.content.getTitle());
                }
            }
        }
        tvLastTime.setText(newTime);
        // The badge is made visible after every push, even when a header tap had hidden it.
        tvUnreadNumber.setVisibility(View.VISIBLE);
    }

    /**
     * 单聊或群聊消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> topicBean) {
        // Handles single and group chat pushes. Matching rows get a higher count and a new preview
        // and time, and move below the pinned rows unless they are pinned themselves. Unknown
        // single-chat senders get a new row.
        MessageSocketBean data = topicBean.getData();
        UserBaseBean fromUser = data.getFromUser();
        /**
         * 如果socket收到的uid是客服的uid则不进行消息列表的刷新
         */
        String uid = data.getFromUser().getUid();
        // Messages from the customer service uid are left to showCustomMessageRedPoint, which
        // edits the customer service row instead.
        if (customerServiceUid.equals(uid))
            return;

        // "message.send" is a single chat and "multi_chat.send" a group chat. "multi_chat.remove"
        // reloads the first page, and any other type is ignored.
        String type = topicBean.getType();
        // Shared by the move and by the new-row insert below; a pinned row at index i met during a
        // scan raises it to i + 1.
        int isTopCount = 2;
        if (type.equals("message.send")) {
            // addresstip pushes never touch the list.
            if (topicBean.getData().getData().getType().equals("addresstip")) {
                return;
            }
            // The scan stops at the first row whose uid matches the sender, so only pinned
            // rows above that match move isTopCount.
            for (int i = 0; i < friendGreetList.size(); i++) {
                FriendGreetBean bean = friendGreetList.get(i);
                if ("1".equals(bean.getIstop())) {
                    isTopCount = i + 1;
                }
                if (fromUser.getUid().equals(bean.getUid())) {
                    // The count is parsed and raised by one, so "2" becomes "3". The row is also
                    // forced to type "3", and its update_at is set to a fixed just-now label.
                    bean.setMsg_count(String.valueOf(Integer.valueOf(bean.getMsg_count()).intValue() + 1));
                    bean.setLast_msg(data.getData().getMsg());
                    bean.setCreate_at(data.getData().getCreate_at());
                    bean.setUpdate_at("刚刚");
                    bean.setAddress_book_type("3");
                    // A pinned row stays where it is and is redrawn in place.
                    if (bean.getIstop().equals("1")) {
                        friendGreetAdapter.setData(i, bean);
                        friendGreetAdapter.notifyItemChanged(i);
                    } else {
                        friendGreetAdapter.setData(i, bean);
                        // Moves the updated unpinned conversation to just below the last pinned
                        // entry. isTopCount is one past the last pinned row seen before index i,
                        // or 2 if none was seen; with pinned rows at 0 and 1 and a match at 5, the
                        // row moves from 5 to 2. A shorter list takes the row at its end.
                        FriendGreetBean moved = friendGreetList.remove(i);
                        friendGreetList.add(Math.min(isTopCount, friendGreetList.size()), moved);
                        friendGreetAdapter.notifyDataSetChanged();
                    }
                    // A matched sender ends the handler, so no new row is created for it.
                    return;
                }
            }

            // A sender with no row gets no new row for viptip, cointip or addresstip pushes.
            if ((topicBean.getData().getData().getType().equals("addresstip") || topicBean.getData().getData().getType().equals("viptip") || topicBean.getData().getData().getType().equals("cointip"))) {
                return;
            }
            // Pushes whose sender is the current user, as stored under user_uid in UserPrefs, add
            // no row.
            if (!fromUser.getUid().equals(UserPrefs.getInstance().get("user_uid", ""))) {
                // The new row starts unpinned with count "1", type "3" and user_type "2", and gets
                // its own badge view.
                FriendGreetBean bean = new FriendGreetBean();
                bean.setUid(fromUser.getUid());
                bean.setBadge(new QBadgeView(getActivity()));
                bean.setMsg_count("1");
                bean.setLast_msg(data.getData().getMsg());
                bean.setCreate_at(data.getData().getCreate_at());
                bean.setUpdate_at("刚刚");
                bean.setAvatar(fromUser.getAvatar());
                bean.setNickname(fromUser.getNickname());
                bean.setAddress_book_type("3");
                bean.setIstop("0");
                bean.setUser_type("2");
                // The insert index is capped at the list size, so a short list gets the row
                // appended at its end.
                friendGreetAdapter.addData(Math.min(isTopCount, friendGreetList.size()), bean);
            }
        } else {
            if (type.equals("multi_chat.send")) {
                // Unlike single chat, a group push for a room that has no row adds nothing.
                for (int i = 0; i < friendGreetList.size(); i++) {
                    FriendGreetBean bean = friendGreetList.get(i);
                    if ("1".equals(bean.getIstop())) {
                        isTopCount = i + 1;
                    }
                    // Group rows are matched by room id. The loop stops after the first match, so
                    // a moved row is not met again.
                    if (data.getFromRoomId().equals(bean.getRoom_id())) {
                        bean.setMsg_count(String.valueOf(Integer.valueOf(bean.getMsg_count()).intValue() + 1));
                        // The preview is prefixed with the sender's nickname and a colon; a
                        // nickname "A" and message "hi" give "A:hi".
                        bean.setLast_msg(fromUser.getNickname() + ":" + data.getData().getMsg());
                        bean.setCreate_at(data.getData().getCreate_at());
                        bean.setUpdate_at("刚刚");
                        bean.setAddress_book_type("4");
                        if (bean.getIstop().equals("1")) {
                            friendGreetAdapter.setData(i, bean);
                            friendGreetAdapter.notifyItemChanged(i);
                        } else {
                            friendGreetAdapter.setData(i, bean);
                            FriendGreetBean moved = friendGreetList.remove(i);
                            friendGreetList.add(Math.min(isTopCount, friendGreetList.size()), moved);
                            friendGreetAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            } else {
                if (type.equals("multi_chat.remove")) {
                    // A removal reloads the first page rather than editing rows.
                    refreshMessages();
                }
            }
        }
    }

    /**
     * 收到已读消息socket，更新未读消息数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAllReadMessage(ReadMessage topicBean) {
        // Applies a read or clear event to every row with the given uid. clear_chat_record sets
        // the count to "0", and delete_chat_people leaves the row alone. Any other clear type also
        // leaves the count at "0" and recomputes the delete icon. The whole list is then redrawn
        // and an unread update is posted.
        int readCount = topicBean.getNumber();
        String uid = topicBean.getUid();
        String clearType = topicBean.getClearType();

        // The scan does not stop at the first match, so every row sharing the uid is updated.
        for (int i = 0; i < friendGreetList.size(); i++) {
            FriendGreetBean bean = friendGreetList.get(i);

            if (uid.equals(bean.getUid())) {
                /**
                 * 单聊聊天记录清空,直接将对应uid的实体类更新
                 */
                if ("clear_chat_record".equals(clearType)) {
                    bean.setMsg_count("0");
                    friendGreetAdapter.setData(i, bean);
                } else if (!"delete_chat_people".equals(clearType)) {
                    if (uid.equals(bean.getUid())) {
                        int newMsgCount = (Integer.parseInt(bean.getMsg_count()) - readCount);
                        bean.setMsg_count("" + newMsgCount);
                        updateDeleteButton();
                    }
                    bean.setMsg_count("0");
                }
            }
        }
        friendGreetAdapter.notifyDataSetChanged();

        /**
         * 刷新主页面的未读数
         */
        updateNoDataView();
        postUnreadUpdate();
    }

    /**
     * 重新加载第一页消息
     */
    private void refreshMessages() {
        // Marks loading, which blocks touches on the list, switches to refresh mode and resets
        // both cursors. It then sends the system category and first-page requests side by side;
        // whichever callback runs first calls finishLoading.
        isLoading = true;
        refreshType = 1;
        lastRequestId = "0";
        requestId = "0";
        loadSystemMessageCategory();
        loadFriendList();
    }

    /**
     * Switches to append mode and continues from lastRequestId, the cursor left by the previous
     * page.
     */
    private void loadMoreMessages() {
        isLoading = false;
        refreshType = 2;
        loadFriendList();
    }

    /**
     * Closes whichever gesture refreshType names: 1 ends the refresh after a 1000 ms delay, and 2
     * ends the load-more. With 0, before any refresh, only isLoading is cleared.
     */
    private void finishLoading() {
        isLoading = false;
        if (1 == refreshType) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    //region menu

    /**
     * 侧滑菜单点击时间
     */
    SwipeMenuItemClickListener friendMenuClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu(); // 关闭被点击的菜单。

            int adapterPosition = menuBridge.getAdapterPosition() - 1;//重点！！实际的position 需要减去headerView
            int swipeMenuViewPosition = menuBridge.getPosition();
            // After subtracting the header, -1 is the header row itself, which has no list entry.
            if (friendGreetList == null || friendGreetList.size() <= 0 || adapterPosition == -1) {
                return;
            }
            FriendGreetBean bean = friendGreetList.get(adapterPosition);
            String uid = bean.getUid();
            // Menu indices follow the order in which friendMenuCreator adds items: 0 is pin or
            // unpin, 1 is clear, 2 is delete. Group rows, type "4", handle only 0 and 1.
            if (bean.getAddress_book_type().equals("4")) {
                if (swipeMenuViewPosition == 0) {
                    String value = bean.getIstop();
                    // istop "0" sends "1" to pin; any other value sends "0" to unpin. The
                    // single-chat branch below makes the same choice.
                    if (TextUtils.equals(value, "0")) {
                        /**
                         * 群聊置顶
                         */
                        setGroupTop(bean.getRoom_id(), "1");
                    } else {
                        setGroupTop(bean.getRoom_id(), "0");
                    }
                } else if (1 == swipeMenuViewPosition) {
                    /**
                     * 群聊聊天记录清空
                     */
                    clearChat(bean.getRoom_id());
                }
            } else {
                if (1 == swipeMenuViewPosition) {
                    /**
                     * 单聊聊天记录清空
                     */
                    clearMessage(uid, adapterPosition);
                } else if (2 == swipeMenuViewPosition) {
                    /**
                     * 单聊删除
                     */
                    deleteFriend(uid, adapterPosition);
                } else if (swipeMenuViewPosition == 0) {
                    String value = bean.getIstop();
                    if (TextUtils.equals(value, "0")) {
                        /**
                         * 单聊置顶
                         */
                        setFriendTop("1", uid);
                    } else {
                        setFriendTop("0", uid);
                    }
                }
            }
        }
    };

    /**
     * 视频聊天记录删除
     */
    SwipeMenuItemClickListener callMenuClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu(); // 关闭被点击的菜单。

            // The call list has no header, so the swipe position indexes callRecords directly.
            int adapterPosition = menuBridge.getAdapterPosition();
            if (callRecords == null || callRecords.size() <= 0 || adapterPosition == -1) {
                return;
            }
            String uid = callRecords.get(adapterPosition).getUid();

            /**
             * 删除视频聊天记录
             */
            deleteCallRecord(uid);
        }
    };

    /**
     * 侧滑菜单生成
     */
    private SwipeMenuCreator friendMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The dp_92 size is used as the width only for the unpin items; every other item takes
            // the dp_61 size as its width, and all items fill the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_92);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_61);
            // The viewType from the adapter picks the menu: 0 gives pin, clear and delete; 1 gives
            // unpin, clear and delete; 2 gives pin and clear; 22 gives unpin and clear. Any other
            // view type gets no menu items.
            if (viewType == 0) {
                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF)) // 背景色。
                        .setText("置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；

                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.GRAY) // 背景色。
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；

                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_FFFF4636)) // 背景色。
                        .setTextSize(15)
                        .setText("删除") // 文字。
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

            } else if (viewType == 1)//显示置顶
            {
                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF)) // 背景色。
                        .setText("取消置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；

                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.GRAY) // 背景色。
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；

                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_FFFF4636)) // 背景色。
                        .setTextSize(15)
                        .setText("删除") // 文字。
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

            } else if (viewType == 2) {

                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF)) // 背景色。
                        .setText("置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；

                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.GRAY) // 背景色。
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；
            } else if (viewType == 22) {
                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(getResources().getColor(R.color.color_2FA4FF)) // 背景色。
                        .setText("取消置顶")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；
                rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                        .setBackgroundColor(Color.GRAY) // 背景色。
                        .setText("清空")
                        .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                        .setTextSize(15)                            // 文字大小。
                        .setWidth(height)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；
            }
        }
    };

    private SwipeMenuCreator callMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Every call record row gets one red delete item, whatever its view type, with the
            // dp_61 size as its width.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_92);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_61);

            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.color_FFFF4636)) // 背景色。
                    .setTextSize(15)
                    .setText("删除") // 文字。
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE)) // 文字颜色。
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 根据哪边菜单；
        }
    };

    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in initView, so the subscribers stop writing to views once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 13) {
            int tag = msg.getData().getInt("clear_tag");
            String clear_uid = msg.getData().getString("clear_uid");
        }
    }
}
