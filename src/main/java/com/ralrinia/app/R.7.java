package com.ralrinia.app;

// The nested string class holds resource identifier constants for string resources.
public final class R {

    public final static class string {

		public static int label_interactive_liveness_fail=0x7f13067f;

		public static int label_month=0x7f130680;

		public static int label_setting=0x7f130681;

		public static int label_year=0x7f130682;

		public static int last_update_time=0x7f130683;

		public static int last_user_time=0x7f130684;

		public static int latest_three_months=0x7f130685;

		public static int license=0x7f1306a5;

		public static int license_disagree=0x7f1306a6;

		public static int lightning_article=0x7f1306a7;

		public static int limit_exceeded=0x7f1306a8;

		public static int line_content=0x7f1306a9;

		public static int line_no_client=0x7f1306aa;

		public static int line_no_content=0x7f1306ab;

		public static int line_showword=0x7f1306ac;

		public static int list=0x7f1306ae;

		public static int listTitle=0x7f1306af;


		public static int lite_update_button=0x7f1306b0;

		public static int lite_update_tips=0x7f1306b1;

		public static int livenessExitLeftPromptText=0x7f1306b2;

		public static int livenessExitRightPromptText=0x7f1306b3;

		public static int livenessExitTitlePromptText=0x7f1306b4;

		public static int livenessHomePromptBlinkText=0x7f1306b5;

		public static int livenessHomePromptBrighterText=0x7f1306b6;

		public static int livenessHomePromptCloserText=0x7f1306b7;

		public static int livenessHomePromptDarkerText=0x7f1306b8;

		public static int livenessHomePromptFaceEreaText=0x7f1306b9;

		public static int livenessHomePromptFrontalFaceInBoundingBoxText=0x7f1306ba;

		public static int livenessHomePromptFrontalFaceText=0x7f1306bb;

		public static int livenessHomePromptFurtherText=0x7f1306bc;

		public static int livenessHomePromptNoBacklightingText=0x7f1306bd;

		public static int livenessHomePromptNoEyesOcclusionText=0x7f1306be;

		public static int livenessHomePromptNoMouthOcclusionText=0x7f1306bf;

		public static int livenessHomePromptNodText=0x7f1306c0;

		public static int livenessHomePromptOpenMouthText=0x7f1306c1;

		public static int livenessHomePromptShakeHeadText=0x7f1306c2;

		public static int livenessHomePromptStayStillText=0x7f1306c3;

		public static int livenessHomePromptTooBrightText=0x7f1306c4;

		public static int livenessHomePromptVerticalText=0x7f1306c5;

		public static int livenessHomePromptWaitText=0x7f1306c6;

		public static int livenessRetryLeftPromptText=0x7f1306c7;

		public static int livenessRetryRightPromptText=0x7f1306c8;

		public static int loading=0x7f1306c9;

		public static int location=0x7f1306ca;

		public static int login_3p_create=0x7f1306cb;

		public static int login_3p_create_alert=0x7f1306cc;

		public static int login_3p_create_link=0x7f1306cd;

		public static int login_3p_create_link_tips=0x7f1306ce;

		public static int login_3p_email_phone=0x7f1306cf;

		public static int login_3p_enter=0x7f1306d0;

		public static int login_3p_link=0x7f1306d1;

		public static int login_3p_link_existed=0x7f1306d2;

		public static int login_3p_use_google=0x7f1306d3;

		public static int login_already_account=0x7f1306d4;

		public static int login_by_userpassword=0x7f1306d5;

		public static int login_info=0x7f1306d6;

		public static int login_ver_account=0x7f1306d7;

		public static int login_ver_confirm=0x7f1306d8;

		public static int login_ver_info=0x7f1306d9;

		public static int login_ver_reject=0x7f1306da;

		public static int login_with_pwd=0x7f1306db;

		public static int login_without_password=0x7f1306dc;

		public static int logout=0x7f1306dd;

		public static int long_cycle=0x7f1306de;

		public static int lower_limit=0x7f1306df;

		public static int m_per_second=0x7f1306f1;

		public static int ma10=0x7f1306f2;

		public static int ma30=0x7f1306f3;

		public static int ma_explain=0x7f1306f4;

		public static int macd_explain=0x7f1306f5;

