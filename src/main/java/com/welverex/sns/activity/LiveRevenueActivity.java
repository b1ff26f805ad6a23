/*
 * Shows the income summary for one live room. On start it posts the room id and target uid, read
 * from the launching intent, to the income endpoint. It then parses the JSON reply and fills the
 * header, revenue amount, note and live-duration views. buildParams reads roomId and toUid, so
 * they only carry values if readIntentExtras has run before initView starts the request. The back
 * icon and the confirm button both just close the screen.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AnchorRevenueBean;
import com.welverex.sns.utils.TimeUtils;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LiveRevenueActivity extends BaseActivity {

    /**
     * Both come from intent extras and go into the request map as they are, so a missing extra is
     * sent as null.
     */
    private String roomId;
    private String toUid;

    @BindView(R.id.bg_img)
    ImageView imgBg;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.revenue_amount_tv)
    TextView tvRevenue;
    @BindView(R.id.unit_img)
    ImageView imgUnit;
    @BindView(R.id.no_revenue_tips)
    TextView tvNoRevenuTips;
    @BindView(R.id.time_tv)
    TextView tvLiveTime;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initView() {
        super.initView();
        loadIncomeInfo();
    }

    /**
     * Shows the loading indicator and posts to the income endpoint. The indicator is hidden on
     * failure, or after a success reply has been handled, whatever its code.
     */
    private void loadIncomeInfo() {
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object failMessage) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                // AnchorRevenueBean inside the BaseBean instead of a bare map.
                Type type = new TypeToken<BaseBean<AnchorRevenueBean>>() {
                }.getType();
                BaseBean<AnchorRevenueBean> bean = gson.fromJson((String) data, type);
                // Only code "0" updates the views; any other code leaves the layout as inflated
                // and just hides the loader.
                if ("0".equals(bean.getCode())) {
                    AnchorRevenueBean anchorRevenueBean = bean.getData();
                    String commission = anchorRevenueBean.getCommission();
                    // Commission only decides whether the unit icon shows: "0" or "0.00" parse to
                    // zero and hide it, "12.5" shows it, and a non-numeric value hides it. The
                    // amount displayed is the points field, and it is set only when commission is
                    // non-empty.
                    if (!(TextUtils.isEmpty(commission))) {
                        try {
                            if (0 == Float.parseFloat(commission)) {
                                imgUnit.setVisibility(View.GONE);
                            } else {
                                imgUnit.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException ignore) {
                            imgUnit.setVisibility(View.GONE);
                        }
                        tvRevenue.setText(anchorRevenueBean.getPoints());
                    }

                    // A non-empty note is shown in the tips view; otherwise the view is hidden.
                    if (!TextUtils.isEmpty(anchorRevenueBean.getNote())) {
                        tvNoRevenuTips.setVisibility(View.VISIBLE);
                        tvNoRevenuTips.setText(anchorRevenueBean.getNote());
                    } else {
                        tvNoRevenuTips.setVisibility(View.GONE);
                    }


                    tvNickName.setText(anchorRevenueBean.getNickname());
                    tvId.setText(getString(R.string.id_number, anchorRevenueBean.getUid()));
                    // The avatar URL gets a resize query parameter appended and falls back to the
                    // default head image on error; the cover is loaded without either.
                    Glide.with(LiveRevenueActivity.this)
                            .load(anchorRevenueBean.getAvatar() + "?x-oss-process=image/resize,h_150")
                            .error(R.mipmap.default_head)
                            .into(imgHead);
                    Glide.with(LiveRevenueActivity.this)
                            .load(anchorRevenueBean.getPage_cover())
                            .into(imgBg);
                    // The duration view is made visible first. If total_time is not an integer
                    // string (for example "12.5" or null), Integer.valueOf throws and the view is
                    // hidden again.
                    tvLiveTime.setVisibility(View.VISIBLE);
                    try {
                        tvLiveTime.setText(getString(R.string.live_time,
                                TimeUtils.getInstance().formatDuration(Integer.valueOf(anchorRevenueBean.getTotal_time()))));
                    } catch (NumberFormatException ignore) {
                        tvLiveTime.setVisibility(View.GONE);
                    }
                }

                dismissLoading();
            }
        }, "post", buildParams(), "api/Room.Live/getIncomeInfo");
    }

    /**
     * The request body holds two keys, room_id and to_uid, mapped to the intent extras.
     */
    private HashMap<String, Object> buildParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("to_uid", toUid);
        return map;
    }

    /**
     * Both ids are routed to the same handler, so either view closes the activity.
     */
    @OnClick({R.id.back_img, R.id.confirm_btn})
    public void back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_revenue;
    }

}
