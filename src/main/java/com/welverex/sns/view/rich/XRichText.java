/*
 * Renders an HTML string into this TextView: setRichText parses it with Html.fromHtml, fetching
 * each img source through the ImageDownloader, then swaps every URLSpan for a ClickableSpan that
 * asks the Callback first and falls back to the span's own click. The downloader is read while
 * parsing and the callback only at click time, so the downloader must be set before setRichText,
 * the callback any time before a tap.
 */
package com.welverex.sns.view.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

/**
 * A TextView that shows an HTML text: its links go to the callback, its pictures come from the
 * image downloader.
 */
public class XRichText extends TextView {
    private Callback callback;
    private ImageDownloader imageDownloader;

    public interface Callback {
        /** True when the link was handled. */
        boolean onLinkClick(String url);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public XRichText setImageDownloader(ImageDownloader imageDownloader) {
        this.imageDownloader = imageDownloader;
        return this;
    }

    public void setRichText(String html) {
        // The image getter runs while fromHtml parses, on the calling thread, so every download
        // happens inside this call.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, source -> {
            try {
                Bitmap bitmap = imageDownloader == null ? null : imageDownloader.download(source);
                if (bitmap == null) {
                    return null;
                }
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                // The drawable gets the bitmap's pixel size; with unset bounds it would be empty.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                return drawable;
            } catch (IOException e) {
                return null;
            }
        }, null));
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A callback returning false, or no callback at all, lets the original URLSpan
                    // open the link.
                    if (callback == null || !callback.onLinkClick(span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, 0);
        }
        // Without this movement method, taps never reach the spans' onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
