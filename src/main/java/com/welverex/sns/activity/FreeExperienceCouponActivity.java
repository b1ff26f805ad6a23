/*
 * Shows a paged list of free-experience coupons fetched by POST from api/User.Info/getCouponList,
 * with pull-to-refresh and load-more handled by a SmartRefreshLayout. initView sets up the adapter
 * and both listeners, then starts the first load. refresh and loadMore set the shared fields
 * isRefresh, loadType and lastRequestId before calling loadCoupons. Its callback reads those
 * fields again to decide whether to replace or append rows and which animation to close. Paging is
 * cursor-based: the _request_id of the last row received becomes the cursor for the next page.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FreeCouponAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.FreeExperienceCouponBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class FreeExperienceCouponActivity extends BaseActivity {

    @BindView(R.id.tv_free_coupon_number)
    TextView tv_free_coupon_number;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rcy_coupon_info)
    RecyclerView     rcy_coupon_info;

    @BindView(R.id.imgV_empty)
    ImageView imgV_empty;

    private FreeCouponAdapter couponAdapter;

    /**
     * Paging cursor: the _request_id of the last coupon received, where "0" asks for the first
     * page. It only moves when a non-empty page arrives.
     */
    private String lastRequestId = "0";
    /**
     * Sent as the _rows parameter; it is a string because the params map only holds strings.
     */
    private String pageSize = "20";
    /**
     * Which gesture started the current request: 0 for the first load from initView, 1 for
     * pull-to-refresh, 2 for load-more. finishRefresh uses it to stop the matching animation, and
     * 0 stops neither.
     */
    int loadType = 0;
    /**
     * True means the next response replaces the list and the request sends cursor "0"; false means
     * it appends and sends lastRequestId. It starts true so the first load replaces.
     */
    private boolean isRefresh =true;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_experience_coupon;
    }

    @Override
    public void initView() {
        super.initView();
        couponAdapter = new FreeCouponAdapter();
        // The adapter starts with null data; rows only appear once loadCoupons succeeds.
        couponAdapter.setNewData(null);
        couponAdapter.bindToRecyclerView(rcy_coupon_info);
        rcy_coupon_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_coupon_info.setAdapter(couponAdapter);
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

        // First page load: isRefresh is still true and loadType is 0, so the response replaces the
        // list and no refresh animation is closed.
        loadCoupons();
    }

    /**
     * lastRequestId is left unchanged, so the request continues after the last coupon already
     * shown.
     */
    private void loadMore() {
        isRefresh = false;
        loadType = 2;
        loadCoupons();
    }

    /**
     * Resets the cursor and switches to replace mode, so the list is rebuilt from the first page.
     */
    private void refresh() {
        loadType = 1;
        lastRequestId = "0";
        isRefresh = true;
        loadCoupons();
    }

    private void finishRefresh(){
        if (1 == loadType) {
            // Closes the pull-to-refresh header after a 1000 ms delay.
            refreshLayout.finishRefresh(1000);
        } else if (2 == loadType) {
            refreshLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.img_back, R.id.img_rule_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_rule_text:
                Intent intent = new Intent(FreeExperienceCouponActivity.this, FreeExperienceRuleActivity.class);
                startActivity(intent);
                break;
				default:
					break;
        }
    }

    /**
     * The callback reads isRefresh when the response arrives, not when the request was sent, so
     * the mode must not change while a request is in flight.
     */
    private void loadCoupons() {
        HashMap<String, String> params = new HashMap<>();

        // Example: after a refresh this sends _request_id "0"; after a load-more whose last row
        // had id "57" it sends "57".
        if(isRefresh){
            params.put("_request_id", "0");
        }else {
            params.put("_request_id", lastRequestId);
        }

        params.put("_rows",pageSize);
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", data.toString());
                // The animation is closed before parsing, so it stops even if the parse or the
                // code check fails later.
                finishRefresh();
                Gson gson = new Gson();
                Type couponBean = new TypeToken<BaseBean<FreeExperienceCouponBean>>() {
                }.getType();
                // Turns the raw JSON string into a BaseBean holding one FreeExperienceCouponBean,
                // whose list gives the rows and whose total fills the counter.
                BaseBean<FreeExperienceCouponBean> baseBean = (BaseBean<FreeExperienceCouponBean>) gson.fromJson((String) data, couponBean);
                // Only code "0" updates the screen; any other code leaves the list, counter and
                // cursor as they were.
                if (baseBean.getCode().equals("0")) {

                    List<FreeExperienceCouponBean.CouponInfo> couponInfoList = baseBean.getData().getList();
                    tv_free_coupon_number.setText(baseBean.getData().getTotal());
                    // Replace mode also chooses between showing the list and showing the empty
                    // image; append mode leaves visibility unchanged.
                    if(isRefresh){
                        couponAdapter.setNewData(couponInfoList);
                        if (couponInfoList != null && couponInfoList.size() > 0) {
                            rcy_coupon_info.setVisibility(View.VISIBLE);
                            imgV_empty.setVisibility(View.GONE);
                        } else {
                            rcy_coupon_info.setVisibility(View.GONE);
                            imgV_empty.setVisibility(View.VISIBLE);
                        }
                    }else{
                        couponAdapter.addData(couponInfoList);
                    }
                    // The loop only acts at the last index, so the cursor becomes the last row's
                    // _request_id. For three rows, i == 2 copies row 2's id. A null or empty page
                    // keeps the old cursor.
                    if (couponInfoList != null && couponInfoList.size() > 0) {
                        for (int i = 0; i < couponInfoList.size(); i++) {
                            if (i == couponInfoList.size()-1) {
                                lastRequestId = couponInfoList.get(i).get_request_id();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFail(Object data) {
                // On failure only the animation is closed; data, cursor and mode stay as they
                // were.
                finishRefresh();
            }
        }, "post", params, "api/User.Info/getCouponList");

    }
}
