/*
 * Defines the contract between a publishing screen and the object that drives it. View exposes the
 * draft being composed (text, images, files, audio, tags, mentioned users, attached cards, topic)
 * and receives the publish result. Operator carries the load, save, confirm and lifecycle calls,
 * and a View hands out its Operator through getOperator. ArticleView and ApplyView add the extra
 * fields of an article and of a circle application, while PublishType numbers the three kinds of
 * post.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.protocol.btckan.TribeCreateTask;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ChatCardDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareWeiboDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTradingCardDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface PublishContract {
    /**
     * Source-retention lint annotation: an int marked with it may only take the three PublishType
     * codes, which is checked at build time and gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PublishType.ESSAY, PublishType.ARTICLE, PublishType.APPLY})
    @interface RangePublishType {
    }

    interface PublishType {
        int ESSAY = 1;   // 随笔
        int ARTICLE = 2; // 文章
        int APPLY = 3;   // 圈子申请
    }

    interface View {

        //属性
        @NonNull
        Context getContext();
        @NonNull
        List<UriImage> getImages();
        @NonNull
        List<UpLoadFile>  getUpLoadFiles();
        List<AudioData> getAudioList();

        Operator getOperator();


        List<String> getWords();

        void setImages(List<UriImage> imgurl);

        @NonNull
        List<TagDao> getTags();

        void setTags(List<TagDao> tags);

        /**
         * Returned as LinkedHashMap rather than a plain map, so entries come back in the order
         * they were inserted; getMarketTopic follows the same rule.
         */
        LinkedHashMap<String, String > getAtUsers();

        String getRedPacketId();

        ContractCommonDao getContractDao();

        CopyTradingCardDao getCopyTradingDao();

        BKSiteCommonCardDao getCopyTradingPosterDao();

        ShareCardInfoDao getStrategyDao();

        ShareWeiboDao getShareWeiboDao();

        LinkedHashMap<String, String > getMarketTopic();

        ChatCardDao getGroupChat();

        String getVotingId();

        String getHash();

        String getTradeNo();

        String getTopicId();

        void setTopicId(String topicId);

        String getSourceTitle();

        void setSourceTitle(String title);

        int getPublishType();

        String getContent();

        String getTopicName();

        void setTopicName(String topicName);

        boolean canCommit();

        boolean isContentEmpty();

        void setContent(String content, boolean isHtml);

        /**
         * Receives the outcome of a publish attempt as a single success flag; no error detail
         * travels through this call.
         */
        void publishFinish(boolean isSuc);

        String getTribeId();
    }

    interface Operator {

        void loadData();

        void save();

        void confirm();

        void start(boolean isUpdata);

        void onBack();

        /**
         * These take an Android Bundle, so an implementation can carry draft state across the
         * activity being destroyed and recreated.
         */
        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);
    }

    /**
     * Article publishing adds settings, payment and preview flags, a chosen coin, an excerpt, a
     * cover image, a title and site ids on top of every View member.
     */
    interface ArticleView extends View {
        ArrayList<Integer> getPublishSetting();

        boolean needPay();

        boolean toPreviewArticle();

        boolean showInUserHomePage();

        void setShowInUserHomePage(boolean showInUserHomePage);

        @Override
        LinkedHashMap<String, String> getMarketTopic();

        TribeCoinTokenDao getChooseCoin();
        String getExcerpts();
        void setExcerpts(String excerpts);
        UriImage getCover();
        void setCover(UriImage uri);
        String[] getKSiteIds();
        String getArticleTitle();
        void setArticleTitle(String title);
    }

    /**
     * Circle applications add the tribe creation data and a contact email to the base View.
     */
    interface ApplyView extends View {
        TribeCreateTask.PostDao getTribeData();
        String getApplyEmail();
        void setApplyEmail(String applyEmail);
    }
}
