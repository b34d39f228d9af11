/*
 * Shows the latest trades of one market and refreshes them through PriceAutoRefreshFragment no
 * more often than every ten seconds. onRefresh fetches the trades with GetTradesTask and keeps the
 * response in mLastData. refreshViews copies the trades, sorts the copy by the current flag, keeps
 * at most 40 rows, gives each row its share of the summed volume and passes the result to
 * DealListAdapter. Tapping the header cycles the sort flag and rebuilds the list, and a currency
 * change redraws the last response without a new fetch.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.DealListAdapter;
import com.ralrinia.app.customview.NoScrollViewPager;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.asset.SortFlag;
import com.ralrinia.app.protocol.btckan.GetTradesTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DealFragment extends PriceAutoRefreshFragment {
	/**
	 * Upper bound on the number of rows shown after sorting.
	 */
	static final int LIST_AMOUNT = 40;
	private IconTextView mIcSort;
	private RecyclerView mRvDeal;
	private DealListAdapter mDealListAdapter;
	private String mMarketId;
	private int mFlag = SortFlag.NORMAL.getFlag();
	/**
	 * Last successful response, reused by onPriceCurrencyChanged to redraw without a new request.
	 */
	private GetTradesTask.TradesDao mLastData;
	private LinearLayout mLlDeal;

	/**
	 * Trades as received, never sorted themselves; mTradesListCopy is refilled from them and
	 * sorted in place on every redraw.
	 */
	List<GetTradesTask.TradeDao> mTradesList = new ArrayList<>();
	List<GetTradesTask.TradeDao> mTradesListCopy = new ArrayList<>();


	private LinearLayout noData;
	private NoScrollViewPager mViewPager;

	public void setmView(NoScrollViewPager mPager) {
		this.mViewPager = mPager;
	}
	/**
	 * The pager is kept in a field; only the market id goes into the arguments Bundle.
	 */
	public static DealFragment newInstance(String marketId,NoScrollViewPager mPager) {
		DealFragment newFragment = new DealFragment();
		Bundle args = new Bundle();
		args.putSerializable("marketId", marketId);
		newFragment.setmView(mPager);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_deal, container, false);
		mIcSort = (IconTextView) view.findViewById(R.id.ic_sort);
		mRvDeal = (RecyclerView) view.findViewById(R.id.rv_deal);
		mLlDeal = view.findViewById(R.id.ll_deal);
		noData = view.findViewById(R.id.no_data);
		view.findViewById(R.id.ll_deal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSortIcon();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		if (mViewPager != null)
			mViewPager.setObjectForPosition(view, 4);
		// Market id from the arguments; onRefresh does nothing while it is null or empty.
		mMarketId = getArguments().getString("marketId");

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRvDeal.setLayoutManager(linearLayoutManager);
		mRvDeal.addItemDecoration(new SpaceItemDecoration(1));
		mDealListAdapter = new DealListAdapter(getContext());
		mRvDeal.setAdapter(mDealListAdapter);
		mRvDeal.setNestedScrollingEnabled(false);
		// Ten seconds, given in milliseconds.
		setPriceMinRefreshInterval(10 * 1000);

		return view;
	}
	@Override
	protected String markTrackerValue() {
		return "DealFragment";
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onRefresh() {
		if (Misc.isEmptyOrNull(mMarketId)) {
			return;
		}

		GetTradesTask.execute(mMarketId, new OnTaskFinishedListener<GetTradesTask.TradesDao>() {
			@Override
			public void onTaskFinished(int result, String message, GetTradesTask.TradesDao data) {
				// The callback can arrive after the fragment is detached, when its views must not
				// be touched.
				if (!isAdded()) {
					return;
				}
				if (Result.isFail(result)) {
					Misc.showToast(getActivity(), message);
					mRvDeal.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					return;
				}
				if (data == null) {//没有数据也直接返回
					mRvDeal.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					return;
				}
				mLastData = data;
				refreshViews(mLastData);
			}
		}, null);
	}

	private void refreshViews(GetTradesTask.TradesDao data) {

		mTradesList = data.getTrades();
		// Visibility is decided before a null list is replaced by an empty one, so null and empty
		// both show the no-data view.
		if (mTradesList == null || mTradesList.size() == 0) {
			mRvDeal.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			mRvDeal.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
		if (mTradesList == null) {
			mTradesList = new ArrayList<>();
		}


		mTradesListCopy.clear();
		mTradesListCopy.addAll(mTradesList);
		List<GetTradesTask.TradeDao> sortMyList = sortMyList(mFlag, mTradesListCopy);
		mDealListAdapter.updateList(calculatePercent(sortMyList), mMarketId);
	}

	public List<GetTradesTask.TradeDao> sortMyList(int flag, List<GetTradesTask.TradeDao> list) {

		// Sorts the given list in place; any flag other than UP or DOWN keeps the incoming order.
		synchronized (list) {

			if (flag == SortFlag.UP.getFlag()) {
				Collections.sort(list);
			} else if (flag == SortFlag.DOWN.getFlag()) {
				Collections.sort(list, new GetTradesTask.DownComparator());
			}

			int max = 0;

			// Returns a view over the first rows, not a copy: 55 trades give the first 40, and 12
			// trades give all 12.
			if (list.size() < LIST_AMOUNT) {
				max = list.size();
			} else {
				max = LIST_AMOUNT;
			}
			return list.subList(0, max);

		}

	}

	public List<GetTradesTask.TradeDao> calculatePercent(List<GetTradesTask.TradeDao> snapshot) {
		// Sums the volume of the passed rows only, so each share is relative to the shown subset:
		// volumes 1 and 3 give 0.25 and 0.75.
		float totalAmount = 0;
		for (int i = 0; i < snapshot.size(); i++) {
			if (!Misc.isEmptyOrNull(snapshot.get(i).getVolume())) {
				totalAmount += Float.valueOf(snapshot.get(i).getVolume());
			}
		}

		for (int i = 0; i < snapshot.size(); i++) {
			// An empty volume or a zero total leaves that row's percent unchanged, so there is
			// never a division by zero.
			if (!Misc.isEmptyOrNull(snapshot.get(i).getVolume()) && totalAmount != 0) {
				snapshot.get(i).setPercent(Float.valueOf(snapshot.get(i).getVolume()) / totalAmount);
			}
		}

		return snapshot;
	}

	public void changeSortIcon() {
		// Steps the flag forward and wraps it to 0 once it reaches the number of SortFlag values.
		mFlag++;
		mFlag = mFlag % SortFlag.values().length;
		if (mFlag == SortFlag.NORMAL.getFlag()) {
			Misc.prefixIconWithSize(mIcSort, BtckanIcons.bk_normal_order, 20);
		} else if (mFlag == SortFlag.UP.getFlag()) {
			Misc.prefixIconWithSize(mIcSort, BtckanIcons.bk_positive_order, 20);
		} else if (mFlag == SortFlag.DOWN.getFlag()) {
			Misc.prefixIconWithSize(mIcSort, BtckanIcons.bk_inverted_order, 20);
		}

		// Refilling from the unsorted list each time lets a return to NORMAL show the order as
		// received again.
		mTradesListCopy.clear();
		mTradesListCopy.addAll(mTradesList);
		List<GetTradesTask.TradeDao> sortMyList = sortMyList(mFlag, mTradesListCopy);

		mDealListAdapter.updateList(calculatePercent(sortMyList), mMarketId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPriceCurrencyChanged(Object data) {
		// Nothing is drawn before the first successful fetch.
		if (mLastData != null) {
			refreshViews(mLastData);
		}
	}

	@Override
	protected boolean hasChildNodes() {
		return false;
	}
}
