package com.welverex.sns.bean;

/**
 * The customer service frequent questions.
 */
public class CustomerProblemBean {

    /**
     * The question list.
     */
    public static class ProblemList {

        /**
         * One question and its answer.
         */
        public static class Problem {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
