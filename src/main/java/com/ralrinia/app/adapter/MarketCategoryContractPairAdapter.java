/*
 * A RecyclerView adapter that shows one row per market pair. Each bind looks up the pair's
 * MarketPairConfig by id to get the symbol, quote currency and precisions, then fills in the
 * price, change and turnover views. Constructor-time Config values choose the fiat currency and
 * which price is shown first; setChgType changes the change window. Two maps keyed by pair id
 * carry state from one bind to the next, so a pair's price is coloured by whether it rose or fell
 * since it was last bound. Click and long-click find their item through the position stored in the
 * row's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.MarketPairDao;
import com.ralrinia.app.protocol.marketconfig.MarketCoinDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCategoryContractPairAdapter extends
		RecyclerView.Adapter<MarketCategoryContractPairAdapter.ViewHolder> {
	

	/**
	 * Owned by the adapter: update copies items into it and getmList hands out copies, so outside
	 * lists never alias it.
	 */
	private List<MarketPairDao> mList = new ArrayList<MarketPairDao>();
	private Context mContext;
	/**
	 * Set once in the constructor to the CNY code when the preferred currency is CNY, otherwise
	 * the USD code; it also picks which RateUtil rate is used.
	 */
	private String mMoneyCurrency;// 计价货币
	/**
	 * 0 compares last with getOpen_24, 1 with getOpen, 2 with getOpen_utc; any other value leaves
	 * the chg text from the holder's previous bind.
	 */
	private int chgType;//当前涨跌幅类型
	/**
	 * Last price shown for each pair id, written at the end of every bind that reaches the price
	 * step; the next bind of the same pair compares against it.
	 */
	private Map<String, Double>oldPriceMap;
	/**
	 * Last colour direction per pair id: 0 theme default, 1 rise, -1 fall; reused when the price
	 * has not changed.
	 */
	private Map<String,Integer> colorMap;

	/**
	 * Read from Config only in the constructor, so a later config change needs a new adapter.
	 */
	private int locationType = 0;// 用于标记价格显示方式 0主价格为法币价 1主价格为原始价
	private OnClickListener onClickListener;

	public interface OnClickListener {
		void onClick(MarketPairDao marketPairDao);

		void onLongClick(MarketPairDao marketPairDao, View view);
	}

	/**
	 * A null list is ignored and the old rows stay; otherwise the contents are replaced and every
	 * row is rebound.
	 */
	public void update(List<MarketPairDao> data) {
		if (data == null)
			return;
		if (mList == null)
			mList = new ArrayList<>();
		mList.clear();
		mList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Currency, price layout and change window are captured here from Config.
	 */
	public MarketCategoryContractPairAdapter(Context context) {
		mContext = context;
		if (Config.getInstance().getPreferredCurrency()
				.equals(CurrencyType.CNY)) {
			mMoneyCurrency = Currency.getInstance("CNY").getCurrencyCode();
		} else {
			mMoneyCurrency = Currency.getInstance("USD").getCurrencyCode();
		}
		locationType = Config.getInstance().getLocationType();
		chgType = Config.getInstance().getChgType();
		oldPriceMap = new HashMap<String, Double>();
		colorMap = new HashMap<String,Integer>();
	}

	@Override
	public MarketCategoryContractPairAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_market_category_contract_pair, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The click listeners read this tag to find the item, so it must be refreshed on every
		// bind of a recycled holder.
		holder.itemView.setTag(position);
		final MarketPairDao marketPairDao = mList.get(position);
		MarketPairConfig marketPairConfig = BKMarketConfigDBManager
				.getInstance().getMarketPairConfig(marketPairDao.getId());
		MarketDao marketDao = null;
		if (marketPairConfig != null)
			marketDao = marketPairConfig.getMarket();
		MarketCoinDao marketCoinDao = null;
		if (marketPairConfig != null)
			marketCoinDao = marketPairConfig.getCoin();

		// Blanks the recycled holder's text and records no old price for this pair.
		if (marketPairConfig == null
				|| marketPairConfig.getMarket() == null) {
			holder.coin.setText("- -");
			holder.currency.setText("");
			holder.price.setText("- -");
			holder.secondPrice.setText("");
			holder.chg.setText("- -");
			holder.chg.setBackgroundDrawable(mContext.getResources()
					.getDrawable(
							Misc.getThemeResource(mContext,
									R.attr.layout_normal)));
			holder.marketVol.setText("");
			return;
		}
		
		
		// Futures show symbol plus quote currency as one string; INVISIBLE keeps the currency
		// view's space in the row.
		if("future".equals(marketPairConfig.getMarket().getType())){
			//期货
			holder.coin.setText(marketPairConfig.getSymbol()+marketDao.getCurrency());
			holder.currency.setText("");
			holder.currency.setVisibility(View.INVISIBLE);
		}else{
			holder.coin.setText(marketCoinDao == null ? "- -"
					: marketCoinDao.getSymbol());
			holder.currency.setVisibility(View.VISIBLE);
			holder.currency.setText(marketDao == null ? "/ - -" : "/ "
					+ marketDao.getCurrency().toUpperCase());
			
		}
		
		String pairId = marketPairDao.getId();
		// Rate in the chosen fiat currency for this pair's quote unit.
		double rate4RMBvsBTC = 0;// 计价单位对应法币价格/计价单位价格
		if (Currency.getInstance("CNY").getCurrencyCode().equals(mMoneyCurrency))
			rate4RMBvsBTC = RateUtil.getRate_CNY(pairId);
		else
			rate4RMBvsBTC = RateUtil.getRate_USD(pairId);
		// Fiat price is last / anchorRate * rate, e.g. last 2, anchorRate 1, rate 7 gives 14,
		// formatted with the market's CNY or USD precision.
		double anchorRate = RateUtil.getRate(pairId);
		// Mode 0 puts the fiat price first and the quote-currency price second; any other mode
		// swaps them and prefixes the fiat symbol to the second price.
		if (locationType == 0) {
			if (Config.getInstance().getPreferredCurrency()
					.equals(CurrencyType.CNY)) {
				holder.price.setText(FormatUtils.formatPrice(marketPairDao
						.getLast() / anchorRate * rate4RMBvsBTC,
						marketDao == null ? 0 : marketDao.getCNYPrecision()));
			} else {
				holder.price.setText(FormatUtils.formatPrice(marketPairDao
						.getLast() / anchorRate * rate4RMBvsBTC,
						marketDao == null ? 0 : marketDao.getUSDPrecision()));
			}
			// The prefix is the symbol that CurrencyType.fromCurrency returns for the upper-cased
			// quote currency.
			holder.secondPrice
					.setText(CurrencyType
							.fromCurrency(
									marketDao == null ? "" : marketDao
											.getCurrency().toUpperCase())
							.getSymbol()
							+ FormatUtils.formatOriginalPrice(
									marketPairDao.getLast(),
									marketDao == null ? 0 : marketDao
											.getOriginalPrecision()));
		} else {
			if (Config.getInstance().getPreferredCurrency()
					.equals(CurrencyType.CNY)) {
				holder.secondPrice.setText(CurrencyType.CNY.getSymbol()
						+ FormatUtils.formatPrice(rate4RMBvsBTC
								* (marketPairDao.getLast() / anchorRate),
								marketDao == null ? 0 : marketDao
										.getCNYPrecision()));
			} else {
				holder.secondPrice.setText(CurrencyType.USD.getSymbol()
						+ FormatUtils.formatPrice(marketPairDao.getLast()
								/ anchorRate * rate4RMBvsBTC,
								marketDao == null ? 0 : marketDao
										.getUSDPrecision()));
			}
			holder.price.setText(FormatUtils.formatOriginalPrice(
					marketPairDao.getLast(), marketDao == null ? 0
							: marketDao.getOriginalPrecision()));
		}
		
		// Change is (last - open) / open, e.g. last 110 and open 100 give 0.1 for Double2Percent;
		// an open of 0 shows "- -" instead of dividing.
		if (chgType == 0) {
			double vol = marketPairDao.getVol_24();
			if (marketPairDao.getOpen_24() == 0) {
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								Misc.getThemeResource(mContext,
										R.attr.layout_normal)));
				holder.chg.setText("- -");
			} else {
				holder.chg
						.setText(Misc
								.Double2Percent((marketPairDao.getLast() - marketPairDao
										.getOpen_24())
										/ marketPairDao.getOpen_24()));
			}

		} else if (chgType == 1) {
			double vol = marketPairDao.getVol();
			if (marketPairDao.getOpen() == 0) {
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								Misc.getThemeResource(mContext,
										R.attr.layout_normal)));
				holder.chg.setText("- -");
			} else {
				holder.chg
				.setText(Misc
						.Double2Percent((marketPairDao.getLast() - marketPairDao
								.getOpen())
								/ marketPairDao.getOpen()));
			}
		} else if (chgType == 2) {
			double vol = marketPairDao.getVol_utc();
			if (marketPairDao.getOpen_utc() == 0) {
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(
								Misc.getThemeResource(mContext,
										R.attr.layout_normal)));
				holder.chg.setText("- -");
			} else {
				holder.chg
				.setText(Misc
						.Double2Percent((marketPairDao.getLast() - marketPairDao
								.getOpen_utc())
								/ marketPairDao.getOpen_utc()));
			}

		}

		// The background is picked from the sign characters in the formatted text, "+" checked
		// first; isGreenRiseColor swaps which drawable means up and which means down.
		if (holder.chg.getText().toString().contains("+")) {
			if (Config.getInstance().isGreenRiseColor())
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.layout_up));
			else
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.layout_down));
		} else if (holder.chg.getText().toString().contains("-")) {
			if (Config.getInstance().isGreenRiseColor())
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.layout_down));
			else
				holder.chg.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.layout_up));
		} else {
			holder.chg.setBackgroundDrawable(mContext.getResources()
					.getDrawable(
							Misc.getThemeResource(mContext,
									R.attr.layout_normal)));
		}
		// Market name, turnover label and formatted turnover, separated by spaces.
		holder.marketVol.setText(marketPairConfig.getName()
				+ " "
				+ mContext.getResources().getString(
						R.string.public_turnover_text)
				+ " "
				+ FormatUtils.formatVolume((marketPairDao.getTurnover())));
		
		// The first bind of a pair (while no price is stored for it) resets both colors to the
		// theme defaults.
		if(oldPriceMap.size()==0 || oldPriceMap.get(pairId)==null){
			//第一次绑定
			holder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(
					mContext, R.attr.text_normal)));
			holder.secondPrice.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(
					mContext, R.attr.text_secondary)));
			colorMap.put(pairId, 0);
		}else{
			// A higher or lower last price than the stored one sets the rise or fall colour and
			// records that direction.
			if(oldPriceMap.get(pairId)!=null){
				//有过旧价格
				double oldPrice = oldPriceMap.get(pairId);
				if (marketPairDao.getLast() > oldPrice) {
					holder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
					holder.price.setTextColor(Config.getInstance().getRiseColor());
					colorMap.put(pairId, 1);
				} else if (marketPairDao.getLast() < oldPrice) {
					holder.secondPrice.setTextColor(Config.getInstance().getFallColor());
					holder.price.setTextColor(Config.getInstance().getFallColor());
					colorMap.put(pairId, -1);
				} else {
					// An unchanged price keeps the last recorded direction, so rebinding without a
					// price move does not reset the colour.
					if(colorMap.get(pairId)==null||colorMap.get(pairId)==0){
						holder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(
								mContext, R.attr.text_normal)));
						holder.secondPrice.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(
								mContext, R.attr.text_secondary)));
					}else if(colorMap.get(pairId)==1){
						holder.price.setTextColor(Config.getInstance().getRiseColor());
						holder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
					}else{
						holder.price.setTextColor(Config.getInstance().getFallColor());
						holder.secondPrice.setTextColor(Config.getInstance().getFallColor());
					}
				}
			}
		}
		// Stored after the comparison, so the next bind of this pair compares against the price
		// shown now.
		oldPriceMap.put(pairId, marketPairDao.getLast());
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows.
		if (mList == null)
			return 0;
		return mList.size();
	}

	/**
	 * Holds the row's text views; the click handlers reach the adapter's list and listener through
	 * the outer instance.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView coin;
		TextView currency;
		TextView price;
		TextView secondPrice;
		TextView chg;
		TextView marketVol;

		public ViewHolder(final View itemView) {
			super(itemView);
			coin = (TextView) itemView.findViewById(R.id.coin);
			currency = (TextView) itemView.findViewById(R.id.currency);
			price = (TextView) itemView.findViewById(R.id.price);
			secondPrice = (TextView) itemView.findViewById(R.id.second_price);
			chg = (TextView) itemView.findViewById(R.id.chg);
			marketVol = (TextView) itemView.findViewById(R.id.market_vol);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Uses the position written by onBindViewHolder to pick the item from the
					// current list.
					int position = (int) v.getTag();
					if (onClickListener != null)
						onClickListener.onClick(mList.get(position));
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int position = (int) v.getTag();
					if (onClickListener != null)
						onClickListener.onLongClick(mList.get(position),
								v);
					// Vibrates for 200 ms even when no listener is set; returning true consumes
					// the long press, so the normal click handler does not also run.
					Vibrator vib = (Vibrator) mContext
							.getSystemService(Context.VIBRATOR_SERVICE);
					vib.vibrate(200);
					return true;
				}
			});
		}
	}

	/**
	 * Passing null is allowed; clicks then only do the tracking and vibration.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Returns a new list in every case, so callers can change it without affecting the adapter.
	 */
	public List<MarketPairDao> getmList() {
		if (this.mList == null || this.mList.size() == 0)
			return new ArrayList<MarketPairDao>();
		return new ArrayList<MarketPairDao>(this.mList);
	}

	public String getmMoneyCurrency() {
		return mMoneyCurrency;
	}

	/**
	 * Does not notify the adapter; the new window applies only to rows bound after this call.
	 */
	public void setChgType(int chgType) {
		this.chgType = chgType;
	}
}
