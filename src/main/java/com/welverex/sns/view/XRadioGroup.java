/*
 * Radio group that keeps at most one RadioButton checked even when buttons sit inside nested
 * layouts, which a plain radio group cannot see. An internal hierarchy listener attaches one
 * shared check listener to every RadioButton found in each added child, and that listener unchecks
 * the previous button when another is checked. checkedId holds the current selection and
 * ignoreCheckEvents suppresses the callbacks caused by the group's own setChecked calls. Callers
 * hear about changes through CheckedChangeListener; a hierarchy listener they set is kept as a
 * delegate so the internal one stays installed.
 */
package com.welverex.sns.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class XRadioGroup extends LinearLayout {
    /**
     * True only around the group's own setChecked calls, so the resulting callbacks do not change
     * checkedId.
     */
    private boolean ignoreCheckEvents = false;
    private CheckedChangeListener checkedChangeListener;
    /**
     * View.NO_ID (−1) means nothing is checked.
     */
    private int checkedId = View.NO_ID;
    private CompoundButton.OnCheckedChangeListener childCheckListener;
    private InternalHierarchyListener hierarchyListener;

    public XRadioGroup(Context context) {
        super(context);
        initListeners();
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public XRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XRadioGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initListeners();
    }

    /**
     * Both listeners must exist before super.setOnHierarchyChangeListener, since children can be
     * added right after construction.
     */
    private void initListeners() {
        childCheckListener = new InternalCheckedListener();
        hierarchyListener = new InternalHierarchyListener();
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    /**
     * Stores the caller's listener as a delegate instead of replacing the internal one, which
     * would stop new buttons from being wired.
     */
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener internal_listener) {
        this.hierarchyListener.delegate = internal_listener;
    }

    /**
     * If a button was already checked while inflating, it is re-checked silently and the selection
     * is re-announced, now that all children exist.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.checkedId != -1) {
            this.ignoreCheckEvents = true;
            setButtonChecked(this.checkedId, true);
            this.ignoreCheckEvents = false;
            setCheckedId(this.checkedId);
        }
    }

    /**
     * Scans a view about to be added for a checked RadioButton, recursing into groups; a checked
     * one unchecks the current selection and becomes it.
     */
    private void setViewState(View v) {
        if (v instanceof RadioButton) {
            RadioButton rb = (RadioButton) v;
            if (rb.isChecked()) {
                this.ignoreCheckEvents = true;
                // Example: with button 10 checked and a checked button 20 arriving, 10 is
                // unchecked with events ignored and checkedId becomes 20.
                if (this.checkedId != -1) {
                    setButtonChecked(this.checkedId, false);
                }
                this.ignoreCheckEvents = false;
                setCheckedId(rb.getId());
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setViewState(vg.getChildAt(i));
            }
        }
    }


    /**
     * The ViewGroup addView overloads funnel into this one, so every child is scanned before it is
     * attached.
     */
    public void addView(View v, int index, ViewGroup.LayoutParams params) {
        setViewState(v);
        super.addView(v, index, params);
    }


    /**
     * Notifies the listener on every call, including when the id is NO_ID.
     */
    private void setCheckedId(int id) {
        this.checkedId = id;
        if (this.checkedChangeListener != null) {
            this.checkedChangeListener.onCheckedChanged2(this, checkedId);
        }
    }

    private void setButtonChecked(int checkedId, boolean checkState) {
        // findViewById searches this group and all its descendants, so nested buttons are found
        // too.
        View v = findViewById(checkedId);
        if (v != null && v instanceof RadioButton) {
            ((RadioButton) v).setChecked(checkState);
        }
    }


    public int getCheckedRadioButtonId() {
        return this.checkedId;
    }


    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }


    /**
     * Inflated children get RadioLayoutParams, whose setBaseAttributes tolerates a missing width
     * or height.
     */
    public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }


    /**
     * Params of any other type fail this check and are replaced through generateLayoutParams when
     * the child is added.
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof RadioLayoutParams;
    }


    protected LayoutParams generateDefaultLayoutParams() {
        return new RadioLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }


    public CharSequence getAccessibilityClassName() {
        return XRadioGroup.class.getName();
    }


    /**
     * Buttons without an id get their hashCode as one, so checkedId can identify them later.
     */
    private void setListener(View v) {
        if (v instanceof RadioButton) {
            if (v.getId() == View.NO_ID) {
                v.setId(v.hashCode());
            }
            ((RadioButton) v).setOnCheckedChangeListener(childCheckListener);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setListener(vg.getChildAt(i));
            }
        }
    }

    /**
     * Detaches the shared listener from every RadioButton in a removed subtree.
     */
    private void clearListener(View v) {
        if (v instanceof RadioButton) {
            ((RadioButton) v).setOnCheckedChangeListener(null);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                clearListener(vg.getChildAt(i));
            }
        }
    }

    private class InternalCheckedListener implements
            CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Events caused by the group's own setChecked calls stop here.
            if (ignoreCheckEvents) {
                return;
            }

            // Unchecking the selected button clears the selection; unchecking any other button
            // changes nothing.
            if (!isChecked) {
                if (buttonView.getId() == checkedId) {
                    setCheckedId(View.NO_ID);
                }
                return;
            }

            // The old button is unchecked silently, so its unchecked callback cannot reset
            // checkedId to NO_ID before the new id is stored.
            ignoreCheckEvents = true;
            if (checkedId != View.NO_ID) {
                setButtonChecked(checkedId, false);
            }
            ignoreCheckEvents = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    private class InternalHierarchyListener implements
            OnHierarchyChangeListener {

        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            setListener(child);
            if (this.delegate != null)
                this.delegate.onChildViewAdded(parent, child);
        }

        public void onChildViewRemoved(View parent, View child) {
            clearListener(child);
            if (this.delegate != null)
                this.delegate.onChildViewRemoved(parent, child);
        }

    }

    public static class RadioLayoutParams extends LinearLayout.LayoutParams {
        public RadioLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioLayoutParams(int w, int h) {
            super(w, h);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Missing width or height defaults to WRAP_CONTENT instead of throwing as the base
            // implementation does.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }


            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    public interface CheckedChangeListener {

        /**
         * Called after every change to checkedId, with NO_ID when the selection is cleared.
         */
        public void onCheckedChanged2(XRadioGroup group, int checkedId);
    }
}
