/*
 * Holds one text value, content, which can only be read through its getter; there is no setter.
 */
package com.welverex.sns.refoctbean;

/**
 * One saved phrase.
 */
public class QxkBean {
    private String content;

    public String getContent() {
        return content;
    }
}
