/*
 * Shows a list of integer price-type codes as selectable text rows. The codes 1, 2 and 3 map to
 * three string resources, and any other code keeps the layout's default text. currentSelected
 * marks the row whose code matches; 0 selects no row. setCurrentSelected stores a new code and
 * redraws the list.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

public class PriceTypeAdapter extends BaseAdapter {
  private List<Integer> list;
  private Context context;
  private int currentSelected;
  private boolean normol;
  private boolean isForSecuredExchange;

  public PriceTypeAdapter(Context context, List<Integer> list, int currentSelected) {
    this.list = list;
    this.context = context;
    this.currentSelected = currentSelected;
  }

  @Override public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override public String getItem(int position) {
    // Returns the code as text, so code 2 yields "2".
    return "" + String.valueOf(list.get(position));
  }

  @Override public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // Inflates a fresh row on each call rather than reusing convertView.
    View view = View.inflate(context, R.layout.trade_type_item, null);
    TextView num = (TextView) view.findViewById(R.id.num);
    int value = list.get(position);
    if (value == 1) {
      num.setText(getContext().getResources().getString(R.string.futures_math_price));
    } else if (value == 2) {
      num.setText(getContext().getResources().getString(R.string.futures_ask_one));
    } else if (value == 3) {
      num.setText(getContext().getResources().getString(R.string.futures_bid_one));
    }

    // With currentSelected set to 2, only the row whose code is 2 is selected.
    if (currentSelected == 0) {
      num.setSelected(false);
    } else if (currentSelected == value) {
      num.setSelected(true);
    } else {
      num.setSelected(false);
    }
    return view;
  }

  public void setCurrentSelected(int currentSelected) {
    this.currentSelected = currentSelected;
    notifyDataSetChanged();
  }

  public Context getContext() {
    return context;
  }

  public void setNormol(boolean normol) {
    this.normol = normol;
  }

  public void setForSecuredExchange(boolean forSecuredExchange) {
    isForSecuredExchange = forSecuredExchange;
  }
}
