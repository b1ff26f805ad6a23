/*
 * Renders the current user's own moments. Each row has text, time, sex icon, comment count, like
 * state and a three-column image grid, but no avatar or name. Like, report and comment taps are
 * passed on as child clicks to the host screen. Grid taps open the video player or the photo
 * browser from here, and the public setters update one data item and redraw its row.
 */
package com.welverex.majiabao.moment.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.activity.PhotoSquareActivity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.majiabao.moment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsMineAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {
    /**
     * Holds comment adapters by row position for setUpdateItemComment; setClearMap sets it to
     * null.
     */
    private HashMap<Integer, CommentExmineAdapter> hashMap = new LinkedHashMap<>();

    public MomentsMineAdapter() {
        super(R.layout.item_moments_mine_vest);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());
        helper.addOnClickListener(R.id.tv_love);
        TextView tv_love = helper.getView(R.id.tv_love);
        helper.addOnClickListener(R.id.img_report);
        // Unlike the feed adapter, the comment count view here is also clickable.
        helper.addOnClickListener(R.id.tv_comments);
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_moment_person_man);
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_moment_person_woman);
        }
        // A count such as "3" is shown as is, while "0", "" or null shows the label. Text that is
        // not a number throws from parseInt.
        if (!TextUtils.isEmpty(item.getComment_num()) && Integer.parseInt(item.getComment_num()) > 0) {
            helper.setText(R.id.tv_comments, item.getComment_num());
        } else {
            helper.setText(R.id.tv_comments, "评论");
        }
        // The empty heart appears only for "0". Every branch sets the drawable, the padding and
        // the count, so reused views carry nothing over from the last bind.
        if ("0".equals(item.getIs_love())) {
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest), null, null, null);
            tv_love.setCompoundDrawablePadding(18);
            tv_love.setText(item.getLove_count());
        } else {
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest), null, null, null);
            tv_love.setCompoundDrawablePadding(18);
            tv_love.setText(item.getLove_count());
        }
        // Delete replaces report when the saved "user_uid" equals the item's uid. The host sees
        // the same view id in both cases.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), item.getUid())) {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_delete);
        } else {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_report);
        }
        setImageRecycerList(helper, item);
    }


    private void playVideo(String videoUrl) {
        // The player activity is named by a string, so this depends on that class name staying
        // valid.
        ComponentName comp = new ComponentName(mContext, "com.welverex.sns.activity.VideoPlayActivity");
        Intent intent = new Intent();
        intent.setComponent(comp);
        ArrayList<MyVideoItemBean> videoList = new ArrayList<>();
        MyVideoItemBean data = new MyVideoItemBean();
        data.setVideoUrl(videoUrl);
        videoList.add(data);
        intent.putExtra("urls", videoList);
        intent.putExtra("position", 0);
        mContext.startActivity(intent);
    }

    @SuppressLint("LongLogTag")
    public void setUpdateItemComment(int position, MomentsListBean.ListBean.CommentBean commentBean) {
        // Only the entry whose key equals position receives the new comment.
        for (Map.Entry<Integer, CommentExmineAdapter> entry : hashMap.entrySet()) {
            if (entry.getKey().intValue() == position) {
                entry.getValue().addData(commentBean);
            }
        }
    }

    private void setImageRecycerList(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView imageRecycle = helper.getView(R.id.image_rv);
        // A new ImageAdapter on every bind ties the grid to the current item, even when the row
        // view is reused.
        final ImageAdapter urlDataAdapter = new ImageAdapter();
        imageRecycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        urlDataAdapter.bindToRecyclerView(imageRecycle);
        // Removing the old decoration before adding a new one keeps exactly one spacing decoration
        // on the grid.
        if (imageRecycle.getItemDecorationCount() > 0) {
            imageRecycle.removeItemDecorationAt(0);
        }
        imageRecycle.addItemDecoration(new GridSpacingDecoration(3, DpPxConversion.getInstance().dp2px(mContext, 6), false));
        imageRecycle.setAdapter(urlDataAdapter);
        urlDataAdapter.setNewData(item.getImgs());
        urlDataAdapter.setOnItemClickListener(( adapter, view, position) -> {
            // A non-empty video URL makes every thumbnail play the video; without one, the tapped
            // index is passed to the photo browser.
            if (!TextUtils.isEmpty(item.getVideo_url())) {
                playVideo(item.getVideo_url());
            } else {
                browserPhoto(position, item.getImgs());
            }
        });
    }

    private void browserPhoto(int position, List<String> imgData) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        // Copies the list into an ArrayList for the Intent extra; a null list would throw on
        // size().
        List<String> output = new ArrayList<>();
        for (int i = 0; i < imgData.size(); i++) {
            output.add(imgData.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) output);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    public void setClearMap() {
        hashMap.clear();
        hashMap = null;
    }


    /**
     * Changes go to mAdapter's data while the refresh goes to this adapter, so both must be the
     * same object.
     */
    public void setIsLoveChange(MomentsMineAdapter mAdapter, int position, String is_love, String loveCount) {
        mAdapter.getData().get(position).setIs_love(is_love);
        mAdapter.getData().get(position).setLove_count(loveCount);
        notifyItemChanged(position);
    }

    /**
     * Updates the item through its addComment, then redraws the row so convert shows the new
     * count.
     */
    public void setUpdateItemCommentNum(MomentsMineAdapter mAdapter, int position) {
        mAdapter.getData().get(position).addComment();
        notifyItemChanged(position);
    }

    public void setUpdateItemFollow(MomentsMineAdapter mAdapter, String isAttention, int position) {
        mAdapter.getData().get(position).setIs_attention(isAttention);
        notifyItemChanged(position);
    }

}
