/*
 * Keeps a single app-wide stack of activities, newest on top, with each activity held at most
 * once. The stack is not synchronized.
 */
package com.common.sns.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, the newest on top. BaseActivity pushes itself on create and leaves on
 * destroy.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        // Removing first makes a push of an activity already on the stack move it to the top.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Gives null when no activity is stacked.
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public Stack<Activity> getActivityStack() {
        // The live stack is returned, so changes made by callers affect the shared one.
        return activityStack;
    }

    public void clear() {
        activityStack.clear();
    }
}
