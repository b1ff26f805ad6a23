package com.welverex.sns.popup;

import android.content.Context;

import com.common.sns.util.UserPrefs;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the kind of match before it is applied for: the choice is stored as "match_anchor_type"
 * ("0" ordinary, "1" quality), then "ineten_tag" asks the match screen to apply.
 */
public class MatchTypePopup extends BottomPopupView {

    public MatchTypePopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_match_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_match_ordinary).setOnClickListener(v -> choose("0"));
        findViewById(R.id.tv_match_quality).setOnClickListener(v -> choose("1"));
    }

    private void choose(String type) {
        UserPrefs.getInstance().putString("match_anchor_type", type);
        dismiss();
        EventBus.getDefault().post("ineten_tag");
    }
}
