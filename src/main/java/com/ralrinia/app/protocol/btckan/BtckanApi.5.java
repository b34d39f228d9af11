package com.ralrinia.app.protocol.btckan;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.NewOTCQuickLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.PairConfigAndBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.RegisterOptionsDao;
import com.ralrinia.app.protocol.btckan.common.dao.RobotCheckPre;
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredListDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredExchangeSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.common.dao.TradePairDetailsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.UrlDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailAllOrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyHelperDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyTotalInfoDao;
import com.ralrinia.app.protocol.chart.GetQuoteOrdersTask;
import com.ralrinia.app.protocol.chart.GetTradingDataTask;

import java.util.Map;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation of this interface. Each method only describes a request
 * and returns a Call, which sends nothing until it is executed or enqueued. A Call runs once;
 * clone it to retry. Paths that start with "/" resolve from the host root and replace any path
 * segment in the base URL.
 */
public interface BtckanApi {

    // 查询最新委托
    @GET("/v2/quote/order/m_orders")
    Call<GetOrdersTask.CommissionOrdersDao> getOrders(@Query("market_index") String marketIndex);

    //获取otc法币支付方式
    @GET("v2/otc/fiat/m_payments")
    Call<GetOtcFiatPaymentsTask.OtcFiatPaymentDao> getOtcFiatPayments(@Query("currency") String currency);

    // otc获取订单列表
    @GET("/v2/otc/order/m_list")
    Call<GetOtcOrderListTask.OtcOrderResultDao> getOtcOrderList(@Query("coin") String coin,
                                                                @Query("status") String status,
                                                                @Query("direction") String direction,
                                                                @Query("page") int page,
                                                                @Query("pageSize") int pageSize);

    //otc获取委托快速管理页面信息
    @GET("/v2/otc/index/m_get_quick_limit")
    Call<NewOTCQuickLimitDao> getOtcQuickLimit(@Query("coin") String coin,
                                               @Query("currency") String currency,
                                               @Query("direction") String direction,
                                               @Query("userId") String userId);

    // 资产分析图 ，获取总余额历史
    @GET("/v2/account/balance/bill")
    Call<GetOverviewBalanceHistoryTask.OverviewBalanceHistoryDao> getOverviewBalanceHistory(@Query("before") String before,
                                                                                            @Query("size") String size,
                                                                                            @Query("coin") String coin,
                                                                                            @Query("token") String token);

    //获取单个交易对配置和持有币种数量
    @GET("/v2/shift/account/m_symbol_balance")
    Call<PairConfigAndBalanceDao>  getPairConfigAndBalance(@Query("pair_id") String pair_id);

    //登录认证选项
    @GET("/v3/user/account/webauthn_authenticate_options")
    Call<PasskeyAuthenticationOptionsTask.PasskeyOptionsResultDao> getPasskeyAuthenticateOptions(@QueryMap Map<String, Object> params);

    //获取注册的passkeys列表
    @GET("/v3/user/account/get_webauthn_credentials")
    Call<GetPasskeyListTask.PasskeyListDao> getPasskeyList();

    //获取收款方式
    @GET("/v2/otc/account/m_query_payment_form")
    Call<GetPaymentFormatConfigTask.GetPaymentFormatConfigDao> getPaymentFormatConfig();

    //获取收款方式详情
    @GET("/exchange_v1/payment_method/m_form_detail")
    Call<GetPaymentItemTask.GetPaymentItemDao> getPaymentItemDetail(@Query("id") String id);

    //获取收款方式列表
    @GET("/v2/otc/account/m_query_payments")
    Call<GetOTCPaymentModeTask.OTCPaymentModeDao> getPaymentModeList(@Query("currency") String currency);

    //获取短信验证码
    @POST("/v2/user/account/m_get_phone_code")
    Call<GetPhoneCodeTask.SmsCodeDao> getPhoneCode(
            @Body RequestBody body
    );

