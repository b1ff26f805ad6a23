/*
 * The setters only store options, and show() reads them when it builds the dialog, so setters
 * called after show() change nothing on screen. show() bounds the year wheel by the range and
 * starts at the selected date clamped into the range, or at the range start. updateMonths and then
 * updateDays narrow the month and day wheels to the shown year and month, and they run again
 * whenever the year or month wheel moves. The constructor sets the range end to today.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Replacement for cn.qqtheme.framework.picker.DatePicker (not served): a bottom dialog with
 * year, month and day wheels limited to a range, a cancel and a confirm button. Confirming
 * reports the date as strings, month and day padded to two digits.
 */
public class DatePicker {

    /** Receives the confirmed date. */
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private boolean resetWhileWheel = true;
    private int textColorFocus = 0xFF0288CE;
    /**
     * This colour is stored but never applied to a view in this stub, whereas the library draws
     * unselected wheel items in it.
     */
    private int textColorNormal = 0xFF999999;
    private int dividerColor = 0xFF0288CE;
    private int labelTextColor = 0xFF0288CE;
    private int topPadding;
    private int[] rangeStart = {2010, 1, 1};
    private int[] rangeEnd = {2020, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    private NumberPicker yearView;
    private NumberPicker monthView;
    private NumberPicker dayView;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        rangeEnd = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Whether the three wheels share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    /** Whether month and day go back to their first value when the year or month changes. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消");
        TextView submit = button("确定");
        top.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        top.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cancel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        submit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, topPadding, 0, topPadding);
        yearView = new NumberPicker(activity);
        monthView = new NumberPicker(activity);
        dayView = new NumberPicker(activity);
        addWheel(wheels, yearView, "年");
        addWheel(wheels, monthView, "月");
        addWheel(wheels, dayView, "日");
        root.addView(wheels);

        int[] start = selected != null ? clamp(selected) : rangeStart;
        yearView.setMinValue(rangeStart[0]);
        yearView.setMaxValue(rangeEnd[0]);
        yearView.setValue(start[0]);
        updateMonths(start[1]);
        updateDays(start[2]);
        yearView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateMonths(resetWhileWheel ? -1 : monthView.getValue());
            updateDays(resetWhileWheel ? -1 : dayView.getValue());
        });
        monthView.setOnValueChangedListener((picker, oldVal, newVal) ->
                updateDays(resetWhileWheel ? -1 : dayView.getValue()));

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDatePicked(String.valueOf(yearView.getValue()),
                        pad(monthView.getValue()), pad(dayView.getValue()));
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void addWheel(LinearLayout wheels, NumberPicker picker, String label) {
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextColor only from Android 10, so on older versions this stub
        // leaves the wheel numbers in the theme colour.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColorFocus);
        }
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels.addView(picker, lp);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(labelTextColor);
        wheels.addView(labelView);
    }

    /** Month range of the shown year within the limits; keep is the month to show, or -1. */
    private void updateMonths(int keep) {
        int year = yearView.getValue();
        int min = year == rangeStart[0] ? rangeStart[1] : 1;
        int max = year == rangeEnd[0] ? rangeEnd[1] : 12;
        monthView.setMinValue(min);
        monthView.setMaxValue(max);
        monthView.setValue(keep < min ? min : Math.min(keep, max));
    }

    private void updateDays(int keep) {
        int year = yearView.getValue();
        int month = monthView.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int min = 1;
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == rangeStart[0] && month == rangeStart[1]) {
            min = Math.min(rangeStart[2], max);
        }
        if (year == rangeEnd[0] && month == rangeEnd[1]) {
            max = Math.min(rangeEnd[2], max);
        }
        dayView.setMinValue(min);
        dayView.setMaxValue(max);
        dayView.setValue(keep < min ? min : Math.min(keep, max));
    }

    private int[] clamp(int[] date) {
        long value = date[0] * 10000L + date[1] * 100L + date[2];
        if (value < rangeStart[0] * 10000L + rangeStart[1] * 100L + rangeStart[2]) {
            return rangeStart;
        }
        if (value > rangeEnd[0] * 10000L + rangeEnd[1] * 100L + rangeEnd[2]) {
            return rangeEnd;
        }
        return date;
    }

    private TextView button(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(textColorFocus);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
