/*
 * Fills a list of option strings in one of three modes, set by setNormol and
 * setForSecuredExchange, with setNormol taking precedence: raw text, escrow time limits in
 * minutes, or order-type codes mapped to labels. Each mode marks one row as selected by comparing
 * currentSelected with either the row position or the item value. The mode setters do not refresh,
 * so they should be called before the list is shown.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

public class TradeTypeAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Called with equals in getView, so it must not be null.
	 */
	private String currentSelected;
	private boolean normol;
	private boolean isForSecuredExchange;
	public TradeTypeAdapter(Context context, List<String> list, String currentSelected) {
		this.list = list;
		this.context = context;
		this.currentSelected = currentSelected;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View view = View.inflate(context, R.layout.trade_type_item, null);
		TextView num = (TextView) view.findViewById(R.id.num);
		String item = list.get(position);
		if (normol) {
			num.setText(item);
			// In this mode the selection is a position string, e.g. "2" selects the third row.
			if (currentSelected.equals(position + "")) {
				num.setSelected(true);
			} else {
				num.setSelected(false);
			}
		} else {
			if(isForSecuredExchange) {
				// "0" shows the no-limit label; "30", for example, shows 30 followed by the
				// minutes string.
				if (item.equals("0")) {
					num.setText(context.getResources().getString(R.string.msg_escrow_tip_no_limit));
				} else {
					num.setText(item + context.getResources().getString(R.string.public_minutes));
				}
				if (currentSelected.equals(item)) {
					num.setSelected(true);
				} else {
					num.setSelected(false);
				}
			} else{
				// Codes 1, 2, 3, 4, 6 and 7 map to labels; any other code leaves the layout's
				// default text.
				if (item.equals("1")) {
					num.setText(context.getResources().getString(R.string.spot_buy_limit));
				} else if (item.equals("2")) {
					num.setText(context.getResources().getString(R.string.spot_buy_market));
				} else if (item.equals("3")) {
					num.setText(context.getResources().getString(R.string.spot_iceberg_order));
				} else if (item.equals("4")) {
					num.setText(context.getResources().getString(R.string.spot_plan_entrust));
				} else if (item.equals("6")) {
					num.setText(context.getResources().getString(R.string.spot_twap));
				} else if (item.equals("7")) {
					num.setText(context.getResources().getString(R.string.spot_buy_new));
				}

				if (currentSelected.equals(item)) {
					num.setSelected(true);
				} else {
					num.setSelected(false);
				}
			}
		}
		
		return view;
	}

	public void setCurrentSelected(String string) {
		this.currentSelected = string;
		notifyDataSetChanged();
	}

	public void setNormol(boolean bool) {
		this.normol = bool;
	}
	public void setForSecuredExchange(boolean bool) {
		this.isForSecuredExchange = bool;
	}

}
