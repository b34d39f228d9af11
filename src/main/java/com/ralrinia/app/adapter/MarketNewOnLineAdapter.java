/*
 * Lists newly listed trading pairs with symbol, coin name, volume, price in the market currency
 * and in a converted fiat currency, and a coloured percent change. update keeps only tickers whose
 * pair has a market configuration, and each bind reads that configuration again to format the row.
 * Between binds the adapter remembers each ticker's last price and last move, so with auto refresh
 * on, a rebound row colours its prices by whether the price rose or fell since the previous bind.
 * The row position is stored as the view tag on bind and read back by the click listeners set once
 * per holder.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetMarketNewOnLineTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketNewOnLineAdapter extends RecyclerView.Adapter<MarketNewOnLineAdapter.ViewHolder> {


	private Context context;
	private List<GetMarketNewOnLineTask.MarketNewOnLineDao.TickerBean> mData = new ArrayList<>();
	/**
	 * Written at the end of every bind, so the next bind of the same ticker compares against the
	 * price shown this time.
	 */
	private Map<String,Double> priceMap = new HashMap<>();//记录交易对ticker价格
	/**
	 * Holds 1 after a rise, -1 after a fall, and 0 when a bind happens without a comparison; an
	 * unchanged price reuses this value.
	 */
	private Map<String,Integer> updownMap = new HashMap<>();//记录交易对的涨跌情况
	private MarketNewOnLineAdapter.OnItemClickListener onItemClickListener;
	/**
	 * When false, binds skip the price comparison and reset the ticker's direction to 0.
	 */
	private boolean isAutoRefresh;
	/**
	 * Fixed at construction, unlike other adapters that read it on every bind; it picks both the
	 * volume and the opening price used.
	 */
	private int chgType;

	public MarketNewOnLineAdapter(Context context,int chgType) {
		this.context = context;
		this.chgType = chgType;
	}

	@Override
	public MarketNewOnLineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_latest_online, parent, false);
		return new MarketNewOnLineAdapter.ViewHolder(rootView);
	}

	@Override
	public void onBindViewHolder(MarketNewOnLineAdapter.ViewHolder holder, int position) {
		// The click listeners are created once per holder, so they read the position from this tag
		// at tap time rather than capturing it.
		holder.itemView.setTag(position);
		GetMarketNewOnLineTask.MarketNewOnLineDao.TickerBean ticker = mData.get(position);
		if(ticker.isException()){
			holder.tickerWarning.setVisibility(View.VISIBLE);
		}else{
			holder.tickerWarning.setVisibility(View.GONE);
		}
		MarketPairConfig marketAndCoin = BKMarketConfigDBManager.getInstance().getMarketAndCoin(ticker.getId());
		// The first row hides the spacer view, so only gaps between rows are drawn.
		if(position == 0){
			holder.space.setVisibility(View.GONE);
		}else{
			holder.space.setVisibility(View.VISIBLE);
		}
		if (marketAndCoin != null) {
			String coinSym = marketAndCoin.getMarket() == null ? "--" : marketAndCoin.getSymbol();
			String coinName = marketAndCoin.getCoin() == null ? "--" : marketAndCoin.getCoin().getName();
			String currency = marketAndCoin.getMarket() == null ? "--" : marketAndCoin.getMarket().getCurrency();
			holder.coin_type.setText(coinSym);
			// Symbols longer than 10 characters drop to 12sp, shorter ones use 18sp; both branches
			// set a size because the holder may keep the size from an earlier row.
			if (coinSym.length() > 10) {
				holder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				holder.coin_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
			holder.market.setText(coinName);
			holder.ticker_currency.setText("/" + currency.toUpperCase());
			// 0: rolling 24h, 1: daily, 2: UTC
			if (chgType == 0) {
				holder.vol.setText(FormatUtils.formatVolume(ticker.getVol_24()));

			} else if (chgType == 1) {
				holder.vol.setText(FormatUtils.formatVolume(ticker.getVol()));

			} else if (chgType == 2) {
				holder.vol.setText(FormatUtils.formatVolume(ticker.getVol_utc()));
			}

			// Location type 0 puts the price in the market's own currency on top and the fiat
			// value second; any other type swaps the two fields.
			if (Config.getInstance().getLocationType() == 0) {
				if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
					// The fiat value is last divided by the ticker's getRate and multiplied by its
					// CNY or USD rate. Example: last 2, getRate 0.5, CNY rate 7 gives 2 / 0.5 * 7
					// = 28. A missing market falls back to 0 digits of precision.
					holder.second_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_CNY(ticker.getId())
							, marketAndCoin.getMarket() == null ? 0 : marketAndCoin.getMarket().getCNYPrecision()));
				} else {
					holder.second_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_USD(ticker.getId())
							, marketAndCoin.getMarket() == null ? 0 : marketAndCoin.getMarket().getUSDPrecision()));
				}
				holder.preferred_currency.setText(CurrencyType.fromCurrency(currency).getSymbol()
						+ FormatUtils.formatOriginalPrice(ticker.getLast(), marketAndCoin.getMarket() == null ? 0 : marketAndCoin.getMarket().getOriginalPrecision()));
			} else {
				if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
					holder.preferred_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_CNY(ticker.getId())
							, marketAndCoin.getMarket() == null ? 0 : marketAndCoin.getMarket().getCNYPrecision()));
				} else {
					holder.preferred_currency.setText(FormatUtils.formatPrice(ticker.getLast() / RateUtil.getRate(ticker.getId()) * RateUtil.getRate_USD(ticker.getId())
							, marketAndCoin.getMarket() == null ? 0 : marketAndCoin.getMarket().getUSDPrecision()));
				}
				holder.second_currency.setText(CurrencyType.fromCurrency(currency).getSymbol()
						+ FormatUtils.formatOriginalPrice(ticker.getLast(), marketAndCoin.getMarket() == null ? 0 : marketAndCoin.getMarket().getOriginalPrecision()));
			}
		} else {
			holder.coin_type.setText("--");
			holder.market.setText("--");
			holder.preferred_currency.setText("--");
			holder.second_currency.setText("--");
		}
		String id = ticker.getId();
		// Colours compare only when a price was recorded for this ticker and auto refresh is on;
		// otherwise both prices get the theme colours.
		if(priceMap.get(id)!=null&&isAutoRefresh){
			// Example: recorded 10.0, now 10.5 gives the rise colour and direction 1; the next
			// bind at 10.5 keeps the rise colour from the stored 1 until the price moves again.
			if(priceMap.get(id)<ticker.getLast()){
				holder.second_currency.setTextColor(Config.getInstance().getRiseColor());
				holder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
				updownMap.put(id,1);
			}else if(priceMap.get(id)>ticker.getLast()){
				holder.second_currency.setTextColor(Config.getInstance().getFallColor());
				holder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
				updownMap.put(id,-1);
			}else{
				// No stored direction, or a stored 0, means neutral: theme text colours, the
				// normal one on the second field and the secondary one on the preferred field.
				if(updownMap.get(id)==null){
					holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
					holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
				}else if(updownMap.get(id)==1){
					holder.second_currency.setTextColor(Config.getInstance().getRiseColor());
					holder.preferred_currency.setTextColor(Config.getInstance().getRiseColor());
				}else if(updownMap.get(id)==-1){
					holder.second_currency.setTextColor(Config.getInstance().getFallColor());
					holder.preferred_currency.setTextColor(Config.getInstance().getFallColor());
				}else{
					holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
					holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));

				}
			}
		}else{
			holder.second_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_normal)));
			holder.preferred_currency.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(context, R.attr.text_secondary)));
			// Resetting to 0 means a later unchanged price stays neutral instead of showing an old
			// rise or fall.
			updownMap.put(id,0);
		}
		// The daily open is the default base; a branch replaces it only when its own opening price
		// is nonzero. Example: type 0 with open_24 of 0 keeps the daily-open result. With double
		// division a zero daily open gives Infinity, or NaN when last is 0 too, and NaN takes the
		// neutral background below.
		double diff = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
		if (chgType == 0) {
			if (ticker.getOpen_24() != 0) {
				diff = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
			}
		} else if (chgType == 1) {
			if (ticker.getOpen() != 0) {
				diff = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
			}
		} else if (chgType == 2) {
			if (ticker.getOpen_utc() != 0) {
				diff = (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc();
			}
		}
		if (diff > 0) {
			// The green-rise setting swaps the up and down drawables; a change of exactly 0 uses
			// the theme's neutral layout.
			if (Config.getInstance().isGreenRiseColor())
				holder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));
			else
				holder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
		} else if (diff < 0) {
			if (Config.getInstance().isGreenRiseColor())
				holder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_down));
			else
				holder.diff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_up));

		} else {
			holder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
		}
		// A ticker flagged as exception overrides the colour chosen above with the neutral layout
		// and shows "- -" instead of a percent.
		if(ticker.isException()){
			holder.diff.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.layout_normal)));
			holder.diff.setText("- -");
		}else{
			holder.diff.setText(Misc.Double2Percent(diff));
		}
		// Must stay after the comparison above, or every bind would compare the price with itself
		// and find no change.
		priceMap.put(id,ticker.getLast());
	}

	public void setAutoRefresh(boolean isAutoRefresh){
		this.isAutoRefresh = isAutoRefresh;
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void update(List<GetMarketNewOnLineTask.MarketNewOnLineDao.TickerBean> mListItems) {
		if(mListItems == null){
			return;
		}
		if(mData == null) {
			mData = new ArrayList<>();
		}
		mData.clear();
		// Tickers whose pair has no configuration or no market are dropped, so positions passed to
		// the click listener index this filtered list, not the caller's.
		for(GetMarketNewOnLineTask.MarketNewOnLineDao.TickerBean ticker:mListItems){
			MarketPairConfig marketAndCoin = BKMarketConfigDBManager.getInstance().getMarketAndCoin(ticker.getId());
			if(marketAndCoin == null || marketAndCoin.getMarket() == null){
				continue;
			}
			mData.add(ticker);
		}
		notifyDataSetChanged();
	}


	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(MarketNewOnLineAdapter.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		//item的点击事件
		void onItemClick(int pos);

		//item的长按事件
		void onItemLongClick(View view, int pos);
	}

	/**
	 * Inner, not static, so its listeners can reach the adapter's current onItemClickListener.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView coin_type, market;
		TextView vol_title;
		TextView vol;
		TextView space;
		TextView second_currency, preferred_currency;
		TextView ticker_currency;
		TextView diff;
		IconTextView tickerWarning;


		public ViewHolder(View rootView) {
			super(rootView);
			coin_type = rootView.findViewById(R.id.coin_type);
			space = rootView.findViewById(R.id.space);
			market = rootView.findViewById(R.id.market);
			ticker_currency = rootView.findViewById(R.id.ticker_currency);
			vol = rootView.findViewById(R.id.vol);
			second_currency = rootView.findViewById(R.id.second_currency);
			preferred_currency = rootView.findViewById(R.id.preferred_currency);
			vol_title = rootView.findViewById(R.id.vol_title);
			diff = rootView.findViewById(R.id.diff);
			tickerWarning = rootView.findViewById(R.id.ticker_warning);
			rootView.setOnClickListener(new OnMultiClickListener() {
				@Override
				public void onMultiClick(View view) {
					// The tag holds the position from the latest bind, not the adapter position at
					// tap time.
					int pos = (int) view.getTag();
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(pos);
					}
				}
			});
			rootView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					int pos = (int) view.getTag();
					if (onItemClickListener != null) {
						onItemClickListener.onItemLongClick(view, pos);
					}
					// Returning true consumes the long press, so no click is delivered for it as
					// well.
					return true;
				}
			});
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it affect the rows
	 * without any notify call.
	 */
	public List<GetMarketNewOnLineTask.MarketNewOnLineDao.TickerBean> getmListItems() {
		return mData;
	}

	public boolean isChinese(String isChina) {
		// A null string counts as containing none; true as soon as any single character falls in
		// the range checked by the char overload.
		if (isChina == null) {
			return false;
		}
		char[] ch = isChina.toCharArray();
		for (char c : ch) {
			if (isChinese(c)) {
				return true;
			}
		}
		return false;

	}

	public boolean isChinese(char c) {
		return c >= 0x4E00 && c <= 0x9FA5;// CJK unified ideographs range
	}
}
