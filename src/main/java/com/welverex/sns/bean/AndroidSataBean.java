/*
 * Groups the start-up settings into string flags, two lists and two nested app id/key pairs, all
 * read through getters only. Flags such as android_state, is_show_game and ttad_type are text, so
 * checks on them are string compares and any of them may be null. AppKeyBean is reused for both
 * the qq and the weixin entry.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The Android start-up configuration the server sends on the splash screen.
 */
public class AndroidSataBean {
    private String android_state;
    private String is_show_game;
    private String login_bg;
    private String pay_browser;
    private String pop_configuration_multistage;
    /**
     * The multistage pop configuration arrives in three shapes: a raw string, a list of strings
     * and a list of CallSystemBean entries. Each has its own getter, and nothing here keeps the
     * three consistent with each other.
     */
    private List<String> pop_configuration_multistage_list;
    private List<CallSystemBean> pop_configuration_multistage_listx;
    private AppKeyBean qq;
    private String splash_code_id;
    private String ttad_app_id;
    private String ttad_type;
    private AppKeyBean weixin;

    public String getAndroid_state() {
        return android_state;
    }

    public String getIs_show_game() {
        return is_show_game;
    }

    public String getLogin_bg() {
        return login_bg;
    }

    public String getPay_browser() {
        return pay_browser;
    }

    public String getPop_configuration_multistage() {
        return pop_configuration_multistage;
    }

    public List<String> getPop_configuration_multistage_list() {
        return pop_configuration_multistage_list;
    }

    public List<CallSystemBean> getPop_configuration_multistage_listx() {
        return pop_configuration_multistage_listx;
    }

    public AppKeyBean getQq() {
        return qq;
    }

    public String getSplash_code_id() {
        return splash_code_id;
    }

    public String getTtad_app_id() {
        return ttad_app_id;
    }

    public String getTtad_type() {
        return ttad_type;
    }

    public AppKeyBean getWeixin() {
        return weixin;
    }

    /**
     * An app id and key of a sign-in/share platform.
     */
    public static class AppKeyBean {
        private String appid;
        private String key;

        public String getAppid() {
            return appid;
        }

        public String getKey() {
            return key;
        }
    }
}
