package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class QxkBean {
    private String content;

    public String getContent() {
        return content;
    }
}
