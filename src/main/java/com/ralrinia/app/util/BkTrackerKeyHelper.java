/*
 * Holds the string keys the app uses as tracking event names and page paths; the class has no
 * methods and no state other than these strings. Values come in two shapes: short single-word or
 * snake_case keys such as "spot_buy" or "tool_alert", and slash-separated paths such as
 * "quotes/markets/coin/gainers". CLOSE and STOP stand apart because their values begin with "/". A
 * key is identified by its value, not by its field name, so TRADE_MAIN and SPOT, which both hold
 * "spot", cannot be told apart once used.
 */
package com.ralrinia.app.util;

/**
 * Every field is a public static String that is not final, so it is not a compile-time constant:
 * callers read the current value at run time, and the fields cannot be used as switch case labels.
 */
public class BkTrackerKeyHelper {

    /*****
     * 资讯图标，点击刷新
     */
    public static String NAV_REFRESH = "nav_refresh";
    /*****
     * 资讯图标，点击分享
     */
    public static String NAV_SHARE = "nav_share";
    /*****
     新闻热点 资讯列表：最新
     */
    public static String NEWS = "news";

    /*****
     新闻热点 搜索框：搜索
     */
    public static String SEARCH = "search";

    /***
     * 搜索动态热词
     */
    public static String SEARCHTRENDS = "searchtrends";

    /*****
     新闻热点，搜索，搜索输入框输入内容联想
     */
    public static String SEARCH_HINTS = "news/search/hints";

    /***
     * 新闻热点，搜索，搜索输入框输入内容搜索结果
     */
    public static String SEARCH_RESULT = "news/search/result";

    /***
     * 新闻热点，资讯列表，电报
     */
    public static String NOTICES = "notices";

    /***
     * 新闻热点，资讯列表，热点
     */
    public static String HOTS = "hots";

    /***
     * 新闻热点，资讯列表，日历
     */
    public static String CALENDAR = "calendar";

    /***
     * 新闻热点，资讯列表，Lib
     */
    public static String LIB = "lib";

    /***
     * tab标签：成交额
     */
    public static String TURNOVER = "turnover";

    /***
     * tab标签：价格
     */
    public static String PRICE = "price";

    /***
     * tab标签：头条
     */
    public static String HEADLINES = "headlines";

    /***
     *   收藏列表
     */
    public static String COLLECTION = "collection";

    /***
     *   资本
     */
    public static String CAPITAL = "capital";

    /***
     *   市值
     */
    public static String MARKETCAP = "marketcap";

    /**
     * The value is the field name in lower case, one segment with no separators, like the tab keys
     * above it.
     */
    public static String VQUOTES = "vquotes";

    /***
     *  资产列表
     */
    public static String ASSETS = "assets";

    /**
     * "hottest" is a plain single-word key, used in the same way as the list keys that follow.
     */
    public static String HOTTEST = "hottest";

    /**
     * "lastest" and the next field's "latest" are different strings, so they act as two separate
     * keys; choose the field by its value, not by its name.
     */
    public static String LASTEST = "lastest";

    public static String LATEST = "latest";

    /**
     * A three-segment path for the market detail screen; the next field extends it with "/posts".
     */
    public static String QUOTES_MARKET_DETAIL = "quotes/market/detail";

    /**
     * Written out in full rather than built from QUOTES_MARKET_DETAIL, so editing one path does
     * not change the other.
     */
    public static String QUOTES_MARKET_DETAIL_POSTS = "quotes/market/detail/posts";

    /**
     * Uses an underscore, unlike the slash paths around it; the value must stay exactly as written
     * to match the same key elsewhere.
     */
    public static String FEATURED_STRATEGY = "featured_strategy";


    /**
     * The field is named MY, but callers pass the two-segment value "my/main".
     */
    public static String MY = "my/main";

    //退出登录Track
    public static String LOGOUT = "logout";

    /**
     * A two-segment path that ends in "index", the same pattern STRATEGY follows on the next line.
     */
    public static String CONTRACT_INDEX = "contract/index";
    /**
     * The value "strategy/index" carries an index segment that the field name leaves out.
     */
    public static String STRATEGY = "strategy/index";

    /**
     * A snake_case key whose value matches its field name in lower case.
     */
    public static String SELECT_CONTENT = "select_content";

    //关注
    public static String FOLLOW = "follow";
    //推荐
    public static String RECOMMEND = "recommend";

    //推荐市场列表
    public static String RECOMMENDS = "recommends";

    //指数
    public static String INDEX = "index";

    //列表
    public static String LIST = "list";

