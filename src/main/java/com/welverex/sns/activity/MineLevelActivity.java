/*
 * Shows the user's level page. initData shows a loading indicator and posts a request for level
 * info; on a "0" code the parsed LevelBean goes to showLevel. showLevel picks a badge image by
 * level band, writes the current and next level labels and the experience needed, styles and fills
 * the progress bar from the speed value, loads the avatar saved in user preferences and lists the
 * level descriptions in a vertical RecyclerView. A failed request only hides the loading
 * indicator.
 */
package com.welverex.sns.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LevelAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.LevelBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MineLevelActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_level)
    ProgressBar progress_level;
    @BindView(R.id.tv_exp)
    TextView tv_exp;
    @BindView(R.id.tv_mine_level)
    TextView tv_mine_level;
    @BindView(R.id.tv_mine_next_level)
    TextView tv_mine_next_level;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.img_head)
    CircleImageView img_head;
    @BindView(R.id.img_level_logo)
    ImageView img_level_logo;

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {
        super.initData();
        // The loading indicator shown here is hidden in both callbacks of loadLevelInfo, before
        // any parsing.
        showLoading();
        loadLevelInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_level;
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private void showLevel(LevelBean bean) {
        // The level arrives as a string and must be an integer; a non-numeric value throws
        // NumberFormatException here. Bands include their upper bound: level 20 gets logo 1 and 21
        // gets logo 2, while 0, negatives and anything above 80 fall to logo 5.
        int cLevel = Integer.valueOf(bean.getLevel());
        if (cLevel > 0 && cLevel <= 20) {
            img_level_logo.setImageResource(R.mipmap.icon_mine_level_logo_1);
        } else if (cLevel > 20 && cLevel <= 40) {
            img_level_logo.setImageResource(R.mipmap.icon_mine_level_logo_2);
        } else if (cLevel > 40 && cLevel <= 60) {
            img_level_logo.setImageResource(R.mipmap.icon_mine_level_logo_3);
        } else if (cLevel > 60 && cLevel <= 80) {
            img_level_logo.setImageResource(R.mipmap.icon_mine_level_logo_4);
        } else {
            img_level_logo.setImageResource(R.mipmap.icon_mine_level_logo_5);
        }
        int[] mColor = {getResources().getColor(R.color.color_5A493A), getResources().getColor(R.color.color_E3C287)};
        tv_mine_level.setText("Lv." + bean.getLevel());
        // The next level is the current one plus one, so level 7 shows "Lv.7" and "Lv.8".
        tv_mine_next_level.setText("Lv." + (Integer.valueOf(bean.getLevel()) + 1));
        // The score is formatted into the upgrade-text resource and the next level label is
        // appended after it.
        String upgradeText = getResources().getString(R.string.need_exp_upgrade_text, bean.getScore());
        tv_exp.setText(upgradeText + "Lv." + (Integer.valueOf(bean.getLevel()) + 1));

        // Builds the bar's look in code: a transparent rounded background layer and a rounded
        // left-to-right gradient between the two colours in mColor for the filled part.
        GradientDrawable progressBackground = new GradientDrawable();
        progressBackground.setCornerRadius(24);
        progressBackground.setColor(getResources().getColor(R.color.transparent));
        GradientDrawable updateProgress = new GradientDrawable();
        updateProgress.setCornerRadius(24);
        updateProgress.setColors(mColor);
        updateProgress.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        updateProgress.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Wrapping the gradient in a ScaleDrawable with start gravity and width scale 1 makes its
        // width follow the progress level from the left edge; the 0.4 height scale also draws it
        // shorter at low progress.
        Drawable disableProgressDrawable = new ScaleDrawable(updateProgress, Gravity.START, 1, 0.4f);
        Drawable[] backgrounds = {progressBackground, disableProgressDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(backgrounds);
        layerDrawable.setDrawableByLayerId(android.R.id.background, progressBackground);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, disableProgressDrawable);
        progress_level.setProgressDrawable(layerDrawable);

        // The speed string is parsed as a double and truncated toward zero, so "45.8" sets
        // progress 45; a non-numeric value throws.
        double progres = Double.parseDouble(bean.getSpeed());
        int pro = (int)progres;
        progress_level.setProgress(pro);
        tv_level.setText("我的财富等级Lv." + bean.getLevel());


        // The avatar URL comes from the locally saved preference, not from the level response.
        String avatar = UserPrefs.getInstance().getString("user_avator", "");
        Glide.with(this).load(avatar).into(img_head);
        // A new adapter is created on each call and filled with the description list from the
        // response.
        LevelAdapter levelAdapter = new LevelAdapter();
        mRecyclerView.setAdapter(levelAdapter);
        levelAdapter.setNewData(bean.getDesc());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    private void loadLevelInfo() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                Gson gson = new Gson();
                // The TypeToken keeps the generic LevelBean type so Gson builds the data field as
                // a LevelBean instead of a generic map.
                Type type = new TypeToken<BaseBean<LevelBean>>() {
                }.getType();
                BaseBean<LevelBean> baseBean = gson.fromJson(result.toString(), type);
                // A code of "0" means success; otherwise the server's message is shown as a toast
                // and no view is filled.
                if ("0".equals(baseBean.getCode())) {
                    final LevelBean mineScoreBean = baseBean.getData();
                    Log.e("TAG", "score = " + mineScoreBean.getScore());
                    Log.e("TAG", "speed = " + mineScoreBean.getSpeed());
                    showLevel(mineScoreBean);
                } else {
                    ToastUtils.showToast(MineLevelActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {
                hideLoading();
            }
        }, "post", params, "api/User.Info/getLevel");
    }
}
