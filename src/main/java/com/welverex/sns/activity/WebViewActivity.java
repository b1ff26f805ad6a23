/*
 * Hosts a WebView that loads a URL passed in the launching intent, with an optional full-screen
 * landscape mode for web games and optional gift handling. onCreate reads the intent extras before
 * the base activity is created, and the overridden initWebView, onResume and loadUrl hooks
 * configure and load the page. Send-gift links in the page open the gift dialog, and the gift
 * manager's group callback starts a charge-package request whose success opens a charge dialog.
 * Chat messages of gift type arrive over the event bus and are matched against the loaded gift
 * list.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.PayDialogCallback;
import com.welverex.sns.utils.WebChromeHelper;
import com.welverex.sns.utils.WebJsInterface;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内置webview
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    RelativeLayout rlTitle;
    @BindView(R.id.title_tv)
    TextView tvTile;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.refresh_img)
    ImageView imgRefresh;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_progress)
    ProgressBar progressBar;
    @BindView(R.id.lottery_back_img)
    ImageView lotteryBack;
    @BindView(R.id.lottery_title_tv)
    TextView lotteryTitle;
    @BindView(R.id.gift_img)
    GiftSurfaceView giftImg;
    @BindView(R.id.gift_item)
    GiftItemView giftItem;
    private GiftManager2 giftManager;
    /**
     * Static, so it holds the title of the most recently created instance and is shared by every
     * instance.
     */
    public  static String pageTitle = "";
    private PayDialogCallback webClient;
    private WebChromeHelper chromeClient;
    private String url; //网页url
    private String title; //网页title
    private String initGift;
    /**
     * Updated by the web client's root-page callback; back navigation finishes the activity while
     * this is true.
     */
    private boolean rootPage = true; //是否为主页
    /**
     * Read from the isWebGame extra; turns on full screen, a hidden title bar, landscape
     * orientation and the game cache settings.
     */
    private boolean webGame;
    private ChargeDialog chargeDialog;
    private ChargePackageBean chargePackage;
    /**
     * Marks that a charge dialog is wanted but not yet shown, so the package request callback
     * knows whether to open it when data arrives.
     */
    private boolean chargeRequested;


    @Override
    public int getLayoutId() {
        return R.layout.web_view_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All extras are read before super.onCreate because the no-title window feature must be
        // requested before any content view is set.
        setBroadcastEnabled(false);
        title = getIntent().getStringExtra("title");
        pageTitle=getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initGift = getIntent().getStringExtra("init_gift");

        // 基本游戏棋牌类
        webGame = getIntent().getBooleanExtra("isWebGame", false);
        if (webGame) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // The gift manager exists only when init_gift is exactly "1"; otherwise giftManager stays
        // null and send-gift links are consumed without showing a dialog.
        if (!TextUtils.isEmpty(initGift)&&initGift.equals("1")){
            giftManager=new GiftManager2(WebViewActivity.this,"","");
            giftManager.bindViews(giftItem, giftImg);
            giftManager.fetchGiftLists();
            giftManager.setGiftListener(giftListener);
        }
    }

    /**
     * The gift manager's onSelectGroup callback starts the charge flow; dismissal needs no action
     * here.
     */
    private GiftManager2.GiftListener giftListener = new GiftManager2.GiftListener() {
        @Override
        public void onSelectGroup() {
            showChargeDialog();
        }
        @Override
        public void onDismiss() {
        }
    };

    /**
     * With a cached package the dialog is built once and reused; without one, the flag stays set
     * and requestChargePackage shows the dialog when the response arrives. Example: first call
     * with no package sets the flag, sends the request, and success creates and shows the dialog
     * and clears the flag; a second call shows the same dialog again.
     */
    public void showChargeDialog() {
        chargeRequested = true;
        if (chargePackage == null) {
            // 无充值套餐数据时先请求，请求成功后再弹出充值框
            requestChargePackage();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(WebViewActivity.this, chargePackage);
            }
            chargeDialog.show();
            chargeRequested = false;
        }
    }

    private void requestChargePackage() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson parser = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                // The response body arrives as a JSON string and is parsed into a wrapper whose
                // code "0" means success; any other code leaves the package unset and shows
                // nothing.
                BaseBean<ChargePackageBean> baseBean = parser.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    // 更新本地钱包余额
                    UserPrefs.getInstance().put("coinNum", chargePackage.getCoin());
                    // The gift dialog is closed before the charge dialog appears.
                    giftManager.dismissGiftDialog();
                    // Checking chargeDialog == null keeps a later response from creating another
                    // dialog.
                    if (chargeRequested && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(WebViewActivity.this, chargePackage);
                        chargeDialog.show();
                        chargeRequested = false;
                    }
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", buildRequestParams(), "api/Wallet.Recharge/package_pd");

    }

    /**
     * Fixed parameters: request id "0" and 20 rows.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        return map;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Web games hide the title bar so the page fills the screen.
        if (webGame) {
            rlTitle.setVisibility(View.GONE);
        }
        // Default cache mode, replaced below with no caching for web games.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webClient = new PayDialogCallback(this) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url_) {
                // Each navigated URL replaces the stored one, so the refresh button reloads the
                // latest page rather than the first.
                url = url_;
                imgRefresh.setVisibility(View.GONE);
                // Links starting with the send-gift scheme are handled natively; the recipient id
                // is everything after "to_uid=", which is 7 characters long. Example: a link
                // ending in "?to_uid=1024" yields "1024".
                if (url_.startsWith("welverex://send_gift/?to_uid=")){
                    int startIndex = url.indexOf("to_uid=");
                    int endIndex = url.length();
                    String toUid = url.substring(startIndex + 7, endIndex);
                    if (giftManager != null) {
                        giftManager.setToUid(toUid);
                        giftManager.showGiftDialog();
                    }
                    // Returning true tells the WebView not to load the link, even when the gift
                    // manager is absent.
                    return true;
                }
                // Any other URL goes to the base client's handling.
                return super.shouldOverrideUrlLoading(view, url_);
            }
        };
        webClient.setOnRootPageChangeListener(new PayDialogCallback.OnRootPageChangeListener() {
            @Override
            public void onRootPageChange(boolean isRootPage) {
                // Keeps rootPage in sync for the back handlers and reapplies the intent title when
                // one was given.
                rootPage = isRootPage;
                if (!TextUtils.isEmpty(title)) {
                    tvTile.setText(title);
                }
            }
        });
        webClient.setOnLoadErrorListener(new PayDialogCallback.OnLoadErrorListener() {

            @Override
            public void loadError() {
                // A load error reveals the refresh button; it is hidden again on the next
                // navigation or refresh.
                imgRefresh.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebViewClient(webClient);
        // The chrome client is given the progress bar and title view along with the activity.
        chromeClient = new WebChromeHelper(this, progressBar, tvTile);
        chromeClient.setOnLoadErrorListener(new WebChromeHelper.OnLoadErrorListener() {

            @Override
            public void loadError() {
                imgRefresh.setVisibility(View.VISIBLE);
            }
        });
        chromeClient.setOnLoadFinishListener(() -> { });
        webView.setWebChromeClient(chromeClient);
        // JavaScript must be on for the bridge object registered at the end of this method.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        if (webGame) {
            webView.getSettings().setDomStorageEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes of application cache for games, stored under the
            // app's cache directory.
            webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
            // Games load with LOAD_NO_CACHE, replacing the LOAD_DEFAULT set earlier.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setAppCacheEnabled(false);
            //使用localStorage则必须打开
            webView.getSettings().setDomStorageEnabled(true);
        }

        //设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(false);
        //支持自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Page scripts reach WebJsInterface through a fixed global name.
        webView.addJavascriptInterface(new WebJsInterface(this), "welverex");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is requested only when it is not already set, so a resume does not repeat the
        // orientation request.
        if (webGame && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Titles equal to one of three fixed literals change the page layout: the first two hide
        // the normal title bar and progress bar and show the alternate back button, the second
        // also shows its own title, and the last two set the is_in_live_room flag, which onPause
        // clears.
        if(!TextUtils.isEmpty(title)){
            if(title.equals("幸运大转盘")){
                rlTitle.setVisibility(View.GONE);
               progressBar.setVisibility(View.GONE);
                lotteryBack.setVisibility(View.VISIBLE);
            }
            if (title.equals("我的等级")){
                AppConfig.getInstance().putBoolean("is_in_live_room", true);
                lotteryTitle.setVisibility(View.VISIBLE);
                lotteryTitle.setText(title);
                rlTitle.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                lotteryBack.setVisibility(View.VISIBLE);
            }
            if (title.equals("排行榜")){
                AppConfig.getInstance().putBoolean("is_in_live_room", true);
            }
        }

    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        // Loads the currently stored URL, initially the intent's url extra.
        webView.loadUrl(url);
    }

    /**
     * The title-bar back button always closes the activity, whatever the page history.
     */
    @OnClick({R.id.back_img})
    public void back() {
        finish();
    }
    @Override
    public void onBackPressed() {
        // 在首页直接返回，不是首页，返回上一页
        if (rootPage) {
            finish();
        } else {
            // Off the root page with no history left, finishing is the only option.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Mirrors onBackPressed for the alternate back button shown on the special pages.
     */
    @OnClick({R.id.lottery_back_img})
    public void lotteryBack() {
        if (rootPage) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @OnClick(R.id.refresh_img)
    public void refreshWebView() {
        // Hides the refresh button and retries the last stored URL.
        imgRefresh.setVisibility(View.GONE);
        webView.loadUrl(url);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clears the flag that onResume may have set, so it is true only while one of those pages
        // is in the foreground.
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown, and the field is nulled to drop the
        // reference.
        webView.destroy();
        webView = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so it can handle results of activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    //聊天im
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> messageSocketBean){

        //聊天信息
        MessageSocketBean mMessageBean = messageSocketBean.getData();
        // Runs on the main thread through the event bus; only messages whose inner type is "gift"
        // are acted on.
        MessageSocketBean.DataBean msgInfo = mMessageBean.getData();
        UserBaseBean fromUser = mMessageBean.getFromUser();//发礼物的人
        if ("gift".equals(msgInfo.getType())) {
            Gson parser = new Gson();
            // Round-trips the message through JSON to reparse its info field as gift data, which
            // the received bean is not typed to hold.
            MessageSocketBean giftMsgInfo = (MessageSocketBean) parser.fromJson(parser.toJson(mMessageBean),
                    new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>(){}.getType());
            // The chat bean is assembled from sender, receiver and message fields; only its info
            // is read afterwards.
            MyCustomeChatBean chatInfo = new MyCustomeChatBean<>();
            chatInfo.setFromUser(mMessageBean.getFromUser());
            chatInfo.setToUser(mMessageBean.getToUser());
            MyCustomeChatBean.MessageInfo messageInfo = new MyCustomeChatBean.MessageInfo<>();
            messageInfo.setMsg(mMessageBean.getData().getMsg());
            messageInfo.setCreate_at(mMessageBean.getData().getCreate_at());
            messageInfo.setType(mMessageBean.getData().getType());
            messageInfo.setInfo(giftMsgInfo.getData().getInfo());
            chatInfo.setData(messageInfo);

            GiftSocketBean.DataBean objInfo = (GiftSocketBean.DataBean) messageInfo.getInfo();
            List<GiftBean> gifts = giftManager.getGifts();
            // The first gift whose request id equals the message's gift id as a string is passed
            // to the gift manager with the sender; if none matches, nothing happens. Example:
            // gift_id 5 matches a gift with request id "5".
            for (GiftBean giftBean : gifts) {
                if (giftBean.getRequestId().equals(String.valueOf(objInfo.getGift_id()))) {
                    giftManager.sendGift(giftBean, fromUser);
                    break;
                }
            }
        }
    }
}
