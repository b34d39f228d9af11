/*
 * Lets the user choose which coins are shown: the coin list reloads from GetUserCoinsTask on every
 * resume, and tapping a row toggles that coin's show value and saves it through SaveCoinsTask.
 * onCreate sets up the toolbar and then calls setupSearch, which needs that toolbar for its search
 * view and also creates the adapter and click listener that loadCoins later feeds. The search
 * field itself never filters this list.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.CoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserCoinsTask;
import com.ralrinia.app.protocol.btckan.SaveCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's coins. Tapping one flips and saves that coin's show value, and focusing search
 * opens a separate search screen.
 */
public class WalletManagerCoinsActivity extends BaseActivity {

    private Toolbar toolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CoinsAdapter coinsAdapter;
    /**
     * Replaced wholesale by each successful load; the same list is given to the adapter and
     * indexed by row clicks.
     */
    private List<GetUserCoinsTask.CoinBean> coins = new ArrayList<>();

    public static void start(Activity context) {
        context.startActivity(
                new Intent(context, WalletManagerCoinsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_market);
        ButterKnife.bind(this);

        // The toolbar returned here must be set before setupSearch looks up its search view.
        toolbar = UiUtils.setupToolbar(this, R.string.wallet_manager_coins, true, true);

        setupSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the search screen or
        // any other screen.
        loadCoins();
    }

    private void setupSearch() {
        final SearchView searchView = (SearchView) toolbar.findViewById(R.id.searchView);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //进入币种搜索页面
                if (hasFocus) {
                    // Clearing focus afterwards lets the next tap on the field gain focus, and so
                    // open the search screen, again.
                    WalletSearchCoinsActivity.start(WalletManagerCoinsActivity.this);
                    searchView.clearFocus();
                }
            }
        });
        // Drops any initial focus from the search field, so it is the first tap that gains focus
        // and triggers the handler above.
        searchView.clearFocus();
        ((TextView) searchView.findViewById(R.id.search_src_text)).setTextSize(14.0F);
        ImageView imageView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        imageView.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The search icon is resized to 16 dp square, converted to pixels.
        layoutParams.width = UiUtils.dp2px(16.0F);
        layoutParams.height = UiUtils.dp2px(16.0F);
        imageView.setLayoutParams(layoutParams);

        coinsAdapter = new CoinsAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1, 1, UiUtils.getAttrResId(this, R.attr.divider_default));
        dividerItemDecoration.setPaddingLeft(UiUtils.dp2px(15.0F));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(coinsAdapter);

        coinsAdapter.setOnCoinClickListener(new CoinsAdapter.OnCoinClickListener() {
            @Override
            public void onCoinClick(int position) {
                // The position indexes the latest loaded list, which each load replaces. The tap
                // flips the coin's show value there, and the flipped value is saved.
                GetUserCoinsTask.CoinBean coin = coins.get(position);
                coin.setShow(coin.getShow() == 0 ? 1 : 0);
                saveCoin(coin.getCoin(), coin.getToken(), coin.getShow());
            }
        });
    }

    private void saveCoin(String coin, String token, int show) {
        // Only the coin, token and new show value are sent.
        SaveCoinsTask.execute(coin, token, show, new OnTaskFinishedListener<ResultDao>() {

            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao result) {
                // Any nonzero code counts as failure here and its message is shown; success needs
                // no list change because the row was already updated on tap.
                if (resultCode != 0) {
                    UiUtils.showToast(WalletManagerCoinsActivity.this, message);
                }
            }
        });
    }

    public void loadCoins() {
        GetUserCoinsTask.execute(new OnTaskFinishedListener<GetUserCoinsTask.Coins>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetUserCoinsTask.Coins coins) {
                // On failure the message is shown and the current list stays; a success with a
                // null payload also leaves it unchanged.
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(WalletManagerCoinsActivity.this, message);
                } else {
                    if (coins != null) {
                        // The callback parameter shadows the field, hence the qualified name; the
                        // adapter gets the new list itself.
                        WalletManagerCoinsActivity.this.coins = coins.getList();
                        coinsAdapter.setData(WalletManagerCoinsActivity.this.coins);
                    }
                }
            }
        });
    }
}
