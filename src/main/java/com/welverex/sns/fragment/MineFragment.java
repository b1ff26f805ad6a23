/*
 * Shows the signed-in user's profile page, with the avatar, nickname and a VIP badge, and tap
 * targets that open settings, feedback, VIP, chat, profile editing and moments screens.
 * loadUserInfo posts the stored user id to a user-info endpoint and parses the JSON reply into
 * BaseBean<UserInfoBean>. On code "0" it keeps the result in userInfo, caches it and renders it.
 * The fetch runs on every onResume, on pull-to-refresh, and on two EventBus events received
 * between onCreate and onDestroy. initViews uses the bound view fields, so binding must have run
 * before it.
 */
package com.welverex.sns.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.CustomeChatActivity;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.FeedbackActivity;
import com.welverex.sns.activity.MineMomentActivity;
import com.welverex.sns.activity.OpenVipV2Activity;
import com.welverex.sns.activity.PersonImageActivity;
import com.welverex.sns.activity.SettingActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.socket_bean.OnlineStatusEvent;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.majiabao.common.view.NoAutoSlideScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment2 {
    @BindView(R.id.head_img)
    CircleImageView headImg;

    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;

    @BindView(R.id.scroll_view)
    NoAutoSlideScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the inflated layout so initViews can find the two text views that have no bound field.
     */
    private View rootView;
    @BindView(R.id.img_redact_tip)
    ImageView img_redact_tip;
    @BindView(R.id.img_vip)
    ImageView img_vip;

    @BindView(R.id.rl_mine_coupons)
    RelativeLayout rl_mine_coupons;
    @BindView(R.id.rl_mine_setting)
    RelativeLayout rl_mine_setting;

    @BindView(R.id.lnly_free_coupons)
    LinearLayout lnlyFreeCoupons;
    @BindView(R.id.lnly_anchor_status)
    LinearLayout lnlyAnchorStatus;

    @BindView(R.id.rl_mine_task)
    RelativeLayout rl_mine_task;
    @BindView(R.id.rl_mine_task2)
    RelativeLayout rl_mine_task2;

    private DialogManager dialog;
    private UrlRouter helper;
    private String userType;
    /**
     * Null until the first load that returns code "0"; later loads replace it only on the same
     * code.
     */
    UserInfoBean userInfo;

    /**
     * One listener serves all seven clickable views and dispatches on the view id; an id with no
     * case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_img:
                    // userInfo is set only after a successful load with code "0", so a tap before
                    // that is ignored.
                    if (userInfo == null) {
                        break;
                    }
                    Intent intent = new Intent(getActivity(), PersonImageActivity.class);
                    intent.putExtra("user_avator", userInfo.getAvatar());
                    startActivity(intent);
                    break;
                case R.id.rl_mine_setting:
                    // openActivity starts the screen through the host activity's context rather
                    // than through the fragment.
                    openActivity(getActivity(), SettingActivity.class);
                    break;
                case R.id.rl_mine_coupons:
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case R.id.rl_mine_task:
                    openActivity(getActivity(), OpenVipV2Activity.class);
                    break;
                case R.id.rl_mine_task2:
                    startActivity(new Intent(getActivity(), CustomeChatActivity.class));
                    break;
                case R.id.tv_mine_edit:
                    startActivity(new Intent(getActivity(), EditPersonDataActivity.class));
                    break;
                case R.id.tv_mine_moment:
                    startActivity(new Intent(getActivity(), MineMomentActivity.class).putExtra("type", "1"));
                    break;
            }
        }
    };

    /**
     * The layout argument is not used. The spinner stops only when loadUserInfo's callback calls
     * finishRefresh.
     */
    private void onRefresh(RefreshLayout layout) {
        loadUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties both event handlers to the
        // fragment's lifetime, not its view's.
        EventBus.getDefault().register(this);
        helper = new UrlRouter(getActivity());
        dialog = new DialogManager(getActivity());
        // Falls back to "1" when no user type has been stored.
        userType = UserPrefs.getInstance().getString("userType", "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty because loading is driven by onResume, pull-to-refresh and events instead.
     */
    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        headImg.setOnClickListener(clickListener);
        rl_mine_coupons.setOnClickListener(clickListener);
        rl_mine_setting.setOnClickListener(clickListener);
        rl_mine_task.setOnClickListener(clickListener);
        rl_mine_task2.setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_mine_edit).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_mine_moment).setOnClickListener(clickListener);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> MineFragment.this.onRefresh(layout));
        // Load-more is turned off, so only the pull-down refresh gesture is active.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes profile changes made on other screens appear when the
        // user returns.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Arguments are the callback, the HTTP method "post", the form parameters and the endpoint
        // URL.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object data) {
                // Both callbacks finish the refresh after a 1000 ms delay, so the spinner also
                // stops when the request fails.
                refreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object data) {
                // Finishing before parsing means the spinner still stops if the reply cannot be
                // parsed.
                refreshLayout.finishRefresh(1000);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
                // The callback's data must be the raw JSON text, since it is cast to String here.
                BaseBean<UserInfoBean> infoBean = gson.fromJson((String) data, type);
                // Any other code, or a null one, leaves userInfo and the views unchanged.
                if ("0".equals(infoBean.getCode())) {
                    userInfo = infoBean.getData();
                    UserInfoCache.getInstance().saveUserInfo(userInfo);
                    showUserInfo(userInfo);
                }
            }
        }, "post", buildUserParams(), "http://api.example/api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserParams() {
        // The stored uid is sent as to_uid, so the profile fetched is the user's own. An empty
        // string is sent when no uid is stored.
        String to_uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", to_uid);
        return params;
    }

    private void showUserInfo(UserInfoBean infoBean) {
        // The params are read and set back unchanged. The cast requires headImg's parent to be a
        // RelativeLayout, or it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImg.getLayoutParams();
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if ("1".equals(infoBean.getIs_vip())) {
            img_vip.setVisibility(View.VISIBLE);
        } else {
            img_vip.setVisibility(View.GONE);
        }
        headImg.setLayoutParams(params);
        // Glide shows default_head while the avatar loads and keeps it if the load fails.
        Glide.with(getActivity())
                .load(infoBean.getAvatar())
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .into(headImg);

        nickNameTv.setText(infoBean.getNickname());
    }

    /**
     * Starts the activity through the given context, which must be non-null. getActivity() returns
     * null when the fragment is detached.
     */
    private void openActivity(Context packgetActivityContext, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(packgetActivityContext, cls);
        packgetActivityContext.startActivity(intent);
    }

    /**
     * Both handlers ignore the event's contents and run a full reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setOnLineStatus(OnlineStatusEvent event) {
        loadUserInfo();
    }
}
