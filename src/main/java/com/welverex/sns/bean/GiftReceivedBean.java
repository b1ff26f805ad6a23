package com.welverex.sns.bean;

import java.util.List;

/**
 * One sender of the received gifts list, with the gifts received from them.
 */
public class GiftReceivedBean {
    private String nickname;
    private String requestId;
    private List<GiftItemBean> gift;

    public String getNickname() {
        return nickname;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<GiftItemBean> getGift() {
        return gift;
    }

    /**
     * One received gift and how many.
     */
    public static class GiftItemBean {
        private String icon;
        private String num;

        public String getIcon() {
            return icon;
        }

        public String getNum() {
            return num;
        }
    }
}
