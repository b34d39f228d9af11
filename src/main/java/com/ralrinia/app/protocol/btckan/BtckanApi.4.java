package com.ralrinia.app.protocol.btckan;
import com.ralrinia.app.protocol.btckan.common.dao.BigBtnDao;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginsDao;
import com.ralrinia.app.protocol.btckan.common.dao.IndexConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.NotifyMessagesDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.common.dao.VipUser;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.MyStrategyDao;
import com.ralrinia.app.protocol.chart.GetIndexChartTask;
import com.ralrinia.app.protocol.chart.GetOKMaxOpenTask;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface. Each method only describes a request, and
 * nothing is sent until the returned Call is executed or enqueued. A Call runs once, so a retry
 * needs clone(). Paths that begin with "/" resolve from the host root of the base URL and drop any
 * path the base URL carries. Paths without the slash resolve under the base URL's own path.
 */
public interface BtckanApi {

    /**
     * The body goes out as the caller built it. Its content type comes from that RequestBody, not
     * from this declaration.
     */
    @POST("/v2/user/account/m_google_auth_verify")
    Call<ResultDao> getGoogleVerifyMessageCode(@Body RequestBody requestBody);

    @GET("/v2/user/account/m_google_auth_open")
    Call<GetGoogleVerifyOpenTask.GoogleVerifyOpenDao> getGoogleVerifyOpen();

    @GET("/v2/user/account/m_google_auth_update")
    Call<GetGoogleVerifyResetTask.GoogleVerifyResetDao> getGoogleVerifyReset();

    @GET("/tribe/group/get_group_link")
    Call<GetTribeLinkTask.TribeLinkDao> getGroupLink(@Query("gid") String gid);

    /**
     * The int and long parameters are primitives, so they are always sent, even when zero. A
     * caller cannot leave the paging or the time window off.
     */
    @GET("/v2/asset/tribe/m_collection")
    Call<MyAccountWalletRecordListTask.MyAccountWalletRecordListDao> getMyAccountWalletRecordList(@Query("page") int page,
                                                                                                  @Query("page_size") int page_size,
                                                                                                  @Query("start_time") long start_time,
                                                                                                  @Query("end_time") long end_time);

    @GET("/v2/asset/otc/m_collection")
    Call<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao> getMyOTCTransferRecordList(@Query("page") int page,
                                                                                                    @Query("page_size") int page_size,
                                                                                                    @Query("start_time") long start_time,
                                                                                                    @Query("end_time") long end_time);

    @GET("/v2/asset/shift/m_collection")
    Call<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao> getMyAccountTransferRecordList(@Query("page") int page,
                                                                                                        @Query("page_size") int page_size,
                                                                                                        @Query("start_time") long start_time,
                                                                                                        @Query("end_time") long end_time);

    /**
     * Unlike the three record lists above, this call takes only a time window and no paging.
     */
    @GET("/v2/asset/bank/m_collection")
    Call<AccountWalletDetailTask.AccountWalletDetail> getMyWalletRecord(@Query("start_time") long start_time,
                                                                        @Query("end_time") long end_time);

    @POST("/kyc/m_apply")
    Call<GetKycApplyListTask.KycApplyDao> getKycApply(@Body RequestBody requestBody);

    @GET("/kyc/m_detail")
    Call<GetKycDetailTask.KycDao> getKycDetail();

    @POST("/v2/user/kyc/m_check_result")
    Call<GetKycCheckResultTask.CheckResultDao> getKycCheckResult(@Body RequestBody body);

    @GET("/kyc/m_upload_complete")
    Call<GetKycCompleteTask.CompleteDao> getKycComplete();

    @POST("/exchange_v1/amount_limitation/m_apply")
    Call<ResultDao> getImproveApply(@Body RequestBody body);

    @GET("/v2/quote/price/m_get_future_markets_ticker_by_coin")
    Call<GetOfferPriceTask.OfferPrice> getFuturesPrice(@Query("coin") String coin,@Query("time_zone") String timeZone);
    /**
     * This is the same endpoint as the overload below, which only adds "type". Passing null for
     * that extra argument yields the same request as this one.
     */
    @GET("/v2/quote/price/m_get_markets_ticker_by_coin")
    Call<GetOfferPriceTask.OfferPrice> getGoodsPrice(@Query("coin") String coin, @Query("market_id") String marketID,@Query("time_zone") String timeZone);
    @GET("/v2/quote/price/m_get_markets_ticker_by_coin")
    Call<GetOfferPriceTask.OfferPrice> getGoodsPrice(@Query("coin") String coin, @Query("market_id") String marketID,@Query("time_zone") String timeZone, @Query("type") String from);

