/*
 * Keeps the current live-room session in one lazily created instance that every static accessor
 * reads or writes through in(). Callers fill the room, author, user, role, token and preview
 * stream fields, and release or Logout clears them together. The preview address only ever holds a
 * URL that passes checkLiveUrl, or an empty string. getToken consults LocalDataManager when the
 * cached token is empty.
 */
package com.welverex.sns.game.data.bean;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.welverex.sns.game.data.constant.HttpConstant;
import com.welverex.sns.game.data.hepler.TextHelper;
import com.welverex.sns.game.data.manager.LocalDataManager;

import java.io.Serializable;

public final class Live implements Serializable {
    private int authorId;
    private String authorRoomTitle;
    private String authorRoomId;
    private String userRoomId;
    private String balance;
    private String token;
    private String coinBalance;
    private int userId;
    public static final int CLIENT_ROLE_AUDIENCE = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    /**
     * Starts as audience; setClientRole stores any int without checking it against the two
     * constants above.
     */
    private int mClientRole = CLIENT_ROLE_AUDIENCE;

    private Live() {

        // -1 marks a pre-game type that was never set; releaseAll resets it to 0 instead.
        authorPreGameType = -1;
    }

    public static void release() {
        in().releaseAll();
    }

    /**
     * Clears ids, role, preview data, room fields and token; balance and coinBalance keep their
     * values.
     */
    private void releaseAll() {

        mClientRole = 0;
        authorId = 0;
        userId = 0;
        authorPreViewType = 0;

        authorPreGameType = 0;
        authorPreViewAddress = "";
        authorRoomTitle = "";
        userRoomId = "";
        authorRoomId = "";

        token = "";
    }

    public static Live in() {
        return LiveIn.LIVE;
    }

    /**
     * Holder class: LIVE is created when in() first touches LiveIn, and JVM class initialization
     * makes that creation happen once, even across threads.
     */
    private static final class LiveIn {
        private static final Live LIVE = new Live();
    }


    /**
     * 设置地址
     *
     * @param url RTMP
     */
    private void setStreamRTMP(String url) {
        // The emptiness test runs first so checkLiveUrl is not reached for empty input; any
        // rejected URL clears the stored address rather than keeping the old one.
        if (TextHelper.isEnEmpty(url) || !checkLiveUrl(url)) {
            in().authorPreViewAddress = "";
        } else {
            if (checkLiveUrl(url)) {
                in().authorPreViewAddress = url;
            }
        }
    }

    /**
     * Accepts a URL that starts with either scheme constant or ends with .flv; a null url throws
     * NullPointerException.
     */
    public static boolean checkLiveUrl(String url) {
        return url.startsWith(HttpConstant.MAIN_HOST_SCHEME_RTMP) || url.startsWith(HttpConstant.MAIN_HOST_SCHEME_HTTP) || url.endsWith(".flv");
    }

    public static void setBalance(String balance) {
        in().balance = balance;
    }

    public static String getBalance() {
        return in().balance;
    }

    public static String getUserRoomId() {
        return in().userRoomId;
    }

    public static void setUserRoomId(String userRoomId) {
        in().userRoomId = userRoomId;
    }

    public static int getClientRole() {
        return in().mClientRole;
    }

    public static void setClientRole(int clientRole) {
        in().mClientRole = clientRole;
    }

    public static String getToken() {
        // When the cached token is empty, stored login info with a non-empty token is saved back
        // through LocalDataManager; the value returned comes from TextHelper.isUnEmpty applied to
        // the cached token.
        if (TextHelper.isEnEmpty(in().token)) {
            LocalDataManager localDataManager = LocalDataManager.getInstance();
            LoginInfo info = localDataManager.getLoginInfo();
            if (info != null) {
                if (!TextHelper.isEnEmpty(info.getToken())) {
                    localDataManager.saveLoginInfo(info);
                }
            }
        }
        return TextHelper.isUnEmpty(in().token);
    }

    public static void setToken(String token) {
        in().token = token;
    }

    /**
     * 网页转跳APP的类型
     */
    private int authorPreGameType;

    public static void setAuthorPreGameType(int authorPreGameType) {
        in().authorPreGameType = authorPreGameType;
    }

    public static int getAuthorPreGameType() {
        return in().authorPreGameType;
    }

    public static int getAuthorId() {
        return in().authorId;
    }

    public static void setAuthorId(int authorId) {
        in().authorId = authorId;
    }

    public static void setAuthorId(String authorId) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, leaving the
        // stored id unchanged.
        setAuthorId(Integer.parseInt(authorId));
    }

    public static String getAuthorRoomId() {
        return in().authorRoomId;
    }

    public static void setAuthorRoomId(String authorRoomId) {
        in().authorRoomId = authorRoomId;
    }

    public static String getAuthorRoomTitle() {
        return in().authorRoomTitle;
    }

    public static void setAuthorRoomTitle(String authorRoomTitle) {
        in().authorRoomTitle = authorRoomTitle;
    }


    public static int getUserId() {
        return in().userId;
    }

    public static void setUserId(String userId) {
        setUserId(Integer.parseInt(userId));
    }

    public static void setUserId(int userId) {
        in().userId = userId;
    }

    private String authorPreViewAddress;
    private int authorPreViewType;

    public static String getAuthorPreViewAddress() {
        return in().authorPreViewAddress;
    }

    public static void setAuthorPreViewAddress(String authorPreViewAddress) {
        in().setStreamRTMP(authorPreViewAddress);
    }

    public static int getAuthorPreViewType() {
        return in().authorPreViewType;
    }

    public static void setAuthorPreViewType(int authorPreViewType) {
        in().authorPreViewType = authorPreViewType;
    }

    private static class StreamRTMP implements Serializable {
        /**
         * Gson maps these fields to the JSON keys streamName and owner.
         */
        @SerializedName(value = "streamName")
        private String mRTMP;
        @SerializedName(value = "owner")
        private boolean mOwner;

        public StreamRTMP(String r) {
            mRTMP = r;
            mOwner = true;
        }
    }

    public static void Logout(Activity activity) {

        // The activity is not used; logging out only clears this session.
        release();
    }

}
