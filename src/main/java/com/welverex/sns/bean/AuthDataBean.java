package com.welverex.sns.bean;

/**
 * The state of the user's verifications (phone, id card, selfie, avatar).
 */
public class AuthDataBean {
    private AuthListBean list;

    public AuthListBean getList() {
        return list;
    }

    /**
     * The verification items by kind.
     */
    public static class AuthListBean {
        private AuthItemBean phone;
        private AuthItemBean idcard;
        private AuthItemBean selfie;
        private AuthItemBean avatar;

        public AuthItemBean getPhone() {
            return phone;
        }

        public AuthItemBean getIdcard() {
            return idcard;
        }

        public AuthItemBean getSelfie() {
            return selfie;
        }

        public AuthItemBean getAvatar() {
            return avatar;
        }
    }

    /**
     * One verification item: its texts, status ("1" done) and whether it is needed.
     */
    public static class AuthItemBean {
        private String title;
        private String subtitle;
        private String status;
        private String need;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getStatus() {
            return status;
        }

        public String getNeed() {
            return need;
        }
    }
}
