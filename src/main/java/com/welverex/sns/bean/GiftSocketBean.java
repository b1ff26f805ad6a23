/*
 * Wraps the gift socket message; the outer class declares nothing itself, and the nested DataBean
 * holds the sent gift's five String fields with getters only.
 */
package com.welverex.sns.bean;

/**
 * A gift socket message.
 */
public class GiftSocketBean {

    /**
     * The gift that was sent.
     */
    public static class DataBean {
        private String gift_id;
        private String icon;
        private String name;
        private String repeat_num;
        /**
         * to_nickname is the only field naming a receiver; this bean has no sender field.
         */
        private String to_nickname;

        public String getGift_id() {
            return gift_id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getRepeat_num() {
            return repeat_num;
        }

        public String getTo_nickname() {
            return to_nickname;
        }
    }
}
