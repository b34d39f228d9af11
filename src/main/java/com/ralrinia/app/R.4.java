package com.ralrinia.app;

public final class R {

  public static final class id {
    public static int id=0x7f0a08bc;

    public static int current_temp2=0x7f0a0528;

    public static int custom=0x7f0a0529;

    public static int custom_amount=0x7f0a052b;

    public static int custom_bg=0x7f0a052c;

    public static int custom_confirm_btn=0x7f0a052d;

    public static int custom_drawer=0x7f0a052e;

    public static int custom_layout=0x7f0a052f;

    public static int custom_no_data_view=0x7f0a0530;

    public static int custom_notification_coin=0x7f0a0531;

    public static int custom_notification_policy=0x7f0a0532;

    public static int custom_recycler=0x7f0a0533;

    public static int custom_ticker=0x7f0a0534;

    public static int custom_ticker_list=0x7f0a0535;

    public static int custom_title=0x7f0a0536;

    public static int custom_to_edit=0x7f0a0537;

    public static int customer_service=0x7f0a0538;

    public static int cut_down_layout=0x7f0a053a;

    public static int cycle_jaw=0x7f0a053b;

    public static int cycle_jaw_minus=0x7f0a053c;

    public static int cycle_jaw_plus=0x7f0a053d;

    public static int cycle_lips=0x7f0a053e;

    public static int cycle_lips_minus=0x7f0a053f;

    public static int cycle_lips_plus=0x7f0a0540;

    public static int cycle_teeth=0x7f0a0541;

    public static int cycle_teeth_minus=0x7f0a0542;

    public static int cycle_teeth_plus=0x7f0a0543;

    public static int daily_positions_tv=0x7f0a0544;

    public static int dash_content=0x7f0a0546;

    public static int dashboard=0x7f0a0547;

    public static int date=0x7f0a0549;

    public static int date_pick=0x7f0a054a;

    public static int day=0x7f0a054c;

    public static int day_Button=0x7f0a054d;

    public static int day_label=0x7f0a054e;

    public static int day_layout=0x7f0a054f;

    public static int day_line=0x7f0a0550;

    public static int day_picker=0x7f0a0551;

    public static int day_text=0x7f0a0552;

    public static int day_tip=0x7f0a0553;

    public static int deadline_label=0x7f0a0554;

    public static int deal_amount=0x7f0a0555;

    public static int deal_num_title=0x7f0a0556;

    public static int deal_percent=0x7f0a0557;

    public static int deep_fusion_option_layout=0x7f0a055b;

    public static int default_asset_title=0x7f0a055e;

    public static int default_coin_asset_view=0x7f0a055f;

    public static int default_coin_asset_volume_view=0x7f0a0560;

    public static int default_item=0x7f0a0561;

    public static int default_item_title=0x7f0a0562;

    public static int default_upload=0x7f0a0563;

    public static int defi_rv=0x7f0a0564;

    public static int del=0x7f0a0565;

    public static int delete=0x7f0a0566;

    public static int delete_account=0x7f0a0567;

    public static int delete_coin_asset_group=0x7f0a0568;

    public static int delete_device_btn=0x7f0a0569;

    public static int delete_friend=0x7f0a056a;

    public static int delete_history=0x7f0a056b;

    public static int delete_icon=0x7f0a056c;

    public static int delete_layout=0x7f0a056d;

    public static int delete_session=0x7f0a056e;

    public static int delete_ticker=0x7f0a056f;

    public static int deposit=0x7f0a0572;

    public static int deposit_adress_layout=0x7f0a0573;

    public static int deposit_btn=0x7f0a0574;

    public static int deposit_info_layout=0x7f0a0575;

    public static int deposit_memo_layout=0x7f0a0576;

    public static int deposit_model=0x7f0a0577;

    public static int deposit_modle=0x7f0a0578;

    public static int deposit_modle_icon=0x7f0a0579;

    public static int deposit_modle_layout=0x7f0a057a;

