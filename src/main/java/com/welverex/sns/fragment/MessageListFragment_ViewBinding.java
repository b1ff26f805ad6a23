/*
 * Connects the fragment's declared view fields and two click handlers to the views of an inflated
 * layout, then reverses that wiring in unbind. The constructor fills nineteen fields by id and
 * attaches debouncing listeners to the delete icon and the search row. Those listeners call back
 * into the fragment. The binding keeps its own references to both clicked views so unbind can
 * detach the listeners after the fragment's fields are gone. Call order is constructor once, then
 * unbind once; a second unbind throws.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.sns.view.MediumBoldTextView;
import com.welverex.sns.R;
import com.welverex.sns.view.CircleHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  /**
   * Kept only so unbind can remove the delete click listener; the fragment also holds this view as
   * ivDelete.
   */
  private View deleteView;

  /**
   * Kept only so unbind can remove the search click listener; this view has no matching field in
   * the fragment.
   */
  private View searchView;

  @UiThread
  public MessageListFragment_ViewBinding(final MessageListFragment target, View source) {
    this.target = target;

    target.titleBarAsFragment = Utils.findRequiredViewAsType(source, R.id.title_bar_as_frament, "field 'titleBarAsFragment'", RelativeLayout.class);
    View view;
    // One lookup serves both the ivDelete field and the click binding, so the same view object
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'deletGreetPeople'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    // Butter Knife's debouncing listener drops a click that arrives while another debounced click
    // is still being handled, so a fast double tap opens the delete dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletGreetPeople();
      }
    });
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", CircleHeadImageView.class);
    target.tvNickNameConcat = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickNameConcat'", TextView.class);
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'tvChatTime'", TextView.class);
    target.tvChatNum = Utils.findRequiredViewAsType(source, R.id.tv_chat_number, "field 'tvChatNum'", TextView.class);
    target.rlTalkWithPeopleContain = Utils.findRequiredViewAsType(source, R.id.rl_talk_with_people_contain, "field 'rlTalkWithPeopleContain'", RelativeLayout.class);
    target.greeterRv = Utils.findRequiredViewAsType(source, R.id.greeter_rv, "field 'greeterRv'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
    target.tvTitleMessage = Utils.findRequiredViewAsType(source, R.id.tv_title_message, "field 'tvTitleMessage'", MediumBoldTextView.class);
    target.rllyMessage = Utils.findRequiredViewAsType(source, R.id.rlly_message, "field 'rllyMessage'", RelativeLayout.class);
    target.tvTitleVideo = Utils.findRequiredViewAsType(source, R.id.tv_title_video, "field 'tvTitleVideo'", MediumBoldTextView.class);
    target.rllyVideo = Utils.findRequiredViewAsType(source, R.id.rlly_video, "field 'rllyVideo'", RelativeLayout.class);
    target.llDataTypeOne = Utils.findRequiredViewAsType(source, R.id.ll_data_type_one, "field 'llDataTypeOne'", LinearLayout.class);
    target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.recycler_view_two, "field 'recyclerViewTwo'", SwipeMenuRecyclerView.class);
    target.swipeLayoutTwo = Utils.findRequiredViewAsType(source, R.id.swipeLayout_two, "field 'swipeLayoutTwo'", SmartRefreshLayout.class);
    target.llDataTypeTwo = Utils.findRequiredViewAsType(source, R.id.ll_data_type_two, "field 'llDataTypeTwo'", LinearLayout.class);
    target.imgVideoNoData = Utils.findRequiredViewAsType(source, R.id.img_video_no_data, "field 'imgVideoNoData'", ImageView.class);
    // The search row is bound for its click only, so there is a lookup but no field assignment.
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
    MessageListFragment target = this.target;
    // The target reference doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarAsFragment = null;
    target.ivDelete = null;
    target.ivImg = null;
    target.tvNickNameConcat = null;
    target.tvChatTime = null;
    target.tvChatNum = null;
    target.rlTalkWithPeopleContain = null;
    target.greeterRv = null;
    target.refreshLayout = null;
    target.img_no_data = null;
    target.tvTitleMessage = null;
    target.rllyMessage = null;
    target.tvTitleVideo = null;
    target.rllyVideo = null;
    target.llDataTypeOne = null;
    target.recyclerViewTwo = null;
    target.swipeLayoutTwo = null;
    target.llDataTypeTwo = null;
    target.imgVideoNoData = null;

    // Listeners are removed before dropping the references so the views no longer hold callbacks
    // that reach the fragment.
    deleteView.setOnClickListener(null);
    deleteView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
