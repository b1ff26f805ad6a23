/*
 * Keeps one app-wide WebSocket connection for the signed-in user and turns each incoming server
 * message into a typed event on the default EventBus. connect builds a wss URL from AppConfig and
 * subscribes the shared listener. When the socket opens, the listener sends a login frame, starts
 * a 10-second ping and posts a SocketStatus. handleMessage reads each message's "type" field and
 * parses the whole message again into the bean for that type. Live-create messages, or outside
 * callers through startRoomHeart, start a 5-second room heartbeat that goes out both over the
 * socket and over HTTP. Both timers run on one Handler, which disconnect clears together with the
 * subscription.
 */
package com.welverex.sns.socket;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.common.sns.net.ApiManager;
import com.common.sns.callback.HttpCallback;
import com.common.sns.util.AppConfig;
import com.common.sns.util.AppRuntime;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.dhh.rxlifecycle2.RxLifecycle;
import com.dhh.websocket.Config;
import com.dhh.websocket.RxWebSocket;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.beautifulgame.bean.GameConfig;
import com.welverex.sns.MyApplication;
import com.welverex.sns.bean.CallCancelBean;
import com.welverex.sns.bean.DanMuBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GameLivePopBean;
import com.welverex.sns.bean.GameMessageSocketBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.GroupTimeOutBean;
import com.welverex.sns.bean.GroupchatCloseBean;
import com.welverex.sns.bean.GroupchatLeaveBean;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LeaveRoomSocketBean;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.bean.LiveCloseSocketBean;
import com.welverex.sns.bean.LiveCloseTipsSocketBean;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveHeartBean;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.MaskingDataBean;
import com.welverex.sns.bean.MatchCountBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkEndBean;
import com.welverex.sns.bean.PkRefuseBean;
import com.welverex.sns.bean.PkResponseBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.sns.bean.PkTimeOutBean;
import com.welverex.sns.bean.PopupBean;
import com.welverex.sns.bean.ReadMsgUpdateEvent;
import com.welverex.sns.bean.SendGameSocketBean;
import com.welverex.sns.bean.SendRoomHeartFailEvent;
import com.welverex.sns.bean.SendSocketLoginBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.SocketGroupInviteBean;
import com.welverex.sns.bean.SocketStatus;
import com.welverex.sns.bean.StopInputBean;
import com.welverex.sns.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.bean.WxRecommendBean;
import com.welverex.sns.bean.socket_bean.ForbiddenBean;
import com.welverex.sns.bean.socket_bean.LotteryBean;
import com.welverex.sns.bean.socket_bean.MatchConfirmBean;
import com.welverex.sns.bean.socket_bean.MatchConfirmCancelBean;
import com.welverex.sns.bean.socket_bean.PictureBurnSocketBean;
import com.welverex.sns.bean.socket_bean.RecommendBean;
import com.welverex.sns.bean.socket_bean.SocketBaseRoomBean;
import com.welverex.sns.bean.socket_bean.SocketListBaseBean;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBeanV2;
import com.welverex.sns.game.data.bean.GameOpenCard;
import com.welverex.sns.game.data.bean.GameRespLogin;
import com.welverex.sns.game.data.bean.GameRespPeopleFill;
import com.welverex.sns.game.data.bean.GameRespResult;
import com.welverex.sns.game.data.bean.GameRespServerTime;
import com.welverex.sns.game.data.bean.GameRespUserFill;
import com.welverex.sns.game.data.bean.GameWinDanMuResult;
import com.welverex.sns.game.data.websocket.impl.GameResultImpl;
import com.welverex.sns.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose fields are shared by the socket callbacks, the two repeating tasks and the
 * dispatcher, so every screen sees the same connection, URL and timers.
 */
public class SocketManager {

    /**
     * Created on the first getInstance call and then kept, so all callers share one URL, one
     * listener and one pair of timer tasks.
     */
    private static SocketManager instance;

    /**
     * One Gson instance is reused for every incoming parse, for the login payload and for the HTTP
     * heartbeat reply.
     */
    private Gson gson = new Gson();

    /**
     * Set only by connect; send and sendLogin address the connection through this value, so they
     * have no URL to use until connect has built one.
     */
    private String url;

    private boolean started;

    /**
     * Created with the no-argument constructor, so it runs its tasks on the looper of the thread
     * that first calls getInstance; the ping and the room heartbeat both post to it, which lets
     * disconnect cancel both with one call.
     */
    private Handler handler = new Handler();

    /**
     * Created on the first startPing and then reused, so removeCallbacks always finds the same
     * Runnable object and never leaves an older ping chain running.
     */
    private PingTask pingTask;

    /**
     * Created on the first startRoomHeart and then reused; the room id it holds can be swapped
     * without creating a second repeating task.
     */
    private RoomHeartTask roomHeartTask;

