package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.TalkPeopleAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.ReadMessage;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.refoctbean.TalkPeopleBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.TimeUtils;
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

public class TalkPeopleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.talk_people_rv)
    SwipeMenuRecyclerView talkPeopleRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    TalkPeopleAdapter adapter;

    List<TalkPeopleBean> talkPeopleList = new ArrayList<>();
    private String requestId = "0";
    private String pageSize = "20";
    Gson gson = new Gson();
    int refreshType = 0;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_118);
            int width1 = getResources().getDimensionPixelSize(R.dimen.dp_61);
            SwipeMenuItem clearRecord = new SwipeMenuItem(TalkPeopleActivity.this)
                    .setBackgroundColor(Color.GRAY)
                    .setText("清空聊天记录")
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                    .setTextSize(15)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(clearRecord);

            SwipeMenuItem delete = new SwipeMenuItem(TalkPeopleActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.color_FFFF4636))
                    .setTextSize(15)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                    .setWidth(width1)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(delete);

        }
    };

    SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int itmePosition = menuBridge.getAdapterPosition();// 点击的是哪条item
            int menuPosition = menuBridge.getPosition();// 点击的是哪个菜单项

            if ((talkPeopleList.size() > 0) && (talkPeopleList != null)) {
                String uid = talkPeopleList.get(itmePosition).uid;//获取uid
                if (menuPosition == 0) {
                    clearChatRecord(uid, itmePosition);
                } else if (1 == menuPosition) {
                    deleteTalkPeople(uid, itmePosition);
                }
            }

            LogUtils.d("devtag", "itmePosition " + itmePosition + " menuPosition " + menuPosition);
        }
    };

    String allNames = "";

    @Override
    public void initView() {
        super.initView();
        tvTitleName.setText("聊过的人");
        ivBack.setOnClickListener(this);

        initRecyclerView();
        initRefreshListener();
        requestTalkPeopleList();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void initData() {
        super.initData();
        LogUtils.d("devtag", "initStart");
    }

    private void deleteTalkPeople(String uid, int adapterPosition) {

        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setType("chat_people");
                    talkPeopleList.get(adapterPosition).badge.hide(false);
                    readMessage.setNumber(Integer.parseInt(talkPeopleList.get(adapterPosition).msg_count));
                    readMessage.setUid(uid);
                    readMessage.setClearType("delete_chat_people");
                    EventBus.getDefault().post(readMessage);
                    postUnReadMsgUpdate();
                } else {
                    ToastUtils.show(TalkPeopleActivity.this, baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/User.Addressbook/del");

    }

    private void postUnReadMsgUpdate() {
        UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(unReadMsgUpdateEvent);
    }

    private void clearChatRecord(String uid, int adapterPosition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ReadMessage readMessage = new ReadMessage();
                    readMessage.setType("chat_people");
                    readMessage.setNumber(Integer.parseInt(talkPeopleList.get(adapterPosition).msg_count));
                    readMessage.setUid(uid);
                    readMessage.setClearType("clear_chat_record");
                    EventBus.getDefault().post(readMessage);
                } else {
                    ToastUtils.show(TalkPeopleActivity.this, baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/Room.message/del");

    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 1;
                refresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshType = 2;
                loadMore();
            }
        });
    }

    private void loadMore() {
        requestTalkPeopleList();
    }

    //刷新
    private void refresh() {
        resetList();
        requestTalkPeopleList();
    }

    private void resetList() {
        talkPeopleList.clear();
        requestId = "0";
    }

    private void initRecyclerView() {
        talkPeopleRv.setSwipeMenuCreator(swipeMenuCreator);
        talkPeopleRv.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        talkPeopleRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TalkPeopleAdapter(talkPeopleList, this);
        talkPeopleRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TalkPeopleActivity.this, FriendChatActivity.class);
                if (!(talkPeopleList == null) && !(talkPeopleList.size() <= 0)) {
                    TalkPeopleBean talkPeopleBean = talkPeopleList.get(position);
                    intent.putExtra("toUid", talkPeopleBean.uid);
                    intent.putExtra("to_nickname", talkPeopleBean.nickname);
                    if (!TextUtils.isEmpty(talkPeopleBean.msg_count)) {
                        intent.putExtra("unread_count", Integer.valueOf(talkPeopleBean.msg_count));
                    }
                }
                startActivity(intent);
            }
        });
    }

    private void requestTalkPeopleList() {
        HashMap<String, String> params = new HashMap<>();
        UserPrefs.getInstance().getString("user_uid", "");
        params.put("type", "1");
        params.put("_request_id", requestId);
        params.put("_rows", pageSize);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                finishRefresh();
                Type type = new TypeToken<BaseListBean<TalkPeopleBean>>() {
                }.getType();
                BaseListBean<TalkPeopleBean> baseListBean = gson.fromJson((String) data, type);
                if ("0".equals(baseListBean.getCode())) {
                    ListBean<TalkPeopleBean> listBean = baseListBean.getData();
                    List<TalkPeopleBean> tempList = listBean.getList();

                    int tempSize = tempList.size();
                    TalkPeopleBean lastTalkBean = tempList.get(tempSize - 1);
                    for (int i = 0; i < listBean.getList().size(); i++) {
                        TalkPeopleBean talkBean = listBean.getList().get(i);
                        talkBean.badge = new QBadgeView(TalkPeopleActivity.this);
                        talkPeopleList.add(talkBean);

                        if (i == (listBean.getList().size() - 1)) {
                            allNames = allNames + talkBean.nickname;
                        } else {
                            allNames = allNames + talkBean.nickname + "、";
                        }

                        // the last item of this page is the cursor for the next request
                        if (i == tempList.size() - 1) {
                            requestId = talkBean._request_id;
                        }

                        Integer.parseInt(talkBean.msg_count);
                    }


                    UserPrefs.getInstance().putString("all_name", allNames);
                    UserPrefs.getInstance().put("chat_people_number", listBean.getList().size());

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getApplicationContext(), baseListBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                finishRefresh();
            }
        }, "post", params, "api/User.Addressbook/lists");
    }

    // 1 = pull to refresh, 2 = load more
    private void finishRefresh() {
        if (1 == refreshType) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_talk_people;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAllReadMessage(ReadMessage readMessage) {
        String uid = readMessage.getUid();
        int number = readMessage.getNumber();
        String clearType = readMessage.getClearType();

        int readMessageNum = 0;

        for (int i = 0; i < talkPeopleList.size(); i++) {
            TalkPeopleBean talkPeopleBean = talkPeopleList.get(i);
            if (uid.equals(talkPeopleBean.uid)) {
                if ("clear_chat_record".equals(clearType)) {
                    talkPeopleBean.last_msg = "";
                    talkPeopleBean.msg_count = "0";
                } else if ("delete_chat_people".equals(clearType)) {
                    talkPeopleList.remove(i);
                } else {
                    talkPeopleBean.msg_count = "0";
                }
                readMessageNum = Integer.parseInt(talkPeopleBean.msg_count);
                LogUtils.d("devtag", "uid " + uid + " 消息数 " + (readMessageNum - number));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void talkPeopleMessage(SocketBaseBean<MessageSocketBean> messageSocketBean) {
        MessageSocketBean socketBean = messageSocketBean.getData();
        String uid = socketBean.getFromUser().getUid();
        String lastMsg = socketBean.getData().getMsg();
        String create_at = socketBean.getData().getCreate_at();
        if ((talkPeopleList != null) && (talkPeopleList.size() > 0)) {
            for (int i = 0; i < talkPeopleList.size(); i++) {
                TalkPeopleBean talkBean = talkPeopleList.get(i);
                if (uid.equals(talkBean.uid)) {
                    talkBean.last_msg = lastMsg;
                    if (!AppConfig.getInstance().getBoolean("isMessageChatRunning", false) || !talkBean.uid.equals(FriendChatActivity.currentToUid)) {
                        talkBean.msg_count = (Integer.parseInt(talkBean.msg_count) + 1) + "";
                    }
                    talkBean.update_at = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(create_at));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
