package com.ralrinia.app;

public final class R {
    public static final class layout {
        public static int fragment_new_asset=0x7f0d0338;

        public static int fragment_new_discover=0x7f0d0339;

        public static int fragment_new_recommend=0x7f0d033a;

        public static int fragment_news=0x7f0d033b;

        public static int fragment_news_all_search_result=0x7f0d033c;

        public static int fragment_news_detail=0x7f0d033d;

        public static int fragment_news_list=0x7f0d033e;

        public static int fragment_notication=0x7f0d033f;

        public static int fragment_notice_search=0x7f0d0340;

        public static int fragment_notification=0x7f0d0341;

        public static int fragment_notification_list=0x7f0d0342;

        public static int fragment_notification_setting=0x7f0d0343;

        public static int fragment_otc=0x7f0d0344;

        public static int fragment_otc_ad=0x7f0d0345;

        public static int fragment_otc_category=0x7f0d0346;

        public static int fragment_otc_quick=0x7f0d0347;

        public static int fragment_payment_mode_detail=0x7f0d0348;

        public static int fragment_planning_detail=0x7f0d0349;

        public static int fragment_pool_detail=0x7f0d034a;

        public static int fragment_portfolio=0x7f0d034b;

        public static int fragment_portfolio_history_record=0x7f0d034c;

        public static int fragment_portfolio_positions=0x7f0d034d;

        public static int fragment_position_history=0x7f0d034e;

        public static int fragment_position_income=0x7f0d034f;

        public static int fragment_price=0x7f0d0350;

        public static int fragment_price_bottom=0x7f0d0351;

        public static int fragment_price_comment=0x7f0d0352;

        public static int fragment_price_comment_list=0x7f0d0353;

        public static int fragment_price_detail=0x7f0d0354;

        public static int fragment_price_group=0x7f0d0355;

        public static int fragment_quotes_depth=0x7f0d0356;

        public static int fragment_quotes_detail=0x7f0d0357;

        public static int fragment_quotes_history_trend=0x7f0d0358;

        public static int fragment_quotes_order_book=0x7f0d0359;

        public static int fragment_refreshable=0x7f0d035a;

        public static int fragment_rn=0x7f0d035b;

        public static int fragment_scan=0x7f0d035c;

        public static int fragment_search_all_coins_result=0x7f0d035d;

        public static int fragment_search_trading_pair=0x7f0d035e;

        public static int fragment_secured_exchange_record=0x7f0d035f;

        public static int fragment_sell_coin_asset=0x7f0d0360;

        public static int fragment_share_list=0x7f0d0361;

        public static int fragment_share_rank=0x7f0d0362;

        public static int fragment_share_to_contacts=0x7f0d0363;

        public static int fragment_share_to_recent_chat=0x7f0d0364;

        public static int fragment_signup_bound_email=0x7f0d0365;

        public static int fragment_signup_bound_phone=0x7f0d0366;

        public static int fragment_signup_email=0x7f0d0367;

        public static int fragment_signup_phone=0x7f0d0368;

        public static int fragment_simple_list=0x7f0d0369;

        public static int fragment_source_list=0x7f0d036a;

        public static int fragment_spot_asset_list=0x7f0d036b;

        public static int fragment_spot_assets_detail_list=0x7f0d036c;

        public static int fragment_spot_order_list=0x7f0d036d;

        public static int fragment_square_list=0x7f0d036e;

        public static int fragment_standard_notification=0x7f0d036f;

        public static int fragment_stock_list=0x7f0d0370;

        public static int fragment_stop_profit_loss=0x7f0d0371;

        public static int fragment_strategy=0x7f0d0372;

        public static int fragment_strategy_library=0x7f0d0373;

        public static int fragment_strategy_recommend=0x7f0d0374;

        public static int fragment_tab_message=0x7f0d0375;

        public static int fragment_task=0x7f0d0376;

        public static int fragment_tirbe_income_detail_list=0x7f0d0377;

        public static int fragment_trade=0x7f0d0378;

        public static int fragment_trade_account=0x7f0d0379;

        public static int fragment_trading_data=0x7f0d037a;

        public static int fragment_trading_pair=0x7f0d037b;

        public static int fragment_transaction_all_history=0x7f0d037c;

        public static int fragment_transaction_fiat_history=0x7f0d037d;

        public static int fragment_transaction_history=0x7f0d037e;

        public static int fragment_transaction_record=0x7f0d037f;

        public static int fragment_transfer_all=0x7f0d0380;

