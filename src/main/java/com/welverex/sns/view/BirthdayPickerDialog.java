/*
 * Fills the three NumberPickers with formatted names in the constructor, sets the start date and
 * shows itself, so callers only add a listener. updateDays rebuilds the day wheel whenever the
 * year or month changes, keeping the day inside the month. Confirm passes on the display names of
 * the three values.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.welverex.sns.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month and day wheels, shown as soon as it is created and starting at
 * the given "yyyy-MM-dd" birthday (or 18 years ago). Confirming reports the picked values as
 * their displayed names, e.g. "1995年", "03月", "07日".
 */
public class BirthdayPickerDialog extends Dialog {

    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 80;

    /** Receives the picked date. */
    public interface OnDateSelectedListener {
        void onDateSelected(String yearName, String monthName, String dayName);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final int firstYear;
    private OnDateSelectedListener listener;

    public BirthdayPickerDialog(Context context, String birthday) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_birthday_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        yearPicker = findViewById(R.id.np_year);
        monthPicker = findViewById(R.id.np_month);
        dayPicker = findViewById(R.id.np_day);

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        firstYear = thisYear - MAX_AGE;
        int lastYear = thisYear - MIN_AGE;
        // If the current year is Y, the wheel runs from Y-80 to Y-18, with names such as "1995年".
        setRange(yearPicker, firstYear, lastYear, "%d年");
        setRange(monthPicker, 1, 12, "%02d月");

        int[] start = parse(birthday, lastYear);
        // The parsed year is clamped into the wheel's range. The month needs no clamp, because
        // parse only keeps months 1 to 12.
        yearPicker.setValue(Math.max(firstYear, Math.min(lastYear, start[0])));
        monthPicker.setValue(start[1]);
        // This must run before the day is set, so the day wheel already has the right month
        // length. A stored 30th of February in a common year ends on day 28.
        updateDays();
        dayPicker.setValue(Math.min(start[2], dayPicker.getMaxValue()));

        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // One updater serves both wheels, because either can change the month length. It is added
        // after the start values are in place.
        yearPicker.setOnValueChangedListener(dayUpdater);
        monthPicker.setOnValueChangedListener(dayUpdater);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDateSelected(name(yearPicker), name(monthPicker), name(dayPicker));
                }
            }
        });
        // Because the dialog shows itself here, a listener set right after creation is still read
        // on confirm.
        show();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the set year, month and day 1 count.
        // Calendar months are zero-based, hence the minus one.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayPicker.getValue();
        setRange(dayPicker, 1, days, "%02d日");
        // The old day is clamped into the new range: 31 becomes 30 after switching to April, and a
        // value below 1 becomes 1.
        dayPicker.setValue(Math.max(1, Math.min(day, days)));
    }

    private static void setRange(NumberPicker picker, int min, int max, String format) {
        String[] names = new String[max - min + 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format(Locale.US, format, min + i);
        }
        // The names must be cleared before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        // With wrapping off, the wheel stops at its ends. Blocking descendants keeps the picker's
        // text field from taking focus.
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private static String name(NumberPicker picker) {
        // Displayed names are indexed from 0 while values start at the minimum, so month 3 with
        // minimum 1 reads index 2, "03月".
        return picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()];
    }

    /** Year, month and day of a "yyyy-MM-dd" text; January 1st of defaultYear when unreadable. */
    private static int[] parse(String birthday, int defaultYear) {
        int[] date = {defaultYear, 1, 1};
        if (birthday == null) {
            return date;
        }
        String[] parts = birthday.trim().split("-");
        if (parts.length != 3) {
            return date;
        }
        try {
            int year = Integer.parseInt(parts[0].trim());
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            // Only the month and day bounds are checked here. "1995-3-7" gives 1995, 3, 7, while
            // "1995/03/07" splits into one part and keeps the default.
            if (month >= 1 && month <= 12 && day >= 1 && day <= 31) {
                date[0] = year;
                date[1] = month;
                date[2] = day;
            }
        } catch (NumberFormatException ignored) {
            // Keeps the default date.
        }
        return date;
    }
}
