/*
 * Lists coupon rules, one title and content pair per row, cast from each item passed to convert.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FreeExperienceRuleBean;

public class FreeRuleAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRuleItem(helper, (FreeExperienceRuleBean) item);
    }

    public FreeRuleAdapter() {
        super(R.layout.item_free_experience_coupon_rule);
    }

    protected void bindRuleItem(BaseViewHolder holder, FreeExperienceRuleBean ruleBean) {
        // Both fields are set on every bind, so a recycled row never keeps text from its previous
        // rule.
        holder.setText(R.id.tv_rule_title, ruleBean.getTitle());
        holder.setText(R.id.tv_rule_content, ruleBean.getContent());
    }

}
