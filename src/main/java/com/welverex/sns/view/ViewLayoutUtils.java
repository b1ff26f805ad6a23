/*
 * Static view helpers: one runs a callback after layout passes, and two set a bottom or right
 * margin, given in dp, on a view whose parent is a RelativeLayout.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.welverex.sns.utils.DensityUtils;

/**
 * View相关布局的工具类
 */

public class ViewLayoutUtils {

    /**
     * 添加布局完成监听器。
     * <p>
     * 可以在布局完成后，才可以获得View的宽高，以方便计算控件大小
     */
    public static void addLayoutFinishListener(final View v, final OnLayoutFinishListener listener) {
        // The listener is never removed, so onFinish runs after every global layout of the tree,
        // not only the first; a null listener is ignored.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listener != null) listener.onFinish();
            }
        });
    }

    /**
     * 布局完成后的监听器
     *
     */
    public interface OnLayoutFinishListener {
        void onFinish();
    }


    /**
     * 设置该view距离下面的距离(在该view的父布局为相对布局情况下)
     */
    public static void setBottomMargin(Context context, View view, int bottomDistanceDp) {
        // The cast throws unless the view's layout params are RelativeLayout params, and
        // setLayoutParams is what applies the new margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int margin = DensityUtils.getInstance().dp2px(context, bottomDistanceDp);
        lp.bottomMargin = margin;
        view.setLayoutParams(lp);
    }

    public static void setRightMargin(Context context, View view, int bottomDistanceDp) {
        // Uses the same dp conversion as setBottomMargin, applied to the right margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int margin = DensityUtils.getInstance().dp2px(context, bottomDistanceDp);
        lp.rightMargin = margin;
        view.setLayoutParams(lp);
    }

}
