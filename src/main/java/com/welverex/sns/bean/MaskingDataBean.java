package com.welverex.sns.bean;

/**
 * Socket push of the masking (content filter) data.
 */
public class MaskingDataBean {
}