		public static int manager_format=0x7f1306f6;

		public static int manual_request_permission_failed=0x7f1306f7;

		public static int margin_model=0x7f1306f8;

		public static int market_accept_price_alert_tip=0x7f1306f9;

		public static int market_accept_price_early_warning=0x7f1306fa;

		public static int market_act=0x7f1306fb;

		public static int market_add_collection=0x7f1306fc;

		public static int market_add_custom=0x7f1306fd;

		public static int market_add_index=0x7f1306fe;

		public static int market_afflux=0x7f1306ff;

		public static int market_all_compute_power=0x7f130700;

		public static int market_all_month=0x7f130701;

		public static int market_all_time_high=0x7f130702;

		public static int market_all_time_low=0x7f130703;

		public static int market_all_week=0x7f130704;

		public static int market_all_year=0x7f130705;

		public static int market_altcoin=0x7f130706;

		public static int market_auto_refresh=0x7f130707;

		public static int market_basic_algorithms=0x7f130708;

		public static int market_basic_chain=0x7f130709;

		public static int market_bkeye=0x7f13070a;

		public static int market_bkindex_today_low=0x7f13070b;

		public static int market_brief_avg=0x7f13070c;

		public static int market_brief_percent=0x7f13070d;

		public static int market_brief_vol=0x7f13070e;

		public static int market_buying=0x7f13070f;

		public static int market_calendar_week_2=0x7f130710;

		public static int market_capital=0x7f130711;

		public static int market_capital_deal_distribution=0x7f130712;

		public static int market_capital_flowto=0x7f130713;

		public static int market_chg_24_hint=0x7f130714;

		public static int market_chg_24h=0x7f130715;

		public static int market_chg_open_time=0x7f130716;

		public static int market_chg_today=0x7f130717;

		public static int market_chg_today_beijin=0x7f130718;

		public static int market_chg_today_beijin_hint=0x7f130719;

		public static int market_chg_today_global=0x7f13071a;

		public static int market_chg_today_global_hint=0x7f13071b;

		public static int market_circulating_supply=0x7f13071c;

		public static int market_circulation_rate=0x7f13071d;

		public static int market_click_to_add_custom=0x7f13071e;

		public static int market_cny_price_title=0x7f13071f;

		public static int market_coin_intro_available_supply=0x7f130720;

		public static int market_coin_intro_cap=0x7f130721;

		public static int market_coin_intro_market_recommend=0x7f130722;

		public static int market_coin_intro_max_supply=0x7f130723;

		public static int market_coin_intro_total_supply=0x7f130724;

		public static int market_coins_has_no_related_comment=0x7f130725;

		public static int market_component=0x7f130726;

		public static int market_cons=0x7f130727;

		public static int market_cryptocurrencies=0x7f130728;

		public static int market_custom=0x7f130729;

		public static int market_data=0x7f13072a;

		public static int market_data_long_account=0x7f13072b;

		public static int market_data_long_positions=0x7f13072c;

		public static int market_data_long_short_account=0x7f13072d;

		public static int market_data_long_short_positions=0x7f13072e;

		public static int market_data_long_short_positions_title=0x7f13072f;

		public static int market_data_long_short_ratio=0x7f130730;

		public static int market_data_open_interest=0x7f130731;

		public static int market_data_open_interest_value=0x7f130732;

		public static int market_data_period_1d=0x7f130733;

		public static int market_data_period_2h=0x7f130734;

		public static int market_data_period_30minutes=0x7f130735;

		public static int market_data_period_4h=0x7f130736;

		public static int market_data_period_5m=0x7f130737;

		public static int market_data_short_account=0x7f130738;

		public static int market_data_short_positions=0x7f130739;

		public static int market_data_taker_buy_sell_vol=0x7f13073a;

		public static int market_data_taker_buy_vol=0x7f13073b;

		public static int market_data_taker_sell_vol=0x7f13073c;

		public static int market_data_top_trader_ratio=0x7f13073d;

		public static int market_date_of_publication=0x7f13073e;

		public static int market_deal_distribution=0x7f13073f;

		public static int market_delet_mian_index=0x7f130740;

		public static int market_delete_custom=0x7f130741;

		public static int market_delete_index_title=0x7f130742;

		public static int market_delete_minjor_index_title=0x7f130743;