    public static int deposit_qr_code_empty_layout=0x7f0a057b;

    public static int deposit_qr_code_empty_view=0x7f0a057c;

    public static int deposit_qr_code_layout=0x7f0a057d;

    public static int deposit_title=0x7f0a057e;

    public static int depthAggregateMapView=0x7f0a057f;

    public static int depthMapView=0x7f0a0580;

    public static int depth_button=0x7f0a0581;

    public static int depth_count=0x7f0a0582;

    public static int depth_count_layout=0x7f0a0583;

    public static int depth_layout=0x7f0a0584;

    public static int depth_tip_text=0x7f0a0585;

    public static int desc=0x7f0a0586;

    public static int desc_name=0x7f0a0587;

    public static int description=0x7f0a0588;

    public static int destination=0x7f0a058e;

    public static int detail=0x7f0a058f;

    public static int detail_h5=0x7f0a0590;

    public static int detail_layout=0x7f0a0591;

    public static int device=0x7f0a0592;

    public static int device_current=0x7f0a0593;

    public static int device_icon=0x7f0a0594;

    public static int device_list=0x7f0a0595;

    public static int device_name=0x7f0a0596;

    public static int device_remark_edit=0x7f0a0597;

    public static int device_tips=0x7f0a0598;

    public static int device_type=0x7f0a0599;

    public static int dialog=0x7f0a059a;

    public static int dialog_icon=0x7f0a059c;

    public static int dialog_letter_hint_textview=0x7f0a059d;

    public static int dialog_text=0x7f0a059e;

    public static int dialog_view=0x7f0a059f;

    public static int dialog_voice=0x7f0a05a0;

    public static int diff=0x7f0a05a1;

    public static int diff_area=0x7f0a05a2;

    public static int direction=0x7f0a05a5;

    public static int direction_layout=0x7f0a05a6;

    public static int direction_line=0x7f0a05a7;

    public static int direction_tv=0x7f0a05a8;

    public static int disagree_btn=0x7f0a05ad;

    public static int disagree_button=0x7f0a05ae;

    public static int disagree_button_left=0x7f0a05af;

    public static int disagree_button_right=0x7f0a05b0;

    public static int disagree_count_text=0x7f0a05b1;

    public static int disband=0x7f0a05b2;

    public static int disband_layout=0x7f0a05b3;

    public static int disclaimer_content=0x7f0a05b4;

    public static int discover_content=0x7f0a05b5;

    public static int discover_empty=0x7f0a05b6;

    public static int dismiss=0x7f0a05b8;

    public static int dissolve_group_chat_layout=0x7f0a05ba;

    public static int dissolve_group_chat_tv=0x7f0a05bb;

    public static int distribution_title=0x7f0a05bc;

    public static int divided=0x7f0a05bd;

    public static int divider=0x7f0a05be;

    public static int divider_dash=0x7f0a05bf;

    public static int divider_line=0x7f0a05c0;

    public static int divider_line_up=0x7f0a05c1;

    public static int done_amount=0x7f0a05c2;

    public static int done_amount_hint=0x7f0a05c3;

    public static int done_avg_price=0x7f0a05c4;

    public static int done_avg_price_hint=0x7f0a05c5;

    public static int done_price=0x7f0a05c7;

    public static int done_price_hint=0x7f0a05c8;

    public static int dot=0x7f0a05c9;

    public static int dot_un_read=0x7f0a05ca;

    public static int down=0x7f0a05cb;

    public static int down_icon=0x7f0a05cc;

    public static int down_icon1=0x7f0a05cd;

    public static int down_icon2=0x7f0a05ce;

    public static int down_tip=0x7f0a05cf;

    public static int down_up=0x7f0a05d0;

    public static int down_up_icon=0x7f0a05d1;

    public static int draft_num=0x7f0a05d3;

    public static int drag=0x7f0a05d4;

    public static int draw_tot_price=0x7f0a05dd;

    public static int drawer=0x7f0a05de;

