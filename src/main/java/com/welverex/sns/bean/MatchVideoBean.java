/*
 * Carries a match video's data and the user it belongs to, read only through getters. Nothing here
 * assigns a field, so each stays null until filled from outside. Both nested types are
 * Serializable, so the whole object serializes.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * A match video and the user it belongs to.
 */
public class MatchVideoBean implements Serializable {
    private DataBean data;
    private UserBaseBean toUser;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public static class DataBean implements Serializable {
        private String relation_attention;
        private String video_url;

        public String getRelation_attention() {
            return relation_attention;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
