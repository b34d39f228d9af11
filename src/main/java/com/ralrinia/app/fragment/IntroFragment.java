/*
 * Shows a coin's detail page: title, introduction, supply figures, market cap, ICO cost, rank,
 * links and mining data for a coin name passed in the arguments. newInstance stores the coin name
 * and an id in the Bundle, onCreate reads them back, and onCreateView binds the views, sets up two
 * lists and starts a fetch through refreshCoinIntro. The fetch callback keeps the result in
 * mLastData and passes it to refreshViews, which fills the text fields. The fetch runs again on
 * manual refresh and when the fragment is unhidden; a price-currency change only redraws from
 * mLastData. The id is used only for an analytics pageview event.
 */
package com.ralrinia.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.CoinComputeAdapter;
import com.ralrinia.app.adapter.TickerMoreMessageListAdapter;
import com.ralrinia.app.customview.ComputingPowerLineView;
import com.ralrinia.app.customview.ExpandableTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinDetailTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.IPriceCurrencyChangeListener;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IntroFragment extends ManualRefreshableFragment implements IPriceCurrencyChangeListener {
	private ExpandableTextView intro;
	private TextView exchangeNumber,rank,totalPercent,totalAmount,number,cost,basicAlgorithms,basicChain,cap,highestPrice,coinIntroAvailableSupply,circulationRate;
	private String mCoinName;
	private String id_2;
	private TextView title;
	private RecyclerView moreMessage;
	private TickerMoreMessageListAdapter tickerMoreMessageListAdapter;
	private IconTextView icSearch;
	private RelativeLayout feedback;
	private TextView noData;
	private LinearLayout content;
	private TextView moreMessageText;
	/**
	 * Color resolved once in onCreate and used for the bracketed tail of text in
	 * generateCenterSpannableText.
	 */
	private int kchart_text_normal;
	private RecyclerView computeMessageList;
	private RelativeLayout moreCompute;
	/**
	 * Last successful detail result, null until a fetch succeeds; the miner link click and
	 * onPriceCurrencyChanged read it, and a failed fetch leaves the previous value in place.
	 */
	private GetCoinDetailTask.CoinDetailDao mLastData;
	private ComputingPowerLineView computeLine;
	private CoinComputeAdapter coinComputeAdapter;

	/**
	 * Both containers are only ever made visible in the fetch callback, when the miner data has a
	 * non-empty list; nothing here hides them again.
	 */
	private ViewGroup computelinelayout;
	private ViewGroup computelayout;
	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment IntroFragment.
	 */
	public static IntroFragment newInstance(String coin_name,String id) {
		// Both values go in as Serializable and onCreate casts them back to String, so both keys
		// must be present under these exact names.
		IntroFragment fragment = new IntroFragment();
		Bundle args = new Bundle();
		args.putSerializable("coin_name",coin_name);
		args.putSerializable("id",id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was not built through newInstance, and this
		// line would then throw.
		mCoinName = (String)getArguments().getSerializable("coin_name");
		id_2 = (String)getArguments().getSerializable("id");
		kchart_text_normal = getActivity().getResources().getColor(R.color.kchart_text_normal);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Every findViewById below searches the view returned by the superclass, which is also the
		// view this method returns.
		View intro = super.onCreateView(inflater, container, savedInstanceState);
		this.noData =  intro.findViewById(R.id.no_data);
		this.title = intro.findViewById(R.id.title);
		this.intro =  intro.findViewById(R.id.intro);

		cap =  intro.findViewById(R.id.cap);
		this.totalPercent =  intro.findViewById(R.id.total_percent);
		this.rank =  intro.findViewById(R.id.rank);
		this.coinIntroAvailableSupply =  intro.findViewById(R.id.coin_intro_available_supply);
		this.totalAmount =  intro.findViewById(R.id.total_amount);
		this.number =  intro.findViewById(R.id.number);
		this.circulationRate =  intro.findViewById(R.id.circulation_rate);
		this.highestPrice =  intro.findViewById(R.id.highest_price);
		this.cost =  intro.findViewById(R.id.cost);
		this.exchangeNumber =  intro.findViewById(R.id.exchange_number);
		this.basicAlgorithms =  intro.findViewById(R.id.basic_algorithms);
		this.basicChain =  intro.findViewById(R.id.basic_chain);
		this.moreMessage =  intro.findViewById(R.id.more_message);
		icSearch = intro.findViewById(R.id.ic_search);
		feedback = intro.findViewById(R.id.feedback);
		content =  intro.findViewById(R.id.content);
		this.moreMessageText = intro.findViewById(R.id.more_message_text);
		this.computeMessageList = intro.findViewById(R.id.compute_message_list);
		this.moreCompute = intro.findViewById(R.id.more_compute);
		this.computeLine = intro.findViewById(R.id.compute_line);
		computelinelayout =  intro.findViewById(R.id.compute_line_layout);
		computelayout =  intro.findViewById(R.id.compute_layout);


		// Started only after all lookups, because the callback writes to noData, content and the
		// compute views.
		refreshCoinIntro(mCoinName);


		// The link entries scroll horizontally in a single row.
		LinearLayoutManager manager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
		moreMessage.setLayoutManager(manager);
		tickerMoreMessageListAdapter = new  TickerMoreMessageListAdapter(getContext());
		moreMessage.setAdapter(tickerMoreMessageListAdapter);


		feedback.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				Misc.startFeedback(getContext());
			}
		});

		moreCompute.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Opens the miner page only when a prior fetch returned miner data with a
				// non-empty detail URL; otherwise the click only reaches the tracking call.
				if(mLastData != null&&mLastData.getMinerData() != null) {
					if (!Misc.isEmptyOrNull(mLastData.getMinerData().getDetail_url())) {
						NewWebViewActivity.startActivity(getActivity(), mLastData.getMinerData().getDetail_url(), true, false);
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});


		computeMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
		coinComputeAdapter = new CoinComputeAdapter(getActivity());
		computeMessageList.setAdapter(coinComputeAdapter);

		return intro;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_intro, container, false);
	}

	/**
	 * An empty array and false together mean refreshing is handled by onRefresh alone, with no
	 * child nodes.
	 */
	@Override
	protected int[] getRefreshChildren() { return new int[0]; }

	@Override
	protected boolean hasChildNodes() { return false; }

	@Override
	protected void onRefresh() { refreshCoinIntro(mCoinName); }

	/**
	 * Rates are ignored; every price here uses the USD symbol.
	 */
	@Override
	public void setRates(Ticker.Rates rates) {}

	private void refreshCoinIntro(String mICoin) {
		// With a null name no request is sent, so stopRefreshing is not reached from this call.
		if (mICoin == null) return;
		GetCoinDetailTask.execute(mICoin, new OnTaskFinishedListener<GetCoinDetailTask.CoinDetailDao>() {
			@Override
			public void onTaskFinished(int resultCode, String message, GetCoinDetailTask.CoinDetailDao result) {
				// The callback can arrive after the fragment has been detached, when getContext()
				// and getActivity() would be null; the result is then dropped.
				if (isAdded()) {
					stopRefreshing();
					// On failure the message is toasted and the no-data text is set, but content
					// visibility and mLastData keep their previous state.
					if (Result.isFail(resultCode) || result == null){
						Misc.showToast(getContext(), message);
						noData.setText(getActivity().getResources().getString(R.string.market_no_market_data));
					}else{
						noData.setVisibility(View.GONE);
						content.setVisibility(View.VISIBLE);

					mLastData = result;
					refreshViews(result);
						if(result.getMinerData() != null){
							// An empty list leaves the section in its current visibility, so
							// sections shown by an earlier fetch stay visible.
							if(result.getMinerData().getAbstractX().size() != 0) {
								computelayout.setVisibility(View.VISIBLE);
								coinComputeAdapter.updata(result.getMinerData().getAbstractX());
							}
							if(result.getMinerData().getHashRate().size() != 0) {
								computelinelayout.setVisibility(View.VISIBLE);
								computeLine.setData(result.getMinerData().getHashRate());
							}
						}

					}
				}

			}
		}, null);
	}

	/**
	 * Each coin field fills one TextView: numeric strings are formatted and other strings are
	 * shown raw. An exception inside a try block leaves that view with its previous text.
	 */
	private void refreshViews(GetCoinDetailTask.CoinDetailDao result) {

		if (result.coin != null) {
			String en_title = result.coin.getEn_title();
			String hans_title = result.coin.getHans_title();
			String coin = result.coin.getCoin();

			if (en_title == null) en_title = "";
			if (hans_title == null) hans_title = "";
			if (coin == null) coin = "";

			// With coin "BTC", an English name "Bitcoin" and a different Chinese name X, the title
			// becomes "BTC (Bitcoin, X)" in a Chinese environment and "BTC (Bitcoin)" otherwise.
			// When both names are equal, for example both null and turned into "", only the
			// English name is shown and the coin code is dropped.
			if (!en_title.equals(hans_title)) {
				if (Misc.isChineseEnvironment()) en_title = String.format("%s (%s, %s)", coin, en_title, hans_title);
				else en_title = String.format("%s (%s)", coin, en_title);
			}
			this.title.setText(en_title.trim());
			// The introduction is replaced only when it is non-empty, after HTML tags are
			// stripped.
			if (!Misc.isEmptyOrNull(result.coin.getIntroduce())) intro.setText(BKStringUtils.removeHtmlTags(result.coin.getIntroduce()).trim());
			try{
				if(Misc.isDouble(result.coin.getProportion())){
					totalPercent.setText(Misc.DoubleToPercent(Double.parseDouble(result.coin.getProportion())));
				}else{
					totalPercent.setText(result.coin.getProportion());
				}
			}catch (Exception e){
			}
			try{
				if(Misc.isDouble(result.coin.getTotal_supply())){
					// Rounded to zero decimals and suffixed with the coin name from the arguments,
					// not the code in the result.
					totalAmount.setText(FormatUtils.formatOTCCurrency(Double.parseDouble(result.coin.getTotal_supply()),0)+" "+mCoinName);
				}else{
					totalAmount.setText(result.coin.getTotal_supply());
				}
			}catch (Exception e){
			}
			try{
				if(Misc.isDouble(result.coin.getMax_supply())){
					number.setText(FormatUtils.formatOTCCurrency(Double.parseDouble(result.coin.getMax_supply()),0)+" "+mCoinName);
				}else{
					number.setText(result.coin.getMax_supply());
				}
			}catch (Exception e){
			}
			try{
				if(Misc.isDouble(result.coin.getAvailable_supply())){
					coinIntroAvailableSupply.setText(FormatUtils.formatOTCCurrency(Double.parseDouble(result.coin.getAvailable_supply()), 0)+" "+mCoinName);
				}else{
					coinIntroAvailableSupply.setText(result.coin.getAvailable_supply());
				}
			}catch (Exception e){
			}

			rank.setText(result.coin.getRank());
			try{
				// Double.parseDouble throws on null or non-numeric text, and the catch then shows
				// the raw cap string instead.
				cap.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatVolume(Double.parseDouble(result.coin.getCap()),2));
			}catch (Exception e){
				cap.setText(result.coin.getCap());
			}
			try{
				// If formatting fails, an empty cost shows "- -" and any other value is shown raw.
				cost.setText(CurrencyType.USD.getSymbol() + ConvertUtils.subZeroAndDot(ConvertUtils.bigDoubleFormat(result.coin.getIco_cost())));
			}catch (Exception e){
				cost.setText(Misc.isEmptyOrNull(result.coin.getIco_cost())?"- -":result.coin.getIco_cost());
			}
			// Concatenating with an empty string hands setText a CharSequence, so a numeric value
			// is shown as text and not looked up as a resource id.
			exchangeNumber.setText(""+result.coin.getExchange_sites());
			try{
				if(Misc.isDouble(result.coin.getAvailable_supply()) && Misc.isDouble(result.coin.getTotal_supply())){
					// Circulation rate is available divided by total supply: 19,000,000 /
					// 21,000,000 ≈ 0.905, then formatted by DoubleToPercent. A zero total gives an
					// infinite or NaN double instead of an exception.
					circulationRate.setText(Misc.DoubleToPercent(Double.parseDouble(result.coin.getAvailable_supply())/Double.parseDouble(result.coin.getTotal_supply())));
				}else{
					circulationRate.setText("- -");
				}
			}catch (Exception e){
			}
			basicAlgorithms.setText(Misc.isEmptyOrNull(result.coin.getBase_algorithm())?"- -":result.coin.getBase_algorithm());
			basicChain.setText(Misc.isEmptyOrNull(result.coin.getBase_chain())?"- -":result.coin.getBase_chain());
			// When there are no links, both the heading and the list are hidden, and nothing here
			// shows them again.
			if (result.getCoin().getLink_config() == null || result.getCoin().getLink_config().size() == 0) {
				moreMessageText.setVisibility(View.GONE);
				moreMessage.setVisibility(View.GONE);
			} else {
				tickerMoreMessageListAdapter.setLink_config(result.getCoin().getLink_config());
			}
			try{
				// Same formatting as the ICO cost, but on failure the raw high price is shown
				// without a "- -" default.
				highestPrice.setText(CurrencyType.USD.getSymbol() +ConvertUtils.subZeroAndDot(ConvertUtils.bigDoubleFormat(result.coin.getHigh_price())));
			}catch (Exception e){
				highestPrice.setText(result.coin.getHigh_price());
			}

		}

	}




	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	@Override
	protected String markTrackerValue() {
		return "IntroFragment";
	}

	@Override
	public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokedInOnCreateView) {
		super.onVisibleToUserChanged(isVisibleToUser, invokedInOnCreateView);
		// The event is sent only when the fragment becomes visible and the id matches a stored
		// market pair config, whose exchange and pair names fill the event properties.
		if (isVisibleToUser) {
			if (!Misc.isEmptyOrNull(id_2)) {
				MarketPairConfig marketPairConfig = BKMarketConfigDBManager.getInstance()
						.getMarketPairConfig(id_2);

				if (marketPairConfig != null) {
					BKSensorsManager.sendEvent("MarketDetailPageview",
							BKSensorsManager.getMarkerString("secondary_pagetype", "info"),
							BKSensorsManager.getMarkerString("exchange", marketPairConfig.getSiteNameEn()),
							BKSensorsManager.getMarkerString("trade_name", marketPairConfig.getMarketCoin() + "/" + marketPairConfig.getMarketCurrency())
					);
				}
			}
		}
	}

	@Override
	public void onPriceCurrencyChanged(Object o) {
		// Redraws from the cached result without a network request, and does nothing before the
		// first successful fetch.
		if (mLastData != null) refreshViews(mLastData);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, the data is fetched again.
		if (!hidden) refreshCoinIntro(mCoinName);
	}

	/**
	 * Text before the first "(" is white and the rest uses kchart_text_normal. The text must
	 * contain "(", because indexOf otherwise returns -1 and the span range is invalid.
	 */
	private SpannableString generateCenterSpannableText(String text) {
		int index = text.indexOf("(");
		SpannableString s = new SpannableString(text);
		s.setSpan(new RelativeSizeSpan(1F), 0, text.length(), 0);
		s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, index, 0);
		s.setSpan(new ForegroundColorSpan(kchart_text_normal), index, s.length(), 0);
		return s;
	}

}
