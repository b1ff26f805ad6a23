/*
 * Shows notices as an endless list. It reports Integer.MAX_VALUE rows and maps each row onto the
 * notice list by position modulo its size, so the notices repeat in order. Tapping a notice of
 * banner type "1" that has a URL opens WebViewActivity. The login cookie is appended only when the
 * link's host matches the configured web host.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.sns.net.HttpClient;
import com.common.sns.util.AppConfig;
import com.welverex.sns.R;
import com.welverex.sns.activity.WebViewActivity;
import com.welverex.sns.bean.NoticeBean;

import java.util.List;

/**
 * 公告列表
 */

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    /**
     * The caller's list is held by reference, not copied. Changes to it show on the next bind.
     */
    private final List<NoticeBean.ItemBean> notices;
    private final Context context;

    public NoticeAdapter(Context context, List<NoticeBean.ItemBean> notices) {
        this.context = context;
        this.notices = notices;
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder viewHolder, final int position) {
        bindNotice(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A near-endless count lets the list keep scrolling. For example, with 3 notices, position
        // 7 shows notice 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    public NoticeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_poll, null);
        return new NoticeViewHolder(view);
    }

    public void bindNotice(NoticeViewHolder noticeViewHolder, final int position) {
        // This return comes before the modulo, which avoids dividing by zero when there are no
        // notices.
        if (notices.isEmpty()) {
            return;
        }
        NoticeBean.ItemBean itemBean = notices.get(position % notices.size());
        String content = itemBean.getContent();
        noticeViewHolder.contentView.setText(content);
        noticeViewHolder.contentView.setClickable(true);
        noticeViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice is looked up again at tap time using the same modulo as the bind.
                NoticeBean.ItemBean bannerBean = notices.get(position % notices.size());

                if ("1".equals(bannerBean.getBanner_type())
                        && !TextUtils.isEmpty(bannerBean.getUrl())) {
                    String url = bannerBean.getUrl();
                    // The login's cookie goes only to the app's own web host, after the address's
                    // own query if it has one.
                    String webHost = Uri.parse(AppConfig.getInstance().getString("webImBackUpDomain", "http://web.example")).getHost();
                    // If the configured domain has no host, webHost is null and no cookie is
                    // added. Host names are compared without regard to case.
                    if (webHost != null && webHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                        url += (url.contains("?") ? "&" : "?") + HttpClient.getCookie();
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * This is a non-static inner class, and it caches the text view once per holder.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
