/*
 * Reads the upgrade offer each time show() runs: a JSON string from AppConfig, parsed with Gson
 * into an UpgradeBean, fills the version and notes views. The confirm button opens the offer's url
 * through an ACTION_VIEW intent, and the cancel button only dismisses. The force flag decides at
 * once whether cancel is shown and whether the back key, an outside touch or opening the download
 * can close the dialog.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.util.AppConfig;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.utils.ToastUtils;

/**
 * Offers the newer version that the server announced (stored under "upgrade"): its name and
 * notes, and a button that opens the download url. A forced upgrade ("force" is "1") cannot be
 * dismissed.
 */
public class UpgradeDialog extends Dialog {

    private final Context context;
    /**
     * Set by show() and read by openDownload, so confirm uses the offer that was last shown.
     */
    private SystemConfigurationBean.UpgradeBean upgrade;

    public UpgradeDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        setContentView(R.layout.dialog_upgrade);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownload();
            }
        });
    }

    @Override
    public void show() {
        // Read again on every show, so an offer stored since the last show replaces the old one.
        upgrade = readUpgrade();
        TextView versionText = findViewById(R.id.tv_version);
        TextView descText = findViewById(R.id.tv_desc);
        // The prefix is added only when a name exists: "2.1" shows as "V2.1", while an empty or
        // null name shows nothing.
        versionText.setText(TextUtils.isEmpty(upgrade.getVersion_name()) ? "" : "V" + upgrade.getVersion_name());
        descText.setText(upgrade.getDesc());
        boolean force = "1".equals(upgrade.getForce());
        findViewById(R.id.tv_cancel).setVisibility(force ? View.GONE : View.VISIBLE);
        // Blocks closing with the back key when the upgrade is forced.
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        super.show();
    }

    private SystemConfigurationBean.UpgradeBean readUpgrade() {
        String json = AppConfig.getInstance().getString("upgrade", "");
        SystemConfigurationBean.UpgradeBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = new Gson().fromJson(json, SystemConfigurationBean.UpgradeBean.class);
            } catch (RuntimeException ignored) {
                // An unreadable offer shows an empty dialog.
            }
        }
        // An empty bean spares show() a null check on the offer itself, but its fields can still
        // be null.
        return bean == null ? new SystemConfigurationBean.UpgradeBean() : bean;
    }

    private void openDownload() {
        // A missing offer or url both count as an invalid address.
        String url = upgrade == null ? null : upgrade.getUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "下载地址无效");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the intent start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "无法打开下载地址");
            // Returning here keeps the dialog open, so the user can try again.
            return;
        }
        // A forced offer stays on screen even after the download opens.
        if (!"1".equals(upgrade.getForce())) {
            dismiss();
        }
    }
}
