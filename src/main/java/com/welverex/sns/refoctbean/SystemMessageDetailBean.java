package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class SystemMessageDetailBean {
    private String avatar;
    public String content;
    public String create_at;
    public String rich_text;
    public String uri;
    public String uri_text;
    public String _request_id;
    public String id;
    public String uri_data;

    public String getAvatar() {
        return avatar;
    }

    /**
     * A bean the server sends.
     */
    public static class UriDataBean {
    }
}
