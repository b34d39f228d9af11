/*
 * Maps chat card type keys, such as "blog" or "otc_order_detail", to label string resources,
 * checks whether a key is known, and normalizes a few source keys to card keys. Every lookup
 * matches the input against each constant's toString.
 */
package com.ralrinia.app.bkChat;

import android.text.TextUtils;

import com.ralrinia.app.R;

public enum  BkChatCardType {
    CARD_BLOG("blog", R.string.msg_chat_card_article),//帖子
    CARD_FEED("feed", R.string.msg_chat_card_feed),//动态
    CARD_NEWS("news_detail", R.string.msg_news_news),//深度
    CARD_BRIEF("brief_detail", R.string.copytrading_bitkan_news_update),//快讯
    CARD_OTC_ORDER("otc_order_detail", R.string.otc_card_footer),//法币兑换
    CARD_KTOPIC("ktopic", R.string.msg_chat_card_k_topic),//话题
    /**
     * Resource id 0 here equals the result for empty or unknown keys, so a 0 from getStrResourceId
     * cannot tell them apart.
     */
    CARD_URL("url", 0),
    CARD_KYC("kyc", R.string.kyc_kyc);
    private String cardType;
    private int strResourceId;
    BkChatCardType(String cardType,int strResourceId){
        this.cardType=cardType;
        this.strResourceId=strResourceId;
    }

    /**
     * Returns the key that all three static methods compare against, so changing it changes their
     * matching.
     */
    @Override
    public String toString() {
        return cardType;
    }
    public static int getStrResourceId(String type){
        if(TextUtils.isEmpty(type)){
            return 0;
        }
        for(BkChatCardType cardType:BkChatCardType.values()){
            if(cardType.toString().equals(type)){
                return cardType.strResourceId;
            }
        }
        return 0;
    }
    public static boolean include(String type){
        if(TextUtils.isEmpty(type)){
            return false;
        }
        for(BkChatCardType cardType:BkChatCardType.values()){
            if(cardType.toString().equals(type)){
                return true;
            }
        }
        return false;
    }

    /**
     * 将其他类型转成三种类型
     */
    public static String convert(String type) {
        if(TextUtils.isEmpty(type)){
            return null;
        }
        // "news" becomes "news_detail", and "blog" and "feed" pass through; anything else, even
        // "news_detail", yields null.
        switch (type) {
            case "blog":
                return BkChatCardType.CARD_BLOG.toString();
            case "feed":
                return BkChatCardType.CARD_FEED.toString();
            case "news":
                return BkChatCardType.CARD_NEWS.toString();
        }
        return null;
    }
}
