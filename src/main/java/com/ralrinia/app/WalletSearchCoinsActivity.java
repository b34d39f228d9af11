/*
 * Shows a searchable list of coins and saves a coin's settings when its row is tapped. onCreate
 * binds the views, builds the toolbar search field and the list, and loads the unfiltered list
 * with an empty keyword before it attaches the query listener. Each text change stores the text in
 * keyword and schedules a message one second later, cancelling any pending one, so only the last
 * edit in a burst reaches performSearch. A successful search replaces coinList and the adapter
 * data together, so a tapped position indexes the same list the adapter shows.
 */
package com.ralrinia.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ralrinia.app.adapter.CoinAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SaveCoinsTask;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletSearchCoinsActivity extends BaseActivity {

    /**
     * Message code used both to schedule and to cancel pending searches on searchHandler.
     */
    private final int searchMessage = 1;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CoinAdapter coinAdapter;
    /**
     * Replaced as a whole by each successful search; row clicks read from it by position, so it
     * must stay the list last passed to the adapter.
     */
    private List<SearchUserCoinsTask.CoinBean> coinList = new ArrayList<>();

    private Toolbar toolbar;
    private TextView cancelText;
    private SearchView searchView;
    /**
     * Latest query text, written by the text listener and read by performSearch when the delayed
     * message fires, so the search uses the newest text rather than msg.obj.
     */
    private String keyword = "";

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WalletSearchCoinsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_search_coin);
        // Binding must come before setupViews, which uses mRecyclerView.
        ButterKnife.bind(this);
        toolbar = UiUtils.setupToolbar(this, R.string.wallet_manager_coins, false, false);
        setupViews();

        // Runs after setupViews because its callback writes into coinAdapter, which setupViews
        // creates.
        searchCoins("");
        setupSearchListener();
    }

    private void setupViews() {
        // The search view is looked up inside the toolbar returned by setupToolbar, so toolbar
        // must be assigned first.
        searchView = (SearchView) toolbar.findViewById(R.id.searchView);
        searchView.clearFocus();
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(14.0F);
        cancelText = (TextView) toolbar.findViewById(R.id.tag_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Replaces the search icon's image and shrinks it to 16 dp on each side.
        ImageView searchImageView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchImageView.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams params = searchImageView.getLayoutParams();
        params.width = UiUtils.dp(16.0F);
        params.height = UiUtils.dp(16.0F);
        searchImageView.setLayoutParams(params);
        // 列表

        coinAdapter = new CoinAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical-list dividers coloured from the theme's divider attribute and inset by 15 dp.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1,
                UiUtils.getThemeColor(this, R.attr.divider_default));
        dividerItemDecoration.setInset(UiUtils.dp(15.0F));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(coinAdapter);
        coinAdapter.setOnCoinClickListener(new CoinAdapter.CoinClickListener() {
            @Override
            public void onCoinClick(int position) {
                // position comes from the adapter and indexes coinList; the coin, token and show
                // values are sent unchanged.
                SearchUserCoinsTask.CoinBean coinBean = coinList.get(position);
                saveCoin(coinBean.getCoin(), coinBean.getToken(), coinBean.getShow());
            }
        });
    }

    private void saveCoin(String coin, String token, int show) {
        SaveCoinsTask.execute(coin, token, show, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errMsg, Object obj) {
                handleSaveResult(result, errMsg, (ResultDao) obj);
            }

            // Any non-zero result shows the error message; success is silent and the list is not
            // refreshed.
            public void handleSaveResult(int result,
                                         String errMsg,
                                         ResultDao resultDao){
                //保存完成
                if (result != 0){
                    UiUtils.showToast(WalletSearchCoinsActivity.this,errMsg);
                }
            }
        });
    }

    private void searchCoins(String keyword) {
        // An empty keyword requests the unfiltered list; the callback ignores a null result object
        // on success.
        SearchUserCoinsTask.execute(keyword,null,"",new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errMsg, Object obj) {
                handleSearchResult(result, errMsg, (SearchUserCoinsTask.Coins) obj);
            }

            public void handleSearchResult(int result,
                                         String errMsg,
                                         SearchUserCoinsTask.Coins coins){
                // A failure shows errMsg and keeps the previous list on screen.
                if (Result.isFail(result)){
                    UiUtils.showToast(WalletSearchCoinsActivity.this,errMsg);
                } else if (coins!=null){
                    coinList = coins.getList();
                    coinAdapter.setData(coinList);
                }
            }
        });
    }

    private void setupSearchListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String query) {
                return false;
            }

            @Override
            public boolean b(String newText) {
                keyword = newText;
                Message msg = Message.obtain();
                msg.what = searchMessage;
                msg.obj = newText;
                // Removing the pending message first makes this a debounce: typing a, b and c
                // within one second sends one search, one second after c.
                searchHandler.removeMessages(searchMessage);
                searchHandler.sendMessageDelayed(msg, 1000);
                return true;
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it delivers
     * messages on that thread's looper, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == searchMessage) {
                performSearch();
            }
        }
    };

    private void performSearch(){
        // An empty query reloads the full coin list with an empty keyword.
        if (UiUtils.isEmpty(keyword)){
            searchCoins("");
        } else {
            searchCoins(keyword);
        }
    }
}
