package com.ralrinia.app.protocol.btckan;

import androidx.annotation.IntRange;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchAllDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.Web3WithdrawReplyDao;
import com.ralrinia.app.protocol.btckan.common.dao.WithdrawReplyDao;
import com.ralrinia.app.protocol.wordbook.WordbookUpdateTask;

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

/**
 * Retrofit endpoint declarations for the BtckanApi interface. Each method maps one
 * server route to a request shape and a response type.
 */
public interface BtckanApi {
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

    @POST("/v2/strategy/strategy/publish")
    Call<ResultDao> publishStrategy(@Body RequestBody requestDao);

    @POST("/tribe/push/message")
    Call<ResultDao> pushAllMember(@Body RequestBody requestDao);

    @POST("/v2/otc/order/m_inquire_prices")
    Call<OTCPriceDao> quicklyInquirePrice(@Body RequestBody requestDao);

    @POST("/v3/otc/order/quick_place_order")
    Call<OTCOrderTask.OTCOrderDao> quicklyOrder(@Body RequestBody requestDao);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path.
     * Slash-prefixed routes resolve against the host root instead. Adding or removing the slash
     * changes the target whenever the base URL has a path.
     */
    @POST("v2/chat/message/recall_msg")
    Call<ResultDao> recallMsg(@Body RequestBody requestDao);

    @GET("/v2/chat/session/recover_cs_group")
    Call<ResultDao> recoverCsGroupChat(@Query("session_id") String session_id);

    @POST("/account/m_register_push_device")
    Call<ResultDao> registerPushDevice(@Body RequestBody body);

    @POST("/v2/otc/trader/m_remove_blacklist")
    Call<ResultDao> removeOTCBlacklist(@Body RequestBody requestDao);

    @POST("/v2/otc/account/m_remove_payment")
    Call<ResultDao> removePaymentMode(@Body RequestBody requestDao);

    @GET("/v2/tribe/voting/del")
    Call<ResultDao> removeVoting(@Query("voting_id") String voting_id);

    @POST("/v3/bank/assets/removeWhiteListAddress")
    Call<ResultDao> removeWhiteListAddress(@Body RequestBody requestDao);

    /**
     * shareRecord posts to the same route; the two differ only by name.
     */
    @POST("/tribe/system/share_record")
    Call<ResultDao> reportShareRecord(@Body RequestBody requestDao);

    @GET("/v2/user/account/m_resend_device_verify")
    Call<ResultDao> resendDeviceVerify(@Query("ott") String ott);

    @POST("/v3/user/account/reset_password")
    Call<ResultDao> resetPassword(@Body RequestBody requestDao);

    @POST("/v2/user/account/m_reset_password_by_email")
    Call<ResultDao> resetPasswordByEmail(@Body RequestBody requestDao);

    @POST("/v2/user/account/m_set_password")
    Call<ResultDao> resetPasswordByPhoneCode(@Body RequestBody requestDao);

    @POST("/v3/user/account/reset_security_password")
    Call<ResultDao> resetSecurityPassword(@Body RequestBody body);

    @GET("/v2/chat/session/resolve_cs_group")
    Call<ResultDao> resolveCsGroupChat(@Query("session_id") String session_id, @Query("business") String business);

    @POST("/v2/asset/setting/m_set_coin")
    Call<ResultDao> saveCoins(@Body RequestBody requestDao);

    @POST("/copytrading/trader/set")
    Call<ResultDao> saveCopyTradingSetting(@Body RequestBody requestDao);

    @POST("/copytrading/custom/save")
    Call<ResultDao> saveCopytradingCustom(@Body RequestBody requestDao);

    @POST("/v2/news/m_save_categories")
    Call<SaveNewsCategoriesTask.PostNewsCategoryDao> saveNewsCategories(@Body RequestBody requestDao);

    /**
     * The two query values go in the URL and the body is sent separately. A null query value is
     * left out of the URL.
     */
    @POST("/v2/user/account/m_push_set")
    Call<ResultDao> savePushSet(@Query("new_reg_id") String new_reg_id, @Query("self_push_id") String self_push_id,
                                @Body RequestBody requestDao);