    public static int duration=0x7f0a05e0;

    public static int dynamic_card_layout=0x7f0a05e1;

    public static int earnings_title_tv=0x7f0a05e2;

    public static int edd=0x7f0a05e7;

    public static int edit=0x7f0a05e9;

    public static int editText=0x7f0a05ea;

    public static int edit_content=0x7f0a05eb;

    public static int edit_excerpt=0x7f0a05ec;

    public static int edit_group_ic=0x7f0a05ed;

    public static int edit_group_layout=0x7f0a05ee;

    public static int edit_icon=0x7f0a05ef;

    public static int edit_layout=0x7f0a05f0;

    public static int edit_order=0x7f0a05f1;

    public static int edit_price_unit=0x7f0a05f2;

    public static int edit_profit_rate=0x7f0a05f3;

    public static int edit_rich_content=0x7f0a05f5;

    public static int edit_symbol=0x7f0a05f6;

    public static int edit_text=0x7f0a05f7;

    public static int edit_ticker=0x7f0a05f9;

    public static int edit_title=0x7f0a05fa;

    public static int email=0x7f0a05fc;

    public static int email_account=0x7f0a05fd;

    public static int email_code=0x7f0a05fe;

    public static int email_code_input=0x7f0a05ff;

    public static int email_group=0x7f0a0600;

    public static int email_icon=0x7f0a0601;

    public static int email_input=0x7f0a0602;

    public static int email_input_edittext=0x7f0a0603;

    public static int email_input_view=0x7f0a0604;

    public static int email_layout=0x7f0a0605;

    public static int email_line=0x7f0a0606;

    public static int email_or_phone_input_edittext=0x7f0a0607;

    public static int email_push_layout=0x7f0a0608;

    public static int email_push_switch=0x7f0a0609;

    public static int email_register=0x7f0a060a;

    public static int email_verify=0x7f0a060b;

    public static int email_verify_tip=0x7f0a060c;

    public static int emotion_add=0x7f0a060e;

    public static int emotion_button=0x7f0a060f;

    public static int emotion_layout=0x7f0a0610;

    public static int emotion_send=0x7f0a0611;

    public static int emotion_voice=0x7f0a0612;

    public static int empty=0x7f0a0613;

    public static int emptyStateContentTextView=0x7f0a0614;

    public static int emptyStateImageView=0x7f0a0615;

    public static int emptyStateRelativeLayout=0x7f0a0616;

    public static int emptyStateTitleTextView=0x7f0a0617;

    public static int emptyView=0x7f0a0618;

    public static int emptyViewRelativeLayout=0x7f0a0619;

    public static int empty_coming_view=0x7f0a061a;

    public static int empty_iamge=0x7f0a061b;

    public static int empty_image=0x7f0a061c;

    public static int empty_layout=0x7f0a061d;

    public static int empty_related=0x7f0a061e;

    public static int empty_result=0x7f0a061f;

    public static int empty_scroll=0x7f0a0620;

    public static int empty_text=0x7f0a0621;

    public static int empty_textview=0x7f0a0622;

    public static int empty_view=0x7f0a0623;

    public static int empty_view_layout=0x7f0a0624;

    public static int empty_view_pie=0x7f0a0625;

    public static int enable=0x7f0a0626;

    public static int enable_icon=0x7f0a0627;

    public static int enable_layout=0x7f0a0628;

    public static int end_layout=0x7f0a062c;

    public static int end_time=0x7f0a062e;

    public static int end_time_tv=0x7f0a062f;

    public static int enter=0x7f0a0630;

    public static int enter_layout=0x7f0a0633;

    public static int enter_text=0x7f0a0634;

    public static int entrust_amount=0x7f0a0636;

    public static int entrust_amount_editText=0x7f0a0637;

    public static int entrust_amount_hint=0x7f0a0638;

    public static int entrust_depth_editText=0x7f0a0639;

    public static int entrust_fee=0x7f0a063a;

