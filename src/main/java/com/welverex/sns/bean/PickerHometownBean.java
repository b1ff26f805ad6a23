package com.welverex.sns.bean;

/**
 * An area in the hometown picker.
 */
public class PickerHometownBean {
    private String areaName;

    public PickerHometownBean(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
