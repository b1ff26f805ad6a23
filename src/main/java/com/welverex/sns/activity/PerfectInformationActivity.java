/*
 * Collects a user's profile and sends it to the server before the main screen opens. initData
 * clears the auto_login preference, loads the existing profile into the views and binds clicks;
 * onClick then routes to phone binding, avatar and video pickers that upload through OssUploader,
 * a nickname popup and a birthday picker. Upload results, phone and birthday are kept in fields
 * and in the shared params map. submitInfo checks them and posts the update, and only a reply code
 * of "0" caches the user, restores auto_login and moves on to MainActivity.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.refoctbean.UserMessageBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @Describe 完善资料
 */
public class PerfectInformationActivity extends BaseActivity
        implements View.OnClickListener, ImagePicker.OnMediaPickListener {
    /**
     * Set either from the avatar in the loaded profile or from the URL of a fresh upload;
     * submitInfo refuses to send while it is empty.
     */
    String avatarUrl;
    /**
     * Holds the public URL of the uploaded video (set in uploadVideo); submitInfo requires it, and
     * it is also put into params as "handheld_photo".
     */
    String handheldPhotoUrl;
    /**
     * Taken from the "url" extra returned by VideoCoverActivity and loaded by Glide into
     * ivVideoFrame once the upload succeeds.
     */
    private String videoUrl;
    /**
     * The cover screen returns "time" in milliseconds, divided down with integer division: 15500
     * gives 15.
     */
    private int videoTime; // 秒
    private MyVideoItemBean videoItem;
    /**
     * Remembered between onImagePicked and the cover screen's result, because that result does not
     * hand the path back; it is the file actually uploaded.
     */
    private String localVideoPath;
    /**
     * Filled from the loaded profile or from the request-1001 result; submitInfo blocks submission
     * while it is empty.
     */
    private String phone;
    private OssUploader uploader;
    private PermissionHelper permissionChecker;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.iv_video_frame)
    ImageView ivVideoFrame;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.telephone)
    TextView tvTelephone;

    @BindView(R.id.head_portrait)
    TextView headPortrait;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.telephone_promat)
    TextView telephonePromat;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.nickname_prompt)
    TextView nicknamePrompt;

    @BindView(R.id.video_upload)
    Button videoUpload;

    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    /**
     * Built only when null and set back to null on dismiss, so each opening after a dismiss wraps
     * a newly inflated view.
     */
    PopupWindow popupWindow;
    Gson gson = new Gson();
    /**
     * Request body for the update call, shared across methods: onVideoUploaded adds
     * "handheld_photo" and submitInfo adds the rest. Entries stay in it between submit attempts.
     */
    HashMap<String, Object> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploader = new OssUploader();
        permissionChecker = new PermissionHelper(this);

    }


    @Override
    protected void onPreInit() {
        super.onPreInit();
    }

    @Override
    public void initData() {
        super.initData();
        // Stays false unless submitInfo succeeds, so leaving this screen without submitting keeps
        // the auto_login flag off.
        UserPrefs.getInstance().putBoolean("auto_login", false);
        loadUserInfo();
        bindListeners();
    }


    /**
     * Sends all seven clickable views to this activity's onClick, which tells them apart by id.
     */
    private void bindListeners() {
        submit.setOnClickListener(this);
        tvTelephone.setOnClickListener(this);
        headPortrait.setOnClickListener(this);
        videoUpload.setOnClickListener(this);
        ivVideoFrame.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
    }


    @Override
    public void refreshData() {
        super.refreshData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_portrait://头像
                pickHeadPortrait();
                break;
            case R.id.rl_age://年龄

                showAgePicker();
                break;
            case R.id.rl_nickname://昵称
                showNicknamePopup();

                break;
            case R.id.telephone://绑定手机
                // Request code 1001 is matched in onActivityResult, which reads the "phone" extra.
                // loadUserInfo makes this row unclickable once a phone is already bound.
                Intent intent = new Intent(this, BindTelephoneNumberActivity.class);
                startActivityForResult(intent, 1001);
                break;

            case R.id.submit://提交

                submitInfo();

                break;
            case R.id.video_upload://上传视频

                pickVideo();
                break;

            case R.id.iv_video_frame://播放视频

                playVideo();

                break;

        }
    }

    /**
     * playbackUrl stays empty until a video upload succeeds, so a tap before then does nothing. If
     * no installed app can open the URI, startActivity throws and the catch shows a toast instead.
     */
    private void playVideo() {

        try {
            if (!TextUtils.isEmpty(playbackUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(playbackUrl);
                intent.setDataAndType(data, "video/*");
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), "启动播放器失败");

        }

    }

    /**
     * Asks for storage permission first; a denial is ignored and nothing is picked.
     */
    private void pickHeadPortrait() {

        permissionChecker.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {

                pickAndUploadHeadPortrait();
            }

            @Override
            public void onDenied() {

            }
        });


    }

    /**
     * Passes the screen density as both trailing arguments of pickImage. The result arrives in the
     * anonymous listener's onCallback, whose toString() is treated as the local file path to
     * upload. Its onImagePicked is left empty because that callback serves the video flow on the
     * activity itself.
     */
    private void pickAndUploadHeadPortrait() {

        float density = ScreenUtils.getDensity(PerfectInformationActivity.this);
        ImagePicker.getInstance().pickImage(this, new ImagePicker.OnMediaPickListener() {
            @Override
            public void onCallback(Object o) {
                uploadAvatar(o.toString());
            }

            @Override
            public void onImagePicked(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent selected) {

            }
        }, density, density);

    }


    PopupNickname popupNickname;

    /**
     * View holder for the nickname popup, bound with ButterKnife to whichever inflated view it is
     * given; a new one is created on every opening.
     */
    class PopupNickname {
        @BindView(R.id.tv_cancel)
        TextView tvCancel;
        @BindView(R.id.iv_exit)
        ImageView ivExit;
        @BindView(R.id.et_nick_name)
        EditText etNickname;
        @BindView(R.id.iv_clear)
        ImageView ivClear;
        @BindView(R.id.tv_save)
        TextView tvSave;

        public PopupNickname(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Inflates a fresh layout on every call and sizes a new window to 330×222 dp. The window is
     * focusable so the EditText can take input. A background drawable, here fully transparent, is
     * what lets outside touches dismiss a PopupWindow on older Android releases.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showNicknamePopup() {


        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_nick_name_input_box, null, false);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, DensityUtils.getInstance().dp2px(this, 330),
                    DensityUtils.getInstance().dp2px(this, 222), true);
        }
        // popupWindow防重复加载

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);// 设置popupWindow位置
        // 相关控件初始化
        popupNickname = new PopupNickname(popupView);
        popupNickname.ivExit.setOnClickListener(cancelListener);
        popupNickname.tvCancel.setOnClickListener(closeListener);
        popupNickname.ivClear.setOnClickListener(clearListener);
        popupNickname.etNickname.addTextChangedListener(nicknameWatcher);
        popupNickname.tvSave.setOnClickListener(saveListener);

        // Dims the whole activity to 30% opacity while the popup is shown; dismissListener
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        // PopupWindow关闭时将背景色还原
        popupWindow.setOnDismissListener(dismissListener);
    }

    //控件的监听事件
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        // Runs on every dismissal (outside touch, exit icon, cancel or save). It restores full
        // opacity and clears the window reference so the next opening builds a new one.
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            popupWindow = null;
        }
    };
    // 保存昵称

    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimmed before display: "  Tom " is shown as "Tom", and spaces alone become an empty
            // nickname that submitInfo rejects.
            String strNickname = popupNickname.etNickname.getText().toString().trim();
            LogUtils.log("mira", "strNickname " + strNickname);

            myNickname.setText(strNickname);
            popupWindow.dismiss();
            popupWindow = null;
        }
    };
    /**
     * Attached to the exit icon; dismissing is enough, because dismissListener clears popupWindow.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //昵称
            popupWindow.dismiss();

        }
    };

    /**
     * Clearing the text triggers nicknameWatcher, which greys out and disables save.
     */
    View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupNickname.etNickname.setText("");

        }
    };

    /**
     * Attached to the cancel text.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

    /**
     * Enables save and colours it while the field holds at least one character. The length is
     * untrimmed, so a single space also enables it.
     */
    TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            LogUtils.log("mira", "charSequence " + charSequence);
            if (charSequence.length() > 0) {
                popupNickname.tvSave.setTextColor(getResources().getColor(R.color.cFF4636));
                popupNickname.tvSave.setClickable(true);
            } else {
                popupNickname.tvSave.setTextColor(getResources().getColor(R.color.color_CBCBCB));
                popupNickname.tvSave.setClickable(false);

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Left empty because the activity is only passed as the listener for video picks, and those
     * results arrive through onImagePicked.
     */
    @Override
    public void onCallback(Object o) {

    }

    /**
     * Handles a picked video: it keeps the original path and opens VideoCoverActivity with request
     * code 23, whose result starts the upload. A null result is ignored.
     */
    @Override
    public void onImagePicked(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent selected) {

        ImageCropBean urls = selected.getResult();
        if (urls != null) {
            localVideoPath = urls.getOriginalPath();
            Intent intent = new Intent(this, VideoCoverActivity.class);
            intent.putExtra("url", localVideoPath);
            startActivityForResult(intent, 23);
        }
    }

    /**
     * Passes this activity as the listener so the pick lands in onImagePicked; as with the avatar,
     * a permission denial is silent.
     */
    private void pickVideo() {

        permissionChecker.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {


                ImagePicker.getInstance().pickVideo(PerfectInformationActivity.this, PerfectInformationActivity.this);
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * Initial picker selection (2000-5-18). Each pick overwrites these, so reopening the picker
     * starts at the last chosen date.
     */
    int selectedYear = 2000;
    int selectedMonth = 5;
    int selectedDay = 18;
    /**
     * Built as year-month-day from the picker's strings, or copied from the loaded profile;
     * submitInfo sends it only when non-empty.
     */
    String birthday = "";

    /**
     * The selectable range runs from 1900-1-31 up to today. Today is read once when the picker
     * opens, and the same values are passed on to ageOn.
     */
    private void showAgePicker() {


        final Calendar c = Calendar.getInstance();//获取当前日期
        final int year = c.get(Calendar.YEAR);//获取年
        // Calendar.MONTH counts from zero, so March reads as 2 and becomes 3 here, matching the
        // picker's one-based months.
        final int month = (c.get(Calendar.MONTH) + 1);//获取月
        final int day = c.get(Calendar.DAY_OF_MONTH);//获取日
        final int hour = c.get(Calendar.HOUR_OF_DAY);//获取时
        final int minute = c.get(Calendar.MINUTE);//获取分


        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerColor(getResources().getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636), getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));

        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);
        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String yearPicker, String monthPicker, String dayPicker) {
                selectedYear = Integer.parseInt(yearPicker);
                selectedMonth = Integer.parseInt(monthPicker);
                selectedDay = Integer.parseInt(dayPicker);
                // Age is the current calendar year minus the picked year, less one before this
                // year's birthday: born 2000-12-31 and checked in 2024 shows 23 until that day.
                int age = TimeUtils.getInstance().ageOn(selectedYear, selectedMonth, selectedDay, year, month, day);
                // The age view's text is the only age check in submitInfo; the number itself is
                // not sent, only birthday.
                tvAge.setText(age + "");
                birthday =  yearPicker+"-"+monthPicker+"-"+dayPicker;
            }
        });
        picker.show();//显示
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a video whose cover screen was backed out of
        // is never uploaded.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 23:

                    // Request 23 is the cover screen. Its "url" becomes the preview image, while
                    // the file uploaded is the localVideoPath saved earlier.
                    videoUrl = data.getStringExtra("url");
                    videoTime = data.getIntExtra("time", 0) / 1000;

                    videoItem = new MyVideoItemBean();
                    videoItem.setImageUrl(videoUrl);
                    videoItem.setVideoUrl(localVideoPath);
                    videoItem.setVideoTime(String.valueOf(videoTime));
                    uploadVideo(localVideoPath);

                    break;

                case 1001: //获取手机号码

                    // Request 1001 is the phone binding screen; the returned number is displayed
                    // and kept for the submit check.
                    phone = data.getStringExtra("phone");
                    tvTelephone.setText(phone);

                    break;

            }
        }

    }


    /**
     * Played by playVideo; stays empty until onVideoUploaded copies the uploaded URL into it.
     */
    String playbackUrl = "";

    /**
     * Shows the loading indicator, then uploads through OssUploader. On success it switches to the
     * UI thread, turns ossPath into a public URL with getFileUrl and hands over to
     * onVideoUploaded. On failure only the indicator is hidden, so an earlier handheldPhotoUrl is
     * kept.
     */
    private void uploadVideo(String localPath) {
        showLoading();
        uploader.upload(localPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object uploadId, Object requestId, String ossPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        handheldPhotoUrl = uploader.getFileUrl(ossPath);
                        onVideoUploaded();
                    }
                });
            }

            @Override
            public void onFailure(Object uploadId, ClientException clientExcepion,
                                  ServiceException serviceException) {
                hideLoading();

            }
        });
    }

    /**
     * Swaps the upload placeholder for the video frame, enables playback and records the URL in
     * params. runOnUiThread runs the action at once when it is already on the UI thread, as it is
     * when called from uploadVideo.
     */
    private void onVideoUploaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playbackUrl = handheldPhotoUrl;
                rlVideo.setClickable(true);
                rlVideo.setVisibility(View.VISIBLE);
                llUpload.setClickable(false);
                llUpload.setVisibility(View.GONE);
                Glide.with(PerfectInformationActivity.this)
                        .load(videoUrl)
                        .into(ivVideoFrame);
                params.put("handheld_photo", handheldPhotoUrl);
                ToastUtils.show(getApplicationContext(), "视频上传成功");

            }
        });
    }

    /**
     * Same upload pattern as uploadVideo, but the public URL goes to avatarUrl; a failure leaves
     * any earlier avatar in place.
     */
    private void uploadAvatar(String localPath) {
        showLoading();
        uploader.upload(localPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object uploadId, Object requestId, String ossPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        avatarUrl = uploader.getFileUrl(ossPath);
                        onAvatarUploaded();
                    }
                });
            }

            @Override
            public void onFailure(Object uploadId, ClientException clientExcepion,
                                  ServiceException serviceException) {
                hideLoading();

            }
        });
    }

    /**
     * Marks the avatar row as uploaded in the darker "filled" colour used by loadUserInfo.
     */
    private void onAvatarUploaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getApplicationContext(), "头像上传成功");
                headPortrait.setText("已上传");
                headPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
            }
        });
    }

    /**
     * Checks run in this order: phone, avatar, nickname, age text, video. The first missing one
     * shows its toast and returns before any request is made.
     */
    private void submitInfo() {

        String nickname = myNickname.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getApplicationContext(), "请绑定手机号");
            return;
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.show(getApplicationContext(), "请选择头像");
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(getApplicationContext(), "请填写昵称");
            return;
        }

        if (TextUtils.isEmpty(tvAge.getText().toString().trim())) {
            ToastUtils.show(getApplicationContext(), "请选择年龄");
            return;
        }

        if (TextUtils.isEmpty(handheldPhotoUrl)) {
            ToastUtils.show(getApplicationContext(), "请上传认证视频");
            return;
        }

        // An empty birthday is left out, so a birthday from an earlier attempt stays in params.
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);

        }
        params.put("avatar", avatarUrl);
        params.put("nickname", nickname);

        // "男" maps to 1 and any other non-empty text to 2. loadUserInfo always sets either "男" or
        // "女", so sex is omitted only when the profile never loaded.
        if (!"".equals(getTrimmedText(gender))) {
            String trimmedText = getTrimmedText(gender);
            params.put("sex", "男".equals(trimmedText) ? 1 : 2);

        }
        showLoading();
        // Posts params to the update endpoint. On code "0" it caches the returned user, sets
        // auto_login to true, opens MainActivity and finishes so Back cannot return here. Any
        // other code shows the server's message, and a transport failure only hides the loader.
        ApiManager.getInstance().request(new HttpCallback() {
                                          @Override
                                          public void onFail(Object reasons) {
                                              hideLoading();

                                          }

                                          @Override
                                          public void onSuccess(Object message) {
                                              hideLoading();


                                              Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                                              }.getType();
                                              BaseBean<UserInfoBean> baseBean = gson.fromJson(message.toString(), type);
                                              if ("0".equals(baseBean.getCode())) { //成功
                                                  UserInfoBean data = baseBean.getData();
                                                  UserInfoCache.getInstance().saveUserInfo(data);
                                                  UserPrefs.getInstance().putBoolean("auto_login", true);


                                                  Intent intent = new Intent(PerfectInformationActivity.this, MainActivity.class);
                                                  startActivity(intent);
                                                  finish();
                                              } else {
                                                  ToastUtils.show(getApplicationContext(), baseBean.getMsg());

                                              }

                                          }
                                      }, "post",params,
                "http://chatapi.example/api/User.Info/update");
    }

    /**
     * Loads the profile of the uid stored under "user_uid". When none is stored, no request is
     * made and the views keep their layout defaults. The local params map hides the field, so this
     * request carries only to_uid.
     */
    private void loadUserInfo() {

        HashMap params = new HashMap<>();


        String auto_login = UserPrefs.getInstance().getString("user_uid", "");
        if (!TextUtils.isEmpty(auto_login)) {
            params.put("to_uid", auto_login);
            showLoading();

            ApiManager.getInstance().request(new HttpCallback() {
                                              @Override
                                              public void onFail(Object reasons) {
                                                  hideLoading();

                                              }

                                              @Override
                                              public void onSuccess(Object message) {

                                                  hideLoading();

                                                  Type type = new TypeToken<BaseBean<UserMessageBean>>() {
                                                  }.getType();
                                                  // The message is cast straight to String; a
                                                  // non-String message would throw ClassCastException
                                                  // here.
                                                  BaseBean<UserMessageBean> baseBean = gson.fromJson((String) message, type);
                                                  if ("0".equals(baseBean.getCode())) { //成功

                                                      UserMessageBean data = baseBean.getData();
                                                      phone = data.phone;
                                                      // A bound phone locks the row, since the binding
                                                      // screen is no longer needed; otherwise the "未绑定"
                                                      // text and the prompts invite the user to bind one.
                                                      if (!TextUtils.isEmpty(phone)) {
                                                          tvTelephone.setClickable(false);
                                                          tvTelephone.setText(phone);
                                                          tvTelephone.setTextColor(getResources().getColor(R.color.c3C3C3C));
                                                          ivPhone.setVisibility(View.GONE);
                                                          telephonePromat.setVisibility(View.GONE);
                                                      } else {
                                                          tvTelephone.setText("未绑定");
                                                          tvTelephone.setTextColor(getResources().getColor(R.color.c9A9A9A));
                                                          ivPhone.setVisibility(View.VISIBLE);
                                                          telephonePromat.setVisibility(View.VISIBLE);


                                                      }
                                                      String avatar = data.avatar;
                                                      if (!TextUtils.isEmpty(avatar)) {
                                                          headPortrait.setText("已上传");
                                                          headPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
                                                          // A server-side avatar counts as already uploaded,
                                                          // so submitInfo does not demand a new upload.
                                                          avatarUrl = avatar;
                                                      } else {
                                                          headPortrait.setText("未上传");
                                                          headPortrait.setTextColor(getResources().getColor(R.color.c9A9A9A));

                                                      }
                                                      String nickname = data.nickname;
                                                      if (!TextUtils.isEmpty(nickname)) {
                                                          myNickname.setText(nickname);
                                                          myNickname.setTextColor(getResources().getColor(R.color.c3C3C3C));
                                                          nicknamePrompt.setVisibility(View.GONE);

                                                      } else {
                                                          myNickname.setHint("请输入你的昵称");
                                                          myNickname.setTextColor(getResources().getColor(R.color.c9A9A9A));
                                                          // With a null or empty nickname this clears the
                                                          // text, so the hint set just above is what shows.
                                                          myNickname.setText(nickname);
                                                          nicknamePrompt.setVisibility(View.VISIBLE);
                                                      }

                                                      String sex = data.sex;
                                                      // Only "1" shows "男"; any other value, including
                                                      // null, shows "女", which submitInfo later sends as
                                                      // 2.
                                                      gender.setText("1".equals(sex) ? "男" : "女");

                                                      String age = data.age;
                                                      if (!TextUtils.isEmpty(age)) {
                                                          tvAge.setText("" + age);
                                                          tvAge.setTextColor(getResources().getColor(R.color.c3C3C3C));
                                                      } else {
                                                          tvAge.setHint("未填写");
                                                          tvAge.setTextColor(getResources().getColor(R.color.c9A9A9A));
                                                      }

                                                      String birthday = data.birthday;
                                                      if (!TextUtils.isEmpty(birthday)) {
                                                          // Qualified with the activity because the local
                                                          // birthday hides the field.
                                                          PerfectInformationActivity.this.birthday = birthday;
                                                      }

                                                      //用户类型
                                                      UserPrefs.getInstance().getString("userType", "");

                                                      //审核失败
                                                      String auth_remark = data.auth_remark;
                                                      // A non-empty auth_remark means an earlier review
                                                      // failed; the remark is shown in the dialog text.
                                                      if(!TextUtils.isEmpty(auth_remark)) {
                                                          showAlertDialog(PerfectInformationActivity.this, "认证失败", "认证失败原因:" + auth_remark + "请您重新提交认证申请!", "知道了");
                                                      }
                                                  } else {
                                                      ToastUtils.show(getApplicationContext(), baseBean.getMsg());

                                                  }

                                              }
                                          }, "post", params,
                    "api/User.Info/getInfo");
        }

    }

    //公共提示框
    public AlertDialog showAlertDialog(Context context, String title, String msg, String btn) {
        // Inflates a custom layout, fills the three views with title, message and button text, and
        // shows it as non-cancelable, so only its button dismisses it. The shown dialog is
        // returned to the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_cotain_title, null);


        TextView content_text = v.findViewById(R.id.dialog_cotain_title_title);
        TextView title_text = v.findViewById(R.id.dialog_cotain_title_message);
        TextView determine_btn = v.findViewById(R.id.dialog_cotain_title_btn);

        content_text.setText(title);
        title_text.setText(msg);
        determine_btn.setText(btn);


        builder.setView(v);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();

        //确定
        determine_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Used on gender in submitInfo so surrounding whitespace does not affect the "男" comparison.
     */
    public String getTrimmedText(TextView textView) {
        return textView.getText().toString().trim();
    }
}
