/*
 * Backs a ListView of market pairs, showing each pair's name, symbol and quote currency and,
 * unless single mode is set, a checkbox showing whether the pair's market id is in Config's custom
 * tickers. Rows reuse a ViewHold stored in the view's tag, and the checkbox's tag carries its
 * position so its click handler can find the pair. Toggling writes straight into
 * Config.getInstance().customTickers; the adapter keeps no selection state of its own.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MarketsSelectAdapter extends BaseAdapter {

	private Context _context;
	private List<MarketPairConfig> _listDataChild = new ArrayList<MarketPairConfig>();
	private boolean _isSingleMode;

	public MarketsSelectAdapter(Context context, List<MarketPairConfig> listChildData, boolean bSingleMode) {
		this._context = context;
        this._listDataChild = listChildData;
		this._isSingleMode = bSingleMode;
	}

	@Override
	public int getCount() {
		if(_listDataChild == null)
			return 0;
		return _listDataChild.size();
	}

	/**
	 * Every row reports id 0 and ids are declared unstable, so rows cannot be told apart by id.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public MarketPairConfig getItem(int position) {
		return this._listDataChild.get(position);
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_markets_item, null);

			holder = new ViewHold();
			holder.market = (TextView) convertView.findViewById(R.id.market);
			holder.coin = (TextView) convertView.findViewById(R.id.coin);
			holder.currency = (TextView) convertView.findViewById(R.id.currency);

			holder.chkInCustom = (CheckBox)convertView.findViewById(R.id.in_custom);

			holder.chkInCustom.setOnClickListener(new View.OnClickListener(){

						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							// The new state is the inverse of what Config currently holds, not the
							// checkbox's own checked flag, so the toggle follows Config.
							int tag = (Integer) view.getTag();
							MarketPairConfig marketPairConfig = _listDataChild.get(tag);
							setSelection(marketPairConfig.getMarket().getMarketId(), !Config.getInstance().isCustomTicker(marketPairConfig.getMarket().getMarketId()));
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}

					});

				convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		// With no data the recycled or freshly inflated view is returned unfilled.
		if(_listDataChild == null || _listDataChild.isEmpty()) {
			return convertView;
		}

		MarketPairConfig marketPairConfig = _listDataChild.get(position);

		holder.market.setText(marketPairConfig.getName());
		holder.coin.setText(marketPairConfig.getSymbol().toUpperCase());
		holder.currency.setText("/" + marketPairConfig.getMarket().getCurrency().toUpperCase());
		// Single mode hides the checkbox with INVISIBLE, which keeps its space in the row, and
		// skips setting its tag.
		if (this._isSingleMode){
			holder.chkInCustom.setVisibility(View.INVISIBLE);
		}else{
			holder.chkInCustom.setVisibility(View.VISIBLE);
			holder.chkInCustom.setEnabled(true);
			holder.chkInCustom.setChecked(isSelection(marketPairConfig.getMarket().getMarketId()));
			holder.chkInCustom.setTag(position);
		}

		return convertView;
	}

	/**
	 * Adds the market id to customTickers when checked and removes it otherwise; the list is not
	 * refreshed here, and the next getView reads the state back through isSelection.
	 */
	public void setSelection(String marketId, boolean isChecked){

		if (!isChecked){
			Config.getInstance().customTickers.remove(marketId);
		}else{
			Config.getInstance().customTickers.add(marketId);
		}

	}

	private boolean isSelection(String marketId){
		return Config.getInstance().isCustomTicker(marketId);
	}

	class ViewHold {
		TextView market;
		TextView coin;
		TextView currency;

		CheckBox chkInCustom;
	}
}
