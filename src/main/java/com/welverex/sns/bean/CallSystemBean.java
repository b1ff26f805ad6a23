/*
 * Pairs a class_name with a show_incoming_calls flag, both text and read through getters only.
 */
package com.welverex.sns.bean;

/**
 * Which screens may show incoming calls.
 */
public class CallSystemBean {
    private String class_name;
    private String show_incoming_calls;

    public String getClass_name() {
        return class_name;
    }

    public String getShow_incoming_calls() {
        return show_incoming_calls;
    }
}
