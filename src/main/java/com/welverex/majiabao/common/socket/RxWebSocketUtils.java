/*
 * Keeps one app-wide websocket connection. register builds a wss URL from the host and port stored
 * in AppConfig, sets a 2-second reconnect, and subscribes for as long as the given activity lives.
 * When the socket opens, it sends a login message with the stored uid and token, starts a ping
 * loop on a Handler, and posts SocketStatus "1"; a reconnect posts "2". Incoming text is sorted by
 * its type and passed on through EventBus: chat and system messages also trigger an unread-count
 * event, and a login error with code 400 restarts the app at the login screen. unregister disposes
 * the subscription and cancels every pending callback.
 */
package com.welverex.majiabao.common.socket;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.dhh.rxlifecycle2.RxLifecycle;
import com.dhh.websocket.Config;
import com.dhh.websocket.RxWebSocket;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.common.sns.bean.BaseBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SendSocketLoginBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;

/**
 * Websocket工具类
 */
public class RxWebSocketUtils {

    public final static String TAG = "MyWebSocket";
    /**
     * Created on the first getInstance call; getInstance does no locking.
     */
    private static RxWebSocketUtils rxWebSocket;
    private String url;
    /**
     * Needed to start the login screen; onClose and unregister set it back to null.
     */
    private Activity activity;
    private boolean isRegister;
    // 直播间的心跳间隔
    public static final int LIVE_ROOM_HEART_INTERVAL = 5 * 1000;
    // Websock 保持心跳间隔
    public static final int timeout = 10 * 1000;

    private RxWebSocketUtils() {
    }

    public static RxWebSocketUtils getInstance() {
        if (rxWebSocket == null) {
            rxWebSocket = new RxWebSocketUtils();
        }
        return rxWebSocket;
    }

    /**
     * 初始化websocket
     *
     * @param activity
     */
    public void register(Activity activity) {
        this.activity = activity;
        isRegister = true;
        //动态获取socket地址
        String imHost = AppConfig.getInstance().getString("imBackUpDomain", "im.chat.example");
        String imPort = AppConfig.getInstance().getString("backUpPort", String.valueOf(8293));
        // If either value is empty, the method returns without subscribing, but activity and
        // isRegister have already been set.
        if (!TextUtils.isEmpty(imHost) && !TextUtils.isEmpty(imPort)) {
            url = "wss://" + imHost + ":" + imPort;
        } else {
            return;
        }
        // This configuration is global to RxWebSocket and applies to every URL it manages.
        RxWebSocket.setConfig(new Config.Builder()
                .setShowLog(false)
                .setReconnectInterval(2, TimeUnit.SECONDS)
                .build()
        );
        // Binding to the activity's lifecycle ends the subscription when that activity is
        // destroyed.
        RxWebSocket.get(url)
                .compose(RxLifecycle.with(activity).bindToLifecycle())
                .subscribe(webSocketSubscriber);
    }

