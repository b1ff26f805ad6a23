package com.welverex.sns.bean;

/**
 * Socket push asking the app to show a popup.
 */
public class PopupBean {
    private DataBean data;
    private String type;

    public DataBean getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public static class DataBean {
        private String popup_type;

        public String getPopup_type() {
            return popup_type;
        }
    }
}
