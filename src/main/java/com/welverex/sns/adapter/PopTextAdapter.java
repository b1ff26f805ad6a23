package com.welverex.sns.adapter;

import com.welverex.sns.R;

import java.util.List;

/**
 * Items must be Strings; texts must be the same list the adapter shows so that its size matches
 * the last position.
 */
public class PopTextAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {
    private List<String> texts;

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        convertText(helper, (String) item);
    }

    public PopTextAdapter(List<String> texts) {
        super(R.layout.item_pop_text);

        this.texts = texts;
    }

    /**
     * 复写该方法处理自己的数据
     */
    protected void convertText(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
        // Hides the divider under the last row only. It is made visible again for other
        // rows, so a recycled last-row holder shows it.
        if (helper.getLayoutPosition() == texts.size() - 1) {
            helper.setGone(com.welverex.sns.R.id.view_line, false);
        } else {
            helper.setGone(com.welverex.sns.R.id.view_line, true);
        }

        helper.setText(com.welverex.sns.R.id.tv_text, item);
    }
}
