/*
 * Lets the user pick one of two sex options and post the choice to the server. initView sends
 * clicks on the back arrow, both option images and the save image to the single onClick handler.
 * Each option click stores its code in sex and swaps the icons, check marks and label colours so
 * that only the chosen option looks active. Saving posts sex, and the reply callback either closes
 * the screen when the server code is "0" or shows the server's message.
 */
package com.welverex.majiabao.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.majiabao.common.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.mine.R;

import java.util.HashMap;

public class VestUpdateSexActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgV_man, imgV_women, imgV_man_check, imgV_women_check, imgV_save;
    TextView tv_man, tv_women;

    /**
     * Code sent to the server. It starts at "1", the same code the first option stores, so saving
     * without tapping either option posts "1".
     */
    private String sex = "1";

    @Override
    public int initContentView() {
        return R.layout.activity_update_sex_vest;
    }

    @Override
    public void initView() {
        super.initView();

        // The back arrow gets no field because only its click matters.
        findViewById(R.id.img_update_back).setOnClickListener(this);

        imgV_man = findViewById(R.id.imgV_man);
        imgV_women = findViewById(R.id.imgV_women);

        tv_man = findViewById(R.id.tv_man);
        tv_women = findViewById(R.id.tv_women);

        imgV_man_check = findViewById(R.id.imgV_man_check);
        imgV_women_check = findViewById(R.id.imgV_women_check);

        imgV_save = findViewById(R.id.imgV_save);

        imgV_man.setOnClickListener(this);
        imgV_women.setOnClickListener(this);
        imgV_save.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        // Any id not listed below falls through and does nothing.
        int id = view.getId();
        if (id == R.id.img_update_back) {
            finish();
        }
        else if (id == R.id.imgV_man) {
            // Each branch sets the code and repaints both options together, so the two options
            // never look active at the same time.
            sex = "1";
            imgV_man.setImageResource(R.mipmap.icon_update_sex_man);
            imgV_women.setImageResource(R.mipmap.icon_update_sex_women_un);

            imgV_man_check.setVisibility(View.VISIBLE);
            imgV_women_check.setVisibility(View.INVISIBLE);

            tv_man.setTextColor(getResources().getColor(R.color.color_333333));
            tv_women.setTextColor(getResources().getColor(R.color.color_999999));
        }
        else if (id == R.id.imgV_women) {
            sex = "2";
            imgV_man.setImageResource(R.mipmap.icon_update_sex_man_un);
            imgV_women.setImageResource(R.mipmap.icon_update_sex_women);

            imgV_man_check.setVisibility(View.INVISIBLE);
            imgV_women_check.setVisibility(View.VISIBLE);

            tv_women.setTextColor(getResources().getColor(R.color.color_333333));
            tv_man.setTextColor(getResources().getColor(R.color.color_999999));
        }
        else if (id == R.id.imgV_save) {
            doUpdateSex();
        }
    }


    /**
     * Builds a one-entry parameter map from the current sex and posts it. The result arrives only
     * in the callback, so the screen stays open until onSuccess or onFail runs.
     */
    public void doUpdateSex() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sex", sex);

        ApiManager.getInstance().request(new HttpCallback(){

            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to String before parsing, so the request layer must
                // deliver the raw JSON text; any other payload type throws ClassCastException
                // here.
                BaseBean data = new Gson().fromJson((String) o, BaseBean.class);
                // "0" is the success code. Comparing from the literal avoids a
                // NullPointerException when the code is null. Any other code keeps the screen open
                // and shows the server's message.
                if ("0".equals(data.getCode())) {
                    Toast.makeText(VestUpdateSexActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    Toast.makeText(VestUpdateSexActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures show a short message and the screen stays open.
            @Override
            public void onFail(Object o) {
                Toast.makeText(VestUpdateSexActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }

        }, "post", params, "api/User.Info/setSex");
    }
}
