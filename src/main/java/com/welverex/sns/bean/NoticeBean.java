/*
 * Holds a can_off value and the notices to scroll, each an ItemBean with banner_type, content and
 * url; all values are read-only Strings.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The notices scrolled at the top of some screens.
 */
public class NoticeBean {
    private String can_off;
    /**
     * Null until filled from outside, so check it before iterating.
     */
    private List<ItemBean> list;

    public String getCan_off() {
        return can_off;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String banner_type;
        private String content;
        private String url;

        public String getBanner_type() {
            return banner_type;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