    /**
     * This takes a prebuilt body, like getPhoneCode, but posts to the v3 route and parses the
     * result as GetVerifyCodeTaskV3.SmsCodeDao. A null body is refused when the call is built.
     */
    @POST("/v3/user/account/get_verify_code")
    Call<GetVerifyCodeTaskV3.SmsCodeDao> getPhoneCodeV3(
            @Body RequestBody body
    );

    //获取当前活动
    @GET("/v2/operation/activity/m_list")
    Call<GetPlanningActivityTask.PlanningActivitiesDao> getPlanningActivities();

    //获取平台币图标和其他信息
    @GET("v2/quote/price/m_platform_coin")
    Call<GetPlatformCoinTask.PlatfromCoinDao> getPlatformCoin();

    //历史记录
    @GET("/v2/account/portfolio/history")
    Call<GetPortfolioHistoryTask.PortfolioHistoryDao> getPortfolioPositionHistory(@Query("uid") String uid,
                                                                                  @Query("before") String before,
                                                                                  @Query("size") int size,
                                                                                  @Query("accountType") String accountType);

    /**
     * all is an int, so it is sent on every call; there is no way to omit it.
     */
    @GET("/v2/account/portfolio/positions")
    Call<GetPortfolioPositionsTask.PortfolioPositionsDao> getPortfolioPositions(
            @Query("uid") String uid,
            @Query("accountType") String accountType,
            @Query("all") int all);

    /**
     * publicTradeMonths is an int and is always sent, including when it is 0.
     */
    @GET("/v2/account/portfolio/statistics")
    Call<GetPortfolioDataTask.PortfolioDataDao> getPortfolioStatistics(@Query("uid") String uid,
                                                                       @Query("public_trade_months") int publicTradeMonths);

    @FormUrlEncoded
    @POST("/v2/quote/price/m_get_tickers")
    Call<GetOTCTickerPriceTask.OTCTicker> getPostOTCTickerPrice(@Field("market_ids") String marketIds);

    @GET("/v2/chat/share/card_data")
    Call<BKSiteCommonCardResultDao> getPosterCommonCard(@Query("type") String type,
                                                        @Query("id") String id,
                                                        @Query("format") String format,
                                                        @Query("filter[day]") String day,
                                                        @Query("filter[page]") String page);

    @GET("/tribe/user/praise_balance")
    Call<PraiseBalanceTask.BalanceDao> getPraiseBalance(@Query("currency") String currency);

    //策略预览
    @POST("/v2/strategy/strategy/preview")
    Call<StrategyPreview> getPreview(@Body RequestBody body);

    @GET("/v2/otc/trader/m_price_rank")
    Call<GetPriceRankTask.PriceRankDao> getPriceRank(@Query("coin") String coin,
                                                     @Query("currency") String currency,
                                                     @Query("direction") String direction,
                                                     @Query("price") String price);

    /**
     * Page comes before offset here, and both ints are always sent.
     */
    @GET("/tribe/v2/content/quote")
    Call<GetPriceRelateContentTask.PriceRelateContentDao> getPriceRelateContent(@Query("coin") String coin,
                                                                                @Query("type") String type,
                                                                                @Query("page") int page,
                                                                                @Query("offset") int offset);

    @GET("/v2/user/account/m_profile")
    Call<UserProfileTask.ProfileDao> getProfile();

    @POST("/v2/asset/bank/profit_explain")
    Call<GetProfitExplainTask.ProfitExplainDao> getProfitExplain();

    /**
     * page is an int and always sent; there is no unpaged form of this call.
     */
    @GET("/tribe/user/pay_content")
    Call<TribeArticleDao> getPurchased(@Query("page") int page);

