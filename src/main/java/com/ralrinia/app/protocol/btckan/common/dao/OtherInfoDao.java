/*
 * Serializable holder for an article's extra data: its content, praise counts and amounts, share
 * amount, banner link, audio list, paid-reader count and info, and reward-rule link. Most fields
 * are read-only through getters, and audio is the only field with a setter. The two amount getters
 * pass their raw strings through ConvertUtils.replaceSeparator each time they are read.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

public class OtherInfoDao implements Serializable{
    private String content;
    private int praise_nums;//点赞数
    private int praise_total;//点赞总数
    private String praise_summary;
    private String praise_amount;//点赞总额
    private String share_amount;
    private String banner_url;
    private List<PublishArticleTask.Audio> audio;
    private  int pay_nums;//付费人数
    private String pay_info;
    private  String rule_url; //赞赏规则地址

    public  String getRuleUrl(){
        return this.rule_url;
    }

    /**
     * The stored string is never rewritten, so the separator replacement runs again on every call;
     * getShareAmount behaves the same way.
     */
    public String getPraiseAmount(){
        return ConvertUtils.replaceSeparator(this.praise_amount);
    }

    public String getShareAmount(){
        return ConvertUtils.replaceSeparator(this.share_amount);
    }

    public  String getContent(){
        return this.content;
    }

    public int getPraiseNums(){
        return this.praise_nums;
    }

    public  int getPraiseTotal(){
        return this.praise_total;
    }

    public String getBannerUrl() {
        return banner_url;
    }
    /**
     * Returns praise_summary unchanged, unlike the two amount getters.
     */
    public  String getPraise_summary(){
        return  this.praise_summary;
    }

    public List<PublishArticleTask.Audio> getAudio() {
        return audio;
    }

    public void setAudio(List<PublishArticleTask.Audio> audio) {
        this.audio = audio;
    }

    public int getPay_nums() {
        return pay_nums;
    }

    public String getPay_info() {
        return pay_info;
    }
}
