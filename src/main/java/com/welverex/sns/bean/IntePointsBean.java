/*
 * Models the points detail records as a list of nested ListBean entries, each able to carry a
 * NotesBean that splits its note into pieces around a nickname. A ListBean holds both a plain note
 * String and the structured notes object, and the class does not choose between them. Every value
 * is a String or a nested object read through getters, and date is the only field with a setter.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The points detail records.
 */
public class IntePointsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One points record.
     */
    public static class ListBean {
        private String date;
        private String time;
        private String note;
        /**
         * notes stays null unless set; nothing here fills it from the plain note or the other way
         * round.
         */
        private NotesBean notes;
        private String points;
        private String surplus_points;
        private String _request_id;

        public String getDate() {
            return date;
        }

        /**
         * The only setter in this file, so date can be changed after the record is built while the
         * rest stays read-only.
         */
        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public String getNote() {
            return note;
        }

        public NotesBean getNotes() {
            return notes;
        }

        public String getPoints() {
            return points;
        }

        public String getSurplus_points() {
            return surplus_points;
        }

        public String get_request_id() {
            return _request_id;
        }
    }

    /**
     * The parts of a record's note around the other user's name.
     */
    public static class NotesBean {
        private String from_uid;
        private String nickname;
        /**
         * prefix and suffix are kept apart from nickname; the class never joins them into one
         * string.
         */
        private String prefix;
        private String suffix;

        public String getFrom_uid() {
            return from_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getSuffix() {
            return suffix;
        }
    }
}
