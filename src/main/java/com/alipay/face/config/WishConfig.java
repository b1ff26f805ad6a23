package com.alipay.face.config;

import java.util.List;

/** The spoken tasks (wishes) of a session and whether the screen is recorded as evidence. */
public class WishConfig {
    public static class ControlConfig {
        public boolean screenEvidence;
    }

    public static class WishItem {
        public String answerType;
        public String question;
        public String answerTitle;
        /** Seconds to answer. */
        public int time;
    }

    public static class WishContent {
        /** readMode, qaMode, codeMode or registerMode. */
        public String recognizeType;
        public String recognizeTypeName;
        public List<WishItem> content;
    }

    public ControlConfig controlConfig;
    public List<WishContent> wishContent;
}
