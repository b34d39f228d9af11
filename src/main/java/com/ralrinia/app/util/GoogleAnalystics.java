/*
 * Holds the string keys used to log analytics events and passes events on to BKTracker.sendEvent.
 * A caller picks a category such as CATEGORY_UI, an action such as ACTION_PRESS and a screen or
 * feature key as the name, then calls one of the two sendEvent overloads; the three-argument form
 * sends a value of 0. Every key is a public static String read by class name. The string value,
 * not the field name, is what the tracker receives, so renaming a field leaves logged data as it
 * was but editing a value changes it.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * 谷歌分析接口类
 */

public class GoogleAnalystics {

    //类目
    public static String CATEGORY_UI = "ui";

    //动作
    public static String ACTION_PRESS = "press";
    /**
     * Each ACTION_ key sends its field name without the prefix, in lower case: ACTION_LONG_PRESS
     * sends long_press and ACTION_CLICK_AD_PRICE_DETAIL_HEADER sends click_ad_price_detail_header.
     */
    public static String ACTION_LONG_PRESS = "long_press";
    public static String ACTION_SELECT = "select";
    public static String ACTION_SWIPE = "swipe";
    public static String ACTION_CLICK_AD = "click_ad";
    public static String ACTION_CLICK_AD_PRICE_DETAIL_HEADER = "click_ad_price_detail_header";
    public static String ACTION_CLICK_AD_PRICE_DETAIL_CONTENT = "click_ad_price_detail_content";

    //行为
    public static String VIEW = "view";

    /**
     * Keys from here on name screens and features; given to sendEvent as name, they reach
     * BKTracker.sendEvent as its third argument.
     */
    public static String MINER_SUMMARY = "miner_summary";
    public static String MINER_DETAIL = "miner_detail";
    public static String ABOUT = "about";
    public static String SETTING = "setting";
    public static String FEEDBACK = "feedback";

    //K行情
    public static String PRICE_SUMMARY = "price_summary";
    public static String PRICE_DETAIL = "price_detail";
    public static String PRICE_CUSTOM = "price_custom";
    public static String MARKET_EXCHANGE = "market_exchange";
    public static String MARKET_PLATFORM = "market_platform";

    /**
     * Quotes keys follow quotes_<section>_<page>, with markets and watchlist as the only two
     * sections, so a quotes_markets_ filter catches all eight market pages.
     */
    public static String QUOTES_MARKETS_BITKANPRO = "quotes_markets_bitkanpro";
    public static String QUOTES_MARKETS_EXCHANGES = "quotes_markets_exchanges";
    public static String QUOTES_MARKETS_EXCHANGETOKENS = "quotes_markets_exchangetokens";
    public static String QUOTES_MARKETS_FUTURES = "quotes_markets_futures";
    public static String QUOTES_MARKETS_INDEXES = "quotes_markets_indexes";
    public static String QUOTES_MARKETS_MARKETCAP = "quotes_markets_marketcap";
    public static String QUOTES_MARKETS_SEARCHTRENDS = "quotes_markets_searchtrends";
    public static String QUOTES_MARKETS_SPOT = "quotes_markets_spot";
    public static String QUOTES_WATCHLIST_CAPITAL = "quotes_watchlist_capital";
    public static String QUOTES_WATCHLIST_MONITOR = "quotes_watchlist_monitor";
    public static String QUOTES_WATCHLIST_QUOTES = "quotes_watchlist_quotes";

    public static String TRADE = "trade";
    public static String TRADE_DETAIL = "trade_detail";
    public static String SETUP = "setup";
    public static String ADD_CUSTOM_MARKET = "add_custom_market";
    public static String EXCHANGE = "exchange";
    /**
     * The field name has no underscore but the value does: CHANGECURRENCIES sends
     * change_currencies.
     */
    public static String CHANGECURRENCIES = "change_currencies";
    public static String SHARE_IMAGE = "share_image";
    public static String SHARE_LIST = "share_list";
    public static String SHARE_URL = "share_url";


    /**
     * These fields run words together while their values keep underscores, e.g. TRADEALLLIST sends
     * trade_all_list, so search by value when tracing an event.
     */
    public static String SELECTDEPTH = "select_depth";
    public static String SELECTBUY = "select_buy";
    public static String SELECTSELL = "select_sell";
    public static String TRADEALLLIST = "trade_all_list";
    public static String TRADEHISTORYLIST = "trade_history_list";

