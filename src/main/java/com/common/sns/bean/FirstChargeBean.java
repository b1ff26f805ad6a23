/*
 * Holds one server field, is_first_charge, as a string with only a getter.
 */
package com.common.sns.bean;

public class FirstChargeBean {
    private String is_first_charge;

    public String getIs_first_charge() {
        return is_first_charge;
    }
}
