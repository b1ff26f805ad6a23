package com.welverex.sns.bean;

/**
 * An EventBus event carrying a live call; type 201 means it should be shown.
 */
public class LiveCallBaseBean {
    private int type;
    private LiveCallBean liveCallBean;

    public LiveCallBaseBean(int type, LiveCallBean liveCallBean) {
        this.type = type;
        this.liveCallBean = liveCallBean;
    }

    public int getType() {
        return type;
    }

    public LiveCallBean getLiveCallBean() {
        return liveCallBean;
    }
}
