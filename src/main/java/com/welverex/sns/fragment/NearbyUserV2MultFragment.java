/*
 * Shows nearby users in two nested lists, both filled from the classification endpoint. The
 * category list (type 1 or 2, chosen by titleIndex) fills adapterOne, whose RecyclerView sits
 * inside adapterTwo's header. A successful type 1 or 2 page then chains a type 7 or 8 request, and
 * that result replaces adapterTwo's rows below the header. Visibility, resume, pull-to-refresh and
 * load-more all go through refreshData or loadMoreData into fetchList, which shares requestType,
 * requestId and isRefresh between calls. Tapping a row in either list first asks the server for
 * VIP status, and only a success code opens that user's profile.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.NearbyUserAdapter2;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 附近的人主页
 */
public class NearbyUserV2MultFragment extends BaseFragment2 {
    /**
     * Chooses the first list's type in refreshData: 0 gives type 1 and 1 gives type 2, while the
     * default 2, or any other value, makes refreshData send no request at all.
     */
    private int titleIndex = 2;
    private DialogManager vipDialog;

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }

    /**
     * Paging cursor sent as _request_id on load-more; refreshData resets it to "0", and each
     * non-empty type 1 or 2 page sets it to that page's last request id.
     */
    private String requestId = "0";

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * adapterTwo drives the outer list and carries the header that hosts recyclerViewOne;
     * adapterOne drives that inner list.
     */
    private NearbyUserAdapter2 adapterTwo, adapterOne;
    /**
     * Type of the most recent fetchList call, usually the chained 7 or 8, which loadMoreData maps
     * back to 1 or 2.
     */
    private int requestType;
    private View rootView;
    private MainActivity mainActivity;
    /**
     * Row tapped in either list, stored before the VIP check and read in its callback to pick the
     * item.
     */
    private int clickedPosition;
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayout_two;
    @BindView(R.id.recycler_view_two)
    RecyclerView recycler_view_two;
    @BindView(R.id.ll_data_type_two)
    LinearLayout ll_data_type_two;
    /**
     * Decides whether results replace or append and whether fetchList shows the loading overlay;
     * refreshData sets it true, loadMoreData false, and chained requests use whatever value it
     * holds at that moment.
     */
    private boolean isRefresh;

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        vipDialog = new DialogManager(getActivity());
        refreshData();
    }

    @Override
    protected View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.nearby_user_v2_mult_fragment, null);
        return rootView;
    }


    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the lists reload from the first page; becoming
        // hidden only logs.
        if (isVisibleToUser) {
            System.out.println("qqqqqqqqqq可见------>");
            refreshData();
        } else {
            System.out.println("qqqqqqqqqq不可见------>");
        }
    }

    @Override
    public void onBaseCreated(Bundle savedInstanceState) {
        super.onBaseCreated(savedInstanceState);
    }


    LinearLayout followChatLayout;
    RecyclerView recyclerViewOne;
    ImageView tipImage;

    @Override
    public void initViews() {
        super.initViews();
        // Inflated without a parent because it becomes adapterTwo's header row rather than part of
        // the fragment layout.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_follow_head_v2, null);
        followChatLayout = headView.findViewById(R.id.ll_follow_chat);
        recyclerViewOne = headView.findViewById(R.id.recycler_view_one);
        tipImage = headView.findViewById(R.id.iv_tip);
        adapterTwo = new NearbyUserAdapter2();
        //将另一个recycleview添加到加添recyclerviewadapter的头部局中
        adapterTwo.setHeaderView(headView);
        // Both adapters start empty; rows arrive only through fetchList.
        adapterTwo.setNewData(null);
        adapterTwo.setOnItemClickListener((adapter, itemView, position) -> onFirstListItemClick(adapter, itemView, position));
        adapterOne = new NearbyUserAdapter2();
        adapterOne.setNewData(null);
        adapterOne.setOnItemClickListener((adapter, itemView, position) -> onSecondListItemClick(adapter, itemView, position));
        //使用LinearLayoutManager来管理布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity);
        //设置垂直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置给recycleview
        recycler_view_two.setLayoutManager(layoutManager);
        //将适配器设置给recyclerview
        recycler_view_two.setAdapter(adapterTwo);

        //使用LinearLayoutManager来管理布局
        LinearLayoutManager layoutManagerOne = new LinearLayoutManager(mainActivity);
        //设置垂直方向
        layoutManagerOne.setOrientation(LinearLayoutManager.VERTICAL);
        //设置给recycleview
        recyclerViewOne.setLayoutManager(layoutManagerOne);
        //将适配器设置给recyclerview
        recyclerViewOne.setAdapter(adapterOne);

        // Pulling down restarts from the first page, and pulling up continues from the stored
        // cursor.
        bindRefreshListeners();
    }

    private void onFirstListItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        // Type 1 makes the VIP check callback read the tapped item from adapterTwo, the outer
        // list.
        checkVipAndOpenProfile(1);
    }

    private void onSecondListItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        // Type 2 makes the VIP check callback read the tapped item from adapterOne, the inner
        // header list.
        checkVipAndOpenProfile(2);
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void bindRefreshListeners() {
        swipeLayout_two.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefreshRequested(refreshLayout));
        swipeLayout_two.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMoreRequested(refreshLayout));
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        loadMoreData();
    }

    private void loadMoreData() {
        // Load-more repeats the last list type (1 or 2, mapped back from a chained 7 or 8) with
        // the stored requestId cursor.
        isRefresh=false;
        // For example, after a refresh with titleIndex 0, requestType ends as 7 from the chained
        // call, so this sends type 1 again.
        fetchList(requestType == 7 ? 1 : requestType == 8 ? 2 : requestType);
    }

    private void refreshData() {
        // Resetting the cursor makes later load-more pages follow whatever this refresh returns.
        requestId = "0";
        isRefresh=true;
        System.out.println("qqqqqqqqqqtitleindex------>" + titleIndex);
        if (titleIndex == 0) {
            fetchList(1);
        } else if (titleIndex == 1) {
            fetchList(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    private void fetchList(int type) {

        // Refresh requests show no overlay; only non-refresh requests, such as load-more, do.
        if (!isRefresh) {
            mainActivity.showLoading();
        }
        requestType = type;
        // Captured so the callback uses the mode this request was sent with, even if isRefresh
        // changes before the response arrives.
        final boolean refresh = isRefresh;
        HashMap<String, Object> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        // Asks for 20 rows per page.
        params.put("_rows", "20");
        params.put("type", String.valueOf(type));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                mainActivity.dismissLoading();
                // Failure closes both the refresh and load-more indicators, whichever was running;
                // the refresh indicator closes after a 1000 ms delay.
                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                mainActivity.dismissLoading();
                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();
                // A null body leaves both lists as they were.
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> baseListBean = gson.fromJson((String) data, listType);
                // Code "0" means success; any other code shows the server message as a toast.
                if ("0".equals(baseListBean.getCode())) {
                    List<NearbyBean> listBeans = baseListBean.getData().getList();
                    // Types 7 and 8 always replace adapterTwo's rows, even when reached through
                    // load-more, so the outer list never accumulates pages.
                    if (type == 7 || type == 8) {
                        adapterTwo.setNewData(listBeans);
                        // When the follow-up list is empty and the header's own list is too, the
                        // header shows the tip image that matches its type.
                        if ((listBeans == null || listBeans.size() == 0) && adapterOne.getData().isEmpty()) {
                            followChatLayout.setVisibility(View.VISIBLE);
                            if (type == 7) {
                                recyclerViewOne.setVisibility(View.GONE);
                                tipImage.setVisibility(View.VISIBLE);
                                tipImage.setImageResource(R.mipmap.icon_nearby_follow_no_data);
                            } else {
                                recyclerViewOne.setVisibility(View.GONE);
                                tipImage.setVisibility(View.VISIBLE);
                                tipImage.setImageResource(R.mipmap.icon_nearby_chat_no_data);
                            }
                        }
                    } else {
                        if (type == 1 || type == 2) {
                            // A refresh replaces the inner list, while load-more appends the page
                            // to it.
                            if (refresh) {
                                adapterOne.setNewData(listBeans);
                            } else {
                                adapterOne.addData(listBeans);
                            }
                            if (listBeans == null || listBeans.size() == 0) {
                                // An empty page on load-more stops here; on a refresh it shows the
                                // type's empty tip and still fetches the outer list.
                                if (refresh) {
                                    followChatLayout.setVisibility(View.VISIBLE);
                                    if (type == 1) {
                                        recyclerViewOne.setVisibility(View.GONE);
                                        tipImage.setVisibility(View.VISIBLE);
                                        tipImage.setImageResource(R.mipmap.icon_nearby_follow_no_data);
                                        fetchList(7);
                                    } else {
                                        recyclerViewOne.setVisibility(View.GONE);
                                        tipImage.setVisibility(View.VISIBLE);
                                        tipImage.setImageResource(R.mipmap.icon_nearby_chat_no_data);
                                        fetchList(8);
                                    }
                                }
                            } else {
                                recyclerViewOne.setVisibility(View.VISIBLE);
                                tipImage.setVisibility(View.GONE);
                                if (listBeans != null && listBeans.size() > 0) {
                                    // The last row's request id becomes the cursor for the next
                                    // load-more request of this type.
                                    requestId = listBeans.get(listBeans.size() - 1).get_request_id();
                                }
                                // The chained call reads isRefresh as it currently stands, so
                                // during load-more it also shows the overlay and sends the cursor
                                // just stored.
                                if (type == 1) {
                                    fetchList(7);
                                } else {
                                    fetchList(8);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(mainActivity.getApplicationContext(), baseListBean.getMsg());
                }
            }
        }, "post", params, "api/user.Anchor/classification");
    }

    //检测vip，并弹窗
    private void checkVipAndOpenProfile(int type) {
        // The overlay stays until the checkVip response or failure dismisses it.
        mainActivity.showLoading();
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                mainActivity.dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mainActivity.dismissLoading();
                Gson gson = new Gson();
                BaseBean base = gson.fromJson((String) data, BaseBean.class);
                String code = base.getCode();
                String msg = base.getMsg();
                // Code "0" opens the profile, "1010" offers the VIP purchase dialog, and any other
                // code shows the message as a toast.
                if ("0".equals(code)) {
                    NearbyBean listBeans;
                    if (type == 1) {
                        listBeans = adapterTwo.getItem(clickedPosition);
                    } else {
                        listBeans = adapterOne.getItem(clickedPosition);
                    }
                    Intent intent = new Intent(mainActivity, PersonalCenterActivity.class);
                    // The profile screen receives the tapped user's uid under the key toUid.
                    intent.putExtra("toUid", listBeans.getUid());
                    startActivity(intent);
                    // Zero resources turn off the enter and exit animations for this switch.
                    getActivity().overridePendingTransition(0, 0);
                } else if ("1010".equals(code)) {

                    showOpenVipDialog();
                } else {
                    ToastUtils.showToast(mainActivity.getApplicationContext(), msg);
                }
            }
        }, "post", params, "api/Home.Citywide/checkVip");
    }

    private void showOpenVipDialog() {
        // The confirm button opens the VIP purchase screen and closes the dialog; no listener is
        // passed here for the cancel label.
        vipDialog.showCommonDialog("温馨提示", getString(R.string.open_vip_toast), "去开通", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OpenVipV2Activity.class);
                startActivity(intent);
                vipDialog.dismissCurrentDialog();
            }
        });
    }
}
