/*
 * Fetches one world index by key and defines the structure it arrives in: a header with main and
 * secondary currency prices, a title, tips and a list of component entries. execute builds the
 * call through BtckanClient's shared API and passes it to BtckanClient.enqueue with an identity
 * converter, so the listener receives the parsed WorldIndex as is. The fields of WorldIndex are
 * public, so they can be read and written directly as well as through the getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

/**
 * Function: 世界指数详情
 *
 */
public class GetWorldIndexDetailTask {

    public static void execute(String key, OnTaskFinishedListener<GetWorldIndexDetailTask.WorldIndex> onTaskFinishedListener, Context mContext) {
        Call<WorldIndex> call = BtckanClient.getInstance().getApi().getWorldIndexDetail(key);
        BtckanClient.enqueue(call, onTaskFinishedListener,
                mContext, new DaoConverter<WorldIndex, WorldIndex>() {
                    @Override
                    public WorldIndex convert(WorldIndex daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

    public static class WorldIndex extends ResultDao {
        /* ----------- 头部 start-------------------*/
        /* 当前主货币价格 */
        public float currentPrice;
        /* 当前主货币代码 */
        public String currentCurrencyCode;
        /* 其他货币价格 */
        public float otherPrice;
        /* 其他货币代码 */
        public String otherCurrencyCode;
        /* ----------- 头部 end-------------------*/
        /** 标题 */
        public String title;
        /** 提示 */
        public String tips;
        /** 货币列表 */
        public List<IndexDao> list;

        /**
         * getMainPrice returns currentPrice; this getter's name differs from its field, as does
         * getMainCurrencyCode for currentCurrencyCode.
         */
        public float getMainPrice() {
            return currentPrice;
        }

        public String getMainCurrencyCode() {
            return currentCurrencyCode;
        }

        public float getOtherPrice() {
            return otherPrice;
        }

        public String getOtherCurrencyCode() {
            return otherCurrencyCode;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public List<IndexDao> getList() {
            return list;
        }

        /**
         * Each entry holds its share and its price as floats, which carry about seven significant
         * digits. For example, a price of 65432.123 is held as about 65432.121.
         */
        public static class IndexDao {
            /** 标题 */
            public String title;
            /** 市场 */
            public String marketId;
            /** 占比 */
            public float proportion;
            /** 价格 */
            public float price;
        }
    }
}
