package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Replacement for the Banner library's page holder (not served): builds the view of one page.
 */
public interface BannerViewHolder<T> {

    View createView(Context context, int position, T data);
}
