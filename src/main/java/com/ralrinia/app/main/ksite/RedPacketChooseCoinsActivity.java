/*
 * Shows the coins fetched for red-packet use and returns the one the user taps. getCoins fills
 * mCoinsList and the adapter from the task result. An item tap puts that list entry under COIN_DAO
 * in a RESULT_OK intent and finishes.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.RedPacketChooseCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPacketChooseCoinsActivity extends BaseActivity {

    /**
     * Result extra key that holds the chosen TribeCoinTokenDao.
     */
    public static final String COIN_DAO = "coin_dao";
    private RecyclerView mRvCoins;
    /**
     * Must be the same list the adapter shows, because clicks index into it by position; getCoins
     * replaces both together.
     */
    private List<TribeCoinTokenDao> mCoinsList = new ArrayList<>();
    private RedPacketChooseCoinsAdapter mAdapter;

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RedPacketChooseCoinsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_choose_coins);

        mRvCoins = findViewById(R.id.coins);

        Misc.initToolbar(this, R.string.redpacket_choose_coin, true, true);
        initView();
        getCoins();
    }

    private void initView() {
        mAdapter = new RedPacketChooseCoinsAdapter(this);
        mRvCoins.setLayoutManager(new LinearLayoutManager(this));
        mRvCoins.addItemDecoration(new DividerItemDecoration(this, 1, 2,
                Misc.getThemeResource(this, R.attr.divider_default)));
        mRvCoins.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RedPacketChooseCoinsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent();
                // The tapped position indexes mCoinsList, so the returned coin is the row shown at
                // that position.
                intent.putExtra(COIN_DAO, mCoinsList.get(pos));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getCoins() {
        // Asks for RED_PACKET coins with an empty first argument. A failure only shows a toast and
        // a null result returns early, and in both cases the list stays as it was.
        GetCoinsTask.execute("", GetCoinsTask.RED_PACKET, new OnTaskFinishedListener<GetCoinsTask.CoinsDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetCoinsTask.CoinsDao content) {
                if (Result.isFail(code)) {
                    Misc.showToast(RedPacketChooseCoinsActivity.this, msg);
                    return;
                }

                if (content == null) {
                    return;
                }

                // The list reference is replaced first and then handed to the adapter, so click
                // positions line up with the rows on screen.
                mCoinsList = content.getCoins();
                mAdapter.updateList(mCoinsList);

            }
        }, this);
    }

    @Override
    protected void onResume() {
        // Each resume logs the screen view and reapplies the status-bar mode and red colour, so
        // the styling holds after returning from other screens.
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.REDPACKET_SETUP_COIN, getClass().getSimpleName());
        StatusBarUtil.StatusBarLightMode(this, false);
        getWindow().setStatusBarColor(getResources().getColor(R.color.red_packet));
    }
}
