package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the visitor lists: a date header or a visitor.
 */
public class LookSectionBean extends SectionEntity<LookBean.LookInfoBean> {
    public LookSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LookSectionBean(LookBean.LookInfoBean t) {
        super(t);
    }
}
