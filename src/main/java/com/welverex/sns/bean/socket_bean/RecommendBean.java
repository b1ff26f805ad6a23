package com.welverex.sns.bean.socket_bean;

import com.welverex.sns.bean.UserBaseBean;

/**
 * A socket message recommending a video of another user.
 */
public class RecommendBean {
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private DataBean data;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The recommended video: its cover and address.
     */
    public static class DataBean {
        private String image_url;
        private String video_url;

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
