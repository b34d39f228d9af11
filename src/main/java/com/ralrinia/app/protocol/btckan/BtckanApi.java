/*
 * Declares, as a Retrofit interface, a large set of HTTP requests against routes relative to one
 * base URL. Each method pairs a verb and route with the parameters that fill the query string,
 * headers, form fields, multipart parts or body, and names the model the response is decoded into.
 * Callers get the implementation from a Retrofit instance, build any RequestBody themselves, and
 * run the returned Call. The interface keeps no state and requires no call order. Several routes
 * are reached by more than one method that differs only in parameters or response type, and
 * methods taking @Url let the caller supply the whole target address.
 */
package com.ralrinia.app.protocol.btckan;
import androidx.annotation.IntRange;
import com.ralrinia.app.protocol.account.NewForgotPasswordTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.dao.BKSiteCommonCardResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.BigBtnDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.CoinToCoinSourceDepthDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardConfigsDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ContractPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.CopyTradingConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.DepositWithdrawHistoryDao;
import com.ralrinia.app.protocol.btckan.common.dao.FlashSwapPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPluginsDao;
import com.ralrinia.app.protocol.btckan.common.dao.IndexConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatDao;
import com.ralrinia.app.protocol.btckan.common.dao.JoinGroupChatInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.NewOTCQuickLimitDao;
import com.ralrinia.app.protocol.btckan.common.dao.NotifyMessagesDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.PairConfigAndBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.PriceSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RegisterOptionsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.RobotCheckPre;
import com.ralrinia.app.protocol.btckan.common.dao.ScatteredListDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredExchangeSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapPairs;
import com.ralrinia.app.protocol.btckan.common.dao.SwapQuirePriceListDao;
import com.ralrinia.app.protocol.btckan.common.dao.SwapSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePairDetailsDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchAllDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserHomeBannersDao;
import com.ralrinia.app.protocol.btckan.common.dao.UrlDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserIntroDao;
import com.ralrinia.app.protocol.btckan.common.dao.VipUser;
import com.ralrinia.app.protocol.btckan.common.dao.Web3WithdrawReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.WithdrawReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Assets;
import com.ralrinia.app.protocol.btckan.common.dao.assets.AssetsBeanDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SignatureMethodsDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsBalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3SymbolsDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolListDao;
import com.ralrinia.app.protocol.btckan.common.dao.convert.DeSwapSettingDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIRecommendStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.MyStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCheckCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailAllOrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailStatusDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyHelperDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyLibraryDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyTotalInfoDao;
import com.ralrinia.app.protocol.chart.GetContractOrdersTask;
import com.ralrinia.app.protocol.chart.GetIndexChartTask;
import com.ralrinia.app.protocol.chart.GetOKMaxOpenTask;
import com.ralrinia.app.protocol.chart.GetQuoteOrdersTask;
import com.ralrinia.app.protocol.chart.GetTradingDataTask;
import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;
import com.ralrinia.app.protocol.marketconfig.AllMarketConfig;
import com.ralrinia.app.protocol.wordbook.WordbookUpdateTask;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface. Each method only describes a request, and
 * nothing is sent until the returned Call is executed or enqueued. A Call runs once, so a retry
 * needs clone(). Paths that begin with "/" resolve from the host root of the base URL and drop any
 * path the base URL carries. Paths without the slash resolve under the base URL's own path.
 *
 * Retrofit generates the implementation of this interface. Each method only describes a request
 * and returns a Call, which sends nothing until it is executed or enqueued. A Call runs once;
 * clone it to retry. Paths that start with "/" resolve from the host root and replace any path
 * segment in the base URL.
 *
 * Retrofit endpoint declarations for the BtckanApi interface. Each method maps one
 * server route to a request shape and a response type.
 */
public interface BtckanApi {


    @GET("/tribe/system/banner_share_message")
    Call<GetBannerShareMsgTask.BannerShareDao> GetBannerShareMsg(@Query("id") String id,@Query("type") int type);

    /**
     * Builds a six-key query for paged transfer records. page, page_size and the two long time
     * bounds are primitives and always appear, so passing 0 sends start_time=0. A null coin or
     * token is dropped from the URL.
     */
    @GET("/v2/asset/bank/m_txes")
    Call<GetCoinTransferRecordTask.CoinTransferRecordDao> GetCoinTransferRecord(@Query("page")int page,@Query("page_size")int pageSize,@Query("coin") String coin,@Query("token") String token,@Query("start_time") long startTime,@Query("end_time")long endTime);

    /**
     * Contract-side twin of GetCoinTransferRecord with an extra exchange key. The time keys are
     * spelled startTime and endTime here, not start_time and end_time, so parameter maps cannot be
     * shared between the two.
     */
    @GET("/v2/contract/txes/lists")
    Call<GetContractCoinTransferRecordTask.CoinTransferRecordDao> GetContractCoinTransferRecord(@Query("exchange") String exchange, @Query("page") int page, @Query("page_size") int pageSize, @Query("coin") String coin, @Query("token")String token, @Query("startTime") long startTime, @Query("endTime") long endTime);

    /**
     * Decodes into the same TransferDetailDao that GetTransferDetail fills, so one detail screen
     * can render either. This route identifies the record by id plus exchange rather than by id,
     * coin and token.
     */
    @GET("/v2/contract/txes/detail")
    Call<GetTransferDetailTask.TransferDetailDao> GetContractTransferDetail(@Query("id") String id,@Query("exchange") String exchange);

    //客户端首页获取图静态化链接
    @GET("/tribe/v2/group/get_group_widget_banner_share")
    Call<GetHomeBannerShareMsgTask.HomeBannerShareDao> GetHomeBannerShareMsg(@Query("id") String id, @Query("gid") String gid);

    //资产->交易所->p2p交易记录
    //assets ->exchange -> p2p transaction history
    @GET("/v2/asset/bank/m_txes_p2p")
    Call<GetP2pTransferRecordTask.CoinP2pTransferRecordDao> GetP2pTransferRecord(
            @Query("page") int page,
            @Query("page_size") int pageSize,
            @Query("coin") String coin,
            @Query("token") String token,
            @Query("start_time") long startTime,
            @Query("end_time")long endTime,
            @Query("toUserId") String toUserId
    );

    /**
     * Bank-side detail lookup keyed by id, coin and token. Each String is percent-encoded into the
     * query, so a token containing a space goes out with %20 in its place.
     */
    @GET("/v2/asset/bank/m_tx_detail")
    Call<GetTransferDetailTask.TransferDetailDao> GetTransferDetail(@Query("id") String id,@Query("coin") String coin,@Query("token") String token);

    //新人礼包购买
    //novice package
    @POST("/tribe/Group/multi_join")
    Call<ResultDao> NoviceJoin(@Body RequestBody body);

    //撤销申诉
    //undo appeal
    @POST("/v2/otc/order/m_cancel_arbitrated")
    Call<ResultDao> OTCCancelFeedback(@Body RequestBody body);

    //取消
    //cancel
    @POST("/v2/otc/order/m_cancel_order")
    Call<ResultDao> OTCCancelOrder(@Body RequestBody body);

    //确认已支付
    //confirm paid
    @POST("/v2/otc/order/m_confirm_pay")
    Call<ResultDao> OTCConfirmPay(@Body RequestBody body);

    //申诉
    //appeal
    @POST("/v2/otc/order/m_arbitrated")
    Call<ResultDao> OTCFeedback(@Body RequestBody body);

    //确认放币
    //confirm release
    @POST("/v2/otc/order/m_released")
    Call<ResultDao> OTCReleased(@Body RequestBody body);

    //通过成交单/深度下交易单
    //place a trade via filled order/depth
    @POST("/v2/shift/scattered/m_place_order")
    Call<ScatteredOrderTask.ScatteredOrderDao> OrderScattered(@Body RequestBody body);

    //通过成交单/深度下交易单
    //place a trade via filled order/depth
    @POST("/v2/shift/swap/m_place_order")
    Call<SwapOrderTask.OTCOrderDao> OrderSwap(@Body RequestBody body);

    //根据key下成交单
    //place filled order according to key
    @POST("/v2/shift/swap/m_place_order_by_key")
    Call<SwapOrderTask.OTCOrderDao> OrderSwapByKey(@Body RequestBody body);

    //V4手机号注册登录接口
    //mobile phone registration and login interface
    @POST("/v2/user/account/m_sign_up_or_login")
    Call<AccountV4Dao> SignOrLoginBySmsCode(@Body RequestBody body);

    //老的划转支付接口
    //the old transfer payment interface
    @POST("/v2/shift/account/m_transfer")
    Call<ResultDao> TransferPayOrder(@Body RequestBody body);

    //钱包到OTC下单
    //wallet to OTC placed an order
    @POST("/v2/otc/account/m_deposit")
    Call<ResultDao> TransferWalletToOTCPayOrder(@Body RequestBody body);

    //注销账号
    //delete account
    @POST("/v3/user/account/delete_user_account")
    Call<ResultDao> accountCancel(@Body RequestBody body);

    //数字货币：询价
    //digital currency: inquiries
    @POST("/v2/otc/order/m_inquire_ad_price")
    Call<OTCAdPriceDao> adInquirePrice(@Body RequestBody body);

    //广告下单
    //advertising order
    @POST("v3/otc/order/place_ad_order")
    Call<OTCOrderTask.OTCOrderDao> adOrder(@Body RequestBody body);

    //添加用户资产提币地址管理(可批量)
    //add user asset withdrawal address management (can be batch)
    @POST("/v2/asset/bank/m_add_address")
    Call<ResultDao> addAddress(@Body RequestBody body, @Query("coin") String coin, @Query("blockchainType") int blockchainType);

    //添加地址簿
    //add address book
    @POST("/v3/bank/assets/addAddressBook")
    Call<ResultDao> addAddressBook(@Body RequestBody body);


    //添加群成员
    //add a group member
    @POST("/v2/chat/member/add_member")
    Call<BkGroupAvatarsDao> addChatRoomMembers(@Body RequestBody body);


    //添加币种分类
    //add a currency classification
    @POST("/v2/finance/coin_asset/group_add")
    Call<ResultDao> addCoinAssetGroup(@Body RequestBody body);

    //添加币种
    //add a currency
    @POST("/v2/finance/coin_asset/record_add")
    Call<ResultDao> addCoinAssetRecord(@Body RequestBody body);

    //添加收藏
    //add to collection
    @POST("/tribe/system/add_collection")
    Call<ResultDao> addCollection(@Body RequestBody body);

    //添加交易员
    //add trader
    @POST("/copytrading/custom/add")
    Call<ResultDao> addCopytradingCustom(@Body RequestBody body);


    //币币用户自定义该币列表
    //the custom currency list of currency customers
    @POST("/v2/shift/price/m_add_custom_symbol")
    Call<ResultDao> addCustomSymbol(@Body RequestBody body);

    //添加好友（口令）
    //add a friend (pass phrase)
    @POST("/v2/chat/user/add_friend_by_word")
    Call<ResultDao> addFriendByWord(@Body RequestBody body);

    //添加OTC 黑名单
    //add OTC blacklist
    @POST("/v2/otc/trader/m_add_blacklist")
    Call<ResultDao> addOTCBlacklist(@Body RequestBody body);

    //用户添加OTC收款账号
    //user adds OTC receiving account
    @POST("/v2/otc/account/m_add_payment")
    Call<ResultDao> addPaymentMode(@Body RequestBody body);

    //添加地址簿
    //add address book
    @POST("/dwallet/account/add_address_book")
    Call<ResultDao> addWeb3AddressBook(@Body RequestBody body);

    //添加白名单
    //add a whitelist
    @POST("/v3/bank/assets/addWhiteListAddress")
    Call<ResultDao> addWhiteListAddress(@Body RequestBody body);

    //调整逐仓保证金
    //adjust isolated margin
    @POST("/v2/contract/settings/margin")
    Call<ResultDao> adjustContractMargin(@Header("BK-Leading-Trades") String isBkLeadingTrade, @Body RequestBody body);


    //群主或管理员审核成员是否加入群聊
    //group owner or admin reviews whether members join the group chat
    @POST("/v2/chat/member/audit_add")
    Call<BkGroupAvatarsDao> adminAuditCofirm(@Body RequestBody body);

    //检测群聊群成员信息
    //check group chat member information
    @POST("/v2/chat/message/admin_audit_info")
    Call<ChatAdminAuditInfoTask.AuditInfoResult> adminAuditInfo(@Body RequestBody body);

    //修改止盈止损
    //modify take profit / stop loss
    @POST("/v2/contract/trade/amend_algo_order")
    Call<ResultDao> amendContractOrder(@Body RequestBody body);

    //修改委托单
    //modify the delegation
    @POST("/v2/contract/trade/amend_order")
    Call<ResultDao> amendOrder(@Header("BK-Leading-Trades") String isBkLeadingTrade, @Body RequestBody body);

    //申请创建部落
    //request to create tribe
    @POST("/tribe/group/apply_group")
    Call<ResultDao> applyCreateTribe(@Query("bk_user_id") String bk_user_id, @Body RequestBody body);

    //评价订单
    //evaluate the order
    @POST("/v2/otc/order/m_rate")
    Call<ResultDao> appraiseOrder(@Body RequestBody body);

    /***
     * 账户设置绑定邮箱
     * account setting binding mailbox
     */
    @POST("/v3/user/account/bind_email")
    Call<ResultDao> bindEmail(@Body RequestBody requestBody);


    /***
     * 账户设置绑定手机
     * account settings bind mobile phone
     */
    @POST("/v3/user/account/bind_phone")
    Call<ResultDao> bindPhone(@Body RequestBody requestBody);


    //聊天：消息记录分页
    //chat: message record paging
    @POST("/v2/chat/message/get_msg")
    Call<GetBKChatHistoryTask.BkChatHistoryPageDao> bkChatGetHistory(@Body RequestBody body);

    //个人中心获取官方群聊
    //personal center obtains official group chat
    @POST("/v2/chat/session/my_session")
    Call<GetMySessionTask.MySessionsDao> bkChatGetMySession(@Body RequestBody body);

    //会话基础信息
    //basic information of session
    @GET("/v2/chat/session/info")
    Call<BkSessionInfoDao> bkChatInfo(@Query("session_id") String id,@Query("tourist_id") String tourist_id);
    //标记已读
    //mark as read

    @POST("/v2/chat/message/read_msg")
    Call<ResultDao> bkChatReadMsg(@Body RequestBody body);
    //发送消息
    //send a message
    @POST("/v2/chat/message/send_msg")
    Call<BkChatSendMsgTask.SendMsgResultDao> bkChatSendMsg(@Body RequestBody body);


    //游客聊天：消息记录分页
    //tourist chat: message record pagination

    @POST("/v2/chat/tourist/get_msg")
    Call<GetBKChatHistoryTask.BkChatHistoryPageDao> bkTouristChatGetHistory( @Body RequestBody body);

    //游客发送消息
    //tourist message
    @POST("/v2/chat/tourist/send_msg")
    Call<BkChatSendMsgTask.SendMsgResultDao> bkTouristChatSendMsg(@Body RequestBody body);

    //屏蔽群成员
    //block a group member

    @POST("/v2/chat/member/block")
    Call<BkGroupAvatarsDao> blockMember(@Body RequestBody body);

    // 取消所有普通委托单与策略委托
    //cancel all normal delegation and strategic delegation
    @POST("/v2/contract/trade/cancel_open_order")
    Call<ResultDao> cancelAllContractOrder(@Header("BK-Leading-Trades") String isBkLeadingTrade, @Body RequestBody body);

    //币币-币币划转撤单
    //cancellation of currency - currency transfer cancellation order
    @POST("/v2/shift/order/m_cancel")
    Call<ResultDao> cancelCoinToCoinOrder(@Body RequestBody body);

    //取消合约委托单
    //cancel the contract delegation
    @POST("/v2/contract/trade/cancel_order")
    Call<ResultDao> cancelContractOrder(@Header("BK-Leading-Trades") String isBkLeadingTrade, @Body RequestBody body);

    //用户从自定义该币列表删
    //delete the coin list from the currency to which the user customizes
    @POST("/v2/shift/price/m_cancel_custom_symbol")
    Call<ResultDao> cancelCustomSymbol(@Body RequestBody body);

    //数字货币：取消OTC广告
    //cancellation of digital currency: OTC advertisement
    @POST("/v2/otc/trader/m_delete_advertising")
    Call<ResultDao> cancelOTCAd(@Body RequestBody body);

    /**
     * 取消
     * cancel
     */
    @FormUrlEncoded
    @POST("/tribe/redpacket/cancel")
    Call<ResultDao> cancelRedPacketOrder(@Field("red_id") String orderId);

    //撤销转账交易订单
    //withdrawal of transfer transaction order
    @POST("/v2/asset/bank/cancel_tx")
    Call<ResultDao> cancelTransfer(@Body RequestBody body);

    //取消正在进行中的投票
    //cancel an ongoing vote
    @GET("/v2/tribe/voting/cancel")
    Call<VotingTask.Voting> cancelVote(@Query("voting_id") String id);

    /**
     * APP取消提币
     */
    @POST("/v3/bank/assets/cancelWithdraw")
    Call<ResultDao> cancelWithdraw(@Body RequestBody requestBody);

    //修改绑定邮箱
    //change binding mailbox

    @POST("/v3/user/account/change_email")
    Call<ResultDao> changeBindEmail(@Body RequestBody body);

    //通过bid添加好友
    //add friends via bid

    @POST("/v2/chat/user/add_friend")
    Call<ResultDao> chatAddUser(@Body RequestBody body);

    //加好友时 小助手同意我的请求后
    //when adding a friend, the assistant agrees with my request

    @POST("/v2/chat/user/become_friend")
    Call<ResultDao> chatBecomeFriend(@Body RequestBody body);

    //验证口令是否正确
    //verify that the pass phrase is correct

    @POST("/v2/chat/share/verify_word")
    Call<InviteCodeCheckDao> chatCodeVerify(@Body RequestBody body);

    //群主禁言
    //banned by group leader

    @POST("/v2/chat/member/ban_post")
    Call<ResultDao> chatCroupBan(@Body RequestBody body);

    //是否同意加入群聊
    //whether to agree to join the group

    @POST("/v2/chat/member/audit")
    Call<ResultDao> chatGroupAudit(@Body RequestBody body);


    //群聊与单聊添加用户
    //group chat and single chat add users

    @GET("/tribe/v2/search/search_user")
    Call<TribeGroupInfoComboTask.UserInfoListDao> chatGroupInfoComboTask(@Query("q") String q, @Query("uid") String uid, @Query("gid") String gid, @Query("type") String type, @Query("page") int page, @Query("offset") int offset);


    //聊天：会话列表
    //chat: session list
    @GET("/chat/m_list")
    Call<ChatListTask.ChatListDao> chatList();

    //及时聊天：申请在线人工
    //chat: apply for an online human agent
    @POST("/chat/m_request")
    Call<ChatRequestTask.ChatResponseDao> chatRequest(@Body RequestBody body);

    //第三方登录（V4）：检测账号是否已存在
    //Third login (V4): check whether the account already exists.
    @POST("/v2/user/account/m_check_account_exist")
    Call<CheckAccountExistTask.ExistDao> checkAccountExistInThirdLogin(@Body RequestBody body);

    /**
     * The caller's RequestBody is sent unchanged and its media type becomes the Content-Type.
     * Passing null makes Retrofit fail the Call while building the request, before anything
     * reaches the network.
     */
    @POST("/v2/strategy/strategy/check_create")
    Call<StrategyCheckCreatedDao> checkCreateStrategy(@Body RequestBody body);

    //检查当前用户是否进行了KYC审核
    //check whether the current user has conducted KYC audit
    @GET("/v2/user/kyc/m_check_kyc")
    Call<KycCheckCountryTask.KycCheckDao> checkKycCountry();

    //聊天稽查：检测当前用户余额是否换是稽查状态
    //Chat audit: check whether the current user balance has changed to the audit status
    @POST("/v2/chat/session/check_balance")
    Call<CheckMoneyAuditTask.CheckMoneyAuditDao> checkMoneyAudit(@Body RequestBody body);

    //第三方登录时用户邮件已存在

    @POST("/v2/user/account/m_check_old_email")
    Call<ResultDao> checkOldEmail(@Body RequestBody body);


    //用户注册验证验证码
    //user registration verification code
    @POST("/v2/user/account/m_check_code")
    Call<ResultDao> checkRegisterCode(@Body RequestBody body);

    //检测账号是否有现货牌照
    //check whether the account has a spot license
    @POST("v2/shift/price/m_check_spot_license")
    Call<ResultDao> checkSpotLicense();

    //用户手机号,邮箱 验证码校验
    //user mobile phone number and mailbox verification
    @POST("/v3/user/account/check_verify_code")
    Call<CheckVerifyCodeTask.CheckCodeDao> checkVerifyCode(@Body RequestBody body);

    //重置未读消息数
    //reset the number of unread messages
    @GET("/v2/chat/message/clean_unread")
    Call<ResultDao> cleanUnreadMsg();

    //清空会话聊天记录
    //empty conversation chat records
    @POST("/v2/chat/session/clean_msg_record")
    Call<ResultDao> clearBkChatHistory(@Body RequestBody body);


    //取消契约交易
    //cancel a secured trade
    @POST("/v2/tribe/trade/cancel")
    Call<ResultDao> closeSecuredTrade(@Body RequestBody body);

    //修改币币划转委托单
    //change the currency transfer delegate
    @POST("/v2/shift/order/m_amend_order")
    Call<ExchangeConfirmTask.OrderResultDao> coinToCoinEditOrderConfirm(@Body RequestBody body);

    //创建币币交易委托单
    //create a currency transaction delegate
    @POST("/v2/shift/order/m_add")
    Call<ExchangeConfirmTask.OrderResultDao> coinToCoinOrderConfirm(@Body RequestBody body);

    //公共支付
    //public payment
    @POST("/v2/asset/payment/pay")
    Call<ResultDao> commonPay(@Body RequestBody body);

    //公共请求路径(扫一扫解析二维码结果)
    //common request path (scan and resolve QR code results)
    @POST
    Call<ResultDao> commonQrCodeRequest(@Url String url, @Body RequestBody body);

    //通讯录列表
    //address book list
    @GET("/tribe/user/friends")
    Call<TribeContactsListTask.UserInfoListDao> contactsList(@Query("update_time") String update_time);


