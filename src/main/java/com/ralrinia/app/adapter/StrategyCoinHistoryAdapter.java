/*
 * Shows strategy coin fund history rows, binding only each entry's amount, which is parsed to a
 * double with 0 as the fallback given to ConvertUtils.stringToDouble and then formatted as a
 * bitcoin amount. Every row view shares this adapter as its click listener. Binding stores the row
 * position as the view's tag, and onClick reads it back to tell the registered listener which row
 * was clicked. The list comes from updateList, and until then the count is zero.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetStrategyCoinFundHistoryTask;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class StrategyCoinHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	/**
	 * Holds the caller's list reference without copying it; it may be null, and getItemCount then
	 * reports 0, so no row is ever bound against it.
	 */
	private List<GetStrategyCoinFundHistoryTask.StrategyCoinBean> mList;

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView mDate;
		TextView mTime;
		TextView mAmount;
		TextView mState;
		TextView mTitle;

		public ViewHolder(View view) {
			super(view);
			mDate = (TextView) view.findViewById(R.id.date);
			mTime = (TextView) view.findViewById(R.id.time);
			mAmount = (TextView) view.findViewById(R.id.amount);
			mState = (TextView) view.findViewById(R.id.state);
			mTitle = (TextView) view.findViewById(R.id.title);
		}
	}

	private String mCoinName;

	public StrategyCoinHistoryAdapter(Context context) {
		this.context = context;
	}

	public StrategyCoinHistoryAdapter(Context context, String coinName) {
		this.context = context;
		this.mCoinName = coinName;
	}
	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_strategy_coin_history, parent, false);
		// One listener instance serves every row, so the clicked position must come from the tag
		// written in onBindViewHolder rather than from the view itself.
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Rewritten on each bind because a recycled view moves between positions; onClick casts
		// this tag back to int.
		holder.itemView.setTag(position);
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.mAmount.setText(FormatUtils.formatBitcoinAmount(ConvertUtils.stringToDouble(mList.get(position).getAmount(), 0d)));
	}

	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if(mOnItemClickListener!=null) {
			int  position  = (int)v.getTag();
			mOnItemClickListener.onItemClick(v,position);
		}
		// Runs whether or not an item listener is set, so clicks are reported to Sensors analytics
		// even with no listener.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Replaces the whole list and redraws every row; passing null empties the view.
	 */
	public void updateList(List<GetStrategyCoinFundHistoryTask.StrategyCoinBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setCoinName(String coinName) {
		mCoinName = coinName;
	}
}
