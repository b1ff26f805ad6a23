package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun one-click login log reporter (host not rebuilt): nothing is reported.
 */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
