/*
 * Shows another user's profile screen: header info, an album grid and a list of that user's
 * moments, with actions to follow or unfollow, chat, report, like or unlike a moment, and switch
 * between the album and moments tabs. Every request is sent through ApiManager with the target id
 * held in uid, and each reply is parsed with Gson and applied to the views only when its code is
 * "0". The album is fetched once in initData, while the profile and moments are fetched again on
 * every onResume. The moments are also reloaded when an EventBus string event arrives, and after
 * each follow change. onCreate registers with EventBus and onDestroy unregisters it.
 */
package com.welverex.majiabao.nearby.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.activity.ComplainActivity;
import com.welverex.majiabao.common.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.GridSpacingDecoration;
import com.welverex.majiabao.common.view.VestBaseDialog;
import com.welverex.majiabao.nearby.R;
import com.welverex.majiabao.nearby.adapter.MomentsNearbyAdapter;
import com.welverex.majiabao.nearby.adapter.PersonPhotoOneAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 马甲个人资料界面
 */
public class VestPersonDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back, img_report;
    //昵称
    private TextView tv_nickname;
    private ImageView img_person_chat, img_head, img_bg;
    private RecyclerView rcy_photo;
    private PersonPhotoOneAdapter photoAdapter;
    /**
     * Set from relation_attention in getUserInfo and changed by the addAttention and
     * cancelAttention replies; onClick reads it to choose which of the two requests to send, so it
     * stays in step with the follow icon.
     */
    private boolean isFollow;
    /**
     * Target user's id, read from the "user_uid" extra in initData. It is sent as to_uid by the
     * profile, album, moments and follow requests, and passed as toUid to the chat and complaint
     * screens. If the extra is absent it stays null.
     */
    String uid;
    private ImageView img_person_follow, img_sex;
    private TextView tv_age;
    private TextView tv_fans_count, tv_follow_count;
    /**
     * Latest profile from a successful getUserInfo reply; it is replaced on each such reply and
     * read only inside that callback.
     */
    private UserInfoBean userInfo;
    //动态列表
    private RecyclerView rcy_moment;
    /**
     * Moments from the latest successful getListMoments reply; this same list object is handed to
     * momentsAdapter.
     */
    private List<MomentsListBean.ListBean> list;
    private MomentsNearbyAdapter momentsAdapter;
    //动态和相册的整个布局容器
    private RelativeLayout rl_photo, rl_moment;
    private int mCommentPosition;

    private LinearLayout ll_title_three, ll_title_two;
    private TextView tv_title_three, tv_title_two;
    private ImageView img_title_three, img_title_two;
    /**
     * A single bottom dialog created in initData and shared by the profile report button and every
     * moment's report button; each confirm callback dismisses it after opening the complaint
     * screen.
     */
    private VestBaseDialog dialog;
    //动态，相册，的空数据背景
    private ImageView img_moment_no_data, img_photo_no_data;
    private LinearLayout ll_sex_age;
    private TextView tv_person_profession, tv_person_constellation, tv_person_hobby, tv_person_sign;

    @Override
    public int initContentView() {
        return R.layout.activity_person_data_vest;
    }

    @Override
    public void initView() {
        // Looks up every view this screen touches. initData and all network callbacks dereference
        // these fields, so the lookups must have run before any of them.
        super.initView();
        img_back = findViewById(R.id.img_back);
        img_report = findViewById(R.id.img_report);
        tv_nickname = findViewById(R.id.tv_nickname);

        img_person_chat = findViewById(R.id.img_person_chat);
        img_head = findViewById(R.id.img_head);
        img_bg = findViewById(R.id.img_bg);
        rcy_photo = findViewById(R.id.rcy_photo);
        img_person_follow = findViewById(R.id.img_person_follow);
        //性别
        img_sex = findViewById(R.id.img_sex);
        //年龄
        tv_age = findViewById(R.id.tv_age);
        //粉丝数目
        tv_fans_count = findViewById(R.id.tv_fans_count);
        //关注数目
        tv_follow_count = findViewById(R.id.tv_follow_count);
        //动态数据列表
        rcy_moment = findViewById(R.id.rcy_moment);

        //动态和相册的整个布局容器
        rl_photo = findViewById(R.id.rl_photo);
        rl_moment = findViewById(R.id.rl_moment);
        ll_title_three = findViewById(R.id.ll_title_three);
        ll_title_two = findViewById(R.id.ll_title_two);
        tv_title_three = findViewById(R.id.tv_title_three);
        tv_title_two = findViewById(R.id.tv_title_two);
        img_title_three = findViewById(R.id.img_title_three);
        img_title_two = findViewById(R.id.img_title_two);
        //动态空数据的背景
        img_moment_no_data = findViewById(R.id.img_moment_no_data);
        //相册空数据的背景
        img_photo_no_data = findViewById(R.id.img_photo_no_data);
        ll_sex_age = findViewById(R.id.ll_sex_age);
        tv_person_profession = findViewById(R.id.tv_person_profession);
        tv_person_constellation = findViewById(R.id.tv_person_constellation);
        tv_person_hobby = findViewById(R.id.tv_person_hobby);
        tv_person_sign = findViewById(R.id.tv_person_sign);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String state) {
        // Reloads the moments list on the main thread when a poster sends exactly
        // "event_list_comments"; any other string is ignored.
        if (!TextUtils.isEmpty(state) && state.equals("event_list_comments")) {
            getListMoments();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber registers twice; onDestroy
        // performs the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The id must be read before getPhotoList below, which sends it as to_uid.
        uid = getIntent().getStringExtra("user_uid");
        dialog = new VestBaseDialog(this);
        img_back.setOnClickListener(this);
        img_report.setOnClickListener(this);
        ll_title_two.setOnClickListener(this);
        ll_title_three.setOnClickListener(this);
        img_person_follow.setOnClickListener(this);
        img_person_chat.setOnClickListener(this);
        photoAdapter = new PersonPhotoOneAdapter();
        // bindToRecyclerView attaches the adapter to rcy_photo, so the grid needs no separate
        // setAdapter call.
        photoAdapter.bindToRecyclerView(rcy_photo);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rcy_photo.setLayoutManager(manager);
        // Three columns, with a 6 dp gap converted to pixels for the current screen density.
        rcy_photo.addItemDecoration(new GridSpacingDecoration(3, DpPxConversion.getInstance().dp2px(this, 6), false));
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the list set by getPhotoList, so these items are
                // MyPhotoItemBean objects, as browserPhoto expects.
                List data = adapter.getData();
                //照片浏览进入大图界面
                browserPhoto(position, data);
            }
        });

        // The album loads once per screen creation, unlike the profile and moments, which reload
        // on every onResume.
        getPhotoList();
        /*--------------------------动态列表--------------------------*/
        momentsAdapter = new MomentsNearbyAdapter();
        // The list starts empty; getListMoments fills it through setNewData when a reply arrives.
        momentsAdapter.setNewData(null);
        momentsAdapter.bindToRecyclerView(rcy_moment);
        rcy_moment.setLayoutManager(new LinearLayoutManager(this));
        rcy_moment.setAdapter(momentsAdapter);
        momentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入动态详情界面
                MomentsListBean.ListBean item = (MomentsListBean.ListBean) adapter.getData().get(position);
                // The moment detail screen is started by class-name string, and the whole item is
                // passed under "moment", as MommentDetailActivity reads it.
                ComponentName componentName = new ComponentName(VestPersonDataActivity.this, "com.welverex.sns.activity.MommentDetailActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("moment", item);
                intent.putExtra("mType", "0");
                VestPersonDataActivity.this.startActivity(intent);
            }
        });
        momentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //根据子视图的id值来处理点击
                final MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.img_report) {
                    //举报内容
                    dialog.showBottomDialog("举报", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击举报按钮之后，需要跳转的界面就是投诉界面
                            Intent intent = new Intent(VestPersonDataActivity.this, ComplainActivity.class);
                            intent.putExtra("toUid", listBean.getUid());
                            VestPersonDataActivity.this.startActivity(intent);
                            dialog.dismissDialog();
                        }
                    });
                } else if (id == R.id.tv_comments) {
                    //评论点击不做处理
                } else if (id == R.id.tv_love) {
                    //判断当前是否点过了赞
                    if (listBean.getIs_love().equals("0")) {
                        //点赞接口
                        setLoveChange(listBean.getId(), position);
                    } else {
                        //取消点赞接口
                        setUnLoveChange(listBean.getId(), position);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run each time the screen returns to the front, so follow state and counts
        // changed on other screens show up again.
        getUserInfo();
        getListMoments();
    }

    /**
     * 真实的动态列表数据
     */
    private void getListMoments() {
        // Asks for at most 100 moments of uid, starting from request id 0. There is no paging
        // here, so one call gives the whole list shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("to_uid", uid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                final BaseBean<MomentsListBean> json = gson.fromJson((String) successJson, type);
                // Only code "0" updates the list; any other code, or onFail, leaves the adapter
                // showing its previous items.
                if (json.getCode().equals("0")) {
                    list = json.getData().getList();
                    // An empty list shows the no-data image. The adapter still receives the empty
                    // list, so earlier items are cleared.
                    if (list.size() > 0) {
                        img_moment_no_data.setVisibility(View.GONE);
                    } else {
                        img_moment_no_data.setVisibility(View.VISIBLE);
                    }
                    momentsAdapter.setNewData(list);
                }
            }

            @Override
            public void onFail(Object errorJson) {
            }
        }, "post", params, "api/Third.Moments/listMoments");
    }

    /**
     * 取消点赞的接口
     */
    private void setUnLoveChange(String moments_id, final int position) {
        // Sends the moment id to the cancellove endpoint. The returned CountBean carries the new
        // love_count, which is applied to the row.
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                final BaseBean<CountBean> unLove = gson.fromJson((String) successJson, type);
                if (unLove.getCode().equals("0")) {
                    // Marks the item at position as not liked ("0") and uses the server's returned
                    // love_count rather than a local decrement. The row is looked up by moment id
                    // when the reply arrives, so a list reload in between cannot redirect it.
                    int current = MomentsListBean.positionOf(momentsAdapter.getData(), moments_id);
                    if (current >= 0) {
                        momentsAdapter.setIsLoveChange(momentsAdapter, current, "0", unLove.getData().getLove_count());
                    }
                }
            }

            @Override
            public void onFail(Object errorJson) {
            }
        }, "post", params, "api/Third.Moments/cancellove");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean item) {
    }

    /**
     * 点赞接口
     */
    private void setLoveChange(String moments_id, final int position) {
        // Mirrors setUnLoveChange but calls the love endpoint and marks the row "1" (liked).
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moments_id);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                final BaseBean<CountBean> baseBean = gson.fromJson((String) successJson, type);
                if (baseBean.getCode().equals("0")) {
                    //接口请求成功，更新当前条目的点赞状态
                    int current = MomentsListBean.positionOf(momentsAdapter.getData(), moments_id);
                    if (current >= 0) {
                        momentsAdapter.setIsLoveChange(momentsAdapter, current, "1", baseBean.getData().getLove_count());
                    }
                }
            }

            @Override
            public void onFail(Object errorJson) {
            }
        }, "post", params, "api/Third.Moments/love");
    }

    /**
     * Builds new beans that carry only image_url, so PhotoViewActivity receives just the URLs in
     * an ArrayList under "urls" and the tapped index under "position". For example, tapping the
     * third of five photos sends five beans and position 2.
     */
    private void browserPhoto(int pos, List<MyPhotoItemBean> list) {
        ComponentName componentName = new ComponentName(this, "com.welverex.sns.activity.PhotoViewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ArrayList<MyPhotoItemBean> mDataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MyPhotoItemBean bean = new MyPhotoItemBean();
            bean.setImage_url(list.get(i).getImage_url());
            mDataList.add(bean);
        }
        intent.putExtra("urls", mDataList);
        intent.putExtra("position", pos);
        startActivity(intent);
    }

    /**
     * 获取用户资料
     */
    private void getUserInfo() {
        // Loads the profile for uid with the params from initParams. On code "0" it fills the
        // header, follow state, age, sex and detail fields; any other code shows the server msg in
        // a toast.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                final BaseBean<UserInfoBean> baseBean = gson.fromJson((String) successJson, type);
                if ("0".equals(baseBean.getCode())) {
                    userInfo = baseBean.getData();
                    // Glide loads the cover into img_bg and the avatar into img_head, scoped to
                    // this activity's lifecycle.
                    Glide.with(VestPersonDataActivity.this)
                            .load(userInfo.getPage_cover()).into(img_bg);
                    Glide.with(VestPersonDataActivity.this)
                            .load(userInfo.getAvatar()).into(img_head);
                    //判断是否关注
                    if (TextUtils.equals(userInfo.getRelation_attention(), "1")) {
                        isFollow = true;
                        img_person_follow.setImageResource(R.mipmap.icon_person_followed);
                    } else {
                        isFollow = false;
                        img_person_follow.setImageResource(R.mipmap.icon_person_follow);
                    }

                    // The server age is followed by 岁, so an age of 24 shows "24岁".
                    tv_age.setText(userInfo.getAge() + "岁");
                    // sex "1" selects the male icon and blue age text; any other value, including
                    // null, selects the female icon and pink text.
                    if (TextUtils.equals(userInfo.getSex(), "1")) {
                        img_sex.setImageResource(R.mipmap.icon_nearby_sex_man);
                        tv_age.setTextColor(getResources().getColor(R.color.color_525AE9));
                    } else {
                        img_sex.setImageResource(R.mipmap.icon_nearby_sex_women);
                        tv_age.setTextColor(getResources().getColor(R.color.color_FF217A));
                    }
                    tv_nickname.setText(userInfo.getNickname());
                    tv_person_sign.setText(userInfo.getText_signature());
                    // The fans text set here is what addAttention and cancelAttention later parse
                    // and adjust locally.
                    tv_fans_count.setText(userInfo.getFans_count());
                    tv_follow_count.setText(userInfo.getAttention_count());
                    //职业信息等星座
                    if (TextUtils.isEmpty(userInfo.getProfession())) {
                        tv_person_profession.setVisibility(View.GONE);
                    }
                    tv_person_profession.setText(userInfo.getProfession());
                    if (TextUtils.isEmpty(userInfo.getConstellation())) {
                        tv_person_constellation.setVisibility(View.GONE);
                    }
                    tv_person_constellation.setText(userInfo.getConstellation());
                    if (TextUtils.isEmpty(userInfo.getHobby())) {
                        tv_person_hobby.setVisibility(View.GONE);
                    }
                    tv_person_hobby.setText(userInfo.getHobby());
                } else {
                    Toast.makeText(VestPersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object errorJson) {

            }
        }, "post", initParams(), "http://api.example/api/User.Info/getInfo");
    }


    /**
     * Builds the profile request body, which holds only to_uid.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return params;
    }

    /**
     * 获取用户相册列表
     */
    private void getPhotoList() {
        // Requests the first 20 album photos of uid from request id 0.
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                // Called in both callbacks so a loading dialog shown through BaseActivity closes
                // however the request ends.
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                final BaseListBean<MyPhotoItemBean> baseBean = gson.fromJson((String) successJson, type);
                // On code "0" the photo list replaces the grid contents and the no-data image is
                // shown only when that list is empty; any other code shows the server msg.
                if ("0".equals(baseBean.getCode())) {
                    List<MyPhotoItemBean> list = baseBean.getData().getList();
                    if (list.size() > 0) {
                        img_photo_no_data.setVisibility(View.GONE);
                    } else {
                        img_photo_no_data.setVisibility(View.VISIBLE);
                    }
                    photoAdapter.setNewData(list);
                } else {
                    Toast.makeText(VestPersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object errorJson) {
                hideLoadingDialog();
            }
        }, "post", params, "api/User.Album/lists");
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks of the six views registered in initData by view id.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_report) {
            // Reports the profile owner, passing uid as toUid to the complaint screen.
            dialog.showBottomDialog("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //举报用户时，需要跳转到投诉界面
                    Intent intent = new Intent(VestPersonDataActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", uid);
                    VestPersonDataActivity.this.startActivity(intent);
                    dialog.dismissDialog();
                }
            });
        } else if (v.getId() == R.id.img_person_chat) {
            // Opens the chat screen by class-name string. The nickname is taken from the header
            // text, so it is whatever the layout shows until getUserInfo fills it.
            ComponentName componentName = new ComponentName(this, "com.welverex.sns.activity.VestFriendChatActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.putExtra("toUid", uid);
            intent.putExtra("to_nickname", tv_nickname.getText().toString());
            startActivity(intent);
        } else if (v.getId() == R.id.img_person_follow) {
            //有关注接口变成取消关注接口
            if (isFollow) {
                cancelAttention(uid);
            } else {
                addAttention(uid);
            }
        } else if (v.getId() == R.id.ll_title_two) {
            //切换相册的状态设置
            img_title_two.setVisibility(View.VISIBLE);
            img_title_three.setVisibility(View.GONE);
            tv_title_two.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_title_three.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            //文字颜色切换
            tv_title_two.setTextColor(getResources().getColor(R.color.color_5F5F63));
            tv_title_three.setTextColor(getResources().getColor(R.color.color_BDC4CE));
            //文字大小切换
            tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            //模块切换
            rl_moment.setVisibility(View.GONE);
            rl_photo.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ll_title_three) {
            //切换动态的状态设置
            img_title_two.setVisibility(View.GONE);
            img_title_three.setVisibility(View.VISIBLE);
            tv_title_two.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_title_three.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //文字颜色切换
            tv_title_two.setTextColor(getResources().getColor(R.color.color_BDC4CE));
            tv_title_three.setTextColor(getResources().getColor(R.color.color_5F5F63));
            //文字大小切换
            tv_title_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_title_three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            //模块切换
            rl_moment.setVisibility(View.VISIBLE);
            rl_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events are not delivered to a destroyed
        // activity; the adapter's map is then cleared through setClearMap.
        EventBus.getDefault().unregister(this);
        if (momentsAdapter != null) {
            momentsAdapter.setClearMap();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void addAttention(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                Gson gson = new Gson();
                final BaseBean baseBean = gson.fromJson((String) successJson, BaseBean.class);
                // On success the flag, icon and fans count are updated locally instead of fetching
                // the profile again.
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestPersonDataActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = true;
                    img_person_follow.setImageResource(R.mipmap.icon_person_followed);
                    //加1
                    String fansCount = tv_fans_count.getText().toString();
                    int intFANScount = Integer.valueOf(fansCount);
                    intFANScount++;
                    tv_fans_count.setText(String.valueOf(intFANScount));
                    //重新获取动态列表
                    getListMoments();
                } else {
                    Toast.makeText(VestPersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object errorJson) {
                // A network failure shows a toast and leaves isFollow, the icon and the count
                // unchanged.
                Toast.makeText(VestPersonDataActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/add");
    }

    /**
     * Mirror of addAttention: it calls the del endpoint, clears isFollow, shows the follow icon
     * and lowers the displayed fans count by one.
     */
    private void cancelAttention(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object successJson) {
                Gson gson = new Gson();
                final BaseBean baseBean = gson.fromJson((String) successJson, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestPersonDataActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = false;
                    img_person_follow.setImageResource(R.mipmap.icon_person_follow);
                    //减一
                    String fansCount = tv_fans_count.getText().toString();
                    // The shown count is parsed and lowered by one, so "13" becomes "12".
                    int intFANScount = Integer.valueOf(fansCount);
                    intFANScount--;
                    tv_fans_count.setText(String.valueOf(intFANScount));
                    //重新获取动态列表
                    getListMoments();
                } else {
                    Toast.makeText(VestPersonDataActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object errorJson) {
                // As in addAttention, a network failure only shows a toast, and the follow state
                // stays as it was.
                Toast.makeText(VestPersonDataActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/del");
    }

}
