package com.welverex.sns.game.data.constant;

import com.welverex.sns.game.data.hepler.BackUpHepler;

/**
 * The schemes of the game's hosts, and the host name they are built on.
 */
public class BasicConst {
    public static final String MAIN_HOST_SCHEME_HTTP = "http://";
    public static final String MAIN_HOST_SCHEME_HTTP_ = "https://";
    public static final String MAIN_HOST_SCHEME_RTMP = "rtmp://";

    /** The host that the backup check answered, else the game's own. */
    public static String getHostName() {
        return BackUpHepler.getHttLocalHost();
    }
}
