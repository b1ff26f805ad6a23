package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class UserMessageBean {
    public String age;
    public String auth_remark;
    public String avatar;
    public String birthday;
    public String nickname;
    public String phone;
    public String sex;
}
