/*
 * Runs a sequence of spoken tasks on top of the face-scan presenter. Each wish's items are
 * recorded one at a time, as a voice recording or as a screen-plus-audio evidence capture, under a
 * per-item countdown. Face tips from the scanner gate recording: a steady tip enables recording
 * after 500 ms, while leaving that state or a new face ID cancels everything and restarts at the
 * first item. Voice responses are moved onto the main thread and advance wishIndex and itemIndex,
 * and the last item triggers a duration check and then verification. Audio is uploaded with the
 * face media, screen videos from startNetVerify, and lock with recordResult coordinates the wait
 * between recording callbacks and the upload.
 */
package com.alipay.wish.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.face.utils.CacheDirUtils;
import com.alipay.face.utils.CaptureController;
import com.alipay.face.utils.FileUtils;
import com.alipay.face.constants.FaceStatusCodes;
import com.alipay.face.api.IZimFragment;
import com.alipay.face.api.IZimFragmentCallBack;
import com.alipay.face.config.OSSConfig;
import com.alipay.face.config.VoiceConfig;
import com.alipay.face.config.WishConfig;
import com.alipay.face.log.RecordLevel;
import com.alipay.face.log.RecordService;
import com.alipay.face.network.OssUploader;
import com.alipay.face.network.model.ValidateParams;
import com.alipay.face.ui.toyger.IWishPresenter;
import com.alipay.face.ui.toyger.ToygerPresenter;
import com.alipay.face.verify.control.VerifyControl;
import com.alipay.voice.api.IVoiceCallBack;
import com.alipay.voice.api.VoiceFacade;
import com.alipay.voice.api.VoiceResponse;
import com.alipay.wish.R;
import com.alipay.wish.api.IZimWishFragment;
import com.alipay.wish.api.WishResponse;
import com.alipay.wish.evidence.EvidenceService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wishverify.IEvidenceRecorder;
import com.alipay.wish.presenter.RecordController;
import wishverify.RecordFileUtils;
import com.alipay.wish.presenter.RecordResult;
import com.alipay.wish.presenter.RecordState;
import wishverify.StartEvidenceTask;

/**
 * Controller for the wish (verbal-task) capture screen.
 *
 * <p> Drives the face scan, voice/screen recording, OSS video upload and
 * completion callbacks. </p>
 */
public class WishFragment extends ToygerPresenter implements IWishPresenter, IVoiceCallBack, IZimWishFragment.IWishCallBack
{

    /**
     * Fetched lazily the first time handleBackPress asks for screen-capture permission, then
     * reused for later requests.
     */
    public MediaProjectionManager      projectionManager;
    /**
     * Per-item recording flags and timing, handed to RecordController in bindFragment; reset by
     * resetItem in finishFaceScan and on countdown expiry.
     */
    public RecordState                 recordState         = new RecordState();
    /**
     * Source of the wish, voice and upload configs and of capture pausing; attachAndStart closes
     * the screen with Z7001 when this is still null.
     */
    public VerifyControl               wishControl;
    /**
     * View model built from the wish config in attachAndStart; finishFaceScan reads its first
     * wish, so it needs at least one entry by then.
     */
    public IZimWishFragment.WishContent            wishContent;
    /**
     * The bound fragment cast to the wish interface; every progress, timer and reset update goes
     * through it.
     */
    public IZimWishFragment                         wishView;
    /** Voice OSS file list. */
    public final List<String>          voiceFileUrls  = new ArrayList<String>();
    /** Video OSS file list. */
    public final List<String>          videoFileUrls = new ArrayList<String>();
    /**
     * Collects the finished responses and total duration, plus the ready, finished, upload and
     * evidence flags; finishFaceScan restores it to its starting values.
     */
    public RecordResult recordResult    = new RecordResult();
    /** Evidence file path. */
    public String cacheDirPath         = null;
    /** Whether the face is in a usable position and recording may start. */
    public boolean faceBlocked = false;
    /** Permission request pending flag. */
    public boolean projectionPending       = false;
    /**
     * Monitor shared by uploadFaceMedia, which waits on it, and onVoiceResponse, which calls
     * notifyAll once recordResult reports ready.
     */
    public Object                      lock                = new Object();
    /**
     * Created in bindFragment; owns the voice facade, the evidence binder and its service
     * connection.
     */
    public RecordController recordController;
    /**
     * The wish at wishIndex and its items; both are replaced together in finishFaceScan and when
     * advanceItem moves to the next wish.
     */
    public IZimWishFragment.Wish currentWish;
    public List<IZimWishFragment.Item> currentItems;
    /**
     * Countdown for the item being recorded. Null means no recording is running, which lets
     * endRecordWish ignore a second stop.
     */
    public CaptureController countdownTask;
    /**
     * Position in wishContent; both go back to 0 in finishFaceScan.
     */
    public int wishIndex           = 0;
    public int itemIndex           = 0;

