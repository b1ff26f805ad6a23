/*
 * Lets the user pick a cover frame from a video and returns it as a PNG file path. loadData runs
 * extractFrames on a worker thread, which opens the video with a MediaMetadataRetriever, shows a
 * default frame, then takes six evenly spaced frames and posts frameUpdater to the main thread
 * after each one. Once all six exist, dragging the seek bar picks a time, and lifting the finger
 * decodes that frame into currentFrame. The right-hand text saves currentFrame into the cache
 * directory on a worker thread and sets the result. The retriever, currentFrame and frames are
 * shared between the worker and the main thread.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.TaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoCoverActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.current_frame_img)
    ImageView imgCurrentFrame;
    @BindView(R.id.frame_img_grid)
    GridView gridView;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    private String videoUrl;
    private VideoView videoView;
    private int duration;
    private int frameInterval;
    /**
     * Filled by the extraction worker and read by FrameAdapter on the main thread; reaching six
     * entries marks extraction as finished.
     */
    private List<Bitmap> frames = new ArrayList<>();
    private FrameAdapter frameAdapter;
    private Handler handler = new Handler();
    /**
     * Created on the worker thread and later read on the main thread for seek frames; it is
     * released in onDestroy or in frameUpdater, whichever sees extraction complete.
     */
    private MediaMetadataRetriever retriever;
    /**
     * Set once six frames exist; it gates seeking and decides whether onDestroy may release the
     * retriever.
     */
    private boolean framesReady;
    private boolean isTracking;
    /**
     * Seek target in milliseconds; it keeps its last value, starting at 0, between drags.
     */
    private int seekPosition;

    /**
     * The frame that saveBmpToFileAndReturn writes; the default frame first, then replaced on each
     * seek release.
     */
    private Bitmap currentFrame;

    @Override
    protected void readExtras() {
        super.readExtras();
        videoUrl = getIntent().getStringExtra("url");
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_cover_activity;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.select_cover_text));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.finis_text));
        frameAdapter = new FrameAdapter();
        gridView.setAdapter(frameAdapter);
        // Created in code and not added to any layout here; it only receives setVideoPath and
        // seekTo calls.
        videoView = new VideoView(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgCurrentFrame.getLayoutParams();
        // The preview is square: screen width minus a 40dp margin converted to pixels, with height
        // set equal to width.
        layoutParams.width = ScreenUtils.getScreenWidth(this) - DensityUtils.getInstance().dp2px(this, 40.0F);
        layoutParams.height = layoutParams.width;
        imgCurrentFrame.setLayoutParams(layoutParams);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {


            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // isTracking limits seeking to finger drags, and framesReady holds it off until
                // duration is known.
                if (isTracking && framesReady) {
                    // Treats progress as a percentage of duration; progress 25 on an 8000 ms video
                    // gives 2000 ms.
                    seekPosition = (int) (progress / 100.0f * duration);
                    videoView.seekTo(seekPosition);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // getFrameAtTime takes microseconds, hence the ×1000; OPTION_PREVIOUS_SYNC returns
                // the sync frame at or before that time, which can be earlier than the chosen
                // spot.
                currentFrame = retriever.getFrameAtTime(seekPosition * 1000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                imgCurrentFrame.setImageBitmap(currentFrame);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        extractFrames();
    }

    private void extractFrames() {
        // Dismissed by frameUpdater once the sixth frame has been posted.
        showLoading();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Opening the source and decoding frames can be slow, so it happens off the main
                // thread.
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoUrl);
                // With no time argument the retriever picks a representative frame; this becomes
                // the cover if the user never seeks.
                currentFrame = retriever.getFrameAtTime();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgCurrentFrame.setImageBitmap(currentFrame);
                    }
                });
                videoView.setVideoPath(videoUrl);
                // Duration comes back as a string of milliseconds; 12000 ms gives frameInterval
                // 2000, so frames are taken at 0, 2, 4, 6, 8 and 10 seconds.
                duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                frameInterval = duration / 6;
                long interval = 0;
                for (int i = 0; i < 6; i++) {
                    Bitmap frame = retriever.getFrameAtTime(interval,
                            MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                    // Converts milliseconds to microseconds in long arithmetic, so long videos do
                    // not overflow an int.
                    interval += frameInterval * 1000L;
                    frames.add(frame);
                    // One post per frame lets the grid fill in as frames arrive.
                    handler.post(frameUpdater);
                }
            }
        });

    }

    /**
     * Runs on the main thread. On the sixth frame it also releases the retriever if the activity
     * was already destroyed, because onDestroy skipped that while framesReady was false.
     */
    private Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            frameAdapter.notifyDataSetChanged();
            if (6 == frames.size()) {
                framesReady = true;
                dismissLoading();
                if (isDestroyed()) {
                    releaseRetriever();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While frames are still being extracted the worker uses the retriever; frameUpdater
        // releases it then.
        if (retriever != null && framesReady) {
            releaseRetriever();
        }
        if (currentFrame != null) {
            currentFrame.recycle();
            currentFrame = null;
        }
        if (frames == null || frames.isEmpty()) {
            return;
        }
        for (int i = 0; i < frames.size(); i++) {
            // getFrameAtTime can return null when no frame is found; those entries are skipped
            // here and show as empty grid cells.
            if (frames.get(i) == null) {
                continue;
            }
            frames.get(i).recycle();
        }

    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void saveBmpToFileAndReturn() {
        showLoading();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                // A timestamp name gives each save its own file in the cache directory.
                File fileRoot = new File(getCacheDir(), System.currentTimeMillis() + ".png");
                try {
                    fileOutputStream = new FileOutputStream(fileRoot);
                    // Without a frame, no result is set, so the caller gets the default
                    // RESULT_CANCELED when the activity finishes.
                    if (currentFrame != null) {
                        // PNG is lossless, so the quality value 90 has no effect.
                        currentFrame.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Intent intent = new Intent();
                        intent.putExtra("url", fileRoot.getAbsolutePath());
                        // "time" carries the whole video's duration in milliseconds, not the
                        // chosen frame's position.
                        intent.putExtra("time", duration);
                        setResult(RESULT_OK, intent);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                    }
                    finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    postDismissLoading();
                } catch (IOException e) {
                    e.printStackTrace();
                    postDismissLoading();
                } finally {
                    // Closes the stream when writing failed after it was opened; a second close
                    // after the earlier one does nothing for a FileOutputStream.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });

    }

    private void releaseRetriever() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets worker-thread error paths hide the loading view on the main thread.
     */
    private void postDismissLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * Reads the shared frames list directly, so its count grows each time frameUpdater notifies
     * it.
     */
    class FrameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return frames.size();
        }

        @Override
        public Object getItem(int position) {
            return frames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.video_cover_frame_grid_item, null);
            }
            ImageView imageView = convertView.findViewById(R.id.image_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Six cells fit across the screen, each 16:9 tall; a 1080 px screen gives 180×320 px
            // cells.
            layoutParams.width = (ScreenUtils.getScreenWidth(VideoCoverActivity.this) / 6);
            layoutParams.height = layoutParams.width * 16 / 9;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(frames.get(position));
            return convertView;
        }
    }
}
