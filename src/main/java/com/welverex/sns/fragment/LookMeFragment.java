/*
 * Shows the list of users who viewed the current user's profile, switchable between three filters
 * (today, repeat visits, same city) held in seeType and sent as the request "type". Every reload
 * goes through refreshList or loadMore, which set isRefresh, and then requestLookList, whose
 * params come from buildRequestParams. parseLookList turns the reply into the count labels, the
 * cursor requestId and date-sectioned adapter rows built by toSectionList. onResume first loads
 * the user's VIP state into vipStatus and only then refreshes, because a refresh for a non-VIP
 * keeps just one visitor. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.LookSectionAdapter;
import com.welverex.sns.at.VipRechargeDialog;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.LookBean;
import com.welverex.sns.bean.LookSectionBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.TimeUtils;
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
 * 访客页面
 */
public class LookMeFragment extends BaseFragment2 {

    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_samecity)
    TextView tv_samecity;

    @BindView(R.id.tv_repeatedly_see)
    TextView tv_repeatedly_see;

    @BindView(R.id.tv_today_see)
    TextView tv_today_see;

    @BindView(R.id.tv_look_province_two)
    TextView tv_look_province_two;

    @BindView(R.id.tv_look_province_one)
    TextView tv_look_province_one;

    @BindView(R.id.ll_open_vip)
    LinearLayout ll_open_vip;

    @BindView(R.id.lnly_today_see)
    LinearLayout lnlyTodaySee;
    @BindView(R.id.lnly_repeatedly_see)
    LinearLayout lnlyRepeatedlySee;
    @BindView(R.id.lnly_samecity)
    LinearLayout lnlySamecity;

    private View rootView;


    private LookSectionAdapter adapter;
    /**
     * Paging cursor: the requestId of the last visitor shown, sent on load-more; a refresh always
     * sends "0" instead.
     */
    private String requestId = "0";
    private int pageSize = 20;
    /**
     * Shared by buildRequestParams and parseLookList, and read by parseLookList when the response
     * arrives, not when the request was sent.
     */
    private boolean isRefresh = true;
    /**
     * Incremented once per list request; only the response whose number still matches is parsed.
     */
    private int listRequestSeq = 0;
    /**
     * Last page received, kept for searchLooks; for a non-VIP refresh it is cut to its first
     * entry.
     */
    private List<LookBean.LookInfoBean> lookList;

    private VipRechargeDialog vipHelper;
    BaseActivity activity;
    /**
     * "1" when the user info reports VIP or SVIP, otherwise "0"; it stays "0" until user info has
     * loaded successfully.
     */
    private String vipStatus = "0";

    /**
     * 查看类型 3:今日看过我 4:重复看过 5：同城看过
     */
    private int seeType = 3;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_look_me, null);
        return rootView;
    }

    @Override
    protected void initData() {
        // Relies on the tab views already being bound, and assumes the host activity is a
        // BaseActivity.
        activity = (BaseActivity) getActivity();
        vipHelper = new VipRechargeDialog(getActivity());
        lnlyTodaySee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeType = 3;
                refreshList();
            }
        });
        lnlyRepeatedlySee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeType = 4;
                refreshList();
            }
        });
        lnlySamecity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeType = 5;
                refreshList();
            }
        });
        initAdapter();
        initRefreshLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views are bound, so the null check avoids touching an
        // unbound refresh layout.
        if (isVisibleToUser && swipeRefreshLayout != null) {
            refreshList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshList();
        }
    }


    /**
     * Filters only the cached last page, matching visitors whose id equals key exactly or whose
     * nickname contains it. With no match, a refresh state empties the list and resets the cursor,
     * while a load-more state turns off load-more, like an empty server reply.
     */
    public void searchLooks(String key) {
        List<LookBean.LookInfoBean> searchLookInfoBeans = new ArrayList<LookBean.LookInfoBean>();
        if (lookList != null && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < lookList.size(); i++) {
                if (TextUtils.equals(lookList.get(i).getId(), key) || lookList.get(i).getNickname().contains(key)) {
                    searchLookInfoBeans.add(lookList.get(i));
                }
            }
        }
        if (searchLookInfoBeans.size() > 0) {
            adapter.setNewData(toSectionList(searchLookInfoBeans));
        } else {
            if (isRefresh) {
                adapter.setNewData(null);
                requestId = "0";
            } else {
                swipeRefreshLayout.setEnableLoadMore(false);
            }
        }
    }


    private void initAdapter() {
        adapter = new LookSectionAdapter(null);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LookSectionBean bean = (LookSectionBean) adapter.getItem(position);
                // Header rows carry only a date and no visitor, so clicks on them are ignored.
                if (!bean.isHeader) {
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    intent.putExtra("toUid", bean.t.getUid());
                    startActivity(intent);
                    // Passing 0 for both animations switches off the activity transition.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                LookSectionBean bean = (LookSectionBean) adapter.getItem(position);
                boolean isHeader = bean.isHeader;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }


    private void refreshList() {
        isRefresh = true;
        requestLookList();
    }

    private void loadMore() {
        isRefresh = false;
        requestLookList();
    }


    @Override
    public void onResume() {
        super.onResume();
        // the list is cut to one visitor for a user who is not VIP, so it waits for the VIP state
        loadUserInfo();

    }

    private void loadUserInfo() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);

        // Both callbacks end in refreshList, so the list loads even when user info fails; on
        // failure vipStatus keeps its last value.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object reasonObj) {
                refreshList();
            }

            @Override
            public void onSuccess(Object resultObj) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> loginBean = jsonParser.fromJson((String) resultObj, type);
                if ("0".equals(loginBean.getCode())) {
                    UserInfoBean userInfoBean = loginBean.getData();
                    tv_look_province_one.setText(userInfoBean.getProvince());
                    tv_look_province_two.setText(userInfoBean.getProvince());
                    // Either SVIP or plain VIP counts as member, so both map to "1".
                    if (userInfoBean.getIs_svip().equals("1")) {
                        vipStatus = "1";
                    } else if (userInfoBean.getIs_vip().equals("1")) {
                        vipStatus = "1";
                    } else {
                        vipStatus = "0";
                    }
                }
                refreshList();
            }
        }, "post", params, "http://api.example/api/User.Info/getInfo");
    }


    private void requestLookList() {
        // Example: tab A sends request 5, tab B then sends 6; if 5 answers last, 5 no longer
        // equals listRequestSeq and its data is dropped.
        final int seq = ++listRequestSeq;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object reasonObj) {
                activity.hideLoading();
                // The spinners are stopped even for stale or failed replies, so the layout never
                // stays stuck refreshing.
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object resultObj) {
                activity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                if (resultObj != null && seq == listRequestSeq) {
                    parseLookList((String) resultObj);
                }
            }
        }, "post", buildRequestParams(), "/api/User.Info/seenList");
    }


    private void parseLookList(String resultObj) {
        Gson jsonParser = new Gson();
        Type type = new TypeToken<BaseBean<LookBean>>() {
        }.getType();
        BaseBean<LookBean> lookBean = jsonParser.fromJson(resultObj, type);
        if ("0".equals(lookBean.getCode())) {
            // The three counts are updated on every successful reply, even when the list itself is
            // empty.
            lookList = lookBean.getData().getList();
            tv_today_see.setText(lookBean.getData().getToday_see());

            tv_samecity.setText(lookBean.getData().getSamecity());

            tv_repeatedly_see.setText(lookBean.getData().getRepeatedly_see());

            if (lookList == null || lookList.isEmpty()) {
                if (isRefresh) {
                    adapter.setNewData(null);
                    requestId = "0";
                } else {
                    swipeRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                if (isRefresh) {
                    // 非会员只显示第一个访客
                    if (vipStatus.equals("0")) {
                        // The first visitor is kept and the rest dropped; the open-VIP banner is
                        // then shown.
                        LookBean.LookInfoBean lookInfoBean = lookList.get(0);
                        lookList.clear();
                        lookList.add(0, lookInfoBean);
                        ll_open_vip.setVisibility(View.VISIBLE);
                    } else {
                        ll_open_vip.setVisibility(View.GONE);
                    }
                    adapter.setNewData(toSectionList(lookList));
                } else {
                    adapter.addData(toSectionList(lookList));
                }
                // The last visitor's requestId becomes the cursor for the next load-more.
                requestId = lookList.get(lookList.size() - 1).getRequestId();
                // A full page suggests more may follow: 20 rows keeps load-more on, 7 rows turns
                // it off. A trimmed non-VIP list has one row, so load-more is always off for it.
                swipeRefreshLayout.setEnableLoadMore(lookList.size() >= pageSize);
            }
        } else {
            ToastUtils.showToast(getActivity(), lookBean.getMsg());
        }
    }


    /**
     * 把数据变成section list,加入日期分隔
     */
    private List<LookSectionBean> toSectionList(List<LookBean.LookInfoBean> data) {
        // Example: visitors on day A, A, B give header A, item, item, header B, item, five rows.
        // The header stores the raw create_at, not the formatted day.
        List<LookSectionBean> list = new ArrayList<>();
        String lastDate = "";
        for (int i = 0; i < data.size(); i++) {
            String currentDate = TimeUtils.getInstance().formatDateOnly(data.get(i).getCreate_at());
            // Items are compared by formatted day only, so a new header appears whenever the day
            // changes from the previous item; the input is assumed ordered by time.
            if (!TextUtils.equals(lastDate, currentDate)) {
                list.add(new LookSectionBean(true, data.get(i).getCreate_at()));
                lastDate = currentDate;
            }
            list.add(new LookSectionBean(data.get(i)));
        }

        return list;
    }

    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();

        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", String.valueOf(pageSize));

        // 3 today, 4 repeat visits, 5 same city, as set by the tab listeners.
        params.put("type", seeType + "");

        return params;
    }


    /**
     * The click arrives through the generated binding's debounced listener.
     */
    @OnClick({R.id.ll_open_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_open_vip:
                vipHelper.showDialog();
                break;
            default:
                break;
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base view must be created first; binding fills the @BindView fields that initData
        // and the other methods use.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; unbinding a second time throws.
        unbinder.unbind();
    }
}
