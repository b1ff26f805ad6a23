/*
 * Activity on BaseActivity that supplies zero as its layout id and adds nothing else.
 */
package com.welverex.sns.activity;

import com.welverex.sns.base.BaseActivity;

public class VoiceSignatureRecordActivity extends BaseActivity{
    @Override
    public int getLayoutId() {
        return 0;
    }
}
