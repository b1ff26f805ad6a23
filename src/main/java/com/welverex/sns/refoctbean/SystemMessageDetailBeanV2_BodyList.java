package com.welverex.sns.refoctbean;

/**
 * One name/value row of a system message, with its colour.
 */
public class SystemMessageDetailBeanV2_BodyList {
    private String color;
    private String name;
    private String value;

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
