/*
 * Shows and edits the signed-in user's profile: an album grid, the avatar, the signature, and a
 * set of single-choice fields that are each saved to the server as soon as one is picked. Picked
 * images pass through a storage permission request, the image picker, one OSS upload per image and
 * then an album add request, while a deletion reloads the whole album from the server. A
 * completion request fills the tip texts and, in mode 1, starts a chain of reward claims that
 * moves to the next id each time the user confirms a red packet dialog. Back navigation always
 * goes through the same request in mode 2, which either warns about unclaimed rewards or finishes
 * the activity.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.OssUploader;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.picker.ImagePicker;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PhotoEditAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.PickerHometownBean;
import com.welverex.sns.bean.ReadPckBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.UserInfoRewardV2Bean;
import com.welverex.sns.utils.DensityUtils;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;
import com.welverex.sns.view.LineBreakUnClickLayout;
import com.welverex.sns.view.BirthdayPickerDialog;
import com.welverex.sns.view.HometownPickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so a single onClick switch on the view id serves every row
 * registered in initViews.
 */
public class EditPersonDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The row layouts below are click targets wired in initViews. The text views beside them show
     * the current values, which showUserInfo, the picker callbacks and onActivityResult fill in.
     */
    @BindView(R.id.rl_person_image)
    RelativeLayout rl_person_image;

    @BindView(R.id.img_update_head)
    CircleImageView img_update_head;

    @BindView(R.id.rcy_photo)
    RecyclerView rcy_photo;

    @BindView(R.id.tv_photo_tip)
    TextView tv_photo_tip;

    @BindView(R.id.rl_nickname)
    RelativeLayout rl_nickname;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.rl_tag)
    RelativeLayout rlTag;

    @BindView(R.id.tv_tag)
    TextView tv_tag;

    /**
     * Shows how many tags are selected out of ten, a count that showUserInfo works out from the
     * parsed tag lists.
     */
    @BindView(R.id.tv_tag_num)
    TextView tv_tag_num;

    @BindView(R.id.tv_introduce)
    TextView tv_introduce;

    @BindView(R.id.layout_label)
    LineBreakUnClickLayout layout_label;

    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;

    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    @BindView(R.id.rl_height)
    RelativeLayout rl_height;

    @BindView(R.id.tv_height)
    TextView tv_height;

    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;

    @BindView(R.id.tv_weight)
    TextView tv_weight;

    @BindView(R.id.rl_education)
    RelativeLayout rl_education;

    @BindView(R.id.tv_education)
    TextView tv_education;

    @BindView(R.id.rl_hometown)
    RelativeLayout rl_hometown;

    @BindView(R.id.tv_hometown)
    TextView tv_hometown;

    @BindView(R.id.tv_person_info_tip)
    TextView tv_person_info_tip;

    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;

    @BindView(R.id.tv_profession)
    TextView tv_profession;

    @BindView(R.id.rl_income)
    RelativeLayout rl_income;

    @BindView(R.id.tv_income)
    TextView tv_income;

    @BindView(R.id.rl_marital_status)
    RelativeLayout rl_marital_status;

    @BindView(R.id.tv_marital_status)
    TextView tv_marital_status;

    @BindView(R.id.rl_task_text)
    LinearLayout rl_task_text;

    @BindView(R.id.tv_more)
    TextView tv_more;

    @BindView(R.id.rl_sign_text)
    LinearLayout rl_sign_text;

    @BindView(R.id.tv_sign_text)
    TextView tv_sign_text;

    @BindView(R.id.tv_sign_tip)
    TextView tv_sign_tip;

    /**
     * This row is hidden when the profile's sex is "1". Otherwise the text view below shows the
     * review state of the recording.
     */
    @BindView(R.id.rl_voice_signature)
    RelativeLayout rlVoiceSignature;

    @BindView(R.id.voice_signature_status)
    TextView tvVoiceSignatureStatus;

    @BindView(R.id.rl_house)
    RelativeLayout rlHouse;

    @BindView(R.id.tv_house)
    TextView tvHouse;

    @BindView(R.id.rl_house_buy)
    RelativeLayout rlHouseBuy;

    @BindView(R.id.tv_house_buy)
    TextView tvHouseBuy;

    @BindView(R.id.rl_car_buy)
    RelativeLayout rlCarBuy;

    @BindView(R.id.tv_car_buy)
    TextView tvCarBuy;

    @BindView(R.id.rl_marry_live)
    RelativeLayout rlMarryLive;

    @BindView(R.id.tv_marry_live)
    TextView tvMarryLive;

    @BindView(R.id.rl_engagements)
    RelativeLayout rlEngagements;

    @BindView(R.id.tv_engagements)
    TextView tvEngagements;

    /**
     * Completion percentage text, hidden whenever the progress response carries no value.
     */
    @BindView(R.id.tv_progress)
    TextView tv_progress;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Latest profile from the getInfo request. It stays null until the first successful response,
     * and until then the rows that pass its values on to other screens do nothing when clicked.
     */
    private UserInfoBean userInfo;
    private PhotoEditAdapter photoAdapter;
    /**
     * Requests storage access before the image picker is opened.
     */
    private PermissionHelper imagePicker;
    /**
     * Uploads picked images to OSS and turns each returned object key into the URL that is sent to
     * the album add request.
     */
    private OssUploader uploader;
    private BirthdayPickerDialog birthdayPicker;
    private HometownPickerDialog hometownPicker;
    /**
     * One dialog helper serves every single-choice picker, the unclaimed-reward warning and the
     * red packet dialogs. giveReward asks it whether a dialog is already showing.
     */
    private DialogManager redPacketDialog;
    /**
     * Review status of the voice signature. It is empty until a profile whose sex is not "1" has
     * been shown, so until then a click on the voice row always opens the recorder.
     */
    private String voiceSignatureStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields above to this activity.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        // Layout resource that this screen hands to the base activity.
        return R.layout.activity_edit_person_data;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The helpers are created before any listener is attached, because the click handlers and
        // album callbacks below call into them.
        redPacketDialog = new DialogManager(this);
        imagePicker = new PermissionHelper(this);
        uploader = new OssUploader();
        // Every row shares this activity as its listener, and onClick tells the rows apart by view
        // id.
        rl_person_image.setOnClickListener(this);
        rl_sign_text.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_hometown.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_income.setOnClickListener(this);
        rl_education.setOnClickListener(this);
        rl_marital_status.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_task_text.setOnClickListener(this);
        rlVoiceSignature.setOnClickListener(this);
        rlHouse.setOnClickListener(this);
        rlHouseBuy.setOnClickListener(this);
        rlCarBuy.setOnClickListener(this);
        rlMarryLive.setOnClickListener(this);
        rlEngagements.setOnClickListener(this);
        rlTag.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The task row is shown only when the cached user is marked as an anchor. For every other
        // user it is removed from the layout.
        boolean isAnchor = UserInfoCache.getInstance().isAnchor();
        if (isAnchor) {
            rl_task_text.setVisibility(View.VISIBLE);
        } else {
            rl_task_text.setVisibility(View.GONE);
        }

        // Album grid with three columns, using a spacing of 11 dp converted to pixels for the
        // current screen density.
        photoAdapter = new PhotoEditAdapter();
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rcy_photo.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.getInstance().dp2px(EditPersonDataActivity.this, 11), false));
        rcy_photo.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyPhotoItemBean item = (MyPhotoItemBean) adapter.getData().get(position);
                // Item type 1 is the trailing add slot created by appendAddButton, and tapping it
                // opens the photo picker.
                if (item.getItemType() == 1) {
                    openPhotoPicker();
                } else {
                    // The viewer receives only real photos. The add slot is always the last item,
                    // so a photo's adapter position equals its index in this filtered list, and
                    // the position can be passed on unchanged.
                    ArrayList<MyPhotoItemBean> items = new ArrayList<>();
                    List data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (((MyPhotoItemBean) data.get(i)).getItemType() != 1)
                            items.add((MyPhotoItemBean) data.get(i));
                    }
                    openPhotoViewer(position, items);
                }
            }

        });

        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyPhotoItemBean item = (MyPhotoItemBean) adapter.getData().get(position);
                switch (view.getId()) {
                    // Only the delete icon is handled here. The photo id is sent to the server,
                    // and on success the album reloads.
                    case R.id.img_photo_del:
                        deleteAlbumPhoto(item.getId());
                        break;
                }
            }
        });
        // The album and the completion state load once when the views are set up. Mode 1 also
        // claims any pending rewards as soon as the screen opens.
        loadAlbum();
        loadCompleteProgress(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile reloads on every resume, so values edited in child screens such as the
        // nickname, tags or voice signature appear when the user comes back.
        loadUserInfo();
    }

    /**
     * 打开照片选择
     */
    private void openPhotoPicker() {
        int maxCount = 6;
        // Allows six photos in total, and one item in the adapter is the add slot. For example,
        // three photos plus the slot give a size of 4, so 6 - (4 - 1) = 3 more images can be
        // picked.
        int selectSize = maxCount - (photoAdapter.getData().size() - 1);
        // The picker opens only after storage permission is granted. A denial simply does nothing.
        imagePicker.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Results arrive in photoPickListener, which uploads each image it is given.
                ImagePicker.getInstance().pickImages(EditPersonDataActivity.this, selectSize, photoPickListener);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * 打开照片预览页面
     */
    private void openPhotoViewer(int position, ArrayList<MyPhotoItemBean> photos) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // Sends the photo list under "urls" and the start index under "position".
        intent.putExtra("urls", photos);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * 添加照片
     */
    private void addAlbumPhoto(String imageUrl) {
        // Registers one uploaded image URL with the album and then slots the returned photo item
        // into the grid locally, without reloading the album.
        HashMap<String, Object> params = new HashMap<>();
        params.put("image_url", imageUrl);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The loading view is hidden on every response. When several images are uploaded,
                // it therefore closes as soon as the first add request finishes.
                hideLoading();
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseBean<MyPhotoItemBean>>() {
                }.getType();
                BaseBean<MyPhotoItemBean> result = jsonParser.fromJson((String) data, type);
                if ("0".equals(result.getCode())) {
                    List data1 = photoAdapter.getData();
                    // The add slot is kept at the end of the list. With two photos and the slot
                    // (size 3), the new photo is inserted at index 2 and the slot moves to index
                    // 3. With five photos and the slot (size 6), the slot at index 5 is replaced,
                    // leaving six photos and no add slot.
                    if (data1.size() < 6) {
                        photoAdapter.getData().add(data1.size() - 1, result.getData());
                    } else {
                        photoAdapter.getData().set(data1.size() - 1, result.getData());
                    }

                    // After the grid redraws, the completion check runs again in mode 1, because
                    // the new photo may change the progress and unlock rewards.
                    photoAdapter.notifyDataSetChanged();
                    loadCompleteProgress(1);
                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
            }
        }, "post", params, "api/User.Album/add");
    }

    private void loadAlbum() {
        // The album belongs to the uid stored in preferences. An empty string is sent if none is
        // stored.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", uid);
        // Requests the first page with up to 100 rows in a single call.
        params.put("_request_id", "0");
        params.put("_rows", "100");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                Gson jsonParser = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> result = jsonParser.fromJson((String) data, type);
                if ("0".equals(result.getCode())) {
                    List<MyPhotoItemBean> data1 = result.getData().getList();
                    // The server list replaces the grid contents, and the add slot is appended at
                    // the end.
                    photoAdapter.setNewData(appendAddButton(data1));
                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/User.Album/lists");
    }

    /**
     * Adds an item of type 1 to the end of the given list and returns that same list, so the
     * caller's list is changed in place.
     */
    private List<MyPhotoItemBean> appendAddButton(List<MyPhotoItemBean> data) {
        MyPhotoItemBean item = new MyPhotoItemBean();
        item.setItemType(1);
        data.add(item);
        return data;
    }

    /**
     * 删除照片
     */
    private void deleteAlbumPhoto(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The loading view is shown here and hidden on both success and failure.
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                Gson gson = new Gson();
                BaseBean result = gson.fromJson((String) data, BaseBean.class);
                // The delete counts as done only when the code is "0" and the response also
                // carries data. Any other response shows the server message.
                if ("0".equals(result.getCode()) && result.getData() != null) {
                    // The album is reloaded instead of removing the item locally, so
                    // appendAddButton puts the add slot back even after addAlbumPhoto has replaced
                    // it at six photos.
                    loadAlbum();
                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                hideLoading();
                ToastUtils.showRes(EditPersonDataActivity.this, R.string.delete_fail);
            }
        }, "post", params, "api/User.Album/del");
    }

    /**
     * Receives the picker result, starts one upload per picked image, and lets each successful
     * upload end in its own album add request.
     */
    private ImagePicker.OnMediaPickListener photoPickListener = new ImagePicker.OnMediaPickListener() {
        @Override
        public void onMediaPicked(ImageMultipleResultEvent result) {
            List<MediaBean> medias = result.getResult();
            showLoading();
            // The original flag from the picker decides whether the full original file or the
            // larger thumbnail is uploaded.
            boolean isOriginal = result.isOriginal();
            for (MediaBean m : medias) {
                String imgPath = isOriginal ? m.getOriginalPath() : m.getThumbnailBigPath();
                uploader.upload(imgPath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, String objectKey) {
                        // The object key from OSS becomes a file URL, and that URL goes to
                        // addAlbumPhoto, which hides the loading view when its response arrives.
                        String url = uploader.getFileUrl(objectKey);
                        addAlbumPhoto(url);
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                        // A failed upload hides the loading view and does not add a photo.
                        hideLoading();
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_person_image:

                // Opens the avatar screen for request code 100. The image it returns is handled in
                // onActivityResult.
                if (userInfo != null) {
                    Intent intent = new Intent(this, PersonImageActivity.class);
                    intent.putExtra("user_avator", userInfo.getAvatar());
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.rl_nickname:
                // The nickname screen returns no result here. The new name appears when onResume
                // reloads the profile.
                if (userInfo != null) {
                    Intent intent = new Intent(this, SetNickNameActivity.class);
                    intent.putExtra("nick_name_extra", userInfo.getNickname());
                    startActivity(intent);
                }
                break;
            case R.id.rl_sign_text:
                if (userInfo != null) {
                    Intent intent = new Intent(this, PersonSignatureActivity.class);
                    intent.putExtra("signature", userInfo.getText_signature());
                    // Request code 1000 brings the edited signature back through onActivityResult.
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.rl_birthday:
                // The dialog starts from the birthday text currently shown.
                birthdayPicker = new BirthdayPickerDialog(this, tv_birthday.getText().toString());
                birthdayPicker.setOnDateSelectedListener(new BirthdayPickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String yearName, String monthName, String dayName) {
                        // Drops the last character of each of the three labels and joins the rest
                        // with "-". Labels that end in one unit character therefore become a
                        // year-month-day string.
                        tv_birthday.setText((yearName.substring(0, yearName.length() - 1) + "-" +
                                monthName.substring(0, monthName.length() - 1) + "-" +
                                dayName.substring(0, dayName.length() - 1)));
                        // 修改资料
                        HashMap<String, Object> map = new HashMap<>();
                        // The value saved to the server is read back from the text view, so it is
                        // exactly the joined string shown on screen.
                        map.put("birthday", tv_birthday.getText().toString());
                        updateUserInfo(map);
                    }
                });
                break;
            case R.id.rl_hometown:
                String c = "";
                String p = "";
                // Hometown text is stored as two names joined by "_". For example, "A_B" gives c =
                // "A" and p = "B", while "A" or "A_B_C" leaves both empty and the picker opens
                // with no preset.
                if (!TextUtils.isEmpty(tv_hometown.getText())) {
                    String[] split = tv_hometown.getText().toString().split("_");
                    if (split != null && split.length == 2) {
                        c = split[0];
                        p = split[1];
                    }
                }
                System.out.println("AAAAAAAAAAAAAA----------->" + c + p);
                hometownPicker = new HometownPickerDialog(this, c, p);
                hometownPicker.setOnHometownSelectedListener(new HometownPickerDialog.OnHometownSelectedListener() {
                    @Override
                    public void onHometownSelected(PickerHometownBean provinceBean, PickerHometownBean
                            cityBean) {
                        // The chosen province and city are written in the same underscore form
                        // that is parsed above, so the picker can preset them the next time it
                        // opens.
                        tv_hometown.setText(provinceBean.getAreaName() + "_" + cityBean.getAreaName());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("hometown", tv_hometown.getText().toString());
                        updateUserInfo(map);
                    }
                });

                break;
            case R.id.rl_voice_signature:
                // Status "1" blocks opening the recorder. Every other value, including the initial
                // empty string, opens it.
                if (!voiceSignatureStatus.equals("1")) {
                    startActivity(new Intent(this, VoiceSignatureActivity.class));
                }
                break;
            case R.id.rl_education:
                // If the config holds no education list, a built-in list of four entries is used
                // instead.
                List<String> educations = AppConfig.getInstance().getList("user_education_data", String.class);
                if (educations.size() <= 0) {
                    educations = new ArrayList<>();
                    educations.add("高中");
                    educations.add("大专");
                    educations.add("本科");
                    educations.add("研究生");
                }
                // The picker starts from the value currently shown. The callback saves the choice
                // to the server and shows it at once, and a successful response then redraws every
                // field from the server's copy through showUserInfo.
                redPacketDialog.showPickerDialog(
                        tv_education.getText().toString(), educations,
                        getResources().getString(R.string.select_education_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("education", istrMessage);
                                updateUserInfo(map);
                                tv_education.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_profession:
                // The profession list comes only from the config and has no built-in fallback.
                List<String> profession = AppConfig.getInstance().getList("professions_data", String.class);
                redPacketDialog.showPickerDialog(
                        tv_profession.getText().toString(), profession,
                        getResources().getString(R.string.select_profession_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("profession", istrMessage);
                                updateUserInfo(map);
                                tv_profession.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_income:
                // If the config holds no income list, a built-in list of six ranges is used.
                List<String> annualIncome = AppConfig.getInstance().getList("user_annual_income_data", String.class);
                if (annualIncome.size() <= 0) {
                    annualIncome = new ArrayList<>();
                    annualIncome.add("1-5万");
                    annualIncome.add("5-10万");
                    annualIncome.add("10-20万");
                    annualIncome.add("20-30万");
                    annualIncome.add("30-50万");
                    annualIncome.add("50万+");
                }
                redPacketDialog.showPickerDialog(
                        tv_income.getText().toString(), annualIncome,
                        getResources().getString(R.string.select_annual_income_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("annual_income", istrMessage);
                                updateUserInfo(map);
                                tv_income.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_marital_status:
                // If the config holds no list for this field, a built-in list of four entries is
                // used.
                List<String> dating = AppConfig.getInstance().getList("user_dating_data", String.class);
                if (dating.size() <= 0) {
                    dating = new ArrayList<>();
                    dating.add("保密");
                    dating.add("单身");
                    dating.add("未婚");
                    dating.add("离异");
                }
                redPacketDialog.showPickerDialog(
                        tv_marital_status.getText().toString(), dating,
                        getResources().getString(R.string.select_dating_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("dating", istrMessage);
                                updateUserInfo(map);
                                tv_marital_status.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_height:
                // The height bounds come from the config as strings, and both must hold integers
                // for parseInt.
                String max_height = AppConfig.getInstance().getString("maximum_height_data", "");
                String min_height = AppConfig.getInstance().getString("minimum_height_data", "");
                List<String> height = new ArrayList<>();
                if (!TextUtils.isEmpty(min_height) && !TextUtils.isEmpty(max_height)) {
                    // The range includes both bounds. For example, min "150" and max "190" give
                    // the 41 entries from "150cm" to "190cm", and the chosen entry is sent with
                    // its unit suffix.
                    for (int i = Integer.parseInt(min_height); i < Integer.parseInt(max_height) + 1; i++) {
                        height.add(i + "cm");
                    }
                } else {
                    // Without configured bounds, the list runs from 140cm to 210cm.
                    for (int i = 140; i < 211; i++) {
                        height.add(i + "cm");
                    }
                }

                redPacketDialog.showPickerDialog(
                        tv_height.getText().toString(), height,
                        getResources().getString(R.string.select_height_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("height", istrMessage);
                                updateUserInfo(map);
                                tv_height.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_weight:
                String max_weight = AppConfig.getInstance().getString("maximum_weight_data", "");
                String min_weight = AppConfig.getInstance().getString("minimum_weight_data", "");
                List<String> weight = new ArrayList<>();
                if (!TextUtils.isEmpty(min_weight) && !TextUtils.isEmpty(max_weight)) {
                    // Works like height, with both bounds included and a "kg" suffix on each
                    // entry.
                    for (int i = Integer.parseInt(min_weight); i < Integer.parseInt(max_weight) + 1; i++) {
                        weight.add(i + "kg");
                    }
                } else {
                    // Without configured bounds, the list runs from 30kg to 109kg.
                    for (int i = 30; i < 110; i++) {
                        weight.add(i + "kg");
                    }
                }

                redPacketDialog.showPickerDialog(
                        tv_weight.getText().toString(), weight,
                        getResources().getString(R.string.select_weight_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("weight", istrMessage);
                                updateUserInfo(map);
                                tv_weight.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_task_text:
                startActivity(new Intent(this, AddSayHiAnchorActivity.class));
                break;
            case R.id.rl_house:
                // This list and the next three pickers rely on the config alone and have no
                // fallback entries.
                List<String> living = AppConfig.getInstance().getList("user_living_conditions", String.class);
                redPacketDialog.showPickerDialog(
                        tvHouse.getText().toString(), living,
                        getResources().getString(R.string.select_living_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("living_conditions", istrMessage);
                                updateUserInfo(map);
                                tvHouse.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_house_buy:
                List<String> housePurchase = AppConfig.getInstance().getList("user_house_purchase", String.class);
                redPacketDialog.showPickerDialog(
                        tvHouseBuy.getText().toString(), housePurchase,
                        getResources().getString(R.string.select_buy_houses_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("house_purchase", istrMessage);
                                updateUserInfo(map);
                                tvHouseBuy.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_car_buy:
                List<String> carPurchase = AppConfig.getInstance().getList("user_car_purchase", String.class);
                redPacketDialog.showPickerDialog(
                        tvCarBuy.getText().toString(), carPurchase,
                        getResources().getString(R.string.select_buy_car_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("car_purchase", istrMessage);
                                updateUserInfo(map);
                                tvCarBuy.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_marry_live:
                List<String> premaritalCohabitation = AppConfig.getInstance().getList("user_premarital_cohabitation", String.class);
                redPacketDialog.showPickerDialog(
                        tvMarryLive.getText().toString(), premaritalCohabitation,
                        getResources().getString(R.string.select_premarital_cohabitation_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("premarital_cohabitation", istrMessage);
                                updateUserInfo(map);
                                tvMarryLive.setText(istrMessage);
                            }
                        });
                break;
            case R.id.rl_engagements:
                List<String> acceptAppointment = AppConfig.getInstance().getList("user_accept_appointment", String.class);
                redPacketDialog.showPickerDialog(
                        tvEngagements.getText().toString(), acceptAppointment,
                        getResources().getString(R.string.select_accept_appointment_text), new DialogManager.MessageCallback() {
                            @Override
                            public void getMessage(String istrMessage) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("accept_appointment", istrMessage);
                                updateUserInfo(map);
                                tvEngagements.setText(istrMessage);
                            }
                        });
                break;
            case R.id.iv_back:
                // The back icon does not finish directly. The mode 2 completion check decides
                // whether to warn the user or close the screen.
                loadCompleteProgress(2);
                break;
            case R.id.rl_tag:
                if (userInfo != null) {
                    Intent intent = new Intent(this, EditPersonDataLabelActivity.class);
                    // The raw tag JSON string from the profile is passed to the tag editor as it
                    // is.
                    intent.putExtra("data_type", userInfo.getUser_tags());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Saves the fields in the given map with one update request. The server returns the whole
     * profile, which is then drawn again.
     */
    private void updateUserInfo(HashMap<String, Object> params) {

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> result = new Gson().fromJson(data.toString(), type);
                if ("0".equals(result.getCode())) {
                    // The returned profile redraws every field and is cached. userInfo itself is
                    // not replaced here, so later clicks on the rows that need it keep the copy
                    // from the last getInfo response.
                    showUserInfo(result.getData());
                    // The completion check runs in mode 1 after every successful save. When sex is
                    // "1", showUserInfo starts a second mode 1 check as well.
                    loadCompleteProgress(1);
                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "http://service.example/api/User.Info/update");

    }

    /**
     * 加载页面信息
     */
    private void loadUserInfo() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Logs the raw profile response under the tag "TAG".
                Log.e("TAG", "userinfo=" + data);
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> result = new Gson().fromJson((String) data, type);
                if ("0".equals(result.getCode())) {
                    // userInfo is set only on success. A failed request leaves the previous value
                    // in place, which is null on the first load.
                    userInfo = result.getData();
                    showUserInfo(userInfo);
                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/User.Info/getInfo");
    }

    private void showUserInfo(UserInfoBean result) {
        // The avatar is loaded as it is, without the resize parameter that onActivityResult adds.
        Glide.with(this)
                .load(result.getAvatar()).into(img_update_head);
        tv_nickname.setText(result.getNickname());
        tv_sign_text.setText(result.getText_signature());
        tv_birthday.setText(result.getBirthday());
        tv_height.setText(result.getHeight());
        tv_weight.setText(result.getWeight());
        tv_education.setText(result.getEducation());
        tv_hometown.setText(result.getHometown());
        tv_profession.setText(result.getProfession());
        tv_income.setText(result.getAnnual_income());
        tv_marital_status.setText(result.getDating());
        tvEngagements.setText(result.getAccept_appointment());
        tvMarryLive.setText(result.getPremarital_cohabitation());
        tvCarBuy.setText(result.getCar_purchase());
        tvHouseBuy.setText(result.getHouse_purchase());
        tvHouse.setText(result.getLiving_conditions());
        // Users whose sex is "1" never see the voice row, and voiceSignatureStatus is not updated
        // for them.
        if (TextUtils.equals(result.getSex(), "1")) {
            rlVoiceSignature.setVisibility(View.GONE);
        } else {
            voiceSignatureStatus = result.getVoice_signature_status();
            rlVoiceSignature.setVisibility(View.VISIBLE);
            String voiceSignatureStatus = result.getVoice_signature_status();
            // Status "2" shows the approved text and "1" shows the under-review text. Any other
            // value, including null, shows the not-recorded text.
            if ("2".equals(voiceSignatureStatus)) {
                tvVoiceSignatureStatus.setText(getString(R.string.pass_the_audit_text));
            } else if ("1".equals(voiceSignatureStatus)) {
                tvVoiceSignatureStatus.setText(getString(R.string.the_auditing_text));
            } else {
                tvVoiceSignatureStatus.setText(getString(R.string.un_record_text));
            }
        }
        if (!TextUtils.isEmpty(result.getUser_tags())) {
            Type type = new TypeToken<List<List<String>>>() {
            }.getType();
            // The tag JSON is a list of lists of strings, which is shown in groups by the label
            // layout.
            List<List<String>> userTags = new Gson().fromJson(result.getUser_tags(), type);
            layout_label.setLabels(userTags, false);
            // The count adds up the first three inner lists, so stored tags must parse to at least
            // three lists. For example, sizes 2, 3 and 1 show "已选6/10".
            int i = userTags.get(0).size() + userTags.get(1).size() + userTags.get(2).size();
            tv_tag_num.setText("已选" + i + "/10");
        }
        // The shown profile is also written to the shared user cache, which initViews reads for
        // the anchor flag.
        UserInfoCache.getInstance().saveUserInfo(result);
        // When sex is "1", every profile display also triggers a mode 1 progress check. That check
        // reads the result argument.
        if (TextUtils.equals(result.getSex(), "1")) {
            loadCompleteProgress(1);
        }
    }

    /**
     * 资料完成度
     */
    private void loadCompleteProgress(int what) {
        // The completion request sends no parameters.
        HashMap<String, Object> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<UserInfoRewardV2Bean>>() {
                }.getType();
                BaseBean<UserInfoRewardV2Bean> result = new Gson().fromJson((String) data, type);
                if ("0".equals(result.getCode())) {
                    UserInfoRewardV2Bean reward = result.getData();
                    // Each note controls one tip view. A non-empty note shows that view with the
                    // note text, and an empty or null note hides it. The same pattern repeats for
                    // the tag, more, introduce and base-info notes.
                    if (!TextUtils.isEmpty(reward.getNote())) {
                        tv_photo_tip.setVisibility(View.VISIBLE);
                        tv_photo_tip.setText(reward.getNote());
                    } else {
                        tv_photo_tip.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(reward.getNote_tag())) {
                        tv_tag.setVisibility(View.VISIBLE);
                        tv_tag.setText(reward.getNote_tag());
                    } else {
                        tv_tag.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(reward.getNote_more())) {
                        tv_more.setVisibility(View.VISIBLE);
                        tv_more.setText(reward.getNote_more());
                    } else {
                        tv_more.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(reward.getNote_introduce())) {
                        tv_introduce.setVisibility(View.VISIBLE);
                        tv_introduce.setText(reward.getNote_introduce());
                    } else {
                        tv_introduce.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(reward.getNote_baseinfo())) {
                        tv_person_info_tip.setVisibility(View.VISIBLE);
                        tv_person_info_tip.setText(reward.getNote_baseinfo());
                    } else {
                        tv_person_info_tip.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(reward.getProgress())) {
                        tv_progress.setVisibility(View.VISIBLE);
                        // A progress of "60" is shown as "完成度60%".
                        tv_progress.setText("完成度" + reward.getProgress() + "%");
                    } else {
                        tv_progress.setVisibility(View.GONE);
                    }

                    if (what == 1) {
                        // Mode 1 replaces the shared reward state, so each new check restarts the
                        // claim chain at the first id. An empty or null list claims nothing.
                        rewardIds = reward.getReward_ids();
                        if (rewardIds != null && rewardIds.size() > 0) {
                            rewardCount = rewardIds.size();
                            rewardIndex = 0;
                            String rewardId = rewardIds.get(rewardIndex);
                            giveReward(rewardId);
                        }
                    }
                    if (what == 2) {
                        // The check compares strings, so only the exact text "100" counts as
                        // complete. Any other value shows the warning, and the listener passed to
                        // it finishes the activity.
                        if (!"100".equals(reward.getProgress())) {
                            redPacketDialog.showColoredDialog("你还有红包未领取", "继续完善未填资料，可获得更多奖励噢~",
                                    "继续编辑", "放弃奖励", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EditPersonDataActivity.this.finish();
                                        }
                                    });
                        } else {
                            // Complete profiles close right away. If this request fails, onFail
                            // does nothing and the screen stays open.
                            EditPersonDataActivity.this.finish();
                        }
                    }

                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/User.Info/infoCompleteProgressV2");
    }

    /**
     * Shared state of the reward claim chain. Mode 1 of loadCompleteProgress sets it, and each
     * confirmed red packet moves rewardIndex forward.
     */
    int rewardCount;
    int rewardIndex;
    private List<String> rewardIds;

    /**
     * Claims one reward id on the server and shows its red packet. The next claim starts only from
     * that dialog's confirm callback.
     */
    private void giveReward(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Type type = new TypeToken<BaseBean<ReadPckBean>>() {
                }.getType();
                BaseBean<ReadPckBean> result = new Gson().fromJson((String) data, type);
                if ("0".equals(result.getCode())) {
                    ReadPckBean readPckBean = result.getData();
                    // If any dialog is already showing, this packet is not shown. Its confirm
                    // callback never runs, so the chain does not move on from this reward.
                    if (!redPacketDialog.isDialogShowing()) {

                        redPacketDialog.showRedPackDialog(readPckBean, new DialogManager.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                // Confirming a packet advances the index. While ids remain,
                                // the next reward is claimed.
                                rewardIndex++;
                                // With ids [a, b, c], the count is 3. Confirming a moves the index
                                // to 1, which is below 3, so b is claimed; confirming c moves the
                                // index to 3, and the chain stops.
                                if (rewardCount > rewardIndex) {
                                    giveReward(rewardIds.get(rewardIndex));
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.show(EditPersonDataActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/User.Info/infoCompleteGive");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, and both request codes expect a non-null data
        // intent.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    String imageUrl = data.getStringExtra("imageUrl");
                    Glide.with(this)
                            .load(imageUrl + "?x-oss-process=image/resize,h_150").into(img_update_head);
                    break;
                case 1000:
                    String signature = data.getStringExtra("signature");
                    // An empty signature shows the not-filled placeholder instead of blank text.
                    if (TextUtils.isEmpty(signature)) {
                        tv_sign_text.setText(getString(R.string.un_fill_in));
                    } else {
                        tv_sign_text.setText(signature);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced entirely. The screen closes only through the mode
        // 2 completion response or its warning dialog.
        loadCompleteProgress(2);
    }

    @Override
    public void finish() {
        // Every path that closes the screen, including the completion check and the warning
        // dialog, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }
}
