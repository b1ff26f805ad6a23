package com.welverex.sns.fragment;

/**
 * The users I follow (MyFansAndFollowActivity's first tab): the fans tab's list and buttons on
 * the follow list.
 */
public class MyFollowFragment extends MyFansFragment {

    @Override
    protected String listUrl() {
        return "api/User.Attention/lists";
    }
}
