/*
 * Renders a list of moment posts: text, time, like and comment counts, a report or delete icon,
 * and a nested three-column picture grid. Like, comment and report views are registered as child
 * clicks for the host to handle. A tap inside the grid either plays the post's video or opens the
 * photo viewer at the tapped index. The three set... methods at the end write new values into a
 * stored item and redraw its row, so the host keeps rows current after its own requests.
 */
package com.welverex.majiabao.mine.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.MyVideoItemBean;
import com.welverex.sns.activity.PhotoSquareActivity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.mine.R;

import java.util.ArrayList;
import java.util.List;

public class MineMomentsAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {
    private boolean isUser = false;
    private int type = 0;

    public MineMomentsAdapter() {
        super(R.layout.mine_moments_list_item);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments);
        TextView tv = helper.getView(R.id.tv_love);
        helper.addOnClickListener(R.id.img_report);
        // Compares the stored "user_uid" with the post author, defaulting to empty when none is
        // stored. A matching author gets a delete icon instead of the report icon.
        String userId = UserPrefs.getInstance().getString("user_uid", "");
        if (TextUtils.equals(userId, item.getUid())) {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_delete);
        } else {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_moment_report_vest);
        }
        // Only a count that parses above zero is shown; an empty count or "0" shows the fixed
        // label instead. A non-numeric count makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(item.getComment_num()) && Integer.parseInt(item.getComment_num()) > 0) {
            helper.setText(R.id.tv_comments, item.getComment_num());
        } else {
            helper.setText(R.id.tv_comments, "评论");
        }
        // "0" means not liked, and any other value shows the liked icon. getIs_love must not
        // return null, since equals is called on it.
        if (item.getIs_love().equals("0")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest), null, null, null);//画上新图标
            // Padding is in pixels, the same in both branches, so only the icon differs between
            // the liked and not-liked states.
            tv.setCompoundDrawablePadding(18);
            tv.setText(item.getLove_count());
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest), null, null, null);
            tv.setCompoundDrawablePadding(18);
            tv.setText(item.getLove_count());
        }
        // A new inner adapter is built on every bind, so a recycled row never keeps the previous
        // post's pictures.
        setImageRecycerList(helper, item);
    }

    public void setUser(boolean isUser) {
        this.isUser = isUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Opens the video player with a one-element list that holds the given URL, starting at
     * position 0.
     */
    private void playVideo(String videoUrl) {
        // the player lives in another module, so it is addressed by class name
        ComponentName componentName = new ComponentName(mContext, "com.welverex.sns.activity.VideoPlayActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        List<MyVideoItemBean> videos = new ArrayList<MyVideoItemBean>();
        MyVideoItemBean itemBean = new MyVideoItemBean();
        itemBean.setVideoUrl(videoUrl);
        videos.add(itemBean);
        // The cast holds because videos was created as an ArrayList.
        intent.putExtra("urls", (ArrayList<MyVideoItemBean>) videos);
        intent.putExtra("position", 0);
        mContext.startActivity(intent);
    }

    /**
     * The click listener captures item, so each tap reads the post that this row was bound with.
     */
    private void setImageRecycerList(final BaseViewHolder helper, final MomentsListBean.ListBean item) {
        RecyclerView recyclerView = helper.getView(R.id.image_rv);
        ImageAdapter mAdapter = new ImageAdapter();
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);
        mAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(item.getImgs());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty video URL takes priority: a tap on any picture of that post plays
                // the video instead of opening the photos.
                if (!TextUtils.isEmpty(item.getVideo_url())) {
                    playVideo(item.getVideo_url());
                } else {
                    browserPhoto(position, item.getImgs());
                }
            }
        });
    }

    /**
     * Copies the URLs into a new list and opens PhotoSquareActivity with that list and the tapped
     * index. For example, tapping the second of three pictures passes index 1.
     */
    private void browserPhoto(int index, List<String> pUrls) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < pUrls.size(); i++) {
            String urlItem = pUrls.get(i);
            photos.add(urlItem);
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) photos);
        intent.putExtra("position", index);
        mContext.startActivity(intent);
    }



    /**
     * Writes the like state and count into the item at positionRecord of the given adapter, then
     * redraws that position on this adapter, so both should be the same adapter. positionRecord
     * must lie inside the data, or get throws.
     */
    public void setIsLoveChange(MineMomentsAdapter adapter, int positionRecord, String s, String s1) {
        adapter.getData().get(positionRecord).setIs_love(s);
        adapter.getData().get(positionRecord).setLove_count(s1);
        notifyItemChanged(positionRecord);
    }

    /**
     * addComment updates the item's count; the redraw shows it through convert.
     */
    public void setUpdateItemCommentNum(MineMomentsAdapter adapter, int positionRecord) {
        adapter.getData().get(positionRecord).addComment();
        notifyItemChanged(positionRecord);
    }

    /**
     * Stores the follow state on the item and redraws its row.
     */
    public void setUpdateItemFollow(MineMomentsAdapter adapter, String s, int positionRecord) {
        adapter.getData().get(positionRecord).setIs_attention(s);
        notifyItemChanged(positionRecord);
    }
}