    /**
     * When the header value is null, Retrofit leaves BK-Leading-Trades off rather than sending it
     * empty. The same applies to every use of this header below.
     */
    @GET("/v2/quote/price/m_get_tickers")
    Call<GetOTCTickerPriceTask.OTCTicker> getOTCTickerPrice(@Header("BK-Leading-Trades") String leadingTrades,
                                                            @Query("market_ids") String marketID);

    /**
     * onlyEnable is an int and is always sent. The String filters are each dropped when null, so a
     * caller can narrow the list by any subset of them.
     */
    @GET("/v2/otc/index/m_ad_list")
    Call<OTCAdDao> getOTCAds(@Query("coin") String coin,
                               @Query("currency") String currency,
                               @Query("direction") String direction,
                               @Query("type") String type,
                               @Query("value") String value,
                               @Query("payments") String payments,
                               @Query("page") int page,
                               @Query("pageSize") int pageSize,
                               @Query("onlyEnable") int onlyEnable);

    @GET("/v2/otc/index/m_best_price")
    Call<GetOTCBestPriceTask.BestPriceDao> getOTCBestPrice(@Query("coin") String coin,
                                                           @Query("currency") String currency,
                                                           @Query("direction") String direction);

    @GET("/v2/asset/otc/m_balance")
    Call<GetWalletsTask.WalletDao> getOTCWallets();

    @GET("/v2/asset/otc/m_coin_balance")
    Call<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao> getOTCCurrentCoinBalance(@Query("coin") String coin,
                                                                                         @Query("token") String token,
                                                                                         @Query("debit") String debit,
                                                                                         @Query("shift_account") int shift_account);

    @GET("/v2/asset/otc/m_coin_available_balance")
    Call<GetCoinAvailableBalanceTask.CoinAvailableBalanceDao> getOTCCoinAvailableBalance(@Query("coin") String coin,
                                                                                         @Query("token") String token);

    @GET("/v2/asset/otc/m_txes")
    Call<GetTransferAccountWalletRecordTask.CoinTransferRecordDao> getOTCAccountWalletRecordTask(@Query("page") int page,
                                                                                                 @Query("page_size") int page_size,
                                                                                                 @Query("coin") String coin,
                                                                                                 @Query("token") String token,
                                                                                                 @Query("start_time") long start_time,
                                                                                                 @Query("end_time") long end_time);

    @GET("/v2/otc/trader/m_setting")
    Call<GetOTCBusinessSettingTask.BusinessSetting> getOTCBusinessSetting();

    @GET("/v2/otc/index/m_trade_pairs")
    Call<OTCPairDao> getOTCPairs();

    @GET("/v2/otc/trader/m_query_advertising_config")
    Call<GetOTCCreateConfigTask.OTCCreateConfig> getOTCCreateConfig(@Query("direction") String direction,
                                                                   @Query("currency") String currency);

    @GET("/v2/otc/trader/m_query_blacklist")
    Call<GetOTCBlacklistTask.Blacklist> getOTCBalcklist();

    @GET("/v2/otc/order/m_query_user_phone")
    Call<GetOTCOrderPhoneTask.Phone> getOTCOrderPhone(@Query("orderId") String orderId);

    @GET("/v2/otc/order/m_detail")
    Call<SignedDataDao> getOTCOrderDetails(@Query("orderId") String orderId);

    @GET("/v2/user/account/m_license")
    Call<GetOTCLicenseTask.AccountLicenseDao> getOTCLicense(@Query("type") String type);

    @GET("/v2/otc/trader/m_index")
    Call<OTCUserMessageTask.OTCUserMessage> getOTCUserMessage(@Query("userId") String userId);

    @POST("/tribe/group/get_invite_code")
    Call<TribeCreateInviteCodeTask.InviteInfoDao> getInviteCode(@Body RequestBody body);

    @GET("/tribe/group/get_follow_contents")
    Call<TribeArticleDao> getMyAttention(@Query("gid") String gid,
                                         @Query("page") int page,
                                         @Query("offset") int offset,
                                         @Query("sort") String sort);

