/*
 * Hosts the main screen: five bottom tabs swap fragments inside the content frame, and a set of
 * EventBus subscribers react to socket and app events. onCreate sets the push alias, registers the
 * notification broadcast receiver, connects the socket and fetches the system config or checks for
 * an upgrade, while initView builds the first fragment and checks the nearby tab. Incoming calls
 * flow through receivedUserLiveCall or receivedLiveHomeCall into handleHomeCall and showCallView,
 * which choose between a full answer screen and a floating window. Chat messages become per-sender
 * local notifications whose taps come back as broadcasts to NotificationReceiver, and both sides
 * share the notificationBeans list. onDestroy releases the socket, the receiver, the timers and
 * the handler tasks.
 */
package com.welverex.sns.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.CacheManager;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.socket.SocketManager;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.CallSystemBean;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.bean.LiveCallBaseBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.NotificationBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WeekStarBean;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.fragment.JqrIndexFragment;
import com.welverex.sns.fragment.AnchorMatchFragment;
import com.welverex.sns.fragment.MatchFragment;
import com.welverex.sns.fragment.MessageListV2Fragment;
import com.welverex.sns.fragment.MineFragment;
import com.welverex.sns.utils.AppHelper;
import com.welverex.sns.utils.CallOverlayManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.FloatingCallView;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UrlRouter;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.UpgradeDialog;
import com.welverex.sns.view.XRadioGroup;
import com.ms.banner.Banner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 主界面：承载底部 Tab 导航与 Fragment 切换，并处理全局通知、来电与升级等事件。
public class MainActivity extends BaseActivity implements ImagePicker.OnMediaPickListener {

    // --- Fragment 缓存与切换 ----------------
    private FragmentManager fragmentManager;
    /**
     * Shared by initFragments and switchFragment. Each call begins a fresh transaction on
     * fragmentManager and stores it here, so the field only holds the latest one.
     */
    private FragmentTransaction fragmentTransaction;

    private JqrIndexFragment jqrIndexFragment;
    private MessageListV2Fragment messageListFragment;
    /**
     * Fragment currently shown in the content frame. switchFragment hides it before showing the
     * new one, and does nothing while this is still null.
     */
    private BaseFragment2 currentFragment;
    private CountDownTimer guideTimer;
    /**
     * Runs the delayed invite tasks scheduled by recommendVideoMessage. onDestroy cancels it and
     * sets it to null.
     */
    private Timer timer = new Timer();
    int popnum = 0;
    private String mediaUrl;//选中的媒体路径
    private CallOverlayManager callOverlayManager;
    private AppHelper appHelper;//app工具类
    private ArrayList<Integer> pendingIds = new ArrayList<>();

    /**
     * Time of the last hint-producing back press, in epoch milliseconds. Starting at 0 makes the
     * first press always fall into the hint branch.
     */
    private long lastBackPressTime = 0;//上次按返回键的时间
    /**
     * Holds one entry per sender with unread local notifications. createLocalNotification adds or
     * increments an entry, and NotificationReceiver removes it when its notification is tapped, so
     * the next message from that sender starts again at count 1.
     */
    private List<NotificationBean> notificationBeans = new ArrayList<>();
    private NotificationReceiver receiver;//系统通知-广播接收者
    private MineFragment mineFragment;// 我的

    private String userUid;
    /**
     * Read from prefs in initView. "1" picks MatchFragment, enables the floating call view for
     * direct calls and stops the banner on pause; "2" makes chatMessage store diamond values.
     */
    private String userType;
    private DialogManager floatWindow;
    /**
     * Main-thread handler that schedules popRunnable. onDestroy clears every task on it.
     */
    private Handler handler = new Handler();
    private int popIndex = 0; // 记录当前需要执行的pop序号

    /**
     * Reschedules itself using the novice_pop_list delays, in seconds. With ["5","10"] it posts
     * after 5 s (popIndex 0 to 1), then after 10 s (1 to 2), then wraps: popIndex is reset to 0
     * and 5 s is posted. The wrap does not advance the index, so the next run posts 5 s again
     * before moving on to 10 s. Each run also shows the try-video notification while guide_status
     * is "0".
     */
    private Runnable popRunnable = new Runnable() {
        @Override
        public void run() {
            List<String> listPop = AppConfig.getInstance().getList("novice_pop_list", String.class);
            if (listPop != null && listPop.size() > 0) {
                for (int i = 0; i < listPop.size(); i++) {
                    // Once popIndex has passed the end, the else branch on i = 0 resets it and
                    // posts the first delay. For later i the reset index no longer matches, so
                    // only one post happens per run.
                    if (popIndex < listPop.size()) {
                        if (i == popIndex) {
                            handler.postDelayed(this, Integer.parseInt(listPop.get(i)) * 1000);
                            popIndex++;
                            break;
                        }
                    } else {
                        popIndex = 0;  // 重置序号，重新开始弹出順序
                        handler.postDelayed(this, Integer.parseInt(listPop.get(i)) * 1000);
                    }
                }
                // guide_status is read fresh on every run and defaults to "1", which shows
                // nothing.
                String guideStatus = UserPrefs.getInstance().getString("guide_status", "1");
                if (guideStatus.equals("0")) {
                    showTryVideoNotification();
                }
            } else {
                // With no configured delays the chain stops: nothing is re-posted, and every
                // pending task on the shared handler is dropped, not only this runnable.
                if (handler != null) {
                    handler.removeCallbacks(popRunnable); // 仅移除当前runnable实例
                    handler.removeCallbacksAndMessages(null); // 清空所有任务
                }
            }
        }
    };

