/*
 * Shows a swipeable photo viewer with an "index/total" title. readIntentExtras takes the photo
 * list and the starting index from the launching intent. initViews then builds the pager from that
 * list and jumps to the starting page. The page listener updates both the stored position and the
 * title on each swipe.
 */
package com.welverex.sns.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.PhotoViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.photo_view_pager)
    PhotoViewPager mViewPager;
    private PhotoPagerAdapter adapter;
    private int position;
    private List<MyPhotoItemBean> imageUrls;

    @Override
    protected void readIntentExtras() {
        imageUrls = (List<MyPhotoItemBean>) getIntent().getSerializableExtra("urls");
        // Defaults to the first photo when no "position" extra was passed.
        position = getIntent().getIntExtra("position",0);
    }

    @Override
    public void initViews() {
        // Shown as 1-based: position 2 in a list of 5 gives "3/5".
        tvTitle.setText((position + 1) + "/" + imageUrls.size());

        adapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The listener's parameter shadows the field, so the outer instance is named
                // explicitly to store the selected page.
                PhotoViewActivity.this.position = position;
                tvTitle.setText((PhotoViewActivity.this.position + 1) + "/" + imageUrls.size());
            }
        });
        // The listener is attached before the jump, so moving to the starting page goes through
        // onPageSelected like any swipe.
        mViewPager.setCurrentItem(position);
    }

    @OnClick(R.id.back_img)
    public void back() {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_photo_view;
    }

    /**
     * Pages are created on demand from imageUrls. Each page view serves as its own key object.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Glide loads the image asynchronously, so the PhotoView is added to the pager before
            // the picture arrives.
            String image_url = imageUrls.get(position).getImage_url();
            PhotoView photoView = new PhotoView(PhotoViewActivity.this);
            Glide.with(PhotoViewActivity.this)
                    .load(image_url)
                    .into(photoView);
            viewGroup.addView(photoView);
            // Returning the view itself is what lets isViewFromObject match by identity.
            return photoView;
        }

        @Override
        public int getCount() {
            // A missing list yields an empty pager instead of an exception.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }
    }
}
