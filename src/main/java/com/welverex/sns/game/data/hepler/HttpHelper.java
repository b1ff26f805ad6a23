/*
 * Builds request URLs, a cookie header string and request parameter maps for the app's HTTP calls.
 * Device model, app version name and default language are read once when the class loads and
 * reused by loadCookies. The stored login token is read again on every loadCookies call and for
 * every new Builder. Relative paths are joined to the API host or the image host by the
 * two-argument schema, which the other two schema methods call.
 */
package com.welverex.sns.game.data.hepler;

import android.content.pm.PackageManager;
import android.os.Build;

import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.bean.Live;
import com.welverex.sns.game.data.constant.HttpConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class HttpHelper {
    public static final String version;
    public static final String device;
    public static final String lang;

    static {
        version = PackagesHelper.getVersionName(ContextHelper.get());
        device = Build.MODEL;
        lang = Locale.getDefault().getLanguage();

    }

    /**
     * A relative path is prefixed with the scheme constant, "api." and the configured host name;
     * absolute http or https URLs pass through unchanged.
     */
    public static String schema(String appoint) {
        return schema(appoint, HttpConstant.MAIN_HOST_SCHEME_HTTP + "api." + HttpConstant.getHostName());
    }

    public static String schemaImage(String appoint) {
        return schema(appoint, HttpConstant.HTTP_MAIN_IMG);
    }


    /**
     * Joins by plain concatenation with no separator added: fullName "X/" with appoint "a.png"
     * gives "X/a.png", but fullName "X" gives "Xa.png". When TextHelper.isEnEmpty(appoint) is true
     * the result is the empty string.
     */
    public static String schema(String appoint, String fullName) {
        String path;
        if (!TextHelper.isEnEmpty(appoint)) {
            if (appoint.startsWith("https://") || appoint.startsWith("http://")) {
                path = appoint;
            } else {
                path = fullName + appoint;
            }
        } else {
            path = "";
        }
        return path;
    }


    public static String loadCookies() {
        // Fallback channel, kept when the package lookup throws NameNotFoundException.
        String channelType = "oppo_chantaiznchatzn";
        try {
            channelType = ContextHelper
                    .get()
                    .getPackageManager()
                    .getApplicationInfo(ContextHelper.get().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fields are joined as key=value pairs separated by semicolons, with a trailing semicolon.
        // The application value is the literal with its dots removed, and channel is always 1.
        return new StringBuffer()
                .append("device=" + device + ";version=" + version + ";lang=" + lang)
                .append(";application=" + "com.zalneto.chatzn".replaceAll("\\.", ""))
                .append(";channel=1")
                .append(";mchannel=" + channelType)
                .append(";platform=android")
                .append(";token=" + TextHelper.isUnEmpty(getToken()))
                .append(";")
                .toString();
    }

    private static String getToken() {
        return TextHelper.isUnEmpty(Live.getToken());
    }


    /**
     * Every builder starts with a token entry, and add replaces the value of an existing key.
     * buildMap returns the builder's own map, so later add or remove calls change a map that was
     * already handed out.
     */
    public static class Builder {
        private Map<String, Object> map = new HashMap<>();

        public Builder() {
            add("token", TextHelper.isUnEmpty(Live.getToken()));
        }

        public Builder add(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Builder remove(String key) {
            map.remove(key);
            return this;
        }

        public Map<String, Object> buildMap() {
            return map;
        }

        public String buildJson() {
            return GoGson.toJson(map);
        }
    }
}
