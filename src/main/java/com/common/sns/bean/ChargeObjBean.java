package com.common.sns.bean;

/**
 * Carries the recharge packages (the raw answer) to the screen that asks for a recharge.
 */
public class ChargeObjBean {
    private Object data;

    public ChargeObjBean(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
