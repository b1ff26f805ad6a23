package com.welverex.sns.bean;

/**
 * The match count and rank of the current user.
 */
public class MatchCountBean {
    private String match_num;
    private String match_rank;

    public String getMatch_num() {
        return match_num;
    }

    public String getMatch_rank() {
        return match_rank;
    }
}
