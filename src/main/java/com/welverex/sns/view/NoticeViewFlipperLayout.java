/*
 * A dismissible strip that shows a horizontally scrolling list of notices. The constructor
 * inflates the layout into this view, wires a RecyclerView to an adapter over the notices list and
 * sets up a slow horizontal layout manager. appendNotices adds items to that same list, notifies
 * the adapter and, after a delay, starts a smooth scroll toward the end. The close button hides
 * the whole strip and stops the scroll.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welverex.sns.R;
import com.welverex.sns.adapter.NoticeAdapter;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.utils.CustomScrollSpeedHorzitontalinearLayoutManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 滚动的公告组件
 */
public class NoticeViewFlipperLayout extends LinearLayout {

    private Context                         context;
    private LayoutInflater                  inflater;
    private ImageView                       closeImg;
    private ManualScrollForbidRecyclerView  recyclerView;
    /**
     * The adapter gets this same list instance, so appendNotices only has to add to it and notify,
     * with no new adapter.
     */
    private List<NoticeBean.ItemBean>       notices = new ArrayList<>();
    private NoticeAdapter                   adapter;


    public NoticeViewFlipperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to it; this must happen
        // before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.notice_view_flipper_layout, this);
        closeImg = findViewById(R.id.close_img);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding alone would leave the smooth scroll running, so it is stopped as well.
                NoticeViewFlipperLayout.this.setVisibility(GONE);
                recyclerView.stopScroll();
            }
        });
        recyclerView = findViewById(R.id.auto_recycler_view);
        adapter = new NoticeAdapter(context,notices);
        recyclerView.setAdapter(adapter);
        CustomScrollSpeedHorzitontalinearLayoutManager  manager = new CustomScrollSpeedHorzitontalinearLayoutManager(context);
        manager.setScrollSpeed(0.007f);
        recyclerView.setLayoutManager(manager);
        // The 20 dp item spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration (DensityUtils.getInstance().dp2px(context,20), false));
    }

    /**
     * Adds to the list and never replaces it, so repeated calls keep earlier notices and
     * duplicates; a null list throws from addAll.
     */
    public void appendNotices(List<NoticeBean.ItemBean> list, boolean showCloseImg){


        notices.addAll(list);
        adapter.notifyDataSetChanged();

        // Each call posts another scroll that starts 1.5 s later, once the strip has laid out the
        // new items.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is past any real position, so the scroll keeps moving toward the end
                // of the list at the manager's slow speed.
                recyclerView.smoothScrollToPosition(Integer.MAX_VALUE);
            }
        },1500);

        // Visibility is set on every call, so the flag from the latest append wins.
        if(showCloseImg) {
            closeImg.setVisibility(VISIBLE);
        }
        else {
            closeImg.setVisibility(GONE);
        }
    }
}
