/*
 * Shows a bottom sheet about a contract's funding fee. It covers the funding interval, the cap and
 * floor rates, the previous and expected rates with their annualized values, the expected fee for
 * the user's position and which side pays. The constructor captures the config, its contract info
 * and three rate and price strings. onCreate binds the views, anchors the window to the bottom and
 * calls initListener and then initView. initView fills in placeholders or static contract values,
 * and updateView overwrites them only when both the config and the contract info exist; the
 * history button closes the sheet and opens a React screen.
 */
package com.ralrinia.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.react.BaseReactActivity;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.Map;

public class FundingFeePresentDialog extends AppCompatDialog {
	private TextView mFundingFeeTitle;
	private IconTextView mCloseIcon;
	private TextView mFundingFeeInterval;
	private TextView mFundingFeeIntervalValue;
	private TextView mFundingFeeCap;
	private TextView mFundingFeeCapValue;
	private TextView mFundingFeePre;
	private TextView mFundingFeePreValue;
	private TextView mFundingFeeRateExpect;
	private TextView mFundingFeeRateExpectValue;
	private TextView mFundingFeeExpect;
	private TextView mFundingFeeExpectValue;
	private TextView mFundingFeeDirect;
	private TextView mFundingFeeDirectValue;
	private View mLine;
	private TextView mFundingFeeTips;
	private TextView mFundingFeeHistoryBtn;

	private String rate; //资金费率
	private String prevRate; //上期资金费率
	private String markPrice; //标记价格

	private ContractSymbolDao contractSymbolDao;
	private ContractConfigDao contractConfigDao;



	public FundingFeePresentDialog(@NonNull Context context,ContractConfigDao contractConfigDao,String rate,String prevRate,String markPrice) {
		super(context);
		this.contractConfigDao = contractConfigDao;
		// Contract info is read once here; initView and the rate helpers use this copy, while the
		// history button reads it again from the config.
		this.contractSymbolDao = contractConfigDao == null ? null : contractConfigDao.getContractInfo();
		this.rate = rate;
		this.prevRate = prevRate;
		this.markPrice = markPrice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funding_fee_present_dialog_layout);
		mFundingFeeTitle = findViewById(R.id.funding_fee_title);
		mCloseIcon = findViewById(R.id.close);
		mFundingFeeInterval = findViewById(R.id.funding_fee_interval);
		mFundingFeeIntervalValue = findViewById(R.id.funding_fee_interval_value);
		mFundingFeeCap = findViewById(R.id.funding_fee_cap);
		mFundingFeeCapValue = findViewById(R.id.funding_fee_cap_value);
		mFundingFeePre = findViewById(R.id.funding_fee_pre);
		mFundingFeePreValue = findViewById(R.id.funding_fee_pre_value);
		mFundingFeeRateExpect = findViewById(R.id.funding_fee_rate_expect);
		mFundingFeeRateExpectValue = findViewById(R.id.funding_fee_rate_expect_value);
		mFundingFeeExpect = findViewById(R.id.funding_fee_expect);
		mFundingFeeExpectValue = findViewById(R.id.funding_fee_expect_value);
		mFundingFeeDirect = findViewById(R.id.funding_fee_direct);
		mFundingFeeDirectValue = findViewById(R.id.funding_fee_direct_value);
		mLine = findViewById(R.id.line);
		mFundingFeeTips = findViewById(R.id.funding_fee_tips);
		mFundingFeeHistoryBtn = findViewById(R.id.funding_fee_history_btn);
		setCancelable(true);

		// Bottom gravity, full width, a transparent window background and the
		// pop_animation_fromBottom animation together give the bottom-sheet look; the edited
		// attributes take effect only through setAttributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);
		getWindow().setAttributes(params);


