/*
 * Lets the user record a voice signature of up to ten seconds, play it back, upload it, or delete
 * the stored one, with every screen change driven by recordState. Each handler sets recordState
 * and then calls inflateBaseLayout, which shows, hides, enables and relabels the views for that
 * state. While recording, timerHandler ticks once a second to count recordSeconds and end the take
 * at ten. progressUpdater advances the circular bar every 100 ms during both recording and
 * playback. Uploading first sends the cached file to object storage on a pool thread, then submits
 * the resulting URL and length to the server.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.common.sns.net.ApiManager;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.oss.OssUploadCallback;
import com.common.sns.util.OssUploader;
import com.common.sns.util.UserPrefs;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.audio.VoicePlayer;
import com.welverex.sns.audio.VoiceRecorder;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.AvatarTransformation;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ThreadPoolManager;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.CircleProgressBar;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VoiceSignatureActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvDelete;

    @BindView(R.id.upload_tv)
    TextView tvUpload;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.time_tv)
    TextView tvPlayTime;
    @BindView(R.id.play_img)
    ImageView imgPlay;
    @BindView(R.id.record_time_tv)
    TextView tvRecordTime;
    @BindView(R.id.record_tv)
    TextView tvRecord;

    @BindView(R.id.time_progress_bar)
    CircleProgressBar pbTime;
    @BindView(R.id.head_img)
    ImageView imgHead;
    private OssUploader voiceUploader;

    /**
     * Asks for the record-audio permission before each record-button action.
     */
    private PermissionHelper permissionChecker3;

    /**
     * Millisecond timestamp taken when a take starts, so each take gets its own name; stays null
     * until the first recording, and then the playback and upload paths end in "null.amr".
     */
    private String recordFileName;

    //语音签名时长
    private String signatureDuration;

    /**
     * Elapsed bar time in milliseconds, raised by 100 on each progressUpdater run and reset to 0
     * when recording or playback starts.
     */
    private float playProgress;
    /**
     * Length in seconds that the bar treats as full: the stored signature length at start, 10
     * while recording, and the real take length after a manual stop.
     */
    private float durationSeconds;

    /**
     * Whole seconds counted by timerHandler ticks; also sent as the length on submit.
     */
    private int recordSeconds;  //录音进度时间

    private VoiceRecorder voiceRecorder;
    private VoicePlayer voicePlayer;

    /**
     * When non-empty, the review-state and paused layouts keep the record button disabled, and a
     * successful submit also posts an event.
     */
    private String uploadVoicePath;//页面传入的语音签名参数
    private String voiceStatus;//语音签名状态 1审核中，2审核通过
    private String voiceSignatureUrl;//语音签名URL
    /**
     * Set only by inflateBaseLayout (true for PLAY, false for PAUSE) and by progressUpdater at the
     * end of playback; playOrPause reads it to pick pause or play.
     */
    private boolean playing;

    private RecordState recordState = RecordState.UNRECORD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceUploader = new OssUploader();
        permissionChecker3 = new PermissionHelper(this);
    }

    @Override
    protected void afterSetContent() {
        super.afterSetContent();
        // Read after the content view is set; a missing extra leaves it null, which
        // TextUtils.isEmpty treats the same as empty.
        uploadVoicePath = getIntent().getStringExtra("upload_voice_signature");
    }

    @Override
    public void initView() {
        super.initView();
        // An empty or failing avatar URL falls back to the default head image through error().
        String headImgUrl = UserPrefs.getInstance().getString("user_avator", "");
        Glide.with(this)
                .load(headImgUrl)
                .error(R.mipmap.default_head)
                .transform(new BitmapTransformation[]{new AvatarTransformation(this)})
                .into(imgHead);

        tvTitle.setText("编辑语音签名");
        tvDelete.setText("删除");
        tvDelete.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
        tvDelete.setVisibility(View.VISIBLE);

        voiceRecorder = new VoiceRecorder(getCacheDir().getAbsolutePath());
        voicePlayer = new VoicePlayer();

        //回显语音签名的数据
        voiceStatus = UserPrefs.getInstance().getString("voiceStatus", "0");
        voiceSignatureUrl = UserPrefs.getInstance().getString("voiceSignature","");
        signatureDuration = UserPrefs.getInstance().getString("voiceSignatureTime","");

        // Stays 0 when no length is stored; otherwise the stored text is parsed as seconds, e.g.
        // "7" gives 7.0.
        if (!TextUtils.isEmpty(signatureDuration)){
            durationSeconds = Float.valueOf(signatureDuration);
        }

        // Stored status "1" maps to review, "2" to approved, and any other value, including the
        // default "0", to nothing recorded.
        if ("1".equals(voiceStatus)) {
            recordState = RecordState.CHECKING;
        }else if("2".equals(voiceStatus)){
            recordState = RecordState.CHECK_SUCCESS;
        } else {
            recordState = RecordState.UNRECORD;
        }
        inflateBaseLayout();
    }
    private enum RecordState {
        UNRECORD,                    //未录制
        CHECKING,                    //审核中
        CHECK_SUCCESS,              //审核成功
        RECORDING_TOO_SHORT,    //录音中录制时间小于3秒
        RECORDING_NORMA,        //录音中
        RECORDE_COMPLETE,        //录制完成
        PLAY,            //播放中
        PAUSE            //已暂停
    }

    /**
     * Sets each view for the current recordState; callers must assign recordState first. PLAY and
     * PAUSE change only the play icon, the record button and the bar, so the other views keep
     * whatever the previous state set.
     */
    private void inflateBaseLayout() {
        switch (recordState) {
            case UNRECORD://未录制
                tvDelete.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);

                tvRecordTime.setVisibility(View.VISIBLE);
                tvRecordTime.setText("请录制");
                tvRecordTime.setTextSize(16);

                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                tvRecord.setText("点击录制");
                tvRecord.setEnabled(true);
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);
                pbTime.setVisibility(View.GONE);
                break;
            case CHECKING://审核中
                // A signature passed in from the previous screen hides Delete while it is under
                // review.
                if (!TextUtils.isEmpty(uploadVoicePath)) {
                    tvDelete.setVisibility(View.GONE);
                } else {
                    tvDelete.setVisibility(View.VISIBLE);
                }
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                tvTips.setText("审核中");
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getString(R.string.time_length, signatureDuration));
                LogUtils.d("setViewByStatus", "timeLength=" + signatureDuration);
                tvRecordTime.setVisibility(View.GONE);
                tvRecord.setText("审核中...");
                tvRecord.setEnabled(false);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec_gray);
                tvUpload.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                pbTime.setVisibility(View.GONE);
                break;
            case CHECK_SUCCESS://审核成功
                tvDelete.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                tvTips.setText("审核通过");
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getString(R.string.time_length, signatureDuration));
                tvRecordTime.setVisibility(View.GONE);
                tvRecord.setText("点击重录");
                tvRecord.setEnabled(true);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);

                tvUpload.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                pbTime.setVisibility(View.GONE);
                break;
            // Covers the first three seconds of a take: the record button is disabled, so the take
            // can't be stopped early.
            case RECORDING_TOO_SHORT://录音时间太短
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvDelete.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.GONE);

                tvRecordTime.setVisibility(View.VISIBLE);
                setRecordTimeText(tvRecordTime, String.valueOf(recordSeconds));
                tvRecord.setText("录制中...");
                imgPlay.setVisibility(View.GONE);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                setTopDrawable(tvRecord, R.mipmap.voice_recording_gray);
                tvRecord.setEnabled(false);
                pbTime.setVisibility(View.VISIBLE);
                break;
            case RECORDING_NORMA://录音中
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvDelete.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                setRecordTimeText(tvRecordTime, String.valueOf(recordSeconds));
                tvRecord.setText("录制中...");
                imgPlay.setVisibility(View.GONE);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                // From the fourth second the record button is enabled again and shows a pause
                // icon, and a click on it stops the take.
                setTopDrawable(tvRecord, R.mipmap.voice_record_pause);
                tvRecord.setEnabled(true);

                pbTime.setVisibility(View.VISIBLE);
                break;
            case RECORDE_COMPLETE://录制完成
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvDelete.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.VISIBLE);
                // After a take the shown length is the counted seconds, not the stored signature
                // length.
                tvPlayTime.setText(getString(R.string.time_length, String.valueOf(recordSeconds)));
                tvUpload.setVisibility(View.VISIBLE);
                tvRecordTime.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                tvRecord.setText("点击重录");
                tvRecord.setEnabled(true);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);
                pbTime.setVisibility(View.GONE);
                break;
            case PLAY://播放
                // Only these two cases change playing, which keeps the icon and the flag in step.
                playing = true;
                imgPlay.setImageResource(R.mipmap.voice_play_pause);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvRecord.setEnabled(false);
                tvRecord.setText("播放中...");

                // The record-time view is not made visible here, so the count only shows if an
                // earlier state left it visible.
                setRecordTimeText(tvRecordTime, String.valueOf(recordSeconds));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec_gray);
                pbTime.setVisibility(View.VISIBLE);
                break;
            case PAUSE://已暂停
                playing = false;
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                // With an incoming signature the button stays locked as under review even after
                // playback pauses; otherwise it offers a re-record.
                if (!TextUtils.isEmpty(uploadVoicePath)){
                    tvRecord.setText("审核中...");
                    tvRecord.setEnabled(false);
                    tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                    setTopDrawable(tvRecord, R.mipmap.voice_signature_rec_gray);
                }else {
                    tvRecord.setText("点击重录");
                    tvRecord.setEnabled(true);
                    tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                    setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);
                }
                pbTime.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.back_img})
    public void back() {
        finish();
    }

    @OnClick({R.id.record_tv})
    public void onRecordBtnClick() {//录音，播放时重录
        // Nothing happens on denial. On grant, a click during the normal recording phase stops the
        // take; in any other enabled state it starts a fresh one, which also re-records over a
        // finished or approved signature.
        permissionChecker3.requestRecordAudio(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (RecordState.RECORDING_NORMA == recordState) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @OnClick({R.id.play_img})
    public void playOrPause() {
        if (playing)
            pausePlayback();
        else
            startPlayback();
    }

    @OnClick({R.id.upload_tv})
    public void upload() {
        uploadRecording();
    }

    @OnClick(R.id.right_tv)
    public void delete() {
        showLoading();
        // The loading indicator is dismissed on both outcomes. The screen returns to the
        // nothing-recorded layout only when the response code is "0" and data is present; any
        // other response changes nothing and shows no message.
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object wrongMsg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object responObj) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) responObj, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    if (baseBean.getData() != null) {
                        ToastUtils.show(VoiceSignatureActivity.this, "删除成功");
                        recordState = RecordState.UNRECORD;
                        inflateBaseLayout();
                    }
                }
            }
        }, "post", emptyParams(), "api/User.Info/delVoiceSignature");
    }

    /**
     * The delete call carries no parameters, so an empty map is sent.
     */
    private HashMap<String, String> emptyParams() {
        return new HashMap<>();
    }

    /**
     * The bar is reset and scaled to a full 10 s before the first progress run, so it fills evenly
     * across the longest allowed take. The first tick comes one second after start, moving
     * recordSeconds from 0 to 1.
     */
    private void startRecording() {
        playProgress = 0;
        durationSeconds = 10;
        pbTime.setProgress(0);
        timerHandler.post(progressUpdater);

        recordSeconds = 0;
        recordState = RecordState.RECORDING_TOO_SHORT;
        inflateBaseLayout();
        timerHandler.sendEmptyMessageDelayed(1, 1000);
        // The recorder gets only this name; the playback and upload paths build
        // <cacheDir>/<name>.amr from the same field.
        recordFileName = System.currentTimeMillis() + "";
        voiceRecorder.start(recordFileName);
    }

    private void stopRecording() {
        // Both the bar updates and the pending second tick are cancelled, so no late tick can move
        // the state on after the stop.
        timerHandler.removeCallbacks(progressUpdater);
        timerHandler.removeMessages(1);
        voiceRecorder.stop();
        recordState = RecordState.RECORDE_COMPLETE;
        // Makes the playback bar span the real take, e.g. a stop at 6 s makes the bar fill over 6
        // s.
        durationSeconds = recordSeconds;
        inflateBaseLayout();
    }

    private void pausePlayback() {
        // The bar freezes at its current value; startPlayback resets it to 0, so playback starts
        // over rather than resuming.
        timerHandler.removeCallbacks(progressUpdater);

        recordState = RecordState.PAUSE;
        inflateBaseLayout();
        voicePlayer.pause();
    }

    private void startPlayback() {
        //优先播放本地录音文件，没有则播放已上传的语音签名
        File audioPath = new File(getCacheDir() + "/" + recordFileName+ ".amr");
        if (audioPath.exists()){
            voicePlayer.play(audioPath);
        }else {
            if (!TextUtils.isEmpty(voiceSignatureUrl)){
                voicePlayer.play(voiceSignatureUrl);
            }
        }
        // The state and bar move to playing even when neither a file nor a URL was available to
        // play.
        recordState = RecordState.PLAY;
        playProgress = 0;
        pbTime.setProgress(0);
        timerHandler.post(progressUpdater);
        inflateBaseLayout();
    }
    /**
     * Bar value is a percentage: playProgress * 100 / (durationSeconds * 1000), e.g. 2500 ms into
     * a 10 s span gives 25. It reschedules itself every 100 ms until playProgress reaches
     * durationSeconds seconds. While recording it then just stops; during playback it also
     * switches to the paused layout. With durationSeconds 0 the first run already meets the end
     * test.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            pbTime.setProgress(playProgress * 100 / (durationSeconds * 1000));
            pbTime.invalidate();
            if (playProgress / 1000 >= durationSeconds) {
                if (playing) { // 播放到时长后停止
                    timerHandler.removeCallbacks(this);
                    recordState = RecordState.PAUSE;
                    inflateBaseLayout();
                    playing = false;
                }
            } else {
                timerHandler.postDelayed(this, 100);
                playProgress += 100;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordSeconds++;
            if (recordSeconds > 3) {
                recordState = RecordState.RECORDING_NORMA;
            }
            if (recordSeconds >= 10) {
                recordState = RecordState.RECORDE_COMPLETE;
                // The cap is written directly because the completed layout hides this view anyway
                // and shows the length elsewhere.
                tvRecordTime.setText(String.valueOf(10));
                durationSeconds = 10;
                voiceRecorder.stop();
                timerHandler.removeCallbacks(progressUpdater);

            }
            if (recordSeconds < 10) {
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }
            inflateBaseLayout();
        }
    };

    /**
     * Uploads the file of the latest take, found by the same cache path that startPlayback uses.
     */
    private void uploadRecording() {
        String amrPath = getCacheDir() + "/"+ recordFileName + ".amr";
        agreeCall3(amrPath);
    }

    /**
     * The object-storage upload runs on a pool thread. Loading stays up across both steps: it is
     * dismissed on upload failure or by the submit callbacks. On success the object key is turned
     * into the public URL that submitVoiceSignature sends.
     */
    private void agreeCall3(final String path) {
        showLoading();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                voiceUploader.upload(path, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object o, Object responseBody, String objectKey) {
                        voiceSignatureUrl = voiceUploader.getFileUrl(objectKey);
                        submitVoiceSignature();
                    }

                    @Override
                    public void onFailure(Object o, ClientException clientException, ServiceException serviceException) {
                        ToastUtils.show(VoiceSignatureActivity.this, "上传失败");
                        dismissLoading();
                    }
                });
            }
        });
    }

    private void submitVoiceSignature() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object wrongMsg) {
                dismissLoading();
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(Object responObj) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) responObj, BaseBean.class);
                // Success needs both code "0" and non-null data; any other response shows the
                // server's message and leaves the layout as it was.
                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    ToastUtils.show(VoiceSignatureActivity.this, "上传成功");
                    recordState = RecordState.CHECKING;
                    inflateBaseLayout();
                    //如果用户本身就上传语音，语音标签显示为审核中
                    if (!TextUtils.isEmpty(uploadVoicePath)){
                        EventBus.getDefault().post("voice_stauts_event");
                        // Cast to int so the length shows as whole seconds, e.g. 7.0 becomes 7.
                        tvPlayTime.setText(getString(R.string.time_length, (int) durationSeconds));

                    }
                } else {
                    ToastUtils.show(VoiceSignatureActivity.this, baseBean.getMsg());
                }
            }
        }, "post", buildSubmitParams(), "api/User.Info/addvoicesignature");
    }

    /**
     * The length is sent as whole counted seconds, e.g. "10" for a take that hit the cap.
     */
    private HashMap<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("voice_signature", voiceSignatureUrl);
        params.put("voice_signature_time", String.valueOf(recordSeconds));
        return params;
    }

    @Override
    protected void onDestroy() {
        // A null token clears every pending tick and progress run, so none touches the views or
        // the recorder after teardown.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (voicePlayer != null)
            voicePlayer.release(false);
        if (voiceRecorder != null)
            voiceRecorder.release();
    }

    /**
     * setCompoundDrawables draws the drawable using its bounds, so the bounds are set first:
     * minimum width by intrinsic height.
     */
    private void setTopDrawable(TextView view, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Needs a non-empty formatted string: every character but the last is sized 35 dp and the last
     * one 20 dp, e.g. a 3-character text gets 35 dp on the first two.
     */
    private void setRecordTimeText(TextView tv, String recordingSeconds) {
        String baseTime = getString(R.string.record_time, recordingSeconds);
        Spannable word = new SpannableString(baseTime);
        word.setSpan(new AbsoluteSizeSpan(com.welverex.sns.utils.DensityUtils.getInstance().dp2px(this, 35)), 0, word.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new AbsoluteSizeSpan(com.welverex.sns.utils.DensityUtils.getInstance().dp2px(this, 20)), word.length() - 1, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(word);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_signature_record;
    }
}
