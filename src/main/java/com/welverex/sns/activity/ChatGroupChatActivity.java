/*
 * Runs a group chat room screen: it pages the room's message history from the HTTP API into the
 * messages list behind messageAdapter, appends live socket messages that EventBus delivers for the
 * same room, and sends text with @-mentions, camera or album images and hold-to-talk voice clips.
 * Sending never adds to the list directly; the list grows only from history loads and socket
 * events. Each onResume clears the list and reloads history and room info, and each onStop posts
 * leaveRoom. Voice runs touch handling, AudioRecorder, upload, then sendVoiceMessage; images run
 * picker or camera, upload, then sendImageMessage.
 */
package com.welverex.sns.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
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
import com.welverex.sns.adapter.FriendChatBottomAdapter;
import com.welverex.sns.adapter.PopTextAdapter;
import com.welverex.sns.adapter.GroupChatAdapter;
import com.welverex.sns.ait.AitEditText;
import com.welverex.sns.ait.AtMemberInfo;
import com.welverex.sns.ait.model.AtRange;
import com.welverex.sns.ait.model.AtSpan;
import com.welverex.sns.ait.model.AtMember;
import com.welverex.sns.at.AtMeGroupDialog;
import com.welverex.sns.at.GroupUserDialog;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.FriendChatBottomRvItemBean;
import com.welverex.sns.bean.GroupInfo;
import com.welverex.sns.bean.GroupInfoBean;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.StopInputBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.audio.AudioPlayer;
import com.welverex.sns.audio.AudioRecorder;
import com.welverex.sns.audio.MicrophonePopup;
import com.welverex.sns.audio.TimeFormatter;
import com.welverex.sns.refoctbean.ImageBean;
import com.welverex.sns.refoctbean.VoiceBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.GiftManager2;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.KeyboardUtil;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the back, voice-toggle, report and @-banner views and as
 * the touch listener of the hold-to-talk button, all registered in initViews. Socket subscriptions
 * are declared with ThreadMode.MAIN, so they update the list and views on the main thread.
 */
