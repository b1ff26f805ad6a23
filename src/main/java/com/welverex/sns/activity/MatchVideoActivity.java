/*
 * Plays a matched user's video on a surface view, with that user's avatar, level, nickname, id and
 * a follow button over it. initIntentData runs first and copies the needed values out of the
 * "matchInfo" extra into fields. initView then fills the header views from those fields and starts
 * one MediaPlayer that draws on the surface. Once the video is prepared it starts playing and a
 * coupon-use request is posted. When playback completes, or the close image is tapped, the screen
 * finishes, and a follow tap or an AddAttentionEvent toggles the follow button.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.bean.BaseBean;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchVideoActivity extends BaseActivity {
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.follow_btn)
    TextView tvFollow;
    @BindView(R.id.close_img)
    ImageView imgClose;
    private MatchVideoBean matchVideoBean;
    private String avatar;
    private String level;
    private String nickname;
    private String toUid;
    /**
     * Created in initView and set back to null once released, so null also marks that the player
     * is gone.
     */
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private String relationAttention;

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = getIntent();
        // The caller must put a MatchVideoBean under "matchInfo"; getToUser and getData are called
        // on it directly, so a missing extra throws here.
        matchVideoBean = (MatchVideoBean) intent.getSerializableExtra("matchInfo");
        UserBaseBean toBaseUser = matchVideoBean.getToUser();
        // Without a target user the four profile fields stay null, and initView then leaves the
        // level, nickname and id views untouched.
        if (toBaseUser != null) {
            toUid = toBaseUser.getUid();
            avatar = toBaseUser.getAvatar();
            level = toBaseUser.getLevel();
            nickname = toBaseUser.getNickname();
        }
        // The video URL and relation flag are set only when the data part exists; a null or empty
        // URL means initView never gives the player a source.
        if (matchVideoBean.getData() != null) {
            videoUrl = matchVideoBean.getData().getVideo_url();
            relationAttention = matchVideoBean.getData().getRelation_attention();
        }
    }

    @Override
    public void initView() {
        super.initView();
        //处理头像
        Glide.with(this).load(avatar+"?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into(imgHead);
        if (!TextUtils.isEmpty(level)) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade(true, level);
        }
        if (!TextUtils.isEmpty(nickname)) {
            tvNickName.setText(nickname);
        }
        if (!TextUtils.isEmpty(toUid)) {
            tvId.setText(getString(R.string.id_number, toUid));
        }
        // The follow button is hidden only when the relation flag is exactly "1"; null or any
        // other value shows it.
        if ("1".equals(relationAttention)) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
        mediaPlayer = new MediaPlayer();
        // The player can only render once the surface exists, so the display is attached in
        // surfaceCreated and not right after the player is created.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation runs asynchronously; playback starts only from the prepared
                // callback, which also posts the coupon-use request, so the coupon is used once
                // the video is ready.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        useCoupon();
                    }
                });
                // Reaching the end of the video closes the screen, and finish releases the player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        finish();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts an empty parameter map to the coupon endpoint; both callbacks are empty, so the
     * outcome has no effect on this screen.
     */
    private void useCoupon() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", params, "api/Home.Novice/useCoupon");
    }

    @OnClick(R.id.follow_btn)
    public void addAttention() {
        HashMap<String, String> params = buildAttentionParams();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // The result is cast to String before parsing, so the request layer must hand back
                // the raw JSON text here.
                BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.add_attention_success);
                    tvFollow.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {
                ToastUtils.showToast(getApplicationContext(), R.string.add_attention_fail);
            }
        }, "post", params, "api/User.Attention/add");
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    @OnClick(R.id.close_img)
    public void exit() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_video;
    }

    /**
     * Releasing here as well as in onDestroy stops playback as soon as the screen starts closing;
     * because the field is nulled, the later call in onDestroy does nothing.
     */
    @Override
    public void finish() {
        releaseMediaPlayer();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        releaseMediaPlayer();
        super.onDestroy();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private HashMap<String, String> buildAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Keeps the follow button in step with follow changes posted as AddAttentionEvent, delivered
     * on the main thread so the view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent addAttentionEvent) {
        if (addAttentionEvent.isHasAttention()) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }
}
