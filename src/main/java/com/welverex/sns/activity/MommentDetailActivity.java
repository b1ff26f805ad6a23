/*
 * Shows one social "moment" passed in through the launching Intent: the author's header, text,
 * media, like count and comments, plus like, comment, reply, report, block and delete actions.
 * initData reads the extras and calls showMoment, which fills the views, wires the click listeners
 * and picks a media layout for imageRv before building the comment list. Taps go through onClick,
 * which starts network requests through ApiManager or opens dialogs and popups. The moment bean is
 * shared state: the like callbacks and the EventBus comment subscriber change it, and later taps
 * read it again.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ImageItemAdapter;
import com.welverex.sns.adapter.MomentCommentTextAdapter;
import com.welverex.sns.adapter.MomentImageAdapter;
import com.welverex.sns.adapter.VideoCoverAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.common.view.CustomEditTextBottomPopup;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.common.sns.view.MediumBoldTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MommentDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.img_live)
    ImageView imgLive;
    @BindView(R.id.tv_name)
    MediumBoldTextView tvName;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.ll_sex_age)
    LinearLayout llSexAge;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.img_report)
    ImageView imgReport;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    @BindView(R.id.tv_love)
    TextView tvLove;
    @BindView(R.id.tv_comments)
    TextView tvComments;
    @BindView(R.id.tv_open_close)
    TextView tvOpenClose;
    @BindView(R.id.rl_open_close)
    RelativeLayout rlOpenClose;
    @BindView(R.id.rlly_avator)
    RelativeLayout rllyAvator;
    @BindView(R.id.rlly_title)
    RelativeLayout rllyTitle;
    @BindView(R.id.comments_rv)
    RecyclerView commentsRv;
    @BindView(R.id.ll_common)
    LinearLayout llCommon;
    @BindView(R.id.tv_moment_number)
    TextView tvMomentNumber;
    @BindView(R.id.lnly_report)
    LinearLayout lnlyReport;

    /**
     * Profile owner id and nickname from the launching Intent; they are only used to reopen
     * MomentListActivity when back is pressed in type "1".
     */
    private String uid;
    private String nickname;

    /**
     * Shared dialog helper for the report menu, the block confirmation and the delete menu.
     */
    private DialogManager dialog;
    /**
     * Current user's id, read once when the activity is constructed; comment reply targets are
     * compared against it so the user never replies to themselves.
     */
    private String userUid = UserPrefs.getInstance().getString("user_uid", "");
    /**
     * Entry mode from the "mType" extra: "1" returns to the moment list on back, and "2" opens the
     * comment box as soon as the page loads.
     */
    private String type = "0";
    MomentCommentTextAdapter commentAdapter;
    MomentsListBean.ListBean moment;
    /**
     * Whether the comment list is expanded; only the rl_open_close tap toggles it.
     */
    boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // The "mType" extra replaces the default "0", and later code calls equals on type
        // directly.
        type = getIntent().getStringExtra("mType");
        uid = getIntent().getStringExtra("mUid");
        nickname = getIntent().getStringExtra("mNickname");
        moment = (MomentsListBean.ListBean) getIntent().getSerializableExtra("moment");
        dialog = new DialogManager(this);
        // Views are filled before the optional popup, so the comment box opens over a page that is
        // already populated.
        showMoment();

        // Mode "2" opens the comment popup with the keyboard raised, the same popup a tap on
        // tv_comments opens.
        if (type.equals("2")) {
            new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .hasShadowBg(false)
                    .asCustom(new CustomEditTextBottomPopup(MommentDetailActivity.this, moment, 0))
                    .show();
        }
    }

    /**
     * Copies the moment's fields into the header, body and action views, registers this activity
     * as the click listener for the six tappable views, then builds the media area and the comment
     * list.
     */
    private void showMoment() {
        Glide.with(MommentDetailActivity.this)
                .load(moment.getAvatar())
                .into(ivHead);
        tvName.setText(moment.getNickname());
        tvContent.setText(moment.getContent());

        tvTime.setText(moment.getTime_format());
        tvAge.setText(moment.getAge());
        tvLook.setText(moment.getShow_num());

        // Sex "1" gets the male badge background and icon; every other value, including empty,
        // falls back to the female style.
        if (TextUtils.equals(moment.getSex(), "1")) {
            llSexAge.setBackgroundResource(R.drawable.bg_man_sex_age);
            imgSex.setImageResource(R.mipmap.icon_man);
        } else {
            llSexAge.setBackgroundResource(R.drawable.bg_woman_sex_age);
            imgSex.setImageResource(R.mipmap.icon_woman);
        }
        tvLevel.setBackgroundResource(LevelUtils.getLevelBackground(moment.getSex(), moment.getLevel()));
        tvLevel.setText(moment.getLevel());
        // Hides the level badge only when the author's sex is "2" and the stored viewer gender is
        // "1"; in every other combination it is shown.
        if ((moment.getSex().equals("2")) && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
            tvLevel.setVisibility(View.GONE);
        } else {
            tvLevel.setVisibility(View.VISIBLE);
        }
        // The interaction tag is shown only when is_interaction is exactly "1".
        if (moment.getIs_interaction().equals("1")) {
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }

        // An empty or non-positive comment count shows as 0, so a server value of "-1" reads "评论
        // 0".
        if (TextUtils.isEmpty(moment.getComment_num()) || Integer.parseInt(moment.getComment_num()) <= 0) {
            tvComments.setText("评论 " + "0");
        } else {
            tvComments.setText("评论 " + moment.getComment_num());
        }

        // An is_love value of "0" means not yet liked and shows the hollow icon; any other value
        // shows the filled one. The count text is the same in both branches.
        if ("0".equals(moment.getIs_love())) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_moment_un_love);
            tvLove.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvLove.setText("点赞 " + moment.getLove_count());
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_moment_love);
            tvLove.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvLove.setText("点赞 " + moment.getLove_count());
        }

        ivBack.setOnClickListener(this);
        tvLove.setOnClickListener(this);
        tvComments.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        lnlyReport.setOnClickListener(this);
        rlOpenClose.setOnClickListener(this);

        if (!TextUtils.isEmpty(moment.getVideo_url())) {
            setupVideo();
        } else {
            setupImageGrid();
        }
        // A moment with a video URL shows its cover; otherwise exactly one image gets the
        // single-column layout and any other count gets the three-column grid.
        if (!TextUtils.isEmpty(moment.getVideo_url())) {
            setupVideo();
        } else {
            if (moment.getImgs().size() == 1) {
                setupSingleImage();
            } else {
                setupImageGrid();
            }
        }

        // 初始化评论列表

        setupComments();
    }

    /**
     * Builds a one-column list holding only the first image; getImgs() must contain at least one
     * entry or get(0) throws.
     */
    private void setupSingleImage() {
        MomentImageAdapter singleImageAdapter = new MomentImageAdapter();
        LinearLayoutManager singleLayoutManager = new LinearLayoutManager(this);
        imageRv.setLayoutManager(singleLayoutManager);
        singleImageAdapter.bindToRecyclerView(imageRv);
        // imageRv is reused by all three media layouts, so any earlier decoration is removed
        // first. Without this the grid spacing would stack or leak into the single-image layout.
        if (imageRv.getItemDecorationCount() > 0) imageRv.removeItemDecorationAt(0);
        imageRv.setAdapter(singleImageAdapter);
        List<String> singleImage = new ArrayList<>();
        singleImage.add(moment.getImgs().get(0));
        singleImageAdapter.setNewData(singleImage);
        // The tap opens the preview over the full image list, so the viewer still lets the user
        // page through every image.
        singleImageAdapter.setOnItemClickListener((adapter, view, position) -> onSingleImageClick(adapter, view, position));
    }

    /**
     * position is always 0 in the single-image list, so the preview opens on the first image.
     */
    private void onSingleImageClick(BaseQuickAdapter adapter, View view, int position) {
        previewPhotos(position, moment.getImgs());
    }

    /**
     * Three-column grid for zero or several images, with 6dp spacing that GridSpacingDecoration
     * converts from dp to pixels for this screen.
     */
    private void setupImageGrid() {
        ImageItemAdapter gridImageAdapter = new ImageItemAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageRv.setLayoutManager(gridLayoutManager);
        gridImageAdapter.bindToRecyclerView(imageRv);
        if (imageRv.getItemDecorationCount() > 0) imageRv.removeItemDecorationAt(0);
        // Only one decoration is ever present, because any earlier one is removed just before; the
        // false flag is passed through to GridSpacingDecoration unchanged.
        imageRv.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(this, 6.0F), false));
        imageRv.setAdapter(gridImageAdapter);
        gridImageAdapter.setNewData(moment.getImgs());
        gridImageAdapter.setOnItemClickListener((adapter, view, position) -> onGridImageClick(adapter, view, position));
    }

    /**
     * Grid positions match indexes in getImgs(), so tapping the third cell opens the preview at
     * index 2.
     */
    private void onGridImageClick(BaseQuickAdapter adapter, View view, int position) {
        previewPhotos(position, moment.getImgs());
    }

    /**
     * Shows the video's cover image as the only item in a one-column list; tapping it starts
     * playback.
     */
    private void setupVideo() {
        VideoCoverAdapter videoCoverAdapter = new VideoCoverAdapter();
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this);
        imageRv.setLayoutManager(videoLayoutManager);
        videoCoverAdapter.bindToRecyclerView(imageRv);
        if (imageRv.getItemDecorationCount() > 0) imageRv.removeItemDecorationAt(0);
        imageRv.setAdapter(videoCoverAdapter);
        List<String> videoCover = new ArrayList<>();
        videoCover.add(moment.getVideo_cover_url());
        videoCoverAdapter.setNewData(videoCover);
        videoCoverAdapter.setOnItemClickListener((adapter, view, position) -> onVideoClick(adapter, view, position));
    }

    /**
     * The adapter position is ignored; the moment holds a single video, so playback always starts
     * at index 0.
     */
    private void onVideoClick(BaseQuickAdapter adapter, View view, int position) {
        playVideo(0, moment.getVideo_url(), moment.getVideo_cover_url(), moment.getVideo_time());
    }

    /**
     * Wraps one video into a one-item MyVideoItemBean list for VideoPlayActivity; an empty URL
     * shows a toast and opens nothing.
     */
    private void playVideo(int position, String videoUrl, String videoCoverUrl, String time) {
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            ArrayList<MyVideoItemBean> urls = new ArrayList<>();
            MyVideoItemBean myVideoItemBean = new MyVideoItemBean();
            myVideoItemBean.setImageUrl(videoCoverUrl);
            myVideoItemBean.setVideoUrl(videoUrl);
            myVideoItemBean.setVideoTime(time);
            urls.add(myVideoItemBean);
            intent.putExtra("urls", urls);
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            ToastUtils.showToast(this, "视频无法播放!");
        }
    }


    /**
     * Copies the URLs into a fresh ArrayList, because the Intent extra needs an ArrayList while
     * the caller passes any List.
     */
    private void previewPhotos(int position, List<String> urls) {
        Intent intent = new Intent(this, PhotoSquareActivity.class);
        ArrayList<String> mUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            mUrls.add(urls.get(i));
        }
        intent.putParcelableArrayListExtra("photo_urls", (ArrayList) mUrls);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Fills the comment list with every comment on the moment and hides the list when there are
     * none; only the comment name view has a tap action.
     */
    private void setupComments()
    {
        commentsRv.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter  = new MomentCommentTextAdapter();

        commentsRv.setAdapter(commentAdapter);
        if(moment.getComment().size() > 0){
            commentsRv.setVisibility(View.VISIBLE);
        }else{
            commentsRv.setVisibility(View.GONE);
        }
        commentAdapter.setNewData(moment.getComment());

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter's live data, so comments added later
                // through setUpdateItem can also be tapped.
                MomentsListBean.ListBean.CommentBean post = (MomentsListBean.ListBean.CommentBean)adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_name:
                        // Reply target choice: if the comment's author is someone else, the reply
                        // goes to the author. Otherwise, if the comment was itself a reply to
                        // someone else, it goes to that person. If both are the current user,
                        // nothing opens. For example, the user's own reply to B targets B.
                        if (!TextUtils.isEmpty(post.getUid()) && !userUid.equals(post.getUid())) {
                            new XPopup.Builder(MommentDetailActivity.this)
                                    .autoOpenSoftInput(true)
                                    .hasShadowBg(false)
                                    .asCustom(new CustomEditTextBottomPopup(MommentDetailActivity.this, moment, post.getUid(), post.getNickname(), 0))
                                    .show();
                        } else if (!TextUtils.isEmpty(post.getTo_uid()) && !userUid.equals(post.getTo_uid())) {
                            new XPopup.Builder(MommentDetailActivity.this)
                                    .autoOpenSoftInput(true)
                                    .hasShadowBg(false)
                                    .asCustom(new CustomEditTextBottomPopup(MommentDetailActivity.this,moment, post.getTo_uid(), post.getTo_nickname(), 0))
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_love:
                // The action is chosen from the stored is_love flag, which the like callbacks
                // update on success, so repeated taps alternate between like and unlike.
                if (moment.getIs_love().equals("0")) {
                    addLove(moment.getId());
                } else {
                    cancelLove(moment.getId());
                }
                break;
            case R.id.iv_back:
                // In type "1" the moment list for uid is started before this screen finishes; in
                // every type the activity closes.
                if (type.equals("1")) {
                    Intent intent = new Intent(this, MomentListActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("nickname", nickname);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_comments:
                new XPopup.Builder(this)
                    .autoOpenSoftInput(true)
                    .hasShadowBg(false)
                    .asCustom(new CustomEditTextBottomPopup(MommentDetailActivity.this, moment, 0))
                    .show();
                break;
            // Opens the author's profile only when the author is not the current user.
            case R.id.iv_head:
                String selfId = UserPrefs.getInstance().getString("user_uid", "");
                // Despite its name, this holds the stored "gender" preference; it is compared with
                // the author's sex below.
                String userId = UserPrefs.getInstance().getString("gender", "");
                if (!TextUtils.equals(selfId, moment.getUid())) {
                    // When the author's sex is "1" or "2" and equals the viewer's stored gender,
                    // the tap does nothing. For example, sex "2" with gender "2" returns early,
                    // while sex "1" with gender "2" opens the profile.
                    if (TextUtils.equals(moment.getSex(), "1") && (moment.getSex().equals(userId))) {
                        return;
                    }else if (TextUtils.equals(moment.getSex(), "2") && (moment.getSex().equals(userId))){
                        return;
                    }

                    Intent intent = new Intent(this, PersonalCenterActivity.class);
                    intent.putExtra("toUid", moment.getUid());
                    startActivity(intent);
                    // Passing 0 for both animations starts the profile screen with no transition.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.lnly_report:
                String uid = UserPrefs.getInstance().getString("user_uid", "");
                // On the user's own moment the report button offers delete; on anyone else's it
                // offers block, which then asks for confirmation before the request is sent.
                if (TextUtils.equals(uid, moment.getUid())) {
                    dialog.showDeleteDialog(moment.getId(), str -> confirmDelete(str));
                } else {
                    dialog.showBlockDialog(moment.getUid(), false, new DialogManager.MessageCallback() {
                        @Override
                        public void getMessage(String msg) {
                            dialog.showCommonDialog("温馨提示", "确定要将Ta加入黑名单吗？", "是",
                                    "否", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The block request sends only to_uid = the author's
                                            // id; blackListCallback shows the result and closes
                                            // this screen on success.
                                            ApiManager.getInstance().request(blackListCallback, "post", buildToUidParams(moment.getUid()), "api/User.Black/add");
                                            dialog.dismissCurrentDialog();
                                        }
                                    });
                        }
                    });
                }
                break;
            case R.id.rl_open_close:
                // Toggles between showing all comments and showing the first two; with five
                // comments, collapsing shows two, and with one comment min keeps the sublist at
                // one.
                expanded = !expanded;
                if(expanded) {
                    commentAdapter.setNewData(moment.getComment());
                    commentAdapter.notifyDataSetChanged();
                    tvOpenClose.setText("收起");
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_moment_show_open);
                    tvOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    // subList returns a view backed by moment's comment list rather than a copy.
                    commentAdapter.setNewData(moment.getComment().subList(0, Math.min(2, moment.getComment().size())));
                    commentAdapter.notifyDataSetChanged();
                    tvOpenClose.setText("展开");
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_moment_show_close);
                    tvOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Closes the delete menu, then asks for confirmation in a new local DialogManager that shadows
     * the field. The confirm button deletes the moment by its own id, not the momentsId argument.
     */
    private void confirmDelete(String momentsId) {
        dialog.dismissCurrentDialog();
        DialogManager dialog = new DialogManager(this);
        dialog.showCommonDialog("温馨提示", "要删除这个动态吗？", "删除",
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMoment(moment.getId());
                        dialog.dismissCurrentDialog();
                    }
                });
    }

    /**
     * Sends moments_id to the delete endpoint. A response code of "0" shows a toast and closes
     * this screen; any other code shows the server's message. A failed request changes nothing on
     * screen.
     */
    private void deleteMoment(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                Gson gson = new Gson();
                BaseBean posts = gson.fromJson(model.toString(), BaseBean.class);
                if ("0".equals(posts.getCode())) {
                    Toast.makeText(MommentDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    MommentDetailActivity.this.finish();
                } else {
                    Toast.makeText(MommentDetailActivity.this, posts.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object model) {

            }
        }, "post", map, "api/Third.Moments/delMoments");
    }

    /**
     * Handles the block result: code "0" shows "已拉黑" and closes the screen, any other code shows
     * "操作失败", and a failed request does nothing.
     */
    private HttpCallback blackListCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object model) {
            Gson gson = new Gson();
            // Unlike the delete callback, this casts model to String, so the response is expected
            // as a raw JSON string.
            BaseBean baseBean = gson.fromJson((String) model, BaseBean.class);
            String code = baseBean.getCode();
            if ("0".equals(code)) {
                ToastUtils.showToast(MommentDetailActivity.this, "已拉黑");
                finish();
            } else {
                ToastUtils.showToast(MommentDetailActivity.this, "操作失败");
            }
        }

        @Override
        public void onFail(Object model) {

        }
    };

    /**
     * Builds the single-entry request body used by the block call.
     */
    private HashMap<String, String> buildToUidParams(String toUid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", toUid);
        return map;
    }

    /**
     * EventBus delivers each new comment on the main thread, so the adapter and views can be
     * updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        if (commentBean != null) {
            commentAdapter.addData(commentBean);

            // moment.addComment() returns the count shown in the label, so the moment bean and the
            // screen stay in step.
            int count = moment.addComment();
            tvComments.setText("评论 " + count);
            // The list may have been hidden because the moment had no comments, so it is shown
            // once the first comment arrives.
            commentsRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike request: when the response code is "0", it marks the moment not liked, swaps in the
     * hollow icon and shows the server's new count. On any other code, or a failed request, the
     * view and the flag stay as they were.
     */
    private void cancelLove(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                Gson gson = new Gson();
                // The TypeToken keeps the CountBean generic type through Gson, so getData() yields
                // a CountBean instead of a raw map.
                Type beanType1 = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> posts = gson.fromJson((String) model, beanType1);
                if (posts.getCode().equals("0")) {
                    moment.setIs_love("0");
                    Drawable drawable_unlove = ContextCompat.getDrawable(MommentDetailActivity.this, R.mipmap.icon_moment_un_love);
                    tvLove.setCompoundDrawablesWithIntrinsicBounds(drawable_unlove, null, null, null);
                    tvLove.setText("点赞 " + posts.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object model) {

            }
        }, "post", map, "api/Third.Moments/cancellove");
    }

    /**
     * Like request, the mirror of cancelLove: code "0" sets is_love to "1", shows the filled icon
     * and uses the server's love_count rather than adding 1 on the client.
     */
    private void addLove(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moments_id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object model) {
                Gson gson = new Gson();
                Type beanType1 = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> posts = gson.fromJson((String) model, beanType1);
                if (posts.getCode().equals("0")) {
                    moment.setIs_love("1");
                    Drawable drawable_love = ContextCompat.getDrawable(MommentDetailActivity.this, R.mipmap.icon_moment_love);
                    tvLove.setCompoundDrawablesWithIntrinsicBounds(drawable_love, null, null, null);
                    tvLove.setText("点赞 " + posts.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object model) {

            }
        }, "post", map, "api/Third.Moments/love");
    }


}
