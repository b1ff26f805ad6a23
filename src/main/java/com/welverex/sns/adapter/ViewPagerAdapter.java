/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem attaches the view for
 * a position and returns the view itself as the page key, isViewFromObject matches that key by
 * identity, and destroyItem detaches the view again.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> viewlist;

    public ViewPagerAdapter(Context context, List list) {
        this.context = context;
        this.viewlist = list;
    }

    public ViewPagerAdapter() {

    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports positions as unchanged, so notifyDataSetChanged does not
        // recreate existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewlist.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewlist.get(position);

        // A view can have only one parent, so it is detached first; removeAllViews clears every
        // child of that old parent, not just this view.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The no-argument constructor leaves the list null, which counts as zero pages.
        if (viewlist == null)
            return 0;
        else
            return viewlist.size();
    }
}
