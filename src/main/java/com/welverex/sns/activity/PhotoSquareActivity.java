/*
 * Shows a swipeable gallery of image URLs from the intent, opening at the given index, with a
 * 1-based "n/total" title that follows the selected page. Each page is a zoomable PhotoView that
 * Glide loads, and the pager removes it again when it discards the page. Back, from the title bar
 * or the system, finishes the screen.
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
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.PhotoViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoSquareActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;

    @BindView(R.id.photo_view_pager)
    PhotoViewPager mViewPager;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.right_tv)
    TextView tvRight;

    private int currentIndex;


    private PhotoPagerAdapter photoAdapter;

    private List<String> photoUrls;

    @Override
    protected void readIntent() {
        // "photo_urls" must be present, because initView reads its size; "position" defaults to 0,
        // the first image.
        photoUrls = (List<String>) getIntent().getSerializableExtra("photo_urls");
        currentIndex = getIntent().getIntExtra("position", 0);
    }


    @Override
    public void initView() {


        // The title is 1-based: index 2 of 5 URLs shows "3/5".
        tvTitle.setText((currentIndex + 1) + "/" + photoUrls.size());
        photoAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(photoAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                tvTitle.setText((currentIndex + 1) + "/" + photoUrls.size());
            }
        });

        // The listener is added first, so if this jump selects a page other than 0 it also
        // refreshes the title.
        mViewPager.setCurrentItem(currentIndex);
        tvRight.setVisibility(View.GONE);

    }

    @Override
    public int getLayoutId() {
        return R.layout.my_photo_square_view;

    }

    /**
     * Builds one PhotoView per page from photoUrls and uses the view itself as the page key, which
     * isViewFromObject compares by identity.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = photoUrls.get(position);
            PhotoView v = new PhotoView(PhotoSquareActivity.this);
            Glide.with(PhotoSquareActivity.this).load(url).into(v);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return null == photoUrls ? 0 : photoUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged rebuild every page rather than keep
            // existing views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


    }


    @OnClick(R.id.back_img)
    public void back() {
        closePage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    private void closePage() {
        finish();
    }
}