		public static int market_deleted=0x7f130744;

		public static int market_depth=0x7f130745;

		public static int market_detail_intervals=0x7f130746;

		public static int market_detail_intervals_tips2=0x7f130747;

		public static int market_drag=0x7f130748;

		public static int market_edit_index=0x7f130749;

		public static int market_edit_sort=0x7f13074a;

		public static int market_exchange_number=0x7f13074b;

		public static int market_exchange_token=0x7f13074c;

		public static int market_full_screen_trade=0x7f13074d;

		public static int market_funding_rate=0x7f13074e;

		public static int market_future_index_price=0x7f13074f;

		public static int market_future_last_price=0x7f130750;

		public static int market_future_mark_price=0x7f130751;

		public static int market_globalmarketshare=0x7f130752;

		public static int market_goods=0x7f130753;

		public static int market_high=0x7f130754;

		public static int market_high_24h=0x7f130755;

		public static int market_highest_price=0x7f130756;

		public static int market_historical_trend=0x7f130757;

		public static int market_holders=0x7f130758;

		public static int market_income_7d=0x7f130759;

		public static int market_index_24h_high=0x7f13075a;

		public static int market_index_24h_low=0x7f13075b;

		public static int market_index_close=0x7f13075c;

		public static int market_index_coin=0x7f13075d;

		public static int market_index_documentation=0x7f13075e;

		public static int market_index_name=0x7f13075f;

		public static int market_index_number=0x7f130760;

		public static int market_index_today_hight=0x7f130761;

		public static int market_index_weight=0x7f130762;

		public static int market_inflow=0x7f130763;

		public static int market_integrative_rank_down=0x7f130764;

		public static int market_integrative_rank_up=0x7f130765;

		public static int market_integrative_value=0x7f130766;

		public static int market_issue_cost=0x7f130767;

		public static int market_kline=0x7f130768;

		public static int market_kline_ATR=0x7f130769;

		public static int market_kline_Alligator=0x7f13076a;

		public static int market_kline_BOLL=0x7f13076b;

		public static int market_kline_CCI=0x7f13076c;

		public static int market_kline_DMI=0x7f13076d;

		public static int market_kline_EMA=0x7f13076e;

		public static int market_kline_ENE=0x7f13076f;

		public static int market_kline_MA=0x7f130770;

		public static int market_kline_MACD=0x7f130771;

		public static int market_kline_PSY=0x7f130772;

		public static int market_kline_ROC=0x7f130773;

		public static int market_kline_RSI=0x7f130774;

		public static int market_kline_SKDJ=0x7f130775;

		public static int market_kline_SMI=0x7f130776;

		public static int market_kline_TRIX=0x7f130777;

		public static int market_kline_VR=0x7f130778;

		public static int market_kline_WR=0x7f130779;

		public static int market_kline_brief_close=0x7f13077a;

		public static int market_kline_closeprice=0x7f13077b;

		public static int market_kline_crossline=0x7f13077c;

		public static int market_kline_hidden=0x7f13077d;

		public static int market_kline_hollow=0x7f13077e;

		public static int market_kline_index_setting=0x7f13077f;

		public static int market_kline_indicator_selector_title_main=0x7f130780;

		public static int market_kline_indicator_selector_title_seconary=0x7f130781;

		public static int market_kline_major_index_setting=0x7f130782;

		public static int market_kline_minor_index_setting=0x7f130783;

		public static int market_kline_period_1minutes=0x7f130784;

		public static int market_kline_period_2hour=0x7f130785;

		public static int market_kline_period_30minutes=0x7f130786;

		public static int market_kline_period_3minutes=0x7f130787;

		public static int market_kline_period_4hour=0x7f130788;

		public static int market_kline_period_5minutes=0x7f130789;

		public static int market_kline_period_day=0x7f13078a;

		public static int market_kline_period_month=0x7f13078b;

		public static int market_kline_period_week=0x7f13078c;

		public static int market_kline_priceline=0x7f13078d;

		public static int market_kline_quotes_depth=0x7f13078e;

		public static int market_kline_red_up=0x7f13078f;

		public static int market_kline_sar_index=0x7f130790;

		public static int market_kline_selectedprice=0x7f130791;

		public static int market_kline_selector_title_indicator=0x7f130792;

