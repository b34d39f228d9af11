/*
 * Requests a page of reward totals and models the response, with an option to save it to the local
 * tribe cache. Both execute overloads build the same getRewardTotal call and pass it to
 * BtckanClient.enqueue; they differ only in their converter. The caching converter writes the
 * result as Gson JSON under cacheKey before returning it. On top of the usual paging counters and
 * item list, the response adds a total amount and a balance.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.PraiseBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

public class TribeRewardTotalTask {

    /**
     * This one key is used for every page and page size, so a cached entry can't tell which page
     * it came from. Any reader of the cache must use the same string.
     */
    public static final String cacheKey = "TribeRewardTotalTask";

    public static void execute(int page, int page_nums, OnTaskFinishedListener<TribeRewardTotalDao> listener, Context context) {
        Call<TribeRewardTotalDao> call = BtckanClient.getInstance().getApi().getRewardTotal(page, page_nums);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeRewardTotalDao, TribeRewardTotalDao>() {
                    @Override
                    public TribeRewardTotalDao convert(TribeRewardTotalDao result) throws Exception {
                        return result;
                    }
                });
    }


    /**
     * Caching happens inside convert, so it runs only for a response that reaches the converter.
     * With needCache false this overload behaves like the first one.
     */
    public static void execute(int page, int page_nums,boolean needCache, OnTaskFinishedListener<TribeRewardTotalDao> listener, Context context) {
        Call<TribeRewardTotalDao> call = BtckanClient.getInstance().getApi().getRewardTotal(page, page_nums);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeRewardTotalDao, TribeRewardTotalDao>() {
                    @Override
                    public TribeRewardTotalDao convert(TribeRewardTotalDao result) throws Exception {
                        if(needCache)
                            BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(result));

                        return result;
                    }
                });
    }


    public static class TribeRewardTotalDao extends ResultDao {
        public int total_nums;
        public int total_pages;
        public int page_nums;
        public int cur_page;
        private String total_amount;

        /**
         * Package-private, but Gson still fills and writes it because it accesses fields directly.
         */
        List<TribeRewardTotalItemDao> items;

        private PraiseBalanceDao balance;

        public List<TribeRewardTotalItemDao> getItems() {
            return items;
        }

        public int getTotal_nums() {
            return total_nums;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public int getPage_nums() {
            return page_nums;
        }

        public int getCur_page() {
            return cur_page;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public PraiseBalanceDao getBalance() {
            return balance;
        }

        public static class TribeRewardTotalItemDao {
            private int is_share;
            private String row_id;
            private String content;
            private String amount;
            private String type;

            public String getRow_id() {
                return row_id;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getAmount() {
                return amount;
            }

            /**
             * Returns the raw int flag from the response; callers make the comparison themselves.
             */
            public int is_share(){

                return is_share;
            }


        }
    }

}