        public static int fragment_tribe_all_search_result=0x7f0d0381;

        public static int fragment_tribe_article_commend=0x7f0d0382;

        public static int fragment_tribe_article_comment=0x7f0d0383;

        public static int fragment_tribe_article_recommend=0x7f0d0384;

        public static int fragment_tribe_article_repost=0x7f0d0385;

        public static int fragment_tribe_content=0x7f0d0386;

        public static int fragment_tribe_market_search=0x7f0d0387;

        public static int fragment_tribe_market_search_result=0x7f0d0388;

        public static int fragment_tribe_members_pending_batch=0x7f0d0389;

        public static int fragment_tribe_members_pending_single=0x7f0d038a;

        public static int fragment_tribe_recommed=0x7f0d038b;

        public static int fragment_tribe_search_result=0x7f0d038c;

        public static int fragment_tribe_search_result_user=0x7f0d038d;

        public static int fragment_tribe_square=0x7f0d038e;

        public static int fragment_tribes_recycler=0x7f0d038f;

        public static int fragment_user_all_search_result=0x7f0d0390;

        public static int fragment_volume=0x7f0d0391;

        public static int fragment_wallet_category=0x7f0d0392;

        public static int fragment_wallet_contract_category=0x7f0d0393;

        public static int fragment_wallet_fund_record=0x7f0d0394;

        public static int fragment_wallet_list=0x7f0d0395;

        public static int fragment_web3_asset=0x7f0d0396;

        public static int fragment_web3_pending_actived=0x7f0d0397;

        public static int fragment_webview=0x7f0d0398;

        public static int fragment_weibo_list=0x7f0d0399;

        public static int fragment_withdraw=0x7f0d039a;

        public static int fragment_withdrawal_adderss_list=0x7f0d039b;

        public static int from_to_item_layout=0x7f0d039c;

        public static int full_stop_input_layout=0x7f0d039d;

        public static int function_item_layout=0x7f0d039e;

        public static int funding_fee_present_dialog_layout=0x7f0d039f;

        public static int google_security_login_edit_view=0x7f0d03a0;

        public static int gray_mask=0x7f0d03a1;

        public static int grid_share=0x7f0d03a2;

        public static int grid_view_item_album_select=0x7f0d03a3;

        public static int grid_view_item_image_select=0x7f0d03a4;

        public static int grid_view_period_item=0x7f0d03a5;

        public static int group_chat_invitation_dialog_layout=0x7f0d03a6;

        public static int group_chat_invite_dialog_layout=0x7f0d03a7;

        public static int group_chat_notification_settings_dialog_layout=0x7f0d03a8;

        public static int guide_bannder_item_layout=0x7f0d03a9;

        public static int guide_banner_item_view=0x7f0d03aa;

        public static int guide_banner_view=0x7f0d03ab;

        public static int hash_view_layout=0x7f0d03ac;

        public static int head_strategy_coin_fund_history=0x7f0d03ad;

        public static int head_voting_setting=0x7f0d03ae;

        public static int header_group_manager_list=0x7f0d03af;

        public static int header_group_shut_up=0x7f0d03b0;

        public static int header_otc_user_home=0x7f0d03b1;

        public static int history_item_layout=0x7f0d03b2;

        public static int history_list_footer=0x7f0d03b3;

        public static int home_invest_layout=0x7f0d03b5;

        public static int home_k_chart_view=0x7f0d03b6;

        public static int home_list_layout=0x7f0d03b7;

        public static int home_list_layout1=0x7f0d03b8;

        public static int home_notice_item_layout=0x7f0d03b9;

        public static int home_notice_layout=0x7f0d03ba;

        public static int home_project_item_layout=0x7f0d03bb;

        public static int home_recyclerview_item_article=0x7f0d03bc;

        public static int home_recyclerview_item_eassy=0x7f0d03bd;

        public static int home_title_view=0x7f0d03be;

        public static int home_trade_pair_layout=0x7f0d03bf;

        public static int home_trade_pair_view=0x7f0d03c0;

        public static int horizontal_percent_scale_layout=0x7f0d03c1;

        public static int hot_block_item=0x7f0d03c2;

        public static int hot_topic_header_layout=0x7f0d03c3;

        public static int hwpush_buttons_layout=0x7f0d03c4;

        public static int hwpush_collect_tip_dialog=0x7f0d03c5;

        public static int hwpush_collection_item=0x7f0d03c6;

        public static int hwpush_collection_listview=0x7f0d03c7;

