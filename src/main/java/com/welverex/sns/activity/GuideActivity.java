/*
 * Shows a first-run guide made of three full-screen image pages in a ViewPager, with a row of dots
 * marking the current page, over a background strip that slides back and forth without end.
 * initView writes a config flag, builds the pages and then the dots, whose count comes from the
 * pages, blocks touches on the background and starts its animator. onPageSelected keeps the dots
 * in step with the page and swaps them for the start button on the last page. Tapping start or
 * skip clears three config flags, opens the activity named by a class-name string and closes this
 * one, and onDestroy stops the animator.
 */
package com.welverex.sns.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.util.AppConfig;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.adapter.ViewPagerAdapter;
import com.welverex.sns.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.horizontal_scroll_view)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.bg_layout)
    LinearLayout bgLayout;

    /**
     * Repeats forever once started, so onDestroy must cancel it; stays null when the two images
     * already fit on screen.
     */
    private ValueAnimator bgAnimator;
    /**
     * Captured once in startBgAnimation and changed on every animation frame.
     */
    private FrameLayout.LayoutParams bgLayoutParams;
    @BindView(R.id.bg_left)
    ImageView imgLeft;
    @BindView(R.id.bg_right)
    ImageView imgRight;
    @BindView(R.id.guide_vp)
    ViewPager mViewPager; // 滑动引导页面
    @BindView(R.id.guide_ib_start)
    ImageView mBtnStart; // 最后进入按钮
    @BindView(R.id.guide_ll_point)
    ViewGroup mVgContain; // 容纳小圆点的控件
    private ImageView[] dotViews; // 小圆点图片的集合
    private List<View> pageViews = new ArrayList<>(); // 放置滑动对象的容器
    /**
     * Sets both the page count and the dot count; onPageSelected relies on its size matching the
     * length of dotViews.
     */
    private List<Integer> guideImageIds = new ArrayList<>(); // 引导页的图片id

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // Written each time this screen is set up, before the pages are built.
        AppConfig.getInstance().putBoolean("is_new_guide", true);
        // Pages must come before dots, because initDots sizes its array from pageViews.
        initPages();
        initDots();
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so the background cannot be scrolled by hand
                return true;
            }
        });
        startBgAnimation();
    }

    private void startBgAnimation() {
        try {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            // Both background images get this width, taken from the screen height; for example, a
            // 1080×1920 screen gives (int)(1920 × 0.5027174) = 965.
            int length = (int) (screenHeight * 0.5027174f);
            LinearLayout.LayoutParams imgLeftLayoutParams = (LinearLayout.LayoutParams) imgLeft.getLayoutParams();
            imgLeftLayoutParams.width = length;
            imgLeft.setLayoutParams(imgLeftLayoutParams);
            LinearLayout.LayoutParams imgRightLayoutParams = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
            imgRightLayoutParams.width = length;
            imgRight.setLayoutParams(imgRightLayoutParams);
            // How far the strip can slide before its right edge meets the screen's: 2 × 965 − 1080
            // = 850 px in the example above. A result of zero or less means both images fit, so no
            // animator is made and bgAnimator stays null.
            int width = 2 * length - screenWidth;
            if (width <= 0) return;
            bgAnimator = ValueAnimator.ofInt(0, width);
            bgAnimator.setDuration(10000);
            bgLayoutParams = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
            bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // setMarginStart exists only from API 17, so on older devices the animator
                    // runs but the strip never moves.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        // A negative start margin shifts the strip left by the animated amount,
                        // which runs from 0 to width px.
                        bgLayoutParams.setMarginStart(-animatedValue);
                        bgLayout.setLayoutParams(bgLayoutParams);
                    }
                }
            });
            // REVERSE with INFINITE repeats makes the strip glide left for 10 s and back for 10 s
            // at constant speed.
            bgAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bgAnimator.setInterpolator(new LinearInterpolator());
            bgAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bgAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to both the start button and the skip image.
     */
    @OnClick({R.id.guide_ib_start, R.id.guide_skip_img})
    public void startNewActivity() {
        AppConfig.getInstance().putBoolean("is_first", false);
        AppConfig.getInstance().putBoolean("is_gift_first", false);
        AppConfig.getInstance().putBoolean("is_send_first", false);
        Intent intent = new Intent();
        // The target is resolved from a class-name string in this app's context, so a name that is
        // not a declared activity fails only when startActivity runs.
        intent.setComponent(new ComponentName(this, "com.welverex.majiabao.login.activity.VestLoginActivity"));
        startActivity(intent);
        // Finishing removes the guide from the back stack.
        finish();
    }

    /**
     * 初始化引导页的滑动图片
     */
    private void initPages() {
        //加入引导页的图片
        guideImageIds.add(R.mipmap.guide_01);
        guideImageIds.add(R.mipmap.guide_02);
        guideImageIds.add(R.mipmap.guide_03);
        // One LayoutParams instance is shared by every page, and each page shows its image as a
        // full-size background.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView pageIv;
        for (int i = 0; i < guideImageIds.size(); i++) {
            pageIv = new ImageView(this);
            pageIv.setLayoutParams(lp);
            pageIv.setBackgroundResource(guideImageIds.get(i));
            pageViews.add(pageIv);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
        // Sends page changes to onPageSelected below.
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * 初始化引导页的小圆点
     */
    private void initDots() {
        // One dot per page, indexed by page position.
        dotViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams layoutPrams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 25 px gap to the right of each dot.
            layoutPrams.setMargins(0, 0, 25, 0);
            iv.setLayoutParams(layoutPrams);
            dotViews[i] = iv;
            if (i == 0) {
                iv.setBackgroundResource(R.mipmap.solid_dot);// 第一个小圆点初始化为选中状态
            } else {
                iv.setBackgroundResource(R.mipmap.empty_dot);
            }
            mVgContain.addView(dotViews[i]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless animator and drops its listener, so no frame update touches the layout
        // after the activity is destroyed.
        if (bgAnimator != null) {
            bgAnimator.cancel();
            bgAnimator.removeAllUpdateListeners();
            bgAnimator = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // 将进入按钮隐藏，小圆圈显示，改变选中状态
        for (int i = 0; i < guideImageIds.size(); i++) {
            // Marks the selected dot solid and every other dot empty; for example, index 1 leaves
            // dots 0 and 2 empty.
            dotViews[index].setBackgroundResource(R.mipmap.solid_dot);
            if (index != i) {
                dotViews[i].setBackgroundResource(R.mipmap.empty_dot);
            }
        }
        // ViewPager滑动到最后一页的时候做出相应操作
        if (index == guideImageIds.size() - 1) {
            mBtnStart.setVisibility(View.VISIBLE);
            mVgContain.setVisibility(View.GONE);
        } else {
            mBtnStart.setVisibility(View.GONE);
            mVgContain.setVisibility(View.VISIBLE);
        }
    }

}