    //点击广告
    public static String ACTIVITY_BANNER_CLICK="activity_banner_click_";

    //菜单栏
    public static String NEWS_SUMMARY = "news_summary";
    public static String NEWS_HEADLINES = "news_headlines";
    public static String NEWS_CALENDAR = "news_calendar";
    public static String NEWS_LIVE = "news_live";
    public static String NEWS_DETAIL = "news_detail";
    public static String NEWS_NOTICES = "news_notices";
    public static String FEED = "feed";
    public static String NOTIFICATION_SUMMARY = "notification_summary";
    public static String NOTIFICATION_DETAIL = "notification_detail";

    public static String WEB_VIEW = "web_view";

    public static String SEARCH_MARKET = "search_market";

    /**
     * VIEWMARKET sends view_market, which starts with VIEW's value, so a view prefix filter also
     * matches it.
     */
    public static String VIEWMARKET = "view_market";

    public static String BROWSER = "browser";
    /**
     * SEARCH_MARKET, SEARCH_FLASH, SEARCH_NEWS and SEARCH_K_SITE_CONTENT share the search_ stem,
     * while K_SITE_SEARCH puts search after k_site_ and falls outside it.
     */
    public static String SEARCH_FLASH = "search_flash";
    public static String SEARCH_NEWS = "search_news";
    public static String LOGIN = "login";
    public static String SIGNUP = "signup";
    public static String FORGOT_SECURITY_PASSWORD = "forgot_security_password";
    public static String BIND_PHONE = "bind_phone";

    public static String PICTURE = "picture";
    public static String WEIBO = "weibo";
    public static String PUSH = "push";
    public static String QR_CODE_SCAN = "qr_code_scan";
    public static String UNLOCK = "unlock";

    public static String SUCCESS = "success";
    /**
     * FAIL ends in an underscore so a suffix can be joined to it: FAIL plus confirm_buy yields
     * fail_confirm_buy, the same string as FAIL_CONFIRM_BUY, so both routes log one key.
     */
    public static String FAIL = "fail_";
    public static String INT_APPEAL = "int_appeal";
    public static String ENTER = "enter";

    //用户中心
    public static String BKCHAT = "bkchat";  //发送/清空在线客服对话
    public static String UNBIND_PHONE="unbind_phone";
    public static String VERIFY_CODE="verify_code";
    /**
     * REGIST sends regist and SIGNUP sends signup; the strings differ, so events logged under one
     * are counted apart from the other.
     */
    public static String REGIST="regist";
    public static String USER_PANEL = "user_panel";
    public static String PAYMENT_SWITCH = "payment_switch";//设置 切换支付方式
    public static String ADD_PAYMENT = "add_payment";
    public static String DELETE_PAYMENT = "delete_payment";
    public static String MY_PAYMENT = "my_payment";
    public static String UPGRADE = "upgrade"; //设置 版本升级对话框
    public static String RED_PACKET = "red_packet";  //点击红包
    /**
     * RED_PACKET sends red_packet while the REDPACKET_ keys use redpacket with no underscore, so
     * one stem filter does not catch both.
     */
    public static String REDPACKET_DETAIL = "redpacket_detail";
    public static String REDPACKET_DETAIL_RECORDS = "redpacket_detail_records";
    public static String REDPACKET_SETUP = "redpacket_setup";
    public static String REDPACKET_SETUP_COIN = "redpacket_setup_coin";
    public static String REDPACKET_SETUP_FILTER = "redpacket_setup_filter";
    public static String ADD_ADS = "add_ads";  //广告
    public static String LIST_ADS = "list_ads";  //广告
    public static String UNLIST_ADS = "unlist_ads";  //广告
    public static String DELETE_ADS = "delete_ads";  //广告
    public static String EDIT_ADS = "edit_ads";  //广告

    /**
     * DELETE's value is a prefix of delete_cancel, delete_confirm and delete_ads, so a delete
     * prefix filter matches all four.
     */
    public static String DELETE = "delete";
    public static String DELETE_CANCEL = "delete_cancel";
    public static String DELETE_CONFIRM = "delete_confirm";

