/*
 * Lists another user's moments for the uid given through setUid, and lets the viewer open a
 * moment, report its author, or like and unlike it. initView builds the dialog and views, and
 * initData wires the adapter and both listeners. Every onResume reloads up to 20 moments and
 * replaces the adapter data. Like and unlike replies update the row found again by moment id, and
 * a comment event updates the row recorded in mCommentPosition when a moment was opened. The empty
 * image shows when a load returns no items, or when it fails while the adapter is empty.
 */
package com.welverex.majiabao.nearby.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.nearby.R;
import com.welverex.majiabao.nearby.adapter.MomentsNearbyAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心--动态界面
 */
public class PersonMomentFragment extends BaseFragment {
    private RecyclerView rcy_list;
    private ImageView imgV_empty;
    /**
     * Created once in initView and reused for every report; its option listener starts the
     * complaint screen and then dismisses it.
     */
    private VestBaseDialog dialog;

    /**
     * 对方的uid
     */
    String mUid;
    private View view;

    @Override
    protected View initView() {
        dialog = new VestBaseDialog(getActivity());
        view = View.inflate(getActivity(), R.layout.fragment_list,null);
        rcy_list = view.findViewById(R.id.rcy_list);
        imgV_empty = view.findViewById(R.id.imgV_empty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the detail or complaint screen shows
        // fresh like states and comment counts.
        getOtherListMoments();
    }

    /**
     * 设置传进来的uid
     * @param uid 传进来的uid
     */
    public void setUid(String uid){
        // Only stored; getOtherListMoments reads it when building the request, so it must be set
        // before the first onResume.
        this.mUid = uid;

    }
    @Override
    protected void initData() {
        //设置空视图
        imgV_empty.setImageResource(R.mipmap.icon_nearby_moment_empty);

        commentAdapter = new MomentsNearbyAdapter();
        // Starts with no items, so the list stays empty until the first successful response
        // replaces it.
        commentAdapter.setNewData(null);
        commentAdapter.bindToRecyclerView(rcy_list);

        rcy_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcy_list.setAdapter(commentAdapter);

        //子条目监听
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                // Recorded so that a comment posted on the detail screen, delivered later to
                // setUpdateItem, is applied to this row.
                mCommentPosition = position;
                ComponentName component = new ComponentName(getActivity(), "com.welverex.sns.activity.MommentDetailActivity");
                Intent momentsIntent = new Intent();
                momentsIntent.setComponent(component);
                momentsIntent.putExtra("moment", listBean);
                momentsIntent.putExtra("mType", "0");
                startActivity(momentsIntent);
            }
        });

        //子条目控件监听
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.img_report) {
                    //举报
                    String currentUid = UserPrefs.getInstance().getString("user_uid","");
                    // Reporting is offered only for other users' moments. When the stored user_uid
                    // (or "" if none is stored) equals the author's uid, the tap does nothing.
                    if (!TextUtils.equals(currentUid, listBean.getUid())) {
                        dialog.showBottomDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent viewintent = new Intent(getActivity(), ComplainActivity.class);
                                viewintent.putExtra("toUid", listBean.getUid());
                                startActivity(viewintent);
                                dialog.dismissDialog();
                            }
                        });
                    }
                } else if (viewId == R.id.tv_love) {
                    // An is_love of "0" means the viewer has not liked the moment, so the tap
                    // sends a like; any other value sends an unlike.
                    if (listBean.getIs_love().equals("0")) {
                        //点赞
                        setLoveChange(listBean.getId(), position);
                    } else {
                        //取消点赞
                        setUnLoveChange(listBean.getId(), position);
                    }
                }

            }
        });
    }

    /**
     * Created in initData; every callback and event handler below relies on initData having run,
     * since the field is null before that.
     */
    private MomentsNearbyAdapter commentAdapter;

    public void getOtherListMoments() {

        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", mUid);
        // _rows caps the request at 20 moments and no offset is sent, so each reload fetches only
        // the first page.
        map.put("_rows", "20");

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson jp = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> baseBean = jp.fromJson((String) o, type);
                if (baseBean.getCode().equals("0")) {
                    MomentsListBean momentsListBean = baseBean.getData();
                    List<MomentsListBean.ListBean> listData = momentsListBean.getList();
                    // Replaces the whole list. A null list from the server is passed straight
                    // through, and the check below then shows the empty image.
                    commentAdapter.setNewData(listData);

                    // Example: 3 moments hide the empty image, while 0 or a null list shows it.
                    if (listData!=null&&listData.size()>0){
                        imgV_empty.setVisibility(View.GONE);
                    }else {
                        imgV_empty.setVisibility(View.VISIBLE);
                    }


                }

            }

            @Override
            public void onFail(Object o) {
                // A failed reload keeps the rows already shown and reveals the empty image only
                // when there are none.
                if (commentAdapter.getData().isEmpty()) {
                    imgV_empty.setVisibility(View.VISIBLE);
                }
            }
        }, "post", map, "api/Third.Moments/listMoments");
    }


    /**
     * Set when an item is opened, so the comment update goes to that item.
     */
    private int mCommentPosition;

    /**
     * 回复评论之后更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        if (commentBean == null) {
            return;
        }
        // Adds the comment to the row, then updates that row's comment count. Both calls use the
        // position recorded when the item was opened, not a moment id.
        commentAdapter.setUpdateItemComment(mCommentPosition, commentBean);
        commentAdapter.setUpdateItemCommentNum(commentAdapter, mCommentPosition);
    }

    /**
     * 取消点赞
     */
    private void setUnLoveChange(String moment_id, final int position) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", moment_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson jp = new Gson();
                // 解析json用到
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = jp.fromJson((String) o, type);
                if (baseBean.getCode().equals("0")) {
                    CountBean data = baseBean.getData();
                    // Searching by moment id instead of the clicked position keeps the update on
                    // the right moment if an onResume reload replaced the list while the request
                    // was pending. A negative result means the moment is no longer shown, and
                    // nothing changes.
                    int current = MomentsListBean.positionOf(commentAdapter.getData(), moment_id);
                    if (current >= 0) {
                        // Sets is_love back to "0", so the next tap sends a like. The count comes
                        // from the server's love_count rather than a local decrement, so it also
                        // reflects other users' likes.
                        commentAdapter.setIsLoveChange(commentAdapter, current, "0", data.getLove_count());
                    }
                }
            }

            // A failure leaves the row unchanged, so the like state shown stays as it was before
            // the tap.
            @Override
            public void onFail(Object o) {
                //获取失败
            }
        }, "post", map, "api/Third.Moments/cancellove");
    }

    /**
     * 点赞
     */
    private void setLoveChange(String moment_id, final int position) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", moment_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson jp = new Gson();
                // 解析json用到
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = jp.fromJson((String) o, type);
                if (baseBean.getCode().equals("0")) {
                    CountBean data = baseBean.getData();
                    int current = MomentsListBean.positionOf(commentAdapter.getData(), moment_id);
                    if (current >= 0) {
                        // Marks the moment liked with "1", the value that makes the next tap send
                        // an unlike, and shows the love_count returned by the server.
                        commentAdapter.setIsLoveChange(commentAdapter, current, "1", data.getLove_count());
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                //获取失败
            }
        }, "post", map, "api/Third.Moments/love");
    }
}