		public static int market_kline_selector_title_timeshare=0x7f130793;

		public static int market_kline_setting=0x7f130794;

		public static int market_kline_solid=0x7f130795;

		public static int market_large_transaction=0x7f130796;

		public static int market_liquidity=0x7f130797;

		public static int market_long_drag_sort=0x7f130798;

		public static int market_long_short_ratio=0x7f130799;

		public static int market_low=0x7f13079a;

		public static int market_low_24h=0x7f13079b;

		public static int market_main_index_selected=0x7f13079c;

		public static int market_manual=0x7f13079d;

		public static int market_market=0x7f13079e;

		public static int market_markets=0x7f13079f;

		public static int market_message_amount_hint=0x7f1307a0;

		public static int market_message_amount_hint_messag=0x7f1307a1;

		public static int market_mining_overview=0x7f1307a2;

		public static int market_minjor_index_selected=0x7f1307a3;

		public static int market_monitor_tip=0x7f1307a4;

		public static int market_more_coin_compute=0x7f1307a5;

		public static int market_more_message=0x7f1307a6;

		public static int market_my_alert_tip=0x7f1307a7;

		public static int market_net_lnflow=0x7f1307a8;

		public static int market_no_market_data=0x7f1307a9;

		public static int market_notification_sound_length=0x7f1307aa;

		public static int market_official_website=0x7f1307ab;

		public static int market_one_sound=0x7f1307ac;

		public static int market_open_interest=0x7f1307ad;

		public static int market_open_time=0x7f1307ae;

		public static int market_order_book=0x7f1307af;

		public static int market_order_history=0x7f1307b0;

		public static int market_order_history_tips=0x7f1307b1;

		public static int market_order_status_hint=0x7f1307b2;

		public static int market_order_status_hint_message=0x7f1307b3;

		public static int market_outflow=0x7f1307b4;

		public static int market_period_10minutes=0x7f1307b5;

		public static int market_period_12hour=0x7f1307b6;

		public static int market_period_15minutes=0x7f1307b7;

		public static int market_period_1hour=0x7f1307b8;

		public static int market_period_6hour=0x7f1307b9;

		public static int market_period_select=0x7f1307ba;

		public static int market_position_amount=0x7f1307bb;

		public static int market_preferred_currency=0x7f1307bc;

		public static int market_preferred_currency_location=0x7f1307bd;

		public static int market_prev=0x7f1307be;

		public static int market_price_alert_manage=0x7f1307bf;

		public static int market_price_detail_buy_one_price=0x7f1307c0;

		public static int market_price_detail_deal_time=0x7f1307c1;

		public static int market_price_detail_sell_one_price=0x7f1307c2;

		public static int market_price_setting=0x7f1307c3;

		public static int market_quick_buy=0x7f1307c4;

		public static int market_quick_sell=0x7f1307c5;

		public static int market_recommend_hint=0x7f1307c6;

		public static int market_release_time=0x7f1307c7;

		public static int market_search_no_result_hint=0x7f1307c8;

		public static int market_selling=0x7f1307c9;

		public static int market_setting_open_0=0x7f1307ca;

		public static int market_setting_open_24h=0x7f1307cb;

		public static int market_setting_open_8=0x7f1307cc;

		public static int market_socket=0x7f1307cd;

		public static int market_sort_item=0x7f1307ce;

		public static int market_speedy=0x7f1307cf;

		public static int market_staring_warning=0x7f1307d0;

		public static int market_status_close=0x7f1307d1;

		public static int market_tab_data=0x7f1307d2;

		public static int market_the_last_1_days=0x7f1307d3;

		public static int market_the_last_5_days=0x7f1307d4;

		public static int market_ticker_message_feedback=0x7f1307d5;

		public static int market_tip_go_to_position_order=0x7f1307d6;

		public static int market_tip_multi_operate_choice=0x7f1307d7;

		public static int market_tip_no_kcart=0x7f1307d8;

		public static int market_tip_position=0x7f1307d9;

		public static int market_tip_re_buy=0x7f1307da;

		public static int market_tip_re_sell=0x7f1307db;

		public static int market_tip_receive_push_notification=0x7f1307dc;

		public static int market_tip_spot_view_order=0x7f1307dd;

