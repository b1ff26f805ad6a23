/*
 * A floating banner that announces either a one-to-one call between two users or a user coming
 * online. A constructor inflates the layout without attaching it, then one of the two init methods
 * finds the views, sets the background image and name widths, places the banner past the right
 * screen edge at 150 dp from the top, and adds it to the parent. showBroadcast or
 * showOnlineBroadcast fills in the content and calls startAnimations. That slides the banner in,
 * holds it, slides it out, then cancels both animations, removes the view and tells the finish
 * listener. isAnimationFinished lets a caller see whether a run is still in progress.
 */
package com.welverex.sns.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welverex.sns.R;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.ScreenUtils;

/**
 * description：一对一模式下的飘屏通知
 */

public class OneCallOneView {

    protected Context context;

    protected View rootView;
    private ImageView bgDanmuImg;
    private CircleImageView userHeadImg;
    private CircleImageView anchorHeadImg;
    private TextView nicknameTv;
    private TextView nicknameTv2;
    private TextView nameTv;
    private TextView contentTv;
    protected ViewGroup parentGroup;
    /**
     * Screen width in pixels, used as the off-screen starting X.
     */
    private int startX;
    /**
     * Natural content width, measured with no size constraint during init.
     */
    private int viewWidth;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    //没有动画在执行时为 true
    private boolean animationFinished = true;

    //动画结束监听
    public interface OnFinishListener {
        /**
         * Called once the slide-out has ended and the banner has been removed from its parent; the
         * finished instance is passed back.
         */
        void onFinished(OneCallOneView view);
    }

    private OnFinishListener finishListener;

    public OneCallOneView(Context context, ViewGroup parentGroup) {
        this.context = context;
        this.parentGroup = parentGroup;
        // The parent is used only for layout params here; attach adds the view later, from the
        // init method.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_video_one_call_one, parentGroup, false);
        initCallLayout();
    }