    /**
     * Subscribed in connect; its callbacks move the connection status, start and stop the ping,
     * and pass every text frame to handleMessage.
     */
    private WebSocketSubscriber socketListener = new WebSocketSubscriber() {
        @Override
        protected void onOpen(WebSocket response) {
            // The login frame goes out before the ping is scheduled, so the first frame on a new
            // or reconnected socket carries the stored uid and token; sendLogin sends nothing when
            // either value is empty.
            sendLogin();
            // 开始Ping消息
            startPing();
            // The same SocketStatus object is changed and posted again on every open ("1") and
            // every reconnect ("2"), so subscribers should read the value when the event arrives
            // rather than keep the object.
            socketStatus.setStatus("1");
            EventBus.getDefault().post(socketStatus);
        }

        @Override
        protected void onMessage(String message) {
            // Any exception from parsing or dispatch is printed and dropped here, including a
            // message with no type, since switching on a null String throws, and a payload whose
            // shape does not match its bean. One bad frame is skipped and later frames are still
            // handled.
            try {
                // 接收服务器消息
                handleMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected void onReconnect() {
            // Posted when the library starts a reconnect; onOpen posts "1" again once the new
            // socket is up.
            socketStatus.setStatus("2");
            EventBus.getDefault().post(socketStatus);
        }

        @Override
        protected void onClose() {
            // Only the ping chain is stopped on close. A room heartbeat that is already scheduled
            // keeps running until startRoomHeart replaces it or disconnect clears the Handler.
            if (pingTask != null) handler.removeCallbacks(pingTask);
        }
    };

    /**
     * Repeats itself every 10 seconds only while a uid and token are stored. Once either is empty
     * the chain ends, and only another startPing, which runs on the next open, starts it again.
     */
    class PingTask implements Runnable {

        @Override
        public void run() {
            // The credentials are read again on each tick, so a logout stops the ping at the next
            // tick. For example, if the token is cleared 3 seconds after a ping, the tick 7
            // seconds later sends nothing and does not reschedule.
            String uid = UserPrefs.getInstance().getString("user_uid", "");
            String token = UserPrefs.getInstance().getString("user_token", "");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                // The ping carries only a type and no data section.
                String pingMessage = "{\"type\":\"connect.ping\"}";
                send(pingMessage);
                // Rescheduling comes after send, and send swallows its own exceptions, so a failed
                // send does not break the 10-second chain.
                handler.postDelayed(this, 10 * 1000);
            }
        }
    }

    /**
     * Unlike PingTask, this task reschedules itself on every run with no condition. It stops only
     * when startRoomHeart removes it before posting it again, or when disconnect clears the
     * Handler.
     */
    class RoomHeartTask implements Runnable {
        private String roomId;

        public RoomHeartTask() {
        }

        /**
         * Can be called while the task is already scheduled; the next run, and every run after it,
         * sends the new id.
         */
        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public void run() {
            sendRoomHeart(roomId);
            // The first run happens right away through startRoomHeart, and then one every 5
            // seconds. Started at t=0, heartbeats go out at 0, 5, 10, 15 seconds and so on.
            handler.postDelayed(this, 5 * 1000);
        }
    }

    /**
     * One shared status object that is posted as-is, so its value always reflects the most recent
     * open or reconnect.
     */
    private SocketStatus socketStatus = new SocketStatus();

    private SocketManager() {
    }

    /**
     * Returns the shared instance and creates it on the first call; later calls return the same
     * object.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Builds the socket URL from AppConfig, applies the global RxWebSocket config, and subscribes
     * the shared listener with its lifetime tied to the given Activity. If the stored domain or
     * port is empty, no URL is built and nothing is subscribed.
     */
    public void connect(Activity context) {
        started = true;
        String domain = AppConfig.getInstance().getString("imBackUpDomain", "socket.host.example");
        String port = AppConfig.getInstance().getString("backUpPort", String.valueOf(8293));
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(port)) {
            // 在connect()之前执行初始化操作
            url = "wss://" + domain + ":" + port;
            // The config is set globally before RxWebSocket.get, so it applies to this connection:
            // library logging is off and the library retries every 2 seconds after a drop, and
            // each retry leads to onReconnect.
            RxWebSocket.setConfig(new Config.Builder()
                    .setShowLog(false)
                    .setReconnectInterval(2, TimeUnit.SECONDS)
                    .build());
            // 进行链接
            RxWebSocket.get(url)//地址
                    .compose(RxLifecycle.with(context).bindToLifecycle())
                    .subscribe(socketListener);
        }
    }

    /**
     * 开始Ping
     */
    private void startPing() {
        // Any pending ping is removed before a new one is posted, so repeated opens never stack
        // two chains. For example, open at t=0 schedules a ping at 10 s; a reopen at t=4 removes
        // it and schedules one at 14 s instead.
        if (pingTask == null) pingTask = new PingTask();
        handler.removeCallbacks(pingTask);
        handler.postDelayed(pingTask, 10 * 1000);
    }