    //行情列表
    public static String QUOTES = "quotes";

    //交易市场
    public static String MARKETS = "markets";

    //关注列表
    public static String WATCHLIST = "watchlist";

    //现货
    public static String TRADE_MAIN = "spot";

    //现货
    public static String SPOT = "spot";

    //实时
    public static String LIVE = "live";

    //社区
    public static String COMMUNITY = "community";

    //平台币
    public static String EXCHANGETOKENS = "exchangetokens";

    //合约
    public static String FUTURES = "futures";

    /**
     * A single lowercase word whose value is the field name in lower case.
     */
    public static String BITKANPRO = "bitkanpro";

    //皮肤切换
    public static String SKIN = "skin";

    //指数列表
    public static String INDEXES = "indexes";

    //交易所
    public static String EXCHANGES = "exchanges";

    //交易手续费表
    public static String FEE = "fee";

    /**
     * "monitor" is a bare one-word key with no path segments.
     */
    public static String MONITOR = "monitor";

    /***涨幅榜***/
    public static String QUOTES_MARKETS_COIN_GAINERS = "quotes/markets/coin/gainers";

    /***跌幅榜***/
    public static String QUOTES_MARKETS_COIN_LOSERS = "quotes/markets/coin/losers";

    //搜索默认列表
    public static String QUOTES_SEARCH_HINTS = "quotes/search/hints";

    //搜索结果列表
    public static String QUOTES_SEARCH_RESULT = "quotes/search/result";

    /**
     * A four-segment path under "quotes/markets", the same prefix as the gainers and losers keys
     * above it, each written as its own literal.
     */
    public static String QUOTES_MARKETS_SPOT_LATEST = "quotes/markets/spot/latest";

    /**
     * The field name drops the separators, but the value keeps them:
     * "quotes/markets/categories/edit".
     */
    public static String QUOTESMARKETSCATEGORIESEDIT = "quotes/markets/categories/edit";

    //news 搜索 事件 列表
    public static String SEARCH_NEWS_DEFAULT = "search/news/default";

    //news 搜索 事件 搜索结果 列表
    public static String SEARCH_NEWS_RESULT = "search/news/result";

    //quotes 搜索 事件 列表
    public static String SEARCH_QUOTES_DEFAULT = "search/quotes/default";

    //quotes 搜索 事件 搜索结果 列表
    public static String SEARCH_QUOTES_RESULT = "search/quotes/result";

    //社区，搜索输入框输入内容为空的列表显示
    public static String SEARCH_KSITE_DEFAULT = "search/ksite/default";

    //社区 搜索 搜索结果列表
    public static String SEARCH_KSITE_RESULT = "search/ksite/result";

    //用户搜索结果
    public static String SEARCH_USERS_RESULT = "search/users/result";

    //用户搜索默认列表
    public static String SEARCH_USERS_DEFAULT = "search/users/default";

    //合约钱包资产
    public static String ASSETS_CONTRACT_WALLET = "assets/contract/wallet";

    //永续合约资产
    public static String ASSETS_CONTRACT_PERPETUAL = "assets/contract/perpetual";

    //KYC
    public static String KYC = "kyc";

    /**
     * "ksite" also appears as a segment inside SEARCH_KSITE_DEFAULT, SEARCH_KSITE_RESULT and
     * TOPICS, but those values are literals and do not follow changes to this field.
     */
    public static String KSITE = "ksite";

    /***
     * 合约持仓页面 **关闭**
     */
    public static String CLOSE = "/close";

    /***
     * 合约持仓页面 **止盈止损**
     */
    public static String STOP = "/stop";

    /***
     * 合约当前持仓
     */
    public static String TRADE_CONTRACT_INDEX_CURRENT_POSITION = "trade/contract/index/current/position";

    /***
     * 合约当前委托
     */
    public static String TRADE_CONTRACT_INDEX_CURRENT_ORDERS = "trade/contract/index/current/orders";


    /**
     * Shares the prefix "trade/contract/index" with the current position and current orders paths
     * above, and each is spelled out separately.
     */
    public static String TRADE_CONTRACT_INDEX_SELECT = "trade/contract/index/select";


    /**
     * The field is named TOPICS, but the value is the three-segment path "ksite/topic/topics",
     * which starts with the same text as KSITE.
     */
    public static String TOPICS = "ksite/topic/topics";


    //我的，历史委托
    public static String MY_ORDER = "my/order";

    /**
     * 交易
     */
    public static String TRADE = "trade";


    /*当前页面*/
    public static String TRADE_CONTRACT_MARGIN_ADJUST = "trade/contract/margin/adjust";

