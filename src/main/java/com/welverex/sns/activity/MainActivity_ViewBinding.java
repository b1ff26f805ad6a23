/*
 * Looks up each required view of MainActivity's layout and stores it in the matching field: the
 * content frame and main container, the bottom tab bar with its radio buttons, the message badge
 * views, a guide ViewStub and a banner. A missing id or a wrong view type throws at bind time. No
 * click handlers are attached, so unbind only clears fields and the target.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.XRadioGroup;
import com.ms.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.rl_content_main = Utils.findRequiredViewAsType(source, R.id.rl_content_main, "field 'rl_content_main'", RelativeLayout.class);
    // Several field names differ from their ids (radioGroup is bottom_rg, rbEntertainment is
    // entertainment_rb), so match fields to layout entries by id.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_rg, "field 'radioGroup'", XRadioGroup.class);
    target.rbEntertainment = Utils.findRequiredViewAsType(source, R.id.entertainment_rb, "field 'rbEntertainment'", RadioButton.class);
    target.rbTongcheng = Utils.findRequiredViewAsType(source, R.id.tongcheng_rb, "field 'rbTongcheng'", RadioButton.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.match_rb, "field 'rbMatch'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'rbMessage'", RadioButton.class);
    // Bound as a plain View, so no type check is made for this one.
    target.bottom_bg_view = Utils.findRequiredView(source, R.id.bottom_bg_view, "field 'bottom_bg_view'");
    target.img_msg_count_avatar = Utils.findRequiredViewAsType(source, R.id.img_msg_count_avatar, "field 'img_msg_count_avatar'", CircleImageView.class);
    target.messageCheckLayout = Utils.findRequiredViewAsType(source, R.id.message_check_layout, "field 'messageCheckLayout'", RelativeLayout.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'rbMy'", RadioButton.class);
    target.tab_center = Utils.findRequiredViewAsType(source, R.id.tab_center, "field 'tab_center'", TextView.class);
    // Bound as the ViewStub itself; if the stub is inflated later, it removes itself from its
    // parent and this field keeps pointing at the detached stub.
    target.guidePageGame = Utils.findRequiredViewAsType(source, R.id.guide_page_game, "field 'guidePageGame'", ViewStub.class);
    target.red_charge_banner = Utils.findRequiredViewAsType(source, R.id.red_charge_banner, "field 'red_charge_banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the layout's views.
    target.content = null;
    target.rl_content_main = null;
    target.radioGroup = null;
    target.rbEntertainment = null;
    target.rbTongcheng = null;
    target.rbMatch = null;
    target.rbMessage = null;
    target.bottom_bg_view = null;
    target.img_msg_count_avatar = null;
    target.messageCheckLayout = null;
    target.rbMy = null;
    target.tab_center = null;
    target.guidePageGame = null;
    target.red_charge_banner = null;
  }
}
