/*
 * Shows a small menu anchored at the top right with a report entry and a block toggle, and passes
 * each tap to a Listener supplied by the caller. The blacklisted flag decides both the toggle's
 * label and which Listener method a tap calls. setBlacklisted can run before or after onCreate,
 * because onCreate applies the label too. The dialog does not close itself after a tap.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class PersonalCenterMoreDialog extends Dialog {

  @BindView(R.id.report_tv) TextView tvReport;
  @BindView(R.id.blacklist_tv) TextView tvPutBlack;

  private Listener listener;

  /** 是否已加入黑名单 */
  private boolean blacklisted;

  protected PersonalCenterMoreDialog() {
    super(null);
  }

  public PersonalCenterMoreDialog(Context context) {
    super(context);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal_center_more);
    ButterKnife.bind(this);
    // The label is set again here because setBlacklisted may have run before the views were bound.
    if (blacklisted) {
      tvPutBlack.setText("解除拉黑");
    } else {
      tvPutBlack.setText("拉黑");
    }

    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    window.setGravity(Gravity.RIGHT | Gravity.TOP);
    // The dialog is fixed at 130 dp wide and sits 40 dp below the top edge, with the right-top
    // gravity keeping it flush right at x = 0.
    lp.width = DensityUtils.getInstance().dp2px(getContext(), 130);
    lp.x = 0;// 新位置X坐标
    lp.y = DensityUtils.getInstance().dp2px(getContext(), 40);
    window.setAttributes(lp);

  }


  @OnClick(R.id.report_tv)
  public void report(){
    // A Listener must be set before the user can tap; it is not checked for null.
    listener.report2();
  }


  @OnClick(R.id.blacklist_tv)
  public void onBlackListTvClick() {
    // While blacklisted, a tap asks to remove the block; otherwise it asks to add one. The flag is
    // only changed through setBlacklisted.
    if (blacklisted) {
      listener.removeBlack();
    } else {
      listener.putBlack();
    }
  }


  public void setBlacklisted(boolean blacklisted) {
    this.blacklisted = blacklisted;
    // Before onCreate the views are unbound, so the flag is only stored here and onCreate applies
    // the label later.
    if (tvPutBlack == null) return;
    if (blacklisted) {
      tvPutBlack.setText("解除拉黑");
    } else {
      tvPutBlack.setText("拉黑");
    }
  }

  public interface Listener {
    void putBlack();

    void removeBlack();
    void report2();
  }
}
