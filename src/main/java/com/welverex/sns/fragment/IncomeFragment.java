/*
 * Shows a paged list of commission records from api/Wallet.Withdraw/commission with
 * pull-to-refresh and load-more. One isRefreshing flag, set before each request, decides both the
 * cursor that buildRequestParams sends and how the response is applied. A refresh sends
 * _request_id 0 and replaces the list, while a load-more sends the request id of the last row so
 * far and appends. Load-more is switched off when a page comes back short or empty and back on by
 * each refresh, and an empty-state image is shown when a refresh returns no rows.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountDetailAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 收益
 */

public class IncomeFragment extends BaseFragment2 {

    private View rootView;
    private BaseActivity activity;
    private AccountDetailAdapter accountAdapter;
    /**
     * Load-more cursor: the request id of the last row shown, or "0" after an empty refresh; null
     * until the first non-empty page.
     */
    private String lastRequestId;
    /**
     * Starts true so the first request from initData counts as a refresh; the response callback
     * reads it again when the reply arrives.
     */
    private boolean isRefreshing = true;


    @BindView(R.id.account_detail_rv)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.img_income_no_data)
    ImageView img_income_no_data;


    /**
     * Rows per request; a page with fewer rows than this is taken as the last one.
     */
    private int pageSize = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.income_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        requestList();


        setupAdapter();
        setupListeners();
    }

    private void setupAdapter() {
        accountAdapter = new AccountDetailAdapter();
        accountAdapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(accountAdapter);
    }

    private void setupListeners() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtils.log("onLoadMore()", "1111111111");
                loadMore();
            }
        });
    }

    private void refresh() {
        isRefreshing = true;
        // Re-enables load-more, which an earlier short or empty page may have turned off.
        swipeRefreshLayout.setEnableLoadMore(true);
        requestList();
    }

    private void loadMore() {
        isRefreshing = false;
        requestList();
    }

    /**
     * Both outcomes hide the loading indicator and end whichever gesture started the request,
     * chosen by isRefreshing; only a non-null success body is parsed.
     */
    private void requestList() {
        activity.showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object errMsg) {
                activity.hideLoading();
                if (isRefreshing) {
                    swipeRefreshLayout.finishRefresh(1000);
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                activity.hideLoading();
                if (isRefreshing) {
                    swipeRefreshLayout.finishRefresh(1000);
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
                if (data != null) {
                    parseList((String) data);
                }
            }
        }, "post", buildRequestParams(), "api/Wallet.Withdraw/commission");
    }

    private void parseList(String jsonString) {
        // Any exception while parsing or applying the response, including a null bean, is caught
        // and only printed, leaving the list unchanged.
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<AccounDetailVo>>() {
            }.getType();
            BaseListBean<AccounDetailVo> bean = gson.fromJson(jsonString, type);
            if ("0".equals(bean.getCode())) {
                ListBean<AccounDetailVo> listBean = bean.getData();
                if (listBean != null) {
                    List<AccounDetailVo> accounDetailVos = listBean.getList();
                    // A non-empty page hides the empty image, an empty refresh shows it, and an
                    // empty load-more leaves it as it is.
                    if (accounDetailVos != null && accounDetailVos.size() > 0) {
                        img_income_no_data.setVisibility(View.GONE);
                    } else if (isRefreshing) {
                        img_income_no_data.setVisibility(View.VISIBLE);
                    }

                    // An empty refresh clears the list and resets the cursor to "0"; an empty
                    // load-more only calls setEnableLoadMore(false).
                    if (accounDetailVos == null || accounDetailVos.isEmpty()) {
                        if (isRefreshing) {
                            accountAdapter.setNewData(null);
                            lastRequestId = "0";
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                        return;
                    }
                    if (isRefreshing) {
                        accountAdapter.setNewData(accounDetailVos);
                    } else {
                        accountAdapter.addData(accounDetailVos);
                    }

                    // Example with 45 records and pageSize 20: refresh gets 20 and stores the 20th
                    // row's id, load-more gets 20 more, and the next load-more gets 5, so 5 < 20
                    // turns load-more off.
                    AccounDetailVo accounDetailVo = accounDetailVos.get(accounDetailVos.size() - 1);
                    lastRequestId = accounDetailVo.getRequestId();

                    // With exactly 40 records the third request comes back empty instead, and the
                    // empty branch above turns load-more off.
                    if (accounDetailVos.size() < pageSize) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }

                }

            } else {
                // A non-zero code toasts the server message and leaves the list, cursor and
                // load-more state alone.
                ToastUtils.show(getContext(), bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read when requestList is called, so isRefreshing must be set before then for the right
     * cursor to be sent.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefreshing) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }
}
