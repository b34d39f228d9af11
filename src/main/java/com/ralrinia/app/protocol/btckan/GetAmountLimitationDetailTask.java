/*
 * Requests the amount-limitation detail for a token and hands the parsed DetailDao to the listener
 * unchanged. The identity converter given to BtckanClient.enqueue leaves the response as it was
 * parsed. DetailDao's getters then reach into the nested next and current objects, so callers
 * don't have to walk that tree themselves.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetAmountLimitationDetailTask {


    public static void execute(String token, OnTaskFinishedListener<DetailDao> listener, Context context) {
        Call<DetailDao> call = BtckanClient.getInstance().getApi().getAmountLimitationDetail(
                token);
        // Returns src itself, with no copy or validation.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<DetailDao, DetailDao>() {
            @Override
            public DetailDao convert(DetailDao src) throws Exception {
                return src;
            }
        });
    }

    /**
     * Next and Current each declare their own Buy class, so next.buy and current.buy have
     * different shapes. The next one carries a status and an amount description; the current one
     * carries total, remaining and tip strings.
     */
    public static class DetailDao extends ResultDao {


        public static class Next {
            public Buy buy;

            public static class Buy {
                public Status status;
                public String amountDesc;

                public static class Status {
                    public String info;
                    public int value;
                }
            }
        }

        public static class Current {
            public Buy buy;

            public static class Buy {
                public String total;
                public String remaining;
                public String tip;

            }
        }

        public Next next;
        public Current current;
        public String rules;
        public String periodDesc;

        /**
         * Reads three levels down. next and next.buy must be non-null or this throws
         * NullPointerException, and getNextInfo and getNextValue also need next.buy.status.
         */
        public String getNextAmountDesc() {
            return next.buy.amountDesc;
        }

        public String getNextInfo() {
            return next.buy.status.info;
        }

        public int getNextValue() {
            return next.buy.status.value;
        }

        /**
         * Requires current and current.buy to be non-null, as do getCurrentTotal and getTip.
         */
        public String getCurrentRemaining() {
            return current.buy.remaining;
        }

        public String getCurrentTotal() {
            return current.buy.total;
        }

        public String getPeriodDesc() {
            return periodDesc;
        }

        public String getRules() {
            return rules;
        }

        public String getTip() {
            return current.buy.tip;
        }
    }

}
