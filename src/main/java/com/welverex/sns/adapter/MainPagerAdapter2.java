/*
 * Supplies a ViewPager with fragments taken by index from the list passed to the constructor.
 * getItem and getFragment return the same element, and the page count follows the list's current
 * size, so pages and list entries stay in step.
 */
package com.welverex.sns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welverex.sns.base.BaseFragment2;

import java.util.List;

public class MainPagerAdapter2 extends FragmentPagerAdapter {

    private List<BaseFragment2> fragments;

    public MainPagerAdapter2(FragmentManager fm,List<BaseFragment2> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public BaseFragment2 getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
