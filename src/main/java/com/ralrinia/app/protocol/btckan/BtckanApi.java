package com.ralrinia.app.protocol.btckan;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.InviteCodeCheckDao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCAdPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCheckCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BtckanApi {


    /**
     * Retrofit drops the query parameter when id is null, but type is a primitive and is always
     * sent, including 0. Query names here are lower-case, while the contract history endpoint
     * below uses camelCase. Each method must keep the names its server reads.
     */
    @GET("/tribe/system/banner_share_message")
    Call<GetBannerShareMsgTask.BannerShareDao> GetBannerShareMsg(@Query("id") String id,@Query("type") int type);

    /**
     * Wallet transfer history, paged by page and page_size. The time bounds go out as start_time
     * and end_time, in snake_case, and as plain decimal longs. Passing 0 still sends "0" rather
     * than leaving the bound out. A null coin or token is simply omitted. Parameter order here is
     * page, size, coin, token, start, end, and the contract variant below puts exchange first.
     * Callers that switch between the two must reorder their arguments.
     */
    @GET("/v2/asset/bank/m_txes")
    Call<GetCoinTransferRecordTask.CoinTransferRecordDao> GetCoinTransferRecord(@Query("page")int page,@Query("page_size")int pageSize,@Query("coin") String coin,@Query("token") String token,@Query("start_time") long startTime,@Query("end_time")long endTime);

    /**
     * Contract transfer history. The time bounds use camelCase startTime and endTime, unlike the
     * snake_case start_time and end_time of the wallet history above. Renaming either set to match
     * the other changes the query the server receives. The response type is
     * GetContractCoinTransferRecordTask's own CoinTransferRecordDao. Despite the shared simple
     * name, it is a different class from GetCoinTransferRecordTask.CoinTransferRecordDao.
     */
    @GET("/v2/contract/txes/lists")
    Call<GetContractCoinTransferRecordTask.CoinTransferRecordDao> GetContractCoinTransferRecord(@Query("exchange") String exchange, @Query("page") int page, @Query("page_size") int pageSize, @Query("coin") String coin, @Query("token")String token, @Query("startTime") long startTime, @Query("endTime") long endTime);

    /**
     * Shares GetTransferDetailTask.TransferDetailDao with GetTransferDetail, so any change to that
     * class's fields affects how both responses are parsed. This variant is keyed by id and
     * exchange, while the wallet variant is keyed by id, coin and token. Each endpoint ignores the
     * other's parameters, so they are not interchangeable.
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
     * Wallet transfer detail by id, with coin and token as extra query parameters. Any of them
     * that is null is left out of the URL rather than sent empty. The response is parsed into the
     * same TransferDetailDao as the contract transfer detail, so both endpoints must stay
     * compatible with that one class.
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
     * Strategy pre-creation check. It posts the given body unchanged and parses the reply into
     * StrategyCheckCreatedDao. That is a separate type from the StrategyCreatedDao returned by
     * createStrategy, so the two responses can change independently. Unlike the contract trading
     * calls, this one takes no BK-Leading-Trades header.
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

    //数字货币：修改已经发布的OTC广告
    //digital currency: modify released OTC advertisements

    @POST("/v2/otc/trader/m_edit_advertising")
    Call<CreateOtcAdTask.CreateOtcAdDao> editOtcAd(@Body RequestBody body);

    //编辑群聊
    //edit group chat
    @POST("/v2/chat/session/edit_session")
    Call<ResultDao> editSession(@Body RequestBody body);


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
}