    //合约委托单平仓
    //close a contract position
    @POST("/v2/contract/trade/close_position")
    Call<ResultDao> contractClosePosition(@Body RequestBody body);

    //添加合约列表的币
    //add coins to the contract list
    @POST("/v2/contract/symbol/favor")
    Call<ResultDao> contractFavor(@Body RequestBody body);

    //下单
    // place an order
    @POST("/v2/contract/trade/order")
    Call<ContractOrderTask.ContractOrderSuccessDao> contractOrder(@Header("BK-Leading-Trades") String isBkLeadingTrade, @Body RequestBody body);

    //跟单合约下单
    //copy-trading contract order
    @POST("/copytrading/follower/order_place")
    Call<ContractOrderTask.ContractOrderSuccessDao> copyTradingContractOrder(@Header("BK-Leading-Trades") String isBkLeadingTrade, @Body RequestBody body);

    //APP CRASH信息记录
    //app crash information record
    @FormUrlEncoded
    @POST("account/m_crash_report")
    Call<ResultDao> crashReport(
            @Field("user_email") String user_email,
            @Field("user_login") String user_login,
            @Field("user_id") String user_id,
            @Field("platform") String platform,
            @Field("current_version") String current_version,
            @Field("language_code") String language_code,
            @Field("device_model") String device_model,
            @Field("crash_version") String crash_version,
            @Field("crash_class") String crash_class,
            @Field("crash_time") String crash_time,
            @Field("stack_trace") String stack_trace
    );

    //创建会话
    //create a chat session

    @POST("/v2/chat/session/create")
    Call<BkSessionDao> createBkChat(@Body RequestBody body);

    //创建新单聊
    //create a new single chat
    @POST("/v2/chat/session/create_business")
    Call<BkSessionDao> createBusinessChat(@Body RequestBody body);

    //跟单
    //follow up order
    @POST("/copytrading/follower/order_create")
    Call<ResultDao> createCopyTrading(@Body RequestBody body);

    //数字货币：发布OTC广告
    //digital currency: release OTC advertisement
    @POST("/v2/otc/trader/m_add_advertising")
    Call<CreateOtcAdTask.CreateOtcAdDao> createOtcAd(@Body RequestBody body);


    /**
     * 创建
     * create
     */
    @POST("/tribe/redpacket/create")
    Call<RedPacketCreateOrderTask.RedPacketCreateOrderDao> createRedPacketOrder(@Body RequestBody body);

    //创建新的契约交易
    //create a new secured trade
    @POST("/v2/tribe/trade/create")
    Call<SecuredDao> createSecuredExchangeOrder(@Body RequestBody body);

    //创建新的契约交易(付款操作）
    //create a new secured trade (payment operation)
    @POST("/v2/tribe/trade/pay")
    Call<TradeDetailResultDao> createSecuredExchangePay(@Body RequestBody body);

    //创建策略单
    //create a strategy order
    @POST("/v2/strategy/strategy/create")
    Call<StrategyCreatedDao> createStrategy(@Body RequestBody body);


    //创建子账户
    //create sub account
    @POST("/v2/account/subuser/create_sub")
    Call<CreateSubAccountTask.CreateSubAccountDao> createSubAccount(@Body RequestBody body);

    //游客创建会话
    //tourist creates a chat session
    @POST("/v2/chat/tourist/signup")
    Call<BkTouristSessionDao> createTouristBkChat(@Body RequestBody body);

    //一键划转：提交被选币种的订单
    //one-click transfer: submit an order of selected currencies
    @POST("/v2/asset/asset/m_pre_pay")
    Call<TransferAllPrePayTask.TransferAllPrePayDao> createTransferAllOrder(@Body RequestBody body);

    //划转下单
    //transfer order
    @POST("/v2/shift/account/m_pre_transfer")
    Call<TransferCreateOrderTask.TransferCreateOrderDao> createTransferOrder(@Body RequestBody body);

    //从钱包划转到OTC账户
    //transfer from wallet to OTC account
    @POST("/v2/otc/account/m_pre_deposit")
    Call<TransferCreateOrderTask.TransferCreateOrderDao> createTransferWalletToOTCOrder(@Body RequestBody body);

    //购买部落创建订单
    //buy tribe creation order
    @POST("/tribe/pay/create")
    Call<TribeCreateOrderTask.TribeCreateOrderDao> createTribeOrder(@Body RequestBody body);

    //创建投票
    //create a vote
    @POST("/v2/tribe/voting/save")
    Call<CreateVotingTask.VotingDao> createVoting(@Body RequestBody body);

    //客服
    //customer service

    @POST("/chat/m_customer_service")
    Call<CustomerServiceTask.ResponseDao> customerService(@Body RequestBody body);

    //删除交易员
    //delete trader

    @POST("/copytrading/custom/remove")
    Call<ResultDao> delCopytradingCustom(@Body RequestBody body);

    //用户认证记录删除
    //user authentication record deletion
    @POST("/v2/user/kyc/m_del_kyc")
    Call<ResultDao> delKyc();

    //删除地址簿
    //delete the address book
    @POST("/dwallet/account/del_address_book")
    Call<ResultDao> delWeb3AddressBook(@Body RequestBody body);


    /**
     * 删除
     * 删除出款地址簿
     * delete withdrawal address book entry
     */
    @POST("/v3/bank/assets/removeAddressBookItem")
    Call<ResultDao> deleteAddress(@Body RequestBody body);

    //删除设备
    //delete a device
    @POST("/v2/user/account/m_logout_devices")
    Call<ResultDao> deleteAuthorizeDevices(@Body RequestBody body);

    //删除币种分类
    //delete a currency classification

    @POST("/v2/finance/coin_asset/group_delete/{groupid}")
    Call<ResultDao> deleteCoinAssetGroup(@Path("groupid") String groupId);

    //根据币种删除币种分组
    //delete the currency group by currency

    @POST("/v2/finance/coin_asset/delete_by_coin")
    Call<ResultDao> deleteCoinAssetListByCoin(@Body RequestBody body);

    //删除币种
    //delete currency

    @POST("/v2/finance/coin_asset/record_delete/{recordid}")
    Call<ResultDao> deleteCoinAssetRecord(@Path("recordid") String recordId);

    ////删除评论
    //delete comments

    @POST("/tribe/system/del_comment")
    Call<ResultDao> deleteComment(@Body RequestBody body);


    ////删除素材
    //delete material

    @POST("/tribe/group/del_content")
    Call<ResultDao> deleteContent(@Body RequestBody body);
    //删除好友
    //delete friends

    @GET("/v2/chat/user/delete_friend")
    Call<ResultDao> deleteFriend(@Query("friend_id") String friend_id);


    /***
     * 账户设置删除passKey
     * account settings delete passkey
     */
    @POST("/v3/user/account/delete_webauthn_credential")
    Call<ResultDao> deletePasskey(@Body RequestBody requestBody);

    //删除会话
    //delete a session

    @POST("/v2/chat/session/delete")
    Call<ResultDao> deleteSession(@Body RequestBody body);


    /**
     * 子账户管理-删除子账户
     * sub account management - delete sub account
     */
    @POST("/v2/account/subuser/del_sub_user")
    Call<ResultDao> deleteSubAccount(@Body RequestBody requestBody);

    //删除收藏
    //delete from collection

    @POST("/tribe/system/del_collection")
    Call<ResultDao> deteleCollection(@Body RequestBody body);

    //钱包激活接口
    //wallet activation interface

    @POST("/dwallet/account/active_account")
    Call<ResultDao> dexWalletActiveAccount(@Body RequestBody body);


    //钱包检查用户
    //wallet inspection users
    @GET("/dwallet/account/check_user")
    Call<GetDexWalletCheckUserTask.DexCheckDao> dexWalletCheckUser();


    //钱包交易记录
    //wallet transaction record
    @GET("/dwallet/account/get_txes")
    Call<GetWeb3TransactionHistoryTask.Web3TransactionHistoryDao> dexWalletTx(@Query("chain") String chain, @Query("type") String type, @Query("start_time") String startTime,
                                                                              @Query("end_time") String endTime, @Query("symbol") String symbolName);


    /***
     * 多模式双重认证-禁用认证
     * multi-mode dual authentication disable authentication
     */
    @POST("/v3/user/account/disable_2fa_item")
    Call<ResultDao> disable2FaItem(@Body RequestBody requestBody);


    //数字货币：禁用OTC广告
    //digital currency: disable OTC advertisement
    @POST("/v2/otc/trader/m_disable_advertising")
    Call<ResultDao> disableOtcAd(@Body RequestBody body);

    //禁用OTC支付方式
    //disable the OTC payment method

    @POST("/v2/otc/account/m_disable_payment")
    Call<ResultDao> disablePaymentMode(@Body RequestBody body);


    //解散群聊
    //disband group chat

    @POST("/v2/chat/session/disband")
    Call<ResultDao> disbandGroupChat(@Body RequestBody body);


    //设备登录发送短信验证码验证/邮件验证码验证

    @POST("/v2/user/account/m_device_verify")
    Call<ResultDao> doDeviceVerify(@Body RequestBody body);

    //获取要确认的协议内容
    //get the license content to confirm
    @GET("/v1/account/m_license")
    Call<DoWithLicenseTask.DoWithLicenseDao> doWithLicense(@Query("type") String type);

    //数字货币：修改已经发布的OTC广告
    //digital currency: modify released OTC advertisements

    @POST("/v2/otc/trader/m_edit_advertising")
    Call<CreateOtcAdTask.CreateOtcAdDao> editOtcAd(@Body RequestBody body);

    //编辑群聊
    //edit group chat
    @POST("/v2/chat/session/edit_session")
    Call<ResultDao> editSession(@Body RequestBody body);

    //编辑部落信息
    //edit tribe info
    @POST("/tribe/group/edit_group")
    Call<TribeEditInfoTask.TribeCreateDao> editTribeInfo(@Body RequestBody body);


    /***
     * 多模式双重认证-启用认证
     * multi-mode dual authentication enabled authentication
     */
    @POST("/v3/user/account/enable_2fa_item")
    Call<ResultDao> enable2FaItem(@Body RequestBody requestBody);

    //数字货币：启用OTC广告
    //digital currency: enable OTC advertisement

    @POST("/v2/otc/trader/m_enable_advertising")
    Call<ResultDao> enableOtcAd(@Body RequestBody body);

    //启用OTC支付方式
    //enable the OTC payment method

    @POST("/v2/otc/account/m_enable_payment")
    Call<ResultDao> enablePaymentMode(@Body RequestBody body);


    //钱包请求消息
    //wallet request message
    @POST("dwallet/{path}/request")
    Call<Web3EthRequestTask.Web3EthRequestDao> ethRequest(@Path("path") String path, @Body RequestBody body);


    //场外:添加支付方式
    //off-site: add payment methods
    @POST("/exchange_v1/payment_method/m_add")
    Call<ResultDao> exchangeAddPaymentMethod(@Body RequestBody body);

    //添加求购单
    //add purchase order
    @POST("/exchange_v1/negotiation/request/m_add")
    Call<ExchangeAddRequirementTask.RequestDao> exchangeAddRequirement(@Query("coin") String coin, @Body RequestBody body);

    //添加交易员货币策略
    //add the trader currency strategy
    @POST("/exchange_v1/trader/m_add_currency_strategy")
    Call<ResultDao> exchangeAddTraderCurrencyStrategy(@Query("coin") String coin, @Body RequestBody body);

    //申请仲裁
    //apply for arbitration
    @POST("/exchange_v1/arbitration/m_apply")
    Call<ExchangeApplyArbitrationTask.ExchangeApplyArbitrationResultDao> exchangeApplyArbitration(@Query("coin") String coin, @Body RequestBody body);

    // exchange
    @GET("/exchange_v1/trade/m_best_trader")
    Call<ExchangeBestTraderTask.ExchangeBestTraderDao> exchangeBestTrader(@Query("currencyCode") String currencyCode, @Query("amount") String amount, @Query("traderRole") int traderRole, @Query("traderUserId") String traderUserId, @Query("coin") String coin);

