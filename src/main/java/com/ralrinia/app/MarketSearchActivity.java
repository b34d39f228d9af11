/*
 * Lists markets from the market config cache and filters them as the user types into the toolbar
 * SearchView, ranking matches by a per-key weight. onCreate registers a cache listener that stores
 * marketConfigs and calls showMarkets, which rebuilds the adapter and click handlers;
 * onQueryTextChange does nothing until that listener has fired. Edits in the search box are
 * debounced through SearchHandler, which appends the settled query to a short history shown as
 * autocomplete suggestions and saved in onDestroy. Depending on select_mode, tapping a market
 * either returns its id to the caller or opens its detail screen, whose result adds it to or
 * removes it from the custom tickers.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.quotes.PriceDetailActivity;
import com.ralrinia.app.adapter.FilterAdapter;
import com.ralrinia.app.adapter.MarketListAdapter;
import com.ralrinia.app.customview.ItemClickListener;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;
import com.ralrinia.app.protocol.marketconfig.MarketConfigCache;
import com.ralrinia.app.protocol.marketconfig.MarketConfigs;
import com.ralrinia.app.util.BtckanIcons;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.IconDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MarketSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

	/**
	 * The launch helpers take their own requestCode parameter, which shadows this field inside
	 * them.
	 */
	public static final int requestCode = 666;

	/**
	 * Message what-code for the debounced history update; afterTextChanged posts it and onDestroy
	 * cancels it.
	 */
	private static final int searchMessage = 1;

	/**
	 * Values of the select_mode extra: modePick returns the tapped market to the caller, and any
	 * other value opens the market's detail screen instead.
	 */
	public static int modePick = 0;
	public static int modeView = 1;

	@Bind(R.id.hint)
	TextView hint;

	private ListView marketList;
	private MarketListAdapter marketAdapter;
	private Map<CoinType, List<MarketConfig>> marketsByCoinType = new HashMap<>();
	private AutoCompleteTextView searchInput;
	private FilterAdapter historyAdapter;
	private List<String> searchHistory;
	/**
	 * Latest text of the search box, set in afterTextChanged and read by SearchHandler when the
	 * delayed message fires.
	 */
	private String pendingQuery;

	private int selectMode;

	/**
	 * Market whose detail screen was last opened in view mode; onActivityResult applies a result
	 * only when its market_id equals this market's id.
	 */
	private MarketConfig selectedConfig;
	/**
	 * Null until the cache listener fires; onQueryTextChange skips all filtering while it is null.
	 */
	private MarketConfigs marketConfigs;
	private Handler handler = new SearchHandler(this);

	/**
	 * Holds the activity through a WeakReference so a queued delayed message does not keep a
	 * destroyed activity reachable; a message arriving after the activity is collected is dropped.
	 */
	private static class SearchHandler extends Handler {

		private final WeakReference<MarketSearchActivity> activityRef;

		public SearchHandler(MarketSearchActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MarketSearchActivity activity = activityRef.get();
			if (activity == null) return;
			if (msg.what == searchMessage) {
				// remember the query, keeping the history short
				if (activity.searchHistory != null) {
					// A query already present, including an empty one matching the padding
					// entries, is not added again, and a whitespace-only query is never added.
					if (!activity.searchHistory.contains(activity.pendingQuery)) {
						if (activity.pendingQuery.trim().length() != 0) {
							// Once the list holds more than four entries, each new query drops the
							// oldest first, so a list of five stays at five.
							if (activity.searchHistory.size() > 4) {
								activity.searchHistory.remove(0);
							}
							activity.searchHistory.add(activity.pendingQuery);
						}
					}
				}
				// The adapter is refreshed and the analytics event is sent for every settled
				// query, even when nothing was added to the history.
				if (activity.historyAdapter != null) {
					activity.historyAdapter.setData(activity.searchHistory);
				}
				GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.SEARCH_MARKET, GoogleAnalystics.SEARCH_MARKET + "_" + activity.pendingQuery);
			}
		}
	}

	/**
	 * Same as startForResultWithPresets with no preset list, so no presetting_markets extra is
	 * put.
	 */
	public static void startForResult(Activity activity, int modePick, int requestCode) {
		MarketSearchActivity.startForResultWithPresets(activity, modePick, null, requestCode);
	}

	/**
	 * The cast requires presetMarkets to be an ArrayList at run time; any other List
	 * implementation throws ClassCastException here.
	 */
	public static void startForResultWithPresets(Activity activity, int modePick, List<String> presetMarkets, int requestCode) {
		Intent intent = new Intent(activity, MarketSearchActivity.class);
		intent.putExtra("select_mode", modePick);
		if (presetMarkets != null) {
			intent.putStringArrayListExtra("presetting_markets", (ArrayList<String>) presetMarkets);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_market_search);

		ButterKnife.bind(this);
		// select_mode falls back to modePick when the extra is missing.
		selectMode = getIntent().getIntExtra("select_mode", modePick);
		ArrayList<String> presetMarkets = getIntent().getStringArrayListExtra("presetting_markets");
		marketList = (ListView) findViewById(R.id.market_list);

		// The title given to initToolbar is replaced right after in pick mode.
		UiUtils.initToolbar(this, R.string.title_activity_market_search, true);
		if (selectMode == modePick) {
			getSupportActionBar().setTitle(R.string.floating_market);
		}

		// The market list stays empty until the cache reports completion; the result is kept for
		// onQueryTextChange and shown in its sorted order.
		MarketConfigCache.getInstance().setCompleteListener(new MarketConfigCache.GetCashCompleteListener() {
			@Override
			public void onComplete(MarketConfigs result) {
				marketConfigs = result;
				showMarkets(marketConfigs.getSortedMarketConfigs());
			}
		});
	}

	/**
	 * Replaces the adapter on every call rather than updating its data and re-attaches the item
	 * and hint click listeners each time, so marketAdapter always matches the list on screen,
	 * which onMarketSelected relies on.
	 */
	private void showMarkets(List<MarketConfig> results) {
		marketAdapter = createAdapter(results);
		marketList.setAdapter(marketAdapter);
		marketList.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClicked(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				onMarketSelected(parent, view, position, id);
			}
		});
		// Tapping the no-results hint opens the quote feedback link for logged-in users and the
		// login screen otherwise.
		hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Config.getInstance().getUserIsLogin()) {
					UiUtils.openLink(MarketSearchActivity.this, Config.getInstance().getQuote_Feedback_Url());
				} else {
					LoginOrSignupActivity.start(MarketSearchActivity.this);
				}
			}
		});
	}

	/**
	 * Only the home button has handling; every item, handled or not, is reported as consumed by
	 * returning true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				UiUtils.hideKeyboard(this);
				clearResult();
				finish();
				break;
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		UiUtils.hideKeyboard(this);
		clearResult();
		finish();
	}

	/**
	 * Sets RESULT_OK with an Intent lacking market_id_list, so a caller must check for that extra
	 * rather than the result code to tell leaving from picking.
	 */
	private void clearResult() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
	}

	/**
	 * position indexes marketAdapter, the adapter currently attached, so in a filtered list it
	 * maps to the filtered entry that was tapped.
	 */
	public void onMarketSelected(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
		MarketConfig selectedMarket = marketAdapter.getMarket(position);

		if (selectMode == modePick) {
			Intent intent = new Intent();
			// The caller receives a one-element String array under market_id_list.
			String[] marketSelected = {selectedMarket.market_id};
			intent.putExtra("market_id_list", marketSelected);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Remembered so onActivityResult can match the market_id returned by the detail
			// screen.
			selectedConfig = selectedMarket;
			PriceDetailActivity.startActivity(this, selectedMarket.market_id);
		}
	}

	/**
	 * requestCode and resultCode are ignored and any returned Intent is handled: isMarketAdded
	 * true adds the market id to Config's customTickers, false or missing removes it, but only
	 * when market_id equals selectedConfig's id; the adapter is then redrawn to reflect the
	 * change.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			boolean isAdd = data.getBooleanExtra("isMarketAdded", false);
			if (isAdd) {
				String marketId = data.getStringExtra("market_id");
				if (selectedConfig != null && selectedConfig.market_id.equals(marketId)) {
					Config.getInstance().customTickers.add(selectedConfig.market_id);
					marketAdapter.notifyDataSetChanged();
				}
			} else {
				String marketId = data.getStringExtra("market_id");
				if (selectedConfig != null && selectedConfig.market_id.equals(marketId)) {
					Config.getInstance().customTickers.remove(selectedConfig.market_id);
					marketAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * The anonymous subclass passes whether pick mode is active; its item-selection callback does
	 * nothing.
	 */
	@androidx.annotation.NonNull
	private MarketListAdapter createAdapter(List<MarketConfig> markets) {
		return new MarketListAdapter(this, markets, selectMode == modePick) {
			@Override
			public void onItemSelected(String marketId, boolean isSelected) {
			}
		};
	}

	/**
	 * Wires the toolbar SearchView to this activity's query listener and, when its inner text
	 * field is found, hooks up the history dropdown and the debounced history recording.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.market_search, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		IconDrawable iconDrawable = new IconDrawable(this, BtckanIcons.bk_new_search)
				.colorRes(UiUtils.resolveAttrResId(this, R.attr.toolbar_icon_color)).actionBarSize();
		searchItem.setIcon(iconDrawable);
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		searchView.setIconified(true);
		searchView.setFocusable(true);

		searchInput = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
		if (searchInput != null) {
			// Threshold 0 lets the dropdown show history entries before anything is typed.
			searchInput.setThreshold(0);
			searchHistory = Config.getInstance().getSearchHistory();
			// Pads the loaded history with empty strings up to four entries; for example, two
			// saved queries become those two queries plus two blanks.
			if (searchHistory.size() < 4) {
				while (searchHistory.size() < 4) {
					searchHistory.add("");
				}
			}
			historyAdapter = new FilterAdapter(MarketSearchActivity.this, searchHistory);
			searchInput.setAdapter(historyAdapter);
			searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// setQuery with submit true replaces the search text, which refilters the list
					// through onQueryTextChange, and then submits it.
					searchView.setQuery((CharSequence) historyAdapter.getData().get(position), true);
				}
			});
			searchInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				// Debounce: each edit cancels the pending message and posts a new one a second
				// later, so typing B, T, C in quick succession records only BTC, one second after
				// the last key.
				@Override
				public void afterTextChanged(Editable s) {
					if (handler != null) {
						handler.removeMessages(searchMessage);
					}
					pendingQuery = s.toString();
					handler.sendEmptyMessageDelayed(searchMessage, 1000);
				}
			});
			historyAdapter.setData(searchHistory);
		}

		// Replaces the drawable of the SearchView's search_mag_icon view, when present, with a
		// 22dp search icon in the secondary text colour.
		ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
		Drawable closeIcon = new IconDrawable(this, BtckanIcons.bk_new_search)
				.colorRes(UiUtils.resolveAttrResId(this, R.attr.text_secondary)).sizeDp(22);
		if (searchCloseIcon != null) {
			searchCloseIcon.setImageDrawable(closeIcon);
		}
		return true;
	}

	/**
	 * Returning false leaves submission to SearchView's default handling; filtering happens only
	 * in onQueryTextChange.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Empty text restores the full sorted list. Otherwise the text is upper-cased and split on
	 * single spaces, and every key must occur in the market's combined name, coin, currency, coin
	 * names and site string. Example for coin BTC and currency USD on a site other than bkindex:
	 * btc usd scores 4 + 4 = 8, bt scores 2, and btc xyz is dropped when XYZ occurs in none of
	 * those fields.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if (marketConfigs != null) {
			List<MarketConfig> marketConfigList = marketConfigs.getSortedMarketConfigs();
			if (UiUtils.isEmpty(newText)) {
				hint.setVisibility(View.GONE);
				marketList.setVisibility(View.VISIBLE);
				showMarkets(marketConfigList);
			} else {
				String textUpper = newText.toUpperCase();
				List<MarketConfig> result = new ArrayList<>();
				for (int i = 0, size = marketConfigList.size(); i < size; i++) {
					MarketConfig marketConfig = marketConfigList.get(i);
					int weight = 0;
					String matchString = marketConfig.name.toUpperCase() + " "
							+ marketConfig.coin.toUpperCase() + " "
							+ marketConfig.currency.toUpperCase() + " "
							+ marketConfig.coin_name.toUpperCase() + " " + marketConfig.coin_name_other.toUpperCase() + " "
							+ marketConfig.site.toUpperCase();
					// Consecutive or leading spaces produce empty keys, which every matchString
					// contains, so each adds at least 2; split yields no keys only for all-space
					// text, which takes the plain substring branch below.
					String[] searchKey = textUpper.split(" ");
					if (searchKey != null && searchKey.length > 0) {
						// every key must match: an exact field match scores 4, a partial match 2, index markets one more
						for (int j = 0; j < searchKey.length; j++) {
							if (searchKey[j].trim().toUpperCase().equals(marketConfig.name.toUpperCase())
									|| searchKey[j].trim().toUpperCase().equals(marketConfig.coin.toUpperCase())
									|| searchKey[j].trim().toUpperCase().equals(marketConfig.currency.toUpperCase())
									|| searchKey[j].trim().toUpperCase().equals(marketConfig.coin_name.toUpperCase())
									|| searchKey[j].trim().toUpperCase().equals(marketConfig.coin_name_other.toUpperCase())
									|| searchKey[j].trim().toUpperCase().equals(marketConfig.site.toUpperCase())) {
								weight += 4;
								if (marketConfig.site.equals("bkindex")) {
									weight += 1;
								}
							} else if (matchString.contains(searchKey[j].trim().toUpperCase())) {
								weight += 2;
								if (marketConfig.site.equals("bkindex")) {
									weight += 1;
								}
							} else {
								weight = -1;
								break;
							}
						}
						// An unmatched key sets weight to -1 and every matched key adds at least
						// 2, so a positive weight means all keys matched; the weight is stored on
						// the MarketConfig object itself before sorting.
						if (weight > 0) {
							marketConfig.setWeight(weight);
							result.add(marketConfig);
						}
					} else {
						// Reached only for all-space text; matching entries are added without
						// setting a weight.
						if (matchString.contains(textUpper)) {
							result.add(marketConfig);
						}
					}

				}
				Collections.sort(result);

				// With no match the list is hidden and the hint shown; the hint's click handler is
				// attached only once showMarkets has run.
				if (result.size() == 0) {
					hint.setVisibility(View.VISIBLE);
					marketList.setVisibility(View.GONE);
				} else {
					hint.setVisibility(View.GONE);
					marketList.setVisibility(View.VISIBLE);
					showMarkets(result);
				}

			}
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalystics.sendScreen(this, GoogleAnalystics.SEARCH_MARKET, getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending history message before the history is persisted, so no query is
		// recorded after this point.
		handler.removeMessages(searchMessage);
		Config.getInstance().saveSearchHistory(searchHistory);
	}
}
