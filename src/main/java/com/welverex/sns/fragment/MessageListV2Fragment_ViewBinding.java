/*
 * Binds a MessageListV2Fragment to its view hierarchy: the constructor looks up each required view
 * by id, stores typed views into the fragment's fields, and attaches debounced click listeners
 * that forward taps to the fragment's delete, sort and search methods. unbind undoes the
 * constructor's work. It clears the fragment's fields and detaches the three listeners. The target
 * field is its only state flag, so unbind works once per binding and a second call throws.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.XRadioGroup;

public class MessageListV2Fragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
     */
    private MessageListV2Fragment target;

    /**
     * These keep the clickable views so unbind can remove their listeners; the search view has no
     * fragment field, so searchView is its only reference.
     */
    private View ivDeleteView;
    private View ivSortView;
    private View searchView;

    @UiThread
    public MessageListV2Fragment_ViewBinding(final MessageListV2Fragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if the id is missing, using the description string to name the field
        // and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'deletGreetPeople'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView  = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps runs the fragment
        // method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deletGreetPeople();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'sortGreetPeople'");
        target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
        ivSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortGreetPeople();
            }
        });
        // These views get fields only and no listener, so no extra reference is kept for unbind.
        target.xGroup = Utils.findRequiredViewAsType(source, R.id.message_rg, "field 'xGroup'", XRadioGroup.class);
        target.xMessageRb = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'xMessageRb'", RadioButton.class);
        target.xTalkedRb = Utils.findRequiredViewAsType(source, R.id.talked_rb, "field 'xTalkedRb'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.ll_message_search, "method 'searchOnClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchOnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageListV2Fragment target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivDelete = null;
            target.ivSort = null;
            target.xGroup = null;
            target.xMessageRb = null;
            target.xTalkedRb = null;
            // Detaching the listeners stops the views from holding the anonymous listeners, which
            // capture the fragment.
            ivDeleteView.setOnClickListener(null);
            ivDeleteView = null;
            ivSortView.setOnClickListener(null);
            ivSortView = null;
            searchView.setOnClickListener(null);
            searchView = null;
        }
    }
}
