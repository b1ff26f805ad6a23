package com.welverex.sns.ait.model;

/**
 * A character range [start, end) of the input text, kept in step with edits.
 */
public class AtRange {

    protected int start;
    protected int end;

    public AtRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Whether an edit of [editStart, editEnd) touches this range; an insert at a point inside the
     * range (editStart == editEnd) counts too.
     */
    public boolean contains(int editStart, int editEnd) {
        if (editStart == editEnd) {
            return editStart > start && editStart < end;
        }
        return editStart < end && editEnd > start;
    }

    /** Moves the range by offset characters. */
    public void shift(int offset) {
        start += offset;
        end += offset;
    }
}
