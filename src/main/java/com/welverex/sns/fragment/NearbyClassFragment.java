/*
 * Shows a scrolling list of users under a banner header, with pull-to-refresh and load-more, and
 * reloads page one on every onResume. listType picks the source: 2 pages the city-wide list and
 * also fetches banners, while 3, 4 and 5 page the classification list with that number sent as its
 * type. requestId is the paging cursor shared by both loaders: refreshData resets it to "0", and
 * each successful non-empty page sets it to that page's last _request_id so the next loadMore
 * continues from there. Tapping a row opens a profile, and the chat button either opens a chat or
 * sends a greeting.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Build;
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

public  class NearbyClassFragment extends BaseFragment2 {

    private int type = 0;
    private View contentView;
    /**
     * Paging cursor sent as _request_id on load-more, where "0" asks for the first page.
     * setRequestId can seed it, but refreshData resets it to "0" anyway.
     */
    private String requestId = "0";

    @BindView(R.id.recycler_view_two)
    RecyclerView recyclerViewTwo;
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayoutTwo;

    private NearbyFollowAdapter nearbyAdapter;
    private BannerAdapter bannerAdapter;
    Banner banner;
    private UrlRouter urlRouter;
    LinearLayout indicatorLayout;
    /**
     * Last tapped row. A refresh of the class list scrolls back to it, and pull-to-refresh sets it
     * to 0 first so that case returns to the top.
     */
    private int clickedPosition;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; sendHi uses
     * it for the 3000 ms follow-up.
     */
    Handler handler = new Handler();

    /**
     * Copy of the banner list last shown. onBannerClick indexes into it by the clicked view's tag,
     * so it must hold the same items in the same order as the pages given to the banner.
     */
    private ArrayList<BannerBean> banners = new ArrayList<>();

    /**
     * Takes effect on the next refreshData or loadMore. A value outside 2 to 5 makes refreshData
     * send no list request.
     */
    public void setListType(int type) {
        this.listType = type;
    }

    private int listType = 2;//第2种分类
    /**
     * True when the next load should replace the rows rather than append. Each loader copies it
     * into a local before sending, because it may change before the response arrives.
     */
    private boolean isRefresh;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    protected View createView() {
        contentView = View.inflate(getActivity(), R.layout.fragment_nearby_class, null);
        return contentView;
    }

    @Override
    protected void initView() {
        // The header holds the banner and its indicator; set as the adapter's header, it scrolls
        // together with the rows.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_head, null);
        banner = headerView.findViewById(R.id.banner);
        indicatorLayout = headerView.findViewById(R.id.circleIndicator);
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // requireNonNull throws if the fragment is not attached to an activity when initView runs.
        params.rightMargin=DensityUtils.getInstance().dp2px(Objects.requireNonNull(getActivity()),12.0f);
        params.bottomMargin=DensityUtils.getInstance().dp2px(Objects.requireNonNull(getActivity()),10.0f);
        indicatorLayout.setLayoutParams(params);
        bannerAdapter = new BannerAdapter(v -> onBannerClick(v));
        urlRouter = new UrlRouter(getContext());
        Log.e("fwj", "type:"+type);
        nearbyAdapter = new NearbyFollowAdapter();
        nearbyAdapter.setHeaderView(headerView);
        // The list starts with no rows until the load triggered by onResume returns.
        nearbyAdapter.setNewData(null);
        nearbyAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        nearbyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyBean item = (NearbyBean) adapter.getItem(position);
                // Only the chat button on a row is handled; clicks on other child views do
                // nothing.
                if (view.getId() == R.id.imgV_user_chat) {
                    clickedPosition = position;
                    // When is_chat is "1", the chat screen opens with the row's uid and nickname.
                    // Any other value, including null, sends a greeting through sendHi instead.
                    if ("1".equals(item.getIs_chat())) {
                        Intent toChat = new Intent(getActivity(), FriendChatActivity.class);
                        toChat.putExtra("toUid", item.getUid());
                        toChat.putExtra("to_nickname",item.getNickname());
                        startActivity(toChat);
                    } else {
                        sendHi(item.getUid(), position);
                    }

                }
            }
        });
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTwo.setLayoutManager(mLinearLayoutManager);
        recyclerViewTwo.setAdapter(nearbyAdapter);
        initSwipeLayout();

    }

    /**
     * Reads the banner index from the clicked view's tag, which must be an Integer, and branches
     * on that banner's type, which must be non-null. "0" does nothing, "1" hands the URL to
     * UrlRouter, and "2" compares the trimmed URL against in-app prefixes to post an event or open
     * the VIP or charge screen.
     */
    private void onBannerClick(View v) {
        int index = (int) v.getTag();
        String balnType = banners.get(index).getBannerType();
        if (balnType.equals("0")) {
            //不跳转
        } else if (balnType.equals("1")) {
            //跳转外部连接
            urlRouter.route(banners.get(index).getUrl());
        } else if (balnType.equals("2")) {
            //app内部跳转
         if (!TextUtils.isEmpty(banners.get(index).getUrl())
                    && banners.get(index).getUrl().trim().startsWith("goto_duorenliaotian")) {
                //多人聊天的就跳转
              EventBus.getDefault().post("goto_duorenliaotian");
            }else  if (!TextUtils.isEmpty(banners.get(index).getUrl())
                    && banners.get(index).getUrl().trim().startsWith("goto_vip")) {
             //开通VIP的
               Intent intent = new Intent(getActivity(), OpenVipV2Activity.class);
             startActivity(intent);
            }else  if (!TextUtils.isEmpty(banners.get(index).getUrl())
                    && banners.get(index).getUrl().trim().startsWith("goto_coin")) {
               Intent intent = new Intent(getActivity(), ChargeActivity.class);
               startActivity(intent);
            }
        }
    }

    /**
     * Records the position so a later class-list refresh can scroll back to it, then opens the
     * profile screen with the row's uid as toUid.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        System.out.println("去gggggggggggg"+    ((NearbyBean) nearbyAdapter.getData().get(position)).getIs_chat());
        NearbyBean item = (NearbyBean) adapter.getItem(position);
        Intent toDetail = new Intent(getActivity(), PersonalCenterActivity.class);
        toDetail.putExtra("toUid", item.getUid());
        startActivity(toDetail);
    }


    /**
     * Pull-to-refresh resets clickedPosition to 0 before reloading, so the class list returns to
     * the top; pull-up delegates to loadMore.
     */
    private void initSwipeLayout() {
        swipeLayoutTwo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                clickedPosition = 0;
                refreshData();
            }
        });
        swipeLayoutTwo.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment refetches page one, and for listType 2 the banners as well.
        onResumeRefresh();
    }

    @NonNull
    private HashMap<String, String> buildBaseParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", 0 + "");
        map.put("_rows", "20");
        return map;
    }

    /**
     * On code "0", the fetched list replaces banners before it is given to the banner view, which
     * keeps click indices in step with pages; the banner then auto-plays and switches every 3000
     * ms. A failure or any other code leaves the current banners as they are.
     */
    private void requestBanners() {
        HashMap<String, String> map = buildBaseParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseBean = gson.fromJson((String) object, type);
                if ("0".equals(baseBean.getCode())) {
                    List<BannerBean> banners2show = baseBean.getData().getList();
                    banners.clear();
                    banners.addAll(banners2show);
                    banner.setAutoPlay(true)
                            .setPages(banners2show, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Stack)
                            .setIndicatorGravity(7)
                            .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                            .setDelayTime(3000)
                            .start();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, "post", map, "api/Home.banner/lists");
    }

    /**
     * Resets paging and turns load-more back on, which an empty class-list refresh may have turned
     * off. Only listType 2 also refreshes the banners.
     */
    private void refreshData() {
        requestId = "0";
        isRefresh = true;
        swipeLayoutTwo.setEnableLoadMore(true);
        if (listType == 2) {
            loadNearbyList();
            requestBanners();
            Log.e("TAG", "refresh1");
        } else {
            System.out.println("ddddddddd11111------" + listType);
            if (listType == 3) {

                loadClassList(3);
            } else if (listType == 4) {

                loadClassList(4);
            } else if (listType == 5) {

                loadClassList(5);
            }

        }
    }

    /**
     * resume 的是刷新数据
     */
    private void onResumeRefresh() {
        refreshData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Load-more continues the list chosen by listType: 2 pages the city-wide list, others the
        // class list with the last dataType.
        isRefresh = false;
        if (listType == 2) {
            loadNearbyList();
        } else {
            loadClassList(dataType);
        }
    }

    /**
     * Sends _request_id "0" when refreshing and the current cursor otherwise, always with 20 rows.
     * The refresh flag is captured here, so the response replaces or appends according to the mode
     * at the time the request was sent.
     */
    private void loadNearbyList() {
        Log.e("fwj", "111111");
        final boolean refresh = isRefresh;
        HashMap<String, String> map = new HashMap<>();
        if (isRefresh) {
            map.put("_request_id", 0 + "");
        } else {
            map.put("_request_id", requestId);
        }
        map.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Both indicators are stopped on every response, whichever one started the
                // request; the refresh indicator closes after a 1000 ms delay.
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
                if (object!=null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = gson.fromJson((String) object, type);
                    if ("0".equals(baseBean.getCode())) {
                        List<NearbyBean> list =  baseBean.getData().getList();
                        // A refresh replaces all rows and load-more appends them. An empty or null
                        // page leaves requestId unchanged, so the next load-more asks for the same
                        // cursor again.
                        if (refresh) {
                            nearbyAdapter.setNewData(list);
                        } else {
                            nearbyAdapter.addData(list);
                        }
                        if (list != null && !list.isEmpty()) {
                            requestId = list.get(list.size() - 1).get_request_id();
                        }
                    } else {
                        // Any code other than "0" shows the server's message and keeps the current
                        // rows.
                        ToastUtils.show(getActivity(), baseBean.getMsg());
                    }
                 }
            }

            @Override
            public void onFail(Object object) {
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
            }
        }, "post", map, "api/Home.Citywide/lists");
    }

    /**
     * Type used by the last class-list request, which loadMore reuses. It stays 0 until
     * loadClassList runs.
     */
    private int dataType;

    /**
     * Pages like loadNearbyList but adds the type parameter. It stores type in dataType first so
     * that loadMore repeats the same type.
     */
    private void loadClassList(int type) {
        Log.e("fwj", "datatype:" + type);
        dataType = type;
        final boolean refresh = isRefresh;
        HashMap<String, String> map = new HashMap<>();
        if (isRefresh) {
            map.put("_request_id", 0 + "");
        } else {
            map.put("_request_id", requestId);
        }
        map.put("_rows", "20");
        map.put("type", String.valueOf(type));
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
                if (object!=null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = gson.fromJson((String) object, type);
                    if ("0".equals(baseBean.getCode())) {
                        List<NearbyBean> list =  baseBean.getData().getList();
                        if (refresh) {
                            // An empty refresh clears the old rows and calls setEnableLoadMore(false) on the
                            // layout.
                            if (null != list && list.size() > 0) {
                                nearbyAdapter.setNewData(list);
                                // Scrolls to clickedPosition: after a resume this returns to the
                                // row the user last tapped, and after pull-to-refresh that value
                                // is 0.
                                recyclerViewTwo.scrollToPosition(clickedPosition);
                            } else {
                                nearbyAdapter.setNewData(list);
                                swipeLayoutTwo.setEnableLoadMore(false);
                            }
                        } else {
                            // Load-more pages are appended without the empty check that refreshes
                            // do, and load-more stays enabled.
                            nearbyAdapter.addData(list);
                        }
                        if (list != null && !list.isEmpty()) {
                            requestId = list.get(list.size() - 1).get_request_id();
                        }
                    }else{
                        ToastUtils.show(getActivity(), baseBean.getMsg() );

                    }
                 }
            }

            @Override
            public void onFail(Object object) {
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
            }
        }, "post", map, "api/user.Anchor/classification");
    }


    /**
     * The position parameter shadows the field and is final, so the delayed update targets the row
     * greeted here even if another row is tapped in the meantime.
     */
    private void sendHi(String targetUid, final int clickedPosition) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", targetUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                // Codes "0" and "1004" are handled alike: a toast, the row marked as greeted, then
                // marked as chatting 3000 ms later on the handler. Any other code only shows the
                // server's message.
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getActivity(), "搭讪成功");
                    nearbyAdapter.markGreeted(clickedPosition);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nearbyAdapter.markChatting(clickedPosition);
                        }
                    }, 3000L);
                } else if ("1004".equals(baseBean.getCode())) {
                    ToastUtils.show(getActivity(), "搭讪成功");
                    nearbyAdapter.markGreeted(clickedPosition);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nearbyAdapter.markChatting(clickedPosition);
                        }
                    }, 3000L);
                } else {
                    ToastUtils.show(getActivity(), baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", map, "api/Room.Message/sendHi");
    }

}
