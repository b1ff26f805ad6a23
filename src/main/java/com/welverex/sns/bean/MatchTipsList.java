package com.welverex.sns.bean;

import java.util.List;

/**
 * The tips shown while matching.
 */
public class MatchTipsList {
    private List<String> tips;

    public List<String> getTips() {
        return tips;
    }
}