        public static int hwpush_icons_layout=0x7f0d03c8;

        public static int hwpush_layout2=0x7f0d03c9;

        public static int hwpush_layout4=0x7f0d03ca;

        public static int hwpush_layout7=0x7f0d03cb;

        public static int hwpush_layout8=0x7f0d03cc;

        public static int hwpush_msg_show=0x7f0d03cd;

        public static int ice_order_input_layout=0x7f0d03ce;

        public static int image_nine_grid=0x7f0d03cf;

        public static int include_keyboardview=0x7f0d03d2;

        public static int include_keyboardview_quotes=0x7f0d03d3;

        public static int include_reply_layout=0x7f0d03d5;

        public static int include_wallet_select_coin=0x7f0d03d6;

        public static int index_coin_layout=0x7f0d03d7;

        public static int index_detail_layout=0x7f0d03d8;

        public static int index_explain=0x7f0d03d9;

        public static int index_fragment_layout=0x7f0d03da;

        public static int indexpopuwindow_item=0x7f0d03db;

        public static int indexpopuwindow_more_item=0x7f0d03dc;

        public static int indicator_dot_view=0x7f0d03dd;

        public static int inner_web_view_layout=0x7f0d03de;

        public static int inner_web_view_layout_item=0x7f0d03df;

        public static int isb_indicator=0x7f0d03e1;

        public static int item_add_friend=0x7f0d03e2;

        public static int item_address_content=0x7f0d03e3;

        public static int item_address_rank_content=0x7f0d03e4;

        public static int item_all_search_select=0x7f0d03e5;

        public static int item_article_tag=0x7f0d03e6;

        public static int item_article_type_tag=0x7f0d03e7;

        public static int item_assets_overview_detail=0x7f0d03e8;

        public static int item_banner_activity_layout=0x7f0d03e9;

        public static int item_bk_account_switch_layout=0x7f0d03ea;

        public static int item_bk_chat_common_card=0x7f0d03eb;

        public static int item_bk_chat_group_card=0x7f0d03ec;

        public static int item_bk_chat_help_article_card=0x7f0d03ed;

        public static int item_bk_chat_helpful_card=0x7f0d03ee;

        public static int item_bk_chat_msg_base=0x7f0d03ef;

        public static int item_bk_chat_msg_card=0x7f0d03f0;

        public static int item_bk_chat_msg_create_group=0x7f0d03f1;

        public static int item_bk_chat_msg_customer_manager_article=0x7f0d03f2;

        public static int item_bk_chat_msg_customer_manager_card=0x7f0d03f3;

        public static int item_bk_chat_msg_friend=0x7f0d03f4;

        public static int item_bk_chat_msg_image=0x7f0d03f5;

        public static int item_bk_chat_msg_red_packet=0x7f0d03f6;

        public static int item_bk_chat_msg_system=0x7f0d03f7;

        public static int item_bk_chat_msg_system_red_packet=0x7f0d03f8;

        public static int item_bk_chat_msg_system_safe_trade=0x7f0d03f9;

        public static int item_bk_chat_msg_text=0x7f0d03fa;

        public static int item_bk_chat_msg_transfer=0x7f0d03fb;

        public static int item_bk_chat_msg_user_card=0x7f0d03fc;

        public static int item_bk_chat_msg_voice=0x7f0d03fd;

        public static int item_bk_chat_question_card=0x7f0d03fe;

        public static int item_bk_chat_satisfaction_survey_card=0x7f0d03ff;

        public static int item_bk_chat_strategy_card=0x7f0d0400;

        public static int item_bk_chat_trade_card=0x7f0d0401;

        public static int item_bk_native_action_sheet_grid=0x7f0d0402;

        public static int item_bk_native_action_sheet_list=0x7f0d0403;

        public static int item_bk_native_checkbox_group_layout=0x7f0d0404;

        public static int item_bk_native_radio_group_layout=0x7f0d0405;

        public static int item_bk_native_swiper_layout=0x7f0d0406;

        public static int item_bkflexible_activity_card_layout=0x7f0d0407;

        public static int item_bkflexible_group_card_layout=0x7f0d0408;

        public static int item_c2c_payment=0x7f0d0409;

        public static int item_card_chat_view_layout=0x7f0d040a;

        public static int item_chat_accept=0x7f0d040b;

        public static int item_chat_link_accept=0x7f0d040c;

        public static int item_chat_link_send=0x7f0d040d;

