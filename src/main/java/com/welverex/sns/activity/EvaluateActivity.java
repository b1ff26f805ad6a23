package com.welverex.sns.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

/**
 * Rates a finished call: shows the other user ("to_uid") and sends the stars and the words for
 * the call ("room_id") to the server; giving up or back leaves without a rating.
 */
public class EvaluateActivity extends BaseActivity {
    ImageView imgBack;
    TextView tvReport;
    TextView tvTime;
    ImageView imgCover;
    ImageView imgHead;
    TextView tvNickName;
    RatingBar rbEvaluate;
    EditText edtEvaluate;
    Button btnSumbit;
    TextView tvConstellation;
    TextView tvProfession;
    TextView tvHobby;
    LinearLayout ll_sex_age;
    ImageView img_sex;
    TextView tv_age;
    private String toUid;
    private String roomId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void readIntentExtras() {
        toUid = getIntent().getStringExtra("to_uid");
        roomId = getIntent().getStringExtra("room_id");
        tvTime.setText(getIntent().getStringExtra("call_time"));
    }

    @Override
    protected void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean<UserInfoBean> bean = new Gson().fromJson((String) o, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                if ("0".equals(bean.getCode()) && bean.getData() != null) {
                    UserInfoBean user = bean.getData();
                    tvNickName.setText(user.getNickname());
                    tv_age.setText(user.getAge());
                    tvConstellation.setText(user.getConstellation());
                    tvProfession.setText(user.getProfession());
                    tvHobby.setText(user.getHobby());
                    img_sex.setImageResource("1".equals(user.getSex()) ? R.mipmap.icon_man : R.mipmap.icon_woman);
                    Glide.with(EvaluateActivity.this).load(user.getAvatar()).into(imgHead);
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/User.Info/getInfo");
    }

    void back() {
        finish();
    }

    void complainAndReport() {
        startActivity(new Intent(this, ComplainActivity.class).putExtra("roomId", roomId).putExtra("toUid", toUid));
    }

    void submitEvaluate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        params.put("score", String.valueOf((int) rbEvaluate.getRating()));
        params.put("content", edtEvaluate.getText().toString().trim());
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                BaseBean bean = new Gson().fromJson((String) o, BaseBean.class);
                ToastUtils.show(EvaluateActivity.this, bean.getMsg());
                if ("0".equals(bean.getCode())) {
                    finish();
                }
            }

            @Override
            public void onFail(Object o) {
                hideLoading();
            }
        }, "post", params, "api/Room.Live/evaluate");
    }
}