    private WebSocketSubscriber webSocketSubscriber = new WebSocketSubscriber() {
        @Override
        protected void onOpen(WebSocket response) {
            // 连接socket成功后保持发送心跳
            sendSocketLoginInfo();
            // The login message is sent before the first ping is scheduled.
            sendHeartBreak();

            serviceStatus.setStatus("1");
            EventBus.getDefault().post(serviceStatus);
        }

        @Override
        protected void onMessage(String text) {
            try {
                parseSocketMessage(text);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onReconnect() {
            serviceStatus.setStatus("2");
            EventBus.getDefault().post(serviceStatus);
        }

        @Override
        protected void onClose() {
            // Stops the ping loop so it does not keep sending on a closed socket.
            if (heartRunnable != null) {
                handler.removeCallbacks(heartRunnable);
            }
            activity = null;
        }
    };

    private Gson gson = new Gson();
    /**
     * A Handler created with no arguments uses the current thread's Looper, so the first
     * getInstance call must happen on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private HeartRunnable heartRunnable;

    // 发送websocket的心跳包
    private void sendHeartBreak() {
        // Reusing one runnable lets removeCallbacks in onClose and unregister cancel the pending
        // ping.
        if (heartRunnable == null) {
            heartRunnable = new HeartRunnable();
        }
        handler.postDelayed(heartRunnable, timeout);
    }

    private void sendSocketLoginInfo() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        // Login is sent only when both uid and token are stored; otherwise nothing is sent and the
        // connection stays open.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            SendSocketLoginBean sendSocketLoginBean = new SendSocketLoginBean("connect.login"
                    , new SendSocketLoginBean.DataBean(uid, token));
            String loginJson = gson.toJson(sendSocketLoginBean);
            RxWebSocket.send(url, loginJson);
        }
    }

    /**
     * 成员变量
     */
    private SocketStatus serviceStatus = new SocketStatus();

    /**
     * 解析socket消息
     *
     * @param text
     */
    private void parseSocketMessage(String text) {

        // The text is parsed once without a data type to read its type, then again with a generic
        // TypeToken to get typed data. If the type is missing, the switch on null throws
        // NullPointerException, which onMessage catches.
        SocketBaseBean socketBaseBean = gson.fromJson(text, SocketBaseBean.class);
        String socketType = socketBaseBean.getType();
        switch (socketType) {
            case "connect.login_error":
                Type connectLoginType = new TypeToken<SocketBaseBean<BaseBean>>() {
                }.getType();
                SocketBaseBean<BaseBean> connectLogin = gson.fromJson(text, connectLoginType);
                BaseBean baseBean = connectLogin.getData();
                // The code is compared as the string "400". NEW_TASK with CLEAR_TASK clears the
                // back stack, so the login screen is left as the only screen.
                if (baseBean != null && "400".equals(baseBean.getCode())) {
                    ComponentName comp = new ComponentName(activity, "com.welverex.majiabao.login.activity.VestLoginActivity"); //新建一个显式意图，第一个参数为当前Activity所属包对象，第二个参数为你要打开的Activity的全路径
                    Intent intent = new Intent();
                    intent.setComponent(comp); //将显式意图赋值给组件对象
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);//调用系统来启动组件
                }
                break;
            // Both message types are parsed the same way and reach BaseActivity.friendMessage
            // subscribers.
            case "message.send":
            case "message_send_custom_faq":
                Type friendType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType();
                SocketBaseBean<MessageSocketBean> json = gson.fromJson(text, friendType);
                EventBus.getDefault().post(json);
                UnReadMsgUpdateEvent updateEvent = new UnReadMsgUpdateEvent();
                EventBus.getDefault().post(updateEvent);
                break;
            case "system.msg":  // 系统消息
                Type systemType = new TypeToken<SocketBaseBean<SystemMessageSocketBean>>() {
                }.getType();
                SocketBaseBean<SystemMessageSocketBean> jsonSystem = gson.fromJson(text, systemType);
                // Only the data is posted, not the wrapper, so subscribers must listen for
                // SystemMessageSocketBean.
                EventBus.getDefault().post(jsonSystem.getData());
                UnReadMsgUpdateEvent updateEvent2 = new UnReadMsgUpdateEvent();
                EventBus.getDefault().post(updateEvent2);
                break;
        }
    }


    /**
     * socket发送消息
     *
     * @param msg
     */
    public void sendMessageToServer(String msg) {
        // If sending throws, the error is printed and the message is dropped.
        try {
            RxWebSocket.send(url, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前websocket连接，慎用！
     */
    public void closeMessageToServer() {
        try {
            RxWebSocket.close(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面销毁前调用
     */
    public void unregister() {
        // The disposable is null if register never reached subscribe.
        Disposable disposable = webSocketSubscriber.getDisposable();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // A null token removes every callback and message, including a pending ping.
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }

    class HeartRunnable implements Runnable {
        @Override
        public void run() {
            String uid = UserPrefs.getInstance().getString("user_uid", "");
            String token = UserPrefs.getInstance().getString("user_token", "");
            // The loop reschedules itself only after this check passes, so it stops for good once
            // the uid or token is cleared, until the next onOpen starts it again.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                sendMessageToServer("{\"type\":\"connect.ping\"}");
                handler.postDelayed(this, RxWebSocketUtils.timeout);
            }
        }
    }
}
