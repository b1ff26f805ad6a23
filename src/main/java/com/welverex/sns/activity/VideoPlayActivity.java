/*
 * Shows a list of videos passed in the intent as full-screen vertical pages. A PagerSnapHelper
 * snaps the RecyclerView to one item at a time and records the page a fling settles on in
 * currentPosition. A global-layout listener then finds that row's texture video view, play icon
 * and thumbnail, and makes a tap on the thumbnail toggle playback. Pausing and resuming the last
 * found video is driven by onResume and by string events delivered to onChildHiddenChanged on the
 * main thread.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.config.GlobalConfig;
import com.common.sns.util.ScreenUtils;
import com.common.sns.bean.MyVideoItemBean;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VideoPlayerAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.TextureVideoView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayActivity extends BaseActivity {
    private PagerSnapHelper snapHelper;
    private VideoPlayerAdapter adapter;
    private int currentPosition;
    private TextureVideoView videoView;
    private int startPosition = 0;
    private List<MyVideoItemBean> videoItems;
    private int screenWidth;
    private LinearLayoutManager layoutManager;
    private boolean autoPlay = true;
    private String lastPlayedId = "0";
    private View playButton;
    private View thumbView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Override
    protected void readExtras() {
        super.readExtras();
        // "urls" must hold a serialized list of MyVideoItemBean, and "position" is the page shown
        // first.
        videoItems = (List<MyVideoItemBean>) getIntent().getSerializableExtra("urls");
        currentPosition = getIntent().getIntExtra("position", 0);
        screenWidth= ScreenUtils.getScreenWidth(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play;
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new VideoPlayerAdapter();
        adapter.setNewData(videoItems);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // The override records the snap target during a fling, so the next layout pass binds
        // controls for the page being snapped to.
        snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                currentPosition = position;
                return position;
            }
        };
        snapHelper.attachToRecyclerView(recyclerView);
        // Opens on the page given by the "position" extra.
        recyclerView.scrollToPosition(currentPosition);
        bindChildListeners();
    }

    boolean isPlaying=true;
    private void bindChildListeners() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getChildAt takes an index among laid-out children, so the first visible adapter
                // position is subtracted; with currentPosition 5 and first visible 4 this gives
                // child 1. The result is null when that row is not laid out.
                View rowView = layoutManager.getChildAt(currentPosition - layoutManager.findFirstVisibleItemPosition());
                // This runs on every layout pass, so the view references and click listener move
                // to whichever page is current.
                if(rowView!=null){
                    videoView = rowView.findViewById(R.id.texture_view);
                    playButton=rowView.findViewById(R.id.img_play);
                    thumbView=rowView.findViewById(R.id.img_thumb);
                    thumbView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The play icon is shown while paused (alpha 1) and hidden while
                            // playing (alpha 0).
                            if(videoView.isPlaying()){
                                playButton.animate().alpha(1).start();
                                videoView.pause();
                                isPlaying=false;
                            }else{
                            playButton.animate().alpha(0).start();
                            videoView.start();
                            isPlaying=true;}
                        }
                    });

                }
            }
        });
          adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the rl_back child closes the screen; other child clicks are ignored.
                if(view.getId()==R.id.rl_back){
                    finish();
                }
            }
        });
    }

    private void  pauseVideo(){
        // Nothing is found until the first layout pass, so both references can still be null.
        if(videoView==null||playButton==null)return;
        videoView.pause();
        isPlaying=false;
        playButton.animate().alpha(1).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(videoView==null||playButton==null)return;
        videoView.start();
        isPlaying=true;
        playButton.animate().alpha(0).start();
        playButton.animate().alpha(0).start();


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String hidden) {
        if("hidden_pause".equals(hidden)){
            pauseVideo();
        }else if("hidden_onresume".equals(hidden)){
            if(GlobalConfig.lastTag.equals(GlobalConfig.videoTag)){
                resumeVideo();
            }
        }


    }
    private void resumeVideo(){
            if(videoView==null||playButton==null)return;
            videoView.start();
            isPlaying=true;
            playButton.animate().alpha(0).start();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only the video view of the last row found.
        if(videoView!=null)videoView.release();

    }

}
