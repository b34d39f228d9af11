/*
 * Icon set for the Iconify library, which pairs each icon key with a character from an icon font.
 * Each constant holds one private-use code point, and its key is derived from the constant's name.
 * key() turns underscores into hyphens, and getText() wraps that key in braces to give the inline
 * markup that Iconify replaces with the glyph in text; getText(int) also adds a size in dp. Many
 * constants share a code point, so several names can draw the same glyph. Renaming a constant
 * changes only the markup that spells that exact key.
 */
package com.ralrinia.app.util;

import com.joanzapata.iconify.Icon;

/**
 * Implements Iconify's Icon interface, whose key() and character() methods are what the library
 * reads from each icon.
 */
public enum BtckanIcons implements Icon {
    //搜索
    bk_common_search_bold('\ue7ca'),
    //私信,聊天
    bk_circle_msg_bold('\ue7dd'),
    bk_square_msg_bold('\ue892'),
    bk_square_msg_thin('\ue891'),
    //设置，滤镜
    bk_common_setting_bold('\ue8b0'),
    bk_common_setting_thin('\ue8b1'),
    /**
     * Uses the same code point as bk_common_setting_thin, so both names draw one glyph; giving
     * this name its own look means changing this literal, not the other constant.
     */
    bk_more_settings('\ue8b1'),//线形的设置
    //历史
    bk_common_history_thin('\ue7e7'),
    bk_common_history_bold('\ue7e8'),
    //钱包
    bk_common_wallet_bold('\ue83e'),
    //Kline
    bk_common_kline_bold('\ue869'),
    //三个点
    bk_common_dot3_bold('\ue7a3'),
    bk_common_dot3_thin('\ue7a4'),