    /**
     * is_chat is always sent because it is an int. The String tags are omitted when null.
     */
    @GET("/v2/user/account/m_initialize_push_tags")
    Call<GetTribePushTagsTask.PushBeanDao> getPushTags(@Query("new_reg_id") String new_reg_id,
                                                       @Query("app_version_tag") String app_version_tag,
                                                       @Query("os_version_tag") String os_version_tag,
                                                       @Query("location_tag") String location_tag,
                                                       @Query("platform") String platform,
                                                       @Query("phone_model_tag") String phone_model_tag,
                                                       @Query("is_chat") int is_chat);

    //获取七牛云token
    @GET("/account/m_get_qiniu_token?mp3=1")
    Call<GetQiniuAudioTokenTask.QiniuTokenDao> getQiniuAudioToken();

    //获取七牛云token
    @GET("/account/m_get_qiniu_token")
    Call<GetQiniuTokenTask.QiniuTokenDao> getQiniuToken();

    @GET("/v2/user/account/m_get_qr_info")
    Call<GetQrInfoTask.GetQrInfoDao> getQrInfo(@Query("qr_token") String qr_token,
                                               @Query("action") String action);
    //查询最新成交
    @GET("/v2/shift/price/m_quote_orders")
    Call<GetQuoteOrdersTask.QuoteOrdersDao> getQuoteOrders(@Query("market_id") String market_index);

    /**
     * page and offset are Strings here, unlike the int-paged calls. Passing null drops them and
     * leaves paging to the server.
     */
    @GET("/tribe/v2/content/quote_recommend")
    Call<GetQuoteRecommendTask.QuoteRecommendDao> getQuoteRecommend(@Query("coin") String coin,
                                                                    @Query("page") String page,
                                                                    @Query("offset") String offset);

    @GET("/v2/quote/price/m_recommend_list")
    Call<GetRecommendTask.RecommendDao> getRecommend();

    /**
     * weiboId is sent as "row_id"; the annotation name is what the server receives.
     */
    @GET("/tribe/v2/content/recommend")
    Call<GetRecommendArticleContentTask.TribeArticleRecommendDao> getRecommendArticle(@Query("row_id") String weiboId,
                                                                                      @Query("type") String type,
                                                                                      @Query("page") int page,
                                                                                      @Query("offset") int offset);

    @GET("/v2/tribe/weibo/recommender")
    Call<GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao> getRecommendTopicList(@Query("type") String type);


    /**
     * This version sends no paging parameters at all; use the overload below when a specific page
     * is needed.
     */
    @GET("/tribe/group/get_recommend_group")
    Call<GetRecommendTribeTask.RecommendTribeDao> getRecommendTribe();

    /**
     * This overload hits the same endpoint as the one above. That one sends no page or offset, so
     * the server's defaults apply. This one always sends both, because int parameters can never be
     * left out.
     */
    @GET("/tribe/group/get_recommend_group")
    Call<GetRecommendTribeTask.RecommendTribeDao> getRecommendTribe(@Query("page") int page,
                                                                    @Query("offset") int offset);

    @GET("/tribe/user/recommend")
    Call<GetRecommendUserTask.RecommendUserDao> getRecommendUser();

    /**
     * Here offset comes before page, unlike the other paged calls. Both are ints, so swapping them
     * at a call site still compiles and quietly requests the wrong page.
     */
    @GET("/tribe/v2/content/recommend_by_weibo")
    Call<GetRecommendWeiboTask.BriefNewsDao> getRecommendWeibo(@Query("row_id") String row_id,
                                                               @Query("type") String type,
                                                               @Query("offset") int offset,
                                                               @Query("page") int page);

    //获取红包详情
    @GET("/tribe/redpacket/get_red_packet_detail")
    Call<RedPacketDetailTask.RedPacketDetailResult> getRedPacketDetail(
            @Query("session_id") String session_id,
            @Query("red_id") String red_id,
            @Query("uid") String uid,
            @Query("id") String id);

