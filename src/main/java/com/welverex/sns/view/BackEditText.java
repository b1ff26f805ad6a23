/*
 * An EditText that reports a Back key press to a registered OnBackListener before the input method
 * handles it.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public class BackEditText extends EditText {
    private OnBackListener backListener;

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context) {
        super(context);
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Returning false leaves the event unhandled, so the input method and normal back handling
     * still run after the listener. There is no check of key action, so the listener can fire for
     * both the down and the up event of one press.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                backListener.onBack(this);
            }
        }
        return false;
    }

    public interface OnBackListener {
        void onBack(TextView v);
    }
}
