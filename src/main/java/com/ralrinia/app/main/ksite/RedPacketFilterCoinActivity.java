/*
 * Shows a searchable list of coins loaded by `SearchUserCoinsTask` and returns the tapped coin's
 * token, coin id and name with `RESULT_OK`. Every text change in the `SearchView` sends a new
 * query, and each successful response replaces the adapter's contents. `needWithBalance` and
 * `isPrice` come from the launching intent and are forwarded to the adapter and the task. The
 * static launcher sets neither, so they stay `false` and null on that path. Cancel closes the
 * screen without setting a result.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.RedPacketFilterCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RedPacketFilterCoinActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private RedPacketFilterCoinsAdapter mAdapter;
    private Toolbar toolbar;
    private SearchView searchView;
    private TextView cancel;
    /**
     * Replaced wholesale by each successful response rather than appended to.
     */
    private List<SearchUserCoinsTask.CoinBean> mList = new ArrayList<>();
    /**
     * Latest search text; an empty string loads the unfiltered list.
     */
    private String queryText = "";
    private boolean needWithBalance = false;
    private String isPrice = "";

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterCoinActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_filter_coin);
        mRecyclerView = findViewById(R.id.recyclerView);
        toolbar = Misc.initToolbar(this, R.string.wallet_manager_coins, false, false);
        if (getIntent() != null) {
            needWithBalance = getIntent().getBooleanExtra("needWithBalance", false);
            // `getStringExtra` returns null when the extra is absent, so `isPrice` may reach the
            // task as null.
            isPrice = getIntent().getStringExtra("isPrice");
        }
        // `initView` must come first: it creates `mAdapter`, which the data callback uses, and
        // assigns `searchView`, which `initSearch` needs.
        initView();
        // The initial load uses an empty query.
        getData("");
        initSearch();
    }

    private void initView() {
        searchView = toolbar.findViewById(R.id.searchView);
        searchView.clearFocus();
        Misc.hideKeyboard(this);
        // The search view's inner text field and icon are found through appcompat's own view ids
        // so they can be restyled.
        TextView mSearchTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        mSearchTextView.setTextSize(14f);
        mSearchTextView.setTextColor(getResources().getColor(R.color.text_light));
        cancel = toolbar.findViewById(R.id.tag_cancel);
        // Finishes without `setResult`, so the caller receives a cancel and keeps its current
        // selection.
        cancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                searchView.clearFocus();
                Misc.hideKeyboard(RedPacketFilterCoinActivity.this);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        int searchImgId = androidx.appcompat.R.id.search_mag_icon;
        ImageView img = searchView.findViewById(searchImgId);
        img.setImageResource(R.drawable.ic_tribe_search);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Resizes the search icon to a 16dp square.
        layoutParams.width = Misc.dpToPx(16);
        layoutParams.height = Misc.dpToPx(16);
        img.setLayoutParams(layoutParams);
        mAdapter = new RedPacketFilterCoinsAdapter(this, needWithBalance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this,
                1,
                1,
                Misc.getThemeResource(this, R.attr.divider_default));
        divider.setMarginLeft(Misc.dpToPx(15));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChangedListener(new RedPacketFilterCoinsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Misc.hideKeyboard(RedPacketFilterCoinActivity.this);
                CoinDao coinDao = mAdapter.getItemObject(position);
                // A position with no coin object is ignored and the screen stays open.
                if (coinDao == null) return;
                Intent intent = new Intent();
                // These keys match what `RedPacketFilterActivity.onActivityResult` reads; it
                // treats both ids as strings and parses them to ints.
                intent.putExtra("hold_token", coinDao.getToken());
                intent.putExtra("hold_coin", coinDao.getCoin());
                intent.putExtra("filter_coin_name", coinDao.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void getData(String query) {
        SearchUserCoinsTask.execute(needWithBalance, query, "trade", isPrice,
                new OnTaskFinishedListener<SearchUserCoinsTask.Coins>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, SearchUserCoinsTask.Coins data) {
                        // On failure, the message is shown as a toast and the list keeps its
                        // previous contents.
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(RedPacketFilterCoinActivity.this, msg);
                            return;
                        }
                        if (data == null) return;
                        mList = data.getList();
                        mAdapter.update(mList);
                    }
                });
    }

    private void initSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // There is no debounce: every keystroke sends a request, and responses are applied
                // in the order they arrive.
                queryText = newText;
                refreshList();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning `false` leaves submit handling to the `SearchView`'s default
                // behaviour.
                return false;
            }
        });
    }

    private void refreshList() {
        getData(queryText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.StatusBarLightMode(this, false);
        getWindow().setStatusBarColor(getResources().getColor(R.color.red_packet));
    }
}
