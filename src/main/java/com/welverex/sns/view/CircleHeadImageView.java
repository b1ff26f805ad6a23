package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head image of the message list header: the served de.hdodenhof CircleImageView under the
 * name the layouts and bindings use.
 */
public class CircleHeadImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleHeadImageView(Context context) {
        super(context);
    }

    public CircleHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
