package com.alipay.face.config;

/** Where the scan's files are uploaded (object storage bucket and its temporary credentials). */
public class OSSConfig {
    public String OssEndPoint;
    public String BucketName;
    public String FileNamePrefix;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
}
