/*
 * Lists guard packages; each nested ListBean carries an id, coin and title as Strings plus a
 * checked flag for selection.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The guard packages.
 */
public class GuardBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One guard package.
     */
    public static class ListBean {
        private String id;
        private String coin;
        private String title;
        /**
         * checked is the only boolean and the only field with a setter, so it is the one value
         * callers can change; it starts false.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
