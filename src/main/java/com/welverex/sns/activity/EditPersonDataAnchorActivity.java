/*
 * Screen where the signed-in user views and edits their own profile. Each onStart fetches the
 * profile from the server, fills every row, keeps the per-field audit flags, and stores the bean
 * in UserInfoCache. In onClick, those flags decide whether the avatar, cover, nickname, signature
 * and voice rows open their editors. Hobby, profession, birthday and nickname are posted straight
 * to the update endpoint from pickers or a popup, while image, phone and signature edits go to
 * child activities started for a result. The userType preference read in initViews decides which
 * rows appear and whether audit labels can show.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.AvatarTransformation;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

//编辑界面
public class EditPersonDataAnchorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.video_status_tv)
    TextView tvVideoStatus;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.rl_professional)
    RelativeLayout rl_professional;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.et_hobby)
    TextView etInterest;
    @BindView(R.id.et_professional)
    TextView etProfessional;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_photo_number)
    TextView tvPhotoNumber;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.iv_cover_bj)
    ImageView ivCoverBj;
    @BindView(R.id.tv_nickname_status)
    TextView tvNicknameStatus;
    @BindView(R.id.tv_head_portrait_status)
    TextView tvHeadPortraitStatus;
    @BindView(R.id.tv_cover_bj_status)
    TextView tvCoverBjStatus;
    @BindView(R.id.tv_signature_status)
    TextView tvSignatureStatus;
    @BindView(R.id.rl_cover_background)
    RelativeLayout rlCoverBackground;
    @BindView(R.id.rl_voice_signature)
    RelativeLayout rlVoiceSignature;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.rl_signature)
    RelativeLayout rlSignature;
    @BindView(R.id.rl_person_image)
    RelativeLayout rlPersonImage;
    @BindView(R.id.rl_hobby)
    RelativeLayout rlInterest;
    @BindView(R.id.rl_my_photo)
    RelativeLayout rlMyPhoto;
    @BindView(R.id.rl_my_video)
    RelativeLayout rlMyVideo;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.tv_signature)
    TextView tvPersonSignatureStatus;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_man)
    RelativeLayout rlMan;
    @BindView(R.id.ll_woman)
    LinearLayout llWoman;
    @BindView(R.id.voice_signature_status)
    TextView tvVoiceSignatureStatus;
    @BindView(R.id.my_picture_num)
    TextView tvPictureNum;

    /**
     * Shared parser used by loadUserInfo and updateNickname for the generic BaseBean<UserInfoBean>
     * reply; the other callbacks build their own Gson for the plain BaseBean.
     */
    Gson gson = new Gson();

    /**
     * Created in initViews; shows the grid pickers for the hobby and profession lists in onClick.
     */
    private DialogManager dialogManager;
    /**
     * Read once in initViews with a default of "", so it is never null when onClick and
     * setAuditStatus compare it.
     */
    private String userType; //1：普通用户 2：主播

    /**
     * Last chosen profession; updateProfile sends it only when non-empty.
     */
    private String profession = "";
    /**
     * Set either from the editor action on etInterest or from the hobby grid picker, then posted
     * on its own.
     */
    private String hobby = "";
    /**
     * Filled by loadUserInfo and passed as an extra to the signature editor so it opens with the
     * current text.
     */
    private String signature = "";
    /**
     * All four audit fields start as "", so nothing is locked until the first loadUserInfo reply
     * overwrites them; a value of "1" blocks the matching row in onClick.
     */
    private String auditNickname = "";    //审核状态 -> 0=审核成功；1=审核中
    private String auditAvatar = "";      //审核状态 -> 0=审核成功；1=审核中
    private String auditPageCover = "";   //审核状态 -> 0=审核成功；1=审核中
    private String auditSignature = "";   //审核状态 -> 0=审核成功；1=审核中
    /**
     * A value of "1" blocks opening the voice signature screen for every user type, not only
     * anchors.
     */
    private String voiceSignatureStatus = "";   //音频签名审核状态 1 审核中 2 审核通过

    /**
     * Built in initViews and reused for the cover image returned by the cover editor in
     * onActivityResult.
     */
    AvatarTransformation cornerTransform;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_person_data_anchor;
    }

    /**
     * avatarUrl and coverUrl are refreshed by loadUserInfo and handed to the image editors as
     * intent extras.
     */
    String avatarUrl = "";
    String coverUrl;
    String draftValue = "";
    String draftValueTwo = "";
    /**
     * nickname is filled by loadUserInfo and by the popup's save button; updateProfile resends it
     * with every profession or birthday change.
     */
    String nickname = "";
    String birthday = "";
    /**
     * Initial selection of the birthday picker; each pick overwrites these values, so reopening
     * the picker shows the last choice made on this screen rather than the server birthday.
     */
    int defaultYear = 2000;
    int defaultMonth = 5;
    int defaultDay = 18;

    @Override
    public void initViews() {
        dialogManager = new DialogManager(this);
        tvTitleName.setText(R.string.edit_profile_text);
        cornerTransform = new AvatarTransformation(this);

        // The user type picks the layout: type "1" shows rlMan, type "2" shows the woman row,
        // signature and hobby rows and hides phone binding, and any other value hides both sex
        // rows.
        userType = UserPrefs.getInstance().getString("userType", "");
        if("1".equals(userType)) {
            rlMan.setClickable(true);
            rlMan.setVisibility(View.VISIBLE);
            llWoman.setClickable(false);
            llWoman.setVisibility(View.GONE);
        } else if ("2".equals(userType)) {
            rlMan.setClickable(false);
            rlMan.setVisibility(View.GONE);
            llWoman.setClickable(true);
            llWoman.setVisibility(View.VISIBLE);
            rlSignature.setVisibility(View.VISIBLE);
            rlInterest.setVisibility(View.VISIBLE);

            rlBindPhone.setVisibility(View.GONE);
        } else {
            rlMan.setVisibility(View.GONE);
            llWoman.setVisibility(View.GONE);
        }

        super.initViews();

        // An empty stored phone number turns the bind row into a clickable "go bind" prompt;
        // otherwise the number is shown and the row is made inert.
        String telephone = UserPrefs.getInstance().getString("user_telephone", "");
        if (TextUtils.isEmpty(telephone)) {
            tvTelephone.setText(getString(R.string.go_bind_text));
            rlBindPhone.setClickable(true);
            rlBindPhone.setOnClickListener(this);
        } else {
            tvTelephone.setText(telephone);
            rlBindPhone.setClickable(false);
        }

        rl_professional.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlCoverBackground.setOnClickListener(this);
        rlPersonImage.setOnClickListener(this);
        rlMyPhoto.setOnClickListener(this);
        rlMyVideo.setOnClickListener(this);
        rlVoiceSignature.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlSignature.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        // The listener is attached unconditionally, so the next line re-applies clickability from
        // the phone check to keep a bound number from reopening the bind screen.
        rlBindPhone.setOnClickListener(this);
        rlBindPhone.setClickable(TextUtils.isEmpty(telephone));
        rlInterest.setOnClickListener(this);
        rlMan.setOnClickListener(this);

        // On any IME action the trimmed text is posted as the hobby alone, and only when it is
        // non-empty. A failure code shows the server message, but success does not reload the
        // profile. Returning false leaves the default action handling in place.
        etInterest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hobby = etInterest.getText().toString().trim();
                if (!TextUtils.isEmpty(hobby)) {
                    HashMap map = new HashMap();
                    map.put("hobby", hobby);
                    ApiManager.getInstance().request(new HttpCallback() {
                        @Override
                        public void onSuccess(Object tag) {
                            BaseBean result = new Gson().fromJson(tag.toString(), BaseBean.class);
                            if (!"0".equals(result.getCode())) {
                                ToastUtils.showToast(EditPersonDataAnchorActivity.this, result.getMsg());
                            }
                        }

                        @Override
                        public void onFail(Object tag) {
                        }
                    }, "post", map, "http://api.example/api/User.Info/update");
                }
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible. When a full-screen child editor returns,
        // this reload fires as well and later overwrites what onActivityResult drew.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // No break here, so tapping rl_man opens the photo screen exactly as rl_my_photo does.
            case R.id.rl_man:
            case R.id.rl_my_photo:
                startActivity(new Intent(this, MinePhotoActivity.class));
                break;
            case R.id.rl_my_video:
                startActivity(new Intent(this, MyVideoActivity.class));
                break;
            case R.id.rl_voice_signature:
                // A status of "1" makes the tap do nothing; any other value, including "", opens
                // the recorder.
                if (!voiceSignatureStatus.equals("1")) {
                    startActivity(new Intent(this, VoiceSignatureActivity.class));
                }
                break;
            case R.id.rl_cover_background:   //个人主页背景图
                // Anchors cannot open the cover editor while the cover is pending audit ("1");
                // other user types always can. Request code 200 is matched in onActivityResult.
                if (userType.equals("2")) {
                    if (!auditPageCover.equals("1")) {
                        Intent intent = new Intent(this, CoverBackgroundActivity.class);
                        intent.putExtra("user_cover", coverUrl);
                        startActivityForResult(intent, 200);
                    }
                } else {
                    Intent intent = new Intent(this, CoverBackgroundActivity.class);
                    intent.putExtra("user_cover", coverUrl);
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.rl_bind_phone:  //绑定手机号
                // Request code 102 is matched in onActivityResult, which shows the returned number
                // and disables this row.
                Intent intent2 = new Intent(this, BindTelephoneNumberActivity.class);
                startActivityForResult(intent2, 102);
                break;
            case R.id.rl_age:  //年龄
                showBirthdayPicker();
                break;
            case R.id.rl_person_image:  //用户头像
                // Same audit rule as the cover row, applied to auditAvatar; request code 100
                // brings back the new image URL.
                if (userType.equals("2")) {
                    if (!auditAvatar.equals("1")) {
                        Intent intent3 = new Intent(this, PersonImageActivity.class);
                        intent3.putExtra("user_avator", avatarUrl);
                        startActivityForResult(intent3, 100);
                    }
                } else {
                    Intent intent3 = new Intent(this, PersonImageActivity.class);
                    intent3.putExtra("user_avator", avatarUrl);
                    startActivityForResult(intent3, 100);
                }
                break;
            case R.id.rl_hobby:     //修改兴趣爱好
                // The hobby choices come from AppConfig; a missing or empty list makes the tap a
                // no-op.
                List<String> hobbyData = AppConfig.getInstance().getList("hobby_data", String.class);
                if (hobbyData != null && hobbyData.size() > 0) {
                    dialogManager.showGridPickerDialog(hobbyData, "选择兴趣", new DialogManager.MessageCallback() {
                        @Override
                        public void getMessage(String item) {
                            if (!TextUtils.isEmpty(item) && item != null) {
                                // The choice is stored before the request, and updateHobby reloads
                                // the profile only on a "0" reply.
                                hobby = item;
                                updateHobby();
                            }
                        }
                    });
                }

                break;
            case R.id.rl_professional:   //修改职业
                // Profession choices also come from AppConfig. Saving goes through updateProfile,
                // which also resends the current nickname and birthday if they are set.
                List<String> professionsData = AppConfig.getInstance().getList("professions_data", String.class);
                if (professionsData != null && professionsData.size() > 0) {
                    dialogManager.showGridPickerDialog(professionsData, "选择职业", new DialogManager.MessageCallback() {
                        @Override
                        public void getMessage(String item) {
                            if (!TextUtils.isEmpty(item) && item != null) {
                                profession = item;
                                updateProfile();
                            }
                        }
                    });
                }
                break;
            case R.id.rl_nickname:
                // Anchors are blocked while the nickname is pending audit; other user types always
                // get the popup.
                if (userType.equals("2")) {
                    if (!auditNickname.equals("1")) {
                    showNicknamePopup();
                    }
                } else {
                    showNicknamePopup();
                }
                break;
            case R.id.rl_signature:
                // Unlike the avatar, cover and nickname rows, the signature lock applies to every
                // user type; request code 1000 returns the edited text.
                if (!auditSignature.equals("1")) {
                    Intent signatureIntent = new Intent(this, PersonSignatureActivity.class);
                    signatureIntent.putExtra("signature", signature);
                    startActivityForResult(signatureIntent, 1000);
                }

                break;
        }
    }

    /**
     * Posts only the hobby key. On code "0" it reloads the whole profile so the hobby row shows
     * the stored value; any other code shows the server message.
     */
    private void updateHobby() {
        HashMap map = new HashMap();
        map.put("hobby", hobby);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                BaseBean result = new Gson().fromJson(tag.toString(), BaseBean.class);
                if ("0".equals(result.getCode())) {
                    //请求成功
                    loadUserInfo();
                } else {
                    ToastUtils.showToast(EditPersonDataAnchorActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object tag) {
            }
        }, "post", map, "http://api.example/api/User.Info/update");
    }

    /**
     * Sends whichever of nickname, birthday and profession are non-empty. For example, with
     * nickname "Ann" loaded, no birthday picked and profession "Teacher", the map is {nickname:
     * Ann, profession: Teacher}; if all three are empty the map is empty. Success reloads the
     * profile.
     */
    private void updateProfile() {
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(nickname)) {
            map.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(birthday)) {
            map.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(profession)) {
            map.put("profession", profession);
        }
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                BaseBean result = new Gson().fromJson(tag.toString(), BaseBean.class);
                if ("0".equals(result.getCode())) {
                    //请求成功
                    loadUserInfo();
                } else {
                    ToastUtils.showToast(EditPersonDataAnchorActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object tag) {
            }
        }, "post", map, "http://api.example/api/User.Info/update");
    }

    private void loadUserInfo() {
        // Requests the signed-in user's own profile by passing their stored uid as to_uid.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap map = new HashMap();
        map.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                // A TypeToken keeps the generic parameter so Gson can build UserInfoBean inside
                // BaseBean instead of a plain map.
                Type userInfoType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) tag, userInfoType);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean data = baseBean.getData();
                    // The URLs are kept so the avatar and cover editors receive the current images
                    // as extras.
                    avatarUrl = data.getAvatar();
                    coverUrl = data.getPage_cover();
                    Glide.with(EditPersonDataAnchorActivity.this)
                            .load(data.getAvatar() + "?x-oss-process=image/resize,h_150").into(ivPortrait);
                    // The cover is center-cropped and then passed through AvatarTransformation,
                    // cached on disk in every form, and shown without a fade.
                    Glide.with(EditPersonDataAnchorActivity.this)
                            .load(data.getPage_cover()).transform(new BitmapTransformation[]{new CenterCrop(EditPersonDataAnchorActivity.this), new AvatarTransformation(EditPersonDataAnchorActivity.this)})
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(ivCoverBj);

                    signature = data.getText_signature();
                    if (TextUtils.isEmpty(signature)) {
                        tvPersonSignatureStatus.setText(getString(R.string.un_fill_in));
                    } else {
                        tvPersonSignatureStatus.setText(signature);
                    }
                    nickname = data.getNickname();
                    tvNickname.setText(data.getNickname());
                    // Only "1" shows the man label; any other value, including null, shows the
                    // woman label.
                    tvSex.setText("1".equals(data.getSex()) ? getString(R.string.man_text) : getString(R.string.woman_text));

                    // These flags gate the editors in onClick, so a pending audit found here locks
                    // the matching row until a later reload clears it.
                    auditNickname = data.getAudit_nickname();
                    auditAvatar = data.getAudit_avatar();
                    auditPageCover = data.getAudit_page_cover();
                    auditSignature = data.getAudit_text_signature();
                    voiceSignatureStatus = data.getVoice_signature_status();

                    // Each label's visibility also depends on auth_status; see setAuditStatus.
                    setAuditStatus(tvNicknameStatus, auditNickname, data.getAuth_status());
                    setAuditStatus(tvHeadPortraitStatus, auditAvatar, data.getAuth_status());
                    setAuditStatus(tvCoverBjStatus, auditPageCover, data.getAuth_status());
                    setAuditStatus(tvSignatureStatus, auditSignature, data.getAuth_status());
                    tvAge.setText(data.getAge());
                    etProfessional.setText(data.getProfession());

                    // A non-empty hobby is shown in the dark text colour; otherwise the existing
                    // placeholder stays and gets the grey colour.
                    if (!TextUtils.isEmpty(data.getHobby())) {
                        etInterest.setText(data.getHobby());
                        etInterest.setTextColor(getResources().getColor(R.color.c3C3C3C));
                    } else {
                        etInterest.setTextColor(getResources().getColor(R.color.c9A9A9A));
                    }
                    tvPhotoNumber.setText(data.getAlbum_count());
                    tvPictureNum.setText(data.getAlbum_count());
                    // The video row reads "uploaded" only when the count is non-empty and not "0";
                    // null, "" and "0" all show the upload prompt.
                    if (!TextUtils.isEmpty(data.getVideo_count()) && !"0".equals(data.getVideo_count())) {
                        tvVideoStatus.setText(getString(R.string.already_upload_text));
                    } else {
                        tvVideoStatus.setText(getString(R.string.upload_text)); //去上传
                    }

                    String voice_signature_status = data.getVoice_signature_status();
                    // Voice status "2" means passed and "1" means under audit; every other value,
                    // including null, shows the record prompt.
                    if ("2".equals(voice_signature_status)) {
                        tvVoiceSignatureStatus.setText(getString(R.string.pass_the_audit_text)); //审核成功
                    } else if ("1".equals(voice_signature_status)) {
                        tvVoiceSignatureStatus.setText(getString(R.string.the_auditing_text)); //审核中
                    } else {
                        tvVoiceSignatureStatus.setText(getString(R.string.un_record_text)); //去录制
                    }

                    // Keeps a copy of the freshly loaded profile in UserInfoCache for other
                    // screens to read.
                    UserInfoCache.getInstance().saveUserInfo(data);
                } else {
                    ToastUtils.showToast(EditPersonDataAnchorActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object tag) {
            }
        }, "post", map, "api/User.Info/getInfo");
    }


    /**
     * 设置审核字段的状态
     */
    private void setAuditStatus(TextView tvStatus, String auditStatus, String authStatus) {
        // Labels appear only for anchors (userType "2") whose auth_status is "2". Then "0" shows a
        // grey pass label, "1" shows a red auditing label, and any other value hides it. For
        // example, userType "2", auth "2" and audit "1" give a visible red label.
        if (userType.equals("2") && TextUtils.equals(authStatus, "2")) {
            if ("0".equals(auditStatus)) {
                //审核成功
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getString(R.string.audit_pass_status_text));
                tvStatus.setTextColor(getResources().getColor(R.color.c9A9A9A));
            } else if ("1".equals(auditStatus)) {
                //审核中
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getString(R.string.auditing_pass_status_text));
                tvStatus.setTextColor(getResources().getColor(R.color.color_FFFF4636));
            } else {
                tvStatus.setVisibility(View.GONE);
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    private void showNicknamePopup() {
        // The popup is 330 by 222 dp, converted to pixels. Passing true as the last constructor
        // argument makes it focusable, so its EditText can take keyboard input.
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_window_nick_name_input_box, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, DensityUtils.getInstance().dip2px(EditPersonDataAnchorActivity.this, 330.0F), DensityUtils.getInstance().dip2px(this, 222.0F), true);
        // A background drawable is set so that outside touches, enabled on the next line, can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);
        ImageView delButton = inflate.findViewById(R.id.iv_exit);
        EditText editText = inflate.findViewById(R.id.et_nick_name);
        // Pre-fills the field with the current nickname when one is known.
        if (!TextUtils.isEmpty(nickname)) {
            editText.setText(nickname);
        }
        ImageView clearTextButton = inflate.findViewById(R.id.iv_clear);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvSave = inflate.findViewById(R.id.tv_save);
        delButton.setOnClickListener(new View.OnClickListener() {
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
        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Any text change turns Save red and clickable; the watcher never turns it back.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                // The trimmed text is stored in nickname before sending, so later updateProfile
                // calls carry it too. An empty result keeps the popup open and shows a prompt.
                nickname = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(nickname)) {
                    updateNickname();
                    popupWindow.dismiss();
                } else {
                    ToastUtils.showToast(EditPersonDataAnchorActivity.this, getString(R.string.please_enter_your_nickname));
                }

            }
        });

        // Dims the activity window to 30% opacity while the popup is up; the dismiss listener
        // restores full opacity whichever way the popup closes.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        this.getWindow().setAttributes(layoutParams);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = EditPersonDataAnchorActivity.this.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                EditPersonDataAnchorActivity.this.getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * Posts only the nickname and does not reload the profile. For a verified anchor the reply is
     * used to show the audit label, because the new name is not yet live. For everyone else the
     * returned nickname is written to the row directly.
     */
    private void updateNickname() {
        HashMap map = new HashMap();
        map.put("nickname", nickname);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                Type userInfoType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) tag, userInfoType);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean data = baseBean.getData();
                    auditNickname = data.getAudit_nickname();

                    if (userType.equals("2") && TextUtils.equals(data.getAuth_status(), "2")) {
                        //主播用户且认证状态为2时，展示审核的状态
                        setAuditStatus(tvNicknameStatus, auditNickname, data.getAuth_status());
                    } else {
                        tvNickname.setText(data.getNickname());
                    }

                } else {
                    ToastUtils.showToast(EditPersonDataAnchorActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object tag) {
            }
        }, "post", map, "http://api.example/api/User.Info/update");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; the request codes match the startActivityForResult
        // calls in onClick.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:  //返回头像
                    String imageUrl = data.getStringExtra("imageUrl");
                    // Uses the same resize suffix as loadUserInfo, so the returned avatar is drawn
                    // like the loaded one.
                    Glide.with(EditPersonDataAnchorActivity.this)
                            .load(imageUrl + "?x-oss-process=image/resize,h_150").into(ivPortrait);
                    break;
                case 200:
                    String backgroundUrl = data.getStringExtra("backgroundUrl");
                    // The returned cover gets only cornerTransform, without the CenterCrop used in
                    // loadUserInfo.
                    Glide.with(EditPersonDataAnchorActivity.this)
                            .load(backgroundUrl)
                            .bitmapTransform(new Transformation[]{cornerTransform}).into(ivCoverBj);
                    break;
                case 102:  //绑定手机号返回回来
                    // An empty returned number leaves the prompt and the clickable row unchanged.
                    String telephone = data.getStringExtra("telephone_number");
                    if (!TextUtils.isEmpty(telephone)) {
                        tvTelephone.setText(telephone);
                        rlBindPhone.setClickable(false);
                    }
                    break;
                case 1000: {
                    // Updates only the visible text; the signature field is refreshed by the next
                    // loadUserInfo.
                    String sign = data.getStringExtra("signature");
                    if (TextUtils.isEmpty(sign)) {
                        tvPersonSignatureStatus.setText(getString(R.string.un_fill_in));
                    } else {
                        tvPersonSignatureStatus.setText(sign);
                    }
                    break;
                }
            }
        }
    }

    /*************************************************我的生日 start *************************************************/
    private void showBirthdayPicker() {
        // Today's date becomes the picker's upper bound and the "as of" date for the age
        // calculation.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; //0表示一月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        LogUtils.d("dev", "year " + year);
        LogUtils.d("dev", "month " + month);
        LogUtils.d("dev", "day " + day);
        LogUtils.d("dev", "hour " + hour);
        LogUtils.d("dev", "minute " + minute);
        //自定义对话框
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setDividerColor(getResources().getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636), getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setTopPadding(ConvertUtils.toPx(this, 10.0F));
        // Birthdays can be chosen from 1900-01-31 up to today.
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);
        picker.setSelectedItem(defaultYear, defaultMonth, defaultDay);//显示初始时间
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String s, String s1, String s2) {
                // Integer.parseInt accepts leading zeros, so "05" becomes 5; these values become
                // the picker's next initial selection.
                defaultYear = Integer.parseInt(s);
                defaultMonth = Integer.parseInt(s1);
                defaultDay = Integer.parseInt(s2);

                // The birthday is sent as the three picker strings joined by hyphens, exactly as
                // received.
                birthday = (s + "-" + s1 + "-" + s2);

                // The age is computed locally from the pick and today's date and shown at once. If
                // updateProfile succeeds, its reload replaces it with the age from the server.
                int age = TimeUtils.getInstance().ageOn(defaultYear, defaultMonth, defaultDay, year, month, day);
                tvAge.setText(age + "");
                updateProfile();
            }
        });
        picker.show();
    }

    @Override
    public void finish() {
        // Every way of closing this screen, including the back arrow, reports RESULT_OK to whoever
        // started it, whether or not anything was edited.
        setResult(RESULT_OK);
        super.finish();
    }
    /*************************************************我的生日 end *************************************************/
}
