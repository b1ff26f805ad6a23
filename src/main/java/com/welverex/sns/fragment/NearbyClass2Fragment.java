/*
 * Shows a pull-to-refresh list of nearby users with a banner carousel as the list header, and lets
 * the user open a profile, open a chat, or send a greeting. Each onResume calls refreshData, which
 * reloads page one and chooses the city-wide endpoint or the classification endpoint from
 * category; pull-up calls loadNextPage, which uses the same endpoint with the saved cursor.
 * requestId is a shared paging cursor, set from the last row of each non-empty response and sent
 * on load-more. isRefreshing is captured when each request is built, so a response replaces the
 * rows only if its request was a refresh and appends them otherwise. Greetings go through sayHi,
 * which marks the row at once and switches it to chatting after three seconds.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.BannerAdapter;
import com.welverex.sns.adapter.NearbyFollowAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.utils.ToastUtils;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class NearbyClass2Fragment extends BaseFragment2 {
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayoutTwo;
    @BindView(R.id.recycler_view_two)
    RecyclerView recyclerViewTwo;
    /**
     * Owns the rows shown below the banner header; refreshes replace its data and load-more
     * appends to it.
     */
    private NearbyFollowAdapter nearbyAdapter;

    private View fragmentView;
    private int type;

    // 实现轮播图效果
    Banner banner;
    LinearLayout indicatorLayout;
    /**
     * Created in initView on the UI thread, so the delayed markChatting runnables in sayHi run
     * there as well.
     */
    Handler handler;
    /**
     * Must hold the same items, in the same order, as the pages given to the banner, because
     * onBannerClick indexes it by the tag of the clicked page.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    private UrlRouter urlRouter;

    // 记录上次position
    private int clickedPosition;

    /**
     * Paging cursor: "0" for page one, then the _request_id of the last row received.
     */
    private String requestId;

    private boolean isRefreshing;// 是否是下拉刷新

    // 标记你要访问哪一个分类
    private int dataType;
    /**
     * category picks what refreshData loads, the city-wide list (2) by default. dataType is the
     * last type passed to loadCategory and is what load-more pages through.
     */
    private int category = 2;

    @Override
    protected View createContentView() {
        // Inflated without a parent; BaseFragment2 is left to attach the returned view.
        fragmentView = View.inflate(getActivity(), R.layout.fragment_nearby_class, null);
        return fragmentView;
    }


    @Override
    protected void initView() {
        // The header is inflated separately and handed to the adapter, so the banner scrolls with
        // the list as its first entry.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_head, null);
        banner = headerView.findViewById(R.id.banner);
        indicatorLayout = headerView.findViewById(R.id.circleIndicator);

        // The cast requires the indicator's parent in item_nearby_head to be a RelativeLayout,
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // requireNonNull fails fast if the fragment is not attached to an activity when initView
        // runs.
        vlp.rightMargin = DensityUtils.getInstance().dip2px(Objects.requireNonNull(getActivity()), 12.0F);
        vlp.bottomMargin = DensityUtils.getInstance().dip2px(Objects.requireNonNull(getActivity()), 10.0F);
        indicatorLayout.setLayoutParams(vlp);

        // 轮播图的点击事件
        bannerAdapter = new BannerAdapter(v -> onBannerClick(v));
        urlRouter = new UrlRouter(getContext());
        handler = new Handler();
        // 配置recyclerView
        Log.e("fwj", "type:" + type);
        nearbyAdapter = new NearbyFollowAdapter();
        nearbyAdapter.setHeaderView(headerView);
        // Starts with no user rows, so only the header shows until the first response arrives.
        nearbyAdapter.setNewData(null);
        nearbyAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        nearbyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter ada, View view, int position) {
                NearbyBean nearbyBean = (NearbyBean) ada.getItem(position);
                switch (view.getId()) {
                    case R.id.imgV_user_chat:
                        clickedPosition = position;
                        // Rows already in a conversation ("1") open the chat screen directly; any
                        // other value sends a greeting instead.
                        if ("1".equals(nearbyBean.getIs_chat())) {
                            Intent intent = new Intent(getActivity(), FriendChatActivity.class);
                            intent.putExtra("toUid", nearbyBean.getUid());
                            intent.putExtra("to_nickname", nearbyBean.getNickname());
                            startActivity(intent);
                        } else {
                            sayHi(nearbyBean.getUid(), position);
                        }
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManager);
        recyclerViewTwo.setAdapter(nearbyAdapter);

        setupRefreshLayout();
    }

    private void onBannerClick(View v) {
        // The banner adapter tags each page with its index; that index is only valid while
        // bannerList matches the pages last shown.
        int clickPosition = (int) v.getTag();
        String bannerType = bannerList.get(clickPosition).getBannerType();
        //0无 1web 2内部功能
        if (!bannerType.equals("0")) {
            if (bannerType.equals("1")) {
                urlRouter.route(bannerList.get(clickPosition).getUrl());
            } else if (bannerType.equals("2")) {
                if (!TextUtils.isEmpty(bannerList.get(clickPosition).getUrl()) && bannerList.get(clickPosition).getUrl().trim().startsWith("goto_duorenliaotian")) {
                    EventBus.getDefault().post("goto_duorenliaotian");
                } else if (!TextUtils.isEmpty(bannerList.get(clickPosition).getUrl()) && bannerList.get(clickPosition).getUrl().trim().startsWith("goto_vip")) {
                    // 去往vip界面
                    startActivity(new Intent(getActivity(), OpenVipV2Activity.class));
                } else if (!TextUtils.isEmpty(bannerList.get(clickPosition).getUrl()) && bannerList.get(clickPosition).getUrl().trim().startsWith("goto_coin")) {
                    // 去往充币界面
                    startActivity(new Intent(getActivity(), ChargeActivity.class));
                }
            }
        }
    }

    private void onItemClick(BaseQuickAdapter ada, View view, int position) {

        clickedPosition = position;
        System.out.println("\u53bbgggggggggggg" + ((NearbyBean) nearbyAdapter.getData().get(position)).getIs_chat());
        NearbyBean nearbyBean = (NearbyBean) ada.getItem(position);
        Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
        intent.putExtra("toUid", nearbyBean.getUid());
        startActivity(intent);
    }


    /**
     * 配置下拉刷新的布局
     */
    private void setupRefreshLayout() {
        // 刷新
        swipeLayoutTwo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the position makes a pull-to-refresh on a category scroll to the top
                // instead of back to the last clicked row.
                clickedPosition = 0;
                refreshData();
            }
        });
        swipeLayoutTwo.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    /**
     * The RefreshLayout argument is not used; loadNextPage finishes the footer through
     * swipeLayoutTwo when the response or failure arrives.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads page one, so returning from a chat or profile shows
        // current data.
        onResumeRefresh();
    }

    @NonNull
    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> map = new HashMap<>();
        // Banners always request the first 20 entries; they are not paged.
        map.put("_request_id", "0");
        map.put("_rows", "20");
        return map;
    }


    /**
     * 轮播图数据
     */
    private void loadBanners() {

        HashMap<String, String> map = buildBaseParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            @RequiresApi(api = 21)
            public void onSuccess(Object resp) {
                String json = (String) resp;
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseListBean = gson.fromJson(json, type);
                // Only code "0" updates the carousel; other codes and network failures leave the
                // current banners as they are.
                if ("0".equals(baseListBean.getCode())) {
                    List<BannerBean> bannerBeans = baseListBean.getData().getList();
                    bannerList.clear();
                    // Copies the same list given to setPages below, so click indices match the
                    // pages shown.
                    bannerList.addAll(bannerBeans);
                    banner.setAutoPlay(true)
                            .setPages(bannerBeans, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Stack)
                            .setIndicatorGravity(7)
                            .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                            .setDelayTime(3000)
                            .start();
                }

            }

            @Override
            public void onFail(Object obj) {

            }
        }, "post", map, "api/Home.banner/lists");
    }

    /**
     * 从第一页重新加载当前分类
     */
    private void refreshData() {
        // 将分页设置为0
        requestId = "0";
        // 设置为刷新操作开始
        isRefreshing = true;

        // Category 2 loads the city-wide list plus banners, 3, 4 and 5 load that classification
        // without banners, and 9 loads classification 9 with banners; any other value loads
        // nothing and leaves the refresh indicator running.
        if (category == 2) {
            loadNearbyList();
            loadBanners();
            Log.e("TAG", "refresh1");
        } else {
            System.out.println("ddddddddd11111------" + category);
            if (category == 3) {
                loadCategory(3);
            } else if (category == 4) {
                loadCategory(4);
            } else if (category == 5) {
                loadCategory(5);
            } else if (category == 9) {
                loadCategory(9);
                loadBanners();
            }
        }
    }

    /**
     * 重新打开fragment时执行
     */
    private void onResumeRefresh() {
        refreshData();
    }

    /**
     * 返回下一页
     */
    private void loadNextPage() {
        // Cleared before the call so the load sends requestId and appends the page.
        isRefreshing = false;
        // Category 2 pages the city-wide list; every other category pages dataType, the type set
        // by the last loadCategory, for example 9 after a refresh with category 9.
        if (category == 2) {
            loadNearbyList();
        } else {
            loadCategory(dataType);
        }
    }

    private void loadNearbyList() {
        Log.e("fwj", "111111");
        // Example: a refresh followed by a pull-up before its reply arrives sets the field back to
        // false, but this copy still makes the refresh reply replace the list instead of appending
        // to it.
        final boolean refreshing = isRefreshing;
        HashMap<String, String> map = new HashMap();
        if (isRefreshing) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", requestId);
        }
        map.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object resp) {
                // Both indicators are finished because the same callback serves refresh and
                // load-more; the refresh header is closed after a 1000 ms delay.
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
                // A null response only stops the indicators; the rows and the cursor stay
                // unchanged.
                if (resp != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseListBean = gson.fromJson((String) resp, type);
                    if ("0".equals(baseListBean.getCode())) {
                        List<NearbyBean> nearbyBeanList = baseListBean.getData().getList();
                        // The refresh flag is taken when the request was sent, not when the
                        // response arrives.
                        if (refreshing) {
                            nearbyAdapter.setNewData(nearbyBeanList);
                        } else {
                            nearbyAdapter.addData(nearbyBeanList);
                        }
                        // 把最后返回的request_id设为下次分页的request_id
                        if (nearbyBeanList != null && !nearbyBeanList.isEmpty()) {
                            // Example: if the last row carries _request_id "57", the next
                            // load-more sends "57". An empty page keeps the old cursor, so a later
                            // pull-up repeats the same request.
                            requestId = nearbyBeanList.get(nearbyBeanList.size() - 1).get_request_id();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), baseListBean.getMsg());
                    }
                }

            }

            @Override
            public void onFail(Object obj) {
                // Failure stops the indicators and leaves the rows and the cursor as they were.
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
            }
        }, "post", map, "api/Home.Citywide/lists");
    }

    /**
     * 返回指定数据
     *
     * @param dt 分类类型
     */
    private void loadCategory(int dt) {
        Log.e("fwj", "datatype:" + dt);
        // Recorded so loadNextPage asks for more of the same classification.
        dataType = dt;
        final boolean refreshing = isRefreshing;
        HashMap<String, String> map = new HashMap();
        if (isRefreshing) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", requestId);
        }
        map.put("_rows", "20");
        // 设置指定的内容
        map.put("type", String.valueOf(dt));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object resp) {
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
                if (resp != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseListBean = gson.fromJson((String) resp, type);
                    if ("0".equals(baseListBean.getCode())) {
                        List<NearbyBean> nearbyBeanList = baseListBean.getData().getList();
                        if (refreshing) {
                            // On refresh an empty result clears the old rows.
                            if (nearbyBeanList != null && nearbyBeanList.size() > 0) {
                                nearbyAdapter.setNewData(nearbyBeanList);
                                // Load-more is enabled only after a refresh that returned rows; an
                                // empty refresh turns it off, and only a later refresh with rows
                                // turns it back on.
                                swipeLayoutTwo.setEnableLoadMore(true);
                                // 滚到上次点击的位置
                                recyclerViewTwo.scrollToPosition(clickedPosition);
                            } else {
                                nearbyAdapter.setNewData(nearbyBeanList);
                                swipeLayoutTwo.setEnableLoadMore(false);
                            }
                        } else {
                            // Load-more pages append and never change the load-more setting.
                            nearbyAdapter.addData(nearbyBeanList);
                        }
                        // 把最后返回的request_id设为下次分页的request_id
                        if (nearbyBeanList != null && !nearbyBeanList.isEmpty()) {
                            requestId = nearbyBeanList.get(nearbyBeanList.size() - 1).get_request_id();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), baseListBean.getMsg());
                    }
                }

            }

            @Override
            public void onFail(Object obj) {
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
            }
        }, "post", map, "api/user.Anchor/classification");
    }


    /**
     * 打招呼接口
     *
     * @param touid 对方用户id
     */
    private void sayHi(String touid, int position) {
        // position is the row index when the greeting was sent; the delayed update uses that same
        // index three seconds later.
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", touid);
        ApiManager.getInstance().request(new HttpCallback() {


            @Override
            public void onSuccess(Object resp) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(resp.toString(), BaseBean.class);
                // Codes "0" and "1004" are both shown as a successful greeting and get the same
                // row updates; any other code shows the server message.
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getActivity(), "搭讪成功");

                    nearbyAdapter.markGreeted(position);
                    // The row switches from greeted to chatting after 3000 ms, run on the
                    // handler's thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nearbyAdapter.markChatting(position);
                        }
                    }, 3000L);
                } else if ("1004".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getActivity(), "搭讪成功");

                    nearbyAdapter.markGreeted(position);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nearbyAdapter.markChatting(position);
                        }
                    }, 3000L);
                } else {
                    // A failed request shows nothing and leaves the row unchanged.
                    ToastUtils.showToast(getActivity(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object obj) {

            }
        }, "post", map, "api/Room.Message/sendHi");
    }
}