    //新版的menu_list的线性
    bk_menu_list_thin('\ue77c'),
    //新版的menu_list的实心
    bk_menu_list_bold('\ue77b'),
    //投诉与建议，帮助与客服,问号
    bk_common_support_bold('\ue7eb'),
    bk_common_support_thin('\ue7ec'),
    //otc筛选
    bk_otc_filter_bold('\ue7d2'),
    //眼睛 睁开
    bk_wallet_eyes_open_bold('\ue7d8'),
    bk_wallet_eyes_open_thin('\ue7d7'),
    //眼睛，闭合
    bk_wallet_eyes_close_bold('\ue7da'),
    bk_wallet_eyes_close_thin('\ue7d9'),
    //分享
    bk_common_share_thin('\ue877'),
    bk_common_share_bold('\ue876'),
    //k线拉伸和收缩
    bk_kchart_exspand_thin('\ue867'),
    //三角形
    bk_triangle_up('\ue8d5'),
    bk_triangle_down('\ue8d6'),
    //新建，加号
    bk_new_add('\ue7a6'),
    //向右
    bk_right_arrow_bold('\ue7ac'),
    bk_right_arrow_bold_new('\ue6de'),
    bk_left_arrow_bold_new('\ue6df'),
    //otc账户，,钱
    bk_otc_account_thin('\ue8ce'),
    //otc交易记录，报告
    bk_otc_invest_thin('\ue816'),
    bk_common_report_thin('\ue7b9'),
    //K线换算图标，订单成功的状态
    bk_scatter_convert('\ue83d'),
    bk_scatter_convert_bold('\ue83c'),
    //价格的箭头
    bk_price_up('\ue863'),
    bk_price_down('\ue861'),
    //通讯录
    bk_user_contancts_thin('\ue83b'),
    bk_user_contancts_bold('\ue83a'),
    //置顶
    bk_set_top('\ue7b3'),
    //转账图标
    bk_circle_transfer_thin('\ue8d0'),
    bk_circle_transfer_bold('\ue8cf'),
    //选择图标
    bk_square_checkbox_selected_thin('\ue8c4'),
    bk_square_checkbox_selected_bold('\ue8c5'),
    bk_square_checkbox_unselected_thin('\ue8c2'),
    bk_square_checkbox_unselected_bold('\ue8c3'),
    //Ksite发帖
    bk_ksite_pic_thin('\ue8eb'),
    bk_ksite_pic_bold('\ue8ea'),
    bk_ksite_at_thin('\ue8ec'),
    bk_ksite_at_bold('\ue8ec'),
    //法币
    bk_currency_usd_thin('\ue898'),
    //聊天相关
    bk_emojj_face_thin('\ue776'),
    bk_emojj_face_bold('\ue775'),
    bk_circle_add_thin('\ue8b9'),
    /**
     * Same code point as bk_new_add; each constant stores its own char, so editing one literal
     * leaves the other unchanged.
     */
    bk_plus_bold('\ue7a6'),
    bk_plus_thin('\ue7a5'),
    bk_circle_plus_thin('\ue8b9'),
    bk_circle_plus_bold('\ue8ba'),
    bk_chat_send('\ue705'),
    bk_chat_send_thin('\ue786'),
    bk_chat_send_bold('\ue785'),
    bk_common_camera_bold('\ue803'),
    bk_common_camera_thin('\ue804'),
    bk_common_redpacket_bold('\ue88c'),
    bk_common_redpacket_thin('\ue88d'),
    //风险规避
    bk_safe_trade_bold('\ue842'),
    bk_safe_trade_thin('\ue843'),
    //余额
    bk_common_transfer_bold('\ue8cd'),
    bk_common_transfer_thin('\ue8ce'),
    //k线图表
    bk_ctc_exchange_thin('\ue835'),
    bk_ctc_exchange_bold('\ue834'),
    //点赞
    bk_left_praise_thin('\ue849'),
    bk_left_praise_bold('\ue848'),
    //去赞
    bk_left_dis_praise_bold('\ue84e'),
    //踩
    bk_right_praise_thin('\ue84c'),
    bk_right_praise_bold('\ue84b'),
    /**
     * bk_comment, bk_comment_circle and bk_new_pay_read reuse the code point of
     * bk_square_msg_thin.
     */
    bk_comment('\ue891'),
    bk_comment_circle('\ue891'),
    //新订单未读提示
    bk_new_pay_read('\ue891'),
    //刷新
    bk_refresh_thin('\ue7c3'),
    bk_refresh_bold('\ue7c4'),
    //右箭头
    bk_arrow_right_thin('\ue7ab'),
    //左箭头
    bk_arrow_left_thin('\ue7b1'),
    bk_arrow_left_bold('\ue7b2'),
    bk_back_delete('\ue8db'),
    bk_close_bold('\ue79e'),
    bk_email('\ue87f'),
    //新标签
    bk_new_tag('\ue8f0'),
    /**
     * Names without the bk_ prefix work the same way, since key() adds no prefix; this key is
     * ticker-warning.
     */
    ticker_warning('\ue8f2'),//币种警告
    bk_top_pin('\ue7b4'),//币种置顶
    bk_top_pin_bold('\ue7b3'),//置顶图标(实心)
    otc_switch('\ue77d'),//otc换币
    bk_clock('\ue8c0'),//时间
    bk_repost('\ue874'),//转发
    bk_bell_bold('\ue8b3'),//提醒
    bk_bell_thin('\ue8b4'),
    bk_bell_silent_bold('\ue8b6'),//静音
    bk_bell_silent_thin('\ue8b7'),
    bk_earth_bold('\ue78c'),//地球
    bk_circle_close_thin('\ue818'),
    bk_currency_selector_cny_thin('\ue895'),
    bk_currency_selector_cny_bold('\ue894'),
    bk_currency_selector_usd_bold('\ue897'),
    bk_currency_selector_usd_thin('\ue898'),
    bk_delete_thin('\ue7d3'),
    bk_delete_bold('\ue7d4'),
    bk_delete_market('\ue8bc'),//删除行情
    bk_new_delete('\ue81a'),
    bk_audio_delete('\ue78a'),
    bk_new_cancel('\ue79d'),
    bk_new_cancel_bold('\ue79e'),
    bk_circle_check_thin('\ue81c'),
    bk_circle_check_bold('\ue81b'),
    bk_circle_check_plane('\ue81d'),
    bk_wait('\ue7ea'),
    bk_photograph('\ue85d'),//拍照
    bk_wechat('\ue7f4'),//微信
    bk_skype('\ue7de'),//skype
    bk_whatsapp('\ue8b9'),//whatsapp
    bk_facetime('\ue8c1'),//facetime
    bk_messages('\ue7d3'),//短信
    bk_send('\ue786'),//发送
    bk_qr_code('\ue796'),//二维码
    bk_transfer('\ue8ce'),//转账
    bk_accept('\ue79f'),//接受
    bk_HSR('\ue7d9'),//hsr
    bk_SAFE('\ue844'),//SAFE
    bk_BTC('\ue89a'),//BTC, the glyph of bk_currency_btc
    bk_ETH('\ue89e'),//ETH, the glyph of bk_currency_eth
    bk_BCC('\ue8e0'),//BCC
    bk_DASH('\ue8e1'),//DASH
    bk_new_price('\ue8d5'),//新价格
    bk_exchangedown('\ue8ce'),//切换下拉框
    bk_new_notification('\ue8b4'),//聊天提醒
    bk_normal_order('\ue855'),//中性订单
    bk_positive_order('\ue7a8'),//正向订单
    bk_inverted_order('\ue7ad'),//逆向订单
    bk_gift('\ue7f5'),//礼物
    bk_add_market('\ue8b9'),//添加行情
    bk_clear('\ue818'),//清除
    bk_price_trade('\ue8d8'),//去交易
    /**
     * Same char as bk_BTC, so markup can use either {bk-BTC} or {bk-currency-btc}; key() keeps
     * letter case, so the uppercase form must be spelled exactly.
     */
    bk_currency_btc('\ue89a'),//btc法币
    bk_currency_krw('\ue8a6'),//韩币
    bk_currency_eur('\ue8a2'),//欧元
    bk_currency_cny('\ue895'),//人民币
    bk_currency_eth('\ue89e'),//eth法币
    bk_currency_gbp('\ue8a0'),//英镑
    bk_currency_usdt('\ue89c'),//usdt法币
    bk_currency_ltc('\ue8a4'),//ltc法币