    //抢红包
    @GET("/tribe/redpacket/join")
    Call<RedPacketJoinTask.RedPacketDetailResult> getRedPacketJoin(
            @Query("session_id") String session_id,
            @Query("red_id") String red_id,
            @Query("id") String id);

    //获取最佳手气红包获取者
    @GET("/tribe/redpacket/winner")
    Call<GetRedPacketWinnerDetailTask.RedPacketDetailDao> getRedPacketWinnerRecord(@Query("red_id") String red_id,
                                                                                   @Query("page") int page,
                                                                                   @Query("offset") int offset);


    /**
     * The passkey registration options come back as RegisterOptionsDao. The body is required, and
     * a null body fails before any request is sent.
     */
    @POST("/v3/user/account/webauthn_register_options")
    Call<RegisterOptionsDao> getRegisterOptions(@Body RequestBody body);

    @GET("/tribe/content/relate_recommend")
    Call<GetTribeRelateRecommendTask.TribeRelateRecommendDao> getRelateRecommend();

    /**
     * The Java name row_id goes out as "id". Only the name in the annotation reaches the server.
     */
    @GET("/tribe/system/get_report_url")
    Call<UrlDao> getReportUrl(@Query("id") String row_id, @Query("type") String type);

    /**
     * weiboId is sent as "row_id". Page and offset are ints and are always sent.
     */
    @GET("/tribe/group/get_content_praise")
    Call<TribeRewardRecordTask.TribeRewardDao> getRewardRecord(@Query("row_id") String weiboId,
                                                               @Query("type") String type,
                                                               @Query("page") int page,
                                                               @Query("offset") int offset,
                                                               @Query("currency") String currency);

    @GET("/tribe/user/get_praise")
    Call<TribeRewardTotalTask.TribeRewardTotalDao> getRewardTotal(@Query("page") int page,
                                                                  @Query("offset") int offset);

    @GET("/v2/system/common/get_robot_check_pre?version=geetest4")
    Call<RobotCheckPre> getRobotCheckPre();


    /**
     * Both paging values are ints and are always part of the query.
     */
    @GET("/v2/shift/scattered/m_orders")
    Call<GetScatteredConvertRecordTask.ScatteredConvertRecordDao> getScatterConvertRecord(@Query("page") int page,
                                                                                          @Query("pageSize") int pageSize);

    /**
     * orderId is sent under the query name "id".
     */
    @GET("/v2/shift/scattered/m_order_detail")
    Call<GetScatteredOrdersDetailTask.ScatteredOrderDetailDao> getScatteredOrderDetail(@Query("id") String orderId);

    //获取可支持的小额资产
    @GET("/v2/shift/scattered/m_get_symbols")
    Call<ScatteredListDao> getScatteredSymbol();

    /**
     * A null wrap is omitted, leaving only trade_no.
     */
    @GET("/v2/tribe/trade/trade_detail")
    Call<GetSecuredTradeDetailTask.SecuredTradeDetailDao> getSecueredTrade(@Query("trade_no") String tradeNo,
                                                                           @Query("wrap") String wrap);
    //获取挂单详情
    @GET("/v2/tribe/trade/order_detail")
    Call<GetSecuredOrderDetailTask.SecuredOrderDetailDao> getSecuredExchangeDetail(@Query("order_no") String order_no,
                                                                                   @Query("wrap") String wrap);
    //获取担保交易历史记录
    @GET("/v2/tribe/trade/history")
    Call<GetSecuredExchangeHistoryRecordTask.SecuredExchangeHistoryRecordDao> getSecuredExchangeHistoryRecord(@Query("size") int size,
                                                                                                              @Query("last")String last);

    @GET("/v2/tribe/trade/settings")
    Call<SecuredExchangeSettingDao> getSecuredExchangeSettings();

    @POST("/v1/account/m_get_security_questions")
    Call<SignedDataDao> getSecurityQuestions(@Body RequestBody body);

