/*
 * Loads the user's strategy list, filtered by symbol, currency, type and status, then sorted and
 * paged. The parameters go into a PostDao with a nested Paging object and are posted as JSON
 * through getMyStrategyList. Each converted response is written as JSON into BKTribeCacheDBManager
 * under cacheKey before it reaches the listener. The annotations hold the string values that the
 * status and sort parameters take.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.MyStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetMyStrategyListTask {

    /**
     * The key is static final, so it is computed once, when the class is first initialized. It
     * keeps the user id read at that moment for the rest of the process.
     */
    public static final String cacheKey = "GetMyStrategyListTask" + Config.getInstance().getUserId();

    public static void execute(String symbol, String currency, String type, String status, String sortValue, String sortField, int page, int pageSize, OnTaskFinishedListener<MyStrategyDao> taskFinished, Context context) {
        // The constructor takes type and status before the sort value and sort field, which is not
        // the order execute receives them in.
        PostDao temp = new PostDao(symbol,currency,type,status,sortValue,sortField,new PostDao.Paging(page,pageSize));

        Gson gson = new Gson();
        String postJson = gson.toJson(temp);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postJson);
        Call<MyStrategyDao> call = BtckanClient.getInstance().getApi().getMyStrategyList(body);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MyStrategyDao, MyStrategyDao>() {
            @Override
            public MyStrategyDao convert(MyStrategyDao source) throws Exception {
                // Serializes the whole response with a fresh Gson and stores it under the per-user
                // key. This write happens on every converted response, before the listener sees
                // it.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(source));
                return source;
            }
        });
    }

    /**
     * Serialized by field name: page 1 of size 20 sends "paging":{"page":1,"size":20} next to
     * sort_value and sort_field.
     */
    public static class PostDao {
        private String symbol;
        private String currency;
        private String sort_value;
        private String sort_field;
        private String type;
        private String status;
        private Paging paging;

        public PostDao(String symbol,String currency,String type,String status,String sort_value,String sort_field,Paging paging) {
            this.symbol = symbol;
            this.currency = currency;
            this.type = type;
            this.status = status;
            this.sort_value = sort_value;
            this.sort_field = sort_field;
            this.paging = paging;
        }

        public static class Paging{
            private int page;
            private int size;
            public Paging(int page,int size) {
                this.page = page;
                this.size = size;
            }
        }
    }

    /**
     * Source-retention annotations that serve as groups of string constants. EXECUTING and SUSPEND
     * are numeric strings, while EFFECTIVE and HISTORY are words.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategyStatus {
        String EXECUTING = "1";
        String SUSPEND = "2";
        String EFFECTIVE = "effective";
        String HISTORY = "history";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategySortType {
        String asc = "asc";
        String desc = "desc";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategySortField{
        String CREATED = "created";
        String AMOUNT = "amount";
        String PROFIT_RATE = "profit_rate";
    }
}
