/*
 * Manages the bottom panels of a chat screen: an emoji board, and an extension layout that hosts
 * three tabbed fragments in the view with id cyy_content. Two flags track which panel is open.
 * Opening either panel clears the other panel's flag and hides that panel, the counter button and
 * the warning icon; closing a panel restores the button and icon through updateRemainingCount.
 * setActivity and setTabs must be called first, and initSayHiFragment must run before any tab
 * switch, because switchFragment does nothing until currentFragment and fragmentManager are set.
 */
package com.welverex.sns.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sns.emoji.widget.EmojiBoard;
import com.welverex.sns.R;
import com.welverex.sns.activity.FriendChatActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.fragment.AddSayHiFragment;
import com.welverex.sns.fragment.AddSayHiPicFragment;
import com.welverex.sns.fragment.AddSayHiVoiceFragment;
import com.welverex.sns.view.ViewLayoutUtils;

public class ChatPanelSwitcher {

    /**
     * Tab labels restyled by the show methods; they stay null until setTabs runs, so any show
     * method called before that throws.
     */
    protected TextView  tabText1;
    protected TextView  tabText2;
    protected TextView  tabText3;
    /**
     * True while the emoji board is shown; only the toggle methods and setEmojiBoardVisible keep
     * it in step with the board's visibility.
     */
    private boolean emojiBoardVisible;
    private boolean layoutVisible;

    /**
     * Supplies the fragment manager, the resources for tab colours and the context for margin
     * changes.
     */
    FriendChatActivity activity;

    public void setActivity(FriendChatActivity activity) {
        this.activity = activity;
    }

    public void setTabs(TextView tab1, TextView tab2, TextView tab3) {
        tabText1 = tab1;
        tabText2 = tab2;
        tabText3 = tab3;
    }

    public void setEmojiBoardVisible(boolean visible) {
        this.emojiBoardVisible = visible;
    }

    public void setLayoutVisible(boolean visible) {
        this.layoutVisible = visible;
    }

    /**
     * Hides the soft keyboard, then opens or closes the emoji board depending on
     * emojiBoardVisible. Closing only hides the board and restores the counter button; the
     * extension layout keeps whatever state it had.
     */
    public void toggleEmojiBoard(View view, TextView upDownBtn, ImageView lightWarn, EmojiBoard emojiBoard, RelativeLayout layout_ext, String upDownBtnTxt) {
        KeyboardUtils.hideKeyboard(view);
        if (emojiBoardVisible) {
            emojiBoard.setVisibility(View.GONE);
            emojiBoardVisible = false;
            updateRemainingCount(upDownBtnTxt, upDownBtn, lightWarn);
        } else {
            emojiBoard.setVisibility(View.VISIBLE);
            emojiBoardVisible = true;
            ViewLayoutUtils.setBottomMargin(activity, upDownBtn, 380);
            layout_ext.setVisibility(View.GONE);
            upDownBtn.setVisibility(View.GONE);
            lightWarn.setVisibility(View.GONE);
            layoutVisible = false;
        }
        // Runs after either branch, so the button's bottom margin ends at 200 whatever state the
        // board is left in.
        ViewLayoutUtils.setBottomMargin(activity, upDownBtn, 200);
    }

