/*
 * Publishes a topic post through publishEssay and attaches any share cards the caller supplies.
 * Each optional card object is turned into its own JSON string with Gson and sent as a separate
 * argument, so the server receives embedded JSON text rather than nested objects. A card left null
 * becomes an empty string. PublishTranslateTask makes the same publishEssay call with other slots
 * filled.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.NewCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

public class PublishEssayTask {
    /**
     * 发表主题
     */
    public static void execute(String title, String content, String[] tags, String[] imagesUrl, String gid, String feed_content, String intro, String hash, String screenshot_data, String videoUrl,
                               ShareCardInfoDao shareCardInfoDao, ContractCommonDao contractCommonDao, NewCoinInfoDao newCoinInfoDao
            , CopyTradingCardDao copyTradingCardDao, ChatCardDao bkChatShareDao, BKSiteCommonCardDao bkSiteCommonCardDao, ShareWeiboDao newsShareDao, OnTaskFinishedListener<PublishSuccessDao> listener, Context context) {
        // Only the extra part of shareCardInfoDao is sent. A card whose extra is null gives "",
        // just as a null card does.
        String extra = "";
        if (shareCardInfoDao != null && shareCardInfoDao.getExtra() != null)
            extra = new Gson().toJson(shareCardInfoDao.getExtra());
        String contractCommons = contractCommonDao != null ? new Gson().toJson(contractCommonDao) : "";
        String newCoinInfos = newCoinInfoDao != null ? new Gson().toJson(newCoinInfoDao) : "";
        String copyTradingInfos = copyTradingCardDao != null ? new Gson().toJson(copyTradingCardDao) : "";
        String bkChatCards = bkChatShareDao != null ? new Gson().toJson(bkChatShareDao) : "";
        String bkSiteCommonCards = bkSiteCommonCardDao != null ? new Gson().toJson(bkSiteCommonCardDao) : "";
        String newsCards = newsShareDao != null ? new Gson().toJson(newsShareDao) : "";
        // The null, null, 0, 0 arguments are the slots that PublishTranslateTask fills with
        // origin_id, translate_group and the comment and forward flags; a plain post leaves them
        // unset. Most arguments are Strings, so the argument order must match publishEssay exactly
        // or values land in the wrong fields.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().publishEssay(gid, title, content, intro, tags, imagesUrl, null, null, 0, 0, feed_content, hash, screenshot_data, videoUrl, extra, contractCommons, newCoinInfos, copyTradingInfos, bkChatCards, bkSiteCommonCards, newsCards), listener, context, new DaoConverter<PublishSuccessDao, PublishSuccessDao>() {
            @Override
            public PublishSuccessDao convert(PublishSuccessDao dao) throws Exception {
                return dao;
            }
        });
    }
}
