/*
 * Self-inflating row that announces a gift: it shows sender avatar, name, gift name, count and
 * icon, bounces the count label, and hides itself three seconds after the last show call. Two
 * feeds fill it: setGameGift takes a socket bean and shows at once, while showGift and addGiftNum
 * update from GiftBean and user data but leave show to the caller. A shared handler runnable
 * resets the counters, clears gameGift and notifies the DismissListener when that timer fires.
 */
package com.welverex.sns.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.UserBaseBean;

public class GiftItemView extends LinearLayout {
    private ImageView avatarImg;
    private ImageView giftTypeImg;
    private TextView nameTv;
    private TextView giftNameTv;
    private TextView giftNumTv;
    private TextView giftGroupTv;
    private RelativeLayout awardLayout;
    private TextView largeAwardTv;
    private ImageView largeAwardImg;
    private TextView smallAwardTv;

    /**
     * Running totals for addGiftNum; both reset to zero when the row hides, so counting starts
     * afresh after a dismiss.
     */
    private int giftNumGroup = 0;
    private int giftNum = 0;
    /**
     * Tracks visibility separately from getVisibility so show only switches to VISIBLE on the
     * first call of a burst.
     */
    private boolean showing = false;
    private UserBaseBean userBean;
    private GiftBean giftBean;
    private GameGiftSocketBean gameGift;
    private DismissListener dismissListener;

    /**
     * Bound to the looper of the thread that builds the view; that thread runs hideRunnable.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showing = false;
            giftNum = 0;
            giftNumGroup = 0;
            setVisibility(INVISIBLE);
            if (gameGift != null) {
                gameGift = null;
            }
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setGiftNumGroup(int giftNumGroup) {
        this.giftNumGroup = giftNumGroup;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public GameGiftSocketBean getGameGift() {
        return gameGift;
    }

    public void setGameGift(GameGiftSocketBean gameGift) {
        // gameGift must be non-null here, as its getters are called directly; it is stored and
        // rendered only when a context exists.
        if (getContext() != null) {
            this.gameGift = gameGift;
            Glide.with(getContext())
                    .load(gameGift.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(avatarImg);
            nameTv.setText(gameGift.getNickname());
            giftNameTv.setText("赠送了" + gameGift.getGift_name());
            // An empty or null count shows as x1, e.g. gift_num "5" gives x5 and "" gives x1.
            if (!TextUtils.isEmpty(gameGift.getGift_num())) {
                giftNumTv.setText("x" + gameGift.getGift_num());
            } else {
                giftNumTv.setText("x1");
            }
            // When repeat_num is empty the group label keeps whatever text an earlier gift left
            // there.
            if (!TextUtils.isEmpty(gameGift.getRepeat_num())) {
                giftGroupTv.setText("x" + gameGift.getRepeat_num());
            }
            Glide.with(getContext()).load(gameGift.getGift_icon()).error(R.mipmap.default_flower).into(giftTypeImg);
            scaleBounce(giftNumTv, 200);
            updateLuckyAward(gameGift);
            // show restarts the three-second hide timer, so gifts arriving within three seconds of
            // each other keep the row visible.
            show();
        }
    }

    private void updateLuckyAward(GameGiftSocketBean gameGift) {
        // Only two literal lucky types change visibility: "2" shows the large image and times
        // text, "1" shows the small text, and any other value, null included, hides all three.
        if ("2".equals(gameGift.getLucky_type())) {
            largeAwardImg.setVisibility(VISIBLE);
            largeAwardTv.setVisibility(VISIBLE);
            largeAwardTv.setText(getContext().getString(R.string.str_times, gameGift.getGift_times()));
            smallAwardTv.setVisibility(INVISIBLE);
        } else if ("1".equals(gameGift.getLucky_type())) {
            smallAwardTv.setVisibility(VISIBLE);
            smallAwardTv.setText(getContext().getString(R.string.get_award_tips, gameGift.getGift_times()));
            largeAwardTv.setVisibility(INVISIBLE);
            largeAwardImg.setVisibility(INVISIBLE);
        } else {
            smallAwardTv.setVisibility(INVISIBLE);
            largeAwardTv.setVisibility(INVISIBLE);
            largeAwardImg.setVisibility(INVISIBLE);
        }
    }

    private void initView() {
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without a parent, so the layout root's own params are dropped and addView gives
        // it this LinearLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_message, null, false);
        avatarImg = view.findViewById(R.id.avatar);
        giftTypeImg = view.findViewById(R.id.gift_type);
        nameTv = view.findViewById(R.id.name);
        giftNameTv = view.findViewById(R.id.gift_name);
        giftNumTv = view.findViewById(R.id.gift_num);
        giftGroupTv = view.findViewById(R.id.gift_group);
        awardLayout = view.findViewById(R.id.award_layout);
        largeAwardTv = view.findViewById(R.id.large_award_tv);
        largeAwardImg = view.findViewById(R.id.large_award_img);
        smallAwardTv = view.findViewById(R.id.small_award);
        addView(view);
    }

    /**
     * Stores both beans and renders them but does not call show, so the caller must call show for
     * the row to appear and the hide timer to start.
     */
    public void showGift(GiftBean gift, UserBaseBean user) {
        this.giftBean = gift;
        this.userBean = user;
        refreshGiftInfo();
    }

    public void scaleBounce(View view, long duration) {
        AnimatorSet bouncer = new AnimatorSet();
        // Scales the view from double size back to normal over the given duration, 200 ms in each
        // call here.
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 2.0f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 2.0f, 1f);
        bouncer.setDuration(duration);
        bouncer.setInterpolator(new LinearInterpolator());
        bouncer.play(animY).with(animX);
        bouncer.start();
        bouncer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    public void refreshGiftInfo() {
        // Only giftBean is checked; userBean must also be set, which showGift does at the same
        // time.
        if (giftBean == null) {
            return;
        }
        Glide.with(getContext()).load(userBean.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(avatarImg);
        nameTv.setText(userBean.getNickname());
        giftNameTv.setText("赠送了" + giftBean.getName());
        if (!TextUtils.isEmpty(giftBean.getGiftNum())) {
            giftNumTv.setText("x" + giftBean.getGiftNum());
        } else {
            giftNumTv.setText("x1");
        }
        // Unlike setGameGift, the group label is always rewritten here.
        giftGroupTv.setText("x" + giftBean.getRepeatNum());
        Glide.with(getContext()).load(giftBean.getIcon()).error(R.mipmap.default_flower).into(giftTypeImg);
        scaleBounce(giftNumTv, 200);
    }

    /**
     * Adds to the running count and shows both totals; e.g. after setGiftNum(2) and addGiftNum(3)
     * the label reads x5.
     */
    public void addGiftNum(int num) {
        giftNum += num;
        giftNumTv.setText("x" + giftNum);
        giftGroupTv.setText("x" + giftNumGroup);
        scaleBounce(giftNumTv, 200);
    }

    public void show() {
        // Removing the pending hide before reposting makes the three seconds count from the latest
        // call, not the first.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        if (!isShowing()) {
            showing = true;
            setVisibility(VISIBLE);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
