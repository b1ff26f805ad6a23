/*
 * Holds eight device and app descriptors as strings, each exposed by a getter only, so they stay
 * null unless filled from outside this class. Any encoding inside values such as bioMetaInfo or
 * apdidToken is left to other code.
 */
package com.welverex.sns.bean;

/**
 * The device data sent when starting Alipay face verification.
 */
public class AuthAliFaceBean {
    private String apdidToken;
    private String appName;
    private String appVersion;
    private String bioMetaInfo;
    private String deviceModel;
    private String deviceType;
    private String osVersion;
    private String zimVer;

    public String getApdidToken() {
        return apdidToken;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBioMetaInfo() {
        return bioMetaInfo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getZimVer() {
        return zimVer;
    }
}