		public static int market_tip_staring_coin_filter=0x7f1307de;

		public static int market_tip_staring_notification_setting=0x7f1307df;

		public static int market_tip_staring_type_filter=0x7f1307e0;

		public static int market_title_new_msg_push=0x7f1307e1;

		public static int market_title_staring_waring_setting=0x7f1307e2;

		public static int market_title_warning_notification=0x7f1307e3;

		public static int market_trading_vol=0x7f1307e4;

		public static int market_turnover=0x7f1307e5;

		public static int market_turnover_rate=0x7f1307e6;

		public static int market_twenty_four_turnover=0x7f1307e7;

		public static int market_type_all_position_2=0x7f1307e8;

		public static int market_type_all_position_3=0x7f1307e9;

		public static int market_type_all_position_4=0x7f1307ea;

		public static int market_type_future=0x7f1307eb;

		public static int market_unit=0x7f1307ec;

		public static int market_usd_price_title=0x7f1307ed;

		public static int market_user_defined_rate=0x7f1307ee;

		public static int market_value_ranking=0x7f1307ef;

		public static int market_watchList_monitor_alert_tip=0x7f1307f0;

		public static int market_watchList_quote_title_ticker=0x7f1307f1;

		public static int markets_cancel_set_top=0x7f1307f2;

		public static int markketsearch_hint=0x7f1307f3;

		public static int mavol_explain=0x7f13080a;

		public static int max_deposit_hint=0x7f13080b;

		public static int max_position_amount_hint=0x7f13080c;

		public static int message_input_email=0x7f130810;

		public static int message_please_bind_email=0x7f130811;

		public static int message_please_set_password=0x7f130812;

		public static int message_tip_one_red_packet_insufficient_balance=0x7f130813;

		public static int message_tip_please_choose_coin=0x7f130814;

		public static int message_verify=0x7f130815;

		public static int mfi_explain=0x7f130816;

		public static int migrate_alert_tip=0x7f130817;

		public static int migrate_contact_help=0x7f130818;

		public static int migrate_tip=0x7f130819;

		public static int mins=0x7f13081a;

		public static int minute1=0x7f13081b;

		public static int minutes10=0x7f13081c;

		public static int minutes3=0x7f13081d;

		public static int minutes_before=0x7f13081e;

		public static int modify_phone=0x7f13081f;

		public static int modify_security_password=0x7f130820;

		public static int modify_sub_account=0x7f130821;

		public static int modify_sub_account_name=0x7f130822;

		public static int monday=0x7f130823;

		public static int money_audit_top_tip=0x7f130824;

		public static int month_date_format=0x7f130825;

		public static int month_format=0x7f130826;

		public static int more=0x7f130827;

		public static int more_settings_bk_privacy=0x7f130828;

		public static int move_or_zoom=0x7f130829;

		public static int move_out_blacklist=0x7f13082a;

		public static int move_out_blacklist_tip=0x7f13082b;

		public static int msg__not_support_deposit=0x7f13082c;

		public static int msg__not_support_deposit_and_withdraw=0x7f13082d;

		public static int msg__not_support_withdraw=0x7f13082e;

		public static int msg_about_us=0x7f13082f;

		public static int msg_accept_chat_message=0x7f130830;

		public static int msg_access_key_cannot_null=0x7f130831;

		public static int msg_add_as_friend_tips=0x7f130832;

		public static int msg_add_chat_room_member=0x7f130833;

		public static int msg_add_group_blacklist=0x7f130834;

		public static int msg_add_group_manager=0x7f130835;

		public static int msg_address_can_not_null=0x7f130836;

		public static int msg_app_vision=0x7f130837;

		public static int msg_area_code_can_not_be_empty=0x7f130838;

		public static int msg_audit_money=0x7f130839;

		public static int msg_bind_error_code=0x7f13083a;

		public static int msg_bind_fail=0x7f13083b;

		public static int msg_bind_fail_access_denied=0x7f13083c;

		public static int msg_bind_fail_no_reason=0x7f13083d;

		public static int msg_bind_fetching_id_token=0x7f13083e;

		public static int msg_bk_chat_settings=0x7f13083f;

		public static int msg_block_kickout_group_chat=0x7f130840;

		public static int msg_block_tip=0x7f130841;