        public static int item_chat_message_search_recycler=0x7f0d040e;

        public static int item_chat_question_list_view=0x7f0d040f;

        public static int item_chat_select_member=0x7f0d0410;

        public static int item_chat_send=0x7f0d0411;

        public static int item_chat_setting_member=0x7f0d0412;

        public static int item_coin_asset_groups_list=0x7f0d0413;

        public static int item_coin_assets_choose_coin=0x7f0d0414;

        public static int item_coin_assets_choose_exchange=0x7f0d0415;

        public static int item_coin_assets_choose_market=0x7f0d0416;

        public static int item_coin_assets_detail_list=0x7f0d0417;

        public static int item_coin_assets_list=0x7f0d0418;

        public static int item_coin_assets_list_header=0x7f0d0419;

        public static int item_coin_to_coin_entrust=0x7f0d041a;

        public static int item_coin_to_coin_entrust_bing=0x7f0d041b;

        public static int item_coin_to_coin_entrust_full_stop=0x7f0d041c;

        public static int item_coin_to_coin_entrust_pre_order=0x7f0d041d;

        public static int item_coin_to_coin_entrust_time_weight=0x7f0d041e;

        public static int item_comment_widget=0x7f0d041f;

        public static int item_common_bottom_operate=0x7f0d0420;

        public static int item_condition_layout=0x7f0d0421;

        public static int item_contact_content=0x7f0d0422;

        public static int item_contacts_list_head=0x7f0d0423;

        public static int item_contract_assets_detail_layout=0x7f0d0424;

        public static int item_contract_current_order=0x7f0d0425;

        public static int item_contract_current_order_stop_loss=0x7f0d0426;

        public static int item_contract_current_order_trigger_stop_loss=0x7f0d0427;

        public static int item_contract_flow_view=0x7f0d0428;

        public static int item_contract_history_deal_view=0x7f0d0429;

        public static int item_contract_history_position_view=0x7f0d042a;

        public static int item_contract_history_stop_loss_view=0x7f0d042b;

        public static int item_contract_history_view=0x7f0d042c;

        public static int item_contract_position_detail=0x7f0d042d;

        public static int item_contract_positions_layout=0x7f0d042e;

        public static int item_contract_transaction_detail=0x7f0d042f;

        public static int item_copy_trader_current_positions_layout=0x7f0d0430;

        public static int item_copy_trader_followers_normal_layout=0x7f0d0431;

        public static int item_copy_trader_followers_reward_layout=0x7f0d0432;

        public static int item_copy_trader_history_positions_layout=0x7f0d0433;

        public static int item_copy_trader_position_detail_layout=0x7f0d0434;

        public static int item_copy_trader_position_hold_layout=0x7f0d0435;

        public static int item_copy_trader_profit_detail_layout=0x7f0d0436;

        public static int item_copy_trader_profit_history_layout=0x7f0d0437;

        public static int item_copy_traders=0x7f0d0438;

        public static int item_copy_trading=0x7f0d0439;

        public static int item_copy_trading_assets_detail_layout=0x7f0d043a;

        public static int item_copy_trading_bot_history_layout=0x7f0d043b;

        public static int item_copy_trading_bot_position_layout=0x7f0d043c;

        public static int item_copy_trading_earn_history_layout=0x7f0d043d;

        public static int item_copy_trading_earn_position_layout=0x7f0d043e;

        public static int item_copy_trading_future_history_layout=0x7f0d043f;

        public static int item_copy_trading_future_position_layout=0x7f0d0440;

        public static int item_copy_trading_spot_history_layout=0x7f0d0441;

        public static int item_copy_trading_spot_position_layout=0x7f0d0442;

        public static int item_custom_service_stop_layout=0x7f0d0443;

        public static int item_daily_check_days=0x7f0d0444;

        public static int item_delete_footer=0x7f0d0445;

        public static int item_depth_dialog_level_layout=0x7f0d0446;

        public static int item_device_recycler=0x7f0d0447;

        public static int item_dex_questions_layout=0x7f0d0448;

        public static int item_dex_transaction_history_view_layout=0x7f0d0449;

        public static int item_dialog_bottom_common_operate=0x7f0d044a;

        public static int item_dialog_contract_reconfirm_item=0x7f0d044b;

        public static int item_dialog_convert_defi_item=0x7f0d044c;

        public static int item_dialog_convert_detail_item=0x7f0d044d;

        public static int item_dialog_convert_item=0x7f0d044e;

        public static int item_emotion=0x7f0d044f;

