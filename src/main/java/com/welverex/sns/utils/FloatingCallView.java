/*
 * Shows an incoming-call card as a system overlay window and handles answer, refuse and swipe-away
 * for it. show2 fills the inflated layout from a LiveCallBean, starts a shaking animation on the
 * answer icon and adds the view to the WindowManager. dismiss then undoes it: it stops the
 * animation and ring sound and removes the window. Answering first checks camera and audio
 * permissions (or audio alone, by room type) and then posts to "home" or "live" agree endpoints
 * chosen by the bean's live-call value. callBean, phoneOA, showing and state are shared across
 * these calls, so show2 must run before accept or refuse.
 */
package com.welverex.sns.utils;

import com.common.sns.util.ScreenUtils;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.BaseApplication;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Single shared instance via getInstance, and it also receives EasyPermissions results for the
 * request with code 0 made in acceptCall.
 */
public class FloatingCallView implements EasyPermissions.PermissionCallbacks {
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static FloatingCallView instance;
    Context context;
    PermissionHelper permissionHelper;
    WindowManager windowManager;
    public boolean showing = false;
    private LiveCallBean callBean;
    private ObjectAnimator phoneOA;
    private int state = 0;
    /**
     * Runs when the audio-only request from acceptCall is granted, using the same home.call /
     * live.call dispatch as the camera-and-audio path.
     */
    private PermissionHelper.PermissionCallback callListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            if (callBean != null) {
                if (callBean.getLiveCall().equals("home.call")) {
                    homeAgree();
                } else if (callBean.getLiveCall().equals("live.call")) {
                    agreeCall();
                } else {
                    Toast.makeText(context, "对方已取消", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onDenied() {

        }
    };

    View rootView;


    /**
     * ctx must be a FragmentActivity, or the cast for PermissionHelper throws ClassCastException.
     * The layout is inflated once here and reused by every show2 call.
     */
    public FloatingCallView(Context ctx) {
        context = ctx;
        permissionHelper = new PermissionHelper((FragmentActivity) ctx);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_call_view, null);
    }

    /**
     * The context passed on the first call is kept; later contexts are ignored until clearInstance
     * drops the instance.
     */
    public static FloatingCallView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingCallView(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Must run before acceptCall or refuseCall, since those read callBean set here. Adding the
     * window needs overlay permission, which hasOverlayPermission can check first.
     */
    @SuppressLint("WrongConstant")
    public void show2(LiveCallBean bean) {
        callBean = bean;
        showing = true;
        String note = bean.getData().getNote();

        AppConfig.getInstance().put("home_call_voice", "0");
        AppConfig.getInstance().put("call_volume ", "0");
        RelativeLayout layout = rootView.findViewById(R.id.view_layout);

        // When the status bar is visible, the card gets 10dp side and top margins plus the status
        // bar height, so it sits below the bar.
        if(!ScreenUtils.isStatusBarHidden(context)){
            RelativeLayout.LayoutParams scaleLavelParams = new RelativeLayout.LayoutParams(layout.getLayoutParams());
            //左上右下
            scaleLavelParams.setMargins(DensityUtils.getInstance().dp2px(context, 10),
                    ScreenUtils.getStatusBarHeight(context) + DensityUtils.getInstance().dp2px(context, 10),
                    DensityUtils.getInstance().dp2px(context, 10),
                    0);
            layout.setLayoutParams(scaleLavelParams);
        }

        //实例化手势，传入手势识别回调类
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector passes distance as previous minus current position, so a
                // positive value means the finger moved left or up; any such scroll dismisses the
                // card without calling the refuse endpoint.
                if (distanceX > 0 || distanceY > 0)
                    if (layout != null) {
                        // The sound player is stopped and released only after the hang-up sound
                        // finishes, while the window itself is removed at once below.
                        MatchStateManager.getInstance().playHangUpThen(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MatchStateManager.getInstance().stop();
                                MatchStateManager.getInstance().release();
                            }
                        });
                        showing = false;
                        if (phoneOA != null) phoneOA.cancel();
                        if (windowManager != null && rootView != null) {
                            try {
                                windowManager.removeView(rootView);
                                EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.LiveCallAnswerEvent.class);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                //如果会执行该方法，说明监听长按了
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // Returning true keeps the layout receiving the rest of each touch sequence, so the
        // detector sees the moves after the down event even though onDown returns false.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });


        CircleImageView headImg = rootView.findViewById(R.id.head_img);
        TextView nicknameText = rootView.findViewById(R.id.tv_nickname);
        TextView messageText = rootView.findViewById(R.id.tv_message);
        TextView freeTag = rootView.findViewById(R.id.tv_tag_free);
        TextView acceptTag1 = rootView.findViewById(R.id.tv_accept_tag1);
        TextView acceptTag2 = rootView.findViewById(R.id.tv_accept_tag2);
        try {
            Glide.with(BaseApplication.getContext())
                    .load(bean.getFromUser().getAvatar())
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .into(headImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nicknameText.setText(bean.getFromUser().getNickname());
        ImageView answerImage = rootView.findViewById(R.id.img_answer);
        ImageView hangUpImage = rootView.findViewById(R.id.img_hang_up);

        messageText.setText(note);
        // With no note tag, the free tag is hidden and the message uses the grey colour; otherwise
        // the tag shows and the message uses the other colour.
        if (bean.getData().getNote_tag() == null || TextUtils.isEmpty(bean.getData().getNote_tag())) {
            freeTag.setVisibility(View.GONE);
            messageText.setTextColor(context.getResources().getColor(R.color.color_A2A2A2));
        } else {
            freeTag.setVisibility(View.VISIBLE);
            messageText.setTextColor(context.getResources().getColor(R.color.color_FF2E6A));
        }
        List<String> call_tags = bean.getData().getCall_tags();
        // Both accept tags need at least two entries: ["a"] hides both, while ["a","b","c"] shows
        // "a" and "b" and ignores the rest.
        if (call_tags == null || call_tags.size() < 2) {
            acceptTag1.setVisibility(View.GONE);
            acceptTag2.setVisibility(View.GONE);
        } else {
            acceptTag1.setVisibility(View.VISIBLE);
            acceptTag2.setVisibility(View.VISIBLE);
            acceptTag1.setText(call_tags.get(0));
            acceptTag2.setText(call_tags.get(1));
        }


        answerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptCall();
            }
        });
        hangUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseCall();
            }
        });

        // The previous animator is cancelled first, so calling show2 again does not leave an older
        // endless rotation running on the same view.
        if (phoneOA != null) phoneOA.cancel();
        // Swings the answer icon from -22 to 23 and back to -22 degrees every 500 ms.
        phoneOA = ObjectAnimator.ofFloat(answerImage, "rotation", -22, 23, -22);
        phoneOA.setDuration(500);
        phoneOA.setRepeatCount(-1);
        phoneOA.setRepeatMode(-1);
        phoneOA.setInterpolator(new LinearInterpolator());
        phoneOA.start();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = 2002;
        }
        // The card spans the full display width and wraps its height, pinned to the top.
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind it.
        params.width = windowManager.getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = 1;
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.MsgDialog_Animation;
        windowManager.addView(rootView, params);
        // getState reports 1 from here until dismiss resets it to 0.
        state = 1;

    }

    public int getState() {
        return state;
    }


    /**
     * Safe to call more than once: state and sound are reset first, and the view is removed only
     * while still attached, so a second call skips removeView.
     */
    public void dismiss() {
        showing = false;
        state = 0;
        if (phoneOA != null) phoneOA.cancel();
        MatchStateManager.getInstance().stop();
        MatchStateManager.getInstance().release();
        if (windowManager == null || rootView == null)
            return;


        try {
            if (rootView.isAttachedToWindow())
                windowManager.removeView(rootView);
            EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.LiveCallAnswerEvent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Room type "0" needs camera and audio, checked here and requested under code 0, with the
     * result arriving in onPermissionsGranted. Any other room type requests only audio through
     * PermissionHelper, with callListener handling the grant.
     */
    public void acceptCall() {
        if (String.valueOf(0).equals(callBean.getData().getRoomType())) {
            boolean permissionValid = EasyPermissions.hasPermissions(context, permissions);
            if (permissionValid) {
                if (callBean != null) {
                    if (callBean.getLiveCall().equals("home.call")) {
                        homeAgree();
                    } else if (callBean.getLiveCall().equals("live.call")) {
                        agreeCall();
                    } else {
                        Toast.makeText(context, "对方已取消", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                EasyPermissions.requestPermissions((Activity) context, "申请权限", 0, permissions);
            }
        } else {
            permissionHelper.requestRecordAudio(callListener);
        }
    }


    /**
     * Answers a live call. A response code of "0" broadcasts "close_activity" and closes the card;
     * any other code shows the server message and leaves the card up, as does a network failure.
     */
    private void agreeCall() {
        HashMap<String, String> params = new HashMap<>();
        params.put("call_id", callBean.getData().getCallId());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                ToastUtils.show(context, "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    EventBus.getDefault().post("close_activity");
                    dismiss();
                } else {
                    ToastUtils.show(context, bean.getMsg());
                }
            }
        }, "post", params, "api/Room.Live/agree");
    }

    /**
     * Success and failure end the same way: the hang-up sound plays and the card is dismissed only
     * when it finishes, so it stays visible for the length of the sound.
     */
    public void refuseCall() {
        HashMap<String, String> params = new HashMap<>();
        params.put("call_id", callBean.getData().getCallId());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                MatchStateManager.getInstance().playHangUpThen(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(Object response) {
                MatchStateManager.getInstance().playHangUpThen(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        dismiss();
                    }
                });
            }
        }, "post", params, "api/Room.Live/refuse");
    }

    /**
     * Answers a home call. Code "0" records the caller, broadcasts "close_activity", stores the
     * code and closes the card. Codes "1026" and "1027" store the code and show the message but
     * keep the card open, as do other codes.
     */
    private void homeAgree() {
        HashMap<String, String> params = new HashMap<>();
        params.put("call_id", callBean.getData().getCallId());
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object response) {
                ToastUtils.show(context, "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    recordCallHistory(callBean.getFromUser().getUid());
                    EventBus.getDefault().post("close_activity");
                    AppConfig.getInstance().putString("find_call_ond_day_code", bean.getCode());
                    dismiss();
                } else if ("1026".equals(bean.getCode()) || "1027".equals(bean.getCode())) {
                    AppConfig.getInstance().putString("find_call_ond_day_code", bean.getCode());
                    ToastUtils.show(context, bean.getMsg());
                } else {
                    ToastUtils.show(context, bean.getMsg());
                }
            }
        }, "post", params, "api/Room.Live/homeAgree");
    }

    /**
     * Saves the caller id and current time as lists in AppConfig under call_id_list and
     * call_time_list; called after a successful home answer.
     */
    public void recordCallHistory(String id) {
        List<Long> callTimeList = new ArrayList<>();
        List<String> callIdList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        long timeoffset = currentTime - 0;
        if (timeoffset >= 86400000) {
            callIdList.clear();
            callIdList.add(id);
            AppConfig.getInstance().putList("call_id_list", callIdList);
        } else {
            if (!callIdList.contains(id)) {
                callIdList.add(id);
                AppConfig.getInstance().putList("call_id_list", callIdList);
            }
        }
        if (timeoffset >= 3600000) {
            callTimeList.clear();
            callTimeList.add(currentTime);
            AppConfig.getInstance().putList("call_time_list", callTimeList);
        } else {
            if (callTimeList.size() < 5) {
                callTimeList.add(currentTime);
                AppConfig.getInstance().putList("call_time_list", callTimeList);
            }
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 0 matches the request made in acceptCall, so a grant resumes the same answer
        // dispatch used there.
        switch (requestCode) {
            case 0:
                if (callBean != null) {
                    if (callBean.getLiveCall().equals("home.call")) {
                        homeAgree();
                    } else if (callBean.getLiveCall().equals("live.call")) {
                        agreeCall();
                    } else {
                        Toast.makeText(context, "对方已取消", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Joins the denied permission names one per line, then removes the trailing newline, so
        // ["A","B"] becomes "A\nB".
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");

        switch (requestCode) {
            case 0:
                Toast.makeText(context, "已拒绝" + "CAMERA和RECORD_AUDIO" + "权限" + perms.get(0), Toast.LENGTH_SHORT).show();
                break;
        }

        // When a permission was denied with "don't ask again", only the app settings page can
        // grant it, so a dialog offers to open it.
        if (EasyPermissions.somePermissionPermanentlyDenied((Activity) context, perms)) {
            Toast.makeText(context, "已拒绝权限" + sb + "并不再询问", Toast.LENGTH_SHORT).show();
            new AppSettingsDialog.Builder((Activity) context)
                    .setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands raw results to EasyPermissions, which splits them into granted and denied lists
        // and calls the two methods above. The object is not an Activity, so results reach here
        // only when the host passes them on.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reports whether show2 can add its overlay window.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下直接
            return true;
        }
        if (Build.VERSION.SDK_INT >= 27) {// 8.1及以上
            return Settings.canDrawOverlays(context);
        }
        //6.0-8.0
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        // 尝试添加一个空的悬浮窗来检测权限
        try {
            WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) return false; //getSystemService might return null
            View viewToAdd = new View(context);
            final WindowManager.LayoutParams params;
            params = new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