    public static String OTC = "otc";  //点击OTC
    public static String BUY = "buy";  //买入/卖出
    public static String SELL = "sell";  //买入/卖出
    public static String MERCHANT = "merchant";
    public static String NEGOTIATION = "negotiation";

    public static String TRANSFER = "transfer";  //划转
    public static String WITHDRAW = "withdraw";  //提现
    public static String SHARE_RANK = "share_rank";  //排行榜分享按钮

    //推广分享
    public static String STRATEGY = "strategy";
    /**
     * share_strategy is a prefix of share_strategy_success and share_strategy_pic, so filtering on
     * it picks up both longer keys too.
     */
    public static String SHARE_STRATEGY = "share_strategy";
    public static String SHARE_STRATEGY_SUCCESS = "share_strategy_success";
    public static String SHARE_STRATEGY_PIC = "share_strategy_pic";

    //OTC埋点
    public static String OTC_MAIN = "otc_main";
    public static String OTC_FINISHED = "otc_finished";
    public static String OTC_CANCELED = "otc_canceled";
    public static String OTC_ORDER = "otc_order";


    public static String CHAT = "chat"; //K线图中评论
    public static String TRADE_BIND = "trade_bind";  //添加绑定交易所
    public static String MY_ASSET = "my_asset";  //个人中心-我的总资产
    public static String PORTFOLIO = "portfolio";  //个人中心-我的投资组合
    /**
     * otc_orders differs from OTC_ORDER's otc_order only by the final s; refer to the field rather
     * than typing the string.
     */
    public static String OTC_ORDERS = "otc_orders";  //OTC首页-我的订单
    public static String MY_ADS = "my_ads";  //OTC首页-我的广告
    /**
     * The value is trade_setting_bind_list, not the field name in lower case.
     */
    public static String TRADE_MARKET_LIST = "trade_setting_bind_list";//交易模块-设置-绑定交易所
    /**
     * The three _PREFIX values end with an underscore and hold only the start of a key; the full
     * key is this prefix plus whatever text a caller joins on.
     */
    public static String TRADE_BIND_ATTEMPT_PREFIX = "trade_bind_attempt_"; //排行榜-绑定交易所，输入API
    public static String TRADE_BIND_SUCCESS_PREFIX = "trade_bind_success_"; //排行榜-绑定交易所，绑定OK
    public static String TRADE_BIND_REMOVE_PREFIX = "trade_bind_remove_"; //排行榜-绑定交易所，移除历史API
    /**
     * Its value starts with trade_bind_, like TRADE_BIND and the three prefix keys above.
     */
    public static String TRAD_BIND_QR_CODE = "trade_bind_qr_code";
    public static String MESSAGE = "message";
    /**
     * messages differs from MESSAGE's message only by the final s.
     */
    public static String MESSAGES = "messages"; //消息列表首页
    public static String CHANGE_COST_PRICE = "change_cost_price"; //进入修改成本价页面

    public static String GROUP_CHAT = "group_chat";
    public static String JOIN_GROUP_CHAT = "join_group_chat";
    public static String QUIT_GROUP_CHAT = "quit_group_chat";
    public static String OTC_ADS = "otc_ads";
    public static String OTC_APPEAL = "otc_appeal";
    public static String WAIT_RELEASE = "wait_release";
    public static String K_SITE_DISCOVER = "k_site_discover";

    public static String K_SITE_HOME = "k_site_home";
    public static String K_SITE_USER_HOME = "k_site_user_home";
    /**
     * Ends with an underscore, so it is only the start of a key, like K_SITE_REPORT and
     * K_SITE_PUBLISH further down.
     */
    public static String K_SITE_SHARE_ARTICLE = "k_site_share_article_";
    public static String K_SITE_SEARCH = "k_site_search";
    public static String SEARCH_K_SITE_CONTENT = "search_k_site_content";

    /**
     * KSITE and KSITE_VQUOTES send ksite and ksite_vquotes with no underscore after k, so a
     * k_site_ prefix filter misses them; the same holds for K_SITE_FOLLOWED and the KSITE_
     * category keys.
     */
    public static String KSITE = "ksite";
    public static String KSITE_VQUOTES = "ksite_vquotes";
    /**
     * The value is k_site_k_sites, not k_site_my_sites.
     */
    public static String K_SITE_MY_SITES = "k_site_k_sites";
    public static String KYC_DETAIL = "kyc_detail";
    public static String K_SITE_MESSAGE_CENTER = "k_site_message_center";