        public static int item_emotion_tab_layout=0x7f0d0450;

        public static int item_exchange_select_layout=0x7f0d0451;

        public static int item_exchange_token_list=0x7f0d0452;

        public static int item_expand_child=0x7f0d0453;

        public static int item_expand_collapse=0x7f0d0454;

        public static int item_expand_collapse_normal=0x7f0d0455;

        public static int item_expand_recycler=0x7f0d0456;

        public static int item_fans_msg_recycler=0x7f0d0457;

        public static int item_feedback=0x7f0d0458;

        public static int item_firm_offer=0x7f0d0459;

        public static int item_flash_convert_record=0x7f0d045a;

        public static int item_flash_new_tag=0x7f0d045b;

        public static int item_getting_paid=0x7f0d045c;

        public static int item_getting_paid_message=0x7f0d045d;

        public static int item_guarantee_detail_list=0x7f0d045e;

        public static int item_home_earn=0x7f0d045f;

        public static int item_id_type_select_layout=0x7f0d0460;

        public static int item_index_child=0x7f0d0461;

        public static int item_index_coin=0x7f0d0462;

        public static int item_index_group=0x7f0d0463;

        public static int item_index_sort_content=0x7f0d0464;

        public static int item_kyc_index=0x7f0d0465;

        public static int item_kyc_type_layout=0x7f0d0466;

        public static int item_market_fund_list=0x7f0d0467;

        public static int item_market_index_list=0x7f0d0468;

        public static int item_market_staring=0x7f0d0469;

        public static int item_market_staring_setting=0x7f0d046a;

        public static int item_market_trending_list=0x7f0d046b;

        public static int item_market_turnover_list=0x7f0d046c;

        public static int item_member_avtar=0x7f0d046d;

        public static int item_message_about_me=0x7f0d046e;

        public static int item_message_agree=0x7f0d046f;

        public static int item_message_at_me=0x7f0d0470;

        public static int item_message_comment=0x7f0d0471;

        public static int item_message_comment_and_at=0x7f0d0472;

        public static int item_message_do_up_vote=0x7f0d0473;

        public static int item_message_praise=0x7f0d0474;

        public static int item_message_red_packet_parise=0x7f0d0475;

        public static int item_message_reply=0x7f0d0476;

        public static int item_message_simple=0x7f0d0477;

        public static int item_message_un_set_dist=0x7f0d0478;

        public static int item_my_account_transfer_record=0x7f0d0479;

        public static int item_my_account_wallet_record=0x7f0d047a;

        public static int item_my_copy_traders=0x7f0d047b;

        public static int item_my_strategy=0x7f0d047c;

        public static int item_my_wallet_record=0x7f0d047d;

        public static int item_notice_content=0x7f0d047e;

        public static int item_notice_exchange=0x7f0d047f;

        public static int item_official_waiter=0x7f0d0480;

        public static int item_otc_ad=0x7f0d0481;

        public static int item_otc_blacklist_content=0x7f0d0482;

        public static int item_otc_create_limit=0x7f0d0483;

        public static int item_otc_create_pay_way=0x7f0d0484;

        public static int item_otc_custom_trade=0x7f0d0485;

        public static int item_otc_fiat_payment_choose_layout=0x7f0d0486;

        public static int item_otc_header=0x7f0d0487;

        public static int item_otc_quick=0x7f0d0488;

        public static int item_otc_tab=0x7f0d0489;

        public static int item_otc_transaction_record=0x7f0d048a;

        public static int item_otc_user_message_order=0x7f0d048b;

        public static int item_pass_key=0x7f0d048c;

        public static int item_passkey_feature=0x7f0d048d;

        public static int item_pay_way=0x7f0d048e;

        public static int item_pay_way_icon=0x7f0d048f;

        public static int item_pay_way_name_icon=0x7f0d0490;

        public static int item_payment_coins=0x7f0d0491;

        public static int item_payment_mode_list=0x7f0d0492;

        public static int item_payment_publish_choose_coins=0x7f0d0493;

        public static int item_pending_order=0x7f0d0494;

        public static int item_period_sort_content=0x7f0d0495;

        public static int item_pop_payment=0x7f0d0496;

        public static int item_postion_history=0x7f0d0497;

        public static int item_quotes_alert_view=0x7f0d0498;

        public static int item_quotes_history_trend=0x7f0d0499;

        public static int item_quotes_tag_layout=0x7f0d049a;

        public static int item_red_packet_choose_coins=0x7f0d049b;