    bk_search('\ue7c9'),
    bk_scan('\ue7fe'),
    bk_scan_bold('\ue7fd'),
    bk_addressbook('\ue783'),
    bk_more('\ue7a4'),
    bk_question('\ue816'),
    bk_new_comment('\ue7de'),                       // 新聊天的@
    bk_new_hot('\ue85f'),
    bk_new_down_arrow('\ue7ad'),
    bk_new_up_arrow('\ue7a8'),
    bk_new_reduce('\ue7a0'),    //newmesage download video fail and retry
    bk_new_add_pic('\ue847'),

    bk_new_ban('\ue7f3'),           // 屏蔽来访

    bk_new_link('\ue8c9'),

    bk_new_search('\ue7c9'),
    bk_new_qr('\ue796'),
    bk_new_at('\ue8ec'),            //气泡@
    bk_new_camera_fill('\ue803'),
    bk_new_essence('\ue778'),
    bk_new_editor('\ue772'),
    bk_new_editor_bold('\ue771'),
    bk_replace_phone('\ue881'),
    bk_new_k_choose('\ue81d'),
    bk_my_publish('\ue771'),
    bk_new_voice('\ue789'),
    bk_success_fill('\ue81d'),
    bk_unfold('\ue7ad'),
    bk_packup('\ue7a7'),
    bk_success('\ue81c'),

    bk_audio_play('\ue778'),

    /**
     * Java identifiers accept currency symbols, so this key is bk-reward-¥-not, and its brace
     * markup must contain the ¥ character itself.
     */
    bk_reward_¥_not('\ue895'),
    bk_reward_¥_yet('\ue895'),
    bk_reward_$_not('\ue898'),
    bk_reward_$_yet('\ue898'),
    bk_index_setting('\ue7f4'),
    bk_index_setting_bold('\ue7f3'),
    bk_browser('\ue78c'),
    bk_open_eye('\ue831'),
    bk_close_eye('\ue7d9'),
    bk_card_right('\ue81f'),
    bk_calendar('\ue7ff'),//news直播
    bk_deposit('\ue69a'),//充币
    bk_withdraw('\ue69c'),//提币
    bk_lightning('\ue720'),

    bk_indexsetting_minus('\ue8bd'),
    bk_indexsetting_plus('\ue8bb'),
    bk_custom_ticker_empty('\ue8cb'),
    bk_tribe_fans('\ue7fa'),
    bk_shopping('\ue798'),
    bk_lock('\ue7d5'),
    bk_circle_right('\ue820'),
    bk_solid_right('\ue823'),

    bk_v('\ue632'),//通用的认证标签v

