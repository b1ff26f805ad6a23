package com.welverex.sns.bean;

/**
 * An EventBus event telling that the follow state of a user changed.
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