    public static int entrust_fee_hint=0x7f0a063b;

    public static int entrust_num_layout=0x7f0a063c;

    public static int entrust_num_tips=0x7f0a063d;

    public static int entrust_price=0x7f0a063e;

    public static int entrust_price_editText=0x7f0a063f;

    public static int entrust_price_hint=0x7f0a0640;

    public static int entrust_profit=0x7f0a0641;

    public static int entrust_profit_hint=0x7f0a0642;

    public static int entrust_type=0x7f0a0643;

    public static int entrust_view_a=0x7f0a0644;

    public static int entrust_view_b=0x7f0a0645;

    public static int entrust_view_c=0x7f0a0646;

    public static int entry_price=0x7f0a0647;

    public static int entry_price_title=0x7f0a0648;

    public static int equal=0x7f0a0649;

    public static int error=0x7f0a064a;

    public static int errorStateButton=0x7f0a064b;

    public static int errorStateContentTextView=0x7f0a064c;

    public static int errorStateImageView=0x7f0a064d;

    public static int errorStateRelativeLayout=0x7f0a064e;

    public static int errorViewRelativeLayout=0x7f0a064f;

    public static int error_empty=0x7f0a0650;

    public static int error_tip=0x7f0a0651;

    public static int error_tv=0x7f0a0652;

    public static int error_view=0x7f0a0653;

    public static int essay_container=0x7f0a0655;

    public static int essay_content=0x7f0a0656;

    public static int essay_content_nine_pics=0x7f0a0657;

    public static int essay_pics=0x7f0a0658;

    public static int et=0x7f0a0659;

    public static int et_code_input=0x7f0a065a;

    public static int et_current_multiple=0x7f0a065b;

    public static int et_trigger_price=0x7f0a065c;

    public static int every_grid_profits_tv=0x7f0a065d;

    public static int ex_edit_layout=0x7f0a065e;

    public static int exchange=0x7f0a065f;

    public static int exchange_btn=0x7f0a0660;

    public static int exchange_coin_list=0x7f0a0661;

    public static int exchange_coin_list_back=0x7f0a0662;

    public static int exchange_count_tv=0x7f0a0663;

    public static int exchange_ic=0x7f0a0664;

    public static int exchange_iceberg_order_depth=0x7f0a0665;

    public static int exchange_iceberg_order_depth_value=0x7f0a0666;

    public static int exchange_icon=0x7f0a0667;

    public static int exchange_indicator=0x7f0a0668;

    public static int exchange_item=0x7f0a0669;

    public static int exchange_list=0x7f0a066a;

    public static int exchange_name=0x7f0a066b;

    public static int exchange_number=0x7f0a066c;

    public static int exchange_operate=0x7f0a066d;

    public static int exchange_optional_view=0x7f0a066e;

    public static int exchange_otc_recharge=0x7f0a066f;

    public static int exchange_rate=0x7f0a0670;

    public static int exchange_rate_type=0x7f0a0671;

    public static int exchange_selected_icon=0x7f0a0672;

    public static int exchange_setting_type=0x7f0a0673;

    public static int exchange_switch=0x7f0a0674;

    public static int exchange_text=0x7f0a0675;

    public static int exchange_transfer=0x7f0a0676;

    public static int exchange_type_tv=0x7f0a0677;

    public static int exchanges=0x7f0a0678;

    public static int exchanges_list=0x7f0a0679;

    public static int exchanges_more=0x7f0a067a;

    public static int exclamation=0x7f0a067b;

    public static int exit_btn=0x7f0a067d;

    public static int expand_child_layout=0x7f0a067f;

    public static int expand_collapse_icon=0x7f0a0680;

    public static int expand_ic=0x7f0a0681;

    public static int expand_rout_Rv=0x7f0a0682;

    public static int expandable_text=0x7f0a0683;

    public static int expect_coin=0x7f0a0685;

    public static int expect_coin_num=0x7f0a0686;

    public static int expect_money=0x7f0a0687;

