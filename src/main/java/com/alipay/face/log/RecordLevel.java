package com.alipay.face.log;

/** How much a recorded event matters. */
public enum RecordLevel {
    LOG_INFO, LOG_ERROR
}
