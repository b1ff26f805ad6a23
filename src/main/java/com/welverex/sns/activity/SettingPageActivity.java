/*
 * Shows a single logout button. initViews registers the activity as its click listener, and a tap
 * posts an empty parameter map to the logout endpoint through ApiManager. Both the success and the
 * failure callbacks are empty, so the screen, the stored user data and the navigation stay as they
 * were whatever the response.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

import java.util.HashMap;

public class SettingPageActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.log_out)
    Button btnLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_page;
    }

    @Override
    public void initViews() {
        super.initViews();
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // log_out is the only id that has a listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.log_out:
                logout();
                break;
        }

    }

    private void logout(){
        HashMap<String, String> params = new HashMap<String, String>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params,"http://api.example/api/User.Account/logout");

    }
}
