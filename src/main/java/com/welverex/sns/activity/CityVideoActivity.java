/*
 * Shows a vertical, page-at-a-time feed of short videos passed in through the intent, with like,
 * follow, comment, share, report and call actions on each page. A PagerSnapHelper tracks which row
 * is current. Each tap or snap first sets currentPosition and videoId, because buildVideoParams
 * sends videoId as the only parameter of every per-video request. Gson parses each server reply,
 * and the VideoAdapter row changes only when the reply's code is "0". Pull-to-refresh and
 * load-more fetch pages of 20 from the list endpoint, paging by the last item's request id, while
 * lifecycle and event callbacks pause and resume the one videoView that the layout listener picks
 * from the current row.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.listener.CommentRefresher;
import com.welverex.sns.fragment.PersonalMediaCommentDialogFragment;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.TextureVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe:  视频大模式播放
 */
public class CityVideoActivity extends BaseActivity {
    /**
     * ButterKnife binds this from the layout, so the field must not be private for the binding to
     * set it.
     */
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    /**
     * Vertical list layout. The global layout listener also uses it to turn currentPosition into a
     * child view.
     */
    private LinearLayoutManager layoutManager;
    private VideoAdapter adapter;
    /**
     * The current row's views are found again on each global layout and stay null until the first
     * layout finds that row, which is why the lifecycle methods check them for null.
     */
    private View playButton;
    /**
     * Tracks whether videoView was last started or paused; each play, pause and resume path writes
     * it.
     */
    boolean isPlaying = true;
    private TextureVideoView videoView;
    private PagerSnapHelper snapHelper;
    /**
     * Adapter index of the page on screen. It starts from the intent's "position" extra, and the
     * snap helper and row taps move it.
     */
    private int currentPosition;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 0 before any list request, 1 for pull-to-refresh, 2 for load-more; finishLoading reads it to
     * close the matching indicator.
     */
    private int refreshType = 0;
    private View thumbView;
    /**
     * Read by buildVideoParams. Every per-video request acts on the video this holds when the
     * request is built, not on the position passed to its callback.
     */
    private String videoId;
    /**
     * Paging cursor. The intent sets it first, then the last item of each loaded page; only
     * load-more sends it.
     */
    private String requestId = "0";
    /**
     * Chooses between replacing and appending the list, and between cursor "0" and requestId.
     * refreshVideos and loadMore set it just before each request.
     */
    private boolean isRefresh = true;
    /**
     * Created on the first comment tap and reused for later ones.
     */
    private PersonalMediaCommentDialogFragment commentDialog;
    /**
     * Row whose status is reloaded when the comment dialog calls its refresher. It is kept in a
     * field because the refresher runs after the tap has returned.
     */
    private int commentPosition;
    private DialogManager dialogManager;
    /**
     * Callee read by buildCallParams, set from the tapped row just before requestCall.
     */
    private String targetUid;
    private int roomType;
    private ShareDialog shareDialog;
    /**
     * Share content that setShareInfo copies from the tapped row. doShare reads it later, after
     * storage access is granted.
     */
    private String shareTitle;
    private String shareSubTitle;
    private String shareDomain;
    private String shareLogo;
    /**
     * Row whose share count requestShareCount updates after a successful share.
     */
    private int shareIndex;


    @Override
    public int getLayoutId() {
        return R.layout.activity_city_video;
    }

    @Override
    public void initView() {
        super.initView();
        // This flag is true while the screen is in the foreground: it is set here and in onResume
        // and cleared in onPause.
        AppConfig.getInstance().putBoolean("is_in_live_room", true);

    }

