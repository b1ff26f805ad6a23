/*
 * Binds eight child views of a MyFragment.UserView layout into that holder's fields by resource
 * id, and nulls them again on unbind. The constructor looks up every view in source, and
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type. unbind
 * may run only once per binding, because it clears target and a second call then throws.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MyFragment$UserView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same holder's fields; null after unbind marks this binding as
   * spent.
   */
  private MyFragment.UserView target;

  @UiThread
  public MyFragment$UserView_ViewBinding(MyFragment.UserView target, View source) {
    this.target = target;

    // The description string goes only into the exception message when a lookup fails.
    target.rlCharge = Utils.findRequiredViewAsType(source, R.id.charge_layout, "field 'rlCharge'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'tvLevel'", TextView.class);
    target.rlBeVip = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'rlBeVip'", RelativeLayout.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.details_tv, "field 'tvDetails'", TextView.class);
    target.tvCallRecords = Utils.findRequiredViewAsType(source, R.id.call_records_tv, "field 'tvCallRecords'", TextView.class);
    target.tvBecomeAnchor = Utils.findRequiredViewAsType(source, R.id.become_anchor_tv, "field 'tvBecomeAnchor'", TextView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'rlShare'", RelativeLayout.class);
    target.tvBecomeGuizi = Utils.findRequiredViewAsType(source, R.id.become_guizi_tv, "field 'tvBecomeGuizi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment.UserView target = this.target;
    // Guards against a second unbind, which would otherwise silently null the fields of a holder
    // that may have been rebound since.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the holder's references to the view tree once its layout is
    // no longer used.
    target.rlCharge = null;
    target.tvLevel = null;
    target.rlBeVip = null;
    target.tvDetails = null;
    target.tvCallRecords = null;
    target.tvBecomeAnchor = null;
    target.rlShare = null;
    target.tvBecomeGuizi = null;
  }
}
