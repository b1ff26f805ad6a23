package com.welverex.sns.bean;

/**
 * Event telling which item of a popup menu was selected.
 */
public class PopupEvent {
    private int POPUP_SELECT_INDEX;

    public int getPOPUP_SELECT_INDEX() {
        return POPUP_SELECT_INDEX;
    }

    public void setPOPUP_SELECT_INDEX(int POPUP_SELECT_INDEX) {
        this.POPUP_SELECT_INDEX = POPUP_SELECT_INDEX;
    }
}
