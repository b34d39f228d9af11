/*
 * Shows the back-test results of one strategy: profit, rate charts and statistics, from a
 * StrategyPlayBackDao. getInstance packs the title text, coin and result object into the fragment
 * arguments. onCreateView binds every view, reads those arguments back, then calls refreshView
 * once to fill the screen. refreshView colours each signed figure by its sign: grey for zero,
 * green above zero, red below. The lifecycle overrides only pass events to the Sensors analytics
 * tracker after calling the superclass.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutofitTextView;
import com.ralrinia.app.customview.IncomeLineView;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PositionIncomeFragment extends Fragment {
    private IncomeLineView incomeChgLineView;
    private TextView income;
    private TextView incomeChg;
    private String mTotal;
    private StrategyPlayBackDao mStrategyDetailDao;
    private String mStrategyCoin;
    private AutofitTextView mTotalAmount;
    private AutofitTextView mRunTime;
    private TextView mEarningsTitleTv;
    private TextView mTotalAmountTip;
    private AutofitTextView mWinTimes;
    private AutofitTextView mMaxBackTv;
    private AutofitTextView mFundRate;
    private AutofitTextView mFloatingIncome;
    private AutofitTextView mWinRate;
    private AutofitTextView mProfit;
    private AutofitTextView mIncomeRate7day;
    private TextView mBaseProfitInstructionsTv;
    /**
     * Builds the fragment with its inputs in the arguments Bundle rather than in fields, so the
     * system can restore them when it recreates the fragment; the dao therefore has to be
     * Serializable. The script text is stored under "toolbarTitle" and later shown as the total
     * amount.
     */
    public static PositionIncomeFragment getInstance(String script ,String coin, StrategyPlayBackDao dao){
        PositionIncomeFragment fragment = new PositionIncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("toolbarTitle", script);
        bundle.putSerializable("result_dao", dao);
        bundle.putString("coin", coin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view must be looked up before refreshView runs, because refreshView writes to
        // these fields without null checks.
        View view = inflater.inflate(R.layout.fragment_position_income,container,false);
        income = (TextView) view.findViewById(R.id.income);
        incomeChg = (TextView) view.findViewById(R.id.income_chg);
        incomeChgLineView = (IncomeLineView) view.findViewById(R.id.incomeChgLineView);
        mTotalAmount = (AutofitTextView) view.findViewById(R.id.total_amount);
        mRunTime = (AutofitTextView) view.findViewById(R.id.run_time);
        mEarningsTitleTv = (TextView) view.findViewById(R.id.earnings_title_tv);
        mTotalAmountTip = (TextView) view.findViewById(R.id.total_amount_tip);
        mWinTimes = (AutofitTextView) view.findViewById(R.id.win_times);
        mMaxBackTv = (AutofitTextView) view.findViewById(R.id.max_back_tv);
        mFundRate = (AutofitTextView) view.findViewById(R.id.fund_rate);
        mFloatingIncome = (AutofitTextView) view.findViewById(R.id.floating_income);
        mWinRate = (AutofitTextView) view.findViewById(R.id.win_rate);
        mProfit = (AutofitTextView) view.findViewById(R.id.profit);
        mIncomeRate7day = (AutofitTextView) view.findViewById(R.id.income_rate_7day);
        mBaseProfitInstructionsTv = (TextView) view.findViewById(R.id.base_profit_instructions_tv);
        // Without arguments the three fields stay null; refreshView then sets the two titles and
        // returns at its dao check.
        if(getArguments()!=null){
            mTotal = getArguments().getString("toolbarTitle");
            mStrategyDetailDao = (StrategyPlayBackDao) getArguments().getSerializable("result_dao");
            mStrategyCoin = getArguments().getString("coin");
        }
        refreshView();
        return view;
    }

    /**
     * Runs once per view creation and has no other caller here, so the screen shows only the dao
     * passed to getInstance.
     */
    private void refreshView() {
        // The two coin titles are set before the dao check, so they appear even when no result is
        // available.
        mEarningsTitleTv.setText(String.format(getContext().getResources().getString(R.string.tip_strategy_profit),mStrategyCoin));
        mTotalAmountTip.setText(String.format(getContext().getResources().getString(R.string.tip_strategy_total),mStrategyCoin));
        // Once past this check, getStrategy() is non-null, which the chart code at the end relies
        // on when it reads the direction.
        if(mStrategyDetailDao==null||mStrategyDetailDao.getStrategy()==null){
            return;
        }
        // 初始化基准收益说明文案
        mBaseProfitInstructionsTv.setText(("long".equals(mStrategyDetailDao.getStrategy().getDirection()))?
                String.format(getContext().getResources().getString(R.string.strategy_base_profit_instructions_buy),mStrategyDetailDao.getSymbolConfig().getSymbol()):
                String.format(getContext().getResources().getString(R.string.strategy_base_profit_instructions_sell),mStrategyDetailDao.getSymbolConfig().getSymbol()));
        // When stat is missing, every statistic keeps its layout default, but the chart below can
        // still be drawn.
        if(mStrategyDetailDao.getStat()!=null){
            income.setText(String.valueOf(mStrategyDetailDao.getStat().getProfit()));
            // The profit text is coloured by the sign of the profit rate, not the profit itself.
            // The rate string is parsed with 0.0 as the fallback, so "-2.5" gives red, "3" gives
            // green, and "0" gives the normal colour.
            if(ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getProfitRate(),0.0) ==0){
                income.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
            }else{
                income.setTextColor(getContext().getResources().getColor(Misc
                        .getThemeResource(getContext(),ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getProfitRate(),0.0)>0? R.attr.text_green:R.attr
                        .text_red)));
            }
            // Shown as "(rate%)", for example "(3.2%)"; colouring repeats the same three-way sign
            // rule as above.
            incomeChg.setText("("+mStrategyDetailDao.getStat().getProfitRate()+"%)");
            if(ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getProfitRate(),0.0)==0){
                incomeChg.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
            }else{
                incomeChg.setTextColor(getContext().getResources().getColor(Misc
                        .getThemeResource(getContext(),ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getProfitRate(),0.0)>0? R.attr.text_green:R.attr
                                .text_red)));
            }
            // The seven-day rate follows the same rule on its own value, so it can differ in
            // colour from the overall rate.
            mIncomeRate7day.setText(mStrategyDetailDao.getStat().getProfitRate7()+"%");
            if(ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getProfitRate7(),0.0)==0){
                mIncomeRate7day.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(),R.attr.text_normal)));
            }else{
                mIncomeRate7day.setTextColor(getContext().getResources().getColor(Misc
                        .getThemeResource(getContext(),ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getProfitRate7(),0.0)>0? R.attr.text_green:R.attr
                                .text_red)));
            }
            mTotalAmount.setText(mTotal);
            // The run time is multiplied by 1000 and truncated to a long before formatting; for
            // example, 90.5 becomes 90500.
            mRunTime.setText(DateFormatUtils.getYearMonthDayHourMinuteSecond(Double.valueOf(mStrategyDetailDao.getStat().getRunTime()*1000L).longValue(),getContext()));
            // The win count is turned into a string and inserted into the "cumulative" string
            // resource as its format argument.
            mWinTimes.setText(getResources().getString(R.string.cumulative,mStrategyDetailDao.getStat().getWin_times()+""));
            mMaxBackTv.setText(mStrategyDetailDao.getStat().getBackRate7()+"%");
            // A null or empty fund rate shows "--" with no percent sign; otherwise the rate gets a
            // "%" appended.
            mFundRate.setText(Misc.isEmptyOrNull(mStrategyDetailDao.getStat().getFund_rate())?"--":mStrategyDetailDao.getStat().getFund_rate()+"%");
            // Shows "--" in the normal colour if either the profit or its rate is missing or
            // already "--". This keeps a half-filled pair from showing as "null(…%)".
            if (Misc.isEmptyOrNull(mStrategyDetailDao.getStat().getFloatProfit())||Misc.isEmptyOrNull(mStrategyDetailDao.getStat().getFloatProfitRate())
            ||"--".equals(mStrategyDetailDao.getStat().getFloatProfit())||"--".equals(mStrategyDetailDao.getStat().getFloatProfitRate())) {
                mFloatingIncome.setText("--");
                mFloatingIncome.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
            } else {
                // Combines both values, for example "12.3" and "4.1" gives "12.3(4.1%)". The
                // colour comes from the sign of the profit alone, so this example is green.
                mFloatingIncome.setText(mStrategyDetailDao.getStat().getFloatProfit()+"("+mStrategyDetailDao.getStat().getFloatProfitRate()+"%)");
                if(ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getFloatProfit(),0.0)==0){
                    mFloatingIncome.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
                }else{
                    mFloatingIncome.setTextColor(getResources()
                            .getColor(Misc.getThemeResource(getActivity(),
                                    ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getFloatProfit(),0.0)>0? R.attr.text_green:R.attr
                            .text_red)));
                }
            }

            mWinRate.setText(mStrategyDetailDao.getStat().getWinRate()+"%");
            // Strategy profit uses the same "--" guard and value(rate%) layout as the floating
            // income, coloured by the sign of the profit.
            if (Misc.isEmptyOrNull(mStrategyDetailDao.getStat().getStrategy_profit())||Misc.isEmptyOrNull(mStrategyDetailDao.getStat().getStrategy_profit_rate())
                    ||"--".equals(mStrategyDetailDao.getStat().getStrategy_profit())||"--".equals(mStrategyDetailDao.getStat().getStrategy_profit_rate())){
                mProfit.setText("--");
                mProfit.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
            } else {
                mProfit.setText(mStrategyDetailDao.getStat().getStrategy_profit()+"("+mStrategyDetailDao.getStat().getStrategy_profit_rate()+"%)");
                if(ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getStrategy_profit(),0.0)==0){
                    mProfit.setTextColor(getResources().getColor(Misc.getThemeResource(getActivity(),R.attr.text_normal)));
                }else{
                    mProfit.setTextColor(getResources()
                            .getColor(Misc.getThemeResource(getActivity(),
                                    ConvertUtils.stringToDouble(mStrategyDetailDao.getStat().getStrategy_profit(),0.0)>0? R.attr.text_green:R.attr
                            .text_red)));
                }
            }
        }

        if(mStrategyDetailDao.getOrders()!=null&&!mStrategyDetailDao.getOrders().isEmpty()){
            mStrategyDetailDao.getOrders().get(0);
        }

        // The chart is drawn only for a non-empty profit dictionary, plotting its "profit_chg"
        // series. Precision comes from the symbol's price decimal when the direction is "long",
        // and from its amount decimal otherwise.
        if(mStrategyDetailDao.getProfitDic()!=null&&!mStrategyDetailDao.getProfitDic().isEmpty()){
            incomeChgLineView.setData(mStrategyDetailDao.getProfitDic(),"profit_chg",0.0F, false,
                    "long".equals(mStrategyDetailDao.getStrategy().getDirection())?
                    mStrategyDetailDao.getSymbolConfig().getDecimal():mStrategyDetailDao.getSymbolConfig().getAmountDecimal());
        }
    }


    /**
     * Each of these overrides calls the superclass first, then reports the same event to
     * FragmentTrackHelper.
     */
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
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