    @GET("/tribe/tribe_pay/get_coins")
    Call<GetCoinsTask.CoinsDao> getGroupCoins(@Query("gid") String gid,
                                              @Query("pay_type") int type);

    @GET("/tribe/tribe_pay/get_pay_coin")
    Call<GetDefaultCoinTask.DefaultCoinDao> getGroupDefaultCoin(@Query("gid") String gid,
                                                                @Query("pay_type") int type);

    /**
     * This uses the same path as the next overload. Here can_post is an int, so it is always
     * present in the request.
     */
    @GET("/tribe/v2/group/get_my_groups")
    Call<TribeListDao> getMyTribes(@Query("limit") int limit,
                                   @Query("can_post") int can_post);


    /**
     * Omitting can_post is only possible through this overload.
     */
    @GET("/tribe/v2/group/get_my_groups")
    Call<TribeListDao> getMyTribes(@Query("limit") int limit);

    //已加入圈子或关注圈子
    @GET("/tribe/v2/group/get_user_groups")
    Call<TribeListDao> getMyTribes(@Query("uid") String uid,
                                   @Query("type") String type,
                                   @Query("page") int page,
                                   @Query("offset") int offset);

    @GET("/tribe/v2/user/my_cs_manager")
    Call<VipUser> getMyCSManager();

    @GET("/tribe/system/hot_tag")
    Call<TagListDao> getHotTag();


    /**
     * last_id acts as a cursor. Null omits it from the request, while type is always sent.
     */
    @GET("/tribe/v2/message/list")
    Call<GetNotifyMessageListTask.NotifyMessagesResultDao> getNotifyMessageList(@Query("type") int type,
                                                                @Query("last_id") String last_id);

    @GET("/tribe/v2/message/count")
    Call<MsgCenterUnReadDao> getNotifyMessageNum();

    @GET("/tribe/redpacket/log")
    Call<GetMyRedPacketRecordTask.RedPacketMyRecordDao> getMyRedPacketRecord(@Query("year") int year,
                                                                             @Query("page") int page,
                                                                             @Query("offset") int offset);

    /**
     * This path has no leading slash, so it is appended to the base URL's own path instead of
     * replacing it. Moving the base URL under a sub-path changes where this request goes, but not
     * where the slash-led ones go.
     */
    @GET("v2/system/setting/m_home_page")
    Call<IndexConfigDao> getIndexConfig();


    @POST("/v2/user/kyc/m_get_kye_way")
    Call<GetKycKeyWayTask.KycKeyWayDao> getKycKeyWay();


    @GET("/v2/user/kyc/m_bind_detail")
    Call<GetKycBindDetailTask.KycBindDetailDao> getKycBindDetail();


    /**
     * There is no leading slash, so this path resolves under the base URL's path, as described
     * above.
     */
    @GET("v2/user/kyc/m_kyc_info")
    Call<GetKycInfoTask.KycInfoDao> getKycInfo();

    @POST("/v2/user/kyc/m_apply")
    Call<GetKycConfirmApplyTask.KycConfirmApplyDao> getKycConfirmApply(@Body RequestBody body);

    //获取以平台币计价市值
    @GET("/v2/quote/index/m_caps")
    Call<GetMarketValueTask.MarketValue> getMarketValue(@Query("page") int page,
                                                        @Query("page_size") int page_size,
                                                        @Query("order_by") String order_by,
                                                        @Query("direction") String direction);

    //获取以平台币计价市值
    @GET("/v2/quote/index/m_caps")
    Call<GetMarketValueTask.MarketValue> getMarketFundValue(@Query("type") String type,
                                                            @Query("page") int page,
                                                            @Query("order_by") String order_by,
                                                            @Query("direction") String direction);
    //合约资金规模
    @GET("/v2/quote/index/m_future_caps")
    Call<GetCustomFundTask.CustomFund> getFundContract(@Query("type") String type,
                                                     @Query("page") int page,
                                                     @Query("direction") String direction,
                                                     @Query("order_by") String order_by,
                                                     @Query("page_size") int page_size);

    //基金
    @GET("/v2/quote/index/m_caps")
    Call<GetCustomFundTask.CustomFund> getFundMarket(@Query("type") String type,
                                                     @Query("page") int page,
                                                     @Query("direction") String direction,
                                                     @Query("order_by") String order_by,
                                                     @Query("page_size") int page_size);