    public static String ACTION_SET_TOP = "set_top";
    public static String ACTION_TRADE_BY_DETAIL = "trade_by_detail";
    public static String ACTION_TRADE_BY_BEST = "trade_by_best";
    public static String ACTION_TRADE_BY_DEMAND = "trade_by_demand";

    //筛选订单页面
    public static String FILTER_ORDERS = "filter_orders";

    public static String OTC_PAYMENT = "otc_payment";

    public static String CANCEL_APPEAL = "cancel_appeal";
    public static String K_SITE_ENTER_DETAIL="k_site_enter_detail";
    public static String K_SITE_ENTER_COMMENT="k_site_enter_comment";

    public static String K_SITE_CREATE_ASK="k_site_create_ask";
    public static String K_SITE_CREATE_FREE="k_site_create_free";
    public static String K_SITE_CREATE_PAY="k_site_create_pay";

    public static String K_SITE_JOIN_ASK="k_site_join_ask";
    public static String K_SITE_JOIN_FREE="k_site_join_free";
    public static String K_SITE_JOIN_PAY="k_site_join_pay";
    public static String K_SITE_APPLY_TO_JOIN="k_site_apply_to_join";
    public static String K_SITE_FOLLOWED="ksite_followed";

    //我的金库-----------
    public static String K_SITE_INCOME="k_site_income"; //我的K站-进入金库
    /**
     * k_site_income is a prefix of k_site_income_detail, so a filter on the first also catches the
     * second.
     */
    public static String K_SITE_INCOME_DETAIL="k_site_income_detail"; //我的金库-明细
    public static String K_SITE_INFORMATION="k_site_information";    //我的金库-信息
    public static String K_SITE_WITHDRAW="k_site_withdraw";  //我的金库-提现按钮
    public static String K_SITE_PAYMENT="k_site_payment";  //我的金库-提现
    public static String K_SITE_RANK="k_site_rank";   //我的K站-点击排名
    public static String K_SITE_MEMBER="k_site_member";  //我的K站-点击成员
    public static String K_SITE_MESSAGE_ONE_MSG="k_site_message_one_msg";  //我的K站-点消息，单条消息点击
    public static String K_SITE_MESSAGE_UP_VOTE="k_site_message_up_vote";   //我的K站-点消息Upvotes
    public static String K_SITE_MESSAGE_TO_DO="k_site_message_to_do";   //我的K站-点消息Todo，待办消息点击
    public static String K_SITE_MEMBER_MANAGE="k_site_member_manage";   //我的K站-点击成员管理
    /**
     * K_SITE_SET_PERMISSION and K_SITE_REPORT end with an underscore and are only key starts;
     * k_site_set_permission_ also differs from K_SITE_PERMISSIONS_SETTING's
     * k_site_permissions_setting.
     */
    public static String K_SITE_SET_PERMISSION="k_site_set_permission_";   //成员管理-设置权限
    public static String K_SITE_REPORT="k_site_report_";   //成员管理-成员举报

    public static String K_SITE_UP_VOTE="k_site_up_vote";   //文章详情页面，点击up vote
    public static String K_SITE_DOWN_VOTE="k_site_down_vote";   //文章详情页面，点击down vote
    /**
     * The value is k_site_at_someone, longer than the field name.
     */
    public static String K_SITE_AT="k_site_at_someone";   //点击@别人
    public static String K_SITE_COMMENT="k_site_comment";      //文章详情页面评论按钮
    /**
     * Trailing underscore: only the start of a key, like K_SITE_SET_PERMISSION.
     */
    public static String K_SITE_TRANSMIT="k_site_transmit_";    //传递
    /**
     * The value is k_site_delete_article_comment, which starts with K_SITE_DELETE_ARTICLE's
     * k_site_delete_article, so a filter on article deletions also matches comment deletions.
     */
    public static String K_SITE_DELETE_COMMENT="k_site_delete_article_comment";    //点击删除评论