    @POST("/tribe/user/save_intro")
    Call<ResultDao> saveUserIntro(@Body RequestBody requestDao);

    @POST("/weibo/m_weibo_share_count")
    Call<ResultDao> saveWeiBoShareCount(@Body RequestBody requestDao);

    @GET("/v2/quote/search/associations")
    Call<SearchAdjustMarketTask.SearchAdjustDao> searchAdjustMarket(@Query("keywords") String keywords);

    /**
     * Five methods post to this route and differ only in response type. The body must ask for the
     * result kind that TribeSearchAllDao parses.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeSearchAllDao> searchAll(@Body RequestBody body);

    @GET("/v2/weibo/m_search")
    Call<SearchBriefsTask.BriefListDao> searchBriefs(@Query("keywords") String keywords, @Query("beforeID") String beforeID,
                                    @Query("pageSize") int pageSize);

    /**
     * token is sent under the key type, not token.
     */
    @GET("/v2/asset/setting/m_search")
    Call<SearchUserCoinsTask.Coins> searchCoins(@Query("keyword") String keyword, @Query("type") String token, @Query("with_balance") String withBalance, @Query("is_price") String isPrice);

    /**
     * This is the same route as searchAll, and the body must ask for results that TribeArticleDao
     * can parse.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeArticleDao> searchContent(@Body RequestBody body);

    @POST("/tribe/v2/search/searchkey")
    Call<SearchKeyTask.SuggestionDao> searchKey(@Body RequestBody body);

    @GET("/v2/quote/search/market")
    Call<SearchNewMarketTask.SuggestionDao> searchMarket(@Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type, @Query("keywords") String keywords, @Query("is_new") int is_new, @Query("market_currencies") String market_currencies);

    @GET("/v2/quote/search/relate_markets")
    Call<SearchNewMarketExchangeTask.SuggestionDao> searchMarketExchange(@Query("page") int page, @Query("pageSize") int pageSize, @Query("keywords") String keywords);

    @GET("/v2/quote/search/hot_keywords")
    Call<SearchMarketHotKeyWordsTask.HotDao> searchMarketHotKeyWords();

    @GET("/v2/news/m_search")
    Call<SearchNewsTask.NewsListDao> searchNews(@Query("keywords") String keywords, @Query("beforeID") String beforeID,
                                    @Query("pageSize") int pageSize);

    @POST("/tribe/system/search_tag")
    Call<TagListDao> searchTag(@Body RequestBody body);

    @GET("/v2/chat/user/search")
    Call<SearchToAddFriendTask.SearchToAddFriendDao> searchToAddFriend(@Query("k") String k, @Query("page") int page, @Query("offset") int offset);

    /**
     * This is the same route as searchAll, and the body must ask for topic results.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeSearchTopicTask.SearchTopicListDao> searchTopic(@Body RequestBody body);

    /**
     * This is the same route as searchAll, and the body must ask for results that TribeListDao can
     * parse.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeListDao> searchTribe(@Body RequestBody body);

    /**
     * The Java parameter names do not match the keys on the wire: keywords goes out as q, nimid as
     * uid, group_id as gid and token as type. page and offset are primitives, so they are always
     * sent.
     */
    @GET("/tribe/v2/search/search_user")
    Call<TribeSearchUserInfoListTask.UserInfoListDao> searchUser(@Query("q") String keywords, @Query("uid") String nimid, @Query("gid") String group_id, @Query("type") String token, @Query("page") int page, @Query("offset") int offset);

    /**
     * This is the same route as searchAll, and it is distinct from the GET searchUser overload
     * above, which hits search_user.
     */
    @POST("/tribe/v2/search/search")
    Call<TribeSearchUserDao> searchUser(@Body RequestBody requestBody);

    @POST("/v2/tribe/trade/buy")
    Call<ResultDao> securedExchangeBuy(@Body RequestBody body);

