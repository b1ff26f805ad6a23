package com.welverex.sns.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;

/**
 * The city videos' list page: the list and its refresh layout that its binding finds.
 */
public class CityVideoFragment extends BaseFragment2 {
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
}
