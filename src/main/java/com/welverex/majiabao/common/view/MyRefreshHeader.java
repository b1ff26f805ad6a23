/*
 * Renders a pull-to-refresh header for the SmartRefreshLayout library, in which a male image moves
 * by changing its end margin as the list is dragged, and two hearts float up while refreshing.
 * onStateChanged sets the prompt text and two drag flags. While either flag is set, onMoving turns
 * the drag offset into the male image's end margin and stores it in myOffset. Entering Refreshing
 * calls showAnimate, which starts its margin animation from that stored value and launches the
 * heart animations, the second through a delayed handler post. onFinish cancels those animators
 * and the pending post, so it relies on showAnimate having run first.
 */
package com.welverex.majiabao.common.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.majiabao.common.R;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Silences lint's restricted-API check, which is raised by extending the refresh library's
 * internal base class.
 */
@SuppressLint("RestrictedApi")
public class MyRefreshHeader extends InternalAbstract implements RefreshHeader {
    private static final String TAG = "MyRefreshHeader";
    private View view;
    /**
     * Set by onStateChanged only in the None, pull-down and release states; onMoving moves the
     * male image only while one of these flags is true, so during Refreshing the margin is left to
     * showAnimate.
     */
    private boolean isPullToRefresh;
    private boolean isReleaseToRefresh;
    private ImageView imgMale;
    private ImageView imgFemale;
    private ImageView imgHeart1;
    private ImageView imgHeart2;
    /**
     * Delays the second heart's start; onFinish removes all of its pending posts, so a heart
     * cannot appear after the refresh has ended.
     */
    private Handler handler = new Handler();
    private TextView textView;
    /**
     * End margin in pixels last applied by onMoving; showAnimate uses it as the first keyframe, so
     * the margin animation continues from where the drag left it.
     */
    private int myOffset;
    private AnimatorSet heart1AnimatorSet;
    private ValueAnimator heart1Sale;
    private ValueAnimator heart1Translate;
    private AnimatorSet heart2AnimatorSet;
    private ValueAnimator heart2Sale;
    private ValueAnimator heart2Translate;
    private Context context;
    private ValueAnimator valueAnimator;

    public MyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the LayoutParams given to addView below decide its size:
        // full width, content height.
        view = LayoutInflater.from(context).inflate(R.layout.my_refresh_header, null);
        imgHeart1 = view.findViewById(R.id.heart_01);
        imgHeart2 = view.findViewById(R.id.heart_02);