    bk_publish_preview('\ue872'), //发帖预览icon
    bk_selected_tick('\ue7a0'),

    bk_new_message('\ue7de'),//新消息
    bk_add_chat('\ue7a5'), //添加好友

    bk_custom_notice('\ue8b4'),

    //编辑
    bk_custom_editor('\ue772'),
    bk_custom_editor_bold('\ue771'),

    //发红包
    bk_red_packet_dark('\ue88e'),

    //新个人信息首页转币币
    bk_coin_to_coin_transfer('\ue69d'),

    //站内转账
    bk_inner_transfer('\ue82f'),

    //币币添加
    bk_coin_to_coin_add('\ue7a5'),

    //币币删除
    bk_coin_to_coin_minus('\ue7aa'),

    //币币下拉
    bk_coin_to_coin_pull_down('\ue8d6'),

    //币币上行
    bk_coin_to_coin_up('\ue7a8'),
    //提示
    bk_prompt_fill('\ue817'),
    bk_copy_ga('\ue799'),

    checkbox_selected_round('\ue81d'),
    checkbox_unselected_round('\ue781'),

    search_add('\ue8b9'),
    search_del('\ue7d3'),
    staff('\ue7eb'),
    question_bold('\ue815'), // 问号
    question('\ue816'), // 问号边框
    bk_custom_search('\ue7c9'),
    bk_notice('\ue846'),
    search_fire('\ue860'),
    bk_pic_fill('\ue8ea'),
    bk_device_del('\ue8be'),
    bk_un_disturb('\ue8b8'), // 消息免打扰
    bk_circle_transfer('\ue831'),
    bk_user_wallet_address('\ue783'),
    bk_wallet_scan('\ue7fe'),
    bk_new_have_messages('\ue7de'),
    bk_new_chat_keyboard('\ue86e'),
    bk_new_chat_keyboard_bold('\ue86d'),

    //广告管理
    otc_ad_manager('\ue7d3'),

    //收款方式
    otc_payment_method('\ue894'),
    otc_payment_method_thin('\ue895'),

    //订单管理
    otc_order_manager('\ue7d3'),

    //订单筛选
    otc_filter_oder('\ue7d1'),

    //新语音按钮
    bk_new_chat_voice('\ue8d2'),
    bk_new_chat_voice_bold('\ue8d1'),

    bk_essay_dollar('\ue898'),

    otc_identification_email('\ue886'),

    otc_identification_phone('\ue889'),

    otc_identification_name('\ue885'),

    otc_identification_vido('\ue88a'),

    otc_qr_code('\ue796'),

    //聊天屏按钮
    go_to_kchat('\ue86a'),

    otc_ad_edit('\ue774'),

    otc_add('\ue7a5'),

    otc_phone('\ue789'),

    otc_wallet('\ue83f'),

    //认证提示
    otc_no_video('\ue883'),

    //无姓名
    otc_no_name('\ue87d'),

    //无电话
    otc_no_phone('\ue881'),

    otc_check('\ue8c6'),

    //订单评价
    otc_order_appraise('\ue8ae'),

    otc_business_setting('\ue7f0'),

    otc_create_ad_up('\ue7a8'),

    otc_create_ad_down('\ue7ae'),

    top('\ue7b3'),

    news_fire('\ue85f'),

    ic_notice_zh('\ue7c2'),

    ic_notice_en('\ue7be'),

    ic_flash_swap1('\ue831'),

    ic_safe_trade('\ue843'),

    bk_news_up('\ue8a8'),
    bk_news_down('\ue8aa'),

    collection('\ue8af'),

    cancel_collection('\ue8ae'),

    cancel_collection_bold('\ue8ad'),

    uninterested('\ue87b'),

    report('\ue7ba'),

    ic_new_close('\ue79e'),

    ic_prompt_not_fill('\ue816'),

    bk_otc_switch('\ue855'),
    bk_add_menu('\ue8b9'),
    bk_chat_silent('\ue8b7'),
    bk_chat_unsilent('\ue8b4'),
    bk_view_wallet('\ue83f'),

