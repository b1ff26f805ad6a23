/*
 * Binds problem rows, each showing a numbered title above its content text.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.CustomerProblemBean;

public class CustomerProblemAdapter extends BaseQuickAdapter<CustomerProblemBean.ProblemList.Problem,BaseViewHolder> {

    public CustomerProblemAdapter() {
        super(R.layout.item_customer_problem);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerProblemBean.ProblemList.Problem item) {
        bindProblem(helper, item);
    }

    protected void bindProblem(BaseViewHolder helper, CustomerProblemBean.ProblemList.Problem item) {
        // The int addition runs before the string concatenation, so layout position 0 with title X
        // gives "1.X". The number comes from the row's layout position, not from any field of the
        // item.
        helper.setText(R.id.tv_problem_title,helper.getLayoutPosition() + 1 + "." + item.getTitle());
        helper.setText(R.id.tv_problem_content,item.getContent());
    }
}
