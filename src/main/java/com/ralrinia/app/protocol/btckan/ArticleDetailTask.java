/*
 * Loads one article's detail for a language through getArticleDetail, passing a fixed 1 as the
 * third argument. The reply is returned unchanged as ArticleDetailDao. That object groups the
 * source data, the other info and a SourceCommentDao that holds the hot comments and their total.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OtherInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情
 */
public class ArticleDetailTask {
    public static void execute(String dlt, String base64Url,String lang,
                               OnTaskFinishedListener<ArticleDetailDao> onTaskFinishedListener, Context context) {
        // The literal 1 is sent on every request, and lang is passed last.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getArticleDetail(dlt,base64Url,1,lang),
                onTaskFinishedListener, context, new DaoConverter<ArticleDetailDao, ArticleDetailDao>() {
                    @Override
                    public ArticleDetailDao convert(ArticleDetailDao data) throws Exception {
                        return data;
                    }
                });
    }

    public static class ArticleDetailDao extends ResultDao implements Serializable {

        private SourceDao source_data;

        public SourceDao getSourceData() {
            return source_data;
        }


        public OtherInfoDao getOtherInfo() {
            return other_info;
        }

        /**
         * other_info and source_comment have getters only. source_data is the only field with a
         * setter.
         */
        private OtherInfoDao other_info;
        private SourceCommentDao source_comment;

        public SourceCommentDao getSourceComment() {
            return source_comment;
        }

        public void setSourceData(SourceDao source_data) {
            this.source_data = source_data;
        }
    }


    /**
     * This is a non-static inner class, so building one directly needs an enclosing
     * ArticleDetailTask instance.
     */
    public class SourceCommentDao implements Serializable{
        /**
         * This is a separate count from hot.size(), and nothing here keeps the two equal.
         */
        private int hot_total;
        private List<ReplyDao> hot;

        public List<ReplyDao> getHot() {
            return hot;
        }

        public int getHotTotal(){
            return hot_total;
        }
    }
}
