package com.welverex.sns.listener;

/**
 * Called by a comment dialog after a comment was posted, so the host can reload its counts.
 */
public interface CommentRefresher {

    void refresh();
}
