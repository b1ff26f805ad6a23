/*
 * Shows a two-column grid of nearby users under a banner header, both filled from HTTP calls, with
 * pull-to-refresh reloading both. initView builds the banner header, the grid adapter and the
 * refresh listener. initData and refreshData each call loadUserList and loadBanners, whose
 * callbacks parse the JSON responses with Gson and act only when the code field is "0". Banner
 * clicks are dispatched by the clicked entry's type and URL, and grid clicks open
 * PersonalCenterActivity for the chosen user. Banner auto-play follows onResume and onPause.
 */
package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.GridSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.BannerAdapter;
import com.welverex.sns.adapter.NearbyAnchorAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;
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

/**
 * 首页的 同城 列表
 */
public class NearbyFragment extends BaseFragment2 {

    @BindView(R.id.recycler_view)
     RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
     SmartRefreshLayout swipeRefreshLayout;

    private View headView;
    private Banner banner;
    private BannerAdapter bannerAdapter;
    /**
     * Holds the same entries last given to the banner as pages, so onBannerClick can turn a
     * clicked page's position tag back into its data; loadBanners clears and refills it on each
     * successful response.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    private NearbyAnchorAdapter nearbyAdapter;
    private MainActivity mainActivity;
    private UrlRouter urlJumper;
    private DialogManager progressDialog;
    // 记录 刷新状态
    private boolean pullRefresh;
    private int selectedPosition;
    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, or this cast throws ClassCastException; the grid adapter,
        // layout manager, loading indicator and error toasts all use this reference.
        mainActivity = (MainActivity) getActivity();
        urlJumper = new UrlRouter(getContext());
        progressDialog = new DialogManager(getActivity());
    }

    @Override
    protected View createView() {
        contentView = View.inflate(getActivity(),R.layout.city_fragment,null);
        return contentView;
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        loadUserList();
        loadBanners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is assigned only in initView, so the null check keeps this from failing before
        // the header exists.
        if (banner != null){ banner.startAutoPlay(); }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-play started in onResume or by loadBanners while the fragment is paused.
        if (banner != null){ banner.stopAutoPlay(); }
    }

    // 加载 banner 条接口
    private void loadBanners() {
        HashMap<String, String> params = buildRequestParams();
        ApiManager.getInstance().request(new HttpCallback(){
            @Override
            public void onSuccess(Object o) {
                Gson jsonParser = new Gson();
                Type objectType = new TypeToken<BaseListBean<BannerBean>>(){}.getType();
                BaseListBean<BannerBean> bean = jsonParser.fromJson((String) o, objectType);
                if ("0".equals(bean.getCode())) {
                    // The same list is copied into bannerList and passed as the pages, so page n
                    // and bannerList entry n are the same banner; the banner then auto-plays,
                    // switching every 3000 ms. This uses banner and bannerAdapter, so it depends
                    // on initView having created them.
                    List<BannerBean> bannerBeans = bean.getData().getList();
                    bannerList.clear();
                    bannerList.addAll(bannerBeans);

                    // 配置轮播并启动
                    banner
                            .setAutoPlay(true)
                            .setPages(bannerBeans, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Stack)
                            .setIndicatorGravity(7)
                            .setDelayTime(3000)
                            .start();
                }
            }
            @Override
            public void onFail(Object o) { }
        }, "post", params, "api/Home.banner/lists");
    }

    // 打开 微信
    private void openWeChat(){
        try {
            // 启动WecharActivit
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Launches a fixed external app's launcher activity by explicit component, and
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            // If that app is not installed, startActivity throws and the catch shows a toast
            // instead of crashing.
            startActivity(intent);
        } catch (Exception e) {
            //未检测到微信
            ToastUtils.show(MyApplication.getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void initView() {
        super.initView();

        // 构建 banner 的 headView
        // 头视图
        headView = getLayoutInflater().inflate(R.layout.banner_list_head, null);
        // The header is inflated without a parent; its banner is kept so loadBanners, onResume and
        // onPause can drive it, and each page click goes to onBannerClick.
        banner = headView.findViewById(R.id.banner);
        bannerAdapter = new BannerAdapter(this::onBannerClick);

        // 设置 adapter
        nearbyAdapter = new NearbyAnchorAdapter(mainActivity);
        // Starts empty; BaseQuickAdapter treats null as an empty list until showUserList replaces
        // the data.
        nearbyAdapter.setNewData(null);

        nearbyAdapter.setOnItemClickListener(this::onItemClick);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Two columns with 7 dp spacing converted to pixels; requireNonNull fails fast if the
        // fragment has no context.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.getInstance().dp2px(Objects.requireNonNull(getContext()), 7.0F), true,1));

        recyclerView.setAdapter(nearbyAdapter) ; // 适配器
        // The banner header sits above the user grid, so it scrolls with the list.
        nearbyAdapter.addHeaderView(headView);
        setupRefresh();
    }

    private void onBannerClick(View view) {
        // The page's tag holds its index into bannerList, which matches the pages set by
        // loadBanners. Type "0" does nothing, "1" hands the URL to UrlRouter, "2" chooses by URL
        // keyword, and any other type opens the external app.
        int position = (Integer) view.getTag();
        String bannertype = bannerList.get(position).getBannerType();

        if (bannertype.equals("0")) {
            return;
        } else if (bannertype.equals("1")) {
            urlJumper.jump(bannerList.get(position).getUrl()); // 内部跳转
        } else if (bannertype.equals("2")) {
            // The URL is trimmed before each prefix test, so " goto_vip" opens OpenVipV2Activity;
            // a URL matching none of the three prefixes does nothing, and the chat-room keyword is
            // only posted as a string on the default EventBus for its subscribers.
            if (!TextUtils.isEmpty(bannerList.get(position).getUrl()) && bannerList.get(position).getUrl().trim().startsWith("goto_duorenliaotian")) {
                //多人聊天室
                EventBus.getDefault().post("goto_duorenliaotian");
            } else if (!TextUtils.isEmpty(bannerList.get(position).getUrl()) && bannerList.get(position).getUrl().trim().startsWith("goto_vip")) {
                //跳会员
                Intent introIntent = new Intent(getActivity(), OpenVipV2Activity.class);
                startActivity(introIntent);
            } else if (!TextUtils.isEmpty(bannerList.get(position).getUrl()) && bannerList.get(position).getUrl().trim().startsWith("goto_coin")) {
                //跳钻石购买
                Intent introIntent = new Intent(getActivity(), ChargeActivity.class);
                startActivity(introIntent);
            }

        } else {
            openWeChat(); // 打开微信
        }
    }

    /**
     * 条目的点击事件的回调方法，参数1即为加载出来的 采用 BaseQuickAdapter<T> 泛型的数据
     *
     * @param adapter adapter
     * @param view view
     * @param position position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedPosition = position;
        // The clicked item is read back from the adapter's data and its uid is passed as the
        // "toUid" extra.
        NearbyBean item = (NearbyBean) adapter.getItem(selectedPosition);
        Intent intent = new Intent(mainActivity,PersonalCenterActivity.class);
        intent.putExtra("toUid", item.getUid());
        startActivity(intent);
    }

    //设置下拉刷新
    private void setupRefresh() {
        // 启用下拉刷新功能
        swipeRefreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        // Only pull-down refresh is handled; load-more is switched off, and every request sends
        // the same fixed row count.
        swipeRefreshLayout.setEnableLoadMore(false);
    }

    // 刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Reloads both the user grid and the banner; only loadUserList's callbacks end the refresh
     * animation.
     */
    private void refreshData() {
        pullRefresh = true;
        loadUserList();
        loadBanners();
    }

