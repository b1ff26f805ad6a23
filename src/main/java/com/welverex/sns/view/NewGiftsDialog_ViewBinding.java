/*
 * Binds the views of the gift dialog's layout to fields of NewGiftsDialog and wires two recharge
 * buttons to its onClick, then undoes all of it in unbind. The constructor looks up each id under
 * source through Butterknife's Utils, where the quoted string names the field in the error raised
 * if a required view is missing or has the wrong type. The two clickable views are also saved in
 * this object's own fields, so that unbind can take their listeners off. A binding is meant to be
 * cleared once: after unbind the target reference is null and a second call throws.
 */
package com.welverex.sns.view;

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

public class NewGiftsDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; a null value here is how unbind tells that the bindings were
   * already cleared.
   */
  private NewGiftsDialog target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewGifsRecharge;

  private View viewGroupGifsRecharge;

  /**
   * Must run on the UI thread, because it reads the view tree and sets click listeners on it.
   */
  @UiThread
  public NewGiftsDialog_ViewBinding(final NewGiftsDialog target, View source) {
    this.target = target;

    // Reused for the two views that need both a field and a click handler, so the raw view can be
    // cast, stored and given a listener.
    View view;
      target.rcy_gifts = Utils.findRequiredViewAsType(source, R.id.rcy_gifts, "field 'rcy_gifts'", RecyclerView.class);
      target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
      target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
      target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
      target.imgVGift = Utils.findRequiredViewAsType(source, R.id.imgV_gift, "field 'imgVGift'", ImageView.class);
      target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
      target.tvGiftPackage = Utils.findRequiredViewAsType(source, R.id.tv_gift_package, "field 'tvGiftPackage'", TextView.class);
      target.imgVGiftPackage = Utils.findRequiredViewAsType(source, R.id.imgV_gift_package, "field 'imgVGiftPackage'", ImageView.class);
      target.llGiftPackage = Utils.findRequiredViewAsType(source, R.id.ll_gift_package, "field 'llGiftPackage'", LinearLayout.class);
      // Found untyped first, then cast in a separate step, because the same view also gets the
      // listener and is kept for unbind.
      view = Utils.findRequiredView(source, R.id.tv_gifs_recharge, "field 'tvGifsRecharge' and method 'onClick'");
      target.tvGifsRecharge = Utils.castView(view, R.id.tv_gifs_recharge, "field 'tvGifsRecharge'", TextView.class);
      viewGifsRecharge = view;
      // The debouncing listener drops rapid repeat taps, so one tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              // Both recharge buttons call the same no-argument onClick, so the dialog cannot tell
              // which one was tapped.
              target.onClick();
          }
      });
      target.tvGiftNums = Utils.findRequiredViewAsType(source, R.id.tv_gift_nums, "field 'tvGiftNums'", TextView.class);
      target.recyGiftNum = Utils.findRequiredViewAsType(source, R.id.recy_gift_num, "field 'recyGiftNum'", RecyclerView.class);
      target.tvGiftSend = Utils.findRequiredViewAsType(source, R.id.tv_gift_send, "field 'tvGiftSend'", TextView.class);
      target.llGroupNoUser = Utils.findRequiredViewAsType(source, R.id.ll_group_no_user, "field 'llGroupNoUser'", LinearLayout.class);
      // Three avatars must be CircleImageView in the layout, while imgVAv0 is a plain ImageView; a
      // type that does not match makes the lookup fail.
      target.imgVAv1 = Utils.findRequiredViewAsType(source, R.id.imgV_av1, "field 'imgVAv1'", CircleImageView.class);
      target.imgVAv2 = Utils.findRequiredViewAsType(source, R.id.imgV_av2, "field 'imgVAv2'", CircleImageView.class);
      target.imgVAv3 = Utils.findRequiredViewAsType(source, R.id.imgV_av3, "field 'imgVAv3'", CircleImageView.class);
      target.imgVAv0 = Utils.findRequiredViewAsType(source, R.id.imgV_av0, "field 'imgVAv0'", ImageView.class);
      target.tvUserCout = Utils.findRequiredViewAsType(source, R.id.tv_user_cout, "field 'tvUserCout'", TextView.class);
      target.llGroupSelUser = Utils.findRequiredViewAsType(source, R.id.ll_group_sel_user, "field 'llGroupSelUser'", LinearLayout.class);
      target.rlllyGroupSel = Utils.findRequiredViewAsType(source, R.id.rlly_group_sel, "field 'rlllyGroupSel'", RelativeLayout.class);
      target.llUserMoney = Utils.findRequiredViewAsType(source, R.id.lnly_user_money, "field 'llUserMoney'", LinearLayout.class);
      target.llGroupMoney = Utils.findRequiredViewAsType(source, R.id.lnly_group_money, "field 'llGroupMoney'", LinearLayout.class);
      target.tvGroupGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_group_gold_num, "field 'tvGroupGoldNum'", TextView.class);
      view = Utils.findRequiredView(source, R.id.tv_group_gifs_recharge, "field 'tvGroupGifsRecharge' and method 'onClick'");
      target.tvGroupGifsRecharge = Utils.castView(view, R.id.tv_group_gifs_recharge, "field 'tvGroupGifsRecharge'", TextView.class);
      viewGroupGifsRecharge = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onClick();
          }
      });
  }

  /**
   * CallSuper means any subclass that overrides unbind must still call this version, or the fields
   * and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewGiftsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that even if a later step fails, the binding already counts as
    // released.
    this.target = null;

      // Nulling every bound field means the dialog no longer holds views of the layout once it is
      // unbound.
      target.rcy_gifts = null;
      target.rl_content = null;
      target.tv_gold_num = null;
      target.tvGift = null;
      target.imgVGift = null;
      target.llGift = null;
      target.tvGiftPackage = null;
      target.imgVGiftPackage = null;
      target.llGiftPackage = null;
      target.tvGifsRecharge = null;
      target.tvGiftNums = null;
      target.recyGiftNum = null;
      target.tvGiftSend = null;
      target.llGroupNoUser = null;
      target.imgVAv1 = null;
      target.imgVAv2 = null;
      target.imgVAv3 = null;
      target.imgVAv0 = null;
      target.tvUserCout = null;
      target.llGroupSelUser = null;
      target.rlllyGroupSel = null;
      target.llUserMoney = null;
      target.llGroupMoney = null;
      target.tvGroupGoldNum = null;
      target.tvGroupGifsRecharge = null;

    // Removing the listeners drops the anonymous listeners, which keep a reference to the dialog.
    viewGifsRecharge.setOnClickListener(null);
    viewGifsRecharge = null;
    viewGroupGifsRecharge.setOnClickListener(null);
    viewGroupGifsRecharge = null;
  }
}