    /**
     * A null id or type is dropped from the query rather than sent empty.
     */
    @GET("/v2/quote/config/m_get_symbol_config")
    Call<GetSelectTradePairTask.SelectTradePairDao> getSelectTradePair(@Query("id") String id, @Query("type") String type);

    /**
     * The session lookup goes in a posted body rather than query parameters, and the body must not
     * be null.
     */
    @POST("/v2/chat/session/service_session_info")
    Call<GetServiceSessionInfoTask.ServiceSessionInfoDao> getServiceSessionInfo(@Body RequestBody body);

    /**
     * The member list request is a posted body; a null body is rejected when the call is built.
     */
    @POST("/v2/chat/member/list_member")
    Call<GetSessionMembersTask.MembersListDao> getSessionMembers(@Body RequestBody body);

    //获取聊天室管理和类型标识
    @POST("v2/chat/session/permission")
    Call<GetSimpleSessionPermission.SimpleSessionPermissionDao> getSessionPermission(@Query("session_id") String session_id);

    /**
     * A null type is omitted from the URL.
     */
    @GET("/account/m_share_app")
    Call<ShareInfoDao> getShareAppDetail(@Query("type") String type);

    @GET("/copytrading/main/get_share_url")
    Call<GetShareCopyTradingTask.ShareCopyTradingInfoDao> getShareCopyTradingInfo(@Query("trader_id") String traderId,
                                                                                  @Query("url_type") String urlType);

    /**
     * Each of these is a String, and null values are left out of the URL. Only the non-null ones
     * reach the server.
     */
    @GET("/tribe/system/get_share_url")
    Call<GetShareUrlTask.ShareMsgDao> getShareUrl(@Query("url_type") String url_type,
                                                  @Query("gid") String gid,
                                                  @Query("row_id") String row_id,
                                                  @Query("type") String type,
                                                  @Query("feed_id") String feed_id,
                                                  @Query("uid") String uid);

    /**
     * A null simple leaves that parameter out of the request.
     */
    @GET("/tribe/v2/group/get_group_info")
    Call<GetSimpleTribeInfoTask.SimpleTribeInfoDao> getSimpleTribeInfo(@Query("gid") String gid, @Query("simple") String simple);

    /**
     * The token request is posted as a body, and the call cannot be created with a null body.
     */
    @POST("/v2/user/account/m_generate_socket_token")
    Call<getSocketTokenTask.SokcetTokenDao> getSocketToken(@Body RequestBody body);

    @GET("/tribe/group/tag")
    Call<GetSourceTagsTask.SourceTagsDao> getSourceTag();

    //获取币币账户总资产
    @GET("/v3/assets/spot/summary")
    Call<GetSpotAssetsTask.SpotAssets> getSpotAssets();

    //币币公告
    @GET("/v2/quote/announcement/m_market_announcement")
    Call<GetMarketNoticeTask.MarketNotice> getSpotMarketNotice(@Header("BK-Leading-Trades") String leadingTrade,
                                                               @Query("type") int type,
                                                               @Query("coin") String coin
    );

    //获取广场内容
    @GET("/tribe/group/get_hot_contents")
    Call<TribeArticleDao> getSquareContent(@Query("timex") int timex,
                                           @Query("type") String type,
                                           @Query("page") int page,
                                           @Query("offset") int offset);


    @GET("/v2/quote/market_listen/m_config")
    Call<GetStaringFilterTask.StaringFilterdao> getStaringFilterType();

    //获取策略详情资产详情
    @GET("/v2/account/balance/strategy")
    Call<GetStrategyAssetsDetailTask.StrategyAssetsDetailDao> getStrategyAssetsDetail(
            @Query("coinKey") String coinKey,
            @Query("accountType") String accountType);

    //单个策略每日资产历史
    @GET("/v3/assets/strategy/history")
    Call<GetStrategyCoinFundHistoryTask.StrategyCoinFundHistoryDao> getStrategyCoinFundHistory(
            @Query("strategyId") String strategyId,
            @Query("coinKey") String coinKey,
            @Query("pages") int pages,
            @Query("size") int size);

