/*
 * Text view that imitates a medium-bold weight by stroking glyph outlines as well as filling them,
 * and adds emoji spans to any text set on it. onDraw applies strokeWidth and FILL_AND_STROKE to
 * the view's paint before each draw. setText spans non-empty text through EmojiSpanner with fixed
 * settings.
 */
package com.common.sns.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.common.sns.R;
import com.common.sns.emoji.EmojiSpanner;

public class MediumBoldTextView extends AppCompatTextView {

    /**
     * Stroke width in pixels; the stroke is centred on each outline, so 0.7 widens each glyph by
     * about 0.35 pixels on every side.
     */
    private float strokeWidth = 0.7f;

    public MediumBoldTextView(Context context) {
        super(context);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediumBold_TextView, defStyleAttr, 0);
        // Keeps the 0.7 default when the attribute is absent.
        strokeWidth = a.getFloat(R.styleable.MediumBold_TextView_strokeWidth, strokeWidth);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Applied on every draw, so a value from setStrokeWidth takes effect the next time the
        // view draws.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text,TextView.BufferType type)  {
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Uses the text size for both emoji and default size, with alignment 1, start 0 and
            // length -1. These are the same values EmojiTextview falls back to when its attributes
            // leave them unset.
            EmojiSpanner.addEmojis(getContext(), builder, (int) getTextSize(), 1, (int) getTextSize(), 0,
                    -1, false);
            text = builder;
        }
        super.setText(text,type);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

}
