/*
 * Bottom-anchored, full-width payment dialog that shows a title and a formatted sum and reports
 * the payment choice to a listener. ButterKnife wires the pay button to pay and the WeChat radio
 * button to a check handler that records a flag, which pay later hands to the listener.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class NativePayDialog extends Dialog {
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.sum_tv)
    TextView tvSum;
    @BindView(R.id.pay_btn)
    Button btnPay;

    private OnPayListener payListener;
    /**
     * Tracks the checked state of wechat_pay_rb and stays false until that button reports being
     * checked.
     */
    private boolean isWechatPay;

    public NativePayDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.native_pay_dialog);
        // Must come after setContentView, because the binding looks up views in the content just
        // set; a missing required id makes it throw.
        ButterKnife.bind(this);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the window spans the full
        // width and fits its height to the content.
        lp.width = -1;
        lp.height = -2;
        window.setAttributes(lp);
    }

    public void setSum(String sum) {
        String result = getContext().getString(
                R.string.str_rmb, sum
        );
        SpannableString spannableString = new SpannableString(result);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.getInstance().dp2px(getContext(), 18));
        AbsoluteSizeSpan spPxSmallSize = new AbsoluteSizeSpan(DensityUtils.getInstance().dp2px(getContext(), 25));
        // The first character of the formatted string gets size dp2px(18) and every later
        // character gets dp2px(25), so spPxSmallSize actually holds the larger size.
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spPxSmallSize, 1, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tvSum.setText(spannableString);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    @OnClick(R.id.pay_btn)
    public void pay() {
        if (this.payListener != null) {
            this.payListener.pay(isWechatPay);
        }
    }

    @OnCheckedChanged(R.id.wechat_pay_rb)
    public void onWechatPayCheckChanged(boolean isChecked) {
        this.isWechatPay = isChecked;
    }

    public void setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    public interface OnPayListener {
        void pay(boolean isWechatPay);
    }
}
