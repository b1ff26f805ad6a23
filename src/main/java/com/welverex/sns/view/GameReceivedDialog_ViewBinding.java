/*
 * Wires a GameReceivedDialog to its layout: ten views are looked up and stored in the dialog, and
 * three of them, the close image, refuse text and receive text, get debounced click listeners that
 * call closeDialog, refuse and receive. References to those three views are kept so that unbind
 * can detach their listeners after nulling every field of the dialog.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GameReceivedDialog_ViewBinding implements Unbinder {
    private GameReceivedDialog target;

    /**
     * Held only so unbind can remove the click listeners; the dialog's own fields are nulled
     * separately.
     */
    private View closeImgView;
    private View refuseView;
    private View receiveView;

    @UiThread
    public GameReceivedDialog_ViewBinding(GameReceivedDialog target, View source) {
        this.target = target;

        View view;
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
        // Clickable views use findRequiredView and then castView, so the error text can name both
        // the field and the method that depend on this id.
        view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'closeDialog'");
        target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
        closeImgView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run, so two very fast taps trigger closeDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.game_content_label_tv, "field 'tvContentLabel'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.game_content_tv, "field 'tvContent'", TextView.class);
        target.llRule = Utils.findRequiredViewAsType(source, R.id.rules_layout, "field 'llRule'", LinearLayout.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.game_rule_tv, "field 'tvRule'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
        target.tvRefuse = Utils.castView(view, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
        refuseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refuse();
            }
        });
        view = Utils.findRequiredView(source, R.id.receive_tv, "field 'tvReceive' and method 'receive'");
        target.tvReceive = Utils.castView(view, R.id.receive_tv, "field 'tvReceive'", TextView.class);
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.receive();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameReceivedDialog target = this.target;
        // Target is cleared before any other work, so a second unbind throws instead of calling
        // setOnClickListener on views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;
        target.imgClose = null;
        target.tvTitle = null;
        target.tvContentLabel = null;
        target.tvContent = null;
        target.llRule = null;
        target.tvRule = null;
        target.tvTips = null;
        target.tvRefuse = null;
        target.tvReceive = null;

        // Detaching the listeners stops the views from holding anonymous listeners that capture
        // the dialog.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        refuseView.setOnClickListener(null);
        refuseView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
    }
}
