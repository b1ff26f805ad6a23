package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AddAttentionEvent {
    private boolean hasAttention;

    public boolean isHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(boolean hasAttention) {
        this.hasAttention = hasAttention;
    }
}
