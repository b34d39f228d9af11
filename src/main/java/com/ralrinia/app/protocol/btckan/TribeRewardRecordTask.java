/*
 * Fetches one page of reward records for a group and coin, and models the response. execute builds
 * a Retrofit call from the caller's paging and sort values and hands it to BtckanClient.enqueue
 * along with the listener, the context and a converter that returns the parsed TribeRewardDao
 * unchanged. The response holds paging counters, a list of per-payment items and one summary. Both
 * the items and the summary carry the user info of the payer or sharer.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

import retrofit2.Call;

public class TribeRewardRecordTask {

    /**
     * Static and stateless, so the call isn't kept and nothing here can cancel it later. page,
     * page_nums and sort go straight to getRewardRecord as given.
     */
    public static void execute(String gid, String coin, int page, int page_nums, String sort, OnTaskFinishedListener<TribeRewardDao> listener, Context context) {
        Call<TribeRewardDao> call = BtckanClient.getInstance().getApi().getRewardRecord(gid, coin, page, page_nums, sort);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeRewardDao, TribeRewardDao>() {
                    @Override
                    public TribeRewardDao convert(TribeRewardDao result) throws Exception {
                        return result;
                    }
                });
    }

    /**
     * These public fields are filled from the JSON by their exact names, so renaming one makes it
     * stay 0 or null without any error.
     */
    public static class TribeRewardDao extends ResultDao {
        public int total_nums;
        public int total_pages;
        public int page_nums;
        public int cur_page;
        /**
         * Null when the response has no items key, so check it before iterating.
         */
        public List<TribeRewardItemDao> items;
        public TribeRewardSummaryDao summary;

        public List<TribeRewardItemDao> getItems() {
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

        public TribeRewardSummaryDao getSummary() {
            return summary;
        }


        /**
         * One reward payment, with a creation time, a sequence number sn and the amounts paid and
         * shared.
         */
        public static class TribeRewardItemDao {
            private long ctime;
            /**
             * Only the pay amount passes through ConvertUtils.replaceSeparator on read. The share
             * amount and both currency amounts are returned exactly as received.
             */
            private String pay_amount;
            private String pay_currency_amount;
            private String share_amount;
            private String share_currency_amount;
            private int sn;

            private ReplyDao.UserInfoBean user_info;

            public ReplyDao.UserInfoBean getUser_info() {
                return user_info;
            }

            public long getCtime() {
                return ctime;
            }

            public String getPay_amount() {
                return ConvertUtils.replaceSeparator(pay_amount);
            }

            public int getSn() {
                return sn;
            }

            public String getPay_currency_amount() {
                return pay_currency_amount;
            }

            public String getShare_amount() {
                return share_amount;
            }

            public String getShare_currency_amount() {
                return share_currency_amount;
            }
        }

        /**
         * Totals for the whole record set, with the same amount fields as an item but no time or
         * sequence number. getPay_amount applies the same separator replacement as the item
         * getter.
         */
        public static class TribeRewardSummaryDao {
            private String pay_amount;
            private String pay_currency_amount;
            private String share_amount;
            private String share_currency_amount;

            private ReplyDao.UserInfoBean user_info;

            public ReplyDao.UserInfoBean getUser_info() {
                return user_info;
            }

            public String getPay_amount() {
                return ConvertUtils.replaceSeparator(pay_amount);
            }

            public String getPay_currency_amount() {
                return pay_currency_amount;
            }

            public String getShare_amount() {
                return share_amount;
            }

            public String getShare_currency_amount() {
                return share_currency_amount;
            }
        }
    }

}
