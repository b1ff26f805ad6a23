/*
 * Builds the service URLs from the host name returned by getHostName, either once in static
 * initializers or again on demand. Static fields initialize in textual order, so each host-derived
 * field reads HTTP_HOST after it has been set. HTTP_HOST() recomputes the derived hosts, while the
 * getAPI methods build fresh strings on every call.
 */
package com.welverex.sns.game.data.constant;

public class HttpConstant extends BasicConst {

    /**
     * With a host name of h.example, HTTP_MAIN_HOST becomes api.h.example, and HTTP_WEB_BASE_URL
     * is the scheme, that host and /OpenAPI/v1/.
     */
    public static String HTTP_HOST = getHostName();
    public static String HTTP_MAIN_HOST = "api." + HTTP_HOST;
    public static String HTTP_MAIN_IMG = MAIN_HOST_SCHEME_HTTP + "img.cdn-host.example";
    public static String HTTP_WEB_BASE_URL = MAIN_HOST_SCHEME_HTTP + HTTP_MAIN_HOST + "/OpenAPI/v1/";
    public static final String LOCAL_HTTP_HOST = "api.test.game-host.example";
    public static String HTTP_GET_GIFT_TYPE = "APIgame/giveGift";

    public static String HTTP_SIGN_API_DAY = "APIgame/sign";
    public static String HTTP_SIGN_IN_API_DAY = "APIgame/sign_reward";
    public static String HTTP_API_GET_GAME_SKIN = "Api/gameUpload";

    public static String HTTP_API_GAME_BIG_WIN = "gift/gameWinFly";

    /**
     * Must be called after the host name changes, because the field initializers ran only once;
     * HTTP_MAIN_IMG and HTTP_DAILY_TASK_ICON_URL are not refreshed here.
     */
    public static void HTTP_HOST() {
        HTTP_HOST = getHostName();
        HTTP_MAIN_HOST = "api." + HTTP_HOST;
        HTTP_WEB_BASE_URL = MAIN_HOST_SCHEME_HTTP + HTTP_MAIN_HOST + "/OpenAPI/v1/";
        HTTP_GAME_HOST = MAIN_HOST_SCHEME_HTTP + "gapi." + HTTP_HOST;
        HTTP_TASK_HOST = MAIN_HOST_SCHEME_HTTP + "gapi." + HTTP_HOST;
        HTTP_MAIL_HOST = MAIN_HOST_SCHEME_HTTP + "gapi." + HTTP_HOST + "/Home/";
        // The pay page uses MAIN_HOST_SCHEME_HTTP_, a separate scheme constant from the one the
        // API hosts use.
        HTTP_PAY_URL = MAIN_HOST_SCHEME_HTTP_ + "www." + HTTP_HOST + "/charge/charge_channel.html";
    }

    public static String HTTP_GAME_HOST = MAIN_HOST_SCHEME_HTTP + "gapi." + HTTP_HOST;

    /**
     * Unlike the APIgame paths, these start with a slash.
     */
    public static String HTTP_GAME_HISTORY = "/Home/Api/openCard";

    public static String HTTP_GAME_INFO = "/Home/api/game_info";

    public static String HTTP_GAME_USER_MOENY_URL = "user/profile";

    public static String HTTP_DAILY_TASK_ICON_URL = "http://img.cdn-host.example/style/task/";

    public static String HTTP_TASK_HOST = MAIN_HOST_SCHEME_HTTP + "gapi." + HTTP_HOST;
    /**
     * 任务列表
     */
    public static String HTTP_TASK_LIST_API = "/Home/Api/game_task";

    public static String HTTP_TASK_INFORM_SERVER_ALREADY_GET_STAR = "/Home/Api/get_task";

    public static String HTTP_TASK_THE_LEFT_TIME = "APIgame/getCoinTime";

    public static String HTTP_TASK_THE_COIN = "APIgame/getCoin";

    public static String HTTP_MAIL_HOST = MAIN_HOST_SCHEME_HTTP + "gapi." + HTTP_HOST + "/Home/";
    /**
     * 用户添加
     */
    public static String HTTP_MALL_USER_ADD_API = "api/useradd";
    public static String HTTP_MALL_API = "api/login_shop";

    public static final String UPLOAD_AVATAR_LIVE = "upload_avatar_live";// 上传头像
    public static final String UPLOAD_GOOD_LIVE = "upload__live";// 房间封面
    public static final String UPLOAD_SNAP_LIVE = "upload_snap_live";// 动态封面

    public static String HTTP_CONTACT_URL = "/app/about_lianxi";
    public static String HTTP_FEEDBACK_URL = "/app/help_and_feedback";
    public static String HTTP_TROUBLESHOT_URL = "/public/help.html";
    public static String HTTP_PAY_URL = MAIN_HOST_SCHEME_HTTP_ + "www." + HTTP_HOST + "/charge/charge_channel.html";

    public static String getAPiHostName() {
        return "api." + getHostName();
    }

    /**
     * Same shape as HTTP_WEB_BASE_URL, but built from the current host name on each call, so it
     * needs no refresh.
     */
    public static String getAPIHostBaseUrlABS() {
        return getAPIHostBaseUrl() + getAPIUrlAbs();
    }

    public static String getAPIHostBaseUrl() {
        return MAIN_HOST_SCHEME_HTTP + getAPiHostName();
    }

    public static String getAPIUrlAbs() {
        return "/OpenAPI/v1/";
    }
}
