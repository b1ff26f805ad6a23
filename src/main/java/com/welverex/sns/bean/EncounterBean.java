/*
 * Holds read-only data for the encounter list: the outer class declares nothing of its own, and
 * the nested ListBean keeps six String fields per user, each with a getter and no setter.
 */
package com.welverex.sns.bean;

/**
 * The encounter list.
 */
public class EncounterBean {

    /**
     * One user of the encounter list.
     */
    public static class ListBean {
        private String avatar;
        private String city;
        private String nickname;
        private String anchorType;
        /**
         * Like every field here this stays a String; nothing in the class parses it.
         */
        private String page_cover;
        private String text_signature;

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAnchorType() {
            return anchorType;
        }

        public String getPage_cover() {
            return page_cover;
        }

        public String getText_signature() {
            return text_signature;
        }
    }
}
