/*
 * Models one chat message in two layers. The outer object names sender, receiver, room and status,
 * and DataBean holds the message body, whose info payload has the caller's type T. Implementing
 * MultiItemEntity lets a BaseRecyclerViewAdapterHelper multi-type adapter pick a row layout from
 * getItemType. Only itemType and _request_id can be changed after creation; every other field is
 * read-only here.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A chat message pushed over the socket (or loaded from the history).
 */
public class MessageSocketBean<T> implements MultiItemEntity {
    private DataBean<T> data;
    private String fromRoomId;
    private UserBaseBean fromUser;
    /**
     * Starts at 0 and changes only through setItemType, so a message never given a type reports 0
     * to the adapter.
     */
    private int itemType;
    /**
     * Separate from DataBean's own status field. Nothing here keeps the two in step, so read the
     * one at the level you need.
     */
    private String status;
    private UserBaseBean toUser;
    private String _request_id;

    public DataBean<T> getData() {
        return data;
    }

    public String getFromRoomId() {
        return fromRoomId;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getStatus() {
        return status;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    public static class DataBean<T> {
        private String anchor_points;
        private String create_at;
        private String diamond;
        /**
         * T is erased at run time, so info holds whatever object was put there. A wrong type shows
         * up only as a ClassCastException where the caller uses it as T.
         */
        private T info;
        private String isChatted;
        private String msg;
        private String room_id;
        private String show_diamond;
        private String status;
        private List<String> to_uid;
        private String type;
        private String user_points;

        public String getAnchor_points() {
            return anchor_points;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getDiamond() {
            return diamond;
        }

        public T getInfo() {
            return info;
        }

        public String getIsChatted() {
            return isChatted;
        }

        public String getMsg() {
            return msg;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getShow_diamond() {
            return show_diamond;
        }

        public String getStatus() {
            return status;
        }

        public List<String> getTo_uid() {
            return to_uid;
        }

        public String getType() {
            return type;
        }

        public String getUser_points() {
            return user_points;
        }
    }
}