    @Override
    public void initData() {
        super.initData();
        dialogManager = new DialogManager(this);
        // The intent must carry a non-empty serializable list and a position inside it; otherwise
        // the get below throws before any view is set up.
        List<CityVideoBean> data = (List<CityVideoBean>) getIntent().getSerializableExtra("data");
        requestId = getIntent().getStringExtra("request_id");
        currentPosition = getIntent().getIntExtra("position", 0);
        videoId = data.get(currentPosition).getVideo_id();
        adapter = new VideoAdapter();
        adapter.setNewData(data);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter.bindToRecyclerView(mRecyclerList);
        mRecyclerList.setLayoutManager(layoutManager);
        // With no item animator, row updates such as updateLove redraw in place with no change
        // animation.
        mRecyclerList.setItemAnimator(null);
        // Subclasses PagerSnapHelper so that each snap also changes the current video: it updates
        // currentPosition and videoId, then reloads that row's like, follow and comment state from
        // the server.
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, final int velocityX, final int velocityY) {
                final int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                currentPosition = targetSnapPosition;
                // Keeps get() inside the list. For example, with 20 rows a target of 20 loads
                // nothing.
                if (adapter.getData() != null && adapter.getData().size() > 0 && targetSnapPosition < adapter.getData().size()) {
                    videoId = adapter.getData().get(targetSnapPosition).getVideo_id();
                    // videoId is set just before this call, since loadVideoStatus builds its
                    // params from videoId.
                    loadVideoStatus(targetSnapPosition);
                }
                return targetSnapPosition;
            }

