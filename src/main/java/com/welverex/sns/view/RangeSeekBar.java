/*
 * A horizontal two-thumb range picker drawn directly on a canvas. The thumb centers leftX and
 * rightX are pixel positions between minX and maxX, and touch events move them. After each move,
 * notifyRangeChanged maps both positions linearly onto minValue..maxValue and reports them as
 * whole-number strings to an optional listener. onDraw recomputes the track's vertical position
 * from the laid-out height on every pass. It then draws the thin unselected segments outside the
 * thumbs, the thicker segment between them, and a thumb bitmap centered at each position.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class RangeSeekBar extends View {
    /**
     * Both thumbs are decoded from the same mipmap resource; their size drives measurement, hit
     * testing and the minimum thumb spacing.
     */
    private Bitmap leftThumb, rightThumb;
    private float lineStrokeDp = 5;
    private float thumbStrokeDp = 25;
    private int selectedColor = 0xff247ab7; // 选中部分的颜色
    private int unselectedColor = 0xff777777; // 未选中部分的颜色

    private int thumbTextColor = 0xff247ab7; // 拖动按钮上文字的颜色

    private int textGap = 10; // 拖动按钮与文字之间的间隔

    private int bitmapWidth, bitmapHeight; // 按钮图片的尺寸
    private int leftX, rightX; // 左右按钮的中心点坐标
    private int lineY; // 线条中心线的 Y 轴坐标
    private int textY; // 文字中心线的 Y 轴坐标
    private boolean draggingLeft = false; // 是否正在拖动左侧按钮
    private boolean draggingRight = false; // 是否正在拖动右侧按钮

    private int paddingLeft = 50; // 左侧起始位置
    private int paddingRight = 50; // 右侧起始位置
    private int paddingTop = 50; // 上方起始位置
    private int paddingBottom = 10; // 下方起始位置

    /**
     * Pixel length of the track that positionToValue divides by; with the 18..35 range each pixel
     * is worth 17 / 800 = 0.02125.
     */
    private int rangeWidth = 800; // 整个选择范围的宽度

    /**
     * Field initializers run in textual order, so minX reads paddingLeft (50) and maxX reads minX,
     * giving a track from 50 to 850; moving these above their inputs would read zeros.
     */
    private int minX = paddingLeft; // 左侧按钮的最小取值
    private int maxX = minX + rangeWidth; // 右侧按钮的最大取值

    private float minValue = 18.00f; // 值域范围的最小值
    private float maxValue = 35.00f; // 值域范围的最大值

    /**
     * The values start at the range ends, matching initBitmaps placing leftX at minX and rightX at
     * maxX.
     */
    private float leftValue = minValue; // 左侧按钮的值
    private float rightValue = maxValue; // 右侧按钮的值

    public RangeSeekBar(Context context) {
        super(context);
        initBitmaps();
    }
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps();
    }

    /**
     * Shared by all three constructors, so the bitmaps and their size are ready before the first
     * measure; lineY and textY are recomputed in onDraw once the view has a height.
     */
    private void initBitmaps() {
        leftThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moyue_age_select);
        rightThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_moyue_age_select);
        bitmapWidth = rightThumb.getWidth();
        bitmapHeight = rightThumb.getHeight();
        leftX = minX;
        rightX = maxX;
        lineY = getHeight() - paddingBottom - leftThumb.getHeight() / 2;
        textY = lineY + leftThumb.getHeight() / 2 + 10;
    }

    /**
     * EXACTLY takes the parent's size. Otherwise the view asks for both paddings plus two thumb
     * widths, clamped to the limit under AT_MOST; a 60px thumb gives 50 + 50 + 120 = 220.
     */
    private int measureWidth(int widthSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthSpec);
        int size = MeasureSpec.getSize(widthSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = paddingLeft + paddingRight + bitmapWidth * 2;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }
    /**
     * Without an exact size, the desired height is one thumb plus paddingTop, for example 60 + 50
     * = 110, clamped under AT_MOST.
     */
    private int measureHeight(int heightSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // With an EXACTLY spec the given size is used as is.
            result = size;
        } else {
            result = bitmapHeight + paddingTop;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth,measuredHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bitmapWidth = rightThumb.getWidth();
        bitmapHeight = rightThumb.getHeight();
        // Puts the thumb's bottom edge paddingBottom above the view's bottom: a height of 110 with
        // a 60px thumb gives lineY = 110 - 10 - 30 = 70, so the thumb spans 40..100.
        lineY = getHeight() - paddingBottom - leftThumb.getHeight() / 2;
        textY = lineY - bitmapHeight / 2 - textGap;
        // 绘制未选中的划线
        Paint linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(getContext().getResources().getColor(R.color.color_EBEBEB));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtils.getInstance().dp2px(getContext(),6));
        // The unselected stroke is 6dp wide and covers minX..leftX and rightX..maxX; the selected
        // span between the thumbs is drawn afterwards at 12dp with the same paint.
        canvas.drawLine(minX,lineY,leftX,lineY,linePaint);
        canvas.drawLine(rightX,lineY,maxX,lineY,linePaint);
        // 绘制选中的划线，沿用同一画笔
       linePaint.setAntiAlias(true);
       linePaint.setColor(getContext().getResources().getColor(R.color.colco_A82EFF));
        linePaint.setStrokeWidth(DensityUtils.getInstance().dp2px(getContext(),12));
        canvas.drawLine(leftX, lineY, rightX, lineY, linePaint);

        // 绘制左侧按钮
        Paint bitmapPaint = new Paint();
        // Subtracting half the bitmap size turns the center point (leftX, lineY) into the top-left
        // corner that drawBitmap expects.
        canvas.drawBitmap(leftThumb, leftX - bitmapWidth / 2, lineY - bitmapHeight / 2, bitmapPaint);

        // 绘制右侧按钮
        canvas.drawBitmap(leftThumb, rightX - bitmapWidth / 2, lineY - bitmapHeight / 2, bitmapPaint);
    }

    /**
     * Returns true for every event except a rejected DOWN, so this view keeps receiving the MOVE
     * and UP events of a gesture it accepted; returning false on DOWN makes it skip the rest of
     * that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches farther than two thumb heights above or below the track are ignored
                // entirely.
                if (Math.abs(event.getY() - lineY) > bitmapHeight *2) {
                    return false;
                }
                // Each thumb can be grabbed within two thumb widths of its center, so when the
                // thumbs are close both flags may be set at once.
                if (Math.abs(x - leftX) < bitmapWidth *2) {
                    draggingLeft = true;
                }
                if (Math.abs(x - rightX) < bitmapWidth*2) {
                    draggingRight = true;
                }
                // A tap on the track left of the left thumb, beyond half a thumb width, jumps that
                // thumb straight to the tap; the next block does the same to the right of the
                // right thumb.
                if (x >= minX && x <= leftX - bitmapWidth / 2) {
                    leftX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                if (x <= maxX && x >= rightX + bitmapWidth / 2) {
                    rightX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                break;
            // Clearing both flags on UP or CANCEL means the next gesture must grab a thumb again
            // before MOVE events have any effect.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingLeft = false;
                draggingRight = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the left thumb at least one thumb width left of the right one: with rightX
                // 500 and a 60px thumb, x must stay below 440.
                if (draggingLeft && x >= minX && x < rightX - bitmapWidth ) {
                    leftX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                // Mirrors the left-thumb rule; both bounds are strict, so the right thumb stops
                // just short of maxX.
                if (draggingRight && x > leftX + bitmapWidth && x < maxX) {
                    rightX = (int) x;
                    notifyRangeChanged();
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Linear map from a pixel position to a value: x = 450 gives (450 - 50) * 17 / 800 + 18 =
     * 26.5, while minX gives 18 and maxX gives 35.
     */
    private float positionToValue(float x) {
        return ((x - minX) * (maxValue - minValue) / rangeWidth) + minValue;
    }

    /**
     * Both values are recomputed even when only one thumb moved, so the listener always receives a
     * consistent pair; "%.0f" rounds halves up, so 26.5 is reported as "27".
     */
    private void notifyRangeChanged() {
        leftValue = positionToValue(leftX);
        rightValue = positionToValue(rightX);
        if (listener != null)
            listener.onRangeChanged(String.format("%.0f", leftValue), String.format("%.0f", rightValue));
    }

    public interface OnRangeChangedListener {
        public void onRangeChanged(String left, String right);
    }

    /**
     * Only one listener is held: setting a new one replaces the old one, and null stops the
     * callbacks.
     */
    private OnRangeChangedListener listener;

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

}
