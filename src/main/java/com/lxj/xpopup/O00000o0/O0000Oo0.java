/*
 * Declares a callback that receives a non-null ImageViewerPopupView and an int index.
 */
package com.lxj.xpopup.O00000o0;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * Description: ImageViewiew的position变化回调
 */
public interface O0000Oo0 {
  void O000000o(@NonNull ImageViewerPopupView popupView, int newIndex);
}
