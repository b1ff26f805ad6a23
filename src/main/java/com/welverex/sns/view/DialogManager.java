/*
 * Builds and shows the app's dialogs on demand: bottom menus, centered confirm dialogs, a timed
 * match prompt, a login tip with linked pages, two option pickers, a profile and contact card, and
 * a reward card. Most show methods inflate a layout, wrap it in a Dialog styled BottomDialog_vest,
 * size the root view from the screen width, wire its clicks and show it. They store it in
 * currentDialog, so dismissCurrentDialog and isDialogShowing act on the latest one, while the info
 * dialog uses its own field. Results go back through View.OnClickListener, MessageCallback or
 * ConfirmCallback. The pickers share selectedValue, and the login tip's title tap counter keeps
 * its state in fields, so its progress carries across showings on the same instance.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.BaseApplication;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.welverex.sns.R;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.activity.TCLiveActivity;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.adapter.SelectTextAdapter;
import com.welverex.sns.bean.OftenLanguageBean;
import com.welverex.sns.bean.ReadPckBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WeChatBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.StringMaskUtils;
import com.welverex.sns.utils.TimeUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds, shows and dismisses the various dialogs used across the app.
 */
public class DialogManager {

    /**
     * Used to inflate layouts, build every dialog and start activities, so it has to be a context
     * that can host dialog windows, such as an Activity.
     */
    private Context context;
    /**
     * Latest dialog built by any show method except showInfoDialogWindow. Click handlers read this
     * field when tapped, so they act on whichever dialog it holds at that moment. Only the three
     * centered text dialogs dismiss the previous dialog before replacing it.
     */
    private Dialog currentDialog;
    /**
     * Value handed to the confirm callback of both picker dialogs; showGridPickerDialog resets it
     * to empty and showPickerDialog seeds it from the picker's starting item.
     */
    private String selectedValue = "";
    /**
     * Seconds shown on the match dialog's accept label; showMatchConfirmDialog overwrites the
     * initial 5 with the parsed time before its timer starts.
     */
    private int countdownSeconds = 5;
    private final int tapTarget = 9; // taps needed on the tips title
    private final int tapIntervalMs = 3000; // max gap between taps
    /**
     * uptimeMillis of the last accepted title tap, with 0 meaning no run in progress; together
     * with tapCount it outlives a single dialog.
     */
    private long lastTapTime = 0;
    /**
     * Accepted taps in the current run; reaching tapTarget resets it to 0.
     */
    private int tapCount = 0;
    private int tapFlag = 0;
    String mode = "0";