    //自选列表指数
    @GET("/v2/quote/price/m_fund_custom")
    Call<GetCustomFundTask.CustomFund> getFundCustom(@Query("sort") String sort, @Query("sort_type") String sort_type);

    //获取站内H5页面
    @GET
    Call<GetHomeInnerWebView.WebDao> getHomeInnerWebView(@Url String action);

    //指数历史走势
    @GET("/v2/quote/chart/m_index_history")
    Call<GetIndexChartTask.IndexListDao> getIndexChartTask(@Query("market_id") String market_id);



    @GET("/v2/quote/index/m_innovate_market")
     Call<GetTickerByType.Tickers> getInnovateTickers();


    @GET
    Call<BigBtnDao> getIndexBtn(@Url String action);


    //指数列表
    @GET("/v2/quote/price/m_index_list")
    Call<GetIndexListTask.IndexListDao> getIndexList(@Query("marketID") String marketID);


    //行情列表
    @GET("/v2/quote/index/m_rank_list")
    Call<GetMarketRankListTask.MarketRankListDao> getMarketIntegrativeRank(@Query("sort") int sort,
                                                                           @Query("time_zone") String time_zone);

    @GET("/v2/quote/price/m_index_info")
    Call<GetIndexInfoTask.IndexInfoDao> getIndexInfo(@Query("marketID") String marketID);

    //热词
    @GET("/v2/quote/price/m_hot_search")
    Call<GetMarketTrendingTask.MarketTrendingDao> getMarketTrending(@Query("locale") String locale);

    //最新上市
    @GET("/v2/quote/price/m_new_market")
    Call<GetMarketNewOnLineTask.MarketNewOnLineDao> getMarketNewestOnLine();

    //交易额
    @GET("/v2/quote/index/m_turnover")
    Call<GetMarketTurnoverTask.MarketTurnoverDao> getMarketTurnover(@Query("page") int page);


    @GET("/v2/quote/index/m_indexes")
    Call<GetMarketIndexTask.MarketIndexDao> getMarketIndex();


    /**
     * This call and the list below both take their full address from the caller, so this interface
     * fixes only the response type they are parsed into.
     */
    @GET
    Call<GetMarketCategoryIndexTask.MarketIndexDao> getMarketCategoryIndex(@Url String action);

    @GET
    Call<GetMarketPairPriceTask.MarketCoinPrice> getMarketCategoryList(@Url String action);



    //预警记录
    @GET("/v2/quote/price/m_warning_logs")
    Call<GetMarketStaringTask.MarketStaringDao> getMarketStaring(@Query("category") String category,
                                                                 @Query("types") String types,
                                                                 @Query("coins") String coins,
                                                                 @Query("page") int page,
                                                                 @Query("page_size") int page_size);

    //公告
    @GET
    Call<GetHomeNotice.HomeNotice> getHomeNotice(@Url String action);


    //投资方
    @GET
    Call<GetHomeInvest.HomeInvest> getInvest(@Url String action);


    //项目方
    @GET
    Call<GetHomeProject.HomeProject> getHomeProject(@Url String action);


    //交易对
    @GET
    Call<GetHomeTradePair.HomeTradePair> getHomeTradePair(@Url String action);

    @GET
    Call<GetHomeChartTask.HomeChartDao> getHomeChart(@Url String action);

    /**
     * time_zone and rank_type are appended to whatever URL the caller passes, after any query
     * string that URL already has. Either one is dropped when null.
     */
    @GET
    Call<GetHomeQuoteTickerListTask.HomeTickerListDao> getHomeQuoteTickerList(@Url String action, @Query("time_zone") String timeZone,@Query("rank_type") String rank_type);

    @GET
    Call<GetHomeQuoteListTask.HomeQuoteListDao> getHomeQuoteList(@Url String action);

    //盈利榜
    @GET
    Call<GetHomeEarnListTask.HomeEarnListDao> getHomeEarnList(@Url String action);

    //新币
    @GET
    Call<GetHomeNewCoinTask.HomeNewCoinDao> getHomeNewCoin(@Url String action);

    @GET()
    Call<GetHomeStrategyRecommendTask.HomeStrategyRecommendDao> getHomeStrategyRecommend(@Url String action);

    @GET()
    Call<GetHomeStrategyRankTask.HomeStrategyRankDao> getHomeStrategyRank(@Url String action);

    @GET()
    Call<GetGuideBannerTask.GuideBannerDao> getGuideBanner(@Url String action);

