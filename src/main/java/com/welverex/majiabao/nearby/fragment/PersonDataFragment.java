/*
 * Shows another user's profile fields (sign, city, hobby, profession, constellation) for the uid
 * given through setUid. initView inflates the layout and caches the text views. initData then
 * sends one post request with that uid, and its success callback parses the JSON into a BaseBean
 * of UserInfoBean and fills the views. setUid must be called before initData runs, because
 * initParams reads mUid when the request is built. A response code other than "0" shows the server
 * message in a toast instead.
 */
package com.welverex.majiabao.nearby.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.nearby.R;

import java.lang.reflect.Type;
import java.util.HashMap;

/*
    个人资料页面
 */

public class PersonDataFragment extends BaseFragment {
    private TextView tv_city;
    private TextView tv_sign;
    private TextView tv_hobby;
    private TextView tv_profession;
    private TextView tv_constellation;

    /**
     * 对方的uid
     */
    String mUid;
    private View view;

    @Override
    protected View initView() {
        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against any container here.
        view = View.inflate(getActivity(), R.layout.fragment_person_data,null);
        tv_city = view.findViewById(R.id.tv_city);
        tv_sign = view.findViewById(R.id.tv_sign);
        tv_hobby = view.findViewById(R.id.tv_hobby);
        tv_profession = view.findViewById(R.id.tv_profession);
        tv_constellation = view.findViewById(R.id.tv_constellation);

        return view;
    }

    @Override
    protected void initData() {
        // Reads the text views cached by initView, so it depends on initView having already run.
        getUserInfo();
    }

    /**
     * 设置传进来的uid
     * @param uid 传进来的uid
     */
    public void setUid(String uid){
        // Only stored here; the value takes effect when getUserInfo builds its parameters, so
        // setting it after the request has gone out does not reload the profile.
        this.mUid = uid;
    }


    /*
      获取用户信息
    */
    private void getUserInfo() {
        ApiManager.getInstance().request(new HttpCallback() {
                                             @Override
                                             public void onSuccess(Object o) {
                                                 Gson jp = new Gson();
                                                 Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                                                 }.getType();
                                                 // The raw response is cast to String, so the
                                                 // callback expects the body text. The TypeToken
                                                 // keeps the generic UserInfoBean type that a plain
                                                 // class literal would lose to erasure.
                                                 BaseBean<UserInfoBean> baseBean = jp.fromJson((String) o, type);
                                                 // Putting the constant first means a missing code
                                                 // field compares as false instead of throwing a null
                                                 // pointer.
                                                 if ("0".equals(baseBean.getCode())) {
                                                     UserInfoBean userInfoBean = baseBean.getData();
                                                     tv_sign.setText(userInfoBean.getText_signature());
                                                     tv_city.setText(userInfoBean.getCity());
                                                     // Hobby, profession and constellation are optional:
                                                     // an empty or null value hides that row, while sign
                                                     // and city are set whenever the code is "0", even
                                                     // when empty.
                                                     if (TextUtils.isEmpty(userInfoBean.getHobby())){
                                                         tv_hobby.setVisibility(View.GONE);
                                                     }
                                                     tv_hobby.setText(userInfoBean.getHobby());
                                                     if (TextUtils.isEmpty(userInfoBean.getProfession())){
                                                         tv_profession.setVisibility(View.GONE);}
                                                     tv_profession.setText(userInfoBean.getProfession());
                                                     if (TextUtils.isEmpty(userInfoBean.getConstellation())){tv_constellation.setVisibility(View.GONE);}
                                                     tv_constellation.setText(userInfoBean.getConstellation());

                                                 } else {
                                                     Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                                                 }
                                             }

                                             @Override
                                             public void onFail(Object o) {
                                                 // The failure can arrive after the fragment is
                                                 // detached, when getActivity returns null; no toast
                                                 // is shown then.
                                                 if (getActivity() != null) {
                                                     Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                         },
                "post",
                initParams(),
                "http://api.example/api/User.Info/getInfo"

        );
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> map = new HashMap<>();
        // The key to_uid carries the viewed user's id; if setUid was never called the map holds a
        // null value under it.
        map.put("to_uid",mUid);
        return map;
    }
}
