/*
 * Binds moment rows from item_moments_list with avatar, name, content, creation time, like and
 * comment labels, a three-column image grid, and the full comment list of each moment. Each bind
 * creates a comment adapter and stores it under the row's layout position, and addComment appends
 * to the adapter found under that position. Image taps open the photo viewer at the tapped index.
 * updateLoveState and incrementCommentCount change a bean and rebind its row. clearCommentAdapters
 * sets the map to null, so it belongs after the last bind or addComment call.
 */
package com.welverex.sns.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.activity.PhotoSquareActivity;
import com.welverex.sns.bean.MomentsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsSimpleAdapter extends BaseQuickAdapter {
    /**
     * The map is a LinkedHashMap behind a HashMap type, so iteration in addComment follows
     * insertion order.
     */
    private HashMap<Integer, MomentCommentAdapter> commentAdapters = new LinkedHashMap<>();
    private boolean loaded = false;
    public MomentsSimpleAdapter() {
        super(R.layout.item_moments_list);

    }


    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMoment(helper, (MomentsListBean.ListBean) item);

    }


    @SuppressLint("StringFormatInvalid")
    protected void bindMoment(BaseViewHolder holder, MomentsListBean.ListBean moments) {
        Glide.with(mContext).load(moments.getAvatar()).into((ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, moments.getNickname());
        holder.setText(R.id.tv_content, moments.getContent());
        holder.setText(R.id.tv_time, moments.getCreate_at());
        holder.addOnClickListener(R.id.tv_love);
        holder.addOnClickListener(R.id.tv_comments);
        TextView textView = holder.getView(R.id.tv_love);
        holder.addOnClickListener(R.id.iv_head);

        holder.addOnClickListener(R.id.img_report);
        // The raw count is shown only when it parses above zero. For example, "3" shows "3", and
        // empty or "0" shows "评论". A non-numeric string makes parseInt throw.
        if (!TextUtils.isEmpty(moments.getComment_num()) && Integer.parseInt(moments.getComment_num()) > 0) {
            holder.setText(R.id.tv_comments, moments.getComment_num());
        } else {
            holder.setText(R.id.tv_comments, "评论");
        }

        // Both branches set "点赞" plus the count with no space, and only the icon differs. is_love
        // must be non-null here.
        if(moments.getIs_love().equals("0")){
            textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_un_love), null, null, null);
            textView.setText("点赞" + moments.getLove_count());
        }else {
            textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_moment_love), null, null, null);
            textView.setText("点赞" + moments.getLove_count());
        }

        // Every moment goes through the grid, whether it has zero, one or many images, and video
        // fields are not read.
        setupImages(holder, moments);
        setupCommentList(holder, moments);
    }

    @SuppressLint("LongLogTag")
    private void setupCommentList(BaseViewHolder holder, MomentsListBean.ListBean moment) {

        final int currentPosition = holder.getLayoutPosition();



        RecyclerView recyclerView = holder.getView(R.id.comments_rv);


        // 设置 LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        MomentCommentAdapter adapter = new MomentCommentAdapter();
        commentAdapters.put(currentPosition, adapter);
        recyclerView.setAdapter(adapter);
        // The full comment list is always shown, with no collapsed state.
        adapter.setNewData(moment.getComment());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MomentsListBean.ListBean.CommentBean commentBean = (MomentsListBean.ListBean.CommentBean)adapter.getData().get(position);
                commentBean.getId();

            }
        });


    }

    // 添加评论的方法
    @SuppressLint("LongLogTag")
    public void addComment(int position, MomentsListBean.ListBean.CommentBean newComment) {
        // 根据索引找到对应的MomentCommentAdapter

        for (Map.Entry<Integer, MomentCommentAdapter> entry : commentAdapters.entrySet()) {
            Integer key = entry.getKey();
            // key is unboxed, so == compares values. At most one entry matches, and an absent
            // position adds nothing.
            if (key == position) {
                MomentCommentAdapter adapter = entry.getValue();
                adapter.addData(newComment);
            }
        }

    }


    private void setupImages(BaseViewHolder holder, MomentsListBean.ListBean item) {
        RecyclerView recyclerView = holder.getView(R.id.image_rv);
        ImageAdapter imageAdapter = new ImageAdapter();

        // A new three-column grid manager is set on every bind, and no spacing decoration is
        // added.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageAdapter.bindToRecyclerView(recyclerView);

        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setNewData(item.getImgs());
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The image list is read at tap time through the captured item, so the viewer gets
                // the moment's current list.
                openPhotoSquare(position, item.getImgs());
            }
        });
    }

    private void openPhotoSquare(int position, List<String> photoUrls) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < photoUrls.size(); i++) {
            urls.add(photoUrls.get(i));
        }
        // The copy gives the concrete ArrayList type the extra needs. The raw cast lets String
        // URLs pass through the Parcelable-typed overload.
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) urls);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    public void clearCommentAdapters() {
        commentAdapters.clear();
        // Once the map is null, any later bind or addComment call would throw, because
        // setupCommentList and addComment both use it.
        commentAdapters=null;
    }

    /**
     * The row is read from the adapter passed in, while this adapter is the one notified, so
     * callers pass this same adapter. Both fields are set before the single rebind.
     */
    public void updateLoveState(MomentsSimpleAdapter adapter, int position, String isLove, String loveCount) {
        ((MomentsListBean.ListBean) adapter.getData().get(position)).setIs_love(isLove);
        ((MomentsListBean.ListBean) adapter.getData().get(position)).setLove_count(loveCount);
        notifyItemChanged(position);
    };
    /**
     * 修改评论数量
     */
    public void  incrementCommentCount(MomentsSimpleAdapter adapter, int position) {
        ((MomentsListBean.ListBean) adapter.getData().get(position)).addComment();
        // The bean's count is updated first, so the rebind shows the new number in the comment
        // label.
        notifyItemChanged(position);
    };

}