    @GET()
    Call<GetHomeCarouselCardTask.HomeCarouselCardDao> getHomeCarouselCard(@Url String action);

    @GET("/v2/quote/index/m_rank")
    Call<GetIntegratedInfoTask.IndexDao> getIntegratedInfo();

    @GET("/v2/quote/index/m_increases")
    Call<GetRankInfo_upTask.IndexDao_Up> getIncreases();

    //市值及排名信息
    @GET("/price/m_market_cap_rank_list")
    Call<GetMarketCapInfoTask.MarketCap> getMarketCapInfo(@Query("count") int count,
                                                          @Query("currencyCode") String currencyCode);

    /**
     * beforeID and coin are dropped when null, while pageSize is an int and is always sent.
     */
    @GET("/v2/news/m_get_announces")
    Call<GetNoticeTask.Notice> getNotice(@Query("site") String siteId, @Query("beforeID") String beforeID, @Query("pageSize") int pageSize, @Query("coin") String coin);

    //公告点击search
    @GET("/v2/news/announce_search")
    Call<GetAllNoticeTask.Notice> getNewsAnnounceSearch(@Query("keywords") String keywords,
                                                        @Query("beforeID") String beforeID,
                                                        @Query("pageSize") String pageSize);

    //公告点击category
    @GET("/v2/news/m_categories")
    Call<GetNewsCategoriesTask.CategoryDao> getNewsCategories();

    //公告的交易所列表
    @GET("/v2/news/announce_site_list")
    Call<GetNoticeExchangeTask.Exchange> getNoticeExchange();

    //根据币种获取公告
    @GET("/v2/quote/announcement/m_market_announcement")
    Call<GetMarketNoticeTask.MarketNotice> getMarketNotice(@Header("BK-Leading-Trades") String leadingTrades,
                                                           @Query("type") int order_type,
                                                           @Query("market_id") String market_id);
    //订单详情
    @GET("v1/info/m_brief")
    Call<GetChatOrderInfoTask.GetChatDao> getOrderInfo(@Query("type") String type,
                                                          @Query("locale") String locale, @Query("param") String param);

    //获取group_chat qr_code
    @GET("/v2/chat/session/create_qr_code")
    Call<GetGroupChatQrCodeTask.GetGroupChatQrCodeDao> getGroupChatQrCodeUrl(@Query("session_id")String session_id);

    //订单详情图片
    @GET("/v2/otc/order/m_query_payment_file")
    Call<SignedDataDao> getOrderQRCode(@Query("orderId") String orderId,
                                       @Query("paymentId") String paymentId,
                                       @Query("itemId") String itemId);


    /**
     * step goes out as text exactly as the caller formats it. Null omits it.
     */
    @GET("/v2/quote/order/m_order_books")
    Call<GetOrderBooksTask.OrderBooksDao> getOrderBooks(@Query("market_index") String market_index,
                                                        @Query("step") String step);

    //获取邀请详情
    @GET("/invite/m_invite_detail")
    Call<GetInviteDetailTask.InviteDetailDao> getInviteDetail(@Query("currencyCode") String currencyCode);

    //邀请好友
    @GET("/invite/m_my_invites")
    Call<GetInvitesTask.InvitesDao> getMyInvites(@Query("page") int page,
                                                 @Query("pageSize") int pageSize);


    @GET("/v3/bank/assets/getNetworks")
    Call<GetBankFullNetworksTask.BankFullNetworksDao> getNetworksFull(@Query("coinKey") String coinKey);

    @POST("/v2/contract/trade/liquidation_price")
    Call<GetLiquidationPriceTask.LiquidationPriceDao> getLiquidationPrice(@Body RequestBody body);

    @GET("/v2/user/medal/medal_list")
    Call<GetMedalListTask.MedalListDao> getMedalList();

    @GET("/v2/chat/session/group_list")
    Call<GetUserGroupListTask.UserGroupListDao> getGroupList(@Query("user_id") String user_id, @Query("type") String type);

    @GET("/v2/tribe/trade/order_lists")
    Call<GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao> getGuaranteeTradeDetail(@Query("trade_no") String trade_no, @Query("last") String last);

    @GET("/v2/tribe/medal/get_medals")
    Call<GetUserMedalsTask.MedalsDao> getMedals(@Query("uid") String uid);

    @GET("/v2/chat/session/plugin")
    Call<GroupChatPluginsDao> getGroupChatPlugin(@Query("session_id") String session_id, @Query("tourist_id") String tourist_id);