    public static int expect_money_coin=0x7f0a0688;

    public static int explain=0x7f0a0689;

    public static int explain_layout=0x7f0a068a;

    public static int export_logs=0x7f0a068b;

    public static int extra_content=0x7f0a068c;

    public static int extra_layout=0x7f0a068d;

    public static int extract_qrcode=0x7f0a068e;

    public static int fail_des_text=0x7f0a0690;

    public static int fail_link_text=0x7f0a0691;

    public static int fail_status=0x7f0a0692;

    public static int fans_count=0x7f0a0693;

    public static int fans_count_layout=0x7f0a0694;

    public static int fans_num=0x7f0a0695;

    public static int featured_content_refresh=0x7f0a0696;

    public static int fee=0x7f0a0697;

    public static int fee1=0x7f0a0698;

    public static int fee1_hint=0x7f0a0699;

    public static int fee2=0x7f0a069a;

    public static int fee2_hint=0x7f0a069b;

    public static int fee_error=0x7f0a069c;

    public static int fee_hint=0x7f0a069d;

    public static int fee_info=0x7f0a069e;

    public static int fee_title=0x7f0a069f;

    public static int feed_author_info_layout=0x7f0a06a0;

    public static int feedback=0x7f0a06a1;

    public static int feedback_ic=0x7f0a06a2;

    public static int feedback_layout=0x7f0a06a3;

    public static int fenge=0x7f0a06a4;

    public static int fenge1=0x7f0a06a5;

    public static int file=0x7f0a06a6;

    public static int filled_amount=0x7f0a06ab;

    public static int filled_price=0x7f0a06ac;

    public static int filled_quantity_display=0x7f0a06ad;

    public static int filled_total_vol=0x7f0a06ae;

    public static int filled_total_vol_value=0x7f0a06af;

    public static int filter=0x7f0a06b0;

    public static int filter_area=0x7f0a06b1;

    public static int filter_clear_confirm=0x7f0a06b2;

    public static int filter_clear_confirm_layout=0x7f0a06b3;

    public static int filter_coin_layout=0x7f0a06b4;

    public static int filter_coin_type=0x7f0a06b5;

    public static int filter_focus_duration_layout=0x7f0a06b6;

    public static int filter_from_to=0x7f0a06b7;

    public static int filter_ic=0x7f0a06b8;

    public static int filter_icon=0x7f0a06b9;

    public static int filter_layout=0x7f0a06ba;

    public static int filter_list=0x7f0a06bb;

    public static int filter_root_view=0x7f0a06bc;

    public static int filter_setting_layout=0x7f0a06bd;

    public static int filter_status=0x7f0a06be;

    public static int filter_textview=0x7f0a06bf;

    public static int filter_title=0x7f0a06c0;

    public static int filter_trade_coin_layout=0x7f0a06c1;

    public static int filter_tv=0x7f0a06c2;

    public static int filter_tx=0x7f0a06c3;

    public static int filter_type=0x7f0a06c4;

    public static int filter_user_layout=0x7f0a06c5;

    public static int filter_view=0x7f0a06c6;

    public static int fine=0x7f0a06c7;

    public static int fine_layout=0x7f0a06c8;

    public static int finger_layout=0x7f0a06c9;

    public static int fingerprint_switch=0x7f0a06ce;

    public static int finish=0x7f0a06cf;

    public static int finish_time=0x7f0a06d0;

    public static int fire=0x7f0a06d1;

    public static int firm_offer_title=0x7f0a06d2;

    public static int first=0x7f0a06d3;

    public static int first_coin=0x7f0a06d4;

    public static int first_picture=0x7f0a06d5;

    public static int fit=0x7f0a06d6;

    public static int five_days_title=0x7f0a06e1;

    public static int fix_price=0x7f0a06e2;

    public static int fixed_price=0x7f0a06e4;

    public static int fixed_price_type=0x7f0a06e5;

    public static int fixed_rank=0x7f0a06e6;

