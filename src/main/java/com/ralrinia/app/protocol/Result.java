/*
 * Wraps a server reply as a numeric code, a message and an optional JSON data object, and holds
 * the table of known codes with static predicates that sort a bare int code into cases such as
 * success, login needed, which verification is required, KYC, OTC order limits and chat
 * re-initialisation. A reply string is parsed once in the constructor, which accepts two shapes:
 * one with a numeric "code" and a "message", and one with a textual "result" and an "error". After
 * construction the fields are only read through getters, so callers can take getCode() and pass it
 * to the static checks. Callback lets a listener handle a finished task's code, message and
 * payload through onResult.
 */
package com.ralrinia.app.protocol;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable {
    /**
     * The LOGIN_ codes feed isNeedLoginVerifyCode and, in part, isNeedMultiLoginVerifyCode and
     * isTFACode. Three of them repeat values held by BK_ERROR_CODE_ fields: 4 equals
     * BK_ERROR_CODE_NEED_VERIFY, 28 equals BK_ERROR_CODE_NEED__GA_VERIFY and 44 equals
     * BK_ERROR_CODE_NEED_VERIFY_EMAIL, so a predicate that tests either name matches both.
     */
    public static final int LOGIN_PHONE_ERROR_CODE = 4;
    public static final int LOGIN_MAIL_ERROR_CODE = 44;
    public static final int LOGIN_GOOGLE_ERROR_CODE = 28;
    public static final int LOGIN_PHONE_MAIL_ERROR_CODE = 52;
    public static final int LOGIN_GOOGLE_PHONE_ERROR_CODE = 53;
    public static final int LOGIN_GOOGLE_MAIL_ERROR_CODE = 55;
    public static final int LOGIN_GOOGLE_PHONE_MAIL_ERROR_CODE = 51;

    /**
     * Sentinel the parsing constructor keeps when a reply has no usable "code"; a reply whose code
     * is literally Integer.MAX_VALUE takes the same path.
     */
    public static int UNKNOWN_ERROR = Integer.MAX_VALUE;
    public static int BK_ERROR_CODE_SUCCESS = 0;
    public static int BK_ERROR_CODE_OTC_NEED_REFRESH_STATUS = 3;
    /**
     * Apart from success, these four negative codes are the only ones isFailWithNet excludes.
     */
    public static int BK_ERROR_CODE_NET_FAIL = -1000;//客户端网络错误,默认为未定义
    public static int BK_ERROR_CODE_CONVERT_FAIL = -1001;//客户端转换错误,默认为未定义
    public static int BK_ERROR_CODE_RELOGIN_FAIL = -1002;//客户端重登陆，默认为未定义
    public static int BK_ERROR_CODE_INTERCEPT = -1003;//客户端拦截

    public static int BK_ERROR_CODE_NEED_LOGIN = 2;//服务端需要重新登陆
    public static int BK_ERROR_CODE_NEED_BIND_PHONE = 5;
    public static int BK_ERROR_CODE_NEED_VERIFY = 4;//服务端需要客户端验证短信
    public static int BK_ERROR_CODE_USER_PASSWORD_FAIL = 10;//密码已修改
    public static int BK_ERROR_CODE_USER_VERIFY_FAIL = 11;//验证失败(SIM卡改变)
    public static int BK_ERROR_CODE_SERVICE_NOT_AVAILABLE_AT_REGION = 36;//当前地区不提供服务
    public static int BK_ERROR_CODE_MOVE_DATA = 25;//迁移数据
    public static int BK_ERROR_CODE_NEED_SIGN_LICENSE = 23;//需要签署协议
    public static int BK_ERROR_CODE_NEED_DATA_MIGRATE = 99;//需要数据迁移
    public static int BK_ERROR_CODE_NEED_BIND_EMAIL = 27;//需要绑定邮箱
    public static int BK_ERROR_CODE_CAN_NOT_USE_BIOMETRIC = 38;//无法使用生物识别
    /**
     * Holds 27, the same value as BK_ERROR_CODE_NEED_BIND_EMAIL, so isNeedBindEmail's two tests
     * match one single code.
     */
    public static int BK_ERROR_CODE_TRIBE_NEED_BIND_EMAIL = 27;//需要绑定邮箱
    /**
     * Only the static isNeedBindPhone(int) accepts this code; the instance isNeedBindPhone() tests
     * 5 alone.
     */
    public static int BK_ERROR_CODE_TRIBE_NEED_BIND_PHONE = 50015;
    public static int BK_ERROR_CODE_TRIBE_NEED_VERIFY = 50004;
    public static int BK_ERROR_CODE_LARGE_TRANSFER_NEED_BIND_EMAIL = 50032;//大额转账需要绑定邮箱

    public static int BK_ERROR_CODE_NEED__GA_VERIFY = 28;//服务端需要客户端验证Google验证码
    public static int BK_ERROR_CODE_GOOGLE_UNBIND = 60;
    public static int BK_ERROR_CODE_NEED_GA_SMS__VERIFY = 29;//服务端需要客户端验证Google短信验证码


    public static final int BK_ERROR_CODE_CHAT_MSG_REFUSED_IN_GROUP = 3117;//群内消息被拒绝


    //添加谷歌验证
    public static int BK_ERROR_CODE_NEED__GA_VERIFY1 = 50006;//服务端需要客户端验证Google验证码
    public static int BK_ERROR_CODE_NEED_GA_SMS__VERIFY1 = 50007;//服务端需要客户端验证Google短信验证码
    public static int BK_ERROR_CODE_NEED_PHONE_VERIFY = 40062;//登录需要验证短信
    public static int BK_ERROR_CODE_NEED_GOOGLE_VERIFY = 40063; //登录需要验证谷歌
    public static int BK_ERROR_CODE_NEED_MAIL_VERIFY = 40068;//登录需要验证邮件
    public static int BK_ERROR_CODE_NEED_PHONE_MAIL_VERIFY = 40065;//登录需要验证短信或者邮件
    public static int BK_ERROR_CODE_NEED_PHONE_GOOGLE_VERIFY = 40064;//登录需要短信和谷歌
    public static int BK_ERROR_CODE_ACCOUNTS_EXISTS_PHONE = 40010;//用户存在手机号
    public static int BK_ERROR_CODE_ACCOUNTS_EXISTS_EMAIL = 40033;//用户存在邮箱
    public static int BK_ERROR_CODE_GA_VERIFY_CODE_ERROR = 40040;
    public static int BK_ERROR_CODE_VERIFY_CODE_ERROR = 40008;
    public static int BK_ERROR_CODE_VERIFY_CODE_ERROR_NOT_SEND_MESSAGE = 40007;
    /**
     * 22 is also BK_ERROR_CODE_NEED_KYC_VIDEO_CODE_ERROR, so isNeedVideo(22) and
     * isNeedKYCVerify(22) are both true.
     */
    public static int BK_ERROR_CODE_NEED_VIDEO = 22;


    public static int BK_ERROR_CODE_NEED_VERIFY_EMAIL = 44; //登录邮箱验证码
    public static int BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS = 45;//登录邮箱短信验证码
    public static int BK_ERROR_CODE_NEED_VERIFY_EMAIL_GOOGLE = 46;//登录邮箱谷歌验证码
    public static int BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS_GOOGLE = 47;//登录邮箱短信谷歌验证码
    public static int BK_ERROR_CODE_NEED_VERIFY_GOOGLE_AND_SMS_OR_EMAIL = 57;//谷歌验证码加短信或邮箱验证码

    public static int BK_ERROR_CODE_NEED_TFA_VERIFY = 50026;//需要两步验证
    public static int SWAP_PRICE_OVERDUE = 80015;
    public static int SWAP_PRICE_ERROR_NEED_DIALOG = 80021;//swap输入金额无效，需要弹窗提示
    public static int SPOT_ERROR_NEED_DIALOG = 80027;//spot需要弹窗提示
    public static int VERIFICATION_NOT_ENOUGH = 56;

    /*
     *
     * 社区错误码
     */
    public static int BK_ERROR_CODE_TRIBE_NOT_AVAILABLE = 800106;//社区不可用
    public static int BK_ERROR_CODE_TRIBE_NO_PERMISSION_GET_COMMENT = 820013;//无权限获取评论


    /**
     * Codes 105 to 108 form exactly the set isChatNeedInit tests.
     */
    public static int BK_ERROR_CODE_PARAM_ERROR = 105;
    public static int BK_ERROR_CODE_VERIFY_ERROR = 106;
    public static int BK_ERROR_CODE_VERIFY_FAIL = 107;
    public static int BK_ERROR_CODE_NO_PUB_KEY = 108;

    public static int BK_ERROR_CODE_NEED_SET_SECURITY_PASSWORD = 13;
    public static int BK_ERROR_CODE_NEED_INPUT_SECURITY_PASSWORD = 14;
    public static int BK_ERROR_CODE_SECURITY_PASSWORD = 15;//交易密码错误
    public static int BK_ERROR_CODE_NEED_SET_PAYMENT_METHOD = 60011;
    public static int BK_ERROR_CODE_OTC_UNDERWAY_ORDER = 60018;
    public static int BK_ERROR_CODE_UPDATE_PAYMENT_METHOD = 60042;
    public static int BK_ERROR_CODE_NO_MATCH_TRADE_PEER = 16;
    public static int BK_ERROR_CODE_NO_PAYMENT_METHOD = 17;
    public static int BK_ERROR_CODE_EXCEED_LIMIT = 18;
    public static int BK_ERROR_CODE_NO_PERMISSION = 21;
    public static int BK_ERROR_CODE_NEED_KYC_CODE_ERROR = 20;
    public static int BK_ERROR_CODE_NEED_KYC_VIDEO_CODE_ERROR = 22;
    /**
     * 60029 and 60039 each have their own predicate; the eight codes 60030 to 60037 between them
     * are all grouped by OTCOrderFail.
     */
    public static int OTC_NEED_SECOND_LEVEL_KYC = 60029;
    public static int OTC_ORDER_NUMBER_OF_TIMES = 60030;
    public static int OTC_VOLUME_OF_TRADE = 60031;
    public static int OTC_PAYMENT_TIME_NOT_MET = 60032;
    public static int OTC_RELEASE_TIME_NOT_MET = 60033;
    public static int OTC_IN_THE_BLACKLIST = 60034;
    public static int OTC_REGISTRATION_TIME_IS_NOT_SATISFIED = 60035;
    public static int OTC_NUMBER_OF_SALES_ORDERS = 60036;
    public static int OTC_CANCELLATION_TIME_NOT_MET = 60037;
    public static int OTC_VERIFY_NEED_CONTACT_CUSTOM_TO_KYC = 60039;
    public static int BK_ERROR_CODE_NEED_OTC_AVAILABLE_BALANCE = 60016;


    public static int BK_ERROR_CODE_NEED_CONTRACT_TEST = 41;
    public static int BK_ERROR_CODE_NEED_LIVENESS_VERIFY = 43;
    public static int INSUFFICIENT_CONTRACT_MARGIN = 42;

    /**
     * Set only by the constructors; the no-argument constructor leaves it at 0, which equals
     * BK_ERROR_CODE_SUCCESS.
     */
    private int code;
    private String msg;
    /**
     * Stays null for the two non-parsing constructors, and for a parsed reply whose "data" is
     * absent or not a JSON object.
     */
    private JSONObject data;

    /**
     * Leaves code at 0 and msg and data null, so a result built this way reports isSuccess() as
     * true.
     */
    public Result() {

    }

    /**
     * Leaves data null; code and message are kept as given, with no check against the table above.
     */
    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Throws JSONException when the text is not a JSON object. A missing "code", or one that
     * optInt cannot turn into a number, leaves the UNKNOWN_ERROR sentinel, which selects the
     * result/error shape below.
     */
    public Result(String responseString) throws JSONException {
        JSONObject responseJsonObject = new JSONObject(responseString);
        code = responseJsonObject.optInt("code", UNKNOWN_ERROR);

        // Example: {"result":" Success "} gives code 0 and, since there is no "error", msg "
        // Success "; {"result":"fail","error":"bad token"} keeps code Integer.MAX_VALUE and msg
        // "bad token", so isFail() is true.
        if (code == UNKNOWN_ERROR) {
            String result = responseJsonObject.optString("result", "");
            // Trimming and ignoring case means "SUCCESS" or " success " also count as success; any
            // other text leaves the sentinel code, which is a failure.
            if (!Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("success"))
                code = BK_ERROR_CODE_SUCCESS;

            msg = responseJsonObject.optString("error", "");
            // Falls back to the raw result text so a failure without an "error" field still
            // carries a message; the result string itself defaults to "" when that field is absent
            // too.
            if (Misc.isEmptyOrNull(msg)) {
                msg = result;
            }
        } else {
            // With a numeric code only "message" is read, "error" and "result" are ignored, and a
            // missing message becomes an empty string.
            msg = responseJsonObject.optString("message", "");
        }
        // Read in both shapes; optJSONObject yields null for an absent key or for a non-object
        // value such as an array.
        data = responseJsonObject.optJSONObject("data");
    }

    /**
     * Only code 0 counts as success, so the parse sentinel and every negative client code are
     * failures.
     */
    public boolean isSuccess() {
        return code == Result.BK_ERROR_CODE_SUCCESS;
    }

    /**
     * The static tests take a bare int, so they work alike on a code from getCode() and on a code
     * handed to a listener.
     */
    public static boolean isNeedLogin(int code) {
        return code == BK_ERROR_CODE_NEED_LOGIN;
    }

    public static boolean isRefreshOTCStatus(int code) {
        return code == BK_ERROR_CODE_OTC_NEED_REFRESH_STATUS;
    }

    public boolean isFail() {
        return !isSuccess();
    }

    /**
     * Tests only 5; the static isNeedBindPhone(int) also accepts 50015.
     */
    public boolean isNeedBindPhone() {
        return code == BK_ERROR_CODE_NEED_BIND_PHONE;
    }

    /**
     * Tests only 4, whereas the static isNeedVerifyCode(int) accepts fifteen distinct codes.
     */
    public boolean isNeedVerifyCode() {
        return code == BK_ERROR_CODE_NEED_VERIFY;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored reference, so changes a caller makes to it are seen by every other holder
     * of this Result.
     */
    public JSONObject getData() {
        return data;
    }

    public static boolean isSuccess(int code) {
        return code == BK_ERROR_CODE_SUCCESS;
    }

    public static boolean isFail(int code) {
        return code != BK_ERROR_CODE_SUCCESS;
    }

    /**
     * True only for nonzero codes other than the four negative client codes. Example: -1000 gives
     * false, 2 gives true, and the parse sentinel Integer.MAX_VALUE gives true.
     */
    public static boolean isFailWithNet(int code) {
        return (code != Result.BK_ERROR_CODE_SUCCESS
                && code != Result.BK_ERROR_CODE_NET_FAIL
                && code != Result.BK_ERROR_CODE_CONVERT_FAIL
                && code != Result.BK_ERROR_CODE_RELOGIN_FAIL
                && code != Result.BK_ERROR_CODE_INTERCEPT);
    }

    /**
     * Only 80021; the spot code 80027 has its own test below.
     */
    public static boolean isNeedDialog(int code) {
        return code == SWAP_PRICE_ERROR_NEED_DIALOG;
    }

    public static boolean isSpotNeedDialog(int code) {
        return code == SPOT_ERROR_NEED_DIALOG;
    }

    public static boolean isNeedBindPhone(int code) {
        return code == BK_ERROR_CODE_NEED_BIND_PHONE ||
                code == BK_ERROR_CODE_TRIBE_NEED_BIND_PHONE;
    }

    /**
     * Accepts the seven values 4, 28, 29, 44, 45, 46 and 47; 4, 28 and 44 are written through
     * their LOGIN_ names, which share values with BK_ERROR_CODE_NEED_VERIFY, NEED__GA_VERIFY and
     * NEED_VERIFY_EMAIL.
     */
    public static boolean isNeedMultiLoginVerifyCode(int code) {
        return code == LOGIN_MAIL_ERROR_CODE || code == LOGIN_PHONE_ERROR_CODE || code == LOGIN_GOOGLE_ERROR_CODE || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS ||
                code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_GOOGLE || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS_GOOGLE ||
                code == BK_ERROR_CODE_NEED_GA_SMS__VERIFY;
    }

    /**
     * Covers 4, 28, 29, 44 to 47, 51, 52, 53, 55, 57 and 50026. Unlike isNeedVerifyCode it
     * includes the combined LOGIN_ codes, 57 and 50026, but leaves out the 400xx codes and 50004,
     * 50006 and 50007.
     */
    public static boolean isTFACode(int code) {
        return code == BK_ERROR_CODE_NEED_VERIFY || code == BK_ERROR_CODE_NEED__GA_VERIFY || code == BK_ERROR_CODE_NEED_GA_SMS__VERIFY
                || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS ||
                code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_GOOGLE || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS_GOOGLE || code == LOGIN_PHONE_MAIL_ERROR_CODE ||
                code == LOGIN_GOOGLE_PHONE_ERROR_CODE || code == LOGIN_GOOGLE_MAIL_ERROR_CODE || code == LOGIN_GOOGLE_PHONE_MAIL_ERROR_CODE ||
                code == BK_ERROR_CODE_NEED_VERIFY_GOOGLE_AND_SMS_OR_EMAIL || code == BK_ERROR_CODE_NEED_TFA_VERIFY;
    }


    public static boolean isNeedVerifyCode(int code) {
        return code == BK_ERROR_CODE_NEED_VERIFY || code == BK_ERROR_CODE_TRIBE_NEED_VERIFY || code == BK_ERROR_CODE_NEED__GA_VERIFY || code == BK_ERROR_CODE_NEED_GA_SMS__VERIFY
                || code == BK_ERROR_CODE_NEED__GA_VERIFY1 || code == BK_ERROR_CODE_NEED_GA_SMS__VERIFY1 || code == BK_ERROR_CODE_NEED_PHONE_VERIFY ||
                code == BK_ERROR_CODE_NEED_GOOGLE_VERIFY || code == BK_ERROR_CODE_NEED_MAIL_VERIFY || code == BK_ERROR_CODE_NEED_PHONE_MAIL_VERIFY ||
                code == BK_ERROR_CODE_NEED_PHONE_GOOGLE_VERIFY || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS ||
                code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_GOOGLE || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS_GOOGLE;
    }

    /**
     * The seven checks from here to isNeedGAEmailSMSCode split exactly the fifteen codes
     * isNeedVerifyCode accepts into disjoint groups, so a code that passes isNeedVerifyCode passes
     * exactly one of them; for example 40065 lands only in isNeedSmsEmailCode and 40064 only in
     * isNeedGASMSCode.
     */
    public static boolean isOnlyNeedSMSCode(int code) {
        return code == BK_ERROR_CODE_NEED_VERIFY || code == BK_ERROR_CODE_TRIBE_NEED_VERIFY || code == BK_ERROR_CODE_NEED_PHONE_VERIFY;
    }

    public static boolean isOnlyNeedEmailCode(int code) {
        return code == BK_ERROR_CODE_NEED_MAIL_VERIFY || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL;
    }

    public static boolean isOnlyNeedGACode(int code) {
        return code == BK_ERROR_CODE_NEED__GA_VERIFY || code == BK_ERROR_CODE_NEED__GA_VERIFY1 || code == BK_ERROR_CODE_NEED_GOOGLE_VERIFY;
    }

    public static boolean isNeedSmsEmailCode(int code) {
        return code == BK_ERROR_CODE_NEED_PHONE_MAIL_VERIFY || code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS;
    }

    public static boolean isNeedGASMSCode(int code) {
        return code == BK_ERROR_CODE_NEED_GA_SMS__VERIFY || code == BK_ERROR_CODE_NEED_GA_SMS__VERIFY1 || code == BK_ERROR_CODE_NEED_PHONE_GOOGLE_VERIFY;
    }

    public static boolean isNeedGAEmailCode(int code) {
        return code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_GOOGLE;
    }

    public static boolean isNeedGAEmailSMSCode(int code) {
        return code == BK_ERROR_CODE_NEED_VERIFY_EMAIL_SMS_GOOGLE;
    }


    /**
     * Only 40062 to 40065 and 40068; the single- and double-digit LOGIN_ codes are tested by
     * isNeedLoginVerifyCode instead.
     */
    public static boolean isLoginVerifyCode(int code) {
        return code == BK_ERROR_CODE_NEED_PHONE_GOOGLE_VERIFY || code == BK_ERROR_CODE_NEED_PHONE_VERIFY
                || code == BK_ERROR_CODE_NEED_GOOGLE_VERIFY || code == BK_ERROR_CODE_NEED_MAIL_VERIFY
                || code == BK_ERROR_CODE_NEED_PHONE_MAIL_VERIFY;
    }

    /**
     * None of these three codes is in isNeedVerifyCode's set, so a wrong-code reply never also
     * reads as a fresh request for a code.
     */
    public static boolean isVerifyCodeError(int code) {
        return code == BK_ERROR_CODE_VERIFY_CODE_ERROR || code == BK_ERROR_CODE_GA_VERIFY_CODE_ERROR || code == BK_ERROR_CODE_VERIFY_CODE_ERROR_NOT_SEND_MESSAGE;
    }

    public static boolean isUserVerifyFail(int code) {
        return code == BK_ERROR_CODE_USER_VERIFY_FAIL;
    }

    public static boolean isNoMatchTradePeer(int code) {
        return code == BK_ERROR_CODE_NO_MATCH_TRADE_PEER;
    }

    public static boolean isNoPaymentMethod(int code) {
        return code == BK_ERROR_CODE_NO_PAYMENT_METHOD;
    }

    public static boolean isExceedLimit(int code) {
        return code == BK_ERROR_CODE_EXCEED_LIMIT;
    }

    public static boolean isNoPermission(int code) {
        return code == BK_ERROR_CODE_NO_PERMISSION;
    }

    public static boolean isNeedVideo(int code) {
        return code == BK_ERROR_CODE_NEED_VIDEO;
    }

    public static boolean isNeedSignLicense(int code) {
        return code == BK_ERROR_CODE_NEED_SIGN_LICENSE;
    }

    public static boolean isNeedDataMigrate(int code) {
        return code == BK_ERROR_CODE_NEED_DATA_MIGRATE;
    }

    public static boolean isNotAvailableExchange(int code) {
        return code == BK_ERROR_CODE_SERVICE_NOT_AVAILABLE_AT_REGION;
    }

    public boolean isMoveData() {
        return code == BK_ERROR_CODE_MOVE_DATA;
    }

    /**
     * Same test as the instance isMoveData(); 25 is distinct from BK_ERROR_CODE_NEED_DATA_MIGRATE
     * (99), which isNeedDataMigrate checks.
     */
    public static boolean isMoveData(int code) {
        return code == BK_ERROR_CODE_MOVE_DATA;
    }

    /**
     * Both names hold 27, so this is true for 27 alone; 50032 is tested separately by
     * isLargeTransferNeedBindEmail.
     */
    public static boolean isNeedBindEmail(int code) {
        return code == BK_ERROR_CODE_NEED_BIND_EMAIL || code == BK_ERROR_CODE_TRIBE_NEED_BIND_EMAIL;
    }

    public static boolean isLargeTransferNeedBindEmail(int code) {
        return code == BK_ERROR_CODE_LARGE_TRANSFER_NEED_BIND_EMAIL;
    }

    public static boolean isNotAvailableTrie(int code) {
        return code == BK_ERROR_CODE_TRIBE_NOT_AVAILABLE;
    }


    public static boolean isSecurityPasswordError(int code) {
        return code == BK_ERROR_CODE_SECURITY_PASSWORD;
    }

    public static boolean isNeedSetSecurityPassword(int code) {
        return code == BK_ERROR_CODE_NEED_SET_SECURITY_PASSWORD;
    }

    public static boolean isNeedInPutSecurityPassword(int code) {
        return code == BK_ERROR_CODE_NEED_INPUT_SECURITY_PASSWORD;
    }

    /**
     * True for 20, 21 and 22, so it overlaps isNoPermission (21) and isNeedVideo (22); a caller
     * testing several of these gets true from each.
     */
    public static boolean isNeedKYCVerify(int code) {
        return code == BK_ERROR_CODE_NEED_KYC_CODE_ERROR || code == BK_ERROR_CODE_NEED_KYC_VIDEO_CODE_ERROR || code == BK_ERROR_CODE_NO_PERMISSION;
    }

    //OTC二级KYC错误码
    public static boolean isNeedSecondLevelKYCVerify(int code) {
        // Only 60029; this code is not part of OTCOrderFail.
        return code == OTC_NEED_SECOND_LEVEL_KYC;
    }

    //聊天模块
    public static boolean isChatNeedInit(int code) {
        // True for any code from 105 to 108.
        return code == BK_ERROR_CODE_PARAM_ERROR || code == BK_ERROR_CODE_VERIFY_ERROR || code == BK_ERROR_CODE_VERIFY_FAIL || code == BK_ERROR_CODE_NO_PUB_KEY;
    }

    public static boolean isNeedSetPaymentMethod(int code) {
        return code == BK_ERROR_CODE_NEED_SET_PAYMENT_METHOD;
    }

    public static boolean isUpdateSetPaymentMethod(int code) {
        return code == BK_ERROR_CODE_UPDATE_PAYMENT_METHOD;
    }

    public static boolean isNeedOtcAvailableBalance(int code) {
        return code == BK_ERROR_CODE_NEED_OTC_AVAILABLE_BALANCE;
    }

    public static boolean isHaveOtcUnderwayOrder(int code) {
        return code == BK_ERROR_CODE_OTC_UNDERWAY_ORDER;
    }

    public static boolean isCanNotUseBiometric(int code) {
        return code == BK_ERROR_CODE_CAN_NOT_USE_BIOMETRIC;
    }

    public static boolean isNeedContractTest(int code) {
        return code == BK_ERROR_CODE_NEED_CONTRACT_TEST;
    }

    public static boolean isSwapPriceOverdue(int code) {
        return code == SWAP_PRICE_OVERDUE;
    }

    /**
     * Exactly the eight codes 60030 to 60037, listed out of order; 60029 and 60039 have their own
     * checks.
     */
    public static boolean OTCOrderFail(int code) {
        return code == OTC_ORDER_NUMBER_OF_TIMES || code == OTC_VOLUME_OF_TRADE || code == OTC_PAYMENT_TIME_NOT_MET ||
                code == OTC_IN_THE_BLACKLIST || code == OTC_REGISTRATION_TIME_IS_NOT_SATISFIED || code == OTC_NUMBER_OF_SALES_ORDERS ||
                code == OTC_CANCELLATION_TIME_NOT_MET || code == OTC_RELEASE_TIME_NOT_MET;

    }


    public static boolean isNeedLivenessVerify(int code) {
        return code == BK_ERROR_CODE_NEED_LIVENESS_VERIFY;
    }


    public static boolean isNeedContactCustomToKyc(int code) {
        return code == OTC_VERIFY_NEED_CONTACT_CUSTOM_TO_KYC;
    }

    public static boolean isVerificationNotEnough(int code) {
        return code == VERIFICATION_NOT_ENOUGH;
    }

    /**
     * True for 40010 or 40033.
     */
    public static boolean isAppAccountExist(int code) {
        return code == BK_ERROR_CODE_ACCOUNTS_EXISTS_PHONE || code == BK_ERROR_CODE_ACCOUNTS_EXISTS_EMAIL;
    }

    /**
     * Accepts all seven LOGIN_ values 4, 28, 44, 51, 52, 53 and 55, so it also answers true for
     * BK_ERROR_CODE_NEED_VERIFY, NEED__GA_VERIFY and NEED_VERIFY_EMAIL, which share 4, 28 and 44.
     */
    public static boolean isNeedLoginVerifyCode(int code) {
        return code == LOGIN_PHONE_MAIL_ERROR_CODE || code == LOGIN_GOOGLE_PHONE_ERROR_CODE ||
                code == LOGIN_GOOGLE_MAIL_ERROR_CODE || code == LOGIN_GOOGLE_PHONE_MAIL_ERROR_CODE || code == LOGIN_PHONE_ERROR_CODE ||
                code == LOGIN_GOOGLE_ERROR_CODE || code == LOGIN_MAIL_ERROR_CODE;

    }

    /**
     * A task listener whose answer arrives in onResult, with the same code, message and result.
     */
    public static abstract class Callback<T> implements OnTaskFinishedListener<T> {
        /**
         * The one method a subclass must supply; it receives the values onTaskFinished was given,
         * unchanged.
         */
        public abstract void onResult(int code, String msg, T result);

        @Override
        public void onTaskFinished(int code, String msg, T result) {
            // Forwards only; a subclass that overrides onTaskFinished without calling super skips
            // onResult.
            onResult(code, msg, result);
        }
    }
}
