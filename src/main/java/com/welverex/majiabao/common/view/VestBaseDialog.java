/*
 * Builds and shows the app's custom dialogs: a bottom grid picker, a profile card with a message
 * box, a profile card for another user, a nickname or signature editor, bottom action sheets, a
 * confirm prompt and a chat-delete confirmation. Each show method inflates its own layout into a
 * new Dialog, sizes the root view from the screen width, wires click and text listeners, sets
 * gravity and animation, then calls show(). All of them store the new Dialog in the one shared
 * field, so dismissDialog and getDialog act only on the most recently shown dialog. Results go
 * back through UpdateListener callbacks or through click listeners supplied by the caller.
 */
package com.welverex.majiabao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import de.hdodenhof.circleimageview.CircleImageView;
import com.common.sns.util.ActivityStack;
import com.common.sns.util.UserPrefs;
import com.welverex.majiabao.common.R;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.majiabao.common.adapter.VestSelectTextAdapter;
import com.common.sns.util.ScreenUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.welverex.sns.bean.UserInfoBean;

import java.util.List;
import java.util.Objects;

public class VestBaseDialog {

    /**
     * Used to inflate layouts, read resources, start activities and reach the input method
     * service; several methods cast it to Activity, so those methods need an Activity here.
     */
    private Context context;
    /**
     * Overwritten by every show method without dismissing the previous one, so an earlier dialog
     * still on screen can no longer be closed through dismissDialog.
     */
    private Dialog dialog;
    /**
     * Holds the picker's current choice; only showSelectDialog and its item-click listener read or
     * write it.
     */
    private String message;

    public VestBaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows a three-column bottom picker; the confirm button passes the last tapped item to the
     * listener, or "" if no item was tapped, because message is reset on every call.
     */
    public void showSelectDialog(List<String> data, String title, VestBaseDialog.UpdateListener updateListener) {
        message = "";
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_select_item_vest, null);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cast must come after setContentView: that call attaches the view to the window's
        // content frame and gives it margin-capable layout params, while a view inflated with a
        // null root has no layout params at all.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();

        // Makes the sheet span the full display width in pixels, because the window would
        // otherwise size it from the dialog theme.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(layoutParams);

        TextView tvTitle = content.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // Closing does not call the listener, so the caller only hears about a confirmed choice.
        content.findViewById(R.id.tv_close).setOnClickListener(v -> VestBaseDialog.this.dialog.dismiss());
        content.findViewById(R.id.tv_config).setOnClickListener(v -> {
            updateListener.getMessage(message);
            dialog.dismiss();
        });
        RecyclerView rcyClassify = content.findViewById(R.id.rcy_content);

        VestSelectTextAdapter myAdapter = new VestSelectTextAdapter();
        myAdapter.setNewData(data);
        myAdapter.bindToRecyclerView(rcyClassify);
        // Turning off change animations stops the cross-fade RecyclerView plays when a changed
        // item is re-bound, for example when the highlight moves; the cast relies on the default
        // animator being a SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) rcyClassify.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        rcyClassify.setLayoutManager(new GridLayoutManager(context, 3));
        rcyClassify.setAdapter(myAdapter);

