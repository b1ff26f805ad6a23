/*
 * Pairs a system message's sender, as a UserBaseBean, with its SystemMessageDetailBean payload;
 * both are read through getters and are null when absent.
 */
package com.welverex.sns.bean.socket_bean;

import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.refoctbean.SystemMessageDetailBean;

/**
 * A system message socket message.
 */
public class SystemMessageSocketBean {
    private UserBaseBean fromUser;
    private SystemMessageDetailBean data;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public SystemMessageDetailBean getData() {
        return data;
    }
}
