/*
 * Shows and edits one chat group's settings. Each time the screen resumes, loadGroupInfo fetches
 * the group details and member list and fills the header images, names, notice, switches and a
 * five-column member grid that ends in "+" and "-" marker tiles. Taps on tiles, rows and switches
 * either open other screens, passing member lists as serializable extras, or send POST requests
 * keyed by room_id through getRoomParams. memberType, rewritten by every successful load, decides
 * which tiles, labels and actions the user gets. Changing the avatar goes from the photo dialog to
 * an OSS upload and then a server update.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.helper.ActivityResultDispatcher;
import com.welverex.sns.adapter.GroupUserAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.bean.GroupInfo;
import com.welverex.sns.bean.GroupInfoBean;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.UserInfoBean;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.SelectPhotoDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatGroupInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlly_title)
    RelativeLayout rllyTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.imgV_bg)
    ImageView imgVBg;
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.tv_group_nickname)
    TextView tvGroupNickname;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_user_nums)
    TextView tvUserNums;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rcy_group_user)
    RecyclerView rcyGroupUser;
    @BindView(R.id.switch_nodisturb)
    Switch switch_nodisturb;
    @BindView(R.id.switch_mute)
    Switch switch_mute;
    @BindView(R.id.tv_group_user_nickname)
    TextView tvGroupUserNickname;
    @BindView(R.id.tv_exit_group)
    TextView tvExitGroup;
    @BindView(R.id.rlly_group_nickname)
    RelativeLayout rllyGroupNickname;
    @BindView(R.id.rlly_group_username)
    RelativeLayout rllyGroupUsername;
    @BindView(R.id.rlly_group_user)
    RelativeLayout rllyGroupUser;
    @BindView(R.id.rlly_group_notice)
    RelativeLayout rllyGroupNotice;
    @BindView(R.id.rlly_group_mute_list)
    RelativeLayout rllyGroupMuteList;
    @BindView(R.id.tv_clear_group)
    TextView tvClearGroup;
    /**
     * Both crop sizes are set to the screen width in initData, so the photo dialog crops a square
     * as wide as the screen.
     */
    private float cropHeight;
    private float cropWidth;
    private SelectPhotoDialog photoDialog;

    String groupId;
    /**
     * Local path of the last picked photo. After the server accepts a new avatar, the header is
     * reloaded from this local file, not from the uploaded URL.
     */
    private String avatarPath = "";
    GroupUserAdapter2 memberAdapter;

    /**
     * The values "0" and "1" unlock the editing actions, and "0" alone turns the exit action into
     * disbanding. The value stays "2" until the first successful load, which matters in the notice
     * row and in loadMuteList.
     */
    String memberType = "2";
    private int count = 0;
    private DialogManager confirmDialog;
    String currentUid = "";
    String gender = "";
    private OssUploader avatarUploader;
    /**
     * Full member list from the last successful load, without marker tiles. It is null until then,
     * which the member-row click checks.
     */
    List<GroupUserInfo> groupUsers;
    /**
     * Backing list of the grid: grid positions index this list directly in the item click handler.
     */
    List<GroupUserInfo> displayedMembers = new ArrayList<>();
    /**
     * Reused across taps on the "+" tile and cleared before each refill.
     */
    List<GroupUserInfo> invitationMembers = new ArrayList<>();

    /**
     * Notice details cached by loadGroupInfo and handed to the notice viewer. They stay null until
     * a load succeeds.
     */
    String noticeNickname, noticeAvatar, noticeContent, noticeTime, noticeMemberType;
    @BindView(R.id.tv_mute_tip)
    TextView tvMuteTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_info;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivBack.setOnClickListener(this);
        headImg.setOnClickListener(this);
        rllyGroupNotice.setOnClickListener(this);
        rllyGroupMuteList.setOnClickListener(this);
        rllyGroupNickname.setOnClickListener(this);
        rllyGroupUsername.setOnClickListener(this);
        rllyGroupUser.setOnClickListener(this);
        tvClearGroup.setOnClickListener(this);
        tvExitGroup.setOnClickListener(this);

        switch_nodisturb.setOnCheckedChangeListener(this);
        switch_mute.setOnCheckedChangeListener(this);
        tvMuteTip.setOnClickListener(this);
        // Five columns fit the ten tiles loadGroupInfo builds: 8 members plus "+" and "-" for
        // owner or admin, and 9 members plus "+" for others, which makes two full rows either way.
        rcyGroupUser.setLayoutManager(new GridLayoutManager(this, 5));
        memberAdapter = new GroupUserAdapter2();
        rcyGroupUser.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupUserInfo userInfo = displayedMembers.get(position);
                String uid = userInfo.getUid();
                // Tapping your own tile does nothing.
                if (uid.equals(currentUid)) {
                    return;
                }

                // "100" and "101" are the marker types loadGroupInfo gives the "+" and "-" tiles;
                // any other type is a real member.
                if (userInfo.getMember_type().equals("100")) {
                    //邀请好友。。。
                    loadInvitationList();

                } else if (userInfo.getMember_type().equals("101")) {
                    //管理成员
                    Intent intent = new Intent(ChatGroupInfoActivity.this, ChatGroupUserListActivity.class);
                    // The "2" filter drops the marker tiles and the current user, so the
                    // management list holds only the other members.
                    intent.putExtra("userList", (Serializable) filterMembers("2", groupUsers));
                    intent.putExtra("type", "2");
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);

                } else { //点击个人
                    //如果大家同性，则不允许跳转到玩家个人中心
                    if(TextUtils.equals(userInfo.getSex(), "1") && userInfo.getSex().equals(gender)) {
                        return;
                    }
                    if(TextUtils.equals(userInfo.getSex(), "2") && userInfo.getSex().equals(gender)) {
                        return;
                    }
                    Intent intent = new Intent(ChatGroupInfoActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("toUid", uid);
                    startActivity(intent);
                    // Zero resources turn off the open animation for the profile screen.
                    ChatGroupInfoActivity.this.overridePendingTransition(0, 0);
                }
            }
        });

        // The header fades over the first 80dp of scroll. The listener is only attached on API 23
        // and later; on older devices the title keeps its layout colours.
        final int titleHeight = DensityUtils.getInstance().dp2px(this, 80.0F);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //title alpha
                    if(scrollY <= titleHeight) {
                        // Alpha grows linearly with scroll. With titleHeight 240px, scrollY 120
                        // gives (int)(0.5 * 255) = 127, a half-opaque white bar with half-opaque
                        // black text.
                        rllyTitle.setBackgroundColor(Color.argb((int)((float) scrollY / titleHeight * 255), 255, 255, 255));

                        int textColor = Color.argb((int)((float) scrollY / titleHeight * 255), 0,0,0);
                        tvTitle.setTextColor(textColor);
                        Drawable drawable = ivBack.getDrawable();
                        // The tint is applied to the back icon's current drawable and then set
                        // again so the view redraws with it.
                        DrawableCompat.setTint(drawable, textColor);
                        ivBack.setImageDrawable(drawable);

                    } else {
                        // Once past the fade distance, the bar stays fully white with dark grey
                        // text and icon.
                        rllyTitle.setBackgroundColor(Color.WHITE);//不透明

                        tvTitle.setTextColor(getResources().getColor(R.color.color_c333333));
                        Drawable drawable = ivBack.getDrawable();
                        DrawableCompat.setTint(drawable, getResources().getColor(R.color.color_c333333));
                        ivBack.setImageDrawable(drawable);
                    }

                    // This runs after the branch above, so for scrollY 0 to 5 the title and back
                    // icon turn white over the blurred backdrop, while the bar itself is still
                    // almost transparent.
                    if(scrollY <= 5) {
                        tvTitle.setTextColor(getResources().getColor(R.color.white));
                        Drawable drawable = ivBack.getDrawable();
                        DrawableCompat.setTint(drawable, getResources().getColor(R.color.white));
                        ivBack.setImageDrawable(drawable);
                    }
                }
            });

        }
    }

    @Override
    public void initData() {
        super.initData();

        avatarUploader = new OssUploader();

        // The square crop is as wide as the screen.
        cropWidth = ScreenUtils.getScreenWidth(this);
        cropHeight = cropWidth;

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");

        // Both values default to an empty string when not stored. currentUid is compared with
        // member uids, and gender with member sex.
        currentUid = UserPrefs.getInstance().get("user_uid", "");
        gender = UserPrefs.getInstance().get("gender", "");

        confirmDialog = new DialogManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means edits made in the nickname, notice or member screens show
        // up on return.
        loadGroupInfo();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.head_img:{
                showPhotoDialog();
                break;
            }
            case R.id.rlly_group_nickname: {
                Intent intent = new Intent(ChatGroupInfoActivity.this, GroupEditNickNameActivity.class);
                intent.putExtra("groupId", groupId);
                // The current text goes along to prefill the editor. The type "0" comes from the
                // group-name row and "1" from the member-nickname row below.
                intent.putExtra("nick_name_extra", tvGroupNickname.getText().toString());
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            }
            case R.id.rlly_group_username: {
                Intent intent = new Intent(ChatGroupInfoActivity.this, GroupEditNickNameActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("nick_name_extra", tvGroupUserNickname.getText().toString());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            }

            case R.id.rlly_group_user: {
                // Taps are ignored until the first successful load fills groupUsers.
                if (groupUsers == null) {
                    break;
                }
                Intent intent = new Intent(ChatGroupInfoActivity.this, ChatGroupUserListActivity.class);

                // The "0" filter keeps every real member, the current user included, and only
                // drops the marker tiles.
                intent.putExtra("userList", (Serializable)filterMembers("0", groupUsers));
                intent.putExtra("type","0");
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            }

            case R.id.rlly_group_notice: {
                System.out.println("ggggggggg----->" + memberType);
                // Before the first load memberType is still "2", so this branch opens the
                // read-only viewer. The notice text is only passed to the editor when it is not
                // empty.
                if(memberType.equals("0") || memberType.equals("1")) { // 群主编辑群通告
                    Intent intent = new Intent(ChatGroupInfoActivity.this, GroupEditNoticeActivity.class);
                    intent.putExtra("groupId", groupId);
                    if(!TextUtils.isEmpty(noticeContent)) {
                        intent.putExtra("upload_pft_signature", noticeContent);
                    }
                    startActivity(intent);
                } else {
                    //其他人查看群通告
                   Intent intent = new Intent(ChatGroupInfoActivity.this, ChatGroupNoticeActivity.class);
                    intent.putExtra("nickname", noticeNickname);
                    intent.putExtra("avatar", noticeAvatar);
                    intent.putExtra("member_type", noticeMemberType);
                    intent.putExtra("time", noticeTime);
                    intent.putExtra("content", noticeContent);
                    startActivity(intent);
                }
                break;
            }

            case R.id.rlly_group_mute_list: {
                loadMuteList();
                break;
            }

            case R.id.tv_clear_group: {
                showClearChatConfirm();
                break;
            }
            case R.id.tv_exit_group: {
                showExitOrDisbandConfirm();
                break;
            }

            // The tip is visible only for members other than "0" and "1", as set at the end of
            // loadGroupInfo.
            case R.id.tv_mute_tip: {
                ToastUtils.show(this, "只有群主及管理员可以开启群禁言");
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls from loadGroupInfo and from the failure rollbacks also fire this
        // listener. Skipping events that did not come from a press stops each reload from sending
        // a request and stops a rollback from triggering another request.
        if(!buttonView.isPressed()) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.switch_mute:
                setBannedPost(isChecked);
                break;

            case R.id.switch_nodisturb:
                setNoDisturb(isChecked);
                break;
        }
    }

    /**
     * Marker tiles carry uid "0" and are always skipped. intoType "0" keeps all other entries, and
     * any other value also removes currentUid. For example, [A, me, B, +, -] with "2" gives [A,
     * B]. An empty list gives an empty list.
     */
    private List<GroupUserInfo> filterMembers(String intoType, List<GroupUserInfo> list){
        List<GroupUserInfo> userList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            if(list.get(i).getUid().equals("0")){//过滤掉+号和-号
                continue;
            }
            if(intoType.equals("0")){ //普通成员
                userList.add(list.get(i));
            } else { //群主及管理员
                if(!list.get(i).getUid().equals(currentUid)){//过滤掉自己
                    userList.add(list.get(i));
                }
            }
        }
        return userList;
    }

    /**
     * Each call builds a fresh map, so a caller can add keys without affecting other requests.
     */
    private HashMap<String, String> getRoomParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", groupId);
        return params;
    }

    private void loadGroupInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<BaseBean<GroupInfoBean>>() {}.getType();
                // Only a "0" code updates the screen. onFail is empty, so on a failed request the
                // screen keeps the values from the previous load.
                BaseBean<GroupInfoBean> response = gson.fromJson((String) data, jsonType);

                if ("0".equals(response.getCode())) {
                    GroupInfoBean groupInfoBean = response.getData();

                    // Clearing before refilling keeps repeated resumes from stacking duplicate
                    // tiles.
                    if(displayedMembers != null && displayedMembers.size() > 0) {
                        displayedMembers.clear();
                    }
                    groupUsers = response.getData().getList();

                    GroupInfo info = groupInfoBean.getInfo();
                    //群头像 && 背景
                    Glide.with(ChatGroupInfoActivity.this).load(info.getRoom_avatar()).into(headImg);
                    // The same avatar loads twice: sharp into the round head image, and blurred
                    // with radius 20 as the background behind the header.
                    Glide.with(ChatGroupInfoActivity.this).load(info.getRoom_avatar())
                            .transform(new BitmapTransformation[]{new BlurTransformation(ChatGroupInfoActivity.this, 20)})
                            .into(imgVBg);

                    tvGroupNickname.setText(info.getRoom_name());
                    tvGroupName.setText(info.getRoom_name());
                    tvUserNums.setText(info.getMember_num() + "人");
                    tvNotice.setText(info.getNotice());

                    tvGroupUserNickname.setText(info.getMember_nickname());
                    memberType = info.getMember_type();
                    //通告
                    noticeNickname = info.getNotice_nickname();
                    noticeContent = info.getNotice();
                    noticeAvatar = info.getNotice_avatar();
                    noticeTime = info.getNotice_at();
                    noticeMemberType = info.getNotice_member_type();
                    //群成员
                    if("0".equals(memberType) || "1".equals(memberType)) { //群主
                        // m <= 7 keeps indices 0 to 7, eight members, leaving room for both
                        // markers. With 12 members an owner sees 8 members plus "+" and "-". The
                        // branch below keeps indices 0 to 8, nine members, plus "+" only.
                        for(int m = 0; m < response.getData().getList().size(); m++) {
                            if(m <= 7) {
                                displayedMembers.add(response.getData().getList().get(m));
                            }
                        }
                    } else {
                        for(int m = 0; m < response.getData().getList().size(); m++) {
                            if(m <= 8) {
                                displayedMembers.add(response.getData().getList().get(m));
                            }
                        }
                    }
                    //+号
                    GroupUserInfo head = new GroupUserInfo();
                    head.setUid("0");
                    head.setMember_type("100"); //+号
                    displayedMembers.add(head);
                    // The label is reset on every load and then replaced only for "0", so it
                    // follows the latest role.
                    tvExitGroup.setText("退出该群");
                    if("0".equals(memberType) || "1".equals(memberType)) { //群主进入
                        if("0".equals(memberType)) { //群主
                            tvExitGroup.setText("解散该群");
                        }
                        //-号
                        GroupUserInfo tail = new GroupUserInfo();
                        tail.setUid("0");
                        tail.setMember_type("101"); //-号
                        displayedMembers.add(tail);

                        tvNotice.setVisibility(View.VISIBLE); //可编辑notice
                    } else {
                        tvNotice.setVisibility(View.GONE); //隐藏notice
                    }

                    //通知设置
                    if(info.getBanned_post().equals("1")) {
                        switch_mute.setChecked(true);
                    } else {
                        switch_mute.setChecked(false);
                    }
                    if(info.getDont_disturb().equals("1")) {
                        switch_nodisturb.setChecked(true);
                    } else {
                        switch_nodisturb.setChecked(false);
                    }

                    System.out.println("ggggggggggggggg"+displayedMembers.size());
                    // The adapter receives displayedMembers, the same list the item click handler
                    // indexes.
                    memberAdapter.setNewData(displayedMembers);

                    //只有普通成员显示禁言提示
                    if(memberType.equals("0") || memberType.equals("1")) {
                        tvMuteTip.setVisibility(View.GONE);
                    } else {
                        tvMuteTip.setVisibility(View.VISIBLE);
                    }
				}
			}
			
                        @Override
			public void onFail(Object data) {
				
			}
		}, "post", getRoomParams(), "api/multichat.Message/roomMemberList");
    }

    private void showClearChatConfirm() {
        // The confirm button only starts clearChat. The dialog is dismissed inside clearChat's
        // success callback.
        confirmDialog.showCommonDialog("清空聊天记录", "一旦清空所有消息和图片都不见了噢",
                "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearChat();
                    }
                });
    }

    private void showExitOrDisbandConfirm() {
        // Only "0" can disband. Admins ("1") and all other members get the leave dialog.
        if("0".equals(memberType)) {
            //群主
            confirmDialog.showCommonDialog("解散该群", "确定解散该群吗？",
                    "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disbandGroup();
                        }
                    });
        } else {
            confirmDialog.showCommonDialog("退出该群", "确定要离开吗？",
                    "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitGroup();
                        }
                    });
        }
    }

    private void disbandGroup () {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The dialog is closed only after the server answers. The server message is always
                // shown; only a zero result code returns to MainActivity, clearing the activities
                // above it.
                confirmDialog.dismissCurrentDialog();

                Gson gson = new Gson();
                BaseBean response = gson.fromJson((String) data, BaseBean.class);

                ToastUtils.show(getApplicationContext(), response.getMsg());
                if (!"0".equals(response.getCode())) {
                    return;
                }

                //返回主页面
                Intent intent = new Intent();
                intent.setClass(ChatGroupInfoActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ChatGroupInfoActivity.this.finish();
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", getRoomParams(), "api/multichat.Message/disbandGroup");
    }

    /**
     * Same flow as disbandGroup, but against the exitGroup endpoint. The server message is shown,
     * and only a "0" code returns to MainActivity with CLEAR_TOP and finishes this screen.
     */
    private void exitGroup () {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                confirmDialog.dismissCurrentDialog();

                Gson gson = new Gson();
                BaseBean response = gson.fromJson((String) data, BaseBean.class);

                ToastUtils.show(getApplicationContext(), response.getMsg());
                if (!"0".equals(response.getCode())) {
                    return;
                }
                //返回主页面
                Intent intent = new Intent();
                intent.setClass(ChatGroupInfoActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ChatGroupInfoActivity.this.finish();
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", getRoomParams(), "api/multichat.Message/exitGroup");
    }

    /**
     * The server message is shown whatever the code, and nothing on this screen changes.
     */
    private void clearChat() {
        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
	            confirmDialog.dismissCurrentDialog();

				Gson gson = new Gson();
				BaseBean response = gson.fromJson((String) data, BaseBean.class);

                ToastUtils.show(getApplicationContext(), response.getMsg());
			}
			
			@Override
			public void onFail(Object data) {
				
			}
		}, "post", getRoomParams(), "api/multichat.Message/clearChat");

    }

    /**
     * The dialog is created once and reused, so its crop size and callback are set only on the
     * first tap.
     */
    private void showPhotoDialog() {
        if(photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setCropSize(cropWidth, cropHeight);
            photoDialog.setCallback(new SelectPhotoDialog.PhotoSelectCallback() {
                @Override
                public void callBack(String path) {
                    // Paths starting with "file" are read as file URIs and turned into absolute
                    // paths; any other path is used as given. If the URI fails to parse,
                    // avatarPath keeps its previous value and the upload still runs with it.
                    if (path.startsWith("file")) {
                        try {
                            File file = new File(new URI(path.toString()));
                            avatarPath = file.getAbsolutePath();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        avatarPath = path;
                    }

                    uploadAvatar(avatarPath);
                }

            });
        }

        photoDialog.show();
    }

    /**
     * The upload goes to OSS. On success, getFileUrl turns the returned url into the address sent
     * to the server. A failed upload does nothing.
     */
    private void uploadAvatar(final String filePath) {
        avatarUploader.upload(filePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String url) {
                String remoteUrl = avatarUploader.getFileUrl(url);

                updateRoomAvatar(remoteUrl);
            }

            @Override
            public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
            }
        });
    }

    //更新聊天室头像
    private void updateRoomAvatar(String avatarUrl) {
        // The room avatar is updated through the multiInfo endpoint with room_id and the remote
        // URL.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", groupId);
        params.put("room_avatar", avatarUrl);

        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				// Only the code and message are read, so the raw BaseBean class is enough.
				// data.toString() is used here where other callbacks cast to String.
				BaseBean<Void> response = gson.fromJson(data.toString(), BaseBean.class);
				if("0".equals(response.getCode())) {
                    // Only the round head image is refreshed. The blurred backdrop keeps the old
                    // image until the next loadGroupInfo.
                    Glide.with(ChatGroupInfoActivity.this)
							.load(avatarPath)
							.into(headImg);
				} else {
					ToastUtils.show(ChatGroupInfoActivity.this, response.getMsg());
				}
			}
			
                        @Override
			public void onFail(Object data) {
				
			}
		}, "post", params, "api/multichat.Message/multiInfo");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class handles it, every result is passed on to ActivityResultDispatcher
        // unchanged.
        ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
    }

    private void setNoDisturb(final boolean isChecked) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        // The server takes "1" for on and "0" for off. If the request fails, the switch is set
        // back to its previous state.
        params.put("dont_disturb", isChecked ? "1" : "0");

        // On a reply the server message is shown whatever the code, and the switch keeps the state
        // the user set. Only onFail moves it back.
        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				Type jsonType = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
				BaseBean<UserInfoBean> response = gson.fromJson((String) data, jsonType);
				if("0".equals(response.getCode())) {
					ToastUtils.show(ChatGroupInfoActivity.this, response.getMsg());
				} else {
					ToastUtils.show(ChatGroupInfoActivity.this, response.getMsg());
				}
							
			}

                        @Override
			public void onFail(Object data) {
				
				switch_nodisturb.setChecked(!isChecked);
			}
		}, "post", params, "api/multichat.Message/editMemberUser");
    }
    
    /**
     * Follows the same pattern as setNoDisturb, against the estoppelGroup endpoint.
     */
    private void setBannedPost(final boolean isChecked) {
        //banned_post --> into 0允许 1禁止
        final HashMap<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("banned_post", isChecked ? "1" : "0");

        // On success the switch keeps the user's choice and only the server message is shown.
        // onFail reverts it.
        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				Type jsonType = new TypeToken<BaseBean<UserInfoBean>>() {}.getType();
				BaseBean<UserInfoBean> response = gson.fromJson((String) data, jsonType);
				ToastUtils.show(ChatGroupInfoActivity.this, response.getMsg());

			}
			
                        @Override
			public void onFail(Object data) {
				
				switch_mute.setChecked(!isChecked);
			}
		}, "post", params, "api/multichat.Message/estoppelGroup");
    }

    /**
     * Requests one batch of up to 500 invitable users starting at request id "0", then opens the
     * member list screen with type "1". The screen opens even when the batch is empty, but only if
     * the code is "0".
     */
    private void loadInvitationList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("_request_id", "0");
        params.put("_rows", "500");

        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				Type jsonType = new TypeToken<BaseListBean<FansBean>>() {}.getType();
				BaseListBean<FansBean> response = gson.fromJson((String) data, jsonType);
				if ("0".equals(response.getCode())) {

                    if(invitationMembers != null) {
                        invitationMembers.clear();
                    }

                    ListBean<FansBean> fans = response.getData();
                    // fans.getList() is assumed to be non-null whenever fans is present.
                    if(fans != null && fans.getList().size()>0){
                        for(FansBean fansBean: fans.getList()){
                            GroupUserInfo user = new GroupUserInfo();
                            user.setRoom_id(groupId);
                            user.setUid(fansBean.getUid());
                            user.setAvatar(fansBean.getAvatar());
                            user.setMember_nickname(fansBean.getNickname());
                            user.setText_signature(fansBean.getText_signature());
                            user.setAge(fansBean.getAge());
                            user.setLevel(fansBean.getLevel());
                            // The fan's member_id is stored in is_inroom on the converted entry.
                            user.setIs_inroom(fansBean.getMember_id());
                            invitationMembers.add(user);
                        }
                    }
                    
                    //群通信：成员列表
                    Intent intent = new Intent(ChatGroupInfoActivity.this, ChatGroupUserListActivity.class);
                    intent.putExtra("userList", (Serializable)invitationMembers);
                    intent.putExtra("type", "1"); //邀请成员
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);

				}
			}
			
                        @Override
			public void onFail(Object data) {
				
			}
		}, "post", params, "api/multichat.room/invitation_list");
    }


    /**
     * Requests up to 100 muted members. The list screen gets type "5" when memberType is "2" and
     * "3" otherwise. A non-zero code only shows the server message.
     */
    private void loadMuteList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("_rows", "100");

        ApiManager.getInstance().request(new HttpCallback() {
			
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				Type jsonType = new TypeToken<BaseListBean<GroupUserInfo>>() {}.getType();
				BaseListBean<GroupUserInfo> response = gson.fromJson((String) data, jsonType);
				if ("0".equals(response.getCode())) {
                    //群通信：禁言列表
                    Intent intent = new Intent(ChatGroupInfoActivity.this, ChatGroupUserListActivity.class);
                    intent.putExtra("userList", (Serializable)response.getData().getList());
                    if(memberType.equals("2")) {
                        intent.putExtra("type", "5");
                    } else {
                        intent.putExtra("type", "3");
                    }
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
				} else {
                    ToastUtils.show(ChatGroupInfoActivity.this, response.getMsg());
                }
			}
			
                        @Override
			public void onFail(Object data) {
				
			}
		}, "post", params, "api/multichat.Message/estoppelList");
    }


}