    public WishFragment()
    {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishBegin");
    }

    /**
     * Works in either order with bindFragment, because bindFragment also copies an already set
     * wishControl into the controller it creates.
     */
    @Override
    public void setWishControl(VerifyControl verifyControlCallback)
    {
        wishControl = verifyControlCallback;
        if (recordController != null)
        {
            recordController.verifyControl = verifyControlCallback;
        }
    }

    /**
     * Adds the storage paths that uploadFaceMedia collected; if that has not run yet, the lists
     * are still empty.
     */
    @Override
    public ValidateParams buildValidateParams()
    {
        ValidateParams params = super.buildValidateParams();
        params.setVoiceAudioFileIds(voiceFileUrls)
                .setScreenVideoFileIds(videoFileUrls);
        return params;
    }

    /**
     * With no upload config, the method returns before calling super, so the face media upload is
     * skipped as well.
     */
    @Override
    public void uploadFaceMedia(byte[] encryptedFace, OSSConfig ossConfig)
    {
        if (ossConfig == null)
        {
            return;
        }
        List<VoiceResponse> responses = recordResult.responses;
        if (responses != null)
        {
            // Waits at most 20 seconds for onVoiceResponse to report ready. After a timeout or an
            // interrupt it carries on with whatever responses exist.
            synchronized (lock)
            {
                if (!recordResult.isReady())
                {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", new String[]
                    {"type", "generateOSSContent wait"});
                    try
                    {
                        lock.wait(20000);
                    }
                    catch (InterruptedException ignored)
                    {
                    }
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", new String[]
                    {"type", "generateOSSContent wait end"});
                }
            }
            // For prefix P and response 1, the audio goes to "P_wish_voice_1.wav" and is listed as
            // "/bucket/P_wish_voice_1.wav". Only the video path is recorded here; the video bytes
            // themselves are uploaded later in uploadVideos.
            for (int i = 0; i < responses.size(); i++)
            {
                if (responses.get(i) instanceof WishResponse)
                {
                    String fileName = ossConfig.FileNamePrefix + "_wish_video_" + i + ".mp4";
                    videoFileUrls.add("/" + ossConfig.BucketName + "/" + fileName);
                }
                String audioFileName = ossConfig.FileNamePrefix + "_wish_voice_" + i + ".wav";
                byte[] toBytes = FileUtils.toBytes(responses.get(i).voiceContent);
                // Stage 6 is the value onUploadFailed maps to CODE_UPLOAD_FAILED.
                OssUploader.getInstance().upload(6,ossConfig.BucketName, audioFileName, toBytes);
                voiceFileUrls.add("/" + ossConfig.BucketName + "/" + audioFileName);
            }
        }
        super.uploadFaceMedia(encryptedFace,ossConfig);
    }

    /**
     * Ties this presenter to the fragment as its trigger callback. It then prepares "<app
     * cache>/ZLZWish" for evidence files and builds the RecordController.
     */
    @Override
    public void bindFragment(IZimFragment fragment, Activity activity)
    {
        super.bindFragment(fragment, activity);
        wishView = (IZimWishFragment) zimFragment;
        wishView.setWishTriggerCallBack(this);
        String path = null;
        if (activity != null)
        {
            path = activity.getCacheDir().getAbsolutePath() + File.separator + "ZLZWish";
            File file = new File(path);
            // An existing directory is reused. If it cannot be created, the path becomes null and
            // the screen is closed with Z7001 below, but the controller is still built.
            if (file.exists() || file.mkdir())
            {
            }
            else
            {
                path = null;
            }
        }
        cacheDirPath = path;
        if (TextUtils.isEmpty(cacheDirPath))
        {
            postCloseWithCode("Z7001");
        }
        else
        {
            // Empties files left over from an earlier session so that per-item names cannot clash.
            CacheDirUtils.resetDir(cacheDirPath);
        }
        recordController = new RecordController(activity, recordState, this, isScreenEvidenceEnabled());
        if (wishControl != null)
        {
            recordController.verifyControl = wishControl;
        }
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", "type", "onCreate");
    }

    /**
     * onActivityResult sets projectionPending for request 1001 and this method clears it at its
     * end. The first back event after the permission screen therefore only resets backPressed.
     */
    @Override
    public void handleBackPress()
    {
        // Skip once after returning from the screen capture request.
        if (projectionPending)
        {
            backPressed = false;
        }
        else
        {
            super.handleBackPress();
            if (isScreenEvidenceEnabled())
            {
                // Screen capture needs API 21 or newer. On older devices the flow ends with Z1029,
                // which endVerifyWithCode shows with an exit button that closes the screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    if (!recordState.projectionGranted)
                    {
                        if (projectionManager == null)
                        {
                            projectionManager = (MediaProjectionManager) activity.getApplicationContext().
                                    getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        }
                        Intent intent = projectionManager.createScreenCaptureIntent();
                        // Request code 1001 is the one onActivityResult matches to pass the grant
                        // on to the controller.
                        activity.startActivityForResult(intent, 1001);
                    }
                }
                else
                {
                    endVerifyWithCode("Z1029");
                }
            }
        }
        projectionPending = false;
    }

    /**
     * Dereferences wishControl, so callers must have one set; a missing config or control section
     * counts as disabled.
     */
    private boolean isScreenEvidenceEnabled()
    {
        return wishControl.getWishConfig() != null && wishControl.getWishConfig().controlConfig != null
                && wishControl.getWishConfig().controlConfig.screenEvidence;
    }


    /**
     * Converts each WishConfig entry into a view Wish: title, mode and items with question, answer
     * fields and time. It then pushes the list to the view and starts the first task through
     * finishFaceScan.
     */
    @Override
    public void attachAndStart(IZimFragment zimFragment, Activity activity)
    {
        super.attachAndStart(zimFragment, activity);
        if (wishControl == null)
        {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", new String[]{"type", "wishControlCallback null"});
            postCloseWithCode("Z7001");
        }
        else
        {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", new String[]{"type", "onViewAttach"});
            if (wishControl.getWishConfig() != null)
            {
                List<WishConfig.WishContent> wishList = wishControl.getWishConfig().wishContent;
                IZimWishFragment.WishContent result = null;
                if (wishList != null)
                {
                    result = new IZimWishFragment.WishContent();
                    List<IZimWishFragment.Wish> wishes = new ArrayList<IZimWishFragment.Wish>();
                    result.setWishes(wishes);
                    for (WishConfig.WishContent config : wishList)
                    {
                        IZimWishFragment.Wish item = new IZimWishFragment.Wish();
                        item.setWishTitle(config.recognizeTypeName);
                        // A missing type or one outside the four listed leaves the wish mode
                        // unset.
                        if (!TextUtils.isEmpty(config.recognizeType))
                        {
                            switch (config.recognizeType)
                            {
                                case "readMode":
                                    item.setWishMode(IZimWishFragment.WishMode.FOLLOW_READ_MODE);
                                    break;
                                case "qaMode":
                                    item.setWishMode(IZimWishFragment.WishMode.QA_MODE);
                                    break;
                                case "codeMode":
                                    item.setWishMode(IZimWishFragment.WishMode.CODE_MODE);
                                    break;
                                case "registerMode":
                                    item.setWishMode(IZimWishFragment.WishMode.REGISTER_MODE);
                                    break;
                            }
                        }
                        List<IZimWishFragment.Item> contents = new ArrayList<IZimWishFragment.Item>();
                        // Each item's time becomes the countdown length in startCountdown and in
                        // the Z7013 timeout message.
                        for (WishConfig.WishItem wishItem : config.content)
                        {
                            IZimWishFragment.Item content = new IZimWishFragment.Item();
                            content.setAnswerType(wishItem.answerType).setQuestion(wishItem.question)
                                    .setAnswerTitle(wishItem.answerTitle).setTime(wishItem.time);
                            contents.add(content);
                        }
                        item.setContent(contents);
                        wishes.add(item);
                    }
                }
                wishContent = result;
                wishView.onWishContentUpdate(wishContent);
                finishFaceScan();
            }
        }
    }

    /**
     * Logs whether upload and evidence both succeeded, adding the current task when either did
     * not. It then stops evidence capture, cancels voice recording and unbinds the evidence
     * service before the base release.
     */
    @Override
    public void releaseResources()
    {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", new String[]{"type", "onDestroy"});
        if (recordResult.isUploadDone() && recordResult.isEvidenceOk())
        {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishFinish", new String[]
                    {"verifySuccess", String.valueOf(true), "evidenceSuccess", String.valueOf(true)});
        }
        else
        {
            boolean verifySuccess = recordResult.isUploadDone();
            boolean evidenceSuccess = recordResult.isEvidenceOk();
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishFinish", new String[]
                    {"verifySuccess", String.valueOf(verifySuccess), "evidenceSuccess", String.valueOf(evidenceSuccess),
                            "taskName", currentTaskName(), "taskIndex", "" + wishIndex + "|" + itemIndex});
        }
        // Stop evidence capture and voice recording, then unbind the evidence service.
        RecordController controller = recordController;
        IEvidenceRecorder evidence = controller.evidenceBinder;
        if (evidence != null)
        {
            EvidenceService.stopEvidence(((EvidenceService.RecorderBinder) evidence).service);
        }
        VoiceFacade facade = controller.voiceFacade;
        if (facade != null)
        {
            facade.cancelRecord();
        }
        // An unbind failure is only printed. The binder is cleared either way so a later release
        // does not unbind twice.
        if (controller.evidenceBinder != null)
        {
            try
            {
                controller.context.unbindService(controller.connection);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            controller.evidenceBinder = null;
        }
        super.releaseResources();
    }

    /**
     * Tracks lip movement and face identity, then debounces the steady-face state that enables
     * recording.
     */
    @Override
    public void onFaceTipUpdate(int tips, int busilevel, Bundle extra)
    {
        super.onFaceTipUpdate(tips, busilevel, extra);
        if (extra != null)
        {
            // A value of zero or less means no movement has been seen yet. startRecordWish resets
            // it to -1, so each item needs its own movement, or onVoiceResponse reports Z7009.
            if (recordState.lipMoveTime <= 0 && extra.getBoolean("lipMovement"))
            {
                recordState.markLipMove();
            }
            // A missing ID reads as -1. The first ID seen is adopted, and a different one later
            // counts as a new face.
            int faceID = extra.getInt("faceID", -1);
            if (recordState.faceId == -1)
            {
                recordState.faceId = faceID;
            }
            else if (recordState.faceId != faceID)
            {
                wishControl.setCapturePaused(false);
                faceBlocked = false;
                // A lost face counts as an error only past the first item or mid-recording, in
                // which case finishTask shows Z7012.
                recordState.faceLost = itemIndex > 0 || recordState.recording;
                handler.removeCallbacks(finishTask);
                handler.removeCallbacks(enableTask);
                handler.post(finishTask);
                recordState.faceId = faceID;
                return;
            }
        }
        if (scheduleUiAction(tips))
        {
            // The first steady tip schedules enableTask after 500 ms; repeated steady tips do not
            // reschedule it.
            if (!faceBlocked)
            {
                faceBlocked = true;
                handler.removeCallbacks(finishTask);
                handler.removeCallbacks(enableTask);
                handler.postDelayed(enableTask, 500);
            }
        }
        else if (faceBlocked)
        {
            wishControl.setCapturePaused(false);
            recordState.faceLost = (itemIndex > 0 || recordState.recording);
            faceBlocked = false;
            handler.removeCallbacks(finishTask);
            handler.removeCallbacks(enableTask);
            handler.postDelayed(finishTask, 200);
        }
    }

    @Override
    public String getFaceTipMessage(int status)
    {
        // Statuses 0 and 17 show the wish-specific hold-still text instead of the base message.
        if (status == 17 || status == 0)
        {
            return getStringRes(R.string.stack_time);
        }
        return super.getFaceTipMessage(status);
    }

    @Override
    public IZimFragment.CloseCallBack createCloseCallBack()
    {
        return new IZimFragment.CloseCallBack()
        {
            @Override
            public void onClose()
            {
                showExitDialog();
            }
        };
    }

    @Override
    public void onCaptureReady()
    {
    }

    /**
     * Runs the base network verify first, then queues the screen videos for upload.
     */
    @Override
    public void startNetVerify()
    {
        super.startNetVerify();
        uploadVideos();
    }

    /**
     * Returns false when the face is not steady or every item of the current wish is done.
     * Otherwise it starts the item's recording and countdown and returns true, even if the
     * evidence recorder could not be reached.
     */
    @Override
    public boolean startRecordWish()
    {
        if (!faceBlocked)
        {
            return false;
        }
        if (itemIndex != currentItems.size())
        {
            if (recordState.evidenceEnabled && (!recordState.recording) || recordState.screenActive)
            {
                RecordController controller = recordController;
                // Names come from cacheDirPath with the wish and item indices, so onActivityResult
                // builds the same names for the same position.
                String voicePath = RecordFileUtils.buildFileName(cacheDirPath, wishIndex, itemIndex, "wav");
                String videoPath = RecordFileUtils.buildFileName(cacheDirPath, wishIndex, itemIndex, "mp4");
                RecordState state = controller.state;
                // Starts a fresh item. Clearing itemDone and stopped here lets advanceItem wait
                // for both the stop and the response again.
                state.recording = true;
                state.stopped = false;
                state.itemDone = false;
                state.lipMoveTime = -1L;
                state.startTiming();
                boolean started;
                if (controller.screenEvidence)
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    {
                        started = false;
                    }
                    else
                    {
                        // The start task is posted to the evidence service's worker handler. When
                        // no binder or handler exists, nothing is started, yet started is still
                        // true.
                        if (controller.state.canRecordScreen())
                        {
                            IEvidenceRecorder evidence = controller.evidenceBinder;
                            if (evidence != null)
                            {
                                EvidenceService service = ((EvidenceService.RecorderBinder) evidence).service;
                                Handler recordHandler = service.workHandler;
                                if (recordHandler != null)
                                {
                                    recordHandler.post(new StartEvidenceTask(service, videoPath, voicePath));
                                }
                            }
                        }
                        started = true;
                    }
                }
                else
                {
                    // Each item gets a new facade. The collection settings and output file are
                    // only passed when the voice config has a collection section, and results come
                    // back through controller.callback.
                    VoiceFacade.install(controller.context);
                    controller.voiceFacade = new VoiceFacade(controller.context);
                    VoiceConfig voiceConfig = controller.verifyControl.getVoiceConfig();
                    Map<String, String> params = new HashMap<String, String>();
                    if (voiceConfig != null && voiceConfig.getColl() != null)
                    {
                        params.put("ext_params_channel_count", String.valueOf(voiceConfig.getColl().channelNum));
                        params.put("ext_params_sample_rate", String.valueOf(voiceConfig.getColl().sampleFreq));
                        params.put("ext_params_bit_rate", String.valueOf(voiceConfig.getColl().sampleBit));
                        params.put("ext_params_mini_db", String.valueOf(voiceConfig.getColl().minDb));
                        params.put("ext_params_file_path", voicePath);
                    }
                    controller.voiceFacade.startRecord(controller.verifyControl.getVoiceParams(), params, controller.callback);
                    started = true;
                }
                if (started)
                {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "recordBegin", new String[]
                            {"type", currentWish.getWishMode().getType(), "taskName", currentTaskName(),
                                    "taskIndex", "" + wishIndex + "|" + itemIndex});
                    startCountdown();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses face detection while an item records, replaces any running countdown, and times the
     * current item for item.getTime(). Tick and timeout callbacks that arrive off the main thread
     * repost themselves so the view is only touched on the main thread.
     */
    private boolean startCountdown()
    {
        //暂停人脸检测
        wishControl.setCapturePaused(true);
        final IZimWishFragment.Item item = currentItems.get(itemIndex);
        if (countdownTask != null)
        {
            countdownTask.cancel();
            countdownTask = null;
        }
        countdownTask = CaptureController.create(item.getTime(), new CaptureController.CaptureListener()
        {
            @Override
            public void onTick(final int remainingMs)
            {
                if (Looper.myLooper() != Looper.getMainLooper())
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onTick(remainingMs);
                        }
                    });
                }
                else
                {
                    wishView.onTimeChanged(remainingMs, item.getTime());
                }
            }

            @Override
            public void onTimeout()
            {
                if (Looper.myLooper() != Looper.getMainLooper())
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onTimeout();
                        }
                    });
                }
                else
                {
                    // Expiry cancels all recording, resets the item, then shows the Z7013 dialog
                    // that quotes this item's time.
                    recordController.cancelAll();
                    recordState.resetItem();
                    wishView.onWishItemReset();
                    endVerifyWithCode("Z7013");
                }
            }
        });
        return true;
    }

    /**
     * Marks the item stopped, stops the countdown and timing, and stops whichever recorder is
     * active. It then tries to advance, which succeeds only if the response has already set
     * itemDone.
     */
    @Override
    public boolean endRecordWish()
    {
        recordState.recording = false;
        recordState.stopped = true;
        //倒计时已取消，不需要重复调用
        if(countdownTask == null){
            return true;
        }
        countdownTask.cancel();
        countdownTask = null;
        RecordController controller = recordController;
        controller.state.stopTiming();
        if (controller.screenEvidence)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                IEvidenceRecorder evidence = controller.evidenceBinder;
                if (evidence != null)
                {
                    // screenActive is set before stopping, which the start condition in
                    // startRecordWish also accepts.
                    controller.state.screenActive = true;
                    ((EvidenceService.RecorderBinder) evidence).stopRecord();
                }
            }
        }
        else
        {
            VoiceFacade facade = controller.voiceFacade;
            if (facade != null)
            {
                facade.stopRecord();
            }
        }
        // If the voice response has not arrived yet, this does nothing and onVoiceResponse
        // advances later.
        advanceItem();
        return true;
    }

    /**
     * Runs only once both the stop and the successful response are in, and clears itemDone so the
     * pair is used once. For two wishes of three items: finishing item 2 of wish 0 gives item 3,
     * which wraps to item 0 of wish 1; finishing item 2 of wish 1 gives wishIndex 2 and calls
     * finishWish.
     */
    private synchronized void advanceItem()
    {
        if (recordState.stopped && recordState.itemDone)
        {
            recordState.itemDone = false;
            itemIndex = itemIndex + 1;
            if (itemIndex >= currentItems.size())
            {
                if (wishContent.getWishes().size() > 1)
                {
                    itemIndex = 0;
                    wishIndex = wishIndex + 1;
                    if (wishIndex >= wishContent.getWishes().size())
                    {
                        finishWish();
                    }
                    else
                    {
                        wishView.onWishItemCompleted(currentItems.size() - 1);
                        currentWish = wishContent.getWishes().get(wishIndex);
                        currentItems = currentWish.getContent();
                        wishView.onWishVerify(wishIndex);
                    }
                }
                else
                {
                    finishWish();
                }
            }
            else
            {
                // Marks the item just finished and highlights the next one.
                wishView.onWishItemCompleted(itemIndex - 1);
                wishView.onWishItemVerify(itemIndex);
            }
        }
    }

    /**
     * Checks the summed duration against the collection limits in seconds. For example, minTime 3
     * against 2500 ms reports Z7006 and rolls back. Within limits, it marks the result finished
     * and asks wishControl to complete verification.
     */
    private void finishWish()
    {
        VoiceConfig voiceConfig = wishControl.getVoiceConfig();
        if (voiceConfig != null && voiceConfig.getColl() != null)
        {
            if (voiceConfig.getColl().minTime * 1000 > recordResult.durationMs)
            {
                endVerifyWithCode("Z7006");
                rollbackItem();
                return;
            }
            else if (voiceConfig.getColl().maxTime * 1000 < recordResult.durationMs)
            {
                endVerifyWithCode("Z7007");
                rollbackItem();
                return;
            }
        }
        wishView.onWishItemCompleted(currentItems.size() - 1);
        recordResult.setFinished(true);
        //触发校验
        wishControl.completeVerify();
    }

    /**
     * Steps back to the last recorded item so it can be redone, and discards all collected
     * responses. With two wishes of three items after finishWish, wishIndex 2 becomes 1 and
     * itemIndex 3 becomes 2. With one wish, itemIndex 3 becomes 2.
     */
    public void rollbackItem()
    {
        if (wishIndex >= wishContent.getWishes().size())
        {
            wishIndex = wishContent.getWishes().size() - 1;
            itemIndex = currentItems.size();
        }
        itemIndex--;
        wishView.onWishItemVerify(itemIndex);
        recordResult.clear();
    }

    /**
     * Posted to the front of the main queue so it runs before other pending UI work. Every later
     * step then runs on the main thread.
     */
    @Override
    public void onVoiceResponse(final VoiceResponse response)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.postAtFrontOfQueue(new Runnable()
            {
                @Override
                public void run()
                {
                    onVoiceResponse(response);
                }
            });
        }
        else if (response != null)
        {
            // Responses with Z7001 are dropped without any UI change.
            if ("Z7001".equals(response.reason))
            {
                return;
            }
            // Without lip movement for this item, any reason except Z7015 is replaced by Z7009.
            if (!"Z7015".equals(response.reason)  && recordState.lipMoveTime <= 0)
            {
                response.reason = "Z7009";
            }
            if (response.reason == null || "Z7014".equals(response.reason))
            {
                postCloseWithCode("Z7001");
            }
            else
            {
                // While the controller's voice path is active, any message other than Z7010 marks
                // evidence as ok. It wakes the waiter in uploadFaceMedia if recordResult is ready
                // and returns without advancing.
                if (recordController.voiceActive)
                {
                    if (!"Z7010".equals(response.msg))
                    {
                        recordResult.setEvidenceOk(true);
                        synchronized (lock)
                        {
                            if (recordResult.isReady())
                            {
                                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "wishLifeCycle", new String[]
                                        {"type", "CanGotoVerify"});
                                lock.notifyAll();
                            }
                            return;
                        }
                    }
                    recordResult.setEvidenceOk(false);
                }
                // Only Z7000 marks the item done. Any other reason goes to the failure dialog and
                // an item reset.
                if ("Z7000".equals(response.reason))
                {
                    recordState.itemDone = true;
                }
                if (recordState.itemDone)
                {
                    // Keeps the response for the upload, then advances if the stop has already
                    // happened.
                    recordResult.add(response);
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "recordFinish", new String[]
                            {"type", currentWish.getWishMode().getType(), "taskName", currentTaskName(), "taskIndex", "" + wishIndex + "|" + itemIndex,
                                    "recordSize", String.valueOf(recordResult.responses.size()), "isSuccess", "true"});
                    advanceItem();
                }
                else
                {
                    endVerifyWithCode(response.reason);
                    wishView.onWishItemReset();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // projectionPending makes the next handleBackPress skip its prompt. A grant passes the
        // result and the current item's file names to the controller, and a refusal ends with
        // Z1031.
        if (requestCode == 1001)
        {
            projectionPending = true;
            if (resultCode == Activity.RESULT_OK)
            {
                recordController.onScreenResult(resultCode, data, RecordFileUtils.buildFileName(cacheDirPath, wishIndex, itemIndex, "mp4"),
                        RecordFileUtils.buildFileName(cacheDirPath, wishIndex, itemIndex, "wav"));
            }
            else
            {
                endVerifyWithCode("Z1031");
            }
        }
    }

    /**
     * Cancels the countdown and all recording, disables the record control, and restarts from wish
     * 0, item 0. When faceLost was set, the restart also shows the Z7012 dialog.
     */
    public Runnable finishTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (countdownTask != null)
            {
                countdownTask.cancel();
                countdownTask = null;
            }
            recordController.cancelAll();
            wishView.onWishStatusDisable();
            finishFaceScan();
            if (recordState.faceLost)
            {
                endVerifyWithCode("Z7012");
            }
        }
    };

    public Runnable enableTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Posted 500 ms after a steady tip so a brief steady moment does not enable recording.
            wishView.onWishStatusEnable();
        }
    };


    /**
     * Only stage 6, the audio upload, closes the screen with CODE_UPLOAD_FAILED and returns false;
     * other stages go to the base handler.
     */
    @Override
    public boolean onUploadFailed(int stage, String title, String message)
    {
        String errorCode = "";
        if (6 == stage)
        {
            errorCode = FaceStatusCodes.CODE_UPLOAD_FAILED;
        }
        if (!TextUtils.isEmpty(errorCode))
        {
            postCloseWithCode(errorCode);
            return false;
        }
        return super.onUploadFailed(stage, title, message);
    }

    @Override
    public void onCommand(String name, String value)
    {
        // A finish command that arrives before the wish is finished, with videos pending, is held.
        // startTask closes later once recordResult reports finished.
        if (FaceStatusCodes.CMD_FINISH.equals(name) && !recordResult.isFinished() && videoFileUrls.size() > 0)
        {
            recordResult.setStopRequested(true);
            handler.removeCallbacks(startTask);
            handler.post(startTask);
        }
        else
        {
            super.onCommand(name, value);
        }
    }

    /**
     * Posted from onCommand and from upload completion; it closes only when recordResult reports
     * finished, and otherwise does nothing.
     */
    public Runnable startTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (recordResult.isFinished())
            {
                postCloseWithCode(FaceStatusCodes.CMD_FINISH);
            }
        }
    };

    private boolean scheduleUiAction(int tips)
    {
        // Tip codes 0, 10, 12 and 17 count as a usable face for recording.
        return (tips == 12) || (tips == 17) ||
                (tips == 0) || (tips == 10);
    }

    /**
     * Clears the per-item state and collected results, marks the result ready, points both indices
     * at the first item, refreshes the view and empties the evidence directory.
     */
    public void finishFaceScan()
    {
        recordState.resetItem();
        recordResult.responses.clear();
        recordResult.durationMs = 0L;
        recordResult.uploadDone = false;
        recordResult.evidenceOk = false;
        recordResult.finished = false;
        recordResult.ready = true;
        wishIndex = 0;
        itemIndex = 0;
        currentWish = wishContent.getWishes().get(0);
        currentItems = currentWish.getContent();
        wishView.onWishVerify(0);
        wishView.onWishItemVerify(0);
        wishView.onWishItemReset();
        CacheDirUtils.resetDir(cacheDirPath);
    }

    /**
     * Without videos, it only empties the cache directory. Without an upload config, uploads count
     * as done at once. Otherwise it queues each video as stage 7 and starts the uploader.
     */
    private void uploadVideos()
    {
        if (videoFileUrls.size() <= 0)
        {
            CacheDirUtils.resetDir(cacheDirPath);
            return;
        }
        OssUploader.getInstance().reset();
        OSSConfig ossConfig = wishControl.getOssConfig();
        if (ossConfig == null)
        {
            recordResult.setUploadDone(true);
            return;
        }
        for (int i = 0; i < videoFileUrls.size(); i++)
        {
            // Takes the response at the same index as each video path and casts it to WishResponse
            // to read its evidence file.
            WishResponse response = (WishResponse) recordResult.responses.get(i);
            byte[] contents = FileUtils.toBytes(response.evidenceContent);
            OssUploader.getInstance().upload(7,ossConfig.BucketName,
                    ossConfig.FileNamePrefix + "_wish_video_" + i + ".mp4", contents);
        }
        OssUploader.getInstance().init(activity.getApplicationContext(), ossConfig.OssEndPoint,
                ossConfig.AccessKeyId, ossConfig.AccessKeySecret, ossConfig.SecurityToken, new OssUploader.OssUploadCallback()
                {
                    @Override
                    public void onComplete(int index, int count)
                    {
                        // Completion marks upload done, clears the evidence files and posts
                        // startTask, so a held finish command can close the screen.
                        recordResult.setUploadDone(true);
                        handler.removeCallbacks(startTask);
                        handler.post(startTask);
                        CacheDirUtils.resetDir(cacheDirPath);
                    }

                    @Override
                    public boolean onFileUploaded(int index, String contentType, String filename)
                    {
                        return true;
                    }

                    @Override
                    public boolean onFileError(int index, String contentType, String filename, String status)
                    {
                        // A failed file is logged with its index, name and status.
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "ossUploadFileError", new String[]
                                {"idx", "" + index, "fileName", filename, "errMsg", status});
                        return false;
                    }
                });
    }

    /**
     * Maps a failure code to a title, message and button, logs the failed record, and shows a
     * dialog. Codes Z1029, Z1031, Z7015 (sent on as Z1032) and any unlisted code (sent on as
     * CODE_EXIT) close the screen on OK. The rest leave the user on the screen to retry.
     */
    private void endVerifyWithCode(String errorCode)
    {
        String title = getStringRes(R.string.wish_message_box_title_failed);
        String buttonText = getStringRes(R.string.wish_dlg_retry);
        String message;
        switch (errorCode)
        {
            case "Z7006":
                message = getStringRes(R.string.wish_dlg_short_time);
                break;
            case "Z7007":
                message = getStringRes(R.string.wish_dlg_long_time);
                break;
            case "Z7008":
                message = getStringRes(R.string.wish_dlg_low_volume);
                break;
            case "Z7009":
                message = getStringRes(R.string.wish_dlg_no_lip_movement);
                break;
            case "Z7012":
                message = getStringRes(R.string.wish_dlg_no_face);
                break;
            case "Z7015":
                message = getStringRes(R.string.wish_dlg_resource_occupy);
                buttonText = getStringRes(R.string.wish_dlg_exit);
                errorCode = "Z1032";
                break;
            case "Z1031":
                message = getStringRes(R.string.wish_message_box_message_permission_not_granted);
                buttonText = getStringRes(R.string.wish_dlg_exit);
                break;
            case "Z1029":
                message = getStringRes(R.string.wish_message_box_message_screen_not_support);
                buttonText = getStringRes(R.string.wish_dlg_exit);
                break;
            case "Z7013":
                title = getStringRes(R.string.wish_message_box_title_time_out);
                // Uses the current item's time, so itemIndex must still point at a valid item
                // here.
                message = String.format(getStringRes(R.string.wish_dlg_timeout),
                        currentItems.get(itemIndex).getTime());
                break;
            default:
                message = getStringRes(R.string.wish_dlg_default_error);
                errorCode = FaceStatusCodes.CODE_EXIT;
        }
        final boolean flag = "Z1029".equalsIgnoreCase(errorCode)
                || "Z1031".equalsIgnoreCase(errorCode)
                || "Z1032".equals(errorCode)
                || FaceStatusCodes.CODE_EXIT.equals(errorCode);
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "recordFinish", new String[]
                {"type", currentWish.getWishMode().getType(), "taskName", currentTaskName(),
                        "taskIndex", "" + wishIndex + "|" + itemIndex, "isSuccess", "false", "reason", message});
        final String failCode = errorCode;
        showMessageBox(title, message, buttonText, null, new IZimFragmentCallBack.MessageBoxCallBack()
        {
            @Override
            public void onOK()
            {
                if (flag)
                {
                    postCloseWithCode(failCode);
                }
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "recordRetry",
                        new String[]{"taskName", currentTaskName(), "taskIndex",
                                "" + wishIndex + "|" + itemIndex});
            }

            @Override
            public void onCancel()
            {
            }
        });
    }

    /**
     * Returns the question of the current item, or an empty string when the index is out of range,
     * as after finishWish where itemIndex equals the item count.
     */
    private String currentTaskName()
    {
        if (currentItems == null || itemIndex < 0 || itemIndex >= currentItems.size())
        {
            return "";
        }
        return currentItems.get(itemIndex).getQuestion();
    }

    /**
     * The OK path only logs a retry and keeps the user on the screen. The cancel path logs the
     * back action and closes with CODE_EXIT.
     */
    private boolean showExitDialog()
    {
        return showMessageBox(getStringRes(R.string.wish_dlg_exit_title), getStringRes(R.string.wish_dlg_exit_msg),
                getStringRes(R.string.wish_dlg_exit_cancel), getStringRes(R.string.wish_dlg_exit),
                new IZimFragmentCallBack.MessageBoxCallBack()
                {
                    @Override
                    public void onOK()
                    {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "recordRetry", new String[]
                                {"taskName", currentTaskName(), "taskIndex",
                                        "" + wishIndex + "|" + itemIndex});
                    }

                    @Override
                    public void onCancel()
                    {
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", new String[]
                                {"type", "pressCloseButton"});
                        postCloseWithCode(FaceStatusCodes.CODE_EXIT);
                    }
                });
    }
}
