/*
 * Binds nearby moment posts. Each row shows author details, a sex-based icon and age colour, like
 * and comment counts, and a nested three-column photo grid whose taps open PhotoSquareActivity at
 * the tapped index. Taps on the like and report views are passed to whoever registers this
 * adapter's child-click listener. The public update methods change a row's bean in the data list
 * and then call notifyItemChanged, so convert redraws that row from the new fields. New comments
 * are appended through comment adapters held in a map keyed by moment position.
 */
package com.welverex.majiabao.nearby.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.activity.PhotoSquareActivity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.majiabao.nearby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近数据
 */

public class MomentsNearbyAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    /**
     * Maps a moment's adapter position to the comment adapter for that row; being a LinkedHashMap,
     * iteration follows insertion order. setClearMap empties it and drops the reference.
     */
    private HashMap<Integer, CommentExmineAdapter> hashMap;

    public MomentsNearbyAdapter() {
        super(R.layout.moments_nearby_list_item);
        hashMap = new LinkedHashMap<>();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        // Only "1" counts as male; any other value, null included, gets the female icon and pink
        // tint.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_nearby_sex_man);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_525AE9));
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_nearby_sex_women);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_FF217A));
        }
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        // Registering tv_love and img_report as child-click targets lets the adapter's owner
        // handle like and report taps by view id.
        helper.addOnClickListener(R.id.tv_love);
        TextView tv_love = helper.getView(R.id.tv_love);
        helper.addOnClickListener(R.id.img_report);
        helper.setText(R.id.tv_comments, item.getComment_num() + "");
        // is_love "0" shows the outline heart and any other value shows the filled one. Both
        // branches set the same count text and 6px padding. The value must be non-null because
        // equals is called on it.
        if (item.getIs_love().equals("0")) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love_vest);
            tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_love.setCompoundDrawablePadding(6);
            tv_love.setText(item.getLove_count() + "");
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_moment_love_vest);
            tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_love.setCompoundDrawablePadding(6);
            tv_love.setText(item.getLove_count() + "");
        }
        // The photo grid is rebuilt every time the row is bound.
        setImageRecycerList(helper, item);
    }

    @SuppressLint("LongLogTag")
    public void setUpdateItemComment(int momemtPosition, MomentsListBean.ListBean.CommentBean commentBean) {
        // Every entry is scanned, and the comment is appended to each adapter whose key equals the
        // position. The Integer key is unboxed for ==, so keys are compared by value. If no key
        // matches, nothing changes.
        for (Map.Entry<Integer, CommentExmineAdapter> entry : hashMap.entrySet()) {
            if (entry.getKey() == momemtPosition) {
                CommentExmineAdapter adapter = entry.getValue();
                adapter.addData(commentBean);
            }
        }
    }

    /**
     * 照片列表
     *
     * @param helper
     * @param item
     */
    private void setImageRecycerList(BaseViewHolder helper, MomentsListBean.ListBean item) {
        RecyclerView imageRv = helper.getView(R.id.image_rv);
        // A fresh grid adapter is made for each bind, so a recycled row never keeps the previous
        // moment's images.
        final MomentTAGAdapter adapter = new MomentTAGAdapter();
        imageRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter.bindToRecyclerView(imageRv);
        // Removing the old decoration first stops spacing from piling up on recycled rows; without
        // it, each rebind would add another 6dp gap.
        if (imageRv.getItemDecorationCount() > 0) {
            imageRv.removeItemDecorationAt(0);
        }
        imageRv.addItemDecoration(new GridSpacingDecoration(3, DpPxConversion.getInstance().dp2px(mContext, 6), false));
        imageRv.setAdapter(adapter);
        // setNewData replaces the grid's contents with this moment's image list.
        adapter.setNewData(item.getImgs());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener reads the image list from the item captured at bind time, so the
                // tap opens that moment's photos at the tapped index.
                browserPhoto(position, item.getImgs());
            }
        });
    }

    /**
     * 浏览图片
     *
     * @param position
     * @param list
     */
    private void browserPhoto(int position, List<String> list) {
        Intent intent4 = new Intent(mContext, PhotoSquareActivity.class);
        // Copying into a new ArrayList gives putParcelableArrayListExtra the ArrayList type it
        // needs, whatever list type the bean returns.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            urlList.add(list.get(i));
        }
        // The URL list is sent under "photo_urls" and the starting index under "position" for the
        // viewer activity to read.
        intent4.putParcelableArrayListExtra("photo_urls", (ArrayList) urlList);
        intent4.putExtra("position", position);
        mContext.startActivity(intent4);
    }

    public void setClearMap() {
        hashMap.clear();
        hashMap = null;
    }


    /**
     * 更新点赞数
     *
     * @param isLove
     * @param postion
     */
    public void setIsLoveChange(MomentsNearbyAdapter adapter, int postion, String isLove, String countloveAdd) {
        // The change goes into the given adapter's data list, while notifyItemChanged runs on this
        // adapter. When both are the same, the row redraws with the new like state and count. The
        // position must be inside the list or get throws.
        adapter.getData().get(postion).setIs_love(isLove);
        adapter.getData().get(postion).setLove_count(countloveAdd);
        notifyItemChanged(postion);
    }

    /**
     * 更新评论
     *
     * @param momentsListAdapter
     * @param postion
     */
    public void setUpdateItemCommentNum(MomentsNearbyAdapter momentsListAdapter, int postion) {
        // The bean's addComment is applied, then the row is rebound so convert reads the comment
        // number again.
        momentsListAdapter.getData().get(postion).addComment();
        notifyItemChanged(postion);
    }

    /**
     * 更新关注
     *
     * @param nearbyMomentsAdapter
     * @param isAttention
     * @param postion
     */
    public void setUpdateItemFollow(MomentsNearbyAdapter nearbyMomentsAdapter, String isAttention, int postion) {
        // The attention flag is stored on the bean, and the row is redrawn from the updated data.
        nearbyMomentsAdapter.getData().get(postion).setIs_attention(isAttention);
        notifyItemChanged(postion);
    }
}