    bk_otc_exchange('\ue77f'),
    bk_open_chat('\ue7fa'),
    bk_chat_menu_add('\ue8ba'),
    help('\ue816'),
    bk_bold_right_arrow('\ue8ab'),
    view_parameters('\ue839'),
    ic_start('\ue778'),
    ic_pause('\ue85f'),
    ic_terminate('\ue807'),
    ic_regulate('\ue7f4'),
    pop_feed_top('\ue7b4'),
    pop_feed_hide('\ue7d9'),
    pop_feed_mute('\ue896'),
    ic_add('\ue8b9'),
    ic_expand_arrow('\ue7ad'),
    ic_strategy_enter('\ue7ee'),
    bk_contract('\ue833'),
    bk_yinliang('\ue7dc'),
    bk_yinliang_thin('\ue7db'),
    bk_menu_more('\ue67f'),
    bk_square_add('\ue8ca'),
    bk_square_minus('\ue8f1'),
    bk_menu('\ue77b'),
    bk_unselected('\ue81c'),
    bk_assets_profit_analysis('\ue8ee'),
    bk_about('\ue912'),
    bk_circle_checked('\ue678'),
    bk_night_thin('\ue8f6'),
    bk_full_screen_bold('\ue8d7'),
    bk_trade_rules('\ue919'),
    bk_selected('\ue677'),

    bk_double_right_arrow('\ue7b0'),
    bk_bigger_right_arrow('\ue6d9'),

    bk_withdraw_address_book('\ue6db'),
    bk_about_bold('\ue6da'),
    bk_edit_pencil_bold('\ue773'),
    otc_order_history('\ue977'),
    futures_order_history('\ue6dc'),
    bk_order_select('\ue6d8'),
    bk_new_transfer_ic('\ue9a0'),
    bk_new_personal_chat('\ue9ab'),
    bk_contract_ic('\ue6e1'),

    bk_email_bold('\ue87e'),

    bk_bot_ic('\ue6e2'),
    bk_person_transfer('\ue9ac'),
    bk_copy('\ue6e4'),
    bk_recall('\ue6e5'),
    bk_forward('\ue875'),
    bk_circle_select('\ue688'),
    bk_person_chat('\ue9ab'),
    bk_calendar_ic('\ue800'),
    bk_warning('\ue685'),
    bk_Ksite_ic('\ue85c'),
    bk_lock_solid('\ue6e3'),
    bk_home_transfer('\ue9ac'),
    bk_home_chat('\ue9ab'),
    bk_pull_to_down('\ue6e6'),
    bk_pull_to_up('\ue6e7'),
    bk_chat_thin('\ue99b'),
    bk_chat_clear_bold('\ue6e9'),
    bk_chat_sticky('\ue6f0'),
    bk_chat_add_friend('\ue704'),
    bk_round_check_thin('\ue689'),
    bk_round_check_bold('\ue688'),
    bk_assets_account('\ue6f1'),
    bk_copy_light('\ue79a'),
    bk_stop('\ue708'),
    circle_checkbox_unchecked('\ue782'),
    bk_hot('\ue860'),
    bk_hot_sort_thin('\ue8dd'),
    /**
     * Every literal in this enum, including these higher ones, lies in the Unicode private use
     * area (U+E000 to U+F8FF), which has no standard glyphs, so what each one shows depends on the
     * font it is drawn with.
     */
    bk_kchat_histogram('\ueb2e'),
    bk_right_arrow_big('\ue6e0'),
    bk_kchat_line('\ueb9d'),
    bk_security('\ue70f'),
    bk_garbage_can('\ue7d3'),
    bk_edit('\ue70a'),
    bk_passkey('\ue70b'),
    bk_phone_verify('\ue70c'),
    bk_alert_icon_active('\ue716'),
    /**
     * The semicolon after the last constant is required before the field and methods; add new
     * icons above this line, each followed by a comma.
     */
    bk_passkey_verify('\ue70d');


    /**
     * Set once per constant by the constructor and returned by character().
     */
    char character;

    /**
     * Enum constructors are implicitly private; each constant's char literal arrives here once,
     * when the enum class is initialized.
     */
    BtckanIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }

    /**
     * Example: bk_copy.getText() returns {bk-copy}, the markup form that Iconify swaps for the
     * glyph.
     */
    public String getText() {
        return "{" + key() + "}";
    }

    /**
     * Example: bk_copy.getText(16) returns {bk-copy 16dp}; the size is appended as given, with no
     * check for zero or negative values.
     */
    public String getText(int size) {
        return "{" + key() + " " + size + "dp}";
    }
}
