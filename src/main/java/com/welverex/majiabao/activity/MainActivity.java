/*
 * Hosts five bottom-tab fragments in one container and switches between them by hiding and
 * showing, not replacing. On creation it registers with the websocket helper and requests the
 * current user's info. It caches that info only when the response code is "0", and onDestroy
 * unregisters. initFragment must run before any tab change, because switchFragment depends on the
 * manager and currentFragment that it sets. Two back presses within two seconds send the user to
 * the launcher instead of finishing.
 */
package com.welverex.majiabao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.fragment.VestChatFragment;
import com.welverex.majiabao.common.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.common.base.BaseFragment;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.majiabao.common.socket.RxWebSocketUtils;
import com.welverex.majiabao.common.utils.UserInfoUtils;
import com.welverex.majiabao.fragment.VestHomeFragment;
import com.welverex.majiabao.mine.fragment.VestMineFragment;
import com.welverex.majiabao.moment.fragment.VestMomentFragment;
import com.welverex.majiabao.nearby.fragment.VestNearbyFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Time of the last back press that showed the hint. Because it starts at 0, the first press
   * always shows the hint.
   */
  private long exitTime = 0;
  private VestHomeFragment homeFragment;
  private VestNearbyFragment nearbyFragment;
  private VestMomentFragment momentFragment;
  private VestChatFragment msgFragment;
  private VestMineFragment mineFragment;
  /**
   * Fragment now visible. switchFragment hides it, then makes the target the new current fragment.
   */
  private BaseFragment currentFragment;
  private FragmentManager manager;
  private FragmentTransaction transaction;
  FrameLayout content;
  View bottom_bg_view;
  RadioGroup radioGroup;

  @Override
  public int initContentView() {
    return R.layout.activity_main_vest;
  }

  @Override
  public void initView() {
    super.initView();
    bindViews();
    initFragment();
  }

  /**
   * Sends the stored uid as to_uid. A failed request is ignored, so the cached user info stays as
   * it was.
   */
  private void getUserInfo() {
    ApiManager.getInstance()
        .request(new HttpCallback() {
          @Override
          public void onSuccess(Object data) {
            Gson jp = new Gson();
            // The anonymous TypeToken subclass keeps the generic BaseBean<UserInfoBean> type at
            // runtime, so Gson can fill in the nested data.
            Type type = new TypeToken<BaseBean<UserInfoBean>>() {
            }.getType();
            // Assumes the callback delivers the response body as a String; any other type throws
            // ClassCastException.
            BaseBean<UserInfoBean> baseBean = jp.fromJson((String) data, type);
            if ("0".equals(baseBean.getCode())) {
              UserInfoBean userInfoBean = baseBean.getData();
              UserInfoUtils.getInstance().saveUserInfo(userInfoBean);
            }
          }

          @Override
          public void onFail(Object msg) {
          }
        }, "post", initParams(), "http://chatapi.example/api/User.Info/getInfo");
  }

  private HashMap<String, String> initParams() {
    // If no uid has been stored yet, an empty string is sent.
    String user_uid = UserPrefs.getInstance().getString("user_uid", "");
    HashMap<String, String> map = new HashMap<>();
    map.put("to_uid", user_uid);
    return map;
  }

  @Override
  public void initData() {
    super.initData();
    radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
  }

  @Override
  protected void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    // Paired with unregister in onDestroy, so the websocket helper holds this activity only while
    // it exists.
    RxWebSocketUtils.getInstance().register(this);
    getUserInfo();
  }

  @Override
  public void onBackPressed() {
    backHome();
  }

  public void backHome() {
    // Example: with a previous hint at 10000 ms, a press at 11500 ms (1500 elapsed) goes home. A
    // press at 12500 ms (2500 elapsed) shows the hint again and resets exitTime.
    if ((System.currentTimeMillis() - exitTime) > 2000) {
      Toast.makeText(this, "再按一次将回到桌面", Toast.LENGTH_LONG).show();
      exitTime = System.currentTimeMillis();
    } else {

      // Opens the home screen in a new task instead of calling finish, so this activity is not
      // destroyed.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addCategory(Intent.CATEGORY_HOME);
      startActivity(intent);
    }
  }

  private void bindViews() {
    content = findViewById(R.id.content);
    bottom_bg_view = findViewById(R.id.bottom_bg_view);
    radioGroup = findViewById(R.id.bottom_rg);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

    }
  }

  private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
      new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
          // Each tab creates its fragment on first selection and reuses it afterwards. Any id not
          // listed here is ignored.
          if (i == R.id.rbt_one) {
            if (homeFragment == null) {
              homeFragment = new VestHomeFragment();
            }
            switchFragment(homeFragment);
          } else if (i == R.id.rbt_two) {
            if (nearbyFragment == null) {
              nearbyFragment = new VestNearbyFragment();
            }
            switchFragment(nearbyFragment);
          } else if (i == R.id.rbt_three) {
            if (momentFragment == null) {
              momentFragment = new VestMomentFragment();
            }
            switchFragment(momentFragment);
          } else if (i == R.id.rbt_four) {
            if (msgFragment == null) {
              msgFragment = new VestChatFragment();
            }
            switchFragment(msgFragment);
          } else if (i == R.id.rbt_five) {
            if (mineFragment == null) {
              mineFragment = new VestMineFragment();
            }
            switchFragment(mineFragment);
          }
        }
      };

  private void switchFragment(BaseFragment targetFragment) {
    // Does nothing when no fragment is shown yet, the target is null, or the target is already
    // current.
    if (currentFragment != null && targetFragment != null && currentFragment != targetFragment) {
      transaction = manager.beginTransaction();
      if (transaction != null) {
        // A fragment is added to the container only the first time it is chosen. Later it is only
        // shown, so its views and state are kept.
        if (!targetFragment.isAdded()) {
          transaction.hide(currentFragment)
              .add(R.id.content, targetFragment)
              .show(targetFragment)
              .commitAllowingStateLoss();
        } else {
          transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
        }
        // Updated only inside the transaction branch, so currentFragment always matches what was
        // last shown.
        currentFragment = targetFragment;
      }
    }
  }

  private void initFragment() {
    manager = getSupportFragmentManager();
    transaction = manager.beginTransaction();
    // Created here directly, so the home branch of the listener finds it non-null and reuses it.
    homeFragment = new VestHomeFragment();
    transaction.add(R.id.content, homeFragment).show(homeFragment);
    transaction.commitAllowingStateLoss();
    // Setting this lets the non-null check in switchFragment pass on the first tab change.
    currentFragment = homeFragment;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    RxWebSocketUtils.getInstance().unregister();
  }
}
