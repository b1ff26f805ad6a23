/*
 * Manages gift sending in a room: it loads the gift catalog and the backpack list from the server,
 * caches animation files locally, opens a NewGiftsDialog, and sends the chosen gift to one of four
 * endpoints. Which endpoint is used depends on isLiveMode, isOwnRoom and the dialog variant. After
 * a send it stores the returned coin balance in UserPrefs, the dialog and coinCallback, and
 * refetches the backpack when the dialog is on gift type 1. The dialog's send listener writes
 * repeatNum and giveRepeatNum before each request, and the request builders read those fields.
 * bindViews must run before sendGift, and a show method must have created the dialog before
 * setDialogTabs, setDialogCoin or refreshGiftsIfNeeded run.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.util.DownloadUtil;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.NewGiftsDialog;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 送礼物逻辑管理器
 */
public class GiftManager2 {
    /**
     * Used to build the dialog, show toasts and start GiftPreloader.
     */
    private Context context;

    // 送礼物对话框
    private NewGiftsDialog giftDialog;
    // 禮物條
    private GiftItemView giftItemView;

    // 所有礼物列表数据
    private List<GiftBean> gifts;
    // 礼物条当前显示的礼物
    private List<GiftBean> groupGifts;
    // 背包礼物
    private List<GiftBean> knapsackGifts;
    private List<GameGiftSocketBean> socketGifts = new ArrayList<>();
    // 是否刷新背包礼物
    private boolean needRefresh = false;


    /**
     * Sent as room_id only when non-empty; every request builder here checks this.
     */
    private String roomId;
    // 接收礼物人的uid
    private String toUid;
    // 自己的uid
    private String ownUid;

    // 礼物连击数量
    private String repeatNum = "1";
    // 送礼物的数量
    private String giveRepeatNum = "1";

    /**
     * Created only by the three-argument constructor; its views are attached through bindViews or
     * bindViewsWithAnimation.
     */
    private GiftFrameAnimator animator;
    /**
     * When true, sends go to the game or group-chat endpoint, chosen by isOwnRoom; when false,
     * they go to the room endpoint.
     */
    private boolean isLiveMode;
    // 是否是自己的房间
    private boolean isOwnRoom;

    private GiftListener giftListener;
    /**
     * Its onDismiss has an empty body, so a full dismissal of the gift bar triggers nothing here.
     */
    private GiftItemView.DismissListener itemCallback = new GiftItemView.DismissListener() {
        /**
         * 礼物条完全消失
         */
        @Override
        public void onDismiss() {
        }
    };
    /**
     * Notified with the new coin string after a send that returns a coin value, but only when it
     * is non-null.
     */
    private CoinCallback coinCallback;

    /**
     * Creates only gifts and socketGifts; context, groupGifts, animator, roomId and toUid stay
     * unset.
     */
    public GiftManager2() {
        gifts = new ArrayList<>();
        socketGifts = new ArrayList<>();
    }

    /**
     * @param context 上下文
     * @param roomId  房间ID
     * @param toUid   接收者 UID
     */
    public GiftManager2(Context context, String roomId, String toUid) {
        this.context = context;
        this.groupGifts = new ArrayList<>();
        this.gifts = new ArrayList<>();
        this.roomId = roomId;
        this.toUid = toUid;
        animator = new GiftFrameAnimator();
    }

    public void setLiveMode(boolean liveMode) {
        isLiveMode = liveMode;
    }

    /**
     * giftItemView must be set before sendGift, because showGiftGroup calls it directly.
     */
    public void bindViews(GiftItemView giftItemView, GiftSurfaceView giftAnimView) {
        this.giftItemView = giftItemView;
        animator.setSurfaceView(giftAnimView);
    }

    /**
     * Also gives the animator SVGA and GIF targets along with the surface view.
     */
    public void bindViewsWithAnimation(GiftItemView giftItemView, GiftSurfaceView giftAnimView,
                                       SVGAImageView svgaImageView, ImageView gifImageView) {
        this.giftItemView = giftItemView;
        animator.setSurfaceView(giftAnimView);
        animator.setSvgaView(svgaImageView);
        animator.setGifView(gifImageView);
    }

