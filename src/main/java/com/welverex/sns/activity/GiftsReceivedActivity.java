/*
 * Shows the gifts the user has received as a list paged by a cursor, with pull-to-refresh and
 * load-more. The first load, both gestures and the empty view's reload button all go through
 * requestData, which posts the page parameters from buildParams and hands the response to
 * parseGifts. The shared flag isRefresh decides whether a page replaces the list and restarts from
 * cursor "0", or is appended after the stored requestId. After every response, success or failure,
 * updateEmptyView picks between a no-gifts message and a network error with a reload button when
 * the list is empty.
 */
package com.welverex.sns.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.GiftReceivedAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GiftReceivedBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class GiftsReceivedActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.gifts_rv)
    RecyclerView recyclerView;
    private GiftReceivedAdapter2 adapter;
    /**
     * Cursor for load-more: the requestId of the last item received, reset to "0" after a refresh
     * that returns nothing.
     */
    private String requestId="0";
    /**
     * Rows asked for per page; a page shorter than this is taken as the last one and turns
     * load-more off.
     */
    private int pageSize=20;
    /**
     * True for the first load and pull-to-refresh, false for load-more; buildParams reads it when
     * sending and parseGifts reads it when the answer arrives.
     */
    private boolean isRefresh=true;
    private TextView emptyTipsView;
    private Button reloadButton;
    /**
     * Built once by initEmptyView and handed to the adapter whenever the list is still empty after
     * a response.
     */
    private View emptyView;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("我的礼物");
        // The empty view is inflated before any request, so updateEmptyView can fill it in on the
        // first response.
        initEmptyView();
        initRefresh();
        initRecyclerView();
    }

    private void initEmptyView() {
        emptyView=getLayoutInflater().inflate(R.layout.common_empty_layout,null);
        emptyTipsView=emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton=emptyView.findViewById(R.id.reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload calls requestData without setting isRefresh, so it uses the mode left by
                // the last request, which is true at start.
                showLoading();
                requestData();
            }
        });
    }

    private void updateEmptyView() {
        // Does nothing while the list holds items, so a failed load-more keeps the current items
        // on screen.
        if(adapter!=null && adapter.getData().size()==0){
            // The tip follows network state at response time: online, an empty list means no gifts
            // and reload is hidden; offline, the error text and reload button are shown.
            if(ScreenUtils.isNetworkAvailable(GiftsReceivedActivity.this)){
                reloadButton.setVisibility(View.GONE);
                emptyTipsView.setText(R.string.no_gifts_tips);
            }else {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTipsView.setText(R.string.network_error);
            }
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        requestData();
    }

    private void initRecyclerView() {
        adapter=new GiftReceivedAdapter2();
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items are spaced by 10 dp converted to pixels for this device.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.getInstance().dp2px(getApplicationContext(),10.0F)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gifts_received_activity;
    }

    @OnClick(R.id.back_img)
    public void back(){
        finish();
    }

    private void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshGifts();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void refreshGifts(){
        isRefresh=true;
        // A refresh turns load-more back on, since a short or empty page may have switched it off.
        swipeRefreshLayout.setEnableLoadMore(true);
        requestData();
    }

    private void loadMore(){
        isRefresh=false;
        requestData();
    }

    private void requestData(){
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // Both finish calls run whichever gesture started the request; the refresh header
                // stays for 1000 ms before closing.
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                // A null body leaves the list as it is; only the empty view is updated.
                if(data!=null){
                    parseGifts((String) data);
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Object data) {
                dismissLoading();
                swipeRefreshLayout.finishRefresh(1000);
                swipeRefreshLayout.finishLoadMore();
                updateEmptyView();
            }
        },"post",buildParams(),"api/Room.Gift/receive");
    }

    private void parseGifts(String data){
        // The body is JSON with a code, a message and data holding a list; TypeToken keeps the
        // generic element type for Gson.
        BaseListBean<GiftReceivedBean> baseListBean=new Gson().fromJson(data, new TypeToken<BaseListBean<GiftReceivedBean>>() {}.getType());
        // Code "0" means success; any other code shows the server's message and leaves the list
        // and cursor unchanged.
        if("0".equals(baseListBean.getCode())){
            ListBean<GiftReceivedBean> listBean=baseListBean.getData();
            if(listBean!=null){
                List<GiftReceivedBean> giftReceivedBeanList=listBean.getList();
                if(giftReceivedBeanList!=null && !giftReceivedBeanList.isEmpty()){
                    if(isRefresh){
                        adapter.setNewData(giftReceivedBeanList);
                    }else{
                        adapter.addData(giftReceivedBeanList);
                    }
                    // The cursor is the last item of the page: the next load-more asks for what
                    // follows it.
                    requestId=giftReceivedBeanList.get(giftReceivedBeanList.size()-1).getRequestId();
                    // Example: with pageSize 20, a page of 20 items keeps load-more on, while a
                    // page of 12 turns it off because no more rows follow.
                    if(giftReceivedBeanList.size()<pageSize){
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }else{
                    // An empty refresh clears the list and resets the cursor; an empty load-more
                    // means the end was reached.
                    if(isRefresh){
                        adapter.setNewData(null);
                        requestId="0";
                    }else{
                        swipeRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        }else {
            ToastUtils.showToast(getApplicationContext(),baseListBean.getMsg());
        }
    }

    private HashMap<String,String> buildParams(){
        HashMap<String,String> params=new HashMap<>();
        // Refresh always asks from "0" whatever the cursor holds; after a page ending at an item
        // with requestId "57", load-more sends "57" and 20 rows.
        if(isRefresh){
            params.put("_request_id","0");
        }else {
            params.put("_request_id",requestId);
        }
        params.put("_rows",String.valueOf(pageSize));
        return params;
    }
}
