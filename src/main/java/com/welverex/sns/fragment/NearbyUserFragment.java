/*
 * Shows user lists under a horizontal strip of six tabs: tabs 0 and 1 fill a linear list in the
 * second container, and the other tabs fill a two-column grid whose header is a banner. Each list
 * comes from a POST through ApiManager, and Gson parses the JSON reply into BaseListBean, where
 * code "0" means success. The shared fields currentTitlePos, refresh, requestId and currentType
 * decide which endpoint is called, which cursor is sent and whether a reply replaces or extends a
 * list. Item clicks first call a VIP-check endpoint and open the profile only when it answers "0";
 * the video button asks for camera and audio permission before placing a call.
 */
package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.welverex.sns.activity.RankListActivity;
import com.welverex.sns.adapter.BannerAdapter;
import com.welverex.sns.adapter.CommentAdapter;
import com.welverex.sns.adapter.NearbyUserAdapter;
import com.welverex.sns.adapter.NearbyUserAdapter2;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Fragment for discovering nearby users.
 * Supports tab filtering, banners and video calling.
 * Uses two recycler views for list display (nearby list and follow/chat list).
 */
public class NearbyUserFragment extends BaseFragment2 {

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;              // Pull-to-refresh layout
    @BindView(R.id.ll_data_type_one)
    LinearLayout ll_data_type_one;                       // Nearby list container
    @BindView(R.id.ll_data_type_two)
    LinearLayout ll_data_type_two;                       // Follow/chat list container
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;                            // Nearby users grid
    @BindView(R.id.recycler_view_two)
    RecyclerView recycler_view_two;                      // Follow/chat users list
    /**
     * The second refresh layout wraps the follow/chat list, and it is the only one of the two with
     * load-more enabled.
     */
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayout_two;                  // Second refresh layout
    @BindView(R.id.rct_nearby_title)
    RecyclerView rct_nearby_title;                        // Tab title list

    private CommentAdapter titleAdapter;
    /**
     * Starts at 2 to match the citywide load fired from initTitles, and refreshCurrentTab picks
     * its request by this index.
     */
    private int currentTitlePos = 2;
    private UrlRouter jumpHelper;
    private BannerAdapter bannerAdapter;
    private ArrayList<BannerBean> bannerList = new ArrayList<>();

    private Banner banner;                                 // Banner component
    LinearLayout followChatLayout;                       // No-data layout
    TextView tipText;
    LinearLayout circleIndicator;

    private DialogManager vipDialog;
    private PermissionHelper vipChecker;
    private MainActivity mainActivity;
    private View rootView;
    private NearbyUserAdapter nearbyAdapter;              // Nearby list adapter
    private NearbyUserAdapter2 followAdapter;           // Follow/chat list adapter
    /**
     * True means a first-page load: loaders skip the blocking loading indicator, send cursor "0"
     * and replace the list. False makes them show loading and, in loadClassification, send
     * requestId and append the reply. It starts false, so the first loads show the indicator.
     */
    private boolean refresh;

