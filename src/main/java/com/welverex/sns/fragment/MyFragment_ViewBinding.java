/*
 * Binds MyFragment's header, profile, fan-count and encounter views by resource id, and routes
 * clicks on the encounter layout to MyFragment.checkEncounters. The constructor runs first and
 * fills every field, throwing through Utils if a required view is missing or has the wrong type.
 * The encounter layout is also kept in this binding so unbind can detach its click listener.
 * unbind is then called once to null the fields and that listener; a second call throws because
 * target has already been cleared.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Held only so unbind can remove the click listener it installed; the fragment's own llEncounter
   * field is nulled separately.
   */
  private View encounterLayoutView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'imgCover'", ImageView.class);
    target.llStarLevel = Utils.findRequiredViewAsType(source, R.id.anchor_star_level_layout, "field 'llStarLevel'", LinearLayout.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivRedact = Utils.findRequiredViewAsType(source, R.id.iv_redact, "field 'ivRedact'", ImageView.class);
    target.tvAuthStatus = Utils.findRequiredViewAsType(source, R.id.authentication_status_tv, "field 'tvAuthStatus'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both; the
    // view is cast separately on the next line.
    view = Utils.findRequiredView(source, R.id.encounter_layout, "field 'llEncounter' and method 'checkEncounters'");
    // castView checks the type of the view already found instead of searching the tree again.
    target.llEncounter = Utils.castView(view, R.id.encounter_layout, "field 'llEncounter'", LinearLayout.class);
    encounterLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
    // checkEncounters twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final so this listener can call back into the fragment; that captured
        // reference is why unbind must remove the listener.
        target.checkEncounters();
      }
    });
    // Bound as a plain View with no type check, since only its visibility or layout is needed.
    target.encounterDivider = Utils.findRequiredView(source, R.id.enconter_divider_view, "field 'encounterDivider'");
    target.rvEncounter = Utils.findRequiredViewAsType(source, R.id.encounter_rv, "field 'rvEncounter'", RecyclerView.class);
    target.llUserFansCount = Utils.findRequiredViewAsType(source, R.id.ll_user_fans_count, "field 'llUserFansCount'", LinearLayout.class);
    target.llAnchorFansCount = Utils.findRequiredViewAsType(source, R.id.ll_anchor_fans_count, "field 'llAnchorFansCount'", LinearLayout.class);
    target.fansNumTv = Utils.findRequiredViewAsType(source, R.id.fans_num_tv, "field 'fansNumTv'", TextView.class);
    target.attentionNumTv = Utils.findRequiredViewAsType(source, R.id.attention_num_tv, "field 'attentionNumTv'", TextView.class);
    target.anchorAttentionNumTv = Utils.findRequiredViewAsType(source, R.id.anchor_attention_num_tv, "field 'anchorAttentionNumTv'", TextView.class);
    target.llAnchorFans = Utils.findRequiredViewAsType(source, R.id.ll_anchor_fans_contain, "field 'llAnchorFans'", LinearLayout.class);
    target.llAnchorAttention = Utils.findRequiredViewAsType(source, R.id.ll_anchor_attention_contain, "field 'llAnchorAttention'", LinearLayout.class);
    // Both stubs are bound before being inflated; MyFragment inflates them later and a stub's
    // field stays pointing at the stub itself.
    target.userVs = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userVs'", ViewStub.class);
    target.anchorVs = Utils.findRequiredViewAsType(source, R.id.anchor_layout, "field 'anchorVs'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind fails fast instead of touching a fragment whose fields may have been
    // rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old view tree be collected while the fragment instance
    // lives on.
    target.scrollView = null;
    target.refreshLayout = null;
    target.imgCover = null;
    target.llStarLevel = null;
    target.imgVipFlag = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.ivSetting = null;
    target.ivRedact = null;
    target.tvAuthStatus = null;
    target.llEncounter = null;
    target.encounterDivider = null;
    target.rvEncounter = null;
    target.llUserFansCount = null;
    target.llAnchorFansCount = null;
    target.fansNumTv = null;
    target.attentionNumTv = null;
    target.anchorAttentionNumTv = null;
    target.llAnchorFans = null;
    target.llAnchorAttention = null;
    target.userVs = null;
    target.anchorVs = null;

    // Detaching the listener breaks the view-to-fragment link held by the anonymous listener,
    // which nulling the fields alone would leave in place.
    encounterLayoutView.setOnClickListener(null);
    encounterLayoutView = null;
  }
}