    public void setDialogTabs(List<String> tabVals) {
        // giftDialog exists only after showGiftDialog or showGroupGiftDialog has passed its
        // empty-list check.
        giftDialog.showGroupUsers(tabVals);
    }

    public interface GiftListener {
        void onSelectGroup();

        void onDismiss();
    }

    public interface CoinCallback {
        void onCoinChanged(String coin);
    }

    // 查询背包
    public void fetchKnapsack() {
        // Parses the response as a list envelope and keeps it only when code is "0" and data is
        // present. A failed request leaves knapsackGifts unchanged.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<GiftBean>>() {
                }.getType();
                BaseListBean<GiftBean> baseBean = gson.fromJson((String) body, type);
                if (baseBean == null || !"0".equals(baseBean.getCode())) {
                    return;
                }
                ListBean<GiftBean> data = baseBean.getData();
                if (data == null) {
                    return;
                }
                // Always cached, so a dialog built later receives the latest backpack in its
                // constructor.
                knapsackGifts = data.getList();
                // needRefresh is set only by refreshGiftsIfNeeded, so only a refresh after a send
                // pushes the list into an open dialog; the flag is cleared afterwards.
                if (!needRefresh) {
                    return;
                }
                giftDialog.setPackageList(knapsackGifts);
                needRefresh = false;
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", buildCommonParams(), "api/Room.gift/knapsack");
    }

    /**
     * Starts the catalog request and the backpack request one after the other without waiting. The
     * two callbacks can arrive in either order.
     */
    public void fetchGiftLists() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                handleGiftList((String) body);
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", buildCommonParams(), "api/Room.gift/lists_new");
        fetchKnapsack();
    }

    /**
     * Same as fetchGiftLists but builds its own params with an extra position value of "1".
     */
    public void fetchGiftListsNew() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("position", "1");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                handleGiftList((String) body);
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", params, "api/Room.gift/lists_new");
        fetchKnapsack();
    }

    /**
     * Replaces gifts with the server list when code is "0" and data is present. For example, with
     * a.svga, b.gif and a gift with no animation, it starts one SvgaDownloadTask and one
     * GifDownloadTask and passes only the third gift to GiftPreloader.
     */
    private void handleGiftList(String giftListBean) {
        Log.e("TAG", "gift=" + giftListBean);
        Gson gson = new Gson();
        Type type = new TypeToken<BaseListBean<GiftBean>>() {
        }.getType();
        BaseListBean<GiftBean> data = gson.fromJson(giftListBean, type);
        if (data == null || !"0".equals(data.getCode())) {
            return;
        }
        ListBean<GiftBean> giftBeans = data.getData();
        if (giftBeans != null) {
            gifts = giftBeans.getList();
            // A null or empty list still replaces gifts, so the show methods will fetch again on
            // their next call.
            if (gifts != null && !gifts.isEmpty()) {
                List<GiftBean> preloadDatas = new ArrayList<>();
                for (int i = 0; i < gifts.size(); i++) {
                    // 有动画效果的礼物,下载缓存到本地
                    if (!TextUtils.isEmpty(gifts.get(i).getGift_animation())) {
                        // An animation URL ending in neither "svga" nor "gif" is neither
                        // downloaded nor preloaded.
                        if (gifts.get(i).getGift_animation().endsWith("svga")) {
                            new SvgaDownloadTask(gifts.get(i).getGift_animation())
                                    .execute();
                        } else if (gifts.get(i).getGift_animation().endsWith("gif")) {
                            new GifDownloadTask(gifts.get(i).getGift_animation())
                                    .execute();
                        }
                    } else {
                        preloadDatas.add(gifts.get(i));
                    }
                }
                GiftPreloader.getInstance(context, preloadDatas).downloadAllGifts();
            }
        }
    }

    /**
     * Shared base params for the catalog and backpack requests.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        return params;
    }


    /**
     * Display only, with no network call: gift type "1" plays through the animator, and every
     * other type goes to the gift bar.
     */
    public void sendGift(GiftBean gift, UserBaseBean member) {
        if ("1".equals(gift.getGiftType())) {
            playGift(gift);
        } else {
            showGiftGroup(gift, member);
        }
    }

    /**
     * groupGifts holds at most the last gift shown, compared with GiftBean equality. Sending the
     * same gift again adds 1 to the bar's count; a different gift replaces it and resets the count
     * to 1.
     */
    private void showGiftGroup(GiftBean gift, UserBaseBean member) {
        if (!groupGifts.contains(gift)) {
            groupGifts.clear();
            groupGifts.add(gift);
            giftItemView.showGift(gift, member);
            giftItemView.setGiftNum(1);
            // Integer.parseInt throws NumberFormatException if getRepeatNum is null or not
            // numeric.
            giftItemView.setGiftNumGroup(Integer.parseInt(gift.getRepeatNum()));
        } else {
            giftItemView.showGift(gift, member);
            giftItemView.setGiftNumGroup(Integer.parseInt(gift.getRepeatNum()));
            giftItemView.addGiftNum(1);
        }

        giftItemView.show();
    }

    public void playGift(GiftBean gifts) {
        animator.playGift(gifts);
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /**
     * 显示礼物对话框
     */
    public void showGiftDialog() {
        // The first call with no catalog only starts the fetch and returns without opening the
        // dialog, so the caller must call again after the data arrives.
        if (gifts == null || gifts.isEmpty()) {
            // 请求礼物列表
            fetchGiftLists();
            return;
        }
        // The dialog is built once. Later calls to either show method reuse it with the listener
        // and constructor arguments from that first build.
        if (giftDialog == null) {
            giftDialog = new NewGiftsDialog(context, gifts, knapsackGifts);
            giftDialog.setOnSendListener(new NewGiftsDialog.OnGiftSendListener() {
                @Override
                public void onSend(GiftBean gift, String repeatNum, String giverepeatNum, int type) {
                    // Stored before routing because the request builders read these fields, not
                    // the callback arguments.
                    GiftManager2.this.repeatNum = repeatNum;
                    GiftManager2.this.giveRepeatNum = giverepeatNum;
                    // Routing: live mode in your own room goes to group chat, live mode in another
                    // room goes to game, and everything else goes to room.
                    if (isLiveMode) {
                        if (isOwnRoom) {
                            sendGroupChatGift(gift);
                        } else {
                            sendGameGift(gift);
                        }
                    } else {
                        sendRoomGift(gift);
                    }
                }

                @Override
                public void onSelectGroup() {
                    if (giftListener != null) {
                        giftListener.onSelectGroup();
                    }
                }
            });
            giftDialog.setOnDismissListener(GiftManager2.this::onGiftDialogDismiss);
        }
        // Avoids calling show on a dialog that is already visible.
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    private void onGiftDialogDismiss(DialogInterface dialog) {
        if (giftListener != null) {
            giftListener.onDismiss();
        }
    }

    /**
     * Same load-then-show flow as showGiftDialog, but the dialog also gets isGroupGift, roomId and
     * groupInfos. When isGroupGift is true, every send goes to sendGiftRequest with the dialog's
     * int type as a string.
     */
    public void showGroupGiftDialog(boolean isGroupGift, List<GroupUserInfo> groupInfos) {
        if (gifts == null || gifts.isEmpty()) {
            // 请求礼物列表
            fetchGiftLists();
            return;
        }
        if (giftDialog == null) {
            giftDialog = new NewGiftsDialog(context, gifts, knapsackGifts, isGroupGift, roomId, groupInfos);
            giftDialog.setOnSendListener(new NewGiftsDialog.OnGiftSendListener() {
                @Override
                public void onSend(GiftBean gift, String repeatNum, String giverepeatNum, int type) {
                    GiftManager2.this.repeatNum = repeatNum;
                    GiftManager2.this.giveRepeatNum = giverepeatNum;
                    if (isGroupGift) {
                        sendGiftRequest(gift, type + "");
                    } else {
                        if (isLiveMode) {
                            if (isOwnRoom) {
                                sendGroupChatGift(gift);
                            } else {
                                sendGameGift(gift);
                            }
                        } else {
                            sendRoomGift(gift);
                        }
                    }
                }

                @Override
                public void onSelectGroup() {
                    if (giftListener != null) {
                        giftListener.onSelectGroup();
                    }
                }
            });
            giftDialog.setOnDismissListener(GiftManager2.this::onGroupGiftDialogDismiss);
        }
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    private void onGroupGiftDialogDismiss(DialogInterface dialog) {
        if (giftListener != null) {
            giftListener.onDismiss();
        }
    }

    /**
     * Sends to the multichat endpoint. The coin update runs whenever data is present, whatever the
     * code; the success toast shows only when code is "0".
     */
    private void sendGiftRequest(GiftBean gift, String type) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        // type 为 "1" 时用礼物ID，否则用请求ID
        params.put("gift_id", "1".equals(type) ? gift.getGiftId() : gift.getRequestId());
        params.put("repeat_num", repeatNum);
        params.put("to_uid", toUid);
        params.put("give_type", type);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> data = gson.fromJson((String) body, type);
                // The balance is stored only when the coin string is non-empty, but the backpack
                // refresh check runs as soon as data is present.
                if (data != null && data.getData() != null) {
                    String coinNum = data.getData().getCoin();
                    if (!TextUtils.isEmpty(coinNum)) {
                        UserPrefs.getInstance().put("coinNum", coinNum);
                        setDialogCoin(coinNum);
                        if (coinCallback != null) {
                            coinCallback.onCoinChanged(coinNum);
                        }
                    }
                    refreshGiftsIfNeeded();
                }
                if (!"0".equals(data.getCode())) {
                    ToastUtils.showError(context, data.getMsg());
                } else {
                    ToastUtils.showSuccess(context, data.getMsg());
                }
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", params, "api/multichat.room/sendGift");
    }

    /**
     * 送房间礼物
     */
    private void sendRoomGift(GiftBean gift) {
        // Uses giveRepeatNum, not repeatNum, and adds own_uid only in your own room. Success shows
        // no toast; only a non-"0" code shows an error.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        params.put("gift_id", gift.getRequestId());
        params.put("repeat_num", giveRepeatNum);
        params.put("to_uid", toUid);
        if (isOwnRoom) {
            params.put("own_uid", ownUid);
        }

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> data = gson.fromJson((String) body, type);
                if (data != null && data.getData() != null) {
                    String coinNum = data.getData().getCoin();
                    if (!TextUtils.isEmpty(coinNum)) {
                        UserPrefs.getInstance().put("coinNum", coinNum);
                        setDialogCoin(coinNum);
                        if (coinCallback != null) {
                            coinCallback.onCoinChanged(coinNum);
                        }
                    }
                    refreshGiftsIfNeeded();
                }
                if (!"0".equals(data.getCode())) {
                    ToastUtils.showError(context, data.getMsg());
                }
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", params, "api/Room.gift/sendGift");
    }

    /**
     * 发送游戏礼物
     */
    private void sendGameGift(GiftBean gift) {
        // On a non-"0" code it saves any returned coin to UserPrefs but skips the dialog and
        // coinCallback, shows the error and returns.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> coinBean = gson.fromJson((String) body, type);
                if (!"0".equals(coinBean.getCode())) {
                    if (coinBean.getData() != null && !TextUtils.isEmpty(coinBean.getData().getCoin())) {
                        UserPrefs.getInstance().put("coinNum", coinBean.getData().getCoin());
                    }
                    ToastUtils.showError(context, coinBean.getMsg());
                    return;
                }
                // Success path: the coin is stored, shown in the dialog and sent to coinCallback,
                // then the backpack refresh check runs.
                String freshCoin = coinBean.getData().getCoin();
                UserPrefs.getInstance().put("coinNum", freshCoin);
                setDialogCoin(freshCoin);
                if (coinCallback != null) {
                    coinCallback.onCoinChanged(freshCoin);
                }
                refreshGiftsIfNeeded();
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", buildGiftParams(gift.getRequestId()), "game/Room/sendGift");
    }

    /**
     * 发送群聊礼物
     */
    public void sendGroupChatGift(GiftBean gift) {
        // Same response handling as sendGameGift, sent to the group-chat endpoint.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> coinBean = gson.fromJson((String) body, type);
                if (!"0".equals(coinBean.getCode())) {
                    if (coinBean.getData() != null && !TextUtils.isEmpty(coinBean.getData().getCoin())) {
                        UserPrefs.getInstance().put("coinNum", coinBean.getData().getCoin());
                    }
                    ToastUtils.showError(context, coinBean.getMsg());
                    return;
                }
                String coinNum = coinBean.getData().getCoin();
                UserPrefs.getInstance().put("coinNum", coinNum);
                setDialogCoin(coinNum);
                if (coinCallback != null) {
                    coinCallback.onCoinChanged(coinNum);
                }
                refreshGiftsIfNeeded();
            }

            @Override
            public void onFail(Object body) {
            }
        }, "post", buildGiftParams(gift.getRequestId()), "groupchat/Room/sendGift");
    }

    /**
     * Shared params for the game and group-chat sends, with gift_num taken from the last dialog
     * send.
     */
    private HashMap<String, String> buildGiftParams(String giftId) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        params.put("gift_id", giftId);
        params.put("gift_num", repeatNum);
        params.put("to_uid", toUid);
        if (isOwnRoom) {
            params.put("own_uid", ownUid);
        }
        return params;
    }

    public List<GiftBean> getGifts() {
        return gifts;
    }


    /**
     * Refreshes only when the dialog reports gift type 1. It sets needRefresh before the fetch so
     * that fetchKnapsack's callback pushes the new list into the dialog.
     */
    public void refreshGiftsIfNeeded() {
        if (giftDialog.getGiftType() == 1) {
            needRefresh = true;
            fetchKnapsack();
        }
    }

    // 动态更新金币数量
    public void setDialogCoin(String coin) {
        // Called from every send callback, so it requires giftDialog to exist.
        giftDialog.setCoinNum(coin);
    }


    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * Does not close the dialog; it only calls refreshCoinNum when a dialog exists.
     */
    public void dismissGiftDialog() {
        if (giftDialog != null) {
            giftDialog.refreshCoinNum();
        }
    }

    /**
     * Downloads a GIF into GlobalConfig.gifDir on the AsyncTask background thread, unless the file
     * already exists there.
     */
    private class GifDownloadTask extends
            AsyncTask<Void, Void, Void> {
        private String url;
        //保存礼物到本地
        public GifDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The name keeps the leading slash: "x/y/b.gif" gives "/b.gif", so the path becomes
            // dir plus "/b.gif". A non-empty URL with no slash makes substring(-1) throw
            // StringIndexOutOfBoundsException.
            String fileName = "";
            if (!TextUtils.isEmpty(url)) {
                fileName = url.substring(url.lastIndexOf("/"));
            }
            String dir = GlobalConfig.gifDir;

            File file = new File(dir + fileName);
            // An existing file is reused without any freshness check; the download listener only
            // logs progress, success and failure.
            if (!file.exists()) {
                DownloadUtil.getInstance().download(url, dir, fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        Log.e("TAG", "下载中=" + progress);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.e("TAG", "下载成功=" + file.getAbsolutePath());
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.e("TAG", "下载失败=" + e.getMessage());
                    }
                });
            }
            return null;
        }
    }

    /**
     * Same flow as GifDownloadTask, but it saves into GlobalConfig.svgaDir.
     */
    private class SvgaDownloadTask extends AsyncTask<Void, Void, Void> {
        private String url;

        public SvgaDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Same naming as the GIF task: the file name runs from the last slash, including it,
            // to the end of the URL.
            String fileName = "";
            if (!TextUtils.isEmpty(url)) {
                fileName = url.substring(url.lastIndexOf("/"));
            }
            String dir = GlobalConfig.svgaDir;

            File file = new File(dir + fileName);
            if (!file.exists()) {
                DownloadUtil.getInstance().download(url, dir, fileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        Log.e("TAG", "下载中=" + progress);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.e("TAG", "下载成功=" + file.getAbsolutePath());
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.e("TAG", "下载失败=" + e.getMessage());
                    }
                });
            }
            return null;
        }
    }
}
