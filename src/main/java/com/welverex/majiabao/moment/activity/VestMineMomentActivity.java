/*
 * Shows a paged list of one user's moments and lets the viewer like, unlike, comment on, report or
 * delete them. The user id comes from the launching intent. initView binds the views, and initData
 * sets the title and add button, wires the adapter's click handlers and hooks pull-to-refresh and
 * load-more to refresh and loadMore. Both of those set paging state and then call getListMoments,
 * which posts initParams and either replaces or appends the adapter data. Like, unlike and delete
 * post to their own endpoints, and EventBus events either reload the list or add a new comment to
 * the row last opened for commenting.
 */
package com.welverex.majiabao.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.activity.AddMomentActivity;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.sns.activity.MommentDetailActivity;
import com.welverex.majiabao.common.base.BaseActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.common.sns.bean.BaseBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.view.CustomEditTextBottomPopup;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.moment.R;
import com.welverex.majiabao.moment.adapter.MomentsMineAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VestMineMomentActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView img_mine_head;
    private TextView tv_moment_name;
    RecyclerView momentsRv;
    ImageView img_moment_sex;
    private TextView tv_moment_age;
    private TextView tv_moment_sign;
    private TextView tv_add_moment;
    SmartRefreshLayout refreshLayout;
    private MomentsMineAdapter momentsAdapter;
    /**
     * Paging cursor sent as _request_id on load-more. "0" asks for the first page, and refresh
     * resets it to that value.
     */
    private String _request_id = "0";
    /**
     * Page size sent as _rows on every list request. It is a string because the request params map
     * is String to String.
     */
    private String _rows = "20";
    /**
     * True makes the next list response replace the adapter data and makes initParams send cursor
     * "0"; false appends the response and sends the stored cursor.
     */
    private boolean isRefresh;
    ImageView img_back;
    ImageView img_no_data;
    private TextView tv_title;
    /**
     * User whose moments are listed, read from the "user_uid" extra. When it is empty, initParams
     * lists the logged-in user's moments instead.
     */
    String uid;

    @Override
    public int initContentView() {
        return R.layout.activity_mine_moment_vest;
    }

    @Override
    public void initView() {
        super.initView();
        momentsRv = findViewById(R.id.moments_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        img_no_data = findViewById(R.id.img_no_data);

        tv_add_moment = findViewById(R.id.tv_add_moment);
        tv_add_moment.setOnClickListener(this);

    }

    /**
     * One dialog serves both delete and report. It is created in initData, so item-child clicks
     * rely on initData having run.
     */
    VestBaseDialog dialog;

    @Override
    public void initData() {
        super.initData();
        uid = getIntent().getStringExtra("user_uid");
        String mineUid = UserPrefs.getInstance().getString("user_uid", "");
        // Only the owner of the list gets the add button and the "my moments" title.
        if (TextUtils.equals(uid,mineUid)){
            tv_title.setText("我的动态");
            tv_add_moment.setVisibility(View.VISIBLE);
        }else {
            tv_title.setText("最近动态");
            tv_add_moment.setVisibility(View.GONE);
        }
        dialog = new VestBaseDialog(this);
        img_back.setOnClickListener(this);
        momentsAdapter = new MomentsMineAdapter();
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(this));
        momentsRv.setAdapter(momentsAdapter);
        // The first request, sent from onResume, must replace the empty list rather than append to
        // it.
        isRefresh = true;
        ((SimpleItemAnimator) momentsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        momentsAdapter.setOnItemClickListener((adapter, view, position) -> {
            MomentsListBean.ListBean dataBean = (MomentsListBean.ListBean) adapter.getData().get(position);
            Intent intent = new Intent(VestMineMomentActivity.this, MommentDetailActivity.class);
            intent.putExtra("moment", dataBean);
            intent.putExtra("mType", "0");
            startActivity(intent);
        });

        momentsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MomentsListBean.ListBean mineBean = (MomentsListBean.ListBean) adapter.getData().get(position);
            int id1 = view.getId();
            // The dialog variant depends on who wrote the moment: variant 2 for the viewer's own
            // moment deletes it, and variant 1 for anyone else's opens ComplainActivity with the
            // author's uid.
            if (id1 == R.id.img_report) {
                String myUid = UserPrefs.getInstance().getString("user_uid", "");
                if (TextUtils.equals(myUid, mineBean.getUid())) {
                    dialog.showBottomDialog(2, v ->{
                        delMomonts(mineBean.getId());
                        dialog.dismissDialog();
                    } );

                } else {
                    dialog.showBottomDialog(1,v -> {
                        Intent intent = new Intent(VestMineMomentActivity.this, ComplainActivity.class);
                        intent.putExtra("toUid", mineBean.getUid());
                        startActivity(intent);
                        dialog.dismissDialog();
                    });
                }

            } else if (id1 == R.id.tv_comments) {
                new XPopup.Builder(VestMineMomentActivity.this)
                        .autoOpenSoftInput(true)
                        .hasShadowBg(Boolean.FALSE)
                        .asCustom(new CustomEditTextBottomPopup(VestMineMomentActivity.this, mineBean )).show();
                // Only the position of the most recently opened comment popup is kept;
                // setUpdateItem later writes the posted comment into that row.
                mCommentPosition = position;
            } else if (id1 == R.id.tv_love) {
                // An is_love value of "0" means not yet liked, so the tap likes the moment; any
                // other value unlikes it.
                if (mineBean.getIs_love().equals("0")) {
                    setLoveChange(mineBean.getId(), position);
                } else {
                    setUnLoveChange(mineBean.getId(), position);
                }
            }
        });
        // The casts choose which listener interface each lambda implements.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> refresh());
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> loadMore());
    }
    private void setUnLoveChange(String moments_id, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                finishRefresh();
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> dataBean = parser.fromJson((String) o, type);
                if (dataBean.getCode().equals("0")) {
                    // The row is found again by moment id when the response arrives, so a refresh
                    // in the meantime cannot update the wrong row. For example, if the moment was
                    // tapped at position 3 and a new moment then appeared on top, the update goes
                    // to position 4. A result of -1 skips the update.
                    int current = MomentsListBean.positionOf(momentsAdapter.getData(), moments_id);
                    if (current >= 0) {
                        // Writes "0" as the new is_love together with the like count the server
                        // returned.
                        momentsAdapter.setIsLoveChange(momentsAdapter, current, "0", dataBean.getData().getLove_count());
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    private void setLoveChange(String moments_id, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                finishRefresh();
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> dataBean = parser.fromJson((String) o, type);
                if (dataBean.getCode().equals("0")) {
                    // Same id lookup as in setUnLoveChange; here is_love becomes "1".
                    int current = MomentsListBean.positionOf(momentsAdapter.getData(), moments_id);
                    if (current >= 0) {
                        momentsAdapter.setIsLoveChange(momentsAdapter, current, "1", dataBean.getData().getLove_count());
                    }
                }

            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
            }
        }, "post", params, "api/Third.Moments/love");
    }


    private void delMomonts(String dataId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", dataId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson parser = new Gson();
                // Parsed without a type argument because only the code and message are read.
                BaseBean dataBean = parser.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(dataBean.getCode())) {
                    Toast.makeText(VestMineMomentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Reloads from the first page so the deleted row disappears and the cursor
                    // restarts.
                    refresh();

                } else {
                    Toast.makeText(VestMineMomentActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", params, "api/Third.Moments/delMoments");

    }

    private void loadMore() {
        // _request_id is kept, so initParams sends the cursor of the last loaded item.
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    private void refresh() {
        // refreshType is set before the request so that finishRefresh, called from the callback,
        // closes the matching indicator.
        refreshType = 1;
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    // 1 = pull-to-refresh, 2 = load more
    int refreshType = 0;

    private void finishRefresh() {
        if (1 == refreshType) {
            // Closes the refresh header after a 1000 ms delay; load-more closes at once.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the first page, so moments added in AddMomentActivity
        // or changed in MommentDetailActivity show up without extra signalling.
        refresh();
    }

    private void getListMoments() {
        final boolean replaceList = isRefresh;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                finishRefresh();
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> dataBean = parser.fromJson((String) o, type);
                if (dataBean.getCode().equals("0")) {
                    MomentsListBean listBean = dataBean.getData();
                    List<MomentsListBean.ListBean> beanList = listBean.getList();
                    // isRefresh picks replace versus append; loadMore clears it and refresh,
                    // setRequestList and initData set it, so the flag must be set before
                    // getListMoments is called. It is taken when the request is sent.
                    if (replaceList) {
                        momentsAdapter.setNewData(beanList);
                    } else {
                        momentsAdapter.addData(beanList);
                    }

                    // A first page with no items shows the placeholder and hides the list. A
                    // load-more page with no items leaves the existing rows visible because the
                    // adapter still holds data.
                    if (momentsAdapter.getData().size() > 0) {
                        img_no_data.setVisibility(View.GONE);
                        momentsRv.setVisibility(View.VISIBLE);
                    } else {
                        img_no_data.setVisibility(View.VISIBLE);
                        momentsRv.setVisibility(View.GONE);
                    }
                    // the last item's id is the cursor for the next page
                    if (beanList != null && beanList.size() > 0) {
                        // Only the last index assigns, so the cursor becomes the last item's
                        // _request_id; with 20 items it comes from index 19. An empty page leaves
                        // the cursor unchanged, so the next load-more sends the same cursor again.
                        for (int i = 0; i < beanList.size(); i++) {
                            if (i == beanList.size() - 1) {
                                _request_id = beanList.get(i).get_request_id();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                finishRefresh();
            }
        }, "post", initParams(), "api/Third.Moments/listMoments");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();

        // The first page always starts at "0", whatever cursor is stored.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", _request_id);
        }
        params.put("_rows", _rows);
        // An absent or empty intent uid falls back to the stored own uid, or to "" if none is
        // saved.
        if (!TextUtils.isEmpty(uid)){
            params.put("to_uid", uid);
        } else {
            params.put("to_uid", UserPrefs.getInstance().getString("user_uid", ""));

        }
        return params;
    }

    @Override
    public void onClick(View v) {
        // The back icon and the add button both route here; initView registers tv_add_moment and
        // initData registers img_back.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_add_moment) {
            startActivity(new Intent(this, AddMomentActivity.class));
        }
    }

    /**
     * 刷新动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String flag) {
        // Only the "event_list_comments" string causes a reload; other String events are ignored.
        // refreshType and _request_id keep their last values, so finishRefresh acts on whichever
        // indicator was last used.
        if (!TextUtils.isEmpty(flag) && flag.equals("event_list_comments")) {
            isRefresh = true;
            getListMoments();
        }
    }

    private int mCommentPosition;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean dataBean) {
        if (dataBean != null) {
            // The comment is added and the count updated at the stored mCommentPosition, not at a
            // position looked up by id.
            momentsAdapter.setUpdateItemComment(mCommentPosition, dataBean);
            momentsAdapter.setUpdateItemCommentNum(momentsAdapter, mCommentPosition);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, posted events no longer reach this destroyed activity or its
        // adapter.
        EventBus.getDefault().unregister(this);
    }

}
