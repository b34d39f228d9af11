package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.account.NewForgotPasswordTask;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.common.dao.FlashSwapPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapQuirePriceListDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserIntroDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIRecommendStrategyDao;
import com.ralrinia.app.protocol.marketconfig.AllMarketConfig;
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
    // exchange
    @GET("/exchange_v1/trade/m_best_trader")
    Call<ExchangeBestTraderTask.ExchangeBestTraderDao> exchangeBestTrader(@Query("currencyCode") String currencyCode, @Query("amount") String amount, @Query("traderRole") int traderRole, @Query("traderUserId") String traderUserId, @Query("coin") String coin);

    /**
     * coin goes in the query string while the order fields travel in the caller-built body. The
     * caller chooses the body's media type.
     */
    @POST("/exchange_v1/order/m_paid")
    Call<ResultDao> exchangePaidOrder(@Query("coin") String coin, @Body RequestBody body);

    /**
     * orderId is passed in the query string, not in the body, unlike exchangePaidOrder.
     */
    @POST("/exchange_v1/order/m_release")
    Call<ResultDao> exchangeReleaseOrder(@Query("coin") String coin, @Query("orderId") String orderId, @Body RequestBody body);

    @GET("/exchange_v1/order/m_detail")
    Call<SignedDataDao> exchangeOrderDetail(@Query("id") String id, @Query("coin") String coin);

    /**
     * before and after are optional cursors, and a null one is left out of the query. role and
     * count are ints and always present.
     */
    @GET("/exchange_v1/order/m_list")
    Call<SignedDataDao> exchangeGetOrders(@Query("role") int role, @Query("before") String before, @Query("after") String after, @Query("count") int count, @Query("status") String status, @Query("coin") String coin);

    @GET("/exchange_v1/order/m_messages")
    Call<SignedDataDao> exchangeOrderMessages(@Query("orderId") String orderId, @Query("before") String before, @Query("after") String after, @Query("count") int count, @Query("coin") String coin);

    @POST("/exchange_v1/order/m_send_message")
    Call<ResultDao> exchangeSendOrderMessage(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/order/m_cancel")
    Call<ResultDao> exchangeCancelOrder(@Query("coin") String coin, @Body RequestBody body);

    @GET("/exchange_v1/payment_method/m_list")
    Call<SignedDataDao> exchangePaymentMethods(@Query("currencyCode") String currencyCode);

    @POST("/exchange_v1/payment_method/m_modify")
    Call<ResultDao> exchangeModifyPaymentMethod(@Body RequestBody body);

    @POST("/exchange_v1/payment_method/m_remove")
    Call<ResultDao> exchangeRemovePaymentMethod(@Body RequestBody body);

    @GET("/exchange_v1/payment_method/m_meta")
    Call<ExchangePaymentMethodMetaTask.PaymentMethodMetaDao> exchangePaymentMethodMeta(@Query("ver") String ver);

    @POST("/exchange_v1/order/m_rate")
    Call<ResultDao> exchangeRateOrder(@Query("coin") String coin, @Body RequestBody body);

    @GET("/exchange_v1/order/m_rate_detail")
    Call<ExchangeOrderRateDetailTask.ExchangeOrderRateDetailResultDao> exchangeOrderRateDetail(@Query("orderId") String orderId, @Query("coin") String coin);

    @GET("/exchange_v1/order/m_urge_to_release")
    Call<ResultDao> exchangeUrgeToRelease(@Query("orderId") String orderId, @Query("coin") String coin);

    @GET("/exchange_v1/trader/m_info")
    Call<SignedDataDao> exchangeTraderInfo(@Query("role") int role, @Query("coin") String coin);

    @GET("/exchange_v1/trader/m_price_reference")
    Call<ExchangePriceReferenceTask.ExchangePriceReferencesDao> exchangePriceReference(@Query("currencyCode") String currencyCode, @Query("coin") String coin);

    /**
     * longitude and latitude are doubles and always sent, so callers without a location still send
     * a value such as 0.0.
     */
    @GET("/exchange_v1/trade/m_main")
    Call<ExchangeMainTask.ExchangeMainDao> exchangeMain(@Query("longitude") double longitude, @Query("latitude") double latitude, @Query("countryCode") String countryCode, @Query("currencyCode") String currencyCode,
                                                        @Query("lastTransactionId") String lastTransactionId, @Query("coin") String coin);

    @GET("/exchange_v1/trade/m_pairs")
    Call<GetExchangePairsTask.ExchangePairsDao> exchangePairs();

    @GET("/exchange_v1/negotiation/request/m_apply")
    Call<ExchangeApplyRequirementTask.ExchangeApplyRequirementDao> exchangeApplyRequest(@Query("currencyCode") String currencyCode, @Query("buysell") int buysell, @Query("coin") String coin);

    @POST("/exchange_v1/negotiation/request/m_list")
    Call<ExchangeGetRequirementsTask.RequirementListDao> exchangeRequirementList(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trader/m_modify_currency_config")
    Call<ResultDao> exchangeModifyCurrencyConfig(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trader/m_modify_currency_strategy")
    Call<ResultDao> exchangeModifyTraderCurrencyStrategy(@Query("coin") String coin, @Body RequestBody body);
    @POST("/exchange_v1/trader/m_enable_currency_strategy")
    Call<ResultDao> exchangeEnableTraderCurrencyStrategy(@Query("coin") String coin, @Body RequestBody body);

    @GET("/exchange_v1/negotiation/request/m_detail")
    Call<ExchangeGetRequirementDetailTask.RequirementDetailResultDao> exchangeGetRequirementDetail(@Query("id") int id, @Query("coin") String coin);

    @POST("/exchange_v1/negotiation/request/m_modify")
    Call<ResultDao> exchangeModifyRequirement(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/negotiation/request/m_close")
    Call<ResultDao> exchangeCloseRequirement(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trade/m_list_trader")
    Call<ExchangeTraderListTask.ExchangeTraderListDao> exchangeTraderList(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trade/m_strategy_detail")
    Call<ExchangeStrategyDetailTask.StrategyDetail> exchangeStrategyDetail(@Query("strategyId") String strategyId, @Query("coin") String coin);

    @GET("/exchange_v1/trade/m_trader_currency")
    Call<ExchangeTraderCurrencyTask.ExchangeTraderCurrency> exchangeTraderCurrency(@Query("strategyId") String strategyId, @Query("coin") String coin);

    @GET("/exchange_v1/negotiation/customer/m_apply")
    Call<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao> exchangeRequirementAddPermissionApply(@Query("requestId") int requestId, @Query("coin") String coin);

    @POST("/exchange_v1/negotiation/customer/m_add")
    Call<SignedDataDao> exchangeRequirementAddPermission(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trade/m_confirm_order")
    Call<ResultDao> exchangeConfirmBuy(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trade/m_discard_order")
    Call<ResultDao> exchangeDiscardBuy(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/negotiation/customer/m_remove")
    Call<SignedDataDao> exchangeRequirementRemovePermission(@Query("coin") String coin, @Body RequestBody body);

    @GET("/exchange_v1/arbitration/m_detail")
    Call<ExchangeArbitrationDetailTask.ExchangeArbitrationDetailDao> exchangeArbitrationDetail(@Query("orderId") String orderId, @Query("coin") String coin);

    @POST("/exchange_v1/arbitration/m_initiate")
    Call<ResultDao> exchangeInitiateArbitration(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Uses the same before, after and count cursor parameters as the order message list.
     */
    @GET("/exchange_v1/arbitration/m_messages")
    Call<SignedDataDao> exchangeArbitrationMessages(@Query("orderId") String orderId, @Query("before") String before, @Query("after") String after, @Query("count") int count, @Query("coin") String coin);

    @POST("/exchange_v1/arbitration/m_send_message")
    Call<ResultDao> exchangeSendArbitrationMessage(@Query("coin") String coin, @Body RequestBody body);
    // exchange end
    // amount limitation config
    @GET("/exchange_v1/amount_limitation/m_detail")
    Call<GetAmountLimitationDetailTask.DetailDao> getAmountLimitationDetail(@Query("currencyCode") String currencyCode);

    //FLASH_SWAP
    @GET("/v2/shift/swap/m_get_symbols")
    Call<SwapSymbolDao> flashSwapConfig();

    /**
     * Same endpoint as the no-argument overload. Passing null for both coin and token builds the
     * same request, because null query values are dropped.
     */
    @GET("/v2/shift/swap/m_get_symbols")
    Call<SwapSymbolDao> flashSwapConfig(@Query("coin") String coin, @Query("token") String token);

    @POST("/v2/shift/swap/m_inquire_price")
    Call<FlashSwapPriceDao> flashSwapInquire(@Body RequestBody body);

    @POST("/v2/shift/swap/m_inquire_price_multi")
    Call<SwapQuirePriceListDao> flashSwapInquireMulti(@Body RequestBody body);

    /*withdraw*/
    @POST("/v2/user/account/m_authorized_devices")
    Call<GetAuthorizedDevicesTask.AuthorizedDeviceDao> getAuthorizedDevices();

    @GET("/v2/account/balance/assets")
    Call<Assets> getAssetsByAccountType(@Query("accountType") String accountType);

    @GET("/v2/asset/asset/m_coin_info")
    Call<GetAssetsCoinInfoTask.CoinInfoDao> getAssetsCoinInfo(@Query("coin") String coin, @Query("token") String token, @Query("coinKey") String coinKey);

    @GET("/v2/account/balance/coin")
    Call<AssetsBeanDao> getAssetsBean(@Query("coin") String coin, @Query("token") String token, @Query("accountType") String accountType);

    /**
     * Same endpoint as getAssetsBean, but picks the asset by coinKey instead of the coin and token
     * pair.
     */
    @GET("/v2/account/balance/coin")
    Call<AssetsBeanDao> getAssetsBean1(@Query("coinKey") String coinKey, @Query("accountType") String accountType);

    @GET("/v2/account/balance/detail")
    Call<GetAssetsTransferDetailTask.AssetsTransferDetailDao> getAssetsTransferDetail(@Query("id") String id, @Query("coin") String coin, @Query("token") String token, @Query("accountType") String accountType);

    @GET("/v3/contacts/search")
    Call<GetAssetsContactsSearchTask.AssetsContactSearchDao> getAssetsContactsSearch(@Query("key") String key, @Query("type") String type);

    @GET("/v3/contacts/lists")
    Call<GetAssetsContactsListTask.AssetsContactsListDao> getAssetsContactsList(@Query("recent") int recent);

    @GET("/v2/account/balance/portfolio")
    Call<GetAssetsPortfolioTask.AssetsPortfolioDao> getAssetsPortfolio();

    @GET("/v2/account/balance/bot")
    Call<GetAssetsStrategyTask.AssetsStrategyBalanceDao> getAssetsStrategyBalance();

    @GET("/v2/account/balance/contract")
    Call<GetAssetsContractTask.AssetsContractBalanceDao> getAssetsContractBalance(@Query("copytrading") String copytrading);

    @GET("/v2/account/balance/copy")
    Call<GetAssetsContractTask.AssetsContractBalanceDao> getAssetsCopyBalance();

    /**
     * size is a String here, so a null size is dropped and the server's default page size applies.
     */
    @GET("/v2/account/balance/tx")
    Call<GetAccountBalanceTxTask.AccountBalanceTxDao> getBalanceHistory(@Query("before") String before,
                                                                        @Query("size") String size, @Query("coin") String coin,
                                                                        @Query("token") String token, @Query("start") String start,
                                                                        @Query("end") String end, @Query("type") String type,
                                                                        @Query("accountType") String accountType);


    /**
     * Same endpoint as getBalanceHistory, keyed by coinKey instead of coin and token, with extra
     * from and to filters. Any of these left null is simply not sent.
     */
    @GET("/v2/account/balance/tx")
    Call<GetAccountBalanceTxTask.AccountBalanceTxDao> getBalanceHistoryByCoinKey(@Query("before") String before,
                                                                        @Query("size") String size, @Query("coinKey") String coinKey,
                                                                         @Query("start") String start,
                                                                        @Query("end") String end, @Query("type") String type,
                                                                        @Query("accountType") String accountType, @Query("from") String from, @Query("to") String to);


    /**
     * A POST with no body, so the request body is empty.
     */
    @POST("/v2/asset/bank/m_asset_guide")
    Call<GetAssetGuideTask.AssetGuideDao> getAssetGuide();


    //BTCKAN ASSET 新币种的资产
    @GET("/v3/bank/assets/getCoinInfo")
    Call<BkCoinInfoDao> getBkCoinInfoTask(@Query("coinKey") String coinKey, @Query("withBalance") String withBalance);

    //BTCKAN DEPOSIT_WITHDRAW_COIN_ADDRESS_MAP
    @GET("/dwallet/account/get_chain_address")
    Call<Web3SymbolsAddressDao> getChainAddress(@Query("chain") String chain);

    //交易历史
    @GET("/v3/bank/assets/getRecentlyHistory")
    Call<DepositWithdrawHistoryDao> getAssetsRecentHistory();

    //active群列表
    @GET("/tribe/v2/index/get_groups")
    Call<TribeActiveTask.TribeActiveDao> getActiveTribes(@Query("tag_type") String type);

    //中心化群列表
    @GET("/tribe/v2/group/get_my_groups")
    Call<TribeListDao> getCenterTribes(@Query("page") int page,
                                       @Query("offset") int offset);

    // chat
    @GET("/v2/chat/session/session_info")
    Call<GetSessionInfoBaseTask.BaseSessionInfo> getBaseInfo(@Query("session_id") String sessionId);

    @GET("/chat/m_messages")
    Call<GetChatMessagesTask.ChatDao> getChatMessages(@Query("before") String before, @Query("after") String after, @Query("count") int count);

    //BTCKAN ASSET WITHDRAW 地址簿
    @GET("/v3/bank/assets/getAddressBookByCoin")
    Call<AddressBookTask.AddressBookDao> getAddressBook(@Query("coinKey") String coinKey, @Query("whiteList") int whiteList);


    //BTCKAN CHECK INFO
    @POST("/v2/asset/bank/m_check_inner_address")
    Call<CheckInnerAddressTask.CheckInnerAddressTaskDao> getCheckInfo(@Body RequestBody body, @Query("coin") String coin,
                                                                      @Query("token") String token, @Query("blockchainType") int blockchainType);



    //点击审核列表获取用户粒度信息
    @POST("/v2/chat/member/audit_list")
    Call<GetAuditListTask.AuditListResultDao> getAuditList(@Body RequestBody body);

    //首页banner
    @GET("/v2/system/setting/m_setting")
    Call<GetCenterBannersTask.CenterBannerDao> getCenterBanners();


    @GET("/tribe/tribe_pay/m_get_business_balance")
    Call<GetBusinessBalanceTask.BusinessBalanceDao> getBusinessBalance(@Query("userid") String userid,@Query("gid") String gid,@Query("pay_currency") String payCurrency);

    @POST("/v2/chat/session/business_session_info")
    Call<BkSessionDao> getBusinessChatInfo(@Body RequestBody body);

    @GET("/v2/chat/session/create_cs_group")
    Call<BkSessionInfoDao> getCSGroupSessionId();

    /**
     * The parameter is named android, but it is sent as the "os" query key.
     */
    @GET("/v2/user/account/m_authenticator_config")
    Call<GetAuthenticatorConfigTask.AuthenticatorConfigDao> getAuthenticatorConfig(@Query("os") String android);

    @POST("/v3/user/account/get_authenticator_secret")
    Call<GetGoogleAuthenticatorSecretTask.GoogleAuthenticatorSecretDao> getAuthenticatorSecret(@Body RequestBody body);

    @GET("/v2/finance/coin_asset/get_group_records/{groupid}")
    Call<GetCoinAssetTask.CoinAssetDao> getCoinAssets(@Path("groupid") String groupid);

    /**
     * A POST with no body, so the request body is empty. Which funds are withdrawn is up to the
     * server for the current session.
     */
    @POST("/v2/asset/product/finance_withdraw")
    Call<ResultDao> financeProfitWithDraw();

    @GET("/v2/quote/price/m_get_by_coins")
    Call<GetCoinAssetCoinPriceTask.CoinPriceDao> getCoinAssetCoinPrice(@Query("coins") String coins);

    @GET("/v2/quote/config/m_categories")
    Call<GetCategoriesTask.Categorie> getCategories();

    /**
     * Shares its name with the GET overload above but is a POST to the quote price path, not the
     * config path. The two differ by parameters and return type.
     */
    @POST("/v2/quote/price/m_categories")
    Call<ResultDao> getCategories(@Body RequestBody body);

    /**
     * The parameter is named location, but it is sent as the "country" query key.
     */
    @GET("/v2/user/kyc/m_get_certificates_type")
    Call<GetKycCertificatesTypeTask.KycCertificatesTypeDao> getCertificatesType(@Query("country") String location);

    @POST("/v2/user/kyc/m_get_biz_token")
    Call<GetBizTokenTask.BizTokenDao> getBizToken(@Body RequestBody body);

    @GET("/v2/utility/tools/get_bank_by_card_no")
    Call<GetBankByCardNoTask.BankInfoDao> getBankByCardNo(@Query("cardno") String cardNo);

    @GET
    Call<GetCategoryContractListTask.CategoryContractDao> getCategoryContractList(@Url String url);

    @GET("/v2/chat/message/get_unread")
    Call<GetChatMsgUnReadTask.ChatMsgUnReadCountDao> getChatMsgUnRead(@Query("tab") String tab);

    @GET("/invite/m_activity")
    Call<GetActivityInfoTask.TitleDao> getActivityTitle();

    @POST("/v2/user/account/m_account_number")
    Call<GetAccountNumberTask.AccountNumberDao> getAccountNumber(@Body RequestBody body);

    @GET("/tribe/group/can_create_group")
    Call<GetCanCreateTribeTask.CanCreateTribeDao> getCanCreateTribe();

    /**
     * No leading slash, so Retrofit resolves this path against the base URL's own path instead of
     * its host root. Every path here that starts with "/" drops any path segment of the base URL.
     * Adding or removing the slash changes the request URL whenever the base URL has a path.
     */
    @GET("tribe/user/can_post")
    Call<GetCanPostArticleTask.CanPostDao> getCanPostArticle();

    @GET("/v2/quote/index/m_symbol_market")
    Call<GetAllTradingTask.AllTradingTicker> getAllTrading(@Query("page") int page, @Query("order") String order, @Query("time_zone") String timeZone);

    @GET("/v2/system/setting/m_system_settings")
    Call<AppDisplayConfig> getAppExchangeDisplayConfig();

    @GET("/v2/chat/user/userinfo")
    Call<UserIntroDao> geUserInfo(@Query("user_id") String userId);

    @GET("/v2/chat/member/ban_post_list")
    Call<GetChatBanPostListTask.ChatBanUserListDao> getChatBanPostList(@Query("session_id") String chatSessionId);

    // forgot password
    @POST("/v1/account/m_forgot_password")
    Call<NewForgotPasswordTask.SmsCodeDao> forgotPassword(@Body RequestBody body);

    @GET("/v1/account/m_get_all_security_questions")
    Call<SignedDataDao> getAllSecurityQuestions();

    /**
     * Like can_post, this path has no leading slash and is appended to the base URL's path. time
     * is a long and page and page_size are ints, so all three are always sent.
     */
    @GET("v2/tribe/calendar/get_list")
    Call<GetCalendarNewsTask.CalendarNewsDao> getCalendarNewsList(@Query("time") long time, @Query("type") String type, @Query("page") int page, @Query("page_size") int pageSize);

    @GET("/tribe/v2/group/get_content_detail_combo")
    Call<ArticleDetailTask.ArticleDetailDao> getArticleDetail(@Query("row_id") String rowId, @Query("type") String type,
                                                              @Query("wrap") int wrap, @Query("currency") String currency);

    @GET("/v2/chat/share/get_word")
    Call<GetChatCodeInviteTask.ChatCodeDao> getChatShareCode(@Query("type") String type, @Query("id") String id);


    @GET("/v1/account/m_avatar/{userId}")
    Call<GetAvatarTask.Avatar> getAvatar(@Path("userId") String userId, @Query("size") String size);

    @POST("/v2/news/announce_list")
    Call<GetAllNoticeTask.Notice> getAllNotice(@Body RequestBody body);

    @POST("/v2/chat/share/info")
    Call<GetChatShareInfoTask.ChatShareInfoDao> getChatShareInfo(@Body RequestBody body);

    @POST("/v2/chat/user/userinfo")
    Call<GetChatUserInfoTask.ChatUserInfoListDao> getChatUsersInfo(@Body RequestBody body);

    @POST("/v2/strategy/strategy/ai_playback")
    Call<AIRecommendStrategyDao> getAIStrategy(@Body RequestBody body);

    @POST("/v2/strategy/strategy/ai_rank")
    Call<AIRecommendStrategyDao> getAiRank(@Body RequestBody body);

    /**
     * The value is sent as the BK-Leading-Trades request header, not as a query parameter. A null
     * value leaves the header out.
     */
    @GET("/v2/shift/price/m_price")
    Call<GetAllTradeCoinPriceTask.TradeCoinPrice> getAllTradeCoinPrice(@Header("BK-Leading-Trades") String leadingTrades);

    /**
     * last_up_time asks only for changes since that point. pair_precision is an int and always
     * sent.
     */
    @GET("/v2/quote/price/m_increment_config")
    Call<AllMarketConfig> getAllMarketConfig(@Query("last_up_time") String lastUptime, @Query("pair_precision") int pair_precision);

    @GET("/news/m_brief_news")
    Call<GetBriefNewsTask.BriefNews> getBriefNews(@Query("categoryID") int categoryID, @Query("beforeID") int beforeID, @Query("pageSize") int pageSize, @Query("lang") String lang);

    /**
     * The parameter is named type, but it is sent as the "direction" query key.
     */
    @GET("/v2/otc/trader/m_advertising_list")
    Call<OTCAdDao> getAllOTCAds(@Query("direction") int type);

    @GET("/v2/quote/chart/m_index_candlestick_open")
    Call<GetAllChgTask.Chg> getAllChg(@Query("market_id") String market_id);

    @GET("/v2/quote/index/m_main_board_market")
    Call<GetTickerByType.Tickers> getBoardMarketTickers();

    @GET("/v2/shift/price/m_category_symbols")
    Call<ContractSymbolListDao> getCTCSymbolLists();

    @POST("/v2/weibo/m_detail/{id}")
    Call<GetBriefDetailTask.BriefDetailDao> getBriefDetail(@Path("id") String id);

    @GET("/v2/quote/price/m_fund_analyses")
    Call<GetCapitalTask.Capital> getCapital(@Query("site") String site, @Query("coin") String coin, @Query("market_id") String marketId);

    @POST("/v2/tribe/topic/follow")
    Call<TribeTopicActionTask.StatusDao> followTribeTopic(@Body RequestBody body);
}
