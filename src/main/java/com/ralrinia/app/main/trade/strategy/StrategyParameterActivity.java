/*
 * Read-only screen of a strategy's parameters: it fetches them by the intent's id with
 * GetStrategyParamTask and writes them into the data-binding views. Shared rows (type, currency,
 * direction, stop rule) are filled first, then the grid or infinite-grid branch fills its own rows
 * and hides the ones that do not apply. A failed request or missing data only shows the error
 * toast.
 */
package com.ralrinia.app.main.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.databinding.ActivityStrategyParameterBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetStrategyParamTask;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * 策略参数
 */

public class StrategyParameterActivity extends BaseActivity {

    private ActivityStrategyParameterBinding binding;

    /**
     * Strategy id from the intent, sent as-is to GetStrategyParamTask.
     */
    private String id_2;

    public static void startActivity(Context context, String id){
        Intent intent = new Intent(context, StrategyParameterActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_strategy_parameter);
        // getIntent is used without a null check here, unlike the other screens.
        id_2 = getIntent().getStringExtra("id");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The title is set only if replaceView returns the new toolbar content; otherwise the
        // toolbar stays without it.
        View toolbarContent = Misc.replaceView(getLayoutInflater(),
                this,
                R.id.wallet_toolbar_content,
                R.layout.toolbar_content_wallet);
        if (toolbarContent != null) {
            TextView toolbarTitle = toolbarContent.findViewById(R.id.wallet_title);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            toolbarTitle.setText(getResources().getString(R.string.strategy_paremeter));
            IconTextView iconTextView = toolbarContent.findViewById(R.id.address_icon);
            iconTextView.setVisibility(View.GONE);
        }

        GetStrategyParamTask.execute(id_2, new OnTaskFinishedListener<StrategyCreateDao>() {
            @Override
            public void onTaskFinished(int statusCode, String errorString, StrategyCreateDao data) {
                // Needs both a success status and data; a success with null data also falls
                // through to the error toast.
                if (Result.isSuccess(statusCode) && data != null) {

                    // Only "grid" shows the grid label; any other value, null included, shows the
                    // infinite grid label.
                    binding.strategyType.setText("grid".equals(data.getType()) ?
                            getResources().getString(R.string.strategy_grid) : getResources().getString(R.string.infinite_grid));
                    binding.strategyCurrency.setText(data.getInputSymbol());
                    // Only "long" shows long; anything else shows short.
                    binding.strategyDirection.setText("long".equals(data.getDirection()) ?
                            getResources().getString(R.string.futures_long) : getResources().getString(R.string.bot_short));

                    //strategy stop
                    if ("0".equals(data.getRiskRate())) {
                        binding.stopType.setText("- -");
                        binding.stopCondition.setText("- -");
                        binding.stopAction.setText("- -");
                    } else {
                        //1: trailing
                        binding.stopType.setText("1".equals(data.getIsTrailing()) ?
                                getResources().getString(R.string.tip_track_stop) : getResources().getString(R.string.strategy_stop_common));
                        binding.stopCondition.setText("-" + data.getRiskRate() + "%");
                        binding.stopAction.setText(getResources().getString(R.string.suspend_strategy));
                    }

                    //grid
                    if ("grid".equals(data.getType()) && data.getParm().grid != null) {
                        // The grid spacing, profit and centre rows belong to the infinite form, so
                        // they are hidden here.
                        binding.strategyGridSpaceLayout.setVisibility(View.GONE);
                        binding.strategyProfitLayout.setVisibility(View.GONE);
                        binding.strategyCentreLayout.setVisibility(View.GONE);
                        // Limits are suffixed with the coin's currency, so a limit of 100 with
                        // currency X reads "100 X".
                        binding.strategyUp.setText(data.getParm().grid.getUpperLimit() + " " + data.getCoin_info().getCurrency());
                        binding.strategyDown.setText(data.getParm().grid.getLowerLimit() + " " + data.getCoin_info().getCurrency());
                        // The grid type is compared against the literal "arithmetric", and the
                        // grid branch uses the equal and equal-ratio labels rather than the
                        // infinite branch's ones.
                        binding.strategyComputeType.setText("arithmetric".equals(data.getParm().grid.getGridType()) ?
                                getResources().getString(R.string.strategy_equal) : getResources().getString(R.string.strategy_equal_ratio));
                        binding.strategyGridAmount.setText(data.getParm().grid.getGridNum());

                    } else if (data.getParm().infinite != null) { //infinite
                        // An empty or null limit shows "- -" rather than a bare currency.
                        binding.infiniteCeilingPrice.setText(Misc.isEmptyOrNull(data.getParm().infinite.getUpperLimit()) ?
                                "- -" : data.getParm().infinite.getUpperLimit() + " " + data.getCoin_info().getCurrency());
                        binding.infiniteFloorPrice.setText(Misc.isEmptyOrNull(data.getParm().infinite.getLowerLimit()) ?
                                "- -" : data.getParm().infinite.getLowerLimit() + " " + data.getCoin_info().getCurrency());
                        // Infinite grids have no upper or lower limit rows, so those are hidden
                        // and the centre price is shown instead.
                        binding.strategyUpLayout.setVisibility(View.GONE);
                        binding.strategyDownLayout.setVisibility(View.GONE);
                        binding.strategyCentre.setText(data.getParm().infinite.getBeginPrice() + " " + data.getCoin_info().getCurrency());
                        binding.strategyComputeType.setText("arithmetric".equals(data.getParm().infinite.getGridType()) ?
                                getResources().getString(R.string.strategy_arithmetric) : getResources().getString(R.string.strategy_geometric));
                        // The amount row is relabelled and the amount is given in the input symbol
                        // rather than as a grid count.
                        binding.strategyGridAmountName.setText(getResources().getString(R.string.hint_strategy_grid_amount));
                        binding.strategyGridAmount.setText(data.getParm().infinite.getGridAmount() + " " + data.getInputSymbol());
                        // The span unit depends on the grid type: the currency for "arithmetric",
                        // otherwise a percent, so a span of 0.5 reads "0.5 %".
                        binding.strategyGridSpace.setText(data.getParm().infinite.getGridSpan() + " " +
                                ("arithmetric".equals(data.getParm().infinite.getGridType()) ? data.getCoin_info().getCurrency() : "%"));
                        binding.profit.setText(data.getParm().infinite.getGridProfit() + " %");

                    }

                } else {
                    Misc.showToast(StrategyParameterActivity.this, errorString);
                }
            }
        }, null);

    }
}
