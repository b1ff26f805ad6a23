package com.welverex.sns.ait;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welverex.sns.activity.PersonalCenterActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encodes @-mentions for sending ("[@uid:name]") and turns them back into coloured "@name" text
 * that opens the member's profile when tapped.
 */
public class AitHelper {

    private static final Pattern MENTION = Pattern.compile("\\[@([^:\\]]*):([^\\]]*)\\]");
    /** Mention colour in the user's own messages. */
    private static final int COLOR_SENT = 0xFFFF2E6A;
    /** Mention colour in other members' messages. */
    private static final int COLOR_RECEIVED = 0xFF05A7FF;

    private AitHelper() {
    }

    /** The sent form of a mention of uid shown as name: "@Tom " gives "[@uid:Tom] ". */
    public static String encode(String uid, String name) {
        String shown = name == null ? "" : name.trim();
        if (shown.startsWith("@")) {
            shown = shown.substring(1);
        }
        shown = shown.replace("]", "").replace(":", "");
        return "[@" + (uid == null ? "" : uid) + ":" + shown + "] ";
    }

    /**
     * Message text with each encoded mention shown as "@name", coloured for a sent ("1") or
     * received ("0") message; tapping it opens that member's profile.
     */
    public static CharSequence parseAitText(String msg, String type, final Activity activity) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        int color = "1".equals(type) ? COLOR_SENT : COLOR_RECEIVED;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = MENTION.matcher(msg);
        int last = 0;
        while (matcher.find()) {
            builder.append(msg, last, matcher.start());
            final String uid = matcher.group(1);
            int start = builder.length();
            builder.append("@").append(matcher.group(2));
            builder.setSpan(new MentionSpan(activity, uid, color), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(msg, last, msg.length());
        return builder;
    }

    private static class MentionSpan extends ClickableSpan {
        private final Activity activity;
        private final String uid;
        private final int color;

        MentionSpan(Activity activity, String uid, int color) {
            this.activity = activity;
            this.uid = uid;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (activity == null || TextUtils.isEmpty(uid)) {
                return;
            }
            Intent intent = new Intent(activity, PersonalCenterActivity.class);
            intent.putExtra("toUid", uid);
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
