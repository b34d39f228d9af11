/*
 * Shows the detail of one pool income record passed in the intent extra "item". The activity sets
 * the layout, hosts PoolDetailFragment in R.id.container and sets up the title bar. The fragment
 * reads the record from the activity's intent and fills coin amounts, fiat amounts, hash rate,
 * payments and update time. It then sets the screen title to the record's name.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.protocol.pool.PoolIncome;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.NumberUtils;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;

public class PoolDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pool_detail);

        // The fragment is created only on a fresh start; when savedInstanceState is non-null, none
        // is created here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a().a(R.id.container, new PoolDetailFragment())
                  .i();
        }
        UiUtils.initTitleBar(this, R.string.pool_monitor, true);
    }

    public static class PoolDetailFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pool_detail, container, false);
            // A missing item leaves every field as laid out in the layout and the title unchanged.
            PoolIncome item = (PoolIncome) getActivity().getIntent().getSerializableExtra("item");
            if (item != null) {
                ((TextView) rootView.findViewById(R.id.income_btc))
                        .setText(AmountFormatter.formatCoinAmount(item.coin, item.income));
                // Only a CNY preference uses the CNY fields and symbol. Any other preference shows
                // incomeUsd and nextIncomeUsd with the USD symbol.
                if (AppPreferences.getInstance().getCurrency().equals(CurrencyType.CNY)) {
                    ((TextView) rootView.findViewById(R.id.income))
                            .setText(CurrencyType.CNY.getSymbol() + AmountFormatter.formatFiatAmount(item.coin, item.incomeCny));
                    ((TextView) rootView.findViewById(R.id.next_income))
                          .setText(CurrencyType.CNY.getSymbol() + AmountFormatter.formatFiatAmount(item.coin, item.nextIncomeCny));
                } else {
                    ((TextView) rootView.findViewById(R.id.income))
                          .setText(CurrencyType.USD.getSymbol() + AmountFormatter.formatFiatAmount(item.coin, item.incomeUsd));
                    ((TextView) rootView.findViewById(R.id.next_income))
                          .setText(CurrencyType.USD.getSymbol() + AmountFormatter.formatFiatAmount(item.coin, item.nextIncomeUsd));
                }
                ((TextView) rootView.findViewById(R.id.next_income_btc))
                        .setText(AmountFormatter.formatCoinAmount(item.coin, item.nextIncome));
                ((TextView) rootView.findViewById(R.id.hash_rate))
                        .setText(AmountFormatter.formatHashRate(item.coin, item.hashRate));
                ((TextView) rootView.findViewById(R.id.unpaid))
                        .setText(AmountFormatter.formatPayment(item.coin, item.unpaid));
                ((TextView) rootView.findViewById(R.id.paid))
                        .setText(AmountFormatter.formatPayment(item.coin, item.paid));
                ((TextView) rootView.findViewById(R.id.update_time)).setText(NumberUtils.formatTime(item.updateTime));
                // Sets the activity title to the record's name once the fields are filled.
                getActivity().setTitle(item.name);
            }
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The page is tracked under POOL_MONITOR with "_?" appended, plus this fragment's
            // class name.
            Analytics.trackPage(getActivity(), Analytics.POOL_MONITOR + "_?", getClass().getSimpleName());
        }
    }
}
