/*
 * Lets a user complete a profile before entering the main screen. It loads the current profile
 * from the server, shows each field's state in rows, and sends each edited field (nickname,
 * avatar, cover, birthday, hobby, profession) to the update endpoint as soon as it changes.
 * Signature, phone, photos, videos and voice signature are edited in other activities; their
 * results or EventBus events update the display or trigger a full reload through loadUserInfo.
 * Picked images go first to Alibaba OSS through OssUploader, and the returned object URL is then
 * saved to the profile. Most edits end in updateSubmitButton, which reads the row texts and the
 * stored counts and status to enable btnSubmit; submitInfo then posts the final fields and opens
 * MainActivity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.config.GlobalConfig;
import com.common.sns.net.ApiManager;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.AppConfig;
import com.common.sns.util.OssUploader;
import com.common.sns.util.ScreenUtils;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.helper.ActivityResultDispatcher;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the profile as rows whose texts also serve as the completion state that updateSubmitButton
 * reads. The layout comes from getLayoutId, and views are bound through the ButterKnife
 * annotations below.
 */
public class NewPftInformationActivity extends BaseActivity {

    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.telephone)
    TextView tvTelephone;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    /**
     * Set to the already-uploaded string once an avatar exists; updateSubmitButton only checks
     * that this text is non-empty, not which string it holds.
     */
    @BindView(R.id.tv_head_portrait)
    TextView tvHeadPortrait;
    @BindView(R.id.rl_head_portrai)
    RelativeLayout rlHeadPortrai;
    /**
     * Shown with the server message whenever any profile update returns code 1006, not only a
     * nickname change; while it is visible, updateSubmitButton keeps submit disabled.
     */
    @BindView(R.id.tv_nickname_hint)
    TextView tvNicknameHint;
    @BindView(R.id.tv_head_portrai_hint)
    TextView tvHeadPortraiHint;
    @BindView(R.id.rl_parent)
    LinearLayout rlParent;
    @BindView(R.id.tvv_cover_bj)
    TextView tvvCoverBj;//封面图片
    @BindView(R.id.rl_cover_background)
    RelativeLayout rlCoverBackground;//封面
    @BindView(R.id.tv_signature)
    TextView tvSignature;//个性签名内容
    @BindView(R.id.rl_signature)
    RelativeLayout rlSignature;//个性签名
    @BindView(R.id.tv_age)
    TextView tvAge;//年龄
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;//年龄（布局）
    @BindView(R.id.et_hobby)
    TextView etHobby;//爱好
    @BindView(R.id.rl_hobby)
    RelativeLayout rlHobby;//爱好（布局）
    @BindView(R.id.et_professional)
    TextView etProfessional;//职业
    @BindView(R.id.rl_professional)
    RelativeLayout rl_professional;//职业（布局）
    @BindView(R.id.tv_signature_lable)
    TextView tvSignatureLable;//个性签名标签
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.rl_voice_signature)
    RelativeLayout rlVoiceSignature;
    @BindView(R.id.tv_voice_lable)
    TextView tvVoiceLable;
    @BindView(R.id.voice_signature_status)
    TextView voiceSignatureStatus;
    @BindView(R.id.rl_picture)
    RelativeLayout rlPicture;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_picture_status)
    TextView tvPictureStatus;
    @BindView(R.id.tv_video_status)
    TextView tvVideoStatus;
    /**
     * Requests storage permission before the image picker opens.
     */
    private PermissionHelper picSelector;
    /**
     * Uploads picked images and turns the returned object key into a file URL.
     */
    private OssUploader uploader;
    private String uploadedAvatar;
    /**
     * lastUploadTarget holds the target of the most recently finished upload, and
     * showUploadSuccess reads it to choose which row to mark.
     */
    private int uploadTarget, lastUploadTarget;
    /**
     * Cached copies of profile values: nickname prefills the nickname popup, and profession and
     * hobby are refreshed by the text watchers.
     */
    private String nickname, phone, profession, hobby, signature;
    Gson gson = new Gson();
    /**
     * Initial date-picker selection; each pick overwrites these, so reopening the picker starts on
     * the last chosen date.
     */
    private int defaultYear = 2000, defaultMonth = 5, defaultDay = 18;
    private DialogManager optionPicker;
    private String avatarUrl, pageCover;
    private String birthday;
    /**
     * Loaded from the is_agefirst preference in initData and set to true after a birthday is
     * picked; the preference itself is written only after the server accepts the birthday.
     */
    private boolean ageFirst;
    /**
     * Album and video counts as strings from the server. When a count is empty, its check in
     * updateSubmitButton is skipped; otherwise the value must parse as an integer of at least 3.
     */
    private String albumCount = "";
    private String videoCount = "";
    /**
     * Voice signature status code from the server: "1" and "2" choose the status labels in
     * showUserInfo, and "0" or "3" disables submit.
     */
    private String voiceStatus = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader, permission helper and grid-picker dialog helper are created once per
        // activity instance and reused by every click.
        uploader = new OssUploader();
        picSelector = new PermissionHelper(this);//动态请求权限封装处理
        optionPicker = new DialogManager(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_perfect_information;
    }

    @Override
    public void initData() {
        super.initData();
        // The watchers are attached before loadUserInfo starts its request, so the later setText
        // calls on hobby and profession in showUserInfo also reach the watchers.
        ageFirst = UserPrefs.getInstance().getBoolean("is_agefirst", false);
        addTextWatchers();
        loadUserInfo();
    }

    /**
     * Both watchers copy the trimmed text into the matching field on every change. An empty result
     * shows a toast and skips the button refresh; any other text re-runs updateSubmitButton. They
     * also fire when showUserInfo or updateProfession set the text from code.
     */
    private void addTextWatchers() {
        etProfessional.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                profession = String.valueOf(s).trim();
                // String.valueOf yields a non-null string here, so only the empty check decides
                // the branch; clearing the text leaves profession as the empty string.
                if (TextUtils.isEmpty(profession) && profession != null) {
                    ToastUtils.showShort(getApplicationContext(), "不能为空");
                    return;
                } else {
                    updateSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etHobby.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hobby = String.valueOf(s).trim();
                if (TextUtils.isEmpty(hobby) && hobby != null) {
                    ToastUtils.showShort(getApplicationContext(), "不能为空");
                    return;
                } else {
                    updateSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fetches the profile of the uid stored in preferences and hands a code "0" response to
     * showUserInfo. With no stored uid, nothing is requested and no loader appears. Other codes
     * show the server message, and a failed request only hides the loader, leaving the rows as
     * they were.
     */
    private void loadUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        if (!TextUtils.isEmpty(uid)) {
            map.put("to_uid", uid);
            showLoading();
            ApiManager.getInstance().request(new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    dismissLoading();
                    // The TypeToken keeps the generic UserInfoBean type, so Gson fills getData()
                    // with a UserInfoBean rather than a map.
                    Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                    }.getType();
                    BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                    if ("0".equals(baseBean.getCode())) {
                        showUserInfo(baseBean);
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }

                @Override
                public void onFail(Object e) {
                    dismissLoading();
                }
            }, "post", map, "api/User.Info/getInfo");
        }
    }

    /**
     * Copies each non-empty server value into its row. Empty values leave the row text unchanged,
     * so a previous value or the layout default stays. It finishes by caching the profile in
     * UserInfoCache.
     */
    private void showUserInfo(BaseBean<UserInfoBean> baseBean) {
        UserInfoBean userInfo = baseBean.getData();

        phone = userInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Once a phone number exists, the row stops reacting to taps, so the bind-phone screen
            // can only be opened while no number is shown.
            rlNumber.setClickable(false);
            tvTelephone.setText(phone);
            ivPhone.setVisibility(View.GONE);
        } else {
            tvTelephone.setHint(getResources().getString(R.string.un_bind_number));
            ivPhone.setVisibility(View.VISIBLE);
        }
        nickname = userInfo.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            myNickname.setText(nickname);
        }
        avatarUrl = userInfo.getAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            tvHeadPortrait.setText(getString(R.string.already_upload_text));
        }
        String age = userInfo.getAge();
        if (!TextUtils.isEmpty(age)) {
            tvAge.setText(age);
        }
        pageCover = userInfo.getPage_cover();
        if (!TextUtils.isEmpty(pageCover)) {
            tvvCoverBj.setText(getString(R.string.already_upload_text));
        }
        signature = userInfo.getText_signature();
        if (!TextUtils.isEmpty(signature)) {
            tvSignature.setText(signature);
        }
        // These locals shadow the hobby and profession fields; the fields are updated instead by
        // the text watchers that these setText calls trigger.
        String hobby = userInfo.getHobby();
        if (!TextUtils.isEmpty(hobby)) {
            etHobby.setText(hobby);
        }
        String profession = userInfo.getProfession();
        if (!TextUtils.isEmpty(profession)) {
            etProfessional.setText(profession);
        }

        voiceStatus = userInfo.getVoice_signature_status();
        // Statuses "2" and "1" get the dark text colour with their labels; any other value,
        // including null, falls to the not-recorded hint in grey.
        if ("2".equals(voiceStatus)) {
            voiceSignatureStatus.setText(getResources().getString(R.string.approve_text));
            voiceSignatureStatus.setTextColor(getResources().getColor(R.color.c3C3C3C));
        } else if ("1".equals(voiceStatus)) {
            voiceSignatureStatus.setText(getResources().getString(R.string.approveing_text));
            voiceSignatureStatus.setTextColor(getResources().getColor(R.color.c3C3C3C));
        } else {
            voiceSignatureStatus.setHint(getResources().getString(R.string.un_record_text));
            voiceSignatureStatus.setTextColor(getResources().getColor(R.color.c9A9A9A));
        }

        // The counts, like voiceStatus above, must be assigned before setPictureStatus, because
        // each of its calls ends in updateSubmitButton, which reads them. The second call runs
        // last and so decides the final button state.
        albumCount = userInfo.getAlbum_count();
        videoCount = userInfo.getVideo_count();
        setPictureStatus(tvPictureStatus, albumCount);
        setPictureStatus(tvVideoStatus, videoCount);

        UserInfoCache.getInstance().saveUserInfo(baseBean.getData());
    }

    @OnClick({R.id.rl_voice_signature, R.id.rl_picture, R.id.rl_video, R.id.rl_signature, R.id.rl_head_portrai, R.id.rl_cover_background, R.id.rl_nickname, R.id.rl_age, R.id.rl_number,
            R.id.btn_submit, R.id.rl_professional, R.id.rl_hobby})
    public void onViewClicked(View view) {
        // Routes each row tap. Rows that open another screen use request codes 102, 280, 450 and
        // 460, which onActivityResult matches. The voice signature screen is started without a
        // result and is refreshed through updataUersChange instead.
        switch (view.getId()) {
            case R.id.rl_number://绑定手机号
                Intent intent = new Intent(NewPftInformationActivity.this, BindTelephoneNumberActivity.class);
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_nickname:
                showNicknamePopup();
                break;
            case R.id.rl_head_portrai:
                // uploadTarget selects the upload target: 1 means avatar and 3 means cover. It is
                // captured when the upload starts, so tapping the other row mid-upload does not
                // redirect the result.
                uploadTarget = 1;
                requestImagePick();
                break;
            case R.id.rl_cover_background:
                uploadTarget = 3;
                requestImagePick();
                break;
            case R.id.btn_submit:
                submitInfo();
                break;
            case R.id.rl_age:
                showBirthdayPicker();
                break;
            case R.id.rl_hobby:
                // Options come from the hobby_data list in AppConfig; when it is null or empty the
                // tap does nothing. A chosen option is sent at once through updateHobby.
                List<String> interestData = AppConfig.getInstance().getList("hobby_data", String.class);
                if (interestData != null && interestData.size() > 0) {
                    optionPicker.showGridPickerDialog(interestData, "选择兴趣", new DialogManager.MessageCallback() {
                        @Override
                        public void getMessage(String str) {//选择的字符
                            if (!TextUtils.isEmpty(str) && str != null) {
                                updateHobby(str);
                            }
                        }
                    });
                }
                break;
            case R.id.rl_professional:
                List<String> typeData = AppConfig.getInstance().getList("professions_data", String.class);
                if (typeData != null && typeData.size() > 0) {
                    optionPicker.showGridPickerDialog(typeData, "选择职业", new DialogManager.MessageCallback() {
                        @Override
                        public void getMessage(String str) {//选择的字符
                            if (!TextUtils.isEmpty(str) && str != null) {
                                // profession is set before the request, so it holds the chosen
                                // value even if the server rejects it.
                                profession = str;
                                updateProfession(profession);
                            }
                        }
                    });
                }
                break;
            case R.id.rl_signature:
                Intent intent1 = new Intent(NewPftInformationActivity.this, PersonSignatureActivity.class);
                // The current signature text is passed in so the edit screen starts from it; the
                // result returns under request code 280.
                intent1.putExtra("upload_pft_signature", tvSignature.getText().toString().trim());
                startActivityForResult(intent1, 280);
                break;
            case R.id.rl_picture:
                Intent picture = new Intent(this, MinePhotoActivity.class);
                picture.putExtra("upload_my_photo", "upload_my_photo");
                startActivityForResult(picture, 450);
                break;
            case R.id.rl_video:
                Intent video = new Intent(this, MyVideoActivity.class);
                video.putExtra("upload_my_video", "upload_my_video");
                startActivityForResult(video, 460);
                break;
            case R.id.rl_voice_signature:
                Intent voiceSignature = new Intent(this, VoiceSignatureActivity.class);
                voiceSignature.putExtra("upload_voice_signature", "upload_voice_signature");
                startActivity(voiceSignature);
                break;
        }
    }

    /**
     * Sends only the hobby field. On code "0" it reloads the whole profile rather than setting
     * etHobby directly, so the row shows what the server stored. updateSubmitButton runs right
     * after starting that reload, and the reload's own setPictureStatus calls run the check again
     * with fresh values.
     */
    private void updateHobby(String selectedMessage) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hobby", selectedMessage);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // Parsed as a raw BaseBean, because only the code and message are read here.
                BaseBean baseBean = new Gson().fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    loadUserInfo();
                    updateSubmitButton();
                    if (tvNicknameHint != null && tvNicknameHint.getVisibility() == View.VISIBLE) {
                        tvNicknameHint.setVisibility(View.GONE);
                    }
                } else if (baseBean.getCode().equals("1006")) {
                    tvNicknameHint.setVisibility(View.VISIBLE);
                    tvNicknameHint.setText(baseBean.getMsg());
                } else {
                    ToastUtils.show(NewPftInformationActivity.this, baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object e) {

            }
        }, "post", map, "https://api.example/api/User.Info/update");
    }

    /**
     * Posts the final values read from the row texts, not from the cached fields, plus
     * handheld_photo fixed at "1". On code "0" it records auto_login true and userType "2" in
     * preferences and opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Other codes and request
     * failures leave the user here with a toast.
     */
    private void submitInfo() {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("nickname", myNickname.getText().toString().trim());
        map.put("handheld_photo", "1");
        map.put("profession", etProfessional.getText().toString().trim());
        map.put("hobby", etHobby.getText().toString().trim());
        // The phone comes from the row text, which is empty while no number is bound;
        // updateSubmitButton keeps submit disabled in that case.
        map.put("phone", tvTelephone.getText().toString().trim());

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    UserPrefs.getInstance().putBoolean("auto_login", true);
                    UserPrefs.getInstance().putString("userType", "2");
                    Intent intent = new Intent();
                    intent.setClass(NewPftInformationActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtils.show(NewPftInformationActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object e) {
                dismissLoading();
                ToastUtils.show(MyApplication.getContext().getApplicationContext(), "提交失败");
            }
        }, "post", map, "https://api.example/api/User.Info/update");
    }

    private void requestImagePick() {
        // The picker opens only after storage permission is granted. A denial ends the flow
        // silently and leaves uploadTarget set for the next attempt.
        picSelector.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pickImage();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void pickImage() {
        // Screen width is passed for both dimensions of the picked image.
        float screenWidth = ScreenUtils.getScreenWidth(this);
        ImagePicker.getInstance().pick(this, new ImagePicker.ImagePickListener() {
            @Override
            public void onImagePicked(Object file) {
                // The picked result is converted with toString and handed to the upload as a local
                // path.
                uploadImage(file.toString());
            }

            @Override
            public void onPickFailed(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent e) {
            }
        }, screenWidth, screenWidth);
    }

    /**
     * Copies uploadTarget into a final local before the asynchronous upload and shows the loader.
     * On success it posts to the UI thread to save the object URL under avatar or page_cover
     * through updateUserInfo.
     */
    private void uploadImage(String obj) {
        final int target = uploadTarget;
        showLoading();
        uploader.upload(obj, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String objectKey) {
                NewPftInformationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (target == 1) {//头像
                            // getFileUrl turns the object key returned by the upload into the URL
                            // stored on the profile.
                            uploadedAvatar = uploader.getFileUrl(objectKey);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("avatar", uploadedAvatar);
                            updateUserInfo(map, 0);
                        }
                        if (target == 3) {//封面
                            pageCover = uploader.getFileUrl(objectKey);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("page_cover", pageCover);
                            updateUserInfo(map, 0);
                        }
                        // Runs even if target matches neither value, in which case nothing is
                        // sent and nothing is shown.
                        lastUploadTarget = target;
                        // The success toast and row update follow the storage upload directly.
                        // They do not wait for updateUserInfo's answer, so they appear even if the
                        // profile save later fails.
                        showUploadSuccess();
                    }
                });

            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                dismissLoading();
            }
        });
    }

    /**
     * 显示封面和头像成功
     */
    private void showUploadSuccess() {
        // Reads lastUploadTarget instead of taking a parameter, so it must be called after that
        // field is set. When called from the UI thread, as uploadImage does, runOnUiThread runs
        // the body immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lastUploadTarget == 1) {//头像
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.head_portrai_successfully_upload_text));
                    tvHeadPortrait.setText(getString(R.string.already_upload_text));
                    tvHeadPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
                }
                if (lastUploadTarget == 3) {//封面
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.cover_successfully_upload_text));
                    tvvCoverBj.setText(getString(R.string.already_upload_text));
                    tvvCoverBj.setTextColor(getResources().getColor(R.color.c3C3C3C));
                }
            }
        });
    }

    //选择生日
    private void showBirthdayPicker() {
        // Today's date caps the picker range, so no future birthday can be chosen.
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives the 1 to 12 month the picker expects;
        // in March, get returns 2 and month becomes 3.
        final int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        LogUtils.log("dev", "year " + year);
        LogUtils.log("dev", "month " + month);
        LogUtils.log("dev", "day " + day);
        LogUtils.log("dev", "hour " + hour);
        LogUtils.log("dev", "minute " + minute);
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setDividerColor(getResources().getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636), getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setTopPadding(ConvertUtils.toPx(this, 10.0F));
        // The allowed dates run from 1900-01-31 up to today, and the wheels open on the default or
        // last chosen date.
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);//年份设置为1900年1月31号为最小，保证开始时间不能小于该时间
        picker.setSelectedItem(defaultYear, defaultMonth, defaultDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String pickedYear, String pickedMonth, String pickedDay) {
                // Integer.parseInt accepts zero-padded strings, so "05" becomes 5 in the stored
                // default.
                defaultYear = Integer.parseInt(pickedYear);
                defaultMonth = Integer.parseInt(pickedMonth);
                defaultDay = Integer.parseInt(pickedDay);
                // The picked strings are joined as given; if the picker returns "2000", "05" and
                // "18", birthday is "2000-05-18".
                birthday = pickedYear + "-" + pickedMonth + "-" + pickedDay;
                // Age is the current calendar year minus the picked year, less one before this
                // year's birthday.
                int age = TimeUtils.getInstance().ageOn(defaultYear, defaultMonth, defaultDay, year, month, day);
                // The age row is set locally before the server answers; isAge 1 makes
                // updateUserInfo also store is_agefirst on success.
                tvAge.setText("" + age);
                ageFirst = true;
                HashMap<String, Object> map = new HashMap<>();
                map.put("birthday", birthday);
                updateUserInfo(map, 1);
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult ", "resultCode=" + resultCode);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing here.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 102://手机号码
                    // Only a non-empty number updates the row and locks it against further taps.
                    String telephoneNumber = data.getStringExtra("telephone_number");
                    if (!TextUtils.isEmpty(telephoneNumber)) {
                        tvTelephone.setText(telephoneNumber);
                        rlNumber.setClickable(false);
                    }
                    break;
                case 200:
                    // Results for request code 200 are forwarded unchanged to
                    // ActivityResultDispatcher instead of being handled here.
                    ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
                    break;
                case 280:
                    String text_signature = data.getStringExtra("text_signature");
                    // An empty result clears tvSignature, shows the "not filled" placeholder as a
                    // hint and re-evaluates the button.
                    if (TextUtils.isEmpty(text_signature)) {
                        tvSignature.setText("");
                        tvSignature.setHint(getString(R.string.un_fill_in));
                        tvSignature.setTextColor(getResources().getColor(R.color.c9A9A9A));
                        updateSubmitButton();
                    } else {
                        tvSignature.setText(text_signature);
                        tvSignature.setTextColor(getResources().getColor(R.color.c3C3C3C));
                        updateSubmitButton();
                    }
                    break;
                case 450:
                case 460:
                    // The photo and video screens lead to a full reload, so album_count and
                    // video_count, and through them the button, are refreshed.
                    loadUserInfo();
                    break;
            }
        }
    }

    //修改昵称弹窗
    private void showNicknamePopup() {
        // Builds a focusable 330 by 222 dp popup centred on rlParent. It dims this window to alpha
        // 0.3 while open and restores alpha 1 from the dismiss listener.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_nick_name_input_box, null, false);
        //第二个参数：宽，第三个参数：高
        final PopupWindow popupWindow = new PopupWindow(popupView, DensityUtils.getInstance().dp2px(this, 330.0F), DensityUtils.getInstance().dp2px(this, 222.0F), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0)); //设置空白背景
        popupWindow.setOutsideTouchable(true);   //设置点击空白处弹窗消失
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
        ImageView ivExit = popupView.findViewById(R.id.iv_exit);//关闭弹窗
        final EditText etNickName = popupView.findViewById(R.id.et_nick_name);//昵称
        if (!TextUtils.isEmpty(nickname)) {//设置默认昵称
            etNickName.setText(nickname);
        }
        ImageView ivClear = popupView.findViewById(R.id.iv_clear);//清除
        TextView tvCancel = popupView.findViewById(R.id.tv_cancel);//取消
        final TextView tvSave = popupView.findViewById(R.id.tv_save);//保存
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickName.setText("");
            }
        });
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even one that empties the field, turns the save label red and
                // clickable; the empty case is caught on click instead.
                tvSave.setTextColor(getResources().getColor(R.color.cFF4636));
                tvSave.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nickname is overwritten with the trimmed input before the check, so an empty
                // save also clears the cached value used to prefill the next popup.
                nickname = etNickName.getText().toString().trim();
                if (!TextUtils.isEmpty(nickname)) {
                    // The row shows the new nickname before the server answers; a rejected name
                    // keeps this text and only reveals tvNicknameHint.
                    myNickname.setText(nickname);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("nickname", nickname);
                    updateUserInfo(map, 0);
                    popupWindow.dismiss();
                } else {
                    ToastUtils.show(NewPftInformationActivity.this, getString(R.string.please_enter_your_nickname));
                }
            }
        });

        // The dim is restored through the same window attributes in the dismiss listener, so every
        // way of closing (exit, cancel, save or an outside tap) returns alpha to 1.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // 设置透明度
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置成原来的透明度
                final WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Shared save path for nickname, avatar, cover and birthday; each call sends only the given
     * fields. On code "0" the returned profile replaces the one in UserInfoCache, isAge 1 also
     * records is_agefirst, and the button and nickname hint are refreshed. Code 1006 shows the
     * hint; other codes and request failures show a toast.
     */
    private void updateUserInfo(HashMap<String, Object> map, int isAge) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoCache.getInstance().saveUserInfo(baseBean.getData());
                    if (1 == isAge) {//store age
                        UserPrefs.getInstance().putBoolean("is_agefirst", true);
                    }
                    updateSubmitButton();
                    if (tvNicknameHint != null && tvNicknameHint.getVisibility() == View.VISIBLE) {
                        tvNicknameHint.setVisibility(View.GONE);
                    }
                } else if (baseBean.getCode().equals("1006")) {
                    tvNicknameHint.setVisibility(View.VISIBLE);
                    tvNicknameHint.setText(baseBean.getMsg());
                } else {
                    ToastUtils.show(NewPftInformationActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object e) {
                ToastUtils.show(NewPftInformationActivity.this, "保存失败");
            }
        }, "post", map, "https://api.example/api/User.Info/update");
    }

    /**
     * Works like updateUserInfo, but on success it writes the profession returned by the server
     * into etProfessional. That setText fires the profession watcher, which refreshes the button
     * again.
     */
    private void updateProfession(String selectedMessage) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("profession", selectedMessage);//职业
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoCache.getInstance().saveUserInfo(baseBean.getData());
                    etProfessional.setText(baseBean.getData().getProfession());
                    updateSubmitButton();
                    if (tvNicknameHint != null && tvNicknameHint.getVisibility() == View.VISIBLE) {
                        tvNicknameHint.setVisibility(View.GONE);
                    }
                } else if (baseBean.getCode().equals("1006")) {
                    tvNicknameHint.setVisibility(View.VISIBLE);
                    tvNicknameHint.setText(baseBean.getMsg());
                } else {
                    ToastUtils.show(NewPftInformationActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object e) {

            }
        }, "post", map, "https://api.example/api/User.Info/update");
    }

    /**
     * Receives EventBus string events on the main thread. Only voice_stauts_event triggers a
     * profile reload, which refreshes the voice status label and voiceStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUersChange(String message) {
        if (message.equals("voice_stauts_event")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            });
        }
    }

    /**
     * 判断按钮是否可点击
     */
    public void updateSubmitButton() {
        // Checks run in order, and the first failing one disables submit; every row text must be
        // non-empty after trimming. For example, albumCount "2" disables it, an empty albumCount
        // skips that check, and voiceStatus "1" or "2" passes.
        if (tvNicknameHint.getVisibility() == View.VISIBLE) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(tvTelephone.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(myNickname.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(tvHeadPortrait.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(tvvCoverBj.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(tvSignature.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(tvAge.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(etHobby.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (TextUtils.isEmpty(etProfessional.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
        } else if (!TextUtils.isEmpty(albumCount) && Integer.parseInt(albumCount) < 3) {
            btnSubmit.setEnabled(false);
        } else if (!TextUtils.isEmpty(videoCount) && Integer.parseInt(videoCount) < 3) {
            btnSubmit.setEnabled(false);
        } else if ("0".equals(voiceStatus) || "3".equals(voiceStatus)) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }

    }

    /**
     * Maps a count string to a label. "0" shows the not-uploaded text; "1" and "2" fill
     * picture_status_text with "2" and "1" respectively, which is three minus the count; any other
     * value is placed into load_status as is. It always ends with updateSubmitButton.
     */
    private void setPictureStatus(TextView view, String data) {

        if (!TextUtils.isEmpty(data) && data.equals("0")) {
            view.setText(getResources().getString(R.string.un_load));
            view.setTextColor(getResources().getColor(R.color.c9A9A9A));
        } else if (!TextUtils.isEmpty(data) && data.equals("1")) {
            view.setText(String.format(getResources().getString(R.string.picture_status_text), "2"));
            view.setTextColor(getResources().getColor(R.color.color_FF4636));
        } else if (!TextUtils.isEmpty(data) && data.equals("2")) {
            view.setText(String.format(getResources().getString(R.string.picture_status_text), "1"));
            view.setTextColor(getResources().getColor(R.color.color_FF4636));
        } else {
            view.setText(String.format(getResources().getString(R.string.load_status), data));
            view.setTextColor(getResources().getColor(R.color.c3C3C3C));
        }
        updateSubmitButton();
    }
}
