/*
 * Shows a single group notice. onCreate reads the poster's nickname, avatar, time, text and member
 * type from the launching Intent and fills the bound views once, and a tap on the back arrow
 * closes the screen.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.CircleImageView;

public class ChatGroupNoticeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rlly_title)
    RelativeLayout rllyTitle;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;

    /**
     * Copied from the Intent extras in onCreate and read only there.
     */
    String nickname;
    String avatar;
    String time;
    String content;
    String memberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ivBack must already be bound when super.onCreate returns. The click is handled in
        // onClick below.
        ivBack.setOnClickListener(this);

        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        avatar = intent.getStringExtra("avatar");
        content = intent.getStringExtra("content");
        time = intent.getStringExtra("time");
        memberType = intent.getStringExtra("member_type");

        // If the avatar fails to load, Glide shows default_head instead.
        Glide.with(this).load(avatar).error(R.mipmap.default_head).into(headImg);
        tvUserName.setText(nickname);
        tvTime.setText(time);
        // Visibility is set to VISIBLE first, and only the default branch hides the tag.
        tvUserType.setVisibility(View.VISIBLE);
        // The member_type extra must be present, because a switch on a null String throws
        // NullPointerException. "0" gives the owner label and "1" gives the manager label, each
        // with its own background.
        switch (memberType) {
            case "0":
                tvUserType.setText("群主");
                tvUserType.setBackgroundResource(R.drawable.bg_group_user_admin);
                break;
            case "1":
                tvUserType.setText("管理");
                tvUserType.setBackgroundResource(R.drawable.bg_group_user_manager);
                break;
            // Any other value, such as "2", hides the tag with GONE so it takes no space.
            default:
                tvUserType.setVisibility(View.GONE);
                break;
        }
        tvNoticeContent.setText(content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_notice;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
               finish();
                break;
        }
    }
}
