/*
 * Binds each moment in a feed. A row shows its text, view count, day and month, like and comment
 * counts, and either a single video cover or a three-column photo grid in a nested RecyclerView. A
 * cover tap opens VideoPlayActivity and a photo tap opens PhotoSquareActivity at that photo. The
 * first bind of each moment id records it in TimeUtils.names and posts a view-count request.
 * Per-row comment adapters and expand states live in maps keyed by layout position. updateLove and
 * incrementComment change the bound data and rebind one row.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.activity.PhotoSquareActivity;
import com.welverex.sns.activity.VideoPlayActivity;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentsAdapter2 extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    /**
     * Maps a row's layout position to the adapter of its comment list. It is read by both toggle
     * methods and by addComment.
     */
    private HashMap<Integer, MomentCommentTextAdapter> commentAdapters = new LinkedHashMap<>();
    /**
     * 评论列表的展开状态
     * 1-展开两条
     * 2-全部展开
     */
    private HashMap<Integer, Integer> commentStates = new LinkedHashMap<>();
    private String userUid;
    /**
     * Both managers are replaced on every bind of the matching kind, so each holds only the most
     * recently bound row's manager.
     */
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    public MomentsAdapter2() {
        super(R.layout.item_moment_list_new);
        userUid = UserPrefs.getInstance().getString("user_uid", "");
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean item) {
        bindMoment(helper, item);
    }

    @SuppressLint("StringFormatInvalid")
    protected void bindMoment(BaseViewHolder helper, final MomentsListBean.ListBean bean) {
        helper.setText(R.id.tv_content, bean.getContent());
        helper.setText(R.id.tv_look, bean.getShow_num());
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.tv_comments);
        TextView love = helper.getView(R.id.tv_love);
        // This expects create_datetime to begin with "YYYY-MM-DD". The first ten characters, split
        // on "-", give [year, month, day]. Shorter strings throw.
        String[] s = bean.getCreate_datetime().substring(0, 10).split("-");
        helper.setText(R.id.tv_day, s[2]);
        helper.setText(R.id.tv_month, s[1] + "月");
        // An empty or non-positive count shows "评论 0". A non-numeric count makes parseInt throw.
        if (TextUtils.isEmpty(bean.getComment_num()) || Integer.parseInt(bean.getComment_num()) <= 0) {
            helper.setText(R.id.tv_comments, "评论 0");
        } else {
            helper.setText(R.id.tv_comments, "评论 " + bean.getComment_num());
        }
        // Only "0" counts as not liked; any other value, null included, gets the liked icon. The
        // count text is the same in both branches.
        if ("0".equals(bean.getIs_love())) {
            love.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_un_love), null, null, null);
            love.setText("点赞 " + bean.getLove_count());
        } else {
            love.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.icon_moment_love), null, null, null);
            love.setText("点赞 " + bean.getLove_count());
        }

        RelativeLayout openClose = helper.getView(R.id.rl_open_close);
        // The expand/collapse row appears only for more than two comments, which is what lets
        // collapsing take subList(0, 2) safely.
        if (bean.getComment().size() > 2) {
            openClose.setVisibility(View.VISIBLE);
        } else {
            openClose.setVisibility(View.GONE);
        }
        if (bean.getComment().size() == 0) {
            // Here setGone's boolean means visible, so the number label shows only when there is
            // at least one comment.
            helper.setGone(R.id.tv_moment_number, false);
        } else {
            helper.setGone(R.id.tv_moment_number, true);
        }
        //隐藏用户评论列表
        LinearLayout llCommon = helper.getView(R.id.ll_common);
        // The comment block is hidden again on every bind, whatever state was stored for the row.
        llCommon.setVisibility(View.GONE);

        //选择 展开评论 or 收起评论
        final TextView tvOpenClose = helper.getView(R.id.tv_open_close);

        //点击展开或收起评论
        helper.getView(R.id.tv_open_close).setOnClickListener(view -> {
            // Both listeners read the row position at click time, not at bind time, so they follow
            // the row if it has moved.
            toggleComments(helper, bean, tvOpenClose, view);
        });

        //点击展开或收起评论
        helper.getView(R.id.rl_open_close).setOnClickListener(view -> {
            toggleCommentsFromLayout(helper, bean, tvOpenClose, view);
        });

        // A non-empty video URL wins over photos, so a row never shows both.
        if (!TextUtils.isEmpty(bean.getVideo_url())) {
            setupVideo(helper, bean);
        } else {
            setupPhotos(helper, bean);
        }
        // TimeUtils.names is static. While an id stays in it, the show-count request for that
        // moment is sent only once, however often the row is rebound.
        if (!TimeUtils.names.contains(bean.getId())) {
            TimeUtils.names.add(bean.getId());
            addShowNum(bean.getId());
        }
    }

    /**
     * A missing state or state 1 expands the row to all comments and stores 2. State 2 collapses
     * the row to the first two comments and stores 1.
     */
    private void toggleComments(BaseViewHolder helper, MomentsListBean.ListBean bean, TextView tvOpenClose, View view) {
        Integer state = commentStates.get(helper.getLayoutPosition());
        if (state == null || state == 1) {
            commentStates.put(helper.getLayoutPosition(), 2);
            commentAdapters.get(helper.getLayoutPosition()).setNewData(bean.getComment());
            // The payload names the comments view, and the position passed is the outer row's
            // position.
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "收起");
            //收起评论
            tvOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext
                    , R.mipmap.icon_moment_show_open), null);
        } else {
            commentStates.put(helper.getLayoutPosition(), 1);
            // subList is a view over the bean's own list, not a copy. It needs at least two
            // comments, which the visibility rule in bindMoment ensures.
            commentAdapters.get(helper.getLayoutPosition()).setNewData(bean.getComment().subList(0, 2));
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "展开");
            //展开评论
            tvOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext
                    , R.mipmap.icon_moment_show_close), null);
        }
    }

    /**
     * Same expand/collapse cycle as toggleComments, triggered by the surrounding layout instead of
     * the text.
     */
    private void toggleCommentsFromLayout(BaseViewHolder helper, MomentsListBean.ListBean bean, TextView tvOpenClose, View view) {
        Integer state = commentStates.get(helper.getLayoutPosition());
        if (state == null || state == 1) {
            commentStates.put(helper.getLayoutPosition(), 2);
            commentAdapters.get(helper.getLayoutPosition()).setNewData(bean.getComment());
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "收起");
            //收起评论
            tvOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext
                    , R.mipmap.icon_moment_show_open), null);
        } else {
            commentStates.put(helper.getLayoutPosition(), 1);
            commentAdapters.get(helper.getLayoutPosition()).setNewData(bean.getComment().subList(0, 2));
            commentAdapters.get(helper.getLayoutPosition()).notifyItemChanged(helper.getLayoutPosition(), R.id.comments_rv);
            helper.setText(R.id.tv_open_close, "展开");
            //展开评论
            tvOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext
                    , R.mipmap.icon_moment_show_close), null);
        }
    }

    /**
     * A new cover adapter is made on every bind. Recycled holders may still carry the spacing
     * decoration added by setupPhotos, and that is removed here. Only index 0 is removed, which is
     * enough because setupPhotos adds exactly one.
     */
    private void setupVideo(BaseViewHolder helper, MomentsListBean.ListBean bean) {
        RecyclerView imageRv = helper.getView(R.id.image_rv);//视频

        VideoCoverAdapter mAdapterImage = new VideoCoverAdapter();

        linearLayoutManager  = (new LinearLayoutManager(mContext));
        imageRv.setLayoutManager(linearLayoutManager);
        mAdapterImage.bindToRecyclerView(imageRv);
        if (imageRv.getItemDecorationCount() > 0) {
            imageRv.removeItemDecorationAt(0);
        }
        imageRv.setAdapter(mAdapterImage);
        List<String> images = new ArrayList<>();
        // The video adapter always gets a one-element list holding the cover URL.
        images.add(bean.getVideo_cover_url());
        mAdapterImage.setNewData(images);
        mAdapterImage.setOnItemClickListener((adapter1, view, pos) -> onVideoClick(bean, adapter1, view, pos));
    }

    private void onVideoClick(MomentsListBean.ListBean bean, BaseQuickAdapter adapter1, View view, int pos) {
        // The index is always 0 because the player list built below holds a single entry.
        playVideo(0, bean.getVideo_url(), bean.getVideo_cover_url(), bean.getVideo_time());
    }

    /**
     * @param index       视频列表中的下标
     * @param video_url   视频播放地址
     * @param cover_url   视频封面
     * @param video_times 视频时长
     */
    private void playVideo(int index, final String video_url, final String cover_url, final String video_times) {
        // An empty URL only shows a toast and opens nothing.
        if (TextUtils.isEmpty(video_url)) {
            ToastUtils.showToast(mContext, "视频无法播放!");
            return;
        }
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        ArrayList<MyVideoItemBean> mList = new ArrayList<>();
        MyVideoItemBean model = new MyVideoItemBean();
        model.setImageUrl(cover_url);
        model.setVideoUrl(video_url);
        model.setVideoTime(video_times);
        mList.add(model);
        // The player gets a one-item list of cover, video URL and duration, plus the start index.
        intent.putExtra("urls", mList);
        intent.putExtra("position", index);
        mContext.startActivity(intent);
    }

    @SuppressLint("LongLogTag")
    public void addComment(int position, MomentsListBean.ListBean.CommentBean bean) {
        for (Map.Entry<Integer, MomentCommentTextAdapter> entry : commentAdapters.entrySet()) {
            if (entry.getKey() == position) {
                entry.getValue().addData(bean);
            }
        }
        commentStates.put(position, 1);
    }

    /**
     * Removing the old decoration before adding a new one keeps the 6dp spacing from stacking each
     * time a holder is reused.
     */
    private void setupPhotos(BaseViewHolder helper, MomentsListBean.ListBean bean) {
        RecyclerView imageRv = helper.getView(R.id.image_rv);//图片
        ImageItemAdapter mAdapterImage = new ImageItemAdapter();

        gridLayoutManager = new GridLayoutManager(mContext, 3);
        imageRv.setLayoutManager(gridLayoutManager);
        mAdapterImage.bindToRecyclerView(imageRv);
        if (imageRv.getItemDecorationCount() > 0) {
            imageRv.removeItemDecorationAt(0);
        }
        imageRv.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(mContext, 6.0F), false));
        imageRv.setAdapter(mAdapterImage);
        mAdapterImage.setNewData(bean.getImgs());
        // pos is the tapped photo's index inside the grid, used as the viewer's start position.
        mAdapterImage.setOnItemClickListener((adapter1, view, pos) -> onPhotoClick(bean, adapter1, view, pos));
    }

    private void onPhotoClick(MomentsListBean.ListBean bean, BaseQuickAdapter adapter1, View view, int pos) {
        openPhotoSquare(pos, bean.getImgs());
    }

    //打开图片浏览器
    private void openPhotoSquare(int pos, List<String> datas) {
        Intent intent = new Intent(mContext, PhotoSquareActivity.class);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            images.add(datas.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) images);
        intent.putExtra("position", pos);
        mContext.startActivity(intent);
    }

    /**
     * Call this only when the adapter is finished. Afterwards the map is null, so toggling or
     * addComment would fail.
     */
    public void release() {
        commentAdapters.clear();
        commentAdapters = null;
    }

    /**
     * This writes into mAdapter's data but notifies this adapter, so callers are expected to pass
     * this same adapter.
     */
    public void updateLove(MomentsAdapter2 mAdapter, int position, String isLove, String loveCount) {
        mAdapter.getData().get(position).setIs_love(isLove);
        mAdapter.getData().get(position).setLove_count(loveCount);
        notifyItemChanged(position);
    }

    /**
     * The bean updates its own comment data, then the row is rebound so the comment text is
     * recomputed.
     */
    public void incrementComment(MomentsAdapter2 mAdapter, int position) {
        mAdapter.getData().get(position).addComment();
        notifyItemChanged(position);
    }

    /**
     * This is static and fire-and-forget: it posts moments_id to api/Third.Moments/addShowNum.
     * Both callbacks are empty, so success and failure are ignored and the shown view count is not
     * updated.
     */
    public static void addShowNum(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/Third.Moments/addShowNum");
    }
}
