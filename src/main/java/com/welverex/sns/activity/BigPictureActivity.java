/*
 * Shows pictures full screen with screen capture blocked. Depending on the "picture_type" extra,
 * it either builds a horizontal pager from the keys of GiftManager's gift count map, snapping one
 * picture at a time and starting at "PICTURE_POSITION". Otherwise it loads a single "picture_url"
 * into a zoomable PhotoView with Glide.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.adapter.BigPictureAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BigPicBean;
import com.welverex.sns.utils.GiftManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class BigPictureActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv)
    PhotoView iv;
    /**
     * Declared as HashMap but backed by a LinkedHashMap, so iteration follows the order in which
     * putAll copied the entries. Only the keys are used, as picture URLs; the counts are ignored.
     */
    private HashMap<String, Integer> pictureIndexMap=new LinkedHashMap<>();
    /**
     * Page data for the pager, one bean per map key.
     */
    private List<BigPicBean> bigPicList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_big_picture;
    }

    @Override
    public void initData() {
        super.initData();
        // Block screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent = getIntent();
        int type = intent.getIntExtra("picture_type", 0);
        // Types 0 and 10 take the pager path, and so does a missing extra, which defaults to 0.
        // Any other type shows one image.
        if (type == 0 || type == 10) {
            mRecyclerView.setVisibility(View.VISIBLE);
            int position=intent.getIntExtra("PICTURE_POSITION",0);
            pictureIndexMap.putAll(GiftManager.getInstance().getGiftCountMap());
            // An empty map leaves bigPicList empty, giving a pager with no pages.
            if (pictureIndexMap.size() > 0) {
                for (Map.Entry<String, Integer> entry : pictureIndexMap.entrySet()) {
                    String picture = entry.getKey();
                    BigPicBean bigPicBean = new BigPicBean();
                    bigPicBean.setUrl(picture);
                    bigPicList.add(bigPicBean);
                }
            }
            BigPictureAdapter bigPictureAdapter = new BigPictureAdapter();
            mRecyclerView.setAdapter(bigPictureAdapter);
            bigPictureAdapter.setNewData(bigPicList);

            LinearLayoutManager gm = new LinearLayoutManager(getApplicationContext());
            gm.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(gm);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            // The snap helper makes each fling settle on exactly one full-width picture.
            pagerSnapHelper.attachToRecyclerView(mRecyclerView);
            // Puts the item at position at the left edge; for example, position 2 opens on the
            // third picture, and a missing extra opens on the first.
            gm.scrollToPositionWithOffset(position, 0);

        } else {
            iv.setVisibility(View.VISIBLE);
            String url = intent.getStringExtra("picture_url");
            // Glide loads the URL into the PhotoView, bound to the application context rather than
            // the activity.
            Glide.with(getApplicationContext()).load(url).into(iv);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both collections are emptied when the activity is destroyed. They are filled only in initData.
        bigPicList.clear();
        pictureIndexMap.clear();
    }

    /**
     * Tapping img_back only closes the activity.
     */
    @OnClick(R.id.img_back)
    @Override
    public void onClick(View view) {
        finish();
    }


    @BindView(R.id.recycler_pic)
    RecyclerView mRecyclerView;
}
