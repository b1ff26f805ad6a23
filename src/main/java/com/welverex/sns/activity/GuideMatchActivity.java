/*
 * Shows one image out of a cycle of three and offers two actions. One tap steps to the next image.
 * The other posts to a finish endpoint and closes the screen. currentMode tracks which image is
 * shown, and because back presses are swallowed, the confirm action is the only exit on this
 * screen.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GuideMatchActivity extends BaseActivity {

    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.rl_contain)
    RelativeLayout rlContain;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Which of the three images is shown, from "1" to "3"; it starts at "1" to match the image set
     * in initData.
     */
    private String currentMode = "1";

    @Override
    public int getLayoutId() {
        return R.layout.guide_match_activity;
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void initData() {
        super.initData();
        ivImage.setImageResource(R.mipmap.mac_01);
    }

    @OnClick({R.id.tv_ok, R.id.tv_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Posts with an empty parameter map; a reply is parsed only to check its code, and
                // neither callback does anything further.
                ApiManager.getInstance().request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Gson parser = new Gson();
                        Type type = new TypeToken<BaseBean<Object>>() {
                        }.getType();
                        BaseBean<Object> bean = parser.fromJson((String) data, type);
                        if (bean.getCode().equals("0")) {

                        }
                    }

                    @Override
                    public void onFail(Object fail) {

                    }
                }, "post", new HashMap(), "api/home.Novice/finish");
                // Called straight after request returns rather than from a callback, so the screen
                // closes whether the call succeeds or fails.
                finish();
                break;
            case R.id.tv_other:
                // Steps 1→2→3→1; for example, from mode "3" the image returns to mac_01 and the
                // mode to "1". Any other value leaves both unchanged.
                if (currentMode.equals("1")) {
                    currentMode = "2";
                    ivImage.setImageResource(R.mipmap.mac_02);
                } else if (currentMode.equals("2")) {
                    ivImage.setImageResource(R.mipmap.mac_03);
                    currentMode = "3";
                } else if (currentMode.equals("3")) {
                    ivImage.setImageResource(R.mipmap.mac_01);
                    currentMode = "1";
                }
                break;
        }
    }

}
