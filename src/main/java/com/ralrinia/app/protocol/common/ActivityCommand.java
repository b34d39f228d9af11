/*
 * Declares string key constants, grouped loosely by feature, and a nested RequestCode set of
 * integer codes. Interface fields are implicitly public static final, and each one here is set
 * from a literal, so callers compile the value in and must be rebuilt if a value changes. Lookups
 * match on the string value, not the constant name, so a few values below are spelled differently
 * from their names.
 */
package com.ralrinia.app.protocol.common;

public interface ActivityCommand {

    String ARTICLE_TYPE = "article_type";
    String ARTICLE = "article";
    String ARTICLE_ID = "article_id";
    String ARTICLE_TITLE = "article_title";
    String CHAT = "chat";
    String CHAT_IS_SHOW_MEMBER = "chat_is_show_member";
    String ENUM_DATA = "enum_data";
    String INTRO = "intro";
    String CONTENT = "content";
    String USER_ID = "user_id";
    String EDIT_TYPE = "edit_type";
    String REMARK = "remark";
    String QUERY_TEXT = "query_text";
    String SETTING_LIST = "setting_list";
    String DECIMAL = "decimal";
    String CONTENT_TYPE = "content_type";
    String MARKET = "market";
    String PREVIEW = "preview";
    String SHORT_CODE = "short_code";
    String URL = "url";
    String PAYMENT_MODE_TYPE = "payment_mode_type";
    String BIZ_TYPE = "biz_type";
    String TARGET_ADDRESS = "target_address";
    String TAGS = "tags";
    String SELECTED_TAGS = "selected_tags";
    String PASSKEY_RESPONSE = "passkey_response";
    String OTC_HASH = "otc_hash";
    /**
     * The value is camelCase, unlike the snake_case keys around it, so any code reading or writing
     * this key must use exactly toolbarTitle.
     */
    String TOOLBAR_TITLE = "toolbarTitle";
    String TRADE_CODE = "trade_code";
    String CONTRACT_ID = "contract_id";
    String CONTRACT_NAME = "contract_name";
    String EXPIRE_TIME = "expire_time";
    String INVITE_CODE = "invite_code";
    String REGISTER_CODE = "register_code";
    String ID = "id";
    String TYPE = "type";
    String LEVEL = "level";
    String HIDE_TRADE_LEVEL = "hide_trade_level";
    String COIN_SYMBOL = "coin_symbol";
    String CATEGORY = "category";
    String EMAIL = "email";
    String EXIST_EMAIL = "exist_email";
    String EXCERPT = "excerpt";
    String PHONE = "phone";
    String AREA_CODE = "area_code";
    String NICKNAME = "nickname";
    String EXTRA_DATA = "extra_data";
    String JUMP_ESSAY = "jump_essay";
    String MARKET_NEW = "market_new";
    String COVER = "cover";
    String COIN = "coin";
    String COIN_CURRENCY = "coin_currency";
    String TRIBE_ID = "tribe_id";
    String CONFIG_DAO = "config_dao";
    String VOTING_DAO = "voting_dao";
    String VOTING_ID = "voting_id";

    String CODE = "code";
    String NEED_PAY = "need_pay";
    String ORDER_TYPE = "order_type";
    /**
     * Another camelCase value, tradeId, which is not the snake_case form the constant name
     * suggests.
     */
    String TRADE_ID = "tradeId";
    String TOTAL_COUNT = "total_count";
    String RESULT_DAO = "result_dao";
    String SUPPORT_CURRENCY = "support_currency";
    /**
     * Also camelCase: the value is paramId.
     */
    String PARAM_ID = "paramId";
    String GOOGLE_ACCESS_CODE = "google_access_code";
    String COIN_ID = "coin_id";
    String WX_ACCESS_CODE = "wx_access_code";
    String NEED_EVENT = "need_event";
    String NEED_MAIN = "need_main";
    /**
     * Also camelCase: the value is paramType.
     */
    String PARAM_TYPE = "paramType";
    String AUDIO_LIST = "audio_list";
    String SERIAL_LIST = "serial_list";
    String TAB_ONE = "tab_one";
    String TAB_TWO = "tab_two";
    String SERIAL_DATA = "serial_data";
    String ACCESS_CODE = "access_code";
    String BOOL_PARAM = "bool_param";
    String CAN_DRAG = "can_drag";
    String COIN_TOKEN = "coin_token";
    String WEB3_ACTIVE_ACCOUNT = "web3_active_account";
    String WEB3_ACTIVE_STATUS = "web3_active_status";
    String WEB3_ACTIVE_QA = "web3_active_qa";
    String WEB3_ASSET_ADDRESS = "web3_asset_address";
    String WEB3_ASSET_BEAN = "web3_asset_bean";
    String WEB3_ASSET_RATE = "web3_asset_rate";
    String TMP_TOKEN = "tmp_token";
    String SUPPORT_GMS = "support_gms";
    String SESSION_INFO = "session_info";
    String SESSION_ID = "session_id";
    String UU_ID = "uu_id";


//    红包配置参数
    String RED_PACKET_PARAMS = "red_packet_params";
    String RED_PACKET_ODER = "red_packet_oder";
//    币筛选
    String RED_PACKET_FILTER_COIN = "filter_coin_name";
    String RED_PACKET_FILTER_HOLD_COIN = "hold_coin";
    String RED_PACKET_FILTER_HOLD_TOKEN = "hold_token";
    /**
     * The value is filter_trade_coin_name, longer than the constant name.
     */
    String RED_PACKET_FILTER_TRADE = "filter_trade_coin_name";
//    时间筛选
    String RED_PACKET_FILTER_DURATION_POS = "filter_duration_position";

    /**
     * Integer codes numbered 1 through 10, one value per constant, so a given value identifies a
     * single constant.
     */
    interface RequestCode{

        int REQUEST_ADD_TAG = 1;
        int REQUEST_AT_USER = 2;
        int REQUEST_PREVIEW = 3;
        int REQUEST_VOICE = 4;
        int REQUEST_PAY_SET = 5;
        int REQUEST_INTRODUCTION = 6;
        int REQUEST_TRIBE_CODE = 7;
        int REQUEST_CHOOSE_COIN = 8;
        int REQUEST_CHOOSE_TOPIC = 9;
        int REQUEST__SECURITY_TRADE = 10;
    }
}