    @POST("/exchange_v1/order/m_paid")
    Call<ResultDao> exchangePaidOrder(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Unlike the other exchange_v1 order writes, this one also puts orderId in the URL next to
     * coin. The body is still required. Either String key is omitted when null.
     */
    @POST("/exchange_v1/order/m_release")
    Call<ResultDao> exchangeReleaseOrder(@Query("coin") String coin, @Query("orderId") String orderId, @Body RequestBody body);

    /**
     * Decodes into the shared SignedDataDao type, which several other exchange_v1 reads here also
     * return, instead of a model dedicated to order details.
     */
    @GET("/exchange_v1/order/m_detail")
    Call<SignedDataDao> exchangeOrderDetail(@Query("id") String id, @Query("coin") String coin);

    /**
     * Windowed list request. before and after are optional cursors that are dropped when null,
     * while role and count are ints and always present, giving for example role=1&count=20 with no
     * cursor keys at all.
     */
    @GET("/exchange_v1/order/m_list")
    Call<SignedDataDao> exchangeGetOrders(@Query("role") int role, @Query("before") String before, @Query("after") String after, @Query("count") int count, @Query("status") String status, @Query("coin") String coin);

    /**
     * Uses the same before, after and count window as exchangeGetOrders, scoped to one orderId, so
     * cursor handling written for the order list also fits these messages.
     */
    @GET("/exchange_v1/order/m_messages")
    Call<SignedDataDao> exchangeOrderMessages(@Query("orderId") String orderId, @Query("before") String before, @Query("after") String after, @Query("count") int count, @Query("coin") String coin);

    /**
     * Only coin is in the query. There is no orderId parameter, so the target order can only be
     * identified inside the caller-built body.
     */
    @POST("/exchange_v1/order/m_send_message")
    Call<ResultDao> exchangeSendOrderMessage(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Same shape as exchangeSendOrderMessage: coin in the URL, and everything that names the order
     * in the body.
     */
    @POST("/exchange_v1/order/m_cancel")
    Call<ResultDao> exchangeCancelOrder(@Query("coin") String coin, @Body RequestBody body);

    /**
     * currencyCode is the only parameter. When it is null the GET is sent with no query string at
     * all.
     */
    @GET("/exchange_v1/payment_method/m_list")
    Call<SignedDataDao> exchangePaymentMethods(@Query("currencyCode") String currencyCode);

    /**
     * Body-only write. Unlike most exchange_v1 POSTs it has no coin query, so the body alone
     * identifies the payment method being changed.
     */
    @POST("/exchange_v1/payment_method/m_modify")
    Call<ResultDao> exchangeModifyPaymentMethod(@Body RequestBody body);

    /**
     * Another body-only payment_method write. Together with exchangeAddPaymentMethod and
     * exchangeModifyPaymentMethod it forms the add, change and remove trio for those entries.
     */
    @POST("/exchange_v1/payment_method/m_remove")
    Call<ResultDao> exchangeRemovePaymentMethod(@Body RequestBody body);

    /**
     * ver is sent exactly as given. Unlike the neighbouring SignedDataDao reads, the response
     * decodes into a dedicated PaymentMethodMetaDao.
     */
    @GET("/exchange_v1/payment_method/m_meta")
    Call<ExchangePaymentMethodMetaTask.PaymentMethodMetaDao> exchangePaymentMethodMeta(@Query("ver") String ver);

    /**
     * Write side of exchangeOrderRateDetail. coin goes in the URL and the rating content in the
     * body.
     */
    @POST("/exchange_v1/order/m_rate")
    Call<ResultDao> exchangeRateOrder(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Read side of exchangeRateOrder. orderId and coin are both optional in the URL; a null one is
     * left out.
     */
    @GET("/exchange_v1/order/m_rate_detail")
    Call<ExchangeOrderRateDetailTask.ExchangeOrderRateDetailResultDao> exchangeOrderRateDetail(@Query("orderId") String orderId, @Query("coin") String coin);

    /**
     * Despite the action-like route, this is a GET with no body, so orderId and coin in the query
     * string are the entire request.
     */
    @GET("/exchange_v1/order/m_urge_to_release")
    Call<ResultDao> exchangeUrgeToRelease(@Query("orderId") String orderId, @Query("coin") String coin);

    /**
     * role is an int, so it is always sent, even as role=0. A null coin drops its key.
     */
    @GET("/exchange_v1/trader/m_info")
    Call<SignedDataDao> exchangeTraderInfo(@Query("role") int role, @Query("coin") String coin);

    /**
     * Two optional String keys. The response decodes into ExchangePriceReferencesDao rather than
     * the SignedDataDao type.
     */
    @GET("/exchange_v1/trader/m_price_reference")
    Call<ExchangePriceReferenceTask.ExchangePriceReferencesDao> exchangePriceReference(@Query("currencyCode") String currencyCode, @Query("coin") String coin);

    /**
     * longitude and latitude are primitive doubles that Retrofit turns into text with
     * Double.toString. Both keys are therefore always present, 12 is sent as 12.0, and 0.00001 is
     * sent as 1.0E-5.
     */
    @GET("/exchange_v1/trade/m_main")
    Call<ExchangeMainTask.ExchangeMainDao> exchangeMain(@Query("longitude") double longitude, @Query("latitude") double latitude, @Query("countryCode") String countryCode, @Query("currencyCode") String currencyCode,
                                                        @Query("lastTransactionId") String lastTransactionId, @Query("coin") String coin);

    /**
     * Takes no parameters, so every Call requests the same URL, and any narrowing of the pairs
     * happens on the decoded response.
     */
    @GET("/exchange_v1/trade/m_pairs")
    Call<GetExchangePairsTask.ExchangePairsDao> exchangePairs();

    /**
     * buysell is an int and always sent. currencyCode and coin drop out of the URL when null.
     */
    @GET("/exchange_v1/negotiation/request/m_apply")
    Call<ExchangeApplyRequirementTask.ExchangeApplyRequirementDao> exchangeApplyRequest(@Query("currencyCode") String currencyCode, @Query("buysell") int buysell, @Query("coin") String coin);

    /**
     * A POST used for listing. Any filter fields travel in the body while coin stays in the query
     * string.
     */
    @POST("/exchange_v1/negotiation/request/m_list")
    Call<ExchangeGetRequirementsTask.RequirementListDao> exchangeRequirementList(@Query("coin") String coin, @Body RequestBody body);

    /**
     * coin in the URL, configuration changes in the body. This is the same shape the other trader
     * m_* writes use.
     */
    @POST("/exchange_v1/trader/m_modify_currency_config")
    Call<ResultDao> exchangeModifyCurrencyConfig(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Modify counterpart of exchangeAddTraderCurrencyStrategy, with the same coin query and
     * caller-built body.
     */
    @POST("/exchange_v1/trader/m_modify_currency_strategy")
    Call<ResultDao> exchangeModifyTraderCurrencyStrategy(@Query("coin") String coin, @Body RequestBody body);
    /**
     * Request shape identical to the modify call above. Only the route differs, so the body's
     * content decides which strategy is affected.
     */
    @POST("/exchange_v1/trader/m_enable_currency_strategy")
    Call<ResultDao> exchangeEnableTraderCurrencyStrategy(@Query("coin") String coin, @Body RequestBody body);

    /**
     * id is a primitive int here, unlike the String ids elsewhere under exchange_v1, so it is
     * always sent and cannot be left out.
     */
    @GET("/exchange_v1/negotiation/request/m_detail")
    Call<ExchangeGetRequirementDetailTask.RequirementDetailResultDao> exchangeGetRequirementDetail(@Query("id") int id, @Query("coin") String coin);

    /**
     * Modify counterpart of exchangeAddRequirement: coin in the URL and the edited requirement in
     * the body.
     */
    @POST("/exchange_v1/negotiation/request/m_modify")
    Call<ResultDao> exchangeModifyRequirement(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Close call with the same coin-plus-body shape as exchangeModifyRequirement.
     */
    @POST("/exchange_v1/negotiation/request/m_close")
    Call<ResultDao> exchangeCloseRequirement(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Another POST-for-list: coin in the query and any filter fields in the body, decoded into
     * ExchangeTraderListDao.
     */
    @POST("/exchange_v1/trade/m_list_trader")
    Call<ExchangeTraderListTask.ExchangeTraderListDao> exchangeTraderList(@Query("coin") String coin, @Body RequestBody body);

    @POST("/exchange_v1/trade/m_strategy_detail")
    Call<ExchangeStrategyDetailTask.StrategyDetail> exchangeStrategyDetail(@Query("strategyId") String strategyId, @Query("coin") String coin);

    /**
     * Same two query keys as exchangeStrategyDetail, but sent as a GET to another route and
     * decoded into ExchangeTraderCurrency.
     */
    @GET("/exchange_v1/trade/m_trader_currency")
    Call<ExchangeTraderCurrencyTask.ExchangeTraderCurrency> exchangeTraderCurrency(@Query("strategyId") String strategyId, @Query("coin") String coin);

    /**
     * requestId is an int, so it is always sent. A null coin is dropped.
     */
    @GET("/exchange_v1/negotiation/customer/m_apply")
    Call<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao> exchangeRequirementAddPermissionApply(@Query("requestId") int requestId, @Query("coin") String coin);

    /**
     * Returns SignedDataDao, the same type as exchangeRequirementRemovePermission, so add and
     * remove results are read the same way.
     */
    @POST("/exchange_v1/negotiation/customer/m_add")
    Call<SignedDataDao> exchangeRequirementAddPermission(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Confirm step with coin in the URL and the order reference in the body. exchangeDiscardBuy
     * mirrors it exactly.
     */
    @POST("/exchange_v1/trade/m_confirm_order")
    Call<ResultDao> exchangeConfirmBuy(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Discard counterpart of exchangeConfirmBuy with the identical request shape; only the route
     * differs.
     */
    @POST("/exchange_v1/trade/m_discard_order")
    Call<ResultDao> exchangeDiscardBuy(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Remove counterpart of exchangeRequirementAddPermission. Both decode into the SignedDataDao
     * type.
     */
    @POST("/exchange_v1/negotiation/customer/m_remove")
    Call<SignedDataDao> exchangeRequirementRemovePermission(@Query("coin") String coin, @Body RequestBody body);

    /**
     * The arbitration detail is keyed by orderId, not by a separate arbitration id, so the order
     * reference is enough to fetch it.
     */
    @GET("/exchange_v1/arbitration/m_detail")
    Call<ExchangeArbitrationDetailTask.ExchangeArbitrationDetailDao> exchangeArbitrationDetail(@Query("orderId") String orderId, @Query("coin") String coin);

    /**
     * Same coin-plus-body shape as exchangeApplyArbitration, but the answer is a plain ResultDao
     * rather than a dedicated result model.
     */
    @POST("/exchange_v1/arbitration/m_initiate")
    Call<ResultDao> exchangeInitiateArbitration(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Buy half of the initiate pair. exchangeInitiateSell takes the same inputs and decodes into
     * ExchangeInitiateSellResultDao instead.
     */
    @POST("/exchange_v1/trade/m_initiate_buy")
    Call<ExchangeInitiateBuySellTask.ExchangeInitiateBuyResultDao> exchangeInitiateBuy(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Sell half of the initiate pair. It differs from exchangeInitiateBuy only in route and result
     * type.
     */
    @POST("/exchange_v1/trade/m_initiate_sell")
    Call<ExchangeInitiateBuySellTask.ExchangeInitiateSellResultDao> exchangeInitiateSell(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Buy against a requirement. It pairs with exchangeRequirementSell the same way the two
     * initiate calls pair.
     */
    @POST("/exchange_v1/negotiation/request/m_buy")
    Call<ExchangeRequirementBuySellTask.ExchangeRequirementBuyResultDao> exchangeRequirementBuy(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Sell against a requirement. Route and result type are the only differences from
     * exchangeRequirementBuy.
     */
    @POST("/exchange_v1/negotiation/request/m_sell")
    Call<ExchangeRequirementBuySellTask.ExchangeRequirementSellResultDao> exchangeRequirementSell(@Query("coin") String coin, @Body RequestBody body);

    /**
     * Same before, after and count window as exchangeOrderMessages, on the arbitration message
     * route for the same orderId.
     */
    @GET("/exchange_v1/arbitration/m_messages")
    Call<SignedDataDao> exchangeArbitrationMessages(@Query("orderId") String orderId, @Query("before") String before, @Query("after") String after, @Query("count") int count, @Query("coin") String coin);

    /**
     * Arbitration counterpart of exchangeSendOrderMessage. Only coin is in the URL, so the
     * disputed order must be named in the body.
     */
    @POST("/exchange_v1/arbitration/m_send_message")
    Call<ResultDao> exchangeSendArbitrationMessage(@Query("coin") String coin, @Body RequestBody body);
    // exchange end
    // amount limitation config
    @GET("/exchange_v1/amount_limitation/m_detail")
    Call<GetAmountLimitationDetailTask.DetailDao> getAmountLimitationDetail(@Query("currencyCode") String currencyCode);

    //FLASH_SWAP
    @GET("/v2/shift/swap/m_get_symbols")
    Call<SwapSymbolDao> flashSwapConfig();

    @GET("/v2/shift/swap/m_get_symbols")
    Call<SwapSymbolDao> flashSwapConfig(@Query("coin") String coin, @Query("token") String token);

    /**
     * Single-quote request decoded into FlashSwapPriceDao. flashSwapInquireMulti on the
     * neighbouring route decodes into SwapQuirePriceListDao instead.
     */
    @POST("/v2/shift/swap/m_inquire_price")
    Call<FlashSwapPriceDao> flashSwapInquire(@Body RequestBody body);

    /**
     * Variant of flashSwapInquire. All request fields travel in the body, and the answer decodes
     * into SwapQuirePriceListDao.
     */
    @POST("/v2/shift/swap/m_inquire_price_multi")
    Call<SwapQuirePriceListDao> flashSwapInquireMulti(@Body RequestBody body);

    /*withdraw*/
    @POST("/v2/user/account/m_authorized_devices")
    Call<GetAuthorizedDevicesTask.AuthorizedDeviceDao> getAuthorizedDevices();

    /**
     * accountType is the only key. A null value sends the GET with no query string.
     */
    @GET("/v2/account/balance/assets")
    Call<Assets> getAssetsByAccountType(@Query("accountType") String accountType);

    /**
     * Takes both a coin and token pair and a coinKey. Each is omitted from the URL when null, so a
     * caller can send only the keys it has.
     */
    @GET("/v2/asset/asset/m_coin_info")
    Call<GetAssetsCoinInfoTask.CoinInfoDao> getAssetsCoinInfo(@Query("coin") String coin, @Query("token") String token, @Query("coinKey") String coinKey);

    /**
     * Shares its route with getAssetsBean1. This form identifies the coin by coin and token, the
     * other by coinKey, and both send accountType.
     */
    @GET("/v2/account/balance/coin")
    Call<AssetsBeanDao> getAssetsBean(@Query("coin") String coin, @Query("token") String token, @Query("accountType") String accountType);

    /**
     * Second method on the balance/coin route, told apart in Java only by its name. Its coinKey
     * replaces the coin and token pair.
     */
    @GET("/v2/account/balance/coin")
    Call<AssetsBeanDao> getAssetsBean1(@Query("coinKey") String coinKey, @Query("accountType") String accountType);

    /**
     * Four optional String keys. id, coin, token and accountType each vanish from the URL when
     * null.
     */
    @GET("/v2/account/balance/detail")
    Call<GetAssetsTransferDetailTask.AssetsTransferDetailDao> getAssetsTransferDetail(@Query("id") String id, @Query("coin") String coin, @Query("token") String token, @Query("accountType") String accountType);

    /**
     * key and type are Strings and are percent-encoded, so a search text such as a&b goes out as
     * a%26b and cannot break the query.
     */
    @GET("/v3/contacts/search")
    Call<GetAssetsContactsSearchTask.AssetsContactSearchDao> getAssetsContactsSearch(@Query("key") String key, @Query("type") String type);

    /**
     * recent is an int, so the flag is always sent, for example recent=0. The call has no paging
     * keys.
     */
    @GET("/v3/contacts/lists")
    Call<GetAssetsContactsListTask.AssetsContactsListDao> getAssetsContactsList(@Query("recent") int recent);

    /**
     * Parameterless GET; repeated Calls request the same URL.
     */
    @GET("/v2/account/balance/portfolio")
    Call<GetAssetsPortfolioTask.AssetsPortfolioDao> getAssetsPortfolio();

    /**
     * Parameterless GET. The bot balance has its own route and model, separate from
     * getAssetsContractBalance.
     */
    @GET("/v2/account/balance/bot")
    Call<GetAssetsStrategyTask.AssetsStrategyBalanceDao> getAssetsStrategyBalance();

    /**
     * copytrading is passed as a String. Leaving it null removes the key and gives a plain request
     * to the contract balance route.
     */
    @GET("/v2/account/balance/contract")
    Call<GetAssetsContractTask.AssetsContractBalanceDao> getAssetsContractBalance(@Query("copytrading") String copytrading);

    /**
     * Decodes into the same AssetsContractBalanceDao as getAssetsContractBalance, so one renderer
     * can show both balances.
     */
    @GET("/v2/account/balance/copy")
    Call<GetAssetsContractTask.AssetsContractBalanceDao> getAssetsCopyBalance();

    /**
     * Balance history keyed by coin and token. Every parameter is a String, so size and the time
     * bounds are formatted by the caller, and any null one is dropped.
     */
    @GET("/v2/account/balance/tx")
    Call<GetAccountBalanceTxTask.AccountBalanceTxDao> getBalanceHistory(@Query("before") String before,
                                                                        @Query("size") String size, @Query("coin") String coin,
                                                                        @Query("token") String token, @Query("start") String start,
                                                                        @Query("end") String end, @Query("type") String type,
                                                                        @Query("accountType") String accountType);


    /**
     * Same route as getBalanceHistory, but the coin is chosen by coinKey and from and to keys are
     * added. All are Strings, so unused ones can be passed as null and disappear.
     */
    @GET("/v2/account/balance/tx")
    Call<GetAccountBalanceTxTask.AccountBalanceTxDao> getBalanceHistoryByCoinKey(@Query("before") String before,
                                                                        @Query("size") String size, @Query("coinKey") String coinKey,
                                                                         @Query("start") String start,
                                                                        @Query("end") String end, @Query("type") String type,
                                                                        @Query("accountType") String accountType, @Query("from") String from, @Query("to") String to);


    /**
     * A POST with no body parameter. Retrofit attaches an empty body, so the route alone is the
     * request.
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

    /**
     * count is a primitive int and always sent. before and after are optional String cursors, left
     * out when null.
     */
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


    /**
     * The Java payCurrency is sent under the key pay_currency. userid and gid keep their names.
     */
    @GET("/tribe/tribe_pay/m_get_business_balance")
    Call<GetBusinessBalanceTask.BusinessBalanceDao> getBusinessBalance(@Query("userid") String userid,@Query("gid") String gid,@Query("pay_currency") String payCurrency);

    /**
     * This POST answers with BkSessionDao, the type that createBkChat also returns, so session
     * code can consume both.
     */
    @POST("/v2/chat/session/business_session_info")
    Call<BkSessionDao> getBusinessChatInfo(@Body RequestBody body);

    /**
     * Despite the create_cs_group route, this is a parameterless GET. It decodes into
     * BkSessionInfoDao, the same model as bkChatInfo.
     */
    @GET("/v2/chat/session/create_cs_group")
    Call<BkSessionInfoDao> getCSGroupSessionId();

    /**
     * The value passed as android is sent under the key os. A null value drops the key and leaves
     * no query string.
     */
    @GET("/v2/user/account/m_authenticator_config")
    Call<GetAuthenticatorConfigTask.AuthenticatorConfigDao> getAuthenticatorConfig(@Query("os") String android);

    /**
     * Caller-built body. The response is the GoogleAuthenticatorSecretDao nested in its task
     * class, not ResultDao.
     */
    @POST("/v3/user/account/get_authenticator_secret")
    Call<GetGoogleAuthenticatorSecretTask.GoogleAuthenticatorSecretDao> getAuthenticatorSecret(@Body RequestBody body);

    /**
     * groupid fills the {groupid} segment and is percent-encoded, so a slash inside it cannot add
     * a path level. A null value makes the request fail to build.
     */
    @GET("/v2/finance/coin_asset/get_group_records/{groupid}")
    Call<GetCoinAssetTask.CoinAssetDao> getCoinAssets(@Path("groupid") String groupid);

    /**
     * POST with no parameters, so Retrofit sends an empty body and reads back only a ResultDao.
     */
    @POST("/v2/asset/product/finance_withdraw")
    Call<ResultDao> financeProfitWithDraw();

    /**
     * All coins travel in the single coins key. Retrofit encodes the whole String as one value and
     * does not split it.
     */
    @GET("/v2/quote/price/m_get_by_coins")
    Call<GetCoinAssetCoinPriceTask.CoinPriceDao> getCoinAssetCoinPrice(@Query("coins") String coins);

    /**
     * GET on the quote config route. The POST overload with a body targets the price route and
     * returns only ResultDao, so the two methods share a name but not a server path.
     */
    @GET("/v2/quote/config/m_categories")
    Call<GetCategoriesTask.Categorie> getCategories();

    /**
     * Overload of getCategories that posts to the price route, a different path from the GET form,
     * and decodes only ResultDao.
     */
    @POST("/v2/quote/price/m_categories")
    Call<ResultDao> getCategories(@Body RequestBody body);

    /**
     * The Java location is sent under the key country.
     */
    @GET("/v2/user/kyc/m_get_certificates_type")
    Call<GetKycCertificatesTypeTask.KycCertificatesTypeDao> getCertificatesType(@Query("country") String location);

    /**
     * Body-only POST. The answer is the BizTokenDao from GetBizTokenTask rather than the plain
     * ResultDao.
     */
    @POST("/v2/user/kyc/m_get_biz_token")
    Call<GetBizTokenTask.BizTokenDao> getBizToken(@Body RequestBody body);

    /**
     * The Java cardNo is sent under the lower-case key cardno and is percent-encoded like any
     * other query value.
     */
    @GET("/v2/utility/tools/get_bank_by_card_no")
    Call<GetBankByCardNoTask.BankInfoDao> getBankByCardNo(@Query("cardno") String cardNo);

    @GET
    Call<GetCategoryContractListTask.CategoryContractDao> getCategoryContractList(@Url String url);

    /**
     * tab is the only filter. A null tab omits the key.
     */
    @GET("/v2/chat/message/get_unread")
    Call<GetChatMsgUnReadTask.ChatMsgUnReadCountDao> getChatMsgUnRead(@Query("tab") String tab);

    /**
     * Parameterless GET on the /invite route family; every Call requests the same URL.
     */
    @GET("/invite/m_activity")
    Call<GetActivityInfoTask.TitleDao> getActivityTitle();

    /**
     * Unlike most account POSTs here, this one decodes into AccountNumberDao instead of ResultDao.
     */
    @POST("/v2/user/account/m_account_number")
    Call<GetAccountNumberTask.AccountNumberDao> getAccountNumber(@Body RequestBody body);

    /**
     * Parameterless GET decoded into CanCreateTribeDao. The request itself names no user.
     */
    @GET("/tribe/group/can_create_group")
    Call<GetCanCreateTribeTask.CanCreateTribeDao> getCanCreateTribe();

    /**
     * This route has no leading slash, so it is appended to whatever path the base URL carries
     * instead of starting from the host root.
     */
    @GET("tribe/user/can_post")
    Call<GetCanPostArticleTask.CanPostDao> getCanPostArticle();

    /**
     * page is an int and always present. order and time_zone are optional Strings.
     */
    @GET("/v2/quote/index/m_symbol_market")
    Call<GetAllTradingTask.AllTradingTicker> getAllTrading(@Query("page") int page, @Query("order") String order, @Query("time_zone") String timeZone);

    /**
     * Parameterless read of system settings, decoded into AppDisplayConfig.
     */
    @GET("/v2/system/setting/m_system_settings")
    Call<AppDisplayConfig> getAppExchangeDisplayConfig();

    /**
     * Reads one user by user_id and returns UserIntroDao, a different model from the one
     * getUserInfo decodes.
     */
    @GET("/v2/chat/user/userinfo")
    Call<UserIntroDao> geUserInfo(@Query("user_id") String userId);

    /**
     * The Java chatSessionId is sent as session_id.
     */
    @GET("/v2/chat/member/ban_post_list")
    Call<GetChatBanPostListTask.ChatBanUserListDao> getChatBanPostList(@Query("session_id") String chatSessionId);

    // forgot password
    @POST("/v1/account/m_forgot_password")
    Call<NewForgotPasswordTask.SmsCodeDao> forgotPassword(@Body RequestBody body);

    /**
     * Parameterless GET returning the SignedDataDao type. getSecurityQuestions reaches a sibling
     * route by POST with a body.
     */
    @GET("/v1/account/m_get_all_security_questions")
    Call<SignedDataDao> getAllSecurityQuestions();

    /**
     * Relative route with no leading slash. time is a long and page and page_size are ints, so all
     * three keys always appear.
     */
    @GET("v2/tribe/calendar/get_list")
    Call<GetCalendarNewsTask.CalendarNewsDao> getCalendarNewsList(@Query("time") long time, @Query("type") String type, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * wrap is an int flag and always sent. row_id, type and currency drop out when null.
     */
    @GET("/tribe/v2/group/get_content_detail_combo")
    Call<ArticleDetailTask.ArticleDetailDao> getArticleDetail(@Query("row_id") String rowId, @Query("type") String type,
                                                              @Query("wrap") int wrap, @Query("currency") String currency);

    /**
     * Two String keys, type and id, both percent-encoded into the query.
     */
    @GET("/v2/chat/share/get_word")
    Call<GetChatCodeInviteTask.ChatCodeDao> getChatShareCode(@Query("type") String type, @Query("id") String id);


    /**
     * userId fills the path segment and size goes in the query, giving for example
     * /v1/account/m_avatar/42?size=small. A null userId fails the build, while a null size is just
     * omitted.
     */
    @GET("/v1/account/m_avatar/{userId}")
    Call<GetAvatarTask.Avatar> getAvatar(@Path("userId") String userId, @Query("size") String size);

    /**
     * POST used for a list. Any filters are in the body, and the result is the same
     * GetAllNoticeTask.Notice that getNewsAnnounceSearch returns.
     */
    @POST("/v2/news/announce_list")
    Call<GetAllNoticeTask.Notice> getAllNotice(@Body RequestBody body);

    /**
     * Body-only POST. The share details come back as ChatShareInfoDao.
     */
    @POST("/v2/chat/share/info")
    Call<GetChatShareInfoTask.ChatShareInfoDao> getChatShareInfo(@Body RequestBody body);

    /**
     * Same route text as the GET geUserInfo, but sent as a POST with a body and decoded into a
     * list model instead of UserIntroDao.
     */
    @POST("/v2/chat/user/userinfo")
    Call<GetChatUserInfoTask.ChatUserInfoListDao> getChatUsersInfo(@Body RequestBody body);

    /**
     * Shares AIRecommendStrategyDao with getAiRank, so results from both routes can feed the same
     * display code.
     */
    @POST("/v2/strategy/strategy/ai_playback")
    Call<AIRecommendStrategyDao> getAIStrategy(@Body RequestBody body);

    /**
     * ai_rank counterpart of getAIStrategy, with the identical body-in, AIRecommendStrategyDao-out
     * shape.
     */
    @POST("/v2/strategy/strategy/ai_rank")
    Call<AIRecommendStrategyDao> getAiRank(@Body RequestBody body);

    /**
     * The only input is the BK-Leading-Trades header. Retrofit skips a null header value, so the
     * GET then goes out without it.
     */
    @GET("/v2/shift/price/m_price")
    Call<GetAllTradeCoinPriceTask.TradeCoinPrice> getAllTradeCoinPrice(@Header("BK-Leading-Trades") String leadingTrades);

    /**
     * pair_precision is an int and always sent. The Java lastUptime goes out as last_up_time and
     * disappears when null.
     */
    @GET("/v2/quote/price/m_increment_config")
    Call<AllMarketConfig> getAllMarketConfig(@Query("last_up_time") String lastUptime, @Query("pair_precision") int pair_precision);

    /**
     * Three int keys are always sent, for example categoryID=0&beforeID=0&pageSize=20. Only lang
     * can be left out with null.
     */
    @GET("/news/m_brief_news")
    Call<GetBriefNewsTask.BriefNews> getBriefNews(@Query("categoryID") int categoryID, @Query("beforeID") int beforeID, @Query("pageSize") int pageSize, @Query("lang") String lang);

    /**
     * The Java type is sent under the key direction. Being an int, it is always present.
     */
    @GET("/v2/otc/trader/m_advertising_list")
    Call<OTCAdDao> getAllOTCAds(@Query("direction") int type);

    /**
     * One optional market_id key; the result decodes into GetAllChgTask.Chg.
     */
    @GET("/v2/quote/chart/m_index_candlestick_open")
    Call<GetAllChgTask.Chg> getAllChg(@Query("market_id") String market_id);

    /**
     * Parameterless GET. getInnovateTickers decodes into the same GetTickerByType.Tickers model
     * from another route.
     */
    @GET("/v2/quote/index/m_main_board_market")
    Call<GetTickerByType.Tickers> getBoardMarketTickers();

    /**
     * Parameterless GET that reuses ContractSymbolListDao, the model of getContractSymbolLists and
     * getStrategySymbolLists.
     */
    @GET("/v2/shift/price/m_category_symbols")
    Call<ContractSymbolListDao> getCTCSymbolLists();

    /**
     * POST with the id only in the path and no body parameter, so an empty body is sent.
     * getWeiboDetail reaches the same path by GET with another response type.
     */
    @POST("/v2/weibo/m_detail/{id}")
    Call<GetBriefDetailTask.BriefDetailDao> getBriefDetail(@Path("id") String id);

    /**
     * Three optional String keys. The Java marketId is sent as market_id.
     */
    @GET("/v2/quote/price/m_fund_analyses")
    Call<GetCapitalTask.Capital> getCapital(@Query("site") String site, @Query("coin") String coin, @Query("market_id") String marketId);

    /**
     * Body-only POST. The response is TribeTopicActionTask.StatusDao rather than ResultDao.
     */
    @POST("/v2/tribe/topic/follow")
    Call<TribeTopicActionTask.StatusDao> followTribeTopic(@Body RequestBody body);


    /**
     * The header value comes from traders and contract_id from id. A null header value leaves
     * BK-Leading-Trades out entirely.
     */
    @GET("/v2/contract/account/contract")
    Call<ContractConfigDao> getContractConfig(@Header("BK-Leading-Trades") String traders,
                                              @Query("contract_id") String id);

    /**
     * Parameterless. getCTCSymbolLists and getStrategySymbolLists are the other routes decoded
     * into ContractSymbolListDao.
     */
    @GET("/v2/contract/symbol/lists")
    Call<ContractSymbolListDao> getContractSymbolLists();

    /**
     * The Java id is sent as contract_id. No header is sent here, unlike getContractConfig on a
     * sibling route.
     */
    @GET("/v2/contract/quote/price")
    Call<ContractPriceDao> getContractPrice(@Query("contract_id") String id);

    /**
     * coin and currency are both optional Strings. A null currency drops that key.
     */
    @GET("/price//m_bpi")
    Call<GetCoinBalanceTask.CoinBalanceDao> getCoinBalance(@Query("coin") String coin,
                                                            @Query("currency") String currency);

    /**
     * Parameterless read. postCategories writes to a different route and returns the same
     * CoinCategoryDao.
     */
    @GET("/v2/quote/index/m_user_coin_categories")
    Call<GetCoinCategoriesTask.CoinCategoryDao> getCoinCategories();

    /**
     * Same route as getMarketCoins. The two differ only in which Coins model Retrofit decodes the
     * response into.
     */
    @GET("/v2/asset/setting/m_coins")
    Call<GetUserCoinsTask.Coins> getCoins();

    /**
     * Same GET as getCoins, decoded into AddMarketTask.Coins, so each caller gets its own model
     * from one route.
     */
    @GET("/v2/asset/setting/m_coins")
    Call<AddMarketTask.Coins> getMarketCoins();

    /**
     * Available balance by coin and token. getOTCCoinAvailableBalance returns the same model from
     * the OTC route.
     */
    @GET("/v2/asset/shift/m_coin_available_balance")
    Call<GetCoinAvailableBalanceTask.CoinAvailableBalanceDao> getCoinAvailableBalance(
            @Query("coin") String coin, @Query("token") String token);

    /**
     * Two optional String keys. The result is the CoinInfoDao nested in
     * GetCoinInfoByCoinTokenTask, a different class from the one in GetCoinInfoTask.
     */
    @GET("/v2/asset/bank/getCoinInfoByCoinToken")
    Call<GetCoinInfoByCoinTokenTask.CoinInfoDao> getCoinInfoByCoinToken(@Query("coin") String coin,
                                                                        @Query("token") String token);

    /**
     * POST with query keys only and no body parameter, so an empty body is sent. type is an int
     * and always present.
     */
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
     * coin_name is filled from name and percent-encoded into the path. A null value is rejected
     * while the request is built.
     */
    @GET("/v2/quote/price/m_coin_detail/{coin_name}")
    Call<GetCoinDetailTask.CoinDetailDao> getCoinDetail(@Path(value = "coin_name") String name);

    /**
     * Three optional String keys. amount is a String, so its decimal format is whatever the caller
     * writes.
     */
    @GET("/v2/shift/swap/m_get_consult_prices")
    Call<GetFlashSwapConsultTask.ConsultPriceDaos> getConsultPrices(
            @Query("symbol") String symbol, @Query("stdSymbol") String stdSymbol,
            @Query("amount") String amount);

    /**
     * page is an int and always sent. The Java symbolId goes out as symbol_id.
     */
    @GET("/v2/shift/order/m_currency_order")
    Call<CoinToCoinCurrentOrderTask.CurrentOrderResultDao> getCoinToCoinCurrentOrder(
            @Query("symbol_id") String symbolId, @Query("page") int page);

    /**
     * Single id key. With a null id the GET has no query string.
     */
    @GET("/v2/shift/order/m_order_detail")
    Call<CoinToCoinOrderDetailDao> getCoinToCoinOrderDetail(@Query("id") String id);

    /**
     * Single id key, percent-encoded like the order detail lookup.
     */
    @GET("/v2/shift/price/m_source_depth")
    Call<CoinToCoinSourceDepthDao> getCoinToCoinSourceDepth(@Query("id") String id);

    /**
     * all is an int and always sent. The Java contractId goes out as contract_id and vanishes when
     * null.
     */
    @GET("/v2/contract/copytrading/follower_position")
    Call<GetCopyTraderFollowPositionTask.CopyTraderPositionDao> getCopyTraderFollowPosition(@Query("all") int all,
                                                                                            @Query("contract_id") String contractId);

    /**
     * The Java id is sent under the key traderId.
     */
    @GET("/copytrading/follower/my_follower")
    Call<GetCopyTraderFollowersTask.CopyTraderFollowersDao> getCopyTraderFollowers(@Query("traderId") String id);

    /**
     * Parameterless read. The history, detail and expected siblings below add before and size
     * paging.
     */
    @GET("/copytrading/trader/profit_share")
    Call<GetCopyTraderProfitShareTask.CopyTraderProfitShareDao> getCopyTraderProfitShare();
    /**
     * before is an optional String cursor and size is an int. size is always present, so a first
     * call gives size=20 with no before key.
     */
    @GET("/copytrading/trader/profit_share_history")
    Call<GetCopyTraderProfitShareHistoryTask.CopyTraderProfitShareHistoryDao> getCopyTraderProfitShareHistory(
            @Query("before") String before,
            @Query("size")int size);
    /**
     * Same paging as the history call, plus a date String passed through unformatted. Any null
     * String key is dropped.
     */
    @GET("/copytrading/trader/profit_share_detail")
    Call<GetCopyTraderProfitShareDetailTask.CopyTraderProfitShareDetailDao> getCopyTraderProfitShareDetail(
            @Query("before") String before, @Query("size")int size, @Query("date")String date);

    /**
     * Same before and size paging as getCopyTraderProfitShareHistory, on the expected route.
     */
    @GET("/copytrading/trader/expected_profit_share")
    Call<GetCopyTraderExpectedProfitShareTask.CopyTraderExpectedProfitShareDao> getCopyTraderExpectedProfitShare(
            @Query("before") String before, @Query("size")int size);

    /**
     * size is an int and always sent. before is the optional cursor. Retrofit writes query keys in
     * parameter order, so size comes first.
     */
    @GET("/copytrading/trader/my_trader")
    Call<GetMyTraderTask.MyTraderDao> getCopyTradingMyTrader(@Query("size") int size, @Query("before") String before);

    /**
     * One optional traderId key, decoded into CopyTradingConfigDao.
     */
    @GET("/copytrading/follower/order_config")
    Call<CopyTradingConfigDao> getCopyTradingOrderConfig(@Query("traderId") String traderId);

    /**
     * Parameterless GET of the trader symbol list.
     */
    @GET("/copytrading/trader/symbols")
    Call<GetCopyTradingSymbolTask.CopyTradingSymbolsDao> getCopyTradingSymbol();

    /**
     * Parameterless GET. saveCopyTradingSetting posts to the matching /copytrading/trader/set
     * route.
     */
    @GET("/copytrading/trader/settings")
    Call<GetCopyTradingSettingTask.CopyTradingSettingsDao> getCopyTradingSettings();

    /**
     * Parameterless. The add, remove, save and top calls on the /copytrading/custom family change
     * the list this returns.
     */
    @GET("/copytrading/custom/lists")
    Call<GetCopytradingCustomListTask.CopytradingCustomListDao> getCopytradingCustomList();

    /**
     * Parameterless status read; every Call requests the same URL.
     */
    @GET("/copytrading/trader/status")
    Call<GetCopytradingStatusTask.CopytradingStatusDao> getCopytradingStatus();

    /**
     * Balance for one coin and token. Null keys are dropped from the URL.
     */
    @GET("/v2/shift/account/m_coin_balance")
    Call<GetCurrentCoinBalanceTask.CurrentCoinBalanceDao> getCurrentCoinBalance(
            @Query("coin") String coin, @Query("token") String token);

    /**
     * POST with no parameters at all, so the request is an empty body sent to a fixed URL.
     */
    @POST("/v2/shift/price/m_rate")
    Call<GetCurrentCurrencyRateTask.CurrentCurrencyRateDao> getCurrentTradeSymbolRate();

    /**
     * getPairConfigAndBalance uses the same route text with a leading slash and sends only
     * pair_id. This one stays relative to the base URL's path and sends six optional String keys.
     */
    @GET("v2/shift/account/m_symbol_balance")
    Call<GetCurrentTradePairBalanceTask.CurrentTradePairBalanceDao> getCurrentTradePairBalance(
            @Query("coin") String coin, @Query("std_coin") String std_coin,
            @Query("token") String token, @Query("std_token") String std_token,
            @Query("symbol_id") String symbolId, @Query("pair_id") String pairId);

    /**
     * page is an int and always sent. getOTCAds hits the same m_ad_list route with more filters
     * and another model.
     */
    @GET("/v2/otc/index/m_ad_list")
    Call<CurrentOTCOrderAdTask.CurrentOTCOrderAdResultDao> getCurrentOTCOrderAd(
            @Query("coin") String coin, @Query("currency") String currency,
            @Query("direction") String direction,
            @Query("page") int page);

    /**
     * Parameterless GET; every Call requests the same URL.
     */
    @GET("/v2/otc/index/m_get_default_currency")
    Call<GetOTCDefaultCurrencyTask.OTCDefaultCurrencyDao> getDefaultCurrency();

    /**
     * Parameterless read. financeProfitWithDraw is the POST on the same product route family.
     */
    @GET("/v2/asset/product/finance_index")
    Call<GetFinanceWithDrawTask.FinanceWithDrawDao> getFinanceWithDraw();

    /**
     * Parameterless GET decoded into FingerPrintControlDao.
     */
    @GET("/v2/system/setting/m_auth_control")
    Call<GetFingerPrintControlTask.FingerPrintControlDao> getFingerPrintControl();

    @GET("/v2/quote/index/m_grade_menu?limit=all")
    Call<GetHomeProject.HomeProject> getCustomServiceList();

    /**
     * POST with type in the query and no body parameter, so an empty body is sent.
     */
    @POST("/v2/quote/market_listen/m_custom_coins")
    Call<GetCustomCoinIconTask.CustomCoinIconDao> getCustomCoinIcon(@Query("type") String type);

    /**
     * Parameterless GET. contactsList decodes into the same UserInfoListDao from a different route
     * with an update_time key.
     */
    @GET("/v2/chat/user/get_contacts")
    Call<TribeContactsListTask.UserInfoListDao> getContacts();
    
    /**
     * Parameterless. getIncreases is its counterpart with its own model.
     */
    @GET("/v2/quote/index/m_decreases")
    Call<GetRankInfo_downTask.IndexDao_Down> getDecreases();

    /**
     * Two optional String keys, coins and array, each sent as a single encoded value.
     */
    @GET("/v2/system/rate/m_xpi_by_coins")
    Call<GetCoinRateTask.RateListDao> getCoinRate(@Query("coins") String coins,
                                                  @Query("array") String array);

    /**
     * Parameterless. The add, update and delete coin_asset calls change the groups this returns.
     */
    @GET("/v2/finance/coin_asset/get_groups")
    Call<GetCoinAssetsGroupsTask.CoinAssetsGroupDao> getCoinAssetsGroups();

    /**
     * Parameterless GET decoded into GetCoinComputeListTask.CoinDao.
     */
    @GET("/v2/quote/price/m_miner_monitor")
    Call<GetCoinComputeListTask.CoinDao> getCoinComputeList();

    /**
     * The caller's body, named raw, is sent as-is, and the response decodes into CustomTickerDao.
     */
    @POST("/v2/quote/price/m_custom")
    Call<GetCustomTickerTask.CustomTickerDao> getCustomTicker(@Body RequestBody raw);

    /**
     * POST with no parameters, so an empty body goes out. savePushSet is the write counterpart on
     * m_push_set.
     */
    @POST("/v2/user/account/m_get_push_set")
    Call<GetEarlyWarningPushSetTask.PushSetDao> getEarlyWarningPushSet();

    /**
     * Parameterless GET of the coin-to-coin pairs.
     */
    @GET("/v2/shift/price/m_symbols")
    Call<GetCoinToCoinPairTask.CoinToCoinPairDao> getCoinToCoinPair();

    /**
     * Relative route. The Java kbtc is sent under the key type. getTransferCoins sends the same
     * two keys to a slashed form of the same route text.
     */
    @GET("v2/asset/asset/m_coins")
    Call<GetEnableCoinsTask.EnableCoinsDao> getEnableCoins(@Query("type") String kbtc,
                                                           @Query("exchange") String exchange);

    /**
     * Parameterless. Decodes into WalletDao, the model shared with the OTC, tribe, bank and
     * contract wallet reads.
     */
    @GET("/v2/asset/shift/m_balance")
    Call<GetWalletsTask.WalletDao> getExchangeWallets();

    /**
     * Parameterless GET of contract summary assets.
     */
    @GET("/v3/assets/contract/summary")
    Call<GetExchangeContractAssetsTask.ContractAssets> getExchangeContractAssets();

    /**
     * id and step are Strings. step is passed through exactly as the caller formats it.
     */
    @GET("/v2/shift/price/m_depth")
    Call<GetCoinToCoinDepthTask.CoinToCoinDepthDao> getCoinToCoinDepth(
            @Query("id") String id, @Query("step") String step);

    /**
     * Body-only POST. getEmailCodeForTransfer decodes into the same EmailCodeDao from a different
     * route.
     */
    @POST("/v2/user/account/m_get_email_code")
    Call<GetEmailCodeTask.EmailCodeDao> getEmailCode(@Body RequestBody raw);

    /**
     * Same body-in, EmailCodeDao-out shape as getEmailCode, on the verify-code route.
     */
    @POST("/v2/user/account/m_get_email_verify_code")
    Call<GetEmailCodeTask.EmailCodeDao> getEmailCodeForTransfer(@Body RequestBody raw);

    /**
     * direction is an int and always sent, for example direction=1.
     */
    @GET("/v2/otc/order/m_arbitrate_reason")
    Call<GetFeedbackReasonTask.Reason> getFeedbackReason(@Query("direction") int direction);

    /**
     * page and page_size are ints and always sent. order_by and direction are optional Strings.
     * getMarketValue uses the same four keys on m_caps.
     */
    @GET("/v2/quote/cap/m_exchange_caps")
    Call<GetMarketValueTask.MarketValue> getExchangeCaps(@Query("page") int page,
                                                         @Query("page_size") int page_size,
                                                         @Query("order_by") String order_by,
                                                         @Query("direction") String direction);

    /**
     * POST with no parameters, sent with an empty body.
     */
    @POST("/v2/weibo/m_categories")
    Call<GetFlashNewsCategoriesTask.FlashNewsCategoryDao> getFlashNewsCategories();

    /**
     * Relative route whose one int key, page, is always sent. getMarketTurnover decodes the same
     * model from the slashed m_turnover route.
     */
    @GET("v2/quote/index/m_future_turnover")
    Call<GetMarketTurnoverTask.MarketTurnoverDao> getContractTurnover(@Query("page")int page);

    /**
     * before is an optional cursor, and size is an int that is always sent.
     */
    @GET("/v2/contract/copytrading/follower_history")
    Call<GetCopyTraderFollowHistoryTask.CopyTraderHistoryDao> getCopyTraderFollowHistory(
            @Query("before") String before, @Query("size")int size);

    /**
     * leverage is a double converted with Double.toString, so 20 is sent as 20.0. position_side is
     * an int and always present, while null Strings and a null header are omitted.
     */
    @GET("/v2/contract/account/leverage_bracket")
    Call<GetContractLeverageBracketTask.ContractLeverageBracketDao> getContractLeverageBracket(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
            @Query("margin_mode") String margin_mode,@Query("position_side") int position_side,
            @Query("leverage")double leverage, @Query("strategy_type")String strategy_type);

    /**
     * page and pageSize are ints and always sent. The key is pageSize in camel case, unlike the
     * page_size spelling elsewhere.
     */
    @GET("/v2/shift/swap/m_orders")
    Call<GetFlashSwapRecordTask.FlashSwapRecordDao> getFlashConvertRecord(
            @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * One optional coinKey key.
     */
    @GET("/v2/account/balance/copytrading")
    Call<GetCopyTradingAssetsDetailTask.CopyTradingAssetsDetailDao> getCopyTradingAssetsDetail(
            @Query("coinKey") String coinKey);


    /**
     * site fills the path as one encoded segment. page and page_size are ints and always appended,
     * giving for example m_site/abc?currency=usd&page=1&page_size=20.
     */
    @GET("/v2/quote/price/m_site/{site}")
    Call<GetExchangeFramentListTask.ExchangeTicker> getExchangeTickerData(@Path("site") String site,
                                                                          @Query("currency") String currency,
                                                                          @Query("page") int page,
                                                                          @Query("page_size") int page_size);

    /**
     * Two int keys, both always sent.
     */
    @GET("/v2/quote/price/m_site_statistic")
    Call<GetExchangeTask.Exchange> getExchangeData(@Query("volume_page") int volume_page,
                                                   @Query("volume_size") int volume_size);
    /**
     * The Java orderId is sent as order_id, together with the optional BK-Leading-Trades header.
     */
    @GET("/v2/contract/trade/order_info")
    Call<GetContractTransactionDetailTask.ContractTransactionDetailDao> getContractTransactionDetail(
            @Header("BK-Leading-Trades") String traders, @Query("order_id") String orderId);

    /**
     * Body-only POST answered with SignedDataDao, as getTransferInAddress is on the bank route.
     */
    @POST("/v2/contract/account/m_get_transfer_in_address")
    Call<SignedDataDao> getContractTransferInAddress(@Body RequestBody raw);

    /**
     * Parameterless GET decoded into FirmOfferListDao.
     */
    @GET("/v2/tribe/index/get_dynamic_tab1")
    Call<GetFirmOfferListTask.FirmOfferListDao> getFirmOfferList();

    /**
     * version is the only key. A null version sends the request with no query string.
     */
    @GET("/v2/chat/share/card_config")
    Call<CommonCardConfigsDao> getCommonCardConfig(@Query("version") String version);

    /**
     * Parameterless status GET.
     */
    @GET("/v3/bank/assets/getDataMigrateStatus")
    Call<GetDataMigrateStatusTask.DataMigrateDao> getDataMigrateStatus();

    /**
     * Two int keys, always sent, for example type=1&page_size=10.
     */
    @GET("/v2/utility/setting/get_dynamic_tab")
    Call<GetDynamicTabTask.DynamicTabDao> getDynamicTab(@Query("type") int type, @Query("page_size") int page_size);

    @GET
    Call<CommonCardMsgDao> getCommonCard(@Url String url);


    /**
     * page is an int and always sent. row_id and type drop out when null.
     */
    @GET("/tribe/content/pay_users")
    Call<GetContentPayUserTask.ContentPayUserDao> getContentPayUser(@Query("row_id") String row_id,
                                                                    @Query("type") String type, @Query("page")int page);

    /**
     * The Java bk_id is sent as bk_user_id and id as contract_id, with traders as the optional
     * header.
     */
    @GET("/v2/contract/account/licence")
    Call<GetContractAccountLicenceTask.ContractAccountLicenceDao> getContractAccountLicence(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
            @Query("bk_user_id") String bk_id);

    /**
     * position_side is an int and always sent. The three Strings and the header are each optional.
     */
    @GET("/v2/contract/account/position_info")
    Call<GetContractPositionInfoTask.ContractPositionInfoDao> getContractPositionInfo
            (@Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
             @Query("position_side") int position_side, @Query("margin_mode") String margin_mode,
             @Query("strategy_type") String strategy_type);

    /**
     * Three optional String keys: account, coin and token.
     */
    @GET("/v2/contract/account/transfer_balance")
    Call<GetContractTransferCoinBalanceTask.ContractTransferCoinBalanceDao> getContractTransferCoinBalance(
            @Query("account") String account, @Query("coin") String coin,
            @Query("token") String token);
    /**
     * The largest contract query here. direction is the only int and always sent, the seven
     * Strings and the header are omitted when null, and the Java id is sent as contract_id.
     */
    @GET("/v2/contract/trade/bill")
    Call<GetContractBillListTask.ContractBillDao> getContractBillList(@Header(
            "BK-Leading-Trades") String traders,
              @Query("contract_id") String id, @Query("exchange")String exchange,
              @Query("direction") int direction, @Query("before") String before,
               @Query("size") String size, @Query("start")String start,
               @Query("end") String end, @Query("bill_type") String bill_type,
               @Query("strategy_type") String strategy_type);
    /**
     * The key here is id, not contract_id as on the trade routes. before is the optional cursor.
     */
    @GET("/v2/contract/position/history")
    Call<GetContractPositionHistoryListTask.PostionHistoryDao> getContractPostionHistoryList(
            @Header("BK-Leading-Trades") String traders, @Query("id") String id,
            @Query("before") String before);

    /**
     * Decodes into the ContractTransactionDetailDao nested in GetContractPositionDetailTask, not
     * the same-named class in GetContractTransactionDetailTask.
     */
    @GET("/v2/contract/position/detail")
    Call<GetContractPositionDetailTask.ContractTransactionDetailDao> getContractPostionDetail(
            @Header("BK-Leading-Trades") String traders, @Query("id") String id);

    /**
     * Takes the bill query's keys minus bill_type and strategy_type and adds order_action.
     * direction is the only primitive and is always sent.
     */
    @GET("/v2/contract/trade/transactions")
    Call<GetContractDealHistoryTask.ContractHistoryDealDao> getContractDealHistory
            (@Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
             @Query("exchange") String exchange, @Query("direction") int direction,
             @Query("order_action") String order_action, @Query("before") String before,
             @Query("size") String size, @Query("start") String start, @Query("end") String end);
    /**
     * Adds order_type to the transaction query keys. Every key except direction is optional.
     */
    @GET("/v2/contract/trade/history")
    Call<GetContractHistoryTask.ContractHistoryDao> getContractHistory(
         @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
         @Query("exchange") String exchange, @Query("direction") int direction,
         @Query("order_type") String order_type, @Query("order_action") String order_action,
         @Query("before") String before, @Query("size") String size,
         @Query("start") String start, @Query("end") String end);

    /**
     * position_side is a String here although it is an int in getContractPositionInfo, so the
     * caller formats it.
     */
    @GET("/v2/contract/position/lists")
    Call<GetContractHistoryPositionTask.ContractHistoryDao> getContractHistoryPosition(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id,
            @Query("exchange") String exchange, @Query("direction") int direction,
            @Query("position_side") String position_side, @Query("before") String before,
            @Query("size") String size, @Query("start") String start, @Query("end") String end);

    /**
     * Same route as the five-argument getContractLists. This overload sends only market_id and
     * decodes into ChartPNLList; Java picks between the two by argument count.
     */
    @GET("/v2/contract/account/position")
    Call<GetContractOrderListTask.ChartPNLList> getContractLists(@Query("market_id") String id);

    /**
     * Two optional String keys. The result decodes into WalletDao like the other wallet reads.
     */
    @GET("/v2/contract/account/balance")
    Call<GetWalletsTask.WalletDao> getContractAccountBalance(@Query("exchange")
                                                                     String exchange, @Query("type") String type);

    /**
     * all is a String here, unlike the int all on the position route, so its format is up to the
     * caller.
     */
    @GET("/v2/contract/trade/current_orders")
    Call<GetContractCurrentOrdersTask.ContractCurrentOrdersDao> getContractCurrentOrders(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id, @Query("all") String  all);
    /**
     * Parameterless read of contract assets.
     */
    @GET("/v2/contract/account/asset")
    Call<GetContractAssetsTask.ContractAssetsBean> getContractAssets();
    /**
     * Three optional String keys: exchange, coin and token.
     */
    @GET("/v2/contract/transfer/info")
    Call<GetContractTransferInfoTask.ContractTransferInfoDao> getContractTransferInfo(@Query("exchange") String exchange,
                                                                                      @Query("coin") String coin,
                                                                                      @Query("token") String token);
    /**
     * Relative route with no leading slash, keyed by market_id.
     */
    @GET("v2/contract/trade/orders")
    Call<GetContractOrdersTask.ContractOrdersDao> getContractOrders(@Query("market_id") String market_id);


    /**
     * Overload of getContractLists on the same route. all and copytrading are ints and always sent
     * here, which the one-argument form never sends.
     */
    @GET("/v2/contract/account/position")
    Call<GetContractOrderListTask.ContractOrderList> getContractLists
            (@Header("BK-Leading-Trades") String traders,
             @Query("contract_id") String id, @Query("all") int all,
             @Query("exchange") String exchange,@Query("copytrading") int copyTrading);

    /**
     * Settings read. updateContractSettings posts to the sibling set route.
     */
    @GET("/v2/contract/settings/get")
    Call<GetContractSettingsTask.ContractSettingsDao> getContractSettings(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id);

    /**
     * Optional BK-Leading-Trades header plus contract_id taken from id.
     */
    @GET("/v2/contract/symbol/info")
    Call<GetContractSymbolInfoTask.ContractSymbolInfoDao> getContractSymbolInfo(
            @Header("BK-Leading-Trades") String traders, @Query("contract_id") String id);

    /**
     * Optional header plus contract_id taken from id; the result decodes into ContractBalanceDao.
     */
    @GET("/v2/contract/trade/balance")
    Call<GetContractTradeBalanceTask.ContractBalanceDao> getContractTradeBalance
            (@Header("BK-Leading-Trades") String traders, @Query("contract_id") String id);

    /**
     * depth is a String and is passed through as written.
     */
    @GET("/v2/contract/quote/depth")
    Call<GetContractQuoteDepthTask.ContractDepthDao> getContractQuoteDepth(
            @Header("BK-Leading-Trades") String traders,
            @Query("contract_id") String id, @Query("depth") String depth);

    /**
     * page and offset are ints and always sent. type is optional.
     */
    @GET("/tribe/v2/index/explore")
    Call<GetExploreContentTask.TribeExploreDao> getExploreContent(
            @Query("type") String type, @Query("page") int page, @Query("offset") int offset);

    /**
     * begin_time and end_time come from beginTime and endTime. Both are Strings, so the caller
     * chooses their format.
     */
    @GET("/tribe/v2/index/following")
    Call<GetFollowContentTask.MyAttentionDao> getFollowContent(@Query("type") String type,
                @Query("begin_time") String beginTime, @Query("end_time") String endTime
    );

    /**
     * Parameterless GET; every Call requests the same URL.
     */
    @GET("/tribe/v2/group/get_featured_contents")
    Call<TribeFeaturedContentsTask.TribeFeaturedContentsDao> getFeaturedContents();

    /**
     * Returns BkCoinInfoDao, the model of getBkCoinInfoTask, keyed only by coinKey.
     */
    @GET("/v3/bank/assets/getDepositAddress")
    Call<BkCoinInfoDao> getDepositAddress(@Query("coinKey") String coinKey);

    /**
     * One id key selects a single deposit record.
     */
    @GET("/v3/bank/assets/getDepositDetail")
    Call<GetDepositDetailTask.DepositDetailDao> getDepositDetail(@Query("id") String id);

    /**
     * startTime and endTime are longs and always sent, while pages and size are Strings that
     * disappear when null. getWithdrawHistoryList sends the same keys.
     */
    @GET("/v3/bank/assets/getDepositHistoryList")
    Call<DepositWithdrawHistoryDao> getDepositHistoryList(@Query("type") String type,
                                                          @Query("coinKey") String coinKey,
                                                          @Query("startTime") long startTime,
                                                          @Query("endTime") long endTime,
                                                          @Query("pages") String pages,
                                                          @Query("size") String size);


    /**
     * limit is an int and always sent.
     */
    @GET("/tribe/reputation/dt42invite/k_ranking")
    Call<DT42RankTask.DT42RankDao> getDT42Rank(@Query("limit") int limit);

    /**
     * POST with no parameters, so an empty body is sent.
     */
    @POST("/tribe/reputation/dt42invite/dt42_base")
    Call<DT42BaseTask.DT42BaseDao> getDT42Base();

    /**
     * Body-only POST whose body is named raw.
     */
    @POST("/tribe/reputation/dt42invite/my_invite")
    Call<DT42MyInviteTask.DT42InviteDao> getDT42MyInvite(@Body RequestBody raw);

    /**
     * Parameterless read. setDeSwapConfig posts the matching write.
     */
    @GET("/v2/shift/swap/m_deswap_setting")
    Call<DeSwapSettingDao> getDeSwapConfig();

    /**
     * size is an int and always sent. user_id and before drop out when null.
     */
    @GET("/v2/contract/copytrading/trader_history")
    Call<GetCopyTraderLeadHistoryTask.CopyTraderHistoryDao> getCopyTraderLeadHistory(
            @Query("user_id")String user_id,
            @Query("before") String before, @Query("size")int size);

    /**
     * size is an int and always sent. position_side is a String here, and the other Strings are
     * each optional.
     */
    @GET("/v2/contract/copytrading/trader_position_order")
    Call<GetCopyTraderLeadPositionOrderTask.CopyTraderLeadPositionOrderDao>
    getCopyTraderLeadPositionOrder(@Query("user_id")String user_id,
                                   @Query("margin_mode") String margin_mode,
                                   @Query("position_side") String position_side,
                                   @Query("contract_id")String contract_id,
                                   @Query("before") String before,
                                   @Query("size") int size);

    /**
     * One optional user_id key.
     */
    @GET("/v2/contract/copytrading/trader_position")
    Call<GetCopyTraderLeadPositionTask.CopyTraderPositionDao>
    getCopyTraderLeadPosition(@Query("user_id")String user_id);

    /**
     * size is an int and always sent. sort and before are optional.
     */
    @GET("/copytrading/trader/lists")
    Call<GetCopyTradingTraderListTask.CopyTradingTraderListDao> getCopyTradingTraderList(@Query("sort") String sort,
                                                                                         @Query("before") String before,
                                                                                         @Query("size") int size);

    /**
     * data_day and chart_day are ints and always sent, for example data_day=30&chart_day=7.
     */
    @GET("/copytrading/trader/statistics")
    Call<GetCopyTradingLeadPerformanceTask.LeadPerformanceDao> getCopyTradingTraderStatistics(@Query("user_id") String user_id,
                                                                                              @Query("data_day") int data_day,
                                                                                              @Query("chart_day") int chart_day);

    /**
     * Parameterless GET; every Call requests the same URL.
     */
    @GET("/copytrading/main/info")
    Call<GetCopyTradingUserInfoTask.CopyTradingUserInfoDao> getCopyTradingUserInfo();


    /**
     * Body-only POST answered with a plain ResultDao.
     */
    @POST("/v2/user/account/m_google_auth_verify")
    Call<ResultDao> getGoogleVerifyMessageCode(@Body RequestBody requestBody);

    /**
     * Despite the open route name, this is a parameterless GET.
     */
    @GET("/v2/user/account/m_google_auth_open")
    Call<GetGoogleVerifyOpenTask.GoogleVerifyOpenDao> getGoogleVerifyOpen();

    /**
     * Despite the update route name, this is a parameterless GET.
     */
    @GET("/v2/user/account/m_google_auth_update")
    Call<GetGoogleVerifyResetTask.GoogleVerifyResetDao> getGoogleVerifyReset();

    /**
     * One gid key.
     */
    @GET("/tribe/group/get_group_link")
    Call<GetTribeLinkTask.TribeLinkDao> getGroupLink(@Query("gid") String gid);

    /**
     * page and page_size are ints and start_time and end_time are longs, so all four always
     * appear. The OTC and shift variants below use this exact key set.
     */
    @GET("/v2/asset/tribe/m_collection")
    Call<MyAccountWalletRecordListTask.MyAccountWalletRecordListDao> getMyAccountWalletRecordList(@Query("page") int page,
                                                                                                  @Query("page_size") int page_size,
                                                                                                  @Query("start_time") long start_time,
                                                                                                  @Query("end_time") long end_time);

    /**
     * Same four primitive keys as getMyAccountWalletRecordList, on the otc route and decoded into
     * MyAccountTransferRecordListDao.
     */
    @GET("/v2/asset/otc/m_collection")
    Call<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao> getMyOTCTransferRecordList(@Query("page") int page,
                                                                                                    @Query("page_size") int page_size,
                                                                                                    @Query("start_time") long start_time,
                                                                                                    @Query("end_time") long end_time);

    /**
     * Same keys and model as getMyOTCTransferRecordList, on the shift route.
     */
    @GET("/v2/asset/shift/m_collection")
    Call<MyAccountTransferRecordListTask.MyAccountTransferRecordListDao> getMyAccountTransferRecordList(@Query("page") int page,
                                                                                                        @Query("page_size") int page_size,
                                                                                                        @Query("start_time") long start_time,
                                                                                                        @Query("end_time") long end_time);

    /**
     * Two long keys, always sent. There is no paging.
     */
    @GET("/v2/asset/bank/m_collection")
    Call<AccountWalletDetailTask.AccountWalletDetail> getMyWalletRecord(@Query("start_time") long start_time,
                                                                        @Query("end_time") long end_time);

    /**
     * Body-only POST on the /kyc route family. getKycConfirmApply posts to the /v2/user/kyc
     * counterpart.
     */
    @POST("/kyc/m_apply")
    Call<GetKycApplyListTask.KycApplyDao> getKycApply(@Body RequestBody requestBody);

    /**
     * Parameterless GET on the /kyc route family.
     */
    @GET("/kyc/m_detail")
    Call<GetKycDetailTask.KycDao> getKycDetail();

    /**
     * Body-only POST returning CheckResultDao.
     */
    @POST("/v2/user/kyc/m_check_result")
    Call<GetKycCheckResultTask.CheckResultDao> getKycCheckResult(@Body RequestBody body);

    /**
     * Parameterless GET. getV2KycComplete is the counterpart on /v2/user/kyc.
     */
    @GET("/kyc/m_upload_complete")
    Call<GetKycCompleteTask.CompleteDao> getKycComplete();

    /**
     * Body-only POST on the exchange_v1 amount_limitation route, whose read side is
     * getAmountLimitationDetail.
     */
    @POST("/exchange_v1/amount_limitation/m_apply")
    Call<ResultDao> getImproveApply(@Body RequestBody body);

    /**
     * Two optional keys. Shares the OfferPrice model with getGoodsPrice and getTradeCoinPrice.
     */
    @GET("/v2/quote/price/m_get_future_markets_ticker_by_coin")
    Call<GetOfferPriceTask.OfferPrice> getFuturesPrice(@Query("coin") String coin,@Query("time_zone") String timeZone);
    /**
     * Three optional String keys. The four-argument overload adds type on the same route.
     */
    @GET("/v2/quote/price/m_get_markets_ticker_by_coin")
    Call<GetOfferPriceTask.OfferPrice> getGoodsPrice(@Query("coin") String coin, @Query("market_id") String marketID,@Query("time_zone") String timeZone);
    /**
     * Overload that adds type, taken from the Java from. Passing null for it yields the
     * three-argument request.
     */
    @GET("/v2/quote/price/m_get_markets_ticker_by_coin")
    Call<GetOfferPriceTask.OfferPrice> getGoodsPrice(@Query("coin") String coin, @Query("market_id") String marketID,@Query("time_zone") String timeZone, @Query("type") String from);

    /**
     * GET form, with market_ids in the URL. getPostOTCTickerPrice sends the same key as a form
     * field to the same route.
     */
    @GET("/v2/quote/price/m_get_tickers")
    Call<GetOTCTickerPriceTask.OTCTicker> getOTCTickerPrice(@Header("BK-Leading-Trades") String leadingTrades,
                                                            @Query("market_ids") String marketID);

    /**
     * Nine keys. page, pageSize and onlyEnable are ints and always sent, while the six Strings are
     * optional, so a call with only coin set still carries those three ints.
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

    /**
     * Three optional String keys.
     */
    @GET("/v2/otc/index/m_best_price")
    Call<GetOTCBestPriceTask.BestPriceDao> getOTCBestPrice(@Query("coin") String coin,
                                                           @Query("currency") String currency,
                                                           @Query("direction") String direction);

    /**
     * Parameterless; decodes into the shared WalletDao.
     */
    @GET("/v2/asset/otc/m_balance")
    Call<GetWalletsTask.WalletDao> getOTCWallets();

    /**
     * shift_account is an int and always sent. coin, token and debit are optional.
     */
    @GET("/v2/asset/otc/m_coin_balance")
    Call<GetOTCCurrentCoinBalanceTask.OTCCurrentCoinBalanceDao> getOTCCurrentCoinBalance(@Query("coin") String coin,
                                                                                         @Query("token") String token,
                                                                                         @Query("debit") String debit,
                                                                                         @Query("shift_account") int shift_account);

    /**
     * OTC-route twin of getCoinAvailableBalance, with the same two keys and model.
     */
    @GET("/v2/asset/otc/m_coin_available_balance")
    Call<GetCoinAvailableBalanceTask.CoinAvailableBalanceDao> getOTCCoinAvailableBalance(@Query("coin") String coin,
                                                                                         @Query("token") String token);

    /**
     * page and page_size ints and the long time bounds are always sent, while coin and token are
     * optional. getTransferAccountWalletRecordTask uses the same keys and model on the shift
     * route.
     */
    @GET("/v2/asset/otc/m_txes")
    Call<GetTransferAccountWalletRecordTask.CoinTransferRecordDao> getOTCAccountWalletRecordTask(@Query("page") int page,
                                                                                                 @Query("page_size") int page_size,
                                                                                                 @Query("coin") String coin,
                                                                                                 @Query("token") String token,
                                                                                                 @Query("start_time") long start_time,
                                                                                                 @Query("end_time") long end_time);

    /**
     * Parameterless read. setOTCBusinessSetting posts the write.
     */
    @GET("/v2/otc/trader/m_setting")
    Call<GetOTCBusinessSettingTask.BusinessSetting> getOTCBusinessSetting();

    /**
     * Parameterless GET of the OTC pairs.
     */
    @GET("/v2/otc/index/m_trade_pairs")
    Call<OTCPairDao> getOTCPairs();

    /**
     * Two optional String keys, direction and currency.
     */
    @GET("/v2/otc/trader/m_query_advertising_config")
    Call<GetOTCCreateConfigTask.OTCCreateConfig> getOTCCreateConfig(@Query("direction") String direction,
                                                                   @Query("currency") String currency);

    /**
     * Parameterless GET. addOTCBlacklist and removeOTCBlacklist change the list it returns.
     */
    @GET("/v2/otc/trader/m_query_blacklist")
    Call<GetOTCBlacklistTask.Blacklist> getOTCBalcklist();

    /**
     * One orderId key.
     */
    @GET("/v2/otc/order/m_query_user_phone")
    Call<GetOTCOrderPhoneTask.Phone> getOTCOrderPhone(@Query("orderId") String orderId);

    /**
     * Keyed by orderId and answered with the SignedDataDao type.
     */
    @GET("/v2/otc/order/m_detail")
    Call<SignedDataDao> getOTCOrderDetails(@Query("orderId") String orderId);

    /**
     * type is the only key. doWithLicense uses the same key on a /v1 route with another model.
     */
    @GET("/v2/user/account/m_license")
    Call<GetOTCLicenseTask.AccountLicenseDao> getOTCLicense(@Query("type") String type);

    /**
     * One userId key.
     */
    @GET("/v2/otc/trader/m_index")
    Call<OTCUserMessageTask.OTCUserMessage> getOTCUserMessage(@Query("userId") String userId);

    /**
     * Body-only POST returning InviteInfoDao.
     */
    @POST("/tribe/group/get_invite_code")
    Call<TribeCreateInviteCodeTask.InviteInfoDao> getInviteCode(@Body RequestBody body);

    //通过邀请码加入部落
    @POST("/tribe/group/invite_join_group")
    Call<ResultDao> inviteJoinTribe(@Body RequestBody body);

    /**
     * page and offset are ints and always sent. gid and sort are optional.
     */
    @GET("/tribe/group/get_follow_contents")
    Call<TribeArticleDao> getMyAttention(@Query("gid") String gid,
                                         @Query("page") int page,
                                         @Query("offset") int offset,
                                         @Query("sort") String sort);

    /**
     * The Java type is sent as pay_type. Being an int, it always appears.
     */
    @GET("/tribe/tribe_pay/get_coins")
    Call<GetCoinsTask.CoinsDao> getGroupCoins(@Query("gid") String gid,
                                              @Query("pay_type") int type);

    /**
     * Same key pair as getGroupCoins, decoded into DefaultCoinDao.
     */
    @GET("/tribe/tribe_pay/get_pay_coin")
    Call<GetDefaultCoinTask.DefaultCoinDao> getGroupDefaultCoin(@Query("gid") String gid,
                                                                @Query("pay_type") int type);

    /**
     * Two-int overload on the same route as the one-int form. can_post is always sent here, which
     * is the only difference in the request.
     */
    @GET("/tribe/v2/group/get_my_groups")
    Call<TribeListDao> getMyTribes(@Query("limit") int limit,
                                   @Query("can_post") int can_post);


    /**
     * One-int overload that sends only limit. Java picks between the overloads by argument count.
     */
    @GET("/tribe/v2/group/get_my_groups")
    Call<TribeListDao> getMyTribes(@Query("limit") int limit);

    //已加入圈子或关注圈子
    @GET("/tribe/v2/group/get_user_groups")
    Call<TribeListDao> getMyTribes(@Query("uid") String uid,
                                   @Query("type") String type,
                                   @Query("page") int page,
                                   @Query("offset") int offset);

    /**
     * Parameterless GET decoded into VipUser.
     */
    @GET("/tribe/v2/user/my_cs_manager")
    Call<VipUser> getMyCSManager();

    /**
     * Parameterless. searchTag posts a body to a sibling route and returns the same TagListDao.
     */
    @GET("/tribe/system/hot_tag")
    Call<TagListDao> getHotTag();


    /**
     * type is an int and always sent. last_id is an optional cursor.
     */
    @GET("/tribe/v2/message/list")
    Call<GetNotifyMessageListTask.NotifyMessagesResultDao> getNotifyMessageList(@Query("type") int type,
                                                                @Query("last_id") String last_id);

    /**
     * Parameterless count read.
     */
    @GET("/tribe/v2/message/count")
    Call<MsgCenterUnReadDao> getNotifyMessageNum();

    /**
     * year, page and offset are all ints, so all three always appear.
     */
    @GET("/tribe/redpacket/log")
    Call<GetMyRedPacketRecordTask.RedPacketMyRecordDao> getMyRedPacketRecord(@Query("year") int year,
                                                                             @Query("page") int page,
                                                                             @Query("offset") int offset);

    /**
     * Relative route with no leading slash, and no parameters.
     */
    @GET("v2/system/setting/m_home_page")
    Call<IndexConfigDao> getIndexConfig();


    /**
     * POST with no parameters, sent with an empty body.
     */
    @POST("/v2/user/kyc/m_get_kye_way")
    Call<GetKycKeyWayTask.KycKeyWayDao> getKycKeyWay();


    /**
     * Parameterless GET.
     */
    @GET("/v2/user/kyc/m_bind_detail")
    Call<GetKycBindDetailTask.KycBindDetailDao> getKycBindDetail();


    /**
     * Relative route with no leading slash, and no parameters.
     */
    @GET("v2/user/kyc/m_kyc_info")
    Call<GetKycInfoTask.KycInfoDao> getKycInfo();

    /**
     * Body-only POST on the /v2/user/kyc route family.
     */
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



    /**
     * Parameterless. Decodes into the same model as getBoardMarketTickers.
     */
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

    /**
     * One key, marketID, spelled in camel case as in getIndexList.
     */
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


    /**
     * Parameterless GET.
     */
    @GET("/v2/quote/index/m_indexes")
    Call<GetMarketIndexTask.MarketIndexDao> getMarketIndex();


    /**
     * The caller builds the category address. Relative values resolve against the base URL.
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
    Call<GetHomeBannersTask.HomeBannersDao> getHomeBanners(@Url String action);

    @GET()
    Call<GetHomeCarouselCardTask.HomeCarouselCardDao> getHomeCarouselCard(@Url String action);

    /**
     * Parameterless GET decoded into IndexDao.
     */
    @GET("/v2/quote/index/m_rank")
    Call<GetIntegratedInfoTask.IndexDao> getIntegratedInfo();

    /**
     * Parameterless counterpart of getDecreases.
     */
    @GET("/v2/quote/index/m_increases")
    Call<GetRankInfo_upTask.IndexDao_Up> getIncreases();

    //涨跌幅排行
    //rise and fall ranking
    @GET("/price/m_price_rank_list")
    Call<GetRankInfoTask.IndexDao> getRankInfo(@Query("type") int type, @Query("count") int count,
                                               @Query("currencyCode") String currencyCode);

    //市值及排名信息
    @GET("/price/m_market_cap_rank_list")
    Call<GetMarketCapInfoTask.MarketCap> getMarketCapInfo(@Query("count") int count,
                                                          @Query("currencyCode") String currencyCode);

    /**
     * The Java siteId is sent as site. pageSize is an int and always sent, while the Strings are
     * optional.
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
     * market_index and step are optional String keys.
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


    /**
     * One coinKey key.
     */
    @GET("/v3/bank/assets/getNetworks")
    Call<GetBankFullNetworksTask.BankFullNetworksDao> getNetworksFull(@Query("coinKey") String coinKey);

    /**
     * Body-only POST returning LiquidationPriceDao.
     */
    @POST("/v2/contract/trade/liquidation_price")
    Call<GetLiquidationPriceTask.LiquidationPriceDao> getLiquidationPrice(@Body RequestBody body);

    /**
     * Parameterless GET.
     */
    @GET("/v2/user/medal/medal_list")
    Call<GetMedalListTask.MedalListDao> getMedalList();

    /**
     * Two optional keys, user_id and type.
     */
    @GET("/v2/chat/session/group_list")
    Call<GetUserGroupListTask.UserGroupListDao> getGroupList(@Query("user_id") String user_id, @Query("type") String type);

    /**
     * trade_no and last are both optional Strings.
     */
    @GET("/v2/tribe/trade/order_lists")
    Call<GetGuaranteeTradeListDetailTask.GuaranteeTradeDetailDao> getGuaranteeTradeDetail(@Query("trade_no") String trade_no, @Query("last") String last);

    /**
     * One uid key.
     */
    @GET("/v2/tribe/medal/get_medals")
    Call<GetUserMedalsTask.MedalsDao> getMedals(@Query("uid") String uid);

    /**
     * Sends session_id and tourist_id, each dropped when null. bkChatInfo sends the same pair.
     */
    @GET("/v2/chat/session/plugin")
    Call<GroupChatPluginsDao> getGroupChatPlugin(@Query("session_id") String session_id, @Query("tourist_id") String tourist_id);

    /**
     * Three optional keys, with the message id last.
     */
    @GET("/v2/chat/message/get_msg_by_id")
    Call<BKChatGetMsgByIdTask.MsgDao> getMsgById(@Query("session_id") String session_id, @Query("tourist_id") String tourist_id, @Query("id") String id);

    /**
     * msg_num is an int and always sent. session_id and begin_time are optional.
     */
    @GET("/v2/chat/message/top_list")
    Call<GetGroupTopMessageListTask.GroupTopMessageDao> getGroupTopList(@Query("session_id") String session_id, @Query("msg_num") int msg_num, @Query("begin_time") String begin_time);

    /**
     * Body-only POST returning MsgsDao.
     */
    @POST("/v2/chat/message/get_msg_readed")
    Call<GetMsgReadStatusTask.MsgsDao> getMsgReadStatus(@Body RequestBody body);

    /**
     * Two optional keys, userId and coin.
     */
    @GET("/v2/otc/moonpay/m_buy")
    Call<GetMoonPlayTask.MoonPlayDao> getMoonPlay(@Query("userId") String userId, @Query("coin") String coin);

    /**
     * No-argument form of getHySwapDefault. The four-argument overload sends the same request when
     * all its values are null.
     */
    @GET("/v2/shift/swap/m_get_default_pair")
    Call<GetHySwapDefaultTask.HySwapDefaultDao> getHySwapDefault();

    /**
     * Overload with coin, token, stdCoin and stdToken, each dropped from the URL when null.
     */
    @GET("/v2/shift/swap/m_get_default_pair")
    Call<GetHySwapDefaultTask.HySwapDefaultDao> getHySwapDefault(@Query("coin") String coin, @Query("token") String token, @Query("stdCoin") String stdCoin, @Query("stdToken") String stdToken);

    /**
     * Parameterless GET.
     */
    @GET("/v2/chat/user/new_friends")
    Call<GetChatNewFriendsTask.ChatNewFriendsDao> getNewFriends();

    /**
     * Parameterless GET.
     */
    @GET("/v2/chat/session/my_group_session")
    Call<GetMyGroupSessionTask.MyGroupChatsDao> getMyGroupChats();

    /**
     * Relative route with no leading slash. price is a String, so its formatting stays with the
     * caller, and the header is optional.
     */
    @GET("v2/contract/trade/max_open")
    Call<GetOKMaxOpenTask.OKMaxOpenDao> getOKMaxOpen(@Header("BK-Leading-Trades") String leadingTrades,
                                                     @Query("contract_id") String contract_id,
                                                     @Query("margin_mode") String margin_mode,
                                                     @Query("price") String price);

    /**
     * time_stamp is a String, so the caller decides its unit and format.
     */
    @GET("/v2/chat/user/get_my_wss")
    Call<GetMyWssTask.WssDao> getMyWss(@Query("time_stamp") String time_stamp);

    /**
     * One optional update_time key. Decodes into TradingSelectorDao like the contract and strategy
     * selector reads.
     */
    @GET("/v2/shift/price/m_pairs")
    Call<TradingSelectorDao> getNewCTCSymbolLists(@Query("update_time") String update_time);

    /**
     * One optional tab key. Returns the same MySessionsDao as bkChatGetMySession.
     */
    @GET("/v2/chat/session/list")
    Call<GetMySessionTask.MySessionsDao> getMySessionList(@Query("tab") String tab);

    /**
     * Three-argument overload. The five-argument form on the same route adds exchange and an int
     * that is always sent.
     */
    @GET("/v2/contract/symbol/contracts")
    Call<TradingSelectorDao> getNewContractSymbolLists(@Header("BK-Leading-Trades") String leadingTrades, @Query("update_time") String update_time, @Query("strategy") String strategies);

    /**
     * The Java api_type is sent as direction. Being an int, it always appears, which sets this
     * request apart from the three-argument form.
     */
    @GET("/v2/contract/symbol/contracts")
    Call<TradingSelectorDao> getNewContractSymbolLists(@Header("BK-Leading-Trades") String leadingTrades,
                                                       @Query("update_time") String update_time,
                                                       @Query("strategy") String strategy,
                                                       @Query("exchange") String exchangeName,
                                                       @Query("direction") int api_type);


    /**
     * One optional update_time key, on the strategy route.
     */
    @GET("/v2/strategy/strategy/symbols_v2")
    Call<TradingSelectorDao> getNewStrategySymbolLists(@Query("update_time") String update_time);

    /**
     * page and offset are ints and always sent.
     */
    @GET("/tribe/v2/notify/message")
    Call<NotifyMessagesDao> getNotifyMessage(@Query("page") int page,
                                             @Query("offset") int offset, @Query("type") String type);

    /**
     * Body-only POST returning MyStrategyDao.
     */
    @POST("/v2/strategy/strategy/my_list")
    Call<MyStrategyDao> getMyStrategyList(@Body RequestBody body);

    /**
     * Body-only POST returning MarketRecommendedStrategyDao.
     */
    @POST("/v2/strategy/ai/ai_for_market")
    Call<GetMarketRecommendedStrategyTask.MarketRecommendedStrategyDao> getMarketRecommendedStrategy(@Body RequestBody body);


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
     * Body-only POST on the v3 route. getPhoneCode posts to the v2 route with another model.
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
     * all is an int and always sent. uid and accountType are optional.
     */
    @GET("/v2/account/portfolio/positions")
    Call<GetPortfolioPositionsTask.PortfolioPositionsDao> getPortfolioPositions(
            @Query("uid") String uid,
            @Query("accountType") String accountType,
            @Query("all") int all);

    /**
     * The Java publicTradeMonths is sent as public_trade_months and always appears.
     */
    @GET("/v2/account/portfolio/statistics")
    Call<GetPortfolioDataTask.PortfolioDataDao> getPortfolioStatistics(@Query("uid") String uid,
                                                                       @Query("public_trade_months") int publicTradeMonths);

    /**
     * Form-encoded POST to the route getOTCTickerPrice reaches by GET. market_ids becomes a form
     * field in the body instead of a query key.
     */
    @FormUrlEncoded
    @POST("/v2/quote/price/m_get_tickers")
    Call<GetOTCTickerPriceTask.OTCTicker> getPostOTCTickerPrice(@Field("market_ids") String marketIds);

    /**
     * Query names are percent-encoded because encoded is left false, so filter[day]=7 goes out as
     * filter%5Bday%5D=7. A null value drops its key.
     */
    @GET("/v2/chat/share/card_data")
    Call<BKSiteCommonCardResultDao> getPosterCommonCard(@Query("type") String type,
                                                        @Query("id") String id,
                                                        @Query("format") String format,
                                                        @Query("filter[day]") String day,
                                                        @Query("filter[page]") String page);

    /**
     * One currency key.
     */
    @GET("/tribe/user/praise_balance")
    Call<PraiseBalanceTask.BalanceDao> getPraiseBalance(@Query("currency") String currency);

    //策略预览
    @POST("/v2/strategy/strategy/preview")
    Call<StrategyPreview> getPreview(@Body RequestBody body);

    /**
     * Four optional String keys, including price, which the caller formats.
     */
    @GET("/v2/otc/trader/m_price_rank")
    Call<GetPriceRankTask.PriceRankDao> getPriceRank(@Query("coin") String coin,
                                                     @Query("currency") String currency,
                                                     @Query("direction") String direction,
                                                     @Query("price") String price);

    /**
     * page and offset are ints and always sent.
     */
    @GET("/tribe/v2/content/quote")
    Call<GetPriceRelateContentTask.PriceRelateContentDao> getPriceRelateContent(@Query("coin") String coin,
                                                                                @Query("type") String type,
                                                                                @Query("page") int page,
                                                                                @Query("offset") int offset);

    /**
     * Parameterless GET decoded into ProfileDao.
     */
    @GET("/v2/user/account/m_profile")
    Call<UserProfileTask.ProfileDao> getProfile();

    /**
     * POST with no parameters, sent with an empty body.
     */
    @POST("/v2/asset/bank/profit_explain")
    Call<GetProfitExplainTask.ProfitExplainDao> getProfitExplain();

    /**
     * Only page, an int, is always sent. There is no offset key, unlike most tribe lists.
     */
    @GET("/tribe/user/pay_content")
    Call<TribeArticleDao> getPurchased(@Query("page") int page);

    /**
     * Seven keys. is_chat is an int and always sent, while the six Strings drop out when null.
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

    //获取IM token
    @GET("/account/m_get_im_token")
    Call<GetIMTokenTask.TokenDao> getIMToken();

    /**
     * Two optional keys. verifyQrToken posts the related check with a body.
     */
    @GET("/v2/user/account/m_get_qr_info")
    Call<GetQrInfoTask.GetQrInfoDao> getQrInfo(@Query("qr_token") String qr_token,
                                               @Query("action") String action);
    //查询最新成交
    @GET("/v2/shift/price/m_quote_orders")
    Call<GetQuoteOrdersTask.QuoteOrdersDao> getQuoteOrders(@Query("market_id") String market_index);

    /**
     * page and offset are Strings here, unlike the int paging of the sibling tribe routes, so
     * either can be left out with null.
     */
    @GET("/tribe/v2/content/quote_recommend")
    Call<GetQuoteRecommendTask.QuoteRecommendDao> getQuoteRecommend(@Query("coin") String coin,
                                                                    @Query("page") String page,
                                                                    @Query("offset") String offset);

    /**
     * Parameterless GET.
     */
    @GET("/v2/quote/price/m_recommend_list")
    Call<GetRecommendTask.RecommendDao> getRecommend();

    /**
     * The Java weiboId is sent as row_id. The page and offset ints always appear.
     */
    @GET("/tribe/v2/content/recommend")
    Call<GetRecommendArticleContentTask.TribeArticleRecommendDao> getRecommendArticle(@Query("row_id") String weiboId,
                                                                                      @Query("type") String type,
                                                                                      @Query("page") int page,
                                                                                      @Query("offset") int offset);

    /**
     * One optional type key.
     */
    @GET("/v2/tribe/weibo/recommender")
    Call<GetTopicRecommendWeiboTask.TopicRecommendWeiboResultDao> getRecommendTopicList(@Query("type") String type);


    /**
     * No-argument form. The overload below adds page and offset on the same route.
     */
    @GET("/tribe/group/get_recommend_group")
    Call<GetRecommendTribeTask.RecommendTribeDao> getRecommendTribe();

    /**
     * page and limit are ints and always sent.
     */
    @GET("/tribe/group/get_hot_groups")
    Call<HotTribesTask.HotTribesDao> getHotTribes(@Query("page") int page,
                                                  @Query("limit") int limit);

    /**
     * Paged overload of getRecommendTribe. Both ints always appear, for example page=1&offset=20.
     */
    @GET("/tribe/group/get_recommend_group")
    Call<GetRecommendTribeTask.RecommendTribeDao> getRecommendTribe(@Query("page") int page,
                                                                    @Query("offset") int offset);

    /**
     * Parameterless GET.
     */
    @GET("/tribe/user/recommend")
    Call<GetRecommendUserTask.RecommendUserDao> getRecommendUser();

    /**
     * offset is declared before page, so Retrofit writes offset first in the query. Both ints
     * always appear.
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
     * Body-only POST returning RegisterOptionsDao. verifyPasskeyRegister posts the matching verify
     * step.
     */
    @POST("/v3/user/account/webauthn_register_options")
    Call<RegisterOptionsDao> getRegisterOptions(@Body RequestBody body);

    /**
     * Parameterless GET.
     */
    @GET("/tribe/content/relate_recommend")
    Call<GetTribeRelateRecommendTask.TribeRelateRecommendDao> getRelateRecommend();

    /**
     * The Java row_id is sent under the key id.
     */
    @GET("/tribe/system/get_report_url")
    Call<UrlDao> getReportUrl(@Query("id") String row_id, @Query("type") String type);

    /**
     * Five keys. The Java weiboId is sent as row_id, and page and offset always appear.
     */
    @GET("/tribe/group/get_content_praise")
    Call<TribeRewardRecordTask.TribeRewardDao> getRewardRecord(@Query("row_id") String weiboId,
                                                               @Query("type") String type,
                                                               @Query("page") int page,
                                                               @Query("offset") int offset,
                                                               @Query("currency") String currency);

    /**
     * page and offset are ints and always sent.
     */
    @GET("/tribe/user/get_praise")
    Call<TribeRewardTotalTask.TribeRewardTotalDao> getRewardTotal(@Query("page") int page,
                                                                  @Query("offset") int offset);

    /**
     * The route text includes a fixed version query, so every Call sends the same query string.
     */
    @GET("/v2/system/common/get_robot_check_pre?version=geetest4")
    Call<RobotCheckPre> getRobotCheckPre();


    /**
     * page and pageSize are ints and always sent.
     */
    @GET("/v2/shift/scattered/m_orders")
    Call<GetScatteredConvertRecordTask.ScatteredConvertRecordDao> getScatterConvertRecord(@Query("page") int page,
                                                                                          @Query("pageSize") int pageSize);

    /**
     * The Java orderId is sent as id.
     */
    @GET("/v2/shift/scattered/m_order_detail")
    Call<GetScatteredOrdersDetailTask.ScatteredOrderDetailDao> getScatteredOrderDetail(@Query("id") String orderId);

    //获取可支持的小额资产
    @GET("/v2/shift/scattered/m_get_symbols")
    Call<ScatteredListDao> getScatteredSymbol();

    /**
     * wrap is a String here, unlike the int wrap of getArticleDetail, so it can be left out with
     * null.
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

    /**
     * Parameterless settings read.
     */
    @GET("/v2/tribe/trade/settings")
    Call<SecuredExchangeSettingDao> getSecuredExchangeSettings();

    /**
     * Body-only POST returning the SignedDataDao type.
     */
    @POST("/v1/account/m_get_security_questions")
    Call<SignedDataDao> getSecurityQuestions(@Body RequestBody body);

    /**
     * Two optional keys, id and type.
     */
    @GET("/v2/quote/config/m_get_symbol_config")
    Call<GetSelectTradePairTask.SelectTradePairDao> getSelectTradePair(@Query("id") String id, @Query("type") String type);

    /**
     * Body-only POST returning ServiceSessionInfoDao.
     */
    @POST("/v2/chat/session/service_session_info")
    Call<GetServiceSessionInfoTask.ServiceSessionInfoDao> getServiceSessionInfo(@Body RequestBody body);

    /**
     * Body-only POST returning MembersListDao.
     */
    @POST("/v2/chat/member/list_member")
    Call<GetSessionMembersTask.MembersListDao> getSessionMembers(@Body RequestBody body);

    //获取聊天室管理和类型标识
    @POST("v2/chat/session/permission")
    Call<GetSimpleSessionPermission.SimpleSessionPermissionDao> getSessionPermission(@Query("session_id") String session_id);

    /**
     * One type key.
     */
    @GET("/account/m_share_app")
    Call<ShareInfoDao> getShareAppDetail(@Query("type") String type);

    /**
     * The Java traderId and urlType go out as trader_id and url_type.
     */
    @GET("/copytrading/main/get_share_url")
    Call<GetShareCopyTradingTask.ShareCopyTradingInfoDao> getShareCopyTradingInfo(@Query("trader_id") String traderId,
                                                                                  @Query("url_type") String urlType);

    /**
     * Six optional String keys, so a caller fills only the ones that apply and the rest are left
     * out.
     */
    @GET("/tribe/system/get_share_url")
    Call<GetShareUrlTask.ShareMsgDao> getShareUrl(@Query("url_type") String url_type,
                                                  @Query("gid") String gid,
                                                  @Query("row_id") String row_id,
                                                  @Query("type") String type,
                                                  @Query("feed_id") String feed_id,
                                                  @Query("uid") String uid);

    /**
     * Two keys, gid and simple.
     */
    @GET("/tribe/v2/group/get_group_info")
    Call<GetSimpleTribeInfoTask.SimpleTribeInfoDao> getSimpleTribeInfo(@Query("gid") String gid, @Query("simple") String simple);

    /**
     * Body-only POST. The response model sits in a class whose name starts in lower case.
     */
    @POST("/v2/user/account/m_generate_socket_token")
    Call<getSocketTokenTask.SokcetTokenDao> getSocketToken(@Body RequestBody body);

    /**
     * Parameterless GET.
     */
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


    /**
     * Parameterless GET.
     */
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

    /**
     * Body-only POST returning StrategyAnalysisDao.
     */
    @POST("/v2/strategy/strategy/profit_analysis")
    Call<StrategyAnalysisDao> getStrategyDetailAnalysis(@Body RequestBody body);

    /**
     * Body-only POST. The strategy info read is a POST, like its siblings on this route family.
     */
    @POST("/v2/strategy/strategy/info")
    Call<StrategyDetailInfoDao> getStrategyDetailInfo(@Body RequestBody body);

    /**
     * Body-only POST returning StrategyDetailAllOrdersDao.
     */
    @POST("/v2/strategy/strategy/order_list")
    Call<StrategyDetailAllOrdersDao> getStrategyDetailOrderList(@Body RequestBody body);

    //策略自定义菜单网格默认值
    @POST("/v2/strategy/strategy/get_grid")
    Call<GetStrategyGridTask.Grid> getStrategyGrid(@Body RequestBody body);

    /**
     * Body-only POST returning StrategyHelperDao.
     */
    @POST("/v2/strategy/strategy/get_helper")
    Call<StrategyHelperDao> getStrategyHelper(@Body RequestBody body);

    //获取策略成交列表
    @GET
    Call<GetStrategyOrderTask.ContractOrdersDao> getStrategyOrder(
            @Header("BK-Leading-Trades") String leadingTrade,
            @Url String url);

    /**
     * Body-only POST on the strategy order route.
     */
    @POST("/v2/strategy/order/asset_order_info")
    Call<GetStrategyOrderInfoTask.StrategyOrderInfoDao> getStrategyOrderInfo(@Body RequestBody body);


    /**
     * Body-only POST, paired with getStrategyOrderInfo on the same route family.
     */
    @POST("/v2/strategy/order/asset_order_list")
    Call<GetStrategyOrderListTask.StrategyOrderDao> getStrategyOrderList(@Body RequestBody body);

    /**
     * Returns StrategyCreateDao, the parameter model, not StrategyCreatedDao.
     */
    @POST("/v2/strategy/strategy/parameter")
    Call<StrategyCreateDao> getStrategyParameter(@Body RequestBody body);

    /**
     * Returns StrategyCreatedDao, the same model as createStrategy and modifyStrategy.
     */
    @POST("/v2/strategy/strategy/get_pay_data")
    Call<StrategyCreatedDao> getStrategyPayData(@Body RequestBody body);

    /**
     * Body-only POST returning StrategyInfoDao.
     */
    @POST("/v2/strategy/strategy/position_info")
    Call<GetStrategyPositionInfoTask.StrategyInfoDao> getStrategyPositionInfo(@Body RequestBody body);

    /**
     * Body-only POST returning StrategyLogDao.
     */
    @POST("/v2/strategy/strategy/position_log")
    Call<GetStrategyPositionLogTask.StrategyLogDao> getStrategyPositionLog(@Body RequestBody body);

    /**
     * Returns StrategyPreview like getPreview, but on the preview_by_id route.
     */
    @POST("/v2/strategy/strategy/preview_by_id")
    Call<StrategyPreview> getStrategyPreview(@Body RequestBody body);

    //策略分享卡片信息
    @POST("/v2/strategy/share/card_info")
    Call<GetStrategyShareCardInfoTask.StrategyShareCardInfoDao> getStrategyShareCardInfo(@Body RequestBody body);


    /**
     * Body-only POST returning StrategyShareInfoDao.
     */
    @POST("/v2/strategy/strategy/share_info")
    Call<GetStrategyShareSettingInfoTask.StrategyShareInfoDao> getStrategyShareSettingInfo(@Body RequestBody body);


    /**
     * Body-only POST returning StrategyDetailStatusDao.
     */
    @POST("/v2/strategy/strategy/get_status")
    Call<StrategyDetailStatusDao> getStrategyStatus(@Body RequestBody body);

    /**
     * Parameterless. Decodes into the same ContractSymbolListDao as the contract and coin-to-coin
     * symbol lists.
     */
    @GET("/v2/strategy/strategy/category_symbols")
    Call<ContractSymbolListDao> getStrategySymbolLists();

    /**
     * Parameterless GET.
     */
    @GET("/v2/strategy/strategy/my_info")
    Call<StrategyTotalInfoDao> getStrategyTotalInfo();

    //获取子账号信息余额和交易信息
    @GET("/v2/account/subuser/get_sub_user")
    Call<GetSubAccountTask.GetSubAccountDao> getSubAccount(@Query("balance") String balance);

    /**
     * Parameterless GET.
     */
    @GET("/v2/tribe/topic/suggest")
    Call<GetSubjectTask.Subject> getSubject();

    //获取SumSub访问token
    @GET("/v2/user/kyc/m_sumsub_access_token")
    Call<GetSumSubAccessTokenTask.SumSubAccessTokenTaskDao> getSumSubAccessToken(@Query("user_id") String user_id);

    /**
     * Parameterless GET on the /account route family.
     */
    @GET("/account//m_query_support_coins")
    Call<GetSupportCoinsTask.SupportCoinsDao> getSupportCoins();

    //获取兑换订单详情
    @GET("/v2/shift/swap/m_order_detail")
    Call<SwapDetailDao> getSwapDetail(@Query("id") String id);

    /**
     * Two optional keys, symbol and stdSymbol, as in getConsultPrices.
     */
    @GET("/v2/shift/swap/m_get_pairs")
    Call<SwapPairs> getSwapPairs(@Query("symbol") String symbol,
                                 @Query("stdSymbol") String stdSymbol);

    //系统通知配置
    @GET("/price/m_system_notification_config")
    Call<GetSystemNotificationConfigTask.SystemNotificationConfigDao> getSystemNotificationConfig();

    /**
     * page and offset are ints and always sent. tag_key is optional.
     */
    @GET("/tribe/group/get_tag_contents")
    Call<TribeArticleDao> getTagContent(@Query("tag_key") String tag_key,
                                        @Query("page") int page,
                                        @Query("offset") int offset);

    //获取行情公告
    @GET("/v2/quote/announcement/m_market_announcement")
    Call<GetTickerNoticeTask.MarketNotice> getTickerNotice(@Query("type") int type,
                                                           @Query("market_id") String market_id);

    /**
     * page is an int and always sent. type, keyword and sort are optional.
     */
    @GET("/v2/tribe/topic/lists")
    Call<GetTopicListTask.TopicListDao> getTopicList(@Query("type") String type,
                                                     @Query("page") int page,
                                                     @Query("keyword") String keyword,
                                                     @Query("sort") String sort);
    /**
     * Parameterless GET.
     */
    @GET("/v2/account/balance/summary")
    Call<GetTotalAssetsTask.TotalAssets> getTotalAssets();

    /**
     * The Java pagesize is sent as pageSize. Both ints always appear.
     */
    @GET("/invite/m_total_rank")
    Call<GetTotalRankTask.TotalRankDao> getTotalRank(@Query("page") int page, @Query("pageSize") int pagesize);


    /**
     * Relative route with no leading slash. The Java id goes out as symbol_id.
     */
    @GET("v2/shift/price/m_quote_tickers_by_symbol_id")
    Call<GetOfferPriceTask.OfferPrice> getTradeCoinPrice(@Query("symbol_id") String id);

    /**
     * One id key.
     */
    @GET("/v2/shift/price/m_pairs_detail")
    Call<TradePairDetailsDao> getTradePairDetail(@Query("id") String id);

    /**
     * Same route as getAllTradeCoinPrice, plus a symbol_id key from the Java symbol. With a null
     * symbol the two requests match.
     */
    @GET("/v2/shift/price/m_price")
    Call<GetTradePairPriceTask.TradeCoinPrice> getTradePairPrice(@Header("BK-Leading-Trades") String leadingTrade,
                                                                 @Query("symbol_id") String symbol);

    /**
     * timezone is an int and always sent. The key has no underscore, unlike the time_zone key used
     * elsewhere.
     */
    @GET("/v2/quote/order/m_trades")
    Call<GetTradesTask.TradesDao> getTrades(@Query("market_index") String market_index,
                                            @Query("timezone") int timezone);

    /**
     * Relative route with no leading slash and two optional keys.
     */
    @GET("v2/quote/price/m_contract_analysis")
    Call<GetTradingDataTask.TradingDataDao> getTradingDataTask(@Query("market_id") String market_id,
                                                               @Query("period") String period);


    /**
     * page, from the Java pageIndex, is an int and always sent.
     */
    @GET("/v2/shift/order/m_history_order")
    Call<GetTransactionRecordTask.TransactionRecordHistoryDao> getTransactionHistoryRecord(
            @Query("symbol") String symbol,
            @Query("show_cancel") String show_cancel,
            @Query("type") String type,
            @Query("currency") String currency,
            @Query("page") int pageIndex);

    /**
     * withdraw_type and direction are ints and always sent. The other six Strings are optional.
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
     * Seven optional String keys, each omitted when null.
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
     * Slashed form of the route text getEnableCoins uses, with the same two keys in the other
     * order.
     */
    @GET("/v2/asset/asset/m_coins")
    Call<GetTransferCoinsTask.TransferCoinsDao>
    getTransferCoins(@Query("exchange") String exchange, @Query("type") String type);

    /**
     * old_address and blockchainType are ints and always sent alongside the optional coin and
     * token, all in the URL, while the caller's body is sent as well.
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
     * Body-only POST.
     */
    @POST("/tribe/group/audit")
    Call<ResultDao> getTribeAudit(@Body RequestBody body);

    /**
     * type is an int and always sent.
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
     * Third getTribeCategory overload. It takes a String, so Java tells it apart from the int
     * forms by type, and it sends only userid.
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
     * Overload that adds comment_id. Passing null for it gives the five-argument request.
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
     * Overload that adds sub_comment_id. A null value yields the four-argument request.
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
     * page, offset and draft are ints and always sent. gid, type and sort are optional.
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
     * member and member_list are ints and always sent.
     */
    @GET("/tribe/v2/group/get_group_info_combo")
    Call<GetTribeInfoTask.TribeInfoDao> getTribeInfo(@Query("gid") String gid,
                                                     @Query("member") int member,
                                                     @Query("member_list") int member_list);

    /**
     * page and offset are always sent. category_id is optional.
     */
    @GET("/tribe/group/get_group_list")
    Call<TribeListDao> getTribeList(@Query("page") int page,
                                    @Query("offset") int offset,
                                    @Query("category_id") String category_id);

    /**
     * page and offset are always sent. gid and k are optional.
     */
    @GET("/tribe/group/members")
    Call<TribeMembersTask.TribeMemberDao> getTribeMembers(@Query("gid") String gid,
                                                          @Query("k") String k,
                                                          @Query("page") int page,
                                                          @Query("offset") int offset);

    /**
     * page and offset are always sent.
     */
    @GET("/tribe/group/members_pending")
    Call<TribeMembersPendingTask.TribeMemberPendingDao> getTribeMembersPending(@Query("gid") String gid,
                                                                               @Query("page") int page,
                                                                               @Query("offset") int offset);

    /**
     * Three int keys, all always present.
     */
    @GET("/tribe/notify/get_lists_combo")
    Call<TribeMessageCenterAboutMeDao> getTribeMessageCenter(@Query("notify_type") int notify_type,
                                                             @Query("page") int page,
                                                             @Query("offset") int offset);

    /**
     * Parameterless. updateTribeNotificationSettings posts the write.
     */
    @GET("/tribe/user/get_setting")
    Call<GetTribeNotificationSettingsTask.TribeNotificationDao> getTribeNotificationSettings();

    /**
     * Two optional keys, coin and token.
     */
    @GET("/tribe/tribe_pay/balance")
    Call<GetTribePayBalanceTask.TribePayBalanceDao> getTribePayBalance(@Query("coin") String coin,
                                                                       @Query("token") String token
    );

    /**
     * page and offset are always sent.
     */
    @GET("/v2/tribe/topic/contents")
    Call<GetTribeTopicContentsListTask.TribeTopicContentsDao> getTribeTopicContentsList(@Query("id") String id,
                                                                                        @Query("sort") String sort,
                                                                                        @Query("page") int page,
                                                                                        @Query("offset") int offset);

    /**
     * One id key.
     */
    @GET("/v2/tribe/topic/detail")
    Call<GetTribeTopicDetailTask.TribeTopicDetailDao> getTribeTopicDetail(@Query("id") String id);

    //获取个人中心的banner
    @GET("/tribe/v2/group/get_group_widget")
    Call<TribeUserHomeBannersDao> getTribeUserHomeBanners(@Query("gid") String gid);

    /**
     * Parameterless; decodes into the shared WalletDao model.
     */
    @GET("/v2/asset/tribe/m_balance")
    Call<GetWalletsTask.WalletDao> getTribeWallets();

    /**
     * Contract form keyed by id. The coin-to-coin form below uses stopInfoId and the same model.
     */
    @GET("/v2/contract/trade/trigger_order_info")
    Call<ContractEntrustOrderTask.ContractEntrustOrderDao> getTriggerOrderInfo(
            @Query("id") String id);

    /**
     * The Java id is sent as stopInfoId. Returns the same ContractEntrustOrderDao as
     * getTriggerOrderInfo.
     */
    @GET("/v2/shift/order/trigger_order_info")
    Call<ContractEntrustOrderTask.ContractEntrustOrderDao> getTriggerOrderInfoForCTC(
            @Query("stopInfoId") String id);

    /**
     * One feed_id key. setUninterest posts the choice.
     */
    @GET("/tribe/content/dislike_options")
    Call<GetUninterestTask.Uninterest> getUninterest(@Query("feed_id") String feed_id);

    //请求群组消息未读条数
    @POST("/v2/chat/message/get_msg_unread")
    Call<GetUnreadCountComboTask.UnreadCountDao> getUnreadCountCombo(@Body RequestBody body);

    //获取OTC未读消息数
    @GET("/v2/otc/index/m_unread_msg_count")
    Call<GetUnreadCountOTCTask.UnreadCountOTCDao> getUnreadCountOTC();

    /**
     * page and offset are always sent.
     */
    @GET("/tribe/system/get_upvote_lists")
    Call<GetUpVoteListTask.UpVoteDao> getUpVoteList(   //点赞用户列表接口
                                                       @Query("row_id") String row_id,
                                                       @Query("type") String type,
                                                       @Query("page") int page,
                                                       @Query("offset") int offset);

    /**
     * page and offset are always sent. bk_user_id is optional.
     */
    @GET("/tribe/system/get_collections")
    Call<TribeArticleDao> getUserCollection(@Query("bk_user_id") String bk_user_id,//获取用户收藏
                                            @Query("page") int page,
                                            @Query("offset") int offset);

    /**
     * Only the two ints, both always sent.
     */
    @GET("/tribe/user/comment")
    Call<GetUserCommentTask.UserCommentDao> getUserComment(//查看用户评论
                                                           @Query("page") int page,
                                                           @Query("offset") int offset);

    /**
     * The getUserContentsV2 method sends the same six keys to the /tribe/v2 route and gets the
     * same model.
     */
    @GET("/tribe/group/get_user_contents")
    Call<TribeArticleDao> getUserContent(@Query("gid") String gid,//获取用户内容
                                         @Query("uid") String uid,
                                         @Query("type") String type,
                                         @Query("sort") String sort,
                                         @Query("page") int page,
                                         @Query("offset") int offset);

    /**
     * Same keys and model as getUserContent, on the /tribe/v2 route.
     */
    @GET("/tribe/v2/group/get_user_contents")
    Call<TribeArticleDao> getUserContentsV2(@Query("gid") String gid,//获取用户内容
                                            @Query("uid") String uid,
                                            @Query("type") String type,
                                            @Query("sort") String sort,
                                            @Query("page") int page,
                                            @Query("offset") int offset);

    /**
     * One uid key. Decodes into a different model from geUserInfo.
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
     * Body-only POST returning TradeBalanceDao.
     */
    @POST("/v2/asset/bank/trade_balance")
    Call<GetUserTradeBalanceTask.TradeBalanceDao> getUserTradeBalance(@Body RequestBody body);

    /**
     * Body-only POST, parallel to getPhoneCodeV3 but with its own model.
     */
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

    /**
     * Two optional keys, coin and token.
     */
    @GET("/v2/asset/bank/m_coin_balance")
    Call<GetWalletCurrentCoinBalanceTask.WalletCurrentCoinBalanceDao> getWalletCurrentCoinBalance(
            @Query("coin") String coin,
            @Query("token") String token);

    /**
     * The Java withContract goes out as with_contract.
     */
    @GET("/v2/asset/bank/m_balance")
    Call<GetWalletsTask.WalletDao> getWallets(@Query("with_contract") String withContract);

    /**
     * One chain key.
     */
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
     * is_otc is a primitive boolean, so it is always sent, as true or false.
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
     * One currencyCode key.
     */
    @GET("/price/m_world_index_detail")
    Call<GetWorldIndexDetailTask.WorldIndex> getWorldIndexDetail(@Query("currencyCode") String currencyCode);//获取世界指数详情

    //竞猜涨跌
    @POST("/v2/weibo/m_guess_market")
    Call<GuessLongOrShortTask.GuessLongShortResultDao> guessLongOrShort(@Body RequestBody body);

    /**
     * push_platform is an int and always sent. The Java selfPushId is sent as self_push_id.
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
     * Body-only POST. joinGroupChat posts the join itself to a member route.
     */
    @POST("/v2/chat/session/join_info")
    Call<JoinGroupChatInfoDao> joinGroupChatInfo(@Body RequestBody body);

    /**
     * Body-only POST returning TribeJoinDao.
     */
    @POST("/tribe/v2/group/join")
    Call<TribeJoinTask.TribeJoinDao> joinTribe(@Body RequestBody body);

    /**
     * Returns BkGroupAvatarsDao like the other member changes, not ResultDao.
     */
    @POST("/v2/chat/session/exit_session")
    Call<BkGroupAvatarsDao> leaveGroupChat(@Body RequestBody body);

    //离开部落
    //leave the tribe
    @POST("/tribe/group/leave_group")
    Call<LeaveTribeTask.TribeLeaveDao> leaveTribe(@Body RequestBody body);

    //account api
    //退出登录
    @POST("account/m_logout")
    Call<ResultDao> logOut(@Body RequestBody body);

    /**
     * Body-only POST answered with the same AccountV4Dao as loginV3, signup and
     * SignOrLoginBySmsCode.
     */
    @POST("/v2/user/account/m_login_by_token")
    Call<AccountV4Dao> loginByAccessToken(@Body RequestBody body);

    //登录
    @POST("/v3/user/account/login")
    Call<AccountV4Dao> loginV3(@Body RequestBody body);

    /**
     * Body-only POST; the operation is defined by the body.
     */
    @POST("/v2/tribe/manage/operation")
    Call<ResultDao> managerOperation(@Body RequestBody body);

    /**
     * Body-only POST on the v3 bank assets route.
     */
    @POST("/v3/bank/assets/updateAddressRemark")
    Call<ResultDao> modifyAddress(@Body RequestBody body);

    /**
     * Body-only POST. modifyAssetsContactStatus posts to the sibling status route.
     */
    @POST("/v3/contacts/remark")
    Call<ResultDao> modifyAssetsContactRemark(@Body RequestBody body);

    /**
     * Body-only POST on the contacts status route.
     */
    @POST("/v3/contacts/status")
    Call<ResultDao> modifyAssetsContactStatus(@Body RequestBody body);

    /**
     * Body-only POST returning ModifyBalanceCostDao.
     */
    @POST("/v2/account/balance/cost")
    Call<ModifyBalanceCostTask.ModifyBalanceCostDao> modifyBalanceCost(@Body RequestBody body);

    //修改设备别名
    @POST("/v2/user/account/m_set_device_name")
    Call<ResultDao> modifyDeviceLockRemark(@Body RequestBody body);

    /**
     * Body-only POST on the /v1 account route.
     */
    @POST("/v1/account/m_modify_name")
    Call<ResultDao> modifyName(@Body RequestBody body);

    /**
     * Body-only POST on the /v1 account route.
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
     * Body-only POST. modifySecurityPasswordWithSp uses the same shape on another route.
     */
    @POST("/v1/account/m_modify_security_password_with_second_verify")
    Call<ResultDao> modifySecurityPasswordWithAnswers(@Body RequestBody body);

    /**
     * Same body-in, ResultDao-out shape as modifySecurityPasswordWithAnswers.
     */
    @POST("/v1/account/m_modify_security_password_with_sp")
    Call<ResultDao> modifySecurityPasswordWithSp(@Body RequestBody body);

    /**
     * Returns StrategyCreatedDao like createStrategy.
     */
    @POST("/v2/strategy/strategy/modify")
    Call<StrategyCreatedDao> modifyStrategy(@Body RequestBody body);

    /**
     * Body-only POST on the subuser route.
     */
    @POST("/v2/account/subuser/modify_sub_user")
    Call<ResultDao> modifySubAccount(@Body RequestBody body);

    /**
     * Body-only POST. Add and delete use the sibling address_book routes.
     */
    @POST("/dwallet/account/modify_address_book")
    Call<ResultDao> modifyWeb3AddressBook(@Body RequestBody body);

    /**
     * Body-only POST on the /v1 account route.
     */
    @POST("/v1/account/m_move_data")
    Call<ResultDao> moveData(@Body RequestBody body);

    /**
     * Body-only POST returning OfficialWaiterDao.
     */
    @POST("/v2/chat/user/get_service_user")
    Call<OfficialWaiterTask.OfficialWaiterDao> officialWaiterList(@Body RequestBody body);

    /**
     * Two optional keys, target and theme.
     */
    @GET("/operation/invite/m_get_content")
    Call<OperationGetInviteContentTask.InviteContentDao> operationGetInviteContent(@Query("target") String target,
                                                                                   @Query("theme") String theme);

    /**
     * Body-only POST on the operation invite route.
     */
    @POST("/operation/invite/m_send")
    Call<ResultDao> operationSend(@Body RequestBody body);

    //otcFiat 询价获取
    @POST("/v2/otc/fiat/m_inquire_price")
    Call<OtcFiatInquirePriceTask.OtcFiatPriceDao> otcFiatInquirePrice(@Body RequestBody body);

    //法币下单
    @POST("/v2/otc/fiat/m_place_order")
    Call<OtcFiatPlaceOrderTask.OtcFiatPlaceOrderDao> otcFiatMakeOrder(@Body RequestBody body);

    /**
     * Body-only POST returning OtherUserActionTask.StatusDao.
     */
    @POST("/tribe/v2/user/follow")//用户关注行为
    Call<OtherUserActionTask.StatusDao> otherUserAction(@Body RequestBody body);

    /**
     * Body-only POST. startStrategy and terminateStrategy share this shape.
     */
    @POST("/v2/strategy/strategy/pause")
    Call<ResultDao> pauseStrategy(@Body RequestBody body);

    //支付订单
    @POST("/tribe/tribe_pay/m_pay")
    Call<ResultDao> payTribeOrder(@Body RequestBody body);

    /**
     * Body-only POST returning StrategyPlayBackDao.
     */
    @POST("/v2/strategy/strategy/playback")
    Call<StrategyPlayBackDao> playBackStrategy(@Body RequestBody body);

    /**
     * coin goes in the query alongside the caller's body.
     */
    @POST("/exchange_v1/trader/m_strategy_calculate")
    Call<PostCalculateStrategyTask.CalculatedDao> postCalculateStrategy(@Query("coin") String coin,
                                                                        @Body RequestBody body);

    /**
     * Relative route with no leading slash. Returns the same CoinCategoryDao that
     * getCoinCategories reads.
     */
    @POST("v2/quote/config/m_save_categories")
    Call<GetCoinCategoriesTask.CoinCategoryDao> postCategories(@Body RequestBody body);

    /**
     * Body-only POST on the /chat route.
     */
    @POST("/chat/m_send")
    Call<PostChatMessageTask.PostResponseDao> postChatMessage(@Body RequestBody requestBody);

    /**
     * Body-only POST answered with the SignedDataDao type.
     */
    @POST("/v2/user/account/m_upload_fingerprint_key")
    Call<SignedDataDao> postFingerKey(@Body RequestBody body);

    //上传 KYC 信息至服务器
    @POST("/v2/user/kyc/m_upload_info")
    Call<PostKycInfoTask.FaceDao> postKycInfo(@Body RequestBody body);

    /**
     * Relative route with no leading slash.
     */
    @POST("v2/otc/order/m_reply_msg")
    Call<ResultDao> postOTCChat(@Body RequestBody body);

    /**
     * Body-only POST on the /v1 account route.
     */
    @POST("/v1/account/m_sign_license")
    Call<ResultDao> postSignLicense(@Body RequestBody body);

    //提交人脸识别视频地址至服务器
    @POST("/v2/user/kyc/m_upload_live")
    Call<ResultDao> postUploadLiveFileName(@Body RequestBody body);

    /**
     * GET with no parameters and a ResultDao answer.
     */
    @GET("/tribe/pay/praise_withdraw")
    Call<ResultDao> praiseWithdraw();

    /**
     * Body-only POST returning PublishSuccessDao.
     */
    @POST("/tribe/v2/group/post_blog")
    Call<PublishSuccessDao> publishArticle(@Body RequestBody body);

    /**
     * Form-encoded POST. Both fields go into an application/x-www-form-urlencoded body, and a null
     * one is left out.
     */
    @FormUrlEncoded
    @POST("/tribe/group/post_draft")
    Call<PublishSuccessDao> publishArticleDraft(@Field("blog_id") String blog_id,
                                                @Field("hash") String hash);

    @FormUrlEncoded
    @POST("/tribe/v2/group/post_feed")
    Call<PublishSuccessDao> publishEssay(@Field("gid") String gid, @Field("title") String title,
                                         @Field("content") String content, @Field("hash") String hash,
                                         @Field("images[]") String[] images, @Field("tags[]") String[] tags,
                                         @Field("parent_id") String parent_id,
                                         @Field("forward_group") int[] forward_group,
                                         @Field("forward") @IntRange(from = 0L, to = 1L) int forward,
                                         @Field("with_comment") @IntRange(from = 0L, to = 1L) int with_comment,
                                         @Field("red_id") String red_id, @Field("topic_id") String topic_id,
                                         @Field("voting_id") String voting_id, @Field("trade_no") String trade_no,
                                         @Field("strategy") String strategy, @Field("future") String future,
                                         @Field("market_new") String market_new,
                                         @Field("copy_trading") String copy_trading, @Field("chat") String chat,
                                         @Field("card") String card, @Field("weibo") String weibo);

    /**
     * Body-only POST.
     */
    @POST("/v2/strategy/strategy/publish")
    Call<ResultDao> publishStrategy(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/tribe/push/message")
    Call<ResultDao> pushAllMember(@Body RequestBody requestDao);

    /**
     * Body-only POST returning OTCPriceDao.
     */
    @POST("/v2/otc/order/m_inquire_prices")
    Call<OTCPriceDao> quicklyInquirePrice(@Body RequestBody requestDao);

    /**
     * Returns OTCOrderDao, the same model as adOrder.
     */
    @POST("/v3/otc/order/quick_place_order")
    Call<OTCOrderTask.OTCOrderDao> quicklyOrder(@Body RequestBody requestDao);

    /**
     * Relative route with no leading slash.
     */
    @POST("v2/chat/message/recall_msg")
    Call<ResultDao> recallMsg(@Body RequestBody requestDao);

    /**
     * One session_id key.
     */
    @GET("/v2/chat/session/recover_cs_group")
    Call<ResultDao> recoverCsGroupChat(@Query("session_id") String session_id);

    /**
     * Body-only POST. unregisterPushDevice is the counterpart.
     */
    @POST("/account/m_register_push_device")
    Call<ResultDao> registerPushDevice(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/otc/trader/m_remove_blacklist")
    Call<ResultDao> removeOTCBlacklist(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/otc/account/m_remove_payment")
    Call<ResultDao> removePaymentMode(@Body RequestBody requestDao);

    /**
     * GET with one voting_id key.
     */
    @GET("/v2/tribe/voting/del")
    Call<ResultDao> removeVoting(@Query("voting_id") String voting_id);

    /**
     * Body-only POST.
     */
    @POST("/v3/bank/assets/removeWhiteListAddress")
    Call<ResultDao> removeWhiteListAddress(@Body RequestBody requestDao);

    /**
     * Same route and shape as shareRecord.
     */
    @POST("/tribe/system/share_record")
    Call<ResultDao> reportShareRecord(@Body RequestBody requestDao);

    /**
     * One ott key.
     */
    @GET("/v2/user/account/m_resend_device_verify")
    Call<ResultDao> resendDeviceVerify(@Query("ott") String ott);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/reset_password")
    Call<ResultDao> resetPassword(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_reset_password_by_email")
    Call<ResultDao> resetPasswordByEmail(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_set_password")
    Call<ResultDao> resetPasswordByPhoneCode(@Body RequestBody requestDao);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/reset_security_password")
    Call<ResultDao> resetSecurityPassword(@Body RequestBody body);

    /**
     * Two optional keys, session_id and business.
     */
    @GET("/v2/chat/session/resolve_cs_group")
    Call<ResultDao> resolveCsGroupChat(@Query("session_id") String session_id, @Query("business") String business);

    /**
     * Body-only POST.
     */
    @POST("/v2/asset/setting/m_set_coin")
    Call<ResultDao> saveCoins(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/copytrading/trader/set")
    Call<ResultDao> saveCopyTradingSetting(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/copytrading/custom/save")
    Call<ResultDao> saveCopytradingCustom(@Body RequestBody requestDao);

    /**
     * Body-only POST returning PostNewsCategoryDao.
     */
    @POST("/v2/news/m_save_categories")
    Call<SaveNewsCategoriesTask.PostNewsCategoryDao> saveNewsCategories(@Body RequestBody requestDao);

    /**
     * Two query keys alongside the body. Each is dropped when null.
     */
    @POST("/v2/user/account/m_push_set")
    Call<ResultDao> savePushSet(@Query("new_reg_id") String new_reg_id, @Query("self_push_id") String self_push_id,
                                @Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/tribe/user/save_intro")
    Call<ResultDao> saveUserIntro(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/weibo/m_weibo_share_count")
    Call<ResultDao> saveWeiBoShareCount(@Body RequestBody requestDao);

    /**
     * One keywords key, percent-encoded.
     */
    @GET("/v2/quote/search/associations")
    Call<SearchAdjustMarketTask.SearchAdjustDao> searchAdjustMarket(@Query("keywords") String keywords);

    /**
     * First of five methods posting to /tribe/v2/search/search. The request line is identical for
     * all five, so only the body tells them apart, and each decodes into its own model.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeSearchAllDao> searchAll(@Body RequestBody body);

    /**
     * pageSize is an int and always sent.
     */
    @GET("/v2/weibo/m_search")
    Call<SearchBriefsTask.BriefListDao> searchBriefs(@Query("keywords") String keywords, @Query("beforeID") String beforeID,
                                    @Query("pageSize") int pageSize);

    /**
     * The Java token is sent under the key type.
     */
    @GET("/v2/asset/setting/m_search")
    Call<SearchUserCoinsTask.Coins> searchCoins(@Query("keyword") String keyword, @Query("type") String token, @Query("with_balance") String withBalance, @Query("is_price") String isPrice);

    /**
     * Same search route as searchAll, decoded into TribeArticleDao.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeArticleDao> searchContent(@Body RequestBody body);

    /**
     * Body-only POST to searchkey.
     */
    @POST("/tribe/v2/search/searchkey")
    Call<SearchKeyTask.SuggestionDao> searchKey(@Body RequestBody body);

    /**
     * page, pageSize and is_new are ints and always sent.
     */
    @GET("/v2/quote/search/market")
    Call<SearchNewMarketTask.SuggestionDao> searchMarket(@Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type, @Query("keywords") String keywords, @Query("is_new") int is_new, @Query("market_currencies") String market_currencies);

    /**
     * page and pageSize are always sent.
     */
    @GET("/v2/quote/search/relate_markets")
    Call<SearchNewMarketExchangeTask.SuggestionDao> searchMarketExchange(@Query("page") int page, @Query("pageSize") int pageSize, @Query("keywords") String keywords);

    /**
     * Parameterless GET.
     */
    @GET("/v2/quote/search/hot_keywords")
    Call<SearchMarketHotKeyWordsTask.HotDao> searchMarketHotKeyWords();

    /**
     * pageSize is an int and always sent. The keys match searchBriefs.
     */
    @GET("/v2/news/m_search")
    Call<SearchNewsTask.NewsListDao> searchNews(@Query("keywords") String keywords, @Query("beforeID") String beforeID,
                                    @Query("pageSize") int pageSize);

    /**
     * Body-only POST returning TagListDao.
     */
    @POST("/tribe/system/search_tag")
    Call<TagListDao> searchTag(@Body RequestBody body);

    /**
     * page and offset are always sent.
     */
    @GET("/v2/chat/user/search")
    Call<SearchToAddFriendTask.SearchToAddFriendDao> searchToAddFriend(@Query("k") String k, @Query("page") int page, @Query("offset") int offset);

    /**
     * Same search route, decoded into SearchTopicListDao.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeSearchTopicTask.SearchTopicListDao> searchTopic(@Body RequestBody body);

    /**
     * Same search route, decoded into TribeListDao.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeListDao> searchTribe(@Body RequestBody body);

    /**
     * GET overload. The Java keywords, nimid, group_id and token go out as q, uid, gid and type,
     * and page and offset always appear.
     */
    @GET("/tribe/v2/search/search_user")
    Call<TribeSearchUserInfoListTask.UserInfoListDao> searchUser(@Query("q") String keywords, @Query("uid") String nimid, @Query("gid") String group_id, @Query("type") String token, @Query("page") int page, @Query("offset") int offset);

    /**
     * POST overload on the shared search route, returning TribeSearchUserDao.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeSearchUserDao> searchUser(@Body RequestBody requestBody);

    /**
     * Body-only POST.
     */
    @POST("/v2/tribe/trade/buy")
    Call<ResultDao> securedExchangeBuy(@Body RequestBody body);

    /**
     * Relative route with no leading slash. Returns SecuredDao like createSecuredExchangeOrder.
     */
    @POST("v2/tribe/trade/create_order")
    Call<SecuredDao> securedExchangeOrder(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_check_security_password")
    Call<ResultDao> securityPasswordConfirm(@Body RequestBody body);

    /**
     * Body-only POST returning CommentDao.
     */
    @POST("/tribe/system/add_comment")
    Call<TribeCommentTask.CommentDao> sendComment(@Body RequestBody requestDao);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/set_password")
    Call<ResultDao> setAccountPasswordV3(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/chat/user/set_session")
    Call<ResultDao> setBkChat(@Body RequestBody requestDao);

    /**
     * Same route as editSession, with the same body-in, ResultDao-out shape.
     */
    @POST("/v2/chat/session/edit_session")
    Call<ResultDao> setBkGroupChat(@Body RequestBody requestDao);

    //打开关闭部落聊天室
    //open or close the tribe chat room
    @POST("/tribe/group/set_chat_room")
    Call<SetChatRoomTask.ChatRoomDao> setChatRoom(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/tribe/group/set_content")
    Call<ResultDao> setContentType(@Body RequestBody requestDao);

    /**
     * Write counterpart of getDeSwapConfig.
     */
    @POST("/v2/shift/swap/m_deswap_set")
    Call<ResultDao> setDeSwapConfig(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/shift/account/m_set_fee_use_token")
    Call<ResultDao> setFeeUseToken(@Body RequestBody requestDao);

    /**
     * Body-only POST on the /v1 account route.
     */
    @POST("/v1/account/m_set_location")
    Call<ResultDao> setLocation(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/chat/member/set_manager")
    Call<ResultDao> setManager(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_transfer_sms_verify_switch")
    Call<ResultDao> setMessageVerifySwitch(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_set_new_user_password")
    Call<ResultDao> setNewUserPassword(@Body RequestBody requestDao);

    /**
     * Write counterpart of getOTCBusinessSetting.
     */
    @POST("/v2/otc/trader/m_set_setting")
    Call<ResultDao> setOTCBusinessSetting(@Body RequestBody requestDao);

    /**
     * Same route as setPortfolioTotalPnlTime; only the caller's body differs.
     */
    @POST("/v2/user/setting/set")
    Call<ResultDao> setPortfolioOpenOrHide(@Body RequestBody body);

    /**
     * Same route as setPortfolioOpenOrHide.
     */
    @POST("/v2/user/setting/set")
    Call<ResultDao> setPortfolioTotalPnlTime(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_second_verify_switch")
    Call<ResultDao> setSecondVerifySwitch(@Body RequestBody body);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/set_security_password")
    Call<ResultDao> setSecurityPassword(@Body RequestBody body);

    /**
     * self_push_id goes in the query alongside the body.
     */
    @POST("/v2/user/account/m_silent_set")
    Call<ResultDao> setServiceSessionSilent(@Query("self_push_id") String self_push_id, @Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/quote/market_listen/m_coin_push_set")
    Call<ResultDao> setStaringCoinPushSet(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/strategy/strategy/set_name")
    Call<ResultDao> setStrategyName(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/tribe/group/setting")
    Call<ResultDao> setTribeSetting(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/tribe/group/user_set")
    Call<ResultDao> setTribeUserSetting(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/tribe/user/dislike")
    Call<ResultDao> setUninterest(@Body RequestBody requestDao);

    /**
     * Write counterpart of getUserPriceSetting.
     */
    @POST("/v2/user/setting/set_many")
    Call<ResultDao> setUserPriceSetting(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_set_user_secure_setting")
    Call<ResultDao> setUserSecuritySetting(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/tribe/user/set_user_tags")
    Call<ResultDao> setUserTags(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/asset/setting/m_set_top_coin")
    Call<ResultDao> setWalletTopCoin(@Body RequestBody requestDao);

    /**
     * Body-only POST. setWhiteListEnable is the sibling route.
     */
    @POST("/v3/bank/assets/setWhiteListDisable")
    Call<ResultDao> setWhiteListDisable(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v3/bank/assets/setWhiteListEnable")
    Call<ResultDao> setWhiteListEnable(@Body RequestBody requestDao);

    /**
     * Same route as reportShareRecord.
     */
    @POST("/tribe/system/share_record")
    Call<ResultDao> shareRecord(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/tribe/trade/share")
    Call<ResultDao> shareSecuredTrade(@Body RequestBody requestDao);

    /**
     * Body-only POST answered with AccountV4Dao.
     */
    @POST("/v1/account/m_signup")
    Call<AccountV4Dao> signup(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/strategy/strategy/start")
    Call<ResultDao> startStrategy(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/chat/message/top")
    Call<ResultDao> stickyMessage(@Body RequestBody requestDao);

    /**
     * GET with two optional keys.
     */
    @GET("/v2/chat/message/stop_msg")
    Call<ResultDao> stopMsg(@Query("session_id") String session_id, @Query("tourist_id") String tourist_id);

    /**
     * Body-only POST.
     */
    @POST("/v2/chat/message/submit_survey")
    Call<ResultDao> submitSurveyResult(@Body RequestBody requestDao);

    /**
     * user_id travels as a request header, not as a query key, and a null value omits it.
     */
    @GET("/v2/user/kyc/m_sumsub_change_review")
    Call<ResultDao> sumSubAccessTokenChangeReview(@Header("user_id") String user_id);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_switch_login_verify_status")
    Call<ResultDao> switchLoginVerifyStatus(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/account/subuser/switch_user")
    Call<ResultDao> switchSubAccount(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/strategy/strategy/terminate")
    Call<ResultDao> terminateStrategy(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v1/tip/m_tip")
    Call<ResultDao> tip(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/copytrading/custom/top")
    Call<ResultDao> topCopytradingCustom(@Body RequestBody requestDao);

    /**
     * Returns TransferDao.
     */
    @POST("/v2/asset/asset/m_transfer")
    Call<TransferTask.TransferDao> transfer(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/chat/member/transfer_admin")
    Call<ResultDao> transferAdmin(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/asset/asset/m_pay")
    Call<ResultDao> transferAllPayOrder(@Body RequestBody requestDao);

    /**
     * blockchainType is an int and always sent. coin and bk_user_id are optional.
     */
    @POST("/v2/asset/asset/m_transfer_apply")
    Call<TransferApplyTask.TransferApplyDao> transferApply(@Query("coin") String coin, @Query("blockchainType") int blockchainType,
                                         @Query("bk_user_id") String bk_user_id, @Body RequestBody requestDao);

    /**
     * blockchainType is always sent.
     */
    @POST("/v2/asset/bank/m_transfer_apply")
    Call<TransferApplyCommonTask.TransferApplyDao> transferApplyCommon(@Query("coin") String coin, @Query("blockchainType") int blockchainType, @Body RequestBody requestDao);

    /**
     * Same keys as transferApplyCommon.
     */
    @POST("/v2/asset/bank/m_transfer")
    Call<TransferCommonTask.TransferDao> transferCommon(@Query("coin") String coin, @Query("blockchainType") int blockchainType, @Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/v2/contract/transfer/transfer_apply")
    Call<TransferContractApplyTask.TransferContractApplyDao> transferContractApply(@Body RequestBody requestDao);

    /**
     * bk_user_id goes in the query alongside the body.
     */
    @POST("/v2/contract/transfer/contract")
    Call<ResultDao> transferContractInner(@Query("bk_user_id") String bk_user_id, @Body RequestBody requestDao);

    /**
     * Same body-in shape and TransferContractApplyDao result as transferContractApply.
     */
    @POST("/v2/contract/transfer/contract_apply")
    Call<TransferContractApplyTask.TransferContractApplyDao> transferContractInnerApply(@Body RequestBody requestDao);

    /**
     * bk_user_id goes in the query alongside the body.
     */
    @POST("/v2/contract/transfer/transfer")
    Call<ResultDao> transferContractPayOrder(@Query("bk_user_id") String bk_user_id, @Body RequestBody requestDao);

    /**
     * Body-only POST returning TribeCreateDao.
     */
    @POST("/tribe/v2/group/create")
    Call<TribeCreateTask.TribeCreateDao> tribeCreate(@Body RequestBody requestDao);

    /**
     * Returns BkGroupAvatarsDao like the other member changes.
     */
    @POST("/v2/chat/member/remove_member")
    Call<BkGroupAvatarsDao> tribeMembersKickOut(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/tribe/group/member_setting")
    Call<ResultDao> tribeMembersSetting(@Body RequestBody requestDao);

    /**
     * userid goes in the query alongside the body.
     */
    @POST("/tribe/pay/transfer")
    Call<TribeTransferTask.TribeTransferDao> tribeTransfer(@Query("userid") String userid, @Body RequestBody post);

    /**
     * Body-only POST.
     */
    @POST("/tribe/system/vote")
    Call<ResultDao> tribeVote(@Body RequestBody requestDao);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/unbind_phone")
    Call<ResultDao> unBindPhone(@Body RequestBody body);

    /**
     * Counterpart of registerPushDevice.
     */
    @POST("/account/m_unregister_push_device")
    Call<ResultDao> unregisterPushDevice(@Body RequestBody body);

    /**
     * Body-only POST returning ChatIdDao.
     */
    @POST("/v2/chat/user/set_pub_key")
    Call<UpLoadChatPubKeyTask.ChatIdDao> upLoadChatPubKey(@Body RequestBody requestDao);

    /**
     * groupid fills the encoded path segment and the body carries the new name. A null groupid
     * fails the build.
     */
    @POST("/v2/finance/coin_asset/group_update/{groupid}")
    Call<ResultDao> updateCoinAssetGroupName(@Path("groupid") String groupid, @Body RequestBody requestDao);

    /**
     * recordid fills the path segment, and the body is sent alongside it.
     */
    @POST("/v2/finance/coin_asset/record_update/{recordid}")
    Call<ResultDao> updateCoinAssetRecord(@Path("recordid") String recordid, @Body RequestBody requestDao);

    /**
     * The Java instrumentId is sent as BK-Leading-Trades, and bk_user_id is appended to the URL.
     */
    @POST("/v2/contract/settings/set")
    Call<ResultDao> updateContractSettings(@Header("BK-Leading-Trades") String instrumentId, @Body RequestBody requestDao, @Query("bk_user_id") String bkUserId);

    /**
     * The header comes from instrumentId, and the body is caller-built.
     */
    @POST("/copytrading/follower/set_leverage")
    Call<ResultDao> updateCopyTradingContractSettings(@Header("BK-Leading-Trades") String instrumentId, @Body RequestBody requestDao);

    /**
     * One weibo_id key.
     */
    @GET("/v2/tribe/weibo/update_reading_volume")
    Call<ResultDao> updateFlashNewsReadingVolume(@Query("weibo_id") String weibo_id);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/update_webauthn_credential_name")
    Call<ResultDao> updatePasskey(@Body RequestBody requestDao);

    /**
     * Write counterpart of getTribeNotificationSettings.
     */
    @POST("/tribe/user/setting")
    Call<ResultDao> updateTribeNotificationSettings(@Body RequestBody requestDao);

    /**
     * Body-only POST.
     */
    @POST("/tribe/user/update_user")
    Call<ResultDao> updateUserIsNew(@Body RequestBody requestDao);

    /**
     * Body-only POST returning WordbookResultDao.
     */
    @POST("/v1/wordbook/m_update")
    Call<WordbookUpdateTask.WordbookResultDao> updateWordBookVersion(@Body RequestBody requestDao);

    /**
     * Retrofit writes the part name into the Content-Disposition header, so this name string
     * closes the quoted name and adds a filename parameter of exchange.png. Each part also gets
     * Content-Transfer-Encoding: binary.
     */
    @Multipart
    @POST("/v1/account/m_upload_avatar")
    Call<ResultDao> uploadAvatar(@Part(value = "avatar_file\"; filename=\"exchange.png\" ") RequestBody image);

    /**
     * GET with one country key.
     */
    @GET("/v2/user/kyc/m_upload_kyc_country")
    Call<ResultDao> uploadKycCountry(@Query("country") String country);

    /**
     * Body-only POST on the /kyc route family.
     */
    @POST("/kyc/m_upload_info")
    Call<ResultDao> uploadKycInfo(@Body RequestBody requestDao);

    /**
     * Four parts. The picture name splices in a filename of picture.png, the other three are plain
     * parts, and a null RequestBody part is skipped.
     */
    @Multipart
    @POST("/kyc/m_upload_pic")
    Call<UploadKycPicTask.CertificateDao> uploadKycPic(@Part("picture\"; filename=\"picture.png") RequestBody img,
                                               @Part("level") RequestBody level,
                                               @Part("step") RequestBody step,
                                               @Part("certificateType") RequestBody certificateType);

    /**
     * Same part layout as uploadKycPic without certificateType.
     */
    @Multipart
    @POST("/v2/user/kyc/m_upload_pic")
    Call<ResultDao> uploadKycPicV2(@Part("picture\"; filename=\"picture.png") RequestBody img,
                                           @Part("level") RequestBody level,
                                           @Part("step") RequestBody step);

    @POST("v2/user/account/m_upload_file")
    Call<UploadPictureTask.UploadResultDao> uploadPicture(
            @Query("biz_type") String biz_type, @Body MultipartBody multipartBody
    );

    /**
     * Overload that adds tourist_id to the query. Passing null for it yields the two-argument
     * request.
     */
    @POST("v2/user/account/m_upload_file")
    Call<UploadPictureTask.UploadResultDao> uploadPicture(
            @Query("biz_type") String biz_type,
            @Query("tourist_id") String tourist_id,
            @Body MultipartBody multipartBody
    );

    @Multipart
    @POST("v2/user/account/m_upload_file")
    Call<UploadPictureTask.UploadResultDao> uploadPicture2(
            @Query("biz_type") String biz_type, @Part(value = "avatar_file\"; filename=\"exchange.jpeg\" ") RequestBody image
    );

    /**
     * Relative route with one key.
     */
    @GET("v2/system/common/track_signup")
    Call<ResultDao> uploadSensorAnonyId(@Query("original_id") String original_id);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/bind_ga")
    Call<ResultDao> userBindGA(@Body RequestBody body);

    /**
     * Body-only POST on the v3 account route.
     */
    @POST("/v3/user/account/change_ga")
    Call<ResultDao> userChangeGA(@Body RequestBody body);

    /**
     * Verify step after getRegisterOptions.
     */
    @POST("/v3/user/account/webauthn_register_verify")
    Call<ResultDao> verifyPasskeyRegister(@Body RequestBody body);

    /**
     * Body-only POST.
     */
    @POST("/v2/user/account/m_verify_qr_token")
    Call<ResultDao> verifyQrToken(@Body RequestBody body);

    /**
     * GET with two optional keys.
     */
    @GET("/v2/tribe/voting/voting")
    Call<VotingTask.Voting> voling(@Query("voting_id") String voting_id, @Query("option_id") String option_id);

    /**
     * Body-only POST.
     */
    @POST("/news/m_upvote_weibo")
    Call<ResultDao> voteWeibo(@Body RequestBody requestDao);

    /**
     * Body-only POST returning Web3WithdrawReplyDao.
     */
    @POST("/dwallet/account/transfer_out")
    Call<Web3WithdrawReplyDao> web3Withdraw(@Body RequestBody requestDao);

    /**
     * Body-only POST returning WithdrawReplyDao.
     */
    @POST("/v3/bank/assets/withdraw")
    Call<WithdrawReplyDao> withdraw(@Body RequestBody requestDao);

    /**
     * One of four routes decoded into VerifyDao.
     */
    @POST("/v2/shift/account/m_withdraw")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransfer(@Body RequestBody requestDao);

    /**
     * Decodes into the same VerifyDao as withdrawFromTransfer.
     */
    @POST("/v2/shift/account/m_transfer_to_otc")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransferExchangeToOTC(@Body RequestBody requestDao);

    /**
     * Decodes into the same VerifyDao.
     */
    @POST("/v2/otc/account/m_transfer")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransferOTCToExchange(@Body RequestBody requestDao);

    /**
     * Decodes into the same VerifyDao.
     */
    @POST("/v2/otc/account/m_withdraw")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransferOTCToWallet(@Body RequestBody requestDao);

    /**
     * Body-only POST returning WXLoginCheckDao.
     */
    @POST("/v2/user/account/m_third_party_login_check")
    Call<WXLoginCheckTask.WXLoginCheckDao> wxLoginCheck(@Body RequestBody requestDao);

    /**
     * Body-only POST on the /v1 account route.
     */
    @POST("/v1/account/m_third_party_bind")
    Call<ResultDao> wxThirdBind(@Body RequestBody requestDao);

    /**
     * Body-only POST answered with AccountV4Dao.
     */
    @POST("/v2/user/account/m_third_party_login")
    Call<AccountV4Dao> wxThirdLogin(@Body RequestBody requestDao);
}
