/*
 * Shows another user's invitation, built from intent extras: a nickname, an avatar, a background
 * image and an optional video played on a loop on a SurfaceView. Refusing posts the inviter's id
 * to the refuse endpoint and closes the screen at once, without waiting for the reply. Agreeing
 * opens a dialog whose confirm button starts ChargeActivity and closes this screen. The
 * MediaPlayer is created in initData before the intent is read. It is prepared asynchronously and
 * gets the display when the surface is created. It pauses and resumes with the activity only after
 * preparation, and is released in onDestroy.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.util.AppConfig;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.DialogManager;

import java.io.IOException;
import java.util.HashMap;

public class FakeInviteActivity extends BaseActivity implements SurfaceHolder.Callback{

    @BindView(R.id.rl_invite_contain)RelativeLayout rlInvite;
    @BindView(R.id.iv_fake_icon)ImageView ivFakeIcon;
    @BindView(R.id.tv_fake_name)TextView tvFakeName;
    @BindView(R.id.surface_view)SurfaceView surfaceView;
    @BindView(R.id.ivinvite_bg)ImageView ivinviteBg;
    /**
     * Created in initData; it is used only to show the recharge prompt when the user accepts.
     */
    private DialogManager chargeDialog;

    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private String toUserId;
    /**
     * Set only by the prepared listener; onPause and onResume check it because pause and start are
     * not valid while the player is still preparing.
     */
    private boolean isPrepared;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fake_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void initData() {
        super.initData();
        chargeDialog = new DialogManager(this);
        // Writes false to the shared "is_pslcenter" config flag each time this screen initialises.
        AppConfig.getInstance().putBoolean("is_pslcenter",false);
        //声明该surfaceview创建成功之后回调接口
        mediaPlayer = new MediaPlayer();//1、创建一个多媒体播放器对象
        // The player must already exist here, because surfaceCreated passes the new surface
        // straight to mediaPlayer.
        surfaceView.getHolder().addCallback(this);
        // Must run after the player is created, since it sets the player's data source and starts
        // preparation.
        loadIntentData();
    }

    @OnClick(R.id.refuse_tv)
    protected void setCancelInvite() {
        cn.finalteam.rxgalleryfinal.utils.Logger.i("setCancelInvite() ====== ");
        // The request runs in the background while finish() below closes the screen straight away.
        // A successful reply is only logged with its code, and a failure only dismisses the
        // loading indicator.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                cn.finalteam.rxgalleryfinal.utils.Logger.i("setCancelInvite() baseBean.getCode()= " + baseBean.getCode());
            }

            @Override
            public void onFail(Object error) {
                dismissLoading();
            }
        }, "post", buildParams(), "api/Room.Live/refuseRecommendVideo");
        finish();
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the id read from the "fromuser_invite_form_touid" extra; it is null if that extra
        // was absent.
        params.put("to_uid", toUserId);
        return params;
    }

    @OnClick(R.id.agree_tv)
    protected void setAgreeInvite() {
        // Accepting starts no call here; it only shows the recharge prompt.
        showChargeDialog();
    }

    private void showChargeDialog() {
        // Only the confirm button has a handler here: it opens ChargeActivity and finishes this
        // screen. What the cancel label does is up to DialogManager.
        chargeDialog.showCommonDialog("温馨提示", getString(R.string.charge_tips_by_gold_lack), "去充值", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FakeInviteActivity.this, ChargeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        String FakeUserName = intent.getStringExtra("fromuser_nickname");
        String FakeUserIcon = intent.getStringExtra("fromuser_avatar");
        videoUrl = intent.getStringExtra("fromuser_video_url");
        toUserId = intent.getStringExtra("fromuser_invite_form_touid");
        String imgBg = intent.getStringExtra("fromuser_image_url");
        //根据载荷将用户邀请信息数据展示
        if (!TextUtils.isEmpty(FakeUserName)) {
            tvFakeName.setText(FakeUserName);
        }
        if (!TextUtils.isEmpty(FakeUserIcon)) {
            Glide.with(this)
                    .load(FakeUserIcon)
                    .error(R.mipmap.default_head)
                    .into(ivFakeIcon);
        }
        // The background image is shown when a URL is given, but a video URL hides it again below,
        // so the video takes precedence over the image.
        if (!TextUtils.isEmpty(imgBg)) {
            ivinviteBg.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imgBg)
                    .into(ivinviteBg);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            Uri uri = Uri.parse(videoUrl);
            if (uri != null) {
                ivinviteBg.setVisibility(View.GONE);
                try {
                    // prepareAsync returns at once; playback begins only in the prepared listener,
                    // which then loops the clip until the activity is destroyed.
                    mediaPlayer.setDataSource(String.valueOf(uri));//设置数据源
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置声音流
                    mediaPlayer.prepareAsync();//进行缓冲
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            isPrepared = true;
                            mediaPlayer.start();//开始播放
                            mediaPlayer.setLooping(true);//设置重复播放
                        }
                    });
                } catch (IOException e) {
                    // After an IOException, isPrepared stays false, so onPause and onResume leave
                    // the player alone and the background image stays hidden.
                    e.printStackTrace();
                }
            }
        }
    }

    //监听事件

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Until this runs the player has no display, so prepared video has nowhere to render.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    @Override
    protected void onPause() {
        // Pauses only a prepared player; while preparation is still pending, nothing is called.
        if (isPrepared) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isPrepared) {
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after release keeps later code from reusing a released player.
        super.onDestroy();
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();//释放占用的资源
            mediaPlayer = null;
        }
    }
}
