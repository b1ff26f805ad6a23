package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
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
