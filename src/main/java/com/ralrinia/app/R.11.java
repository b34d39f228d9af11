package com.ralrinia.app;

public final class R {
	public static final class styleable {
		private styleable() {
		}

		public static int[] AudioPlayButton = { 2130968996, 2130970640, 2130970642 };
		public static int[] AutoScaleTextView = { 2130969879, 2130970283 };
		public static int[] BKAnimatorPraiseView = { 2130969991, 2130969992, 2130969993 };
		public static int[] BKCheckBox = { 2130969283, 2130969284, 2130969373 };
		public static int[] BKCircleProgress = { 2130968836, 2130969380, 2130969659, 2130969660, 2130969876,
				2130969893, 2130970271, 2130970484, 2130970486, 2130971231, 2130971234 };
		public static int[] BKConsecutiveScrollerLayout = { 2130969889 };
		public static int[] BKConsecutiveScrollerLayout_Layout = { 2130968916, 2130970099, 2130970100, 2130970101 };
		public static int[] BKCopyTradingEditTextView = { 2130969494 };
		public static int[] BKGifImageView = { 2130969878 };
		public static int[] BKLadderTextView = { 2130969880, 2130969883, 2130969890, 2130970382, 2130970656,
				2130970867, 2130971001 };
		public static int[] BKMultiEditTextView = { 2130970349, 2130970556 };
		public static int[] BKMultiplexButton = { 2130969783, 2130969836, 2130971020 };
		public static int[] BKProgressWheel = { 2130970194, 2130970195, 2130970196, 2130970197, 2130970198,
				2130970199, 2130970200, 2130970201, 2130970202, 2130970203 };
		public static int[] BKRoundTextView = { 2130970620, 2130970621, 2130970622, 2130970623 };
		public static int[] BKTextCircleProgress = { 2130968974, 2130968975, 2130969680, 2130969681 };
		public static int[] BkComingSoonMaskView = { 2130970193 };
		public static int[] BubbleLayout = { 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
				2130968930, 2130968931 };
		public static int[] BubbleView = { 2130968672, 2130968685, 2130968686, 2130968687, 2130968689, 2130969004 };
		public static int[] Circle = { 2130969165 };
		public static int[] CircleProgressView = { 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
				2130969173, 2130969174 };
		public static int[] CircleSeekBar = { 2130971271, 2130971272, 2130971273, 2130971274, 2130971275, 2130971276,
				2130971277, 2130971278, 2130971279, 2130971280, 2130971281, 2130971282, 2130971283, 2130971284,
				2130971285, 2130971286 };
		public static int[] ClipViewLayout = { 2130969183, 2130969184, 2130970181 };
		public static int[] CoinTransferLayout = { 2130969875, 2130969877, 2130969882, 2130969888 };
		public static int[] CopyTextView = { 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379 };
		public static int[] CurrencyIconTextView = { 2130969126, 2130969135, 2130969330, 2130969381, 2130969382,
				2130969383, 2130969492, 2130969696, 2130969771, 2130969772, 2130969780, 2130969784, 2130970120,
				2130970423, 2130970567, 2130970568, 2130970721, 2130970722, 2130970726, 2130970727, 2130970937,
				2130970998, 2130971018 };
		public static int[] CustomCheckTextView = { 2130969124, 2130969141, 2130971225 };
		public static int[] CustomOptionView = { 2130970398, 2130970399, 2130970400, 2130970401 };
		public static int[] CustomTabView = { 2130970895, 2130970897, 2130970898, 2130970899, 2130970901, 2130970902,
				2130970905 };
		public static int[] DashTextView = { 2130969218, 2130969400 };
		public static int[] DepthMapView = { 2130968771, 2130968981, 2130968982, 2130968983, 2130969088, 2130969089,
				2130969090, 2130969091, 2130969092, 2130969166, 2130969424, 2130969460, 2130970017, 2130970018,
				2130970131, 2130970189, 2130970659, 2130970666, 2130970667, 2130970668, 2130970669, 2130970670,
				2130971026, 2130971027, 2130971056, 2130971057, 2130971149, 2130971179, 2130971216, 2130971307,
				2130971308 };
		public static int[] ExpandableTextView = { 2130968673, 2130969200, 2130969201, 2130969202, 2130969203,
				2130969328, 2130969329, 2130969468, 2130969543, 2130969881, 2130970264, 2130970718, 2130970997,
				2130971003 };
		public static int[] FolderTextView = { 2130969094, 2130969638, 2130969639, 2130969640, 2130970932,
				2130971217 };
		public static int[] FunctionView = { 2130969667, 2130969668, 2130970004, 2130970011 };
		public static int[] IndexBar = { 2130969637, 2130970121, 2130970122, 2130970123 };
		public static int[] IndexChartView = { 2130969849, 2130969851, 2130969852, 2130969853 };
		public static int[] IndicatorSeekBar = { 2130969897, 2130969898, 2130969899, 2130969900, 2130969901,
				2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909,
				2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917,
				2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925,
				2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933,
				2130969934, 2130969935, 2130969936 };
		public static int[] KChartView = { 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979,
				2130969980, 2130969981, 2130969982, 2130970528 };
		public static int[] KLevelView = { 2130970743 };
		public static int[] LabelView = { 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010,
				2130970012, 2130970013, 2130970014, 2130970015, 2130970016 };
		public static int[] LineView = { 2130969120, 2130969677, 2130970135 };
		public static int[] MaxHeightRecyclerView = { 2130969685 };
		public static int[] MaxHeightScrollView = { 2130969685 };
		public static int[] NCalendar = { 2130968669, 2130968835, 2130969093, 2130969411, 2130969434, 2130969435,
				2130969436, 2130969482, 2130969597, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721,
				2130969722, 2130969873, 2130969891, 2130969892, 2130969895, 2130970177, 2130970178, 2130970179,
				2130970180, 2130970452, 2130970453, 2130970454, 2130970455, 2130970645, 2130970646, 2130970649,
				2130970651, 2130970750, 2130970751, 2130970752, 2130970753, 2130970860, 2130970861, 2130970862,
				2130970863, 2130971128, 2130971129, 2130971130, 2130971306 };
		public static int[] PagerSlidingTabStrip = { 2130970490, 2130970491, 2130970492, 2130970493, 2130970494,
				2130970495, 2130970496, 2130970497, 2130970498, 2130970499, 2130970500, 2130970501, 2130970502 };
		public static int[] PerfectArcView = { 2130970417, 2130970418, 2130970419 };
		public static int[] ProgressLayout = { 2130970482, 2130970483, 2130970485 };
		public static int[] RatingStarView = { 2130970606, 2130970607, 2130970608, 2130970609, 2130970610,
				2130970611, 2130970612, 2130970613, 2130970614, 2130970615, 2130970616, 2130970617, 2130970618,
				2130970619 };
		public static int[] RatioImageView = { 2130970520 };
		public static int[] RedDopTextView = { 2130970543 };
		public static int[] RequestButton = { 2130970521, 2130970522, 2130970523, 2130970524, 2130970525, 2130970526,
				2130970527, 2130970559, 2130970560, 2130970561, 2130970562, 2130970563 };
		public static int[] RequestIcon = { 2130969792, 2130969811, 2130969812, 2130970763 };
		public static int[] RichImageEditText = { 2130969005, 2130969006, 2130969007, 2130969702, 2130969703,
				2130970136, 2130970137, 2130970509, 2130970510, 2130970511 };
		public static int[] RichTextView = { 2130968885, 2130970831 };
		public static int[] ShadowLayout = { 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709,
				2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969715, 2130969716 };
		public static int[] StateButton = { 2130968678, 2130970365, 2130970368, 2130970369, 2130970370, 2130970471,
				2130970473, 2130970474, 2130970475, 2130970584, 2130970625, 2130970865, 2130970866, 2130971221,
				2130971222, 2130971223, 2130971224 };
		public static int[] StickyBarLayout = { 2130969894, 2130970856 };
		public static int[] StickyScrollView = { 2130970868, 2130970869 };
		public static int[] StopProfitLossRadioButton = { 2130969127, 2130969139, 2130971226, 2130971227 };
		public static int[] StrokeDividerView = { 2130969401, 2130969402, 2130969403, 2130969446, 2130969447 };
		public static int[] SwitchButton = { 2130969013, 2130969412, 2130970380, 2130970893 };
		public static int[] SwitchMagicIndicator = { 2130968950, 2130968951, 2130970350, 2130970358, 2130970366,
				2130970367, 2130970647, 2130970648 };
		public static int[] TradeEditText = { 2130968603 };
		public static int[] TradeEditWithItemText = { 2130970720 };
		public static int[] TriangleView = { 2130971207, 2130971208 };
		public static int[] TribeAgreeView = { 2130968651, 2130968652, 2130968653, 2130968654, 2130968655,
				2130968656, 2130968657, 2130969433 };
		public static int[] TribeFollowView = { 2130969486, 2130969487, 2130969488, 2130969641, 2130969642,
				2130969643, 2130971218, 2130971219, 2130971220 };
		public static int[] TribeOnlyAgreeView = { 2130970390, 2130970391, 2130970392, 2130970393, 2130970394,
				2130970395, 2130970396 };
		public static int[] TribeSortView = { 2130970650 };
		public static int[] TwoTextView = { 2130971209, 2130971210, 2130971211, 2130971212, 2130971213, 2130971214 };
		public static int[] VerificationCodeView = { 2130969814, 2130969815, 2130969816, 2130969817, 2130969818,
				2130969819, 2130969820, 2130969821, 2130969822 };
		public static int[] upgradeProgressBar = { 2130970487, 2130970488, 2130970489, 2130971229 };
		public static int RichImageEditText_quoteStripeWidth = 9;
		public static int RichTextView_bkLinkColor = 0;
		public static int RichTextView_stableLinkHint = 1;

