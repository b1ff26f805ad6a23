/*
 * Gift picker dialog: a pager of gifts, a gold balance, charge and send buttons, and a double hit
 * panel with fixed repeat buttons. Clicks are reported through GiftActionListener by index into
 * gifts. After a send of a type "0" gift with autoSendFree on, the send button is swapped for the
 * double hit panel, its animators start and countDownTimer runs, and each repeat click starts that
 * timer again.
 */
package com.welverex.sns.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.bean.GiftBean;

import java.util.List;

public class GiftsDialog extends Dialog {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator_layout)
    LinearLayout llIndicator;
    @BindView(R.id.gold_num_tv)
    TextView tvGoldNum;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.send_tv)
    TextView tvSend;
    @BindView(R.id.gift_show_tv)
    TextView tvShowGift;
    @BindView(R.id.double_hit_layout)
    RelativeLayout rlDoubleHit;
    @BindView(R.id.time_1314)
    TextView tvTime1314;
    @BindView(R.id.time_520)
    TextView tvTime520;
    @BindView(R.id.time_999)
    TextView tvTime999;
    @BindView(R.id.time_99)
    TextView tvTime99;
    @BindView(R.id.time_30)
    TextView tvTime30;

    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;

    private GiftActionListener listener;

    public void setGiftActionListener(GiftActionListener listener) {
        this.listener = listener;
    }

    /**
     * selectedIndex indexes gifts, so gifts must be set and the index in range before sendGift
     * runs.
     */
    private List<GiftBean> gifts;
    private int selectedIndex;
    private boolean doubleHitActive;
    private ValueAnimator bounceAnimator;
    private AnimatorSet bubbleAnimator;
    private AnimatorSet flashAnimator;
    private AnimatorSet glowAnimator;

    private boolean autoSendFree;

    private CountDownTimer countDownTimer;

    /**
     * The four animators and countDownTimer must exist before this is called, as each is started
     * without a null check.
     */
    public void startDoubleHit() {
        tvSend.setVisibility(View.GONE);
        rlDoubleHit.setVisibility(View.VISIBLE);
        doubleHitActive = true;
        bounceAnimator.start();
        bubbleAnimator.start();
        flashAnimator.start();
        glowAnimator.start();
        countDownTimer.start();
    }

    @OnClick(R.id.send_tv)
    public void sendGift() {
        if (listener != null) {
            listener.onSendGift(selectedIndex);
        }
        String type = gifts.get(selectedIndex).getGiftType();
        // Both conditions are needed: autoSendFree on and the type exactly "0"; e.g. type "1", or
        // autoSendFree off, leaves the send button visible.
        if (autoSendFree && "0".equals(type)) {
            startDoubleHit();
        }
    }

    /**
     * Maps each repeat button to a count; any other id falls back to 1.
     */
    @OnClick({R.id.time_1314, R.id.time_520, R.id.time_999, R.id.time_99, R.id.time_30})
    public void sendSmallGift(View v) {
        int times = 1;
        switch (v.getId()) {
            case R.id.time_30:
                times = 30;
                break;
            case R.id.time_99:
                times = 99;
                break;
            case R.id.time_999:
                times = 999;
                break;
            case R.id.time_520:
                times = 520;
                break;
            case R.id.time_1314:
                times = 1314;
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onSendGiftTimes(selectedIndex, times);
        }
        // Each repeat click calls start again on the same countDownTimer that startDoubleHit
        // started.
        countDownTimer.start();
    }

    @OnClick(R.id.charge_tv)
    public void charge() {
        if (listener != null) {
            listener.onCharge();
        }
    }

    protected GiftsDialog(Context context) {
        super(context);
    }

    public interface GiftActionListener {
        void onSendGift(int position);

        void onCharge();

        void onSendGiftTimes(int position, int times);
    }
}
