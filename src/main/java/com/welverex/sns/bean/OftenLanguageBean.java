/*
 * One saved phrase with its text, id, note, status, time and type, plus two booleans for list
 * state.
 */
package com.welverex.sns.bean;

/**
 * A frequently used phrase (greeting) of the user.
 */
public class OftenLanguageBean {
    private String content;
    private String id;
    private String note;
    private String status;
    private String time;
    private String type;
    /**
     * Both booleans start false. selected is the only field with a setter, so selection is toggled
     * in place while selectedPlay keeps whatever it was filled with.
     */
    private boolean selected;
    private boolean selectedPlay;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectedPlay() {
        return selectedPlay;
    }
}
