package com.welverex.sns.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable labels that wrap over several lines. A tap toggles a label; selected labels use the
 * set background and text colour. While clicks are off (setClick(false)), labels can only be
 * deselected.
 */
public class LineBreakLayout extends LabelFlowLayout {

    private static final int NORMAL_TEXT_COLOR = 0xFF666666;
    private static final int NORMAL_BACKGROUND_COLOR = 0xFFF5F5F5;

    /** Told after a label was selected or deselected. */
    public interface OnSelectListener {
        void onSelect();
    }

    private final List<String> labels = new ArrayList<>();
    private final List<String> selectedLabels = new ArrayList<>();
    private int bgRes;
    private int selectColorRes;
    private boolean clickable = true;
    private OnSelectListener onSelectListener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Background drawable of a selected label. */
    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
        refresh();
    }

    /** Text colour resource of a selected label. */
    public void setSelectColor(int colorRes) {
        this.selectColorRes = colorRes;
        refresh();
    }

    /** Marks these label names as selected; names not shown yet are selected once they are. */
    public void setLableSelected(List<String> names) {
        selectedLabels.clear();
        if (names != null) {
            selectedLabels.addAll(names);
        }
        refresh();
    }

    /** Shows the labels, after the current ones when append is true, otherwise instead of them. */
    public void setLabels(List<String> names, boolean append) {
        if (!append) {
            labels.clear();
            removeAllViews();
        }
        if (names == null) {
            return;
        }
        for (final String name : names) {
            if (name == null || name.trim().isEmpty()) {
                continue;
            }
            labels.add(name);
            final TextView label = newLabel(name);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(name, label);
                }
            });
            addView(label);
            style(label, selectedLabels.contains(name));
        }
    }

    /** The selected names that are shown, in display order. */
    public List<String> getSelectedLables() {
        List<String> result = new ArrayList<>();
        for (String name : labels) {
            if (selectedLabels.contains(name) && !result.contains(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /** With false, unselected labels cannot be selected any more; deselecting still works. */
    public void setClick(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void toggle(String name, TextView label) {
        if (selectedLabels.contains(name)) {
            selectedLabels.remove(name);
        } else if (clickable) {
            selectedLabels.add(name);
        } else {
            return;
        }
        style(label, selectedLabels.contains(name));
        if (onSelectListener != null) {
            onSelectListener.onSelect();
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount() && i < labels.size(); i++) {
            style((TextView) getChildAt(i), selectedLabels.contains(labels.get(i)));
        }
    }

    private void style(TextView label, boolean selected) {
        if (selected && bgRes != 0) {
            label.setBackgroundResource(bgRes);
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setColor(NORMAL_BACKGROUND_COLOR);
            background.setCornerRadius(dp(14));
            label.setBackground(background);
        }
        if (selected && selectColorRes != 0) {
            label.setTextColor(ContextCompat.getColor(getContext(), selectColorRes));
        } else {
            label.setTextColor(NORMAL_TEXT_COLOR);
        }
    }
}