    @GET("/v2/chat/message/get_msg_by_id")
    Call<BKChatGetMsgByIdTask.MsgDao> getMsgById(@Query("session_id") String session_id, @Query("tourist_id") String tourist_id, @Query("id") String id);

    @GET("/v2/chat/message/top_list")
    Call<GetGroupTopMessageListTask.GroupTopMessageDao> getGroupTopList(@Query("session_id") String session_id, @Query("msg_num") int msg_num, @Query("begin_time") String begin_time);

    /**
     * Read status is fetched with POST, so the message selection travels in the body rather than
     * in the query string.
     */
    @POST("/v2/chat/message/get_msg_readed")
    Call<GetMsgReadStatusTask.MsgsDao> getMsgReadStatus(@Body RequestBody body);

    @GET("/v2/otc/moonpay/m_buy")
    Call<GetMoonPlayTask.MoonPlayDao> getMoonPlay(@Query("userId") String userId, @Query("coin") String coin);

    /**
     * This overload calls the same path with no query at all. The one below sends only whichever
     * of coin, token, stdCoin and stdToken are non-null.
     */
    @GET("/v2/shift/swap/m_get_default_pair")
    Call<GetHySwapDefaultTask.HySwapDefaultDao> getHySwapDefault();

    @GET("/v2/shift/swap/m_get_default_pair")
    Call<GetHySwapDefaultTask.HySwapDefaultDao> getHySwapDefault(@Query("coin") String coin, @Query("token") String token, @Query("stdCoin") String stdCoin, @Query("stdToken") String stdToken);

    @GET("/v2/chat/user/new_friends")
    Call<GetChatNewFriendsTask.ChatNewFriendsDao> getNewFriends();

    @GET("/v2/chat/session/my_group_session")
    Call<GetMyGroupSessionTask.MyGroupChatsDao> getMyGroupChats();

    /**
     * There is no leading slash, so this path resolves under the base URL's path like the other
     * relative ones. A null header is left off.
     */
    @GET("v2/contract/trade/max_open")
    Call<GetOKMaxOpenTask.OKMaxOpenDao> getOKMaxOpen(@Header("BK-Leading-Trades") String leadingTrades,
                                                     @Query("contract_id") String contract_id,
                                                     @Query("margin_mode") String margin_mode,
                                                     @Query("price") String price);

    @GET("/v2/chat/user/get_my_wss")
    Call<GetMyWssTask.WssDao> getMyWss(@Query("time_stamp") String time_stamp);

    @GET("/v2/shift/price/m_pairs")
    Call<TradingSelectorDao> getNewCTCSymbolLists(@Query("update_time") String update_time);

    @GET("/v2/chat/session/list")
    Call<GetMySessionTask.MySessionsDao> getMySessionList(@Query("tab") String tab);

    /**
     * This is the same path as the next overload. Only that overload can send exchange and
     * direction.
     */
    @GET("/v2/contract/symbol/contracts")
    Call<TradingSelectorDao> getNewContractSymbolLists(@Header("BK-Leading-Trades") String leadingTrades, @Query("update_time") String update_time, @Query("strategy") String strategies);

    /**
     * api_type goes out under the query name "direction". Being an int, it is always sent, so this
     * overload cannot omit it.
     */
    @GET("/v2/contract/symbol/contracts")
    Call<TradingSelectorDao> getNewContractSymbolLists(@Header("BK-Leading-Trades") String leadingTrades,
                                                       @Query("update_time") String update_time,
                                                       @Query("strategy") String strategy,
                                                       @Query("exchange") String exchangeName,
                                                       @Query("direction") int api_type);


    @GET("/v2/strategy/strategy/symbols_v2")
    Call<TradingSelectorDao> getNewStrategySymbolLists(@Query("update_time") String update_time);

    @GET("/tribe/v2/notify/message")
    Call<NotifyMessagesDao> getNotifyMessage(@Query("page") int page,
                                             @Query("offset") int offset, @Query("type") String type);

    @POST("/v2/strategy/strategy/my_list")
    Call<MyStrategyDao> getMyStrategyList(@Body RequestBody body);

    @POST("/v2/strategy/ai/ai_for_market")
    Call<GetMarketRecommendedStrategyTask.MarketRecommendedStrategyDao> getMarketRecommendedStrategy(@Body RequestBody body);

}
