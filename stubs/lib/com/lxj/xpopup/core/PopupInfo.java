package com.lxj.xpopup.core;

/**
 * Replacement for XPopup's popup settings (not served): what the builder chose for one popup.
 */
public class PopupInfo {
    public boolean autoOpenSoftInput = false;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
}
