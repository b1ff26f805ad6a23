package com.welverex.sns.bean;

/**
 * Result of opening a user card.
 */
public class OpenCardBean {
    private String is_attention;

    public String getIs_attention() {
        return is_attention;
    }
}
