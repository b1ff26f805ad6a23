/*
 * Connects CallRecordsActivity's annotated fields and click methods to the views in its inflated
 * layout. The constructor looks up each view by id in source, checks it against the field's
 * declared type and writes it into the activity. It also attaches a DebouncingOnClickListener to
 * the four clickable views, which forwards to back, delClick, personClick and moreClick. Those
 * four views are kept in fields so unbind can detach their listeners. unbind clears every bound
 * field and listener and may run once; a second call throws IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class CallRecordsActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as released.
     */
    private CallRecordsActivity target;
    /**
     * This and the next three views are kept only so unbind can remove the listeners set on them.
     */
    private View backView;
    private View delRecordsView;
    private View recordInfoView;
    private View recordMoreView;

    @UiThread
    public CallRecordsActivity_ViewBinding(final CallRecordsActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method in the failure message when the id
        // is missing from the layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
        target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
        backView = view;
        // The debouncing listener filters rapid repeat clicks before calling back into the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Views without a click handler are found and cast in a single findRequiredViewAsType
        // call.
        target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.call_records_rv, "field 'recyclerView'", RecyclerView.class);
        target.img_record_head = Utils.findRequiredViewAsType(source, R.id.img_record_head, "field 'img_record_head'", CircleImageView.class);
        target.tv_call_time = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tv_call_time'", TextView.class);
        target.img_record_type = Utils.findRequiredViewAsType(source, R.id.img_record_type, "field 'img_record_type'", ImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
        target.ll_sex_age = Utils.findRequiredViewAsType(source, R.id.ll_sex_age, "field 'll_sex_age'", LinearLayout.class);
        target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
        target.star_img_1 = Utils.findRequiredViewAsType(source, R.id.star_img_1, "field 'star_img_1'", ImageView.class);
        target.star_img_2 = Utils.findRequiredViewAsType(source, R.id.star_img_2, "field 'star_img_2'", ImageView.class);
        target.star_img_3 = Utils.findRequiredViewAsType(source, R.id.star_img_3, "field 'star_img_3'", ImageView.class);
        target.star_img_4 = Utils.findRequiredViewAsType(source, R.id.star_img_4, "field 'star_img_4'", ImageView.class);
        target.star_img_5 = Utils.findRequiredViewAsType(source, R.id.star_img_5, "field 'star_img_5'", ImageView.class);
        target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
        target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_del_records, "field 'img_del_records' and method 'delClick'");
        target.img_del_records = Utils.castView(view, R.id.img_del_records, "field 'img_del_records'", ImageView.class);
        delRecordsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delClick();
            }
        });
        // ll_record_info and img_record_more have a click method but no field. Only the listener
        // is bound, and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_record_info, "method 'personClick'");
        recordInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_record_more, "method 'moreClick'");
        recordMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moreClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local before clearing the field lets the rest of the method null the
        // activity's views while this binding already counts as released.
        CallRecordsActivity target = this.target;
        if (target == null) {
            // Reached when unbind is called a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBack = null;
        target.rl_head = null;
        target.recyclerView = null;
        target.img_record_head = null;
        target.tv_call_time = null;
        target.img_record_type = null;
        target.tv_nickname = null;
        target.tv_distance = null;
        target.tv_state = null;
        target.tv_level = null;
        target.ll_sex_age = null;
        target.img_sex = null;
        target.tv_age = null;
        target.tv_sign = null;
        target.star_img_1 = null;
        target.star_img_2 = null;
        target.star_img_3 = null;
        target.star_img_4 = null;
        target.star_img_5 = null;
        target.img_no_data = null;
        target.ll_data = null;
        target.img_del_records = null;

        // Clearing the listeners drops their captured reference to the activity, so the views no
        // longer point back to it through them.
        backView.setOnClickListener((View.OnClickListener)null);
        backView = null;
        delRecordsView.setOnClickListener((View.OnClickListener)null);
        delRecordsView = null;
        recordInfoView.setOnClickListener((View.OnClickListener)null);
        recordInfoView = null;
        recordMoreView.setOnClickListener((View.OnClickListener)null);
        recordMoreView = null;
    }
}
