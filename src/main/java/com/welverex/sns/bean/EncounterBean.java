package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class EncounterBean {

    /**
     * A bean the server sends.
     */
    public static class ListBean {
    }
}
