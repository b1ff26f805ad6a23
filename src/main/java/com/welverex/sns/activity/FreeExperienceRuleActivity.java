/*
 * Shows the free-experience coupon rules as a list. initView() attaches a FreeRuleAdapter to the
 * bound RecyclerView and then calls loadRules(). loadRules() posts a request to the coupon-rule
 * endpoint. When the parsed response carries code "0", it replaces the adapter's data with the
 * returned rules. Tapping the back image finishes the activity.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.FreeRuleAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FreeExperienceRuleBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class FreeExperienceRuleActivity extends BaseActivity {


    private FreeRuleAdapter adapter;
    @BindView(R.id.rcy_rule_info)
    RecyclerView rcy_rule_info;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_experience_rule;
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        adapter = new FreeRuleAdapter() ;
        // Starts with no rules, so the list is empty until the request in loadRules() succeeds.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(rcy_rule_info);
        rcy_rule_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_rule_info.setAdapter(adapter);

        // Runs after the adapter is attached, so the callback's setNewData has a live list to
        // update.
        loadRules();
    }


    @OnClick(R.id.img_back)
    public void onClick(View view) {
        // The id check keeps any other view routed to this handler from closing the screen.
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }


    private void loadRules() {

        HashMap<String, String> map = new HashMap<>();
        // _rows of 100 caps the number of rules fetched. Only this single request is made, with no
        // further paging.
        map.put("_request_id", "0");
        map.put("_rows", "100");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type FreeExperienceRuleBean, so Gson
                // builds rule objects instead of untyped maps.
                Type type = new TypeToken<BaseListBean<FreeExperienceRuleBean>>() {
                }.getType();
                // The callback result is cast to String before parsing. A response of any other
                // type throws ClassCastException here.
                BaseListBean list = (BaseListBean) gson.fromJson((String) o, type);
                // Only code "0" updates the list. If getCode() returns null, this line throws
                // NullPointerException.
                if (list.getCode().equals("0")) {
                    List<FreeExperienceRuleBean> rules = list.getData().getList() ;
                    adapter.setNewData(rules);
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", map, "api/User.Info/getCouponRule");
    }

}
