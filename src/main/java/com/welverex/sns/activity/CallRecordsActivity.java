/*
 * Shows the user's call history as a horizontal list with a large detail panel for one selected
 * record, and lets the user delete that record or all records. initView sizes the header and
 * starts the list request. The response is parsed into the adapter, and showRecord draws the
 * record at the adapter's selected position. Item clicks change callRecord and the selection, and
 * both delete requests reload the list on success, so callRecord, the selection and the panel stay
 * in step. A shared boolean preference is set true while the screen is resumed and false when it
 * pauses.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.bean.BaseBean;
import com.common.sns.util.AppConfig;
import com.common.sns.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CallRecordAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CallRecordBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.DialogManager;

import java.util.HashMap;
import java.util.List;

public class CallRecordsActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.call_records_rv)
    RecyclerView recyclerView;
    /**
     * Assigned in setupRecyclerView. Its selected position is the index that parseRecords reuses
     * after each reload.
     */
    private CallRecordAdapter adapter;
    @BindView(R.id.img_record_head)
    CircleImageView img_record_head;//头像
    @BindView(R.id.tv_call_time)
    TextView tv_call_time;//电话时间
    @BindView(R.id.img_record_type)
    ImageView img_record_type;//状态（拨打 接听 匹配）
    @BindView(R.id.star_img_1)
    ImageView star_img_1;
    @BindView(R.id.star_img_2)
    ImageView star_img_2;
    @BindView(R.id.star_img_3)
    ImageView star_img_3;
    @BindView(R.id.star_img_4)
    ImageView star_img_4;
    @BindView(R.id.star_img_5)
    ImageView star_img_5;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;//昵称
    @BindView(R.id.tv_distance)
    TextView tv_distance;//距离
    @BindView(R.id.tv_state)
    TextView tv_state;//状态
    @BindView(R.id.tv_level)
    TextView tv_level;//用户等级
    @BindView(R.id.ll_sex_age)
    LinearLayout ll_sex_age;//性别
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;//年龄
    @BindView(R.id.tv_sign)
    TextView tv_sign;//签名
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.img_del_records)
    ImageView img_del_records;
    /**
     * The record shown in the detail panel. It is set by item clicks and by parseRecords, and read
     * by personClick for the uid and by deleteRecord for the id.
     */
    private CallRecordBean callRecord;
    /**
     * Created in initView and shared by both delete confirmations, which close it through
     * dismissCurrentDialog.
     */
    private DialogManager dialog;

    @Override
    public int getLayoutId() {
        return R.layout.call_records_activity;
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Written true here and false in onPause, so from this screen's side it reads true while
        // the screen is in the foreground and false after it pauses.
        AppConfig.getInstance().putBoolean("is_in_live_room", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void initView() {
        super.initView();
        dialog = new DialogManager(this);
        // Only the first element, used as the screen width, matters here.
        int[] wh = ScreenUtils.getScreenSize(this);
        int w = wh[0];
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_head.getLayoutParams();
        // The header height is the screen width less 34 dp. For example, on a 1080 px wide screen
        // where dp2px gives 102 px for 34 dp, the height is 978 px.
        lp.height = w - DensityUtils.getInstance().dp2px(this, 34.0F);
        rl_head.setLayoutParams(lp);
        initData();
        // Starts the first load; parseRecords fills the list and the detail panel when the
        // response arrives.
        requestRecords();
    }

    @OnClick(R.id.img_del_records)
    public void delClick() {
        // Only the confirm button gets a listener here. It sends the delete-all request and closes
        // the dialog at once, without waiting for the response.
        dialog.showCommonDialog("清除通话记录", "一旦清除不可恢复哟~", "是", "否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllRecords();
                dialog.dismissCurrentDialog();
            }
        });
    }

    @OnClick(R.id.ll_record_info)
    public void personClick() {
        // Opens the profile of the record in the detail panel, passing its uid under the key
        // toUid. overridePendingTransition(0, 0) removes the switch animation.
        Intent intent = new Intent(CallRecordsActivity.this, PersonalCenterActivity.class);
        intent.putExtra("toUid", callRecord.getUid());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Fills the detail panel from one record; a null record leaves the panel as it was.
     */
    private void showRecord(CallRecordBean data) {
        if (data != null) {
            Glide.with(CallRecordsActivity.this)
                    .load(data.getAvatar()).into(img_record_head);
            tv_call_time.setText(data.getCreateTime());
            // Call types "0", "1" and "2" pick the call, answer and match icons. Any other value
            // keeps whatever icon the previous record set.
            if (TextUtils.equals(data.getCall_type(), "0")) {//拨打
                img_record_type.setImageResource(R.mipmap.img_record_type_call);
            } else if (TextUtils.equals(data.getCall_type(), "1")) {//接听
                img_record_type.setImageResource(R.mipmap.img_record_type_answer);
            } else if (TextUtils.equals(data.getCall_type(), "2")) {//匹配
                img_record_type.setImageResource(R.mipmap.img_record_type_match);
            }
            tv_nickname.setText(data.getNickname());
            tv_distance.setText(data.getDistance());
            tv_age.setText(data.getAge());
            // Sex "1" selects the male style. Every other value, null included, falls to the
            // female style.
            if (TextUtils.equals(data.getSex(), "1"))//男
            {
                ll_sex_age.setBackgroundResource(R.drawable.bg_man_sex_age);
                img_sex.setImageResource(R.mipmap.icon_man);

            } else//女
            {
                ll_sex_age.setBackgroundResource(R.drawable.bg_woman_sex_age);
                img_sex.setImageResource(R.mipmap.icon_woman);
            }
            // Only "1" shows the online text; null and every other value show the offline text.
            if (TextUtils.equals(data.getOnlineStatus(), "1"))//在线
            {
                tv_state.setText("在线");
            } else {
                tv_state.setText("不在线");
            }

            tv_sign.setText(data.getText_signature());

            tv_level.setText(data.getLevel());
            tv_level.setBackgroundResource(LevelUtils.getLevelBackground("0", data.getLevel()));
            String intimacy = data.getIntimacy();
            // Parsing runs before the stars are reset. A null or non-numeric intimacy therefore
            // throws NumberFormatException first, and the stars keep the previous record's state.
            try {
                // one lit star per intimacy point, at most five
                int data_intimacy = Integer.parseInt(intimacy);
                if (data_intimacy > 5) {
                    data_intimacy = 5;
                }
                // All five stars are darkened before any are lit, so going from a higher to a
                // lower intimacy clears the extra stars. A zero or negative value leaves all five
                // dark.
                star_img_1.setImageResource(R.mipmap.icon_intimacy_dark);
                star_img_2.setImageResource(R.mipmap.icon_intimacy_dark);
                star_img_3.setImageResource(R.mipmap.icon_intimacy_dark);
                star_img_4.setImageResource(R.mipmap.icon_intimacy_dark);
                star_img_5.setImageResource(R.mipmap.icon_intimacy_dark);
                // Example: intimacy "3" lights stars 1 to 3 and leaves 4 and 5 dark, while "8" is
                // capped to 5 and lights all of them.
                for (int i = 0; i < data_intimacy; i++) {
                    switch (i) {
                        case 0:
                            star_img_1.setImageResource(R.mipmap.icon_intimacy_light);
                            break;
                        case 1:
                            star_img_2.setImageResource(R.mipmap.icon_intimacy_light);
                            break;
                        case 2:
                            star_img_3.setImageResource(R.mipmap.icon_intimacy_light);
                            break;
                        case 3:
                            star_img_4.setImageResource(R.mipmap.icon_intimacy_light);
                            break;
                        case 4:
                            star_img_5.setImageResource(R.mipmap.icon_intimacy_light);
                            break;
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @OnClick(R.id.img_record_more)
    public void moreClick() {
        // Same confirmation as delClick, but the confirm button deletes only the record shown in
        // the detail panel.
        dialog.showCommonDialog("清除通话记录", "一旦清除不可恢复哟~", "是", "否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord();
                dialog.dismissCurrentDialog();
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The listener's adapter parameter hides the field of the same name. The item is read
            // from the parameter, and the selection is written through
            // CallRecordsActivity.this.adapter.
            callRecord = (CallRecordBean) adapter.getItem(position);
            showRecord(callRecord);
            // Storing the position lets parseRecords show the same index again after the next
            // reload.
            CallRecordsActivity.this.adapter.setSelectedPosition(position);
        }

    };

    private void setupRecyclerView() {
        adapter = new CallRecordAdapter();
        // Starts with no data; parseRecords supplies the list later.
        adapter.setNewData(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Lays the records out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * 请求通话记录
     */
    private void requestRecords() {
        // Posts the fixed parameters from buildRequestParams to the list endpoint. A non-null
        // success body is parsed, while a failure only dismisses the loading indicator and leaves
        // the current list on screen.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                if (o != null) {
                    String result = (String) o;
                    parseRecords(result);
                }
            }

            @Override
            public void onFail(Object o) {
                dismissLoading();
            }
        }, "post", buildRequestParams(), "api/Room.Live/lists");
    }

    /**
     * 删除所有通话记录
     */
    private void deleteAllRecords() {
        // The parameter map stays empty, so the request carries no record id.
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                Gson jsonParser = new Gson();
                if (o != null) {
                    String result = (String) o;
                    BaseBean bean = jsonParser.fromJson(result, BaseBean.class);
                    // Code "0" counts as success and reloads the list. Any other code, a missing
                    // one included, shows the server's message instead.
                    if ("0".equals(bean.getCode())) {
                        ToastUtils.show(getApplicationContext(), "");
                        requestRecords();
                    } else {
                        ToastUtils.show(getApplicationContext(), bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Live/deleteRoomLive");
    }

    /**
     * 删除当前通话记录
     */
    private void deleteRecord() {
        HashMap<String, String> params = new HashMap<>();
        // Uses the id of the record currently in the detail panel.
        params.put("id", callRecord.getId());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                Gson jsonParser = new Gson();
                if (o != null) {
                    String result = (String) o;
                    BaseBean bean = jsonParser.fromJson(result, BaseBean.class);
                    // On success the reload returns a shorter list, and parseRecords moves the
                    // selection onto the last item if the old index no longer exists.
                    if ("0".equals(bean.getCode())) {
                        ToastUtils.show(getApplicationContext(), "");
                        requestRecords();
                    } else {
                        ToastUtils.show(getApplicationContext(), bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                dismissLoading();
            }
        }, "post", params, "api/Room.Live/deleteRoomLiveOne");
    }

    private void parseRecords(String result) {
        Gson jsonParser = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds CallRecordBean items inside
        // the list instead of untyped maps.
        BaseListBean<CallRecordBean> listBean = jsonParser.fromJson(result, new TypeToken<BaseListBean<CallRecordBean>>() {
        }.getType());
        // A non-zero code shows the message and leaves the list, the panel and their visibility as
        // they were.
        if ("0".equals(listBean.getCode())) {
            ListBean<CallRecordBean> data = listBean.getData();
            if (data != null) {
                List<CallRecordBean> msgList = data.getList();
                if (msgList != null && !msgList.isEmpty()) {
                    // The saved selection is reused as an index into the new list. If the list
                    // shrank below it, for example after a delete, the last item is selected
                    // instead.
                    if (adapter.getSelectedPosition() >= msgList.size()) {
                        adapter.setSelectedPosition(msgList.size() - 1);
                    }
                    // Example: a selection of 4 with a new list of 3 items is clamped to 2, so the
                    // third record fills the panel.
                    callRecord = msgList.get(adapter.getSelectedPosition());
                    showRecord(callRecord);
                    adapter.setNewData(msgList);
                    ll_data.setVisibility(View.VISIBLE);
                    img_no_data.setVisibility(View.GONE);
                    img_del_records.setVisibility(View.VISIBLE);
                } else {
                    // An empty list and a missing data object both swap the panel for the no-data
                    // image and hide the delete-all button.
                    ll_data.setVisibility(View.GONE);
                    img_no_data.setVisibility(View.VISIBLE);
                    img_del_records.setVisibility(View.GONE);
                }
            } else {
                ll_data.setVisibility(View.GONE);
                img_no_data.setVisibility(View.VISIBLE);
                img_del_records.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(getApplicationContext(), listBean.getMsg());
        }
    }

    private HashMap<String, String> buildRequestParams() {
        final HashMap<String, String> params = new HashMap<>();
        // Fixed values sent with every list request; no other parameters are added.
        params.put("_request_id", "0");
        params.put("_rows", "100");
        return params;
    }
}
