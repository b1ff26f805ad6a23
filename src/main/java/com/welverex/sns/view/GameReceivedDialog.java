/*
 * Dialog showing an incoming game offer with close, refuse and receive controls, each reporting
 * the stored SendGameBean to an optional ReceiveListener. The listener has to be set through
 * setReceiveListener for clicks to reach the caller, and the clicks themselves arrive through the
 * binding class.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.bean.SendGameBean;

public class GameReceivedDialog extends Dialog {

    private ReceiveListener listener;

    public void setReceiveListener(ReceiveListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.game_content_label_tv)
    TextView tvContentLabel;
    @BindView(R.id.game_content_tv)
    TextView tvContent;
    @BindView(R.id.rules_layout)
    LinearLayout llRule;
    @BindView(R.id.game_rule_tv)
    TextView tvRule;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.refuse_tv)
    TextView tvRefuse;
    @BindView(R.id.receive_tv)
    TextView tvReceive;
    private SendGameBean gameBean;

    protected GameReceivedDialog(Context context) {
        super(context);
    }

    /**
     * Closing counts as a refusal when a listener exists, but the dialog is dismissed even when
     * none is set.
     */
    @OnClick(R.id.close_img)
    public void closeDialog() {
        if (listener != null) {
            listener.onRefuse(gameBean);
        }
        dismiss();
    }

    /**
     * Unlike closeDialog, with no listener set the dialog stays open on refuse.
     */
    @OnClick(R.id.refuse_tv)
    public void refuse() {
        if (listener != null) {
            listener.onRefuse(gameBean);
            dismiss();
        }
    }

    /**
     * Same rule as refuse: the dialog is dismissed only after a listener has been told.
     */
    @OnClick(R.id.receive_tv)
    public void receive() {
        if (listener != null) {
            listener.onReceive(gameBean);
            dismiss();
        }
    }

    public interface ReceiveListener {
        void onReceive(SendGameBean bean);

        void onRefuse(SendGameBean bean);
    }
}