    /*当前页面*/
    public static String TRADE_STRATEGY_CREATE_AI = "trade/strategy/create/ai";

    /*当前页面*/
    public static String TRADE_STRATEGY_CREATE_DIY = "trade/strategy/create/diy";

    /*当前页面*/
    public static String TRADE_STRATEGY_CREATE_PLAYBACK = "trade/strategy/create/playback";

    /*当前页面*/
    public static String TRADE_STRATEGY_CREATE_PREVIEW = "trade/strategy/create/preview";

    /*当前页面*/
    public static String TRADE_STRATEGY_DETAIL_CURRENT = "trade/strategy/detail/current";

    /*当前页面*/
    public static String TRADE_STRATEGY_DETAIL_HISTORY = "trade/strategy/detail/history";

    /*当前页面*/
    public static String TRADE_STRATEGY_DETAIL_INDEX = "trade/strategy/detail/index";

    /*当前页面*/
    public static String TRADE_STRATEGY_DETAIL_MODIFY = "trade/strategy/detail/modify";

    /*当前页面*/
    public static String TRADE_STRATEGY_DETAIL_PARM = "trade/strategy/detail/parm";

    /*当前页面*/
    public static String TRADE_STRATEGY_HISTORY_LIST = "trade/strategy/history/list";

    /***
     *币币的买
     */
    public static String SPOT_BUY = "spot_buy";

    /***
     *币币的确认买
     */
    public static String SPOT_CONFIRM_BUY = "spot_confirm_buy";

    /***
     *币币的卖
     */
    public static String SPOT_SELL = "spot_sell";

    /***
     *币币的确认卖
     */
    public static String SPOT_CONFIRM_SELL = "spot_confirm_sell";

    /***
     *币币卖时取消
     */
    public static String SPOT_CANCEL = "spot_cancel";

    /***
     *币币卖时选择50%
     */
    public static String SPOT_1_2_POSITION = "spot_1_2_position";

    /***
     *币币卖时选择33%
     */
    public static String SPOT_1_3_POSITION = "spot_1_3_position";

    /***
     *币币卖时选择25%
     */
    public static String SPOT_1_4_POSITION = "spot_1_4_position";

    /***
     *币币卖时选择全部
     */
    public static String SPOT_ALL_POSITION = "spot_all_position";

    /***
     *币币的去升级pro弹窗
     */
    public static String SPOT_GO_PRO = "spot_go_pro";

    /***
     *tool_alert 设置报警
     */
    public static String TOOL_ALERT="tool_alert";

    /***
     *tool_add_custom 添加自定义
     */

    public static String TOOL_ADD_CUSTOM="tool_add_custom";

    /***
     *tool_remove_custom 移除自定义
     */

    public static String TOOL_REMOVE_CUSTOM="tool_remove_custom";

    /***
     *tool_comment 查看评论
     */

    public static String TOOL_COMMENT="tool_comment";

    /***
     *tool_buy 买币
     */

    public static String TOOL_BUY="tool_buy";

    /***
     *tool_sell 卖币
     */

    public static String TOOL_SELL="tool_sell";

    /***
     *tool_share 分享看法
     */

    public static String TOOL_SHARE="tool_share";

    /***
     *tool_currency 汇率设置
     */

    public static String TOOL_CURRENCY="tool_currency";

    /***
     *tool_setting 设置
     */

    public static String TOOL_SETTING="tool_setting";

    /***
     *tool_more 更多
     */

    public static String TOOL_MORE="tool_more";

    /***
     * 分享
     */
    public static String SHARE = "share";

    /***
     * 消息_点赞
     */
    public static String MESSAGE_UPVOTE = "message_likes";

    /***
     * 消息_粉丝
     */
    public static String MESSAGE_FANS = "message_follows";

    /***
     * 消息_打赏
     */
    public static String MESSAGE_PARISE = "message_rewards";

    /***
     * 消息_评论/@
     */
    public static String MESSAGE_COMMENT_AND_AT = "message_comments_mentions";

    /***
     * 二级交易
     */
    public static String ESCROW_TRADE = "escrow_trade";

    /***
     * 委托交易
     */
    public static String ESCROW_OFFER = "escrow_offer";

    /***
     * 法币交易
     */
    public static String OTC_TRADE = "otc_trade";

    /***
     * 法币列表
     */
    public static String OTC_MAIN = "trade/otc/list";

    /*询价单*/
    public static String OTC_TRADE_INQUIRY = "otc_trade_inquiry";

}