    //策略配置
    @GET("/v2/strategy/strategy/config")
    Call<StrategyLibraryDao> getStrategyConfig();

    @POST("/v2/strategy/strategy/profit_analysis")
    Call<StrategyAnalysisDao> getStrategyDetailAnalysis(@Body RequestBody body);

    /**
     * A prebuilt body is required; it is rejected if null.
     */
    @POST("/v2/strategy/strategy/info")
    Call<StrategyDetailInfoDao> getStrategyDetailInfo(@Body RequestBody body);

    @POST("/v2/strategy/strategy/order_list")
    Call<StrategyDetailAllOrdersDao> getStrategyDetailOrderList(@Body RequestBody body);

    //策略自定义菜单网格默认值
    @POST("/v2/strategy/strategy/get_grid")
    Call<GetStrategyGridTask.Grid> getStrategyGrid(@Body RequestBody body);

    @POST("/v2/strategy/strategy/get_helper")
    Call<StrategyHelperDao> getStrategyHelper(@Body RequestBody body);

    //获取策略成交列表
    @GET
    Call<GetStrategyOrderTask.ContractOrdersDao> getStrategyOrder(
            @Header("BK-Leading-Trades") String leadingTrade,
            @Url String url);

    @POST("/v2/strategy/order/asset_order_info")
    Call<GetStrategyOrderInfoTask.StrategyOrderInfoDao> getStrategyOrderInfo(@Body RequestBody body);


    @POST("/v2/strategy/order/asset_order_list")
    Call<GetStrategyOrderListTask.StrategyOrderDao> getStrategyOrderList(@Body RequestBody body);

    /**
     * A prebuilt body is required here as well, and a null one is refused before sending.
     */
    @POST("/v2/strategy/strategy/parameter")
    Call<StrategyCreateDao> getStrategyParameter(@Body RequestBody body);

    /**
     * The pay data request is posted as a body; a null body fails when the call is created.
     */
    @POST("/v2/strategy/strategy/get_pay_data")
    Call<StrategyCreatedDao> getStrategyPayData(@Body RequestBody body);

    @POST("/v2/strategy/strategy/position_info")
    Call<GetStrategyPositionInfoTask.StrategyInfoDao> getStrategyPositionInfo(@Body RequestBody body);

    @POST("/v2/strategy/strategy/position_log")
    Call<GetStrategyPositionLogTask.StrategyLogDao> getStrategyPositionLog(@Body RequestBody body);

    /**
     * This returns the same StrategyPreview type as getPreview but uses the preview_by_id route.
     */
    @POST("/v2/strategy/strategy/preview_by_id")
    Call<StrategyPreview> getStrategyPreview(@Body RequestBody body);

    //策略分享卡片信息
    @POST("/v2/strategy/share/card_info")
    Call<GetStrategyShareCardInfoTask.StrategyShareCardInfoDao> getStrategyShareCardInfo(@Body RequestBody body);


    @POST("/v2/strategy/strategy/share_info")
    Call<GetStrategyShareSettingInfoTask.StrategyShareInfoDao> getStrategyShareSettingInfo(@Body RequestBody body);


    /**
     * The status request is posted as a body; a null body is not accepted.
     */
    @POST("/v2/strategy/strategy/get_status")
    Call<StrategyDetailStatusDao> getStrategyStatus(@Body RequestBody body);

    @GET("/v2/strategy/strategy/category_symbols")
    Call<ContractSymbolListDao> getStrategySymbolLists();

    @GET("/v2/strategy/strategy/my_info")
    Call<StrategyTotalInfoDao> getStrategyTotalInfo();

    //获取子账号信息余额和交易信息
    @GET("/v2/account/subuser/get_sub_user")
    Call<GetSubAccountTask.GetSubAccountDao> getSubAccount(@Query("balance") String balance);

