/*
 * Shows every candlestick period in a three-column grid with the saved or default periods
 * preselected, and returns the chosen periods to the caller as an activity result.
 * PeriodSortAdapter tracks the selection itself. This activity only reads the adapter's selected
 * list to update a counter title and to enable confirm once exactly MAX_SELECTED_SIZE periods are
 * chosen. Reset and confirm both put the selected list into the result intent under SELECTED_LIST,
 * and confirm also closes the screen.
 */
package com.ralrinia.app.main.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PeriodSortAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.chart.CandleStickPeriod;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeriodSortActivity extends BaseActivity {
    private RecyclerView mRV;
    private TextView mSelectTitle;
    private TextView mReset;
    private TextView mConfirm;
    private PeriodSortAdapter mAdapter;
    /**
     * Number of periods that must be selected before confirm is enabled; the title shows one less
     * than the selected count against one less than this, so five selections read 4/4.
     */
    public static final int MAX_SELECTED_SIZE = 5;
    public static final String SELECTED_LIST = "SELECTED_LIST";

    /**
     * Started through the fragment so the result comes back to that fragment's onActivityResult
     * with requestCode.
     */
    public static void startActivityForResultFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PeriodSortActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_sort);
        Misc.initToolbar(this, R.string.market_detail_intervals, true);
        Misc.setToolbarTitle(this,"");
        mRV = findViewById(R.id.rv);
        mSelectTitle = findViewById(R.id.select_title);
        mReset = findViewById(R.id.reset);
        mConfirm = findViewById(R.id.confirm);
        initView();
        initData();
    }

    public void initView() {
        // The title starts at the full count because initData preselects the default periods.
        refreshSelectTitle(MAX_SELECTED_SIZE - 1);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRV.setLayoutManager(manager);
        mAdapter = new PeriodSortAdapter(this);
        mRV.setAdapter(mAdapter);
        mAdapter.updateList(CandleStickPeriod.getAllDurations());
        mAdapter.setOnItemClickListener(new PeriodSortAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                refreshSelectTitle(mAdapter.getSelectedList().size() - 1);
                // Confirm is enabled only at exactly five selected periods; any other count
                // disables it.
                mConfirm.setEnabled(mAdapter.getSelectedList().size() == MAX_SELECTED_SIZE);
            }
        });

        mReset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                refreshSelectTitle(MAX_SELECTED_SIZE - 1);
                resetData();
                mConfirm.setEnabled(true);
                // Sets the adapter's selected list after the reset as the result without
                // finishing, so leaving the screen afterwards still returns that selection.
                setResult(mAdapter.getSelectedList());
            }
        });
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(mAdapter.getSelectedList());
                finish();
            }
        });
    }

    public void initData() {
        List<CandleStickPeriod> selectedList = new ArrayList<>();
        // Periods stored in Config take priority; null or empty falls back to the built-in
        // defaults.
        List<CandleStickPeriod> defaultPeriod = Config.getInstance().getDefaultPeriod();
        if (defaultPeriod == null || defaultPeriod.isEmpty()) {
            defaultPeriod = CandleStickPeriod.getDefaultDurations();
        }
        List<CandleStickPeriod> allList = CandleStickPeriod.getAllDurations();
        // Clears every flag before marking, so only periods whose tag matches a saved one end up
        // selected; the inner loop stops at the first match.
        for (CandleStickPeriod itemx : allList) {
            itemx.setIsSelected(false);
        }
        for (CandleStickPeriod item : defaultPeriod) {
            for (CandleStickPeriod itemAll : allList) {
                if (item.getTag() == itemAll.getTag()) {
                    itemAll.setIsSelected(true);
                    break;
                }
            }
        }
        mAdapter.updateList(allList);
    }

    public void refreshSelectTitle(int number) {
        String str = getResources().getString(R.string.market_period_select) + "(%d/%d)";
        String format = String.format(str, number, MAX_SELECTED_SIZE - 1);
        SpannableString ss = new SpannableString(format);
        int legnth = ss.length();
        // Colours one character, four from the end: in "(3/4)" that is the 3, the current count,
        // which holds while the count is a single digit.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), legnth - 4, legnth - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSelectTitle.setText(ss);
    }

    public void resetData() {
        // Same clear-then-mark pass as initData, but always from the built-in defaults, ignoring
        // Config.
        List<CandleStickPeriod> selectedList = CandleStickPeriod.getDefaultDurations();
        List<CandleStickPeriod> allList = CandleStickPeriod.getAllDurations();
        for (CandleStickPeriod items : allList) {
            items.setIsSelected(false);
        }
        for (CandleStickPeriod item : selectedList) {
            for (CandleStickPeriod itemAll : allList) {
                if (item.getTag() == itemAll.getTag()) {
                    itemAll.setIsSelected(true);
                    break;
                }
            }
        }
        mAdapter.updateList(allList);
    }

    public void setResult(List<CandleStickPeriod> selectedList) {
        Intent intent = new Intent();
        // The caller reads the list back from the SELECTED_LIST extra; RESULT_OK is set on reset
        // as well as on confirm.
        intent.putExtra(SELECTED_LIST, (Serializable) selectedList);
        setResult(RESULT_OK, intent);
    }
}
