/*
 * Runs a login screen that offers social login, carrier one-key phone login and a route to a
 * separate phone-code screen. Every successful path posts to the account API, stores token and uid
 * in UserPrefs, then calls getSystemConfiguration, which caches config values and runs
 * SaveInfoTask to save data and open the main activity. onCreate starts the number-auth SDK before
 * the base class runs. The SDK's environment check answers through mTokenResultListener, which
 * sets the type field and so decides what the one-key button does. A server code "1028" opens a
 * dialog whose choice is resent as a "new" or "old" handle, kept in isOneKey/oneKeyHandle or
 * isFirt/isRecall.
 */
package com.welverex.majiabao.login.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.DeviceIdEncoder;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.majiabao.common.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.utils.UserInfoUtils;
import com.welverex.majiabao.common.view.MsgDialog;
import com.welverex.majiabao.login.R;
import com.welverex.majiabao.login.config.BaseUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VestLoginActivity extends BaseActivity implements View.OnClickListener {
    ImageView weChat, QQ, phone;
    /**
     * Holds one of the PLATFORM_TYPE_* codes and is sent as "type" to loginByThird. A click sets
     * it before authorization, and authListener.onComplete sets it again from the platform that
     * answered.
     */
    private String platformType;

    private CheckBox check_login;
    private ImageView iv_hint;
    LinearLayout bgLayout;
    HorizontalScrollView horizontalScrollView;
    ImageView imgLeft, imgRight;
    private BaseDialog dialog;
    private SaveInfoTask saveInfoTask;
    /**
     * Shared parser used by the onKeyLogin, getSystemConfiguration and thirdPartLogin callbacks.
     */
    Gson gson = new Gson();
    /**
     * Both beans are filled by network callbacks and read later by SaveInfoTask, so a login must
     * succeed before getSystemConfiguration starts that task.
     */
    private SystemConfigurationBean systemConfigurationBean;
    private UserInfoBean userInfoBean;
    private FrameLayout.LayoutParams bgLayoutParams;
    private ValueAnimator translateAniomator; //用于背景动画无限循环
    private MsgDialog messageDialog;
    private CountDownTimer timer;
    private int senconds;
    private ImageView img_login_bg;
    /**
     * Only the cancellation dialog sets this true. From then on thirdPartLogin adds a handle
     * parameter, and isRecall picks its value: true sends "new", false sends "old".
     */
    private boolean isFirt;
    private boolean isRecall = true;

    private static final String PLATFORM_TYPE_QQ = "1";
    private static final String PLATFORM_TYPE_WECHAT = "0";
    private static final String PLATFORM_TYPE_SINA = "3";
    /**
     * When true, onKeyLogin sends oneKeyHandle as "handle". Only showOneKeyDialog sets it, after
     * the server answered a one-key login with "1028".
     */
    private boolean isOneKey = false;
    private String oneKeyHandle = "new";
    /**
     * Picks the one-key button's action: 0 opens the phone-code screen and 1 runs oneKeyLogin.
     * onTokenSuccess sets 1 on code 600024, and onTokenFailed sets 0.
     */
    private int type = 0;
    private String mSexStatus = "1";
    private TextView tv_appname;
    private ImageView img_logo;
    private ImageView img_logo_a;
    private RelativeLayout rl_bj;
    private RelativeLayout rl_login_bg_vest;
    private LinearLayout ll_line_layout;
    private static final String PLATFORM_TYPE_TOURIST = "8";
    private TextView tv_one_key_login;

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    private BaseUIConfig mUIConfig;

    /**
     * Receives UMShareAPI.getPlatformInfo results. onStart shows the loading dialog, which stays
     * up through thirdPartLogin until a failure or error reply hides it.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // For a platform other than these three, platformType keeps the value the click
            // handler set.
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                platformType = PLATFORM_TYPE_QQ;
            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                platformType = PLATFORM_TYPE_WECHAT;
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                platformType = PLATFORM_TYPE_SINA;
            }
            // The raw platform map is cached under map_login so that setLoginType can resend the
            // same credentials after the cancellation dialog.
            AppConfig.getInstance().put("map_login", map);
            thirdPartLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoadingDialog();
            // The throwable's message is appended to the localized error text.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_error_text) + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoadingDialog();
            Toast.makeText(getApplicationContext(), "已取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stack is emptied and this activity pushed, so it is the only entry ActivityStack
        // tracks once login starts.
        ActivityStack.getInstance().clear();
        ActivityStack.getInstance().push(this);

        // sdkInit assigns mPhoneNumberAuthHelper, and BaseUIConfig.init receives that helper on
        // the next line, so these two calls must stay in this order. Both run before
        // super.onCreate.
        sdkInit("iDLTOvDnDGefqnF2q0YCxuO3nmpcaHKKPfZhsclcftaLw4wxZjTHpVETgBZ7o+QO1ldSO9MbtlOLDCGy+URpLb0XAyeJCTWCM2VMfy0hNTufbNYG2i2KaL7WX4HUEAAMtrkpLaMh8aXP2URYfYN+jEm1W19gMVNgaZiHFByEWwQioAy4rofoBLof6KRxZ7il4+pigMdTJjDCG3HE4JeayRKvnE3qwnwLBKAN8qdWYqwkVrN98Vyti/O6vx4a3dEYlu/VigPniilkGRFasaYx3KfC5ScNVQCXx4Zyp2zOvvssgsbAwAUEXj==");
        mUIConfig = BaseUIConfig.init(0, this, mPhoneNumberAuthHelper);
        super.onCreate(savedInstanceState);

    }

    @Override
    public int initContentView() {
        return R.layout.activity_login_vest;
    }

    /**
     * Builds the token listener, creates the helper with it, sets the SDK key and starts a login
     * environment check. The outcome arrives later in onTokenSuccess or onTokenFailed, not as a
     * return value.
     */
    public void sdkInit(String secret) {
        /**
         * 初始化sdk,调用一键登录验证接口之前必须调用sdk初始化接口
         * 成功与否会在sdk回调接口TokenResultListener返回
         *
         * @param context 应用程序上下文
         * @param listener 监听授权结果
         */
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600024 puts the button into one-key mode: type becomes 1 and the label
                    // changes.
                    if (TextUtils.equals(tokenRet.getCode(), "600024")) {
                        type = 1;
                        tv_one_key_login.setText("本机号码一键登录");
                    }
                    // Code 600001 is only logged.
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    // On 600000 the token goes to the server through getResultWithToken, and the
                    // listener is then detached from the helper.
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功");
                        String token = tokenRet.getToken();
                        getResultWithToken(token);
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                    // Any success code other than 600000, 600001 or 600024 opens the phone-code
                    // login screen instead.
                    if ("600001".equals(tokenRet.getCode()) ||
                            "600000".equals(tokenRet.getCode()) ||
                            TextUtils.equals(tokenRet.getCode(), "600024")) {

                    } else {
                        startActivity(new Intent(VestLoginActivity.this,VestLoginPhoneActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // Every failure resets type to 0, so the button falls back to the phone-code
                // screen. Then the listener is detached and the auth page closed.
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    type = 0;
                    tv_one_key_login.setText("手机号码登录");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
                mPhoneNumberAuthHelper.quitLoginPage();
            }
        };

        /**
         * 初始化SDK
         *
         */
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        // Turns on the SDK's own logger.
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // 设置sdk秘钥
        mPhoneNumberAuthHelper.setAuthSDKInfo(secret);
        // 监测当前环境是否支持号码认证
        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    private void oneKeyLogin() {
        // Fetches the helper again with the application context and the same listener, applies the
        // auth-page UI config, then asks for a token with a 5000 ms timeout. The answer comes back
        // through mTokenResultListener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        mUIConfig.configAuthPage();
        getLoginToken(5000);
    }

    public void getLoginToken(int timeout) {
        /**
         * 一键登录请求登录授权码接口
         * 成功与否会在sdk回调接口TokenResultListener 返回。
         * 用于获取拉起授权页的验证信息。
         *
         * @param context 应用程序上下文
         * @param timeOutInMS 超时时间单位为毫秒。
         */
        mPhoneNumberAuthHelper.getLoginToken(this, timeout);
        // Shown after the request is issued; the token listener's callbacks hide it.
        showLoadingDialog();
    }

    /**
     * 用于一键登录拿到token后调用账号系统登录
     *
     * @param token
     */

    public void getResultWithToken(String token) {
        Log.e("TAG", "getResultWithToken");
        //接着调用一键登录接口或者提交app服务器进行登录操作
        mPhoneNumberAuthHelper.quitLoginPage();
        // Closes the auth page, then sends the token with the current isOneKey/oneKeyHandle. These
        // stay false and "new" until showOneKeyDialog changes them.
        onKeyLogin(token, isOneKey, oneKeyHandle);
    }

    /**
     * Posts to loginByThird with type "10" and the carrier token. The handle is included only when
     * isOneKey is true.
     */
    private void onKeyLogin(String access_token, boolean isOneKey, String oneKeyHandle) {
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "10");
        // openid is just the current time in milliseconds, so it differs on every call.
        map.put("openid", String.valueOf(System.currentTimeMillis()));
        map.put("access_token", access_token);
        if (isOneKey) {
            map.put("handle", oneKeyHandle);
        }
        map.put("need_select_sex", "1");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object success) {
                Type jsonType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(success.toString(), jsonType);
                // On code "0", token and uid are stored and getSystemConfiguration runs, keeping
                // the loading dialog up. "1028" opens showOneKeyDialog to choose a handle and
                // retry. Any other code hides the dialog and shows the server's message.
                if ("0".equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                    UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else if (baseBean.getCode().equals("1028")) {
                    showOneKeyDialog();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }

            }
        }, "post", map, "api/User.Account/loginByThird");
    }

    /**
     * The empty body means permission results are not passed on to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void initView() {
        super.initView();
        rl_bj = findViewById(R.id.rl_bj);
        rl_login_bg_vest = findViewById(R.id.rl_login_bg_vest);
        ll_line_layout = findViewById(R.id.ll_line_layout);
        img_logo = findViewById(R.id.img_logo);
        img_logo_a = findViewById(R.id.img_logo_a);
        img_login_bg = findViewById(R.id.iv_login_bg);
        tv_appname = findViewById(R.id.tv_appname);
        check_login = findViewById(R.id.check_login);
        iv_hint = findViewById(R.id.iv_hint);
        weChat = findViewById(R.id.iv_login_wechat);
        QQ = findViewById(R.id.iv_login_qq);
        phone = findViewById(R.id.iv_login_phone);
        tv_one_key_login = findViewById(R.id.tv_one_key_login);
        horizontalScrollView = findViewById(R.id.horizontal_scroll_view);
        bgLayout = findViewById(R.id.bg_layout);
        imgLeft = findViewById(R.id.bg_left);
        imgRight = findViewById(R.id.bg_right);

        // Consuming every touch keeps the user from scrolling the background strip; only
        // animation() moves it, by changing its margin.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox is enforced only when AppRuntime.isVestApp() is true.
                // Otherwise the click goes straight to login. The same gate is repeated on every
                // login button.
                if (AppRuntime.isVestApp() && !check_login.isChecked()) {
                    Toast.makeText(VestLoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                } else {
                    platformType = PLATFORM_TYPE_WECHAT;
                    UMShareAPI.get(getApplicationContext()).getPlatformInfo(VestLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }

            }
        });
        QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppRuntime.isVestApp() && !check_login.isChecked()) {
                    Toast.makeText(VestLoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                } else {
                    platformType = PLATFORM_TYPE_QQ;
                    UMShareAPI.get(getApplicationContext()).getPlatformInfo(VestLoginActivity.this, SHARE_MEDIA.QQ, authListener);
                }
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppRuntime.isVestApp() && !check_login.isChecked()) {
                    Toast.makeText(VestLoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(VestLoginActivity.this, VestLoginPhoneActivity.class));
                }
            }
        });
        tv_one_key_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one returns early, so type is checked only after
                // the agreement box is ticked.
                if (AppRuntime.isVestApp() && !check_login.isChecked()) {
                    Toast.makeText(VestLoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // type stays 0 until the SDK check reports 600024, so before that this button
                // behaves like the phone icon.
                if (type == 0) {
                    startActivity(new Intent(VestLoginActivity.this, VestLoginPhoneActivity.class));
                } else {
                    oneKeyLogin();
                }
            }
        });
        ll_line_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppRuntime.isVestApp() && !check_login.isChecked()) {
                    Toast.makeText(VestLoginActivity.this, "登录前请先阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(VestLoginActivity.this, VestLoginPhoneActivity.class));
                }
            }
        });
        // Lets the layout extend under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // A platform button is hidden when its key or appid is missing or "0", the default used
        // here. Otherwise its credentials are registered with PlatformConfig before any click can
        // start that login.
        if (AppConfig.getInstance().getString("weixin_key", "0").equals("0") || AppConfig.getInstance().getString("weixin_appid", "0").equals("0")) {
            weChat.setVisibility(View.GONE);
        } else {
            weChat.setVisibility(View.VISIBLE);
            PlatformConfig.setWeixin(AppConfig.getInstance().getString("weixin_appid", "0"), AppConfig.getInstance().getString("weixin_key", "0"));
        }
        if (AppConfig.getInstance().getString("qq_key", "0").equals("0") || AppConfig.getInstance().getString("qq_appid", "0").equals("0")) {
            QQ.setVisibility(View.GONE);
        } else {
            QQ.setVisibility(View.VISIBLE);
            PlatformConfig.setQQZone(AppConfig.getInstance().getString("qq_appid", "0"), AppConfig.getInstance().getString("qq_key", "0"));
        }

    }

    /**
     * Each button gets its own anonymous listener in initView, so this interface method does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    //判断是否要获取设备id 登录
    public void getDeviceIdLogin() {
        // Returns without any request when GlobalConfig.defaultPath is empty. Otherwise it builds
        // a device digest from that path and an encoded access token from uid, digest and the
        // current time. The map is cached as map_login and sent through thirdPartLogin with
        // whatever platformType is current.
        String defaultPath = GlobalConfig.defaultPath;
        if (TextUtils.isEmpty(defaultPath)) {
            return;
        }
        String deviceId = DeviceIdEncoder.getInstance().digest(defaultPath);
        String openId = String.valueOf(System.currentTimeMillis());
        // Falls back to "0" when no uid has been stored yet.
        String uid = UserPrefs.getInstance().getString("user_uid", "0");
        String accessToken = DeviceIdEncoder.getInstance().encode(uid, deviceId, String.valueOf(System.currentTimeMillis()));
        Map<String, String> map1 = new HashMap<>();
        map1.put("openid", openId);
        map1.put("accessToken", accessToken);
        AppConfig.getInstance().put("map_login", map1);
        thirdPartLogin(map1);
    }

    @Override
    public void initData() {
        super.initData();
        // Only a "0" reply from getAndroidState picks a layout. When isVestApp is false, the
        // screen shows the static background and the alternate logo. Otherwise it shows the
        // scrolling background and starts animation(). On failure or any other code, the inflated
        // layout stays as it is.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
            }

            @Override
            public void onSuccess(Object success) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<Object>>() {
                }.getType();
                // The reply is cast to String here, while the login callbacks use toString().
                BaseBean<Object> baseBean = gson.fromJson((String) success, jsonType);
                if ("0".equals(baseBean.getCode())) {
                    if (!AppRuntime.isVestApp()) {
                        rl_login_bg_vest.setVisibility(View.VISIBLE);
                        img_login_bg.setImageResource(R.mipmap.bg_login);
                        horizontalScrollView.setVisibility(View.GONE);
                        img_logo_a.setVisibility(View.VISIBLE);
                        img_logo.setVisibility(View.GONE);
                        iv_hint.setVisibility(View.GONE);
                        check_login.setButtonDrawable(R.drawable.login_checkbox);
                        phone.setImageResource(R.mipmap.icon_login_phone);
                    } else {
                        img_logo_a.setVisibility(View.GONE);
                        img_logo.setVisibility(View.VISIBLE);
                        iv_hint.setVisibility(View.VISIBLE);
                        img_logo.setImageResource(R.mipmap.icon_login_logo);
                        horizontalScrollView.setVisibility(View.VISIBLE);
                        tv_appname.setVisibility(View.VISIBLE);
                        rl_login_bg_vest.setVisibility(View.GONE);
                        check_login.setButtonDrawable(R.drawable.login_checkbox);
                        animation();
                        phone.setImageResource(R.mipmap.icon_login_phone);
                    }
                }
            }
        }, "post", new HashMap<String, Object>(), "api/User.Info/getAndroidState");
        // Asks the social SDK to authorize when it fetches user info; this is applied once when
        // the screen's data is set up.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    /**
     * Sizes both background images to 0.5027174 of the screen height and pans the strip by moving
     * its start margin. On a 1080x1920 screen, each image is (int)(1920*0.5027174)=965 px wide,
     * the two total 1930, and animationWidth is 1930-1080=850. The margin then runs from 0 to -850
     * and back every 10 s. If the two images are no wider than the screen, no animator is created.
     */
    private void animation() {
        try {
            int width = ScreenUtils.getScreenWidth(this);
            int imgLeftWidth = (int) (ScreenUtils.getScreenHeight(this) * 0.5027174f);
            LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) imgLeft.getLayoutParams();
            layoutParamsLeft.width = imgLeftWidth;
            imgLeft.setLayoutParams(layoutParamsLeft);
            LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
            layoutParamsRight.width = imgLeftWidth;
            imgRight.setLayoutParams(layoutParamsRight);
            int animationWidth = imgLeftWidth * 2 - width;
            if (animationWidth > 0) {
                translateAniomator = ValueAnimator.ofInt(0, animationWidth);
                translateAniomator.setDuration(10000);
                bgLayoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                translateAniomator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // setMarginStart needs API 17, so on older devices the updates change
                        // nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            int translation = (int) animation.getAnimatedValue();
                            bgLayoutParams.setMarginStart(-translation);
                            bgLayout.setLayoutParams(bgLayoutParams);
                        }
                    }
                });
                // REVERSE with INFINITE plays forward then backward without end; onDestroy cancels
                // it.
                translateAniomator.setRepeatMode(ValueAnimator.REVERSE);
                translateAniomator.setInterpolator(new LinearInterpolator());
                translateAniomator.setRepeatCount(ValueAnimator.INFINITE);
                translateAniomator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * messageDialog is built once and shared with the other two dialog methods. Each call replaces
     * both listeners, so whichever method ran last decides what the buttons do. Here, cancel
     * retries one-key login with "new" and OK with "old". Both set isOneKey so that onKeyLogin
     * sends the handle.
     */
    private void showOneKeyDialog() {
        hideLoadingDialog();
        if (messageDialog == null) {
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isOneKey = true;
                oneKeyHandle = "new";
                oneKeyLogin();
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOneKey = true;
                oneKeyHandle = "old";
                messageDialog.dismiss();
                oneKeyLogin();
            }
        });
        messageDialog.show();
    }


    /**
     * Cancel sets isRecall true, which sends "new"; OK sets it false, which sends "old". Both set
     * isFirt so that thirdPartLogin includes the handle. Then setLoginType resends the cached
     * credentials.
     */
    private void showCancellationDialog() {
        hideLoadingDialog();
        if (messageDialog == null) {
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isFirt = true;
                isRecall = true;
                setLoginType();
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                isRecall = false;
                isFirt = true;
                setLoginType();
            }
        });
        messageDialog.show();
    }

    private void setLoginType() {
        // Needs an earlier put of map_login by authListener or getDeviceIdLogin; it reuses that
        // map as is.
        Map<String, String> map = AppConfig.getInstance().getMap("map_login");
        thirdPartLogin(map);
    }

    @Override
    public void initResume() {
        super.initResume();

    }


    @Override
    public void initPause() {
        super.initPause();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initStop() {
        super.initStop();

    }


    /**
     * Runs after a login has stored token and uid, and posts an empty body. The professions and
     * hobbies lists are cached only when non-empty, and the two time strings only when non-empty,
     * so older cached values survive a reply without them. Then SaveInfoTask runs. On failure or a
     * non-"0" code, the loading dialog is hidden and the user stays on this screen.
     */
    private void getSystemConfiguration() {
        HashMap<String, Object> map = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object success) {
                Type jsonType = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) success, jsonType);
                if ("0".equals(baseBean.getCode())) {
                    systemConfigurationBean = baseBean.getData();
                    //职业
                    if (systemConfigurationBean.getProfessions() != null && systemConfigurationBean.getProfessions().size() > 0) {
                        AppConfig.getInstance().putList("professions_data", baseBean.getData().getProfessions());
                    }
                    //爱好
                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        AppConfig.getInstance().putList("hobby_data", baseBean.getData().getHobbys());
                    }
                    //回复消息等待时间
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                        AppConfig.getInstance().putString("reply_time_limit", baseBean.getData().getReply_time_limit());
                    }
                    //房间礼物下载延迟时间
                    if (!TextUtils.isEmpty(baseBean.getData().getGift_download_delay())) {
                        AppConfig.getInstance().putString("gift_doneload_delay", baseBean.getData().getGift_download_delay());
                    }
                    // A new task is created whenever the previous one has already been started.
                    if (saveInfoTask == null || saveInfoTask.getStatus() != AsyncTask.Status.PENDING) {
                        saveInfoTask = new SaveInfoTask();
                    }
                    // An AsyncTask instance may execute only once; executing a started one throws
                    // IllegalStateException, hence the replacement above.
                    saveInfoTask.execute();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, "post", map, "https://chatapi.server.example/api/User.Info/getConfig");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the loginByThird request from a platform map. openid falls back to the map's uid when
     * the map has no openid: a map holding only uid "123" sends openid "123". app_id is added only
     * while platformType holds the QQ constant.
     */
    private void thirdPartLogin(Map<String, String> map) {
        showLoadingDialog();
        String open_id = map.get("openid");
        String access_token = map.get("accessToken");
        String uid = map.get("uid");
        String qqAppId = AppConfig.getInstance().getString("qq_appid", "0");
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", this.platformType);
        if (TextUtils.isEmpty(open_id)) {
            param.put("openid", uid);
        } else {
            param.put("openid", open_id);
        }
        if (platformType == PLATFORM_TYPE_QQ) {
            param.put("app_id", qqAppId);
        }
        // isFirt stays true once set, so every later call on this screen also sends a handle.
        if (isFirt) {
            if (isRecall) {
                param.put("handle", "new");
            } else {
                param.put("handle", "old");
            }
        }
        param.put("access_token", access_token);
        param.put("need_select_sex", "1");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object success) {
                Type jsonType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(success.toString(), jsonType);
                // Same handling as onKeyLogin, except that "1028" opens the cancellation dialog,
                // which resends the cached map.
                if ("0".equals(baseBean.getCode())) {
                    userInfoBean = baseBean.getData();
                    UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                    UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                    getSystemConfiguration();
                } else if (baseBean.getCode().equals("1028")) {
                    showCancellationDialog();
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getApplicationContext(), baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, "post", param, "api/User.Account/loginByThird");
    }

    /**
     * Retries phone-code login with the same phone and code, sending handle "new" on cancel or
     * "old" on OK. Unlike the other two dialog methods, it does not hide the loading dialog or set
     * touch-outside behaviour.
     */
    private void showCancellationPhoneDialog(final String phoneNumber, final String codeNumber) {
        if (messageDialog == null) {
            messageDialog = new MsgDialog(this, getString(R.string.recall_title), getString(R.string.recall_message), true);
        }
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phoneNumber);
                map.put("code", codeNumber);
                map.put("handle", "new");
                map.put("need_select_sex", "1");
                setLogin(map, phoneNumber, codeNumber);
            }
        });
        messageDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", phoneNumber);
                map.put("code", codeNumber);
                map.put("handle", "old");
                map.put("need_select_sex", "1");
                setLogin(map, phoneNumber, codeNumber);
            }
        });
        messageDialog.show();
    }

    /**
     * Posts to loginByPhone and hides the loading dialog as soon as any reply arrives. So on code
     * "0", getSystemConfiguration runs without a visible loading dialog. "1028" reopens the phone
     * dialog with the same phone and code.
     */
    private void setLogin(HashMap<String, Object> map, final String phoneNumber, final String codeNumber) {
        showLoadingDialog();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoadingDialog();
                Toast.makeText(VestLoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object success) {
                hideLoadingDialog();
                // A null reply only hides the loading dialog.
                if (success != null) {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) success, jsonType);
                    if ("0".equals(baseBean.getCode())) {
                        userInfoBean = baseBean.getData();
                        UserPrefs.getInstance().putString("user_token", userInfoBean.getToken());
                        UserPrefs.getInstance().putString("user_uid", userInfoBean.getUid());
                        getSystemConfiguration();
                    } else if (baseBean.getCode().equals("1028")) {
                        showCancellationPhoneDialog(phoneNumber, codeNumber);
                    } else {
                        Toast.makeText(VestLoginActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideLoadingDialog();
                }
            }
        }, "post", map, "https://chatapi.server.example/api/User.Account/loginByPhone");
    }

    /**
     * 异步任务，用于保存用户信息
     */
    private class SaveInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        /**
         * Runs off the main thread. It saves upgrade info when present, then the system
         * configuration and user info, and sets auto_login. It then starts the main activity,
         * chosen by class name according to isVestApp, and finishes this screen.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            //升级信息
            SystemConfigurationBean.UpgradeBean upgrade = systemConfigurationBean.getUpgrade();
            if (upgrade != null) {
                AppRuntime.getInstance().saveUpgrade(upgrade);
            }
            //保存当前属性是系统设置
            AppRuntime.getInstance().saveSystemConfiguration(systemConfigurationBean);
            //保存用户信息
            UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
            UserPrefs.getInstance().putBoolean("auto_login", true);
            Intent intent = new Intent();
            if (AppRuntime.isVestApp()) {
                intent.setComponent(new ComponentName(VestLoginActivity.this, "com.welverex.majiabao.activity.MainActivity"));
            } else {
                intent.setComponent(new ComponentName(VestLoginActivity.this, "com.welverex.sns.activity.MainActivity"));
            }
            startActivity(intent);
            finish();
            return null;
        }
    }


    public void openRegisterProtocal(View view) {
        // The host comes from webImBackUpDomain in AppConfig, with a built-in default. The app
        // name is appended as a query parameter.
        String host = AppConfig.getInstance().getString("webImBackUpDomain", "http://chatweb.server.example");
        String url = host + "/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void openPrivacyPolicy(View view) {
        // Unlike the register page, this one uses a fixed host and does not read AppConfig.
        String url = "http://chatweb.server.example/protocol/android_privacy.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the endless animator and removes its listener so updates stop touching bgLayout
        // after the activity is destroyed.
        if (translateAniomator != null) {
            translateAniomator.cancel();
            translateAniomator.removeAllUpdateListeners();
            translateAniomator = null;
        }
    }

}
