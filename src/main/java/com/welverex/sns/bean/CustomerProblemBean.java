package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class CustomerProblemBean {

    /**
     * A bean the server sends.
     */
    public static class ProblemList {
    }
}
