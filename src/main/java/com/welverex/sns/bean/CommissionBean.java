package com.welverex.sns.bean;

/**
 * The user's commission.
 */
public class CommissionBean {
}
