/*
 * Holds the user's withdrawal targets and balances as Strings read through getters: an alipay
 * account and real name, a bank account and real name, plus commission and diamond. There are no
 * setters.
 */
package com.welverex.sns.bean;

/**
 * The withdrawal accounts and balance of the user.
 */
public class WithdrawInfo {
    private String alipayAccount;
    private String alipayRealname;
    private String bankAccount;
    private String bankRealname;
    private String commission;
    private String diamond;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayRealname() {
        return alipayRealname;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankRealname() {
        return bankRealname;
    }

    public String getCommission() {
        return commission;
    }

    public String getDiamond() {
        return diamond;
    }
}