    /**
     * Only stores the context. The Handler field initialiser also runs at construction and binds
     * to the constructing thread's Looper, so the instance needs to be created on a thread that
     * has one, normally the main thread.
     */
    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Shows a bottom menu with a single report entry.
     * @param text entry text
     * @param listener click listener of the entry
     */
    public void showReportMenu(String text, View.OnClickListener listener) {
        // The supplied listener is attached as is and does not close the menu. Any dialog already
        // held in currentDialog is not dismissed, only replaced.
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_content_circle, null);
        currentDialog.setContentView(root);
        // A transparent window background lets the layout's own background and shape show through;
        // the same call recurs in most of the other dialogs.
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Layout params exist only after setContentView has attached the root to the dialog's
        // content container, where they are margin params, which is why this cast follows
        // setContentView.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        // The second assignment is the one kept: on a 1080px-wide screen at density 3 the width
        // becomes 1080 - 6 = 1074px, and the 1dp bottom margin becomes 3px.
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2.0F);
        params.bottomMargin = DensityUtil.dp2px(1.0F);
        root.setLayoutParams(params);
        TextView tvReport = root.findViewById(R.id.tv_report);
        tvReport.setText(text);
        tvReport.setOnClickListener(listener);
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Shows a bottom delete menu.
     * @param username value passed back to the callback
     * @param callback called when delete is tapped
     */
    public void showDeleteDialog(String username, MessageCallback callback) {
        // Inflated before the Dialog exists, which works because the params are only read after
        // setContentView.
        View root = LayoutInflater.from(context).inflate(R.layout.item_moment_del_dialog, null);
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        currentDialog.setContentView(root);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2.0F);
        params.bottomMargin = DensityUtil.dp2px(1.0F);
        root.setLayoutParams(params);
        root.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and receives the username given at show time,
                // not anything read from the view.
                callback.getMessage(username);
                currentDialog.dismiss();
            }
        });
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }


    /**
     * Shows a common dialog; the confirm button runs the callback, cancel dismisses.
     * @param title title
     * @param content message
     * @param positiveText confirm button text
     * @param negativeText cancel button text
     * @param callback confirm click listener
     */
    public void showCommonDialog(String title, String content, String positiveText, String negativeText, View.OnClickListener callback) {
        // Dismissing and clearing the previous dialog first means only one dialog from this
        // manager stays on screen when this method is used.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_common_dialog, null);
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        currentDialog.setContentView(dialogView);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        // Full screen width with no inset, unlike the bottom menus that subtract 2dp.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(params);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvSubtitle = dialogView.findViewById(R.id.tv_message);
        TextView btnConfirm = dialogView.findViewById(R.id.tv_config);
        TextView btnCancel = dialogView.findViewById(R.id.tv_cancel);
        tvSubtitle.setText(content);
        tvTitle.setText(title);
        btnConfirm.setText(positiveText);
        btnCancel.setText(negativeText);
        // Confirm only runs the caller's listener and does not dismiss, so the caller closes the
        // dialog, for example through dismissCurrentDialog.
        btnConfirm.setOnClickListener(callback);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads currentDialog at tap time, which is this dialog unless another show call
                // has replaced it since.
                currentDialog.dismiss();
            }
        });
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Shows a common dialog with a colored title; the cancel button runs the callback, confirm dismisses.
     * @param title title
     * @param content message
     * @param positiveText confirm button text
     * @param negativeText cancel button text
     * @param callback cancel click listener
     */
    public void showColoredDialog(String title, String content, String positiveText, String negativeText, View.OnClickListener callback) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_common_dialog, null);
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        currentDialog.setContentView(dialogView);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(params);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvSubtitle = dialogView.findViewById(R.id.tv_message);
        TextView btnConfirm = dialogView.findViewById(R.id.tv_config);
        TextView btnCancel = dialogView.findViewById(R.id.tv_cancel);
        // Same layout as showCommonDialog, with a 13sp message (setTextSize defaults to sp) and a
        // coloured title.
        tvSubtitle.setTextSize(13);
        tvSubtitle.setText(content);
        tvTitle.setTextColor(context.getResources().getColor(R.color.color_FF2E6A));
        tvTitle.setText(title);
        btnConfirm.setText(positiveText);
        btnCancel.setText(negativeText);
        // Roles are swapped relative to showCommonDialog: cancel runs the caller's listener and
        // does not dismiss, while confirm only closes the dialog.
        btnCancel.setOnClickListener(callback);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Shows a non-cancelable dialog with a single button.
     * @param title title
     * @param content message
     * @param buttonText button text
     * @param callback button click listener
     */
    public void showAuthDialog(String title, String content, String buttonText, View.OnClickListener callback) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_auth_dialog, null);
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        currentDialog.setContentView(dialogView);
        // Neither the back key nor an outside touch closes this dialog, and the only button runs
        // the caller's listener without dismissing, so the caller must dismiss it for it to close.
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(params);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_message);
        TextView btnConfirm = dialogView.findViewById(R.id.tv_config);
        tvContent.setText(content);
        tvTitle.setText(title);
        btnConfirm.setText(buttonText);
        btnConfirm.setOnClickListener(callback);
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Shows the block / report bottom menu.
     * @param userId user passed to the complaint screen
     * @param isBlocked whether the user is already blocked
     * @param callback called when the block entry is tapped
     */
    public void showBlockDialog(String userId, boolean isBlocked, MessageCallback callback) {

        View root = LayoutInflater.from(context).inflate(R.layout.item_moment_report_dialog, null);
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        currentDialog.setContentView(root);
        Window window = currentDialog.getWindow();
        // Immersive flags are applied to the window before it is shown, and the window background
        // is cleared rather than made transparent.
        applyImmersiveFlags(window);
        window.setBackgroundDrawable(null);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2.0F);
        params.bottomMargin = DensityUtil.dp2px(1.0F);
        root.setLayoutParams(params);
        TextView tvBlacklist = root.findViewById(R.id.tv_black);
        // The label reflects the current state, but the callback below receives an empty string
        // either way, so the caller decides whether the tap blocks or unblocks.
        if (isBlocked) {
            tvBlacklist.setText("\u89e3\u9664\u62c9\u9ed1");
        } else {
            tvBlacklist.setText("\u62c9\u9ed1");
        }

        tvBlacklist.setOnClickListener(v -> {

            // Dismisses before notifying, so if the callback shows another dialog through this
            // manager, this handler has already finished with currentDialog and does not close the
            // new one.
            currentDialog.dismiss();
            callback.getMessage("");
        });
        root.findViewById(R.id.tv_report).setOnClickListener(v -> {
            // The complaint screen gets the user id under the toUid extra; the menu closes after
            // the activity is started.
            Intent intent = new Intent(context, ComplainActivity.class);
            intent.putExtra("toUid", userId);
            context.startActivity(intent);
            currentDialog.dismiss();
        });

        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Applies system UI visibility flags to the dialog window.
     * @param window dialog window
     */
    protected void applyImmersiveFlags(Window window) {
        // API 12 to 18 hide the navigation and status bars, 19 and above apply a fixed flag value,
        // and 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for high api versions.
            View decorView = window.getDecorView();
            int uiOptions = 13314;
            // setSystemUiVisibility replaces the decor view's flags as a whole rather than adding
            // to them.
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Shows the first-message tip dialog.
     */
    public void showFirstMessageDialog() {
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.item_frist_message, null);
        currentDialog.setContentView(root);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2.0F);
        params.bottomMargin = DensityUtil.dp2px(1.0F);
        root.setLayoutParams(params);
        root.findViewById(R.id.tv_dis_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        // Runs on every dismissal path, including the button, the back key and an outside touch
        // (the dialog is cancelable by default), so the completion event is logged whichever way
        // it closes.
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ApiManager.getInstance().logResponse("messageTipComplete");
            }
        });
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Match confirm dialog with a countdown; when it runs out the dialog closes and the callback is called.
     */
    public void showMatchConfirmDialog(String time, View.OnClickListener callAccept, View.OnClickListener cancel, MessageCallback callback) {
        // Cleared here, then set to the parsed time just before the timer is built, so the tick
        // handler starts from that value.
        countdownSeconds = 0;
        int i = 5;
        // Null or empty time falls back to 5 seconds. Any other value must be a decimal integer,
        // or parseInt throws NumberFormatException before the dialog is built.
        if (!TextUtils.isEmpty(time)) {
            i = Integer.parseInt(time);
        }
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.item_match_confirm_dialog, null);
        currentDialog.setContentView(root);
        // Back and outside touches are ignored, so it closes only through the caller's listeners
        // or the countdown.
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(60.0F);
        root.setLayoutParams(params);
        TextView tvCancel = root.findViewById(R.id.tv_cancel);
        RelativeLayout rlCancel = root.findViewById(R.id.rl_cancel);
        // The text and its surrounding layout share each listener so the whole button area
        // responds.
        tvCancel.setOnClickListener(cancel);
        rlCancel.setOnClickListener(cancel);
        TextView tvBind = root.findViewById(R.id.tv_bind);
        // The label shows the starting seconds at once; for time "8" it shows 8s until the first
        // tick rewrites it.
        tvBind.setText("\u662f\uff08" + i + "s\uff09");
        root.findViewById(R.id.tv_bind).setOnClickListener(callAccept);
        root.findViewById(R.id.rl_bind).setOnClickListener(callAccept);
        countdownSeconds = i;
        // Captured locally so the timer's onFinish closes this dialog even if currentDialog has
        // been replaced by a later show call.
        Dialog matchDialog = currentDialog;
        // Runs for i seconds with one tick per second. Each tick writes countdownSeconds and then
        // decrements it, so with i = 3 the label normally reads 3, 2, 1 as ticks arrive, and
        // onFinish fires after about 3 seconds.
        CountDownTimer timer = new CountDownTimer(i * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvBind.setText("\u662f\uff08" + countdownSeconds + "s\uff09");
                countdownSeconds--;
            }

            @Override
            public void onFinish() {
                // Timeout path: the dialog is dismissed and then the callback receives an empty
                // string.
                matchDialog.dismiss();
                callback.getMessage("");
            }
        };
        timer.start();
        // Any dismissal, including one made by the caller's accept or cancel listener, cancels the
        // timer, so onFinish and its callback do not run after an early close.
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Video offline dialog.
     */
    public void showVideoOfflineDialog(View.OnClickListener callback) {
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.item_video_offline_dialog, null);
        currentDialog.setContentView(root);
        // Not cancelable by back or outside touch. The two cancel views close it, while the bind
        // views only run the caller's listener.
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(60.0F);
        root.setLayoutParams(params);
        root.findViewById(R.id.view_line);
        TextView tvCancel = root.findViewById(R.id.tv_cancel);
        RelativeLayout rlCancel = root.findViewById(R.id.rl_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_bind).setOnClickListener(callback);
        root.findViewById(R.id.rl_bind).setOnClickListener(callback);
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Login tips dialog with links to the permission and SDK list pages.
     * @param protocol text put in front of the tip message
     * @param callback confirm click listener
     * @param close close click listener
     */
    public void showLoginTipsDialog(String protocol, View.OnClickListener callback, View.OnClickListener close) {
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.item_login_tips_dialog_mj, null);
        currentDialog.setContentView(root);
        // Outside touches are ignored, but setCancelable is left at its default, so the back key
        // can still close it without either listener running.
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(104.0F);
        params.bottomMargin = DensityUtil.dp2px(1.0F);
        root.setLayoutParams(params);
        // Tapping the title 9 times in a row opens TCLiveActivity
        root.findViewById(R.id.tv_tips_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is accepted when it comes within tapIntervalMs of the previous accepted
                // one, or when no run is pending; for example, nine taps 500ms apart reach
                // tapTarget on the ninth.
                long now = SystemClock.uptimeMillis();
                if (now - lastTapTime <= tapIntervalMs || lastTapTime == 0) {

                    lastTapTime = now;
                    tapCount++;

                    if (tapCount == tapTarget) {
                        tapCount = 0;
                        lastTapTime = 0;

                        // Both counters are reset before this flag is set and the activity is
                        // started, so the next run begins from zero.
                        BaseApplication.enabled = true;

                        context.startActivity(
                                new Intent(context, TCLiveActivity.class)
                        );
                    }

                } else {
                    // A tap after a gap longer than tapIntervalMs counts as the first of a new
                    // run, but the timestamp is cleared rather than set, so the following tap is
                    // accepted whatever its gap and makes tapCount 2.
                    tapCount = 1;
                    lastTapTime = 0;
                }
            }
        });
        TextView tvTip = root.findViewById(R.id.tv_tip_msg);
        // Both indices are searched in protocol plus the layout's tip text, so both bracketed
        // titles must appear in that combined string; otherwise indexOf returns -1 and setSpan
        // rejects the negative start with an exception.
        String str = protocol + tvTip.getText().toString();
        int i1 = str.indexOf("\u300a\u6743\u9650\u8bf4\u660e\u300b");
        int i2 = str.indexOf("\u300a\u7b2c\u4e09\u65b9SDK\u6e05\u5355\u300b");
        SpannableString spannableString1 = new SpannableString(str);
        ForegroundColorSpan explain = new ForegroundColorSpan(context.getResources().getColor(R.color.color_05A7FF));
        // Each title's spans cover a fixed length from its index: 6 characters for the first and
        // 10 for the second, which must equal the searched strings' lengths for the whole title to
        // be styled.
        spannableString1.setSpan(explain, i1, i1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan sdk = new ForegroundColorSpan(context.getResources().getColor(R.color.color_05A7FF));
        spannableString1.setSpan(sdk, i2, i2 + 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 12dp font size
        AbsoluteSizeSpan slzespan = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan slzespan1 = new AbsoluteSizeSpan(12, true);
        spannableString1.setSpan(slzespan, i1, i1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString1.setSpan(slzespan1, i2, i2 + 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // underline
        UnderlineSpan what = new UnderlineSpan();
        spannableString1.setSpan(what, i1, i1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan what1 = new UnderlineSpan();
        spannableString1.setSpan(what1, i2, i2 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The base domain comes from AppConfig under webImBackUpDomain, with a built-in
                // fallback host, and the page path is appended; WebViewActivity receives it as the
                // url extra along with a title.
                String url = AppConfig.getInstance().getString("webImBackUpDomain", "http://web-backup.example") + "/protocol/android_privacy_permission.php";
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "\u6743\u9650\u8bf4\u660e");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        spannableString1.setSpan(clickableSpan1, i1, i1 + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same as the first link, but it opens the SDK list page with its own title.
                String url = AppConfig.getInstance().getString("webImBackUpDomain", "http://web-backup.example") + "/protocol/android_privacy_sdk.php";
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "\u7b2c\u4e09\u65b9SDK\u6e05\u5355");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        spannableString1.setSpan(clickableSpan2, i2, i2 + 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // transparent background after a link is tapped
        tvTip.setHighlightColor(Color.TRANSPARENT);
        // needed for the clickable spans to receive taps
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setText(spannableString1);
        // Confirm and close only run the caller's listeners; neither dismisses the dialog here.
        TextView tvTipConfig = root.findViewById(R.id.tv_tip_config);
        TextView tvTipClean = root.findViewById(R.id.tv_tip_clean);
        tvTipConfig.setOnClickListener(callback);
        tvTipClean.setOnClickListener(close);
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }


    /**
     * Shows a grid of options to pick one from.
     * @param lable options
     * @param option dialog title
     * @param callback receives the selected value on confirm
     */
    public void showGridPickerDialog(List<String> lable, String option, MessageCallback callback) {
        // Cleared on each show, so confirming without tapping an item passes an empty string to
        // the callback.
        selectedValue = "";
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_select_item, null);
        currentDialog.setContentView(root);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(params);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        tvTitle.setText(option);
        root.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads selectedValue at tap time, so it reflects the last item tapped in this
                // dialog.
                callback.getMessage(selectedValue);
                currentDialog.dismiss();
            }
        });
        RecyclerView mRcvContent = root.findViewById(R.id.rcy_content);
        SelectTextAdapter adapter = new SelectTextAdapter();
        adapter.setNewData(lable);
        adapter.bindToRecyclerView(mRcvContent);
        // avoid the change animation flicker when an item is refreshed
        ((SimpleItemAnimator) mRcvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three columns: with 7 options the grid has rows of 3, 3 and 1.
        GridLayoutManager gridManager = new GridLayoutManager(context, 3);
        mRcvContent.setLayoutManager(gridManager);
        mRcvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // The value is taken from the adapter's data at the tapped position, and
                // setSelectedPosition lets the adapter mark that item.
                selectedValue = (String) baseQuickAdapter.getData().get(i);
                adapter.setSelectedPosition(i);
            }
        });
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Shows a scrolling picker.
     * @param selected  preselected value
     * @param all options; two options are swapped
     * @param option dialog title
     * @param callback receives the selected value on confirm
     */
    public void showPickerDialog(String selected, List<String> all, String option, MessageCallback callback) {
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.item_single_choice_dialog, null);
        currentDialog.setContentView(root);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(params);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        tvTitle.setText(option);
        root.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        root.findViewById(R.id.img_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.getMessage(selectedValue);
                currentDialog.dismiss();
            }
        });
        PickerScrollView pickerView = root.findViewById(R.id.picker_list);
        // A two-option list is swapped in place, so the caller's list changes: ["A","B"] becomes
        // ["B","A"], and passing the same list again swaps it back.
        if (all.size() == 2) {
            String tmp = all.get(0);
            all.set(0, all.get(1));
            all.set(1, tmp);
        }
        pickerView.setData(all);
        // The preselected value is applied only when non-empty; otherwise the picker keeps its own
        // starting position.
        if (!TextUtils.isEmpty(selected)) {
            pickerView.setSelected(selected);
        }
        int selectedPosition = pickerView.getSelected();
        // Seeded from the picker's reported position, so confirming without scrolling returns the
        // shown item; with an empty list this get throws IndexOutOfBoundsException.
        selectedValue = all.get(selectedPosition);
        pickerView.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(String item, int position) {
                // Each selection overwrites selectedValue, which the confirm button reads.
                selectedValue = item;
            }
        });
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Kept apart from currentDialog so it can open over the contact card without replacing it;
     * dismissCurrentDialog and isDialogShowing do not see it.
     */
    Dialog showInfoDialog;

    /**
     * Shows the info dialog.
     */
    public void showInfoDialogWindow() {

        // A new dialog is built on each call and the field overwritten. It has no buttons and
        // closes through back or an outside touch.
        showInfoDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_show_info, null);
        showInfoDialog.setContentView(root);
        showInfoDialog.setCancelable(true);
        showInfoDialog.setCanceledOnTouchOutside(true);
        showInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // A centred card 60dp narrower than the screen, e.g. 1080 - 180 = 900px wide at density 3.
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(60.0F);
        root.setLayoutParams(params);
        showInfoDialog.getWindow().setGravity(Gravity.CENTER);
        showInfoDialog.show();
    }

    /**
     * Shows the user's profile and WeChat contact dialog.
     * @param type 1 shows both tip texts in white
     * @param userInfoBean user profile
     * @param weChatBean WeChat contact data
     */
    public void showWechatDialog(int type, UserInfoBean userInfoBean, WeChatBean weChatBean) {
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.item_show_wechat_dialog, null);
        currentDialog.setContentView(root);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(params);
        TextView tvTip1 = root.findViewById(R.id.tv_tip1);
        TextView tvTip2 = root.findViewById(R.id.tv_tip2);
        // Both lines express the same rule: type 1 makes both tips white, and any other value
        // makes them grey.
        tvTip1.setTextColor(context.getResources().getColor(type == 1 ? R.color.white : R.color.color_5F5F63));
        tvTip2.setTextColor(context.getResources().getColor(type != 1 ? R.color.color_5F5F63 : R.color.white));
        LinearLayout llTip = root.findViewById(R.id.ll_tip);
        ConstraintLayout clShow = root.findViewById(R.id.cl_sex_age);
        CircleImageView headImg = root.findViewById(R.id.head_img);
        TextView tvName = root.findViewById(R.id.tv_nickname);
        ImageView ivSex = root.findViewById(R.id.iv_sex);
        TextView tvAge = root.findViewById(R.id.tv_age);
        TextView tvXin = root.findViewById(R.id.tv_constellation);
        TextView tvZy = root.findViewById(R.id.tv_profession);
        TextView tvAh = root.findViewById(R.id.tv_hobby);
        LinearLayout llWx = root.findViewById(R.id.ll_wx);
        TextView tvTipSorry = root.findViewById(R.id.tv_tip_sorry);
        TextView tvTip = root.findViewById(R.id.tv_tip);
        ImageView ivTip = root.findViewById(R.id.iv_tip);
        // Sex "1" selects the male background and icon. Any other value, including null, selects
        // the female ones, and "1".equals avoids dereferencing null.
        clShow.setBackgroundResource("1".equals(userInfoBean.getSex()) ? R.drawable.bg_man_sex_age : R.drawable.bg_woman_sex_age);
        Glide.with(context).load(userInfoBean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(headImg);
        tvName.setText(userInfoBean.getNickname());
        tvAge.setText(userInfoBean.getAge());
        ivSex.setImageResource("1".equals(userInfoBean.getSex()) ? R.mipmap.icon_man : R.mipmap.icon_woman);
        tvXin.setText(userInfoBean.getConstellation());
        tvZy.setText(userInfoBean.getProfession());
        tvAh.setText(userInfoBean.getHobby());
        // Contact is unlocked when intimacy is at least show_intimacy, compared as integers. With
        // intimacy 30 and threshold 50, the contact row and tv_tip are hidden, and tv_tip_sorry
        // and the tip icon are shown.
        if (Integer.valueOf(weChatBean.getIntimacy()) >= Integer.valueOf(weChatBean.getShow_intimacy())) {

            llWx.setVisibility(View.VISIBLE);
            tvTipSorry.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            ivTip.setVisibility(View.GONE);
        } else {
            llWx.setVisibility(View.GONE);
            tvTipSorry.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            ivTip.setVisibility(View.VISIBLE);
        }

        TextView tvWx = root.findViewById(R.id.tv_wx_content);
        TextView tvOptions = root.findViewById(R.id.tv_option);
        root.findViewById(R.id.img_close).setOnClickListener(v -> {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        });
        // When unlocked, status "2" with a non-empty contact shows a masked form and sets the
        // label to the literal the click handler compares against; otherwise the label keeps the
        // layout's text. When locked, the label is set to the chat text.
        if (Integer.valueOf(weChatBean.getIntimacy()) >= Integer.valueOf(weChatBean.getShow_intimacy())) {
            if (TextUtils.equals(weChatBean.getStatus(), "2")) {
                if (!TextUtils.isEmpty(weChatBean.getWx())) {
                    // The masking helper receives positions 1 and length minus 1, so for an
                    // 8-character id the range passed is 1 to 7.
                    tvWx.setText(StringMaskUtils.mask(weChatBean.getWx(), 1, weChatBean.getWx().length() - 1));
                    tvOptions.setText("\u7acb\u5373\u67e5\u770b");
                }
            }
        } else {
            tvOptions.setText("\u7ee7\u7eed\u804a\u5929");
        }
        // Toggles the separate info dialog: it shows a new one when none is showing and dismisses
        // it when it is.
        ivTip.setOnClickListener(v -> {
            if (showInfoDialog != null && showInfoDialog.isShowing()) {
                showInfoDialog.dismiss();
            } else {
                showInfoDialogWindow();
            }
        });
        // The button acts as a state machine keyed on its own text. If the text equals the literal
        // set above, the first tap reveals the full contact and changes the label, and any other
        // text copies the contact to the clipboard with a toast. When status is not "2", the label
        // never matches and the first tap copies directly, so the two literals have to stay
        // identical.
        tvOptions.setOnClickListener(v -> {
            if (Integer.valueOf(weChatBean.getIntimacy()) >= Integer.valueOf(weChatBean.getShow_intimacy())) {
                if (!TextUtils.isEmpty(weChatBean.getWx())) {
                    if ("\u7acb\u5373\u67e5\u770b".contentEquals(tvOptions.getText())) {
                        tvWx.setText(weChatBean.getWx());
                        tvOptions.setText("\u590d\u5236\u53f7\u7801");
                    } else {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(weChatBean.getWx());
                        Toast.makeText(context, "\u590d\u5236\u6210\u529f\u3002", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Unlocked but no contact: the bean's title is shown as a toast instead.
                    Toast.makeText(context, weChatBean.getTitle(), Toast.LENGTH_LONG).show();
                }
            } else {
                // Below the threshold, the tap opens the chat screen with the user's uid and
                // nickname and then closes this dialog.
                Intent intent = new Intent(context, FriendChatActivity.class);
                intent.putExtra("toUid", userInfoBean.getUid());
                intent.putExtra("to_nickname", userInfoBean.getNickname());
                context.startActivity(intent);
                currentDialog.dismiss();
            }
        });
        currentDialog.getWindow().setGravity(Gravity.BOTTOM);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    /**
     * Created with the manager and used only to repost countdownRunnable.
     */
    Handler handler = new Handler();
    /**
     * Polls TimeUtils.remainingSeconds without changing it. While the value is non-zero the
     * runnable reposts itself every second and shows it; once it reads 0 it shows the tip, hides
     * the count row, enables the open image and stops reposting. It uses countLayout,
     * countdownText, tipText and openImage, which must all be assigned before it first runs.
     */
    Runnable countdownRunnable = new Runnable() {
        public void run() {
            if (0 == TimeUtils.remainingSeconds) { // countdown finished
                tipText.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.GONE);
                openImage.setEnabled(true);
                openImage.setImageResource(R.mipmap.icon_redpack_ok);
            } else {
                handler.postDelayed(this, 1000);
                // show the remaining seconds
                countdownText.setText(TimeUtils.remainingSeconds + "\u79d2");
            }
        }
    };

    /**
     * Views the countdown runnable updates; showRedPackDialog assigns tipText.
     */
    LinearLayout countLayout;
    TextView countdownText, tipText;
    ImageView openImage;
    /**
     * Shows the red pack dialog.
     * @param readPckBean red pack data
     * @param callPayment called on dismiss once the red pack was opened
     */
    public void showRedPackDialog(ReadPckBean readPckBean, ConfirmCallback callPayment) {
        currentDialog = new Dialog(context, R.style.BottomDialog_vest);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_redpack_sign, null);
        currentDialog.setContentView(root);
        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(100.0F);
        // A fixed 349dp height and a width of screen minus 100dp, e.g. 1080 - 300 = 780px wide at
        // density 3; the two dimensions use two different dp helpers.
        params.height = DensityUtils.getInstance().dp2px(context, 349.0F);
        root.setLayoutParams(params);
        TextView tvMoney = root.findViewById(R.id.tv_money);
        TextView tvMoney2 = root.findViewById(R.id.tv_money_hint);
        TextView tvMoney3 = root.findViewById(R.id.tv_money_hint2);
        // Stored in the field so the countdown runnable can show it later.
        tipText = root.findViewById(R.id.tv_tip);
        tipText.setText(readPckBean.getReward_title());
        ImageView ivOpen = root.findViewById(R.id.tv_open);

        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        // The open image being GONE is the only record that the reward was revealed, so
        // callPayment runs on dismiss only after an open tap; closing an unopened card calls
        // nothing.
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ivOpen.getVisibility() == View.GONE) {
                    callPayment.onConfirm();
                }
            }
        });
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the open image, which the dismiss listener checks, and fills the amount,
                // unit and note from the bean.
                ivOpen.setVisibility(View.GONE);
                tvMoney.setVisibility(View.VISIBLE);
                tvMoney2.setVisibility(View.VISIBLE);
                tvMoney3.setVisibility(View.VISIBLE);
                tvMoney.setText(readPckBean.getReward());
                tvMoney2.setText(readPckBean.getReward_unit());
                tvMoney3.setText(readPckBean.getReward_note());
            }
        });
        currentDialog.getWindow().setGravity(Gravity.CENTER);
        currentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        currentDialog.show();
    }

    private List<OftenLanguageBean> languageList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    /**
     * Dismisses the current dialog if it is showing.
     */
    public void dismissCurrentDialog() {
        // Acts only on currentDialog, leaves the info dialog in showInfoDialog alone, and does
        // nothing when no dialog was ever shown.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Checks whether the current dialog is showing.
     * @return whether it is showing
     */
    public boolean isDialogShowing() {
        // False before any show call; otherwise it reflects only the latest dialog, not an earlier
        // one that was replaced while still showing.
        return currentDialog != null && currentDialog.isShowing();
    }

    // Callback with a text result
    public interface MessageCallback {
        /**
         * The block menu and the match timeout pass an empty string here rather than a value.
         */
        void getMessage(String message);
    }

    // Callback without arguments
    public interface ConfirmCallback {
        /**
         * Called by the red pack dialog on dismissal once its reward was revealed.
         */
        void onConfirm();
    }
}
