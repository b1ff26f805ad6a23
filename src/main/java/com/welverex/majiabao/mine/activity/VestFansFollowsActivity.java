/*
 * Shows either the user's follow list or fans list in one screen, chosen by the "data_type" intent
 * extra. Each list has its own RecyclerView, adapter and empty-state layout, and both are wrapped
 * in sections toggled by visibility. initData wires the adapters and click handlers, then loads
 * the selected list, and onResume reloads both. Follow and unfollow actions post the target uid
 * and, on a "0" code, re-fetch the affected lists so row states update. Tapping any row opens a
 * profile activity by class name, passing the row's uid.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.majiabao.mine.R;
import com.welverex.majiabao.mine.adapter.MyFansAdapter;
import com.welverex.majiabao.mine.adapter.MyFollowAdapter;
import com.welverex.sns.bean.FansBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestFansFollowsActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_fans_back;
    private RecyclerView ry_fans;
    private MyFansAdapter fansAdapter;
    private MyFollowAdapter followAdapter;
    /**
     * Read from the "data_type" extra, defaulting to -1. A value of 1 selects the fans section and
     * any other value selects the follow section, but it also indexes title, which only has
     * entries 0 and 1.
     */
    int dataType;
    private RelativeLayout rl_no_fans_data;
    private RelativeLayout rl_no_follow_data;
    /**
     * Indexed by dataType: 0 gives the follow title, 1 the fans title.
     */
    private String[] title = {"关注","粉丝"};
    private TabLayout tab_layout;
    private TextView tv_title;
    private LinearLayout ll_fans;
    private LinearLayout ll_follow;
    private RecyclerView ry_follow;

    @Override
    public int initContentView() {
        return R.layout.activity_fans_follows_vest;
    }

    @Override
    public void initView() {
        super.initView();
        img_fans_back = findViewById(R.id.img_fans_back);
        img_fans_back.setOnClickListener(this);
        ll_fans = findViewById(R.id.ll_fans);
        ry_fans = findViewById(R.id.ry_fans);
        rl_no_fans_data = findViewById(R.id.rl_no_fans_data);
        tv_title = findViewById(R.id.tv_title);
        ll_follow = findViewById(R.id.ll_follow);
        ry_follow = findViewById(R.id.ry_follow);
        rl_no_follow_data = findViewById(R.id.rl_no_follow_data);

    }

    @Override
    public void initData() {
        super.initData();
        dataType = getIntent().getIntExtra("data_type",-1);

        fansAdapter = new MyFansAdapter();
        // The adapter starts with no rows; the fans request fills it later through setNewData.
        fansAdapter.setNewData(null);
        fansAdapter.bindToRecyclerView(ry_fans);
        ry_fans.setLayoutManager(new LinearLayoutManager(this));
        ry_fans.setAdapter(fansAdapter);
        ((SimpleItemAnimator) ry_fans.getItemAnimator()).setSupportsChangeAnimations(false);
        // A row tap resolves the target activity by a class-name string, so a rename of that class
        // only fails at runtime when the tap happens.
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterView, View view, int position) {
                FansBean item = (FansBean) adapterView.getData().get(position);

                ComponentName componentName = new ComponentName(VestFansFollowsActivity.this, "com.welverex.majiabao.nearby.activity.VestPersonDataActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("user_uid", item.getUid());
                startActivity(intent);
            }
        });
        // In the fans list, the follow icon only sends a follow request when the fan is not
        // already followed back.
        fansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapterView, View view, int position) {
                FansBean item = (FansBean) adapterView.getData().get(position);
                if (view.getId() == R.id.img_un_follow) {
                    // TextUtils.equals is null-safe, so a missing is_attention counts as "not
                    // followed" and triggers a follow.
                    if(!TextUtils.equals(item.getIs_attention(),"1")){
                        addAttention(item.getUid());
                    }
                }

            }
        });
        followAdapter = new MyFollowAdapter();
        followAdapter.setNewData(null);
        followAdapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(followAdapter);
        ((SimpleItemAnimator) ry_follow.getItemAnimator()).setSupportsChangeAnimations(false);
        followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterView, View view, int position) {
                FansBean item = (FansBean) adapterView.getData().get(position);

                ComponentName componentName = new ComponentName(VestFansFollowsActivity.this, "com.welverex.majiabao.nearby.activity.VestPersonDataActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("user_uid", item.getUid());
                startActivity(intent);
            }
        });
        // In the follow list, tapping tv_follow unfollows immediately with no confirmation and no
        // check of the row's current state.
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapterView, View view, int position) {
                FansBean item = (FansBean) adapterView.getData().get(position);
                if (view.getId() == R.id.tv_follow) {
                    cancelAttention(item.getUid());
                }

            }
        });

        // Example: data_type 1 sets the fans title, loads fans, and shows ll_fans; data_type 0
        // sets the follow title, loads follows, and shows ll_follow.
        tv_title.setText(title[dataType]);
        if(dataType == 1){
            // Only the visible list is requested here; onResume requests both lists as well.
            getFanList();
            ll_fans.setVisibility(View.VISIBLE);
            ll_follow.setVisibility(View.GONE);
        }else{
            getFollowList();
            ll_fans.setVisibility(View.GONE);
            ll_follow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reloads both lists whenever the screen resumes, so follow changes made on the profile screen
     * appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFanList();
        getFollowList();
    }
    /**
     * Unfollows uid through the delete endpoint. On code "0" it reloads only the follow list,
     * since the fans list is not changed by an unfollow; other codes show the server message.
     */
    private void cancelAttention(String uid){
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid",uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestFansFollowsActivity.this,"取消关注失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                Log.e("TAGquxiao",response.toString());
                // The response is cast to String, so the callback must deliver the raw JSON text;
                // any other type throws a ClassCastException.
                BaseBean bean = new Gson().fromJson((String) response,BaseBean.class);
                if("0".equals(bean.getCode())){
                    Toast.makeText(VestFansFollowsActivity.this,"取消关注成功",Toast.LENGTH_SHORT).show();
                    getFollowList();
                }else{
                    Toast.makeText(VestFansFollowsActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/del");
    }
    /**
     * Follows uid back. On success both lists are reloaded, because the fan row's follow state
     * changes and the user also appears in the follow list.
     */
    private void addAttention(String uid){
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid",uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Toast.makeText(VestFansFollowsActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                Log.e("TAGadd",response.toString());
                BaseBean bean = new Gson().fromJson((String) response,BaseBean.class);
                if("0".equals(bean.getCode())){
                    Toast.makeText(VestFansFollowsActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                    getFanList();
                    getFollowList();
                }else{
                    Toast.makeText(VestFansFollowsActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", params, "api/User.Attention/add");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_fans_back) {
            finish();
        }
    }

    /**
     * Loads the fans list. A null response is ignored silently, a non-"0" code shows the server
     * message, and on "0" the adapter contents are replaced entirely.
     */
    private void getFanList(){
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                if(response != null){
                    Gson parser = new Gson();
                    // The anonymous TypeToken subclass keeps the generic FansBean argument at
                    // runtime; passing BaseListBean.class alone would lose it.
                    Type type = new TypeToken<BaseListBean<FansBean>>(){}.getType();
                    BaseListBean<FansBean> listBean = parser.fromJson(response.toString(), type);
                    if("0".equals(listBean.getCode())){
                        List<FansBean> list = listBean.getData().getList();
                        fansAdapter.setNewData(list);
                        // A null or empty list both hide the RecyclerView and show the no-fans
                        // placeholder; only a list with at least one item shows rows.
                        if(list != null){
                            if(list.size() >0){
                                ry_fans.setVisibility(View.VISIBLE);
                                rl_no_fans_data.setVisibility(View.GONE);
                            }else{
                                ry_fans.setVisibility(View.GONE);
                                rl_no_fans_data.setVisibility(View.VISIBLE);
                            }

                        }else{
                            ry_fans.setVisibility(View.GONE);
                            rl_no_fans_data.setVisibility(View.VISIBLE);
                        }

                    }else{
                        Toast.makeText(VestFansFollowsActivity.this,listBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(VestFansFollowsActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }
        }, "post", initParams(), "api/User.Attention/fans");
    }
    /**
     * Same flow as getFanList, but it fills the follow adapter and toggles the follow list's empty
     * placeholder.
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
                        followAdapter.setNewData(list);
                        if(list != null){
                            if(list.size() >0){
                                ry_follow.setVisibility(View.VISIBLE);
                                rl_no_follow_data.setVisibility(View.GONE);
                            }else{
                                ry_follow.setVisibility(View.GONE);
                                rl_no_follow_data.setVisibility(View.VISIBLE);
                            }

                        }else{
                            ry_follow.setVisibility(View.GONE);
                            rl_no_follow_data.setVisibility(View.VISIBLE);
                        }

                    }else{
                        Toast.makeText(VestFansFollowsActivity.this,listBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(VestFansFollowsActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }
        }, "post", initParams(), "/api/User.Attention/lists");
    }
    /**
     * Returns a new map on each call with the same two fixed fields, so every list request sends
     * identical parameters and each reload replaces the list with the same response.
     */
    private HashMap<String,String> initParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id","0");
        params.put("_rows","20");
        return params;
    }
}
