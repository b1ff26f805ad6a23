/*
 * Full-screen host for a single MatchFragment placed in the content frame, with a back icon that
 * closes the activity. The fragment is attached from initListener. A MatchFragment already in the
 * frame is reused instead of a second one being added.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.fragment.MatchFragment;

public class MatchActivity extends BaseActivity {

    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * fragmentManager and fragmentTransaction are used only inside initFragment; matchFragment
     * holds whichever instance ends up in the frame.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private MatchFragment matchFragment;

    @Override
    public void initListener() {
        super.initListener();
        // initFragment runs from initListener; it adds a MatchFragment unless one was restored.
        initFragment();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 加载fragment
     *
     */
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment into R.id.content, and
        // reusing it avoids stacking a duplicate.
        if (fragmentManager.findFragmentById(R.id.content) instanceof MatchFragment) {
            matchFragment = (MatchFragment) fragmentManager.findFragmentById(R.id.content);
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();


        matchFragment = new MatchFragment();


        fragmentTransaction.add(R.id.content, matchFragment).show(matchFragment);
        // commitAllowingStateLoss lets the add go through even after state was saved, but the add
        // can then be lost if the activity is restored from that earlier state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to this activity's views after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_match;
    }
}
