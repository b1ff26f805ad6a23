package com.welverex.sns.activity;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

/**
 * Group member list screen. Callers pass the members as the "userList" extra, the list mode as
 * "type" ("0" members, "1" invite, "2" manage, "3" mute list, "4" gift receiver picker,
 * "5" read-only mute list) and the room id as "groupId".
 */
public class ChatGroupUserListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_user_list;
    }
}
