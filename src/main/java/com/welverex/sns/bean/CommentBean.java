/*
 * Holds one comment as seven read-only strings plus two values callers may change: the likesnumber
 * string and the boolean is_comment.
 */
package com.welverex.sns.bean;

/**
 * One comment on a photo or video.
 */
public class CommentBean {
    private String avatar;
    private String content;
    private String create_at;
    private String id;
    /**
     * likesnumber is text; a caller bumping it parses the number and writes the new text back with
     * the setter.
     */
    private String likesnumber;
    private String nickname;
    private String _request_id;
    /**
     * is_comment is a primitive, so it starts false. Its getter and setter keep the isIs_ naming
     * taken from the field name.
     */
    private boolean is_comment;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getId() {
        return id;
    }

    public String getLikesnumber() {
        return likesnumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String get_request_id() {
        return _request_id;
    }

    public boolean isIs_comment() {
        return is_comment;
    }

    public void setIs_comment(boolean is_comment) {
        this.is_comment = is_comment;
    }

    public void setLikesnumber(String likesnumber) {
        this.likesnumber = likesnumber;
    }
}
