/*
 * Shows a list of grab-chat matches that reloads itself on a timer and lets the user pick one.
 * initView builds the list and its click handler, initData fetches the list once and wires
 * pull-to-refresh, and each successful fetch replaces the whole list. A DelayHandler drives
 * polling: resuming, becoming visible or a matcheent_tag event schedules one message after three
 * seconds, and onMessage reloads the list. A successful load re-arms the timer only while
 * GlobalConfig.pageSize is 2. Pausing, hiding or a grabchateent_tag event cancels the pending
 * message, and a live.create match event opens WebViewActivity with the match info.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.adapter.MatchListAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.MatchListBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.DelayHandler;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢聊
 */

public class GrabchatFragment extends BaseFragment2 implements DelayHandler.HandlerCallback {

    private View rootView;
    private MainActivity mainActivity;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Sent as _rows on every list request; requestId is sent as _request_id and is never changed
     * here, so each load asks for the same first page.
     */
    private String rows = "20";
    private String requestId = "0";

    private MatchListAdapter matchAdapter;

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;

    /**
     * Delivers delayed messages to onMessage through the HandlerCallback this fragment implements;
     * every scheduling site below removes msgWhat first, so at most one poll is pending.
     */
    private final DelayHandler timerHandler = new DelayHandler(this);
    /**
     * Created in initView on the thread that runs it, and used only to post OpenWebViewTask from
     * matchSuccess.
     */
    private Handler handler;

