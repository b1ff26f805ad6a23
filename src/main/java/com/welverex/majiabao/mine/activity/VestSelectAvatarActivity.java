/*
 * Shows a four-column grid of avatar strings fetched from the server and lets the user pick one as
 * their profile avatar. initView looks up the views, and initData sets up the grid and loads the
 * list. Pull-to-refresh loads the same list again. Tapping an item sends the chosen string as the
 * new avatar. On a success code the returned user info is saved locally, an event is posted and
 * the screen closes.
 */
package com.welverex.majiabao.mine.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.GridSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.welverex.majiabao.common.utils.UserInfoUtils;
import com.welverex.majiabao.mine.R;
import com.welverex.majiabao.mine.adapter.AvatarAdapter;
import com.welverex.majiabao.mine.bean.UserAvatarBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VestSelectAvatarActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView rvPhoto;
    SmartRefreshLayout refreshLayout;
    private AvatarAdapter avatarAdapter;
    ImageView img_select_back;

    @Override
    public int initContentView() {
        return R.layout.activity_select_avatar_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_select_back = findViewById(R.id.img_select_back);
        img_select_back.setOnClickListener(this);
        rvPhoto = findViewById(R.id.rv_photo);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is bound to the RecyclerView and also set on it below, after the grid layout
        // manager and spacing decoration are added.
        avatarAdapter = new AvatarAdapter();
        avatarAdapter.bindToRecyclerView(rvPhoto);
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        rvPhoto.setLayoutManager(layoutManager);
        // Spacing is 6 dp converted to pixels for this screen's density and applied across the
        // same span count of 4 used by the layout manager.
        rvPhoto.addItemDecoration(new GridSpacingDecoration(spanCount, DpPxConversion.getInstance().dp2px(this, 6), true, 0));
        rvPhoto.setAdapter(avatarAdapter);
        // The first load starts before the refresh and item listeners are registered in
        // initListener.
        getAvatarList();
        initListener();
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        avatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against an empty list or a stale position: with 3 items, a position of 3
                // fails the size check and is ignored.
                if (adapter == null) {
                    return;
                }
                if (adapter.getData().size() > 0) {
                    if (adapter.getData().size() > position) {
                        // The adapter's data is the list of avatar strings from getAvatarList, so
                        // each item is cast to String.
                        String avatar = (String) adapter.getData().get(position);
                        updateUserInfo(avatar);
                    }
                }
            }
        });
    }

    /**
     * 修改个人信息
     *
     * @param name
     */
    private void updateUserInfo(String name) {
        // The request body carries only the "avatar" key, set to the string of the tapped item.
        HashMap<String, String> map = new HashMap<>();
        map.put("avatar", name);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object s) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) s, type);
                // Only code "0" counts as success. Any other code shows the server's message and
                // keeps the screen open.
                if ("0".equals(bean.getCode())) {
                    UserInfoBean userInfoBean = bean.getData();
                    UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
                    // Posts an integer event on the default EventBus before finishing, so
                    // subscribers can react to the changed user info.
                    EventBus.getDefault().post(147258369);
                    finish();
                } else {
                    Toast.makeText(VestSelectAvatarActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object s) {
                Toast.makeText(VestSelectAvatarActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "http://chatapi.example/api/User.Info/update");
    }

    private void refresh() {
        getAvatarList();
    }

    private void getAvatarList() {
        // The loading dialog is shown on every fetch, refreshes included. Both callbacks hide it
        // and stop the refresh indicator.
        showLoadingDialog();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object s) {
                hideLoadingDialog();
                finishRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserAvatarBean>>() {
                }.getType();
                BaseBean<UserAvatarBean> baseBean = gson.fromJson((String) s, type);
                if (baseBean.getCode().equals("0")) {
                    UserAvatarBean avatarBean = baseBean.getData();
                    List<String> lists = avatarBean.getList();
                    // The grid is replaced only when the server returns code "0" and a non-empty
                    // list. An empty or null list leaves the previous avatars on screen.
                    if (lists != null && lists.size() > 0) {
                        avatarAdapter.setNewData(lists);
                    }
                }

            }

            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                finishRefresh();
            }
        }, "post", initParams(), "api/Third.Moments/getAvatars");
    }

    private void finishRefresh() {
        // Ends the pull-to-refresh animation after a 1000 ms delay rather than at once.
        refreshLayout.finishRefresh(1000);
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> map = new HashMap<>();
        // The parameters are fixed at request id "0" and 20 rows, so every load and refresh asks
        // for the same first 20 avatars.
        map.put("_request_id", "0");
        map.put("_rows", "20");
        return map;
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any click here closes the screen.
        finish();
    }
}