		public static int ShadowLayout_hl_cornerRadius = 1;
		public static int ShadowLayout_hl_dx = 2;
		public static int ShadowLayout_hl_dy = 3;
		public static int ShadowLayout_hl_isShowShadow = 4;
		public static int ShadowLayout_hl_leftShow = 5;
		public static int ShadowLayout_hl_rightShow = 6;
		public static int ShadowLayout_hl_selectorMode = 7;
		public static int ShadowLayout_hl_shadowBackColor = 8;
		public static int ShadowLayout_hl_shadowBackColorClicked = 9;
		public static int ShadowLayout_hl_shadowColor = 10;
		public static int ShadowLayout_hl_shadowLimit = 11;
		public static int ShadowLayout_hl_topShow = 12;
		public static int ShadowLayout_hl_bottomShow = 0;

		public static int StateButton_animationDuration = 0;
		public static int StateButton_normalBackgroundColor = 1;
		public static int StateButton_normalStrokeColor = 2;
		public static int StateButton_normalStrokeWidth = 3;
		public static int StateButton_normalTextColor = 4;
		public static int StateButton_pressedBackgroundColor = 5;
		public static int StateButton_pressedStrokeColor = 6;
		public static int StateButton_pressedStrokeWidth = 7;
		public static int StateButton_pressedTextColor = 8;
		public static int StateButton_round1 = 9;
		public static int StateButton_sbradius = 10;
		public static int StateButton_strokeDashGap = 11;
		public static int StateButton_strokeDashWidth = 12;
		public static int StateButton_unableBackgroundColor = 13;
		public static int StateButton_unableStrokeColor = 14;
		public static int StateButton_unableStrokeWidth = 15;
		public static int StateButton_unableTextColor = 16;

