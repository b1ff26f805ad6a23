package com.welverex.sns.bean.socket_bean;

/**
 * A socket message asking to confirm a match.
 */
public class MatchConfirmBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The match to confirm: its id, the time left and a note.
     */
    public static class DataBean {
        private String confirm_id;
        private String confirm_match_time;
        private String note;

        public String getConfirm_id() {
            return confirm_id;
        }

        public String getConfirm_match_time() {
            return confirm_match_time;
        }

        public String getNote() {
            return note;
        }
    }
}
