package com.welverex.sns.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.fragment.LookMeFragment;
import com.welverex.sns.fragment.MeLookFragment;

import java.util.ArrayList;
import java.util.List;

public class LookAndBeLookActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.tab_layout)
    SlidingTabLayout tab_layout;

    @BindView(R.id.view_page)
    ViewPager view_page;

    @BindView(R.id.edt_search_text)
    EditText edt_search_text;

    /**
     * Indexed like fragments: 0 is the look-me tab, 1 the me-look tab; filled in initView.
     */
    private String[] tabTitles = new String[2];

    private ArrayList<Fragment> fragments;

    /**
     * Targets of the search calls; instantiateItem replaces them with the instances the
     * FragmentManager really uses.
     */
    private LookMeFragment lookMeFragment;

    private MeLookFragment meLookFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the search box could take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initView() {
        super.initView();
        fragments = new ArrayList<>();
        lookMeFragment = new LookMeFragment();
        fragments.add(lookMeFragment);
        meLookFragment = new MeLookFragment();
        fragments.add(meLookFragment);
        // The titles must be filled before setViewPager, which reads them to build the tabs.
        tabTitles[0] = getResources().getString(R.string.look_me_text);
        tabTitles[1] = getResources().getString(R.string.me_look_text);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        view_page.setAdapter(adapter);
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the box on each page switch stops a query typed for one list from
                // lingering over the other.
                edt_search_text.getText().clear();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tab_layout.setViewPager(view_page, tabTitles);

        edt_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text does anything: page 0 calls
                // searchLooks and page 1 calls search. Returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!TextUtils.isEmpty(edt_search_text.getText())){
                        if (view_page.getCurrentItem() == 0){ //谁看过我
                            lookMeFragment.searchLooks(edt_search_text.getText().toString());
                        }else if (view_page.getCurrentItem() == 1){ //我看过谁
                            meLookFragment.search(edt_search_text.getText().toString());
                        }
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.img_back})
    public void back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lookandbelook;
    }

    /**
     * Pages over the fixed two-fragment list; the count is the list size.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * super.instantiateItem may return a fragment the FragmentManager already holds, such as
         * one restored after recreation, instead of the list entry. Recording it here keeps the
         * search calls aimed at the attached instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof LookMeFragment) {
                lookMeFragment = (LookMeFragment) fragment;
            } else if (fragment instanceof MeLookFragment) {
                meLookFragment = (MeLookFragment) fragment;
            }
            return fragment;
        }
    }
}
