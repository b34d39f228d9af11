/*
 * Fetches one page of conversion records for the given page and page size and returns the parsed
 * ScatteredConvertRecordDao unchanged, with null as the Context. Each RecordDao passes its amounts
 * through ConvertUtils.subZeroAndDot when they are read, not when they are parsed.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.List;

import retrofit2.Call;

public class GetScatteredConvertRecordTask {
    public GetScatteredConvertRecordTask() {
    }


    public static void execute(int page, int pageSize,  OnTaskFinishedListener<ScatteredConvertRecordDao> listener) {
        Call<ScatteredConvertRecordDao> call = BtckanClient.getInstance().getApi().getScatterConvertRecord(page, pageSize);

        BtckanClient.enqueue(call, listener, null, new DaoConverter<ScatteredConvertRecordDao, ScatteredConvertRecordDao>() {
            @Override
            public ScatteredConvertRecordDao convert(ScatteredConvertRecordDao dao) throws Exception {
                return dao;
            }
        });
    }

    public class ScatteredConvertRecordDao extends ResultDao {
        /**
         * Lets a pager know when to stop; it reads 0 when the key is absent.
         */
        private int totalPage;
        private List<RecordDao> list;

        public List<RecordDao> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Inner class of an inner class. Its values stay as strings, and only amount and
         * doneAmount are reformatted.
         */
        public class RecordDao {
            private String id;
            private String symbol;
            private String amount;
            private String applyTime;
            private String rate;
            private String doneAmount;

            public String getId() {
                return id;
            }

            public String getSymbol() {
                return symbol;
            }

            /**
             * 兑换前数量
             */
            public String getAmount() {
                // The stored text goes through ConvertUtils.subZeroAndDot on every call; no getter
                // returns the raw amount.
                return ConvertUtils.subZeroAndDot(amount);
            }

            /**
             * 兑换后数量
             */
            public String getDoneAmount() {
                // Formatted the same way as getAmount, so the before and after amounts are always
                // shown in the same style.
                return ConvertUtils.subZeroAndDot(doneAmount);
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getRate() {
                return rate;
            }
        }

    }

}
