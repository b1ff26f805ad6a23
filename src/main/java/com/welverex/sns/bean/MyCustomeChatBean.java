/*
 * Models one private chat message with the same two-layer shape as MessageSocketBean. Sender,
 * receiver, tip type and status sit outside, and MessageInfo holds the body and an info payload of
 * type T. Unlike MessageSocketBean, almost every field has a setter, so an instance can be
 * assembled field by field as well as filled from outside. MultiItemEntity lets a
 * BaseRecyclerViewAdapterHelper multi-type adapter choose a row layout from getItemType.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A private chat message (sent, received or loaded from the history).
 */
public class MyCustomeChatBean<T> implements MultiItemEntity {
    /**
     * Null until setData is called or the object is filled from outside. getData returns this same
     * object, so edits made through it change the message.
     */
    private MessageInfo<T> data;
    private UserBaseBean fromUser;
    /**
     * Stays 0 until setItemType runs; the adapter reads this value to pick the layout.
     */
    private int itemType;
    private String tipType;
    private UserBaseBean toUser;
    private String _request_id;
    /**
     * Kept apart from MessageInfo's own status; setting one leaves the other unchanged.
     */
    private String status;

    public MessageInfo<T> getData() {
        return data;
    }

    public void setData(MessageInfo<T> data) {
        this.data = data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The message body. Every field has both a getter and a setter. content and msg are separate
     * fields, so setting one leaves the other as it was.
     */
    public static class MessageInfo<T> {
        private String anchor_points;
        private String content;
        private String create_at;
        private String diamond;
        /**
         * T is erased at run time, so setInfo accepts anything typed as T at compile time. A
         * mismatch shows up only as a ClassCastException where info is used.
         */
        private T info;
        private String msg;
        private String show_diamond;
        private String status;
        private String type;
        private String user_points;

        public String getAnchor_points() {
            return anchor_points;
        }

        public void setAnchor_points(String anchor_points) {
            this.anchor_points = anchor_points;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getDiamond() {
            return diamond;
        }

        public void setDiamond(String diamond) {
            this.diamond = diamond;
        }

        public T getInfo() {
            return info;
        }

        public void setInfo(T info) {
            this.info = info;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getShow_diamond() {
            return show_diamond;
        }

        public void setShow_diamond(String show_diamond) {
            this.show_diamond = show_diamond;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUser_points() {
            return user_points;
        }

        public void setUser_points(String user_points) {
            this.user_points = user_points;
        }
    }
}
