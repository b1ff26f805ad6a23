/*
 * Bottom popup whose only button closes it and then calls the registered match listener, if one is
 * set. Its layout is popup_say_hi.
 */
package com.welverex.sns.popup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;

/**
 * Explains the one-tap greeting the first time; its button hands on to the listener.
 */
public class SayHiPopup extends BottomPopupView {
    /**
     * Optional and null until setOnClickMatchListener is called; while it is null, a click only
     * dismisses the popup.
     */
    private OnMatchClickListener listener;

    public interface OnMatchClickListener {
        void onMatchClick();
    }

    public SayHiPopup(Context context) {
        super(context);
    }

    public void setOnClickMatchListener(OnMatchClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_say_hi;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_say_hi_go).setOnClickListener(v -> {
            // Dismiss runs before the callback, so the listener acts while the popup is already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onMatchClick();
            }
        });
    }
}
