package com.welverex.sns.bean;

/**
 * Event telling that a comment on a photo or video was posted.
 */
public class UserMediaCommentSuccessInfo {
    private String commentNum;

    public String getCommentNum() {
        return commentNum;
    }
}
