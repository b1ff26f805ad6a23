package com.welverex.majiabao.moment.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.moment.activity.VestMomentTypeActivity;
import com.welverex.majiabao.moment.adapter.MomentsAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * The vest app's moments tab: the two moment categories (cate_id "0" and "1", each opening
 * VestMomentTypeActivity) above the newest moments of all users (api/Third.Moments/listMoments).
 */
public class VestMomentFragment extends BaseFragment {
    private static final String[] CATEGORIES = {"一点小浪漫", "只告诉你的秘密"};

    private MomentsAdapter momentsAdapter;

    @Override
    protected View initView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout categories = new LinearLayout(getActivity());
        categories.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < CATEGORIES.length; i++) {
            final String cateId = String.valueOf(i);
            TextView category = new TextView(getActivity());
            category.setText(CATEGORIES[i]);
            category.setGravity(Gravity.CENTER);
            category.setPadding(padding, padding, padding, padding);
            category.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), VestMomentTypeActivity.class);
                intent.putExtra("cateId", cateId);
                startActivity(intent);
            });
            categories.addView(category, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(categories, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView momentsRv = new RecyclerView(getActivity());
        momentsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        momentsAdapter = new MomentsAdapter();
        momentsRv.setAdapter(momentsAdapter);
        root.addView(momentsRv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initData() {
        loadMoments();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadMoments();
        }
    }

    private void loadMoments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> result = new Gson().fromJson((String) data, type);
                if (result != null && "0".equals(result.getCode()) && result.getData() != null && isAdded()) {
                    List<MomentsListBean.ListBean> list = result.getData().getList();
                    momentsAdapter.setNewData(list);
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Third.Moments/listMoments");
    }
}
