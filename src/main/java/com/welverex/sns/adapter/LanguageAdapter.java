/*
 * Lists OftenLanguageBean content strings, one per item_chat_hello_language row, with the initial
 * list supplied through the constructor.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OftenLanguageBean;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter {

    private Activity activity;

    /**
     * The list may be null and is handed directly to the base adapter. The activity is kept in a
     * field.
     */
    public LanguageAdapter(@Nullable List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.item_chat_hello_language, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLanguage(helper, (OftenLanguageBean) item);
    }

    protected void bindLanguage(BaseViewHolder helper, OftenLanguageBean bean){
        helper.setText(R.id.tv_content, bean.getContent());
    }
}
