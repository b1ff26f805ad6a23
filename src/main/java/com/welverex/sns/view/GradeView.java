package com.welverex.sns.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.welverex.sns.utils.LevelUtils;

/**
 * Level badge ("Lv.12") on the level tier's background; anchors get the women's colour set.
 */
public class GradeView extends AppCompatTextView {

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        int horizontal = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(horizontal, 0, horizontal, 0);
    }

    /** Shows level for an anchor (women's colours) or a user. */
    public void setGrade(boolean anchor, String level) {
        setText("Lv." + (level == null ? "0" : level));
        setBackgroundResource(LevelUtils.getLevelBackground(anchor ? "2" : "1", level));
    }
}
