package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker over a list of strings. After setData the middle item is selected; the
 * listener hears every item the user scrolls to.
 */
public class PickerScrollView extends NumberPicker {
    private List<String> data = new ArrayList<>();
    private OnSelectListener selectListener;

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The items are read-only: no soft keyboard editing of the shown value.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (selectListener != null && newVal >= 0 && newVal < data.size()) {
                    selectListener.onSelect(data.get(newVal), newVal);
                }
            }
        });
    }

    public void setData(List<String> list) {
        data = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        // The old labels are dropped before the range changes, since NumberPicker checks that the
        // labels cover the range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            setDisplayedValues(data.toArray(new String[0]));
        }
        setWrapSelectorWheel(false);
        setValue(data.size() / 2);
    }

    /**
     * Selects the item equal to the given text; unknown text keeps the current selection.
     */
    public void setSelected(String item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            setValue(index);
        }
    }

    public int getSelected() {
        return getValue();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String item, int position);
    }
}
