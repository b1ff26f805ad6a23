/*
 * Shows a two-column staggered list of chat topics loaded from the server, with a header row
 * holding a floating robot image and a hint area that opens the chat screen. Pull-to-refresh and
 * every onResume reset the paging cursor and reload the first page, while load-more sends the
 * cursor taken from the last item of the previous response. The fields requestId and refreshing
 * are shared between the refresh and load methods and the network callback; refreshing is set just
 * before requestList reads it. Tapping a list item opens ChatGptActivity with that item's id, and
 * tapping the hint opens it with "0".
 */
package com.welverex.sns.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.net.ApiManager;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChatGptActivity;
import com.welverex.sns.adapter.JqrIndexAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.JqrIndexBean;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 机器人首页
 */
public class JqrIndexFragment extends BaseFragment2 {
    /**
     * Filled by JqrIndexFragment_ViewBinding from the content view and set to null again when the
     * binding is released.
     */
    @BindView(R.id.recycler_view_two)
    RecyclerView recyclerViewTwo;
    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayoutTwo;
    private JqrIndexAdapter adapter;
    private int page = 0;
    /**
     * True for a first-page reload and false for load-more; refreshFromStart and loadMore set it
     * immediately before calling requestList.
     */
    private boolean refreshing;
    /**
     * Paging cursor. "0" asks for the first page, and after each non-empty response it holds the
     * _request_id of the last item received.
     */
    private String requestId = "0";
    private View rootView;

    /**
     * Both of these views live in the adapter header, not in the content view, so initView looks
     * them up by hand instead of through the binding.
     */
    ImageView jqrImage;
    RelativeLayout jqrHintLayout;
    /**
     * The two animators start each other when they end, so the bob repeats until onDestroyView
     * removes their listeners and cancels them.
     */
    private ObjectAnimator bounceDownAnimator;
    private ObjectAnimator bounceUpAnimator;

