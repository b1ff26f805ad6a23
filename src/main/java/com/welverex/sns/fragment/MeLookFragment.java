/*
 * Shows records fetched from the seenList endpoint, grouped under date headers, with
 * pull-to-refresh, cursor paging, search and deletion of single entries. The list is loaded only
 * through requestList: refreshData and loadMore set isRefresh and then call it, buildListParams
 * turns that flag into a cursor, and parseList replaces or appends adapter data. A sequence
 * counter discards any list response that is no longer the newest. Deletion is gated on vipFlag,
 * which fetchVipStatus refreshes on each resume and which starts at "0".
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.at.VipRechargeDialog;
import com.welverex.sns.R;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.LookSectionAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.LookBean;
import com.welverex.sns.bean.LookSectionBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.TimeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeLookFragment extends BaseFragment2 {
    @BindView(R.id.swipe_refresh_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private View rootView;
    private LookSectionAdapter adapter;
    private List<LookBean.LookInfoBean> lookList;
    /**
     * Paging cursor, taken from getRequestId of the last item of the latest non-empty page and
     * sent as _request_id on load more. A refresh always sends "0" and ignores this value.
     */
    private String requestId = "0";
    /**
     * Sent as _rows, and also the threshold for ending paging: a page shorter than this turns load
     * more off.
     */
    private int pageSize = 20;
    /**
     * Mode of the latest request, read when building params and again when parsing. Only the
     * newest response is parsed, so the value at parse time matches the request that produced that
     * response.
     */
    private boolean isRefresh = true;
    /**
     * Incremented for each list request. A response is parsed only if the number it captured still
     * equals this field.
     */
    private int listRequestSeq = 0;
    /**
     * Set to "1" by fetchVipStatus when the user is VIP or SVIP. A delete tap opens the recharge
     * dialog only while this is exactly "0".
     */
    private String vipFlag = "0";
    private VipRechargeDialog vipDialog;
    /**
     * Set in initData. setUserVisibleHint uses its null state to skip refreshing before initData
     * has run.
     */
    BaseActivity activity;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_me_look, null);
        return rootView;
    }

    @Override
    protected void initData() {
        activity = (BaseActivity) getActivity();
        vipDialog = new VipRechargeDialog(getActivity());
        initAdapter();
        initRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Matches an exact id or a nickname substring, case-sensitively: "abc" matches the nickname
     * "xabcx" but not "ABC". lookList is replaced by every parsed page, so the search covers only
     * the most recently loaded page.
     */
    public void search(String content) {
        List<LookBean.LookInfoBean> searchLookList = new ArrayList<>();
        if (lookList != null && !TextUtils.isEmpty(content)) {
            for (int i = 0; i < lookList.size(); i++) {
                if (TextUtils.equals(lookList.get(i).getId(), content) || lookList.get(i).getNickname().contains(content)) {
                    searchLookList.add(lookList.get(i));
                }
            }
        }
        if (searchLookList.size() > 0) {
            adapter.setNewData(toSectionList(searchLookList));
        } else {
            if (isRefresh) {
                adapter.setNewData(null);
                requestId = "0";
            } else {
                swipeRefreshLayout.setEnableLoadMore(false);
            }

        }

    }

    /**
     * Adds a header before each item whose formatted day differs from the previous item's, so
     * input should be in date order. Dates D1, D1, D2 give header, item, item, header, item, while
     * D1, D2, D1 give three headers. lastDate starts empty, so the first item of every call gets a
     * header, including the first item of an appended page.
     */
    private List<LookSectionBean> toSectionList(List<LookBean.LookInfoBean> list) {
        List<LookSectionBean> sectionBeanList = new ArrayList<>();
        String lastDate = "";
        for (int i = 0; i < list.size(); i++) {
            String curDate = TimeUtils.getInstance().formatDateOnly(list.get(i).getCreate_at());
            if (!TextUtils.equals(lastDate, curDate)) {
                sectionBeanList.add(new LookSectionBean(true, list.get(i).getCreate_at()));
                lastDate = curDate;
            }
            sectionBeanList.add(new LookSectionBean(list.get(i)));
        }
        return sectionBeanList;
    }

    @SuppressWarnings("ALL")
    private void initAdapter() {
        // Starts with no data. Rows mix date headers and entries, so both click listeners check
        // isHeader before using bean.t.
        adapter = new LookSectionAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter absListenerAdapter, View view, int i) {
                LookSectionBean bean = (LookSectionBean) absListenerAdapter.getItem(i);
                if (!bean.isHeader) {
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    intent.putExtra("toUid", bean.t.getId());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter absListenerAdapter, View view, int i) {
                LookSectionBean bean = (LookSectionBean) absListenerAdapter.getItem(i);
                if (!bean.isHeader) {
                    // The delete button needs VIP. While vipFlag is "0" a tap opens the recharge
                    // dialog, and otherwise the entry is deleted on the server.
                    if (view.getId() == R.id.img_look_del) {
                        if (vipFlag.equals("0")) {
                            vipDialog.showDialog();
                        } else {
                            // Passes the adapter position i, which counts header rows, so
                            // deleteSeen removes exactly that adapter row.
                            deleteSeen(bean.t.getSeen_id(), i);
                        }

                    }

                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes the row only after the server replies with code "0". Any other code shows the server
     * message, and a failed request changes nothing.
     */
    private void deleteSeen(String id, final int postition) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> bean = gson.fromJson((String) result, jsonType);
                if ("0".equals(bean.getCode())) {
                    adapter.remove(postition);
                } else {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", params, "api/user.info/delMeSeen");
    }

    private void initRefresh() {
        // Pull-to-refresh reloads from cursor "0", and pulling up fetches the next page from
        // requestId.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void refreshData() {
        isRefresh = true;
        requestList();
    }

    private void loadMore() {
        isRefresh = false;
        requestList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        fetchVipStatus();
    }

    /**
     * Both callbacks stop the refresh and load-more indicators for every response, stale or not;
     * finishRefresh(1000) ends the refresh after a 1000 ms delay. Example: a refresh sends seq 1
     * and a load more then sends seq 2; if seq 1 answers last, it still stops the indicators but
     * is not parsed.
     */
    private void requestList() {
        final int seq = ++listRequestSeq;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();

            }

            @Override
            public void onSuccess(Object result) {
                activity.dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();

                if (result != null && seq == listRequestSeq) {
                    parseList((String) result);
                }
            }
        }, "post", buildListParams(), "/api/User.Info/seenList");
    }

    /**
     * With code "0", a non-empty page replaces the list on refresh (re-enabling load more) or is
     * appended on load more. The cursor then moves to the last item, and a short page ends paging:
     * with pageSize 20, a 15-item page disables load more. Other codes only show the message.
     */
    private void parseList(String result) {
        Gson gson = new Gson();
        Type jsonType = new TypeToken<BaseBean<LookBean>>() {
        }.getType();
        BaseBean<LookBean> bean = gson.fromJson(result, jsonType);
        if ("0".equals(bean.getCode())) {
            lookList = bean.getData().getList();
            if (lookList != null && !lookList.isEmpty()) {
                if (isRefresh) {
                    adapter.setNewData(toSectionList(lookList));
                    swipeRefreshLayout.setEnableLoadMore(true);
                } else {
                    adapter.addData(toSectionList(lookList));
                }
                requestId = lookList.get(lookList.size() - 1).getRequestId();
                if (lookList.size() < pageSize) {
                    swipeRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                // An empty refresh clears the list and resets the cursor, while an empty load more
                // only stops further paging.
                if (isRefresh) {
                    adapter.setNewData(null);
                    requestId = "0";
                } else {
                    swipeRefreshLayout.setEnableLoadMore(false);
                }

            }
        } else {
            ToastUtils.show(getActivity(), bean.getMsg());
        }
    }

    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        // Refresh always restarts from "0", whatever requestId holds, and load more continues from
        // the stored cursor.
        params.put("_request_id", isRefresh ? "0" : requestId);
        params.put("_rows", String.valueOf(pageSize));
        params.put("type","2");
        return params;
    }

    /**
     * Sends the stored user_uid as to_uid, so it fetches the user's own info. vipFlag becomes "1"
     * when is_svip or is_vip is "1" and "0" otherwise. A failed request or a non-"0" code leaves
     * it unchanged.
     */
    private void fetchVipStatus() {
        String from_uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", from_uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) result, jsonType);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean userInfoBean = bean.getData();
                    if (userInfoBean.getIs_svip().equals("1")) {
                        vipFlag = "1";
                    } else {
                        if (userInfoBean.getIs_vip().equals("1")) {
                            vipFlag = "1";
                        } else {
                            vipFlag = "0";
                        }
                    }
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", map, "/api/User.Info/getInfo");

    }
}