    // 请求通用的参数 _request_id
    @NonNull
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> paramMap = new HashMap<>();
        // Fixed values, so repeated calls send identical parameters: _request_id "0" and _rows
        // "20".
        String _request_id = "0";
        paramMap.put("_request_id", _request_id);
        String _rows = "20";
        paramMap.put("_rows", _rows);
        return paramMap;
    }

    private void loadUserList(){
        HashMap<String, String> params = buildRequestParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object ret) {
                // On failure the grid keeps its old data, but the loading indicator is still
                // hidden and the refresh ends after a 1000 ms delay so the spinner does not hang.
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object ret) {
                // The response is shown before the indicator is hidden; showUserList catches its
                // own parse errors, so the two calls after it still run.
                showUserList(ret);
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }

        }, "post", params, "api/Home.Citywide/userLists");
    }

    private void showUserList(Object ret){
        // A null response is ignored. A malformed body, a non-string response or missing data
        // throws inside the try, is printed, and leaves the grid unchanged.
        if (ret != null) {
            try {
                Gson jsonParser = new Gson();
                Type objectType = new TypeToken<BaseListBean<NearbyBean>>(){}.getType();
                BaseListBean<NearbyBean> bean = jsonParser.fromJson((String) ret, objectType);
                if ("0".equals(bean.getCode())) {
                    List<NearbyBean> users = bean.getData().getList();
                    // On code "0" the whole grid is replaced with the new list, not appended to;
                    // any other code shows the server's msg as a toast.
                    nearbyAdapter.setNewData(users);
                } else {
                    //展示错误信息
                    ToastUtils.show(mainActivity.getApplicationContext(), bean.getMsg()); //吐丝
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
