/*
 * Runs a web page game inside a WebView and links it to native dialogs. The stored uid and token
 * are added to the page URL as query parameters. Navigations from the page are intercepted: a
 * user-open link fetches that user's info and shows it in a dialog, an add link shows the online
 * dialog, and any other URL loads in the same view. Lifecycle and visibility callbacks call the
 * page's startGame and stopGame functions, so the game runs only while the fragment is shown. The
 * one dialog field is created in initData and shared by the interception code and the network
 * callbacks.
 */
package com.welverex.majiabao.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.view.VestBaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 马甲版首页
 */
public class VestHomeFragment extends BaseFragment implements View.OnClickListener {

    View view;
    WebView wv_game_vest;
    private VestBaseDialog dialog;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_home_vest, null);
        // The WebView comes from the inflated layout, so it exists before initData configures it.
        wv_game_vest = view.findViewById(R.id.wv_game_vest);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        //获取token和userid
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        //webView定义
        dialog = new VestBaseDialog(getActivity());
        wv_game_vest.getSettings().setJavaScriptEnabled(true);
        wv_game_vest.getSettings().setUseWideViewPort(false);
        wv_game_vest.getSettings().setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes the WebView load from the network rather than its cache.
        wv_game_vest.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_game_vest.getSettings().setAppCacheEnabled(true);
        wv_game_vest.getSettings().setDomStorageEnabled(true);
        // uid, token and the package name are appended to the query string as they are.
        wv_game_vest.loadUrl("https://files.service.example/game/fengzheng/index.html?isDebug=0&uid=" + uid + "&token=" + token + "&os=android&normal=0&bundle_id=" + getActivity().getPackageName());
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The uid is everything after "open?uid=". For example, a link ending in
                // "open?uid=123" yields "123", and any text after it would be included too.
                if (url.contains("welverex://pdd/open?uid=")) {
                    String substring = url.substring(url.indexOf("open?uid=") + "open?uid=".length());
                    Log.e("TAG", "uid=" + substring);
                    getUserInfo(substring);
                    //弹出用户信息弹窗
                } else if (url.contains("welverex://pdd/add")) {
                    dialog.showonLineDialog(new VestBaseDialog.UpdateListener() {
                        @Override
                        public void getMessage(String message) {
                            dialog.dismissDialog();
                            Toast.makeText(getActivity(), "放飞成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Other URLs load inside the same WebView, and returning true tells the
                    // WebView that the client handled the navigation itself.
                    view.loadUrl(url);
                }
                return true;
            }
        };
        wv_game_vest.setWebViewClient(webViewClient);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden by a show/hide transaction, so the check
        // keeps a hidden game from restarting.
        if (!isHidden()) {
            wv_game_vest.evaluateJavascript("window.startGame()", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wv_game_vest.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The game is stopped on every pause, whether or not the fragment is visible.
        wv_game_vest.evaluateJavascript("window.stopGame()", null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show/hide transactions do not trigger onPause or onResume, so visibility changes start
        // and stop the game here.
        super.onHiddenChanged(hidden);
        if (hidden) {
            wv_game_vest.evaluateJavascript("window.stopGame()", null);
        } else {
            wv_game_vest.evaluateJavascript("window.startGame()", null);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases.
        switch (v.getId()) {
        }
    }

    /**
     * 获取发现列表
     *
     * @param uid
     */
    private void getListMoments(String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("moments_id", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
            }

            @Override
            public void onSuccess(Object result) {
                Gson jsons = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> monmentsListBeanBase = jsons.fromJson((String) result, type);
                if (monmentsListBeanBase.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> list = monmentsListBeanBase.getData().getList();
                    if (list != null && list.size() > 0) {
                        dialog.dismissDialog();
                        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wv_game_vest.evaluateJavascript("window.restart()", null);
                            }
                        });
                    }
                }
            }
        }, "post", map, "api/Third.Moments/listMoments");
    }

    /**
     * 获取用户信息
     *
     * @param uid
     */
    private void getUserInfo(String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
            }

            @Override
            public void onSuccess(Object result) {
                Gson jsons = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> dataBaseBean = jsons.fromJson((String) result, type);
                String code = dataBaseBean.getCode();
                if ("0".equals(code)) {
                    UserInfoBean data = dataBaseBean.getData();
                    dialog.dismissDialog();
                    dialog.showInfoDialog(data);
                } else {
                    // The response can arrive after the fragment has detached, and then
                    // getActivity() is null and no toast is shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), dataBaseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, "post", map, "https://api.service.example/api/User.Info/getInfo");
    }
}
