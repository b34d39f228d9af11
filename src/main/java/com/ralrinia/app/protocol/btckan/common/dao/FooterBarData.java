/*
 * Holds the interaction state shown in a content item's footer: source id, list position and
 * refresh type, praise and vote flags, a praise amount, counts of upvotes, comments, shares and
 * referrers, and two payment flags. The constructor sets all twelve fields at once. Afterwards
 * only the id, position, refresh type, the four counts and the praise amount have setters; the
 * praise, vote and payment flags are read-only.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class FooterBarData implements Serializable {
    private int position;
    private String refresh_type;
    private String sourceid;
    private int source_upvote_nums;
    private int source_comment_nums;
    private int source_share_nums;
    private int source_is_praise;
    private int source_is_voted;
    private String source_praise_amount;
    private int source_referrer_nums;
    private int source_need_pay;
    private int source_is_pay;

    /**
     * Parameter order differs from field order: after sourceid, position and refresh_type come
     * is_praise, praise_amount and is_voted, then the upvote, comment, share and referrer counts
     * and the two pay flags. The last seven parameters are adjacent ints, so swapped arguments
     * compile without any error.
     */
    public FooterBarData(String sourceid, int position, String refresh_type, int source_is_praise, String source_praise_amount, int source_is_voted, int source_upvote_nums,
                         int source_comment_nums,
                         int source_share_nums,
                         int source_referrer_nums,
                         int source_need_pay,
                         int source_is_pay) {

        this.sourceid = sourceid;
        this.position = position;
        this.refresh_type = refresh_type;
        this.source_is_praise = source_is_praise;
        this.source_praise_amount = source_praise_amount;
        this.source_is_voted = source_is_voted;
        this.source_upvote_nums = source_upvote_nums;
        this.source_comment_nums = source_comment_nums;
        this.source_share_nums = source_share_nums;
        this.source_referrer_nums = source_referrer_nums;
        this.source_need_pay = source_need_pay;
        this.source_is_pay = source_is_pay;


    }

    /**
     * The payment flags use getters named in field style and have no setters, so they keep the
     * values the constructor gave them.
     */
    public int getSource_need_pay() {
        return source_need_pay;
    }

    public int getSource_is_pay() {
        return source_is_pay;
    }

    /**
     * The referrer count accessors drop the Source prefix that the other count accessors use.
     */
    public int getReferrerNums() {
        return source_referrer_nums;
    }

    public void setReferrerNums(int num) {
        this.source_referrer_nums = num;
    }


    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRefreshType() {
        return refresh_type;
    }

    public void setRefreshType(String refresh_type) {
        this.refresh_type = refresh_type;
    }

    public int getSourceUpvoteNums() {
        return source_upvote_nums;
    }

    public void setSourceUpvoteNums(int source_upvote_nums) {
        this.source_upvote_nums = source_upvote_nums;
    }

    public int getSourceCommentNums() {
        return source_comment_nums;
    }

    public void setSourceCommentNums(int source_comment_nums) {
        this.source_comment_nums = source_comment_nums;
    }

    public int getSourceShareNums() {
        return source_share_nums;
    }

    public void setSourceShareNums(int source_share_nums) {
        this.source_share_nums = source_share_nums;
    }

    public String getSourcePraiseAmount() {
        return source_praise_amount;
    }

    public void setSourcePraiseAmount(String source_praise_amount) {
        this.source_praise_amount = source_praise_amount;
    }

    public int getSourceIsPraise() {
        return source_is_praise;
    }

    public int getSourceIsVoted() {
        return source_is_voted;
    }
}