		public static int StickyBarLayout_isStickNav = 0;
		public static int StickyBarLayout_stickOffset = 1;

		public static int StickyScrollView_stuckShadowDrawable = 0;
		public static int StickyScrollView_stuckShadowHeight = 1;

		public static int StopProfitLossRadioButton_checkedBackground = 0;
		public static int StopProfitLossRadioButton_checkedTextColor = 1;
		public static int StopProfitLossRadioButton_uncheckedBackground = 2;
		public static int StopProfitLossRadioButton_uncheckedTextColor = 3;

		public static int StrokeDividerView_dashGap = 0;
		public static int StrokeDividerView_dashLength = 1;
		public static int StrokeDividerView_dashThickness = 2;
		public static int StrokeDividerView_dividerLineColor = 3;
		public static int StrokeDividerView_dividerOrientation = 4;

		public static int SwitchButton_buttonColor = 0;
		public static int SwitchButton_defaultColor = 1;
		public static int SwitchButton_offset = 2;
		public static int SwitchButton_switch_circleColor = 3;

		public static int SwitchMagicIndicator_border1 = 0;
		public static int SwitchMagicIndicator_border2 = 1;
		public static int SwitchMagicIndicator_multicolor = 2;
		public static int SwitchMagicIndicator_navigatorHeight = 3;
		public static int SwitchMagicIndicator_normalFontColor1 = 4;
		public static int SwitchMagicIndicator_normalFontColor2 = 5;
		public static int SwitchMagicIndicator_selectFontColor1 = 6;
		public static int SwitchMagicIndicator_selectFontColor2 = 7;

