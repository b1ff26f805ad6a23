/*
 * Holds three strings for the user shown in a message: avatar, desc and nickname, each read
 * through a getter with no setter.
 */
package com.welverex.sns.refoctbean;

/**
 * The user shown in a system message.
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