    /**
     * This is relative to the base URL path, like recallMsg; a leading slash would change the
     * target.
     */
    @POST("v2/tribe/trade/create_order")
    Call<SecuredDao> securedExchangeOrder(@Body RequestBody requestDao);

    @POST("/v2/user/account/m_check_security_password")
    Call<ResultDao> securityPasswordConfirm(@Body RequestBody body);

    @POST("/tribe/system/add_comment")
    Call<TribeCommentTask.CommentDao> sendComment(@Body RequestBody requestDao);

    @POST("/v3/user/account/set_password")
    Call<ResultDao> setAccountPasswordV3(@Body RequestBody requestDao);

    @POST("/v2/chat/user/set_session")
    Call<ResultDao> setBkChat(@Body RequestBody requestDao);

    @POST("/v2/chat/session/edit_session")
    Call<ResultDao> setBkGroupChat(@Body RequestBody requestDao);

    @POST("/tribe/group/set_content")
    Call<ResultDao> setContentType(@Body RequestBody requestDao);

    @POST("/v2/shift/swap/m_deswap_set")
    Call<ResultDao> setDeSwapConfig(@Body RequestBody requestDao);

    @POST("/v2/shift/account/m_set_fee_use_token")
    Call<ResultDao> setFeeUseToken(@Body RequestBody requestDao);

    @POST("/v1/account/m_set_location")
    Call<ResultDao> setLocation(@Body RequestBody requestDao);

    @POST("/v2/chat/member/set_manager")
    Call<ResultDao> setManager(@Body RequestBody requestDao);

    @POST("/v2/user/account/m_transfer_sms_verify_switch")
    Call<ResultDao> setMessageVerifySwitch(@Body RequestBody body);

    @POST("/v2/user/account/m_set_new_user_password")
    Call<ResultDao> setNewUserPassword(@Body RequestBody requestDao);

    @POST("/v2/otc/trader/m_set_setting")
    Call<ResultDao> setOTCBusinessSetting(@Body RequestBody requestDao);

    /**
     * setPortfolioTotalPnlTime posts to the same route, so which setting changes depends only on
     * the body.
     */
    @POST("/v2/user/setting/set")
    Call<ResultDao> setPortfolioOpenOrHide(@Body RequestBody body);

    @POST("/v2/user/setting/set")
    Call<ResultDao> setPortfolioTotalPnlTime(@Body RequestBody body);

    @POST("/v2/user/account/m_second_verify_switch")
    Call<ResultDao> setSecondVerifySwitch(@Body RequestBody body);

    @POST("/v3/user/account/set_security_password")
    Call<ResultDao> setSecurityPassword(@Body RequestBody body);

    /**
     * self_push_id goes in the URL while the settings go in the body; a null self_push_id is left
     * out.
     */
    @POST("/v2/user/account/m_silent_set")
    Call<ResultDao> setServiceSessionSilent(@Query("self_push_id") String self_push_id, @Body RequestBody requestDao);

    @POST("/v2/quote/market_listen/m_coin_push_set")
    Call<ResultDao> setStaringCoinPushSet(@Body RequestBody requestDao);

    @POST("/v2/strategy/strategy/set_name")
    Call<ResultDao> setStrategyName(@Body RequestBody body);

    @POST("/tribe/group/setting")
    Call<ResultDao> setTribeSetting(@Body RequestBody requestDao);

    @POST("/tribe/group/user_set")
    Call<ResultDao> setTribeUserSetting(@Body RequestBody requestDao);

    @POST("/tribe/user/dislike")
    Call<ResultDao> setUninterest(@Body RequestBody requestDao);

    @POST("/v2/user/setting/set_many")
    Call<ResultDao> setUserPriceSetting(@Body RequestBody body);

    @POST("/v2/user/account/m_set_user_secure_setting")
    Call<ResultDao> setUserSecuritySetting(@Body RequestBody body);

    @POST("/tribe/user/set_user_tags")
    Call<ResultDao> setUserTags(@Body RequestBody requestDao);

    @POST("/v2/asset/setting/m_set_top_coin")
    Call<ResultDao> setWalletTopCoin(@Body RequestBody requestDao);