    public static int fl_content_container=0x7f0a06e7;

    public static int fl_percent=0x7f0a06e8;

    public static int flag=0x7f0a06e9;

    public static int flash_convert=0x7f0a06ea;

    public static int flash_convert_allin_btn=0x7f0a06eb;

    public static int flash_convert_available_tip=0x7f0a06ec;

    public static int flash_convert_in_ed=0x7f0a06ed;

    public static int flash_convert_lower_tx=0x7f0a06ee;

    public static int flash_convert_max_tx=0x7f0a06ef;

    public static int flash_convert_min_tx=0x7f0a06f0;

    public static int flash_convert_out_ed=0x7f0a06f1;

    public static int flash_convert_price_rate_tx=0x7f0a06f2;

    public static int flash_convert_price_tx=0x7f0a06f3;

    public static int flash_convert_transfer_btn=0x7f0a06f4;

    public static int flipper=0x7f0a06f8;

    public static int float_ic=0x7f0a06f9;

    public static int float_percent=0x7f0a06fa;

    public static int float_price_type=0x7f0a06fb;

    public static int float_profit=0x7f0a06fc;

    public static int float_status=0x7f0a06fd;

    public static int float_tags=0x7f0a06fe;

    public static int float_unit=0x7f0a06ff;

    public static int float_unit_layout=0x7f0a0700;

    public static int float_unit_percent=0x7f0a0701;

    public static int float_unit_price=0x7f0a0702;

    public static int float_value=0x7f0a0703;

    public static int floating_income=0x7f0a0705;

    public static int floating_market=0x7f0a0706;

    public static int floating_mode_group=0x7f0a0707;

    public static int floating_profit_loss=0x7f0a0708;

    public static int floating_profit_loss_tv=0x7f0a0709;

    public static int floating_profit_tv=0x7f0a070a;

    public static int floating_vip_avatar=0x7f0a070b;

    public static int floor_price_input=0x7f0a070c;

    public static int flow_title=0x7f0a070d;

    public static int focus_list=0x7f0a070f;

    public static int fold=0x7f0a0710;

    public static int fold_area=0x7f0a0711;

    public static int fold_view=0x7f0a0712;

    public static int folder_icon=0x7f0a0713;

    public static int follow=0x7f0a0714;

    public static int follow_area=0x7f0a0715;

    public static int follow_btn=0x7f0a0716;

    public static int follow_count=0x7f0a0717;

    public static int follow_count_layout=0x7f0a0718;

    public static int follow_fab=0x7f0a0719;

    public static int follow_fab_tv=0x7f0a071a;

    public static int follow_num=0x7f0a071b;

    public static int follow_share_profit=0x7f0a071c;

    public static int follow_share_profit_title=0x7f0a071d;

    public static int follow_tag=0x7f0a071e;

    public static int foot_action=0x7f0a071f;

    public static int foot_layout=0x7f0a0720;

    public static int foot_line=0x7f0a0721;

    public static int foot_new_invite_code=0x7f0a0722;

    public static int foot_new_invite_code_text=0x7f0a0723;

    public static int foot_new_invite_code_tip=0x7f0a0724;

    public static int foot_new_qr_code=0x7f0a0725;

    public static int foot_new_tip=0x7f0a0726;

    public static int foot_new_title=0x7f0a0727;

    public static int foot_qr_code=0x7f0a0728;

    public static int foot_share=0x7f0a0729;

    public static int foot_text_layout=0x7f0a072a;

    public static int foot_view=0x7f0a072b;

    public static int footer=0x7f0a072c;

    public static int footer_actionbar=0x7f0a072d;

    public static int footer_all=0x7f0a072e;

    public static int footer_background=0x7f0a072f;

    public static int footer_bar=0x7f0a0730;

    public static int footer_conten_text=0x7f0a0731;

    public static int footer_enter=0x7f0a0732;

    public static int footer_layout=0x7f0a0733;

