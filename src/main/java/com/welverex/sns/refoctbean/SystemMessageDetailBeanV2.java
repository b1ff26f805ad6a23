package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class SystemMessageDetailBeanV2 {
    private String content;
    private String create_at;
    private String itemType;

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * A bean the server sends.
     */
    public static class ContentBean {
    }
}