            // A slow drag ends with no fling, so the snap goes to the page that shows the most;
            // that page becomes the current one in the same way.
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View snapView = super.findSnapView(layoutManager);
                int position = snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
                // Skipping the position that is already current keeps a settled page from
                // reloading its status each time findSnapView is called.
                if (position != RecyclerView.NO_POSITION && position != currentPosition && position < adapter.getData().size()) {
                    currentPosition = position;
                    videoId = adapter.getData().get(position).getVideo_id();
                    loadVideoStatus(position);
                }
                return snapView;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerList);

        // Starts on the page the caller chose; with the snap helper attached, it shows as a full
        // page.
        mRecyclerList.scrollToPosition(currentPosition);
        setListeners();
    }

    private void setListeners() {
        // Runs after every layout of the list, so the playback views follow whichever row is
        // current once it has been laid out.
        mRecyclerList.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // the item view of the current position among the visible children
                        View childAt = layoutManager.getChildAt(currentPosition - layoutManager.findFirstVisibleItemPosition());
                        // Example: currentPosition 5 with first visible row 5 gives child 0. When
                        // the current row isn't among the laid-out children, no view is found and
                        // the previous views stay in place.
                        if (childAt != null) {
                            videoView = childAt.findViewById(R.id.texture_view);
                            playButton = childAt.findViewById(R.id.img_play);
                            thumbView = childAt.findViewById(R.id.img_thumb);
                            // Tapping the thumbnail toggles playback. The play icon fades in while
                            // paused and fades out while playing.
                            thumbView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (videoView.isPlaying()) {
                                        playButton.animate().alpha(1f).start();
                                        videoView.pause();
                                        isPlaying = false;
                                    } else {
                                        playButton.animate().alpha(0f).start();
                                        videoView.start();
                                        isPlaying = true;
                                    }
                                }
                            });
                        }
                    }
                });
        // Child clicks from each row arrive here with the row's adapter position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A tap is on the page that shows, which a slow swipe reaches without a fling and
                // the first page without a status load: that row is the current video, and its own
                // like and follow flags decide what the heart and follow do.
                if (position < adapter.getData().size()) {
                    currentPosition = position;
                    videoId = adapter.getData().get(position).getVideo_id();
                }
                switch (view.getId()) {
                    case R.id.rl_back:
                    case R.id.back_img:
                        finish();
                        break;
                    case R.id.ll_report:
                        // The menu item opens the complaint screen for the tapped row's uploader,
                        // then closes the menu.
                        dialogManager.showReportMenu("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CityVideoActivity.this, ComplainActivity.class);
                                intent.putExtra("toUid", adapter.getData().get(position).getUid());
                                startActivity(intent);
                                dialogManager.dismissCurrentDialog();
                            }
                        });
                        break;
                    case R.id.tv_comments:
                        commentPosition = position;
                        // One comment dialog is shared by all rows; setResourceInfo points it at
                        // the new video before each show.
                        if (commentDialog == null) {
                            commentDialog = new PersonalMediaCommentDialogFragment();
                        }
                        // The comments are keyed by videoId, the tapped row's video.
                        commentDialog.setResourceInfo(videoId, "0");
                        commentDialog.show(getSupportFragmentManager(), "");
                        // The refresher is set again on every tap and reloads the status of
                        // commentPosition when the dialog calls it.
                        commentDialog.setCommentRefresher(new CommentRefresher() {
                            @Override
                            public void refresh() {
                                loadVideoStatus(commentPosition);
                            }
                        });
                        break;
                    case R.id.tv_love:
                        // The like state is a string flag, so a tap toggles it: "1" calls
                        // cancelLove, and any other value, null included, calls love.
                        if ("1".equals(adapter.getData().get(position).getIs_love())) {
                            cancelLove(position);
                        } else {
                            love(position);
                        }
                        break;
                    case R.id.iv_attention:
                        // Same toggle for follow: "1" unfollows, and any other value follows.
                        if ("1".equals(adapter.getData().get(position).getIs_attention())) {
                            cancelAttention(position);
                        } else {
                            addAttention(position);
                        }
                        break;
                    case R.id.tv_call_video:
                        // Every call made from this screen sends room type 0.
                        roomType = 0;
                        if (adapter.getData() != null && adapter.getData().size() > 0 && adapter.getData().size() > position) {
                            targetUid = adapter.getData().get(position).getUid();
                            requestCall();
                        }
                        break;
                    case R.id.head_img:
                        // A logged-in viewer gets no profile for a row whose user_type is "2"; a
                        // logged-out viewer skips that check and goes straight to the bounds
                        // check.
                        if (UserInfoCache.getInstance().isLogin()) {
                            if ("2".equals(adapter.getData().get(position).getUser_type())) {
                                return;
                            }
                        }
                        if (adapter.getData() == null || adapter.getData().size() <= 0 || adapter.getData().size() <= position) {
                            return;
                        }
                        Intent detailIntent = new Intent(CityVideoActivity.this, PersonalCenterActivity.class);
                        detailIntent.putExtra("toUid", adapter.getData().get(position).getUid());
                        startActivity(detailIntent);
                        // Zero animations on both sides, so the profile opens with no transition.
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.tv_share:
                        shareIndex = position;
                        if (adapter.getData() == null || adapter.getData().size() <= 0 || adapter.getData().size() <= position) {
                            return;
                        }
                        // The share fields must be filled before the dialog shows, because doShare
                        // reads them only after a platform is picked and storage is granted.
                        CityVideoBean cityVideoBean = adapter.getData().get(position);
                        setShareInfo(cityVideoBean);
                        showShareDialog();
                        break;
                }
            }
        });

        // Both listeners route to the list request; refreshVideos and loadMore only differ in the
        // mode they set first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshVideos();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

    }

    /**
     * Copies the row's share title, subtitle, link and logo into fields for the deferred share.
     */
    private void setShareInfo(CityVideoBean cityVideoBean) {
        shareTitle = cityVideoBean.getShare_title();
        shareSubTitle = cityVideoBean.getShare_sub_title();
        shareDomain = cityVideoBean.getShare_domain();
        shareLogo = cityVideoBean.getShare_logo();
    }

    /**
     * Callbacks from the share library. A successful share reports to the server and updates the
     * row's count, an error shows a toast and logs the message, and start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The count goes to row shareIndex while the request carries videoId; the same share
            // tap set both.
            requestShareCount();
            LogUtils.log("onResult()", "platform" + platform);
            ToastUtils.showToast(CityVideoActivity.this, platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(CityVideoActivity.this, platform + " 分享失败啦");
            LogUtils.log("onError()", "throw:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void showShareDialog() {
        // The dialog and its listener are made once and reused. Each platform pick asks for
        // storage access first and shares only if it is granted.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShare(final SHARE_MEDIA type) {
                    PermissionHelper permissionHelper = new PermissionHelper(CityVideoActivity.this);
                    permissionHelper.requestStorage(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            doShare(type);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
            });
        }
        shareDialog.show();
    }


    private void doShare(SHARE_MEDIA platform) {
        // Builds a web-link share: shareDomain is the link, shareTitle and shareSubTitle fill the
        // card, and shareLogo is both the image and its thumbnail.
        UMWeb web = new UMWeb(shareDomain);
        web.setTitle(shareTitle);
        UMImage umImage = new UMImage(this, shareLogo);
        UMImage thumImage = new UMImage(this, shareLogo);
        umImage.setThumb(thumImage);
        web.setThumb(umImage);//缩略图
        web.setDescription(shareSubTitle);
        new ShareAction(this).withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener).share();
    }

    /**
     * Reports the share for videoId. On code "0" it writes the returned share count into row
     * shareIndex; failures are ignored.
     */
    private void requestShareCount() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> requestBaseBean = gson.fromJson((String) data, type);
                if ("0".equals(requestBaseBean.getCode())) {
                    adapter.updateShareNum(shareIndex, requestBaseBean.getData().getShare_num());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/share");
    }

    /**
     * A loading indicator covers the request and is dismissed on both outcomes. A reply whose code
     * isn't "0" shows the server's message.
     */
    private void requestCall() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object responseInfo) {
                dismissLoading();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) responseInfo, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(MyApplication.getContext().getApplicationContext(), baseBean.getMsg());
                }

            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * room_type is put as an Integer, which is why this map maps String to Object, unlike the
     * video params.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", targetUid);
        return params;
    }


    /**
     * Shown when the list endpoint returns code "1010". Its confirm button opens the VIP screen
     * and closes the dialog.
     */
    private void showVipDialog() {
        dialogManager.showCommonDialog("温馨提示", getString(R.string.open_vip_toast), "去开通", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openVipIntent = new Intent(CityVideoActivity.this, OpenVipV2Activity.class);
                startActivity(openVipIntent);
                dialogManager.dismissCurrentDialog();
            }
        });
    }

    /**
     * The new count comes from the server. The row's like flag changes only when the code is "0",
     * so a failed request leaves the button state as it was.
     */
    private void love(final int position) {
        // The request goes out with the current videoId; position only picks which row is updated.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> requestBaseBean = gson.fromJson((String) responseInfo, type);
                if ("0".equals(requestBaseBean.getCode())) {
                    String loveNum = requestBaseBean.getData().getLove_num();
                    adapter.updateLove(position, requestBaseBean.getData().getLove_num(), "1");
                }

            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/love");
    }

    /**
     * Mirror of love: on code "0" the row takes the server's count and flag "0"; other codes and
     * failures leave it unchanged.
     */
    private void cancelLove(final int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> requestBaseBean = gson.fromJson((String) responseInfo, type);
                if ("0".equals(requestBaseBean.getCode())) {
                    adapter.updateLove(position, requestBaseBean.getData().getLove_num(), "0");
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/cancellove");
    }

    /**
     * Sets the mode fields before requesting, because buildListParams and the reply handler both
     * read them.
     */
    private void refreshVideos() {
        isRefresh = true;
        refreshType = 1;
        requestVideoList();
    }

    private void loadMore() {
        isRefresh = false;
        refreshType = 2;
        requestVideoList();
    }

    /**
     * Closes the indicator that started the request: a refresh closes after a 1000 ms delay and
     * load-more closes at once, while refreshType 0 closes nothing.
     */
    private void finishLoading() {
        if (1 == refreshType) {
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }


    }

    /**
     * Follows the uploader of videoId. Success sets the row's flag to "1" with a success toast,
     * another code shows the server's message, and a network failure shows the fail string.
     */
    private void addAttention(final int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                ToastUtils.showToast(MyApplication.getContext(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object responseInfo) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) responseInfo, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(MyApplication.getContext(), R.string.add_attention_success);
                    adapter.updateAttention(position, "1");
                } else {
                    ToastUtils.showToast(MyApplication.getContext(), baseBean.getMsg());
                }

            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/attention");
    }

    /**
     * On code "0" the flag becomes "0"; any other code shows the fixed fail string, and a network
     * failure shows nothing.
     */
    private void cancelAttention(final int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) responseInfo, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(MyApplication.getContext(), R.string.cancel_attention_success);
                    adapter.updateAttention(position, "0");
                } else {
                    ToastUtils.showToast(MyApplication.getContext(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/cancelattention");
    }

    /**
     * The only parameter is video_id, read when the request is built.
     */
    private HashMap<String, String> buildVideoParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        return params;
    }

    /**
     * This fetches the follow state, like state and counts for the current video, then writes them
     * into the adapter row at position.
     */
    private void loadVideoStatus(final int position) {
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object responseInfo) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CityVideoBean>>() {
                }.getType();
                BaseBean<CityVideoBean> requestBaseBean = gson.fromJson((String) responseInfo, type);
                // All three updates happen only on code "0"; on any other code or on failure, the
                // row keeps what it showed.
                if ("0".equals(requestBaseBean.getCode())) {
                    CityVideoBean cityVideoBean = requestBaseBean.getData();
                    adapter.updateAttention(position, cityVideoBean.getIs_attention());
                    adapter.updateLove(position, cityVideoBean.getLove_num(), cityVideoBean.getIs_love());
                    adapter.updateCommentNum(position, cityVideoBean.getComment_num());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", buildVideoParams(), "api/home.Cityvideo/click");
    }

    /**
     * Params are built first, from isRefresh at that moment. Both outcomes close the indicator
     * first; a missing or empty list changes nothing, and code "1010" opens the VIP dialog.
     */
    private void requestVideoList() {
        HashMap<String, String> params = buildListParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object responseInfo) {
                finishLoading();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> requestBaseBean = gson.fromJson((String) responseInfo, type);
                if ("0".equals(requestBaseBean.getCode())) {
                    List<CityVideoBean> cityVideoBeans = requestBaseBean.getData().getList();
                    if (cityVideoBeans != null && cityVideoBeans.size() > 0) {
                        if (isRefresh) {
                            // A refresh replaces the whole list, so positions start again from 0;
                            // a load-more appends and keeps existing positions.
                            adapter.setNewData(cityVideoBeans);
                        } else {
                            adapter.addData(cityVideoBeans);
                        }
                        // The last item's request id becomes the cursor for the next load-more.
                        // After a refresh, which starts at the top, the first item becomes the
                        // current video; a load-more page leaves the visible page's.
                        for (int i = 0; i < cityVideoBeans.size(); i++) {
                            CityVideoBean cityVideoBean;
                            // Example: with 20 items, i 19 sets requestId and, after a refresh, i
                            // 0 sets videoId. A one-item refresh sets both from the same item.
                            if (i == cityVideoBeans.size() - 1) {
                                cityVideoBean = cityVideoBeans.get(i);
                                requestId = cityVideoBean.get_request_id();
                            }
                            if (isRefresh && i == 0) {
                                cityVideoBean = cityVideoBeans.get(i);
                                videoId = cityVideoBean.getVideo_id();
                            }
                        }
                    }
                }
                if ("1010".equals(requestBaseBean.getCode())) {
                    showVipDialog();
                }
            }

            @Override
            public void onFail(Object data) {
                finishLoading();
            }
        }, "post", params, "api/home.Cityvideo/lists");
    }

    /**
     * A refresh always starts from cursor "0", and load-more continues from requestId. Example:
     * after a page whose last item carried request id 57, the next load-more sends _request_id
     * "57" and _rows "20".
     */
    @NonNull
    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        return params;
    }

    /**
     * Pauses the current video and clears the flag set in initView and onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        AppConfig.getInstance().putBoolean("is_in_live_room", false);

    }

    /**
     * On the first resume the views are still null, so nothing plays. Later resumes restart the
     * current video and reload its status, so returning from another screen shows fresh like,
     * follow and comment state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && playButton != null) {
            videoView.start();
            isPlaying = true;
            playButton.animate().alpha(0f).start();
            playButton.animate().alpha(0f).start();
            loadVideoStatus(currentPosition);
        }
        AppConfig.getInstance().putBoolean("is_in_live_room", true);
    }

    /**
     * Shared by onPause and the hidden_pause event. It does nothing until the first layout has
     * picked the views.
     */
    private void pauseVideo() {
        if (videoView != null && playButton != null) {
            videoView.pause();
            isPlaying = false;
            playButton.animate().alpha(1f).start();
        }
    }

    /**
     * Runs on the main thread for each String event it receives. "hidden_pause" pauses,
     * "hidden_onresume" resumes only when GlobalConfig.lastTag equals videoTag, and other strings
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String event) {
        if ("hidden_pause".equals(event)) {
            pauseVideo();
        } else if ("hidden_onresume".equals(event)) {
            if (GlobalConfig.lastTag.equals(GlobalConfig.videoTag)) {
                resumeVideo();
            }
        }
    }

    /**
     * Restarts playback like onResume, but without reloading the row's status.
     */
    private void resumeVideo() {
        if (videoView != null && playButton != null) {
            videoView.start();
            isPlaying = true;
            playButton.animate().alpha(0f).start();
        }
    }

    /**
     * Releases the player of the last picked videoView, after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }
}
