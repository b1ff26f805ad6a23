package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.adapter.CheckableGroupUserAdapter;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Group member list screen. Callers pass the members as the "userList" extra, the list mode as
 * "type" ("0" members, "1" invite, "2" manage, "3" mute list, "4" gift receiver picker,
 * "5" read-only mute list) and the room id as "groupId". The plain member list ("0") and the
 * read-only mute list ("5") show no check marks; in the other modes a tap checks or unchecks a
 * member.
 */
public class ChatGroupUserListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_user_list;
    }

    @Override
    public void initData() {
        super.initData();
        String type = getIntent().getStringExtra("type");
        final CheckableGroupUserAdapter adapter = new CheckableGroupUserAdapter();
        adapter.setCheckType(type == null ? "0" : type);
        adapter.setShowCheck(!"0".equals(type) && !"5".equals(type));
        RecyclerView list = findViewById(R.id.rcy_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(list);
        adapter.setNewData((List<GroupUserInfo>) getIntent().getSerializableExtra("userList"));
        adapter.setOnItemClickListener((a, view, position) -> {
            String uid = ((GroupUserInfo) a.getData().get(position)).getUid();
            if (!adapter.getSelectedUids().remove(uid)) {
                adapter.getSelectedUids().add(uid);
            }
            adapter.notifyItemChanged(position);
        });
        // the gift receiver picker answers the chat's request 101 with the checked uids as "selList"
        if ("4".equals(type)) {
            findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("selList", new ArrayList<>(adapter.getSelectedUids())));
                finish();
            });
        }
    }
}