    /**
     * Holds the tapped adapter position across the asynchronous VIP check, and the check's success
     * callback reads it back.
     */
    private int clickPosition;
    /**
     * Set by every loadClassification call, including the fallback categories 7 and 8, so
     * load-more repeats whichever category was requested last.
     */
    private int currentType;
    /**
     * A paging cursor. It is reset to "0" on a tab switch or refresh, and set from the last item
     * of each non-empty page of category 1 or 2. It is null until one of those happens.
     */
    private String requestId;                             // Request paging ID

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting the host to MainActivity throws ClassCastException if the fragment is attached
        // to any other activity, and later loading calls rely on this reference.
        mainActivity = (MainActivity) getActivity();
        jumpHelper = new UrlRouter(getContext());
        vipChecker = new PermissionHelper(getActivity());
        vipDialog = new DialogManager(getActivity());
    }

    @Override
    protected View inflateContentView() {
        rootView = View.inflate(getActivity(), R.layout.nearby_user_fragment, null);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick(R.id.tv_rank)
    public void onRankClick() {
        startActivity(new Intent(getActivity(), RankListActivity.class));
    }

    @Override
    public void initViews() {
        super.initViews();
        View bannerHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_head, null);
        banner = bannerHead.findViewById(R.id.banner);
        circleIndicator = bannerHead.findViewById(R.id.circleIndicator);
        // The cast requires the indicator's parent to be a RelativeLayout. The 12 dp right and 10
        // dp bottom margins are converted to pixels for the current density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) circleIndicator.getLayoutParams();
        params.rightMargin = DensityUtils.getInstance().dpToPx(Objects.requireNonNull(getActivity()), 12f);
        params.bottomMargin = DensityUtils.getInstance().dpToPx(Objects.requireNonNull(getActivity()), 10f);
        circleIndicator.setLayoutParams(params);
        // The banner adapter passes back the clicked page view, whose tag onBannerClick reads as
        // the page index.
        bannerAdapter = new BannerAdapter(temp -> onBannerClick(temp));

        nearbyAdapter = new NearbyUserAdapter();
        nearbyAdapter.setHeaderView(bannerHead);
        // Starting with null data leaves only the header visible until the first reply arrives.
        nearbyAdapter.setNewData(null);
        // Child clicks go to the video-call handler and whole-item clicks go to the profile
        // handler.
        nearbyAdapter.setOnItemChildClickListener((adapter, view, position) -> onCallVideoClick(adapter, view, position));
        nearbyAdapter.setOnItemClickListener((adapter, view, position) -> onNearbyItemClick(adapter, view, position));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Position 0 is the banner header, so it spans both columns and every user card takes one.
        // With a span count of 2, cards then sit in pairs under a full-width header.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        // The spacing decoration is built with a 0 dp gap.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration2(getActivity(), DensityUtils.getInstance().dpToPx(Objects.requireNonNull(getContext()),0f), false));
        recyclerView.setAdapter(nearbyAdapter);

        // This header holds the empty-state layout and tip text, which loadClassification shows or
        // hides and gives a new icon.
        View chatHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_follow_head, null);
        followChatLayout = chatHead.findViewById(R.id.ll_follow_chat);
        tipText = chatHead.findViewById(R.id.tv_tip);

        followAdapter = new NearbyUserAdapter2();
        followAdapter.setHeaderView(chatHead);
        followAdapter.setNewData(null);
        followAdapter.setOnItemClickListener((adapter, view, position) -> onFollowItemClick(adapter, view, position));
        final LinearLayoutManager llm = new LinearLayoutManager(mainActivity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view_two.setLayoutManager(llm);
        recycler_view_two.setAdapter(followAdapter);

        // Bound last, after both refresh layouts have been injected and the adapters exist.
        bindRefreshListeners();
    }

    /**
     * Handles banner click events.
     */
    private void onBannerClick(View temp) {
        // The tag is unboxed to an int index into bannerList, which loadBanners keeps in the same
        // order as the banner pages.
        int pos = (int) temp.getTag();
        String bannerType = bannerList.get(pos).getBannerType() ;
        // Type "0" does nothing, "1" hands the URL to jumpHelper, "2" routes by URL prefix, and
        // any other value launches an external app. equals is called on bannerType, so it must be
        // non-null.
        if (bannerType.equals("0")) {
        } else if (bannerType.equals("1")) {
            jumpHelper.open(bannerList.get(pos).getUrl());
        } else if (bannerType.equals("2")) {
            // Prefixes are tested in order after trimming. For example "  goto_vip_x" trims to a
            // match for the second test and opens OpenVipV2Activity. A URL that is empty or
            // matches no prefix does nothing.
            if (!TextUtils.isEmpty(bannerList.get(pos).getUrl()) && bannerList.get(pos).getUrl().trim().startsWith("goto_duorenliaotian")) {
                EventBus.getDefault().post("goto_duorenliaotian");
            } else if (!TextUtils.isEmpty(bannerList.get(pos).getUrl()) &&bannerList.get(pos).getUrl().trim().startsWith("goto_vip")) {
                startActivity(new Intent(getActivity(), OpenVipV2Activity.class));
            }else if (!TextUtils.isEmpty(bannerList.get(pos).getUrl()) &&bannerList.get(pos).getUrl().trim().startsWith("goto_coin")){
                startActivity(new Intent(getActivity(), ChargeActivity.class));
            }
        } else {
            openWeChat();
        }
    }

    /**
     * Handles video call button clicks on nearby list items.
     */
    private void onCallVideoClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read before the permission request and captured as final, so the grant
        // callback uses the user that was tapped.
        final NearbyBean item = (NearbyBean) adapter.getData().get(position);
        int viewId = view.getId();
        if (viewId == R.id.rl_call_video) {
            // The call is placed only once both camera and audio are granted, and a denial does
            // nothing.
            vipChecker.requestCameraAndAudio(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    callUser(item.getUid());
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    /**
     * Handles nearby list item click - navigates to user profile after VIP check.
     */
    private void onNearbyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // listType 1 tells the VIP-check callback to read the item from the nearby grid adapter.
        clickPosition = position;
        checkVipAndOpenProfile(1);
    }

    /**
     * Handles follow/chat list item click - navigates to user profile after VIP check.
     */
    private void onFollowItemClick(BaseQuickAdapter adapter, View view, int position) {
        // listType 2 tells the VIP-check callback to read the item from the follow/chat adapter.
        clickPosition = position;
        checkVipAndOpenProfile(2);
    }

    @Override
    protected void initTitles() {
        // The first citywide list and banners are requested here to match the default tab 2.
        // Because refresh is still false, the citywide load shows the loading indicator.
        loadCitywideList();
        loadBanners();

        // This order fixes the index meaning used by onTitleClick and refreshCurrentTab: 0 and 1
        // map to categories 1 and 2 in the second container, 2 to the citywide list, and 3 to 5 to
        // categories 3 to 5.
        final List<String> titleList = new ArrayList<>();
        titleList.add("关注");
        titleList.add("聊过");
        titleList.add("附近");
        titleList.add("推荐");
        titleList.add("热门");
        titleList.add("最新");

        titleAdapter = new CommentAdapter();
        titleAdapter.setStyleType(1);
        titleAdapter.setNewData(titleList);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rct_nearby_title.setLayoutManager(layoutManager);
        rct_nearby_title.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener((adapter, view, position) -> onTitleClick(adapter, view, position));
    }

    /**
     * Handles tab title click - switches filter category.
     */
    private void onTitleClick(BaseQuickAdapter adapter, View view, int position) {
        // Paging is reset before loading, so the new tab starts from cursor "0" with no blocking
        // indicator and replaces the list.
        titleAdapter.setSelectedPosition(position);
        currentTitlePos = position;
        requestId = "0";
        refresh = true;

        // Tabs 0 and 1 show the second container, and every other index shows the grid container.
        if (position == 0 || position == 1) {
            ll_data_type_two.setVisibility(View.VISIBLE);
            ll_data_type_one.setVisibility(View.GONE);
        } else {
            ll_data_type_two.setVisibility(View.GONE);
            ll_data_type_one.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            // Each branch stores a fixed label for the chosen tab in the static
            // MyApplication.nearbyLabel before loading.
            MyApplication.nearbyLabel = "FollowLabel";
            loadClassification(1);
            // The title strip is scrolled so the edge tab stays in view. Tab 5 does the same at
            // the other end.
            rct_nearby_title.scrollToPosition(0);
        } else if (position == 1) {
            MyApplication.nearbyLabel = "TalkedLabel";
            loadClassification(2);
        } else if (position == 2) {
            MyApplication.nearbyLabel = "NearbyLabel";
            loadCitywideList();
        } else if (position == 3) {
            MyApplication.nearbyLabel = "RecommendLabel";
            loadClassification(3);
        } else if (position == 4) {
            MyApplication.nearbyLabel = "HotLabel";
            loadClassification(4);
        } else if (position == 5) {
            MyApplication.nearbyLabel = "NewestLabel";
            loadClassification(5);
            rct_nearby_title.scrollToPosition(5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is assigned in initViews, so the null check covers resume and pause calls that
        // come before it.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Loads home page banners from server.
     */
    private void loadBanners() {
        // Banners are requested with the default first-page parameters: cursor "0" and 20 rows.
        HashMap<String, String> params = buildPagingParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(Object data) {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseBean = jsonParser.fromJson((String) data, type);
                // Only code "0" updates the banner, and failures or other codes leave the current
                // pages in place. bannerList is cleared and refilled so the indexes used by
                // onBannerClick match the new pages.
                if ("0".equals(baseBean.getCode())) {
                    List<BannerBean> banners = baseBean.getData().getList();
                    bannerList.clear();
                    bannerList.addAll(banners);
                    // The banner auto-plays with 3000 ms between pages and uses the selected and
                    // unselected indicator drawables.
                    banner.setAutoPlay(true)
                            .setPages(banners, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Stack)
                            .setIndicatorGravity(7)
                            .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                            .setDelayTime(3000)
                            .start();
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/Home.banner/lists");
    }

    /**
     * Opens WeChat application.
     */
    private void openWeChat() {
        try {
            // An explicit component with the launcher category and NEW_TASK flag opens the other
            // app's main screen. If that app is missing, startActivity throws, and the catch shows
            // a toast instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(MyApplication.getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Initiates a video call to a specific user.
     */
    private void callUser(String adverId) {
        // room_type is sent as the number 0 and to_uid as the tapped user's uid. The loading
        // indicator stays up until either callback hides it.
        HashMap params = new HashMap<>();
        params.put("room_type", 0);
        params.put("to_uid", adverId);
        mainActivity.showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                mainActivity.hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mainActivity.hideLoading();
                Gson jsonParser = new Gson();
                BaseBean bean = jsonParser.fromJson((String) data, BaseBean.class);
                // Only a non-"0" code gives feedback, a toast with the server message, and success
                // shows nothing here.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
            }
        }, "post", params, "api/Room.Live/call");
    }

    /**
     * Handles bottom load-more for second tab.
     */
    private void onSecondLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more only exists on the second layout, so it always continues the current
        // follow/chat category.
        reloadCurrentPage();
    }

    /**
     * Binds refresh listeners for both swipe layouts.
     */
    private void bindRefreshListeners() {
        // Pull-to-refresh on either layout runs refreshCurrentTab, and only the second layout
        // allows load-more.
        swipeRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onTopRefresh(refreshLayout));
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeLayout_two.setOnRefreshListener((OnRefreshListener) refreshLayout -> onSecondRefresh(refreshLayout));
        swipeLayout_two.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onSecondLoadMore(refreshLayout));
    }

    /**
     * Handles second swipe layout refresh.
     */
    private void onSecondRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshCurrentTab();
    }

    /**
     * Handles top swipe layout refresh.
     */
    private void onTopRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshCurrentTab();
    }

    /**
     * Loads the next page of the current category.
     */
    private void reloadCurrentPage() {
        // Clearing refresh makes loadClassification send the stored cursor and append the page.
        // For example, after a following page whose last item holds cursor X, this requests
        // category 1 from X.
        refresh = false;
        loadClassification(currentType);
    }

    /**
     * Refreshes currently selected tab data from the beginning.
     */
    private void refreshCurrentTab() {
        // Both refresh layouts come here. Tab 2 also reloads the banners, and an index outside 0
        // to 5 resets paging without loading anything.
        requestId = "0";
        refresh = true;

        if (currentTitlePos == 2) {
            loadCitywideList();
            loadBanners();
            Log.e("TAG", "refresh1");
        } else if (currentTitlePos == 0) {
            loadClassification(1);
        } else if (currentTitlePos == 1) {
            loadClassification(2);
        } else if (currentTitlePos == 3) {
            loadClassification(3);
        } else if (currentTitlePos == 4) {
            loadClassification(4);
        } else if (currentTitlePos == 5) {
            loadClassification(5);
        }
    }

    /**
     * Loads nearby (citywide) user list from server.
     */
    private void loadCitywideList() {
        // The indicator is shown only for non-refresh loads. The citywide request always asks for
        // the first page of 20 with position=citywide, whatever requestId holds.
        if (!refresh) {
            mainActivity.showLoading();
        }

        HashMap<String, String> params = buildPagingParams();
        params.put("position","citywide");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                mainActivity.hideLoading();
                // Both callbacks end the top refresh animation after 1000 ms, so a pull-to-refresh
                // always stops spinning.
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object data) {
                // Parsing runs before the loading indicator is hidden, and parseCitywideList
                // catches its own exceptions, so hideLoading still runs.
                parseCitywideList(data);
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", params, "api/Home.Citywide/lists");
    }

    /**
     * Loads classified user list by category type.
     */
    private void loadClassification(int category) {
        if (!refresh) {
            mainActivity.showLoading();
        }
        // currentType and wasRefresh are captured when the request is sent, and the reply is
        // applied by these values.
        currentType = category;
        final boolean wasRefresh = refresh;

        HashMap<String, String> params = new HashMap<>();
        // A refresh sends cursor "0", and otherwise the stored requestId. Each page asks for 20
        // rows of the given category type.
        if (refresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        params.put("type", String.valueOf(category));

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                // The same request can come from either refresh layout or from load-more, so every
                // indicator is stopped on both failure and success.
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                mainActivity.hideLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();
                if (data != null) {
                    Gson jsonParser = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = jsonParser.fromJson((String) data, type);
                    if ("0".equals(baseBean.getCode())) {
                        List<NearbyBean> nearbyList = baseBean.getData().getList();
                        // Categories 7 and 8 are the fallbacks requested when the following or
                        // chatted list is empty. Their reply replaces the follow list and does not
                        // touch the cursor.
                        if (category == 7 || category == 8) {
                            followAdapter.setNewData(nearbyList);
                        } else if (category == 1 || category == 2) {
                            // The refresh flag is taken when the request is sent, so a later tab
                            // switch or load-more does not change how this response is applied.
                            if (wasRefresh) {
                                followAdapter.setNewData(nearbyList);
                            } else {
                                followAdapter.addData(nearbyList);
                            }
                            // An empty or null load-more page returns and leaves the list as it
                            // is. An empty refresh shows the empty-state layout with a
                            // category-specific icon and requests the fallback. For example, tab 0
                            // returns no users, so the list is cleared, the layout appears and
                            // category 7 is loaded, still with cursor "0" and no indicator,
                            // because refresh stays true.
                            if (nearbyList == null || nearbyList.size() == 0) {
                                if (!wasRefresh) return;
                                followChatLayout.setVisibility(View.VISIBLE);
                                if (category == 1) {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_nearby_follow_no_data);
                                    tipText.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null,null);
                                    loadClassification(7);
                                } else {
                                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_nearby_chat_no_data);
                                    tipText.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null,null);
                                    loadClassification(8);
                                }
                            } else {
                                // The cursor becomes the last item's request id. For example,
                                // after 20 items it holds item 19's id, which the next load-more
                                // sends.
                                requestId = nearbyList.get(nearbyList.size() - 1).get_request_id();
                                if (wasRefresh) {
                                    followChatLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Categories 3 to 5 replace the grid with each reply and keep no
                            // cursor.
                            nearbyAdapter.setNewData(nearbyList);
                        }
                    } else {
                        // A non-"0" code shows the server message and leaves the lists unchanged.
                        ToastUtils.show(mainActivity.getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, "post", params, "api/user.Anchor/classification");
    }

    /**
     * Builds default paging query parameters.
     */
    @NonNull
    private HashMap<String, String> buildPagingParams() {
        // A fresh map is built on every call, so callers such as loadCitywideList can add keys
        // without affecting other requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * Checks VIP status before opening the clicked user's profile.
     */
    private void checkVipAndOpenProfile(int listType) {
        // The VIP check sends no parameters. Code "0" opens the profile, "1010" shows the open-VIP
        // dialog, and any other code shows the server message.
        mainActivity.showLoading();
        HashMap params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                mainActivity.hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mainActivity.hideLoading();
                Gson jsonParser = new Gson();
                BaseBean bean = jsonParser.fromJson((String) data, BaseBean.class);
                String code = bean.getCode();
                String msg = bean.getMsg();
                if ("0".equals(code)) {
                    NearbyBean nearbyBean;
                    // The adapter is chosen by listType, and the saved clickPosition selects the
                    // tapped user.
                    if (listType == 1) {
                        nearbyBean = (NearbyBean) nearbyAdapter.getItem(clickPosition);
                    } else {
                        nearbyBean = followAdapter.getItem(clickPosition);
                    }
                    Intent intent = new Intent(mainActivity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", nearbyBean.getUid());
                    startActivity(intent);
                    // Passing 0 for both animations opens the profile with no transition.
                    getActivity().overridePendingTransition(0,0);
                } else if ("1010".equals(code)) {
                    showOpenVipDialog();
                } else {
                    ToastUtils.show(mainActivity.getApplicationContext(), msg);
                }
            }
        }, "post", params, "api/Home.Citywide/checkVip");
    }

    /**
     * Shows dialog prompting user to open VIP.
     */
    private void showOpenVipDialog() {
        // The dialog has a title, a message from the string resource, and confirm and cancel
        // labels. Confirm opens OpenVipV2Activity and then dismisses the dialog.
        vipDialog.showCommonDialog(
                "温馨提示", getString(R.string.open_vip_toast),
                "去开通", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OpenVipV2Activity.class);
                        startActivity(intent);
                        vipDialog.dismissCurrentDialog();
                    }
                });
    }

    /**
     * Parses nearby citywide user list from JSON response.
     */
    private void parseCitywideList(Object data) {
        // A null reply is ignored. Any parse or cast exception is printed and swallowed so the
        // caller can still hide loading, and a non-"0" code shows the server message.
        if (data != null) {
            try {
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> baseBean = jsonParser.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    List<NearbyBean> nearbyList = baseBean.getData().getList();
                    nearbyAdapter.setNewData(nearbyList);
                } else {
                    ToastUtils.show(mainActivity.getApplicationContext(), baseBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