    /**
     * Serialises a "connect.login" bean that holds the stored uid and token and writes it straight
     * to the socket at the current URL.
     */
    private void sendLogin() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        // A logged-out user gets no login frame; onOpen still starts the ping, but PingTask checks
        // the same credentials and stops at its first tick.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) return;
        SendSocketLoginBean socketLoginBean = new SendSocketLoginBean("connect.login", new SendSocketLoginBean.DataBean(uid, token));
        String json = gson.toJson(socketLoginBean);
        RxWebSocket.send(url, json);
    }


    /**
     * 解析IM推送的消息
     */
    private void handleMessage(String msg) {
        LogUtils.log("parseSocketMessage()", msg.toString() + "message");
        // The first parse only reads the type (and keeps the raw data for logging). Each case
        // below then parses the full message again with the bean type that matches that type.
        SocketBaseBean socketBean = gson.fromJson(msg, SocketBaseBean.class);
        String type = socketBean.getType();
        LogUtils.log("socket", "type:" + type + ",msg:" + msg);
        // A type with no matching case is ignored and nothing is posted. A message without a type
        // makes this switch throw, and onMessage catches the exception.
        switch (type) {
            case "global.broadcast_online":
                // An anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds a VideoCallBroadCast for the data field instead of a generic map.
                Type videoCallBroadCastType = new TypeToken<SocketBaseBean<VideoCallBroadCast>>() {
                }.getType();
                VideoCallBroadCast videoCallBroadCast = ((SocketBaseBean<VideoCallBroadCast>) gson.fromJson(msg, videoCallBroadCastType)).getData();
                EventBus.getDefault().post(videoCallBroadCast);
                break;
            case "connect.login_error":
                Type baseBeanType = new TypeToken<SocketBaseBean<BaseBean>>() {
                }.getType();
                SocketBaseBean<BaseBean> socketBaseBean = gson.fromJson(msg, baseBeanType);
                BaseBean baseBean = socketBaseBean.getData();
                if (baseBean != null) {
                    // Only code "400" forces a logout; any other login error code, or a missing
                    // data section, leaves the session as it is.
                    if ("400".equals(baseBean.getCode())) {
                        // Clearing the stored preferences also removes the uid and token, so the
                        // running ping stops at its next tick and later reconnects send no login.
                        UserPrefs.getInstance().clear(MyApplication.getContext());

                        Intent mIntent = new Intent();
                        // The login screen is named by its class-name string. NEW_TASK is needed
                        // because the start uses the application context rather than an Activity,
                        // and CLEAR_TASK removes the existing back stack so the user cannot go
                        // back into the app.
                        mIntent.setComponent(new ComponentName(MyApplication.getContext(), "com.welverex.majiabao.login.activity.VestLoginActivity"));
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MyApplication.getContext().startActivity(mIntent);
                    }
                }
                break;
            // Three create types share one parse. setTypeCall records which type arrived, so one
            // MatchSuccessInfo subscriber can tell them apart.
            case "live.create_by_home_call":
            case "live.create_by_call":
            case "live.create":
                Type matchType = new TypeToken<SocketBaseBean<MatchSuccessInfo>>() {
                }.getType();
                SocketBaseBean<MatchSuccessInfo> matchSuccessInfoSocketBaseBean = gson.fromJson(msg, matchType);
                final MatchSuccessInfo matchSuccessInfo = matchSuccessInfoSocketBaseBean.getData();
                matchSuccessInfo.setTypeCall(matchSuccessInfoSocketBaseBean.getType());
                EventBus.getDefault().post(matchSuccessInfo);
                // The event is posted first; the room heartbeat starts only when the nested data
                // with a room id is present, and it replaces any heartbeat that is already
                // running.
                if (matchSuccessInfo.getData() != null) {
                    startRoomHeart(matchSuccessInfo.getData().getRoomId());
                }
                break;
            case "live.heart":
                Type liveHeartType = new TypeToken<SocketBaseBean<LiveHeartBean>>() {
                }.getType();
                SocketBaseBean<LiveHeartBean> liveHeartSocketBaseBean = gson.fromJson(msg, liveHeartType);
                LiveHeartBean liveHeartBean = liveHeartSocketBaseBean.getData();
                // live.heart, live.close, live.close_tips, livegame.close and live.masking post
                // only when data is present. Most other cases post their result without this
                // check.
                if (liveHeartBean != null) {
                    EventBus.getDefault().post(liveHeartBean);
                }
                break;
            case "live.close":
                Type liveCloseType = new TypeToken<SocketBaseBean<LiveCloseSocketBean>>() {
                }.getType();
                SocketBaseBean<LiveCloseSocketBean> liveCloseSocketBaseBean = gson.fromJson(msg, liveCloseType);
                LiveCloseSocketBean liveCloseSocketBean = liveCloseSocketBaseBean.getData();
                if (liveCloseSocketBean != null) {
                    EventBus.getDefault().post(liveCloseSocketBean);
                }
                break;
            case "live.close_tips":
                Type liveCloseTipsType = new TypeToken<SocketBaseBean<LiveCloseTipsSocketBean>>() {
                }.getType();
                SocketBaseBean<LiveCloseTipsSocketBean> liveCloseTipsSocketBeanSocketBaseBean = gson.fromJson(msg, liveCloseTipsType);
                LiveCloseTipsSocketBean liveCloseTipsSocketBean = liveCloseTipsSocketBeanSocketBaseBean.getData();
                if (liveCloseTipsSocketBean != null) {
                    EventBus.getDefault().post(liveCloseTipsSocketBean);
                }
                break;
            case "gift.send":
                Type giftType = new TypeToken<SocketBaseBean<GiftSocketBean>>() {
                }.getType();
                SocketBaseBean<GiftSocketBean> giftSocketBeanSocketBaseBean = gson.fromJson(msg, giftType);
                GiftSocketBean giftSocketBean = giftSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(giftSocketBean);
                break;
            // Both types post the whole envelope rather than its data, followed by an
            // UnReadMsgUpdateEvent so unread counts can refresh. If data is missing, the log call
            // throws first and neither event is posted.
            case "message.send":
            case "message_send_custom_faq":
                Type messageType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType();
                SocketBaseBean<MessageSocketBean> messageSocketBean = gson.fromJson(msg, messageType);
                LogUtils.log("systemMessage()", "messageBean.getData().toString()=" + messageSocketBean.getData().toString());
                EventBus.getDefault().post(messageSocketBean);

                UnReadMsgUpdateEvent updateEvent = new UnReadMsgUpdateEvent();
                EventBus.getDefault().post(updateEvent);
                break;
            // A side message does not post the message itself; it posts only a ReadMsgUpdateEvent
            // carrying the sender's uid.
            case "message.side_send":
                Type sideMessageType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType();
                SocketBaseBean<MessageSocketBean> sideMessageSocketBean = gson.fromJson(msg, sideMessageType);
                LogUtils.log("systemMessage()", "messageBean.getData().toString()=" + sideMessageSocketBean.getData().toString());
                ReadMsgUpdateEvent readMsgUpdateEvent = new ReadMsgUpdateEvent();
                readMsgUpdateEvent.setUid(sideMessageSocketBean.getData().getFromUser().getUid());
                EventBus.getDefault().post(readMsgUpdateEvent);
                break;
            // Group chat messages post the full envelope, like message.send, but without an
            // unread-count event.
            case "multi_chat.send":
                Type multiMessageType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType();
                SocketBaseBean<MessageSocketBean> multiMessageSocketBean = gson.fromJson(msg, multiMessageType);
                EventBus.getDefault().post(multiMessageSocketBean);
                break;
            case "multi_chat.banned_post":
                Type stopInputType = new TypeToken<SocketBaseBean<StopInputBean>>() {
                }.getType();
                SocketBaseBean<StopInputBean> stopInputBeanSocketBean = gson.fromJson(msg, stopInputType);
                StopInputBean stopInputBean = stopInputBeanSocketBean.getData();
                EventBus.getDefault().post(stopInputBean);
                break;
            // Remove and revoke share the MessageSocketBean envelope and post it unchanged;
            // subscribers must check the type to tell them apart from a normal send.
            case "multi_chat.remove":
            case "multi_chat.revoke":
                Type stopMsgType = new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType();
                SocketBaseBean<MessageSocketBean> stopMsgBean = gson.fromJson(msg, stopMsgType);
                EventBus.getDefault().post(stopMsgBean);
                break;
            case "multi_chat.invite":
                Type groupInviteBeanType = new TypeToken<SocketBaseBean<SocketGroupInviteBean>>() {
                }.getType();
                SocketBaseBean<SocketGroupInviteBean> socketGroupInviteBeanSocketBean = gson.fromJson(msg, groupInviteBeanType);
                SocketGroupInviteBean socketGroupInviteBean = socketGroupInviteBeanSocketBean.getData();
                EventBus.getDefault().post(socketGroupInviteBean);
                break;
            // While AppRuntime reports an active call, return leaves handleMessage at once, so a
            // second incoming call is dropped without any event.
            case "live.call":
                boolean isLive = AppRuntime.isInCall();
                if (isLive) return;
                Type liveCallType = new TypeToken<SocketBaseBean<LiveCallBean>>() {
                }.getType();
                SocketBaseBean<LiveCallBean> liveCallBeanSocketBean = gson.fromJson(msg, liveCallType);
                LiveCallBean liveCallBean = liveCallBeanSocketBean.getData();
                // The original type string is stored on the bean, so one LiveCallBean subscriber
                // can tell "live.call" from "home.call".
                liveCallBean.setLiveCall(type);
                EventBus.getDefault().post(liveCallBean);
                break;
            case "home.call":
                boolean isLive1 = AppRuntime.isInCall();
                if (isLive1) return;
                Type mCallType = new TypeToken<SocketBaseBean<LiveCallBean>>() {
                }.getType();
                SocketBaseBean<LiveCallBean> callBeanSocketBean = gson.fromJson(msg, mCallType);
                LiveCallBean liveCallBean1 = callBeanSocketBean.getData();
                liveCallBean1.setLiveCall(type);
                EventBus.getDefault().post(liveCallBean1);
                break;
            case "message.burn":
                Type burnType = new TypeToken<SocketBaseBean<PictureBurnSocketBean>>() {
                }.getType();
                SocketBaseBean<PictureBurnSocketBean> burnSocketBeanSocketBaseBean = gson.fromJson(msg, burnType);
                PictureBurnSocketBean burnSocketBean = burnSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(burnSocketBean);
                break;
            // Both the data bean and the whole envelope are posted, so subscribers to either type
            // receive every cancel or refuse, and the envelope still carries which of the three
            // types arrived.
            case "live.cancel":
            case "live.refuse":
            case "home.cancel":
                Type cancalType = new TypeToken<SocketBaseBean<CallCancelBean>>() {
                }.getType();
                SocketBaseBean<CallCancelBean> cancalSocketBaseBean = gson.fromJson(msg, cancalType);
                CallCancelBean cancelBean = cancalSocketBaseBean.getData();
                EventBus.getDefault().post(cancelBean);
                EventBus.getDefault().post(cancalSocketBaseBean);
                break;
            case "recommend.video":
                Type recommendType = new TypeToken<SocketBaseBean<RecommendBean>>() {
                }.getType();
                SocketBaseBean<RecommendBean> recommendBeanSocketBaseBean = gson.fromJson(msg, recommendType);
                RecommendBean recommendBean = recommendBeanSocketBaseBean.getData();
                EventBus.getDefault().post(recommendBean);
                break;
            // The lottery URL is saved to UserPrefs before the event is posted, so it is stored
            // even if no subscriber is listening. A missing nested data section throws here and
            // nothing is saved or posted.
            case "activity.lottery":
                Type lotteryType = new TypeToken<SocketBaseBean<LotteryBean>>() {
                }.getType();
                SocketBaseBean<LotteryBean> lotteryBeanSocketBaseBean = gson.fromJson(msg, lotteryType);
                LotteryBean.DataBean lotteryInfo = lotteryBeanSocketBaseBean.getData().getData();
                UserPrefs.getInstance().putString("lottery_url", lotteryInfo.getUrl());
                EventBus.getDefault().post(lotteryInfo);
                break;
            case "system.msgv2":
                Type systemMessageType = new TypeToken<SocketBaseBean<SystemMessageSocketBeanV2>>() {
                }.getType();
                SocketBaseBean<SystemMessageSocketBeanV2> systemMessage = gson.fromJson(msg, systemMessageType);
                LogUtils.log("systemMessage()", "systemMessage=" + systemMessage.getData().toString());
                SystemMessageSocketBeanV2 beanV2 = systemMessage.getData();
                EventBus.getDefault().post(beanV2);

                UnReadMsgUpdateEvent updateSystem = new UnReadMsgUpdateEvent();
                EventBus.getDefault().post(updateSystem);
                break;
            case "recommend.wx":
                Type weixinRecommendType = new TypeToken<SocketBaseBean<WxRecommendBean>>() {
                }.getType();
                SocketBaseBean<WxRecommendBean> weixinSocketBaseBean = gson.fromJson(msg, weixinRecommendType);
                WxRecommendBean wxRecommendBean = weixinSocketBaseBean.getData();
                EventBus.getDefault().post(wxRecommendBean);
                break;
            // system.msg, and livegame.start further down, match a case and do nothing, with the
            // same result as an unknown type.
            case "system.msg":
                break;
            case "match.count":
                Type countType = new TypeToken<SocketBaseBean<MatchCountBean>>() {
                }.getType();
                SocketBaseBean<MatchCountBean> matchCountSocketBaseBean = gson.fromJson(msg, countType);
                MatchCountBean countBean = matchCountSocketBaseBean.getData();
                EventBus.getDefault().post(countBean);
                break;
            case "game.send":
                Type gameSendType = new TypeToken<SocketBaseBean<SendGameSocketBean>>() {
                }.getType();
                SocketBaseBean<SendGameSocketBean> sendGameSocketBeanSocketBaseBean = gson.fromJson(msg, gameSendType);
                SendGameSocketBean gameSocketBean = sendGameSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(gameSocketBean);
                break;
            case "groupchat.join":
            case "livegame.join":
                Type joinRoomType = new TypeToken<SocketBaseBean<JoinRoomSocketBean>>() {
                }.getType();
                SocketBaseBean<JoinRoomSocketBean> gameJoinSocketBeanSocketBaseBean = gson.fromJson(msg, joinRoomType);
                JoinRoomSocketBean joinRoomSocketBean = gameJoinSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(joinRoomSocketBean);
                break;
            case "livegame.leave":
                Type leaveType = new TypeToken<SocketBaseBean<LeaveRoomSocketBean>>() {
                }.getType();
                SocketBaseBean<LeaveRoomSocketBean> gameleaveSocketBeanSocketBaseBean = gson.fromJson(msg, leaveType);
                LeaveRoomSocketBean leaveRoomSocketBean = gameleaveSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(leaveRoomSocketBean);
                break;
            case "livegame.close":
                Type gameCloseType = new TypeToken<SocketBaseBean<LiveGameCloseSocketBean>>() {
                }.getType();
                SocketBaseBean<LiveGameCloseSocketBean> liveGameCloseSocketBeanSocketBaseBean = gson.fromJson(msg, gameCloseType);
                LiveGameCloseSocketBean liveGameCloseSocketBean = liveGameCloseSocketBeanSocketBaseBean.getData();
                if (liveGameCloseSocketBean != null) {
                    EventBus.getDefault().post(liveGameCloseSocketBean);
                }
                break;
            case "livegame.start":
                break;
            case "livegame.message":
            case "groupchat.message":
                // Logs the raw data from the first parse; a message with no data throws here, and
                // nothing is posted for it.
                LogUtils.log("parseSocketMessage()", socketBean.getData().toString());
                Type gameMessageType = new TypeToken<SocketBaseBean<GameMessageSocketBean>>() {
                }.getType();
                SocketBaseBean<GameMessageSocketBean> messageSocketBeanSocketBaseBean = gson.fromJson(msg, gameMessageType);
                GameMessageSocketBean gameMessageSocketBean = messageSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(gameMessageSocketBean);
                break;
            case "groupchat.barrage":
            case "livegame.barrage":
                Type gameDanMuType = new TypeToken<SocketBaseBean<DanMuBean>>() {
                }.getType();
                SocketBaseBean<DanMuBean> danMuBeanSocketBaseBean = gson.fromJson(msg, gameDanMuType);
                DanMuBean danMuBean = danMuBeanSocketBaseBean.getData();
                EventBus.getDefault().post(danMuBean);
                break;
            case "channel.broadcast":
                Type videoCallType = new TypeToken<SocketBaseBean<VideoCallBroadCast>>() {
                }.getType();
                VideoCallBroadCast broadCast = ((SocketBaseBean<VideoCallBroadCast>) gson.fromJson(msg, videoCallType)).getData();
                EventBus.getDefault().post(broadCast);
                break;
            case "livegame.gift":
                Type gameGiftType = new TypeToken<SocketBaseBean<GameGiftSocketBean>>() {
                }.getType();
                SocketBaseBean<GameGiftSocketBean> gameGiftSocketBeanSocketBaseBean = gson.fromJson(msg, gameGiftType);
                GameGiftSocketBean gameGiftSocketBean = gameGiftSocketBeanSocketBaseBean.getData();
                EventBus.getDefault().post(gameGiftSocketBean);
                break;
            // Group chat gift, close, timeout, forbidden and leave messages use the
            // SocketBaseRoomBean envelope instead of SocketBaseBean, even though the gift payload
            // bean is the same one livegame.gift uses.
            case "groupchat.gift":
                Type groupGiftType = new TypeToken<SocketBaseRoomBean<GameGiftSocketBean>>() {
                }.getType();
                SocketBaseRoomBean<GameGiftSocketBean> groupGiftBean = gson.fromJson(msg, groupGiftType);
                GameGiftSocketBean groupGiftSocketBean = groupGiftBean.getData();
                EventBus.getDefault().post(groupGiftSocketBean);
                break;
            case "livegame.popularity":
                Type gameLivePopType = new TypeToken<SocketBaseBean<GameLivePopBean>>() {
                }.getType();
                SocketBaseBean<GameLivePopBean> gameLivePopBeanSocketBaseBean = gson.fromJson(msg, gameLivePopType);
                GameLivePopBean gameLivePopBean = gameLivePopBeanSocketBaseBean.getData();
                EventBus.getDefault().post(gameLivePopBean);
                break;
            case "global.broadcast":
                Type lotteryBroadCastBeanType = new TypeToken<SocketBaseBean<LotteryBroadCast>>() {
                }.getType();
                SocketBaseBean<LotteryBroadCast> lotteryBroadCastBeanSocketBean = gson.fromJson(msg, lotteryBroadCastBeanType);
                LotteryBroadCast lotteryBroadCast = lotteryBroadCastBeanSocketBean.getData();
                EventBus.getDefault().post(lotteryBroadCast);
                break;
            case "live.novice_video":
                Type noviceLiveType = new TypeToken<SocketBaseBean<MatchVideoBean>>() {
                }.getType();
                SocketBaseBean<MatchVideoBean> noviceLiveBeanSocketBean = gson.fromJson(msg, noviceLiveType);
                MatchVideoBean noviceLiveBean = noviceLiveBeanSocketBean.getData();
                EventBus.getDefault().post(noviceLiveBean);
                break;
            case "livepk.send":
                Type pkSendType = new TypeToken<SocketBaseBean<PkResponseBean>>() {
                }.getType();
                SocketBaseBean<PkResponseBean> pkResponseBeanBaseBean = gson.fromJson(msg, pkSendType);
                PkResponseBean responseBean = pkResponseBeanBaseBean.getData();
                EventBus.getDefault().post(responseBean);
                break;
            case "livepk.agree":
                Type pkAgreeType = new TypeToken<SocketBaseBean<PkCreateBean>>() {
                }.getType();
                SocketBaseBean<PkCreateBean> pkCreateBeanBaseBean = gson.fromJson(msg, pkAgreeType);
                PkCreateBean createBean = pkCreateBeanBaseBean.getData();
                EventBus.getDefault().post(createBean);
                break;
            case "livepk.refuse":
                Type pkRefuseType = new TypeToken<SocketBaseBean<PkRefuseBean>>() {
                }.getType();
                SocketBaseBean<PkRefuseBean> pkRefuseBeanSocketBaseBean = gson.fromJson(msg, pkRefuseType);
                PkRefuseBean pkRefuseBean = pkRefuseBeanSocketBaseBean.getData();
                EventBus.getDefault().post(pkRefuseBean);
                break;
            case "livepk.timeout":
                Type pkTimeOutType = new TypeToken<SocketBaseBean<PkTimeOutBean>>() {
                }.getType();
                SocketBaseBean<PkTimeOutBean> pkTimeOutBeanSocketBaseBean = gson.fromJson(msg, pkTimeOutType);
                PkTimeOutBean pkTimeOutBean = pkTimeOutBeanSocketBaseBean.getData();
                EventBus.getDefault().post(pkTimeOutBean);
                break;
            case "livepk.gift":
                Type pkSendGiftType = new TypeToken<SocketBaseBean<PkSendGiftBean>>() {
                }.getType();
                SocketBaseBean<PkSendGiftBean> pkSendGiftBeanSocketBaseBean = gson.fromJson(msg, pkSendGiftType);
                PkSendGiftBean pkSendGiftBean = pkSendGiftBeanSocketBaseBean.getData();
                EventBus.getDefault().post(pkSendGiftBean);
                break;
            case "livepk.end":
                Type pkEndType = new TypeToken<SocketBaseBean<PkEndBean>>() {
                }.getType();
                SocketBaseBean<PkEndBean> pkEndBeanSocketBaseBean = gson.fromJson(msg, pkEndType);
                PkEndBean pkEndBean = pkEndBeanSocketBaseBean.getData();
                EventBus.getDefault().post(pkEndBean);
                break;
            case "groupchat.group":
                // The whole message is parsed as a SocketListBaseBean and posted as is; no data
                // field is pulled out.
                Type multiListType = new TypeToken<SocketListBaseBean>() {
                }.getType();
                SocketListBaseBean multiListBean = gson.fromJson(msg, multiListType);
                EventBus.getDefault().post(multiListBean);
                break;
            case "groupchat.leave":
                Type leaveGroupType = new TypeToken<SocketBaseRoomBean<GroupchatLeaveBean>>() {
                }.getType();
                // The raw SocketBaseRoomBean is posted, so subscribers must declare the raw
                // envelope type to receive it.
                SocketBaseRoomBean groupLeaveBean = gson.fromJson(msg, leaveGroupType);
                EventBus.getDefault().post(groupLeaveBean);
                break;
            case "groupchat.close":
                Type groupCloseType = new TypeToken<SocketBaseRoomBean<GroupchatCloseBean>>() {
                }.getType();
                SocketBaseRoomBean<GroupchatCloseBean> groupCloseBeanSocketBaseRoomBean = gson.fromJson(msg, groupCloseType);
                GroupchatCloseBean close = groupCloseBeanSocketBaseRoomBean.getData();
                EventBus.getDefault().post(close);
                break;
            case "groupchat.timeout":
                Type timeOutType = new TypeToken<SocketBaseRoomBean<GroupTimeOutBean>>() {
                }.getType();
                SocketBaseRoomBean<GroupTimeOutBean> timeOutBeanSocketBaseRoomBean = gson.fromJson(msg, timeOutType);
                GroupTimeOutBean timeOutBean = timeOutBeanSocketBaseRoomBean.getData();
                EventBus.getDefault().post(timeOutBean);
                break;
            case "groupchat.forbidden":
                Type forbiddenType = new TypeToken<SocketBaseRoomBean<ForbiddenBean>>() {
                }.getType();
                SocketBaseRoomBean<ForbiddenBean> forbiddenBeanSocketBaseRoomBean = gson.fromJson(msg, forbiddenType);
                ForbiddenBean forbiddenBean = forbiddenBeanSocketBaseRoomBean.getData();
                EventBus.getDefault().post(forbiddenBean);
                break;
            case "live.masking":
                Type maskingType = new TypeToken<SocketBaseBean<MaskingDataBean>>() {
                }.getType();
                SocketBaseBean<MaskingDataBean> maskingDataBeanSocketBaseBean = gson.fromJson(msg, maskingType);
                MaskingDataBean maskingDataBean = maskingDataBeanSocketBaseBean.getData();
                if (maskingDataBean != null) {
                    EventBus.getDefault().post(maskingDataBean);
                }
                break;
            // Popup and the game types that follow (login, config, serverTime, openCard, userFill,
            // result, peopleFill, public_notice) parse the whole message into their own bean with
            // no SocketBaseBean envelope.
            case "popup.send":
                Type popupType = new TypeToken<PopupBean>() {
                }.getType();
                PopupBean popupBean = gson.fromJson(msg, popupType);
                EventBus.getDefault().post(popupBean);
                break;
            case "login":
                Type loginType = new TypeToken<GameRespLogin>() {
                }.getType();
                GameRespLogin gameRespLogin = gson.fromJson(msg, loginType);
                EventBus.getDefault().post(gameRespLogin);
                break;
            case "config":
                Type configType = new TypeToken<GameConfig>() {
                }.getRawType();
                GameConfig gameConfig = gson.fromJson(msg, configType);
                EventBus.getDefault().post(gameConfig);
                break;
            case "serverTime":
                Type serverTimeType = new TypeToken<GameRespServerTime>() {
                }.getType();
                GameRespServerTime gameRespServerTime = gson.fromJson(msg, serverTimeType);
                EventBus.getDefault().post(gameRespServerTime);
                break;
            case "openCard":
                Type OpenCardType = new TypeToken<GameResultImpl<GameOpenCard>>() {
                }.getType();

                GameResultImpl<GameOpenCard> openCardGameResult = gson.fromJson(msg, OpenCardType);
                // Both log lines read into the message payload, so an openCard frame without a
                // message throws here and is not posted.
                LogUtils.log("parseSocket()", openCardGameResult.getMessage().getCard() + "=openCardGameResult.getMessage()");
                LogUtils.log("parseSocket()", openCardGameResult.getMessage().getBiggest_cards() + "=openCardGameResult.getMessage()");
                EventBus.getDefault().post(openCardGameResult);
                break;
            case "userFill":
                Type userFillType = new TypeToken<GameRespUserFill>() {
                }.getType();
                GameRespUserFill gameRespUserFill = gson.fromJson(msg, userFillType);
                EventBus.getDefault().post(gameRespUserFill);
                break;
            case "result":
                Type gameRespResultType = new TypeToken<GameRespResult>() {
                }.getType();
                GameRespResult gameRespResult = gson.fromJson(msg, gameRespResultType);
                EventBus.getDefault().post(gameRespResult);
                break;
            case "peopleFill":
                Type gameRespPeopleFillType = new TypeToken<GameRespPeopleFill>() {
                }.getType();
                GameRespPeopleFill gameRespPeopleFill = gson.fromJson(msg, gameRespPeopleFillType);
                EventBus.getDefault().post(gameRespPeopleFill);
                break;
            case "public_notice":
                Type gameWinDanMuResultType = new TypeToken<GameWinDanMuResult>() {
                }.getType();
                GameWinDanMuResult gameWinDanMuResult = gson.fromJson(msg, gameWinDanMuResultType);
                EventBus.getDefault().post(gameWinDanMuResult);
                break;
            // Only the type string is posted, so any EventBus subscriber that takes a String
            // receives it.
            case "agora.log":
                EventBus.getDefault().post(type);
                break;
            // Both match.confirm cases post the full envelope instead of its data bean.
            case "match.confirm":
                Type matchConfirmType = new TypeToken<SocketBaseBean<MatchConfirmBean>>() {
                }.getType();
                SocketBaseBean<MatchConfirmBean> matchConfirmBeanSocketBaseBean = gson.fromJson(msg, matchConfirmType);
                EventBus.getDefault().post(matchConfirmBeanSocketBaseBean);
                break;
            case "match.confirm_cancel":
                Type matchCancelConfirmType = new TypeToken<SocketBaseBean<MatchConfirmCancelBean>>() {

                }.getType();
                SocketBaseBean<MatchConfirmCancelBean> matchConfirmCancelBeanSocketBaseBean = gson.fromJson(msg, matchCancelConfirmType);
                EventBus.getDefault().post(matchConfirmCancelBeanSocketBaseBean);
                break;
        }
    }

    /**
     * Holds at most one room heartbeat: a call with a new room id replaces the running one and
     * sends the first heartbeat at once. For example, room A running since t=0 and a call for room
     * B at t=7 gives A at 0 and 5, then B at 7, 12, 17 and so on.
     */
    public void startRoomHeart(String roomId) {
        if (roomHeartTask == null) roomHeartTask = new RoomHeartTask();
        roomHeartTask.setRoomId(roomId);
        handler.removeCallbacks(roomHeartTask);
        handler.post(roomHeartTask);
    }

    /**
     * Sends one heartbeat over the socket and one over HTTP. The socket frame looks like
     * {"type":"live.heart","data":{"room_id":...}}. With a null room id, org.json's put drops the
     * key and data goes out as {}.
     */
    private void sendRoomHeart(String roomId) {
        JSONObject mainObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            mainObject.put("type", "live.heart");
            dataObject.put("room_id", roomId);
            mainObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(mainObject.toString());

        // The HTTP POST runs on every tick, next to the socket frame. A reply code other than "0",
        // or a failed request, posts SendRoomHeartFailEvent; subscribers get one event per failed
        // tick, so with no change they may see one every 5 seconds.
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object string) {
                // The success value is cast to String and parsed as a BaseBean; a success reply
                // that is not a String throws on the cast.
                String msg = (String) string;
                BaseBean baseBean = gson.fromJson(msg, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    // 发送房间心跳失败
                    EventBus.getDefault().post(new SendRoomHeartFailEvent());
                }
            }

            @Override
            public void onFail(Object error) {
                // 发送房间心跳失败
                EventBus.getDefault().post(new SendRoomHeartFailEvent());
            }
        }, "post", map, "api/Room.Live/heart");
    }

    /**
     * Used by the ping and the room heartbeat. Exceptions from the library send are printed and
     * swallowed, so callers never see a failed write.
     */
    public void send(String msg) {
        try {
            RxWebSocket.send(url, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes the listener's subscription when it is still active, then removes every pending
     * callback on the Handler, which stops both the ping and the room heartbeat. The task objects
     * and the URL are kept, so a later connect and startRoomHeart reuse them.
     */
    public void disconnect() {
        Disposable disposable = socketListener.getDisposable();
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        handler.removeCallbacksAndMessages(null);
    }

}
