/*
 * Connects the moment detail activity's view fields to the inflated layout and later disconnects
 * them, using ButterKnife's Unbinder contract. The constructor looks up each layout id in the
 * source view, checks the view against the declared type and assigns it straight to the activity's
 * package-visible field. unbind() sets every one of those fields back to null. The constructor
 * must run on the UI thread, and unbind can succeed only once per binding instance.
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
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.common.sns.view.MediumBoldTextView;

public class MommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); unbind() also uses this null check to
   * reject a repeated call.
   */
  private MommentDetailActivity target;

  @UiThread
  public MommentDetailActivity_ViewBinding(MommentDetailActivity target, View source) {
    // The activity is kept so unbind() can clear the same instance's fields.
    this.target = target;

    // Each lookup throws at bind time if the id is missing from the source view or the view is not
    // the requested class, and the error names the quoted field. A layout that drops or retypes
    // one of these views therefore fails here rather than later with a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rllyTitle = Utils.findRequiredViewAsType(source, R.id.rlly_title, "field 'rllyTitle'", RelativeLayout.class);
    // The declared class must match the view's real class in the layout or be a supertype of it,
    // so changing the XML tag to another view type breaks this lookup.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.rllyAvator = Utils.findRequiredViewAsType(source, R.id.rlly_avator, "field 'rllyAvator'", RelativeLayout.class);
    // The name field uses the project's bold text view type, so the layout must declare that class
    // or a subclass of it for this cast to succeed.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", MediumBoldTextView.class);
    target.imgLive = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'imgLive'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llSexAge = Utils.findRequiredViewAsType(source, R.id.ll_sex_age, "field 'llSexAge'", LinearLayout.class);
    target.imgReport = Utils.findRequiredViewAsType(source, R.id.img_report, "field 'imgReport'", ImageView.class);
    target.lnlyReport = Utils.findRequiredViewAsType(source, R.id.lnly_report, "field 'lnlyReport'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Both lists are bound only as RecyclerView references here, and the activity supplies their
    // adapters and layout managers.
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.tvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'tvLove'", TextView.class);
    target.tvMomentNumber = Utils.findRequiredViewAsType(source, R.id.tv_moment_number, "field 'tvMomentNumber'", TextView.class);
    target.commentsRv = Utils.findRequiredViewAsType(source, R.id.comments_rv, "field 'commentsRv'", RecyclerView.class);
    target.tvOpenClose = Utils.findRequiredViewAsType(source, R.id.tv_open_close, "field 'tvOpenClose'", TextView.class);
    target.rlOpenClose = Utils.findRequiredViewAsType(source, R.id.rl_open_close, "field 'rlOpenClose'", RelativeLayout.class);
    target.llCommon = Utils.findRequiredViewAsType(source, R.id.ll_common, "field 'llCommon'", LinearLayout.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before the views are released, so a second
    // unbind() call reaches the throw instead of silently doing nothing.
    MommentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so a view touched after
    // unbind fails with a NullPointerException instead of acting on a detached view.
    target.ivBack = null;
    target.tvTitle = null;
    target.rllyTitle = null;
    target.ivHead = null;
    target.tvType = null;
    target.rllyAvator = null;
    target.tvName = null;
    target.imgLive = null;
    target.tvLevel = null;
    target.imgSex = null;
    target.tvAge = null;
    target.llSexAge = null;
    target.imgReport = null;
    target.lnlyReport = null;
    target.tvTime = null;
    target.tvContent = null;
    target.imageRv = null;
    target.tvLook = null;
    target.tvComments = null;
    target.tvLove = null;
    target.tvMomentNumber = null;
    target.commentsRv = null;
    target.tvOpenClose = null;
    target.rlOpenClose = null;
    target.llCommon = null;
    target.llContain = null;
  }
}
