/*
 * Shows a paged feed of moments for one category, loaded from the listMoments endpoint, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. The user can like or unlike an entry,
 * delete their own, or report someone else's. Paging uses _request_id as a cursor: refresh resets
 * it to "0", and each non-empty list reply sets it to its last row's value. refreshType records
 * which gesture started the latest request, so every network callback can stop the matching
 * spinner. The activity is registered on the default EventBus from onCreate to onDestroy, where a
 * string signal reloads the list and comment beans update the last opened row.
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
import com.welverex.sns.activity.AddMomentActivity;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.sns.activity.MommentDetailActivity;
import com.welverex.majiabao.common.base.BaseActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.common.sns.bean.BaseBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.moment.R;
import com.welverex.majiabao.moment.adapter.MomentsAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VestMomentTypeActivity extends BaseActivity implements View.OnClickListener {



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate on this instance from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_moment_type_vest;
    }


    String uid;
    private CircleImageView img_mine_head;
    private TextView tv_moment_name;
    private TextView tv_moment_age;
    ImageView img_moment_sex;
    RecyclerView momentsRv;
    private TextView tv_moment_sign;
    SmartRefreshLayout refreshLayout;
    VestBaseDialog dialog;
    ImageView img_back;
    private TextView tv_title;
    private ImageView ivAddMoment;

    private ImageView ivCateBackground;
    private ImageView ivMomentCate;
    private TextView tvMomentCate;

    /**
     * getBundleData overwrites this default, and getStringExtra yields null when the intent lacks
     * "cateId", so the default is then lost.
     */
    private String cateId = "1";
    private MomentsAdapter momentsAdapter;
    private String _request_id = "0";  //vest时光后台第几条
    /**
     * Page size, sent as a string with every list request.
     */
    private String _rows = "20";
    /**
     * True asks initParams for the first page ("0" cursor) and makes the next list reply replace
     * the adapter data rather than append to it.
     */
    private boolean isRefresh;
    /**
     * 1 means refresh, 2 means load-more, and 0 means no gesture yet; only finishRefresh reads it.
     */
    int refreshType = 0;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        cateId = getIntent().getStringExtra("cateId");
    }

    @Override
    public void initView() {
        super.initView();

        momentsRv = findViewById(R.id.moments_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        ivAddMoment = findViewById(R.id.iv_add_moment);
        ivAddMoment.setOnClickListener(this);

        ivCateBackground = findViewById(R.id.iv_cate_background);
        ivMomentCate = findViewById(R.id.iv_moment_cate);
        tvMomentCate = findViewById(R.id.tv_moment_cate);
    }

    @Override
    public void initData() {
        super.initData();
        uid = getIntent().getStringExtra("user_uid");
        // The saved uid is compared with each row's uid to choose between delete and report; it is
        // an empty string when nothing is saved.
        String myUid = UserPrefs.getInstance().getString("user_uid", "");
        dialog = new VestBaseDialog(this);
        img_back.setOnClickListener(this);

        // Only "0" picks the first banner and label; any other id, null included, shows the
        // second.
        if ("0".equals(cateId)) {
            ivCateBackground.setImageResource(R.mipmap.icon_moment_cate_one);
            ivMomentCate.setImageResource(R.mipmap.icon_moment_cate_one);
            tvMomentCate.setText("一点小浪漫");
        } else {
            ivCateBackground.setImageResource(R.mipmap.icon_moment_cate_two);
            ivMomentCate.setImageResource(R.mipmap.icon_moment_cate_two);
            tvMomentCate.setText("只告诉你的秘密");
        }

        //初始化RecyclerView
        momentsAdapter = new MomentsAdapter();
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(momentsRv);
        momentsRv.setLayoutManager(new LinearLayoutManager(this));
        momentsRv.setAdapter(momentsAdapter);
        isRefresh = true;
        ((SimpleItemAnimator) momentsRv.getItemAnimator()).setSupportsChangeAnimations(false);
        momentsAdapter.setOnItemClickListener((adapter, view, position) -> {
            MomentsListBean.ListBean data = (MomentsListBean.ListBean) adapter.getData().get(position);
            // setUpdateItem applies incoming comment events to this index, so it must be the row
            // that opened the detail screen.
            mCommentPosition = position;
            Intent intent = new Intent(this, MommentDetailActivity.class);
            intent.putExtra("moment", data);
            intent.putExtra("mType", "0");
            startActivity(intent);
        });

        momentsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MomentsListBean.ListBean data = (MomentsListBean.ListBean) adapter.getData().get(position);

            int viewId = view.getId();
            if (viewId == R.id.tv_love) {
                //取消点赞 点赞
                if ("0".equals(data.getIs_love())) {
                    setLoveChange(data.getId(), position);
                } else {
                    setUnLoveChange(data.getId(), position);
                }
            } else if (viewId == R.id.img_report) {
                // The author sees a delete action; anyone else gets a report action that passes
                // the author's uid to the complaint screen.
                if (TextUtils.equals(myUid, data.getUid())) {
                    //删除
                    dialog.showBottomDialog("删除", v -> {
                        delMomonts(data.getId());
                        dialog.dismissDialog();
                    });
                } else {
                    //举报
                    dialog.showBottomDialog("举报", v -> {
                        Intent intent = new Intent(this, ComplainActivity.class);
                        intent.putExtra("toUid", data.getUid());
                        startActivity(intent);
                        dialog.dismissDialog();
                    });
                }
            }
        });

        // The casts choose which listener interface each lambda implements.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> refresh());
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> loadMore());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume follows onStart, so isRefresh is already true and onResume's getListMoments
        // call also asks for the first page.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getListMoments();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private int mCommentPosition;


    /**
     * 点赞 or 取消点赞
     *
     */
    private void setUnLoveChange(String momentsId, final int position) {

        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                // finishRefresh stops whichever spinner refreshType names, even though this
                // request is an unlike.
                finishRefresh();
            }

            @Override
            public void onSuccess(Object t) {
                finishRefresh();
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                // The cast expects the callback to deliver the raw JSON reply as a String.
                BaseBean<CountBean> couponBaseBean = gson.fromJson((String) t, jsonType);
                if (couponBaseBean.getCode().equals("0")) {
                    // The row is looked up by moment id when the reply arrives, so a refresh that
                    // lands first cannot redirect the update. A "0" code sets the like state to
                    // unliked and applies the server's count.
                    int current = MomentsListBean.positionOf(momentsAdapter.getData(), momentsId);
                    if (current >= 0) {
                        momentsAdapter.setIsLoveChange(momentsAdapter, current, "0", couponBaseBean.getData().getLove_count());
                    }
                }
            }

        }, "post", params, "api/Third.Moments/cancellove");
    }

    /**
     * Mirrors setUnLoveChange: it posts to the love endpoint and, on code "0", writes "1" and the
     * returned count into the row found by id when the reply arrives.
     */
    private void setLoveChange(String momentsId, final int position) {

        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object t) {
                finishRefresh();
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> couponBaseBean = gson.fromJson((String) t, jsonType);
                if (couponBaseBean.getCode().equals("0")) {
                    int current = MomentsListBean.positionOf(momentsAdapter.getData(), momentsId);
                    if (current >= 0) {
                        momentsAdapter.setIsLoveChange(momentsAdapter, current, "1", couponBaseBean.getData().getLove_count());
                    }
                }
            }

        }, "post", params, "api/Third.Moments/love");
    }

    /**
     * On code "0" a toast is shown and the list reloads from the first page; on any other code the
     * server's message is shown. The reply is read through toString instead of a cast.
     */
    private void delMomonts(String momentsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                BaseBean couponBaseBean = new Gson().fromJson(t.toString(), BaseBean.class);
                if ("0".equals(couponBaseBean.getCode())) {
                    Toast.makeText(VestMomentTypeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    refresh();
                } else {
                    Toast.makeText(VestMomentTypeActivity.this, couponBaseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {
                Toast.makeText(VestMomentTypeActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }


    /**
     * Clearing isRefresh makes initParams send the stored cursor and makes the reply append to the
     * list.
     */
    private void loadMore() {
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    /**
     * The cursor and isRefresh are both reset, so the request asks for the first page and the
     * reply replaces the list.
     */
    private void refresh() {
        refreshType = 1;
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // The header closes after a 1000 ms delay. A refreshType of 0 closes nothing.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    private void getListMoments() {
        final boolean replaceList = isRefresh;
        // initParams runs now and reads the current isRefresh, so both the cursor and replaceList
        // come from the same moment.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                finishRefresh();
            }

            @Override
            public void onSuccess(Object t) {
                finishRefresh();
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> listBase = gson.fromJson((String) t, jsonType);
                if (listBase.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> list = listBase.getData().getList();
                    // A refresh replaces the adapter contents and load-more appends. The mode is
                    // taken when the request is sent, so a later refresh does not turn an
                    // in-flight load-more reply into a replacement.
                    if (replaceList) {
                        momentsAdapter.setNewData(list);
                    } else {
                        momentsAdapter.addData(list);
                    }
                    // The list is hidden when the merged data is empty, for example when a refresh
                    // returns no rows.
                    if (momentsAdapter.getData().size() > 0) {
                        momentsRv.setVisibility(View.VISIBLE);
                    } else {
                        momentsRv.setVisibility(View.GONE);
                    }
                    // The cursor moves only when the reply has rows. With 20 rows, the 20th row's
                    // _request_id becomes the next cursor; an empty page keeps the old cursor, so
                    // the next load-more sends the same value again.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) { //有数据的时候才去重置
                                _request_id = list.get(i).get_request_id();
                            }
                        }
                    }
                }
            }

        }, "post", initParams(), "api/Third.Moments/listMoments");
    }

    /**
     * For a refresh of category "0" this builds _request_id="0", _rows="20" and cate_id="0"; for a
     * load-more, _request_id holds the stored cursor.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (isRefresh) {
            hashMap.put("_request_id", "0");
        } else {
            hashMap.put("_request_id", _request_id);
        }
        hashMap.put("_rows", _rows);
        hashMap.put("cate_id", cateId);
        return hashMap;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.iv_add_moment) {
            Intent intent = new Intent(this, AddMomentActivity.class);
            intent.putExtra("cateId", cateId);
            startActivity(intent);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String refresh) {
        // Only the exact string "event_list_comments" reloads; other strings on the bus are
        // ignored. refreshType and _request_id are left unchanged, so the reply closes whichever
        // spinner the last gesture set.
        if (!TextUtils.isEmpty(refresh) && refresh.equals("event_list_comments")) {
            isRefresh = true;
            getListMoments();
        }
    }


    // 更新对应条目的评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        // The comment goes to the row last opened from the list, and its comment count is updated
        // too; a null bean changes nothing.
        if (commentBean != null) {
            momentsAdapter.setUpdateItemComment(mCommentPosition, commentBean);
            momentsAdapter.setUpdateItemCommentNum(momentsAdapter, mCommentPosition);
        }
    }

}