    /**
     * Choosing this overload selects the online-style layout; the int argument is not read.
     */
    public OneCallOneView(Context context, ViewGroup parentGroup,int isOnline) {
        this.context = context;
        this.parentGroup = parentGroup;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_video_one_call_one, parentGroup, false);
        initOnlineLayout();
    }

    /**
     * Call style: the call background image, with each nickname capped at 60 dp wide.
     */
    public void initCallLayout() {
        bgDanmuImg = rootView.findViewById(R.id.bg_danmu);

        // The old Glide asBitmap form loads the background as a still bitmap, and SOURCE caches
        // the original resource data on disk.
        Glide.with(context)
                .load(R.mipmap.icon_danmu)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(bgDanmuImg);
        userHeadImg = rootView.findViewById(R.id.user_head_img);
        anchorHeadImg = rootView.findViewById(R.id.anchor_head_img);
        nicknameTv = rootView.findViewById(R.id.nickname_tv);
        nicknameTv.setMaxWidth(DensityUtils.getInstance().dp2px(context, 60));
        nicknameTv2 = rootView.findViewById(R.id.nickname_tv2);
        nicknameTv2.setMaxWidth(DensityUtils.getInstance().dp2px(context, 60));
        contentTv = rootView.findViewById(R.id.content_tv);
        nameTv = rootView.findViewById(R.id.tv_name);

        startX = ScreenUtils.getScreenWidth(context);
        // A spec of 0 means UNSPECIFIED in both directions, so the measured width is the content's
        // natural width.
        rootView.measure(0, 0);
        viewWidth = rootView.getMeasuredWidth();

        // An X equal to the screen width puts the left edge at the right screen edge, so the
        // banner starts off-screen.
        rootView.setX(startX);
        rootView.setY(DensityUtils.getInstance().dp2px(context, 150));
        // Attaching here means that simply constructing a banner adds it to the parent.
        attach();
    }

    /**
     * Online style: a different background image, and a 120 dp cap so the longer name text fits.
     */
    public void initOnlineLayout() {
        bgDanmuImg = rootView.findViewById(R.id.bg_danmu);

        Glide.with(context)
                .load(R.mipmap.icon_online_p)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(bgDanmuImg);
        userHeadImg = rootView.findViewById(R.id.user_head_img);
        anchorHeadImg = rootView.findViewById(R.id.anchor_head_img);
        nicknameTv = rootView.findViewById(R.id.nickname_tv);
        nicknameTv.setMaxWidth(DensityUtils.getInstance().dp2px(context, 120));
        nicknameTv2 = rootView.findViewById(R.id.nickname_tv2);
        nicknameTv2.setMaxWidth(DensityUtils.getInstance().dp2px(context, 120));
        contentTv = rootView.findViewById(R.id.content_tv);
        nameTv = rootView.findViewById(R.id.tv_name);

        startX = ScreenUtils.getScreenWidth(context);
        rootView.measure(0, 0);
        viewWidth = rootView.getMeasuredWidth();

        rootView.setX(startX);
        rootView.setY(DensityUtils.getInstance().dp2px(context, 150));
        attach();
    }

    public void showBroadcast(VideoCallBroadCast videoCallBroadCast) {
        // Made visible again because the online path hides it, in case a view is reused across the
        // two styles.
        userHeadImg.setVisibility(View.VISIBLE);
        Glide.with(context).load(videoCallBroadCast.getFromUser().getAvatar()).into(userHeadImg);
        Glide.with(context).load(videoCallBroadCast.getToUser().getAvatar()).into(anchorHeadImg);
        nicknameTv.setText(videoCallBroadCast.getFromUser().getNickname());
        nicknameTv2.setText(videoCallBroadCast.getToUser().getNickname());
        contentTv.setText(videoCallBroadCast.getData().getNote());

        startAnimations();
    }

    public void showOnlineBroadcast(VideoCallBroadCast videoCallBroadCast) {
        userHeadImg.setVisibility(View.GONE);
        // Fields map differently from the call style: for uid 123 the second line reads
        // "(123)上线啦!", and the note goes into nicknameTv.
        nameTv.setText(videoCallBroadCast.getData().getNickname());
        nicknameTv2.setText("("+videoCallBroadCast.getData().getUid()+")上线啦!");
        nicknameTv.setText(videoCallBroadCast.getData().getNote());
        Glide.with(context).load(videoCallBroadCast.getData().getAvatar()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(anchorHeadImg);

        startAnimations();
    }

    /**
     * Timeline: slide-in runs from 0 to 1000 ms, from screen width to 0. Slide-out starts at the
     * same time with a 4000 ms delay, so it runs from 4000 to 4800 ms, from 0 to minus the screen
     * width. That leaves the banner resting for about 3 s.
     */
    public void startAnimations() {
        animationFinished = false;
        slideInAnimator = ObjectAnimator.ofFloat(rootView, "translationX", new float[]{ScreenUtils.getScreenWidth(context), 0f});
        slideInAnimator.setDuration(1000);
        slideInAnimator.start();

        slideOutAnimator = ObjectAnimator.ofFloat(rootView, "translationX", new float[]{0f, -ScreenUtils.getScreenWidth(context)});
        slideOutAnimator.setDuration(800);
        slideOutAnimator.setStartDelay(4000);
        slideOutAnimator.start();
        // Added after start, but inside the 4 s delay, so the end callback is still received.
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("OneCallOneView","动画执行完成");
                animationFinished = true;
                // Cancelling an animator that has already ended does nothing, so this call mainly
                // removes the view before the listener runs.
                stop();
                if(finishListener != null){
                    Log.e("OneCallOneView","动画执行完成111");
                    finishListener.onFinished(OneCallOneView.this);
                }else {
                    Log.e("OneCallOneView","动画执行完成null");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void attach() {
        if (parentGroup != null && rootView != null) {
            parentGroup.addView(rootView);
        }
    }

    public void detach() {
        // Does nothing when the view has no parent, so repeated stop or detach calls are harmless.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    public boolean isAnimationFinished() {
        return animationFinished;
    }

    /**
     * Cancels whichever animators exist and then removes the view; it is also called from the
     * slide-out's end callback.
     */
    public void stop() {
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }

        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }

        detach();
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
