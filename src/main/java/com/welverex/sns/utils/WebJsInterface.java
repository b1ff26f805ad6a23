package com.welverex.sns.utils;

import android.app.Activity;

/**
 * Object exposed to the pages of the in-app browser as "welverex".
 */
public class WebJsInterface {

    private final Activity activity;

    public WebJsInterface(Activity activity) {
        this.activity = activity;
    }
}
