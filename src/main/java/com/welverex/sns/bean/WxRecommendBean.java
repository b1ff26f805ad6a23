package com.welverex.sns.bean;

/**
 * Socket push: a WeChat recommendation.
 */
public class WxRecommendBean {
}
