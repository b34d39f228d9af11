package com.ralrinia.app.protocol.btckan;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatDao;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.PriceSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserHomeBannersDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SignatureMethodsDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BtckanApi {

    /**
     * The page number is always sent because it is an int. A null symbol, show_cancel, type or
     * currency is simply omitted from the query string.
     */
    @GET("/v2/shift/order/m_history_order")
    Call<GetTransactionRecordTask.TransactionRecordHistoryDao> getTransactionHistoryRecord(
            @Query("symbol") String symbol,
            @Query("show_cancel") String show_cancel,
            @Query("type") String type,
            @Query("currency") String currency,
            @Query("page") int pageIndex);

    /**
     * withdraw_type and direction are ints, so they are always present, even as 0. The String
     * filters (exchange, is_otc, from_id, to_id, query_type) drop out when null, which lets one
     * method serve several lookups.
     */
    @GET("/v2/asset/asset/transfer_account")
    Call<GetTransferAccountTask.TransferAccountDao> getTransferAccount(
            @Query("coinKey") String coinKey,
            @Query("withdraw_type") int withdraw_type,
            @Query("exchange") String exchange,
            @Query("is_otc") String is_otc,
            @Query("from_id") String from_id,
            @Query("to_id") String to_id,
            @Query("query_type") String query_type,
            @Query("direction") int direction
    );


    //获取交易所的钱包记录页面
    @GET("/v2/asset/shift/m_txes")
    Call<GetTransferAccountWalletRecordTask.CoinTransferRecordDao> getTransferAccountWalletRecordTask(
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("coin") String coin,
            @Query("token") String token,
            @Query("start_time") long start_time,
            @Query("end_time") long end_time
    );

    /**
     * Every parameter is a String, so a caller can leave out any side of the transfer by passing
     * null. The request then carries only the keys that were set.
     */
    @GET("/v2/asset/asset/m_transfer_tip")
    Call<TransferAllTipTask.TransferAllTipDao> getTransferAllTip(
            @Query("from_exchange") String from_exchange,
            @Query("from_account") String from_account,
            @Query("to_exchange") String to_exchange,
            @Query("to_account") String to_account,
            @Query("coin") String coin,
            @Query("token") String token,
            @Query("coinKey") String coinKey);

    /**
     * exchange and type are both optional in the same way. Passing null for both sends a bare
     * request to /v2/asset/asset/m_coins.
     */
    @GET("/v2/asset/asset/m_coins")
    Call<GetTransferCoinsTask.TransferCoinsDao>
    getTransferCoins(@Query("exchange") String exchange, @Query("type") String type);

    /**
     * This is a POST that carries data in both places. coin, old_address, token and blockchainType
     * go into the URL, and the RequestBody is sent separately as the body. old_address and
     * blockchainType are ints and are always sent.
     */
    @POST("/v2/asset/bank/m_get_transfer_in_address")
    Call<SignedDataDao> getTransferInAddress(
            @Query("coin") String coin,
            @Query("old_address") int old_address,
            @Query("token") String token,
            @Query("blockchainType") int blockchainType,
            @Body RequestBody body);

    //获取Tribe的钱包记录页面
    @GET("/v2/asset/tribe/m_txes")
    Call<GetTribeAccountWalletRecordTask.CoinTransferRecordDao> getTribeAccountWalletRecordTask(
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("coin") String coin,
            @Query("token") String token,
            @Query("start_time") long start_time,
            @Query("end_time") long end_time
    );

    //请求内容转发列表
    @POST("/tribe/system/get_referrer_lists")
    Call<GetTribeArticleRepostTask.TribeArticleRepostDao> getTribeArticleRepostList(@Body RequestBody body);

    /**
     * Despite the get prefix, this is a POST whose whole payload is the caller-built RequestBody.
     */
    @POST("/tribe/group/audit")
    Call<ResultDao> getTribeAudit(@Body RequestBody body);

    /**
     * type is an int and always sent. category is dropped when null.
     */
    @GET("/tribe/system/banner")
    Call<TribeBannersDao> getTribeBanners(@Query("category") String category,
                                          @Query("type") int type);

    //请求账单列表
    @GET("/tribe/tribe_pay/m_bills")
    Call<TribeWithdrawBillsTask.TribeWithdrawBillsDao> getTribeBills(
            @Query("gid") String gid,
            @Query("coin_id") String coin_id,
            @Query("pay_type") String pay_type,
            @Query("before") int before,
            @Query("limit") int limit,
            @Query("appUId") String appUId
    );

    //用户创建帖子，圈子获取分类列表
    @GET("/tribe/group/get_group_category")
    Call<GetTribeCategoryTask.TribeCreateCategoryDao> getTribeCategory(
            @Query("is_recommend") int is_recommend);

    //用户创建帖子，圈子获取分类列表
    @GET("/tribe/group/get_group_category")
    Call<GetTribeCategoryTask.TribeCreateCategoryDao> getTribeCategory(
            @Query("is_recommend") int is_recommend,
            @Query("get_hidden") int get_hidden);

    /**
     * This overload shares its path with the two above but sends only userid. It never sends
     * is_recommend or get_hidden, whereas those overloads always send them because they are ints.
     */
    @GET("/tribe/group/get_group_category")
    Call<GetTribeCategoryTask.TribeCreateCategoryDao> getTribeCategory(
            @Query("userid") String userid);

    //获取文章、帖子的评论
    @GET("/tribe/system/get_comments")
    Call<ArticleCommentTask.TribeCommentDao> getTribeComment(@Query("row_id") String row_id,
                                                             @Query("type") String type,
                                                             @Query("sort") String sort,
                                                             @Query("page") int page,
                                                             @Query("childlimit") int childlimit);

    /**
     * This is the same endpoint as the overload above plus comment_id. Passing a null comment_id
     * produces the same URL as the shorter overload.
     */
    @GET("/tribe/system/get_comments")
    Call<ArticleCommentTask.TribeCommentDao> getTribeComment(@Query("row_id") String row_id,
                                                             @Query("type") String type,
                                                             @Query("sort") String sort,
                                                             @Query("page") int page,
                                                             @Query("childlimit") int childlimit,
                                                             @Query("comment_id") String comment_id);

    //获取评论详情
    @GET("/tribe/system/get_comment_detail")
    Call<CommentContentDetailTask.TribeCommentDao> getTribeCommentDetail(@Query("comment_id") String comment_id);

    //获取评论回复列表
    @GET("/tribe/system/get_reply_comments")
    Call<CommentReplyListTask.TribeCommentDao> getTribeCommentReplyList(@Query("comment_id") String comment_id,
                                                                        @Query("sort") String sort,
                                                                        @Query("page") int page,
                                                                        @Query("offset") int offset);

    /**
     * This is the same endpoint as the overload above plus sub_comment_id. A null sub_comment_id
     * yields the same request as the shorter form.
     */
    @GET("/tribe/system/get_reply_comments")
    Call<CommentReplyListTask.TribeCommentDao> getTribeCommentReplyList(@Query("comment_id") String comment_id,
                                                                        @Query("sort") String sort,
                                                                        @Query("page") int page,
                                                                        @Query("offset") int offset,
                                                                        @Query("sub_comment_id") String sub_comment_id);

    //获取打赏常用金额
    @GET("/tribe/tribe_pay/common_amount")
    Call<TribeRewardCommonAmountTask.TribeRewardCommonAmountDao> getTribeCommonAmount(@Query("gid") String gid);

    /**
     * page, offset and draft are ints and always sent. gid, type and sort are omitted when null.
     */
    @GET("/tribe/v2/group/get_group_contents")
    Call<TribeArticleDao> getTribeContent(@Query("gid") String gid,
                                          @Query("type") String type,
                                          @Query("sort") String sort,
                                          @Query("page") int page,
                                          @Query("offset") int offset,
                                          @Query("draft") int draft);

    //获取dynamic tab栏
    @GET("/v2/tribe/index/get_dynamic_tab")
    Call<GetTribeDynamicTabTask.TribeDynamicTabDao> getTribeDynamicTab();

    /**
     * member and member_list are ints and always present, so the server always receives both
     * flags.
     */
    @GET("/tribe/v2/group/get_group_info_combo")
    Call<GetTribeInfoTask.TribeInfoDao> getTribeInfo(@Query("gid") String gid,
                                                     @Query("member") int member,
                                                     @Query("member_list") int member_list);

    /**
     * A null category_id drops the category filter from the request. page and offset are always
     * sent.
     */
    @GET("/tribe/group/get_group_list")
    Call<TribeListDao> getTribeList(@Query("page") int page,
                                    @Query("offset") int offset,
                                    @Query("category_id") String category_id);

    /**
     * k is dropped from the query when null. page and offset are always sent.
     */
    @GET("/tribe/group/members")
    Call<TribeMembersTask.TribeMemberDao> getTribeMembers(@Query("gid") String gid,
                                                          @Query("k") String k,
                                                          @Query("page") int page,
                                                          @Query("offset") int offset);

    @GET("/tribe/group/members_pending")
    Call<TribeMembersPendingTask.TribeMemberPendingDao> getTribeMembersPending(@Query("gid") String gid,
                                                                               @Query("page") int page,
                                                                               @Query("offset") int offset);

    /**
     * notify_type is always sent, because 0 is transmitted as "0" and not omitted.
     */
    @GET("/tribe/notify/get_lists_combo")
    Call<TribeMessageCenterAboutMeDao> getTribeMessageCenter(@Query("notify_type") int notify_type,
                                                             @Query("page") int page,
                                                             @Query("offset") int offset);

    @GET("/tribe/user/get_setting")
    Call<GetTribeNotificationSettingsTask.TribeNotificationDao> getTribeNotificationSettings();

    /**
     * Both coin and token are optional. A null for either leaves that key out.
     */
    @GET("/tribe/tribe_pay/balance")
    Call<GetTribePayBalanceTask.TribePayBalanceDao> getTribePayBalance(@Query("coin") String coin,
                                                                       @Query("token") String token
    );

    @GET("/v2/tribe/topic/contents")
    Call<GetTribeTopicContentsListTask.TribeTopicContentsDao> getTribeTopicContentsList(@Query("id") String id,
                                                                                        @Query("sort") String sort,
                                                                                        @Query("page") int page,
                                                                                        @Query("offset") int offset);

    @GET("/v2/tribe/topic/detail")
    Call<GetTribeTopicDetailTask.TribeTopicDetailDao> getTribeTopicDetail(@Query("id") String id);

    //获取个人中心的banner
    @GET("/tribe/v2/group/get_group_widget")
    Call<TribeUserHomeBannersDao> getTribeUserHomeBanners(@Query("gid") String gid);

    @GET("/v2/asset/tribe/m_balance")
    Call<GetWalletsTask.WalletDao> getTribeWallets();

    /**
     * This returns the same response type as getTriggerOrderInfoForCTC below, but it uses the
     * contract path and the query key "id".
     */
    @GET("/v2/contract/trade/trigger_order_info")
    Call<ContractEntrustOrderTask.ContractEntrustOrderDao> getTriggerOrderInfo(
            @Query("id") String id);

    /**
     * The Java parameter is named id, but the query key is "stopInfoId". Renaming the parameter
     * has no effect on the request.
     */
    @GET("/v2/shift/order/trigger_order_info")
    Call<ContractEntrustOrderTask.ContractEntrustOrderDao> getTriggerOrderInfoForCTC(
            @Query("stopInfoId") String id);

    @GET("/tribe/content/dislike_options")
    Call<GetUninterestTask.Uninterest> getUninterest(@Query("feed_id") String feed_id);

    //请求群组消息未读条数
    @POST("/v2/chat/message/get_msg_unread")
    Call<GetUnreadCountComboTask.UnreadCountDao> getUnreadCountCombo(@Body RequestBody body);

    //获取OTC未读消息数
    @GET("/v2/otc/index/m_unread_msg_count")
    Call<GetUnreadCountOTCTask.UnreadCountOTCDao> getUnreadCountOTC();

    @GET("/tribe/system/get_upvote_lists")
    Call<GetUpVoteListTask.UpVoteDao> getUpVoteList(   //点赞用户列表接口
                                                       @Query("row_id") String row_id,
                                                       @Query("type") String type,
                                                       @Query("page") int page,
                                                       @Query("offset") int offset);

    /**
     * bk_user_id is dropped when null. page and offset are always sent.
     */
    @GET("/tribe/system/get_collections")
    Call<TribeArticleDao> getUserCollection(@Query("bk_user_id") String bk_user_id,//获取用户收藏
                                            @Query("page") int page,
                                            @Query("offset") int offset);

    @GET("/tribe/user/comment")
    Call<GetUserCommentTask.UserCommentDao> getUserComment(//查看用户评论
                                                           @Query("page") int page,
                                                           @Query("offset") int offset);

    /**
     * This has the same parameters and response type as getUserContentsV2 below. Only the path
     * differs (/tribe/group vs /tribe/v2/group).
     */
    @GET("/tribe/group/get_user_contents")
    Call<TribeArticleDao> getUserContent(@Query("gid") String gid,//获取用户内容
                                         @Query("uid") String uid,
                                         @Query("type") String type,
                                         @Query("sort") String sort,
                                         @Query("page") int page,
                                         @Query("offset") int offset);

    /**
     * This is the /tribe/v2/group counterpart of getUserContent above, with identical query keys.
     */
    @GET("/tribe/v2/group/get_user_contents")
    Call<TribeArticleDao> getUserContentsV2(@Query("gid") String gid,//获取用户内容
                                            @Query("uid") String uid,
                                            @Query("type") String type,
                                            @Query("sort") String sort,
                                            @Query("page") int page,
                                            @Query("offset") int offset);

    /**
     * A null uid sends the request with no uid parameter.
     */
    @GET("/tribe/user/get_user_info")
    Call<UserInfoDao> getUserInfo(@Query("uid") String uid);

    //获取用户订单
    @GET("/v2/tribe/trade/user_orders")
    Call<GetSecuredExchangeHistoryDealTask.TradeDealDao> getUserOrders(

            @Query("size") String size,
            @Query("last") String last
    );

    //获取用户配置
    @GET("/v2/user/setting/config")
    Call<PriceSettingDao> getUserPriceSetting();

    /**
     * This is a POST, so the balance query travels in the RequestBody rather than the URL.
     */
    @POST("/v2/asset/bank/trade_balance")
    Call<GetUserTradeBalanceTask.TradeBalanceDao> getUserTradeBalance(@Body RequestBody body);

    @POST("/v3/user/account/get_user_verify_code")
    Call<GetUserVerifyCodeTaskV3.SmsCodeDao> getUserVerifyCodeV3(@Body RequestBody body);

    //查询是否已经完成过 KYC 信息上传
    @GET("/v2/user/kyc/m_upload_complete")
    Call<GetV2KycCompleteTask.CompleteDao> getV2KycComplete();

    //获取语音列表
    @GET("/v2/asset/product/voice_lists")
    Call<GetVoiceListTask.VoiceDao> getVoiceLists();

    //获取语音支付信息
    @POST("/v2/asset/product/voice_prepay")
    Call<GetVoicePayMessageTask.VoicePayDao> getVoicePayMessage(@Body RequestBody body);

    @GET("/v2/asset/bank/m_coin_balance")
    Call<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao> getWalletCurrentCoinBalance(
            @Query("coin") String coin,
            @Query("token") String token);

    /**
     * with_contract is a String, so the caller controls the exact text sent. A null drops it.
     */
    @GET("/v2/asset/bank/m_balance")
    Call<GetWalletsTask.WalletDao> getWallets(@Query("with_contract") String withContract);

    @GET("/dwallet/account/get_address_books")
    Call<GetWeb3AddressBookTask.AddressBookDao> getWeb3AddressBooks(@Query("chain") String chain);

    //获取gas fee
    @GET("/dwallet/account/get_gas_fee")
    Call<GetWeb3GasFeeTask.Web3GasDao> getWeb3GasFee(@Query("chain") String chain,
                                                     @Query("action") String action);

    //获取web3的价格数据
    @GET("/v2/quote/price/m_price_data")
    Call<GetWeb3PriceDataTask.Web3PriceDataDao> getWeb3PriceData(@Query("market_id") String market_id,
                                                                 @Query("period") String period);

    //获取签名方法
    @GET("dwallet/eth/methods")
    Call<Web3SignatureMethodsDao> getWeb3SignatureMethods();

    //获取web3币种余额
    @GET("/dwallet/account/get_symbol_balance")
    Call<Web3SymbolsBalanceDao> getWeb3SymbolBalance(@Query("chain") String chain,
                                                     @Query("token_key") String token_key);

    //获取Web3的symbol
    @GET("/dwallet/account/get_symbols")
    Call<Web3SymbolsDao> getWeb3Symbols();

    //获取资产余额
    @GET("/dwallet/account/get_balances")
    Call<GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao> getWebsAssetsBalance(@Query("chain") String chain);

    //邀请排行榜
    @GET("/invite/m_week_rank")
    Call<GetWeekRankTask.WeekRankDao> getWeekRank(
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    //请求微博详情
    @GET("/v2/weibo/m_detail/{id}")
    Call<GetWeiboDetailTask.WeiboDetailDao> getWeiboDetail(@Path("id") String weibo_id);

    /**
     * isOtc is a boolean and is written as "true" or "false" in the query. It is always present,
     * unlike the String is_otc in getTransferAccount, which can be omitted.
     */
    @GET("/v2/asset/asset/m_account_balance")
    Call<GetWithdrawAccountBalanceTask.WithdrawAccountBalanceDao> getWithdrawAccountBalance(
            @Query("coin") String coin,
            @Query("token") String token,
            @Query("is_otc") boolean isOtc);

    //提币详情
    @GET("/v3/bank/assets/getWithdrawDetail")
    Call<GetWithdrawDetailTask.WithdrawDetailDao> getWithdrawDetail(@Query("serialNo") String serialNo,
                                                                    @Query("withdrawOrderId") String withdrawOrderId);

    //充提币记录
    @GET("/v3/bank/assets/getWithdrawHistoryList")
    Call<DepositWithdrawHistoryDao> getWithdrawHistoryList(

                                                           @Query("type") String type,
                                                           @Query("coinKey") String coinKey,
                                                           @Query("startTime") long startTime,
                                                           @Query("endTime") long endTime,
                                                           @Query("pages") String pages,
                                                           @Query("size") String size
    );

    //获取提币费用
    @POST("/v2/asset/bank/m_transfer_tip")
    Call<GetWithdrawTipTask.WithdrawTipDao> getWithdrawTip(
            @Query("coin") String coin,
            @Query("token") String token,
            @Query("blockchainType") int blockChainType);

    //地址本
    @GET("/v3/bank/assets/getAddressBook")
    Call<AddressBookTask.AddressBookDao> getWithdrawalAddressList(@Query("coinKey") String coinKey,
                                                                  @Query("whiteList") String whiteList);

    /**
     * A null currencyCode leaves the query string empty.
     */
    @GET("/price/m_world_index_detail")
    Call<GetWorldIndexDetailTask.WorldIndex> getWorldIndexDetail(@Query("currencyCode") String currencyCode);//获取世界指数详情

    //竞猜涨跌
    @POST("/v2/weibo/m_guess_market")
    Call<GuessLongOrShortTask.GuessLongShortResultDao> guessLongOrShort(@Body RequestBody body);

    /**
     * push_platform is an int, so it is always sent. self_push_id is dropped when null.
     */
    @GET("/v2/user/account/m_init_self_push_device")
    Call<GetTribePushTagsTask.PushBeanDao> initFcmSelfPushDevice(@Query("self_push_id") String selfPushId,
                                                                 @Query("push_platform") int pushPlatform);//初始化FCM推送到服务器

    //判断钱包是否存在
    @GET("/v2/asset/setting/m_wallet_exist")
    Call<WalletIsExistTask.WalletExistDao> isExistWallet();

    //群组聊天接口
    @POST("/v2/chat/member/join")
    Call<JoinGroupChatDao> joinGroupChat(@Body RequestBody body);

    /**
     * This is a POST to the chat session path. All input comes from the RequestBody.
     */
    @POST("/v2/chat/session/join_info")
    Call<JoinGroupChatInfoDao> joinGroupChatInfo(@Body RequestBody body);

    /**
     * This is a POST whose payload is entirely the caller's RequestBody.
     */
    @POST("/tribe/v2/group/join")
    Call<TribeJoinTask.TribeJoinDao> joinTribe(@Body RequestBody body);

    /**
     * Leaving a chat session is a POST with a body and returns BkGroupAvatarsDao rather than
     * ResultDao.
     */
    @POST("/v2/chat/session/exit_session")
    Call<BkGroupAvatarsDao> leaveGroupChat(@Body RequestBody body);

    //account api
    //退出登录
    @POST("account/m_logout")
    Call<ResultDao> logOut(@Body RequestBody body);

    /**
     * Logging in with a token posts to a /v2 path and returns the same AccountV4Dao type as
     * loginV3.
     */
    @POST("/v2/user/account/m_login_by_token")
    Call<AccountV4Dao> loginByAccessToken(@Body RequestBody body);

    //登录
    @POST("/v3/user/account/login")
    Call<AccountV4Dao> loginV3(@Body RequestBody body);

    /**
     * The kind of manager operation is carried only inside the RequestBody.
     */
    @POST("/v2/tribe/manage/operation")
    Call<ResultDao> managerOperation(@Body RequestBody body);

    /**
     * The remark change is posted as a body to the /v3 bank assets path.
     */
    @POST("/v3/bank/assets/updateAddressRemark")
    Call<ResultDao> modifyAddress(@Body RequestBody body);

    /**
     * This has the same body-only shape as modifyAssetsContactStatus below, on a different
     * /v3/contacts path.
     */
    @POST("/v3/contacts/remark")
    Call<ResultDao> modifyAssetsContactRemark(@Body RequestBody body);

    @POST("/v3/contacts/status")
    Call<ResultDao> modifyAssetsContactStatus(@Body RequestBody body);

    /**
     * This returns its own ModifyBalanceCostDao instead of the shared ResultDao.
     */
    @POST("/v2/account/balance/cost")
    Call<ModifyBalanceCostTask.ModifyBalanceCostDao> modifyBalanceCost(@Body RequestBody body);

    //修改设备别名
    @POST("/v2/user/account/m_set_device_name")
    Call<ResultDao> modifyDeviceLockRemark(@Body RequestBody body);

    /**
     * This is a /v1 account path. Input is only the RequestBody.
     */
    @POST("/v1/account/m_modify_name")
    Call<ResultDao> modifyName(@Body RequestBody body);

    /**
     * This is a /v1 account path. Input is only the RequestBody.
     */
    @POST("/v1/account/m_modify_password")
    Call<ResultDao> modifyPassword(@Body RequestBody body);

    //修改支付方式
    @POST("/v2/otc/account/m_modify_payment")
    Call<ResultDao> modifyPaymentMode(@Body RequestBody body);

    //修改红包
    @POST("/tribe/redpacket/modify")
    Call<RedPacketModifyOrderTask.ModifyResult> modifyRedPacketOrder(@Body RequestBody body);

    /**
     * This sits under the same /v1 prefix as modifySecurityPasswordWithSp below. The two differ
     * only in path suffix.
     */
    @POST("/v1/account/m_modify_security_password_with_second_verify")
    Call<ResultDao> modifySecurityPasswordWithAnswers(@Body RequestBody body);

    /**
     * This is the counterpart of the method above. Which path is used selects how the change is
     * authorised.
     */
    @POST("/v1/account/m_modify_security_password_with_sp")
    Call<ResultDao> modifySecurityPasswordWithSp(@Body RequestBody body);

    /**
     * This returns StrategyCreatedDao, the same type a created strategy returns.
     */
    @POST("/v2/strategy/strategy/modify")
    Call<StrategyCreatedDao> modifyStrategy(@Body RequestBody body);

    /**
     * The sub-account change is sent entirely in the body.
     */
    @POST("/v2/account/subuser/modify_sub_user")
    Call<ResultDao> modifySubAccount(@Body RequestBody body);

    /**
     * This is a /dwallet path. The RequestBody is the only input.
     */
    @POST("/dwallet/account/modify_address_book")
    Call<ResultDao> modifyWeb3AddressBook(@Body RequestBody body);

    /**
     * This is a /v1 account path with a body-only payload.
     */
    @POST("/v1/account/m_move_data")
    Call<ResultDao> moveData(@Body RequestBody body);

    /**
     * Despite the name, this is a POST with a body.
     */
    @POST("/v2/chat/user/get_service_user")
    Call<OfficialWaiterTask.OfficialWaiterDao> officialWaiterList(@Body RequestBody body);

    /**
     * target and theme are both dropped when null.
     */
    @GET("/operation/invite/m_get_content")
    Call<OperationGetInviteContentTask.InviteContentDao> operationGetInviteContent(@Query("target") String target,
                                                                                   @Query("theme") String theme);

    /**
     * This uses the /operation prefix and a body-only payload.
     */
    @POST("/operation/invite/m_send")
    Call<ResultDao> operationSend(@Body RequestBody body);

    //otcFiat 询价获取
    @POST("/v2/otc/fiat/m_inquire_price")
    Call<OtcFiatInquirePriceTask.OtcFiatPriceDao> otcFiatInquirePrice(@Body RequestBody body);

    //法币下单
    @POST("/v2/otc/fiat/m_place_order")
    Call<OtcFiatPlaceOrderTask.OtcFiatPlaceOrderDao> otcFiatMakeOrder(@Body RequestBody body);

    @POST("/tribe/v2/user/follow")//用户关注行为
    Call<OtherUserActionTask.StatusDao> otherUserAction(@Body RequestBody body);

    /**
     * The strategy to pause is identified only inside the RequestBody.
     */
    @POST("/v2/strategy/strategy/pause")
    Call<ResultDao> pauseStrategy(@Body RequestBody body);

    //支付订单
    @POST("/tribe/tribe_pay/m_pay")
    Call<ResultDao> payTribeOrder(@Body RequestBody body);

    /**
     * This returns StrategyPlayBackDao. Input is body-only.
     */
    @POST("/v2/strategy/strategy/playback")
    Call<StrategyPlayBackDao> playBackStrategy(@Body RequestBody body);

    /**
     * This is a POST with coin in the URL and the strategy in the body. A null coin leaves the URL
     * with no query string.
     */
    @POST("/exchange_v1/trader/m_strategy_calculate")
    Call<PostCalculateStrategyTask.CalculatedDao> postCalculateStrategy(@Query("coin") String coin,
                                                                        @Body RequestBody body);

    /**
     * This path has no leading slash. Retrofit therefore resolves it relative to the base URL's
     * path, while paths starting with "/" replace the base URL's path entirely.
     */
    @POST("v2/quote/config/m_save_categories")
    Call<GetCoinCategoriesTask.CoinCategoryDao> postCategories(@Body RequestBody body);

    @POST("/chat/m_send")
    Call<PostChatMessageTask.PostResponseDao> postChatMessage(@Body RequestBody requestBody);

    /**
     * This returns SignedDataDao, the same type as getTransferInAddress.
     */
    @POST("/v2/user/account/m_upload_fingerprint_key")
    Call<SignedDataDao> postFingerKey(@Body RequestBody body);

    //上传 KYC 信息至服务器
    @POST("/v2/user/kyc/m_upload_info")
    Call<PostKycInfoTask.FaceDao> postKycInfo(@Body RequestBody body);

    /**
     * There is no leading slash, so this path is resolved relative to the base URL's path instead
     * of from the host root.
     */
    @POST("v2/otc/order/m_reply_msg")
    Call<ResultDao> postOTCChat(@Body RequestBody body);

    /**
     * This is a /v1 account path with a body-only payload.
     */
    @POST("/v1/account/m_sign_license")
    Call<ResultDao> postSignLicense(@Body RequestBody body);

    //提交人脸识别视频地址至服务器
    @POST("/v2/user/kyc/m_upload_live")
    Call<ResultDao> postUploadLiveFileName(@Body RequestBody body);

    /**
     * This is a GET with no parameters, so repeated calls send the identical request.
     */
    @GET("/tribe/pay/praise_withdraw")
    Call<ResultDao> praiseWithdraw();

    /**
     * This returns PublishSuccessDao, shared with publishArticleDraft below.
     */
    @POST("/tribe/v2/group/post_blog")
    Call<PublishSuccessDao> publishArticle(@Body RequestBody body);

    @FormUrlEncoded
    @POST("/tribe/group/post_draft")
    Call<PublishSuccessDao> publishArticleDraft(@Field("blog_id") String blog_id,
                                                @Field("hash") String hash);
}
