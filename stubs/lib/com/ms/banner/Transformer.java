package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Replacement for the Banner library's page animations (not served): the two the app picks.
 */
public final class Transformer {

    /** Plain sliding, no extra animation. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    /** The next page waits underneath while the current one slides away over it. */
    public static final Class<? extends ViewPager.PageTransformer> Stack = StackTransformer.class;

    private Transformer() {
    }

    /** Leaves the pages as the pager places them. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    /** Keeps pages on the right in place, so the leaving page uncovers them. */
    public static class StackTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
        }
    }
}
