/*
 * Supplies the fill-in-information layout to BaseActivity and adds nothing to its default view
 * setup.
 */
package com.welverex.sns.activity;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

public class FillInformationPageActivity extends BaseActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_information_page;
    }

    @Override
    public void initView() {
        super.initView();

    }
}
