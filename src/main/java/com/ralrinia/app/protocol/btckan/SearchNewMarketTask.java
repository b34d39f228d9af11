/*
 * Runs the combined market search, returning coins, sites, markets, future and DEX markets,
 * strategies, pre-shift symbols and earn items in one SuggestionDao. delayedExecute delays input
 * through the handler, which cancels the previous call and calls execute. execute fills in the
 * instance page size and an empty onlyEarn and delegates to executeAllSearch, which can also be
 * called directly with its own page size and onlyEarn. Each request replaces the stored call, so
 * cancel and the next search stop only the latest one. SearchDao is one result row, with setters
 * that allow it to be changed after parsing.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import retrofit2.Call;

public class SearchNewMarketTask {

    public static final String DEX_MARKET = "dex_market";
    public static final String FUTURE_MARKET = "future_market";
    public static final String WITHOUT_FUTURE_MARKET = "without_future_market";
    public static final String EARN = "earn";
    public static final String STRATEGY = "strategy";
    public static final String GROUP_MARKET_DEFAULT = "group_market_default";

    private int pageSize = 20;

    /**
     * Fixes the page size used by execute and the delayed path; executeAllSearch uses its own
     * argument instead.
     */
    public SearchNewMarketTask(int pageSize){
        this.pageSize = pageSize;
    }

    private OnTaskFinishedListener<SuggestionDao> mListener;
    private Context mContext;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int what = msg.what;
            if (what == 1 && bundle != null) {
                String keyWord = (String) bundle.get("key_word");
                int page = (int) bundle.get("page");
                // type is read back as a String and is null if the caller passed null; it is
                // forwarded unchanged.
                String type = (String) bundle.get("type");
                if (call != null) {
                    call.cancel();
                }
                // An empty keyword cancels the pending call but does not search.
                if (!Misc.isEmptyOrNull(keyWord)) {
                    execute(keyWord, page, type, mListener, mContext);
                }

            }
        }
    };

    public void delayedExecute(String key, int page, String type, OnTaskFinishedListener<SuggestionDao> listener,
                               Context context, int delayMillis) {
        mContext = context;
        mListener = listener;
        Message message = Message.obtain();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("key_word", key);
        bundle.putString("type", type);
        bundle.putInt("page", page);
        message.setData(bundle);
        // Dropping the queued what=1 message means only the last of several quick calls runs:
        // three calls 100 ms apart with a 300 ms delay produce a single search, 300 ms after the
        // third.
        mHandler.removeMessages(1);
        mHandler.sendMessageDelayed(message, delayMillis);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
    }

    /**
     * Holds one list per result kind; the getters return the stored lists directly, and
     * getFutureMarkets, getDexMarkets and getPreShiftSymbols read the snake_case fields.
     */
    public static class SuggestionDao extends ResultDao {
        public ArrayList<SearchDao> coins;
        public ArrayList<SearchDao> sites;
        public ArrayList<SearchDao> markets;
        public ArrayList<SearchDao> future_markets;
        public ArrayList<SearchDao> dex_markets;

        public ArrayList<SelectedStrategyDao> strategies;

        public ArrayList<TradePair> pre_shift_symbols;  //预先交易对 key 通常是币种符号

        public ArrayList<GetHomeEarnListTask.HomeEarnListEntity> earns;


        public ArrayList<SearchDao> getCoins() {
            return coins;
        }

        public ArrayList<SearchDao> getSites() {
            return sites;
        }

        public ArrayList<SearchDao> getMarkets() {
            return markets;
        }

        public ArrayList<SelectedStrategyDao> getStrategies() {
            return strategies;
        }

        public ArrayList<SearchDao> getFutureMarkets() {
            return future_markets;
        }

        public ArrayList<SearchDao> getDexMarkets() {
            return dex_markets;
        }

        public ArrayList<GetHomeEarnListTask.HomeEarnListEntity> getEarns() {
            return earns;
        }

        public ArrayList<TradePair> getPreShiftSymbols() {
            return pre_shift_symbols;
        }
    }

    public static class SearchDao {
        @SerializedName("_score")
        private String  score;
        private String coin;
        private String site;
        private String en_title;
        private String hans_title;
        private String currency;
        private int viewType;
        private int is_full_match;//是否完全匹配

        //搜索交易对的信息
        private String market_id;//交易对id
        private String key;//币bcx
        private String type;//1 币币 2 币币虚拟账号 3 期货
        private String down;//盘口表 买一：缺省值 卖一：缺省值
        private String sort;//显示交易量12
        private String tags;//标签

        private String publish_time;//币种发布时间

        private GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker;//{"m": "35.39","p": "0.00","v": "21161719"}

        private String publish_status;//未上市0   已上市 1

        public void setPublishStatus(String publish_status) {
            this.publish_status = publish_status;
        }

        /**
         * True only for the exact string "0"; "1" and a null publish_status both give false.
         */
        public boolean isNewCoin(){
            return "0".equals(publish_status);
        }

        public String getPublishTime() {
            return publish_time;
        }

        public void setPublishTime(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getScore() {
            return score;
        }

        public String getCoin() {
            return coin;
        }

        public String getSite() {
            return site;
        }

        public String getEnTitle() {
            return en_title;
        }

        public String getHansTitle() {
            return hans_title;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Starts false; within this class only setViewMore changes it.
         */
        private boolean isViewMore = false;

        public void setViewMore(boolean viewMore) {
            isViewMore = viewMore;
        }

        public boolean isViewMore() {
            return isViewMore;
        }


        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Only the value 1 counts as a full match; 0 (the int default when the field is not set)
         * and any other number give false.
         */
        public boolean isFullMatch() {
            return (is_full_match == 1);
        }

        public String getMarket_id() {
            return market_id;
        }

        public void setMarket_id(String market_id) {
            this.market_id = market_id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean getTicker() {
            return ticker;
        }

        public void setTicker(GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean ticker) {
            this.ticker = ticker;
        }
    }

    /**
     * Latest call from executeAllSearch, whichever entry point started it; the handler and cancel
     * act on this one only.
     */
    private Call<SuggestionDao> call;

    public void execute(String key, int page, String type,
                        OnTaskFinishedListener<SuggestionDao> listener, Context context) {
        // For example, new SearchNewMarketTask(10).execute("btc", 1, EARN, l, c) calls
        // searchMarket(1, 10, EARN, "btc", 1, "").
        executeAllSearch(key, page, pageSize, type, "", listener, context);
    }

    /**
     * The pageSize parameter shadows the field, so a direct caller can request a different size
     * for one search without changing the instance. The fixed argument 1 is sent on every request.
     */
    public void executeAllSearch(String key, int page, int pageSize, String type, String onlyEarn,
                                 OnTaskFinishedListener<SuggestionDao> listener, Context context){
        final Call<SuggestionDao> call = BtckanClient.getInstance().getApi().searchMarket(page,
                pageSize, type, key, 1, onlyEarn);
        this.call = call;
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SuggestionDao, SuggestionDao>() {
            @Override
            public SuggestionDao convert(SuggestionDao coinDetailDao) throws Exception {
                return coinDetailDao;
            }
        });
    }

    public void cancel() {
        // Removes the pending delayed message before cancelling, so a search still waiting in the
        // queue cannot start after cancel.
        mHandler.removeMessages(1);
        if (call != null) {
            call.cancel();
        }
    }
}
