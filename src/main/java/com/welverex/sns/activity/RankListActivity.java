/*
 * Shows a leaderboard screen. Two category tabs (rankType 0 or 1) and three period tabs (timeRange
 * 0 day, 1 week, 2 month) choose which ranking is fetched from api/Activity.Rank/rank. A tab tap
 * restyles the tabs, stores the choice in those two fields and calls loadRankData with both
 * values. The response's first three entries fill a fixed podium through showTopThree, and the
 * rest go to the RecyclerView adapter. A response is ignored if the selection changed while it was
 * in flight, and initView must have run before any response arrives, because it creates the
 * Handler that showTopThree uses.
 */
package com.welverex.sns.activity;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.RankAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.RankBean;
import com.welverex.sns.utils.NumberUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own clicks: onClick sends back, the two category tabs and the three period tabs to
 * their actions.
 */
public class RankListActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.imgV_back)
    ImageView imgVBack;
    @BindView(R.id.tv_goddess)
    TextView tvGoddess;
    @BindView(R.id.view_goddess)
    View viewGoddess;
    @BindView(R.id.lnly_goddess)
    LinearLayout lnlyGoddess;
    @BindView(R.id.tv_tuhao)
    TextView tvTuhao;
    @BindView(R.id.view_tuhao)
    View viewTuhao;
    @BindView(R.id.lnly_tuhao)
    LinearLayout lnlyTuhao;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.lnly_ranklist_bar)
    LinearLayout lnlyRanklistBar;
    @BindView(R.id.imgV_avator_2)
    CircleImageView imgVAvator2;
    @BindView(R.id.imgV_rank_2)
    ImageView imgVRank2;
    @BindView(R.id.tv_nickname_2)
    TextView tvNickname2;
    @BindView(R.id.tv_id_2)
    TextView tvId2;
    @BindView(R.id.imgV_avator_1)
    CircleImageView imgVAvator1;
    @BindView(R.id.imgV_rank_1)
    ImageView imgVRank1;
    @BindView(R.id.tv_nickname_1)
    TextView tvNickname1;
    @BindView(R.id.tv_id_1)
    TextView tvId1;
    @BindView(R.id.imgV_avator_3)
    CircleImageView imgVAvator3;
    @BindView(R.id.imgV_rank_3)
    ImageView imgVRank3;
    @BindView(R.id.tv_nickname_3)
    TextView tvNickname3;
    @BindView(R.id.tv_id_3)
    TextView tvId3;
    @BindView(R.id.lnly_rank)
    LinearLayout lnlyRank;
    @BindView(R.id.tv_money_2)
    TextView tvMoney2;
    @BindView(R.id.tv_money_1)
    TextView tvMoney1;
    @BindView(R.id.tv_money_3)
    TextView tvMoney3;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    //排行榜类型，0为女神榜，1为土豪榜
    private int rankType = 0;
    //0为当日，1为本周，2为本月
    private int timeRange = 0;

    /**
     * Created in initData; it shows every entry after the first three of the latest accepted
     * response.
     */
    private RankAdapter adapter;

    /**
     * Sublist views of the latest accepted response: topRanks holds at most its first three
     * entries and otherRanks holds the rest; each accepted response replaces both.
     */
    private List<RankBean> topRanks;
    private List<RankBean> otherRanks;

    /**
     * Created in initView on the thread that runs it, and used to reveal the rank badges 1500 ms
     * after each podium refresh.
     */
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void initView() {
        super.initView();
        imgVBack.setOnClickListener(this);
        lnlyGoddess.setOnClickListener(this);
        lnlyTuhao.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        handler = new Handler();
    }

    @Override
    public void initData() {
        super.initData();
        // Each select call below starts its own loadRankData, so opening the screen sends two
        // identical requests for category 0, day. Both match the selection unless a tab is tapped
        // first, and whichever arrives last is what stays shown.
        selectRankType(0);
        selectTimeRange(0);

        adapter = new RankAdapter();
        // Starts empty; the podium views keep their layout content until the first successful
        // response.
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no effect.
        switch (v.getId()) {
            case R.id.imgV_back:
                finish();
                break;
            case R.id.lnly_goddess:
                selectRankType(0);
                break;
            case R.id.lnly_tuhao:
                selectRankType(1);
                break;
            case R.id.tv_day:
                selectTimeRange(0);
                break;
            case R.id.tv_week:
                selectTimeRange(1);
                break;
            case R.id.tv_month:
                selectTimeRange(2);
                break;
        }
    }

    /**
     * 选定排行榜类型和字体颜色，女神榜为0，土豪榜为1
     */
    public void selectRankType(int rankType) {
        // Any value other than 0 is treated as category 1. The selected tab gets white text and
        // its underline view, and the other tab gets color_white50 text and loses its underline.
        if (rankType == 0) {
            tvGoddess.setTextColor(getResources().getColor(R.color.white));
            viewGoddess.setVisibility(View.VISIBLE);
            tvTuhao.setTextColor(getResources().getColor(R.color.color_white50));
            viewTuhao.setVisibility(View.GONE);
            this.rankType = 0;
        } else {
            tvTuhao.setTextColor(getResources().getColor(R.color.white));
            viewTuhao.setVisibility(View.VISIBLE);
            tvGoddess.setTextColor(getResources().getColor(R.color.color_white50));
            viewGoddess.setVisibility(View.GONE);
            this.rankType = 1;
        }

        // Reloads with the current timeRange, so switching category keeps the chosen period.
        loadRankData(this.rankType, this.timeRange);

    }

    /**
     * 选定显示日期，当日为0，本周为1，本月为2
     *
     * @param timeRange 0，1，2
     */
    public void selectTimeRange(int timeRange) {

        // Only 0 and 1 are matched exactly; any other value, such as 5, falls to the month branch
        // and stores 2.
        if (timeRange == 0) {
            tvDay.setTextColor(getResources().getColor(R.color.color_FF6B7D));
            tvWeek.setTextColor(getResources().getColor(R.color.white));
            tvMonth.setTextColor(getResources().getColor(R.color.white));

            tvDay.setBackgroundResource(R.drawable.bg_ranklist_date_day);
            // A fully transparent color removes the highlight drawable from the two unselected
            // period tabs.
            tvWeek.setBackgroundColor(Color.argb(0, 0, 0, 0));
            tvMonth.setBackgroundColor(Color.argb(0, 0, 0, 0));

            this.timeRange = 0;
        } else if (1 == timeRange) {
            tvWeek.setTextColor(getResources().getColor(R.color.color_FF6B7D));
            tvDay.setTextColor(getResources().getColor(R.color.white));
            tvMonth.setTextColor(getResources().getColor(R.color.white));

            tvWeek.setBackgroundResource(R.drawable.bg_ranklist_date_day);
            tvDay.setBackgroundColor(Color.argb(0, 0, 0, 0));
            tvMonth.setBackgroundColor(Color.argb(0, 0, 0, 0));

            this.timeRange = 1;
        } else {
            tvMonth.setTextColor(getResources().getColor(R.color.color_FF6B7D));
            tvDay.setTextColor(getResources().getColor(R.color.white));
            tvWeek.setTextColor(getResources().getColor(R.color.white));

            tvMonth.setBackgroundResource(R.drawable.bg_ranklist_date_day);
            tvDay.setBackgroundColor(Color.argb(0, 0, 0, 0));
            tvWeek.setBackgroundColor(Color.argb(0, 0, 0, 0));

            this.timeRange = 2;
        }

        // Reloads with the current rankType, so switching period keeps the chosen category.
        loadRankData(this.rankType, this.timeRange);

    }

    /** Fills one podium slot from the list's entry at the index, or clears it when there is none. */
    private void showRankSlot(List<RankBean> topThree, int index, ImageView avatar, TextView money, TextView nickname) {
        // Null when the list is null or has no entry at index; for example, a two-entry list gives
        // null at index 2, so slot 3 is cleared.
        RankBean rankBean = topThree != null && topThree.size() > index ? topThree.get(index) : null;
        // With no entry, Glide is given a null model, which replaces any earlier avatar request
        // for that view rather than keeping its image.
        Glide.with(this).load(rankBean != null ? rankBean.getAvatar() : null).into(avatar);
        // The coin value goes through Integer.valueOf before NumberUtils.formatNumber, so it has
        // to fit an int.
        money.setText(rankBean != null ? NumberUtils.formatNumber(Integer.valueOf(rankBean.getCoin())) : "");
        nickname.setText(rankBean != null ? rankBean.getNickname() : "");
    }

    /**
     * Slots are filled by list position: index 0 to slot 1, index 1 to slot 2, index 2 to slot 3.
     * Slots without an entry are cleared.
     */
    public void showTopThree(List<RankBean> topThree) {
        // The badges are hidden first and shown again 1500 ms later, after the slots have been
        // refilled.
        imgVRank1.setVisibility(View.GONE);
        imgVRank2.setVisibility(View.GONE);
        imgVRank3.setVisibility(View.GONE);

        showRankSlot(topThree, 0, imgVAvator1, tvMoney1, tvNickname1);
        showRankSlot(topThree, 1, imgVAvator2, tvMoney2, tvNickname2);
        showRankSlot(topThree, 2, imgVAvator3, tvMoney3, tvNickname3);
        // Each call posts its own delayed Runnable and none is removed, so quick tab switches
        // queue several reveals. All three badges become visible even for empty slots.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgVRank1.setVisibility(View.VISIBLE);
                imgVRank2.setVisibility(View.VISIBLE);
                imgVRank3.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    private void loadRankData(int rankType, int timeRange) {
        // Each call shows the loading indicator; both onSuccess and onFail dismiss it.
        showLoading();
        HashMap<String, String> paramMap = new HashMap<>();
        // The request id is fixed at "0" and the row count at 20. The two selections are sent as
        // decimal strings, for example type "1" and time "2" for category 1 by month.
        paramMap.put("_request_id", "0");
        paramMap.put("_rows", "20");
        paramMap.put("type", "" + rankType);
        paramMap.put("time", "" + timeRange);
        // Copies of the requested selection, compared in onSuccess with the fields as they stand
        // when the response arrives.
        final int reqType = rankType;
        final int reqTime = timeRange;

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                dismissLoading();
                // The loading indicator is already dismissed, so a null tag just leaves the screen
                // as it was, as does a response for a tab that is no longer selected. Otherwise the
                // tag is cast to the JSON body String.
                if (tag != null && reqType == RankListActivity.this.rankType
                        && reqTime == RankListActivity.this.timeRange) {
                    Gson jsonParser = new Gson();
                    Type t = new TypeToken<BaseListBean<RankBean>>() {
                    }.getType();
                    String message = (String) tag;
                    BaseListBean<RankBean> baseListBean = (BaseListBean<RankBean>) jsonParser.
                            fromJson(message, t);
                    // Code "0" marks success. Any other code shows the server's msg as a toast and
                    // leaves the podium and list unchanged.
                    if ("0".equals(baseListBean.getCode())) {
                        List<RankBean> list = baseListBean.getData().getList();
                        // 前三名单独展示，其余交给列表
                        int topCount = Math.min(3, list.size());
                        // subList returns views backed by the parsed list, not copies.
                        topRanks = list.subList(0, topCount);
                        otherRanks = list.subList(topCount, list.size());
                        showTopThree(topRanks);
                        adapter.setNewData(otherRanks);
                    } else {
                        ToastUtils.showToast(RankListActivity.this, baseListBean.getMsg());
                    }

                }
            }

            @Override
            public void onFail(Object fail) {
                // On failure only the indicator is dismissed; the previous podium and list stay on
                // screen.
                dismissLoading();
            }
        }, "get", paramMap, "api/Activity.Rank/rank");

    }
}
