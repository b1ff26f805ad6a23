/*
 * Holds one withdrawal record as Strings read through getters: the commission, diamond and money
 * amounts, the creation time, the withdraw_status with its fail_msg, a note and a requestId. With
 * no setters, the values do not change once the object is filled.
 */
package com.welverex.sns.bean;

/**
 * A withdrawal of the user.
 */
public class WithdrawDetailBean {
    private String commission;
    private String createAt;
    private String diamond;
    private String fail_msg;
    private String money;
    private String note;
    private String requestId;
    private String withdraw_status;

    public String getCommission() {
        return commission;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getFail_msg() {
        return fail_msg;
    }

    public String getMoney() {
        return money;
    }

    public String getNote() {
        return note;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getWithdraw_status() {
        return withdraw_status;
    }
}
