/*
 * Each addHeart call makes a new ImageView centred in this FrameLayout and runs one 1.2-second set
 * of scale, drift and fade animations on it. The view is removed when its set ends. Several hearts
 * can be in flight at once, each with its own random sideways drift.
 */
package com.welverex.sns.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welverex.sns.R;

import java.util.Random;

/**
 * Area in which a like heart pops up, floats upwards with a slight sway and fades out.
 */
public class FlyHeartView extends FrameLayout {

    private static final int HEART_SIZE_DP = 80;
    private static final long DURATION_MS = 1200;

    private final Random random = new Random();

    public FlyHeartView(Context context) {
        this(context, null);
    }

    public FlyHeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are not clipped to this view's bounds, so a heart scaled to 1.2x or drifting
        // sideways is not cut off at its edges.
        setClipChildren(false);
    }

    /** Adds one heart in the middle of the view and animates it away. */
    public void addHeart() {
        float density = getResources().getDisplayMetrics().density;
        // 80dp in pixels, for example 240 at density 3.
        int size = (int) (HEART_SIZE_DP * density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.icon_moment_love);
        heart.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(heart, new LayoutParams(size, size, Gravity.CENTER));

        // A negative translation moves the heart up by a third of the view's height, but never
        // less than 1.5 heart sizes. A 600px view with 240px hearts rises 360px, not 200.
        float rise = -Math.max(getHeight() / 3f, size * 1.5f);
        // Random drift between -size/2 and +size/2, which is -120 to 120 px for 240px hearts.
        float sway = (random.nextFloat() - 0.5f) * size;
        AnimatorSet set = new AnimatorSet();
        // Keyframes are spread evenly over the duration. The heart overshoots to 1.2x at the
        // halfway point, then settles to 1x. Alpha stays at 1 for the first half and fades to 0 in
        // the second.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.3f, 1.2f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.3f, 1.2f, 1f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, sway),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f));
        set.setDuration(DURATION_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished heart stops spent image views from piling up as children.
                removeView(heart);
            }
        });
        set.start();
    }
}
