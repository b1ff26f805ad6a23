/*
 * Shows one user's moments in a pull-to-refresh list and lets the viewer like, unlike or open each
 * item. initData reads the uid and nickname extras and wires the refresh layout and adapter.
 * onResume, pull-to-refresh and the comments event each reload from request id "0" with isRefresh
 * true, so the adapter data is replaced; load-more sends the stored requestId and appends. Every
 * HTTP callback first calls finishRefresh, which closes whichever indicator loadType names.
 * EventBus registration in onCreate and unregistration in onDestroy bracket the two subscriber
 * methods.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.MomentsAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.view.DialogManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentListActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.moments_rv)
    RecyclerView moments_rv;
    @BindView(R.id.ll_no_date)
    LinearLayout ll_no_date;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    private DialogManager loadingView;
    private List<MomentsListBean.ListBean> momentList;
    private MomentsAdapter2 adapter;
    /**
     * Chooses between replacing (true) and appending (false) the adapter data, and between sending
     * "0" or requestId; it is set before most requestList calls.
     */
    private boolean isRefresh;
    /**
     * Cursor for load-more: after each successful response it holds the _request_id of the last
     * item returned, so the next non-refresh request continues after it.
     */
    private String requestId = "0";
    private String pageSize = "20";
    /**
     * finishRefresh reads this; only 1 and 2 make it close an indicator.
     */
    int loadType = 0;// 加载类型，默认为0(初始化)，1为下拉刷新，2为上拉加载更多
    /**
     * Picks the empty-state text and, when "2", makes an unlike reload the whole list instead of
     * updating one row.
     */
    String listType = "1";//区分显示的是动态还是喜欢的动态  1是动态，2是喜欢的动态
    private String uid;
    //标题显示的用户昵称
    private String nickname;
    //展示页面当前登录用户的id
    private String currentUid = UserPrefs.getInstance().getString("user_uid", "");
    /**
     * Posts to listMoments for to_uid with _rows 100; a reply with code "0" replaces or extends
     * the adapter data per isRefresh, toggles the empty view and advances requestId, and any other
     * code leaves the list and cursor as they were.
     */
    private void requestList() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            // A refresh always starts from the first page, whatever the stored cursor holds.
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "100");
        params.put("to_uid", uid);

        ApiManager.getInstance().request(
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        finishRefresh();
                        Gson parser = new Gson();
                        Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                        }.getType();
                        BaseBean<MomentsListBean> momentsDetailBeanBaseBean = parser.fromJson((String) obj, type);
                        if (momentsDetailBeanBaseBean.getCode().equals("0")) {
                            momentList = momentsDetailBeanBaseBean.getData().getList();
                            if (isRefresh) {
                                adapter.setNewData(momentList);
                            } else {
                                adapter.addData(momentList);
                            }
                            // Tests the adapter's whole data rather than the new page, so an empty
                            // load-more page after earlier pages keeps the list visible.
                            if (adapter.getData().isEmpty()) {
                                ll_no_date.setVisibility(View.VISIBLE);
                                moments_rv.setVisibility(View.GONE);
                                if(TextUtils.equals(listType, "1")){
                                    tv_no_data.setText("暂无动态");
                                }else {
                                    tv_no_data.setText("暂无喜欢的动态");
                                }

                            } else {
                                ll_no_date.setVisibility(View.GONE);
                                moments_rv.setVisibility(View.VISIBLE);
                            }
                            // The loop acts only on its last index, so a 20-item page leaves
                            // requestId at item 19's _request_id; a null or empty page keeps the
                            // previous cursor.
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
                    public void onFail(Object obj) {
                        finishRefresh();
                    }
                },
                "post",
                params,
                "api/Third.Moments/listMoments");

    }
    //取消点赞
    private void cancelLove(String moment_id, int position) {
        // position is the adapter index at tap time and is used again when the reply arrives to
        // update that row.
        HashMap<String, String> params = new HashMap<>();

        params.put("moments_id", moment_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                finishRefresh();
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = parser.fromJson((String) obj, type);
                if (baseBean.getCode().equals("0")) {
                    if(TextUtils.equals(listType, "2")){
                        /** 我喜欢的  取消点赞后直接刷新列表 */
                        requestList();
                    }else {
                        // In the regular list the row stays and only its like flag and the
                        // server's new count change.
                        adapter.updateLove(adapter, position, "0", baseBean.getData().getLove_count());
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }
    //点赞
    private void love(String moment_id, int position) {
        // Same request shape as cancelLove but against the love endpoint; the row always stays,
        // set to is_love "1" with the returned count.
        HashMap<String, String> params = new HashMap<>();

        params.put("moments_id", moment_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                finishRefresh();
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = parser.fromJson((String) obj, type);
                if (baseBean.getCode().equals("0")) {
                    adapter.updateLove(adapter, position, "1", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object obj) {
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/love");
    }


    /**
     * Only the back arrow is bound to this handler, and it simply closes the screen.
     */
    @OnClick({R.id.img_back,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_list;
    }

    @Override
    public void initData() {
        super.initData();
        uid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        // Viewing one's own uid shows a fixed title; any other uid, including a missing extra,
        // shows the nickname extra.
        if(currentUid.equals(uid)){
            tv_title.setText("我的动态");
        }else {
            tv_title.setText(nickname);
        }
        loadingView = new DialogManager(this);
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

        adapter = new MomentsAdapter2();
        // Passing null gives the adapter an empty list, so the empty-data check in requestList
        // works from the first response.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(moments_rv);
        ((SimpleItemAnimator) moments_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        moments_rv.setLayoutManager(new LinearLayoutManager(this));
        moments_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, the same list the row was drawn
                // from.
                MomentsListBean.ListBean momentBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(MomentListActivity.this, MommentDetailActivity.class);
                intent.putExtra("moment", momentBean);
                intent.putExtra("mType", "0");//0：点击整条item； 2:点击评论
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean momentBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_love:
                        // Any value other than "0" counts as liked, so the tap sends an unlike.
                        if (momentBean.getIs_love().equals("0")) {
                            love(momentBean.getId(), position);
                        } else {
                            cancelLove(momentBean.getId(), position);
                        }
                        break;
                    case R.id.tv_comments:
                        Intent intent = new Intent(MomentListActivity.this, MommentDetailActivity.class);
                        intent.putExtra("moment", momentBean);
                        intent.putExtra("mType", "2");//0：点击整条item； 2:点击评论
                        startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });
        isRefresh = true;

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Keeps requestId so the server continues after the last item already shown.
     */
    private void loadMore() {
        isRefresh = false;
        loadType = 2;
        requestList();
    }

    /**
     * Resets the cursor and marks the load as a pull-to-refresh so finishRefresh closes the
     * header.
     */
    private void refresh() {
        loadType = 1;
        requestId = "0";
        isRefresh = true;
        requestList();
    }

    private void finishRefresh() {
        // finishRefresh(1000) closes the header after a 1000 ms delay; a loadType of 0 closes
        // nothing.
        if (1 == loadType) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == loadType) {
            refreshLayout.finishLoadMore();
        }
    }

    //事件收到详情评论的通知，刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String captureFileEvent) {
        // Only the exact string event_list_comments triggers a reload; other String posts on the
        // bus are ignored.
        if (!TextUtils.isEmpty(captureFileEvent) && captureFileEvent.equals("event_list_comments")) {
            isRefresh = true;
            requestList();
        }
    }

    //事件收到详情评论的通知，更新对应条目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        if (commentBean != null) {
            // The comment's id is parsed as an adapter position for both calls; a non-numeric id
            // makes Integer.valueOf throw NumberFormatException.
            adapter.addComment(Integer.valueOf(commentBean.getId()), commentBean);
            adapter.incrementComment(adapter, Integer.valueOf(commentBean.getId()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a second registration from throwing, since EventBus rejects
        // registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        // The null check covers destruction before initData created the adapter.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the list from the first page, so returning from the detail screen
        // replaces the data instead of appending from the stored cursor.
        isRefresh = true;
        requestList();
    }

}
