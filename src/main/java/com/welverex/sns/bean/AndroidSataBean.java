package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AndroidSataBean {
    private String android_state;
    private String is_show_game;
    private String login_bg;
    private String pay_browser;
    private String pop_configuration_multistage;
    private String pop_configuration_multistage_list;
    private String pop_configuration_multistage_listx;
    private String qq;
    private String splash_code_id;
    private String ttad_app_id;
    private String ttad_type;
    private String weixin;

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

    public String getPop_configuration_multistage_list() {
        return pop_configuration_multistage_list;
    }

    public String getPop_configuration_multistage_listx() {
        return pop_configuration_multistage_listx;
    }

    public String getQq() {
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

    public String getWeixin() {
        return weixin;
    }
}
