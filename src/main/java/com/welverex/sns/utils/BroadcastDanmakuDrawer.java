package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.bean.LotteryBroadCast;
import com.welverex.sns.bean.VideoCallBroadCast;
import com.welverex.sns.view.CircleImageView;

/**
 * Draws video call and lottery broadcasts as danmaku items from inflated layouts.
 */
class BroadcastDanmakuDrawer extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer {

    /**
     * Views are inflated in measure and reused in drawDanmaku, so a draw fills whichever layout
     * the most recent measure inflated.
     */
    private View rootView;
    private LayoutInflater inflater;
    private Context context;
    private CircleImageView headView, userHeadView, anchorHeadView;
    private TextView nameView, noteView, prizeView, nicknameView, nickname2View, contentView;

    private Handler handler;

    public BroadcastDanmakuDrawer(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        handler = new Handler();
    }

    /**
     * Inflates the layout for the broadcast type held in tag and writes its natural width and
     * height into paintWidth and paintHeight. Exceptions are only printed, so a failed measure leaves
     * those size fields as they were.
     */
    @Override
    public synchronized void measure(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {

        try {

            if (danmaku.tag instanceof VideoCallBroadCast) {
                rootView = inflater.inflate(R.layout.view_video_one_call_one, null);
                userHeadView = rootView.findViewById(R.id.user_head_img);
                anchorHeadView = rootView.findViewById(R.id.anchor_head_img);
                contentView = rootView.findViewById(R.id.content_tv);
                nicknameView = rootView.findViewById(R.id.nickname_tv);
                nickname2View = rootView.findViewById(R.id.nickname_tv2);
            } else if (danmaku.tag instanceof LotteryBroadCast) {
                LotteryBroadCast broadCast = (LotteryBroadCast) danmaku.tag;
                rootView = inflater.inflate(R.layout.lottery_broadcast_layout, null);
                headView = rootView.findViewById(R.id.head_img);
                nameView = rootView.findViewById(R.id.name_tv);
                noteView = rootView.findViewById(R.id.note_tv);
                prizeView = rootView.findViewById(R.id.prize_tv);
                String nickname = broadCast.getFromUser().getNickname();
                String note = broadCast.getData().getNote();
                String prize = broadCast.getData().getPrize();
                // Lottery text is set before measuring so the measured width already fits the
                // nickname, note and prize strings.
                nameView.setText(nickname);
                noteView.setText(note);
                prizeView.setText(prize);
            }

            // UNSPECIFIED in both directions lets the layout take its natural size instead of a
            // size imposed by the danmaku view.
            rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            danmaku.paintWidth = rootView.getMeasuredWidth();
            danmaku.paintHeight = rootView.getMeasuredHeight();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCaches() {

    }

    /**
     * Fills the views with the payload's strings and the avatar bitmaps stored under key 1, and
     * key 2 for video calls. It then renders rootView to a bitmap and paints that at left and
     * top.
     */
    @Override
    public synchronized void drawDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, master.flame.danmaku.danmaku.model.android.AndroidDisplayer.DisplayerConfig config) {
        try {
            measure(danmaku, null, fromWorkerThread);
            if (danmaku.tag instanceof VideoCallBroadCast) {
                VideoCallBroadCast broadCast = (VideoCallBroadCast) danmaku.tag;
                Bitmap headImg = (Bitmap) danmaku.getTag(1);
                Bitmap anchorHeadImg = (Bitmap) danmaku.getTag(2);
                String note = broadCast.getData().getNote();
                userHeadView.setImageBitmap(headImg);
                anchorHeadView.setImageBitmap(anchorHeadImg);
                String nickname = broadCast.getFromUser().getNickname();
                String anchorNickname = broadCast.getToUser().getNickname();
                nicknameView.setText(nickname);
                nickname2View.setText(anchorNickname);
                contentView.setText(note);
                Bitmap bitmap = viewToBitmap(rootView);
                canvas.drawBitmap(bitmap, left, top, new Paint());

                // The snapshot is recycled right after painting. The avatars stay in the item,
                // which is drawn again on later frames.
                if (bitmap != null) {
                    bitmap.recycle();
                }

            } else if (danmaku.tag instanceof LotteryBroadCast) {
                LotteryBroadCast broadCast = (LotteryBroadCast) danmaku.tag;
                Bitmap headImg = (Bitmap) danmaku.getTag(1);
                String nickname = broadCast.getFromUser().getNickname();
                String note = broadCast.getData().getNote();
                String prize = broadCast.getData().getPrize();
                headView.setImageBitmap(headImg);
                nameView.setText(nickname);
                noteView.setText(note);
                prizeView.setText(prize);

                Bitmap bitmap = viewToBitmap(rootView);
                canvas.drawBitmap(bitmap, left, top, new Paint());
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the view at its natural size and returns its drawing cache.
     */
    public Bitmap viewToBitmap(View view) {
        // Measure and layout must both run before buildDrawingCache, because a view that was never
        // laid out has zero size and yields no cache bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.destroyDrawingCache();
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
