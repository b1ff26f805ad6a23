/*
 * Runs a keyword search for users and shows the results in a paged list that supports
 * pull-to-refresh and load-more. Submitting from the keyboard stores the trimmed keyword and
 * starts a first-page request. Refresh and load-more reuse that keyword and differ only in the
 * isRefresh flag, which buildSearchParams reads when the request is sent and agreeCall3 reads when
 * the response arrives. The page cursor lastRequestId comes from the last row of each non-empty
 * page and is sent on load-more, while refresh sends "0". When a first page comes back empty, the
 * header layout followChatLayout is shown and a classification list is fetched to fill the list.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.NearbyFollowAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_edt)
    EditText editText;

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Hidden as soon as a request goes out with a non-empty keyword, and nothing in this class
     * shows it again.
     */
    @BindView(R.id.tv_search_tip)
    TextView tv_search_tip;
    /**
     * These two come from the inflated header rather than from view binding, so they stay null
     * until initView runs.
     */
    LinearLayout followChatLayout;
    TextView tvTip;
    private NearbyFollowAdapter2 searchAdapter;

    /**
     * Set only by the editor action listener. While it is null or empty, requestSearch sends
     * nothing and only stops the refresh animations.
     */
    private String keyword;
    /**
     * Cursor sent as _request_id on load-more; "0" asks for the first page.
     */
    private String lastRequestId = "0";
    /**
     * Rows asked for per page, and also the threshold for deciding whether another page may exist.
     */
    private int pageSize = 50;
    /**
     * True for submit and refresh (first page), false for load-more. It decides both the request
     * cursor and whether the response replaces or extends the list.
     */
    private boolean isRefresh = true;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void initView() {
        super.initView();
        // The header is handed to the adapter instead of being added to the data, so it stays
        // above the rows across every setNewData call.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_nearby_follow_head, null);
        followChatLayout = headView.findViewById(R.id.ll_follow_chat);
        tvTip = headView.findViewById(R.id.tv_tip);
        // Placed in the top slot, so the icon sits above the tip text.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_search_no_data);
        tvTip.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
        // Kept hidden until a refresh returns no rows.
        followChatLayout.setVisibility(View.GONE);
        searchAdapter = new NearbyFollowAdapter2();
        searchAdapter.setHeaderView(headView);
        // Starts with no rows, so only the header shows until the first search answers.
        searchAdapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyBean nearbyBean = (NearbyBean) adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, PersonalCenterActivity.class);
                // The clicked row's id goes to the profile screen as "toUid". Passing 0, 0 to
                // overridePendingTransition turns off the switch animation.
                intent.putExtra("toUid", nearbyBean.getId());
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        initRefreshListener();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Runs on any editor action, including Enter key events. The keyword is
                // overwritten even when blank, which turns later refresh and load-more into
                // no-ops.
                keyword = editText.getText().toString().trim();

                if (!TextUtils.isEmpty(keyword)) {
                    inflateBaseLayout();
                } else {
                    ToastUtils.showToast(SearchActivity.this, getResources().getString(R.string.search_not_empty_text));
                }
                // Returning false leaves the action unconsumed, so the widget's default handling
                // still runs.
                return false;
            }
        });

    }


    private void initRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshSearch();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    private void refreshSearch() {
        // Refresh restarts from the first page: buildSearchParams sends "0", and agreeCall3
        // replaces the rows.
        isRefresh = true;
        requestSearch();
    }

    private void loadMoreData() {
        // Load-more continues from lastRequestId, and agreeCall3 appends the new rows.
        isRefresh = false;
        requestSearch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void initData() {
    }


    @OnClick(R.id.tv_cancel)
    public void back() {
        finish();
    }

    /**
     * Entry point for a keyboard submit. Unlike the gesture paths, it shows the loading indicator,
     * which both request callbacks dismiss.
     */
    public void inflateBaseLayout() {
        isRefresh = true;
        showLoading();
        requestSearch();
    }

    private void requestSearch() {
        if (!TextUtils.isEmpty(keyword)) {
            tv_search_tip.setVisibility(View.GONE);
            ApiManager.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    dismissLoading();
                    // Ending the refresh is delayed by 1000 ms. Both finish calls run whichever
                    // gesture started the request, because only the active one has any effect.
                    swipeRefreshLayout.finishRefresh(1000);
                    swipeRefreshLayout.finishLoadMore();
                    // A null body leaves the list and the cursor unchanged.
                    if (o != null) {
                        String response = (String) o;
                        agreeCall3(response);
                    }
                }

                @Override
                public void onFail(Object o) {
                    dismissLoading();
                    swipeRefreshLayout.finishRefresh(1000);
                    swipeRefreshLayout.finishLoadMore();
                }
            }, "post", buildSearchParams(), "api/User.Info/search");
        } else {
            // With no keyword, no request is made, and the animations are stopped so the gesture
            // does not spin forever.
            swipeRefreshLayout.finishRefresh(1000);
            swipeRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Parses a search page. Code "0" updates the rows and the cursor, while any other code shows
     * the server message and leaves the list as it was.
     */
    private void agreeCall3(String result) {
        Log.e("TAG", result);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds NearbyBean items
        // instead of generic maps.
        BaseListBean<NearbyBean> baseBean = gson.fromJson(result, new TypeToken<BaseListBean<NearbyBean>>() {
        }.getType());
        if ("0".equals(baseBean.getCode())) {
            ListBean<NearbyBean> listBean = baseBean.getData();
            if (listBean != null) {
                List<NearbyBean> data1 = listBean.getList();
                LogUtils.log("parseResultData listBean.getList().size()=", (data1 == null ? 0 : data1.size()) + "");
                if (data1 != null && !data1.isEmpty()) {
                    if (isRefresh) {

                        searchAdapter.setNewData(data1);
                    } else {
                        // Appends to the adapter's own list. For example, 50 rows shown plus a
                        // page of 20 gives 70 rows.
                        List<NearbyBean> tempData = searchAdapter.getData();
                        tempData.addAll(data1);
                        searchAdapter.setNewData(tempData);
                    }
                    // For example, after a page whose 50th row carries request id X, the next
                    // load-more sends _request_id=X.
                    lastRequestId = data1.get(data1.size() - 1).get_request_id();

                    int loadedAllSize = data1.size();
                    // With pageSize 50, a page of 37 rows is taken as the end and turns load-more
                    // off. A full page of 50 turns it on again.
                    swipeRefreshLayout.setEnableLoadMore(loadedAllSize >= pageSize);
                    followChatLayout.setVisibility(View.GONE);
                } else {
                    // On an empty page, load-more marks the end and refresh resets the cursor to
                    // "0". Only on refresh is the classification list loaded, and if it is non-empty
                    // it replaces the rows already shown.
                    if (!isRefresh) {
                        swipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        lastRequestId = "0";
                        followChatLayout.setVisibility(View.VISIBLE);
                        // 无搜索结果时改为加载分类列表
                        loadClassification();
                    }
                }

            }
        } else {
            ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
        }

    }


    /**
     * Fetches a fixed first page of 20 entries of type 6 with the same response shape as search.
     * An empty result keeps the current rows, and a failure does nothing.
     */
    private void loadClassification() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        map.put("type", "6");

        String url = "api/user.Anchor/classification";
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    String response = (String) o;
                    Gson gson = new Gson();
                    Type collectType = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> responseBean = gson.fromJson(response, collectType);
                    if ("0".equals(responseBean.getCode())) {
                        ListBean listBean = responseBean.getData();
                        // A missing data block is treated like an empty list, so nothing is
                        // replaced.
                        List<NearbyBean> data1 = listBean == null ? null : listBean.getList();
                        if (data1 != null && data1.size() > 0) {
                            searchAdapter.setNewData(data1);
                        }
                    } else {
                        ToastUtils.showToast(SearchActivity.this, responseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", map, url);

    }

    private HashMap<String, String> buildSearchParams() {
        // Uses the stored keyword, not the edit box at request time. Refresh and load-more
        // therefore stay on the last submitted search.
        String searchKeyword = keyword;
        HashMap<String, String> map = new HashMap<>();
        map.put("keywords", searchKeyword);

        // For example, a refresh with keyword k sends keywords=k, _request_id=0, _rows=50, and a
        // load-more sends the stored cursor instead of 0.
        if (isRefresh) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", lastRequestId);
        }

        map.put("_rows", String.valueOf(pageSize));
        return map;
    }
}
