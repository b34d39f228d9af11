/*
 * Shows the coins for a red packet and returns the one tapped to the caller. onCreate sets up the
 * list and adapter, then loadCoins fetches the coins asynchronously with GetCoinsTask. On success
 * the fetched list replaces the coins field and is passed to the adapter. A tap reads the coin at
 * that position from the same field, returns it in the result Intent under EXTRA_COIN_DAO and
 * finishes.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.RedPacketChooseCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.ImmersiveUtils;
import com.ralrinia.app.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPacketChooseCoinsActivity extends BaseActivity {

    /**
     * The key of the chosen coin in the result, stored as a Serializable.
     */
    public static final String EXTRA_COIN_DAO = "coin_dao";

    @Bind(R.id.coins)
    RecyclerView mRvCoins;

    private RedPacketChooseCoinsAdapter adapter;
    /**
     * Empty until the fetch succeeds, so taps index this list and it must match what the adapter
     * shows.
     */
    private List<TribeCoinTokenDao> coins = new ArrayList<>();

    public static void start(Activity activity, int req) {
        activity.startActivityForResult(new Intent(activity, RedPacketChooseCoinsActivity.class), req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_choose_coins);
        ButterKnife.bind(this);
        UiUtils.initTitleBar(this, R.string.tribe_choose_coin, true, true);
        setupRecycler();
        loadCoins();
    }

    private void setupRecycler() {
        adapter = new RedPacketChooseCoinsAdapter(this);
        mRvCoins.setLayoutManager(new LinearLayoutManager(this));
        mRvCoins.addItemDecoration(new DividerItemDecoration(this,
                1, 2, UiUtils.resolveAttrColor(this, R.attr.divider_default)));
        mRvCoins.setAdapter(adapter);
        adapter.setOnItemClickListener(new RedPacketChooseCoinsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                Intent data = new Intent();
                // The cast needs TribeCoinTokenDao to be Serializable; otherwise it throws
                // ClassCastException.
                data.putExtra(EXTRA_COIN_DAO, (Serializable) coins.get(adapterPosition));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadCoins() {
        GetCoinsTask.execute("",
                GetCoinsTask.RED_PACKET,
                new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int state, String message, Object data) {
                        onCoinsFetched(state, message, (GetCoinsTask.CoinsDao) data);
                    }

                    public void onCoinsFetched(int state, String message, GetCoinsTask.CoinsDao data) {
                        // On failure the server message is shown. A success with null data changes
                        // nothing, so the list stays as it was.
                        if (Result.isFail(state)) {
                            UiUtils.showToast((Context) RedPacketChooseCoinsActivity.this, message);
                        } else if (data != null) {
                            // The field and the adapter get the same list, so tap positions line
                            // up with the shown rows.
                            coins = data.getCoins();
                            adapter.setCoins(coins);
                        }
                    }
                },
                this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event is recorded on every resume, not just the first one.
        Analytics.track(this, Analytics.EVENT_PAGE_VIEW, getClass().getSimpleName());
        ImmersiveUtils.setStatusBarTheme(RedPacketChooseCoinsActivity.this, false);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.red_packet));
        }
    }
}
