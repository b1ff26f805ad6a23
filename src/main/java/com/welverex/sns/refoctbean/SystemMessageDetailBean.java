/*
 * Plain data holder for one system message: public string fields with getters, plus a nested
 * holder for the two user ids that its link data carries.
 */
package com.welverex.sns.refoctbean;

/**
 * One system message.
 */
public class SystemMessageDetailBean {
    public String id;
    public String _request_id;
    public String avatar;
    public String content;
    public String create_at;
    public String rich_text;
    public String uri;
    public String uri_text;
    /**
     * Nested object that stays null unless the data fills it in, so callers of getUri_data should
     * check it first.
     */
    public UriDataBean uri_data;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getRich_text() {
        return rich_text;
    }

    public String getUri() {
        return uri;
    }

    public String getUri_text() {
        return uri_text;
    }

    public UriDataBean getUri_data() {
        return uri_data;
    }

    /**
     * The users a message's link refers to.
     */
    public static class UriDataBean {
        /**
         * Both user ids are kept as strings, not numbers.
         */
        public String from_uid;
        public String to_uid;
    }
}
