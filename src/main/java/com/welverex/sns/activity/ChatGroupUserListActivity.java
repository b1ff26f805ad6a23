package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CheckableGroupUserAdapter;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Group member list screen. Callers pass the members as the "userList" extra, the list mode as
 * "type" ("0" members, "1" invite, "2" manage, "3" mute list, "4" gift receiver picker,
 * "5" read-only mute list) and the room id as "groupId". The plain member list ("0") and the
 * read-only mute list ("5") show no check marks; in the other modes a tap checks or unchecks a
 * member, and the confirm acts on the checked ones: "1" invites them, "2" removes them from the
 * room, "3" unmutes them (then the screen closes; the info screen reloads on resume), "4" hands
 * them back.
 */
public class ChatGroupUserListActivity extends BaseActivity {
    /** The requests of the confirm still unanswered; the screen closes when none is left. */
    private int pending;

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
        } else if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
            TextView confirm = findViewById(R.id.tv_confirm);
            confirm.setText("1".equals(type) ? "邀请" : "2".equals(type) ? "移除" : "解禁");
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(v -> confirm(type, adapter.getSelectedUids()));
        }
    }

    /**
     * Invites the checked members in one request, or removes or unmutes each with its own, as the
     * chat's long-press menu does; with none checked nothing is sent. Then the screen closes.
     */
    private void confirm(String type, List<String> uids) {
        String groupId = getIntent().getStringExtra("groupId");
        if ("1".equals(type)) {
            if (!uids.isEmpty()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("room_id", groupId);
                params.put("to_uid", TextUtils.join(",", uids));
                send(params, "api/multichat.room/invite");
            }
        } else {
            for (String uid : uids) {
                HashMap<String, String> params = new HashMap<>();
                params.put("room_id", groupId);
                params.put("to_uid", uid);
                send(params, "2".equals(type) ? "api/multichat.Message/removeMember" : "api/multichat.Message/removeEstoppel");
            }
        }
        if (pending == 0) {
            finish();
        }
    }

    private void send(HashMap<String, String> params, String path) {
        pending++;
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean response = new Gson().fromJson((String) data, BaseBean.class);
                ToastUtils.show(ChatGroupUserListActivity.this, response.getMsg());
                answered();
            }

            @Override
            public void onFail(Object data) {
                answered();
            }
        }, "post", params, path);
    }

    private void answered() {
        if (--pending == 0) {
            finish();
        }
    }
}
