/*
 * Holds a page of moments as a list of ListBean rows, each with author data, counters, media and a
 * nested CommentBean list. positionOf finds a moment's row by id in any list of rows. ListBean's
 * setters and addComment change a row's state in place. Every class here is Serializable, so a
 * page can be serialized whole as long as the Lists it holds are serializable too.
 */
package com.welverex.sns.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A page of moments.
 */
public class MomentsListBean implements Serializable {
    /**
     * Null until filled from outside. getList returns this same list, so changes a caller makes to
     * it change the page.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** The position of the moment with this id among a list's rows of ListBean, or -1. */
    public static int positionOf(List<?> rows, String momentsId) {
        // Scans from index 0 and returns the first match, so with duplicate ids only the earliest
        // row is found; for example, ids "7", "9", "9" searched for "9" give 1. Each row is cast
        // to ListBean, so a row of another type throws ClassCastException, and a null rows list
        // throws NullPointerException.
        for (int i = 0; i < rows.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null momentsId matches the first
            // row whose id is null.
            if (TextUtils.equals(((ListBean) rows.get(i)).getId(), momentsId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One moment row. Counters such as comment_num and love_count are Strings. The setters replace
     * them whole, and only addComment does arithmetic on one.
     */
    public static class ListBean implements Serializable {
        private String age;
        private String avatar;
        private List<CommentBean> comment;
        private String comment_num;
        private String content;
        private String create_at;
        private String create_datetime;
        private String id;
        private List<String> imgs;
        private String is_interaction;
        private String is_love;
        private String level;
        private String love_count;
        private String nickname;
        private String sex;
        private String show_num;
        private String time_format;
        private String uid;
        private String video_cover_url;
        private String video_time;
        private String video_url;
        private String _request_id;
        private String is_attention;

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        /**
         * Counts one more comment and returns the new count: an empty stored count counts as 0, a
         * non-numeric one throws. For example "4" becomes "5".
         */
        public int addComment() {
            // Integer.parseInt rejects surrounding spaces, so " 4" throws NumberFormatException.
            // At Integer.MAX_VALUE the + 1 wraps to Integer.MIN_VALUE. A leading sign is accepted,
            // so "-1" becomes "0".
            int count = (TextUtils.isEmpty(comment_num) ? 0 : Integer.parseInt(comment_num)) + 1;
            // The stored count is rewritten before returning, so a second call starting from "5"
            // gives 6.
            comment_num = String.valueOf(count);
            return count;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getCreate_datetime() {
            return create_datetime;
        }

        public String getId() {
            return id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getIs_interaction() {
            return is_interaction;
        }

        public String getIs_love() {
            return is_love;
        }

        public void setIs_love(String is_love) {
            this.is_love = is_love;
        }

        public String getLevel() {
            return level;
        }

        public String getLove_count() {
            return love_count;
        }

        public void setLove_count(String love_count) {
            this.love_count = love_count;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getShow_num() {
            return show_num;
        }

        public String getTime_format() {
            return time_format;
        }

        public String getUid() {
            return uid;
        }

        public String getVideo_cover_url() {
            return video_cover_url;
        }

        public String getVideo_time() {
            return video_time;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String get_request_id() {
            return _request_id;
        }

        public void setIs_attention(String is_attention) {
            this.is_attention = is_attention;
        }

        /**
         * One comment under a moment. Every field except create_at has a setter, so a comment can
         * be built field by field, though create_at stays null on such an object.
         */
        public static class CommentBean implements Serializable {
            private String avatar;
            private String content;
            private String create_at;
            private String id;
            private String nickname;
            private String sex;
            private String to_nickname;
            private String to_uid;
            private String uid;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSex() {
                return sex;
            }

            public String getTo_nickname() {
                return to_nickname;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public String getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setTo_nickname(String to_nickname) {
                this.to_nickname = to_nickname;
            }

            public void setTo_uid(String to_uid) {
                this.to_uid = to_uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
