/*
 * Shows the user's video and voice call prices, read from UserPrefs under "videoQuote" and
 * "voiceQuote". Each price gets a fixed unit suffix, and the back icon closes the screen.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * Call price screen opened from the settings: the user's video and voice call prices, as stored
 * with the user info (UserInfoCache keys "videoQuote" and "voiceQuote").
 */
public class MyQuoteActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_quote;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView titleText = findViewById(R.id.tv_title_name);
        titleText.setText("通话收费");
        TextView videoQuoteText = findViewById(R.id.tv_video_quote);
        TextView voiceQuoteText = findViewById(R.id.tv_voice_quote);
        // An unset key reads as "", which formatQuote turns into a zero price rather than a bare
        // suffix.
        videoQuoteText.setText(formatQuote(UserPrefs.getInstance().getString("videoQuote", "")));
        voiceQuoteText.setText(formatQuote(UserPrefs.getInstance().getString("voiceQuote", "")));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String formatQuote(String coin) {
        // Example: "" gives "0金币/分" and "30" gives "30金币/分". Any non-empty value is shown as
        // stored, without parsing.
        return (TextUtils.isEmpty(coin) ? "0" : coin) + "金币/分";
    }
}
