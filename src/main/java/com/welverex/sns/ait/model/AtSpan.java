package com.welverex.sns.ait.model;

import com.welverex.sns.ait.AitHelper;

/**
 * An @-mention in the input: its range, the mentioned uid and the display text ("@name ") that
 * the editor records when the span is added. getText gives the form sent to the server, which
 * AitHelper.parseAitText turns back into a coloured "@name".
 */
public class AtSpan extends AtRange implements Comparable<AtSpan> {

    private String uid;
    private String name;

    public AtSpan(int start, int end) {
        super(start, end);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** Sets the mention's display text, e.g. "@Tom "; a leading '@' and spaces are dropped. */
    public void setName(String name) {
        this.name = name;
    }

    /** The mention as sent to the server, e.g. "[@10086:Tom] ". */
    public String getText() {
        return AitHelper.encode(uid, name);
    }

    @Override
    public int compareTo(AtSpan other) {
        return Integer.compare(start, other.start);
    }
}
