/*
 * Fetches the recommended ticker list with no parameters and delivers a RecommendDao to the
 * listener unchanged. BtckanClient.enqueue gets null as its Context.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;

import java.util.List;

import retrofit2.Call;

public class GetRecommendTask {
    public GetRecommendTask() {
    }

    public static void execute(OnTaskFinishedListener<RecommendDao> listener) {
        Call<RecommendDao> call = BtckanClient.getInstance().getApi().getRecommend();

        BtckanClient.enqueue(call, listener, null, new DaoConverter<RecommendDao, RecommendDao>() {
            @Override
            public RecommendDao convert(RecommendDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * No SerializedName is used here, so the JSON keys must equal the field names; renaming
     * custom_count or tickers would stop them from being filled. custom_count is kept apart from
     * the tickers list, and nothing checks it against the list size.
     */
    public static class RecommendDao extends ResultDao {
        private int custom_count;
        private List<CustomTicker> tickers;

        public int getCustom_count() {
            return custom_count;
        }

        public void setCustom_count(int custom_count) {
            this.custom_count = custom_count;
        }

        public List<CustomTicker> getTickers() {
            return tickers;
        }

        public void setTickers(List<CustomTicker> tickers) {
            this.tickers = tickers;
        }
    }
}