    @GET("/v2/tribe/topic/suggest")
    Call<GetSubjectTask.Subject> getSubject();

    //获取SumSub访问token
    @GET("/v2/user/kyc/m_sumsub_access_token")
    Call<GetSumSubAccessTokenTask.SumSubAccessTokenTaskDao> getSumSubAccessToken(@Query("user_id") String user_id);

    @GET("/account//m_query_support_coins")
    Call<GetSupportCoinsTask.SupportCoinsDao> getSupportCoins();

    //获取兑换订单详情
    @GET("/v2/shift/swap/m_order_detail")
    Call<SwapDetailDao> getSwapDetail(@Query("id") String id);

    /**
     * Either symbol or stdSymbol may be null; Retrofit then leaves that parameter out.
     */
    @GET("/v2/shift/swap/m_get_pairs")
    Call<SwapPairs> getSwapPairs(@Query("symbol") String symbol,
                                 @Query("stdSymbol") String stdSymbol);

    //系统通知配置
    @GET("/price/m_system_notification_config")
    Call<GetSystemNotificationConfigTask.SystemNotificationConfigDao> getSystemNotificationConfig();

    @GET("/tribe/group/get_tag_contents")
    Call<TribeArticleDao> getTagContent(@Query("tag_key") String tag_key,
                                        @Query("page") int page,
                                        @Query("offset") int offset);

    //获取行情公告
    @GET("/v2/quote/announcement/m_market_announcement")
    Call<GetTickerNoticeTask.MarketNotice> getTickerNotice(@Query("type") int type,
                                                           @Query("market_id") String market_id);

    /**
     * A null keyword or sort is dropped from the query. page is always sent.
     */
    @GET("/v2/tribe/topic/lists")
    Call<GetTopicListTask.TopicListDao> getTopicList(@Query("type") String type,
                                                     @Query("page") int page,
                                                     @Query("keyword") String keyword,
                                                     @Query("sort") String sort);
    @GET("/v2/account/balance/summary")
    Call<GetTotalAssetsTask.TotalAssets> getTotalAssets();

    /**
     * The Java name pagesize is sent as "pageSize". Both ints are always sent.
     */
    @GET("/invite/m_total_rank")
    Call<GetTotalRankTask.TotalRankDao> getTotalRank(@Query("page") int page, @Query("pageSize") int pagesize);


    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path
     * rather than the host root. If the base URL carries a path segment, this reaches a different
     * address than "/v2/..." would.
     */
    @GET("v2/shift/price/m_quote_tickers_by_symbol_id")
    Call<GetOfferPriceTask.OfferPrice> getTradeCoinPrice(@Query("symbol_id") String id);

    @GET("/v2/shift/price/m_pairs_detail")
    Call<TradePairDetailsDao> getTradePairDetail(@Query("id") String id);

    /**
     * A null leadingTrade removes the BK-Leading-Trades header entirely; no empty header is sent.
     */
    @GET("/v2/shift/price/m_price")
    Call<GetTradePairPriceTask.TradeCoinPrice> getTradePairPrice(@Header("BK-Leading-Trades") String leadingTrade,
                                                                 @Query("symbol_id") String symbol);

    /**
     * timezone is an int, so 0 goes out as "0" and is never dropped.
     */
    @GET("/v2/quote/order/m_trades")
    Call<GetTradesTask.TradesDao> getTrades(@Query("market_index") String market_index,
                                            @Query("timezone") int timezone);

    /**
     * There is no leading slash here either, so the path is resolved relative to the base URL's
     * path, unlike most routes in this interface.
     */
    @GET("v2/quote/price/m_contract_analysis")
    Call<GetTradingDataTask.TradingDataDao> getTradingDataTask(@Query("market_id") String market_id,
                                                               @Query("period") String period);
}
