/*
 * Dialog with a title and one button. Its title shows caller text inside a format string, with
 * that text enlarged and coloured. The text is fixed at construction, while the format and a
 * trailing offset arrive later through setHighlight. The button dismisses the dialog and then
 * tries to launch an external app by explicit component, showing a toast if the launch fails.
 * Outside touches do not close it.
 */
package com.welverex.sns.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.ToastUtils;

public class WithdrawWechatDialog extends AppCompatDialog {
    private Context context;
    private String highlightText;
    private String highlightFormat;
    private int highlightOffset;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dismiss)
    TextView tvDiss;

    /**
     * Binds views immediately after setting the layout; the title is not styled until setHighlight
     * supplies the format.
     */
    public WithdrawWechatDialog(@NonNull Context context, String highlightText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        setContentView(R.layout.follow_wechat_dialog);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        this.highlightText = highlightText;
    }

    /**
     * format must contain a %s for the highlight text; offset counts trailing characters left
     * unstyled.
     */
    public void setHighlight(String format, int offset) {
        highlightFormat = format;
        highlightOffset = offset;
        applyHighlight();
    }

    private void applyHighlight() {
        int size16 = context.getResources()
                .getDimensionPixelSize(R.dimen.enrollment_sp16);
        // Empty or null highlight text leaves the title untouched, whatever format was given.
        if (!TextUtils.isEmpty(highlightText)) {
            String content = String.format(highlightFormat, highlightText);
            // Uses the first occurrence, so if the format's own words contain highlightText
            // earlier, the span starts there.
            int start = content.indexOf(String.valueOf(highlightText));
            ColorStateList cls = ColorStateList.valueOf(context.getResources().getColor(R.color.color_FF2E6A));
            TextAppearanceSpan span = new TextAppearanceSpan(null,
                    0, size16, cls, null);
            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
            // Example: format "Get %s now", text "5", offset 4 gives content "Get 5 now" of length
            // 9, start 4 and end 9−4=5, styling just "5"; an offset making end fall below start
            // makes setSpan throw.
            spannable.setSpan(span, start,
                    content.length() - highlightOffset,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTitle.setText(spannable);
        }
    }

    @OnClick(R.id.tv_dismiss)
    public void onViewClicked() {
        // Dismisses before launching; the launch uses the stored context, and
        // FLAG_ACTIVITY_NEW_TASK lets that work from a non-Activity context.
        dismiss();
        openWechat();
    }

    private void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
}