    /**
     * Delay in milliseconds between a poll being scheduled and onMessage reloading the list.
     */
    private long intervalMillis = 3000;
    /**
     * Message code for the poll; onMessage checks the literal 1, so the two must stay equal.
     */
    private int msgWhat = 1;


    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.grab_chat_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes this fragment is hosted by MainActivity, whose loading indicator and
        // context are used below.
        mainActivity = (MainActivity) getActivity();
        // Paired with unregister in onDestroy, so both @Subscribe methods receive events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        handler = new Handler();
        matchAdapter = new MatchListAdapter();
        // The list starts empty until the first matchList response arrives.
        matchAdapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.setAdapter(matchAdapter);
        // Only pull-to-refresh is offered, because each load replaces the list in full rather than
        // appending.
        swipeLayout.setEnableLoadMore(false);
        matchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped row's id is passed to selectMatch, which sends it as to_uid.
                MatchListBean bean = (MatchListBean) baseQuickAdapter.getData().get(position);
                selectMatch(bean.getId());
            }
        });
    }

    /**
     * Asks the server to match with the given user; the loading indicator is hidden on both
     * outcomes, and the only visible result is a toast when the code is not "0".
     */
    private void selectMatch( String id) {
        mainActivity.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid",id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errMsg) {
                mainActivity.hideLoading();

            }

            @Override
            public void onSuccess(Object data) {
                mainActivity.hideLoading();
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);

                // A null code also fails this test, so the server message is shown then too.
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(mainActivity, baseBean.getMsg());
                }

            }
        }, "post", map, "api/Room.Live/selectMatch");

    }


    @Override
    protected void initData() {
        // Loads once immediately; later loads come from pull-to-refresh and from the poll timer.
        loadMatchList();
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               loadMatchList();

            }
        });
    }

    /**
     * 抢聊列表
     */
    private void loadMatchList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", requestId);
        params.put("_rows", rows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errMsg) {
                // finishRefresh(1000) ends the pull indicator after a one second delay; this path
                // schedules no new poll.
                swipeLayout.finishRefresh(1000);

            }

            @Override
            public void onSuccess(Object data) {
                swipeLayout.finishRefresh(1000);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MatchListBean>>() {
                }.getType();
                // The generic TypeToken makes getData().getList() yield MatchListBean items.
                BaseListBean baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    List<MatchListBean> beanList = baseBean.getData().getList();
                    matchAdapter.setNewData(beanList);

                    // Page 1 stops polling and page 2 keeps it going, giving one reload every 3000
                    // ms while pageSize stays 2; any other value leaves a pending message as it
                    // is.
                    if (GlobalConfig.pageSize == 1) {
                        timerHandler.removeMessages(msgWhat);
                    } else if (GlobalConfig.pageSize == 2) {
                        timerHandler.removeMessages(msgWhat);
                        timerHandler.sendEmptyMessageDelayed(msgWhat, intervalMillis);
                    }
                }
            }
        }, "post", params, "api/room.Live/matchList");
    }


    @Override
    public void onMessage(android.os.Message msg) {
        LogUtils.log("()", msg.what + "=msg.what");
        // Messages with any other code are only logged.
        if (msg.what == 1) {
            loadMatchList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the poll and clears the is_time_grab_chat flag while the fragment is in the
        // background; onResume sets both back.
        timerHandler.removeMessages(msgWhat);
        AppConfig.getInstance().put("is_time_grab_chat", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.getInstance().put("is_time_grab_chat", true);
        // Removing before sending keeps a single pending poll even when setUserVisibleHint(true)
        // has already scheduled one.
        timerHandler.removeMessages(msgWhat);
        timerHandler.sendEmptyMessageDelayed(msgWhat, intervalMillis);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("setUserVisibleHint()", isVisibleToUser + "");
        // In this class the flag is read only for this log line.
        LogUtils.log("setUserVisibleHint()", AppConfig.getInstance().get("is_time_grab_chat", false) + " =tag");
        // Visible: restart the three second poll; hidden: clear the flag and cancel the poll.
        if (isVisibleToUser) {
            timerHandler.removeMessages(msgWhat);
            timerHandler.sendEmptyMessageDelayed(msgWhat, intervalMillis);
        } else {
            AppConfig.getInstance().put("is_time_grab_chat", false);
            timerHandler.removeMessages(msgWhat);
        }

    }

    /**
     * Delivered on the main thread; grabchateent_tag stops polling, matcheent_tag restarts it with
     * a fresh three second delay, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGrabChatChange( String msgTag) {
        LogUtils.log("   setGrabChatChange()",msgTag.toString());
        if(msgTag.equals("grabchateent_tag")){
            timerHandler.removeMessages(msgWhat);
        }else if(msgTag.equals("matcheent_tag")){
            timerHandler.removeMessages(msgWhat);
            timerHandler.sendEmptyMessageDelayed(msgWhat, intervalMillis);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo matchSuccessInfo) {
        // Only live.create events while GlobalConfig.pageSize is 2 open the web view; all others
        // are dropped.
        if (matchSuccessInfo.getType().equals("live.create") && GlobalConfig.pageSize ==2 ) {
            // 用户或者主播
            this.matchSuccessInfo=matchSuccessInfo;
            // Posting defers the launch to the handler's queue; the task reads the
            // matchSuccessInfo field when it runs, so it passes the most recently stored info.
            OpenWebViewTask task = new OpenWebViewTask();
            handler.post(task);
        }
    }

    /**
     * Last live.create match received, passed by OpenWebViewTask as the matchInfo extra.
     */
    private MatchSuccessInfo matchSuccessInfo;

    private class OpenWebViewTask implements Runnable {
        @Override
        public void run() {

            Intent intent = new Intent();
            if (UserInfoCache.getInstance().isAnchor()){
                Log.e("TAG","我是主播");
                intent.setClass(ActivityStack.getInstance().currentActivity(),WebViewActivity.class);
            }else {
                Log.e("TAG","我是用户");
                intent.setClass(ActivityStack.getInstance().currentActivity(),WebViewActivity.class);
            }

            intent.putExtra("matchInfo", matchSuccessInfo);
            intent.putExtra("canCancel",true);

            // Started through the fragment, so the fragment must still be attached when the posted
            // task runs.
            startActivity(intent);
            Log.e("TAG","从GrabchatFragment进来的");
        }
    }

}
