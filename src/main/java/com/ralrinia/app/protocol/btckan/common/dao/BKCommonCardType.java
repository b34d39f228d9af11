package com.ralrinia.app.protocol.btckan.common.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention, so only the constants survive. Match by value: TITLE_TAG_STATUS_2 holds
 * "title_tag_status2", with no underscore before the 2.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BKCommonCardType {
     //用户图文
     String IMAGE_TEXT = "image_text";
     //标题：值
     String TITLE_VALUE = "title_value";
     //标题 ： 值 标签
     String TITLE_TAG_STATUS = "title_tag_status";
     //标题：值 + 标签 状态
     String TITLE_TAG_STATUS_2 = "title_tag_status2";
     //上下文 + 线
     String TITLE_DESC_GRAY = "title_desc_gray";
     //标题 + 上下文 + 头像
     String TITLE_DESC_IMG_ROW = "title_desc_img_row";
     //标题：值 +  线
     String TITLE_VALUE_BIG = "title_value_big";
     //留空
     String SPACE = "space";
     //线
     String LINE = "line";
     //标题：值 作者标签
     String TITLE_COLOR_TAGS = "title_color_tags";
     //用户标签色
     String USER_COLOR_TAGS = "user_color_tags";
     //按钮样式
     String BTN_LIGHT = "btn_light";
     /**
      * These, with BTN_LIGHT, are the button styles. The empty variants pair with light and dark.
      */
     String BTN_DARK = "btn_dark";
     String BTN_EMPTY_LIGHT = "btn_empty_light";
     String BTN_EMPTY_DARK = "btn_empty_dark";
     //图片
     String IMAGE = "image";
     //图表
     String GRAPH = "graph";
     //文字
     String TEXT = "text";
     //交易员持仓卡片
     String CT_TRADER_INFO = "ct_trader_info";

     //跟单海报标题
     String STRATEGY_POSTER_TITLE = "strategy_poster_title";

     //跟单海报下方图形
     String POSTER_CT_GRAPH = "poster_ct_graph";
}
