/*
 * Shows the user's blacklist in a swipeable list: swiping a row reveals a remove action, and
 * tapping a row opens that user's personal center. loadBlackList fetches the list, replaces the
 * adapter data and switches between the list and an empty-state image. removeFromBlacklist posts
 * the entry's id and, on success, reloads the whole list. The swipe menu creator and the menu item
 * listener are fields that initRecyclerView hands to the recycler view.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.BlackListAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.BlackListBean;
import com.welverex.sns.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.black_list_rv)
    SwipeMenuRecyclerView blackListRv;
    @BindView(R.id.img_blank_no_data)
    ImageView img_blank_no_data;
    BlackListAdapter adapter;
    /**
     * page and pageSize are sent as strings and never change here, so each load asks for the same
     * page with 20 rows requested.
     */
    String page = "0";//当前页数
    String pageSize = "20";//每页条数
    /**
     * A single Gson instance is shared by both response callbacks.
     */
    Gson gson = new Gson();
    //点击事件
    SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so the row slides back before the list reloads.
            menuBridge.closeMenu();
            int position = menuBridge.getAdapterPosition();
            // getPosition is the index of the tapped menu item; 0 is the single remove item that
            // swipeMenuCreator adds on the right.
            int direction = menuBridge.getPosition();
            BlackListBean blackListBean = adapter.getData().get(position);
            if (direction == 0) {
                //移除

                removeFromBlacklist(blackListBean.getId());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();

        setBroadcastEnabled(false);
        // loadBlackList runs before initRecyclerView creates adapter, and its response callback
        // uses adapter, so it relies on the request finishing after initRecyclerView has run.
        loadBlackList();
        initRecyclerView();
        ivBack.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void removeFromBlacklist(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success is code "0"; the list is then reloaded from the server instead of the
                // row being removed locally.
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    loadBlackList();
                } else {
                    ToastUtils.show(BlackListActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
                ToastUtils.show(BlackListActivity.this, "移除失败");
            }
        }, "post", map, "api/User.Black/del");
    }

    /**
     * 设置菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The menu width comes from the dp_92 dimension resource converted to pixels, and the
            // height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_92);

            SwipeMenuItem removeItem = new SwipeMenuItem(BlackListActivity.this).setBackgroundColor(getResources().getColor(R.color.color_FA5151))
                    .setText("移除").setTextColor(getResources().getColor(R.color.white))
                    .setTextSize(18)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The item is added only to the right-side menu, so the row swipes left to reveal it
            // and it takes menu position 0.
            swipeRightMenu.addMenuItem(removeItem);
        }
    };

    private void loadBlackList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", page);
        map.put("_rows", pageSize);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The loading indicator is hidden on both success and failure.
                hideLoading();
                Type type = new TypeToken<BaseListBean<BlackListBean>>() {
                }.getType();
                BaseListBean<BlackListBean> baseBean = gson.fromJson(data.toString(), type);
                if ("0".equals(baseBean.getCode())) {
                    List<BlackListBean> blackListBeans = baseBean.getData().getList();
                    // setNewData replaces the adapter's whole list instead of appending to it.
                    adapter.setNewData(blackListBeans);
                    // An empty list hides the recycler view and shows the no-data image; a list
                    // with entries does the reverse.
                    if (blackListBeans.size() > 0) {
                        img_blank_no_data.setVisibility(View.GONE);
                        blackListRv.setVisibility(View.VISIBLE);
                    } else {
                        img_blank_no_data.setVisibility(View.VISIBLE);
                        blackListRv.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtils.show(BlackListActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
                hideLoading();
            }
        }, "post", map, "api/User.Black/lists");
    }

    private void initRecyclerView() {
        blackListRv.setSwipeMenuCreator(swipeMenuCreator);
        blackListRv.setSwipeMenuItemClickListener(itemClickListener);

        blackListRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter();
        blackListRv.setAdapter(adapter);
        // Taps on a row, as opposed to taps on its swipe menu, open the user's profile through
        // onItemClick2.
        adapter.setOnItemClickListener((a, v, p) -> onItemClick2(a, v, p));
    }

    private void onItemClick2(BaseQuickAdapter quickAdapter, View view, int position) {
        BlackListBean blackListBean = (BlackListBean) quickAdapter.getData().get(position);
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        // The blacklisted user's id is passed as toUid, and overridePendingTransition(0, 0) turns
        // off the opening animation.
        intent.putExtra("toUid", blackListBean.getId());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
