package com.welverex.sns.ait;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.welverex.sns.ait.model.AtSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Group chat input that keeps the @-mentions typed into it. A span added to atSpans records the
 * text it covers in the editor as the mention's display name.
 */
public class AitEditText extends AppCompatEditText {

    public final List<AtSpan> atSpans = new ArrayList<AtSpan>() {
        @Override
        public boolean add(AtSpan span) {
            recordName(span);
            return super.add(span);
        }
    };

    public AitEditText(Context context) {
        super(context);
    }

    public AitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void recordName(AtSpan span) {
        CharSequence text = getText();
        if (text != null && span.getStart() >= 0 && span.getEnd() <= text.length()
                && span.getStart() <= span.getEnd()) {
            span.setName(text.subSequence(span.getStart(), span.getEnd()).toString());
        }
    }
}