        imgMale = view.findViewById(R.id.male_img);
        imgFemale = view.findViewById(R.id.female_img);
        textView = view.findViewById(R.id.text_view);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

    }

    private void showAnimate() {
        // 15 dp converted to pixels; it is both the hearts' travel distance and the unit of the
        // male image's final margin.
        final int marginDis = DpPxConversion.getInstance().dp2px(context, 15);
        heart1Translate = ValueAnimator.ofFloat(0, marginDis);
        heart1Translate.setDuration(800);
        heart1Translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newValue = (float) valueAnimator.getAnimatedValue();
                // Heart 1 rises by the full value and drifts left by half of it; with marginDis at
                // 30 px it ends each cycle 30 px up and 15 px left.
                imgHeart1.setTranslationX(-newValue / 2);
                imgHeart1.setTranslationY(-newValue);
            }
        });
        heart1Translate.setRepeatMode(ValueAnimator.RESTART);
        heart1Translate.setInterpolator(new LinearInterpolator());
        heart1Translate.setRepeatCount(ValueAnimator.INFINITE);

        heart1Sale = ValueAnimator.ofFloat(0.3f, 2.0f);
        heart1Sale.setDuration(800);
        heart1Sale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newValue = (float) valueAnimator.getAnimatedValue();
                // The range runs to 2.0, but only values up to 1 are applied. With linear timing
                // the heart grows from 0.3 to full size in about the first 329 ms of each 800 ms
                // cycle (0.7 / 1.7 × 800), then stays at 1 until the cycle restarts.
                if (newValue <= 1) {
                    imgHeart1.setScaleType(ImageView.ScaleType.CENTER);
                    imgHeart1.setScaleX(newValue);
                    imgHeart1.setScaleY(newValue);
                }
            }
        });
        heart1Sale.setRepeatMode(ValueAnimator.RESTART);
        heart1Sale.setInterpolator(new LinearInterpolator());
        heart1Sale.setRepeatCount(ValueAnimator.INFINITE);

        heart1AnimatorSet = new AnimatorSet();
        heart1AnimatorSet.playTogether(heart1Sale, heart1Translate);


        heart2Translate = ValueAnimator.ofFloat(0, marginDis);
        heart2Translate.setDuration(800);
        heart2Translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newValue = (float) valueAnimator.getAnimatedValue();
                imgHeart2.setTranslationY(-newValue);
                // Mirrors heart 1: the same rise, but drifting right instead of left.
                imgHeart2.setTranslationX(newValue / 2);
            }
        });
        heart2Translate.setRepeatMode(ValueAnimator.RESTART);
        heart2Translate.setInterpolator(new LinearInterpolator());
        heart2Translate.setRepeatCount(ValueAnimator.INFINITE);


        heart2Sale = ValueAnimator.ofFloat(0.3f, 2.0f);
        heart2Sale.setDuration(800);
        heart2Sale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newValue = (float) valueAnimator.getAnimatedValue();
                if (newValue <= 1) {
                    imgHeart2.setScaleType(ImageView.ScaleType.CENTER);
                    imgHeart2.setScaleX(newValue);
                    imgHeart2.setScaleY(newValue);
                }
            }
        });
        heart2Sale.setRepeatMode(ValueAnimator.RESTART);
        heart2Sale.setInterpolator(new LinearInterpolator());
        heart2Sale.setRepeatCount(ValueAnimator.INFINITE);

        heart2AnimatorSet = new AnimatorSet();
        heart2AnimatorSet.playTogether(heart2Translate, heart2Sale);

        // Moves the male image's end margin from the drag's last value to −2·marginDis and then
        // back to −marginDis over 500 ms; with marginDis at 30 px and myOffset at 40 px, that is
        // 40 → −60 → −30.
        valueAnimator = ValueAnimator.ofInt(myOffset, -marginDis * 2, -marginDis);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int left = (int) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgMale.getLayoutParams();
                layoutParams.setMarginEnd(left);
                imgMale.setLayoutParams(layoutParams);
                // The hearts start when the margin equals −marginDis, the final keyframe value.
                // Heart 2 follows 400 ms later, half a heart cycle, so the two hearts alternate.
                if (left == -marginDis) {
                    imgHeart1.setVisibility(VISIBLE);
                    heart1AnimatorSet.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgHeart2.setVisibility(VISIBLE);
                            heart2AnimatorSet.start();
                        }
                    }, 400);
                }
            }
        });
        valueAnimator.start();
    }


    /**
     * Stops every running animator and hides the hearts before handing back to the superclass,
     * which supplies the return value. The heart 2 delayed start is removed from the handler.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // clearAnimation only affects view animations; the ValueAnimators that drive the hearts
        // are stopped by the cancel calls below.
        imgMale.clearAnimation();
        imgFemale.clearAnimation();
        imgHeart1.clearAnimation();
        imgHeart2.clearAnimation();

        handler.removeCallbacksAndMessages(null);
        valueAnimator.cancel();
        heart1AnimatorSet.cancel();
        heart2AnimatorSet.cancel();
        heart1Sale.cancel();
        heart1Translate.cancel();
        heart2Sale.cancel();
        heart1Translate.cancel();
        imgHeart1.setVisibility(INVISIBLE);
        imgHeart2.setVisibility(INVISIBLE);
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull
            RefreshState newState) {
        // Both flags are reset first, so only the branch for the new state can set one of them.
        isPullToRefresh = false;
        isReleaseToRefresh = false;
        switch (newState) {
            // None shares the pull-down branch, so the header shows the pull prompt again once it
            // returns to rest.
            case None:
            case PullDownToRefresh:
                isPullToRefresh = true;
                textView.setText("下拉刷新");
                textView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                // Each entry into Refreshing builds new animators, which replace the references
                // that onFinish cancels.
                showAnimate();
                textView.setText("正在刷新");
                textView.setVisibility(INVISIBLE);
                break;
            case ReleaseToRefresh:
                isReleaseToRefresh = true;
                textView.setText("松开刷新");
                textView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isPullToRefresh || isReleaseToRefresh) {
            // Keeps the male image 20 dp short of the offset. With marginX at 40 px, an offset of
            // 100 px and a header height of 80 px, the offset is capped at the height and the
            // margin becomes 80 − 40 = 40 px.
            int marginX = DpPxConversion.getInstance().dp2px(context, 20);
            myOffset = offset - marginX;
            if (offset > height) {
                myOffset = height - marginX;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgMale.getLayoutParams();
            layoutParams.setMarginEnd(myOffset);
            imgMale.setLayoutParams(layoutParams);
            invalidate();
        }
    }
}
