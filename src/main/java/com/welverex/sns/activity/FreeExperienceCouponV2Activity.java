/*
 * Shows free-experience coupons in one RecyclerView whose header holds a banner carousel and two
 * radio buttons. The buttons switch between the getCouponList and getMessageCouponList endpoints.
 * initView inflates the header, sets up refresh, load-more and radio listeners, then starts three
 * requests: the first coupon page, the message-coupon count and the banners. isRefresh and
 * lastRequestId are shared by the loaders; buildParams turns them into cursor parameters, and
 * handleCouponList uses them to replace or append rows and advance the cursor. A sequence number
 * drops coupon responses overtaken by a newer request, and an empty footer is shown whenever the
 * adapter holds no rows.
 */
package com.welverex.sns.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.BannerAdapter;
import com.welverex.sns.adapter.FreeCouponV2Adapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BannerBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FreeExperienceCouponV2Bean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.utils.ToastUtils;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeExperienceCouponV2Activity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView      tvTitle;
    @BindView(R.id.commission_detail_rv)
    RecyclerView  rcy_coupon_info;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout refreshLayout;

    private FreeCouponV2Adapter couponAdapter;
    private BannerAdapter bannerAdapter;
    private String        firstRequestId     = "0";
    private String        defaultPageSize = "20";
    int loadType = 0;
    /**
     * True sends cursor "0" and replaces the rows; false sends lastRequestId and appends.
     */
    private boolean isRefresh =true;

    /**
     * These header views come from the list header inflated in initView, not from the activity
     * layout, so they are found by hand instead of bound.
     */
    RadioButton videoNumRadio;
    RadioButton textNumRadio;
    Banner      bannerView;
    RadioGroup  radioGroup;
    LinearLayout indicatorLayout;
    /**
     * Created in initData; opens type "1" banner URLs.
     */
    private UrlRouter linkOpener;
    /**
     * Holds the latest banner list. onBannerClick indexes it with the clicked view's position tag,
     * so it must match the pages given to the banner.
     */
    private ArrayList<BannerBean> bannerList=new ArrayList<>();
    /**
     * Cursor: the _request_id of the last coupon received, sent when appending.
     */
    private String lastRequestId="0";
    /**
     * Rows requested per page; a page shorter than this turns load-more off.
     */
    private int pageSize =20;
    /**
     * Counts loadCoupons calls. Each callback keeps its own number and only parses its response if
     * no newer call has started since.
     */
    private int couponRequestSeq = 0;
    /**
     * Footer shown when the list is empty; it is inflated once in initEmptyView and reused.
     */
    private View emptyView;

    /**
     * Sets the fixed title, creates the URL router used by banner clicks and prepares the empty
     * footer view.
     */
    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("免费体验券");
        linkOpener = new UrlRouter(FreeExperienceCouponV2Activity.this);
        initEmptyView();
    }

    /**
     * indicatorLayout must already be found, because its params are read first. The banner adapter
     * gets onBannerClick as its click handler.
     */
    private void setupBannerAdapter() {
        ViewGroup.LayoutParams params = indicatorLayout.getLayoutParams();
        indicatorLayout.setLayoutParams(params);
        bannerAdapter = new BannerAdapter(this::onBannerClick);
    }

    /**
     * Reads the banner position from the clicked view's tag, then acts on the banner type. "0"
     * does nothing, "1" opens the URL through UrlRouter, "2" treats the URL as an in-app command
     * chosen by prefix, and any other type launches the external app. Example: type "2" with URL "
     * goto_vip" is trimmed, matches, and starts OpenVipV2Activity.
     */
    private void onBannerClick(View view) {
        int pos = (int) view.getTag();
        String bannerType = bannerList.get(pos).getBannerType();
        if (bannerType.equals("0")) {
            return;
        } else if (bannerType.equals("1")) {
            linkOpener.open(bannerList.get(pos).getUrl());
        } else if (bannerType.equals("2")) {
            // Prefixes are tested in this order after trimming; an empty URL, or one matching none
            // of them, does nothing.
            if (!TextUtils.isEmpty(bannerList.get(pos).getUrl())&&bannerList.get(pos).getUrl().trim().startsWith("goto_duorenliaotian")) {
                EventBus.getDefault().post("goto_duorenliaotian");
            } else if (!TextUtils.isEmpty(bannerList.get(pos).getUrl())&&bannerList.get(pos).getUrl().trim().startsWith("goto_vip")) {
                Intent intent = new Intent(this, OpenVipV2Activity.class);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(bannerList.get(pos).getUrl())&&bannerList.get(pos).getUrl().trim().startsWith("goto_coin")) {
                Intent intent = new Intent(this, ChargeActivity.class);
                startActivity(intent);
            }
        } else {
            openWeChat();
        }
    }

    /**
     * Starts the launcher activity of the fixed package and class in a new task. If the start
     * throws, for example because that app is not installed, a toast is shown instead.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName componetName = new ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");

            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componetName);

            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(MyApplication.getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_experience_coupon_v2;
    }


    @Override
    public void initView() {
        super.initView();
        // The header is inflated without a parent and passed to the adapter, so its child views
        // are found here.
        View headerView = LayoutInflater.from(FreeExperienceCouponV2Activity.this).inflate(R.layout.free_coupon_list_head, null);
        indicatorLayout = headerView.findViewById(R.id.circleIndicator);
        radioGroup = headerView.findViewById(R.id.radio_group);
        videoNumRadio = headerView.findViewById(R.id.rb_video_num);
        textNumRadio = headerView.findViewById(R.id.rb_text_num);
        bannerView = headerView.findViewById(R.id.banner);
        setupBannerAdapter();

        couponAdapter = new FreeCouponV2Adapter();
        couponAdapter.setHeaderView(headerView);
        // The adapter starts with no rows; the header still shows, and rows arrive from
        // loadCoupons.
        couponAdapter.setNewData(null);
        couponAdapter.bindToRecyclerView(rcy_coupon_info);
        rcy_coupon_info.setLayoutManager(new LinearLayoutManager(FreeExperienceCouponV2Activity.this));
        rcy_coupon_info.setAdapter(couponAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefresh2();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMore2();
            }
        });

        // Any change of the checked button reloads the first page of the matching endpoint.
        // isRefresh true makes buildParams send "0" whatever lastRequestId holds.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (videoNumRadio.isChecked()) {
                    isRefresh = true;
                    loadCoupons("api/User.Info/getCouponList");
                } else if (textNumRadio.isChecked()) {
                    isRefresh = true;
                    loadCoupons("api/User.Info/getMessageCouponList");
                }
            }
        });

        // Initial loads: the coupon list for the default tab, the message-coupon count for the
        // second tab's label, and the banners. Both coupon requests are built by buildParams in
        // first-page mode.
        loadCoupons("api/User.Info/getCouponList");
        loadMessageCoupons("api/User.Info/getMessageCouponList");

        loadBanners();
    }
    /**
     * Posts buildParams to the given endpoint. Loading, refresh and load-more are closed whatever
     * the outcome. Example: if calls 1 and 2 are in flight and call 1 returns after call 2
     * started, requestSeq 1 differs from couponRequestSeq 2 and its data is dropped.
     */
    private void loadCoupons(String method) {
        final int requestSeq = ++couponRequestSeq;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                refreshLayout.finishRefresh(1000);
                refreshLayout.finishLoadMore();
                // A null or superseded payload is skipped, but the empty footer is still updated.
                if(data!=null && requestSeq == couponRequestSeq){
                    handleCouponList((String) data);
                }
                // This runs after the list update, so the footer reflects the adapter's new row
                // count.
                updateEmptyFooter();
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
                updateEmptyFooter();
                refreshLayout.finishRefresh(1000);
                refreshLayout.finishLoadMore();
            }
        }, "post", buildParams(), method);
    }

    /**
     * Only fills the second tab's remaining count. Its response is never added to the list and is
     * not checked against the sequence number.
     */
    private void loadMessageCoupons(String method) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                refreshLayout.finishRefresh(1000);
                refreshLayout.finishLoadMore();
                if(data!=null){
                    handleMessageCount((String) data);
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
                updateEmptyFooter();
                refreshLayout.finishRefresh(1000);
                refreshLayout.finishLoadMore();
            }
        }, "post", buildParams(), method);
    }

    /**
     * Example: appending after a last row id of "40" sends _request_id "40" and _rows "20"; a
     * refresh sends "0" and "20".
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if(isRefresh){
            params.put("_request_id", "0");
        }else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows",String.valueOf(pageSize));
        return params;
    }

    /**
     * Only the coupon-empty image stays visible in the footer; the tips text and the reload button
     * are hidden.
     */
    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        TextView emptyTv = emptyView.findViewById(R.id.empty_tips_tv);
        Button reloadBtn = emptyView.findViewById(R.id.reload_tv);
        ImageView emptyImgV = emptyView.findViewById(R.id.imgV_empty);
        emptyImgV.setImageResource(R.mipmap.icon_free_coupon_empty);
        reloadBtn.setVisibility(View.GONE);
        emptyTv.setVisibility(View.GONE);
    }

    /**
     * Adds the footer only when the adapter has no rows and no footer yet, so repeat calls do not
     * stack it. It is removed once rows exist, and a null adapter does nothing.
     */
    private void updateEmptyFooter() {
        if (couponAdapter == null || couponAdapter.getData().size() != 0) {
            if (couponAdapter != null) {
                couponAdapter.removeFooterView(emptyView);
            }
        } else {
            if (couponAdapter.getFooterLayoutCount() == 0) {
                couponAdapter.addFooterView(emptyView);
            }
        }
    }

    /**
     * Requests up to 20 banners for position "4". An empty list, a non-zero code, missing data or
     * a failure hides the banner view.
     */
    private void loadBanners() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows","20");
        params.put("position", "4");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            @RequiresApi(api = 21)
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseBean = (BaseListBean<BannerBean>) gson.fromJson((String) data, type);
                if (baseBean != null && "0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    List<BannerBean> list = baseBean.getData().getList();
                    if (list == null || list.size() <= 0) {
                        bannerView.setVisibility(View.GONE);
                        return;
                    }
                    // bannerList is refilled before the pages are set, so click positions index
                    // the same list the carousel shows.
                    bannerList.clear();
                    bannerList.addAll(list);
                    // Starts an auto-playing carousel that waits 3000 ms between pages.
                    bannerView.setAutoPlay(true)
                            .setPages(list, bannerAdapter)
                            .setBannerStyle(1)
                            .setBannerAnimation(com.ms.banner.Transformer.Stack)
                            .setIndicatorGravity(7)
                            .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                            .setDelayTime(3000)
                            .start();
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object data) {
                bannerView.setVisibility(View.GONE);
            }
        }, "post", params, "api/user.Anchor/anchorBanner");
    }

    /**
     * Parses one page and updates the rows, the cursor, the load-more state and the checked tab's
     * remaining count. Any exception is printed, and the steps already done stay applied.
     */
    private void handleCouponList(String data) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<FreeExperienceCouponV2Bean>>() {
            }.getType();
            BaseListBean<FreeExperienceCouponV2Bean> baseBean = gson.fromJson(data, type);
            if ("0".equals(baseBean.getCode())) {
                ListBean<FreeExperienceCouponV2Bean> classifyList = baseBean.getData();
                if (classifyList != null) {
                    List<FreeExperienceCouponV2Bean> list = classifyList.getList();
                    if (isRefresh) {
                        couponAdapter.setNewData(list);
                    } else {
                        couponAdapter.addData(list);
                    }

                    // Example with pageSize 20: 20 rows move the cursor to the last id and keep
                    // load-more on; 12 rows move the cursor and turn load-more off; 0 rows only
                    // turn it off.
                    if (list.size() > 0) {
                        // The id is parsed as an int and turned back into a string, so a
                        // non-numeric id throws here and the cursor keeps its old value.
                        lastRequestId = String.valueOf(Integer.parseInt(list.get(list.size() - 1).get_request_id()));
                        if (list.size() < pageSize) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The total is written to the label of whichever tab is checked.
                    if (videoNumRadio.isChecked()) {
                        videoNumRadio.setText("剩余数量：" + classifyList.getTotal() + "张");
                    }else if (textNumRadio.isChecked()) {
                        textNumRadio.setText("剩余数量：" + classifyList.getTotal() + "张");
                    }
                } else {
                    // With no data object, a refresh clears the list and the cursor, while an
                    // append only stops further load-more.
                    if (isRefresh) {
                        couponAdapter.setNewData(null);
                        lastRequestId="0";
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            } else {
                // A non-zero code shows the server's message and leaves the list unchanged.
                ToastUtils.show(getApplicationContext(), baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a message-coupon page only for its total. When the data object exists, the total goes
     * to the second tab's label whichever tab is checked. Otherwise load-more is disabled, but
     * only if that tab is checked.
     */
    private void handleMessageCount(String data) {

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<FreeExperienceCouponV2Bean>>() {
            }.getType();
            BaseListBean<FreeExperienceCouponV2Bean> baseBean = gson.fromJson(data, type);
            if ("0".equals(baseBean.getCode())) {
                ListBean<FreeExperienceCouponV2Bean> classifyList = baseBean.getData();
                if (classifyList != null) {
                    textNumRadio.setText("剩余数量：" + classifyList.getTotal() + "张");
                }else if (textNumRadio.isChecked()) {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                ToastUtils.show(getApplicationContext(), baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes banner auto-play, matching the stop in onPause; the null check covers a banner not
     * yet found.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    /**
     * Keeps the cursor and switches to append mode, then loads the next page from the checked
     * tab's endpoint. With neither tab checked, no request is sent.
     */
    private void onLoadMore2() {
        isRefresh = false;
        loadType = 2;
        if (videoNumRadio.isChecked()) {
            loadCoupons("api/User.Info/getCouponList");
        } else if (textNumRadio.isChecked()) {
            loadCoupons("api/User.Info/getMessageCouponList");
        }
    }


    /**
     * Switches to replace mode and reloads the first page of the checked tab; buildParams then
     * sends "0" as the cursor.
     */
    private void onRefresh2() {
        loadType = 1;
        firstRequestId = "0";
        isRefresh = true;
        if (videoNumRadio.isChecked()) {
            isRefresh = true;
            loadCoupons("api/User.Info/getCouponList");
        } else if (textNumRadio.isChecked()) {
            isRefresh = true;
            loadCoupons("api/User.Info/getMessageCouponList");
        }
    }



    /**
     * Back closes the screen; the rule image opens FreeExperienceRuleActivity.
     */
    @OnClick({R.id.back_img, R.id.img_rule_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.img_rule_text:
                Intent intent = new Intent(this, FreeExperienceRuleActivity.class);
                startActivity(intent);
                break;
			default:
				break;
        }
    }

    /**
     * Stops the carousel while the screen is not in the foreground; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }
}
