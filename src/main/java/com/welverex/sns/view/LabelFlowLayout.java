/*
 * An abstract ViewGroup that flows its visible children in rows. onMeasure and onLayout walk the
 * children in the same order with the same spacing, and both start a new row when the next child
 * would pass the content width. GONE children take no space. Measuring totals the widest row and
 * the row heights; layout then places children from the top-left using the measured sizes.
 * Subclasses build labels with newLabel and dp.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its label views out left to right and starts a new line when one does not fit; the base
 * of the label layouts.
 */
abstract class LabelFlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbouring labels and also between rows; 8dp.
     */
    protected final int spacing;

    LabelFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5, which becomes 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A label view with the labels' common padding and text size. */
    protected TextView newLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        // SP units make the label size follow the user's font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        label.setSingleLine(true);
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width has no limit, so the wrap test below is skipped and every child
        // goes on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild hands each child the parent's specs, reduced by this view's padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The first child on a line never causes a break, so a child wider than the content
            // area gets a line of its own with no empty line above it. With available 300 and
            // spacing 22, a 200px line plus a 100px child needs 322, so that child starts a new
            // line.
            if (lineWidth > 0 && !unbounded && lineWidth + spacing + childWidth > available) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // The finished row's height plus one spacing is added, because spacing sits
                // between rows.
                height += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last line, which the loop never flushes. With no visible children both values
        // stay 0, and the size is just the padding.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // resolveSize keeps an EXACTLY size and caps the content size at an AT_MOST size.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates; l, t, r and b are in the parent's
        // coordinates.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the previous child's trailing spacing, so this test matches
            // onMeasure's lineWidth + spacing + childWidth > available whenever the final width
            // equals the measured limit. Both then wrap at the same children.
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // The gap is added after every child in advance, so the next child starts one spacing
            // to the right.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
