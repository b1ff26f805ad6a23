/*
 * Binds each moment row of a feed list: avatar, name, sex and age badge, level, like and comment
 * labels, then the media block (a video cover, a single image or a three-column image grid) and a
 * nested list of comments. Two maps keyed by the row's layout position hold each row's comment
 * adapter and its expand state. setupCommentList fills both maps on every bind, and the two toggle
 * handlers and addComment look them up by that same position. Tapping media opens the photo viewer
 * or the video player activity. The first bind of a moment id records it in TimeUtils.names and
 * posts a show-count request; incrementCommentCount bumps a bean's count and rebinds its row.
 */
package com.welverex.sns.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.activity.PhotoSquareActivity;
import com.welverex.sns.activity.VideoPlayActivity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.view.CustomEditTextBottomPopup;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentsAdapter3 extends BaseQuickAdapter {
    /**
     * Holds the comment adapter created for each layout position by setupCommentList. Each bind
     * replaces the entry, and the toggle handlers and addComment find an adapter only by the
     * position it was stored under.
     */
    private HashMap<Integer, MomentCommentTextAdapter> commentAdapters = new HashMap<>();
    /**
     * Only two values are used. 1 means the row shows at most its first two comments, and 2 means
     * it shows the full comment list.
     */
    private HashMap<Integer, Integer> expandStates = new HashMap<>();  // 各个条目的展开状态
    private String currentUid;
    /**
     * These hold the layout manager made by the most recent setupImages, setupVideo or
     * setupSingleImage call. Every bind replaces them, so they always refer to the last row bound.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager  linearLayoutManager;
    /**
     * The constructor is protected, so only this package and subclasses can create the adapter.
     * The current uid is read once here, and the reply popup logic later compares commenter ids
     * against it.
     */
    protected MomentsAdapter3() {
        super(0);
        currentUid = UserPrefs.getInstance().getString("user_uid", "");

    }


    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must be a MomentsListBean.ListBean, or this cast throws.
        bindMoment(helper, (MomentsListBean.ListBean) item);

    }

    @SuppressLint("StringFormatInvalid")
    protected void bindMoment(BaseViewHolder holder, MomentsListBean.ListBean moments) {
        Glide.with(mContext).load(moments.getAvatar()).into((ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, moments.getNickname());
        holder.setText(R.id.tv_content, moments.getContent());
        holder.setText(R.id.tv_time, moments.getTime_format());
        // Registering these child ids routes taps on them to whatever OnItemChildClickListener the
        // owner sets on this adapter.
        holder.addOnClickListener(R.id.tv_love);
        holder.addOnClickListener(R.id.tv_comments);
        TextView textView = holder.getView(R.id.tv_love);
        holder.addOnClickListener(R.id.iv_head);
        holder.addOnClickListener(R.id.lnly_report);
        holder.setText(R.id.tv_age, moments.getAge());
        // Only sex "1" gets the male badge. Any other value, including null or empty, gets the
        // female badge.
        if (TextUtils.equals(moments.getSex(), "1")) {
            holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            holder.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            holder.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            holder.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }
        holder.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(moments.getSex(), moments.getLevel()));
        holder.setText(R.id.tv_level, moments.getLevel());

        // The level badge is visible only when the moment's sex is "2" and the stored gender of
        // the current user is "1". When sex is empty, no setGone call runs, so a recycled holder
        // keeps whatever visibility its previous bind left.
        if (!TextUtils.isEmpty(moments.getSex())) {
            if (!moments.getSex().equals("2")) {
                holder.setGone(R.id.tv_level, true);
            } else {
                if (TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                    holder.setGone(R.id.tv_level, false);
                } else {
                    holder.setGone(R.id.tv_level, true);
                }
            }
        }

        TextView tv_type = holder.getView(R.id.tv_type);

        // The type tag is shown only when is_interaction is exactly "1".
        if (moments.getIs_interaction().equals("1")) {
            tv_type.setVisibility(View.VISIBLE);
        } else {
            tv_type.setVisibility(View.GONE);
        }
        // The label shows the count only when it parses above zero. For example, "12" gives "评论
        // 12", while empty, "0" or "-3" give "评论 0". A non-numeric string makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(moments.getComment_num()) && Integer.parseInt(moments.getComment_num()) > 0) {
            holder.setText(R.id.tv_comments, "评论 " + moments.getComment_num());
        } else {
            holder.setText(R.id.tv_comments, "评论 0");
        }
        // Both branches set the same "点赞 n" text, and only the icon differs. Any is_love other
        // than "0", including null, shows the liked icon.
        if ("0".equals(moments.getIs_love())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_un_love), null, null, null);
            textView.setText("点赞 " + moments.getLove_count());
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_love), null, null, null);
            textView.setText("点赞 " + moments.getLove_count());
        }
        RelativeLayout rl_open_close = holder.getView(R.id.rl_open_close);
        LinearLayout ll_common = holder.getView(R.id.ll_common);
        // The comment section is hidden when the moment has no comments. getComment() must be
        // non-null here and in setupCommentList.
        if (moments.getComment().size() > 0) {
            ll_common.setVisibility(View.VISIBLE);
        } else {
            ll_common.setVisibility(View.GONE);
        }
        TextView tv_open_close = holder.getView(R.id.tv_open_close);
        // Both the text view and its enclosing layout flip the same expandStates entry, so tapping
        // either one switches the row between two comments and the full list.
        holder.getView(R.id.tv_open_close).setOnClickListener(view ->
                toggleComments2(holder, moments, tv_open_close, view)
        );
        holder.getView(R.id.rl_open_close).setOnClickListener(view ->
                toggleComments(holder, moments, tv_open_close, view)
        );
        // 判断是视频还是图片？并根据不同情况加载视频或者图片
        if (!TextUtils.isEmpty(moments.getVideo_url())) {
            // A non-empty video_url takes priority, and the image list is ignored for this row.
            setupVideo(holder, moments);
        } else {
            // Exactly one image uses the single-image layout. Zero or several images go to the
            // three-column grid, and zero gives an empty grid.
            if (moments.getImgs().size() == 1) {
                setupSingleImage(holder, moments);
            } else {
                setupImages(holder, moments);
            }
        }
        // This call resets the row's comment adapter and expand state, so it runs on every rebind,
        // including after incrementCommentCount.
        setupCommentList(holder, moments);
        // The header counts the comments actually loaded in the bean, which can differ from the
        // comment_num text used for the label above.
        holder.setText(R.id.tv_moment_number, "最新评论("+moments.getComment().size()+")");
        // 判断是否已展示过，如果没有，则加入到shownIds中，并调用展示接口
        if (!TimeUtils.names.contains(moments.getId())) {
            // The id is recorded before the request and regardless of its outcome. Each id is
            // therefore posted at most once while TimeUtils.names keeps it, even across rebinds or
            // a failed request.
            TimeUtils.names.add(moments.getId());
            addShowNum(moments.getId());
        }
    }

    /**
     * 设置展开收起布局点击事件2
     */
    private void toggleComments2(BaseViewHolder helper, MomentsListBean.ListBean commentBean,TextView tv_open_close,View view) {
        // This is a two-state flip. For a row with 5 comments in state 1, a tap sets state 2,
        // shows all 5 and labels the view "收起" (collapse). The next tap sets state 1, shows the
        // first 2 and labels it "展开" (expand).
        if (expandStates.get(helper.getLayoutPosition()) == 1) {
            expandStates.put(helper.getLayoutPosition(), 2);
            commentAdapters.get(helper.getLayoutPosition()).setNewData(commentBean.getComment());
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "收起");
            tv_open_close.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_show_open), null);
        } else {
            expandStates.put(helper.getLayoutPosition(), 1);
            // subList keeps at most the first two comments. It also returns a
            // view backed by the original list, so later changes to that list show through here.
            commentAdapters.get(helper.getLayoutPosition()).setNewData(commentBean.getComment().subList(0, Math.min(2, commentBean.getComment().size())));
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "展开");
            tv_open_close.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_show_close), null);
        }
    }

    /**
     * 设置展开收起布局点击事件1
     */
    private void toggleComments(BaseViewHolder helper, MomentsListBean.ListBean commentBean, TextView tv_open_close, View view) {
        // This handler is wired to the enclosing rl_open_close layout. Like toggleComments2, it
        // looks up expandStates and commentAdapters under the holder's current layout position, so
        // it relies on an entry stored by setupCommentList for that position.
        if (expandStates.get(helper.getLayoutPosition()) == 1) {
            expandStates.put(helper.getLayoutPosition(), 2);
            commentAdapters.get(helper.getLayoutPosition()).setNewData(commentBean.getComment());
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "收起");
            tv_open_close.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_show_open), null);
        } else {
            // This branch behaves the same as toggleComments2: it collapses to at most the first
            // two comments.
            expandStates.put(helper.getLayoutPosition(), 1);
            commentAdapters.get(helper.getLayoutPosition()).setNewData(commentBean.getComment().subList(0, Math.min(2, commentBean.getComment().size())));
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "展开");
            tv_open_close.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_show_close), null);
        }
    }

    @SuppressLint("LongLogTag")
    private void setupCommentList(BaseViewHolder holder, MomentsListBean.ListBean moment) {

        // The position is captured once per bind. It is used as the map key and handed to the
        // reply popup, and it stays stale if the row moves until the row is bound again.
        final int currentPosition = holder.getLayoutPosition();

        RecyclerView recyclerView = holder.getView(R.id.comments_rv);


        // 设置 LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        MomentCommentTextAdapter adapter = new MomentCommentTextAdapter();

        // This overwrites any entry left at this position by an earlier bind and starts the row in
        // state 1.
        commentAdapters.put(currentPosition, adapter);
        expandStates.put(currentPosition, 1);
        recyclerView.setAdapter(adapter);
        if (moment.getComment().size() > 2) {
            adapter.setNewData(moment.getComment().subList(0, 2));
        } else {
            adapter.setNewData(moment.getComment());
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // The comment is read from the nested adapter's own data at the tapped index. That
                // data is either the full list or the two-item view, depending on the expand
                // state.
                MomentsListBean.ListBean.CommentBean commentBean = (MomentsListBean.ListBean.CommentBean) adapter.getData().get(position);
                int id = v.getId();
                if (id == R.id.tv_name) {
                    // Tapping a commenter's name opens a reply to that commenter. If the commenter
                    // is the current user, it falls back to the comment's target user. No popup
                    // opens when both are empty or both are the current user, read at construction.
                    if (!TextUtils.isEmpty(commentBean.getUid()) && !commentBean.getUid().equals(currentUid)) {
                        // The popup receives the whole moment, the reply target's uid and
                        // nickname, and the bind-time row position. It opens the soft keyboard and
                        // does not dim the background.
                        new XPopup.Builder(mContext).autoOpenSoftInput(true).hasShadowBg(false)
                                .asCustom(new CustomEditTextBottomPopup(mContext, moment, commentBean.getUid(), commentBean.getNickname(), currentPosition))
                                .show();
                    } else if (!TextUtils.isEmpty(commentBean.getTo_uid()) && !commentBean.getTo_uid().equals(currentUid)) {
                        new XPopup.Builder(mContext).autoOpenSoftInput(true).hasShadowBg(false)
                                .asCustom(new CustomEditTextBottomPopup(mContext, moment, commentBean.getTo_uid(), commentBean.getTo_nickname(), currentPosition))
                                .show();
                    }

                }
            }
        });
        // 根据当前状态更新视图
        if (expandStates.get(holder.getLayoutPosition()) == 1) {
            // 当前状态为收起，展开视图
            expandStates.put(holder.getLayoutPosition(), 2);
            // State was set to 1 a few lines above, so this block runs on every bind. A freshly
            // bound row therefore ends in state 2 showing all comments, and its first tap
            // collapses it to two.
            commentAdapters.get(holder.getLayoutPosition()).setNewData(moment.getComment());
            commentAdapters.get(holder.getLayoutPosition()).notifyItemChanged(holder.getLayoutPosition(), R.id.comments_rv);
        }
    }

    // 添加评论的方法
    @SuppressLint("LongLogTag")
    public void addComment(int position, MomentsListBean.ListBean.CommentBean newComment) {
        // 根据索引找到对应的CommentItemAdapter

        for (Map.Entry<Integer, MomentCommentTextAdapter> entry : commentAdapters.entrySet()) {
            Integer key = entry.getKey();
            // key is unboxed for ==, so this is a numeric comparison. Because map keys are unique,
            // at most one entry matches.
            if (key == position) {
                MomentCommentTextAdapter adapter = entry.getValue();
                // The comment is appended only if an adapter is stored under this position.
                // Otherwise nothing is added.
                adapter.addData(newComment);
            }
        }

        // This only resets the flag to 1 and leaves the currently shown comments unchanged. The
        // next tap on the open/close views expands to the full list.
        expandStates.put(position, 1);
    }


    private void setupImages(BaseViewHolder holder, MomentsListBean.ListBean item) {
        RecyclerView recyclerView = holder.getView(R.id.image_rv);
        ImageItemAdapter imageAdapter = new ImageItemAdapter();
        // Images are laid out three per row.
        gridLayoutManager=new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        imageAdapter.bindToRecyclerView(recyclerView);
        // The holder may carry a spacing decoration from an earlier grid bind. Removing it before
        // adding a new one keeps recycled grids from stacking spacing.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // The 6 dp gap is converted to pixels before being given to the decoration.
        int spacing = DensityUtils.getInstance().dpToPx(mContext, 6);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, spacing, false));
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setNewData(item.getImgs());

        // The tapped index and the moment's full image list are passed on, so the viewer opens at
        // the image the user touched.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            onImageClick(item, adapter, view, position);
        });
    }

    private void onImageClick(MomentsListBean.ListBean item, BaseQuickAdapter adapter, View view, int position) {
        openPhotoSquare(position, item.getImgs());
    }

    private void setupVideo(BaseViewHolder holder, MomentsListBean.ListBean item) {
        RecyclerView recyclerView = holder.getView(R.id.image_rv);
        // The video is shown as a one-item list holding only its cover URL.
        VideoCoverAdapter imageAdapter = new VideoCoverAdapter();
        linearLayoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter.bindToRecyclerView(recyclerView);
        // Removing the decoration drops grid spacing left on a recycled holder that last showed
        // several images.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setAdapter(imageAdapter);
        List<String> videoCovers = new ArrayList<>();
        videoCovers.add(item.getVideo_cover_url());
        imageAdapter.setNewData(videoCovers);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            onVideoClick(item, adapter, view, position);
        });
    }

    private void onVideoClick(MomentsListBean.ListBean item, BaseQuickAdapter adapter, View view, int position) {
        // Position 0 is passed because openVideo builds a one-item list for the player.
        openVideo(0, item.getVideo_url(), item.getVideo_cover_url(), item.getVideo_time());
    }

    private void openVideo(int position, String url, String cover, String time) {
        // An empty URL shows a toast ("视频无法播放!", meaning the video can't play) and starts no
        // activity.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(mContext, "视频无法播放!");
            return;
        }
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        ArrayList<MyVideoItemBean> videoUrls = new ArrayList<>();
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        videoItemBean.setImageUrl(cover);
        videoItemBean.setVideoUrl(url);
        videoItemBean.setVideoTime(time);

        videoUrls.add(videoItemBean);
        // The player receives a one-element list of MyVideoItemBean carrying the cover, URL and
        // duration, along with the index to start at.
        intent.putExtra("urls", videoUrls);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    private void setupSingleImage(BaseViewHolder holder, MomentsListBean.ListBean item) {
        RecyclerView recyclerView = holder.getView(R.id.image_rv);
        MomentImageAdapter imageAdapter = new MomentImageAdapter();
        linearLayoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        imageAdapter.bindToRecyclerView(recyclerView);
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.setAdapter(imageAdapter);
        List<String> images = new ArrayList<>();

        // This is reached only when the image list has exactly one element, so index 0 exists.
        images.add(item.getImgs().get(0));
        imageAdapter.setNewData(images);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            onSingleImageClick(item, adapter, view, position);
        });
    }

    private void onSingleImageClick(MomentsListBean.ListBean item, BaseQuickAdapter adapter, View view, int position) {
        // The single-item adapter always reports position 0, so the viewer opens on the first
        // image of the moment's full list.
        openPhotoSquare(position, item.getImgs());
    }

    private void openPhotoSquare(int position, List<String> photoUrls) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> urls = new ArrayList<>();
        // The URLs are copied into a new ArrayList because the extra needs that concrete type. The
        // raw cast lets the String list pass through the Parcelable-typed overload.
        for (int i = 0; i < photoUrls.size(); i++) {
            urls.add(photoUrls.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) urls);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }



    /**
     * 修改评论数量
     */
    public void incrementCommentCount(MomentsAdapter3 adapter, int position) {
        // The list is re-bound through this adapter, but the row is read from the adapter passed
        // in, so the two must be the same.
        ((MomentsListBean.ListBean) adapter.getData().get(position)).addComment();
        // Rebinding runs bindMoment again, which rebuilds the row's comment adapter and resets its
        // expand state.
        notifyItemChanged(position);
    }


    /**
     * The method is static, so any caller can report a view without an adapter instance. It posts
     * the id to the addShowNum endpoint, and both callbacks are empty, so the result and any
     * failure are ignored.
     */
    public static void addShowNum(String moments_id) {

        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", moments_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", map, "api/Third.Moments/addShowNum");
    }


}