    @Override
    protected View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_jqr, null);
        return rootView;
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent and handed to the adapter, so it scrolls as the
        // first row of the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_header, null);
        jqrHintLayout = headerView.findViewById(R.id.rl_jqr_hint);
        jqrImage = headerView.findViewById(R.id.iv_jqr);

        adapter = new JqrIndexAdapter();
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items on
        // its own to close gaps; the scroll listener below reassigns spans instead.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerViewTwo.setHasFixedSize(true);
        // Both casts refer to the same item animator. Turning off change animations with a zero
        // duration makes rebinds after a refresh redraw in place instead of cross-fading.
        DefaultItemAnimator animator = ((DefaultItemAnimator) recyclerViewTwo.getItemAnimator());
        animator.setSupportsChangeAnimations(false);
        animator.setChangeDuration(0);
        SimpleItemAnimator animator2 = (SimpleItemAnimator) recyclerViewTwo.getItemAnimator();
        animator2.setSupportsChangeAnimations(false);
        animator2.setChangeDuration(0);

        recyclerViewTwo.addOnScrollListener(new RecyclerView.OnScrollListener() {     //解决滚动时item会交换位置闪动的问题
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every change of scroll state. It drops the cached column assignments so
                // the next layout pass places items again.
                layoutManager.invalidateSpanAssignments();//重新排布，不保证恢复到之前的位置
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerViewTwo.setLayoutManager(layoutManager);
        adapter.setHeaderView(headerView);
        recyclerViewTwo.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        bindRefreshListeners();
        // This must run after the header views are found above, because both animators target
        // jqrImage.
        startFloatAnimation();
        jqrHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatGptActivity.class);
                // The hint opens the chat with the fixed topic id "0" instead of an item's id.
                intent.putExtra("toTopicUid", "0");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {

        // The item at position i is cast to JqrIndexBean, and its id becomes the topic passed to
        // the chat screen.
        JqrIndexBean jqrIndexBean = (JqrIndexBean) adapter.getItem(i);
        Intent intent = new Intent(getActivity(), ChatGptActivity.class);
        intent.putExtra("toTopicUid", jqrIndexBean.getId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    private void onRefresh(RefreshLayout refreshLayout) {

        refreshFromStart();
    }

    private void bindRefreshListeners() {
        // The casts pick the listener interface for each lambda.
        swipeLayoutTwo.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
        swipeLayoutTwo.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onLoadMore(RefreshLayout refreshLayout) {

        loadMore();
    }

    /**
     * Sets up the endless bob. It moves 60 px down and back over 1500 ms, then 20 px up and back
     * over 800 ms (translationY 0 → 60 → 0, then 0 → -20 → 0), both at a linear rate.
     */
    public void startFloatAnimation() {
        bounceDownAnimator = ObjectAnimator
                .ofFloat(jqrImage, "translationY", 0,  60f, 0f);
        bounceUpAnimator = ObjectAnimator
                .ofFloat(jqrImage, "translationY", 0,  -20f, 0f);
        bounceDownAnimator.setDuration(1500);
        bounceDownAnimator.setInterpolator(new LinearInterpolator());
        bounceUpAnimator.setDuration(800);
        bounceUpAnimator.setInterpolator(new LinearInterpolator());

        // Each animator's end listener starts the other one, so the two alternate without
        // stopping.
        bounceDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator endVal){
                super.onAnimationEnd(endVal);

                bounceUpAnimator.start();
            }
        });

        bounceUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator endVal){
                super.onAnimationEnd(endVal);

                bounceDownAnimator.start();
            }
        });

        bounceDownAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume, including a return from the chat screen, reloads the first page.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise start the partner animator again.
        if (bounceDownAnimator != null) {
            bounceDownAnimator.removeAllListeners();
            bounceDownAnimator.cancel();
        }
        if (bounceUpAnimator != null) {
            bounceUpAnimator.removeAllListeners();
            bounceUpAnimator.cancel();
        }
        super.onDestroyView();
    }

    private void refreshFromStart() {
        requestId = "0";
        refreshing = true;
        requestList();
    }


    private void refreshData() {

        refreshFromStart();
    }

    private void loadMore() {

        // requestId is left as the last response set it, so this requests the page that follows
        // it.
        refreshing = false;
        requestList();
    }

    private void requestList() {
        // This is copied into a final local so the callback acts on the mode that was active when
        // the request was sent, even if the field has changed by the time the response arrives.
        final boolean isRefresh = refreshing;
        HashMap<String, Object> map = new HashMap<>();
        if (isRefresh) {
                map.put("_request_id", "0");
        } else {
            map.put("_request_id", requestId);
        }
        // Page size is 20 rows, sent as a string.
        map.put("_rows", "20");

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                // The refresh header closes after a 1000 ms delay. Both finish calls run in either
                // mode.
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
            }

            @Override
            public void onSuccess(Object data) {
                swipeLayoutTwo.finishRefresh(1000);
                swipeLayoutTwo.finishLoadMore();
                if (data != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<JqrIndexBean>>() {
                    }.getType();
                    // The response body is cast to a String and parsed as a list envelope; a code
                    // of "0" means success, and any other code shows the server's message.
                    BaseListBean<JqrIndexBean> baseBean = gson.fromJson((String) data, type);
                    if ("0".equals(baseBean.getCode())) {
                        List<JqrIndexBean> lives = baseBean.getData().getList();
                        if (isRefresh) {
                            // A non-empty first page replaces the adapter data and turns load-more
                            // on. An empty first page turns load-more off and leaves the current
                            // rows as they are.
                            if (lives != null && lives.size() > 0) {
                                System.out.println("2222222222222");
                                adapter.setNewData(lives);
                                swipeLayoutTwo.setEnableLoadMore(true);
                            } else {
                                swipeLayoutTwo.setEnableLoadMore(false);
                            }
                        } else {
                            adapter.addData(lives);
                        }
                        // The cursor moves forward only when items came back. After an empty page
                        // it keeps its value, so the next load-more sends the same cursor.
                        if (lives != null && lives.size() > 0) {
                            requestId = lives.get(lives.size()-1).get_request_id();
                        }
                    } else {
                        ToastUtils.show(getActivity(), baseBean.getMsg());
                    }
                }
            }
        }, "get", map, "http://chatapi.example/api/Chat/topicLists");
    }

}
