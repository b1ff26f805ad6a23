/*
 * Hosts a single MessageListFragment, created with setHasMessage(false) and added into the
 * container layout when the view is set up.
 */
package com.welverex.sns.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.fragment.MessageListFragment;

public class MessageActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.message_activity;
    }

    @Override
    public void initView() {
        super.initView();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        MessageListFragment fragment = new MessageListFragment();
        fragment.setHasMessage(false);
        transaction.add(R.id.container, fragment);
        // Committing with state loss allowed keeps the add from throwing if the activity state was
        // already saved, at the cost that the change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }
}
