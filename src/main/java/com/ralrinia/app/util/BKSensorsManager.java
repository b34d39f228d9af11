/*
 * Collects analytics event names and property keys as string constants and forwards each event to
 * two sinks: the SensorsDataAPI shared instance and BKTracker.sendEvent, which gets the same event
 * name plus a JSON string. Callers pass properties either as a raw JSON string to sendWebEvent or
 * as key#BK#value strings built by getMarkerString, which the varargs sendEvent splits back into a
 * JSONObject. One eagerly created instance fills the static TransferAllHashMap, which maps integer
 * codes to page-source values. login binds a user id in the SDK and registers a callback that
 * supplies super properties. Every method is static, and the instance holds no state of its own.
 */
package com.ralrinia.app.util;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BKSensorsManager {

    /**
     * Built during class initialisation, which starts when a static method is called or
     * TransferAllHashMap is read. Reading only a constant does not start it, because compile-time
     * String constants are inlined. Its constructor fills TransferAllHashMap, so the map is ready
     * by the time either of those happens.
     */
    private static final BKSensorsManager mInstance = new BKSensorsManager();

    public static BKSensorsManager getInstance() {
        return mInstance;
    }

    // Created in the constructor, which runs while mInstance is initialised
    public static HashMap<Integer, String> TransferAllHashMap;
    /**
     * Runs exactly once, from the mInstance initialiser, because the constructor is private and
     * nothing else in the class calls it. The TransferAllHashMap field must keep no initialiser of
     * its own. Static initialisers run in textual order, and the field comes after mInstance, so
     * an initialiser there would run after this constructor and overwrite the filled map.
     */
    private BKSensorsManager(){
        TransferAllHashMap = new HashMap<>();
        // Keys are not contiguous: 5, 13, 14, 15 and every value above 16 except 100 are absent,
        // so get returns null for them. Keys 7 and 8 both yield wallet_future. Each value equals
        // one of the WALLET_*, TRADE_* or MARKET_SPOT constants declared below, so a looked-up
        // value can be compared with those constants.
        TransferAllHashMap.put(1,"wallet_overview");
        TransferAllHashMap.put(2,"wallet_wallet");
        TransferAllHashMap.put(4,"wallet_spot");
        TransferAllHashMap.put(7,"wallet_future");
        TransferAllHashMap.put(8,"wallet_future");
        TransferAllHashMap.put(6,"wallet_fiat");
        TransferAllHashMap.put(3,"wallet_detail");
        TransferAllHashMap.put(9,"trade_spot");
        TransferAllHashMap.put(16,"trade_swap");
        TransferAllHashMap.put(100,"market_spot");
        TransferAllHashMap.put(11,"trade_bot_create");
        TransferAllHashMap.put(12,"trade_future");
        TransferAllHashMap.put(10,"trade_fiat");
    }


    public static final String IS_FIRST_TIME = "$is_first_time";
    public static final String IS_SUCCESS = "is_success";
    public static final String UNLOCK_TYPE = "unlock_type";
    public static final String PASSWORD = "password";
    public static final String PASSWORD_ID = "password_id";
    public static final String TOUCH_ID = "touch_id";
    public static final String FUNCTION = "function";
    public static final String FAIL_REASON = "fail_reason";
    public static final String TWITTER = "X";
    public static final String TELEGRAM = "telegram";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    /**
     * The varargs sendEvent turns a value equal to this text into an empty string, so the literal
     * word none can never be sent as a property value through that method.
     */
    public static final String NONE = "none";
    public static final String FUND_PASSWORD_CLICK = "FundPasswordClick";
    public static final String BOTS = "bots";
    public static final String ARTICLE = "article";
    public static final String BRIEF_CLICK = "BriefClick";
    public static final String ANNOUNCEMENT = "announcement";
    public static final String LIVE = "live";
    /**
     * Unlike most entries here, this one is not final, so code elsewhere may reassign it at run
     * time and every later reader sees the new text. The same holds for MY_QRCODE, SCAN, MY_ID,
     * MY_PASSWORD, PRIVATE_LINK, the chat-type group, FRIEND_ID, IS_FRIEND and the last three
     * fields.
     */
    public static String NEWS = "news";
    public static final String FOR_YOU = "for_you";
    public static final String MARKET_CAP = "coin_category_cap";
    public static final String NEW_COIN = "new_coin";
    /**
     * Separator between key and value, joined by getMarkerString and removed again by String.split
     * in the varargs sendEvent. split reads it as a regular expression, so it must stay free of
     * regex metacharacters. Keys and values must not contain it either, or the pair splits in the
     * wrong place.
     */
    public static final String MARKER = "#BK#";
    public static final String BANNER_CLICK = "BannerClick";
    public static final String EXCHANGE_NAME = "exchange_name";
    public static final String HOME_NEWCOIN = "Home_NewCoin";
    public static final String LIVE_MARKET_CLICK = "LiveMarketClick";
    public static final String GOOGLE = "google";
    public static final String WECHAT = "wechat";
    public static final String MARKET_SPOT = "market_spot";
    public static final String QR_SCREEM = "qr_screem";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String CARD_CLICK = "CardClick";
    public static final String FUTURES = "futures";
    public static final String INDEX_PRICE = "index_price";
    public static final String LAST_PRICE = "last_price";
    public static final String MARKETS = "markets";
    public static final String CAPITAL = "capital";
    public static final String AMOUNT = "amount";
    public static final String WITHDRAW_FREEZE_CLICK = "WithdrawFreezeClick";
    public static final String COIN = "coin";
    public static final String UNLOCK_RESULT = "UnlockResult";
    public static final String SEARCH_MARKET_RESULT_CLICK = "Search_MarketResultClick";
    public static final String SEARCH_HOT_MARKET_RESULT_CLICK = "Search_HotMarketResultClick";
    public static final String SEARCH_TRENDS = "coin_category_hot_search";
    public static final String SMS = "sms";
    public static final String BUTTON = "button";
    public static final String REGISTER_START_CLICK = "RegisterStartClick";
    public static final String KYC_START_CLICK = "KYC_StartClick";
    public static final String NEW = "new";
    public static final String COLLECT = "collect";
    public static final String JOIN = "join";
    public static final String HOME_SHORT_CUT_MARKET_CLICK = "Home_ShortCutMarketClick";
    public static final String HOME_SHORT_CUT_CLICK = "Home_ShortCutClick";
    public static final String HOME_GUILD_DEPOSIT_CLICK = "Home_GuildDepositClick";
    public static final String HOME_GUILDCARDCLICK = "Home_GuildCardClick";
    public static final String HOME_GUILDCLICK = "Home_GuildClick";
    public static final String HOME_NEW = "home_new";
    public static final String HOME_ADVISOR_CLICK = "Home_AdvisorClick";
    public static final String HOME_ACCOUNT_MANAGER_CLICK = "Home_AccountManagerClick";
    public static final String HOME_ANNOUNCEMENT_CLICK = "Home_AnnouncementClick";
    public static final String HOME_RANK_CLICK = "Home_RankClick";
    public static final String HOME_MARKET_CLICK = "Home_MarketClick";
    public static final String SPOT = "spot";
    public static final String LIMIT = "limit";
    public static final String PAY_MODE = "paymode";
    public static final String MARK_PRICE = "mark_price";
    public static final String STOP_LIMIT = "stoplimit";
    public static final String THIRDARY = "thirdary";
    public static final String MESSAGES_CLICK = "MessagesClick";
    public static final String MESSAGES_PAGE_VIEW = "MessagesPageView";
    public static final String GROUP = "group";
    public static final String QUOTES = "quotes";
    public static final String INTERNAL = "internal";
    public static final String LEAD = "lead";
    public static final String COLUMN = "column";
    public static final String ON_CHAIN = "on_chain";
    public static final String FAIT_BUY = "fait_buy";
    public static final String COPY_TRADING = "copytrading";
    public static final String LINK = "link";
    public static final String SELL = "sell";
    public static final String INFO = "info";
    //普通事件
    public static final String AssetAutoUnlock = "AssetAutoUnlock";
    public static final String HOME_PAGE_VIEW = "HomePageview";
    public static final String Home_PreOrderClick = "Home_PreOrderClick";
    public static final String ASSETS_COIN_PAGE_VIEW = "Assets_CoinPageView";
    public static final String ASSETS_EARNCOIN_CLICK = "Assets_EarnCoinClick";
    public static final String ASSETS_RECORDPAGEVIEW = "Assets_RecordPageView";
    public static final String ASSETS_GOTOTRADE_CLICK = "Assets_GoToTradeClick";
    public static final String ASSETS_FAST_DW_CLICK = "Assets_FastDWClick";
    public static final String ASSETS_PORTFOLIO_CLICK = "Assets_PortfolioClick";
    public static final String ASSETS_PAGE_VIEW = "AssetsPageview";
    /**
     * Holds the same text as SPOT, and ASSETS_FUTURE the same as FUTURE, so data tagged with
     * either member of a pair looks identical once sent.
     */
    public static final String ASSETS_SPOT = "spot";
    public static final String ASSETS_FUTURE = "future";
    public static final String ASSETS_WALLET = "wallet";
    public static final String ASSETS_BOT = "bot";
    public static final String ASSETS_FUTURE_OKEX = "okx_future";
    public static final String ASSETS_FUTURE_BINANCE = "binance_future";
    public static final String ASSETS_COPY = "copy";
    public static final String ASSETS_BOT_COPY = "bot_copy";
    public static final String ASSETS_EARN = "earn";
    public static final String ASSETS_FIAT = "fiat";
    public static final String ASSETS_FUTURE_COPY_OKEX = "okx_future_copy";

    // Deposit events
    public static final String DEPOSIT_FAST_CLICK = "DepositFastClick";
    public static final String DEPOSIT_METHOD_CLICK = "DepositMethodClick";
    public static final String DEPOSIT_EXPRESS_CLICK = "Deposit_ExpressClick";
    public static final String C2C = "c2c";
    public static final String EXPRESS = "express";
    public static final String FAIT_C2C = "fait_c2c";
    public static final String FAIT_EXPRESS = "fait_express";
    public static final String CRYPTO = "crypto";
    public static final String DEPOSIT_DETAIL_VIEW = "DepositDetailView";
    public static final String DEPOSIT = "deposit";

    // Withdraw events
    public static final String WITHDRAW__DETAIL_VIEW = "WithdrawDetailView";
    public static final String WITHDRAW = "withdraw";
    public static final String WITHDRAW_CONFIRM_CLICK = "WithdrawConfirmClick";
    public static final String WITHDRAW_METHOD_CLICK = "WithdrawMethodClick";
    public static final String BRIEF_ID = "brief_id";
    public static final String BITKAN_PRO = "coin_bk_exchange";


    public static final String HOMEPAGE = "homepage";
    public static final String MESSAGES_CHAT_PAGE_VIEW = "Messages_ChatPageview";
    public static final String MESSAGES_PERSON_HOME_PAGE_VIEW = "Messages_PersonHomePageview";
    public static String MY_QRCODE = "my_qrcode";
    public static final String PERSON_QRCODE = "person_qrcode";
    public static final String GROUP_QRCODE = "group_qrcode";
    public static String SCAN = "scan";
    public static final String PERSON_CARD = "person_card";
    public static final String GROUP_INVITECODE = "group_invitecode";
    public static final String H5_INVITE = "h5_invite";
    public static final String LINK_NAME = "link_name";
    public static String MY_ID = "my_id";
    public static String MY_PASSWORD = "my_password";
    public static final String PERSON_PASSWORD = "person_password";
    public static final String GROUP_PASSWORD = "group_password";
    public static String PRIVATE_LINK = "private_link";
    public static final String INVITE_CODE = "invite_code";
    /**
     * These chat-related names are not final, so their text can change at run time. GROUP_CHAT,
     * P2P_CHAT and SUB_CHAT carry lower-case values, while CHAT and SUBSCRIBE are capitalised.
     */
    public static String CHAT = "Chat";
    public static String SUBSCRIBE = "Subscribe";
    public static String GROUP_CHAT = "public";
    public static String P2P_CHAT = "private";
    public static String SUB_CHAT = "subscribe";
    public static final String MESSAGES_CHAT_SETTING_PAGE_VIEW = "Messages_ChatSettingPageview";
    public static final String GROUP_ID = "group_id";
    public static final String MESSAGE_JOIN_GROUP_CLICK = "Message_JoinGroupClick";
    public static final String SPOT_ORDER_CLICK = "Spot_OrderClick" ;
    public static final String SPOT_ICEBERG_CLICK = "Spot_IcebergClick";
    public static final String SPOT_STOP_LIMIT_CLICK = "Spot_StopLimitClick";
    public static final String SPOT_EDIT_ORDER_CLICK = "Spot_EditOrderClick";
    public static final String SPOT_ORDER_SHORTCUT_CLICK = "Spot_OrderShortcutClick";
    public static final String SPOT_ORDER_RESULT = "Spot_OrderResult";
    public static final String SPOT_ICEBERG_RESULT = "Spot_IcebergResult";
    public static final String SPOT_STOP_LIMIT_RESULT = "Spot_StopLimitResult";
    public static final String SPOT_EDIT_ORDER_RESULT = "Spot_EditOrderResult";
    public static final String AVERAGE_AMOUNT = "average_amount";
    public static final String OTC_CHAT_CLICK = "OTC_ChatClick";
    public static final String OTC_PAY_CONFIRM = "OTC_PayConfirm";
    public static final String OTC_ORDER_CONFIRM = "OTC_OrderConfirm";
    public static final String PUSH_CLICK = "PushClick";
    public static final String SIGN_UP = "sign_up";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String APPLY = "apply";
    public static final String ASSET = "asset";
    public static final String BUY = "buy";
    public static final String CHASE_CLICK = "ChaseClick";
    public static final String CHASE_RESULT ="ChaseResult";
    public static final String ADD_TYPE = "add_type";
    public static final String ANNOUNCE_ID = "announce_id";
    public static final String LEVER_LEVEL = "lever_level";
    public static final String MODE = "mode";
    public static final String ORDER = "order";
    public static final String ORDER_TYPE = "order_type";
    public static final String HONG_BAO = "hongbao";
    public static final String PAYMENT = "payment";
    public static final String PRICE_LIMIT = "price_limit";
    public static final String STOP_TYPE = "stop_type";
    public static final String ICEBERG = "iceberg";
    public static final String STOP = "stop";
    public static final String MARKET = "market";
    public static final String POST = "post";
    public static final String VERIFICATION_CLICK = "VerificationClick";
    public static final String VERIFICATION_PAGE_VIEW = "VerificationPageview";
    public static final String VERIFICATION_TYPE= "verification_type";
    public static final String LOWER_CHAT = "chat";
    public static final String CUSTOM = "custom";
    public static final String WEB3 = "Web3";
    public static final String WEB3_COINS_PAGEVIEW = "Web3_CoinsPageview";
    public static final String WEB3_ASSETS_PAGEVIEW = "Web3_AssetsPageview";
    public static final String WEB3_CREATE_WALLET = "Web3_CreateWallet";
    public static final String LATEST = "latest";
    public static final String HOME = "home";
    public static final String FUTURE = "future";
    public static final String FIAT = "fiat";
    public static final String KSTATION = "kstation";
    public static final String MESSAGES_PAGEVIEW = "Messages_Pageview";
    public static final String KSITE = "ksite";
    public static final String POST_ID = "post_id";
    public static final String MARKET_PAGE_VIEW = "MarketPageview";
    public static final String TO_PORTFOLIO = "to_portfolio";
    public static final String EXCHANGE = "exchange";
    public static final String EXCHANGE_DETAIL_VIEW = "Exchange_DetailView";
    public static final String TRANSFER = "transfer";
    public static final String FEEDS = "feeds";
    public static final String KSTATION_ID = "kstation_id";
    public static final String PREVIOUS_CLICK = "previous_click";
    public static final String KSTATION_PAGE_VIEW = "KStationPageview";
    public static final String UNIT = "unit";
    public static final String POSITION = "position";
    public static final String LIST = "list";
    public static final String PRICE_DEPTH = "price_depth";
    public static final String FIAT_PAGEVIEW = "Fiat_PageView";
    public static final String PERIOD = "period";

    public static final String KSTATIONCARD = "kstationcard";
    public static final String KSTATION_TITLE_MARKET_CLICK = "KStationTitleMarketClick";
    public static final String KSTATION_TITLE_CLICK = "KStationTitleClick";
    public static final String KSTATION_BRIEF_RANK = "kstation_brief_rank";
    public static final String KSTATION_HOME_CLICK = "KStationHomeClick";
    public static final String KSTATION_7X24 = "kstation_7x24";
    public static final String KSTATION_HOME_PAGE_VIEW = "KStationHomePageview";
    public static final String KSTATION_MARKET_CLICK = "KStationMarketClick";
    public static final String KSTATION_MARKET_WORD_CLICK = "KStationMarketWordClick";
    public static final String REGISTER_SUBMIT = "RegisterSubmit";
    public static final String LOGIN_START_CLICK = "LoginStartClick";
    public static final String PORTFOLIO_SWITCH_CLICK = "PortfolioSwitchClick";
    public static final String PORTFOLIO_STAT = "portfolio_stat";
    public static final String EXTRACT_COIN = "extract_coin";
    public static final String OTC_PAGE_VIEW = "OTC_Pageview";
    public static final String OTC_LearnView = "OTC_LearnView";
    public static final String OTC_LearnClick = "OTC_LearnClick";
    public static final String OTC_TAG = "otc";
    public static final String OTC_PREVIOUS_CLICK = "OTC_PreviousClick";
    public static final String PUSH_CONTENT = "push_content";
    public static final String PUSH_ID = "push_id";
    public static final String PUSH_TITLE = "push_title";
    public static final String SIDEBAR_VIEW = "SidebarView";
    public static final String SPOT_PREVIOUS_CLICK = "Spot_PreviousClick";
    public static final String CONTRACT_CLOSE_ALL_CLICK = "Contract_CloseAllClick";
    public static final String CONTRACT_CLOSE_ALL_RESULT = "Contract_CloseAllResult";
    public static final String CONTRACT_STOP_LIMIT_CLICK = "Contract_StopLimitClick";
    public static final String CONTRACT_EDIT_LIMIT_CLICK = "Contract_EditLimitClick";
    public static final String CONTRACT_AGREEMENT_CLICK = "Contract_AgreementClick";
    public static final String CONTRACT_STOP_LIMIT_RESULT = "Contract_StopLimitResult";
    public static final String CONTRACT_EDIT_LIMIT_RESULT = "Contract_EditLimitResult";
    public static final String CONTRACT_AGREEMENT_RESULT = "Contract_AgreementResult";
    public static final String CONTRACT_SHARE_POSITION_CLICK = "Contract_SharePositionClick";
    public static final String MARGIN_MODE = "margin_mode";
    public static final String TRADING_DATA = "trading_data";
    public static final String SECONDARY_PAGE_TYPE = "secondary_pagetype";
    public static final String SECONDARY_PAGE_VIEW = "secondary_pageview";
    public static final String MAIN_PAGE_TYPE = "main_pagetype";

    public static final String CONTRACT_PREVIOUS_CLICK = "Contract_PreviousClick";
    public static final String CONTRACT_PAGE_VIEW = "Contract_Pageview";
    public static final String PREVIOUS_PAGE = "previous_page";
    public static final String BOT_PREVIOUS_CLICK = "Bot_PreviousClick";
    public static final String BOT_NAME = "bot_name";
    public static final String BOT_TYPE = "bot_type";
    public static final String OTC_ORDER_PAGE_VIEW = "OTC_OrderPageview";
    public static final String FIAT_CHECKOUT = "Fiat_Checkout";

    public static final String FIAT_ID = "fiat_id";
    public static final String FIAT_QUOTE = "Fiat_Quote";
    public static final String FIAT_REDIRECT = "Fiat_Redirect";


    public static final String TRADE_FIAT = "trade_fiat";
    public static final String TRADE_SPOT = "trade_spot";
    public static final String TRADE_FUTURE = "trade_future";
    public static final String TRADE_BOT_CREATE = "trade_bot_create";
    public static final String TRADE_BOT = "trade_bot";
    public static final String TRADE_SWAP ="trade_swap";



    public static final String KYC_INTRO_PAGEVIEW = "KYC_IntroPageview";
    /**
     * When the varargs sendEvent meets these exact texts as values, it stores JSON booleans
     * instead of strings. ZERO gets no such treatment and stays the string "0", as do all
     * numeric-looking values.
     */
    public static final String BOOLEAN_TRUE = "true";
    public static final String BOOLEAN_FALSE = "false";
    public static final String ZERO = "0";
    public static final String WITHDRAW_COIN = "withdraw_coin";
    public static final String MAIN = "main";

    /**
     * The first six values match those in TransferAllHashMap. The two bot entries have no integer
     * key in that map, so they can only be used directly.
     */
    public static final String WALLET_OVERVIEW = "wallet_overview";
    public static final String WALLET_WALLET = "wallet_wallet";
    public static final String WALLET_SPOT = "wallet_spot";
    public static final String WALLET_FUTURE = "wallet_future";
    public static final String WALLET_FIAT = "wallet_fiat";
    public static final String WALLET_DETAIL = "wallet_detail";
    public static final String WALLET_BOT_LIBRARY = "wallet_bot_library";
    public static final String WALLET_BOT_MYBOT = "wallet_bot_mybot";

    public static final String HOME_ID = "home_id";
    public static final String TRADING_LEVEL_CLICK = "TradingLevelClick";
    public static final String TRADING_LEVEL_ID = "trading_level_id";
    /**
     * Shares its text with LOWER_CHAT, and TRADING_LEVEL_KSITE shares its text with KSITE.
     */
    public static final String TRADING_LEVEL_CHAT = "chat";
    public static final String TRADING_LEVEL_KSITE = "ksite";
    public static final String TRADING_LEVEL_CENTER = "center";
    public static final String TRADING_LEVEL_SIDEBAR = "sidebar";
    public static final String TRADING_LEVEL_DETAIL = "detail";

    public static final String PORTFOLIO_TYPE = "portfolio_type";
    public static final String APP_SHARE = "APPShare";
    public static final String THIRDLOG_METHOD = "thirdlog_method";
    public static final String THIRD_CHANNEL = "third_channel";
    public static final String MESSAGES_LINK_GROUP_COPY_RESULT = "Messages_LinkGroupCopyResult";
    public static final String MESSAGES_TRANSFER_GROUP_LEADER_RESULT = "Messages_TransferGroupLeaderResult";
    public static final String MESSAGES_SET_GROUP_OPEN_RESULT = "Messages_SetGroupOpenResult";
    public static final String MESSAGES_QUIT_GROUP_RESULT = "Messages_QuitGroupResult";
    public static final String MESSAGES_CLOSE_GROUP_RESULT = "Messages_CloseGroupResult";
    public static final String MESSAGES_CONTACTS_PAGEVIEW = "Messages_ContactsPageview";
    public static final String IS_LINK = "is_link";
    public static final String IS_TPSL = "is_tpsl";
    public static final String ASSETS_OVERVIEW = "overview";
    public static final String EXCHANGE_TRADE_CLICK = "Exchange_TradeClick";
    public static final String MARKET_PREVIOUS = "market_previous";
    public static final String MARKET_DETAIL_PAGEVIEW = "MarketDetailPageview";
    public static final String MARKET_TRADE_PAIR_CLICK = "MarketTradepairClick";
    public static final String MARKET_DETAIL_TRADE_CLICK= "MarketDetailTradeClick";
    public static final String MARKET_DETAIL_FAVORITES_CLICK= "MarketDetailFavoritesClick";
    public static final String MARKET_DETAIL_PRICE_CHANGE_CLICK ="MarketDetailPriceChangeClick";
    public static final String MARKET_DETAIL_QUICK_TRADE = "market_detail_quicktrade";
    public static final String MARKET_DETAIL_HISTORY_ORDER_CLICK = "MarketDetailHistoryOrderClick";
    public static final String MARKET_DETAIL_POSITION_CLICK = "MarketDetailPositionClick";
    public static final String SL_ORDER = "sl_order";
    public static final String SL_TRIGGER = "sl_trigger";
    public static final String TP_ORDER = "tp_order";
    public static final String TP_TRIGGER = "tp_trigger";
    public static final String BOT_PREVIOUS_INTRO_CLICK = "Bot_PreviousIntroClick";
    public static final String KYC_REGION_CLICK = "KYC_RegionClick";
    public static final String ADD_FRIEND_CLICK = "AddFriendClick";
    public static final String ADD_FRIEND_CONFIRM = "AddFriendConfirm";
    public static String FRIEND_ID = "friend_id";
    public static String IS_FRIEND = "is_friend";
    public static final String MONITOR = "monitor";
    public static final String MARK = "mark";
    public static final String IS_COPY_TRADING  = "is_copytrading";
    public static final String PAGE_TYPE = "pagetype";
    public static final String IS_OPEN = "is_open";

    public static final String ACROSS = "across";
    public static final String BRIEF_LIST = "brief_list";
    public static final String BRIEF_TITLE = "brief_title";
    public static final String CALENDAR = "calendar";
    public static final String CARD = "card";
    public static final String CARDS = "cards";
    public static final String CARD_POSITION = "card_position";
    public static final String CARD_TYPE = "card_type";
    public static final String CHANNEL = "channel";
    public static final String CHART = "chart";
    public static final String CHAT_CARDS = "chat_cards";
    public static final String CHAT_TYPE = "chat_type";
    public static final String CLICK_POSITION = "click_position";
    public static final String COMMENT = "comment";
    public static final String COMMENTS = "comments";
    public static final String CONFIRM_ADD = "ConfirmAdd";
    public static final String CONFIRM_ADD_CLICK = "ConfirmAddClick";
    public static final String COUNTRY = "country";
    public static final String DIRECTION = "direction";
    public static final String EXCHANGE_MARKET_CLICK = "ExchangeMarketClick";
    public static final String FOLLOW = "follow";
    public static final String FROM = "from";
    public static final String GROUP_INVITE = "group_invite";
    public static final String GROUP_LEADER_ID = "group_leader_id";
    public static final String HEADLINES = "headlines";
    public static final String HIDE = "hide";
    public static final String KSITE_ARTICLE = "ksite_article";
    public static final String KSITE_COLUMN = "ksite_column";
    public static final String KSITE_POST = "ksite_post";
    public static final String LAST = "last";
    public static final String MAIN_INDICATOR = "main_indicator";
    public static final String MARKET_DETAIL = "market_detail";
    public static final String OTC_ORDER_CLICK = "OTC_OrderClick";
    public static final String PAGE_REDIRECT = "page_redirect";
    public static final String PICTURE = "picture";
    public static final String PRICE = "price";
    public static final String RESOURCE_ID = "resource_id";
    public static final String SENDER = "sender";
    public static final String SPOT_COIN_DETAIL_VIEW = "Spot_CoinDetailView";
    public static final String SUB_INDICATOR = "sub_indicator";
    public static final String THIRD_LOG_BIND_PAGEVIEW = "ThridLogBindPageView";
    public static final String THIRD_LOG_NEW_PAGEVIEW = "ThirdLogNewPageView";
    public static final String THIRD_LOG_REGISTER_PAGEVIEW = "ThirdLogRegisterPageView";
    public static final String TO = "to";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String TOTAL_AMOUNT_USDT = "total_amount_usdt";
    public static final String TRADE = "trade";
    public static final String TRADE_BUY_COIN = "trade_buy_coin";
    public static final String TRADE_EDIT_ID = "trade_editid";
    public static final String TRADE_ID = "trade_id";
    public static final String TRADE_MODE = "trademode";
    public static final String TRADE_NAME = "trade_name";
    public static final String TRADE_PAIR = "trade_pair";
    public static final String TRADE_SELL_COIN = "trade_sell_coin";
    public static final String TRADE_TYPE = "trade_type";
    public static final String TRANSFE_RPAGE_VIEW = "TransferPageview";
    public static final String TYPE = "type";
    public static final String WAY = "way";
    public static final String WITHIN = "within";
    public static String LIVE_CARD = "livecard";
    public static String LIVE_ID = "live_id";
    public static String TITLE = "title";


    /**
     * Sends an event with no properties. A call with only an event name binds to this overload
     * rather than the varargs one, because Java prefers a fixed-arity match.
     */
    public static void sendEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event);
        // Gson serialises a null reference to the four-character text null, so BKTracker receives
        // that string, not a Java null and not an empty object.
        String jsonString = new Gson().toJson(null);
        BKTracker.sendEvent(event, jsonString);
    }



    /**
     * Takes properties as JSON text. A string for which Misc.isEmptyOrNull returns true becomes an
     * empty JSONObject, and anything else is parsed.
     */
    public static void sendWebEvent(String event, String propertiesStr) {
        JSONObject properties = null;
        try {
            if (Misc.isEmptyOrNull(propertiesStr)) {
                properties = new JSONObject();
            } else {
                // Malformed JSON, or JSON whose top level is not an object, makes this constructor
                // throw JSONException. The catch below then skips both sends, so the event is
                // lost.
                properties = new JSONObject(propertiesStr);
            }
            SensorsDataAPI.sharedInstance().track(event, properties);
            // Forwards the caller's original string, not the parsed object. For an empty or null
            // input, BKTracker therefore gets that raw value while the SDK got an empty object.
            BKTracker.sendEvent(event,propertiesStr);
        } catch (JSONException e) {
            // Failures are only printed. No sink is notified and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Builds one key#BK#value parameter for the varargs sendEvent. For example, (" coin ", "BTC")
     * becomes coin#BK#BTC after trimming. Null on either side becomes empty text.
     */
    public static String getMarkerString(String a, String b) {
        if (a == null) {
            a = "";
        }
        if (b == null) {
            b = "";
        }

        // Trimming stops stray spaces from becoming part of a JSON key or value. A value that is
        // empty after trimming, such as getMarkerString("coin", null) giving coin#BK#, is later
        // dropped, because split removes trailing empty strings and leaves only one element.
        a = a.trim();
        b = b.trim();

        return a +
                MARKER +
                b;
    }
    //神策带参数
    public static void sendEvent(String event, String... params) {
        // Each param must be a non-null key#BK#value string. A null element or a null array throws
        // NullPointerException, which the JSONException catch does not handle. Passing an explicit
        // empty array sends an empty object, giving {} to BKTracker.
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            for (String param : params) {
                // Any split of a string with several markers keeps only the first two pieces. For
                // a#BK#b#BK#c the key is a and the value is b, and c is ignored. A leading marker,
                // as in #BK#x, yields an empty key.
                String[] keyValues = param.split(MARKER);
                // A parameter with no marker, or with nothing after it, splits into one element
                // and is skipped silently.
                if (keyValues.length >= 2) {
                    // Values are matched case-sensitively. For example, false becomes a JSON
                    // boolean but False stays a string. When two parameters share a key, put keeps
                    // the later value.
                    if (BOOLEAN_FALSE.equals(keyValues[1]))
                        properties.put(keyValues[0], false);
                    else if (BOOLEAN_TRUE.equals(keyValues[1]))
                        properties.put(keyValues[0], true);
                    else if (NONE.equals(keyValues[1]))
                        properties.put(keyValues[0], "");
                    else
                        properties.put(keyValues[0], keyValues[1]);
                }
            }
            // Both sinks get the same property set. The SDK gets the object and BKTracker gets its
            // serialised text from the next line.
            SensorsDataAPI.sharedInstance().track(event, properties);
            String jsonString = properties.toString();
            BKTracker.sendEvent(event, jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when Misc.isEmptyOrNull returns true for the id, so no super-property callback
     * is registered in that case.
     */
    public static void login(String userId) {
        if (Misc.isEmptyOrNull(userId))
            return;
        SensorsDataAPI.sharedInstance().login(userId);
        // The SDK calls back getDynamicSuperProperties for its super properties. This callback
        // builds a new object on each call, so the two values are fixed and not cached state.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                try {
                    JSONObject superProperties = new JSONObject();
                    // Only these two keys are supplied. is_login is true whenever this callback
                    // answers, because it is only registered after a successful login call.
                    superProperties.put("platform_type", "Android");
                    superProperties.put("is_login", true);
                    return superProperties;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If building the object fails, null is returned and the stack trace is
                    // printed.
                    return null;
                }
            }
        });
    }
}
