/*
 * One task row with title, description, icon, reward coin, progress, status and type, all
 * read-only Strings. progress is text, so a bar or percentage needs parsing first.
 */
package com.welverex.sns.bean;

/**
 * A task of the task center.
 */
public class TaskCenterBean {
    private String coin;
    private String desc;
    private String icon;
    private String progress;
    private String status;
    private String title;
    private String type;

    public String getCoin() {
        return coin;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
