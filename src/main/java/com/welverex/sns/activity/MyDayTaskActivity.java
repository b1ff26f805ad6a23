/*
 * Shows the user's daily and growth task lists. Each row's go button either claims a finished task
 * or sends the user off to do it, and the video task plays a reward video ad. initView builds the
 * two adapters, then initData fetches the daily list, and its callbacks go on to fetch the growth
 * list, so both lists fill in one chain. Claiming a task calls completeTask, which on success
 * restarts that chain to refresh both lists. The video task runs requestVideoTask, which gets an
 * order from the server and passes its order number to loadRewardVideoAd.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.common.sns.util.AppConfig;
import com.common.sns.util.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.DayTaskAdapter;
import com.welverex.sns.adapter.DayTaskAdapter2;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.TaskCenterBean;
import com.welverex.sns.bean.TtadBean;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyDayTaskActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitle;
    @BindView(R.id.recyclerView_day)
    RecyclerView recyclerViewDay;
    @BindView(R.id.recyclerView_grow)
    RecyclerView recyclerViewGrow;
    private DayTaskAdapter2 dayAdapter;  //每日任务
    private DayTaskAdapter growAdapter;  //成长任务
    /**rewardVideoAd对象*/
    private TTRewardVideoAd rewardVideoAd;
    /**加载广告的对象*/
    private TTAdNative ttAdNative;
    /**
     * Set true on the first progress report of a download started from the ad, and back to false
     * when the download listener reports idle.
     */
    private boolean isDownloading = false;
    @Override
    public void initData() {
        super.initData();
        // Only the daily list is requested here; its callbacks start the growth request, so the
        // growth list is fetched after the daily one answers.
        loadDayTasks();
    }

    /**
     * Asks the ttAd endpoint to open a video-task order with a POST of type=video. On code "0" the
     * returned order number and reward fields go to loadRewardVideoAd; otherwise the server's
     * message is shown as a toast. A failed request does nothing and a reply that fails to parse
     * is only printed, so in both cases no ad is shown.
     */
    public void requestVideoTask() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type","video");
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object beanStr) {
                if(beanStr!=null) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<TtadBean>>() {}.getType();
                        BaseBean<TtadBean> bean = gson.fromJson((String) beanStr, type);
                        if("0".equals(bean.getCode())) {
                            // The ad code id is read from the AppConfig key jili_code_id, with the
                            // video_code_id string resource passed as its default value; the
                            // orientation is passed as 1.
                            loadRewardVideoAd(AppConfig.getInstance().getString("jili_code_id", getString(R.string.video_code_id)), 1,bean.getData().getReward_amount(),bean.getData().getReward_name(),bean.getData().getOrder_no());
                        }else{
                            ToastUtils.show(getApplicationContext(),bean.getMsg());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFail(Object beanStr) {

            }
        },"post",map,"api/Wallet.Recharge/ttAd");
    }

    /**
     * Fetches the daily list (cate 1) and, on code "0", replaces dayAdapter's rows with it. A
     * missing or empty list leaves the current rows in place, and any other code is shown as a
     * toast. Both the success and failure paths end by calling loadGrowTasks, so the growth list
     * is requested even when this one fails.
     */
    private void loadDayTasks() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object beanStr) {
                hideLoading();
                if (beanStr != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<TaskCenterBean>>() {
                    }.getType();
                    BaseListBean<TaskCenterBean> bean = gson.fromJson((String) beanStr, type);
                    if ("0".equals(bean.getCode())) {
                        ListBean<TaskCenterBean> list = bean.getData();
                        if (list != null) {
                            List<TaskCenterBean> mlistbeans = list.getList();
                            if (mlistbeans != null && !mlistbeans.isEmpty()) {
                                dayAdapter.setNewData(mlistbeans);
                            }
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), bean.getMsg());
                    }
                }
                // cate  1--每日   2--成长
                loadGrowTasks();
            }

            @Override
            public void onFail(Object beanStr) {
                hideLoading();
                loadGrowTasks();
            }
        }, "get", taskParams("1"), "api/user.info/taskcenter");
    }

    /**
     * Parses the reply the same way as loadDayTasks but for cate 2 and fills growAdapter. It ends
     * the chain and calls nothing further, so a refresh issues the daily request and then this
     * one.
     */
    private void loadGrowTasks() {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object beanStr) {
                hideLoading();
                if (beanStr != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<TaskCenterBean>>() {
                    }.getType();
                    BaseListBean<TaskCenterBean> bean = gson.fromJson((String) beanStr, type);
                    if ("0".equals(bean.getCode())) {
                        ListBean<TaskCenterBean> list = bean.getData();
                        if (list != null) {
                            List<TaskCenterBean> mlistbeans = list.getList();
                            if (mlistbeans != null && !mlistbeans.isEmpty()) {
                                growAdapter.setNewData(mlistbeans);
                            }
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), bean.getMsg());
                    }
                }

            }

            @Override
            public void onFail(Object beanStr) {
                hideLoading();
            }
        }, "get", taskParams("2"), "api/user.info/taskcenter");
    }

    /**
     * Claims the reward for a task by sending its type to the taskgive endpoint as a GET
     * parameter. On code "0" it reloads both lists through loadDayTasks so the rows show the
     * server's new statuses; any other code shows the server message and leaves the lists as they
     * are.
     */
    private void completeTask(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object beanStr) {
                hideLoading();
                if (beanStr != null) {
                    Gson gson = new Gson();
                    // This local Type shadows the method's type parameter, which is already in the
                    // request map by the time the reply arrives.
                    Type type = new TypeToken<BaseBean<Object>>() {
                    }.getType();
                    BaseBean<Object> bean = gson.fromJson((String) beanStr, type);
                    if ("0".equals(bean.getCode())) {
                        loadDayTasks();
                    } else {
                        ToastUtils.show(getApplicationContext(), bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object beanStr) {
                hideLoading();
            }
        }, "get", map, "api/user.info/taskgive");
    }

    /**
     * Builds the query shared by both list requests. Only cate differs, "1" for the daily list and
     * "2" for the growth list, while _rows is fixed at "20" and _request_id at "0".
     */
    private HashMap<String, String> taskParams(String cate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        map.put("cate", cate);
        return map;
    }


    @Override
    public void initView() {
        super.initView();
        //返回键
        imgBack.setOnClickListener(this);

        // The adapters must exist before any list reply arrives, because the load callbacks write
        // into them without a null check.
        initRecyclerViews();
    }

    /**
     * Daily rows use DayTaskAdapter2 and growth rows use DayTaskAdapter, each in a vertical linear
     * list. Child clicks in each list go to the matching handler with the row position.
     */
    private void initRecyclerViews() {
        dayAdapter = new DayTaskAdapter2();
        growAdapter = new DayTaskAdapter();

        recyclerViewDay.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewDay.setAdapter(dayAdapter);
        recyclerViewGrow.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewGrow.setAdapter(growAdapter);

        dayAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onDayTaskChildClick(adapter, view, position);
        });
        growAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onGrowTaskChildClick(adapter, view, position);
        });
    }
    //每日任务里的item里控件的点击事件回调
    private void onDayTaskChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on any child other than the go button are ignored, as are rows whose status is
        // neither "1" nor "0". For example, a gift row with status "0" finishes this screen and
        // posts to_home_message, while a status "0" row whose type matches no case only finishes
        // it.
        if (view.getId() == R.id.tv_go) {
            //如果任务状态为1  说明可领取 点击按钮任务完成
            if (((TaskCenterBean) dayAdapter.getData().get(position)).getStatus().equals("1")) {
                completeTask(((TaskCenterBean) dayAdapter.getData().get(position)).getType());
                //为0  说明状态为未完成  跳转相应页面完成任务
            } else if (((TaskCenterBean) dayAdapter.getData().get(position)).getStatus().equals("0")) {
                // The screen is finished before it navigates, except for the video task, which
                // keeps this activity open to request and show its ad. The EventBus posts ask
                // another screen to switch tab.
                if (!"video".equals(((TaskCenterBean) dayAdapter.getData().get(position)).getType())) {
                    finish();
                }
                switch (((TaskCenterBean) dayAdapter.getData().get(position)).getType()) {
                    case "msg":
                    case "gift":
                        EventBus.getDefault().post("to_home_message");
                        break;
                    case "live":
                        EventBus.getDefault().post("to_home_home");
                        break;
                    case "moments":
                        // This start is issued after finish() above, so AddMomentActivity opens as
                        // this screen closes.
                        startActivity(new Intent(this, AddMomentActivity.class));
                        break;
                    case "video":
                        requestVideoTask();
                        break;
                }
            }
        }
    }

    //成长任务里的item里控件的点击事件回调
    private void onGrowTaskChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Growth rows follow the same status rules as daily rows, but every status "0" row
        // finishes the screen first. An album row then opens EditPersonDataActivity, and any other
        // type posts to_home_message.
        if (view.getId() == R.id.tv_go) {
            if (growAdapter.getData().get(position).getStatus().equals("1")) {
                completeTask(growAdapter.getData().get(position).getType());
            } else if (growAdapter.getData().get(position).getStatus().equals("0")) {
                finish();
                if ("album".equals(growAdapter.getData().get(position).getType())) {
                    startActivity(new Intent(this, EditPersonDataActivity.class));
                } else {
                    EventBus.getDefault().post("to_home_message");

                }
            }
        }


    }


    /**获取rewardVideoAd广告并且显示*/
    private void loadRewardVideoAd(String codeId, int orientation,String rewardAmount,String rewardName,String orderId) {
        // Requests a reward video for codeId and shows it once the SDK reports it cached. The slot
        // carries the user_uid preference as user id, defaulting to an empty string, and a JSON
        // media extra holding order_no and this app's package name as bundle_id. Any exception
        // while building the slot or starting the load is only printed.
        try {
            String bundle =  MyApplication.getContext().getPackageName();
            JSONObject mediaExtra = new JSONObject();
            mediaExtra.put("order_no",orderId);
            mediaExtra.put("bundle_id",bundle);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setExpressViewAcceptedSize(500, 500).setUserID(UserPrefs.getInstance().getString("user_uid", "")).setMediaExtra(mediaExtra.toString())
                    .setOrientation(orientation).build();
            // The ad loader is created once per activity instance and reused for later video
            // tasks.
            if (ttAdNative == null) {
                ttAdNative = TTAdSdk.getAdManager().createAdNative(this);
            }
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    // A load error is only logged, and the user sees no message.
                    Log.e(tag, "Callback --> onError: " + code + ", " + message);
                }

                @Override
                public void onRewardVideoCached() {
                    // Shows the ad stored by onRewardVideoAdLoad, so it relies on the SDK
                    // reporting the load before the cache.
                    rewardVideoAd.showRewardVideoAd(MyDayTaskActivity.this);
                    Log.e(tag, "Callback --> onRewardVideoCached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.e(tag, "Callback --> onRewardVideoAdLoad");
                    // Kept in a field so the no-argument cached callback can reach it; the
                    // listeners below are attached before it is shown.
                    rewardVideoAd = ad;
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d(tag, "Callback --> rewardVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(tag, "Callback --> rewardVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(tag, "Callback --> rewardVideoAd close");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(tag, "Callback --> rewardVideoAd complete");
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(tag, "Callback --> rewardVideoAd error");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String errmsg) {
                            // The int rewardAmount and the rewardName here are the callback's own
                            // parameters, shadowing the method's String arguments of the same
                            // names; for example, 10 and "coins" log 获得10coins.
                            String tips = "获得" + rewardAmount + rewardName;

                            Log.e(tag, "Callback --> " + tips);
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.e(tag, "Callback --> rewardVideoAd has onSkippedVideo");
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                        }
                    });
                    rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            isDownloading = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                            // Only the first active report changes the flag; later progress
                            // reports leave it true.
                            if (!isDownloading) {
                                isDownloading = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }


                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so every other id falls through.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_task;
    }
}
