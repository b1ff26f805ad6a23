/*
 * Shows a paged list of wallet records in a RecyclerView whose header holds two balance labels and
 * a three-way tab switch, with a notice flipper above the list. Every load goes through
 * loadRecords, which posts to the endpoint for the current recordType via agreeCall3 and also
 * re-requests the balances via loadWithdrawInfo. Replies land in homeAgreeCall, which replaces or
 * appends rows depending on isRefresh, and then updateEmptyState shows or hides a placeholder
 * footer. Paging uses a cursor: requestId holds the last row's id, and buildParams sends it for
 * load-more or "0" for a refresh. Tab changes bump tabGeneration so that late replies for the
 * previous tab are dropped.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ScreenUtils;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.WithdrawDetailAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.WithdrawDetailBean;
import com.welverex.sns.bean.WithdrawInfo;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommissionDetailActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imageView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.crash_tv)
    TextView tvPickCrash;

    @BindView(R.id.notice_layout)
    NoticeViewFlipperLayout noticeViewFlipperLayout;
    @BindView(R.id.commission_detail_rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private View emptyView;
    private TextView emptyTipsTv;
    private ImageView emptyImage;
    private Button reloadButton;

    /**
     * Paging cursor, taken from the last row of the latest reply; "0" asks the server for the
     * first page.
     */
    private String requestId = "0";
    /**
     * Sent as _rows and also used as the last-page test: a reply with fewer rows than this turns
     * load-more off.
     */
    private int pageSize = 20;
    /**
     * Shared flag that is read when the reply arrives, not captured per request. True means
     * buildParams sends cursor "0" and homeAgreeCall replaces the rows; false means it sends
     * requestId and appends.
     */
    private boolean isRefresh;
    private WithdrawDetailAdapter adapter;
    /**
     * Chooses both the endpoint in loadRecords and the adapter type code in homeAgreeCall; starts
     * as DIAMOND, so the first load from initData asks for the diamond records.
     */
    private RecordType recordType = RecordType.DIAMOND;
    /**
     * Bumped on every tab change so replies to requests made for an earlier tab are ignored.
     */
    private int tabGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.commissiont_details_layout;
    }

    @Override
    public void initView() {
        super.initView();

        tvTitle.setText("我的收益");
        // The withdraw entry is hidden on this screen, so pickCrash only fires if something makes
        // the view visible again.
        tvPickCrash.setVisibility(View.GONE);

        // The order matters: initListHeader creates the adapter that updateEmptyState reads, and
        // inflateBaseLayout creates the footer view and labels that it fills in.
        initListHeader();
        initRefreshListeners();
        inflateBaseLayout();
    }

    private void inflateBaseLayout() {
        // Inflated with no parent so it can later be attached to the adapter as a footer.
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTipsTv = emptyView.findViewById(R.id.empty_tips_tv);
        emptyImage = emptyView.findViewById(R.id.imgV_empty);
        reloadButton = emptyView.findViewById(R.id.reload_tv);

        emptyImage.setImageResource(R.mipmap.empty_view_withdraw);
        // Retries the current tab, keeping whatever isRefresh value the failed request used.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                loadRecords();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        // The records and balance requests start together with the notices request; each reply
        // updates its own part of the screen independently.
        loadRecords();
        loadNotices();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.crash_tv)
    public void pickCrash() {
        startActivity(new Intent(this, WithdrawCrashActivity.class));
    }

    /**
     * Header labels inside the list header; loadWithdrawInfo fills in the first two.
     */
    TextView commissionAmountTv, meizuanAmountTv, accountDetailTv;

    private void initListHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.commission_list_head, null);

        commissionAmountTv = headerView.findViewById(R.id.commission_amount_tv);
        meizuanAmountTv = headerView.findViewById(R.id.meizuan_amount_tv);
        accountDetailTv = headerView.findViewById(R.id.account_detail_tv);

        RadioGroup radioGroup = headerView.findViewById(R.id.radio_group);
        RadioButton rbMeili = headerView.findViewById(R.id.rb_diamond_record);
        RadioButton rbCommission = headerView.findViewById(R.id.rb_income_record);
        RadioButton rbIssueRecord = headerView.findViewById(R.id.rb_extract_record);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Bumped before the new request is sent, so any reply still in flight for the
                // previous tab carries an older generation and is ignored by agreeCall3.
                tabGeneration++;
                if (rbMeili.isChecked()) {
                    // Each tab switch starts again from the first page and replaces the rows. Only
                    // the records endpoint is called here, so the balances are not re-requested.
                    isRefresh = true;
                    recordType = RecordType.DIAMOND;
                    agreeCall3("api/Wallet.Withdraw/diamond");
                } else if (rbCommission.isChecked()) {
                    isRefresh = true;
                    recordType = RecordType.INCOME;
                    agreeCall3("api/Wallet.Withdraw/income");
                } else if (rbIssueRecord.isChecked()) {
                    isRefresh = true;
                    recordType = RecordType.EXTRACT;
                    agreeCall3("api/Wallet.Withdraw/withdrawLog");
                }
            }
        });

        adapter = new WithdrawDetailAdapter();
        // Starts with no rows, so the first updateEmptyState check sees a size of 0 until data
        // arrives.
        adapter.setNewData(null);
        // The tab switch and balances live in a header so they scroll together with the records.
        adapter.addHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshListeners() {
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

    /**
     * Pull-to-refresh: reloads the current tab from cursor "0" and replaces the list.
     */
    protected void refreshData() {
        isRefresh = true;
        loadRecords();
    }

    /**
     * Load-more: sends the stored requestId so the server returns the rows after the last one
     * shown, which are then appended.
     */
    private void loadMore() {
        isRefresh = false;
        loadRecords();
    }

    private void loadRecords() {
        switch (recordType) {
            case DIAMOND:
                agreeCall3("api/Wallet.Withdraw/diamond");
                break;
            case INCOME:
                agreeCall3("api/Wallet.Withdraw/income");
                break;
            case EXTRACT:
                agreeCall3("api/Wallet.Withdraw/withdrawLog");
                break;
            default:
                break;
        }

        // Balances are fetched on every refresh, load-more and reload, not just once.
        loadWithdrawInfo();
    }

    /**
     * Fetches a single page of up to 20 notices with a fixed cate of "4"; notices are not paged,
     * and failures leave the flipper as it was.
     */
    private void loadNotices() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", "4");
        params.put("_request_id", "0");
        params.put("_rows", 20);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<NoticeBean>>(){}.getType();
                BaseBean<NoticeBean> resp = gson.fromJson((String) data, listType);
                NoticeBean bean = resp.getData();
                // Code "0" means success; any other code, or a missing data object, leaves the
                // flipper unchanged.
                if ("0".equals(resp.getCode()) && bean != null) {
                    List<NoticeBean.ItemBean> notices = bean.getList();
                    String canOff = bean.getCan_off();
                    if (notices != null && !notices.isEmpty()) {
                        // The second argument is true only when can_off is "1".
                        noticeViewFlipperLayout.appendNotices(notices, "1".equals(canOff));
                        noticeViewFlipperLayout.setVisibility(View.VISIBLE);
                    } else {
                        noticeViewFlipperLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object failData) {

            }
        }, "post", params, "api/Home.notice/lists");
    }

    /**
     * Sends no parameters; each label is overwritten only when its value is non-empty, so an empty
     * field keeps the previous text.
     */
    private void loadWithdrawInfo() {
        HashMap<String, Object> params = new HashMap<>();

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<WithdrawInfo>>(){}.getType();
                BaseBean<WithdrawInfo> resp = gson.fromJson((String) data, listType);

                if ("0".equals(resp.getCode()) && resp.getData() != null) {
                    String commissionAmount = resp.getData().getCommission();
                    String meilicheng = resp.getData().getDiamond();
                    if (!TextUtils.isEmpty(commissionAmount)) {
                        commissionAmountTv.setText(commissionAmount);
                    }

                    if (!TextUtils.isEmpty(meilicheng)) {
                        meizuanAmountTv.setText(meilicheng);
                    }
                }
            }

            @Override
            public void onFail(Object failData) {

            }
        }, "post", params, "api/Wallet.Withdraw/getInfo");
    }

    private void agreeCall3(final String url) {
        // Captures the generation at send time. For example, switching from diamond to income
        // moves tabGeneration from 0 to 1, so a diamond reply tagged 0 returns early without
        // touching the list, the spinner or the refresh state.
        final int generation = tabGeneration;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object failData) {
                if (generation != tabGeneration) {
                    return;
                }
                dismissLoading();
                updateEmptyState();
                // Both finish calls run, so whichever gesture started the request, refresh or
                // load-more, is ended; the refresh animation is held for 1000 ms.
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                if (generation != tabGeneration) {
                    return;
                }
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                // A null body skips parsing, but the empty state is still recomputed below.
                if (data != null) {
                    homeAgreeCall((String) data);
                }

                updateEmptyState();
            }
        }, "post", buildParams(), url);
    }

    /**
     * 更新空数据信息
     */
    private void updateEmptyState() {
        // Counts only the data rows. With no rows, the message depends on connectivity: with no
        // network the retry button shows; otherwise "暂无记录" shows without it.
        if (adapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable(this)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsTv.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTipsTv.setText("暂无记录");
            }

            // The footer-count check stops the same empty view from being added twice on repeated
            // empty replies.
            if (adapter.getFooterLayoutCount() == 0) {
                adapter.addFooterView(emptyView);
            }
        } else {
            adapter.removeFooterView(emptyView);
        }
    }

    @SuppressWarnings("unchecked")
    private void homeAgreeCall(String data) {
        // Any exception during parsing or paging is printed and swallowed, which leaves the list
        // as it was.
        BaseListBean<WithdrawDetailBean> res = null;
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<BaseListBean<WithdrawDetailBean>>() {
            }.getType();
            res = (BaseListBean<WithdrawDetailBean>) gson.fromJson(data, listType);

            if ("0".equals(res.getCode())) {
                ListBean<WithdrawDetailBean> listBean = res.getData();
                if (listBean != null) {
                    List<WithdrawDetailBean> list = listBean.getList();
                    // Tells the adapter which kind of row to bind ("1", "2" or "3") before the new
                    // rows are handed to it.
                    switch (recordType) {
                        case DIAMOND:
                            adapter.setType("1");
                            break;
                        case INCOME:
                            adapter.setType("2");
                            break;
                        case EXTRACT:
                            adapter.setType("3");
                            break;
                    }

                    if (isRefresh) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }

                    if (list.size() > 0) {
                        // The cursor becomes the last row's id, parsed as an integer and turned
                        // back into a string, so a non-numeric id throws and is caught below. For
                        // example, 20 rows ending at id "137" set requestId to "137" and keep
                        // load-more on, while 7 rows turn it off.
                        requestId = String.valueOf(Integer.parseInt(list.get(list.size() - 1).getRequestId()));
                        if (list.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // With no data object, a refresh clears the rows and resets the cursor, while
                    // a load-more just stops further paging.
                    if (isRefresh) {
                        adapter.setNewData(null);
                        requestId = "0";
                    } else {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }
            } else {
                // A non-zero code shows the server's message as a toast and leaves the list
                // unchanged.
                ToastUtils.showToast(getApplicationContext(), res.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All values are strings; _rows is "20" with the current pageSize.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }

        params.put("_rows", String.valueOf(pageSize));

        return params;
    }

    /**
     * Delivered on the main thread; only the "refreshCommissionDetail" message triggers a reload,
     * which restarts the current tab from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCommission(EventBusBean eventBusBean) {
        if ("refreshCommissionDetail".equals(eventBusBean.getMessage())) {
            isRefresh = true;
            loadRecords();
        }
    }

    /**
     * The three record tabs, each tied to one endpoint and one adapter type code.
     */
    enum RecordType {
        DIAMOND,
        INCOME,
        EXTRACT
    }
}