		public static int TradeEditText_TradeEditSize = 0;

		public static int TradeEditWithItemText_showIcon = 0;

		public static int TriangleView_trv_color = 0;
		public static int TriangleView_trv_direction = 1;

		public static int TribeAgreeView_agreeCountEmpty = 0;
		public static int TribeAgreeView_agreeCountSize = 1;
		public static int TribeAgreeView_agreeDefaultColor = 2;
		public static int TribeAgreeView_agreeIconPadding = 3;
		public static int TribeAgreeView_agreeIconSize = 4;
		public static int TribeAgreeView_agreeScaleType = 5;
		public static int TribeAgreeView_agreedCountColor = 6;
		public static int TribeAgreeView_disAgreedCountColor = 7;

		public static int TribeFollowView_each_follow_bg = 0;
		public static int TribeFollowView_each_follow_text = 1;
		public static int TribeFollowView_each_follow_text_color = 2;
		public static int TribeFollowView_followed_bg = 3;
		public static int TribeFollowView_followed_text = 4;
		public static int TribeFollowView_followed_text_color = 5;
		public static int TribeFollowView_un_follow_bg = 6;
		public static int TribeFollowView_un_follow_text = 7;
		public static int TribeFollowView_un_follow_text_color = 8;

		public static int TribeOnlyAgreeView_only_agreeCountEmpty = 0;
		public static int TribeOnlyAgreeView_only_agreeCountSize = 1;
		public static int TribeOnlyAgreeView_only_agreeDefaultColor = 2;
		public static int TribeOnlyAgreeView_only_agreeIconPadding = 3;
		public static int TribeOnlyAgreeView_only_agreeIconSize = 4;
		public static int TribeOnlyAgreeView_only_agreeScaleType = 5;
		public static int TribeOnlyAgreeView_only_agreedCountColor = 6;

		public static int TribeSortView_selectSelector = 0;

		public static int TwoTextView_ttLeftText = 0;
		public static int TwoTextView_ttLeftTextColor = 1;
		public static int TwoTextView_ttLeftTextSize = 2;
		public static int TwoTextView_ttRightText = 3;
		public static int TwoTextView_ttRightTextColor = 4;
		public static int TwoTextView_ttRightTextSize = 5;

		public static int VerificationCodeView_icv_et_bg_focus = 0;
		public static int VerificationCodeView_icv_et_bg_normal = 1;
		public static int VerificationCodeView_icv_et_divider_drawable = 2;
		public static int VerificationCodeView_icv_et_number = 3;
		public static int VerificationCodeView_icv_et_pwd = 4;
		public static int VerificationCodeView_icv_et_pwd_radius = 5;
		public static int VerificationCodeView_icv_et_text_color = 6;
		public static int VerificationCodeView_icv_et_text_size = 7;
		public static int VerificationCodeView_icv_et_width = 8;

		public static int upgradeProgressBar_progress_background_color = 0;
		public static int upgradeProgressBar_progress_background_height = 1;
		public static int upgradeProgressBar_progress_color = 2;
		public static int upgradeProgressBar_upgrade_progress_height = 3;
	}

	public static final class xml {
		private xml() {
		}

		public static int app_widget_provider = 2132148224;
		public static int download_install_provider_paths = 2132148225;
		public static int file_paths = 2132148226;

		public static int keynumber = 2132148229;

		public static int spot_buy_keynumber = 2132148235;
		public static int spot_price_buy_keynumber = 2132148236;
		public static int spot_price_sell_keynumber = 2132148237;
		public static int spot_sell_keynumber = 2132148238;
	}
}