    @POST("/v3/bank/assets/setWhiteListDisable")
    Call<ResultDao> setWhiteListDisable(@Body RequestBody requestDao);

    @POST("/v3/bank/assets/setWhiteListEnable")
    Call<ResultDao> setWhiteListEnable(@Body RequestBody requestDao);

    @POST("/tribe/system/share_record")
    Call<ResultDao> shareRecord(@Body RequestBody requestDao);

    @POST("/v2/tribe/trade/share")
    Call<ResultDao> shareSecuredTrade(@Body RequestBody requestDao);

    @POST("/v1/account/m_signup")
    Call<AccountV4Dao> signup(@Body RequestBody requestDao);

    @POST("/v2/strategy/strategy/start")
    Call<ResultDao> startStrategy(@Body RequestBody body);

    @POST("/v2/chat/message/top")
    Call<ResultDao> stickyMessage(@Body RequestBody requestDao);

    @GET("/v2/chat/message/stop_msg")
    Call<ResultDao> stopMsg(@Query("session_id") String session_id, @Query("tourist_id") String tourist_id);

    @POST("/v2/chat/message/submit_survey")
    Call<ResultDao> submitSurveyResult(@Body RequestBody requestDao);

    /**
     * user_id is sent as a request header rather than a query parameter, and it is left out when
     * null.
     */
    @GET("/v2/user/kyc/m_sumsub_change_review")
    Call<ResultDao> sumSubAccessTokenChangeReview(@Header("user_id") String user_id);

    @POST("/v2/user/account/m_switch_login_verify_status")
    Call<ResultDao> switchLoginVerifyStatus(@Body RequestBody body);

    @POST("/v2/account/subuser/switch_user")
    Call<ResultDao> switchSubAccount(@Body RequestBody requestDao);

    @POST("/v2/strategy/strategy/terminate")
    Call<ResultDao> terminateStrategy(@Body RequestBody body);

    @POST("/v1/tip/m_tip")
    Call<ResultDao> tip(@Body RequestBody requestDao);

    @POST("/copytrading/custom/top")
    Call<ResultDao> topCopytradingCustom(@Body RequestBody requestDao);

    @POST("/v2/asset/asset/m_transfer")
    Call<TransferTask.TransferDao> transfer(@Body RequestBody requestDao);

    @POST("/v2/chat/member/transfer_admin")
    Call<ResultDao> transferAdmin(@Body RequestBody requestDao);

    @POST("/v2/asset/asset/m_pay")
    Call<ResultDao> transferAllPayOrder(@Body RequestBody requestDao);

    /**
     * blockchainType is a primitive, so it is always sent. coin and bk_user_id are dropped from
     * the URL when null.
     */
    @POST("/v2/asset/asset/m_transfer_apply")
    Call<TransferApplyTask.TransferApplyDao> transferApply(@Query("coin") String coin, @Query("blockchainType") int blockchainType,
                                         @Query("bk_user_id") String bk_user_id, @Body RequestBody requestDao);

    /**
     * blockchainType is always sent; coin is dropped when null.
     */
    @POST("/v2/asset/bank/m_transfer_apply")
    Call<TransferApplyCommonTask.TransferApplyDao> transferApplyCommon(@Query("coin") String coin, @Query("blockchainType") int blockchainType, @Body RequestBody requestDao);

    @POST("/v2/asset/bank/m_transfer")
    Call<TransferCommonTask.TransferDao> transferCommon(@Query("coin") String coin, @Query("blockchainType") int blockchainType, @Body RequestBody requestDao);

    @POST("/v2/contract/transfer/transfer_apply")
    Call<TransferContractApplyTask.TransferContractApplyDao> transferContractApply(@Body RequestBody requestDao);

    /**
     * bk_user_id is a query parameter and is dropped when null; the transfer details go in the
     * body.
     */
    @POST("/v2/contract/transfer/contract")
    Call<ResultDao> transferContractInner(@Query("bk_user_id") String bk_user_id, @Body RequestBody requestDao);

