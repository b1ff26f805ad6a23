/*
 * Feeds a pager with a fixed list of fragments. The page count and page order come straight from
 * the fragments list.
 */
package com.welverex.sns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welverex.sns.base.BaseFragment2;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<BaseFragment2> fragments;

    public MainPagerAdapter(List<String> titles, List<BaseFragment2> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none exists yet for that position, so
        // the listed instance is reused across page switches.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