    public static int footer_line=0x7f0a0734;

    public static int footer_space=0x7f0a0735;

    public static int footer_status=0x7f0a0736;

    public static int footer_text=0x7f0a0737;

    public static int footer_text_second=0x7f0a0738;

    public static int footer_tip=0x7f0a0739;

    public static int footer_trade_position_rv=0x7f0a073a;

    public static int footer_trade_position_view=0x7f0a073b;

    public static int footer_trade_view=0x7f0a073c;

    public static int for_create_layout=0x7f0a073d;

    public static int force_price=0x7f0a073e;

    public static int forget_password=0x7f0a0740;

    public static int forget_pwd=0x7f0a0741;

    public static int forget_sp_layout=0x7f0a0742;

    public static int fragment=0x7f0a0745;

    public static int fragment_chat_group=0x7f0a0746;

    public static int fragment_chat_vp=0x7f0a0747;

    public static int frameLayout=0x7f0a0749;

    public static int frame_layout=0x7f0a074a;

    public static int frame_layout_album_select=0x7f0a074b;

    public static int frame_root=0x7f0a074c;

    public static int french_currency_transaction=0x7f0a074d;

    public static int from=0x7f0a074e;

    public static int from_coin=0x7f0a074f;

    public static int from_coin_layout=0x7f0a0750;

    public static int from_coin_tip_layout=0x7f0a0751;

    public static int from_grid=0x7f0a0752;

    public static int from_ic=0x7f0a0753;

    public static int from_icon=0x7f0a0754;

    public static int from_layout=0x7f0a0755;

    public static int from_origin=0x7f0a0756;

    public static int from_text=0x7f0a0757;

    public static int front_img=0x7f0a0758;

    public static int frozen=0x7f0a075a;

    public static int fullWebView=0x7f0a075b;

    public static int full_legal_name=0x7f0a075c;

    public static int full_name=0x7f0a075d;

    public static int full_order_price_coin=0x7f0a075e;

    public static int full_order_price_edit=0x7f0a075f;

    public static int full_order_price_input_layout=0x7f0a0760;

    public static int full_stop_amount_edit=0x7f0a0761;

    public static int full_stop_entrusted_price_edit=0x7f0a0762;

    public static int full_stop_layout=0x7f0a0763;

    public static int full_stop_order=0x7f0a0764;

    public static int full_stop_order_exchanges=0x7f0a0765;

    public static int full_stop_order_exchanges_hint=0x7f0a0766;

    public static int full_stop_trigger_price_edit=0x7f0a0767;

    public static int full_trigger_price_coin=0x7f0a0768;

    public static int full_trigger_price_edit=0x7f0a0769;

    public static int full_trigger_price_input_layout=0x7f0a076a;

    public static int full_trigger_price_switch_type=0x7f0a076b;

    public static int full_trigger_price_type_switch_icon=0x7f0a076c;

    public static int full_trigger_price_type_text=0x7f0a076d;

    public static int fulltitle_textview=0x7f0a076f;

    public static int func_icon=0x7f0a0770;

    public static int func_text=0x7f0a0771;

    public static int function=0x7f0a0772;

    public static int fund_rate=0x7f0a0773;

    public static int funding_fee=0x7f0a0774;

    public static int funding_fee_cap=0x7f0a0775;

    public static int funding_fee_cap_value=0x7f0a0776;

    public static int funding_fee_direct=0x7f0a0777;

    public static int funding_fee_direct_value=0x7f0a0778;

    public static int funding_fee_expect=0x7f0a0779;

    public static int funding_fee_expect_value=0x7f0a077a;

    public static int funding_fee_hint=0x7f0a077b;

    public static int funding_fee_history_btn=0x7f0a077c;

    public static int funding_fee_interval=0x7f0a077d;

    public static int funding_fee_interval_value=0x7f0a077e;

    public static int funding_fee_mid_guideline=0x7f0a077f;

    public static int funding_fee_pre=0x7f0a0780;
  }
}