    public static String K_SITE_DELETE_ARTICLE="k_site_delete_article";    //删除文章
    //免费k站开通弹窗
    public static String K_SITE_PUBLISH_PERMISSION="k_site_publish_permission";//选中权限
    /**
     * Trailing underscore marks a key start; K_SITE_PUBLISH_PERMISSION's value begins with it, so
     * a k_site_publish_ filter matches both.
     */
    public static String K_SITE_PUBLISH="k_site_publish_";//发布

    public static String K_SITE_SHARE_SITE = "k_site_share_site";   //数站分享点击
    public static String K_SITE_SEARCH_TAG = "k_site_search_tag";   //点击话题标签
    public static String K_SITE_SYSTEM_MESSAGE="k_site_system_message";    //点击系统消息

    public static String K_SITE_PERMISSIONS_SETTING="k_site_permissions_setting";//权限设置

    //标签卡片size埋点
    public static String KSITE_CATEGORY_EXCELLENT="ksite_category_excellent";
    public static String KSITE_CATEGORY_TRENDING="ksite_category_trending";
    public static String KSITE_LATEST="ksite_latest";
    public static String KSITE_RECOMMENDS="ksite_recommends";

    /**
     * Buy and sell keys come in matching pairs with buy and sell swapped in one place, e.g.
     * input_buy_amount and input_sell_amount.
     */
    public static String INPUT_BUY_AMOUNT="input_buy_amount";
    public static String INPUT_BUY_TOTAL="input_buy_total";
    public static String INPUT_SELL_AMOUNT="input_sell_amount";
    public static String INPUT_SELL_TOTAL="input_sell_total";
    public static String CANCEL_CONFIRM_BUY="cancel_confirm_buy";
    public static String CANCEL_CONFIRM_SELL="cancel_confirm_sell";
    public static String CONFIRM_BUY="confirm_buy";
    public static String CONFIRM_SELL="confirm_sell";
    public static String FAIL_CONFIRM_BUY="fail_confirm_buy";
    public static String FAIL_CONFIRM_SELL="fail_confirm_sell";
    public static String BUY_SUCCESS="buy_success";
    public static String SELL_SUCCESS="sell_success";
    /**
     * buy_fail and sell_fail put fail last, unlike fail_confirm_buy and fail_confirm_sell above,
     * so a fail_ prefix filter misses them.
     */
    public static String BUY_FAIL="buy_fail";
    public static String SELL_FAIL="sell_fail";

    public static String CREATE="create";
    public static String CANCEL_ORDER="cancel_order";
    public static String RELEASE_ORDER="release_order";
    public static String PLEASE_PAY="please_pay";
    public static String GO_TO_PAY="go_to_pay";

    //首页资产展示入口---------
    public static String BUY_IN_MAIN="buy_in_main";
    public static String SELL_IN_MAIN="sell_in_main";
    public static String BUY_IN_MERCHANT="buy_in_merchant";
    public static String SELL_IN_MERCHANT="sell_in_merchant";

    //订单页面一级tab切换埋点--------
    public static String PLACE_CONVERTOKAN_ORDER="place_convertokan_order";
    public static String PLACE_INSTACHANGE_ORDER="place_instachange_order";
    /**
     * The field name ends in lower case but the value is plain exchange_order_list.
     */
    public static String EXCHANGE_ORDER_list="exchange_order_list";

    /**
     * Passes category, action, name and value to BKTracker.sendEvent unchanged and in the same
     * order; no argument is checked here, so null handling rests with BKTracker.
     */
    public static void sendEvent(String category,String action,String name,long value){
        Bundle params=new Bundle();
        params.putString("action", action);
        params.putString("label", name);
        params.putLong("value", value);

        BKTracker.sendEvent(category,action,name,value);
    }

    public static void sendEvent(String category,String action,String name){
        Bundle params=new Bundle();
        params.putString("action", action);
        params.putString("label", name);

        // Because 0 is sent as the value, an event from this overload reaches the tracker exactly
        // as sendEvent(category, action, name, 0) would.
        BKTracker.sendEvent(category,action,name,0);
    }


    public static void sendBKScreen(String screenName){
        Bundle params=new Bundle();
        params.putString("screen_name",screenName);
    }

    public static void sendScreen(String screenName){
    }

    public static void sendScreen(Activity activity, String screenName, String strategy){
    }
}
