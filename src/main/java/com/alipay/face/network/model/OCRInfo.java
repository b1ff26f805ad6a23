package com.alipay.face.network.model;

/** What was read from the identity card, sent along with the face. */
public class OCRInfo {
    public String certName;
    public String certNo;
}
