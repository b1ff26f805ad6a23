/*
 * Shows a two-row chooser that stores the selected match type in UserPrefs under
 * "match_anchor_type", "0" for the all row and "1" for the paid row. The constructor inflates the
 * layout, binds the views and highlights the stored choice. Clicking a row writes the new value,
 * swaps the highlight and closes the dialog. A paid-row click while "is_new_user" is "1" instead
 * closes the dialog and posts the string "is_new_user_event" on the default EventBus, leaving the
 * stored type unchanged.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;

import org.greenrobot.eventbus.EventBus;

public class AnchorTypeDialog extends Dialog {
    @BindView(R.id.tv_all_status)
    TextView tvAllStatus;
    @BindView(R.id.rl_all_user_caontain)
    RelativeLayout rlAllUserCaontain;
    @BindView(R.id.tv_paid_status)
    TextView tvPaidStatus;
    @BindView(R.id.rl_paid_user_contain)
    RelativeLayout rlPaidUserContain;
    @BindView(R.id.diss_tv)
    TextView dissTv;

    /**
     * setContentView must run before ButterKnife.bind, because binding looks up the layout's views
     * by id and throws on any that are missing.
     */
    public AnchorTypeDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.anchor_match_type);
        ButterKnife.bind(this);
        refreshTypeSelection();
    }

    /**
     * Any stored value other than "0" highlights the paid row. With nothing stored, the default
     * "0" highlights the all row.
     */
    private void refreshTypeSelection() {
        String type = UserPrefs.getInstance().getString("match_anchor_type", "0");
        if (type.equals("0")) {
            highlightSelected(tvAllStatus, tvPaidStatus);
        } else {
            highlightSelected(tvPaidStatus, tvAllStatus);
        }
    }


    /**
     * Each row click writes the preference before dismissing, so the next dialog built by the
     * constructor reads the new choice.
     */
    @OnClick({R.id.diss_tv, R.id.rl_all_user_caontain, R.id.rl_paid_user_contain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_paid_user_contain:
                String newUserFlag = UserPrefs.getInstance().getString("is_new_user", "0");
                if (newUserFlag.equals("1")) {
                    dismiss();
                    EventBus.getDefault().post("is_new_user_event");
                } else {
                    UserPrefs.getInstance().putString("match_anchor_type", "1");
                    highlightSelected(tvPaidStatus, tvAllStatus);
                    dismiss();
                }
                break;
            case R.id.rl_all_user_caontain:
                UserPrefs.getInstance().putString("match_anchor_type", "0");
                highlightSelected(tvAllStatus, tvPaidStatus);
                dismiss();

                break;
            case R.id.diss_tv:
                dismissIfShowing();
                break;
        }
    }

    /**
     * The close label dismisses only while shown, so a tap arriving after the dialog has closed
     * does nothing.
     */
    private void dismissIfShowing() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * The parameters shadow the fields. The first view passed gets the selected background and the
     * second the unselected one, so swapping the arguments swaps the highlight.
     */
    private void highlightSelected(TextView tvAllStatus, TextView tvPaidStatus) {
        tvAllStatus.setBackgroundResource(R.drawable.icon_match_ok);
        tvPaidStatus.setBackgroundResource(R.drawable.icon_match_n);
    }


}
