/*
 * Shows either the user's own moments or the moments they liked, chosen by the "type" intent
 * extra, in a pull-to-refresh list. Every list load goes through loadMoments, which pages with a
 * server cursor: a refresh sends "0" and replaces the adapter data, while load more sends the last
 * item's _request_id and appends. The refresh, load-more, like, unlike and delete paths set the
 * shared fields isRefresh and pageAction before calling the network helper, and finishRefreshing
 * reads pageAction to stop the matching indicator. EventBus messages either reload the list or add
 * a comment to a row while the activity is registered.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MomentsSimpleAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.view.CustomEditTextBottomPopup;
import com.welverex.sns.view.DialogManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的动态或喜欢的动态
 */
public class MineMomentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    @BindView(R.id.ll_no_date)
    LinearLayout ll_no_date;

    @BindView(R.id.moments_rv)
    RecyclerView moments_rv;

    private MomentsSimpleAdapter momentsAdapter;

    private List<MomentsListBean.ListBean> momentList;

    private DialogManager optionsDialog;

    /**
     * True when the next loadMoments result should start from cursor "0" and replace the list;
     * false requests the following page and appends it.
     */
    private boolean isRefresh; // 是否是刷新

    private int commentPosition;

    /**
     * Paging cursor: the _request_id of the last item of the most recent page, sent when loading
     * more.
     */
    private String requestId = "0";

    private String pageSize = "20";
    /**
     * 0 until the user pulls or scrolls, 1 after a refresh and 2 after load more; finishRefreshing
     * uses it to decide which indicator to stop, and with 0 it stops neither.
     */
    int pageAction = 0;
    /**
     * Only "1" (own moments) and "2" (liked moments) are compared against.
     */
    String listType="1";


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_moment;
    }

    @Override
    public void initView() {
        super.initView();
        // Any value other than "1", including a missing extra, gets the liked title here, while
        // loadMoments treats anything other than "2" as the own-moments query.
        listType=getIntent().getStringExtra("type");
        if(TextUtils.equals(listType,"1")){
            tv_title.setText("我的动态");
        }else{
            tv_title.setText("喜欢的动态");
        }

        optionsDialog = new DialogManager(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        momentsAdapter = new MomentsSimpleAdapter();
        // The adapter starts with no items; the first page arrives through the loadMoments call at
        // the end of this method.
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(moments_rv);
        moments_rv.setLayoutManager(new LinearLayoutManager(this));
        moments_rv.setAdapter(momentsAdapter);

        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data list, which a refresh or delete
                // reload may have replaced.
                final MomentsListBean.ListBean item = (MomentsListBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_comments:// 评论
                        new XPopup.Builder(MineMomentActivity.this)
                                .autoOpenSoftInput(true)
                                .hasShadowBg(false)
                                .asCustom(new CustomEditTextBottomPopup(MineMomentActivity.this, item, position))
                                .show();
                        commentPosition = position;
                        break;
                    case R.id.tv_love: // 点赞
                        // is_love "0" means not yet liked, so the tap likes the moment; any other
                        // value unlikes it.
                        if (item.getIs_love().equals("0")) {
                            likeMoment(item.getId(), position);
                        } else { // 取消点赞
                            cancelLove(item.getId(), position);
                        }
                        break;
                    case R.id.img_report:
                        // 如果是该动态发布者的uid，则显示删除，否则显示举报
                        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), item.getUid())) {
                            optionsDialog.showReportMenu("删除", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    deleteMoment(item.getId());
                                    optionsDialog.dismissCurrentDialog();
                                }
                            });
                        } else {
                            optionsDialog.showReportMenu("举报", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The complaint screen receives the author's uid, not the
                                    // moment id.
                                    Intent intent = new Intent(MineMomentActivity.this, ComplainActivity.class);
                                    intent.putExtra("toUid", item.getUid());
                                    startActivity(intent);
                                    optionsDialog.dismissCurrentDialog();
                                }
                            });
                        }
                        break;
                }
            }
        });
        // Initial load: isRefresh makes loadMoments request cursor "0" and replace the empty data,
        // and because pageAction is still 0 no indicator is stopped when the response arrives.
        isRefresh = true;
        loadMoments();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void loadMore() {
        // With isRefresh false, loadMoments sends the saved requestId and appends the results.
        isRefresh = false;
        pageAction = 2;
        loadMoments();
    }

    private void refresh() {
        pageAction = 1;
        requestId="0";
        isRefresh = true;
        loadMoments();
    }

    private void finishRefreshing() {
       if(1==pageAction){
            // The 1000 ms delay keeps the refresh header visible for a second after the response.
            refreshLayout.finishRefresh(1000);
        }else if(2==pageAction){
            refreshLayout.finishLoadMore();
        }
    }

    private void deleteMoment(String momentId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", momentId);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson jsonParser = new Gson();

                BaseBean bean = jsonParser.fromJson(response.toString(), BaseBean.class);
                // Server code "0" means success; any other code shows the server's message and
                // leaves the list unchanged.
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(MineMomentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // isRefresh is set so the reloaded first page replaces the list.
                    isRefresh = true;
                    loadMoments();
                } else {
                    Toast.makeText(MineMomentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", map, "api/Third.Moments/delMoments");
    }

    /**
     * Every String posted on EventBus reaches this subscriber, but only "event_list_comments"
     * reloads the list from the first page; delivery on the main thread lets it touch the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (s.equals("event_list_comments")) {
                isRefresh = true;
                loadMoments();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean bean) {
        if (bean != null) {
            momentsAdapter.addComment(Integer.valueOf(bean.getId()), bean);
            momentsAdapter.incrementCommentCount(momentsAdapter, Integer.valueOf(bean.getId()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (momentsAdapter != null) {
            momentsAdapter.clearCommentAdapters();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取动态列表
     */
    private void loadMoments() {
        HashMap<String, String> map = new HashMap<>();
        // A refresh always starts from cursor "0" whatever requestId holds; otherwise the saved
        // cursor continues after the last loaded item.
        if (isRefresh) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", requestId);
        }
        // The page size sent is fixed at 100 rows.
        map.put("_rows", "100");
        String userUid = UserPrefs.getInstance().getString("user_uid", "");
        // The liked list is filtered by the is_love_moments flag, while any other listType asks
        // for moments whose to_uid is the stored user_uid.
        if(TextUtils.equals(listType,"2")){
            map.put("is_love_moments", "1");
        }else{
            map.put("to_uid", userUid);
        }

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The indicator is stopped before parsing, so it closes even when the server
                // returns a non-zero code.
                finishRefreshing();
                Gson jsonParser = new Gson();

                // A TypeToken subclass keeps the generic argument, so Gson builds a
                // MomentsListBean for data instead of an untyped map.
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> bean = jsonParser.fromJson((String) response, type);
                if (bean.getCode().equals("0")) {
                    momentList = bean.getData().getList();

                    if (isRefresh) {
                        momentsAdapter.setNewData(momentList);
                    } else {
                        momentsAdapter.addData(momentList);
                    }

                    // Emptiness is judged on the whole adapter list, so an empty further page
                    // after earlier pages keeps the list visible.
                    if(momentsAdapter.getData().isEmpty()){
                        ll_no_date.setVisibility(View.VISIBLE);
                        moments_rv.setVisibility(View.GONE);

                        if(TextUtils.equals(listType,"1")){
                            tv_no_data.setText("暂无动态");
                        }else{
                            tv_no_data.setText("暂无喜欢的动态");
                        }

                    }else{
                        ll_no_date.setVisibility(View.GONE);
                        moments_rv.setVisibility(View.VISIBLE);
                    }
                    // Only the last index assigns, so requestId becomes the cursor of the final
                    // item: for a page of 3 items, i = 2 stores item 2's _request_id. A null or
                    // empty page leaves the previous cursor in place.
                    if (momentList != null && momentList.size() > 0) {
                        for (int i = 0; i < momentList.size(); i++) {
                            if (i == momentList.size() - 1) {
                                requestId = momentList.get(i).get_request_id();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Object response) {
                finishRefreshing();
            }
        }, "post", map, "api/Third.Moments/listMoments");
    }

    private void cancelLove(String momentsId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", momentsId);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // Stops whichever indicator pageAction last named, or none if it is still 0.
                finishRefreshing();
                Gson jsonParser = new Gson();

                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = jsonParser.fromJson((String) response, type);
                if (bean.getCode().equals("0")) {
                    // In the liked list the whole list is reloaded from the first page instead of
                    // patching one row, so the list matches the server's liked set after the
                    // change.
                    if(TextUtils.equals(listType,"2")){
                        isRefresh = true;
                        loadMoments();
                    }else{
                        // The row is marked unliked ("0") and takes its like count from the
                        // server's reply rather than a local decrement.
                        momentsAdapter.updateLoveState(momentsAdapter, position, "0", bean.getData().getLove_count());
                    }

                }
            }

            @Override
            public void onFail(Object response) {
                finishRefreshing();
            }
        }, "post", map, "api/Third.Moments/cancellove");
    }

    private void likeMoment(String momentsId, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", momentsId);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                finishRefreshing();
                Gson jsonParser = new Gson();

                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> bean = jsonParser.fromJson((String) response, type);
                if (bean.getCode().equals("0")) {
                    // The row is marked liked ("1") with the server-reported love_count.
                    momentsAdapter.updateLoveState(momentsAdapter, position, "1", bean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object response) {
                finishRefreshing();
            }
        }, "post", map, "api/Third.Moments/love");
    }
}