    /**
     * Same flow for the extension layout. Opening selects the first fragment with status 1 and
     * closing selects it again with status 2, so the first tab is highlighted on both paths.
     */
    public void toggleLayoutPanel(View view, TextView upDownBtn, ImageView lightWarn, RelativeLayout layout_ext, EmojiBoard emojiBoard, String upDownBtnTxt) {
        KeyboardUtils.hideKeyboard(view);
        if (layoutVisible) {
            layout_ext.setVisibility(View.GONE);
            layoutVisible = false;
            showSayHiFragment(2);
            updateRemainingCount(upDownBtnTxt, upDownBtn, lightWarn);
        } else {
            layout_ext.setVisibility(View.VISIBLE);
            layoutVisible = true;
            ViewLayoutUtils.setBottomMargin(activity, upDownBtn, 440);
            emojiBoard.setVisibility(View.GONE);
            upDownBtn.setVisibility(View.GONE);
            lightWarn.setVisibility(View.GONE);
            emojiBoardVisible = false;
            showSayHiFragment(1);

        }
        ViewLayoutUtils.setBottomMargin(activity, upDownBtn, 200);
    }
    /**
     * Identical to toggleLayoutPanel except that opening also passes status 2, so both opening and
     * closing leave the first fragment in status 2.
     */
    public void toggleSecondLayoutPanel(View view, TextView upDownBtn, ImageView lightWarn, RelativeLayout layout_ext, EmojiBoard emojiBoard, String upDownBtnTxt) {
        KeyboardUtils.hideKeyboard(view);
        if (layoutVisible) {
            layout_ext.setVisibility(View.GONE);
            layoutVisible = false;
            showSayHiFragment(2);
            updateRemainingCount(upDownBtnTxt, upDownBtn, lightWarn);
        } else {
            layout_ext.setVisibility(View.VISIBLE);
            layoutVisible = true;
            ViewLayoutUtils.setBottomMargin(activity, upDownBtn, 440);
            emojiBoard.setVisibility(View.GONE);
            upDownBtn.setVisibility(View.GONE);
            lightWarn.setVisibility(View.GONE);
            emojiBoardVisible = false;
            showSayHiFragment(2);

        }
        ViewLayoutUtils.setBottomMargin(activity, upDownBtn, 200);
    }

