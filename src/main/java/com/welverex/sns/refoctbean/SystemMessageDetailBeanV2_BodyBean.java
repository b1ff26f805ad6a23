package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class SystemMessageDetailBeanV2_BodyBean {
    private String avatar;
    private String desc;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getNickname() {
        return nickname;
    }
}
