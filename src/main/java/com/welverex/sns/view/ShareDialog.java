/*
 * Binds three views of the share layout to three share targets by index: ids[i] goes with
 * media[i], so both arrays must keep the same length and order. A tap dismisses the dialog first
 * and then passes the chosen target to the listener, if one is set.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welverex.sns.R;

/**
 * Asks where to share (WeChat, QQ, Weibo) and hands the choice to the listener.
 */
public class ShareDialog extends Dialog {
    private ShareListener shareListener;

    public interface ShareListener {
        void onShare(SHARE_MEDIA mediaType);
    }

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        int[] ids = {R.id.tv_share_wechat, R.id.tv_share_qq, R.id.tv_share_sina};
        final SHARE_MEDIA[] media = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        for (int i = 0; i < ids.length; i++) {
            // A final copy per pass gives each click handler its own target instead of the loop
            // index.
            final SHARE_MEDIA chosen = media[i];
            findViewById(ids[i]).setOnClickListener(v -> {
                dismiss();
                if (shareListener != null) {
                    shareListener.onShare(chosen);
                }
            });
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
