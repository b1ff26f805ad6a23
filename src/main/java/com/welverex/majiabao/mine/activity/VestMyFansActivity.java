/*
 * Shows the current user's fans in a single RecyclerView, with an empty-state layout when there
 * are none. Each row opens the fan's profile, and a row's follow icon follows that fan back. The
 * list is requested in initData, again in onStart, and after each successful follow, with each
 * response replacing the adapter data.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.mine.R;
import com.welverex.majiabao.mine.adapter.MyFansAdapter;
import com.welverex.sns.bean.FansBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestMyFansActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView ry_follow;
    private MyFansAdapter adapter;
    private ImageView img_back;
    private RelativeLayout rl_no_data;

    @Override
    public int initContentView() {
        return R.layout.activity_myfans_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        ry_follow = findViewById(R.id.ry_follow);
        rl_no_data = findViewById(R.id.rl_no_data);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new VestBaseDialog(this);
        img_back.setOnClickListener(this);
        adapter = new MyFansAdapter();
        adapter.setNewData(null);
        // The adapter starts empty and is bound to the list before the first request returns.
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(adapter);
        ((SimpleItemAnimator) ry_follow.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterView, View view, int position) {
                FansBean item = (FansBean) adapterView.getData().get(position);

                ComponentName componentName = new ComponentName(VestMyFansActivity.this, "com.welverex.majiabao.nearby.activity.VestPersonDataActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("user_uid", item.getUid());
                startActivity(intent);
            }
        });
        // The follow icon only sends a request when is_attention is not "1"; a null value is
        // treated as not followed.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapterView, View view, int position) {
                FansBean item = (FansBean) adapterView.getData().get(position);
                if (view.getId() == R.id.img_un_follow) {
                    if(!TextUtils.equals(item.getIs_attention(),"1")){
                        addAttention(item.getUid());
                    }
                }

            }
        });
        // Initial request; onStart requests the list again each time the screen becomes visible.
        getFollowList();
    }
    VestBaseDialog dialog;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * Reloading on every start keeps follow states current after returning from a profile screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getFollowList();
    }

    /**
     * Posts the target uid to the follow endpoint. On code "0" it reloads the fans list so the
     * row's follow icon reflects the new state; other codes toast the server message.
     */
    private void addAttention(String uid){
        HashMap<String, String> params = new HashMap<>();

        params.put("to_uid",uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestMyFansActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                // The response is cast to String, so a non-String response throws here instead of
                // showing a toast.
                BaseBean bean = new Gson().fromJson((String) response,BaseBean.class);
                if("0".equals(bean.getCode())){
                    Toast.makeText(VestMyFansActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                    getFollowList();
                }else{
                    Toast.makeText(VestMyFansActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/add");
    }
    /**
     * Requests the fans endpoint. Code "0" replaces the adapter data, and a null or empty list
     * shows rl_no_data instead of the RecyclerView.
     */
    private void getFollowList(){
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                if(response != null){
                    Gson parser = new Gson();
                    Type type = new TypeToken<BaseListBean<FansBean>>(){}.getType();
                    BaseListBean<FansBean> listBean = parser.fromJson(response.toString(), type);
                    if("0".equals(listBean.getCode())){
                        List<FansBean> list = listBean.getData().getList();
                        adapter.setNewData(list);
                        if(list != null){
                            if(list.size() >0){
                                ry_follow.setVisibility(View.VISIBLE);
                                rl_no_data.setVisibility(View.GONE);
                            }else{
                                ry_follow.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                            }

                        }else{
                            ry_follow.setVisibility(View.GONE);
                            rl_no_data.setVisibility(View.VISIBLE);
                        }

                    }else{
                        Toast.makeText(VestMyFansActivity.this,listBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A failed request is silent: no message is shown, and the previous rows and
            // visibility stay as they were.
            @Override
            public void onFail(Object error) {

            }
        }, "post", initParams(), "api/User.Attention/fans");
    }
    /**
     * Builds a new map on each call with the same fixed "_request_id" and "_rows" values, so every
     * reload sends the same request.
     */
    private HashMap<String,String> initParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id","0");
        params.put("_rows","20");
        return params;
    }
}