        // Each tap replaces the stored text with the tapped item; tapping "B" after "A" makes
        // confirm deliver "B".
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            message = (String) adapter.getData().get(position);
            myAdapter.setPosition(position);
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    /**
     * Shows the current user's own profile card with a message box; it cannot be cancelled by Back
     * or an outside touch, so the close and report buttons are the only ways out.
     */
    public void showonLineDialog(VestBaseDialog.UpdateListener updateListener) {
        dialog = new Dialog(context, R.style.dialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.item_send_qa_dialog, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // Casts context to Activity, so calling this with any other Context throws
        // ClassCastException.
        layoutParams.width = ScreenUtils.getScreenWidth((Activity) context);
        content.setLayoutParams(layoutParams);
        EditText edt_content = content.findViewById(R.id.edt_content);
        content.findViewById(R.id.img_report).setOnClickListener(view -> {
            // The report screen gets the uid stored in preferences, which is "" when none has been
            // saved.
            String to_uid = UserPrefs.getInstance().getString("user_uid", "");
            Intent intent = new Intent(context, ComplainActivity.class);
            intent.putExtra("toUid", to_uid);
            context.startActivity(intent);
            dismissDialog();
        });
        content.findViewById(R.id.rl_dialog_close).setOnClickListener(view -> {
            dismissDialog();
        });
        RelativeLayout rl_dialog_config = content.findViewById(R.id.rl_dialog_config);
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the send button's background changes with the text; the button stays
                // clickable either way, and the click handler below checks for empty text.
                if (!TextUtils.isEmpty(charSequence)) {
                    rl_dialog_config.setBackgroundResource(R.drawable.bg_dialog_btn_two_vest);
                } else {
                    rl_dialog_config.setBackgroundResource(R.drawable.bg_dialog_btn_three_vest);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Sending does not dismiss the dialog; the listener is called on every tap that has text,
        // so the caller decides when to call dismissDialog.
        rl_dialog_config.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(edt_content.getText())) {
                updateListener.getMessage(edt_content.getText().toString());
            }
        });
        CircleImageView img_head = content.findViewById(R.id.img_head);
        // Profile fields come from preferences with "" as the default, so a missing avatar, name
        // or age shows up as blank values, not as an error.
        String headImg = UserPrefs.getInstance().getString("user_avator", "");
        Glide.with(context).load(headImg).into(img_head);
        TextView tv_name = content.findViewById(R.id.tv_name);
        String name = UserPrefs.getInstance().getString("nickName", "");
        tv_name.setText(name);
        TextView tv_age = content.findViewById(R.id.tv_age);
        LinearLayout ll_sex_age = content.findViewById(R.id.ll_sex_age);
        ImageView img_sex = content.findViewById(R.id.img_sex);
        String age = UserPrefs.getInstance().getString("user_age", "");
        // The suffix is always appended, so an empty stored age shows only the suffix, and "20"
        // shows as "20岁".
        tv_age.setText(age + "岁");
        String sex = UserPrefs.getInstance().getString("gender", "");
        // Only the exact string "1" chooses the male icon and colour; any other value, including
        // "", falls into the female branch.
        if (TextUtils.equals(sex, "1")) {
            img_sex.setImageResource(R.mipmap.icon_sex_man);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_525AE9));
        } else {
            img_sex.setImageResource(R.mipmap.icon_sex_woman);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_FF217A));
        }
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    /**
     * Shows another user's profile from the bean, with report, close and chat actions; like the
     * own-profile card it cannot be cancelled by Back or an outside touch.
     */
    public void showInfoDialog(UserInfoBean bean) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.item_select_photo_dialog, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(layoutParams);
        content.findViewById(R.id.img_report).setOnClickListener(view -> {
            Intent intent = new Intent(context, ComplainActivity.class);
            // The report and chat actions both pass the bean's uid under the same "toUid" key.
            intent.putExtra("toUid", bean.getUid());
            context.startActivity(intent);
            dismissDialog();
        });
        content.findViewById(R.id.rl_dialog_close).setOnClickListener(view -> {
            dismissDialog();
        });
        content.findViewById(R.id.rl_dialog_chat).setOnClickListener(view -> {
            // The chat activity is named by a string, so a wrong name compiles but makes
            // startActivity throw ActivityNotFoundException when the button is tapped.
            ComponentName componentName = new ComponentName(context, "com.welverex.sns.activity.VestFriendChatActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("toUid", bean.getUid());
            intent.putExtra("to_nickname", bean.getNickname());
            context.startActivity(intent);
            dismissDialog();
        });
        CircleImageView img_head = content.findViewById(R.id.img_head);
        Glide.with(context).load(bean.getAvatar()).into(img_head);
        TextView tv_sign = content.findViewById(R.id.tv_sign);
        tv_sign.setText(bean.getText_signature());

        TextView tv_name = content.findViewById(R.id.tv_name);
        tv_name.setText(bean.getNickname());
        TextView tv_age = content.findViewById(R.id.tv_age);
        LinearLayout ll_sex_age = content.findViewById(R.id.ll_sex_age);
        ImageView img_sex = content.findViewById(R.id.img_sex);
        // Same suffix rule as the own-profile card; the age value from the bean is turned into
        // text by string concatenation.
        tv_age.setText(bean.getAge() + "岁");
        if (TextUtils.equals(bean.getSex(), "1")) {
            img_sex.setImageResource(R.mipmap.icon_sex_man);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_525AE9));
        } else {
            img_sex.setImageResource(R.mipmap.icon_sex_woman);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_FF217A));
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    /**
     * 昵称或个性签名编辑
     *
     * @param typeState      1 昵称，其他 个性签名
     * @param updateListener 保存时回传输入的文字
     */
    public void showUpdateDialog(int typeState, VestBaseDialog.UpdateListener updateListener) {
        // Shows a bottom editor whose text field, counter and save button all follow typeState;
        // the keyboard is opened after a delay and closed again on dismiss.
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.item_moment_tag_dialog_vest, null);
        dialog.setContentView(content);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth((Activity) context);
        content.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_tip_title = content.findViewById(R.id.tv_tip_title_new);
        EditText edt_msg_content = content.findViewById(R.id.edt_msg_content);
        TextView tv_tip_input = content.findViewById(R.id.tv_tip_input);
        TextView tv_hint_input = content.findViewById(R.id.tv_hint_input);
        TextView tvDialogTitle = content.findViewById(R.id.tv_title);
        // The LengthFilter caps what the user can type (6 characters for a nickname, 30 for a
        // signature), which matches the counter's denominator set in the same branch.
        if (typeState == 1) {
            edt_msg_content.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            });
            tv_tip_title.setText("你的昵称是？");
            tv_hint_input.setText("独特的昵称更容易让对方记住你");
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_person_name_vest);
            // setCompoundDrawables draws the drawable with its current bounds, so the bounds must
            // be set first or the icon has zero size and does not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tip_title.setCompoundDrawables(drawable, null, null, null);
            edt_msg_content.setHint("昵称不能为空");
            tv_tip_input.setText("0/6");
        } else {
            edt_msg_content.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });
            tv_tip_title.setText("你的个性签名是？");
            tv_hint_input.setText("写下关于你自己的一句话");
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_person_sign_vest);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tip_title.setCompoundDrawables(drawable, null, null, null);
            edt_msg_content.setHint("");
            tv_tip_input.setText("0/30");
        }

        Button btn_save = content.findViewById(R.id.btn_save);
        // Save starts disabled because the field starts empty; the text watcher turns it on once
        // there is text.
        btn_save.setEnabled(false);
        content.findViewById(R.id.img_close).setOnClickListener(view -> {
            hideSoftInput(edt_msg_content);
            dismissDialog();
        });
        edt_msg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    btn_save.setBackgroundResource(R.drawable.bg_update_save_vest);
                    btn_save.setEnabled(true);
                } else {
                    btn_save.setBackgroundResource(R.drawable.bg_update_save_vest_two);
                    btn_save.setEnabled(false);
                }
                // The counter shows the current length over the cap, so typing "abc" as a nickname
                // shows "3/6".
                if (typeState == 1) {
                    tv_tip_input.setText(String.format("%s/6", charSequence.length()));
                } else {
                    tv_tip_input.setText(String.format("%s/30", charSequence.length()));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The empty check repeats the enabled state as a guard; on success the text is passed
        // back, then the keyboard is hidden before the dialog closes.
        btn_save.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(edt_msg_content.getText())) {
                updateListener.getMessage(edt_msg_content.getText().toString());
                hideSoftInput(edt_msg_content);
                dismissDialog();
            }
        });

        // requireNonNull throws right here if the dialog has no window, rather than failing later
        // on a null window.
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
        dialog.show();
        // Registered after show() but still runs on every later dismiss; it hides the keyboard
        // using the Activity's decor view token, because by then the dialog's own views may have
        // lost their window.
        dialog.setOnDismissListener(dialog1 -> {
            // 输入法仍显示时将其关闭
            hideSoftInput(((Activity) context).getWindow().getDecorView());
        });
        // The 100 ms delay lets the dialog window appear and take focus before the keyboard is
        // requested; SHOW_FORCED asks for it to be shown even without a direct user touch.
        new Handler().postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edt_msg_content, InputMethodManager.SHOW_FORCED);
        }, 100);
    }

    /**
     * Hides the keyboard for the window that owns this view; the view must still be attached, or
     * its window token is null.
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断Activity是否显示输入法
     *
     * @return true显示 false不显示
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = ActivityStack.getInstance().currentActivity().getWindow().getDecorView().getHeight();

        //获取View可见区域的bottom
        Rect rect = new Rect();
        ActivityStack.getInstance().currentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Uses integer arithmetic: with a decor height of 1920 the limit is 1280, so a visible
        // bottom of 1000 means the keyboard is judged to be showing, and 1920 means it is not.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 底部弹窗
     *
     * @param type 0默认   1  举报  2  删除   3  退群   4 取消  5 删除好友
     */
    public void showBottomDialog(int type, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_content_circle_mj, null);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();

        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // The previous assignment is overwritten here. The width ends up as the screen width minus
        // DensityUtil.dp2px(2f).
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2f);
        // The 1 dp bottom margin and the reduced width keep a small gap between the sheet and the
        // screen edges.
        layoutParams.bottomMargin = DensityUtil.dp2px(1f);
        content.setLayoutParams(layoutParams);
        ImageView tvTitle = content.findViewById(R.id.img_dialog_report);
        if (type == 1) {  //举报
            tvTitle.setImageResource(R.mipmap.icon_dialog_report_vest);
        } else if (type == 2) { //删除
            tvTitle.setImageResource(R.mipmap.icon_dialog_del_vest);
        } else if (type == 3) { //退群
            tvTitle.setImageResource(R.mipmap.icon_dialog_out_vest);
        } else if (type == 4) { //取消
            tvTitle.setImageResource(R.mipmap.icon_dialog_cancel_vest);
        } else if (type == 5) { //删除好友
            tvTitle.setImageResource(R.mipmap.icon_dialog_del_all_vest);
        }

        // The caller's listener gets the click but the sheet stays open unless that listener calls
        // dismissDialog; only Cancel dismisses it here.
        tvTitle.setOnClickListener(onClickListener);

        content.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> VestBaseDialog.this.dialog.dismiss());

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }


    /**
     * 底部弹窗
     *
     * @param title 选项文字
     */
    public void showBottomDialog(String title, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_content_vest, null);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();

        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(layoutParams);

        TextView tvTitle = content.findViewById(R.id.tv_dialog_report);
        tvTitle.setText(title);

        // Tapping the option only runs the caller's listener; closing the sheet is left to that
        // listener.
        tvTitle.setOnClickListener(onClickListener);

        content.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> VestBaseDialog.this.dialog.dismiss());

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    /**
     * 提示窗口
     *
     * @param title 提示文字
     */
    public void showCommonDialog(String title, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_common_vest, null);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();

        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // This second assignment replaces the first, so the final width is the screen width minus
        // DensityUtil.dp2px(60f).
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(60f);
        content.setLayoutParams(layoutParams);
        TextView tv_tips = content.findViewById(R.id.tv_tips);
        tv_tips.setText(title);
        TextView tvTitle = content.findViewById(R.id.tv_dialog_report);

        // The confirm view only forwards the click to the caller, so dismissing after confirming
        // is the caller's job.
        tvTitle.setOnClickListener(onClickListener);

        content.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> VestBaseDialog.this.dialog.dismiss());

        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }


    /**
     * 删除聊天确认弹窗
     */
    public void showChatDelDialog(View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_chat_del_vest, null);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();

        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(layoutParams);

        // The dialog is not closed here, so a caller that does not call dismissDialog leaves it
        // open after confirming.
        content.findViewById(R.id.tv_dialog_config).setOnClickListener(onClickListener);

        content.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> VestBaseDialog.this.dialog.dismiss());

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    /**
     * The null check lets this be called before any dialog was shown, and the isShowing check
     * makes repeated calls a no-op; either way it only affects the latest dialog.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null before the first show call and afterwards the most recently created dialog,
     * whether or not it is still showing.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The callback the editors and the picker use to return text: the chosen item, the typed
     * message or the saved nickname or signature.
     */
    public interface UpdateListener {
        /**
         * 得到文案
         *
         * @param str 文案
         */
        void getMessage(String str);
    }

    public interface SelectListener {
        void getIndex(int index, boolean select);
    }

}
