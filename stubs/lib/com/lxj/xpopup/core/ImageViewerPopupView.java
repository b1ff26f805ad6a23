package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Replacement for com.lxj.xpopup.core.ImageViewerPopupView (not served): only its type is used
 * here, by the viewer callback interfaces in com.lxj.xpopup.O00000o0.
 */
public class ImageViewerPopupView extends BasePopupView {

    public ImageViewerPopupView(Context context) {
        super(context);
    }
}
