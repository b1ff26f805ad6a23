/*
 * Renders the moments feed. Each row shows the poster's avatar, name, text, time, sex icon,
 * comment count and like state, plus a nested three-column image grid. Like and report taps are
 * passed on as child clicks to the host screen, while image taps are handled here to open the
 * video player or the photo browser. The public setters change one item in the data list and
 * redraw its row.
 */
package com.welverex.majiabao.moment.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

public class MomentsAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {
    /**
     * Maps a row position to its comment adapter; setUpdateItemComment reads it, and setClearMap
     * empties it and sets it to null.
     */
    private HashMap<Integer, CommentExmineAdapter> hashMap = new LinkedHashMap<>();

    public MomentsAdapter() {
        super(R.layout.item_moments_vest);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());
        // Registered ids are delivered to the host's child-click listener; the adapter itself
        // never handles these taps.
        helper.addOnClickListener(R.id.tv_love);
        TextView tv_love = helper.getView(R.id.tv_love);
        TextView tv_time = helper.getView(R.id.tv_time);
        ImageView img_report = helper.getView(R.id.img_report);
        helper.addOnClickListener(R.id.img_report);
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_moment_person_man);
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_moment_person_woman);
        }
        // The number shows only when it parses to a positive int; empty, null or zero shows the
        // fixed label instead. A non-numeric string makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(item.getComment_num()) && Integer.parseInt(item.getComment_num()) > 0) {
            helper.setText(R.id.tv_comments, item.getComment_num());
        } else {
            helper.setText(R.id.tv_comments, "评论");
        }
        // Only "0" shows the empty heart; any other value, null included, shows the filled one.
        // Both branches reset the count and the 18 px gap for recycled rows.
        if ("0".equals(item.getIs_love())) {
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest), null, null, null);
            tv_love.setCompoundDrawablePadding(18);
            tv_love.setText(item.getLove_count());
        } else {
            tv_love.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest), null, null, null);
            tv_love.setCompoundDrawablePadding(18);
            tv_love.setText(item.getLove_count());
        }
        // The icon becomes delete when the stored user id matches the poster's uid, and report
        // otherwise. Both cases share one click id.
        if (TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), item.getUid())) {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_delete);
        } else {
            helper.setImageResource(R.id.img_report, R.mipmap.icon_report);
        }
        setImageRecycerList(helper, item);
    }


    /**
     * Starts the player by class name and passes a one-entry list under "urls", starting at
     * position 0.
     */
    private void playVideo(String videoUrl) {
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
        // Keys are unique, so at most one nested adapter gets the comment; if no position matches,
        // nothing happens.
        for (Map.Entry<Integer, CommentExmineAdapter> entry : hashMap.entrySet()) {
            if (entry.getKey().intValue() == position) {
                entry.getValue().addData(commentBean);
            }
        }
    }

    private void setImageRecycerList(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView imageRecycle = helper.getView(R.id.image_rv);
        final ImageAdapter urlDataAdapter = new ImageAdapter();
        imageRecycle.setLayoutManager(new GridLayoutManager(mContext, 3));
        urlDataAdapter.bindToRecyclerView(imageRecycle);
        // A recycled holder still carries the decoration from its last bind. Removing it first
        // stops the 6 dp gaps from stacking up on every rebind.
        if (imageRecycle.getItemDecorationCount() > 0) {
            imageRecycle.removeItemDecorationAt(0);
        }
        imageRecycle.addItemDecoration(new GridSpacingDecoration(3, DpPxConversion.getInstance().dp2px(mContext, 6), false));
        imageRecycle.setAdapter(urlDataAdapter);
        urlDataAdapter.setNewData(item.getImgs());
        urlDataAdapter.setOnItemClickListener(( adapter, view, position) -> {
            // If the moment has a video URL, tapping any thumbnail plays that video; otherwise the
            // photo browser opens at the tapped index.
            if (!TextUtils.isEmpty(item.getVideo_url())) {
                playVideo(item.getVideo_url());
            } else {
                browserPhoto(position, item.getImgs());
            }
        });
    }

    private void browserPhoto(int position, List<String> imgData) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> output = new ArrayList<>();
        for (int i = 0; i < imgData.size(); i++) {
            output.add(imgData.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) output);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    /**
     * After this the map is null, so setUpdateItemComment must not be called again.
     */
    public void setClearMap() {
        hashMap.clear();
        hashMap = null;
    }


    /**
     * Edits the item in mAdapter's list but notifies this adapter, so callers must pass this same
     * instance.
     */
    public void setIsLoveChange(MomentsAdapter mAdapter, int position, String is_love, String loveCount) {
        mAdapter.getData().get(position).setIs_love(is_love);
        mAdapter.getData().get(position).setLove_count(loveCount);
        notifyItemChanged(position);
    }

    public void setUpdateItemCommentNum(MomentsAdapter mAdapter, int position) {
        mAdapter.getData().get(position).addComment();
        notifyItemChanged(position);
    }

    public void setUpdateItemFollow(MomentsAdapter mAdapter, String isAttention, int position) {
        mAdapter.getData().get(position).setIs_attention(isAttention);
        notifyItemChanged(position);
    }

}
