/*
 * The scan screen contract, extended with spoken tasks. The presenter hands over the tasks through
 * onWishContentUpdate and moves the screen through a task and its items by index. It also turns
 * the record control on or off. The screen reports the user's start and end of recording through
 * the IWishCallBack set with setWishTriggerCallBack. Item, Wish and WishContent hold that content
 * as plain values.
 */
package com.alipay.wish.api;

import com.alipay.face.api.IZimFragment;

import java.util.List;

/** The face scan screen with the spoken tasks (wishes) on it, as the wish presenter drives it. */
public interface IZimWishFragment extends IZimFragment {
    /** What the screen's record button asks of the presenter. */
    interface IWishCallBack {
        boolean startRecordWish();

        boolean endRecordWish();
    }

    enum WishMode {
        /**
         * Each mode carries the recognizeType string used in WishConfig, so a configured type is
         * matched to a mode by comparing it with getType.
         */
        FOLLOW_READ_MODE("readMode"), QA_MODE("qaMode"), CODE_MODE("codeMode"), REGISTER_MODE("registerMode");

        private final String type;

        WishMode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** One question of a task and the seconds to answer it. */
    class Item {
        private String answerType;
        private String question;
        private String answerTitle;
        private int time;

        /**
         * These setters return this, so an Item is built in one chain; answerType and answerTitle
         * have no getters.
         */
        public Item setAnswerType(String answerType) {
            this.answerType = answerType;
            return this;
        }

        public Item setQuestion(String question) {
            this.question = question;
            return this;
        }

        public String getQuestion() {
            return question;
        }

        public Item setAnswerTitle(String answerTitle) {
            this.answerTitle = answerTitle;
            return this;
        }

        public Item setTime(int time) {
            this.time = time;
            return this;
        }

        public int getTime() {
            return time;
        }
    }

    /**
     * One task: its title, its mode and its items in order; unlike Item's setters, these return
     * void.
     */
    class Wish {
        private String wishTitle;
        private WishMode wishMode;
        private List<Item> content;

        public void setWishTitle(String wishTitle) {
            this.wishTitle = wishTitle;
        }

        public void setWishMode(WishMode wishMode) {
            this.wishMode = wishMode;
        }

        public WishMode getWishMode() {
            return wishMode;
        }

        public void setContent(List<Item> content) {
            this.content = content;
        }

        public List<Item> getContent() {
            return content;
        }
    }

    class WishContent {
        private List<Wish> wishes;

        public void setWishes(List<Wish> wishes) {
            this.wishes = wishes;
        }

        public List<Wish> getWishes() {
            return wishes;
        }
    }

    void setWishTriggerCallBack(IWishCallBack callBack);

    void onWishContentUpdate(WishContent content);

    void onWishVerify(int wishIndex);

    void onWishItemVerify(int itemIndex);

    void onWishItemCompleted(int itemIndex);

    void onWishItemReset();

    void onWishStatusEnable();

    void onWishStatusDisable();
}
