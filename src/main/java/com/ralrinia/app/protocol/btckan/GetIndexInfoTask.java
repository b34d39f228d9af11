/*
 * Requests info for an index symbol and returns the response unchanged, without caching.
 * IndexInfoDao reshapes some fields in its getters. intro loses its HTML tags, underscores in
 * symbol become spaces, and an empty or null publish date reads as a placeholder. The setters
 * store raw values.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;

public class GetIndexInfoTask {
    public static void execute(String symbol, OnTaskFinishedListener<IndexInfoDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIndexInfo(symbol), listener, context, new DaoConverter<IndexInfoDao, IndexInfoDao>() {
            @Override
            public IndexInfoDao convert(IndexInfoDao entity) throws Exception {
                return entity;
            }
        });
    }

    /**
     * This is an inner class, not a static one, so building it directly needs an enclosing
     * GetIndexInfoTask instance.
     */
    public class IndexInfoDao extends ResultDao {

        private String intro;
        private String symbol;
        private String publish_date;
        private String official_site;
        /**
         * Kept as a String, not a number, so no parsing happens here.
         */
        private String component_num;
        private String program_file;

        public String getIntro() {
            // Tags are stripped on every call, so the stored field keeps the raw HTML.
            return BKStringUtils.removeHtmlTags(intro);
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSymbol() {
            // Example: AB_CD becomes AB CD. symbol must be set, because replace is called on it
            // directly.
            return symbol.replace("_", " ");
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getPublish_date() {
            // Whenever Misc.isEmptyOrNull reports true, callers get the "- -" placeholder instead
            // of the stored value.
            if (Misc.isEmptyOrNull(publish_date)) {
                return "- -";
            } else {
                return publish_date;
            }
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public String getOfficial_site() {
            return official_site;
        }

        public void setOfficial_site(String official_site) {
            this.official_site = official_site;
        }

        public String getComponent_num() {
            return component_num;
        }

        public void setComponent_num(String component_num) {
            this.component_num = component_num;
        }

        public String getProgram_file() {
            return program_file;
        }

        public void setProgram_file(String program_file) {
            this.program_file = program_file;
        }
    }
}