public class ChatGroupChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_user_nums)
    TextView tvUserNums;
    @BindView(R.id.imgV_auth)
    ImageView imgVAuth;
    @BindView(R.id.imgV_report)
    ImageView imgVReport;
    @BindView(R.id.lnly_report)
    LinearLayout lnlyReport;
    @BindView(R.id.tv_stop_input)
    TextView tvStopInput;
    @BindView(R.id.rlly_atMe)
    RelativeLayout rllyAtMe;
    @BindView(R.id.group_chat_rv)
    RecyclerView groupChatRv;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.et_input_content)
    AitEditText etInputContent;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.iv_send)
    TextView ivSend;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.rl_middle)
    LinearLayout rlMiddle;
    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;

    @BindView(R.id.img_gif)
    ImageView img_gif;
    @BindView(R.id.img_svga)
    SVGAImageView img_svga;
    /**
     * Gift helper bound in initData to the gift animation views. It fetches gift lists, shows the
     * gift dialog and reports back through chatHelperListener; fetchChargePackages also calls it
     * to close that dialog, so it must exist before any charge fetch returns.
     */
    public GiftManager2 chatHelper;
    @BindView(R.id.tv_number)
    TextView tvAtMeNum;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private String groupId;
    private String memberNum;
    private String roomName;
    private String memberType;
    /**
     * Paging cursor sent as _request_id by loadMessageList. resetMessages puts it back to "0";
     * appendMessages then sets it to the request id of the first item of each loaded page, and
     * handleSocketMessage sets it only while the list is empty.
     */
    private String requestId = "0";
    /**
     * Page size sent as _rows for both the history and the @ list; kept as a string because the
     * params maps hold strings.
     */
    private String pageRows = "20";
    /**
     * Starts at 0 and is set to 1 by pull-to-refresh; nothing here sets it back. While it is 1,
     * finishRefresh ends the refresh animation and appendMessages keeps the view at the old top
     * instead of jumping to the bottom.
     */
    int pageNum = 0;
    /**
     * Backs messageAdapter, oldest first: history pages are inserted at index 0 and socket
     * messages appended at the end, so adapter positions index straight into it.
     */
    List<MessageSocketBean> messages = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Current user's uid, read once in initData. Compared to each sender uid to choose own or
     * other item types, and used to leave the user out of the @ picker, the gift recipients and
     * the avatar-tap profile jump.
     */
    String userUid = "";
    String userGender = "";
    /**
     * Shared by recording and playback: onFinished stores the new recording here and loadVoicePath
     * overwrites it with a message's voice URL. uploadRecordedVoice reads it at the moment it is
     * called.
     */
    private String voicePath;
    /**
     * Recording length in whole seconds, truncated. onRecording updates it on each tick and
     * release sets it from getDuration, e.g. 2750 ms gives 2; sendVoiceMessage sends it as
     * voice_time.
     */
    long voiceDuration;
    /**
     * Trimmed text captured when IME send is pressed; the failure path of sendTextMessage writes
     * it back into the field.
     */
    String messageText;
    String imageUrl;
    String voiceUrl;
    AudioRecorder audioRecorder;
    private AudioPlayer audioPlayer;
    private OssUploader ossUploader;
    private AnimationDrawable voiceAnimation;
    List<GroupUserInfo> groupMembers = new ArrayList<>();
    /**
     * Mirrors the last state applied by setInputBanned; while true, every tap on the bottom menu,
     * gifts included, is ignored.
     */
    private boolean isBanned = false;
    MicrophonePopup recordPopup;
    private PermissionHelper permissionHelper;
    private boolean isRecording = false;
    /**
     * Root directory for voice files, filled by initCacheDir; AudioRecorder writes under its
     * "audio" subfolder.
     */
    private String cacheDir;
    private ChargeDialog chargeDialog;
    /**
     * Marks that the charge dialog was asked for before the package data arrived, so
     * fetchChargePackages shows it once the data lands.
     */
    private boolean waitingCharge;
    private ChargePackageBean chargePackage;
    /**
     * True while the finger is outside the hold-to-talk button; on release it decides between
     * discarding and sending the take.
     */
    boolean voiceCancelled = false;
    /**
     * Room voice flag from loadGroupInfo; setInputBanned re-enables the voice toggle on unban only
     * when this is true.
     */
    boolean voiceEnabled = true;
    /**
     * Last list fetched by loadAtList, replaced whole on each load.
     */
    List<MessageSocketBean> atMessages = new ArrayList<>();
    /**
     * Dialog listing the messages that mention the user, filled by loadAtList.
     */
    AtMeGroupDialog atMemberAdapter = new AtMeGroupDialog(this);
    /**
     * Adapter position of the last voice item tapped. It starts at 0 and is compared on each tap
     * to choose between stopping the same clip and switching clips.
     */
    int lastPlayedPosition;
    ImageView animationIv;
    /**
     * Views inside the recording popup, looked up once by bindPopupViews when initVoiceRecord
     * builds the popup, and restyled on every touch event of the hold-to-talk button.
     */
    RelativeLayout popupBg;
    ImageView recordingIcon;
    TextView popupContent;
    TextView recordingTime;
    /**
     * Member picker opened when a single '@' is typed; its selection becomes a colored mention
     * span through insertAtMember.
     */
    GroupUserDialog atMemberPicker = new GroupUserDialog(this);

    @Override
    public void initViews() {
        super.initViews();
        // Keeps the bottom input bar above the keyboard by setting its bottom margin to the
        // keyboard height; initKeyboardListener later adds a second listener that tracks
        // keyboardShown.
        KeyboardUtil.addKeyboardListener(this, keyboardListener);
        ivBack.setOnClickListener(this);
        rllyAtMe.setOnClickListener(this);
        lnlyReport.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        tvSendVoice.setOnTouchListener(this);
        etInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed, even though only IME "send" posts the message.
                // The field is cleared right after the request is queued, not when the server
                // replies; a send that fails puts the text back into an empty field.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    messageText = etInputContent.getText().toString().trim();
                    // sendTextMessage builds the payload from the field and its mention spans, so
                    // it has to run before the field is cleared on the next line.
                    sendTextMessage();
                    etInputContent.setText("");
                }
                return true;
            }
        });
        etInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each change, mention spans are re-aligned with the edit. An edit starting
                // at the very end of the text is skipped, since no span can start after it.
                // Example: a span at [3,7]; typing two characters at 0 (start 0, count 0, after 2)
                // shifts it to [5,9].
                if (start < etInputContent.getText().length()) {
                    refreshAtSpans(start, start + count, after - count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single inserted character is checked, so typing '@' opens the picker
                // while pasting a longer text that holds '@' does not.
                if (count == 1) {
                    if (TextUtils.isEmpty(s)) return;
                    char atChar = s.toString().charAt(start);
                    int curPos = etInputContent.getSelectionStart();
                    if (atChar == '@') {
                        List<GroupUserInfo> groupUserInfos = new ArrayList<>();
                        for (int j = 0; j < groupMembers.size(); j++) {
                            if (!userUid.equals(groupMembers.get(j).getUid())) {
                                groupUserInfos.add(groupMembers.get(j));
                            }
                        }
                        // The picker lists every loaded member except the current user; the chosen
                        // member is inserted later, when onSelect fires.
                        atMemberPicker.show(groupUserInfos, new GroupUserDialog.OnUserSelectListener() {
                            @Override
                            public void onSelect(String name, String uid) {
                                atMemberPicker.hide();
                                AtMember atMember = new AtMember(name, uid);
                                insertAtMember(atMember);
                            }
                        });
                        // Removes the typed '@' at once: curPos is the cursor just after it. The
                        // deletion re-enters beforeTextChanged with count 1 and after 0, which
                        // shifts later spans back by one; onTextChanged then sees count 0, so it
                        // does not loop.
                        etInputContent.getText().delete(curPos - 1, curPos);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initRecorder();
    }

    /**
     * Walks every span once. Spans that contain the edited range, as AtRange.contains decides, are
     * dropped; spans starting at or after its end move by offset, the net length change (after
     * minus count); all others stay put.
     */
    private void refreshAtSpans(int editStart, int editEnd, int offset) {
        Iterator<AtSpan> iterator = etInputContent.atSpans.iterator();
        while (iterator.hasNext()) {
            AtRange range = iterator.next();
            if (range.contains(editStart, editEnd)) {
                iterator.remove();
            } else {
                if (range.getStart() >= editEnd) {
                    range.shift(offset);
                }
            }
        }
    }

    /**
     * Inserts the member's text at the cursor, colors it and records an AtSpan over [start, end)
     * carrying the uid. The insert fires beforeTextChanged first, which shifts existing spans at
     * or after the cursor; the new span is added afterwards, so it is not shifted. With no cursor
     * getSelectionStart is -1, the insert throws IndexOutOfBoundsException and nothing is
     * recorded.
     */
    private void insertAtMember(AtMemberInfo item) {
        if (item == null) {
            return;
        }
        String member = item.getText();
        String uid = item.getUid();
        int color = item.getColor();
        Editable editable = null;
        try {
            editable = etInputContent.getText();
            int curPos = etInputContent.getSelectionStart();
            int start = curPos;
            int end = start + member.length();
            editable.insert(start, member);
            //设置@成员昵称颜色
            editable.setSpan(new ForegroundColorSpan(color),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AtSpan atSpan = new AtSpan(start, end);
            atSpan.setUid(uid);
            etInputContent.atSpans.add(atSpan);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Rebuilds the text to send: the characters under each span are replaced by the span's own
     * getText, the rest is copied as is. Example: field "hi Ann!" with one span [3,6] yields "hi "
     * + span text + "!", then trimmed. The sort must leave spans ascending and non-overlapping,
     * since substring throws when a span starts before the previous end.
     */
    private String buildMessageText() {
        String contentText = etInputContent.getText().toString();
        Collections.sort(etInputContent.atSpans);
        StringBuilder stringBuilder = new StringBuilder("");
        int previousEnd = 0;
        for (AtSpan atSpan : etInputContent.atSpans) {
            stringBuilder.append(contentText.substring(previousEnd, atSpan.getStart()));
            stringBuilder.append(atSpan.getText());
            previousEnd = atSpan.getEnd();
        }
        stringBuilder.append(contentText.substring(previousEnd));

        return stringBuilder.toString().trim();
    }

    @Override
    public void initData() {
        super.initData();
        // Every room request, both list loads and the socket room filter use this id.
        groupId = getIntent().getStringExtra("groupId");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        userGender = UserPrefs.getInstance().getString("gender", "");
        chatHelper = new GiftManager2(this, groupId, "");
        chatHelper.bindViewsWithAnimation(giftItemView, imgGift, img_svga, img_gif);
        chatHelper.fetchGiftListsNew();
        chatHelper.setGiftListener(chatHelperListener);
        initKeyboardListener();
        ossUploader = new OssUploader();
        // Creates messageAdapter over messages; history loads and the live socket handlers all
        // notify it.
        initMessageList();
        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permissionHelper serves the record-audio request in onTouch and the camera request in
        // openImagePicker.
        permissionHelper = new PermissionHelper(this);
        permissionHelper.startMainActivity(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen drops the current list and reloads from the first page, then
        // refreshes room info, so ban state, the @ count, member list and menus are fetched again.
        resetMessages();
        loadGroupInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts leaveRoom each time the screen stops, paired with the reload in onResume.
        leaveRoom();
    }

    /**
     * Puts the cursor back to "0" and empties the list before loading, so the next page replaces
     * the history rather than extending it. Also runs after delete, mute and unmute replies and on
     * revoke or member-removal socket events.
     */
    public void resetMessages() {
        requestId = "0";
        messages.clear();
        loadMessageList();
    }

    /**
     * Decides cancel during recording from raw screen coordinates: outside means left of the view,
     * right of it, or more than 40 px above its top; sliding below it still counts as inside.
     * Example: top at y 1800, a finger at raw y 1750 is below 1760, so it is outside.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {

        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = v.getWidth();
        if (event.getRawX() < x || event.getRawX() > (x + w) || event.getRawY() < (y - 40)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any clip still playing when the screen is destroyed.
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_voice:
                // Flips between hold-to-talk and text input; the keyboard is hidden only when the
                // keyboard listener has recorded it as open.
                voiceMode = !voiceMode;
                if (voiceMode) {
                    ivVoice.setImageResource(R.mipmap.friend_chat_keyboard);
                    if (keyboardShown) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    showVoiceInput();
                } else {
                    ivVoice.setImageResource(R.mipmap.friend_chat_voice);
                    showTextInput();
                }
                break;
            case R.id.lnly_report:
                Intent intent = new Intent(this, ChatGroupInfoActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            // Loads the @ list into its dialog and hides the banner right away, before the request
            // returns.
            case R.id.rlly_atMe:
                loadAtList();
                rllyAtMe.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without RECORD_AUDIO nothing records: only ACTION_DOWN asks for the permission, so one
        // press asks once. Returning false here and below lets the button's own touch handling
        // run; since showVoiceInput makes it clickable, that handling keeps the gesture, so MOVE
        // and UP still reach this listener.
        if (!AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                permissionHelper.requestRecordAudio(null);
            }
            return false;
        }
        handleVoiceTouch(v, event);
        return false;
    }

    /**
     * Any touch on the hold-to-talk button first stops playback. isRecording is set on every event
     * and cleared on ACTION_UP and ACTION_CANCEL; playVoice refuses to play while it is set.
     */
    private void handleVoiceTouch(View v, MotionEvent event) {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        isRecording = true;
        switch (event.getAction()) {
            // A press clears any earlier cancel, restyles the button, starts the recorder and
            // shows the popup centred on the root view.
            case MotionEvent.ACTION_DOWN:
                voiceCancelled = false;
                float down_sX = event.getX();
                float down_sY = event.getY();
                tvSendVoice.setText(getResources().getString(R.string.voice_up_send_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj_press);
                tvSendVoice.setTextColor(getResources().getColor(R.color.white));
                audioRecorder.start();
                recordingIcon.setVisibility(View.GONE);
                popupBg.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                popupContent.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                recordingTime.setVisibility(View.GONE);
                recordPopup.show(v.getRootView(), Gravity.CENTER, 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移出按钮范围
                if (isTouchOutside(v, event)) {
                    // 不录音
                    voiceCancelled = true;
                    LogUtils.log("GroupChat", "外");
                    recordingIcon.setVisibility(View.GONE);
                    recordingIcon.setImageResource(R.mipmap.voice_undo_send);
                    popupBg.setBackgroundResource(R.mipmap.icon_audio_up_bg);
                    popupContent.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                    recordingTime.setVisibility(View.GONE);
                } else {
                    // 取消警告
                    voiceCancelled = false;
                    LogUtils.log("GroupChat", "内");
                    float up_sX = event.getX();
                    float up_sY = event.getY();
                    popupBg.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                    recordingIcon.setVisibility(View.GONE);
                    recordingTime.setVisibility(View.VISIBLE);
                    popupContent.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));
                }
                recordPopup.show(v.getRootView(), Gravity.CENTER, 0, 0);

                break;
            case MotionEvent.ACTION_UP:
                // Only UP restores the button's text, color and background; CANCEL goes straight
                // to the shared end below.
                tvSendVoice.setText(getResources().getString(R.string.voice_hold_down_the_talk_text));
                tvSendVoice.setTextColor(getResources().getColor(R.color.color_5F5F63));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj);
                // 继续执行结束录音
            case MotionEvent.ACTION_CANCEL:
                isRecording = false;
                // A cancelled take is discarded. Otherwise a take under 1000 ms is shown as too
                // short, cancelled and its path cleared; e.g. 800 ms is dropped while 2750 ms sets
                // voiceDuration to 2.
                if (voiceCancelled) {
                    audioRecorder.cancel();
                } else {
                    long recordDuration = audioRecorder.getDuration();
                    if (recordDuration < 1000) {
                        LogUtils.log("GroupChat", "audioRecorderUtil " + audioRecorder);
                        recordingIcon.setVisibility(View.VISIBLE);
                        recordingIcon.setImageResource(R.mipmap.voice_short);
                        popupBg.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                        popupContent.setText(getResources().getString(R.string.the_talking_time_is_too_short_text));
                        ToastUtils.show(ChatGroupChatActivity.this, getResources().getString(R.string.the_talking_time_is_too_short_text));
                        recordingTime.setVisibility(View.GONE);
                        recordPopup.show(v.getRootView(), Gravity.CENTER, 0, 0);
                        audioRecorder.cancel();
                        voicePath = "";
                    } else {
                        voiceDuration = recordDuration / 1000;
                    }
                }
                // stop is called even after cancel. AudioRecorder must tolerate that, and the
                // finished path then drives the upload through onFinished.
                audioRecorder.stop();
                recordPopup.dismiss();
                break;
        }
    }

    /**
     * Starts the tapped item's animation, loads its URL into voicePath, then plays it with one
     * reused AudioPlayer, stopping any clip already playing. Playback is skipped when the URL is
     * empty or a recording is under way. Completion rewinds whatever animation voiceAnimation
     * holds at that moment to frame 0.
     */
    private void playVoice(View v, int position) {
        animationIv = startVoiceAnimation(v);
        loadVoicePath(position);

        if (TextUtils.isEmpty(voicePath) || isRecording) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        } else {
            audioPlayer.stop();
        }

        audioPlayer.play(voicePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceAnimation.selectDrawable(0);
                voiceAnimation.stop();
            }
        });
    }

    /**
     * Retypes the message's raw DataBean as DataBean<VoiceBean> through a gson JSON round trip,
     * since the list holds untyped beans, and writes the voice URL into the shared voicePath.
     */
    private void loadVoicePath(int position) {
        MessageSocketBean.DataBean data = messages.get(position).getData();
        Type type = new TypeToken<MessageSocketBean.DataBean<VoiceBean>>() {
        }.getType();
        MessageSocketBean.DataBean<VoiceBean> voiceBeanDataBean = gson.fromJson(gson.toJson(data), type);
        voicePath = voiceBeanDataBean.getInfo().voice_url;
        LogUtils.log("GroupChat", "voice_url " + voicePath);
        LogUtils.log("GroupChat", "!audioRecorder " + !isRecording);
    }

    /**
     * Requires the item view to hold R.id.animation_iv with an AnimationDrawable; any other
     * drawable makes the cast throw. The drawable is kept in voiceAnimation so later taps and
     * completion can stop it.
     */
    @NonNull
    private ImageView startVoiceAnimation(View v) {
        ImageView animationIv = v.findViewById(R.id.animation_iv);
        voiceAnimation = (AnimationDrawable) animationIv.getDrawable();
        voiceAnimation.start();
        return animationIv;
    }

    /**
     * Order matters: the cache directory must be set before initVoiceRecord builds the recorder
     * path from it.
     */
    private void initRecorder() {
        initCacheDir(this);
        initVoiceRecord();
    }

    /**
     * Picks the voice root: the app's external files dir; if that throws, e.g. a
     * NullPointerException when getExternalFilesDir returns null, the package folder on mounted
     * shared storage, else internal files. Any other Throwable falls back to internal files.
     */
    public void initCacheDir(Context context) {
        try {
            cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Log.e("GroupChat", "" + e.getMessage());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
            } else {
                cacheDir = context.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable e) {
            cacheDir = context.getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Builds the 153 x 80 dp recording popup and its view lookups, then the recorder writing under
     * cacheDir/audio. The listener drives sending: onFinished uploads the file and
     * sendVoiceMessage posts the resulting URL.
     */
    private void initVoiceRecord() {
        View v = View.inflate(this, R.layout.layout_microphone, null);
        int width = DensityUtils.getInstance().dip2px(ChatGroupChatActivity.this, 153);
        int height = DensityUtils.getInstance().dip2px(ChatGroupChatActivity.this, 80);
        recordPopup = new MicrophonePopup(this, v, width, height);
        bindPopupViews(v);
        audioRecorder = new AudioRecorder(cacheDir + File.separator + "audio");
        audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onRecording(double db, long time) {
                // time is in milliseconds; the first tick past 59000 stops the recorder, which
                // caps clips at about 59 s. voiceDuration truncates, so 42700 ms gives 42.
                recordingTime.setText(TimeFormatter.format(time));
                voiceDuration = time / 1000;
                LogUtils.log("GroupChat", "recordingTime " + voiceDuration);
                if (time > 59000) {
                    audioRecorder.stop();
                }
            }

            @Override
            public void onFinished(String path) {
                // Every finished recording is uploaded right away; the path comes from the
                // recorder, not from the touch handler.
                recordPopup.dismiss();
                voicePath = path;
                Log.e("===path", voicePath);
                uploadRecordedVoice();
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCanceled() {
            }

            // Loading stays visible from the upload start until the callback of sendVoiceMessage
            // or an upload failure hides it. Upload callbacks are moved onto the UI thread before
            // they touch views or fields.
            private void uploadRecordedVoice() {
                showLoading();
                ossUploader.upload(voicePath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object o, Object o1, final String keyName) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                voiceUrl = ossUploader.getFileUrl(keyName);
                                Log.d("GroupChat", "avatarUrl " + voiceUrl);
                                sendVoiceMessage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object o, ClientException e, ServiceException e1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.show(ChatGroupChatActivity.this, R.string.upload_fail);
                            }
                        });
                    }
                });
            }
        });
    }

    private void bindPopupViews(View v) {
        popupBg = v.findViewById(R.id.rl_popup_bj);
        recordingIcon = v.findViewById(R.id.iv_recording_icon);
        popupContent = v.findViewById(R.id.tv_content);
        recordingTime = v.findViewById(R.id.tv_recording_time);
    }

    /**
     * Posts the uploaded URL and the length in whole seconds; a code other than "0" toasts the
     * server's message. The list only shows the clip once a socket event carries it.
     */
    private void sendVoiceMessage() {
        Map<String, String> params = new HashMap<>();
        LogUtils.log("GroupChat", "recordingTime " + voiceDuration);
        params.put("room_id", groupId);
        params.put("voice_url", voiceUrl);
        params.put("voice_time", voiceDuration + "");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
                }
            }
        }, "post", params, "api/multichat.Message/sendVoice");
    }

    /**
     * Shows the recharge dialog, creating it once from chargePackage and reusing it afterwards.
     * When the package is not loaded yet it only sets waitingCharge and fetches; the fetch shows
     * the dialog on success.
     */
    public void showChargeDialog() {
        waitingCharge = true;
        if (chargePackage == null) {
            fetchChargePackages();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
            waitingCharge = false;
        }
    }

    /**
     * Fetches the recharge package with fixed paging values, stores its coin count under "coinNum"
     * and closes the gift dialog. It creates and shows the charge dialog only when one was
     * requested and none exists yet, then clears the request.
     */
    private void fetchChargePackages() {
        Map<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson jsonParser = new Gson();
                Type beanType = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = jsonParser.fromJson((String) response, beanType);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    UserPrefs.getInstance().put("coinNum", chargePackage.getCoin());
                    chatHelper.dismissGiftDialog();
                    if (waitingCharge && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(ChatGroupChatActivity.this, chargePackage);
                        chargeDialog.show();
                        waitingCharge = false;
                    }
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/Wallet.Recharge/package_pd");
    }

    /**
     * Swaps the hold-to-talk button back for the text field and makes the button unclickable.
     */
    private void showTextInput() {
        tvSendVoice.setVisibility(View.GONE);
        tvSendVoice.setClickable(false);
        etInputContent.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the text field for the hold-to-talk button; the button is clickable only while shown,
     * which onTouch relies on to keep the gesture.
     */
    private void showVoiceInput() {
        tvSendVoice.setVisibility(View.VISIBLE);
        tvSendVoice.setClickable(true);
        etInputContent.setVisibility(View.GONE);
    }

    /**
     * Lifts the bottom bar by the keyboard height through its bottom margin and drops it back to 0
     * on hide; the cast assumes rlBottom sits in a LinearLayout.
     */
    private KeyboardUtil.OnKeyboardListener keyboardListener = new KeyboardUtil.OnKeyboardListener() {
        @Override
        public void onKeyboardShow(int keyboardHeight) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlBottom.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, keyboardHeight);
            rlBottom.setLayoutParams(layoutParams);
        }

        @Override
        public void onKeyboardHide(int keyboardHeight) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlBottom.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            rlBottom.setLayoutParams(layoutParams);
        }
    };
    /**
     * True while the hold-to-talk button replaces the text field; flipped by the voice icon.
     */
    boolean voiceMode = false;

    /**
     * onDismiss brings back the middle area hidden when the gift dialog opens from the bottom
     * menu; onSelectGroup routes to the recharge dialog.
     */
    private GiftManager2.GiftListener chatHelperListener = new GiftManager2.GiftListener() {

        @Override
        public void onDismiss() {
            rlMiddle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelectGroup() {
            showChargeDialog();
        }

    };

    /**
     * Tracks keyboardShown for the voice toggle and, on show, scrolls to the end so the newest
     * messages stay above the keyboard.
     */
    private void initKeyboardListener() {
        KeyboardUtil.addKeyboardListener(this, new KeyboardUtil.OnKeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                keyboardShown = true;
                groupChatRv.smoothScrollToPosition(messages.size() + 1);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                keyboardShown = false;
            }
        });
    }

    /**
     * Pull-to-refresh loads the next page from the current cursor and sets pageNum so
     * appendMessages keeps the old top in view.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener((new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadMessageList();
            }
        }));
    }

    /**
     * Set by the second keyboard listener; read only by the voice toggle in onClick.
     */
    boolean keyboardShown = false;

    /**
     * Rebuilds the three-cell menu on each room info load: position 0 opens gifts, 1 the camera
     * and 2 the album. With images disabled, the last two get greyed icons and taps on them do
     * nothing. A ban blocks all three.
     */
    private void initBottomMenu(boolean imageEnabled) {
        friendChatBottomRv.setLayoutManager(new GridLayoutManager(this, 3));
        List<FriendChatBottomRvItemBean> friendChatBottomRvItemBeen = new ArrayList<>();
        friendChatBottomRvItemBeen.add(new FriendChatBottomRvItemBean(String.valueOf(R.mipmap.friend_chat_gift), getResources().getString(R.string.friend_chat_gift_text)));
        friendChatBottomRvItemBeen.add(new FriendChatBottomRvItemBean(imageEnabled ? R.mipmap.friend_chat_take_picture + "" : R.mipmap.friend_chat_take_picture_un + "", getResources().getString(R.string.friend_chat_take_picture_text)));
        friendChatBottomRvItemBeen.add(new FriendChatBottomRvItemBean(imageEnabled ? R.mipmap.friend_chat_photo_album + "" : R.mipmap.friend_chat_photo_album_un + "", getResources().getString(R.string.friend_chat_photo_album_text)));
        FriendChatBottomAdapter friendChatBottomAdapter = new FriendChatBottomAdapter(friendChatBottomRvItemBeen);
        friendChatBottomRv.setAdapter(friendChatBottomAdapter);
        friendChatBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isBanned) {
                    return;
                }
                switch (position) {
                    case 0:
                        // Hides the middle area while the gift dialog is up;
                        // chatHelperListener.onDismiss shows it again. Gift recipients are all
                        // loaded members except the user.
                        rlMiddle.setVisibility(View.GONE);
                        List<GroupUserInfo> members = new ArrayList<>();
                        for (int i = 0; i < groupMembers.size(); i++) {
                            if (!userUid.equals(groupMembers.get(i).getUid())) {
                                members.add(groupMembers.get(i));
                            }
                        }
                        chatHelper.showGroupGiftDialog(true, members);
                        break;
                    case 1:
                        if (imageEnabled) {
                            openImagePicker();
                        }
                        break;
                    case 2:
                        if (imageEnabled) {
                            pickImage();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks for camera permission and opens the camera through ImagePicker only when granted; the
     * shot comes back through onActivityResult.
     */
    private void openImagePicker() {
        permissionHelper.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImagePicker.getInstance().pick(ChatGroupChatActivity.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker.REQUEST_TAKE_PHOTO is the camera result. The shot is compressed to at most
        // the screen size into a timestamped PNG in the app cache, then uploaded with the screen
        // dimensions as its declared size. Any failure is swallowed, and then nothing is sent.
        if (Activity.RESULT_OK == resultCode && ImagePicker.REQUEST_TAKE_PHOTO == requestCode) {
            try {
                if (cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath == null) {
                    return;
                }
                String path = cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.fileImagePath.getAbsolutePath();
                int screenWidth = ScreenUtils.getScreenWidth(this);
                int screenHeight = ScreenUtils.getScreenHeight(this);
                String saveCameraAvatarPhotoPath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                ImagePicker.getInstance().compress(path, saveCameraAvatarPhotoPath, screenWidth, screenHeight);
                uploadAndSendImage(saveCameraAvatarPhotoPath, screenWidth, screenHeight);
            } catch (Exception e) {
            }
        } else if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            // Request code 101 returns a uid list in "selList". It sets the gift dialog tabs and
            // joins the uids with a trailing comma, e.g. ["a","b"] gives "a,b,", as the gift
            // target.
            List<String> selList = (List<String>) data.getSerializableExtra("selList");
            chatHelper.setDialogTabs(selList);
            String str = "";
            for (int i = 0; i < selList.size(); i++) {
                str = str + selList.get(i) + ",";
            }
            chatHelper.setToUid(str);
        }
    }

    /**
     * Opens the album through ImagePicker; picks arrive in imagePickCallback.
     */
    private void pickImage() {
        ImagePicker.getInstance().open(this, imagePickCallback, 1);
    }

    /**
     * Uploads one image and, on the UI thread, posts its URL with the given size. Loading is shown
     * per image and hidden by the send callback or by an upload failure.
     */
    private void uploadAndSendImage(String imagePath, final int width, final int height) {
        showLoading();
        ossUploader.upload(imagePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object o, Object o1, final String keyName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageUrl = ossUploader.getFileUrl(keyName);
                        Log.d("GroupChat", "avatarUrl " + imageUrl);
                        LogUtils.log("GroupChat", "thread " + System.currentTimeMillis());
                        sendImageMessage(imageUrl, width, height);
                    }
                });
            }

            @Override
            public void onFailure(Object o, ClientException e, ServiceException e1) {
                LogUtils.log("GroupChat", "o" + o + " clientException " + e + "  serviceException " + e1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.show(ChatGroupChatActivity.this, R.string.picture_upload_fail);
                    }
                });
            }
        });
    }

    /**
     * Posts the image URL and pixel size; the map holds Object values so the width and height go
     * as ints. A code other than "0" toasts the server message only when it is non-empty.
     */
    private void sendImageMessage(String imageUrl, int imageWidth, int imageHeight) {
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("image_url", imageUrl);
        params.put("image_width", imageWidth);
        params.put("image_height", imageHeight);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoading();
                BaseBean baseBean = gson.fromJson((String) object, BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
                    }
                }
            }
        }, "post", params, "api/multichat.Message/sendImage");
    }

    /**
     * Sends every picked image separately, using the original file when the picker reports
     * original mode and the large thumbnail otherwise, with the picker's own width and height.
     */
    private ImagePicker.OnMediaPickListener imagePickCallback = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            for (MediaBean mediaBean : result.getResult()) {
                String path = result.isOriginal() ? mediaBean.getOriginalPath() : mediaBean.getThumbnailBigPath();
                uploadAndSendImage(path, mediaBean.getWidth(), mediaBean.getHeight());
            }
        }
    };

    GroupChatAdapter messageAdapter;

    /**
     * Long press opens the message menu anchored to the item's R.id.time view. Child taps dispatch
     * on the view id: avatar, image content or voice bubble.
     */
    private void initMessageList() {
        groupChatRv.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new GroupChatAdapter(messages, this);
        groupChatRv.setAdapter(messageAdapter);
        messageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MessageSocketBean messageSocketBean = messages.get(position);
                View v = view.findViewById(R.id.time);
                showMessageMenu(v, messageSocketBean);
                return true;
            }
        });
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                MessageSocketBean messageSocketBean = messages.get(position);
                final UserBaseBean fromUser = messageSocketBean.getFromUser();
                MessageSocketBean.DataBean originalData = messageSocketBean.getData();
                switch (view.getId()) {
                    case R.id.img:
                        // Avatar taps open the sender's profile only for others' messages, and not
                        // when both users share sex "1" or both share "2". Example: user "1" and
                        // sender "2" opens; sender "1" returns; a sender with any other value
                        // always opens.
                        if (!TextUtils.equals(userUid, fromUser.getUid())) {
                            if (TextUtils.equals(fromUser.getSex(), "1") && fromUser.getSex().equals(userGender)) {
                                return;
                            }
                            if (TextUtils.equals(fromUser.getSex(), "2") && fromUser.getSex().equals(userGender)) {
                                return;
                            }
                            Intent intent = new Intent(ChatGroupChatActivity.this, PersonalCenterActivity.class);
                            intent.putExtra("toUid", fromUser.getUid());
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        break;
                    case R.id.content:
                        int messageType = messageSocketBean.getItemType();
                        // Only image items, own 2 or other 12, open the viewer; the raw data is
                        // retyped to ImageBean by a gson round trip to read its URL.
                        if (messageType == 2 || messageType == 12) {
                            Type type = new TypeToken<MessageSocketBean.DataBean<ImageBean>>() {
                            }.getType();
                            MessageSocketBean.DataBean<ImageBean> dataBean = gson.fromJson(gson.toJson(originalData), type);
                            ImageBean imageBean = dataBean.getInfo();
                            String imageUrl = imageBean.image_url;
                            openBigPicture(imageUrl, messageType);
                        }
                        break;
                    case R.id.rl_content:
                        // A tap on a different item first stops the current clip and rewinds its
                        // animation. A tap on the item whose animation is running stops it; any
                        // other tap plays and records the position. Since lastPlayedPosition
                        // starts at 0, a first tap on item 0 goes straight to play. audioPlayer is
                        // dropped only when an animation exists; playVoice then creates a new one.
                        if (position != lastPlayedPosition) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                            if (voiceAnimation != null) {
                                voiceAnimation.selectDrawable(0);
                                voiceAnimation.stop();
                                audioPlayer = null;
                            }
                        }
                        if (position == lastPlayedPosition && voiceAnimation != null && voiceAnimation.isRunning()) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                            if (voiceAnimation != null) {
                                voiceAnimation.selectDrawable(0);
                                voiceAnimation.stop();
                                audioPlayer = null;
                            }
                        } else {
                            playVoice(view, position);
                            lastPlayedPosition = position;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The last menu shown; its click listener dismisses whatever menu this field holds at tap
     * time.
     */
    PopupWindow popupWindow;

    /**
     * Labels of the current menu, cleared and refilled by each showMessageMenu and read by its
     * click listener.
     */
    private List<String> popupItems = new ArrayList<>();

    /**
     * Builds the menu from the sender and the user's own role. Own messages get the labels for
     * deleteMessage and withdrawMessage. Others' messages get the delete label; when the sender's
     * member_type is not "0" and the user's memberType is "0" or "1", the withdraw label, a mute
     * or unmute label chosen by the sender's banned_post, and the remove label are added.
     * memberType is set by loadGroupInfo.
     */
    public void showMessageMenu(View view, MessageSocketBean item) {
        final UserBaseBean fromUser = item.getFromUser();
        MessageSocketBean.DataBean info = item.getData();
        boolean isMine = true;
        if (!fromUser.getUid().equals(userUid)) {
            isMine = false;
        }

        int pupupWidth = DensityUtils.getInstance().dip2px(this, 106);
        View menu = LayoutInflater.from(this).inflate(R.layout.item_group_item_pop, null);
        popupWindow = new PopupWindow(menu);
        RecyclerView popRecycler = menu.findViewById(R.id.recy_pop);
        popRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        popupItems.clear();
        // Width follows the item count: 53 dp for one item, 212 dp for four, 106 dp for the user's
        // own two.
        if (!isMine) {
            popupItems.add("删除");
            pupupWidth = DensityUtils.getInstance().dip2px(this, 53);
            if (!fromUser.getMember_type().equals("0")) {
                if (memberType.equals("0") || memberType.equals("1")) {
                    popupItems.add("撤回");
                    if (fromUser.getBanned_post().equals("1")) {
                        popupItems.add("解禁");
                    } else {
                        popupItems.add("禁言");
                    }
                    popupItems.add("移除");
                    pupupWidth = DensityUtils.getInstance().dip2px(this, 212);
                }
            }
        } else {
            popupItems.add("删除");
            popupItems.add("撤回");
        }

        PopTextAdapter popTextAdapter = new PopTextAdapter(popupItems);
        popTextAdapter.bindToRecyclerView(popRecycler);  //将recyclerview和adapter绑定
        popRecycler.setAdapter(popTextAdapter);  //设置adapter
        popTextAdapter.setNewData(popupItems);
        // Labels dispatch by exact string match, so a label change must be made both where the
        // list is filled and here; every tap dismisses the menu.
        popTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String value = popupItems.get(position);
                if ("删除".equals(value)) {
                    deleteMessage(item.get_request_id());
                } else if ("移除".equals(value)) {
                    removeMember(fromUser.getUid());
                } else if ("禁言".equals(value)) {
                    muteMember(fromUser.getUid());
                } else if ("解禁".equals(value)) {
                    unmuteMember(fromUser.getUid());
                } else if ("撤回".equals(value)) {
                    withdrawMessage(item.get_request_id());
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(pupupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Offsets are pixels: others' four-item menus shift left by two thirds of the width,
        // single items by the whole width, own menus right by two thirds; all move up 25 dp.
        // Example at density 2: 212 dp is 424 px, giving an x offset of -282.
        int xoff = DensityUtils.getInstance().dip2px(this, 25);
        if (!isMine) {
            if (pupupWidth == DensityUtils.getInstance().dip2px(this, 212)) {
                popupWindow.showAsDropDown(view, -(int) (pupupWidth / 1.5), -xoff, Gravity.CENTER);
            } else {
                popupWindow.showAsDropDown(view, -pupupWidth, -xoff, Gravity.CENTER);
            }
        } else {
            popupWindow.showAsDropDown(view, (int) (pupupWidth / 1.5), -xoff, Gravity.CENTER);
        }
    }

    /**
     * Deletes by the message's request id, toasts the server message whatever the code, and
     * reloads the history.
     */
    private void deleteMessage(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type beanType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                Gson jsonParser = new Gson();
                BaseBean<UserInfoBean> baseBean = jsonParser.fromJson((String) response, beanType);
                ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
                resetMessages();
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/multichat.Message/deleteChat");
    }

    /**
     * Removes the sender from the room and only toasts the reply; the list is not reloaded here.
     */
    private void removeMember(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type beanType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                Gson jsonParser = new Gson();
                BaseBean<UserInfoBean> baseBean = jsonParser.fromJson((String) response, beanType);
                ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/multichat.Message/removeMember");
    }

    /**
     * Mutes the sender in this room, toasts the reply and reloads the history.
     */
    private void muteMember(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type beanType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                Gson jsonParser = new Gson();
                BaseBean<UserInfoBean> baseBean = jsonParser.fromJson((String) response, beanType);
                ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
                resetMessages();
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/multichat.Message/estoppel");
    }

    /**
     * Lifts the sender's mute in this room, toasts the reply and reloads the history.
     */
    private void unmuteMember(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type beanType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                Gson jsonParser = new Gson();
                BaseBean<UserInfoBean> baseBean = jsonParser.fromJson((String) response, beanType);
                ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
                resetMessages();
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/multichat.Message/removeEstoppel");
    }

    /**
     * Withdraws by request id and only toasts the reply; chatMessage reloads the list on a
     * "multi_chat.revoke" event, not this callback.
     */
    private void withdrawMessage(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type beanType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                Gson jsonParser = new Gson();
                BaseBean<UserInfoBean> baseBean = jsonParser.fromJson((String) response, beanType);
                ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/multichat.Message/withdraw");
    }

    /**
     * Image types send a position instead of a URL: the index the URL holds in the map
     * updateImageCache built, with picture_type 0. Example: image URLs u1, u2, u1 map to {u1:0,
     * u2:1}, so either u1 opens at 0. A failure to start the viewer is swallowed.
     */
    private void openBigPicture(String url, int messageType) {
        try {
            Intent intent = new Intent(this, BigPictureActivity.class);
            if (messageType == 2 || messageType == 12) {
                for (Map.Entry<String, Integer> entry : GiftManager.getInstance().getGiftCountMap().entrySet()) {
                    if (entry.getKey().equals(url)) {
                        intent.putExtra("PICTURE_POSITION", entry.getValue());
                    }
                }
            } else {
                intent.putExtra("picture_url", url);
            }
            if (messageType == 2 || messageType == 12) {
                intent.putExtra("picture_type", 0);
            } else {
                intent.putExtra("picture_type", messageType);
            }
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Always asks for the first page of messages mentioning the user, with the regular page size,
     * and shows them in atMemberAdapter; the history cursor is not touched.
     */
    private void loadAtList() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("_request_id", "0");
        params.put("_rows", pageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                finishRefresh();
                Type beanType = new TypeToken<BaseListBean<MessageSocketBean>>() {
                }.getType();
                BaseListBean<MessageSocketBean> baseBean = gson.fromJson((String) object, beanType);
                if ("0".equals(baseBean.getCode())) {
                    ListBean<MessageSocketBean> listBean = baseBean.getData();
                    atMessages = listBean.getList();
                    atMemberAdapter.show(atMessages);
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/multichat.Message/atList");
    }

    /**
     * Loads one page at the current cursor requestId, starting from "0" after a reset. On success
     * the page goes to appendMessages; a failure only ends loading and the refresh animation.
     */
    private void loadMessageList() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("_request_id", requestId);
        params.put("_rows", pageRows);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                hideLoading();
                finishRefresh();
            }

            @Override
            public void onSuccess(Object object) {
                hideLoading();
                finishRefresh();
                Type beanType = new TypeToken<BaseListBean<MessageSocketBean>>() {
                }.getType();
                BaseListBean<MessageSocketBean> baseBean = gson.fromJson((String) object, beanType);
                if ("0".equals(baseBean.getCode())) {
                    ListBean<MessageSocketBean> listBean = baseBean.getData();
                    List<MessageSocketBean> messageList = listBean.getList();
                    appendMessages(messageList);
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", params, "api/multichat.Message/lists");
    }

    /**
     * Maps each message's data type to an adapter item type: own text 1, image 2, voice 3, gift 4,
     * notice 5, viptip 66; others' text to notice 11 to 15; revoke 77 for both. Unmatched types,
     * and viptip from others, keep the item type they came with. The page's first item sets the
     * next cursor, and the whole page is inserted at the top.
     */
    private void appendMessages(List<MessageSocketBean> messageList) {
        List<MessageSocketBean> nextPageMessages = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            MessageSocketBean messageSocketBean = messageList.get(i);
            String messageType = messageSocketBean.getData().getType();
            if (userUid.equals(messageSocketBean.getFromUser().getUid())) {
                if ("text".equals(messageType)) {
                    messageSocketBean.setItemType(1);
                } else if ("image".equals(messageType)) {
                    messageSocketBean.setItemType(2);
                } else if ("voice".equals(messageType)) {
                    messageSocketBean.setItemType(3);
                } else if ("gift".equals(messageType)) {
                    messageSocketBean.setItemType(4);
                } else if ("notice".equals(messageType)) {
                    messageSocketBean.setItemType(5);
                } else if (messageType.equals("viptip")) {
                    messageSocketBean.setItemType(66);
                } else if (messageType.equals("revoke")) {
                    messageSocketBean.setItemType(77);
                }
            } else {
                if ("text".equals(messageType)) {
                    messageSocketBean.setItemType(11);
                } else if ("image".equals(messageType)) {
                    messageSocketBean.setItemType(12);
                } else if ("voice".equals(messageType)) {
                    messageSocketBean.setItemType(13);
                } else if ("gift".equals(messageType)) {
                    messageSocketBean.setItemType(14);
                } else if ("notice".equals(messageType)) {
                    messageSocketBean.setItemType(15);
                } else if (messageType.equals("revoke")) {
                    messageSocketBean.setItemType(77);
                }
            }
            if (i == 0) {
                requestId = messageSocketBean.get_request_id();
            }
            nextPageMessages.add(messageSocketBean);
        }
        messages.addAll(0, nextPageMessages);
        updateImageCache();
        // After a pull refresh the view stays on the old first message, which now sits at the
        // page's size; e.g. 20 new rows put it at position 20. Otherwise it jumps to the last
        // item.
        if (1 == pageNum) {
            groupChatRv.scrollToPosition(nextPageMessages.size());
        } else {
            groupChatRv.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the image index over the whole list: each image URL maps to its first position
     * among image messages only, in list order, with duplicates keeping the earlier index.
     * openBigPicture reads it back from GiftManager.
     */
    private void updateImageCache() {
        //更新图片缓存
        HashMap<String, Integer> imageUrlMap = new LinkedHashMap<>();
        List<String> imageUrlList = new ArrayList<>();
        for (MessageSocketBean message : messages) {
            MessageSocketBean.DataBean data = message.getData();
            Type type = new TypeToken<MessageSocketBean.DataBean<ImageBean>>() {
            }.getType();
            String jsonData = gson.toJson(data);

            MessageSocketBean.DataBean<ImageBean> dataBean = gson.fromJson(jsonData, type);
            String mediaType = dataBean.getType();

            if (dataBean.getInfo() != null) {
                String imageUrl = dataBean.getInfo().image_url;
                if (mediaType != null && mediaType.equals("image") && imageUrl != null) {
                    imageUrlList.add(imageUrl);
                }
            }
        }
        if (imageUrlList.size() > 0) {
            for (int i = 0; i < imageUrlList.size(); i++) {
                if (!imageUrlMap.containsKey(imageUrlList.get(i))) {
                    imageUrlMap.put(imageUrlList.get(i), i);
                }
            }
        }
        GiftManager.getInstance().setGiftCountMap(imageUrlMap);
    }

    /**
     * Ban updates from the socket: "1" bans input, anything else lifts it; an event without a data
     * part is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopInputMessage(final StopInputBean stopInputBean) {
        StopInputBean.DataBean dataBean = stopInputBean.getData();
        if (dataBean != null) {
            if ("1".equals(dataBean.getBanned_status())) {
                setInputBanned(true, dataBean.getBanned_msg());
            } else {
                setInputBanned(false, dataBean.getBanned_msg());
            }
        }
    }

    /**
     * Drops events for other rooms, then dispatches: new messages are appended, revokes reload the
     * whole history, and removals are handled below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(final SocketBaseBean<MessageSocketBean> socketBaseBean) {
        String roomId = socketBaseBean.getData().getFromRoomId();
        if (!groupId.equals(roomId)) {
            return;
        }
        if ("multi_chat.send".equals(socketBaseBean.getType())) {
            handleSocketMessage(socketBaseBean);
        } else if ("multi_chat.revoke".equals(socketBaseBean.getType())) {
            resetMessages();
        } else if ("multi_chat.remove".equals(socketBaseBean.getType())) {
            MessageSocketBean messageSocketBean = socketBaseBean.getData();
            List<String> uids = messageSocketBean.getData().getTo_uid();
            if (uids != null && uids.size() > 0) {
                // Every listed uid is checked in turn. If the current user is removed, the screen
                // closes. Otherwise the list is reloaded once, however many other members are
                // removed.
                boolean reload = false;
                for (int i = 0; i < uids.size(); i++) {
                    if (userUid.equals(uids.get(i))) {
                        ToastUtils.show(this, "你被" + messageSocketBean.getData().getMsg());
                        finish();
                    } else {
                        reload = true;
                    }
                }
                if (reload) {
                    resetMessages();
                }
            }
        }
    }

    /**
     * Set by handleSocketMessage for each incoming message and read by the on*Message handlers to
     * pick own or other item types.
     */
    boolean isSelfMessage;

    /**
     * Copies the socket envelope's request id onto the message so the menu's delete and withdraw
     * act on it. Only text, image, voice, gift and notice messages are shown; other types are
     * dropped.
     */
    private void handleSocketMessage(final SocketBaseBean<MessageSocketBean> socketBaseBean) {

        MessageSocketBean messageSocketBean = socketBaseBean.getData();
        String requestId = socketBaseBean.get_request_id();
        MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        String senderUid = messageSocketBean.getFromUser().getUid();
        String messageType = dataBean.getType();
        if (userUid.equals(senderUid)) {
            isSelfMessage = true;
        } else {
            isSelfMessage = false;
        }
        // A live message moves the paging cursor to its own request id only while no message is
        // shown yet. Otherwise the cursor stays at the oldest loaded message.
        if (messages.isEmpty()) {
            this.requestId = requestId;
        }
        messageSocketBean.set_request_id(requestId);
        if ("text".equals(messageType)) {
            onTextMessage(messageSocketBean, requestId);
        } else if ("image".equals(messageType)) {
            onImageMessage(messageSocketBean, requestId);
        } else if ("voice".equals(messageType)) {
            onVoiceMessage(messageSocketBean, requestId);
        } else if ("gift".equals(messageType)) {
            onGiftMessage(messageSocketBean, requestId);
        } else if ("notice".equals(messageType)) {
            onNoticeMessage(messageSocketBean, requestId);
        }
    }

    /**
     * Only a pull refresh (pageNum 1) has an animation to end; it is ended after 1000 ms.
     */
    private void finishRefresh() {
        if (1 == pageNum) {
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * Posts the rebuilt text; a code other than "0" toasts the server message. On failure the
     * captured text is put back only if the field is still empty, so anything typed since is kept.
     */
    private void sendTextMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        params.put("message", buildMessageText());
        ApiManager.getInstance().request(new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = gson.fromJson(object.toString(), BaseBean.class);
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(ChatGroupChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtils.show(ChatGroupChatActivity.this, "操作失败");
                if (TextUtils.isEmpty(etInputContent.getText().toString().trim())) {
                    etInputContent.setText(messageText);
                }
            }
        }, "post", params, "api/multichat.Message/sendText");
    }

    private void onTextMessage(MessageSocketBean messageSocketBean, String requestId) {
        if (isSelfMessage) {
            messageSocketBean.setItemType(1);
        } else {
            messageSocketBean.setItemType(11);
        }
        messages.add(messageSocketBean);
        groupChatRv.smoothScrollToPosition(messages.size() - 1);
        // Text items are announced with notifyItemInserted; the other live handlers redraw the
        // whole list.
        messageAdapter.notifyItemInserted(messages.size() - 1);
    }

    private void onNoticeMessage(MessageSocketBean messageSocketBean, String requestId) {
        if (isSelfMessage) {
            messageSocketBean.setItemType(5);
        } else {
            messageSocketBean.setItemType(15);
        }
        messages.add(messageSocketBean);
        groupChatRv.smoothScrollToPosition(messages.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    private void onGiftMessage(MessageSocketBean messageSocketBean, String requestId) {
        if (isSelfMessage) {
            messageSocketBean.setItemType(4);
        } else {
            messageSocketBean.setItemType(14);
        }
        messages.add(messageSocketBean);
        groupChatRv.smoothScrollToPosition(messages.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    private void onImageMessage(MessageSocketBean messageSocketBean, String requestId) {
        if (isSelfMessage) {
            messageSocketBean.setItemType(2);
        } else {
            messageSocketBean.setItemType(12);
        }
        messages.add(messageSocketBean);
        // The image index is rebuilt so the new image gets a position in the viewer.
        updateImageCache();
        groupChatRv.smoothScrollToPosition(messages.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    private void onVoiceMessage(MessageSocketBean messageSocketBean, String requestId) {
        if (isSelfMessage) {
            messageSocketBean.setItemType(3);
        } else {
            messageSocketBean.setItemType(13);
        }
        messages.add(messageSocketBean);
        groupChatRv.smoothScrollToPosition(messages.size() - 1);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches room info and members and applies them: groupMembers feeds the @ picker and gift
     * recipients, memberType feeds the message menu. Input is banned when either the room ban or
     * the member ban is "1". A positive at_count shows the @ banner with that number. The voice
     * flag sets the voice icon and its clickability, and the image flag rebuilds the bottom menu.
     */
    private void loadGroupInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                Gson jsonParser = new Gson();
                Type beanType = new TypeToken<BaseBean<GroupInfoBean>>() {
                }.getType();
                BaseBean<GroupInfoBean> baseBean = jsonParser.fromJson((String) object, beanType);
                if ("0".equals(baseBean.getCode())) {
                    GroupInfoBean groupInfo = baseBean.getData();
                    groupMembers = baseBean.getData().getList();
                    GroupInfo roomInfo = groupInfo.getInfo();
                    memberNum = roomInfo.getMember_num();
                    roomName = roomInfo.getRoom_name();
                    memberType = roomInfo.getMember_type();
                    tvGroupName.setText(roomName);
                    tvUserNums.setText(memberNum);
                    if (roomInfo.getBanned_post().equals("1") || roomInfo.getMember_banned_post().equals("1")) {
                        setInputBanned(true, roomInfo.getBanned_msg());
                    } else {
                        setInputBanned(false, roomInfo.getBanned_msg());
                    }
                    String atCount = roomInfo.getAt_count();
                    if (Integer.valueOf(atCount) > 0) {
                        rllyAtMe.setVisibility(View.VISIBLE);
                        tvAtMeNum.setText(atCount);
                    } else {
                        rllyAtMe.setVisibility(View.GONE);
                    }
                    voiceEnabled = roomInfo.getEnabled_voice().equals("1");
                    if (voiceEnabled) {
                        ivVoice.setImageResource(R.mipmap.friend_chat_voice);
                        ivVoice.setClickable(true);
                    } else {
                        ivVoice.setImageResource(R.mipmap.friend_chat_voice_un);
                        ivVoice.setClickable(false);
                    }
                    initBottomMenu(roomInfo.getEnabled_image().equals("1"));
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", buildRoomParams(), "api/multichat.Message/roomMemberList");
    }

    /**
     * Carries only room_id; shared by the room info load and leaveRoom.
     */
    private HashMap<String, String> buildRoomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", groupId);
        return params;
    }

    /**
     * Banning disables the field and the voice toggle and shows the notice, replacing its text
     * only when a message is given. Lifting hides the notice and re-enables the field, and the
     * voice toggle only when voiceEnabled.
     */
    private void setInputBanned(boolean value, String message) {
        if (value) {
            isBanned = true;
            tvStopInput.setVisibility(View.VISIBLE);
            ivVoice.setClickable(false);
            etInputContent.setEnabled(false);
            if (!TextUtils.isEmpty(message)) {
                tvStopInput.setText(message);
            }
        } else {
            isBanned = false;
            tvStopInput.setVisibility(View.GONE);
            if (voiceEnabled) {
                ivVoice.setClickable(true);
            }
            etInputContent.setEnabled(true);
        }
    }

    /**
     * Tells the server the user left the room; the reply is ignored on success and on failure.
     */
    private void leaveRoom() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object object) {

            }
        }, "post", buildRoomParams(), "api/multichat.Room/leaveRoom");
    }
}
