package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class FreeExperienceRuleBean {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
