/*
 * Lets the user choose one of two sexes by tapping an image, then submit the choice. selectedSex
 * starts at 1 and changes only through updateSexSelection, which also swaps the two icons between
 * selected and unselected. Submitting sends the value as a string to the setSex endpoint. On code
 * "0" the value is stored under "gender" in UserPrefs and the screen closes.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import java.util.HashMap;

public class EditSexActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView usernameView;
    private ImageView menImage;
    private ImageView womenImage;
    /**
     * Holds 1 or 2; the default of 1 means submitting without tapping an image sends "1".
     */
    private int selectedSex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_sex;
    }

    @Override
    public void initView() {
        super.initView();
        // This activity is the click listener for all four views, and onClick picks the action by
        // view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title_name);
        usernameView = findViewById(R.id.tv_username);
        menImage = findViewById(R.id.imgV_men);
        womenImage = findViewById(R.id.imgV_women);
        menImage.setOnClickListener(this);
        womenImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("编辑性别");
        // If the extra is missing, string concatenation shows the text "null" after the greeting.
        String username = getIntent().getStringExtra("username");
        usernameView.setText("你好，" + username);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.tv_submit) {

            // Concatenating with an empty string turns the int into "1" or "2".
            submitSex("" + selectedSex);
        } else if (id == R.id.imgV_men) {
            updateSexSelection(1);
        } else if (id == R.id.imgV_women) {
            updateSexSelection(2);
        }
    }

    /**
     * Only 1 selects the first option; any other value is handled as 2.
     */
    public void updateSexSelection(int sex) {
        if (1 == sex) {//男性
            menImage.setImageResource(R.mipmap.icon_sex_men);
            womenImage.setImageResource(R.mipmap.icon_sex_women_un);
            selectedSex = 1;
        } else {//女性
            menImage.setImageResource(R.mipmap.icon_sex_men_un);
            womenImage.setImageResource(R.mipmap.icon_sex_women);
            selectedSex = 2;
        }
    }

    /**
     * The sex parameter is final so the callback can store exactly the string that was sent. The
     * response is parsed as a raw BaseBean, and only its code and message are read.
     */
    private void submitSex(final String sex) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sex", sex);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(EditSexActivity.this, "更改成功", Toast.LENGTH_SHORT).show();
                    // The preference is written only after the server confirms, so a rejected
                    // change leaves the stored gender as it was.
                    UserPrefs.getInstance().putString("gender", sex);
                    finish();
                } else {
                    Toast.makeText(EditSexActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures show a short message and leave the screen open.
            @Override
            public void onFail(Object error) {
                Toast.makeText(EditSexActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/User.Info/setSex");
    }
}
