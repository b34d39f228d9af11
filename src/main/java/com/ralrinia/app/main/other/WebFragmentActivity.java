/*
 * Hosts one screen chosen by a string key in the launching intent. switchFragment compares the key
 * with the category constants in order. The first match sets the toolbar title and builds its list
 * fragment, some with an argument that picks a variant. Any other key, including null, hides the
 * toolbar and is passed to BkWebViewFragment.newInstance. The chosen fragment replaces the
 * contents of frameLayout.
 */
package com.ralrinia.app.main.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ActivityFragmentBinding;
import com.ralrinia.app.fragment.AllTradingListFragment;
import com.ralrinia.app.fragment.BaseFragment;
import com.ralrinia.app.fragment.BkWebViewFragment;
import com.ralrinia.app.fragment.ExchangeFragment;
import com.ralrinia.app.fragment.ExchangeTokenFragment;
import com.ralrinia.app.fragment.MarketFundFragment;
import com.ralrinia.app.fragment.MarketLatestOnLineFragment;
import com.ralrinia.app.fragment.MarketStaringFragment;
import com.ralrinia.app.fragment.MarketTrendingFragment;
import com.ralrinia.app.fragment.MarketTurnoverFragment;
import com.ralrinia.app.fragment.Up_DownFragment;
import com.ralrinia.app.util.BaseActivity;

public class WebFragmentActivity extends BaseActivity{
    /**
     * These constants are the accepted values of the KEY extra, each selecting one branch in
     * switchFragment.
     */
    public static final String CONTRACT_FUND = "coin_category_contract_fund";
    public static final String KEY = "key";
    public static final String MARKET_FUND = "coin_category_fund";
    public static final String EXCHANGE = "coin_category_exchange";
    public static final String TOKEN = "coin_category_exchange_token";
    public static final String DOWN = "coin_category_fall";
    public static final String UP = "coin_category_rise";
    public static final String ALL_EXCHANGE = "coin_bk_exchange";
    public static final String HOT = "coin_category_hot_search";
    public static final String MARKET_STARING = "coin_category_market_staring";
    public static final String CONTRACT_STARING = "coin_category_contract_staring";
    public static final String MARKET_TURNOVER = "coin_category_market_turnover";
    public static final String CONTRACT_TURNOVER = "coin_category_contract_turnover";
    public static final String MARKET_NEWTICKER = "coin_new_market";
    public static final String CONTRACT_NEWTICKER = "coin_new_market";


    private ActivityFragmentBinding binding;
    private String key;

    /**
     * key may be one of the category constants or any other string, and any other string goes to
     * the web view branch.
     */
    public static void startActivity(Context context,String key) {
        Intent intent = new Intent(context, WebFragmentActivity.class);
        intent.putExtra(KEY,key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fragment);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // If no extra is found, key stays null. The equals calls on the constants then return
        // false, so the fallback branch receives null.
        if(getIntent()!=null){
            key = getIntent().getStringExtra(KEY);
        }
        switchFragment();
    }

    /**
     * Comparisons run in order and the first equal constant wins. Up_DownFragment gets 1 for rise
     * and 2 for fall. MarketFundFragment and MarketStaringFragment get a variant string, and
     * MarketTurnoverFragment gets the name of the task it should run.
     */
    private void switchFragment() {
        BaseFragment fragment = null;
        if(TOKEN.equals(key)){
            binding.title.setText(getString(R.string.market_exchange_token));
            fragment = new ExchangeTokenFragment();
        }else if(EXCHANGE.equals(key)){
            binding.title.setText(getString(R.string.public_exchange));
            fragment = new ExchangeFragment();
        }else if(UP.equals(key)){
            binding.title.setText(getString(R.string.market_integrative_rank_up));
            fragment = Up_DownFragment.newInstance(1);
        }else if(DOWN.equals(key)){
            binding.title.setText(getString(R.string.market_integrative_rank_down));
            fragment = Up_DownFragment.newInstance(2);
        }else if(MARKET_STARING.equals(key)){
            binding.title.setText(getString(R.string.market_bkeye));
            fragment = MarketStaringFragment.newInstance("market");
        }else if(CONTRACT_FUND.equals(key)){
            binding.title.setText(getString(R.string.futures_contract_fund));
            fragment = MarketFundFragment.newInstance("contract");
        }else if(MARKET_FUND.equals(key)){
            binding.title.setText(getString(R.string.market_capital));
            fragment = MarketFundFragment.newInstance("market");
        }else if(ALL_EXCHANGE.equals(key)){
            binding.title.setText(getString(R.string.public_all_trading));
            fragment = new AllTradingListFragment();
        }else if(HOT.equals(key)){
            binding.title.setText(getString(R.string.hot_search_list));
            fragment = new MarketTrendingFragment();
        }else if(CONTRACT_STARING.equals(key)){
            binding.title.setText(getString(R.string.contract_marking));
            fragment = MarketStaringFragment.newInstance("contact");
        }else if(MARKET_TURNOVER.equals(key)){
            binding.title.setText(getString(R.string.spot_transaction_volume_list));
            fragment = MarketTurnoverFragment.newInstance("GetMarketTurnoverTask");
        }else if(CONTRACT_TURNOVER.equals(key)){
            binding.title.setText(getString(R.string.futures_contract_turnover));
            fragment = MarketTurnoverFragment.newInstance("GetContractTurnoverTask");
        }else if(MARKET_NEWTICKER.equals(key)){
            binding.title.setText(getString(R.string.public_new_ticker_online));
            fragment = new MarketLatestOnLineFragment();
        }else if(CONTRACT_NEWTICKER.equals(key)){
            binding.title.setText(getString(R.string.public_new_ticker_online));
            fragment = new MarketLatestOnLineFragment();
        }else{
            // This is the only branch that hides the toolbar, leaving the fragment area without a
            // title bar.
            binding.toolbar.setVisibility(View.GONE);
            fragment = BkWebViewFragment.newInstance(key);
        }
        if(fragment!=null){
            try{
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The fragment is added with an empty tag, so it cannot be found later by a
                // meaningful tag.
                ft.replace(R.id.frameLayout, fragment, "");
                // commitAllowingStateLoss lets the commit go ahead even after the activity state
                // was saved, where commit() would throw IllegalStateException. Any other exception
                // from the transaction is swallowed, leaving the container empty.
                ft.commitAllowingStateLoss();
            }catch (Exception e){
            }
        }
    }
}
