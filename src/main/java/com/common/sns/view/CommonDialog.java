/*
 * Full-width dialog with a title, a message and two text buttons, built from strings passed to the
 * constructor. The constructor stores the four strings and then calls initViews. initViews
 * inflates common_dialog_message, writes the strings into the views and widens the content
 * container to the screen width. Cancel dismisses the dialog by default, while the confirm button
 * does nothing until setConfigClickListener gives it a handler.
 */
package com.common.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.R;

public class CommonDialog extends Dialog {

    private Context context;

    private TextView titleView;

    private TextView messageView;

    private String titleText;

    private String messageText;

    private String configText;

    private String cancelText;

    private TextView configButton;

    private TextView cancelButton;



    /**
     * <p>公共dialog</p>
     *
     * @param context     要显示的activity
     * @param title       dialog的标题
     * @param message     dialog的内容
     * @param config      确定按钮text
     * @param cancel      取消按钮text
     */
    public CommonDialog(Context context, String title, String message, String config, String cancel) {
        super(context, R.style.custom_common_dialog);
        // These fields must be set before initViews runs, because it copies them into the views.
        this.cancelText = cancel;
        this.configText = config;
        this.messageText = message;
        this.titleText = title;
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.common_dialog_message);

        configButton = findViewById(R.id.tv_config);
        cancelButton = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);

        cancelButton.setText(cancelText);
        configButton.setText(configText);
        messageView.setText(messageText);
        titleView.setText(titleText);

        // Default cancel behaviour. setCancelClickListener replaces this listener, so a custom
        // handler must call dismiss itself if the dialog should close.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        LinearLayout llLayout = findViewById(R.id.ll_content);
        // The cast requires the parent of ll_content to give it MarginLayoutParams; otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) llLayout.getLayoutParams();
        // widthPixels is the full display width, for example 1080 on a screen 1080 pixels wide, so
        // the content spans edge to edge.
        margin.width = context.getResources().getDisplayMetrics().widthPixels;
        llLayout.setLayoutParams(margin);
    }


    /**
     * The buttons exist once the constructor returns, so both setters are safe to call any time
     * after construction.
     */
    public void setConfigClickListener(View.OnClickListener listener) {
        configButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

}
