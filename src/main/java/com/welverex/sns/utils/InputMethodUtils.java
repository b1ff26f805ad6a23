/*
 * Uses reflection to null out the view references that InputMethodManager keeps in its private
 * fields mCurRootView, mServedView and mNextServedView. A field is cleared only when its view
 * belongs to the given context, so the manager no longer holds that context's views.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }

            // Fields are checked in this order, and the loop can stop early at any of them.
            String[] serveViewNameArr = {"mCurRootView", "mServedView", "mNextServedView"};
            for (int i = 0; i < serveViewNameArr.length; i++) {
                String serveViewName = serveViewNameArr[i];
                Field field;
                // getDeclaredField throws NoSuchFieldException when the field is absent; the catch
                // below logs it and skips the remaining fields.
                field = inputMethodManager.getClass().getDeclaredField(serveViewName);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                Object fieldObj = field.get(inputMethodManager);
                if (fieldObj != null && fieldObj instanceof View) {
                    View curServeView = (View) fieldObj;
                    // The context is compared by identity. A view from another context ends the
                    // loop, leaving later fields untouched.
                    if (curServeView.getContext() == context) {
                        field.set(inputMethodManager, null);
                    } else {
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
