/*
 * String constants naming the kinds of module a widget layout can hold. @StringDef lets lint flag
 * annotated String values outside this list, and SOURCE retention means nothing is checked at run
 * time.
 */
package com.ralrinia.app.protocol.btckan.common.dao.widgt;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every constant declared below must also be listed here, or lint will reject it wherever a
 * LayoutType value is expected.
 */
@StringDef({
        LayoutType.BANNER,
        LayoutType.FUNCTION_BUTTON,
        LayoutType.BIG_BUTTON,
        LayoutType.ANNOUNCEMENT,
        LayoutType.PRICE_CARD,
        LayoutType.WEBVIEW,
        LayoutType.STATIC_HTML,
        LayoutType.QUOTE_LIST,
        LayoutType.QUOTE_LIST_TITLE_LINK,
        LayoutType.INSTRUCTIONS,
        LayoutType.GRADE_MENU,
        LayoutType.CS_MANAGER,
        LayoutType.CAROUSEL_CARD,
        LayoutType.SINGLE_BANNER,
        LayoutType.RETURN_INVESTMENT,
        LayoutType.NEW_COIN,
        LayoutType.NEW_COIN_RADAR,
})
@Retention(RetentionPolicy.SOURCE)
public @interface LayoutType {
    String BANNER = "banner"; //轮播图模块

    String FUNCTION_BUTTON = "function_button"; //功能按钮

    String BIG_BUTTON = "big_button";//单个大按钮

    String ANNOUNCEMENT = "announcement"; //公告模块

    String PRICE_CARD = "price_card"; //价格卡片

    String WEBVIEW = "webview"; //webView模块

    String STATIC_HTML = "static_html";//静态html模块

    String QUOTE_LIST = "quote_list"; //行情列表

    String QUOTE_LIST_TITLE_LINK = "quote_list_title_link"; //带标题链接的行情列表

    String INSTRUCTIONS = "instructions";//操作说明

    String GRADE_MENU = "grade_menu";//分组菜单

    String CS_MANAGER = "cs_manager"; //客户经理

    String CAROUSEL_CARD = "carousel_card"; //轮播卡片模块

    String SINGLE_BANNER = "single_banner"; //单个广告

    String RETURN_INVESTMENT = "return_investment"; //回投计划

    String NEW_COIN = "new_coin"; //新币

    String NEW_COIN_RADAR = "new_coin_radar"; //新币雷达
}
