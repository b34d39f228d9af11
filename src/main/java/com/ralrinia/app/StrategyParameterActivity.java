/*
 * Shows the saved parameters of one strategy as read-only text. The strategy id arrives as the
 * "id" intent extra written by start. onCreate sets up the toolbar title, then
 * GetStrategyParamTask fetches a StrategyCreateDao whose fields are written into the data-bound
 * layout. Plain grid strategies hide the span, profit and begin-price rows. Infinite strategies
 * hide the grid upper and lower limit rows and relabel the count row.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.c.StrategyParameterBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyParamTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class StrategyParameterActivity extends BaseActivity {
    private StrategyParameterBinding binding;
    private String strategyId;

    /**
     * The extra key "id" must match the getStringExtra call in onCreate; starting this screen
     * without it leaves strategyId null, and that null is passed to the task.
     */
    public static void start(Context context, String strategyId) {
        Intent intent = new Intent(context, StrategyParameterActivity.class);
        intent.putExtra("id", strategyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_strategy_parameter);
        strategyId = getIntent().getStringExtra("id");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.c(true);
        }
        // The shared toolbar content may come back null, so the title and icon changes run only
        // when a view exists; the address icon from that shared layout is hidden here.
        View view = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (view != null) {
            TextView titleView = view.findViewById(R.id.wallet_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setText(getResources().getString(R.string.strategy_paremeter));
            IconTextView iconTextView = view.findViewById(R.id.address_icon);
            iconTextView.setVisibility(View.GONE);
        }
        GetStrategyParamTask.execute(strategyId, new OnTaskFinishedListener<StrategyCreateDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, StrategyCreateDao data) {
                // Both a success code and non-null data are required; otherwise the layout keeps
                // its default text and only msg is toasted.
                if (Result.isSuccess(resultCode) && data != null) {
                    // Any type other than exactly "grid", null included, gets the infinite-grid
                    // label, since "grid".equals(null) is false.
                    binding.strategyType.setText("grid".equals(data.getType()) ? getResources().getString(R.string.strategy_grid) : getResources().getString(R.string.infinite_grid));
                    binding.inputSymbol.setText(data.getInput_symbol());
                    binding.direction.setText("long".equals(data.getDirection()) ? getResources().getString(R.string.buy_long) : getResources().getString(R.string.strategy_short));
                    // Risk rate is compared as text, so only the exact string "0" shows dashes;
                    // "5" renders as "-5%", with the trailing-stop label when isTrailing is "1"
                    // and the common stop label for any other value.
                    if ("0".equals(data.getRiskRate())) {
                        binding.stopLossType.setText("- -");
                        binding.stopLossRate.setText("- -");
                        binding.stopLossAction.setText("- -");
                    } else {
                        binding.stopLossType.setText("1".equals(data.getIsTrailing()) ? getResources().getString(R.string.tip_track_stop) : getResources().getString(R.string.strategy_stop_common));
                        binding.stopLossRate.setText("-" + data.getRiskRate() + "%");
                        binding.stopLossAction.setText(getResources().getString(R.string.suspend_strategy));
                    }
                    // This branch needs both type "grid" and a grid block; otherwise the infinite
                    // branch runs whenever an infinite block exists. A grid-typed strategy
                    // carrying only infinite parameters is therefore laid out as infinite, and
                    // with neither block the rows below stop-loss keep their defaults.
                    if ("grid".equals(data.getType()) && data.getParm().grid != null) {
                        binding.gridSpanLayout.setVisibility(View.GONE);
                        binding.gridProfitLayout.setVisibility(View.GONE);
                        binding.beginPriceLayout.setVisibility(View.GONE);
                        // Limits get the quote currency appended, e.g. "30000" with currency "ABC"
                        // becomes "30000 ABC".
                        binding.gridUpperLimit.setText(data.getParm().grid.getUpperLimit() + " " + data.getCoin_info().getCurrency());
                        binding.gridLowerLimit.setText(data.getParm().grid.getLowerLimit() + " " + data.getCoin_info().getCurrency());
                        binding.gridType.setText("arithmetric".equals(data.getParm().grid.getGridType()) ? getResources().getString(R.string.strategy_equal) : getResources().getString(R.string.strategy_equal_ratio));
                        binding.gridCount.setText(data.getParm().grid.getGridNum());
                    } else if (data.getParm().infinite != null) {
                        // A limit that is empty or exactly "0" hides its row, though the text on
                        // the next lines is still set.
                        binding.upperLimitLayout.setVisibility(UiUtils.isEmpty(data.getParm().infinite.getUpperLimit()) || "0".equals(data.getParm().infinite.getUpperLimit()) ? View.GONE : View.VISIBLE);
                        binding.lowerLimitLayout.setVisibility(UiUtils.isEmpty(data.getParm().infinite.getLowerLimit()) || "0".equals(data.getParm().infinite.getLowerLimit()) ? View.GONE : View.VISIBLE);
                        binding.upperLimit.setText(data.getParm().infinite.getUpperLimit() + " " + data.getCoin_info().getCurrency());
                        binding.lowerLimit.setText(data.getParm().infinite.getLowerLimit() + " " + data.getCoin_info().getCurrency());
                        binding.gridUpperLimitLayout.setVisibility(View.GONE);
                        binding.gridLowerLimitLayout.setVisibility(View.GONE);
                        binding.beginPrice.setText(data.getParm().infinite.getBeginPrice() + " " + data.getCoin_info().getCurrency());
                        binding.gridType.setText("arithmetric".equals(data.getParm().infinite.getGridType()) ? getResources().getString(R.string.strategy_arithmetric) : getResources().getString(R.string.strategy_geometric));
                        // In this layout the count row shows an amount per grid, suffixed with the
                        // input symbol, e.g. "0.01 ABC".
                        binding.gridCountLabel.setText(getResources().getString(R.string.hint_strategy_grid_amount));
                        binding.gridCount.setText(data.getParm().infinite.getGridAmount() + " " + data.getInput_symbol());
                        // The span unit follows the grid type: "arithmetric" spans use the quote
                        // currency, any other type a percentage, e.g. "0.5 %".
                        binding.gridSpan.setText(data.getParm().infinite.getGridSpan() + " " + ("arithmetric".equals(data.getParm().infinite.getGridType()) ? data.getCoin_info().getCurrency() : "%"));
                        binding.gridProfit.setText(data.getParm().infinite.getGridProfit() + " %");
                    }
                } else {
                    UiUtils.showToast(StrategyParameterActivity.this, msg);
                }
            }
        }, null);

    }
}
