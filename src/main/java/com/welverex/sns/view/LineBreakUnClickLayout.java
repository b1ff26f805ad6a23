package com.welverex.sns.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welverex.sns.R;

import java.util.List;

/**
 * Read-only labels that wrap over several lines: the user's tags in their three groups, each
 * group in its own colours (the same as on the tag editing screen).
 */
public class LineBreakUnClickLayout extends LabelFlowLayout {

    private static final int[] GROUP_BACKGROUNDS = {
            R.drawable.bg_person_data_one_label,
            R.drawable.bg_person_data_two_label,
            R.drawable.bg_person_data_three_label
    };
    private static final int[] GROUP_TEXT_COLORS = {
            R.color.color_FF2E6A,
            R.color.color_05A7FF,
            R.color.color_4CAF80
    };

    public LineBreakUnClickLayout(Context context) {
        this(context, null);
    }

    public LineBreakUnClickLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakUnClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the tag groups, after the current labels when append is true, otherwise instead. */
    public void setLabels(List<List<String>> groups, boolean append) {
        if (!append) {
            removeAllViews();
        }
        if (groups == null) {
            return;
        }
        for (int group = 0; group < groups.size(); group++) {
            List<String> names = groups.get(group);
            if (names == null) {
                continue;
            }
            int style = Math.min(group, GROUP_BACKGROUNDS.length - 1);
            for (String name : names) {
                if (name == null || name.trim().isEmpty()) {
                    continue;
                }
                TextView label = newLabel(name);
                label.setBackgroundResource(GROUP_BACKGROUNDS[style]);
                label.setTextColor(ContextCompat.getColor(getContext(), GROUP_TEXT_COLORS[style]));
                addView(label);
            }
        }
    }
}