    @POST("/v2/contract/transfer/contract_apply")
    Call<TransferContractApplyTask.TransferContractApplyDao> transferContractInnerApply(@Body RequestBody requestDao);

    @POST("/v2/contract/transfer/transfer")
    Call<ResultDao> transferContractPayOrder(@Query("bk_user_id") String bk_user_id, @Body RequestBody requestDao);

    @POST("/tribe/v2/group/create")
    Call<TribeCreateTask.TribeCreateDao> tribeCreate(@Body RequestBody requestDao);

    @POST("/v2/chat/member/remove_member")
    Call<BkGroupAvatarsDao> tribeMembersKickOut(@Body RequestBody requestDao);

    @POST("/tribe/group/member_setting")
    Call<ResultDao> tribeMembersSetting(@Body RequestBody requestDao);

    @POST("/tribe/pay/transfer")
    Call<TribeTransferTask.TribeTransferDao> tribeTransfer(@Query("userid") String userid, @Body RequestBody post);

    @POST("/tribe/system/vote")
    Call<ResultDao> tribeVote(@Body RequestBody requestDao);

    @POST("/v3/user/account/unbind_phone")
    Call<ResultDao> unBindPhone(@Body RequestBody body);

    @POST("/account/m_unregister_push_device")
    Call<ResultDao> unregisterPushDevice(@Body RequestBody body);

    @POST("/v2/chat/user/set_pub_key")
    Call<UpLoadChatPubKeyTask.ChatIdDao> upLoadChatPubKey(@Body RequestBody requestDao);

    @POST("/v2/finance/coin_asset/group_update/{groupid}")
    Call<ResultDao> updateCoinAssetGroupName(@Path("groupid") String groupid, @Body RequestBody requestDao);

    /**
     * recordid must be non-null and is URL-encoded into the path, as with
     * updateCoinAssetGroupName.
     */
    @POST("/v2/finance/coin_asset/record_update/{recordid}")
    Call<ResultDao> updateCoinAssetRecord(@Path("recordid") String recordid, @Body RequestBody requestDao);

    /**
     * instrumentId travels as the BK-Leading-Trades header, not in the body, and a null header is
     * omitted. bk_user_id is still a URL query parameter even though it is declared after the
     * body.
     */
    @POST("/v2/contract/settings/set")
    Call<ResultDao> updateContractSettings(@Header("BK-Leading-Trades") String instrumentId, @Body RequestBody requestDao, @Query("bk_user_id") String bkUserId);

    /**
     * This sends the same BK-Leading-Trades header as updateContractSettings, but there is no
     * bk_user_id query.
     */
    @POST("/copytrading/follower/set_leverage")
    Call<ResultDao> updateCopyTradingContractSettings(@Header("BK-Leading-Trades") String instrumentId, @Body RequestBody requestDao);

    @GET("/v2/tribe/weibo/update_reading_volume")
    Call<ResultDao> updateFlashNewsReadingVolume(@Query("weibo_id") String weibo_id);

    @POST("/v3/user/account/update_webauthn_credential_name")
    Call<ResultDao> updatePasskey(@Body RequestBody requestDao);

    @POST("/tribe/user/setting")
    Call<ResultDao> updateTribeNotificationSettings(@Body RequestBody requestDao);

    @POST("/tribe/user/update_user")
    Call<ResultDao> updateUserIsNew(@Body RequestBody requestDao);

    @POST("/v1/wordbook/m_update")
    Call<WordbookUpdateTask.WordbookResultDao> updateWordBookVersion(@Body RequestBody requestDao);

    /**
     * Retrofit writes this part's header as form-data; name="<value>". The embedded quote closes
     * the name, and the rest adds a filename attribute. The server therefore always gets part name
     * avatar_file with filename exchange.png, whatever the image format. Keep the escaped quotes
     * and the trailing space exactly as they are.
     */
    @Multipart
    @POST("/v1/account/m_upload_avatar")
    Call<ResultDao> uploadAvatar(@Part(value = "avatar_file\"; filename=\"exchange.png\" ") RequestBody image);

