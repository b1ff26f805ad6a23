/*
 * Hosts a two-page pager (match, then grab chat) whose tab labels restyle to show the selected
 * page, and records the selection in the shared GlobalConfig.pageSize and the AppConfig flag
 * "is_time_grab_chat". createView inflates and binds the layout, and setupViews builds the child
 * pages and listens for page changes. Swipes go through the page listener and taps go through
 * onViewClicked, and both apply the same styling and state writes. Page index 0 always pairs with
 * pageSize 1 and flag false, and index 1 with pageSize 2 and flag true. The search icon opens
 * SearchActivity.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.config.GlobalConfig;
import com.common.sns.util.AppConfig;
import com.welverex.sns.R;
import com.welverex.sns.activity.SearchActivity;
import com.welverex.sns.adapter.MainPagerAdapter2;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorMatchFragment extends BaseFragment2 {

  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.tv_match)
  TextView tvMatch;
  @BindView(R.id.tv_grab_chat)
  TextView tvGrabChat;
  @BindView(R.id.search_img)
  ImageView searchImg;
  @BindView(R.id.tv_match_indicator)
  TextView tvMatchIndicator;
  @BindView(R.id.tv_grab_indicator)
  TextView tvGrabIndicator;
  /**
   * List order defines page indexes: 0 is MatchFragment and 1 is GrabchatFragment. The page
   * listener and the click handler both rely on that order.
   */
  private List<BaseFragment2> fragments;
  private MainPagerAdapter2 pagerAdapter;

  private View rootView;

  @Override
  protected View createView() {
    rootView = View.inflate(getActivity(),R.layout.anchor_match_fragment,null);
    // The @BindView fields stay null until this bind runs, so any code that uses them must run
    // after createView.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void setupViews() {
    super.setupViews();

    fragments = new ArrayList<>();
    fragments.add(new MatchFragment());
    fragments.add(new GrabchatFragment());


    // Matches the initial page 0, since page index 0 pairs with pageSize 1 throughout this class.
    GlobalConfig.pageSize = 1;
    // The child fragment manager is used because the pages are nested inside this fragment rather
    // than in the activity.
    pagerAdapter = new MainPagerAdapter2(getChildFragmentManager(), fragments);

    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);
    tvMatchIndicator.setVisibility(View.VISIBLE);
    tvMatch.setTextSize(24);
    tvMatch.setTextColor(getResources().getColor(R.color.color_c333333));
    tvMatch.getPaint().setFakeBoldText(true);
    tvGrabChat.setTextColor(getResources().getColor(R.color.color_c999999));
    tvGrabChat.getPaint().setFakeBoldText(false);
    tvGrabChat.setTextSize(20);


    // setCurrentItem in onViewClicked also fires onPageSelected when the page actually changes. A
    // tap therefore applies the same styling and state twice, which is harmless because the values
    // are identical.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Only index 0 counts as the match page; any other index is treated as grab chat.
        if (i == 0) {
          tvMatchIndicator.setVisibility(View.VISIBLE);
          tvGrabIndicator.setVisibility(View.GONE);
          tvMatch.setTextSize(24);
          tvMatch.setTextColor(getResources().getColor(R.color.color_c333333));
          tvMatch.getPaint().setFakeBoldText(true);
          tvGrabChat.setTextColor(getResources().getColor(R.color.color_c999999));
          tvGrabChat.getPaint().setFakeBoldText(false);
          tvGrabChat.setTextSize(20);
          tvMatchIndicator.setVisibility(View.VISIBLE);
          tvGrabIndicator.setVisibility(View.GONE);

          // 页面尺寸
          GlobalConfig.pageSize = 1;

          // The flag is stored through AppConfig, so it outlives this fragment and reflects which
          // tab was last selected.
          AppConfig.getInstance().put("is_time_grab_chat", false);

        } else {
          tvMatchIndicator.setVisibility(View.GONE);
          tvGrabIndicator.setVisibility(View.VISIBLE);
          tvGrabChat.setTextSize(24);
          tvGrabChat.setTextColor(getResources().getColor(R.color.color_c333333));
          tvGrabChat.getPaint().setFakeBoldText(true);
          tvMatch.setTextColor(getResources().getColor(R.color.color_c999999));
          tvMatch.getPaint().setFakeBoldText(false);
          tvMatch.setTextSize(20);

          // 页面尺寸
          GlobalConfig.pageSize = 2;
          AppConfig.getInstance().put("is_time_grab_chat", true);

        }

      }

      @Override
      public void onPageScrollStateChanged(int i) {
        // Scroll state changes are only logged; styling changes happen only in onPageSelected.
        LogUtils.log("onPageScrollStateChanged()", "i="+i);
      }
    });

  }

  @Override
  protected void onLazyLoad() {

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // When the fragment becomes visible again and the match page is recorded (pageSize 1), the
    // flag is rewritten to false. With pageSize 2 the flag is left as it is.
    if (!hidden && GlobalConfig.pageSize == 1) {
      AppConfig.getInstance().put("is_time_grab_chat", false);
    }
  }

  /**
   * Each row container and its label share one case, so tapping either one selects the same page.
   */
  @OnClick({R.id.ll_match, R.id.ll_grab_chat, R.id.tv_match, R.id.tv_grab_chat, R.id.search_img})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_match:
      case R.id.tv_match:
        viewPager.setCurrentItem(0);
        tvMatch.setTextSize(24);
        tvMatch.setTextColor(getResources().getColor(R.color.color_c333333));
        tvMatch.getPaint().setFakeBoldText(true);
        tvGrabChat.setTextColor(getResources().getColor(R.color.color_c999999));
        tvGrabChat.getPaint().setFakeBoldText(false);
        tvGrabChat.setTextSize(20);
        tvMatchIndicator.setVisibility(View.VISIBLE);
        tvGrabIndicator.setVisibility(View.GONE);

        // 页面尺寸
        GlobalConfig.pageSize = 1;

        AppConfig.getInstance().put("is_time_grab_chat", false);

        break;
      case R.id.ll_grab_chat:
      case R.id.tv_grab_chat:
        viewPager.setCurrentItem(1);
        tvGrabChat.setTextSize(24);
        tvGrabChat.setTextColor(getResources().getColor(R.color.color_c333333));
        tvGrabChat.getPaint().setFakeBoldText(true);
        tvMatch.setTextColor(getResources().getColor(R.color.color_c999999));
        tvMatch.getPaint().setFakeBoldText(false);
        tvMatch.setTextSize(20);
        tvMatchIndicator.setVisibility(View.GONE);
        tvGrabIndicator.setVisibility(View.VISIBLE);

        // 页面尺寸
        GlobalConfig.pageSize = 2;
        AppConfig.getInstance().put("is_time_grab_chat", true);

        break;
      case R.id.search_img:
        // Search opens a new activity and leaves pager state, pageSize and the flag unchanged.
        startActivity(new Intent(getActivity(), SearchActivity.class));
        break;
    }
  }


}
