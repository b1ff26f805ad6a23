/*
 * Hosts two child list fragments inside R.id.content and switches between them with a two-button
 * radio group. Only one child is visible at a time; switching hides the current child and shows or
 * adds the chosen one, and the tab text and delete icon are restyled to match. A sort popup
 * anchored to the sort icon lets the user pick one of four orders. The fragment records the choice
 * in sortIndex and broadcasts it as a PopupEvent on the default EventBus. The delete icon opens a
 * confirmation dialog that clears the message child's contacts. initFragments must run before any
 * tab switch, because it sets the manager and current child that switching relies on.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.activity.SearchActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.PopupEvent;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.XRadioGroup;

import net.tn.selector.utils.DrawableUtils;

import org.greenrobot.eventbus.EventBus;

public class MessageListV2Fragment extends BaseFragment2 {


    /**
     * Child fragment manager, assigned in initFragments; switchFragment dereferences it without a
     * null check.
     */
    private FragmentManager fragmentManager;

    private FragmentTransaction fragmentTransaction;

    /**
     * Child currently shown; switchFragment does nothing while this is null.
     */
    private BaseFragment2 currentFragment;

    //消息
    private MessageList1Fragment messageFragment;

    //聊过
    private MessageListTalkedFragment talkedFragment;

    @BindView(R.id.message_rg)
    XRadioGroup xGroup;

    @BindView(R.id.message_rb)
    RadioButton xMessageRb;

    @BindView(R.id.talked_rb)
    RadioButton xTalkedRb;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.iv_sort)
    ImageView ivSort;

    /**
     * Created once in initView and reused; its content view is re-inflated on each show.
     */
    private PopupWindow sortPopup;

    private TextView sortTimeText;
    private TextView sortHotText;
    private TextView sortReplyText;
    private TextView sortReplyToText;

    /**
     * Shared dialog helper used by deletGreetPeople to show and dismiss the confirmation.
     */
    private DialogManager confirmDialog;

    /**
     * Selected sort row, 0 to 3 in popup order; defaults to 0, the first row, and is reset to 0
     * whenever this fragment becomes visible again.
     */
    private int sortIndex;


    @Override
    protected View inflateView() {
        // Views are bound right after inflation so that the fields used by initView are already
        // set.
        View view = View.inflate(getActivity(), R.layout.fragment_message_list_v2, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    /**
     * Order matters: the dialog must exist before any delete click, and initFragments sets the
     * current child and tab styling before the radio listener can fire.
     */
    @Override
    protected void initView() {
        confirmDialog = new DialogManager(getActivity());
        initRecycler();
        initFragments();
        xGroup.setOnCheckedChangeListener(checkedListener);
        sortPopup = new PopupWindow(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates each child lazily if initFragments found none, then swaps visibility and restyles
     * the tabs. The selected tab gets size 20 with the dark color and the other gets size 17 with
     * the grey color.
     */
    private XRadioGroup.CheckedChangeListener checkedListener = new XRadioGroup.CheckedChangeListener() {
        @Override
        public void onCheckedChanged2(XRadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.message_rb:
                    if (messageFragment == null) {
                        messageFragment = new MessageList1Fragment();
                    }

                    switchFragment(messageFragment);
                    xMessageRb.setTextSize(20);
                    xTalkedRb.setTextSize(17);

                    xMessageRb.setTextColor(getResources().getColor(R.color.color_333333));
                    xTalkedRb.setTextColor(getResources().getColor(R.color.color_A2A2A2));

                    // The delete action only applies to the message child, so its icon is shown
                    // here and hidden on the other tab.
                    ivDelete.setVisibility(View.VISIBLE);

                    break;
                case R.id.talked_rb:
                    if (talkedFragment == null) {
                        talkedFragment = new MessageListTalkedFragment();
                    }
                    // Marked visible before switching so the talked child treats itself as shown
                    // when its add or show is committed.
                    talkedFragment.setUserVisible(true);
                    switchFragment(talkedFragment);
                    xMessageRb.setTextSize(17);
                    xTalkedRb.setTextSize(20);

                    xMessageRb.setTextColor(getResources().getColor(R.color.color_A2A2A2));
                    xTalkedRb.setTextColor(getResources().getColor(R.color.color_333333));
                    ivDelete.setVisibility(View.GONE);

                    break;
            }
        }
    };

    @OnClick(R.id.ll_message_search)
    public void searchOnClick() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void switchFragment(BaseFragment2 to) {
        // Null or same-fragment requests are ignored, so re-checking the active tab does not
        // produce an empty transaction.
        if (currentFragment != null && to != null && currentFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                // A child is added the first time under its class name as tag, which is the tag
                // initFragments searches for after the host is recreated; later switches only
                // toggle hide and show.
                if (!to.isAdded()) {
                    // commitAllowingStateLoss avoids the exception a plain commit raises once the
                    // host's state has been saved, at the cost of possibly losing this change on
                    // restore.
                    fragmentTransaction.hide(currentFragment).add(R.id.content, to, to.getClass().getName()).show(to).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(currentFragment).show(to).commitAllowingStateLoss();
                }
                // Updated only after a transaction was built, so currentFragment always names the
                // child this fragment last showed.
                currentFragment = to;
            }
        }
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // Children restored by the framework after recreation are found by tag first, so new
        // copies are not stacked on top of them.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        messageFragment = (MessageList1Fragment) fragmentManager.findFragmentByTag(MessageList1Fragment.class.getName());
        talkedFragment = (MessageListTalkedFragment) fragmentManager.findFragmentByTag(MessageListTalkedFragment.class.getName());
        if (messageFragment == null) {
            messageFragment = new MessageList1Fragment();
            fragmentTransaction.add(R.id.content, messageFragment, MessageList1Fragment.class.getName());
        }
        // A restored talked child is hidden so the message child is the only visible one; a
        // missing talked child is created later by the radio listener.
        if (talkedFragment != null) {
            fragmentTransaction.hide(talkedFragment);
        }
        fragmentTransaction.show(messageFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Tab styling here mirrors the message branch of the radio listener because the initial
        // state is set without firing it.
        currentFragment = messageFragment;
        xMessageRb.setTextSize(20);
        xTalkedRb.setTextSize(17);
        xMessageRb.setTextColor(getResources().getColor(R.color.color_333333));
        xTalkedRb.setTextColor(getResources().getColor(R.color.color_A2A2A2));
    }

    @OnClick(R.id.iv_delete)
    public void deletGreetPeople() {
        // The confirm listener is the only action wired; cancelling simply leaves the contacts
        // untouched.
        confirmDialog.showCommonDialog("一键清空记录", "\u5220\u9664\u540e\uff0c\u4f60\u7684\u804a\u5929\u8bb0\u5f55\u5c06\u4f1a\u88ab\u6e05\u7a7a~", "删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // messageFragment is never null here because initFragments assigns it before any
                // click can arrive.
                messageFragment.clearAllContacts();
                // INVISIBLE keeps the icon's space in the title bar, so the layout does not shift
                // after clearing.
                ivDelete.setVisibility(View.INVISIBLE);
                confirmDialog.dismissCurrentDialog();
            }
        });
    }

    @OnClick(R.id.iv_sort)
    public void sortGreetPeople() {
        showSortPopup();
    }

    /**
     * 显示排序弹窗
     */
    private void showSortPopup() {
        // The activity window is dimmed to half opacity while the popup is open; the dismiss
        // listener below restores full opacity.
        setWindowAlpha(0.5f);
        // A fresh content view is inflated on every show, so the four text fields and their
        // listeners are replaced each time.
        sortPopup.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.popup_add, null));
        sortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null transparent background lets outside touches dismiss the popup on older
        // platform versions, working with setOutsideTouchable below.
        sortPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sortPopup.setFocusable(true);
        sortPopup.setTouchable(true);
        sortPopup.setOutsideTouchable(true);
        // Drops below the sort icon, shifted 100 pixels to the left.
        sortPopup.showAsDropDown(ivSort, -100, 0);

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        sortTimeText = sortPopup.getContentView().findViewById(R.id.tv_1);
        sortHotText = sortPopup.getContentView().findViewById(R.id.tv_2);
        sortReplyText = sortPopup.getContentView().findViewById(R.id.tv_3);
        sortReplyToText = sortPopup.getContentView().findViewById(R.id.tv_4);

        // Re-applies the previous highlight to the newly inflated rows; a value outside 0 to 3
        // leaves all rows unstyled.
        switch (sortIndex) {
            case 0:
                selectSortItem(0);
                break;
            case 1:
                selectSortItem(1);
                break;
            case 2:
                selectSortItem(2);
                break;
            case 3:
                selectSortItem(3);
                break;
        }

        // Each row posts an event index one higher than its local index. For example, tapping the
        // third row highlights index 2, stores sortIndex 2 and posts POPUP_SELECT_INDEX 3.
        sortTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupEvent event = new PopupEvent();
                event.setPOPUP_SELECT_INDEX(1);
                EventBus.getDefault().post(event);

                selectSortItem(0);
                sortIndex = 0;
                sortPopup.dismiss();
            }
        });
        sortHotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectSortItem(1);
                PopupEvent event = new PopupEvent();
                event.setPOPUP_SELECT_INDEX(2);
                EventBus.getDefault().post(event);
                sortIndex = 1;
                sortPopup.dismiss();
            }
        });
        sortReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSortItem(2);
                PopupEvent event = new PopupEvent();
                event.setPOPUP_SELECT_INDEX(3);
                EventBus.getDefault().post(event);
                sortIndex = 2;
                sortPopup.dismiss();
            }
        });
        sortReplyToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSortItem(3);
                PopupEvent event = new PopupEvent();
                event.setPOPUP_SELECT_INDEX(4);
                EventBus.getDefault().post(event);
                sortIndex = 3;
                sortPopup.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PopupEvent event = new PopupEvent();
            event.setPOPUP_SELECT_INDEX(1);
            EventBus.getDefault().post(event);
            selectSortItem(0);
            sortIndex = 0;
        }
    }

    private void initRecycler() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //设置屏幕透明度
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window, so 0.5 dims every view behind the popup and
        // 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Highlights one of the four rows with the accent color and red icon and paints the other
     * three with the dark color and black icons. Index 1 highlights the second row and blacks out
     * rows 0, 2 and 3.
     */
    public void selectSortItem(int index) {
        if (index == 0) {
            // Before the popup's first show the row views are still null, for example when
            // onHiddenChanged runs early, so index 0 returns without styling.
            if (sortTimeText == null) {
                return;
            }

            sortTimeText.setTextColor(getResources().getColor(R.color.color_FF2E6A));
            sortHotText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortReplyText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortReplyToText.setTextColor(getResources().getColor(R.color.color_2C2C2C));

            DrawableUtils.setTextDrawable(sortTimeText, R.mipmap.message_sort_time_red);
            DrawableUtils.setTextDrawable(sortHotText, R.mipmap.message_sort_hot_black);
            DrawableUtils.setTextDrawable(sortReplyText, R.mipmap.message_sort_replay_black);
            DrawableUtils.setTextDrawable(sortReplyToText, R.mipmap.message_sort_replay_to_black);
        }

        if (index == 1) {

            sortTimeText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortHotText.setTextColor(getResources().getColor(R.color.color_FF2E6A));
            sortReplyText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortReplyToText.setTextColor(getResources().getColor(R.color.color_2C2C2C));

            DrawableUtils.setTextDrawable(sortTimeText, R.mipmap.message_sort_time_black);
            DrawableUtils.setTextDrawable(sortHotText, R.mipmap.message_sort_hot_red);
            DrawableUtils.setTextDrawable(sortReplyText, R.mipmap.message_sort_replay_black);
            DrawableUtils.setTextDrawable(sortReplyToText, R.mipmap.message_sort_replay_to_black);
        }

        if (index == 2) {

            sortTimeText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortHotText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortReplyText.setTextColor(getResources().getColor(R.color.color_FF2E6A));
            sortReplyToText.setTextColor(getResources().getColor(R.color.color_2C2C2C));

            DrawableUtils.setTextDrawable(sortTimeText, R.mipmap.message_sort_time_black);
            DrawableUtils.setTextDrawable(sortHotText, R.mipmap.message_sort_hot_black);
            DrawableUtils.setTextDrawable(sortReplyText, R.mipmap.message_sort_replay_red);
            DrawableUtils.setTextDrawable(sortReplyToText, R.mipmap.message_sort_replay_to_black);
        }

        if (index == 3) {
            sortTimeText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortHotText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortReplyText.setTextColor(getResources().getColor(R.color.color_2C2C2C));
            sortReplyToText.setTextColor(getResources().getColor(R.color.color_FF2E6A));

            DrawableUtils.setTextDrawable(sortTimeText, R.mipmap.message_sort_time_black);
            DrawableUtils.setTextDrawable(sortHotText, R.mipmap.message_sort_hot_black);
            DrawableUtils.setTextDrawable(sortReplyText, R.mipmap.message_sort_replay_black);
            DrawableUtils.setTextDrawable(sortReplyToText, R.mipmap.message_sort_replay_to_red);
        }
    }
}
