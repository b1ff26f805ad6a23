/*
 * Shows a two-column grid of nearby users under a banner header, filled from server list requests
 * and reloaded by pull-to-refresh. initView builds the header, adapter and grid and wires
 * pull-down to refreshData and pull-up to loadNextPage; it has to run before any load, because the
 * request callbacks write into the adapter and banner it creates. currentType picks the source: 2
 * loads the citywide list plus banners, and 3 to 5 go through loadByType, which pages with a
 * cursor kept in requestId. isRefreshing, set before each load, decides whether a request starts
 * from the first page and whether the loading overlay is shown. Tapping a user asks the server for
 * VIP status before the profile opens.
 */
package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.BannerAdapter;
import com.welverex.sns.adapter.NearbyUserAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration2;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.view.DialogManager;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class NearbyUserV2GridFragment extends BaseFragment2 {

    /**
     * Filled by NearbyUserV2GridFragment_ViewBinding from the inflated layout and set back to null
     * by its unbind, so this and recycler_view_two are null outside that window.
     */
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout_two;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view_two;
    private NearbyUserAdapter adapter;
    private MainActivity activity;

    /**
     * Position of the last tapped user, kept so the VIP check can look the item up when its
     * response arrives later.
     */
    private int selectedPosition;

    private UrlRouter urlJumpHelper;
    private PermissionHelper callHelper;
    private DialogManager vipDialog;

    /**
     * Paging cursor: "0" means the first page; after each non-empty loadByType result it holds the
     * _request_id of the last row, which the next load-more sends back.
     */
    private String requestId;
    /**
     * Category of the last loadByType call, reused by loadNextPage so the next page continues the
     * same list.
     */
    private int requestType;
    /**
     * True during a reload from the first page; while true, loads skip the loading overlay and
     * loadByType replaces the list instead of appending to it.
     */
    private boolean isRefreshing;

    Banner banner;
    /**
     * Holds the current banner pages; onBannerClick indexes it with the clicked view's tag, so it
     * must match the pages handed to the banner.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    LinearLayout indicatorLayout;
    /**
     * 2 is the citywide list, which has no load-more; 3, 4 and 5 are categories loaded through
     * loadByType.
     */
    private  int currentType = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; activity is used for showLoading and
        // hideLoading in the requests below.
        activity = (MainActivity) getActivity();
        urlJumpHelper = new UrlRouter(getContext());
        callHelper = new PermissionHelper(getActivity());
        vipDialog = new DialogManager(getActivity());
    }

    private View rootView;

    @Override
    protected View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.nearby_user_v2_grid_fragment, null);
        return rootView;
    }

    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        
        // The header carries the banner and its indicator and becomes adapter position 0, which
        // the span lookup below stretches across both columns.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_head, null);
        banner = headerView.findViewById(R.id.banner);
        indicatorLayout = headerView.findViewById(R.id.circleIndicator);
        // The cast requires the indicator's parent in item_nearby_head to be a RelativeLayout;
        // margins of 12dp right and 10dp bottom are converted to pixels for the screen density.
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        headerLayoutParams.rightMargin = DensityUtils.getInstance().dp2px(Objects.requireNonNull(getActivity()), 12);
        headerLayoutParams.bottomMargin = DensityUtils.getInstance().dp2px(Objects.requireNonNull(getActivity()), 10);
        indicatorLayout.setLayoutParams(headerLayoutParams);
        bannerAdapter = new BannerAdapter(this::onBannerClick);

        adapter = new NearbyUserAdapter();
        adapter.setHeaderView(headerView);
        
        // Starts with no data, so only the header shows until the first list response calls
        // setNewData.
        adapter.setNewData(null);
        adapter.setOnItemChildClickListener(this::onCallClick);
        adapter.setOnItemClickListener(this::onItemClick);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recycler_view_two.setLayoutManager(gridLayoutManager);
        // With 2 columns, position 0 returns 2 and fills a row alone, while positions 1 and 2 take
        // one column each and share the next row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 0){
                    return gridLayoutManager.getSpanCount();
                }else {
                    return  1;
                }

            }
        });
        recycler_view_two.addItemDecoration(new GridSpacingItemDecoration2(getActivity(),
                DensityUtils.getInstance().dp2px(Objects.requireNonNull(getContext()), 0), false));
        recycler_view_two.setAdapter(adapter);

        // Refresh listeners are attached only after the adapter exists, because their handlers
        // write into it.
        setupRefresh();
    }

    /**
     * Routes on the clicked banner's type: "1" opens its URL through UrlRouter, "2" checks the URL
     * prefix to post an EventBus string or open the VIP or normal charge screen, and any type
     * other than "0", "1" or "2" launches an external app.
     */
    private void onBannerClick(View v) {
        int pos = (int)v.getTag();
        // getBannerType must not return null, since equals is called on it.
        String type = bannerList.get(pos).getBannerType();
        if (type.equals("0")) {

        } else if (type.equals("1")) {
            urlJumpHelper.openUrl(bannerList.get(pos).getUrl());
        } else if (type.equals("2")) {
            // The URL is trimmed before each prefix check, so leading spaces still match; an empty
            // URL, or one matching no prefix, leads to no action.
            if (!TextUtils.isEmpty(bannerList.get(pos).getUrl()) && bannerList.get(pos).getUrl().trim().startsWith("goto_duorenliaotian")) {
                EventBus.getDefault().post("goto_duorenliaotian");
            } else if (!TextUtils.isEmpty(bannerList.get(pos).getUrl()) && bannerList.get(pos).getUrl().trim().startsWith("goto_vip")) {
                //VIP充值界面
                Intent intentVipCharge = new Intent(getActivity(), OpenVipV2Activity.class);
                startActivity(intentVipCharge);
            } else if (!TextUtils.isEmpty(bannerList.get(pos).getUrl()) && bannerList.get(pos).getUrl().trim().startsWith("goto_coin")) {

                //普通充值界面
                Intent intentCharge = new Intent(getActivity(), ChargeActivity.class);
                startActivity(intentCharge);
            }
        } else {
            openWeChat();
        }
    }

    /**
     * Only the video-call child reacts; the item is read before the permission request because the
     * callback runs later, and a denial does nothing.
     */
    private void onCallClick(BaseQuickAdapter adapter, View view, int position) {
        final NearbyBean nearbyBean = (NearbyBean) adapter.getData().get(position);
        if (view.getId() == R.id.rl_call_video) {
            callHelper.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    callUser(nearbyBean.getUid());
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    /**
     * The profile opens only if the VIP check below answers with code "0".
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        checkVipAndOpenProfile(1);
    }

    @Override
    protected void loadData() {
        // The first load always takes the citywide list and banners, whatever currentType holds.
        loadCitywideList();
        loadBanners();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay follows the resumed state and is paired with stopAutoPlay in onPause; banner
        // stays null until initView runs.
        if (banner != null) banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) banner.stopAutoPlay();
    }

    /**
     * Fetches the first 20 banners and, on code "0", refills bannerList and restarts the banner
     * with the new pages every 3000 ms; a failed request leaves the current banner unchanged.
     */
    private void loadBanners() {
        HashMap<String, String> params = buildBaseParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onSuccess(Object o) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {}.getType();
                // The body is cast to String before parsing, so a non-String response would throw
                // ClassCastException here.
                BaseListBean<BannerBean> bannerListBean = parser.fromJson((String) o, type);
                if ("0".equals(bannerListBean.getCode())) {
                    List<BannerBean> bannerBeans = bannerListBean.getData().getList();
                    // bannerList is refilled before the banner restarts, so click indices line up
                    // with the pages shown.
                    bannerList.clear();
                    bannerList.addAll(bannerBeans);
                    banner.setAutoPlay(true).setPages(bannerBeans, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Stack)
                            .setIndicatorGravity(7)
                            .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                            .setDelayTime(3000).start();
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/Home.banner/lists");
    }

    /**
     * Opens another app's launcher screen by explicit component; if that app is absent,
     * startActivity throws and the catch shows a toast instead.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(MyApplication.getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Asks the server to start a call to toUid with room_type 0; the overlay is hidden on both
     * outcomes, and only a code other than "0" is reported, with the server's message.
     */
    private void callUser(String toUid) {
        // A raw map, because room_type is an Integer while to_uid is a String.
        HashMap params = new HashMap<>();
        params.put("room_type", 0); //默认是0
        params.put("to_uid", toUid);
        activity.showLoading();

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                activity.hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                activity.hideLoading();
                Gson parser = new Gson();
                BaseBean bean = parser.fromJson((String) o, BaseBean.class);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }
        }, "post", params, "api/Room.Live/call");
    }

    private void onRefreshEvent(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    private void setupRefresh() {
        swipeLayout_two.setOnRefreshListener(this::onRefreshEvent);
        swipeLayout_two.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMoreEvent);
    }

    private void onLoadMoreEvent(@NonNull RefreshLayout refreshLayout) {
        loadNextPage();
    }

    private void loadNextPage() {
        // Clearing the flag makes loadByType send the stored requestId, the last row's id, and
        // show the spinner.
        isRefreshing = false;
        // The citywide list has no paging, so the load-more indicator is closed at once.
        if (currentType == 2) {
            swipeLayout_two.finishLoadMore();
            return;
        }
        loadByType(requestType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user, the list reloads from the first
        // page.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    /**
     * Resets the cursor and marks a refresh before choosing the source by currentType; a value
     * outside 2 to 5 loads nothing.
     */
    private void refreshData() {
        requestId = "0";
        isRefreshing = true;
        // 根据当前类型刷新
        if(currentType == 2){//都市
            loadCitywideList();
            loadBanners();
            Log.e("TAG", "refresh1");
        }else {
            System.out.println("ddddddddd11111------" + currentType);
            if(currentType == 3){
                loadByType(3);

            }else if(currentType == 4){
                loadByType(4);
            }else if(currentType == 5){
                loadByType(5);
            }
        }

    }


    /**
     * Loads the first 20 citywide users; handleCitywideResult replaces the list, and on either
     * outcome the overlay is hidden and the refresh header closes after a 1000 ms delay.
     */
    private void loadCitywideList() {
        // The overlay is shown only outside a refresh, while hideLoading runs in both callbacks
        // either way.
        if (!isRefreshing) {
            activity.showLoading();
        }

        HashMap<String, String> params = buildBaseParams();
        params.put("position", "citywide");

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                activity.hideLoading();

                swipeLayout_two.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object o) {
                handleCitywideResult(o);
                activity.hideLoading();

                swipeLayout_two.finishRefresh(1000);

            }
        }, "post", params, "api/Home.Citywide/lists");
    }

    private void loadByType(int type) {

        if (!isRefreshing) {
            activity.showLoading();
        }
        requestType = type;
        // Copied now because isRefreshing can change before the response arrives, for example when
        // a load-more clears it.
        final boolean refresh = isRefreshing;
        HashMap<String, String> params = new HashMap<>();
        if (isRefreshing) {
            // Example: a refresh sends "0"; if that page's last row has _request_id "57", the next
            // load-more sends "57".
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        params.put("type", String.valueOf(type));

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                activity.hideLoading();

                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();
            }

            @Override
            public void onSuccess(Object o) {
                activity.hideLoading();


                swipeLayout_two.finishRefresh(1000);
                // Both finish calls run, so whichever indicator is active stops, whether this was
                // a refresh or a load-more.
                swipeLayout_two.finishLoadMore();
                if (o == null) return;
                Gson parser = new Gson();
                Type type = new TypeToken<BaseListBean<NearbyBean>>() {}.getType();
                BaseListBean<NearbyBean> baseBean = parser.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    List<NearbyBean> beans = baseBean.getData().getList();
                    // A refresh replaces the list and a load-more page is added to it; the last
                    // row's id is the cursor for the next page.
                    if (refresh) {
                        adapter.setNewData(beans);
                    } else if (beans != null) {
                        adapter.addData(beans);
                    }
                    // An empty page leaves requestId unchanged, so the next load-more repeats the
                    // same cursor.
                    if (beans != null && !beans.isEmpty()) {
                        requestId = beans.get(beans.size() - 1).get_request_id();
                    }
                } else {
                    // Any other code shows the server message and leaves the list as it was.
                    ToastUtils.show(activity.getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", params, "api/user.Anchor/classification");
    }

    @NonNull
    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Code "0" opens the tapped user's profile, "1010" offers the VIP dialog, and any other code
     * shows the server message.
     */
    private void checkVipAndOpenProfile(int status) {
        activity.showLoading();

        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                activity.hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                activity.hideLoading();
                Gson parser = new Gson();
                BaseBean baseBean = parser.fromJson((String) o, BaseBean.class);
                String code = baseBean.getCode();
                String msg = baseBean.getMsg();
                if ("0".equals(code)) {
                    // The item is read when the answer arrives, so selectedPosition has to still
                    // point at the tapped user.
                    NearbyBean nearbyBean = (NearbyBean) adapter.getItem(selectedPosition);
                    // 跳转到个人中心
                    Intent i = new Intent(activity, PersonalCenterActivity.class);
                    i.putExtra("toUid", nearbyBean.getUid());
                    startActivity(i);
                    // Zero animation ids make the profile appear with no transition.
                    getActivity().overridePendingTransition(0, 0);
                } else if ("1010".equals(code)) {
                    showOpenVipDialog();
                } else {
                    ToastUtils.show(activity.getApplicationContext(), msg);
                }
            }
        }, "post", params, "api/Home.Citywide/checkVip");
    }

    /**
     * Only the confirm action is supplied here: it opens the VIP screen and then closes the
     * dialog.
     */
    private void showOpenVipDialog() {
        vipDialog.showCommonDialog("温馨提示", getString(R.string.open_vip_toast), "去开通", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openVipIntent = new Intent(getActivity(), OpenVipV2Activity.class);
                        startActivity(openVipIntent);
                        vipDialog.dismissCurrentDialog();
                    }
                });
    }

    /**
     * Replaces the whole list with the citywide page; parse and cast errors are caught and
     * printed, leaving the list as it was.
     */
    private void handleCitywideResult(Object o) {
        if (o == null) return;
        try {
            Gson parser = new Gson();
            Type type = new TypeToken<BaseListBean<NearbyBean>>() {}.getType();
            BaseListBean<NearbyBean> citywideBean = parser.fromJson((String) o, type);
            if ("0".equals(citywideBean.getCode())) {
                List<NearbyBean> beans = citywideBean.getData().getList();
                adapter.setNewData(beans);
            } else {
                ToastUtils.show(activity.getApplicationContext(), citywideBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
