/*
 * Holds an Android Context and builds a UrlRouter from that same context when the object is
 * constructed.
 */
package com.welverex.sns.at;

import android.content.Context;

import com.welverex.sns.utils.UrlRouter;

public class ContextHelperHolder {
    private Context context;
    private UrlRouter urlRouter;

    boolean ready = false;

    public ContextHelperHolder(Context context) {
        this.context = context;
        this.urlRouter = new UrlRouter(context);
    }
}
