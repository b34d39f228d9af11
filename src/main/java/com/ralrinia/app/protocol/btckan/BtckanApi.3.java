package com.ralrinia.app.protocol.btckan;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSourceDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardConfigsDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ContractPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.common.dao.convert.DeSwapSettingDao;
import com.ralrinia.app.protocol.chart.GetContractOrdersTask;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BtckanApi {

    /**
     * The BK-Leading-Trades header is set per call from traders and dropped when traders is null.
     * The same header appears on most of the contract endpoints below.
     */
    @GET("/v2/contract/account/contract")
    Call<ContractConfigDao> getContractConfig(@Header("BK-Leading-Trades") String traders,
                                              @Query("contract_id") String id);

    @GET("/v2/contract/symbol/lists")
    Call<ContractSymbolListDao> getContractSymbolLists();

    @GET("/v2/contract/quote/price")
    Call<ContractPriceDao> getContractPrice(@Query("contract_id") String id);

    @GET("/price//m_bpi")
    Call<GetCoinBalanceTask.CoinBalanceDao> getCoinBalance(@Query("coin") String coin,
                                                            @Query("currency") String currency);

    @GET("/v2/quote/index/m_user_coin_categories")
    Call<GetCoinCategoriesTask.CoinCategoryDao> getCoinCategories();

    @GET("/v2/asset/setting/m_coins")
    Call<GetUserCoinsTask.Coins> getCoins();

    @GET("/v2/asset/shift/m_coin_available_balance")
    Call<GetCoinAvailableBalanceTask.CoinAvailableBalanceDao> getCoinAvailableBalance(
            @Query("coin") String coin, @Query("token") String token);

    @GET("/v2/asset/bank/getCoinInfoByCoinToken")
    Call<GetCoinInfoByCoinTokenTask.CoinInfoDao> getCoinInfoByCoinToken(@Query("coin") String coin,
                                                                        @Query("token") String token);

    @POST("/v2/asset/bank/getCoinInfo")
    Call<GetCoinInfoTask.CoinInfoDao> getCoinInfo(@Query("coin") String coin,
                                                  @Query("token") String token,
                                                  @Query("type") int type);

    /*
    * 获取币种列表
    * */
    @GET("/v3/bank/assets/getCoinList")
    Call<GetCoinListTask.CoinListDao> getCoinListTask(@Query("withBalance") String withBalance,
                                                      @Query("withHot") String withHot,
                                                      @Query("withSort") String withSort);

    /**
     * The coin name is percent-encoded as a single path segment. A "/" inside it becomes %2F
     * instead of adding a segment, and Retrofit rejects "." and ".." as values.
     */
    @GET("/v2/quote/price/m_coin_detail/{coin_name}")
    Call<GetCoinDetailTask.CoinDetailDao> getCoinDetail(@Path(value = "coin_name") String name);

    @GET("/v2/shift/swap/m_get_consult_prices")
    Call<GetFlashSwapConsultTask.ConsultPriceDaos> getConsultPrices(
            @Query("symbol") String symbol, @Query("stdSymbol") String stdSymbol,
            @Query("amount") String amount);

    @GET("/v2/shift/order/m_currency_order")
    Call<CoinToCoinCurrentOrderTask.CurrentOrderResultDao> getCoinToCoinCurrentOrder(
            @Query("symbol_id") String symbolId, @Query("page") int page);

    @GET("/v2/shift/order/m_order_detail")
    Call<CoinToCoinOrderDetailDao> getCoinToCoinOrderDetail(@Query("id") String id);

    @GET("/v2/shift/price/m_source_depth")
    Call<CoinToCoinSourceDepthDao> getCoinToCoinSourceDepth(@Query("id") String id);

    /**
     * all is an int, so it is always sent, including 0. contract_id is omitted when null.
     */
    @GET("/v2/contract/copytrading/follower_position")
    Call<GetCopyTraderFollowPositionTask.CopyTraderPositionDao> getCopyTraderFollowPosition(@Query("all") int all,
                                                                                            @Query("contract_id") String contractId);

    @GET("/copytrading/follower/my_follower")
    Call<GetCopyTraderFollowersTask.CopyTraderFollowersDao> getCopyTraderFollowers(@Query("traderId") String id);

    @GET("/copytrading/trader/profit_share")
    Call<GetCopyTraderProfitShareTask.CopyTraderProfitShareDao> getCopyTraderProfitShare();
    @GET("/copytrading/trader/profit_share_history")
    Call<GetCopyTraderProfitShareHistoryTask.CopyTraderProfitShareHistoryDao> getCopyTraderProfitShareHistory(
            @Query("before") String before,
            @Query("size")int size);
    @GET("/copytrading/trader/profit_share_detail")
    Call<GetCopyTraderProfitShareDetailTask.CopyTraderProfitShareDetailDao> getCopyTraderProfitShareDetail(
            @Query("before") String before, @Query("size")int size, @Query("date")String date);

    @GET("/copytrading/trader/expected_profit_share")
    Call<GetCopyTraderExpectedProfitShareTask.CopyTraderExpectedProfitShareDao> getCopyTraderExpectedProfitShare(
            @Query("before") String before, @Query("size")int size);

    /**
     * The argument order here is size then before, the reverse of the other copytrading paging
     * calls. Because the types differ, a swapped call fails to compile.
     */
    @GET("/copytrading/trader/my_trader")
    Call<GetMyTraderTask.MyTraderDao> getCopyTradingMyTrader(@Query("size") int size, @Query("before") String before);

    @GET("/copytrading/follower/order_config")
    Call<CopyTradingConfigDao> getCopyTradingOrderConfig(@Query("traderId") String traderId);

    @GET("/copytrading/trader/symbols")
    Call<GetCopyTradingSymbolTask.CopyTradingSymbolsDao> getCopyTradingSymbol();

    @GET("/copytrading/trader/settings")
    Call<GetCopyTradingSettingTask.CopyTradingSettingsDao> getCopyTradingSettings();

    @GET("/copytrading/custom/lists")
    Call<GetCopytradingCustomListTask.CopytradingCustomListDao> getCopytradingCustomList();

    @GET("/copytrading/trader/status")
    Call<GetCopytradingStatusTask.CopytradingStatusDao> getCopytradingStatus();

    @GET("/v2/shift/account/m_coin_balance")
    Call<GetCurrentCoinBalanceTask.CurrentCoinBalanceDao> getCurrentCoinBalance(
            @Query("coin") String coin, @Query("token") String token);

    /**
     * This POST takes no parameters at all, and the request body is empty.
     */
    @POST("/v2/shift/price/m_rate")
    Call<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao> getCurrentTradeSymbolRate();

    /**
     * This path has no leading slash, so it is appended to the base URL's own path. The
     * slash-prefixed paths replace that path and keep only the scheme and host, so a base URL with
     * a path changes where this request lands.
     */
    @GET("v2/shift/account/m_symbol_balance")
    Call<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao> getCurrentTradePairBalance(
            @Query("coin") String coin, @Query("std_coin") String std_coin,
            @Query("token") String token, @Query("std_token") String std_token,
            @Query("symbol_id") String symbolId, @Query("pair_id") String pairId);

    @GET("/v2/otc/index/m_ad_list")
    Call<CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao> getCurrentOTCOrderAd(
            @Query("coin") String coin, @Query("currency") String currency,
            @Query("direction") String direction,
            @Query("page") int page);

    @GET("/v2/otc/index/m_get_default_currency")
    Call<GetOTCDefaultCurrencyTask.OTCDefaultCurrencyDao> getDefaultCurrency();

    @GET("/v2/asset/product/finance_index")
    Call<GetFinanceWithDrawTask.FinanceWithDrawDao> getFinanceWithDraw();

    @GET("/v2/system/setting/m_auth_control")
    Call<GetFingerPrintControlTask.FingerPrintControlDao> getFingerPrintControl();

    @GET("/v2/quote/index/m_grade_menu?limit=all")
    Call<GetHomeProject.HomeProject> getCustomServiceList();

    @POST("/v2/quote/market_listen/m_custom_coins")
    Call<GetCustomCoinIconTask.CustomCoinIconDao> getCustomCoinIcon(@Query("type") String type);

    @GET("/v2/chat/user/get_contacts")
    Call<TribeContactsListTask.UserInfoListDao> getContacts();
    
    @GET("/v2/quote/index/m_decreases")
    Call<GetRankInfo_downTask.IndexDao_Down> getDecreases();

    /**
     * coins and array are passed through as single strings. Any list the server expects must
     * already be joined by the caller.
     */
    @GET("/v2/system/rate/m_xpi_by_coins")
    Call<GetCoinRateTask.RateListDao> getCoinRate(@Query("coins") String coins,
                                                  @Query("array") String array);

    @GET("/v2/finance/coin_asset/get_groups")
    Call<GetCoinAssetsGroupsTask.CoinAssetsGroupDao> getCoinAssetsGroups();

    @GET("/v2/quote/price/m_miner_monitor")
    Call<GetCoinComputeListTask.CoinDao> getCoinComputeList();

    /**
     * The RequestBody is sent exactly as the caller built it, without passing through a converter.
     * The caller therefore sets the content type and encoding.
     */
    @POST("/v2/quote/price/m_custom")
    Call<GetCustomTickerTask.CustomTickerDao> getCustomTicker(@Body RequestBody raw);

    @POST("/v2/user/account/m_get_push_set")
    Call<GetEarlyWarningPushSetTask.PushSetDao> getEarlyWarningPushSet();

    @GET("/v2/shift/price/m_symbols")
    Call<GetCoinToCoinPairTask.CoinToCoinPairDao> getCoinToCoinPair();

    /**
     * This path is relative, like getCurrentTradePairBalance, so it depends on the base URL's
     * path, unlike the slash-prefixed ones.
     */
    @GET("v2/asset/asset/m_coins")
    Call<GetEnableCoinsTask.EnableCoinsDao> getEnableCoins(@Query("type") String kbtc,
                                                           @Query("exchange") String exchange);

    @GET("/v2/asset/shift/m_balance")
    Call<GetWalletsTask.WalletDao> getExchangeWallets();

    @GET("/v3/assets/contract/summary")
    Call<GetExchangeContractAssetsTask.ContractAssets> getExchangeContractAssets();

    @GET("/v2/shift/price/m_depth")
    Call<GetCoinToCoinDepthTask.CoinToCoinDepthDao> getCoinToCoinDepth(
            @Query("id") String id, @Query("step") String step);

    /**
     * The caller builds the raw body. This method shares the EmailCodeDao reply with
     * getEmailCodeForTransfer.
     */
    @POST("/v2/user/account/m_get_email_code")
    Call<GetEmailCodeTask.EmailCodeDao> getEmailCode(@Body RequestBody raw);

    /**
     * The request and response shapes match getEmailCode, and only the endpoint differs.
     */
    @POST("/v2/user/account/m_get_email_verify_code")
    Call<GetEmailCodeTask.EmailCodeDao> getEmailCodeForTransfer(@Body RequestBody raw);

    @GET("/v2/otc/order/m_arbitrate_reason")
    Call<GetFeedbackReasonTask.Reason> getFeedbackReason(@Query("direction") int direction);

    @GET("/v2/quote/cap/m_exchange_caps")
    Call<GetMarketValueTask.MarketValue> getExchangeCaps(@Query("page") int page,
                                                         @Query("page_size") int page_size,
                                                         @Query("order_by") String order_by,
                                                         @Query("direction") String direction);

    @POST("/v2/weibo/m_categories")
    Call<GetFlashNewsCategoriesTask.FlashNewsCategoryDao> getFlashNewsCategories();

    /**
     * This path is relative and is resolved against the base URL's path rather than its host
     * alone.
     */
    @GET("v2/quote/index/m_future_turnover")
    Call<GetMarketTurnoverTask.MarketTurnoverDao> getContractTurnover(@Query("page")int page);

    @GET("/v2/contract/copytrading/follower_history")
    Call<GetCopyTraderFollowHistoryTask.CopyTraderHistoryDao> getCopyTraderFollowHistory(
            @Query("before") String before, @Query("size")int size);

    @GET("/v2/contract/account/leverage_bracket")
    Call<GetContractLeverageBracketTask.ContractLeverageBracketDao> getContractLeverageBracket(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
            @Query("margin_mode") String margin_mode,@Query("position_side") int position_side,
            @Query("leverage")double leverage, @Query("strategy_type")String strategy_type);

    @GET("/v2/shift/swap/m_orders")
    Call<GetFlashSwapRecordTask.FlashSwapRecordDao> getFlashConvertRecord(
            @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("/v2/account/balance/copytrading")
    Call<GetCopyTradingAssetsDetailTask.CopyTradingAssetsDetailDao> getCopyTradingAssetsDetail(
            @Query("coinKey") String coinKey);


    /**
     * site is encoded as one path segment, the same way as coin_name in getCoinDetail.
     */
    @GET("/v2/quote/price/m_site/{site}")
    Call<GetExchangeFramentListTask.ExchangeTicker> getExchangeTickerData(@Path("site") String site,
                                                                          @Query("currency") String currency,
                                                                          @Query("page") int page,
                                                                          @Query("page_size") int page_size);

    @GET("/v2/quote/price/m_site_statistic")
    Call<GetExchangeTask.Exchange> getExchangeData(@Query("volume_page") int volume_page,
                                                   @Query("volume_size") int volume_size);
    @GET("/v2/contract/trade/order_info")
    Call<GetContractTransactionDetailTask.ContractTransactionDetailDao> getContractTransactionDetail(
            @Header("BK-Leading-Trades") String traders, @Query("order_id") String orderId);

    @POST("/v2/contract/account/m_get_transfer_in_address")
    Call<SignedDataDao> getContractTransferInAddress(@Body RequestBody raw);

    @GET("/v2/tribe/index/get_dynamic_tab1")
    Call<GetFirmOfferListTask.FirmOfferListDao> getFirmOfferList();

    @GET("/v2/chat/share/card_config")
    Call<CommonCardConfigsDao> getCommonCardConfig(@Query("version") String version);

    @GET("/v3/bank/assets/getDataMigrateStatus")
    Call<GetDataMigrateStatusTask.DataMigrateDao> getDataMigrateStatus();

    /**
     * type and page_size are ints, so both are always sent.
     */
    @GET("/v2/utility/setting/get_dynamic_tab")
    Call<GetDynamicTabTask.DynamicTabDao> getDynamicTab(@Query("type") int type, @Query("page_size") int page_size);

    @GET
    Call<CommonCardMsgDao> getCommonCard(@Url String url);


    @GET("/tribe/content/pay_users")
    Call<GetContentPayUserTask.ContentPayUserDao> getContentPayUser(@Query("row_id") String row_id,
                                                                    @Query("type") String type, @Query("page")int page);

    @GET("/v2/contract/account/licence")
    Call<GetContractAccountLicenceTask.ContractAccountLicenceDao> getContractAccountLicence(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
            @Query("bk_user_id") String bk_id);

    @GET("/v2/contract/account/position_info")
    Call<GetContractPositionInfoTask.ContractPositionInfoDao> getContractPositionInfo
            (@Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
             @Query("position_side") int position_side, @Query("margin_mode") String margin_mode,
             @Query("strategy_type") String strategy_type);

    @GET("/v2/contract/account/transfer_balance")
    Call<GetContractTransferCoinBalanceTask.ContractTransferCoinBalanceDao> getContractTransferCoinBalance(
            @Query("account") String account, @Query("coin") String coin,
            @Query("token") String token);
    /**
     * size is a String here, so null drops it. The copytrading history calls take an int size that
     * is always sent.
     */
    @GET("/v2/contract/trade/bill")
    Call<GetContractBillListTask.ContractBillDao> getContractBillList(@Header(
            "BK-Leading-Trades") String traders,
              @Query("contract_id") String id, @Query("exchange")String exchange,
              @Query("direction") int direction, @Query("before") String before,
               @Query("size") String size, @Query("start")String start,
               @Query("end") String end, @Query("bill_type") String bill_type,
               @Query("strategy_type") String strategy_type);
    @GET("/v2/contract/position/history")
    Call<GetContractPositionHistoryListTask.PostionHistoryDao> getContractPostionHistoryList(
            @Header("BK-Leading-Trades") String traders, @Query("id") String id,
            @Query("before") String before);

    @GET("/v2/contract/position/detail")
    Call<GetContractPositionDetailTask.ContractTransactionDetailDao> getContractPostionDetail(
            @Header("BK-Leading-Trades") String traders, @Query("id") String id);

    @GET("/v2/contract/trade/transactions")
    Call<GetContractDealHistoryTask.ContractHistoryDealDao> getContractDealHistory
            (@Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
             @Query("exchange") String exchange, @Query("direction") int direction,
             @Query("order_action") String order_action, @Query("before") String before,
             @Query("size") String size, @Query("start") String start, @Query("end") String end);
    /**
     * Every filter here except direction is a String, so a null filter is left out. direction is
     * an int and is always sent.
     */
    @GET("/v2/contract/trade/history")
    Call<GetContractHistoryTask.ContractHistoryDao> getContractHistory(
         @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
         @Query("exchange") String exchange, @Query("direction") int direction,
         @Query("order_type") String order_type, @Query("order_action") String order_action,
         @Query("before") String before, @Query("size") String size,
         @Query("start") String start, @Query("end") String end);

    @GET("/v2/contract/position/lists")
    Call<GetContractHistoryPositionTask.ContractHistoryDao> getContractHistoryPosition(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
            @Query("exchange") String exchange, @Query("direction") int direction,
            @Query("position_side") String position_side, @Query("before") String before,
            @Query("size") String size, @Query("start") String start, @Query("end") String end);

    /**
     * This overload sends only market_id and parses the reply as ChartPNLList. The other
     * getContractLists sends the contract_id form.
     */
    @GET("/v2/contract/account/position")
    Call<GetContractOrderListTask.ChartPNLList> getContractLists(@Query("market_id") String id);

    @GET("/v2/contract/account/balance")
    Call<GetWalletsTask.WalletDao> getContractAccountBalance(@Query("exchange")
                                                                     String exchange, @Query("type") String type);

    /**
     * all is a String here, unlike the int all of getCopyTraderFollowPosition, so passing null
     * omits it.
     */
    @GET("/v2/contract/trade/current_orders")
    Call<GetContractCurrentOrdersTask.ContractCurrentOrdersDao> getContractCurrentOrders(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id, @Query("all") String  all);
    @GET("/v2/contract/account/asset")
    Call<GetContractAssetsTask.ContractAssetsBean> getContractAssets();
    @GET("/v2/contract/transfer/info")
    Call<GetContractTransferInfoTask.ContractTransferInfoDao> getContractTransferInfo(@Query("exchange") String exchange,
                                                                                      @Query("coin") String coin,
                                                                                      @Query("token") String token);
    /**
     * This path is relative and is resolved against the base URL's path rather than its host
     * alone.
     */
    @GET("v2/contract/trade/orders")
    Call<GetContractOrdersTask.ContractOrdersDao> getContractOrders(@Query("market_id") String market_id);


    /**
     * This overload of getContractLists hits the same endpoint but has a different response type.
     * The argument list alone decides which class parses the reply. all and copytrading are ints
     * and always sent, so 0 goes out as "0".
     */
    @GET("/v2/contract/account/position")
    Call<GetContractOrderListTask.ContractOrderList> getContractLists
            (@Header("BK-Leading-Trades") String traders,
             @Query("contract_id") String id, @Query("all") int all,
             @Query("exchange") String exchange,@Query("copytrading") int copyTrading);

    @GET("/v2/contract/settings/get")
    Call<GetContractSettingsTask.ContractSettingsDao> getContractSettings(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id);

    @GET("/v2/contract/symbol/info")
    Call<GetContractSymbolInfoTask.ContractSymbolInfoDao> getContractSymbolInfo(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id);

    @GET("/v2/contract/trade/balance")
    Call<GetContractTradeBalanceTask.ContractBalanceDao> getContractTradeBalance
            (@Header("BK-Leading-Trades") String traders, @Query("contract_id") String id);

    @GET("/v2/contract/quote/depth")
    Call<GetContractQuoteDepthTask.ContractDepthDao> getContractQuoteDepth(
            @Header("BK-Leading-Trades") String traders,
            @Query("contract_id") String id, @Query("depth") String depth);

    @GET("/tribe/v2/index/explore")
    Call<GetExploreContentTask.TribeExploreDao> getExploreContent(
            @Query("type") String type, @Query("page") int page, @Query("offset") int offset);

    @GET("/tribe/v2/index/following")
    Call<GetFollowContentTask.MyAttentionDao> getFollowContent(@Query("type") String type,
                @Query("begin_time") String beginTime, @Query("end_time") String endTime
    );

    @GET("/tribe/v2/group/get_featured_contents")
    Call<TribeFeaturedContentsTask.TribeFeaturedContentsDao> getFeaturedContents();

    @GET("/v3/bank/assets/getDepositAddress")
    Call<BkCoinInfoDao> getDepositAddress(@Query("coinKey") String coinKey);

    @GET("/v3/bank/assets/getDepositDetail")
    Call<GetDepositDetailTask.DepositDetailDao> getDepositDetail(@Query("id") String id);

    /**
     * startTime and endTime are longs and always sent, so 0 goes out as "0" rather than being left
     * out. pages and size are Strings and drop out when null.
     */
    @GET("/v3/bank/assets/getDepositHistoryList")
    Call<DepositWithdrawHistoryDao> getDepositHistoryList(@Query("type") String type,
                                                          @Query("coinKey") String coinKey,
                                                          @Query("startTime") long startTime,
                                                          @Query("endTime") long endTime,
                                                          @Query("pages") String pages,
                                                          @Query("size") String size);


    /**
     * limit is an int and is always sent.
     */
    @GET("/tribe/reputation/dt42invite/k_ranking")
    Call<DT42RankTask.DT42RankDao> getDT42Rank(@Query("limit") int limit);

    @POST("/tribe/reputation/dt42invite/dt42_base")
    Call<DT42BaseTask.DT42BaseDao> getDT42Base();

    @POST("/tribe/reputation/dt42invite/my_invite")
    Call<DT42MyInviteTask.DT42InviteDao> getDT42MyInvite(@Body RequestBody raw);

    @GET("/v2/shift/swap/m_deswap_setting")
    Call<DeSwapSettingDao> getDeSwapConfig();

    @GET("/v2/contract/copytrading/trader_history")
    Call<GetCopyTraderLeadHistoryTask.CopyTraderHistoryDao> getCopyTraderLeadHistory(
            @Query("user_id")String user_id,
            @Query("before") String before, @Query("size")int size);

    @GET("/v2/contract/copytrading/trader_position_order")
    Call<GetCopyTraderLeadPositionOrderTask.CopyTraderLeadPositionOrderDao>
    getCopyTraderLeadPositionOrder(@Query("user_id")String user_id,
                                   @Query("margin_mode") String margin_mode,
                                   @Query("position_side") String position_side,
                                   @Query("contract_id")String contract_id,
                                   @Query("before") String before,
                                   @Query("size") int size);

    @GET("/v2/contract/copytrading/trader_position")
    Call<GetCopyTraderLeadPositionTask.CopyTraderPositionDao>
    getCopyTraderLeadPosition(@Query("user_id")String user_id);

    @GET("/copytrading/trader/lists")
    Call<GetCopyTradingTraderListTask.CopyTradingTraderListDao> getCopyTradingTraderList(@Query("sort") String sort,
                                                                                         @Query("before") String before,
                                                                                         @Query("size") int size);

    /**
     * data_day and chart_day are ints and always sent. user_id is omitted when null.
     */
    @GET("/copytrading/trader/statistics")
    Call<GetCopyTradingLeadPerformanceTask.LeadPerformanceDao> getCopyTradingTraderStatistics(@Query("user_id") String user_id,
                                                                                              @Query("data_day") int data_day,
                                                                                              @Query("chart_day") int chart_day);

    @GET("/copytrading/main/info")
    Call<GetCopyTradingUserInfoTask.CopyTradingUserInfoDao> getCopyTradingUserInfo();
}
