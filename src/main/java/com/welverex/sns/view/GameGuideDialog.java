/*
 * Dialog whose single bound image, when tapped, dismisses it; the field and the click hook are
 * wired by the companion binding class.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;

public class GameGuideDialog extends Dialog {
    @BindView(R.id.iv_known)
    ImageView ivKnown;

    @OnClick(R.id.iv_known)
    public void onViewClicked() {
        dismiss();
    }

    protected GameGuideDialog(Context context) {
        super(context);
    }
}
