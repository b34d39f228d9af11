/*
 * Renders trades as rows of time, price and volume, converting the price into the chosen display
 * currency. The rates, market config and starting currency for the pair are read once in the
 * constructor. setmTradesList and setCurrency swap the data or the currency and refresh. getView
 * reuses rows through a holder kept in the view tag and colors the price by trade side.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetTradesTask;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TradeListAdapter extends BaseAdapter {
	List<GetTradesTask.TradeDao> mTradesList = Collections.emptyList();
	private SimpleDateFormat simpleDateFormat = DateFormatUtils.simpleDateFormatHour;

	private Context mContext;

	PriceCurrency currency;

	/**
	 * These are read at construction; later rate changes need a new adapter.
	 */
	private double rate ;
	private double rate_USD ;
	private double rate_CNY ;

	MarketDao config;

	public TradeListAdapter(Context context,String pair) {
		mContext = context;
		currency = Config.getInstance().getCurrentPriceCurrency();
		rate = RateUtil.getRate(pair);
		rate_USD = RateUtil.getRate_USD(pair);
		rate_CNY = RateUtil.getRate_CNY(pair);
		config = BKMarketConfigDBManager.getInstance().getMarketDao(pair);
	}

	@Override
	public int getCount() {
		if (mTradesList == null) {
			return 0;
		} else
			return mTradesList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row carries its holder in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.tradelist_item, null);// 初始化布局

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		GetTradesTask.TradeDao tradeDao = mTradesList.get(position);

		holder.price.setText(FormatUtils.formatPrice(tradeDao.originalPrice,0));
		holder.time.setText(simpleDateFormat.format(new Date(tradeDao.time)));
		holder.vol.setText(FormatUtils.formatTradeVolume(Double.parseDouble(tradeDao.getVolume())));
		// Every branch replaces the price text set above. Example for CNY: originalPrice 100, rate
		// 2 and rate_CNY 14 give 100 / 2 * 14 = 700. A missing market config falls back to
		// precision 0.
		switch (currency) {
		case CNY:

			double _price = tradeDao.originalPrice / rate * rate_CNY;
			holder.price.setText(FormatUtils.formatPrice(_price,config!=null?config.getCNYPrecision():0));

			break;
		case USD:

			_price = tradeDao.originalPrice / rate * rate_USD;
			holder.price.setText(FormatUtils.formatPrice(_price,config!=null?config.getUSDPrecision():0));

			break;

		default:
			holder.price.setText(FormatUtils.formatPrice(tradeDao.originalPrice,config!=null?config.getOriginalPrecision():0));
			break;
		}
		// Only types 1 and 2 set a color; any other type keeps whatever color the reused row last
		// had.
		if (tradeDao.getType() == 1) {
			holder.price.setTextColor(Config.getInstance().getRiseColor());
		} else if (tradeDao.getType() == 2) {
			holder.price.setTextColor(Config.getInstance().getFallColor());
		}

		return convertView;
	}

	/**
	 * Stores the caller's list as is; a null list shows zero rows.
	 */
	public void setmTradesList(List<GetTradesTask.TradeDao> mTradesList) {
		this.mTradesList = mTradesList;
		notifyDataSetChanged();
	}

	public void setCurrency(PriceCurrency currency) {
		this.currency = currency;
		notifyDataSetChanged();
	}

	class ViewHolder {

		TextView time, price, vol;

		ViewHolder(View view) {

			time = (TextView) view.findViewById(R.id.time);

			price = (TextView) view.findViewById(R.id.price);

			vol = (TextView) view.findViewById(R.id.vol);

		}

	}
}
