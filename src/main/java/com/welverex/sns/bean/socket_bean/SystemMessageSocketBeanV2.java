package com.welverex.sns.bean.socket_bean;

import com.welverex.sns.refoctbean.SystemMessageDetailBeanV2;

/**
 * A system message socket message (second format).
 */
public class SystemMessageSocketBeanV2 {
    public SystemMessageDetailBeanV2 data;

    public SystemMessageDetailBeanV2 getData() {
        return data;
    }
}
