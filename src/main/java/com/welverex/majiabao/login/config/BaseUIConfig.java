/*
 * Builds the one-key phone login page UI on top of a PhoneNumberAuthHelper. The static init picks
 * a concrete config by screen orientation, and each subclass fills in configAuthPage. The shared
 * initSwitchView builds the underlined "other phone number" link that subclasses can place on the
 * page.
 */
package com.welverex.majiabao.login.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welverex.majiabao.common.utils.DpPxConversion;
import com.welverex.majiabao.login.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class BaseUIConfig {

    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * Only orientation 0 produces a config (a FullPortConfig); every other value returns null, so
     * callers must null-check before calling configAuthPage.
     */
    public static BaseUIConfig init(int screenOrientation, Activity activity, PhoneNumberAuthHelper authHelper) {
        if (screenOrientation == 0) {
            return new FullPortConfig(activity, authHelper);
        } else {
            return null;
        }
    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // The application context is used only for dp-to-px conversion, while the Activity is kept
        // for creating views and reading resources.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    public void onResume() {
        //do nothing
    }

    public abstract void configAuthPage();

    /**
     * The bottomOffset value, in dp, is converted to px and set as the view's top margin. The
     * height is fixed at 50dp, the width wraps the text, and the view is centred horizontally, so
     * it needs a RelativeLayout parent.
     */
    protected View initSwitchView(int bottomOffset) {
        TextView mSwitchTv = new TextView(mActivity);

        RelativeLayout.LayoutParams loginBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DpPxConversion.getInstance().dp2px(mActivity, 50));
        loginBtnLp.setMargins(0, DpPxConversion.getInstance().dp2px(mContext, bottomOffset), 0, 0);
        loginBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        mSwitchTv.setText("其他手机号码登录");
        mSwitchTv.setTextColor(mActivity.getResources().getColor(R.color.color_6DB1FF));
        mSwitchTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // setFlags replaces every paint flag rather than adding one, which clears anti-aliasing;
        // the next line turns it back on.
        mSwitchTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSwitchTv.getPaint().setAntiAlias(true);
        mSwitchTv.setLayoutParams(loginBtnLp);

        return mSwitchTv;
    }
}