    private CountDownTimer pendingTimer;
    public ScaleAnimation scaleAnimation;
    /**
     * Name of the visible tab, set by the tab listener. handleHomeCall matches it against
     * class_name entries of the popup config, so these strings must stay in step with that config.
     */
    private String currentTabName = "MatchFragment";
    /** The match tab: MatchFragment for a user, AnchorMatchFragment (match and grab chat) for an anchor. */
    private BaseFragment2 matchFragment;
    private boolean newIntentPending;
    /**
     * Seconds to wait before a recommendation invite, chosen once per onCreate in the range 10 to
     * 15.
     */
    private int randomDelay;

    // --- UI 变量 ---
    @BindView(R.id.red_charge_banner)
    Banner red_charge_banner;//红包充值
    @BindView(R.id.guide_page_game)
    ViewStub guidePageGame;//新手引导

    @BindView(R.id.bottom_rg)
    XRadioGroup radioGroup;// 底部tab切换按钮
    @BindView(R.id.bottom_bg_view)
    View bottom_bg_view;// 底部tab bg
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.img_msg_count_avatar)
    CircleImageView img_msg_count_avatar;
    @BindView(R.id.my_rb)
    RadioButton rbMy;
    @BindView(R.id.match_rb)
    RadioButton rbMatch;
    @BindView(R.id.message_rb)
    RadioButton rbMessage;
    @BindView(R.id.tongcheng_rb)
    RadioButton rbTongcheng;
    @BindView(R.id.entertainment_rb)
    RadioButton rbEntertainment;
    @BindView(R.id.tab_center)
    TextView tab_center;
    @BindView(R.id.message_check_layout)
    RelativeLayout messageCheckLayout;
    @BindView(R.id.rl_content_main)
    RelativeLayout rl_content_main;

    private UpgradeDialog upgradeDialog;

    private boolean guideShown = false;

    private boolean isPopShown = false;

    private boolean isCallRunning = false;

    /**
     * Gives the selected tab a fifth of the screen's width plus 20 dp; the other tabs share the
     * rest by weight.
     */
    private void widenTab(View selected) {
        // For example, a 1080 px wide screen gives 216 px plus whatever dp2px returns for 20 dp.
        // Width 0 with weight 1 lets the unselected tabs split the remaining space evenly.
        int selectedWidth = ScreenUtils.getScreenWidth(this) / 5
                + DensityUtils.getInstance().dp2px(this, 20.0F);
        // The message tab is resized through its wrapper layout rather than rbMessage, so
        // everything inside that layout moves with the tab.
        for (View tab : new View[]{rbTongcheng, rbMatch, messageCheckLayout, rbMy, rbEntertainment}) {
            XRadioGroup.LayoutParams params = (XRadioGroup.LayoutParams) tab.getLayoutParams();
            params.width = tab == selected ? selectedWidth : 0;
            params.weight = tab == selected ? 0.0F : 1.0F;
            tab.setLayoutParams(params);
        }
    }

    // 底部 Tab 切换：选中的 Tab 宽度为屏幕五分之一加 20dp，其余 Tab 按权重平分
    private XRadioGroup.CheckedChangeListener tabCheckListener = new XRadioGroup.CheckedChangeListener() {
        @Override
        public void onCheckedChanged2(XRadioGroup group, int checkedId) {
            // Each case records the tab name, widens its tab, sets is_in_live_room to true and
            // logs a page name through ApiManager. Fragments are created on first selection and
            // reused afterwards.
            switch (checkedId) {
                // Unlike the other cases, no fragment is switched here; only the tab name, width,
                // flag and log change.
                case R.id.entertainment_rb: {
                    currentTabName = "EntertainmentFragment";
                    widenTab(rbEntertainment);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    ApiManager.getInstance().logResponse("moment");
                    break;
                }
                case R.id.match_rb: {
                    currentTabName = "MatchFragment";
                    widenTab(rbMatch);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    // Resets the shared extra tag and posts a String event. Every String
                    // subscriber in this class receives it, and none of them acts on this value.
                    GlobalConfig.extraInfo = "deault_tag";
                    EventBus.getDefault().post("send_notification_tag");
                    // The fragment type is chosen once from userType; later changes to userType do
                    // not replace the cached fragment.
                    if (matchFragment == null) {
                        matchFragment = "1".equals(userType) ? new MatchFragment() : new AnchorMatchFragment();
                    }
                    switchFragment(matchFragment);
                    ApiManager.getInstance().logResponse("home");
                    break;
                }
                case R.id.message_rb: {
                    currentTabName = "MessageListFragment";
                    widenTab(messageCheckLayout);
                    if (messageListFragment == null) {
                        messageListFragment = new MessageListV2Fragment();
                    }
                    switchFragment(messageListFragment);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    // Opening the message list also clears is_time_grab_chat.
                    AppConfig.getInstance().putBoolean("is_time_grab_chat", false);
                    ApiManager.getInstance().logResponse("message");
                    break;
                }
                case R.id.my_rb: {
                    currentTabName = "MineFragment";
                    widenTab(rbMy);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                    switchFragment(mineFragment);
                    ApiManager.getInstance().logResponse("mine");
                    // The centre text is greyed only on the mine and nearby tabs; the other cases
                    // leave its colour as it was.
                    tab_center.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                    break;
                }
                case R.id.tongcheng_rb: {
                    currentTabName = "NearbyUserFragment";
                    widenTab(rbTongcheng);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    // initFragments creates this fragment before the listener is attached, so this
                    // branch only guards against a null field.
                    if (jqrIndexFragment == null) {
                        jqrIndexFragment = new JqrIndexFragment();
                    }
                    switchFragment(jqrIndexFragment);
                    ApiManager.getInstance().logResponse("nearby");
                    tab_center.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 注册广播接收器
    private void registerReceivers() {
        // One receiver object is registered twice, once per action. The single unregisterReceiver
        // call in onDestroy removes both registrations.
        receiver = new NotificationReceiver();
        registerAppReceiver(receiver, new IntentFilter("com.welverex.sns.myreceiver"));
        registerAppReceiver(receiver, new IntentFilter("com.welverex.sns.mymatch"));
    }

    // 仅接收本应用（含本应用创建的 PendingIntent）发出的广播
    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it; earlier versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume: content is laid out under the status bar, and the status bar
        // icons are drawn dark.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        floatWindow = new DialogManager(this);
        String stringTestId = UserPrefs.getInstance().getString("user_uid", "");
        // Binds a push alias of type "uid" to the stored user id. The result is only logged, and
        // an empty id is still sent.
        PushAgent.getInstance(this).setAlias(stringTestId, "uid", new UPushAliasCallback() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i(MainActivity.this.tag, "setAlias "
                        + isSuccess + " msg:" + message);
            }
        });// 推送别名

        GlobalConfig.extraInfo = "deault_tag";
        registerReceivers();//注册广播消息接收器
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        AppConfig.getInstance().putBoolean("is_fakeinvite", true);
        MobclickAgent.onProfileSignIn(userUid);
        // The socket opened here is closed in onDestroy and by the close_wbsocket event.
        SocketManager.getInstance().connect(this);//初始化websocket
        appHelper = new AppHelper(getApplicationContext());//初始化工具类

        // Without saved config, fetchSystemConfig stores the config and then runs the upgrade
        // check itself; otherwise the check runs at once against the stored version.
        boolean hasSaveConfigInfo = AppConfig.getInstance().getBoolean("hasSaveConfigInfo", false);
        if (!hasSaveConfigInfo) {
            fetchSystemConfig();
        } else {
            // 升级检查
            if (!AppRuntime.isUpgradeSkipped()) {
                checkUpgrade();
            }
        }

        // Math.random() is in [0, 1), so the sum is in [10, 16) and the cast truncates it to
        // 10..15. For example, 0.5 gives 13.
        randomDelay = (int) (Math.random() * (16 - 10) + 10);
        // Clears the flags that createLocalNotification uses to suppress notifications, so a new
        // MainActivity starts with notifications allowed.
        AppConfig.getInstance().putBoolean("isMessageChatRunning", false);
        AppConfig.getInstance().putBoolean("isVideoLiveRunning", false);
        AppConfig.getInstance().putString("user_unregister", "2");

        fetchUserInfo();
        ApiManager.getInstance().logResponse("home");
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

    }

    // 拉取当前用户信息并缓存
    private void fetchUserInfo() {
        // Posts the request with the current user's uid. When the response code is "0", the parsed
        // user info is cached; failures are ignored.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson journal = new Gson();
                Type reflectedRoot = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
                BaseBean<UserInfoBean> box = journal.fromJson((String) data, reflectedRoot);
                if ("0".equals(box.getCode())) {
                    UserInfoBean expectedLeaf = box.getData();
                    UserInfoCache.getInstance().saveUserInfo(expectedLeaf);
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", buildUserParams(), "http://api.chat.example/api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserParams() {
        String myId = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> payload = new HashMap<>();
        // The target uid is the user's own id.
        payload.put("to_uid", myId);
        return payload;
    }

    // 升级检查：showUpgradeDialog内部会判断版本号比较，无新版本时不弹窗
    private void checkUpgrade() {
        // Only delegates; the version comparison and the dialog are in showUpgradeDialog.
        showUpgradeDialog();
    }

    private void fetchSystemConfig() {
        HashMap<String, String> params = new HashMap<>();

        // Sends an empty parameter map. On code "0", each field is stored only when it is
        // non-empty, so an absent value keeps whatever AppConfig already holds.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // 使用TypeToken获取泛型类型
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {}.getType();
                BaseBean<SystemConfigurationBean> result = new Gson().fromJson((String) data, type);

                if ("0".equals(result.getCode())) {

                    if (!TextUtils.isEmpty(result.getData().getGame_live_show())) {
                        AppConfig.getInstance().putString("game_live_show", result.getData().getGame_live_show());
                    }

                    if (result.getData().getProfessions() != null && result.getData().getProfessions().size() > 0) {
                        AppConfig.getInstance().put("professions_data", result.getData().getProfessions());
                    }

                    if (result.getData().getHobbys() != null && result.getData().getHobbys().size() > 0) {
                        AppConfig.getInstance().put("hobby_data", result.getData().getHobbys());
                    }

                    if (!TextUtils.isEmpty(result.getData().getReply_time_limit())) {
                        AppConfig.getInstance().putString("reply_time_limit", result.getData().getReply_time_limit());
                    }

                    // 保存升级配置
                    SystemConfigurationBean.UpgradeBean upgradeConfig = result.getData().getUpgrade();
                    // The upgrade settings are stored before the upgrade check at the end of this
                    // callback runs.
                    if (upgradeConfig != null) {
                        AppRuntime.getInstance().saveUpgrade(upgradeConfig);
                    }

                    // When the server sets the log-upload flag to "1" and a stored RTC log file
                    // exists, the file is uploaded and its resulting URL is reported to the
                    // server. Both results are only logged or ignored.
                    if (!TextUtils.isEmpty(result.getData().getAgora_log_upload())
                            && TextUtils.equals(result.getData().getAgora_log_upload(), "1")) {
                        String path = UserPrefs.getInstance().getString("rtc_log_path", "");
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                OssUploader ossUploader = new OssUploader();
                                // The callback captures the uploader so that it can turn the
                                // object key into a file URL.
                                ossUploader.upload(path, new OssUploadCallback() {
                                    @Override
                                    public void onSuccess(Object request, Object result, String objectKey) {
                                        String ossFileUrl = ossUploader.getFileUrl(objectKey);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("url", ossFileUrl);
                                        ApiManager.getInstance().request(new HttpCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                Log.e("TAG", data.toString());
                                            }

                                            @Override
                                            public void onFail(Object data) {

                                            }
                                        }, "post", params, "api/User.Info/uploadAgoraLog");
                                    }

                                    @Override
                                    public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {

                                    }
                                });
                            }
                        }
                    }

                    // The whole config is stored after the individual fields. The upgrade check
                    // then runs unless AppRuntime reports it as skipped.
                    AppRuntime.getInstance().saveSystemConfiguration(result.getData());

                    // 检查升级
                    if (!AppRuntime.isUpgradeSkipped()) {
                        checkUpgrade();
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "http://api.chat.example/api/User.Info/getConfig");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showFragment(String type) {
        // Every String subscriber in this class receives every String event, so each one compares
        // against its own values. Here, two values select the message tab or the nearby tab, and
        // that selection fires the tab listener.
        if (type.equals("to_home_message")) {
            rbMessage.setChecked(true);
        }
        if (type.equals("to_home_home")) {
            rbTongcheng.setChecked(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWbSocket(String event) {
        // Disconnects the socket only for the close_wbsocket event; other strings are ignored.
        if (!TextUtils.isEmpty(event) && TextUtils.equals("close_wbsocket", event)) {
            if (SocketManager.getInstance() != null) {
                SocketManager.getInstance().disconnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rtcLog(String method) {
        // Does the same upload as fetchSystemConfig, but on demand when the agora.log event
        // arrives, and both callbacks are left empty.
        if (!TextUtils.isEmpty(method) && TextUtils.equals(method, "agora.log")) {
            String path = UserPrefs.getInstance().getString("rtc_log_path", "");
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    OssUploader ossUploader = new OssUploader();
                    ossUploader.upload(path, new OssUploadCallback() {
                        @Override
                        public void onSuccess(Object request, Object result, String objectKey) {
                            String ossFileUrl = ossUploader.getFileUrl(objectKey);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", ossFileUrl);
                            ApiManager.getInstance().request(new HttpCallback() {
                                @Override
                                public void onSuccess(Object data) {

                                }

                                @Override
                                public void onFail(Object data) {

                                }
                            }, "post", params, "api/User.Info/uploadAgoraLog");
                        }

                        @Override
                        public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                        }
                    });
                }
            }

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void initData() {
        super.initData();

        callOverlayManager = new CallOverlayManager(this);
    }

    private void showTryVideoNotification() {
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("send_notification_tag", "match");

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8 on. The "default" channel is created with
        // high importance before the builder refers to it; creating an existing channel again
        // keeps its current importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = "默认通知";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationBean notificationBean = new NotificationBean();

        String content = getString(R.string.try_video_text);
        // A tap opens no activity directly. It fires the mymatch broadcast, which
        // NotificationReceiver turns into a switch to the match tab.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "default")
                        .setSmallIcon(R.mipmap.logo)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(createPendingIntent(notificationBean, "com.welverex.sns.mymatch"));

        Notification notification = mBuilder.build();
        // With the fixed id 1, each call replaces the previous try-video notification instead of
        // adding another.
        notificationManager.notify(1, notification);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent only resets this flag; the extras of the new intent are not read.
        if (newIntentPending) {
            newIntentPending = false;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Read before initFragments and before the tab listener is attached, because the match
        // case and onPause depend on it.
        userType = UserPrefs.getInstance().getString("userType", "1");

        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);

        // Order matters: initFragments sets currentFragment before the listener is attached. The
        // final setChecked then fires the listener, whose nearby case finds the same fragment
        // already shown and changes nothing.
        initFragments();
        radioGroup.setOnCheckedChangeListener(tabCheckListener);

        // The centre text opens the chat screen with topic uid "0" instead of switching a tab.
        tab_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChatGptActivity.class);
                intent.putExtra("toTopicUid", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);

            }
        });

        rbTongcheng.setChecked(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the flag that every tab selection sets to true.
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
        // Banner autoplay is stopped only for user type "1", and the null check skips the call
        // when no banner view is bound.
        if (userType.equals("1")) {
            if (red_charge_banner != null) {
                red_charge_banner.stopAutoPlay();
            }
        }
    }

    /**
     * 切换底部 Tab 对应的 Fragment
     */
    private void switchFragment(BaseFragment2 fragment) {
        // Nothing happens before initFragments or with a null target. Selecting the tab that is
        // already shown is also a no-op.
        if (currentFragment == null || fragment == null) {
            return;
        }
        if (currentFragment != fragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                // A fragment is added to the container only the first time; after that it is just
                // shown, so its view and state are kept between tab switches.
                // commitAllowingStateLoss does not throw when called after the state was saved.
                if (!fragment.isAdded()) {
                    fragmentTransaction.hide(currentFragment)
                            .add(R.id.content, fragment)
                            .show(fragment)
                            .commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(currentFragment)
                            .show(fragment)
                            .commitAllowingStateLoss();
                }
                // currentFragment changes only when a transaction was built, so it stays in step
                // with what is visible.
                currentFragment = fragment;
            }
        }

    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();//开启事务

        jqrIndexFragment = new JqrIndexFragment();

        // The nearby fragment is added directly rather than through switchFragment, because
        // switchFragment needs a non-null currentFragment to hide.
        fragmentTransaction.add(R.id.content, jqrIndexFragment).show(jqrIndexFragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = jqrIndexFragment;

        bottom_bg_view.setBackground(ContextCompat.getDrawable(MainActivity.this, R.color.color_ffffff));
    }

    @Override
    public void onDestroy() {
        // Resources are released before super.onDestroy: the socket, the receiver, the timers, the
        // handler tasks and the scale animation.
        SocketManager.getInstance().disconnect();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(popRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (guideTimer != null) {
            guideTimer.cancel();
        }
        if (pendingTimer != null) {
            pendingTimer.cancel();
        }
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }

        // Removes every sticky event on the default bus, not only the ones posted from here.
        EventBus.getDefault().removeAllStickyEvents();

        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        exitAppOnDoubleBack();
    }

    /**
     * 连按两次返回键回到桌面
     */
    public void exitAppOnDoubleBack() {
        // 距上次按返回键超过2000毫秒时只提示
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            // 显示Toast提示
            ToastUtils.show(getApplicationContext(), "再按一次将回到桌面");
            // 记录当前按下的时间
            lastBackPressTime = System.currentTimeMillis();

        } else {
            // A second press within 2000 ms sends the user to the home screen rather than
            // finishing the activity. For example, presses at 10,000 and 11,500 ms differ by 1,500
            // ms and go home. lastBackPressTime is not updated in this branch, so further quick
            // presses also go home.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    /**
     * 收到直播呼叫时显示呼叫界面或悬浮窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void receivedUserLiveCall(LiveCallBean message) {
        // Both this method and receivedLiveHomeCall receive every LiveCallBean; each one acts only
        // on its own getLiveCall value.
        if (message.getLiveCall().equals("live.call")) {
            // No call UI appears while the device is already in a call.
            if (ScreenUtils.isInCall(this)) return;
            // Calls are suppressed while the top activity's local class name contains any of these
            // screen names, or while a web page whose title contains the given phrase is open.
            // Because contains is used, any class whose name includes one of these strings also
            // matches.
            if (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("ChargeActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("OpenVipActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("LiveCallAnswerActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("FindCallActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("InviteCallActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUAnchorActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("EditPersonDataActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("PersonImageActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("PersonSignatureActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("SetNickNameActivity")
                    || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("EditPersonDataLabelActivity")
                    || (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("WebViewActivity")
                    && WebViewActivity.pageTitle != null && WebViewActivity.pageTitle.contains("现金奖励"))) {
                return;
            }
            Log.e("TAG", "模拟大厅呼叫ID=" + message.getData().getCallId());
            //处理邀请通知
            if (message.getData().getCallId().length() < 10) {
                // Call ids shorter than 10 characters are handled as direct invites. For example,
                // a 5-character id takes this branch, while a 12-character id goes to
                // handleHomeCall.
                String fromUid = message.getFromUser().getUid();
                String toUid = message.getToUser().getUid();
                // The caller sees the invite screen. The callee is shown the call only while the
                // app is in the foreground.
                if (userUid.equals(fromUid)) {
                    Intent intent = new Intent(MainActivity.this, InviteCallActivity.class);
                    intent.putExtra("liveCallBean", message);
                    startActivity(intent);
                } else if (userUid.equals(toUid) && !MyApplication.isAppInBackground(this)) {
                    // A user of type "1" with overlay permission gets the floating view; everyone
                    // else gets the full-screen answer activity.
                    if (Settings.canDrawOverlays(this) && userType.equals("1")) {
                        // State 0 is treated as idle, so a call that arrives while the floating
                        // view is in another state is not shown to this user.
                        if (FloatingCallView.getInstance(this).getState() == 0) {
                            FloatingCallView.getInstance(this).show2(message);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
                        intent.putExtra("liveCallBean", message);
                        startActivity(intent);
                    }
                }
            } else {
                handleHomeCall(message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> socketBaseBean) {
        // Either cancel type dismisses both the floating view and the call overlays.
        String methodType = socketBaseBean.getType();
        if (methodType.equals("home.cancel") || methodType.equals("live.cancel")) {
            FloatingCallView.getInstance(this).dismiss();
            dismissCallOverlays();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedLiveHomeCall(LiveCallBean message) {
        // Handles home.call events. The in-call and top-screen checks are done in handleHomeCall.
        if (message.getLiveCall().equals("home.call")) {
            handleHomeCall(message);
        }
    }

    /**
     * 按弹窗配置决定大厅呼叫的展示方式
     */
    private void handleHomeCall(LiveCallBean message) {
        // Repeats the in-call and top-screen checks of receivedUserLiveCall, because this method
        // is also entered directly from receivedLiveHomeCall.
        if (ScreenUtils.isInCall(this)) return;
        if (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("ChargeActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("OpenVipActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("LiveCallAnswerActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("FindCallActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("InviteCallActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("VideoLiveWithFaceUAnchorActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("EditPersonDataActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("PersonImageActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("PersonSignatureActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("SetNickNameActivity")
                || ActivityStack.getInstance().currentActivity().getLocalClassName().contains("EditPersonDataLabelActivity")
                || (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("WebViewActivity")
                && WebViewActivity.pageTitle != null && WebViewActivity.pageTitle.contains("现金奖励"))) {
            return;
        }
        // The rest of this method runs only while AppRuntime.isUpgradeSkipped() returns false.
        if (!AppRuntime.isUpgradeSkipped()) {
            List<CallSystemBean> show_pop_list = AppConfig.getInstance().getList("pop_configuration_multistage_listx", CallSystemBean.class);
            // Each config entry names a screen in class_name and a mode in show_incoming_calls:
            // "1" shows the floating view, "2" the answer activity, and any other value shows
            // nothing.
            if (show_pop_list != null && show_pop_list.size() > 0) {
                for (int i = 0; i < show_pop_list.size(); i++) {
                    CallSystemBean showPopBean = show_pop_list.get(i);

                    // An entry applies when its class_name is part of the top activity's local
                    // class name.
                    if (ActivityStack.getInstance().currentActivity().getLocalClassName().contains(showPopBean.getClass_name())) {
                        // On the main screen the visible tab decides, so the list is scanned again
                        // for entries that name currentTabName.
                        if (ActivityStack.getInstance().currentActivity().getLocalClassName().contains("MainActivity")) {
                            for (int j = 0; j < show_pop_list.size(); j++) {
                                CallSystemBean showPopBean1 = show_pop_list.get(j);
                                if (showPopBean1.getClass_name().contains(currentTabName)) {

                                    // 处理同城页面
                                    if (TextUtils.equals(currentTabName, "NearbyUserFragment")) {
                                        // In debug mode, calls are never shown on the nearby tab.
                                        if (GlobalConfig.debugMode) {
                                            return;
                                        }
                                        for (int p = 0; p < show_pop_list.size(); p++) {
                                            CallSystemBean siBean = show_pop_list.get(p);
                                            // The nearby and entertainment tabs take their mode
                                            // from entries whose class_name contains a label held
                                            // in MyApplication, not from the entry that matched
                                            // the tab name.
                                            if (siBean.getClass_name().contains(MyApplication.nearbyLabel)) {
                                                if (siBean.getShow_incoming_calls().equals("1")) {
                                                    showCallView(1, message);
                                                } else if (siBean.getShow_incoming_calls().equals("2")) {
                                                    showCallView(0, message);
                                                }
                                            }
                                        }
                                    } else if (TextUtils.equals(currentTabName, "EntertainmentFragment")) {
                                        for (int i1 = 0; i1 < show_pop_list.size(); i1++) {
                                            CallSystemBean siBean = show_pop_list.get(i1);
                                            if (siBean.getClass_name().contains(MyApplication.dynamicLabel)) {
                                                if (siBean.getShow_incoming_calls().equals("1")) {
                                                    showCallView(1, message);
                                                } else if (siBean.getShow_incoming_calls().equals("2")) {
                                                    showCallView(0, message);
                                                }
                                            }
                                        }
                                    } else {
                                        // 处理其他页面
                                        if (showPopBean1.getShow_incoming_calls().equals("1")) {
                                            // Other tabs use the mode of the entry that matched
                                            // the tab name. showCallView runs once for each
                                            // matching entry.
                                            showCallView(1, message);
                                        } else if (showPopBean1.getShow_incoming_calls().equals("2")) {
                                            showCallView(0, message);
                                        }
                                    }
                                }

                            }
                        } else {
                            // Outside the main screen, the entry that matched the activity
                            // supplies the mode.
                            if (showPopBean.getShow_incoming_calls().equals("1")) {
                                showCallView(1, message);
                            } else if (showPopBean.getShow_incoming_calls().equals("2")) {
                                showCallView(0, message);
                            }
                        }
                    }
                }
            }
        }
    }

    private void showCallView(int showType, LiveCallBean message) {
        // 0 opens the full-screen answer activity; any other value uses the floating view.
        if (showType == 0) {
            Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
            intent.putExtra("liveCallBean", message);
            startActivity(intent);
        } else {
            // With overlay permission, the floating view shows the call only when its state is 0.
            // Without permission, code 201 and the call are posted on the bus for another
            // subscriber to handle.
            if (FloatingCallView.hasOverlayPermission(this)) {

                if (FloatingCallView.getInstance(this).getState() == 0) {
                    FloatingCallView.getInstance(this).show2(message);
                }
            } else {
                EventBus.getDefault().post(new LiveCallBaseBean(201, message));
            }
        }
    }

    @Override
    public void onMediaPicked(ImageMultipleResultEvent event) {
        // Only the first picked item is used, and a null item stops here.
        MediaBean mediaBean = event.getResult().get(0);
        if (mediaBean == null) {
            return;
        }

        String path = mediaBean.getOriginalPath();
        mediaUrl = path;
        Intent intent = new Intent(this, VideoCoverActivity.class);
        intent.putExtra("url", mediaUrl);
        // The chosen path goes to VideoCoverActivity under request code 100. onActivityResult
        // reacts only to request code 1000.
        startActivityForResult(intent, 100);

    }

    /**
     * 启动检查更新
     */
    private void showUpgradeDialog() {
        try {
            // An empty serverVersionCode means there is no known version, so no dialog is shown.
            String serverVersion = AppConfig.getInstance().getString("serverVersionCode", "");
            if (TextUtils.isEmpty(serverVersion)) return;
            // A non-numeric value throws here and is caught below, so a bad version string just
            // skips the dialog.
            long newVersionCode = Long.parseLong(serverVersion);
            long loacalVersionCode = CacheManager.getInstance().getVersionCode(this);
            // Only a strictly higher server code triggers the dialog. For example, server 120
            // against local 118 shows it, while equal codes do not.
            if (newVersionCode > loacalVersionCode) {
                if (upgradeDialog == null) {
                    upgradeDialog = new UpgradeDialog(this);
                }
                // The dialog is created once and reused, and it is never shown while the activity
                // is finishing.
                if (isFinishing()) return;
                upgradeDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCheckGame(String event) {
        // Two events select the entertainment tab and one selects the match tab. setChecked fires
        // the tab listener, which does the switch.
        if (event.equals("show_game_fragment_tag")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.entertainment_rb);
            radioButton.setChecked(true);
        } else if (event.equals("goto_duorenliaotian")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.entertainment_rb);
            radioButton.setChecked(true);
        } else if (event.equals("guide_new_user_match_tag")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.match_rb);
            radioButton.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The floating call view is dismissed whenever the activity stops.
        if (FloatingCallView.getInstance(this).showing) {
            FloatingCallView.getInstance(this).dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createLocalNotification(SocketBaseBean<MessageSocketBean> message) {
        LogUtils.d("createLocalNotification()", message.toString());
        try {
            AppConfig instance = AppConfig.getInstance();
            // 1. 聊天页或视频页正在运行时不弹通知
            boolean isMessageChatRunning = instance.getBoolean("isMessageChatRunning", false);
            boolean isVideoLiveRunning = instance.getBoolean("isVideoLiveRunning", false);
            // No notification is made while a chat or video screen has marked itself as running.
            if (isMessageChatRunning || isVideoLiveRunning) {
                return;
            }

            String type = message.getType();
            String msgType = message.getData().getData().getType();
            // Only message.send events produce notifications; video-call and hi messages are
            // skipped.
            if (!"message.send".equals(type) || "call_video".equals(msgType) || "hi".equals(msgType))
                return;

            String fromUid = message.getData().getFromUser().getUid();
            String nickName = message.getData().getFromUser().getNickname();
            String level = message.getData().getFromUser().getLevel();
            String msgContent = message.getData().getData().getMsg();
            // Messages without a sender uid or nickname, and messages sent by the user, produce no
            // notification.
            if (TextUtils.isEmpty(fromUid) || TextUtils.isEmpty(nickName)) return;
            if (fromUid.equals(userUid)) return;

            // 2. 构建通知数据
            NotificationBean notificationBean = new NotificationBean();
            notificationBean.setUid(fromUid);
            notificationBean.setNotificationNum(1);
            notificationBean.setNickName(nickName);
            notificationBean.setLevel(level);
            notificationBean.setMsgType(msgType);

            // 3. 查找并合并相同UID的通知
            boolean message_already_exists = false;
            // For a sender already in the list, the stored entry's count rises and the text is
            // prefixed with the formatted count string and the nickname. For example, a second
            // message gives count 2.
            if (notificationBeans != null && !notificationBeans.isEmpty()) {
                for (NotificationBean item : notificationBeans) {
                    if (item.getUid().equals(fromUid)) {
                        item.setNotificationNum(item.getNotificationNum() + 1);
                        // 更新通知内容，带上未读条数
                        msgContent = getString(R.string.notification_num, item.getNotificationNum()) + item.getNickName() + "：" + msgContent;
                        // The freshly built bean is dropped and the existing entry goes into the
                        // PendingIntent, so the tapped notification carries the merged count.
                        notificationBean = item; // 使用已存在的通知对象
                        message_already_exists = true;
                        break; // 找到匹配项后立即退出循环
                    }
                }
            }
            // 4. 处理新通知或更新通知列表
            if (!message_already_exists) {
                // A first message from a sender keeps count 1 and the raw text.
                notificationBeans.add(notificationBean);
            }
            // 5. 显示或更新通知（使用相同的UID作为通知ID）
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification;

            // On Android 8 and later, each sender gets a channel whose id is the uid and whose
            // name is the nickname, created with low importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = fromUid; // 使用fromUid作为渠道ID
                CharSequence name = nickName;
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                notificationManager.createNotificationChannel(mChannel);
                notification = new Notification.Builder(this)
                        .setChannelId(id)
                        .setContentTitle(nickName)
                        .setContentText(msgContent)
                        .setContentIntent(createPendingIntent(notificationBean, "com.welverex.sns.myreceiver"))
                        .setSmallIcon(R.mipmap.logo)
                        .build();
            } else {
                // Below Android 8 the system ignores the channel id, and setOngoing marks the
                // notification as ongoing.
                notification = new NotificationCompat.Builder(this)
                        .setContentTitle(nickName)
                        .setContentText(msgContent)
                        .setChannelId(fromUid) // 使用fromUid作为渠道ID
                        .setContentIntent(createPendingIntent(notificationBean, "com.welverex.sns.myreceiver"))
                        .setSmallIcon(R.mipmap.logo)
                        .setOngoing(true)
                        .build();
            }
            // Auto-cancel is added after building, so a tap removes the notification in both
            // branches.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The numeric uid doubles as the notification id, so each sender's notification is
            // replaced rather than stacked. A non-numeric or out-of-range uid throws
            // NumberFormatException, which the catch below absorbs after the list has already been
            // updated.
            notificationManager.notify(Integer.parseInt(fromUid), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建点击通知时的PendingIntent
     */
    public PendingIntent createPendingIntent(NotificationBean notificationBean, String action) {
        // The request code is the current time in milliseconds cast to int. Distinct codes give
        // distinct PendingIntents, whereas a shared code combined with FLAG_UPDATE_CURRENT would
        // overwrite the extras of the earlier one.
        return PendingIntent.getBroadcast(
                this,
                (int) System.currentTimeMillis(),
                createBroadcastIntent(notificationBean, action),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * 创建广播Intent
     */
    public Intent createBroadcastIntent(NotificationBean notificationBean, String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app, which fits the
        // not-exported registration.
        intent.setPackage(getPackageName());
        intent.putExtra("notification", notificationBean);
        return intent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendVideoMessage(RecommendBean message) {
        // Skipped while AppRuntime.isUpgradeSkipped() returns true. Otherwise the sender details
        // are captured now and used when the task runs.
        if (!AppRuntime.isUpgradeSkipped()) {
            String nickname = message.getFromUser().getNickname();
            // An image-resize query asking for a 150 px high version is appended to the avatar
            // URL.
            String avatar = message.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            String imageUrl = message.getData().getImage_url();
            String fromUid = message.getFromUser().getUid();
            String videoUrl = message.getData().getVideo_url();
            // 随机延迟后弹出邀请页
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread and starts FakeInviteActivity with the
                    // captured values.
                    Intent intent = new Intent(MainActivity.this, FakeInviteActivity.class);
                    intent.putExtra("fromuser_nickname", nickname);
                    intent.putExtra("fromuser_avatar", avatar);
                    intent.putExtra("fromuser_image_url", imageUrl);
                    intent.putExtra("fromuser_video_url", videoUrl);
                    intent.putExtra("fromuser_invite_form_touid", fromUid);
                    startActivity(intent);
                }
            };
            // randomDelay is in seconds; for example, 13 schedules the invite 13,000 ms after the
            // event.
            timer.schedule(task, randomDelay * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lotteryMessage(LotteryBean.DataBean message) {
        LogUtils.d("lotteryMessage=", message.getUrl());
        // The message URL is only logged; UrlRouter is created without it.
        new UrlRouter(this).show();
    }

    /**
     * 本地通知点击后的广播接收者
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("onReceive()", intent.getAction() + "=intent.getAction() ");
            // On a chat-notification tap, the sender's entry is removed from notificationBeans, so
            // the next message from that sender starts a new count.
            if (intent.getAction() == "com.welverex.sns.myreceiver") {
                NotificationBean notificationBean = (NotificationBean) intent.getSerializableExtra("notification");
                if (notificationBeans != null && !notificationBeans.isEmpty()) {
                    for (NotificationBean data : notificationBeans) {
                        if (data.getUid().equals(notificationBean.getUid())) {
                            // Breaking right after remove stops the for-each loop from continuing
                            // over the list it just changed.
                            notificationBeans.remove(data);
                            break;
                        }
                    }
                }
                // custom_faq messages only clear the entry. Other messages open the
                // customer-service chat when the uid equals the stored customeService id, or a
                // friend chat otherwise, passing the unread count.
                if (!notificationBean.getMsgType().equals("custom_faq")) {
                    String customeService = AppConfig.getInstance().getString("customeService", "");
                    Intent intent2;
                    if (TextUtils.equals(notificationBean.getUid(), customeService)) {
                        intent2 = new Intent(MainActivity.this, CustomeChatActivity.class);
                    } else {
                        intent2 = new Intent(MainActivity.this, FriendChatActivity.class);
                    }
                    intent2.putExtra("toUid", notificationBean.getUid());
                    intent2.putExtra("to_nickname", notificationBean.getNickName());
                    intent2.putExtra("unread_count", notificationBean.getNotificationNum());
                    startActivity(intent2);
                }

            }
            if (intent.getAction() == "com.welverex.sns.mymatch") {
                // On a try-video notification tap, MainActivity is brought forward, the match tab
                // is checked and ineten_tag is posted.
                Intent intent2 = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent2);

                RadioButton radioButton = radioGroup.findViewById(R.id.match_rb);
                radioButton.setChecked(true);

                EventBus.getDefault().post("ineten_tag");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setWeekStarChange(WeekStarBean weekStarChange) {
        LogUtils.d("setWeekStarChange()", weekStarChange.getToUid() + "=weekStarChange.getToUid()");
        // Opens the gift dialog for the given target uid; an empty uid does nothing.
        if (!TextUtils.isEmpty(weekStarChange.getToUid())) {
            // The subscriber already runs on the main thread, so runOnUiThread runs the block
            // immediately.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GiftManager2 giftManager = new GiftManager2(MyApplication.getContext(), "", weekStarChange.getToUid());
                    giftManager.fetchGiftLists();
                    giftManager.setGiftListener(MainActivity.this.taskListener);
                    giftManager.showGiftDialog();
                }
            });

        }
    }

    /**
     * 礼物发送结果回调
     */
    private GiftManager2.GiftListener taskListener = new GiftManager2.GiftListener() {
        @Override
        public void onSelectGroup() {

        }

        @Override
        public void onDismiss() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> message) {
        // Shares the SocketBaseBean event type with createLocalNotification and cancelCall.
        // Because generics are erased, EventBus delivers each SocketBaseBean to all three methods.
        MessageSocketBean data = message.getData();
        MessageSocketBean.DataBean dataBean = data.getData();
        String fromUid = data.getFromUser().getUid();
        String diamond = dataBean.getDiamond();
        // For a type "2" user, the diamond value of a message from someone else is stored in
        // AppConfig.
        if (!fromUid.equals(UserPrefs.getInstance().getString("user_uid", "")) && userType.equals("2")) {
            AppConfig.getInstance().putString("diamond_value", diamond);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 belongs to the unknown-sources settings screen opened by
        // startRequestPackageInstallActivity. The install is attempted whatever the result code
        // is.
        if (requestCode == 1000) {
            installApk();
        }
    }

    private String apkPath;

    private void installApk() {
        try {
            Intent install = new Intent();
            //设置为开启新的任务栈
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);
            // apkPath comes from the requestPakageInstall event. A null path throws and lands in
            // the catch, which shows the failure toast.
            File file = new File(apkPath);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The file is exposed through the app's FileProvider authority (package name plus
            // .fileprovider), and the installer is granted read permission.
            Uri contentUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", file);
            install.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(MainActivity.this, "安装失败，可点击通知栏下载任务安装");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRequestPackageInstallActivity(EventBusBean<String> message) {
        if ("requestPakageInstall".equals(message.getMessage())) {
            apkPath = message.getData();
            // Opens the settings page for installing unknown apps; when it returns,
            // onActivityResult calls installApk.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            startActivityForResult(intent, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgCount(UnReadMsgUpdateEvent updateEvent) {
    }

}
