/*
 * A TextView that draws its text as a StaticLayout centred horizontally across the view's full
 * width, in place of TextView's own drawing. The layout takes its paint from the current text size
 * and color, uses a line spacing multiplier of 1 with no extra spacing, and is also rebuilt
 * whenever the view's size changes.
 */
package com.welverex.sns.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CenterTextView extends TextView {

    private StaticLayout layout;

    private TextPaint paint;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildLayout();
    }

    private void buildLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

        layout = new StaticLayout(getText(), paint,
                getWidth(), Layout.Alignment.ALIGN_CENTER,
                1f, 0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout is rebuilt before each draw, so it follows the current text and text color.
        buildLayout();
        // super.onDraw is not called, so only this layout is drawn. It starts at the canvas
        // origin, so padding is not applied and the text is centred horizontally only.
        layout.draw(canvas);

    }
}
