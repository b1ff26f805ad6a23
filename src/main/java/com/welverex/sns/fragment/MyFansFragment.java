/*
 * Shows a paged list of users fetched from listUrl(). The list starts over on each resume, on
 * pull-to-refresh and after a follow change, and load-more appends to it. Paging uses requestId: a
 * refresh sends "0", a load-more sends the request id of the last row received, and each page asks
 * for 20 rows. Tapping a row opens PersonalCenterActivity for that user. Tapping a view inside a
 * row posts to the add or del endpoint, chosen by the row's is_attention value, and then reloads
 * the list.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.FansAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The users who follow me (MyFansAndFollowActivity's second tab), paged; a row opens the user's
 * page and its follow button follows or unfollows them.
 */
public class MyFansFragment extends BaseFragment2 {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyView;
    private final FansAdapter adapter = new FansAdapter();
    /**
     * Paging cursor. "0" asks for the first page, and each non-empty page replaces it with its
     * last row's request id.
     */
    private String requestId = "0";

    /** The list that this tab shows. */
    protected String listUrl() {
        // MyFollowFragment returns another path here and keeps the paging and buttons as they are.
        return "api/User.Attention/fans";
    }

    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_my_fans, null);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_tips_tv);
        return view;
    }

    @Override
    protected void setupViews() {
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
            intent.putExtra("toUid", ((FansBean) a.getItem(position)).getUid());
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            FansBean bean = (FansBean) a.getItem(position);
            // A row counts as followed only when is_attention is exactly "1"; any other value,
            // null included, sends the add request.
            boolean followed = TextUtils.equals(bean.getIs_attention(), "1");
            HashMap<String, String> params = new HashMap<>();
            params.put("to_uid", bean.getUid());
            ApiManager.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    BaseBean result = new Gson().fromJson((String) data, BaseBean.class);
                    // A code other than "0" shows the server's message instead, and the list is
                    // reloaded either way so the button matches the server.
                    ToastUtils.show(getActivity(), "0".equals(result.getCode())
                            ? (followed ? "取消关注成功" : "关注成功") : result.getMsg());
                    load(true);
                }

                @Override
                public void onFail(Object data) {
                    // A failed request only shows a toast; the list is not reloaded.
                    ToastUtils.show(getActivity(), followed ? "取消关注失败" : "关注失败");
                }
            }, "post", params, followed ? "api/User.Attention/del" : "api/User.Attention/add");
        });
        refreshLayout.setOnRefreshListener(layout -> load(true));
        refreshLayout.setOnLoadMoreListener(layout -> load(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        load(true);
    }

    private void load(boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", refresh ? "0" : requestId);
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Both spinners are stopped before parsing, so they stop whichever gesture started
                // the load, even when the code is an error.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore();
                BaseListBean<FansBean> bean = new Gson().fromJson((String) data, new TypeToken<BaseListBean<FansBean>>() {}.getType());
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(getActivity(), bean.getMsg());
                    return;
                }
                List<FansBean> list = bean.getData().getList();
                if (refresh) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                // An empty page keeps the old cursor, so a later load-more asks from the same
                // place.
                if (!list.isEmpty()) {
                    requestId = list.get(list.size() - 1).getRequestId();
                }
                // A page shorter than 20 rows is taken as the last one: 20 rows keeps load-more
                // on, 7 rows turns it off.
                refreshLayout.setEnableLoadMore(list.size() >= 20);
                // Uses all rows in the adapter, not only this page, so an empty load-more page
                // keeps the empty text hidden.
                emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Object data) {
                // On failure the rows and the cursor stay as they were.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore();
            }
        }, "post", params, listUrl());
    }
}
