package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (host not rebuilt): the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
