/*
 * Shows the current user's follow and fans lists as two pages of a ViewPager tied to a TabLayout,
 * with the page to open given by the data_type intent extra. initData builds the pager and lets
 * setupWithViewPager create one tab per page. It then gives each tab a custom text view styled as
 * selected or not, and selects the requested tab and page. The tab listener restyles the text as
 * the selection moves.
 */
package com.welverex.sns.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.fragment.MyFansFragment;
import com.welverex.sns.fragment.MyFollowFragment;
import com.welverex.sns.utils.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFansAndFollowActivity extends BaseActivity {
    /**
     * Tab titles in page order: index 0 is the follow list and index 1 the fans list, matching the
     * order the fragments are added below.
     */
    private static final String[] titles = {
      "关注",
            "粉丝",
    };
    private List<BaseFragment2> fragments = new ArrayList<>();

    /**
     * Index of the page to open, held as a string. initData overwrites it with the data_type
     * extra, which must be "0" or "1" for the parseInt calls and tab lookups to succeed.
     */
    String  dataType = "0";
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @Override
    public void initView() {
        super.initView();
    }
    @OnClick({R.id.fl_back})
    public void backClick(){
        finish();
    }


    @Override
    public void initData() {
        super.initData();
        dataType = getIntent().getStringExtra("data_type");
        String nickName = UserPrefs.getInstance().getString("nickName", "");
        tv_title.setText(nickName);

        fragments.add(new MyFollowFragment());
        fragments.add(new MyFansFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so these two tabs
        // are replaced rather than kept.
        tab_layout.addTab(tab_layout.newTab());
        tab_layout.addTab(tab_layout.newTab());
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on the custom view set in the loop below. The selected style is 16sp in
                // color_5F5F63, and the unselected one is 14sp in color_BDC4CE.
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(true);
                TextView tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tab_text.setTextColor(getResources().getColor(R.color.color_5F5F63));
                tab_text.invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tab_text).setSelected(false);
                TextView tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab_text.setTextColor(getResources().getColor(R.color.color_BDC4CE));
                tab_text.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Posted to the tab layout's queue so the indicator is adjusted after this setup finishes
        // rather than during it; both 45 values are passed straight to TabLayoutUtils.
        tab_layout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setIndicator(tab_layout,45,45);
            }
        });

        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            tabAt.setCustomView(R.layout.item_tab_layout);
            tabAt.setTag(i);
            TextView tab_text = tabAt.getCustomView().findViewById(R.id.tab_text);
            tab_text.setText(titles[i]);
            // The requested tab starts in the selected style; for example, data_type "1" makes 粉丝
            // 16sp and 关注 14sp.
            if(i == Integer.parseInt(dataType)){
                tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tab_text.setTextColor(getResources().getColor(R.color.color_5F5F63));
            }else {
                tab_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab_text.setTextColor(getResources().getColor(R.color.color_BDC4CE));
            }
        }
        // The tab selection and the pager item use the same index, so the highlighted tab and the
        // shown page agree.
        tab_layout.getTabAt(Integer.parseInt(dataType)).select();
        viewPager.setCurrentItem(Integer.parseInt(dataType));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_and_follow;
    }
}