        public static int item_scattered_convert_record=0x7f0d049c;

        public static int item_scattered_order_detail_layout=0x7f0d049d;

        public static int item_search_bot=0x7f0d049e;

        public static int item_search_dex=0x7f0d049f;

        public static int item_search_earn=0x7f0d04a0;

        public static int item_search_expand_title=0x7f0d04a1;

        public static int item_search_market_ex_coin=0x7f0d04a2;

        public static int item_search_market_exchange=0x7f0d04a3;

        public static int item_search_spot=0x7f0d04a4;

        public static int item_secured_exchange_record=0x7f0d04a5;

        public static int item_secured_exchange_record_deal=0x7f0d04a6;

        public static int item_select_chain_type=0x7f0d04a7;

        public static int item_select_coin=0x7f0d04a8;

        public static int item_select_leverage=0x7f0d04a9;

        public static int item_select_one_grid=0x7f0d04aa;

        public static int item_separate_bar_with_content=0x7f0d04ab;

        public static int item_share_way=0x7f0d04ac;

        public static int item_simple_avatar=0x7f0d04ad;

        public static int item_simple_switch_select=0x7f0d04ae;

        public static int item_sort_content=0x7f0d04af;

        public static int item_sort_title=0x7f0d04b0;

        public static int item_splash_pager=0x7f0d04b1;

        public static int item_splash_upgrade_item=0x7f0d04b2;

        public static int item_spot_position=0x7f0d04b3;

        public static int item_staring_detail=0x7f0d04b4;

        public static int item_staring_filter=0x7f0d04b5;

        public static int item_strategy_grid_history_layout=0x7f0d04b6;

        public static int item_strategy_library=0x7f0d04b7;

        public static int item_strategy_library_tag=0x7f0d04b8;

        public static int item_strategy_rank=0x7f0d04b9;

        public static int item_strategy_recommend=0x7f0d04ba;

        public static int item_subject=0x7f0d04bb;

        public static int item_suggestion_user_lists=0x7f0d04bc;

        public static int item_table_capital_list=0x7f0d04bd;

        public static int item_table_trade_list=0x7f0d04be;

        public static int item_tabs=0x7f0d04bf;

        public static int item_tabs_choose=0x7f0d04c0;

        public static int item_take_out_coins=0x7f0d04c1;

        public static int item_topic_weibo_title=0x7f0d04c2;

        public static int item_trading_data_view=0x7f0d04c3;

        public static int item_tranfer_account_title=0x7f0d04c4;

        public static int item_transaction_record=0x7f0d04c5;

        public static int item_transaction_record_full_stop=0x7f0d04c6;

        public static int item_transaction_record_ice=0x7f0d04c7;

        public static int item_transaction_record_one=0x7f0d04c8;

        public static int item_transaction_record_pre_order=0x7f0d04c9;

        public static int item_transaction_record_time_weighted=0x7f0d04ca;

        public static int item_transaction_transfer_layout=0x7f0d04cb;

        public static int item_tribe_market_search=0x7f0d04cc;

        public static int item_tribe_tag=0x7f0d04cd;

        public static int item_unit_type_grid=0x7f0d04ce;

        public static int item_user_group_chat_layout=0x7f0d04cf;

        public static int item_verify_way_select_dialog=0x7f0d04d0;

        public static int item_view_period_item=0x7f0d04d1;

        public static int item_vote=0x7f0d04d2;

        public static int item_widget=0x7f0d04d3;

        public static int item_withdraw_account=0x7f0d04d4;

        public static int item_withdrawal_address=0x7f0d04d5;

        public static int jpush_popwin_layout=0x7f0d04d6;

        public static int jpush_webview_layout=0x7f0d04d7;

        public static int kchart_head_layout=0x7f0d04d8;

        public static int kiste_user_header=0x7f0d04d9;

        public static int kline_order_fragment_layout=0x7f0d04da;

        public static int kline_setting_drawer=0x7f0d04db;

        public static int kline_trade_fragment_layout=0x7f0d04dc;

        public static int kyc_birthday_dialog_custom_layout=0x7f0d04dd;

        public static int kyc_certification_dialog_layout=0x7f0d04de;

        public static int kyc_header_layout=0x7f0d04df;

        public static int kyc_id_type_select_dialog_layout=0x7f0d04e0;

        public static int kyc_input_dialog=0x7f0d04e1;

        public static int layout_biometric_prompt_dialog=0x7f0d04e3;
    }

}
