package com.welverex.sns.bean;

/**
 * One rule of the free experience coupons.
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
