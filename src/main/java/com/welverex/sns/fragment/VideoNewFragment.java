/*
 * Shows the newest city videos in a two-column staggered grid, fetched page by page from
 * "api/home.Cityvideo/newLists", with pull-to-refresh, load-more, like and unlike buttons on each
 * item, and a tap that opens CityVideoActivity. refreshList and loadMoreList set isRefreshing and
 * refreshMode before calling requestList. The network callback then reads both fields to decide
 * whether to replace or append the data and which indicator to stop. lastRequestId is a paging
 * cursor: it holds the _request_id of the last item in the latest non-empty page, is sent on the
 * next load-more and is passed on when a video is opened.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.adapter.CityVideoAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 最新视频
 */
public class VideoNewFragment extends BaseFragment2 {
    private View rootView;
    /**
     * Read twice: when the request is built (which cursor to send) and again in the asynchronous
     * callback (replace or append), so it reflects whichever call ran last.
     */
    private boolean isRefreshing;
    /**
     * 0 before any pull (the first load), 1 for pull-to-refresh, 2 for load-more; finishLoading
     * uses it to choose which indicator to close.
     */
    private int refreshMode;
    private CityVideoAdapter adapter;
    /**
     * Starts at "0", the first page; it changes only after a successful response with at least one
     * item.
     */
    private String lastRequestId = "0";

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.video_new_frament, null);
        return rootView;
    }

    @Override
    protected void initView() {
        adapter = new CityVideoAdapter();
        // GAP_HANDLING_NONE keeps the layout manager from shifting items between the two columns
        // to fill gaps as the list scrolls.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(adapter);

        // The casts on the refresh-layout method references pick which listener interface each
        // lambda implements.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        swipeLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        swipeLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);

        // The first load runs with isRefreshing false and refreshMode 0, so it sends the current
        // lastRequestId ("0" at this point: the first page), appends to the empty adapter and
        // finishLoading stops no indicator.
        requestList();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CityVideoBean item = (CityVideoBean) adapter.getData().get(position);
        // Only the like views react; is_love "1" means already liked, so it unlikes, and any other
        // value, including null, sends a like.
        if (view.getId() == R.id.tv_zan || view.getId() == R.id.rl_zan) {
            if (TextUtils.equals(item.getIs_love(), "1")) {
                cancelLove(position, item.getVideo_id());
            } else {
                loveVideo(position, item.getVideo_id());
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<CityVideoBean> data = adapter.getData();
        // The cursor passed is the newest page's last _request_id, not the clicked item's,
        // together with the whole loaded list and the clicked index.
        Intent intent = new Intent(getActivity(), CityVideoActivity.class);
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("position", position);
        intent.putExtra("request_id", lastRequestId);
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        refreshList();
    }

    private void onLoadMore(RefreshLayout refreshlayout) {
        loadMoreList();
    }

    private void refreshList() {
        isRefreshing = true;
        refreshMode = 1;
        requestList();
    }

    private void loadMoreList() {
        isRefreshing = false;
        refreshMode = 2;
        requestList();
    }

    private void finishLoading() {
        // The refresh header closes after a 1000 ms delay while the footer closes at once; mode 0,
        // the first load, stops no indicator.
        if (1 == refreshMode) {
            swipeLayout.finishRefresh(1000);
        } else if (2 == refreshMode) {
            swipeLayout.finishLoadMore();
        }
    }

    private void requestList() {
        HashMap<String, String> map = new HashMap<>();
        // A refresh always restarts from "0"; otherwise the request asks for the 20 rows after
        // lastRequestId.
        if (isRefreshing) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", lastRequestId);
        }
        map.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", data.toString());
                // Stopping the indicator before parsing means it also closes when the code is
                // non-zero or the list is empty.
                finishLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    List<CityVideoBean> newData = baseBean.getData().getList();
                    // A null or empty list leaves both the adapter and the cursor untouched, so a
                    // refresh that returns nothing keeps the old items on screen.
                    if (newData != null && newData.size() > 0) {
                        if (isRefreshing) {
                            adapter.setNewData(newData);
                        } else {
                            adapter.addData(newData);
                        }
                        int size = newData.size();
                        // Only the last index does anything; with 20 items, lastRequestId becomes
                        // item 19's _request_id.
                        for (int i = 0; i < size; i++) {
                            if (i == newData.size() - 1) {
                                CityVideoBean baseBean1 = newData.get(i);
                                lastRequestId = baseBean1.get_request_id();
                            }
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                // On failure only the indicator stops; data and cursor stay as they were, so a
                // retry sends the same _request_id.
                finishLoading();
            }
        }, "post", map, "api/home.Cityvideo/newLists");
    }

    /**
     * Posts the video id; on code "0" the row at the position captured at click time gets the
     * server's love_num and is_love "1". Failures change nothing.
     */
    private void loveVideo(int position, String video_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", video_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    adapter.updateLove(position, baseBean.getData().getLove_num(), "1");
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", map, "api/home.Cityvideo/love");
    }

    /**
     * Mirror of loveVideo against the cancellove endpoint; on success the row gets the returned
     * love_num and is_love "0".
     */
    private void cancelLove(int position, String video_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", video_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    adapter.updateLove(position, baseBean.getData().getLove_num(), "0");
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", map, "api/home.Cityvideo/cancellove");
    }
}
