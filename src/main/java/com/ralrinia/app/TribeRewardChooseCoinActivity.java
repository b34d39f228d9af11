/*
 * Shows a list of coins for a tribe reward and returns the tapped coin to the caller. A caller
 * opens it through start with startActivityForResult. onCreate reads the tribe id and reward type
 * from the intent, sets up the list, then asks GetCoinsTask for coins. The result callback fills
 * the shared coins list and the adapter. An item tap reads that same list by position, puts the
 * coin in the result intent under EXTRA_CHOOSE_COIN with RESULT_OK, and finishes.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.adapter.TribePaymentCoinsAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinTokenDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.RecyclerItemClickHelper;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TribeRewardChooseCoinActivity extends BaseActivity {
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CHOOSE_COIN = "choose_coin";
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.close)
    IconTextView mClose;
    @Bind(R.id.coins)
    RecyclerView mRvCoins;

    private String tribeId;
    private TribePaymentCoinsAdapter adapter;
    /**
     * Starts empty and is replaced as a whole, never appended to, when a load succeeds.
     */
    private List<TribeCoinTokenDao> coins = new ArrayList<>();
    private int rewardType;

    /**
     * The caller gets the choice in onActivityResult under requestCode. Passing 0, 0 to
     * overridePendingTransition removes the opening animation.
     */
    public static void start(Activity context, String tribeID, final int type, int requestCode) {
        Intent intent = new Intent(context, TribeRewardChooseCoinActivity.class);
        intent.putExtra(EXTRA_TRIBE_ID, tribeID);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_reward_choose_coin);
        // Makes the window background fully transparent, so any area the layout leaves uncovered
        // shows the screen underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);

        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        // Falls back to GetCoinsTask.REWARD when the caller gave no type.
        rewardType = getIntent().getIntExtra(EXTRA_TYPE, GetCoinsTask.REWARD);
        initCoinList();
        loadCoins();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarTheme(this, true);
        Analytics.logEvent(this, Analytics.EVENT_PAGE_SHOW, this.getClass().getSimpleName());
    }

    private void initCoinList() {
        adapter = new TribePaymentCoinsAdapter(this);
        mRvCoins.setLayoutManager(new LinearLayoutManager(this));
        mRvCoins.addItemDecoration(
                new DividerItemDecoration(
                        this,
                        1,
                        2,
                        UiUtils.getAttrColor(this, R.attr.divider_default)
                )
        );
        mRvCoins.setAdapter(adapter);

        RecyclerItemClickHelper mHelper = new RecyclerItemClickHelper(this, mRvCoins);
        mHelper.setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent();
                // position indexes coins, which is the same list handed to the adapter, so the row
                // tapped and the coin returned match. At runtime the cast needs the coin object to
                // be Serializable.
                intent.putExtra(EXTRA_CHOOSE_COIN, (Serializable) coins.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadCoins() {
        GetCoinsTask.execute(tribeId, rewardType, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errorMessage, Object dao) {
                handleResult(result, errorMessage, (GetCoinsTask.CoinsDao) dao);
            }

            public void handleResult(int result, String errorMessage, GetCoinsTask.CoinsDao coinsBody) {
                // On failure only a toast appears and the list keeps what it had. A success with a
                // null body changes nothing.
                if (Result.isFail(result)) {
                    UiUtils.showToast((Context) TribeRewardChooseCoinActivity.this, errorMessage);
                } else if (coinsBody != null) {
                    coins = coinsBody.getCoins();
                    adapter.setData(coins);
                }
            }
        }, this);
    }

    /**
     * Closing without a pick finishes with no result set, so the caller receives RESULT_CANCELED.
     */
    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }
}
