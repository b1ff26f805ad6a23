/*
 * Plays a user's videos full screen in a vertical list that snaps one page at a time, starting at
 * the video whose id came in the "position" extra. A PagerSnapHelper records the settled page in
 * currentPosition and currentVideoId. A global-layout listener then binds that row's player, play
 * icon and thumbnail, so a thumbnail tap toggles playback. Row child clicks branch to back,
 * follow, report, call, comment, love and gift actions; each network action goes through
 * ApiManager, parses the JSON reply with Gson and treats code "0" as success before it changes the
 * adapter or fields. Lifecycle callbacks and EventBus subscriber methods pause or restart the
 * bound player, and the "is_in_live_room" flag in AppConfig is set true in initView and onResume
 * and false in onPause.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.Constant;
import com.common.sns.net.ApiManager;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PersonalVideoAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.UserMediaCommentSuccessInfo;
import com.welverex.sns.fragment.PersonalMediaCommentDialogFragment;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.TextureVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
个人媒体详情页
 */

public class PersonalVideoViewActivity extends BaseActivity {

    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.iv_tip)
    ImageView ivTip;

    /**
     * Player of the row last found by bindCurrentVideoViews; it stays null until a layout pass
     * binds one, which is why the lifecycle methods check it before use.
     */
    private TextureVideoView videoView;

    private PagerSnapHelper snapHelper;

    private View playImage;

    private View thumbView;

    /**
     * Set true whenever playback is started here and false whenever it is paused, by togglePlay,
     * pauseVideo, playVideo and onResume.
     */
    boolean playing = true;

    /**
     * Index into the adapter's data list for the page on screen; it is set first from the intent's
     * video id, then by the snap helper on each fling or drag.
     */
    private int currentPosition;

    private PersonalVideoAdapter videoAdapter;

    /**
     * commentPosition holds the row whose comment button was tapped last, so a later comment-count
     * event updates that row.
     */
    private int pageNum = 0, commentPosition;

    private String requestId = "0";

    private LinearLayoutManager layoutManager;

    private boolean loved;

    private PersonalMediaCommentDialogFragment commentDialog;

    private String currentVideoId;

    private ChargeDialog chargeDialog;
    private ChargePackageBean chargePackage;
    public GiftManager2 giftManager;
    private DialogManager reportDialog;

    /**
     * Follow state for the attention button: "1" from the intent's relation_attention means
     * followed, and it is flipped only after a successful add or delete reply.
     */
    private boolean attentionFollowed;

    /**
     * Target user for gifts, calls and follow requests; the call action overwrites it with the
     * clicked row's uid, and later follow requests send whatever value it then holds.
     */
    private String toUid;

    private int roomType;

    private String userType;

    private boolean canPlay = true;

    @Override
    public void initView() {
        super.initView();
        //首次打开时显示提示
        AppConfig.getInstance().putBoolean("is_in_live_room", true);
        // The default of true makes the tip show until hideTip stores false, so it appears on
        // every visit until it is tapped once.
        if (AppConfig.getInstance().getBoolean("isFirstShowUserMediaLoveTips", true)) {
            ivTip.setVisibility(View.VISIBLE);
        } else {
            ivTip.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_tip)
    public void hideTip() {
        AppConfig.getInstance().putBoolean("isFirstShowUserMediaLoveTips", false);
        ivTip.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        reportDialog = new DialogManager(this);

        // The "data" and "userInfo" extras must be present: the list is iterated and userInfo is
        // dereferenced at once, so a missing extra throws here.
        List<MyVideoItemBean> itemBeanList = (List<MyVideoItemBean>) getIntent().getSerializableExtra("data");
        UserInfoBean userInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
        toUid = getIntent().getStringExtra("toUid");
        attentionFollowed = "1".equals(userInfo.getRelation_attention());
        userType = userInfo.getUser_type();
        requestId = getIntent().getStringExtra("request_id");
        currentVideoId = getIntent().getStringExtra("position");

        // Finds the start page by id. With ids [a, b, c] and "position" = "b", currentPosition
        // becomes 1; with no match it keeps its default of 0.
        for (int i = 0; i < itemBeanList.size(); i++) {
            if (TextUtils.equals(currentVideoId, itemBeanList.get(i).getId())) {
                currentPosition = i;
                break;
            }
        }

        giftManager = new GiftManager2(this, "", toUid);
        giftManager.fetchGiftLists();
        giftManager.setGiftListener(giftListener);

        videoAdapter = new PersonalVideoAdapter();
        videoAdapter.setNewData(itemBeanList);
        videoAdapter.setUserInfo(userInfo);
        videoAdapter.setCurrentUid(toUid);
        // Stable ids let RecyclerView match rows across data changes.
        videoAdapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // 设置适配器
        videoAdapter.bindToRecyclerView(mRecyclerList);
        mRecyclerList.setLayoutManager(layoutManager);
        // A zero change duration makes in-place row updates such as love or comment counts redraw
        // without a crossfade.
        mRecyclerList.getItemAnimator().setChangeDuration(0);

        //滚动监听  选中
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // The snap target is recorded only when it indexes an existing row, so
                // currentVideoId and currentPosition never point past the list.
                if (videoAdapter.getData() != null && videoAdapter.getData().size() > 0) {
                    if (targetPos < videoAdapter.getData().size()) {
                        currentVideoId = videoAdapter.getData().get(targetPos).getId();
                        currentPosition = targetPos;
                    }
                }
                return targetPos;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerList);

        // Jumps straight to the start page; the global layout that follows lets
        // bindCurrentVideoViews pick up that row's views.
        mRecyclerList.scrollToPosition(currentPosition);
        bindListeners();

    }


    private void bindListeners() {
        // The listener fires after every layout pass, including the ones that follow a snap, so
        // the bound views follow currentPosition without a separate scroll callback.
        mRecyclerList.getViewTreeObserver().addOnGlobalLayoutListener(() -> bindCurrentVideoViews());
        videoAdapter.setOnItemChildClickListener(PersonalVideoViewActivity.this::onItemChildClick);
    }

    private void bindCurrentVideoViews() {
        LinearLayoutManager manager = layoutManager;
        // A child index counts from the first visible row: with currentPosition 5 and first
        // visible 4 it asks for child 1. If that row is not laid out, the result is null and the
        // views bound before are kept.
        View viewByPosition = manager.getChildAt(currentPosition - manager.findFirstVisibleItemPosition());
        if (viewByPosition != null) {
            videoView = viewByPosition.findViewById(R.id.texture_view);
            playImage = viewByPosition.findViewById(R.id.img_play);
            thumbView = viewByPosition.findViewById(R.id.img_thumb);
            // Only the thumbnail of the bound row toggles playback; the listener is set again each
            // time the row is rebound.
            thumbView.setOnClickListener(view -> togglePlay(view));
        }
    }

    /**
     * videoView and playImage must already be bound. Pausing fades the play icon in (alpha 1) and
     * starting fades it out (alpha 0), so the icon shows the paused state.
     */
    private void togglePlay(View view) {
        if (videoView.isPlaying()) {
            playImage.animate().alpha(1f).start();
            videoView.pause();
            playing = false;
        } else {
            playImage.animate().alpha(0f).start();
            videoView.start();
            playing = true;
        }
    }

    /**
     * position is the adapter index of the clicked row, and every row-specific action reads its
     * data through it.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.back_img:
            case R.id.rl_back:
                PersonalVideoViewActivity.this.finish();
                break;
            case R.id.iv_attention:
                // Chooses delete or add from the local follow state; the state changes only in the
                // success callback, so repeat taps before the reply send the same request again.
                if (attentionFollowed) {
                    cancelAttention();
                } else {
                    addAttention();
                }
                break;
            case R.id.ll_report:
                // The menu item opens the complaint screen for the uid of the row that was
                // clicked, not for toUid, and closes the menu afterwards.
                reportDialog.showReportMenu("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PersonalVideoViewActivity.this, ComplainActivity.class);
                        intent.putExtra("toUid", videoAdapter.getData().get(position).getUid());
                        startActivity(intent);
                        reportDialog.dismissCurrentDialog();
                    }
                });
                break;
            case R.id.tv_call_video:
                roomType = 0;
                // room_type 0 is sent with the clicked row's uid; the size check skips the request
                // when the position has no row.
                if (videoAdapter.getData() != null && videoAdapter.getData().size() > 0) {
                    if (videoAdapter.getData().size() > position) {
                        toUid = videoAdapter.getData().get(position).getUid();
                        requestCall();
                    }
                }
                break;
            case R.id.tv_comments:
                commentPosition = position;
                // One dialog instance is created lazily and reused, so each tap only sets its
                // resource id, refresher and comment type again.
                if (commentDialog == null) {
                    commentDialog = new PersonalMediaCommentDialogFragment();
                }
                // Comments are loaded for the video of the clicked position.
                commentDialog.setResourceInfo(videoAdapter.getData().get(position).getId(), "0");
                commentDialog.show(getSupportFragmentManager(), "");
                commentDialog.setCommentRefresher(() -> onCommentDone());
                commentDialog.setCommentType("1");

                break;
            case R.id.tv_love:
                MyVideoItemBean itemBean = videoAdapter.getData().get(position);
                // "1" means the row is already loved, so the tap undoes the love; any other value
                // loves it.
                if (itemBean.getIsLove().equals("1")) {
                    cancelLove(position);
                } else {
                    loveVideo(position);
                }
                break;
            case R.id.tv_person_gitfs:
                // Gifts go to toUid, which was given to GiftManager2 when it was built; live mode
                // is turned off before the dialog opens.
                giftManager.setLiveMode(false);
                giftManager.showGiftDialog();
                break;
            default:
                break;
        }
    }

    private static void onCommentDone() {
    }

    /**
     * Choosing a group in the gift dialog opens the recharge flow.
     */
    private GiftManager2.GiftListener giftListener = new GiftManager2.GiftListener() {
        @Override
        public void onDismiss() {


        }

        @Override
        public void onSelectGroup() {
            showChargeDialog();
        }

    };


    /**
     * A loading indicator covers the request and is hidden on both failure and success; a non-"0"
     * code shows the server's message, and a "0" code does nothing more here.
     */
    private void requestCall() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object data) {
                hideLoading();
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(MyApplication.getContext().getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * Sends roomType, set to 0 by the call click, together with the current toUid.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }


    /**
     * On a "0" reply the row takes the server's love_num and state "1"; a failed request leaves
     * the row unchanged and shows nothing.
     */
    private void loveVideo(int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                final Gson parser = new Gson();
                Type listType = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> homeUserPageBean = parser.fromJson((String) data, listType);
                if ("0".equals(homeUserPageBean.getCode())) {
                    homeUserPageBean.getData().getLove_num();
                    loved = true;
                    videoAdapter.updateLoveState(position, homeUserPageBean.getData().getLove_num(), "1");
                }
            }
        }, "get", buildLoveParams(position), "api/User.Video/love");
    }

    /**
     * Mirrors loveVideo but calls the cancel endpoint and writes state "0" with the server's new
     * count.
     */
    private void cancelLove(int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                final Gson parser = new Gson();
                Type listType = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> homeUserPageBean = parser.fromJson((String) data, listType);
                if ("0".equals(homeUserPageBean.getCode())) {
                    loved = false;
                    videoAdapter.updateLoveState(position, homeUserPageBean.getData().getLove_num(), "0");
                }
            }
        }, "get", buildLoveParams(position), "api/User.Video/cancellove");
    }

    /*
     * 关注
     * */
    private void addAttention() {
        // Request failure shows a fixed failure toast, while a non-"0" reply shows the server's
        // message.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);

            }

            @Override
            public void onSuccess(Object data) {
                final Gson parser = new Gson();
                BaseBean baseBean = parser.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {

                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    attentionFollowed = true;
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(true);
                    // Broadcasts the new follow state over EventBus so other subscribers can
                    // update, then redraws the adapter's follow button.
                    EventBus.getDefault().post(addAttentionEvent);
                    videoAdapter.setFollowed(true);
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", buildAttentionParams(), "api/User.Attention/add");
    }

    /**
     * A network failure is silent here; a non-"0" reply shows a fixed failure string instead of
     * the server's message.
     */
    private void cancelAttention() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                final Gson parser = new Gson();
                BaseBean baseBean = parser.fromJson((String) data, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {

                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_success);
                    attentionFollowed = false;
                    AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                    addAttentionEvent.setHasAttention(false);
                    EventBus.getDefault().post(addAttentionEvent);
                    videoAdapter.setFollowed(false);
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_fail);
                }
            }
        }, "post", buildAttentionParams(), "api/User.Attention/del");
    }


    /**
     * Follow and unfollow send only to_uid, read from the shared toUid field when the request is
     * built.
     */
    private HashMap<String, String> buildAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    private HashMap<String, String> buildLoveParams() {
        return buildLoveParams(currentPosition);
    }

    /**
     * type "1" is sent with the row's id for both love and cancel-love requests.
     */
    private HashMap<String, String> buildLoveParams(int position) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the given position, so the love request targets the same row the UI update changes.
        params.put("resources_id", videoAdapter.getData().get(position).getId());
        params.put("type", "1");
        return params;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the bound player and clears the flag so the rest of the app sees this screen as
        // left.
        pauseVideo();
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts on every resume once a row is bound, whatever the state was before the
        // pause.
        if (videoView != null && playImage != null) {
            videoView.start();
            playing = true;
            playImage.animate().alpha(0f).start();
            playImage.animate().alpha(0f).start();
        }
        AppConfig.getInstance().putBoolean("is_in_live_room", true);
    }

    private void pauseVideo() {
        if (videoView != null && playImage != null) {
            videoView.pause();
            playing = false;
            playImage.animate().alpha(1f).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String msgType) {
        // Any message other than the two handled strings is ignored; resuming also needs
        // Constant.hasLogoutLiveRoom to equal Constant.CURRENTROOMACITON.
        if ("hidden_pause".equals(msgType)) {
            pauseVideo();
        } else if ("hidden_onresume".equals(msgType) && Constant.hasLogoutLiveRoom.equals(Constant.CURRENTROOMACITON)) {
            playVideo();
        }
    }


    /**
     * Runs on the main thread, so it can change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentNumChange(UserMediaCommentSuccessInfo success) {
        // The updated count goes to the row whose id the comment dialog was opened with.
        videoAdapter.updateCommentCount(commentPosition, success.getCommentNum());
    }

    private void playVideo() {
        if (videoView != null && playImage != null) {
            videoView.start();
            playing = true;
            playImage.animate().alpha(0f).start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last bound player is released; players of rows bound earlier are not reached
        // from here.
        if (videoView != null) {
            videoView.release();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_video_view;
    }


    /**
     * The first call only fetches the recharge package and the reply opens the dialog; later calls
     * reuse the cached package and dialog.
     */
    public void showChargeDialog() {
        if (chargePackage == null) {
            requestChargePackage();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
        }
    }

    private void requestChargePackage() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
            }

            @Override
            public void onSuccess(Object data) {
                final Gson parser = new Gson();
                Type listType = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = parser.fromJson((String) data, listType);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    // Stores the coin balance from the package in UserPrefs under "coinNum", then
                    // closes the gift dialog so the recharge dialog replaces it.
                    UserPrefs.getInstance().put("coinNum", chargePackage.getCoin());
                    giftManager.dismissGiftDialog();
                    // The dialog is created and shown only when none exists yet, so a second fetch
                    // does not open another one.
                    if (chargeDialog == null) {
                        chargeDialog = new ChargeDialog(PersonalVideoViewActivity.this, chargePackage);
                        chargeDialog.show();
                    }
                }
            }
        }, "post", buildChargeParams(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * Asks for a fixed first page of 20 rows, with request id "0".
     */
    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }
}
