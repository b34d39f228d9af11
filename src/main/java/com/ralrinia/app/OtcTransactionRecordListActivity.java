/*
 * Shows the user's paged OTC order list and a slide-down filter panel for coin, buy/sell type and
 * order status. onCreate binds the views, builds the list with a loading footer, fills the coin
 * grid from a cached pair list and then from a fresh request, and starts a refresh. loadOrders
 * fetches ten orders per page using coinFilter, statusFilter and typeFilter; it replaces the list
 * on refresh and appends when the user scrolls to the end. Type and status picks collect in a
 * RecordFilter and reach the query fields only when the filter button is tapped again while the
 * panel is open. The coin pick is written straight to coinFilter.
 */
package com.ralrinia.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.OtcTransactionRecordAdapter;
import com.ralrinia.app.adapter.HeaderFooterAdapter;
import com.ralrinia.app.adapter.SingleChoiceAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.data.CacheManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetOTCPairTask;
import com.ralrinia.app.protocol.btckan.GetOtcOrderListTask;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPair;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPairDao;
import com.ralrinia.app.protocol.btckan.common.model.OrderPhase;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtcTransactionRecordListActivity extends BaseActivity2 {

	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.transaction_record_list)
	RecyclerView transactionRecordList;
	@Bind(R.id.empty_view)
	TribeEmptyView emptyView;
	@Bind(R.id.mask)
	RelativeLayout mask;
	@Bind(R.id.filter)
	TextView filter;
	@Bind(R.id.popup_window)
	LinearLayout popupWindowLayout;
	@Bind(R.id.popup_window_view)
	LinearLayout popupWindowView;
	@Bind(R.id.unit_type_grid)
	GridView unitTypeGrid;
	@Bind(R.id.type_all)
	TextView typeAll;
	@Bind(R.id.type_buy)
	TextView typeBuy;
	@Bind(R.id.type_sell)
	TextView typeSell;
	@Bind(R.id.order_status)
	GridView orderStatus;

	private LinearLayoutManager layoutManager;
	private OtcTransactionRecordAdapter recordAdapter;
	private HeaderFooterAdapter footerAdapter;
	private TextView loadingText;

	/**
	 * Holds the type and status chosen in the panel until they are confirmed. typeFilter and
	 * statusFilter are the values requests actually send, and they stay null until the first
	 * confirm.
	 */
	private RecordFilter recordFilter = new RecordFilter();
	/**
	 * Page numbers start at 1. loadOrders resets the page to 1 on refresh and adds one for each
	 * appended page.
	 */
	private int page = 1;
	private boolean hasMore = true;
	/**
	 * Set while a request is in flight, so scroll events cannot start a second page load.
	 */
	private boolean loading = false;
	List<String> coinNames = new ArrayList<>();
	private SingleChoiceAdapter coinGridAdapter;
	private boolean filterOpen;
	private String typeFilter;
	private String statusFilter;
	private String coinFilter;

	// popup animation
	private float popupHeight = 0;
	/**
	 * Each animator is built on first use and then reused, so it keeps the popupHeight it was
	 * created with.
	 */
	private ValueAnimator openAnimator, closeAnimator;
	/**
	 * Fallback panel height in dp, used when the layout does not give a positive pixel height.
	 */
	public static final int POPUP_HEIGHT = 330;

	/**
	 * setupRecycler reads the decimal extra and falls back to 8 when it is absent.
	 */
	public static void launch(Context context, int decimal) {
		Intent intent = new Intent(context, OtcTransactionRecordListActivity.class);
		intent.putExtra("decimal", decimal);
		context.startActivity(intent);
	}

	/**
	 * Adds a toolbarTitle extra, which refreshHeader shows while the panel is closed. An empty
	 * value falls back to the default title.
	 */
	public static void launchWithTitle(Context context, int decimal, String title) {
		Intent intent = new Intent(context, OtcTransactionRecordListActivity.class);
		intent.putExtra("decimal", decimal);
		intent.putExtra("toolbarTitle", title);
		context.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_otc_transaction_record_list;
	}

	@Override
	public int getToolbarLayoutId() {
		return R.layout.toolbar_filter;
	}

	/**
	 * Restarts the list from page 1, subject to the same in-flight check as any other load.
	 */
	@Override
	public void reload() {
		loadOrders(true);
	}

	@Override
	protected int[] getContentViewIds() {
		return new int[] { R.id.transaction_record_list, R.id.empty_view };
	}

	/**
	 * ButterKnife.bind must run before setupRecycler, which reads the bound views. setupRecycler
	 * must run before the cache block because it creates coinGridAdapter through setupViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setupRecycler();

		/**
		 * load trading pairs for filters
		 */
		String cache = CacheManager.getInstance().get("GetOTCPairTask");
		// Cached pairs fill the coin grid at once. A malformed cache entry is logged and ignored,
		// which leaves the grid empty until the request below returns.
		if (!UiUtils.isEmpty(cache)) {
			try {
				OTCPairDao result = new Gson().fromJson(cache, OTCPairDao.class);
				if (result != null) {
					coinNames.clear();
					List<OTCPair> list = result.getList();
					for (int i = 0; i < list.size(); i++) {
						coinNames.add(list.get(i).getCoin());
					}
					coinGridAdapter.setItems(coinNames);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		GetOTCPairTask.execute(new OnTaskFinishedListener<OTCPairDao>() {
			@Override
			public void onTaskFinished(int resultCode, String resultMessage, OTCPairDao result) {
				onPairsLoaded(resultCode, resultMessage, result);
			}

			// @formatter:off
			public void onPairsLoaded(int resultCode, String resultMessage, OTCPairDao result) {
				// The list is cleared first, so a null result or a null list leaves coinNames
				// empty and the grid is not told. Otherwise every coin in the result is added in
				// order.
				coinNames.clear();
				if (result == null || result.getList() == null) {
					return;
				}
				List<OTCPair> list = result.getList();
				for (int i = 0; i < list.size(); i++) {
					coinNames.add(list.get(i).getCoin());
				}
				coinGridAdapter.setItems(coinNames);
			}

			// @formatter:on
		}, OtcTransactionRecordListActivity.this);

		refreshLayout.startRefresh();
	}

	private void setupRecycler() {
		UiUtils.setupToolbar(this, R.string.order_manager, true);
		UiUtils.setToolbarText(this, "");
		// Number of decimal places handed to the record adapter; it is 8 when the launching intent
		// gave none.
		int decimal = getIntent().getIntExtra("decimal", 8);

		layoutManager = new LinearLayoutManager(this);
		transactionRecordList.setLayoutManager(layoutManager);
		recordAdapter = new OtcTransactionRecordAdapter(transactionRecordList.getContext(), decimal);
		// Wraps the record adapter so the loading footer sits after the last record. Change
		// notifications go to this wrapper because it is the adapter the RecyclerView holds.
		footerAdapter = new HeaderFooterAdapter<>(recordAdapter);
		View footerView = LayoutInflater.from(this).inflate(R.layout.default_recycler_loading_footer, transactionRecordList, false);
		loadingText = (TextView) footerView.findViewById(R.id.loading_text);
		footerAdapter.addFooterView(footerView);
		transactionRecordList.setAdapter(footerAdapter);

		transactionRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls can trigger paging.
				if (dy > 0) {
					int visibleItemCount = layoutManager.getChildCount();
					int totalItemCount = layoutManager.getItemCount();
					int pastVisibleItems = layoutManager.m();
					// Loads the next page once the end of the list is reached, no load is running
					// and no empty page has come back. A list holding at most one item never
					// pages. Example: visibleItemCount 5 plus pastVisibleItems 16 against 21 items
					// gives 21 >= 21, so the page goes up by one.
					if (hasMore && !loading && (visibleItemCount + pastVisibleItems) >= totalItemCount && totalItemCount>1) {
						loadOrders(false);
					}
				}
			}
		});

		// popup
		popupHeight = popupWindowView.getLayoutParams().height;
		// popupHeight was just read from the layout params. A non-positive value, such as a match
		// or wrap setting, makes openPopup and closePopup fall back to POPUP_HEIGHT.
		setupViews();
	}

	/**
	 * While the panel is closed, the header shows the filter label and the page title. While it is
	 * open, it shows the confirm label and a filter title, and the button turns blue only when
	 * both type and status are set, which holds once setupViews has run.
	 */
	private void refreshHeader() {
		if (!filterOpen) {
			filter.setText(getResources().getString(R.string.filter));
			filter.setTextColor(getResources().getColor((UiUtils.getAttrResId(this, R.attr.text_normal))));
			if(!UiUtils.isEmpty(getIntent().getStringExtra("toolbarTitle"))) {
				title.setText(getIntent().getStringExtra("toolbarTitle"));
			} else {
				title.setText(R.string.order_manager);
			}
		} else {
			filter.setText(getResources().getString(R.string.ok));
			title.setText(R.string.filter_order);
			if (recordFilter.isComplete()) {
				filter.setTextColor(getResources().getColor(R.color.blue));
			} else {
				filter.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_sixth)));
			}
		}
	}

	private void setupViews() {
		refreshHeader();

		mask.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				dismissPopup();
			}
		});
		// A listener that does nothing still makes the panel clickable, so taps inside it are
		// consumed instead of passing to views behind it.
		popupWindowLayout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {}
		});
		final SingleChoiceAdapter orderStatusAdapter = new SingleChoiceAdapter(orderStatus.getContext());
		// Seven entries, with position 0 meaning all. The switch below maps each position to the
		// status string sent to the server.
		orderStatusAdapter.setItems(Arrays.asList(getString(R.string.news_tab_all), getString(OrderPhase.WAIT_CONFIRM.getName()),
				getString(OrderPhase.WAIT_PAY.getName()),getString(OrderPhase.UNRELEASED.getName()),
				getString(OrderPhase.FINISHED.getName()), getString(OrderPhase.CANCELLED.getName()), getString(OrderPhase.ARBITRATING.getName())));
		orderStatus.setAdapter(orderStatusAdapter);
		orderStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 and any unlisted position give "", the all status. Position 1 sends
				// the fixed value 99 rather than a phase ID.
				String status = "";
				switch (position) {
					case 1:
						status = String.valueOf(99);
						break;
					case 2:
						status = String.valueOf(OrderPhase.WAIT_PAY.getId());
						break;
					case 3:
						status = String.valueOf(OrderPhase.UNRELEASED.getId());
						break;
					case 4:
						status = String.valueOf(OrderPhase.FINISHED.getId());
						break;
					case 5:
						status = String.valueOf(OrderPhase.CANCELLED.getId());
						break;
					case 6:
						status = String.valueOf(OrderPhase.ARBITRATING.getId());
						break;
					default:
						status = "";
						break;
				}
				// Only the pending filter changes here; statusFilter is updated when the choice is
				// confirmed.
				recordFilter.setStatus(status);
				orderStatusAdapter.setSelectedPosition(position);
				refreshHeader();
			}
		});

		coinGridAdapter = new SingleChoiceAdapter(this);
		unitTypeGrid.setAdapter(coinGridAdapter);
		coinGridAdapter.setItems(coinNames);
		unitTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String coinName = (String) coinGridAdapter.getItem(position);
				coinGridAdapter.setSelectedPosition(position);
				// Upper-cased and written straight to the field that loadOrders sends, so the coin
				// choice applies to the next load even if the panel closes without a confirm.
				coinFilter = coinName.toUpperCase();
				refreshHeader();
			}
		});
		typeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTypeTab(typeAll, typeBuy, typeSell, 0);
				refreshHeader();
			}
		});
		typeBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTypeTab(typeAll, typeBuy, typeSell, 1);
				refreshHeader();
			}
		});
		typeSell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTypeTab(typeAll, typeBuy, typeSell, 2);
				refreshHeader();
			}
		});
		// Sets the starting state: the first status entry is selected with a "" status, and
		// performClick runs the typeAll listener, which sets type "0" and refreshes the header.
		orderStatusAdapter.setSelectedPosition(0);
		recordFilter.setStatus("");
		typeAll.performClick();
	}

	@OnClick({ R.id.filter })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.filter:
				// A missing or zero-height panel counts as closed, so the tap opens it. Otherwise
				// the tap is a confirm.
				if (popupWindowLayout == null || popupWindowLayout.getHeight() == 0) {
					showPopup();
				} else {
					// Copies the pending type and status into the query fields, closes the panel
					// and starts a refresh. The analytics event below fires on every confirm tap,
					// whether or not this branch ran.
					if (recordFilter.isComplete()) {
						typeFilter = recordFilter.getType();
						statusFilter = recordFilter.getStatus();
						dismissPopup();
						refreshLayout.startRefresh();
					}
					Analytics.onEvent(Analytics.CATEGORY_OTC_ORDER, Analytics.ACTION_FILTER, recordFilter.getStatus());
				}
				break;
		}
	}

	public void loadOrders(final boolean refresh) {
		// A call made while a load is running is dropped, including a refresh.
		if (!loading) {
			if (refresh) {
				hasMore = true;
				page = 1;
			} else {
				// Incremented before the request so the callback can undo it on failure: page 3
				// becomes 4, and a failed load puts it back to 3.
				page++;
			}
			GetOtcOrderListTask.execute(coinFilter, statusFilter, typeFilter, page, 10, new OnTaskFinishedListener<GetOtcOrderListTask.OtcOrderResultDao>() {
				@Override
				public void onTaskFinished(int resultCode, String resultMessage, GetOtcOrderListTask.OtcOrderResultDao result) {
					onOrdersLoaded(resultCode, resultMessage, result);
				}

				// @formatter:off
				public void onOrdersLoaded(int resultCode, String resultMessage, GetOtcOrderListTask.OtcOrderResultDao result) {
					// Cleared first so later loads can still run when the activity is gone and the
					// rest of the callback is skipped.
					loading = false;
					if(!UiUtils.isActivityAlive(OtcTransactionRecordListActivity.this))
						return;
					finishRefresh();
					if (Result.isFail(resultCode)) {
						if (!refresh) {
							page--;
						}
						UiUtils.showToast(OtcTransactionRecordListActivity.this, resultMessage);
						updateEmptyState(7);
						return;
					}
					if (result == null) {
						return;
					}
					if (Result.isSuccess(resultCode)) {
						// hasMore goes false only on an empty page, so a short page still lets
						// another scroll load run.
						if (result.getList() != null && result.getList().isEmpty()) {
							hasMore = false;
						}
						if (refresh) {
							recordAdapter.setData(result.getList());
							footerAdapter.notifyDataSetChanged();
						} else {
							recordAdapter.addData(result.getList());
							footerAdapter.notifyDataSetChanged();
						}
						updateEmptyState(8);
						// page is at least 1 here, so the footer text depends on the page size.
						// Seven results shows the no-more text, while a full 10 keeps the loading
						// text.
						if (page >= 1 && result.getList()!=null && result.getList().size() < 10) {
							loadingText.setText(getResources().getString(R.string.no_more_text));
						} else {
							loadingText.setText(getResources().getString(R.string.refreshing_text));
						}
					} else {
						updateEmptyState(7);
					}
				}
			// @formatter:on
			}, null);
			// Marked busy after the request is handed off; the callback clears the flag.
			loading = true;
		}
	}

	/**
	 * Returns early if either view has been unbound. Otherwise the state value goes to the empty
	 * view only when the adapter has no records; when it has records, the list is shown and the
	 * empty view hidden.
	 */
	private void updateEmptyState(int state) {
		if (emptyView == null || transactionRecordList == null) {
			return;
		}
		if (recordAdapter.isEmpty()) {
			emptyView.setState(state, getString(R.string.current_order_empty));
			emptyView.setVisibility(View.VISIBLE);
			transactionRecordList.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			transactionRecordList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the panel's current height as its open state, so a call that matches the present state
	 * starts no animation.
	 */
	private void setPopupVisible(boolean visible) {
		if (visible) {
			if (popupWindowLayout.getHeight() == 0) {
				openPopup();
			}
		} else {
			if (popupWindowLayout.getHeight() != 0) {
				closePopup();
			}
		}
	}

	private void openPopup() {
		// filterOpen flips at the start of the animation, while the height reaches its end value
		// only after 300 ms.
		filterOpen = true;
		if (popupHeight <= 0) {
			popupHeight = UiUtils.dp2px((float) POPUP_HEIGHT);
		}
		if (openAnimator == null) {
			openAnimator = createHeightAnimator(0, (int) popupHeight);
		}
		openAnimator.start();
	}

	private void closePopup() {
		filterOpen = false;
		if (popupHeight <= 0) {
			popupHeight = UiUtils.dp2px((float) POPUP_HEIGHT);
		}
		if (closeAnimator == null) {
			closeAnimator = createHeightAnimator((int) popupHeight, 0);
		}
		closeAnimator.start();
	}

	/**
	 * Drives the panel's layout height from start to end over 300 ms with a decelerating curve.
	 * The mask is hidden only when a closing run reaches 0.
	 */
	private ValueAnimator createHeightAnimator(int start, int end) {
		ValueAnimator popupAnimator = ValueAnimator.ofInt(start, end);
		popupAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (popupWindowLayout != null) {
					int height = (int) ((int) animation.getAnimatedValue());
					ViewGroup.LayoutParams params = popupWindowLayout.getLayoutParams();
					params.height = height;
					popupWindowLayout.setLayoutParams(params);

					if (height == 0 && !filterOpen) {
						mask.setVisibility(View.GONE);
					}
				}
			}
		});
		popupAnimator.setInterpolator(new DecelerateInterpolator());
		popupAnimator.setDuration(300);
		return popupAnimator;
	}

	/**
	 * Back closes an open panel instead of leaving the screen. The toolbar home button makes the
	 * same choice but tests the panel height instead of filterOpen.
	 */
	@Override
	public void onBackPressed() {
		if (filterOpen) {
			dismissPopup();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Closing re-enables pull-to-refresh, which showPopup turns off while the panel is open.
	 */
	private void dismissPopup() {
		setPopupVisible(false);
		refreshHeader();

		refreshLayout.setRefreshEnabled(true);
		UiUtils.hideSoftInput(this);
	}

	private void showPopup() {
		setPopupVisible(true);
		refreshHeader();

		refreshLayout.setRefreshEnabled(false);
		mask.setVisibility(View.VISIBLE);

	}

	/**
	 * Resets all three tabs to the unselected look, then highlights the chosen one. The index is
	 * stored as the type string: "0" for all, "1" for buy, "2" for sell. An index outside 0 to 2
	 * is stored but highlights nothing.
	 */
	private void selectTypeTab(TextView typeAll, TextView typeBuy, TextView typeSell, int filterIndex) {
		if (typeAll == null || typeBuy == null || typeSell == null) {
			return;
		}
		recordFilter.setType(filterIndex + "");
		typeAll.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.coin_filter_btn_unselected));
		typeAll.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
		typeBuy.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.coin_filter_btn_unselected));
		typeBuy.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
		typeSell.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.coin_filter_btn_unselected));
		typeSell.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
		switch (filterIndex) {
			case 0:
				typeAll.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
				typeAll.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1:
				typeBuy.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
				typeBuy.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				typeSell.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
				typeSell.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			UiUtils.hideSoftInput(this);
			if (popupWindowLayout.getHeight() != 0) {
				dismissPopup();
				return true;
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so the base class sees the value there. The page event is then
		// logged here with the class's simple name.
		autoTrackPage = false;
		super.onResume();
		Analytics.onPageEvent(this, Analytics.PAGE_START, getClass().getSimpleName());
	}

	/**
	 * isComplete needs both values to be non-null, and "" counts as set.
	 */
	private static class RecordFilter {
		private String type;
		private String status;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public boolean isComplete() {
			return type != null && status != null;
		}
	}
}
