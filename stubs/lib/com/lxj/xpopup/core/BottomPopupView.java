package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Replacement for com.lxj.xpopup.core.BottomPopupView (not served): a popup whose content spans
 * the screen width and slides up from the bottom edge.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onShow() {
        getPopupContentView().setTranslationY(getResources().getDisplayMetrics().heightPixels);
        getPopupContentView().animate().translationY(0f).setDuration(250).start();
    }
}
