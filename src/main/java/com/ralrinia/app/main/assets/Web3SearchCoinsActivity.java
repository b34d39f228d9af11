/*
 * Lists the user's web3 assets for the configured chain and filters them as the user types.
 * getData loads the balances once and stores the full list and a rate: the CNY rate when CNY is
 * the preferred currency, otherwise 1. It hands the list, the current search key and the rate to
 * the adapter, which does the filtering. Each text change updates mSearchKey and restarts a 200 ms
 * delayed message on the BKHandler, and handleMessage then calls updateFilterCoin to refresh the
 * adapter and the empty state. Tapping a row opens Web3CoinDetailActivity with that bean and the
 * same rate.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.Web3SearchCoinsAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.main.trade.swap.Web3CoinDetailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetWeb3AssetsBalanceTask;
import com.ralrinia.app.protocol.btckan.common.dao.assets.Web3AssetsBean;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class Web3SearchCoinsActivity extends BaseActivity implements IHandlerable {
    /**
     * The what value of the delayed message that triggers filtering.
     */
    private static final int MESSAGE_SEARCH = 100;
    private RecyclerView mRvCoins;
    private Web3SearchCoinsAdapter mAdapter;
    /**
     * Full, unfiltered list from the last successful load; filtering is left to the adapter, so
     * this list is never narrowed here.
     */
    private List<Web3AssetsBean> mList= new ArrayList<>();
    /**
     * Rate passed to the adapter and to the detail screen; it stays 0 until getData succeeds.
     */
    private double mRate;
    private TextView mTvCoinList;
    private EditText mSearchView;
    private TextView mCancel;
    private IconTextView mSearchCancel;
    private TribeEmptyView mEmptyView;
    /**
     * Messages posted here come back to handleMessage; any still pending are removed in onDestroy.
     */
    private BKHandler handler = new BKHandler(this);
    /**
     * Latest search text, passed with every adapter update, including the first load.
     */
    private String mSearchKey = "";

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Web3SearchCoinsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens over the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_web3_searchl_coin);
        mRvCoins  = findViewById(R.id.rv_coins);
        mSearchView = findViewById(R.id.search);
        mCancel   = findViewById(R.id.cancel);
        mSearchCancel = findViewById(R.id.search_cancel);
        mEmptyView   = findViewById(R.id.empty_view);
        mTvCoinList = findViewById(R.id.tv_coin_list);
        initView();
        initEvent();
        getData();
    }
    private void initView(){
        mAdapter = new  Web3SearchCoinsAdapter(this);
        mRvCoins.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, 1,
                Misc.getThemeResource(this, R.attr.divider_default));
        decoration.setMarginLeft(Misc.dpToPx(51));
        mRvCoins.addItemDecoration(decoration);
        mRvCoins.setAdapter(mAdapter);
        mAdapter.setOnClickListener((position, bean) -> {
            Web3CoinDetailActivity.startActivity(Web3SearchCoinsActivity.this, bean, mRate);
        });
    }

    private void initEvent(){
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the field has text.
                if(Misc.isEmptyOrNull(charSequence.toString())) {
                    mSearchCancel.setVisibility(View.INVISIBLE);
                }else {
                    mSearchCancel.setVisibility(View.VISIBLE);
                }
                mSearchKey = charSequence.toString();
                // Debounce: filter only after typing pauses
                handler.removeCallbacksAndMessages(null);
                // Because every pending message was removed first, only the last change within 200
                // ms leads to a filter; typing "eth" quickly gives a single update with the key
                // "eth".
                handler.sendEmptyMessageDelayed(MESSAGE_SEARCH, 200);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this icon and schedules a
                // filter with an empty key.
                mSearchView.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
    }

    private void getData(){
        GetWeb3AssetsBalanceTask.execute(Config.getInstance().getUserWeb3Chain(), new OnTaskFinishedListener<GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao>() {
            @Override
            public void onTaskFinished(int stateCode, String message, GetWeb3AssetsBalanceTask.Web3AssetsBalanceDao dao) {
                // On failure or a null dao, a toast shows and checkEmpty runs against whatever
                // list is already held, which is empty on the first load.
                if (Result.isFail(stateCode) || dao == null) {
                    Misc.showToast(Web3SearchCoinsActivity.this, message);
                    checkEmpty();
                    return;
                }
                // The current mSearchKey goes to the adapter, so text typed before the load
                // finished is applied at once.
                mList = dao.getList();
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    // With CNY preferred the rate comes from the response; in every other case it
                    // is 1, so values pass through unscaled.
                    mRate = dao.getCnyRate();
                }else {
                    mRate = 1;
                }
                mAdapter.updateList(mList, mSearchKey, mRate);
            }
        }, Web3SearchCoinsActivity.this);
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == MESSAGE_SEARCH) {
            updateFilterCoin();
        }
    }
    protected void updateFilterCoin() {
            // mList can be null if the response list was null; only the empty state is then
            // refreshed.
            if(mAdapter == null || mList == null) {
                checkEmpty();
                return;
            }
            mAdapter.updateList(mList, mSearchKey, mRate);
            checkEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Decides on the full list, not on the filtered result, so the empty view appears only when no
     * assets loaded at all.
     */
    public void checkEmpty() {
        if (mRvCoins == null || mEmptyView == null) {
            return;
        }
        if (mList == null || mList.isEmpty()) {
            mTvCoinList.setVisibility(View.GONE);
            mRvCoins.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setType(TribeEmptyView.NO_RESULT, "");
            // The search field stops taking focus while there are no coins to search, and takes it
            // again once the list has items.
            mSearchView.setFocusable(false);
        } else {
            mTvCoinList.setVisibility(View.VISIBLE);
            mRvCoins.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mSearchView.setFocusable(true);
        }
    }
}
