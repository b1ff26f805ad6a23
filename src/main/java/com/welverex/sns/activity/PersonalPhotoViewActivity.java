/*
 * Shows a user's photos as a vertically paged list, one item per screen, starting at the page the
 * launching intent names. From each page the viewer can love, comment, report, follow, send gifts
 * or start a video call. initData reads the intent extras, builds the adapter and gift manager,
 * and attaches a pager snap helper that tracks the current page; item-child clicks then go to
 * server requests made through ApiManager. Each reply is parsed with Gson, and code "0" counts as
 * success. The position field ties taps, snapping and love request parameters together, while
 * commentPosition ties the comment dialog to the EventBus count update.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.config.GlobalConfig;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PersonalPhotoAdapter;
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
import com.welverex.sns.view.FlyHeartView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalPhotoViewActivity extends BaseActivity {
    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.iv_tip)
    ImageView ivTip;

    /**
     * Whether the viewer follows the shown user: true when relation_attention is "1", and flipped
     * only after a successful add or delete, so iv_attention taps choose their request from it.
     */
    private boolean hasAttention;
    private boolean isActive = true;
    private int commentPosition;
    private String  toUid;
    private String  userType;
    /**
     * Replaced in initData by the "request_id" extra, which getStringExtra returns as null when
     * the extra is absent.
     */
    private String  requestId  = "0";
    private int     pageIndex  = 0;
    private boolean isLoved;
    private DialogManager             reportDialog;
    private PagerSnapHelper           snapHelper;
    private LinearLayoutManager       layoutManager;
    private PersonalPhotoAdapter      adapter;
    public  GiftManager2              presenter;
    private PersonalMediaCommentDialogFragment commentDialog;
    private ChargePackageBean                  chargePackage;
    private ChargeDialog                       chargeDialog;
    private View                               thumbView;
    /**
     * Sent as room_type in the call request; set to 0 before each video call.
     */
    private int roomType;
    /**
     * Index of the page currently shown. It is seeded from the "position" extra and updated by the
     * snap helper and by love taps; love requests and thumb lookup use it.
     */
    private int position;
    /**
     * Routes the gift dialog's onSelectGroup to the charge flow, which loads the package first if
     * it is not cached.
     */
    private GiftManager2.GiftListener listener = new GiftManager2.GiftListener() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onSelectGroup() {
            showChargeDialog();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_photo_view;
    }

    @Override
    public void initView() {
        super.initView();
        // The same flag is set again in onResume and cleared in onPause, so it is true only while
        // this screen is in the foreground.
        AppConfig.getInstance().putBoolean("is_in_live_room", true);

        // The preference defaults to true, so the tip shows on every visit until hideTip stores
        // false.
        if(AppConfig.getInstance().getBoolean("isFirstShowUserMediaLoveTips", true)) {
            ivTip.setVisibility(View.VISIBLE);
        }else{
            ivTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        reportDialog = new DialogManager(this);
        // The user-info extra must be present and carry a relation_attention value, because both
        // are dereferenced below without null checks.
        List<MyPhotoItemBean> newData = (List<MyPhotoItemBean>) getIntent().getSerializableExtra("data");
        UserInfoBean userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
        toUid = getIntent().getStringExtra("toUid");
        hasAttention = userInfoBean.getRelation_attention().equals("1");

        userType = userInfoBean.getUser_type();
        requestId = getIntent().getStringExtra("request_id");
        position = getIntent().getIntExtra("position", 0);

        // The gift list is fetched up front so the gift dialog has data when tv_person_gitfs is
        // tapped.
        presenter = new GiftManager2(this, "", toUid);
        presenter.fetchGiftLists();
        presenter.setGiftListener(listener);
        adapter = new PersonalPhotoAdapter();
        adapter.setNewData(newData);
        adapter.setUserInfo(userInfoBean);
        adapter.setCurrentUid(toUid);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter.bindToRecyclerView(mRecyclerList);

        mRecyclerList.setLayoutManager(layoutManager);
        // With no item animator, the row updates made by updateLoveState and updateCommentCount
        // redraw in place without change animations.
        mRecyclerList.setItemAnimator(null);

        // Remembers the page the list snaps to as the current item
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Only an index below the list size is stored, so an empty list leaves position
                // unchanged.
                if(adapter.getData() != null && adapter.getData().size() > 0 && targetSnapPosition < adapter.getData().size()) {
                    position = targetSnapPosition;
                }
                return targetSnapPosition;
            }
        };
        snapHelper.attachToRecyclerView(mRecyclerList);
        // Jumps to the starting page without animation; for example, position 3 opens on the
        // fourth photo.
        mRecyclerList.scrollToPosition(position);
        bindListeners();
    }

    private void bindListeners() {
        // Runs on every layout pass, so the thumb listener is rebound whenever the current page's
        // row is laid out again.
        mRecyclerList.getViewTreeObserver().addOnGlobalLayoutListener(this::setupThumbClick);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private static void onThumbClick(View view) {
    }

    private void setupThumbClick() {
        // The child index is relative to the first visible row: with first visible 4 and position
        // 5, child 1 is used. A row that is not laid out gives null and is skipped.
        View view = layoutManager.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (view != null) {
            thumbView = view.findViewById(R.id.img_thumb);
            thumbView.setOnClickListener(PersonalPhotoViewActivity::onThumbClick);
        }

    }

    /**
     * The position parameter is the tapped row; the field of the same name is reached through
     * this.position.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_comments:
                // Comment-count updates are applied to this row.
                commentPosition = position;
                if (commentDialog == null) {
                    commentDialog = new PersonalMediaCommentDialogFragment();
                }
                // The comment type "2" is set after show, so the dialog has to read it after it is
                // shown.
                commentDialog.setResourceInfo(this.adapter.getItem(position).getId(), "0");
                commentDialog.show(getSupportFragmentManager(), "");
                commentDialog.setCommentType("2");
                break;
            case R.id.tv_person_gitfs:
                // Gifts are offered in non-live mode.
                presenter.setLiveMode(false);
                presenter.showGiftDialog();
                break;
            case R.id.tv_love:
                // The field is set before the request because buildParams1 reads the resource id
                // from this.position.
                this.position = position;
                MyPhotoItemBean        item = this.adapter.getData().get(position);
                String isLoved = item.getIsLove();
                // A null isLove value would throw here; "1" means already loved.
                if (isLoved.equals("1")) {
                    cancelLove(position);
                } else {
                    loveVideo(position);
                    // The heart animation starts right away, before the server replies, and
                    // requireNonNull throws if the row's heart view is not bound.
                    FlyHeartView flyHeartView = (FlyHeartView) Objects.requireNonNull(this.adapter.getViewByPosition(position, R.id.fhv));
                    flyHeartView.addHeart();
                }
                break;
            case R.id.ll_report:
                // The click reads the uid of the tapped row, opens ComplainActivity with it, and
                // then closes the menu.
                reportDialog.showReportMenu("举报", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonalPhotoViewActivity.this, ComplainActivity.class);
                        intent.putExtra("toUid", PersonalPhotoViewActivity.this.adapter.getData().get(position).getUid());
                        startActivity(intent);
                        reportDialog.dismissCurrentDialog();
                    }
                });
                break;
            case R.id.rl_back:
            case R.id.back_img:
                finish();
                break;
            case R.id.iv_attention:
                if (hasAttention) {
                    cancelAttention();
                } else {
                    addAttention();
                }
                break;
            case R.id.tv_call_video:
                roomType = 0;
                // The bounds check skips the call when the tapped index is outside the list.
                if(this.adapter.getData() != null && this.adapter.getData().size() > 0 && this.adapter.getData().size() > position) {
                    MyPhotoItemBean item1 = this.adapter.getData().get(position);
                    // toUid is overwritten with the row owner's uid, and buildParams then sends
                    // that uid in later follow requests too.
                    toUid = item1.getUid();
                    callVideo();
                }
                break;
        }
    }


    /**
     * Posts room_type and to_uid while a loading indicator shows, and both callbacks dismiss it.
     * Only a non-zero code has a visible effect, a toast of the server message.
     */
    private void callVideo() {
        showLoading();

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object json) {
                dismissLoading();
                Gson              jsonParser        = new Gson();
                // The reply is parsed as a raw BaseBean because only the code and message are
                // read.
                BaseBean<Object> videoInfoBaseBean = jsonParser.fromJson((String) json, BaseBean.class);
                if (!"0".equals(videoInfoBaseBean.getCode())) {
                    ToastUtils.show(MyApplication.getContext().getApplicationContext(), videoInfoBaseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object t) {
                dismissLoading();
            }
        }, "post", params(), "api/Room.Live/call");
    }


    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", roomType);
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Loves the current page's resource. On code "0" it sets isLoved and stores the returned count
     * and state "1" in the adapter row; failures are silent.
     */
    private void loveVideo(int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object json) {
                Gson              jsonParser        = new Gson();
                BaseBean<CountBean> videoInfoBaseBean = jsonParser.fromJson((String) json, new TypeToken<BaseBean<CountBean>>() {
                }.getType());
                if ("0".equals(videoInfoBaseBean.getCode())) {
                    videoInfoBaseBean.getData().getLove_num();
                    isLoved = true;
                    // The row passed in gets the new count and state. The request itself was built
                    // from the current page, which the love tap set to this row.
                    adapter.updateLoveState(position, videoInfoBaseBean.getData().getLove_num(), "1");
                }
            }

            @Override
            public void onFail(Object t) {
            }
        }, "get", buildParams1(), "api/User.Video/love");
    }

    /**
     * The reverse of loveVideo, hitting cancellove and writing state "0" with the returned count.
     */
    private void cancelLove(int position) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object json) {
                Gson              jsonParser        = new Gson();
                BaseBean<CountBean> videoInfoBaseBean = jsonParser.fromJson((String) json, new TypeToken<BaseBean<CountBean>>() {
                }.getType());
                if ("0".equals(videoInfoBaseBean.getCode())) {
                    isLoved = false;
                    adapter.updateLoveState(position, videoInfoBaseBean.getData().getLove_num(), "0");
                }
            }

            @Override
            public void onFail(Object t) {
            }
        }, "get", buildParams1(), "api/User.Video/cancellove");
    }

    /**
     * Follows toUid. On success it posts an AddAttentionEvent so other subscribers can update,
     * then redraws every row so the follow button changes on all pages.
     */
    private void addAttention() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object json) {
                Gson              jsonParser    = new Gson();
                BaseBean<Object> baseBooksBean = jsonParser.fromJson((String) json, BaseBean.class);
                if ("0".equals(baseBooksBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    hasAttention = true;
                    AddAttentionEvent event = new AddAttentionEvent();
                    event.setHasAttention(true);
                    EventBus.getDefault().post(event);
                    adapter.setFollowed(true);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-zero code shows the server's message here, while cancelAttention shows
                    // a fixed string instead.
                    ToastUtils.show(getApplicationContext(), baseBooksBean.getMsg());
                }
            }

            @Override
            public void onFail(Object t) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", buildParams(), "api/User.Attention/add");
    }

    /**
     * Unfollows toUid with the same success path as addAttention, but with false; a network
     * failure shows nothing.
     */
    private void cancelAttention() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object json) {
                Gson              jsonParser    = new Gson();
                BaseBean<Object> baseBooksBean = jsonParser.fromJson((String) json, BaseBean.class);
                if ("0".equals(baseBooksBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_success);
                    hasAttention = false;
                    AddAttentionEvent event = new AddAttentionEvent();
                    event.setHasAttention(false);
                    EventBus.getDefault().post(event);
                    adapter.setFollowed(false);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_fail);
                }
            }

            @Override
            public void onFail(Object t) {
            }
        }, "post", buildParams(), "api/User.Attention/del");
    }

    /**
     * Uses whatever toUid holds now, which is either the intent's value or the last video-call
     * target.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    private HashMap<String, String> buildParams1() {
        HashMap<String, String> params = new HashMap<>();
        // Identifies the resource by the current page, which a love tap sets to the tapped row.
        // Type "2" matches the comment type used for photos.
        params.put("resources_id", adapter.getData().get(position).getId());
        params.put("type", "2");
        return params;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();

        // The flag cleared here is set again in onResume.
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
    }

    private void pausePlayback() {
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig.getInstance().putBoolean("is_in_live_room", true);
    }

    private void resumePlayback() {
    }

    /**
     * Handles plain string events on the main thread; resume applies only when
     * GlobalConfig.lastTag equals videoTag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String event) {
        if ("hidden_pause".equals(event)) {
            pausePlayback();
        } else if ("hidden_onresume".equals(event)) {
            if(GlobalConfig.lastTag.equals(GlobalConfig.videoTag)) {
                resumePlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentNumChange(UserMediaCommentSuccessInfo event) {
        // Applies the new count to the row whose comment button opened the dialog.
        adapter.updateCommentCount(commentPosition,event.getCommentNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The charge package is fetched only once; later calls reuse the cached package and the same
     * dialog.
     */
    public void showChargeDialog() {
        if (chargePackage == null) {
            fetchChargePackage();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
        }
    }

    private void fetchChargePackage() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object json) {

                Gson                   jsonParser = new Gson();
                BaseBean<ChargePackageBean> result     = jsonParser.fromJson((String) json, new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType());

                // On code "0" it caches the package, stores the coin count in UserPrefs and closes
                // the gift dialog. The charge dialog is created and shown only when none exists
                // yet.
                if ("0".equals(result.getCode())) {
                    chargePackage = result.getData();
                    UserPrefs.getInstance().put("coinNum", chargePackage.getCoin());
                    presenter.dismissGiftDialog();
                    if (chargeDialog == null) {
                        chargeDialog = new ChargeDialog(PersonalPhotoViewActivity.this, chargePackage);
                        chargeDialog.show();
                    }
                }

            }

            @Override
            public void onFail(Object t) {
            }
        }, "post", buildParams2(), "api/Wallet.Recharge/package_pd");
    }

    /**
     * Requests the first page of packages: request id "0", 20 rows.
     */
    private HashMap<String, String> buildParams2() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @OnClick(R.id.iv_tip)
    public void hideTip() {
        // Storing false keeps the tip hidden on later visits, since initView reads this
        // preference.
        AppConfig.getInstance().putBoolean("isFirstShowUserMediaLoveTips", false);
        ivTip.setVisibility(View.GONE);
    }

}
