/*
 * Keeps the Context passed to its constructor in a private field.
 */
package com.welverex.sns.utils;

import android.content.Context;

public class AppHelper {


    private Context context;


    public AppHelper(Context context) {
        this.context = context;

    }

    public void report(String msg, String errorMsg) {
    }

}
