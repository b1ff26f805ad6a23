/*
 * Binds every annotated view of GameListDialog from a source view and clears them all on unbind;
 * no click listeners are set, so unbind only has to null the fields.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GameListDialog_ViewBinding implements Unbinder {
    private GameListDialog target;

    @UiThread
    public GameListDialog_ViewBinding(GameListDialog target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a view of the wrong class throws
        // here with the field name in the message, and binding stops at that field.
        target.rvGame = Utils.findRequiredViewAsType(source, R.id.game_recycler_view, "field 'rvGame'", RecyclerView.class);
        target.rvTrueWords = Utils.findRequiredViewAsType(source, R.id.true_words_recycler_view, "field 'rvTrueWords'", RecyclerView.class);
        target.rbGame = Utils.findRequiredViewAsType(source, R.id.game_rv, "field 'rbGame'", RadioButton.class);
        target.rbTrueWords = Utils.findRequiredViewAsType(source, R.id.true_words_rv, "field 'rbTrueWords'", RadioButton.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'tvNum'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameListDialog target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of nulling an
        // already released dialog again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGame = null;
        target.rvTrueWords = null;
        target.rbGame = null;
        target.rbTrueWords = null;
        target.tvNum = null;
        target.radioGroup = null;
        target.pageIndicatorView = null;
    }
}
