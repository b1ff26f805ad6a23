/*
 * Dialog with an image, message, tips and a number text view plus close and confirm controls.
 * Confirm either copies the shown number to the clipboard and toasts, or hands off to a
 * caller-supplied listener, depending on the confirm view's tag.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.ToastUtils;

public class WechatDialog extends Dialog {
    private ConfirmListener confirmListener;
    private Context context;

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.message_tv)
    TextView tvMessage;
    @BindView(R.id.wechat_num_cover_img)
    ImageView imgMask;
    @BindView(R.id.wechat_num_tv)
    TextView tvWechatNum;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.confirm_tv)
    TextView tvConfirm;

    @OnClick(R.id.close_img)
    public void closeDialog(){
        dismiss();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm(){
        // Nothing happens without a listener, even when the tag asks for copying.
        if (confirmListener != null) {
            // The tag must equal the string "copy"; any other tag, or a null one, fires onConfirm
            // instead.
            if ("copy".equals(tvConfirm.getTag())) {
                copyWechatNumber();
            } else {
                confirmListener.onConfirm();
            }
        }
    }

    private void copyWechatNumber() {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever text the number view shows at that moment, so it must be filled before
        // confirm is pressed.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", tvWechatNum.getText().toString()));
        ToastUtils.show(getContext().getApplicationContext(), R.string.wechat_copy_success_toast);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected WechatDialog(Context context) {
        super(context);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
