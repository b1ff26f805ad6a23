package com.welverex.sns.refoctbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One system message (second format); the style type picks the layout.
 */
public class SystemMessageDetailBeanV2 implements MultiItemEntity {
    public ContentBean content;
    private String create_at;

    /**
     * 0 system notice, 1 discount video notice, 2 verification notice (the content's style_type).
     */
    @Override
    public int getItemType() {
        if (content == null || content.style_type == null) {
            return 0;
        }
        try {
            return Integer.parseInt(content.style_type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public ContentBean getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    /**
     * The notice: texts, icon, link text and the name/value rows (content).
     */
    public static class ContentBean {
        private String style_type;
        private String title;
        private String sub_title;
        private String icon;
        private String uri_txt;
        public Object content;

        public String getStyle_type() {
            return style_type;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUri_txt() {
            return uri_txt;
        }
    }
}
