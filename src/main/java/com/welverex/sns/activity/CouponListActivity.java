/*
 * Shows the user's recharge coupons as a paged list with pull-to-refresh and load-more, fetching
 * each page from the recharge coupon endpoint. The last row's _request_id is used as a cursor: a
 * refresh resets it to "0" and replaces the rows, while load-more sends it and appends the page.
 * Tapping the operation button of a coupon whose expire field is "0" returns its coupon_id to the
 * caller with result code 101 and closes the screen. loadMode decides which spinner is stopped
 * when a request ends.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CouponAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.RechargeCouponBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.coupon_rv) RecyclerView coupon_rv;
    @BindView(R.id.title_tv) TextView title_tv;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    /**
     * When true, the request sends cursor "0" and the response replaces the list; when false, it
     * sends lastRequestId and appends.
     */
    private boolean isRefresh;
    private CouponAdapter adapter;
    /**
     * Cursor for the next load-more; "0" asks for the first page.
     */
    private String lastRequestId = "0";
    /**
     * Rows per page, kept as a string because it is sent as a request parameter.
     */
    private String pageSize = "20";
    //0表示初始化，1表示下拉刷新，2表示加载更多
    int loadMode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void initView() {
        super.initView();

        title_tv.setText("我的优惠券");
    }

    @Override
    public void initData() {
        super.initData();

        adapter = new CouponAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(coupon_rv);
        coupon_rv.setLayoutManager(new LinearLayoutManager(this));
        coupon_rv.setAdapter(adapter);
        isRefresh = true;
        ((SimpleItemAnimator) coupon_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child click handler reads the clicked coupon from the adapter's data at the
                // tapped position.
                RechargeCouponBean bean = ((List<RechargeCouponBean>) adapter.getData()).get(position);
                if(view.getId() == R.id.tv_operation) {
                    // Only coupons whose expire field is "0" can be chosen; taps on other coupons
                    // do nothing.
                    if(TextUtils.equals("0", bean.getExpire())) {
                        Intent intent = new Intent();
                        intent.putExtra("coupon_id", bean.getCoupon_id());
                        setResult(101, intent);
                        finish();
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });


        // The first load runs with loadMode 0, so finishLoading has no spinner to stop.
        requestCoupons();
    }

    @OnClick(R.id.back_img) public void back() {
        finish();
    }

    private void loadMore() {
        // Sends lastRequestId as the page cursor; each page received advances it.
        isRefresh = false;
        loadMode = 2;
        requestCoupons();
    }

    private void refresh() {
        loadMode = 1;
        // Resetting the cursor lets a later load-more continue from the freshly loaded first page.
        lastRequestId = "0";
        isRefresh = true;
        requestCoupons();
    }

    private void finishLoading() {
        // A refresh closes its header after a 1000 ms delay, load-more closes at once, and mode 0
        // does nothing.
        if(1 == loadMode) {
            refreshLayout.finishRefresh(1000);

        } else if(2 == loadMode) {
            refreshLayout.finishLoadMore();
        }
    }

    private void requestCoupons() {
        HashMap map = new HashMap();
        if(isRefresh) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", lastRequestId);
        }
        map.put("_rows", pageSize);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                finishLoading();
            }

            @Override
            public void onSuccess(Object response) {
                finishLoading();
                Gson parser = new Gson();
                // The TypeToken keeps the generic element type so that Gson builds
                // RechargeCouponBean items instead of maps.
                Type type = new com.google.gson.reflect.TypeToken<BaseListBean<RechargeCouponBean>>(){}.getType();
                BaseListBean<RechargeCouponBean> bean = parser.fromJson((String) response, type);
                // A failure, a non-"0" code or an empty page leaves both the rows and the cursor
                // unchanged; only the spinner stops.
                if("0".equals(bean.getCode()) && bean.getData() != null &&
                        bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    List<RechargeCouponBean> list = bean.getData().getList();
                    // Advances the cursor to the last row received; for example, a page whose last
                    // row has _request_id 57 makes the next load-more send 57.
                    lastRequestId = list.get(list.size() - 1).get_request_id();
                    // A refresh replaces the whole list; a load-more page is appended to the rows.
                    if(isRefresh) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                }
            }
        }, "post", map, "api/Wallet.Recharge/rechargeCoupon");
    }

    @Override
    protected void onDestroy() {
        // Taking the adapter away sends every row back to the pool, which stops their countdowns.
        coupon_rv.setAdapter(null);
        super.onDestroy();
    }
}