    /**
     * Shows how many remain on the counter button; for example "3" becomes 剩余3张. Text "0" hides
     * the button, and when UserInfoCache reports isAnchor the button's visibility and text are
     * left unchanged. The warning icon is shown in every case. A null count throws before anything
     * changes.
     */
    public void updateRemainingCount(String upDownBtnTxt, TextView upDownBtn, ImageView lightWarn) {
        if (upDownBtnTxt.equals("0")) {
            upDownBtn.setVisibility(View.GONE);
        } else if (!UserInfoCache.getInstance().isAnchor()) {
            upDownBtn.setVisibility(View.VISIBLE);
            upDownBtn.setText("剩余" + upDownBtnTxt + "张");
        }
        lightWarn.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts the clicked emoji at the cursor, focusing the input first if needed.
     */
    public void bindEmojiInput(EditText editText, EmojiBoard emojiBoard) {
        emojiBoard.setItemClickListener(new EmojiBoard.ItemClickListener() {
            @Override
            public void onEmojiSelected(String key) {
                // With focus, an empty field inserts at the selection start and a non-empty one at
                // the selection end; the two differ only when text is selected, and then the emoji
                // goes after the selection without replacing it.
                if (editText != null && editText.hasFocus()) {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        int index = editText.getSelectionEnd();
                        editText.getText().insert(index, key);
                    } else {
                        int index = editText.getSelectionStart();
                        editText.getText().insert(index, key);
                    }
                } else if (editText != null) {
                    // Without focus, the field is focused and its cursor moved to the end first,
                    // so the emoji is appended. A null editText makes the click do nothing.
                    editText.requestFocus();
                    editText.setSelection(editText.length());
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        int index = editText.getSelectionEnd();
                        editText.getText().insert(index, key);
                    } else {
                        int index = editText.getSelectionStart();
                        editText.getText().insert(index, key);
                    }
                }
            }
        });
    }

    /**
     * Reuses one AddSayHiFragment and sets its status after the switch, so the status also changes
     * when that fragment is already showing. Then highlights the first tab and dims the other two.
     */
    public void showSayHiFragment(int status) {
        if (sayHiFragment == null) {
            sayHiFragment = new AddSayHiFragment();
        }

        switchFragment(sayHiFragment);
        sayHiFragment.setStatus(status);
        tabText1.setBackgroundResource(R.drawable.bg_cyy_shape);
        tabText2.setBackgroundResource(R.drawable.bg_cyy_shape_un);
        tabText3.setBackgroundResource(R.drawable.bg_cyy_shape_un);
        tabText1.setTextColor(activity.getResources().getColor(R.color.color_FF2E6A));
        tabText2.setTextColor(activity.getResources().getColor(R.color.color_A2A2A2));
        tabText3.setTextColor(activity.getResources().getColor(R.color.color_A2A2A2));
    }

    /**
     * Creates the picture fragment on first use, switches to it and highlights the second tab.
     */
    public void showSayHiPicFragment() {
        if (sayHiPicFragment == null) {
            sayHiPicFragment = new AddSayHiPicFragment();
        }
        switchFragment(sayHiPicFragment);
        tabText1.setBackgroundResource(R.drawable.bg_cyy_shape_un);
        tabText2.setBackgroundResource(R.drawable.bg_cyy_shape);
        tabText3.setBackgroundResource(R.drawable.bg_cyy_shape_un);
        tabText1.setTextColor(activity.getResources().getColor(R.color.color_A2A2A2));
        tabText2.setTextColor(activity.getResources().getColor(R.color.color_FF2E6A));
        tabText3.setTextColor(activity.getResources().getColor(R.color.color_A2A2A2));
    }

    /**
     * Creates the voice fragment on first use, switches to it and highlights the third tab.
     */
    public void showSayHiVoiceFragment() {
        if (sayHiVoiceFragment == null) {
            sayHiVoiceFragment = new AddSayHiVoiceFragment();
        }
        switchFragment(sayHiVoiceFragment);
        tabText1.setBackgroundResource(R.drawable.bg_cyy_shape_un);
        tabText2.setBackgroundResource(R.drawable.bg_cyy_shape_un);
        tabText3.setBackgroundResource(R.drawable.bg_cyy_shape);
        tabText1.setTextColor(activity.getResources().getColor(R.color.color_A2A2A2));
        tabText2.setTextColor(activity.getResources().getColor(R.color.color_A2A2A2));
        tabText3.setTextColor(activity.getResources().getColor(R.color.color_FF2E6A));
    }

    /**
     * The fragment now shown in cyy_content; switchFragment hides it before showing the next one.
     */
    private BaseFragment2      currentFragment;

    private FragmentManager         fragmentManager;
    /**
     * Replaced by a fresh transaction on each switch, because a committed transaction can't be
     * reused.
     */
    private FragmentTransaction     fragmentTransaction;
    private AddSayHiFragment sayHiFragment;
    private AddSayHiPicFragment sayHiPicFragment;
    private AddSayHiVoiceFragment   sayHiVoiceFragment;

    /**
     * Adds a new first fragment to cyy_content and makes it current. Each call creates a new
     * instance and replaces sayHiFragment.
     */
    public void initSayHiFragment() {
        fragmentManager = activity.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        sayHiFragment = new AddSayHiFragment();
        fragmentTransaction.add(R.id.cyy_content, sayHiFragment).show(sayHiFragment);
        // commitAllowingStateLoss lets the commit proceed even after the activity has saved its
        // state, at the cost that this change may be lost when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = sayHiFragment;
    }

    private void switchFragment(BaseFragment2 toFragment) {
        if (currentFragment != null && toFragment != null) {

            // Switching to the fragment that is already current returns early, so repeated taps on
            // the same tab start no transaction.
            if (currentFragment == toFragment) {
                return;
            }

            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                // A fragment is added to the container only the first time; later switches just
                // show it, keeping the same instance and its state.
                if (!toFragment.isAdded()) {
                    fragmentTransaction.hide(currentFragment).add(R.id.cyy_content, toFragment).show(toFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(currentFragment).show(toFragment).commitAllowingStateLoss();
                }
                // Set as soon as the commit is queued; commitAllowingStateLoss schedules the
                // change rather than applying it at once.
                currentFragment = toFragment;
            }
        }
    }
}
