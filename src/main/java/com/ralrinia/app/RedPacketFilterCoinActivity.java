/*
 * Shows a searchable list of coins and returns the one the user taps to the activity that launched
 * it for a result. Extras chosen at launch (query type, a coin name to exclude, the balance flag
 * and isPrice) are read once in onCreate and forwarded to every SearchUserCoinsTask call. The list
 * loads with an empty query and reloads on each change to the search text. In safe_trade mode the
 * excluded coin is filtered out, toolbar and status bar take theme colors, and the whole CoinBean
 * is returned under "coin"; otherwise token, coin and name go back as separate extras, the keys
 * RedPacketFilterActivity reads.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.FilterCoinAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask.CoinBean;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask.Coins;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ImmersiveUtils;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeMode;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketFilterCoinActivity extends BaseActivity {

    /**
     * Passed by RedPacketFilterActivity for the trade-coin row; this class itself only branches on
     * QUERY_TYPE_SAFE_TRADE.
     */
    public static final String QUERY_TYPE_TRADE = "trade";
    public static final String QUERY_TYPE_SAFE_TRADE = "safe_trade";	//安全交易

    private Toolbar toolbar;
    private SearchView searchView;
    private TextView cancelView;

    private FilterCoinAdapter coinAdapter;
    @Bind(R.id.recyclerView) RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter: replaced by the response list in every mode except safe_trade,
     * where it is cleared and refilled.
     */
    private List<CoinBean> coins = new ArrayList<>();
    /**
     * Last text from the search box, updated on every change.
     */
    private String query = "";
    private String queryType = "";
    /**
     * Compared with each CoinBean's name only in safe_trade mode; a null value excludes nothing.
     */
    private String coin = "";//排除的币
    /**
     * Passed to both the adapter and every search task.
     */
    private boolean needWithBalance = false;
    private String isPrice = "";


    /**
     * Sends no queryType, so onCreate leaves queryType null, which never equals
     * QUERY_TYPE_SAFE_TRADE and so gives the default result shape.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterCoinActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, String queryType) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterCoinActivity.class);
        intent.putExtra("queryType", queryType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, String tradeType, String coin) {
        start(activity, requestCode, tradeType, coin, false);
    }

    public static void start(Activity activity, int requestCode, String tradeType, String coin, boolean needWithBalance) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterCoinActivity.class);
        intent.putExtra("queryType", tradeType);
        intent.putExtra("coin", coin);
        intent.putExtra("needWithBalance", needWithBalance);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, String tradeType, String coin, boolean needWithBalance, String isPrice) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterCoinActivity.class);
        intent.putExtra("queryType", tradeType);
        intent.putExtra("coin", coin);
        intent.putExtra("needWithBalance", needWithBalance);
        intent.putExtra("isPrice", isPrice);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_filter_coin);
        ButterKnife.bind(this);
        toolbar = UiUtils.initToolbar(this, R.string.wallet_manager_coins, false, false);

        // Each absent extra overwrites the field's initial value: strings become null and
        // needWithBalance false.
        if (null != getIntent()) {
            queryType = getIntent().getStringExtra("queryType");
            coin = getIntent().getStringExtra("coin");
            needWithBalance = getIntent().getBooleanExtra("needWithBalance", false);
            isPrice = getIntent().getStringExtra("isPrice");
        }

        // initView must run before the first search and the query listener, since both use the
        // adapter and searchView it sets up.
        initView();
        searchCoins("");

        addQueryListener();
    }

    private void initView() {
        // The toolbar layout must contain searchView and tag_cancel; neither lookup is
        // null-checked.
        searchView = toolbar.findViewById(R.id.searchView);
        searchView.clearFocus();
        UiUtils.hideSoftInput(this);
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(14);
        searchText.setTextColor(getResources().getColor(R.color.text_light));
        cancelView = toolbar.findViewById(R.id.tag_cancel);
        // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and
        // RedPacketFilterActivity's onActivityResult returns early.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.clearFocus();
                UiUtils.hideSoftInput(RedPacketFilterCoinActivity.this);
                finish();
            }
        });

        if (QUERY_TYPE_SAFE_TRADE.equals(queryType)) {
            toolbar.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.background1)));
            cancelView.setTextColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.text_normal)));
        }

        // set search icon
        ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchIcon.setImageResource(R.drawable.ic_tribe_search);
        // Reuses the icon's existing layout params so only its size changes, to 16dp square.
        ViewGroup.LayoutParams layoutParams = searchIcon.getLayoutParams();
        layoutParams.width = UiUtils.dpToPx(16);
        layoutParams.height = UiUtils.dpToPx(16);
        searchIcon.setLayoutParams(layoutParams);

        coinAdapter = new FilterCoinAdapter(this, needWithBalance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                1, 1, UiUtils.getAttrResId(this, R.attr.divider_default));
        itemDecoration.setInset(UiUtils.dpToPx(15));   //显示间隔分割线
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener(new FilterCoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UiUtils.hideSoftInput(RedPacketFilterCoinActivity.this);
                CoinBean selectedCoin = coinAdapter.getItem(position);
                // A null item is ignored, and the screen stays open.
                if (null != selectedCoin) {
                    Intent intent = new Intent();
                    // safe_trade callers receive the whole CoinBean; all others receive
                    // hold_token, hold_coin and filter_coin_name, the keys
                    // RedPacketFilterActivity.onActivityResult reads.
                    if (QUERY_TYPE_SAFE_TRADE.equals(queryType)) {
                        intent.putExtra("coin", selectedCoin);
                    } else {
                        intent.putExtra("hold_token", selectedCoin.getToken());
                        intent.putExtra("hold_coin", selectedCoin.getCoin());
                        intent.putExtra("filter_coin_name", selectedCoin.getName());
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void searchCoins(final String query) {
        // Each call starts a new task with the current extras; no earlier request is cancelled
        // here, and each result is cast to Coins before handleResult.
        SearchUserCoinsTask.execute(needWithBalance, query, queryType, isPrice, new OnTaskFinishedListener(){
            @Override
            public void onTaskFinished(int taskId, String message, Object result) {
                handleResult(taskId, message, (Coins) result);
            }
        });
    }

    private void handleResult(final int result, final String message, final Coins coinLists) {
        // On failure the task's message is shown and the current list stays as it was.
        if (Result.isFail(result)) {
            UiUtils.showToast(RedPacketFilterCoinActivity.this, message);
            return;
        }

        if (null != coinLists) {
            // Example: if the coin extra is "A" and the response holds A, B and C, the adapter
            // shows B and C. Names must match exactly to be dropped.
            if (QUERY_TYPE_SAFE_TRADE.equals(queryType)) {
                coins.clear();
                for(CoinBean c : coinLists.getList()) {
                    if (!c.getName().equals(coin)) {   //过滤掉
                        coins.add(c);
                    }
                }

            } else {
                coins = coinLists.getList();
            }
            coinAdapter.setData(coins);
        }
    }

    private void addQueryListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every change, including clearing the box to an empty query, starts a new search.
                RedPacketFilterCoinActivity.this.query = query;
                searchCurrentQuery();
                return true;
            }
        });
    }

    private void searchCurrentQuery() {
        searchCoins(query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImmersiveUtils.setImmersive(this, false);
        // setStatusBarColor exists only from API 21; safe_trade matches the themed toolbar set in
        // initView, and other modes use the red-packet color.
        if (Build.VERSION.SDK_INT >= 21) {
            if (QUERY_TYPE_SAFE_TRADE.equals(queryType)) {
                StatusBarUtils.setStatusBarColor(RedPacketFilterCoinActivity.this, ContextCompat.getColor(this,
                        UiUtils.getAttrResId(this, R.attr.background1)),
                        AppSession.getInstance().getThemeMode() != ThemeMode.DARK);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.red_packet));
            }
        }
    }
}
