/*
 * Shows the details of one pool-monitor entry. The activity inflates its layout and adds a single
 * fragment. The fragment reads the `MonitorItem` stored under the "item" extra of the hosting
 * activity's intent and fills its text views with formatted income, hash rate, paid and unpaid
 * amounts and update time. Fiat amounts are shown in CNY or USD depending on the preferred
 * currency. The fragment's lifecycle overrides forward each callback to the analytics tracking
 * helpers after calling the superclass.
 */
package com.ralrinia.app.main.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.mining.MonitorItem;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PoolDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pool_detail);

        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // existing one, and adding again would put a second copy into the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        // The transaction above is only committed, not executed immediately, so the fragment's
        // `setTitle(item.name)` runs after this toolbar setup.
        Misc.initToolbar(this, R.string.pool_monitor, true);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Public no-argument constructor so the fragment manager can re-create the fragment when
         * restoring state.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pool_detail, container, false);
            // The item comes from the host activity's intent rather than fragment arguments; if
            // the extra is absent the inflated layout is returned with its default texts and the
            // title is left unchanged.
            MonitorItem item = (MonitorItem) getActivity().getIntent().getSerializableExtra("item");
            if (item == null) {
                return rootView;
            }

            ((TextView) rootView.findViewById(R.id.income_btc)).setText(FormatUtils.formatIncomeAmount(item.coin, item.income_btc));
            // Only CNY selects the CNY amounts; every other preferred currency falls to the USD
            // branch, which uses `income_usd`, `next_income_usd` and the USD symbol.
            if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                ((TextView) rootView.findViewById(R.id.income)).setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatIncome(item.coin, item.income_cny));
                ((TextView) rootView.findViewById(R.id.next_income)).setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatIncome(item.coin, item.next_income_cny));
            } else {
                ((TextView) rootView.findViewById(R.id.income)).setText(CurrencyType.USD.getSymbol() + FormatUtils.formatIncome(item.coin, item.income_usd));
                ((TextView) rootView.findViewById(R.id.next_income)).setText(CurrencyType.USD.getSymbol() + FormatUtils.formatIncome(item.coin, item.next_income_usd));
            }
            ((TextView) rootView.findViewById(R.id.next_income_btc)).setText(FormatUtils.formatIncomeAmount(item.coin, item.next_income_btc));
            ((TextView) rootView.findViewById(R.id.hash_rate)).setText(FormatUtils.formatHashRate(item.coin, item.hash_rate));

            ((TextView) rootView.findViewById(R.id.unpaid)).setText(FormatUtils.formatIncomePaidUnpaid(item.coin, item.unpaid));
            ((TextView) rootView.findViewById(R.id.paid)).setText(FormatUtils.formatIncomePaidUnpaid(item.coin, item.paid));
            ((TextView) rootView.findViewById(R.id.update_time)).setText(ConvertUtils.dateToLocalString(item.update_time));
            // Replaces the activity title with the monitored entry's name once the data is bound.
            getActivity().setTitle(item.name);
            return rootView;
        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            super.onResume();
            // The screen name is the `MINER_DETAIL` constant with a literal "_?" appended,
            // reported together with the fragment's simple class name.
            GoogleAnalystics.sendScreen(getActivity(), GoogleAnalystics.MINER_DETAIL + "_?", getClass().getSimpleName());
            FragmentTrackHelper.trackFragmentResume(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @Override
        @SensorsDataInstrumented
        public void onPause() {
            super.onPause();
            FragmentTrackHelper.trackFragmentPause(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @Override
        @SensorsDataInstrumented
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }

    }

}