		initListener();
		initView();

	}

	private void initListener() {
		mCloseIcon.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				dismiss();
			}
		});
		mFundingFeeHistoryBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				dismiss();
				Map<String, Object> params = new HashMap<>();
				// The id is passed only when contractConfigDao and its contract info are present. The dialog is
				// dismissed before the React screen starts.
				if (contractConfigDao != null && contractConfigDao.getContractInfo() != null) {
					params.put("id", contractConfigDao.getContractInfo().getMarketId());
				}

				HashMap<String, Object> reactParams = new HashMap<>();
				// params is serialized with Gson, which gives {} when no id was added.
				BaseReactActivity.startActivity(getContext(), "quotation.funding.detail", new Gson().toJson(params));
			}
		});
	}

	private void initView() {
		// Without contract info every value stays a dash placeholder; with it the interval and the
		// cap / floor pair are filled in, and the other rows wait for updateView.
		if (contractSymbolDao == null){
			mFundingFeeIntervalValue.setText( "--");
			mFundingFeeCapValue.setText("-- / --");
			mFundingFeePreValue.setText("-- / --");
			mFundingFeeRateExpectValue.setText("-- / --");
			mFundingFeeExpectValue.setText( "--");
			mFundingFeeDirectValue.setText( "--");
		}else {
			// The interval is concatenated exactly as stored, followed by the localized
			// public_hour_h suffix.
			mFundingFeeIntervalValue.setText(contractSymbolDao.getFunding_interval() +getContext().getResources().getString(R.string.public_hour_h));
			mFundingFeeCapValue.setText(convertFundingFee(contractSymbolDao.getFunding_cap()) + " / " +  convertFundingFee(contractSymbolDao.getFunding_floor()));
			mFundingFeePreValue.setText("-- / --");
			mFundingFeeRateExpectValue.setText("-- / --");
			mFundingFeeExpectValue.setText( "--");
			mFundingFeeDirectValue.setText( "--");
		}

		if (contractConfigDao != null  && contractSymbolDao != null){
			updateView();
		}
	}

	private void updateView() {
		// Each row is overwritten only when its rate string is non-empty, so a missing rate keeps
		// the placeholder set in initView.
		if (!Misc.isEmptyOrNull(prevRate)){
			//上期资金费率
			mFundingFeePreValue.setText(convertFundingFee(prevRate) + " / " + getAnnulizedRate(prevRate));
		}

		if (!Misc.isEmptyOrNull(rate)){
			//预期资金费率
			mFundingFeeRateExpectValue.setText(convertFundingFee(rate) + " / " + getAnnulizedRate(rate));
		}
		// When logged in and both are present, markPrice and rate must be numeric. new BigDecimal
		// throws NumberFormatException on non-numeric text; null or empty values show "--".
		if (!Config.getInstance().getUserIsLogin() || Misc.isEmptyOrNull(markPrice) || Misc.isEmptyOrNull(rate)){
			mFundingFeeExpectValue.setText( "--");
		}else {
			//预期支付资金费
			//获取持仓数量  持仓为长仓减去短仓差值
			BigDecimal positionAmount = BigDecimal.ZERO;
			// Position size in single mode is the B amount, negated when getActualPositionSide()
			// returns 2; otherwise it is L minus S, so L 10 and S 4 give 6.
			if ("single".equals(contractConfigDao.getPositionSide())){
				positionAmount = new BigDecimal(contractConfigDao.getPositionAmount().getB());
				if (2 == contractConfigDao.getActualPositionSide()){
					positionAmount = positionAmount.negate();
				}
			}else {
				positionAmount = new BigDecimal(contractConfigDao.getPositionAmount().getL()).subtract(new BigDecimal(contractConfigDao.getPositionAmount().getS()));
			}
			//仓位价值(持仓价值) = 持仓张数 * 标记价格
			BigDecimal positionValue = positionAmount.multiply(new BigDecimal(markPrice));
			// Linear value is the amount times the mark price, for example 6 × 100 = 600.
			// Direction 2 replaces this with contract size × amount / mark price. DECIMAL64 rounds
			// that quotient to 16 significant digits, because without a MathContext
			// BigDecimal.divide throws ArithmeticException on a non-terminating result such as 1 /
			// 3.
			if (contractConfigDao.getContractInfo().getDirection() == 2){
				// 反向合约：仓位价值 = 每张合约面值 * 持仓张数 / 标记价格
				positionValue = new BigDecimal(contractConfigDao.getContractSize()).multiply(positionAmount).divide(new BigDecimal(markPrice), MathContext.DECIMAL64);
			}

			//预期支付资金费
			BigDecimal fundingFeeExpect = positionValue.negate().multiply(new BigDecimal(rate));
			// The fee is the negated value times the rate, so 600 at rate 0.0001 gives -0.06. A
			// positive rate gives a negative figure for a net long and a positive one for a net
			// short. The result is formatted with 0 as formatPrice's second argument, and the
			// margin symbol is appended.
			mFundingFeeExpectValue.setText( FormatUtils.formatPrice(fundingFeeExpect.doubleValue(),0) + " " + contractConfigDao.getMarginSymbol());
		}
		//预期资金费方向
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// The direction row is built even when the fee was skipped. The rate is parsed with 0.0 as
		// the default argument, so a missing rate shows a dash. Otherwise the paying side is named
		// first. The first span covers the first word, and the second counts back from the end to
		// cover the last word, so neither span depends on the length of the pay text.
		String positionLong = getContext().getString(R.string.contratc_long_position);
		String positionShort = getContext().getString(R.string.contratc_short_position);
		//当资金费率为0 的时候，预期资金费方向不显示
		if (ConvertUtils.stringToDouble(rate,0.0) == 0){
			spannableStringBuilder.append( "--");
		}else if (ConvertUtils.stringToDouble(rate,0.0) > 0){
			//资金费率大于0时，多头支付，空头收入
			spannableStringBuilder.append(positionLong).append(" ").append(getContext().getString(R.string.fiat_pay)).append(" ").append(positionShort);
			//长仓部分用上涨颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Config.getInstance().getRiseColor())
					, 0 , positionLong.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			//短仓部分用下跌颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Config.getInstance().getFallColor())
					, spannableStringBuilder.length() - positionShort.length() , spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			//资金费率为负时，空头支付，多头收入
			spannableStringBuilder.append(positionShort).append(" ").append(getContext().getString(R.string.fiat_pay)).append(" ").append(positionLong);
			//短仓部分用下跌颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Config.getInstance().getFallColor())
					, 0 , positionShort.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			//长仓部分用上涨颜色
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Config.getInstance().getRiseColor())
					, spannableStringBuilder.length() - positionLong.length() , spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The colors survive only because the span builder itself is set on the view, not a plain
		// string made from it.
		mFundingFeeDirectValue.setText(spannableStringBuilder);


	}

	/**
	 * Converts a fraction to a percentage: 0.0001 becomes 0.01 before formatPrice with 5 as its
	 * second argument, and then a % sign is appended; empty or null input gives a dash.
	 */
	private String convertFundingFee(String rate){
		if (Misc.isEmptyOrNull(rate)){
			return "--";
		}else {
			return FormatUtils.formatPrice(ConvertUtils.stringToDouble(rate,0.0) * 100,5)  + "%";
		}
	}

	//计算日化资金费率
	private String getDailyRate(String rate){
		// Daily rate = rate × (24 / interval hours) × 100, so 0.0001 with an 8-hour interval gives
		// 0.0001 × 3 × 100 = 0.03. An empty rate returns "0", and missing info or a non-positive
		// interval returns a dash, which also keeps the division away from zero.
		if (Misc.isEmptyOrNull(rate)){
			return "0";
		}else {
			//信息异常
			if (contractSymbolDao == null || ConvertUtils.stringToDouble(contractSymbolDao.getFunding_interval(),0.0) <= 0){
				return "--" ;
			}else {
				double dailyRateChange = ConvertUtils.stringToDouble(rate,0.0) * (24/ConvertUtils.stringToDouble(contractSymbolDao.getFunding_interval(),0.0)) * 100;
				return   FormatUtils.formatPrice(dailyRateChange,5) + "%";
			}
		}
	}

	private String getAnnulizedRate(String rate){
		// This is the daily figure scaled by 365, so 0.0001 with an 8-hour interval gives 0.0001 ×
		// 365 × 3 × 100 = 10.95, shown with a % sign; the same empty and dash cases apply.
		if (Misc.isEmptyOrNull(rate)){
			return "0";
		}else {
			//信息异常
			if (contractSymbolDao == null || ConvertUtils.stringToDouble(contractSymbolDao.getFunding_interval(),0.0) <= 0){
				return "--" ;
			}else {
				double annulizedRate = ConvertUtils.stringToDouble(rate,0.0) *365*(24/ConvertUtils.stringToDouble(contractSymbolDao.getFunding_interval(),0.0) )*100;
				return  FormatUtils.formatPrice(annulizedRate,5) + "%";
			}
		}

	}
}
