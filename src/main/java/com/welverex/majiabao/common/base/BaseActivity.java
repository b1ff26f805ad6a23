/*
 * Base class for app screens. onCreate sets the screenshot policy from BaseApplication.enabled and
 * pushes the activity onto ActivityStack. It then runs its hooks in a fixed order: layoutBefore
 * before super.onCreate, then the content view from initContentView, immersive status bar,
 * getBundleData, initView, initData, and last EventBus registration, so subscribers receive
 * nothing until initData has returned. The other lifecycle overrides call the framework first,
 * report page start and end to MobclickAgent, and then call empty init* hooks for subclasses. It
 * also provides a reused loading dialog, a double-tap check and a font size that ignores the
 * system setting.
 */
package com.welverex.majiabao.common.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sns.BaseApplication;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.majiabao.common.utils.StatusBarUtil;
import com.common.sns.util.ScreenUtils;
import com.welverex.majiabao.common.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 上次点击时间 是否快速点击
     */
    private long lastClickTime;
    /**
     * 加载进度条
     */
    private LoadingDialog loadingDialog;

    private View baseView;
    private View view;

    private ImageView imgTips;
    private TextView tvTips;
    private Button tvBtn;

    private boolean isShowDanmu = true;

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity.
     */
    public String TAG = this.getClass().getSimpleName();




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The same check runs again in onResume, so a change to BaseApplication.enabled while the
        // screen is in the background takes effect on return.
        if (BaseApplication.enabled) {
            // 允许截屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // 禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        //添加应用到Activity栈中
        ActivityStack.getInstance().push(this);
        // Runs before super.onCreate, so a subclass can adjust the window or theme before the
        // framework sets up the activity.
        layoutBefore();
        super.onCreate(savedInstanceState);
        //设置当前的View
        setContentView(initContentView());
        //设置透明状态栏
        StatusBarUtil.immersive(this);
        //布局延伸到状态栏，状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //获取传递的数据
        getBundleData();
        //数据前置加载
        initView();
        //加载数据
        initData();
        //初始化 EventBus
        EventBus.getDefault().register(this);

    }



    public void layoutBefore() {

    }

    /**
     * 当前View
     */
    public abstract int initContentView();

    protected void getBundleData() {

    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * Each call compares against the previous call and always overwrites the stored time. For
     * example, calls at 1000 ms and 1250 ms differ by 250, which is 300 or less, so the second
     * returns true. The first call compares against 0 and returns false. Taps 200 ms apart keep
     * returning true, because every tap resets the reference.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 300;
    }



    /**
     * Receives chat messages that RxWebSocketUtils posts on EventBus, delivered on the main
     * thread. Messages sent to or from the customer-service uid stored in AppConfig are skipped
     * early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void friendMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        ///通过SP获取客服uid
        String customeService = AppConfig.getInstance().getString("customeService", "");
        if (socketBaseBean.getType().equals("message.send")) {
            MessageSocketBean messageSocketBean = socketBaseBean.getData();
            String fromUserUid = messageSocketBean.getFromUser().getUid();
            String toUserUid = messageSocketBean.getToUser().getUid();

            if (customeService.equals(fromUserUid) || customeService.equals(toUserUid)) {
                return;
            }

            if (!AppConfig.getInstance().getBoolean("is_guide_home_novice", true)) {
                fromUserUid.equals(UserPrefs.getInstance().getString("user_uid", ""));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The activity leaves the stack before the framework teardown, and EventBus is
        // unregistered after it.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a still-showing dialog from outliving its destroyed window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        initDestroy();
    }

    @Override
    public void finish() {
        // The dialog is hidden before finishing, so it does not stay on screen during the exit.
        hideLoadingDialog();
        super.finish();
    }

    public void initDestroy() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same class-name key as onPageStart in onResume, so each start and end pair
        // matches.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        initPause();
    }

    public void initPause() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        initStop();
    }

    public void initStop() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.enabled) {
            // 允许截屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // 禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        initResume();
    }

    public void initResume() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        initStart();
    }

    public void initStart() {

    }

    //显示加载框
    public void showLoadingDialog() {
        // The dialog is created on first use and then reused; a call while it is already showing
        // does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    //隐藏加载框
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * app的字体大小不收系统的影响
     */
    @Override
    public Resources getResources() {
        // Resets the configuration on every call, so text keeps its default size. For example, a
        // system font scale of 1.3 still renders at 1.0.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }






    public void setShowDanmu(boolean showDanmu) {
        isShowDanmu = showDanmu;
    }

    /**
     * Receives the SocketStatus events that RxWebSocketUtils posts when the connection opens ("1")
     * and when it reconnects ("2").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateServiceStatus(SocketStatus socketStatusUpdate){
        ScreenUtils.isForeground(this);
    }

    public void onSocketReConnect(){

    }



}
