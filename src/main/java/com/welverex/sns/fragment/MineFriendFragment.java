/*
 * Shows the user's mutual-follow friends in a paged, pull-to-refresh list, and shows a
 * recommendation list when that list or a search of it comes up empty. refreshData and loadMore
 * set isRefresh and call requestFriends, which posts the parameters from buildParams. parseFriends
 * then replaces or appends the page, keeps the paging cursor in requestId, and turns load-more off
 * when a page is short. Tapping follow or unfollow on a recommendation posts to the server and, on
 * success, reloads the recommendations.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.FriendAdapter;
import com.welverex.sns.adapter.NearbyRecommendAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人页面
 */
public class MineFriendFragment extends BaseFragment2 {

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private FriendAdapter fansAdapter;
    /**
     * Each parsed page overwrites this list, so it holds only the most recently received page, and
     * filterFans searches just those rows.
     */
    private List<FansBean> fansList;

    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.rcy_recommend)
    RecyclerView rcy_recommend;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    private NearbyRecommendAdapter recommendAdapter;
    private View rootView;
    /**
     * Paging cursor: the request id of the last friend received. It is sent on load more and reset
     * to "0" whenever the list is cleared.
     */
    private String requestId = "0";
    /**
     * Rows asked for per page. A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * True for a first-page load and false for load more. buildParams reads it when sending, and
     * parseFriends gets the value it had then.
     */
    private boolean isRefresh = true;
    /**
     * Host activity, set in setupViews. The request callbacks use it to hide the loading
     * indicator.
     */
    BaseActivity baseActivity;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.frament_my_friend, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setupViews() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        initFansAdapter();
        initRefreshLayout();
        recommendAdapter = new NearbyRecommendAdapter();
        // The recommendation list starts with no items and is filled only by loadRecommend.
        recommendAdapter.setNewData(null);
        rcy_recommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcy_recommend.setAdapter(recommendAdapter);

        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyBean bean = (NearbyBean) adapter.getItem(position);
                // The follow button toggles on the item's is_attention flag: "1" sends an unfollow
                // and anything else sends a follow. Type 2 makes either call reload the
                // recommendations afterwards, not the friend list.
                if (view.getId() == R.id.tv_follow) {
                    if (bean.getIs_attention().equals("1"))
                        unfollow(bean.getUid(),2);
                    else
                        follow(bean.getUid(),2);
                }else if(view.getId() == R.id.head_img){
                    Intent intent = new Intent(getActivity(),PersonalCenterActivity.class);
                    intent.putExtra("toUid",bean.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(0,0);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A refetch runs each time the visibility hint turns false, not when it turns true.
        if (!isVisibleToUser) {
            refreshData();
        }
    }


    /**
     * 按 id 或昵称关键字筛选好友，无结果时显示推荐列表
     */
    public void filterFans(String key) {
        List<FansBean> sendList = new ArrayList<>();
        // A null or empty key matches nothing, so it takes the no-results branch below and shows
        // the recommendations.
        if (null != fansList && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < fansList.size(); i++) {
                // A friend matches on exact id or on a nickname that contains the key. For
                // example, key "li" matches the nicknames "li" and "Alice" but matches id "12li"
                // only if the id is exactly "li".
                if (TextUtils.equals(fansList.get(i).getId(), key) || fansList.get(i).getNickname().contains(key)) {
                    sendList.add(fansList.get(i));
                }
            }
        }

        if (sendList.size() > 0) {
            fansAdapter.setNewData(sendList);
        } else {
            // After a first-page load, no match clears the list and resets the cursor. After a
            // load more, the shown rows stay and only paging is switched off. Both cases show the
            // empty image and fetch recommendations.
            if (this.isRefresh) {
                fansAdapter.setNewData(null);
                requestId = "0";
                img_no_data.setVisibility(View.VISIBLE);
                ll_recommend.setVisibility(View.VISIBLE);
                loadRecommend();
            } else {
                swipeRefreshLayout.setEnableLoadMore(false);
                img_no_data.setVisibility(View.VISIBLE);
                ll_recommend.setVisibility(View.VISIBLE);
                loadRecommend();
            }
        }
    }

    private void initFansAdapter() {
        fansAdapter = new FriendAdapter();
        fansAdapter.setNewData(null);
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean fansBean = (FansBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                intent.putExtra("toUid", fansBean.getId());
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });
        fansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean fansBean = (FansBean) adapter.getItem(position);
                view.getId();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setAdapter(fansAdapter);
    }

    private void initRefreshLayout() {
        // Pull-down starts again from the first page, and pull-up asks for the next page using the
        // stored cursor.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    private void refreshData() {
        if (null != swipeRefreshLayout) {
            // A previous short or empty page may have turned load-more off, so each refresh turns
            // it back on. The null check covers calls made before the views are bound.
            swipeRefreshLayout.setEnableLoadMore(true);
        }
        isRefresh = true;
        requestFriends();
    }

    private void loadMore() {
        isRefresh = false;
        requestFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from the first page every time the fragment resumes.
        refreshData();
    }

    private void requestFriends() {
        // The callback runs later. Without this copy, a load more started before the reply arrives
        // would flip isRefresh, and a first page would then be appended instead of replacing the
        // list.
        final boolean refresh = isRefresh;
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onFail(Object error) {
                baseActivity.dismissLoading();
                // Both outcomes end the refresh (after a 1000 ms delay) and the load-more
                // animation, so the spinner stops even when the request fails.
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object response) {
                baseActivity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                if (null != response) {
                    parseFriends((String) response, refresh);
                }
            }
        }, "post", buildParams(), "api/user.Attention/mutual_attention");
    }

    /**
     * 解析返回数据
     */
    private void parseFriends(String response, boolean refresh) {
        Gson parser = new Gson();
        Type type = new TypeToken<BaseListBean<FansBean>>() {
        }.getType();

        BaseListBean<FansBean> baseBean = parser.fromJson(response, type);

        // A code of "0" means success. Any other code shows the server's message and leaves the
        // list unchanged.
        if ("0".equals(baseBean.getCode())) {
            ListBean<FansBean> resultBean = baseBean.getData();
            if (null != resultBean) {
                fansList = resultBean.getList();
                if (null != fansList && !fansList.isEmpty()) {
                    if (refresh) {
                        fansAdapter.setNewData(fansList);
                    } else {
                        fansAdapter.addData(fansList);
                    }
                    // The last row's request id becomes the cursor for the next load more.
                    requestId = fansList.get(fansList.size() - 1).getRequestId();
                    // For example, 20 rows keep paging on, while 15 rows (15 < 20) turn load-more
                    // off.
                    if (fansList.size() < pageSize) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }

                    // Any non-empty page hides the empty image and the recommendations, including
                    // a page reached by load more.
                    img_no_data.setVisibility(View.GONE);
                    ll_recommend.setVisibility(View.GONE);

                } else {
                    // An empty first page clears the list, resets the cursor and shows the
                    // recommendations. An empty later page only stops paging and keeps the rows
                    // already shown.
                    if (refresh) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                        fansAdapter.setNewData(null);
                        requestId = "0";
                        img_no_data.setVisibility(View.VISIBLE);
                        ll_recommend.setVisibility(View.VISIBLE);
                        loadRecommend();
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        } else {
            ToastUtils.show(getActivity(), baseBean.getMsg());
        }
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // buildParams is called while requestFriends builds the request, so isRefresh still holds
        // the value for that request. A refresh always asks from cursor "0".
        if (this.isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

    private void loadRecommend() {
        // Always the first 20 recommendations. Type "6" is passed to the classification endpoint
        // as it stands.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        params.put("type", "6");
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                if (null != response) {
                    Gson parser = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();

                    BaseListBean<NearbyBean> baseBean = parser.fromJson((String) response, type);
                    if ("0".equals(baseBean.getCode())) {
                        ListBean<NearbyBean> listBean = baseBean.getData();
                        List<NearbyBean> list = null != listBean ? listBean.getList() : null;
                        // An empty or missing list keeps the recommendations already shown, so
                        // stale items can remain.
                        if (null != list && list.size() > 0) {
                            recommendAdapter.setNewData(list);
                        }
                    } else {
                        ToastUtils.show(getActivity(), baseBean.getMsg());
                    }
                }
            }
        }, "post", params, "api/user.Anchor/classification");
    }

    private void follow(String userId, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", userId);
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onFail(Object error) {
                Toast.makeText(getActivity(), "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                Gson parser = new Gson();
                BaseBean baseBean = parser.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    // Type 1 reloads the friend list. Any other type reloads the recommendations
                    // so the new follow state shows; this fragment passes 2.
                    if (type == 1)
                        refreshData();
                    else
                        loadRecommend();
                } else {
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/add");
    }

    private void unfollow(String userId, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", userId);
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onFail(Object error) {
                Toast.makeText(getActivity(), "取消关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                Gson parser = new Gson();
                BaseBean baseBean = parser.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    // Same follow-up as follow: type 1 refreshes friends, and any other type
                    // reloads the recommendations.
                    if (type == 1)
                        refreshData();
                    else
                        loadRecommend();
                } else {
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/del");
    }
}
