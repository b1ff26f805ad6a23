/*
 * Shows the signed-in user's own profile page: initView inflates the layout and caches its views,
 * then initData wires the click handlers, builds a horizontal photo strip and starts two network
 * requests. getUserInfo posts the stored uid, caches the returned UserInfoBean through
 * UserInfoUtils and fills the header, while getPhotoList asks for four album rows and switches
 * between the strip and an empty placeholder. Both requests run again in onResume, and the profile
 * request also runs when the fragment is unhidden, so changes made on other screens appear on
 * return. onClick sends each tappable row to its own screen.
 */
package com.welverex.majiabao.mine.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseActivity;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.welverex.majiabao.common.utils.HorizontalSpaceItemDecoration;
import com.welverex.majiabao.common.utils.UserInfoUtils;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.mine.R;
import com.welverex.majiabao.mine.activity.VestMyFansActivity;
import com.welverex.majiabao.mine.activity.VestFansFollowsActivity;
import com.welverex.sns.activity.MinePhotoActivity;
import com.welverex.majiabao.mine.activity.VestSettingActivity;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.majiabao.mine.adapter.MyPhotosAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VestMineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView img_head, img_bg, img_sex, img_mine_update;
    private TextView tv_nickname, tv_sign, tv_age, tv_follow, tv_fans, tv_add_album;
    /**
     * Root of the inflated layout, kept after initView returns it.
     */
    private View view;
    private RelativeLayout rl_mine_setting, rl_mine_album, rl_mine_moment,
            rl_mine_feedback,rl_privacy,rl_user_agreement;
    private LinearLayout ll_sex_age, ll_follow, ll_fans,ll_photo_no_data;
    private RecyclerView rcy_photo;
    /**
     * Created in initData; the getPhotoList callback replaces its data, so it must exist before
     * that request is made.
     */
    private MyPhotosAdapter photosAdapter;
    private BaseActivity activity;
    private VestBaseDialog dialog;
    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_mine_vest, null);
        img_head = view.findViewById(R.id.img_head);
        img_bg = view.findViewById(R.id.img_bg);
        tv_nickname =  view.findViewById(R.id.tv_nickname);
        img_sex = view.findViewById(R.id.img_sex);
        img_mine_update = view.findViewById(R.id.img_mine_update);
        tv_sign = view.findViewById(R.id.tv_sign);
        rl_mine_setting = view.findViewById(R.id.rl_mine_setting);
        tv_age =  view.findViewById(R.id.tv_age);
        ll_sex_age = view.findViewById(R.id.ll_sex_age);
        tv_follow =  view.findViewById(R.id.tv_follow);
        tv_fans =  view.findViewById(R.id.tv_fans);
        ll_fans = view.findViewById(R.id.ll_fans);
        ll_follow = view.findViewById(R.id.ll_follow);
        rl_mine_feedback = view.findViewById(R.id.rl_mine_feedback);
        ll_photo_no_data = view.findViewById(R.id.ll_photo_no_data);
        rl_mine_moment =  view.findViewById(R.id.rl_mine_moment);
        rcy_photo = view.findViewById(R.id.rcy_photo);
        rl_mine_album = view.findViewById(R.id.rl_mine_album);
        rl_user_agreement = view.findViewById(R.id.rl_user_agreement);
        rl_privacy = view.findViewById(R.id.rl_privacy);
        tv_add_album = view.findViewById(R.id.tv_add_album);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        // Every view used here was looked up in initView, so initData relies on initView having
        // already run.
        rl_privacy.setOnClickListener(this);
        rl_user_agreement.setOnClickListener(this);
        img_mine_update.setOnClickListener(this);
        rl_mine_feedback.setOnClickListener(this);
        rl_mine_setting.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        tv_add_album.setOnClickListener(this);
        rl_mine_moment.setOnClickListener(this);
        rl_mine_album.setOnClickListener(this);
        // Casting fails with ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        dialog = new VestBaseDialog(getContext());
        getUserInfo();
        photosAdapter = new MyPhotosAdapter();
        photosAdapter.bindToRecyclerView(rcy_photo);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_photo.setLayoutManager(manager);
        rcy_photo.setAdapter(photosAdapter);
        // Spacing between photos is 10dp, converted to pixels for the current screen density.
        rcy_photo.addItemDecoration(new HorizontalSpaceItemDecoration(DpPxConversion.getInstance().dp2px(getActivity(),10),false));
        photosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's current list, so a tap always matches what was last set by
                // getPhotoList.
                List<MyPhotoItemBean> list = adapter.getData();
                browserPhoto(position,list);
            }
        });
        // Runs after the adapter is bound because the success callback writes into photosAdapter
        // and rcy_photo.
        getPhotoList();
    }

    /**
     * Builds a new list holding only each photo's image URL and passes it with the tapped index.
     * For example, tapping the second of four photos sends a four-item "urls" list and "position"
     * 1.
     */
    private void browserPhoto(int position,List<MyPhotoItemBean> list){
        // the photo viewer is started by its class name, not by a compile-time reference
        ComponentName componentName = new ComponentName(getActivity(),"com.welverex.sns.activity.PhotoViewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ArrayList<MyPhotoItemBean> datas = new ArrayList<>();
        for (int i = 0;i < list.size();i ++){
            // Fresh beans carry only image_url; every other field is left at its default.
            MyPhotoItemBean bean = new MyPhotoItemBean();
            bean.setImage_url(list.get(i).getImage_url());
            datas.add(bean);
        }
        intent.putExtra("urls",datas);
        intent.putExtra("position",position);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads both profile and photos each time the page returns to the foreground, for
        // example after editing the profile or the album.
        getUserInfo();
        getPhotoList();
    }

    private void getPhotoList() {
        HashMap<String, String> map = new HashMap<>();
        // _rows asks for four items, enough for the short preview strip; the full album is on
        // MinePhotoActivity.
        map.put("_request_id", "0");
        map.put("_rows", "4");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> bean = gson.fromJson((String) data, type);
                // A code of "0" is treated as success; any other code shows the server's message
                // in a toast.
                if ("0".equals(bean.getCode())) {
                    // If data or its list is null, nothing is changed and the strip keeps its
                    // previous content and visibility.
                    if (bean.getData() != null && bean.getData().getList() != null) {
                        List<MyPhotoItemBean> list = bean.getData().getList();
                        photosAdapter.setNewData(list);
                        // An empty list hides the strip and shows the no-photo placeholder
                        // instead.
                        if(list != null && list.size() > 0){
                            rcy_photo.setVisibility(View.VISIBLE);
                            ll_photo_no_data.setVisibility(View.GONE);
                        }else {
                            rcy_photo.setVisibility(View.GONE);
                            ll_photo_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            // Failures are ignored, so the page keeps whatever it last showed.
            @Override
            public void onFail(Object msg) {

            }
        }, "post", map, "api/User.Album/lists");
    }
      @Override
      public void onHiddenChanged(boolean hidden) {
          super.onHiddenChanged(hidden);
          // Only the profile header is refreshed when the fragment becomes visible again; the
          // photo strip is not.
          if(!hidden) {
              getUserInfo();
          }

      }
    /**
     * Loads the user's own profile by sending initParams, then stores it and fills the header
     * views.
     */
    private void getUserInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    UserInfoBean itemBean = bean.getData();
                    // The fetched profile is cached before the views are updated, so other screens
                    // reading UserInfoUtils get the latest data.
                    UserInfoUtils.getInstance().saveUserInfo(itemBean);
                    Glide.with(getContext()).load(itemBean.getAvatar()).into(img_head);
                    tv_nickname.setText(itemBean.getNickname());
                    tv_age.setText(itemBean.getAge());
                    // Only the value "1" selects the man styling; any other value, including null
                    // or empty, selects the woman styling. Both branches keep the age text white.
                    if (TextUtils.equals(itemBean.getSex(), "1")) {
                        ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
                        img_sex.setImageResource(R.mipmap.icon_person_man);
                        tv_age.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
                        img_sex.setImageResource(R.mipmap.icon_person_woman);
                        tv_age.setTextColor(getResources().getColor(R.color.white));
                    }
                    // A null or empty signature is replaced by a fixed placeholder line.
                    if (TextUtils.isEmpty(itemBean.getText_signature())) {
                        tv_sign.setText("这个人很懒，什么都没留下");
                    } else {
                        tv_sign.setText(itemBean.getText_signature());
                    }
                    // Follow and fan counts are written as text exactly as returned.
                    tv_follow.setText(itemBean.getAttention_count());
                    tv_fans.setText(itemBean.getFans_count());
                }
            }
            @Override
            public void onFail(Object msg) {

            }
        }, "post", initParams(), "http://api.example/api/User.Info/getInfo");
    }

    /**
     * Reads the stored uid under "user_uid", falling back to an empty string, and sends it as
     * to_uid so the profile requested is the user's own.
     */
    private HashMap<String, String> initParams() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; a view with no matching branch does nothing.
        if(v.getId() == R.id.rl_mine_setting){
            startActivity(new Intent(getActivity(), VestSettingActivity.class));
        }else if(v.getId() == R.id.img_mine_update){
            startActivity(new Intent(getActivity(), EditPersonDataActivity.class));
        }else if(v.getId() == R.id.ll_follow){
            // The follow list and the fans list are separate activities, each told which list to
            // show through data_type.
            Intent intent = new Intent(getActivity(), VestFansFollowsActivity.class);
            intent.putExtra("data_type",0); // read with getIntExtra
            startActivity(intent);
        }else if(v.getId() == R.id.ll_fans){
            Intent intent = new Intent(getActivity(), VestMyFansActivity.class);
            // Here data_type is a String, so it must be read with getStringExtra; getIntExtra
            // would return its default.
            intent.putExtra("data_type","1");
            startActivity(intent);
        }else if(v.getId() == R.id.rl_mine_moment){
            String uid = UserPrefs.getInstance().getString("user_uid", "");
            // Starts the moment screen by class name, the same way browserPhoto starts the photo
            // viewer, and passes the stored uid under user_uid.
            ComponentName componentName = new ComponentName(getActivity(),"com.welverex.majiabao.moment.activity.VestMineMomentActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("user_uid",uid);
            startActivity(intent);
        }else if(v.getId() == R.id.rl_mine_album || v.getId() == R.id.tv_add_album){
            String uid = UserPrefs.getInstance().getString("user_uid", "");
            Intent intent = new Intent(getActivity(), MinePhotoActivity.class);
            intent.putExtra("user_uid",uid);
            startActivity(intent);
        }
    }
}
