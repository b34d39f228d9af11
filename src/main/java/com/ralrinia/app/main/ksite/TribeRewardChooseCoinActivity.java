/*
 * Shows a list of coins for a tribe over a transparent window and returns the one the user taps to
 * the calling activity. startActivityForResult passes the tribe id and a type; onCreate reads
 * them, builds the list and starts getCoins, which fills mCoinsList and the adapter from the
 * server. A tap puts the coin at that position into the result under CHOOSE_COIN with RESULT_OK
 * and finishes. The close button finishes without setting a result, which the caller receives as
 * RESULT_CANCELED.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribePaymentCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.ralrinia.app.util.StatusBarCompat;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeRewardChooseCoinActivity extends BaseActivity {

    public static final String TRIBE_ID = "tribe_id";
    public static final String TYPE = "type";
    /**
     * Result extra key under which the chosen coin entry is returned.
     */
    public static final String CHOOSE_COIN = "choose_coin";

    private TextView mTitle;
    private RecyclerView mRvCoins;

    private String mTribeId;
    /**
     * Coin list type sent to GetCoinsTask; GetCoinsTask.REWARD when the extra is missing.
     */
    private int mType;

    private TribePaymentCoinsAdapter mAdapter;
    /**
     * Item clicks index this list by tap position, so it has to be the same list the adapter was
     * given.
     */
    private List<TribeCoinTokenDao> mCoinsList = new ArrayList<>();
    private IconTextView mClose;

    /**
     * The caller's onActivityResult gets the chosen coin under CHOOSE_COIN;
     * overridePendingTransition(0, 0) opens the screen without an animation.
     */
    public static void startActivityForResult(Activity context, String tribeId, int type, int requestCode) {
        Intent intent = new Intent(context, TribeRewardChooseCoinActivity.class);
        intent.putExtra(TRIBE_ID, tribeId);
        intent.putExtra(TYPE, type);
        context.startActivityForResult(intent,requestCode);
        context.overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_reward_choose_coin);
        // A transparent window background lets the calling screen show behind the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mClose = (IconTextView) findViewById(R.id.close);
        mTitle = (TextView) findViewById(R.id.title);
        mRvCoins = (RecyclerView) findViewById(R.id.coins);

        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        mType = getIntent().getIntExtra(TYPE, GetCoinsTask.REWARD);
        initView();

        findViewById(R.id.close).setOnClickListener(v -> {
            onViewClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        getCoins();
    }

    private void initView() {
        mAdapter = new TribePaymentCoinsAdapter(this);
        mRvCoins.setLayoutManager(new LinearLayoutManager(this));
        mRvCoins.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                2, Misc.getThemeResource(this, R.attr.divider_default)));
        mRvCoins.setAdapter(mAdapter);
        new RecyclerViewOnClickUtil(this, mRvCoins).setOnItemClickListener(new RecyclerViewOnClickUtil.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                // Example: a tap on the third row gives position 2 and returns mCoinsList.get(2).
                intent.putExtra(CHOOSE_COIN, mCoinsList.get(position));
                setResult(Activity.RESULT_OK, intent);
                TribeRewardChooseCoinActivity.this.finish();
            }
        });
    }

    private void getCoins() {
        GetCoinsTask.execute(mTribeId, mType, new OnTaskFinishedListener<GetCoinsTask.CoinsDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMsg, GetCoinsTask.CoinsDao t) {
                // On failure the error is shown and the list stays as it was, empty on the first
                // load.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(TribeRewardChooseCoinActivity.this, errorMsg);
                    return;
                }

                if (t == null) {
                    return;
                }

                // The field is replaced, not filled, and the adapter gets this same list, keeping
                // tap positions and rows in step.
                mCoinsList = t.getCoins();

                mAdapter.updateList(mCoinsList);

            }
        },TribeRewardChooseCoinActivity.this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applied on each resume, not once in onCreate.
        StatusBarCompat.translucentStatusBar(this, true);
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_PAYMENT, getClass().getSimpleName());
    }

    public void onViewClicked() {
        finish();
    }
}