    @GET("/v2/user/kyc/m_upload_kyc_country")
    Call<ResultDao> uploadKycCountry(@Query("country") String country);

    @POST("/kyc/m_upload_info")
    Call<ResultDao> uploadKycInfo(@Body RequestBody requestDao);

    /**
     * This uses the same header trick as uploadAvatar: the first part is named picture and has
     * filename picture.png. The other three parts carry only a name, so their media type is
     * whatever the caller's RequestBody has.
     */
    @Multipart
    @POST("/kyc/m_upload_pic")
    Call<UploadKycPicTask.CertificateDao> uploadKycPic(@Part("picture\"; filename=\"picture.png") RequestBody img,
                                               @Part("level") RequestBody level,
                                               @Part("step") RequestBody step,
                                               @Part("certificateType") RequestBody certificateType);

    /**
     * The part layout is the same as uploadKycPic without certificateType, and the picture part
     * always arrives as picture.png.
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

    @POST("v2/user/account/m_upload_file")
    Call<UploadPictureTask.UploadResultDao> uploadPicture(
            @Query("biz_type") String biz_type,
            @Query("tourist_id") String tourist_id,
            @Body MultipartBody multipartBody
    );

    /**
     * This uses the same filename trick, with filename exchange.jpeg and part name avatar_file,
     * but posts to m_upload_file with biz_type as a query parameter.
     */
    @Multipart
    @POST("v2/user/account/m_upload_file")
    Call<UploadPictureTask.UploadResultDao> uploadPicture2(
            @Query("biz_type") String biz_type, @Part(value = "avatar_file\"; filename=\"exchange.jpeg\" ") RequestBody image
    );

    /**
     * This is relative to the base URL path, like recallMsg.
     */
    @GET("v2/system/common/track_signup")
    Call<ResultDao> uploadSensorAnonyId(@Query("original_id") String original_id);

    @POST("/v3/user/account/bind_ga")
    Call<ResultDao> userBindGA(@Body RequestBody body);

    @POST("/v3/user/account/change_ga")
    Call<ResultDao> userChangeGA(@Body RequestBody body);

    @POST("/v3/user/account/webauthn_register_verify")
    Call<ResultDao> verifyPasskeyRegister(@Body RequestBody body);

    @POST("/v2/user/account/m_verify_qr_token")
    Call<ResultDao> verifyQrToken(@Body RequestBody body);

    @GET("/v2/tribe/voting/voting")
    Call<VotingTask.Voting> voling(@Query("voting_id") String voting_id, @Query("option_id") String option_id);

    @POST("/news/m_upvote_weibo")
    Call<ResultDao> voteWeibo(@Body RequestBody requestDao);

    @POST("/dwallet/account/transfer_out")
    Call<Web3WithdrawReplyDao> web3Withdraw(@Body RequestBody requestDao);

    @POST("/v3/bank/assets/withdraw")
    Call<WithdrawReplyDao> withdraw(@Body RequestBody requestDao);

    @POST("/v2/shift/account/m_withdraw")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransfer(@Body RequestBody requestDao);

    @POST("/v2/shift/account/m_transfer_to_otc")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransferExchangeToOTC(@Body RequestBody requestDao);

    @POST("/v2/otc/account/m_transfer")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransferOTCToExchange(@Body RequestBody requestDao);

    @POST("/v2/otc/account/m_withdraw")
    Call<WithdrawFromTransferTask.VerifyDao> withdrawFromTransferOTCToWallet(@Body RequestBody requestDao);

    @POST("/v2/user/account/m_third_party_login_check")
    Call<WXLoginCheckTask.WXLoginCheckDao> wxLoginCheck(@Body RequestBody requestDao);

    @POST("/v1/account/m_third_party_bind")
    Call<ResultDao> wxThirdBind(@Body RequestBody requestDao);

    @POST("/v2/user/account/m_third_party_login")
    Call<AccountV4Dao> wxThirdLogin(@Body RequestBody requestDao);

}
