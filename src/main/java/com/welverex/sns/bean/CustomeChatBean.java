/*
 * Models one customer service message as a sender, a receiver and a MessageInfo body, with nested
 * InfoBean and ListItemBean for pictures and numbered lists. getItemType maps each message to a
 * view type for a multi-type list adapter. It checks the body's type and whether the sender's uid
 * equals the uid stored in UserPrefs under "user_uid".
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.common.sns.util.UserPrefs;

import java.util.List;

/**
 * One message of the customer service chat.
 */
public class CustomeChatBean implements MultiItemEntity {
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private MessageInfo data;

    /**
     * 1 sent text, 2 sent picture, 3 received text, 4 received picture, 5 received text with a
     * numbered list ("custom_faq").
     */
    @Override
    public int getItemType() {
        // A missing body gives a null type, which falls through to the text cases; a received
        // message with null data yields 3.
        String type = data == null ? null : data.getType();
        // custom_faq is tested first, so it yields 5 even when the current user sent it.
        if ("custom_faq".equals(type)) {
            return 5;
        }
        // A null sender makes the message count as received. Otherwise the stored uid, or "" when
        // none is stored, must equal the sender's uid exactly.
        boolean sent = fromUser != null
                && UserPrefs.getInstance().getString("user_uid", "").equals(fromUser.getUid());
        // Any type other than "image", including null or unknown values, is treated as text.
        boolean image = "image".equals(type);
        if (sent) {
            return image ? 2 : 1;
        }
        // Example: type "image" from another uid gives 4, while type "text" from the stored uid
        // gives 1 through the branch above.
        return image ? 4 : 3;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    /**
     * The message body: text, type ("text", "image", "custom_faq") and extra info.
     */
    public static class MessageInfo {
        private String msg;
        private String type;
        private String create_at;
        /**
         * info has a getter only, unlike the other body fields.
         */
        private InfoBean info;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public InfoBean getInfo() {
            return info;
        }

        /**
         * Extra info: a picture, or a title with a numbered list.
         */
        public static class InfoBean {
            private String image_url;
            private String title;
            private String desc;
            /**
             * lists may be null, and getLists returns the field itself.
             */
            private List<ListItemBean> lists;

            public String getImage_url() {
                return image_url;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public List<ListItemBean> getLists() {
                return lists;
            }

            /**
             * One numbered entry.
             */
            public static class ListItemBean {
                private String num;
                private String title;

                public String getNum() {
                    return num;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
