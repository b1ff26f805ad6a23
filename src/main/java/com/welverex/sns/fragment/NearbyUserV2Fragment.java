/*
 * Hosts six list pages in a ViewPager beneath a horizontal strip of titles, keeping the
 * highlighted title and the shown page in step. setupViews builds the pages and the titles in one
 * shared order, so index i means the same tab in the fragment list, the title list and selectTab.
 * A title tap and a page swipe both lead to selectTab, which sets up the chosen page for a fresh
 * load and records a label for it in MyApplication.nearbyLabel. selectTab relies on the fragments
 * that setupViews creates.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CommentAdapter;
import com.welverex.sns.adapter.MainPagerAdapter2;
import com.welverex.sns.base.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserV2Fragment extends BaseFragment2 {

    @BindView(R.id.rct_nearby_title)
    RecyclerView rct_nearby_title;

    @BindView(R.id.view_page)
    ViewPager viewPager;

    /**
     * Page order, indexes 0 to 5; the title list and selectTab depend on this order.
     */
    private List<BaseFragment2> fragments;
    private NearbyUserV2MultFragment followFragment, talkedFragment;
    private NearbyClassFragment nearbyFragment, recommendFragment, hotFragment, newestFragment;
    private MainPagerAdapter2 pagerAdapter;
    private View rootView;
    private CommentAdapter titleAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.nearby_user_v2_fragment, null);
        return rootView;
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        followFragment = new NearbyUserV2MultFragment();
        talkedFragment = new NearbyUserV2MultFragment();
        nearbyFragment = new NearbyClassFragment();
        recommendFragment = new NearbyClassFragment();
        hotFragment = new NearbyClassFragment();
        newestFragment = new NearbyClassFragment();
        fragments = new ArrayList<>();
        fragments.add(followFragment);
        fragments.add(talkedFragment);
        fragments.add(nearbyFragment);
        fragments.add(recommendFragment);
        fragments.add(hotFragment);
        fragments.add(newestFragment);
        List<String> strings = new ArrayList<>();
        // Titles follow the same order as fragments, so a title's position equals its page index.
        strings.add("关注");
        strings.add("聊过");
        strings.add("附近");
        strings.add("推荐");
        strings.add("热门");
        strings.add("新人榜");
        titleAdapter = new CommentAdapter();
        titleAdapter.setStyleType(1);
        titleAdapter.setNewData(strings);
        // Index 2, the nearby page, starts selected in both the strip and the pager.
        titleAdapter.setSelectedPosition(2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rct_nearby_title.setLayoutManager(linearLayoutManager);
        rct_nearby_title.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onTabItemClick(adapter, view, position);
        });
        pagerAdapter = new MainPagerAdapter2(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added after this call, so the initial page does not pass through
        // selectTab.
        viewPager.setCurrentItem(2);
        // A limit of 6 exceeds the five other pages, so every page stays created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes update the highlighted title here; taps update it in onTabItemClick.
                titleAdapter.setSelectedPosition(i);
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the first two pages take a title index here; selectTab sets it again for them.
        if (position == 0) {
            followFragment.setTitleIndex(position);
        }
        if (position == 1) {
            talkedFragment.setTitleIndex(position);
        }
        titleAdapter.setSelectedPosition(position);
        // If position differs from the current page, this also fires onPageSelected, so selectTab
        // runs from the listener as well as on the next line.
        viewPager.setCurrentItem(position);
        selectTab(position);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Any index outside 0 to 5 changes nothing. For each tab the page gets its index (as title
     * index for the first two, as list type for the rest), a refresh flag and request id "0", and
     * the shared label is set to that tab's name.
     */
    public void selectTab(int i) {
        if (i == 0) {
            followFragment.setTitleIndex(i);
            followFragment.setRequestId("0");
            followFragment.setRefresh(true);
            // The first and last tabs scroll the title strip to its ends so the edge titles come
            // into view.
            rct_nearby_title.scrollToPosition(0);
            MyApplication.nearbyLabel = "FollowLabel";
        }
        if (i == 1) {
            talkedFragment.setTitleIndex(i);
            talkedFragment.setRefresh(true);
            talkedFragment.setRequestId("0");
            MyApplication.nearbyLabel = "TalkedLabel";
        }
        if (i == 2) {
            nearbyFragment.setListType(i);
            nearbyFragment.setRefresh(true);
            nearbyFragment.setRequestId("0");
            MyApplication.nearbyLabel = "NearbyLabel";
        }
        if (i == 3) {
            recommendFragment.setListType(i);
            recommendFragment.setRefresh(true);
            recommendFragment.setRequestId("0");
            MyApplication.nearbyLabel = "RecommendLabel";
        }
        if (i == 4) {
            hotFragment.setListType(i);
            hotFragment.setRefresh(true);
            hotFragment.setRequestId("0");
            MyApplication.nearbyLabel = "HotLabel";
        }
        if (i == 5) {
            newestFragment.setListType(i);
            newestFragment.setRefresh(true);
            newestFragment.setRequestId("0");
            rct_nearby_title.scrollToPosition(5);
            MyApplication.nearbyLabel = "NewestLabel";
        }
    }


}
