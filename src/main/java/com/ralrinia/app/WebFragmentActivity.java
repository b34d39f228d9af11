/*
 * Hosts one fragment chosen by a category key passed as the "key" extra, and sets a matching
 * toolbar title. onCreate sets up the data-bound layout and toolbar, reads the key, then calls
 * showCategoryFragment, which compares the key with the category constants in order. The first
 * match sets the title and builds its fragment. A key that matches none, including a missing one,
 * hides the toolbar and opens BkWebViewFragment with the key itself as its argument. The chosen
 * fragment replaces whatever is in the frame layout.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrinia.app.databinding.WebFragmentBinding;
import com.ralrinia.app.fragment.AllTradingFragment;
import com.ralrinia.app.fragment.BkWebViewFragment;
import com.ralrinia.app.fragment.ExchangeFragment;
import com.ralrinia.app.fragment.ExchangeTokenFragment;
import com.ralrinia.app.fragment.FragmentBase;
import com.ralrinia.app.fragment.FundFragment;
import com.ralrinia.app.fragment.MarketTrendingFragment;
import com.ralrinia.app.fragment.MarketTurnoverFragment;
import com.ralrinia.app.fragment.NewMarketFragment;
import com.ralrinia.app.fragment.RankFragment;
import com.ralrinia.app.fragment.StaringFragment;
import com.ralrinia.app.util.BaseActivity;

public class WebFragmentActivity extends BaseActivity {

    private WebFragmentBinding binding;

    private String category;

    /**
     * Intent extra name that start writes and onCreate reads.
     */
    public static final String KEY_EXTRA = "key";

    public static final String CATEGORY_EXCHANGE_TOKEN = "coin_category_exchange_token";
    public static final String CATEGORY_EXCHANGE = "coin_category_exchange";
    public static final String CATEGORY_RISE = "coin_category_rise";
    public static final String CATEGORY_FALL = "coin_category_fall";
    public static final String CATEGORY_MARKET_STARING = "coin_category_market_staring";
    public static final String CATEGORY_CONTRACT_FUND = "coin_category_contract_fund";
    public static final String CATEGORY_FUND = "coin_category_fund";
    public static final String CATEGORY_BK_EXCHANGE = "coin_bk_exchange";
    public static final String CATEGORY_HOT_SEARCH =  "coin_category_hot_search";
    public static final String CATEGORY_CONTRACT_STARING = "coin_category_contract_staring";
    public static final String CATEGORY_MARKET_TURNOVER = "coin_category_market_turnover";
    public static final String CATEGORY_CONTRACT_TURNOVER = "coin_category_contract_turnover";
    public static final String NEW_MARKET = "coin_new_market";
    /**
     * Holds the same string as NEW_MARKET, so starting with it selects the first NEW_MARKET
     * branch.
     */
    public static final String NEW_MARKET_LISTING = "coin_new_market";

    /**
     * key should be one of the category constants; any other string is handed to
     * BkWebViewFragment.
     */
    public static void start(Context context, String key) {
        Intent intent = new Intent(context, WebFragmentActivity.class);
        intent.putExtra(KEY_EXTRA, key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fragment);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is shown through binding.titleText, not the action bar title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // With no intent, category stays null, no constant equals null, and the web view branch
        // runs with a null key.
        if (getIntent() != null) {
            category = getIntent().getStringExtra(KEY_EXTRA);
        }
        showCategoryFragment();
    }

    private void showCategoryFragment(){
        FragmentBase fragment = null;
        // equals is called on the constant, so a null category cannot throw here.
        if (CATEGORY_EXCHANGE_TOKEN.equals(category)){
            binding.titleText.setText(getString(R.string.exchange_token));
            fragment = new ExchangeTokenFragment();
        }else if (CATEGORY_EXCHANGE.equals(category)){
            binding.titleText.setText(getString(R.string.add_coin_asset_exchange));
            fragment = new ExchangeFragment();
        }else if (CATEGORY_RISE.equals(category)){
            binding.titleText.setText(getString(R.string.integrative_rank_up));
            // Rise and fall share RankFragment: CATEGORY_RISE passes 1 and CATEGORY_FALL passes 2,
            // so start(context, CATEGORY_RISE) shows the up ranking.
            fragment = RankFragment.newInstance(1);
        }else if (CATEGORY_FALL.equals(category)){
            binding.titleText.setText(getString(R.string.integrative_rank_down));
            fragment = RankFragment.newInstance(2);
        }else if (CATEGORY_MARKET_STARING.equals(category)){
            binding.titleText.setText(getString(R.string.bkeye));
            // The market and contract staring categories reuse StaringFragment with different
            // string arguments.
            fragment = StaringFragment.newInstance("market");
        }else if (CATEGORY_CONTRACT_FUND.equals(category)){
            binding.titleText.setText(getString(R.string.contract_fund));
            // Both fund categories use FundFragment, passing "contract" or "market".
            fragment = FundFragment.newInstance("contract");
        }else if (CATEGORY_FUND.equals(category)){
            binding.titleText.setText(getString(R.string.capital));
            fragment = FundFragment.newInstance("market");
        }else if (CATEGORY_BK_EXCHANGE.equals(category)){
            binding.titleText.setText(getString(R.string.all_trading));
            fragment = new AllTradingFragment();
        }else if (CATEGORY_HOT_SEARCH.equals(category)){
            binding.titleText.setText(getString(R.string.hot_search_list));
            fragment = new MarketTrendingFragment();
        }else if (CATEGORY_CONTRACT_STARING.equals(category)){
            binding.titleText.setText(getString(R.string.contract_marking));
            fragment = StaringFragment.newInstance("contact");
        }else if (CATEGORY_MARKET_TURNOVER.equals(category)){
            binding.titleText.setText(getString(R.string.transaction_volume_list));
            // Both turnover categories use MarketTurnoverFragment and differ only in the string
            // argument passed to it.
            fragment = MarketTurnoverFragment.newInstance("GetMarketTurnoverTask");
        }else if (CATEGORY_CONTRACT_TURNOVER.equals(category)){
            binding.titleText.setText(getString(R.string.contract_turnover));
            fragment = MarketTurnoverFragment.newInstance("GetContractTurnoverTask");
        }else if (NEW_MARKET.equals(category)){
            binding.titleText.setText(getString(R.string.new_ticker_online));
            fragment = new NewMarketFragment();
        }else if (NEW_MARKET.equals(category)){
            binding.titleText.setText(getString(R.string.new_ticker_online));
            fragment = new NewMarketFragment();
        }else {
            // Only this branch hides the toolbar; every named category keeps it, with a title.
            binding.toolbar.setVisibility(View.GONE);
            fragment = BkWebViewFragment.newInstance(category);
        }
        if (fragment!=null){
            // Any exception from the transaction is caught and ignored, which leaves the frame
            // layout without a fragment.
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes any fragment already in frameLayout before adding this one.
                fragmentTransaction.replace(R.id.frameLayout, fragment,"");
                fragmentTransaction.commit();
            } catch (Exception e) { }
        }
    }
}
