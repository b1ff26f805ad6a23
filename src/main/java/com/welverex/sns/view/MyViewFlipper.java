/*
 * Builds one vertical LinearLayout per non-empty page, holding one single-line TextView per notice
 * that is cut with an ellipsis at the end. The ViewFlipper then shows one page at a time,
 * switching every FLIP_INTERVAL_MS with the next page sliding in from below while the current one
 * slides out at the top. Each setData call stops flipping and drops the old pages before building
 * new ones.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welverex.sns.bean.ChargeNoticeBean;

import java.util.List;

/**
 * Scrolls recharge notices upwards: one page per inner list, each notice of the page on its own
 * line ("nickname desc").
 */
public class MyViewFlipper extends ViewFlipper {

    /**
     * Each page stays 3000 ms; the 500 ms slide below ends well before the next flip starts.
     */
    private static final int FLIP_INTERVAL_MS = 3000;
    private static final long ANIMATION_MS = 500;
    /**
     * Opaque ARGB colour shared by every notice line.
     */
    private static final int TEXT_COLOR = 0xFF666666;

    public MyViewFlipper(Context context) {
        this(context, null);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        // Y values are fractions of the flipper's own height: 1 to 0 brings the incoming page up
        // from one height below into place, and 0 to -1 pushes the outgoing page up out of view.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Replaces the pages and starts flipping when there is more than one. */
    public void setData(List<List<ChargeNoticeBean.ListBean>> pages) {
        // Stopping first means that when the new data yields zero or one page, nothing keeps
        // flipping.
        stopFlipping();
        removeAllViews();
        if (pages == null) {
            return;
        }
        for (List<ChargeNoticeBean.ListBean> notices : pages) {
            // Null or empty pages are skipped, so the flipper never turns to a blank page.
            if (notices == null || notices.isEmpty()) {
                continue;
            }
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_VERTICAL);
            for (ChargeNoticeBean.ListBean notice : notices) {
                TextView line = new TextView(getContext());
                line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                line.setTextColor(TEXT_COLOR);
                line.setSingleLine(true);
                line.setEllipsize(TextUtils.TruncateAt.END);
                // textOf turns a missing field into "", so the text never reads "null": nickname
                // null with desc "recharged" gives " recharged".
                line.setText(textOf(notice.getNickname()) + " " + textOf(notice.getDesc()));
                page.addView(line);
            }
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single page needs no flipping and stays still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_MS);
        return animation;
    }
}
