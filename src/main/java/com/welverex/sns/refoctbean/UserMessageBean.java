/*
 * Profile fields, all strings, including age and sex; only avatar has a getter, and the rest are
 * read as public fields.
 */
package com.welverex.sns.refoctbean;

/**
 * The user's profile data.
 */
public class UserMessageBean {
    public String age;
    public String auth_remark;
    public String avatar;
    public String birthday;
    public String nickname;
    public String phone;
    public String sex;

    public String getAvatar() {
        return avatar;
    }
}