		public static int msg_card_safe_trade_last_msg=0x7f130842;

		public static int msg_cbk_group_chat=0x7f130843;

		public static int msg_cbk_transfer=0x7f130844;

		public static int msg_change_chat_room_admin=0x7f130845;

		public static int msg_change_group_chat_admin=0x7f130846;

		public static int msg_change_security_password_error=0x7f130847;

		public static int msg_chat_card_article=0x7f130848;

		public static int msg_chat_card_feed=0x7f130849;

		public static int msg_chat_card_k_topic=0x7f13084a;

		public static int msg_chat_invite_member_confirm_tip=0x7f13084b;

		public static int msg_chat_invite_permission=0x7f13084c;

		public static int msg_chat_money_audit_not_valid=0x7f13084d;

		public static int msg_chat_money_audit_setting=0x7f13084e;

		public static int msg_chat_setting=0x7f13084f;

		public static int msg_chatroom_muted=0x7f130850;

		public static int msg_check_user_home=0x7f130851;

		public static int msg_chelp=0x7f130852;

		public static int msg_clear_chat_history=0x7f130853;

		public static int msg_click_again_to_exit=0x7f130854;

		public static int msg_click_message_to_install=0x7f130855;

		public static int msg_comment_too_short=0x7f130856;

		public static int msg_compress_failed=0x7f130857;

		public static int msg_confirm_push=0x7f130858;

		public static int msg_contact_people_title=0x7f130859;

		public static int msg_convert_error=0x7f13085a;

		public static int msg_copy_fail_content_empty=0x7f13085b;

		public static int msg_copy_fail_default=0x7f13085c;

		public static int msg_copy_success=0x7f13085d;

		public static int msg_copy_success1=0x7f13085e;

		public static int msg_copy_tag_success=0x7f13085f;

		public static int msg_crop_canceled=0x7f130860;

		public static int msg_crop_failed=0x7f130861;

		public static int msg_csomeone_at_me=0x7f130862;

		public static int msg_ctip_block_list_alert=0x7f130863;

		public static int msg_delete_chat_room_member=0x7f130864;

		public static int msg_delete_coin_asset_record_tip=0x7f130865;

		public static int msg_delete_coin_asset_tip=0x7f130866;

		public static int msg_delete_session_tip=0x7f130867;

		public static int msg_delete_success=0x7f130868;

		public static int msg_delete_tip=0x7f130869;

		public static int msg_detail_can_not_null=0x7f13086a;

		public static int msg_dissolve_group_chat=0x7f13086b;

		public static int msg_dont_prompt=0x7f13086c;

		public static int msg_escrow=0x7f13086d;

		public static int msg_escrow_buy_amount=0x7f13086e;

		public static int msg_escrow_card_buy=0x7f13086f;

		public static int msg_escrow_close_trade=0x7f130870;

		public static int msg_escrow_confirm_buy=0x7f130871;

		public static int msg_escrow_confirm_close_tip_title=0x7f130872;

		public static int msg_escrow_create_success=0x7f130873;

		public static int msg_escrow_guarantee_trade_detail=0x7f130874;

		public static int msg_escrow_make_an_offer=0x7f130875;

		public static int msg_escrow_my_deal=0x7f130876;

		public static int msg_escrow_my_publish=0x7f130877;

		public static int msg_escrow_need_pay=0x7f130878;

		public static int msg_escrow_past_tip=0x7f130879;

		public static int msg_escrow_payed=0x7f13087a;

		public static int msg_escrow_please_input_buy_amount=0x7f13087b;

		public static int msg_escrow_please_input_sell_amount=0x7f13087c;

		public static int msg_escrow_purchase=0x7f13087d;

		public static int msg_escrow_sale=0x7f13087e;

		public static int msg_escrow_secured=0x7f13087f;

		public static int msg_escrow_secured_exchange_past=0x7f130880;

		public static int msg_escrow_secured_want_to_sell=0x7f130881;

		public static int msg_escrow_sell_amount=0x7f130882;

		public static int msg_escrow_share_to_chat=0x7f130883;

		public static int msg_escrow_share_to_ksite=0x7f130884;

		public static int msg_escrow_show_detail=0x7f130885;

		public static int msg_escrow_tip_alert_price=0x7f130886;

    }

}
