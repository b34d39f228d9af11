/*
 * Lets the user choose the month span (3, 6, 12, 24 or 36) for the total profit-and-loss chart,
 * previews the chart for each span and saves the choice. Callers pass a user id and a default
 * month; `initView` checks the radio button whose tag equals that month, or the 3-month button if
 * none does. Every later selection updates `mTime` and refetches chart data through `getData`,
 * whose successful result goes into the chart view. Confirm sends `mTime` to the server. On
 * success it posts a `PortfolioEvent`, returns `RESULT_OK` with an "isNeedRefresh" flag and
 * finishes.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrinia.app.Kchart.chart.TotalPnlChartView;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.KChartTabRadioButton;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.event.PortfolioEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPortfolioDataTask;
import com.ralrinia.app.protocol.btckan.SetPortfolioTotalPnlTimeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public class PortfolioSettingTotalPnlTimeActivity extends BaseActivity {

    private TotalPnlChartView mTotalPnlChartView;
    private RadioGroup mRadioGroup;
    private TextView mConfirm;
    private KChartTabRadioButton mBtn3M;

    /**
     * The month span used for both the preview request and the save. It is set from the
     * matched default month and then by the radio listener.
     */
    private int mTime =  TotalPnlTime.THREE_MONTH;
    private String mUserId;
    public static final String USER_ID = "user_id";
    public static final String DEFAULT_MONTH = "default_month";
    private int mDefaultMonth;
    private boolean mIsMatch;


    /**
     * Plain launcher; the result set on confirm is not delivered to the caller in this form.
     */
    public static void startActivity(Context context, String userId, int defaultMonth) {
        Intent intent = new Intent(context, PortfolioSettingTotalPnlTimeActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(DEFAULT_MONTH, defaultMonth);
        context.startActivity(intent);
    }

    /**
     * Launcher for callers that want the `RESULT_OK` intent carrying "isNeedRefresh" when the span
     * is saved.
     */
    public static void startActivityForResult(Activity context, String userId, int requestCode, int defaultMonth) {
        Intent intent = new Intent(context, PortfolioSettingTotalPnlTimeActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(DEFAULT_MONTH, defaultMonth);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_setting_total_pnl_time);

        mTotalPnlChartView = findViewById(R.id.total_pnl_chart_view);
        mRadioGroup = findViewById(R.id.radio_group);
        mConfirm = findViewById(R.id.confirm);
        mBtn3M = findViewById(R.id.btn_3m);

        Misc.initToolbar(this, R.string.empty, true);
        Misc.setToolbarTitle(this, "");

        mUserId = getIntent().getStringExtra(USER_ID);
        // Falls back to three months when the extra is missing.
        mDefaultMonth = getIntent().getIntExtra(DEFAULT_MONTH, TotalPnlTime.THREE_MONTH);
        // `initView` must run before `getData` so the first request uses the matched default
        // month.
        initView();
        getData();
    }

    private void initView() {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            // Each radio child's tag must be a numeric string, or the cast or `parseInt` throws.
            // Example: default 12 checks the child tagged "12" and sets `mTime` to 12. Default 5
            // matches nothing, so `mTime` keeps its initial 3.
            if (Integer.parseInt((String) mRadioGroup.getChildAt(i).getTag()) == mDefaultMonth) {
                ((KChartTabRadioButton) mRadioGroup.getChildAt(i)).setChecked(true);
                mTime = mDefaultMonth;
                mIsMatch = true;
                break;
            }
        }
        // Fallback when no tag matched; this and the match above are checked before the change
        // listener is attached, so neither triggers an extra fetch.
        if (!mIsMatch) {
            mBtn3M.setChecked(true);
        }

        // Configures the chart for the "total_portfolio" type and hides its title and subtitle
        // rows.
        mTotalPnlChartView.setType("total_portfolio");
        mTotalPnlChartView.mLayoutChartTitle.setVisibility(View.GONE);
        mTotalPnlChartView.mLayoutChartSubTitle.setVisibility(View.GONE);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside these five leaves `mTime` as it was but still refetches.
                if (checkedId == R.id.btn_3m) {
                    mTime = TotalPnlTime.THREE_MONTH;
                } else if (checkedId == R.id.btn_6m) {
                    mTime = TotalPnlTime.SIX_MONTH;
                } else if (checkedId == R.id.btn_1y) {
                    mTime = TotalPnlTime.ONE_YEAR;
                } else if (checkedId == R.id.btn_2y) {
                    mTime = TotalPnlTime.TWO_YEAR;
                } else if (checkedId == R.id.btn_3y) {
                    mTime = TotalPnlTime.THREE_YEAR;
                }
                // Each selection issues a new preview request for the newly chosen span.
                getData();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Saves only the currently selected span; the user id is not part of this request.
                SetPortfolioTotalPnlTimeTask.execute(mTime, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String message, ResultDao result) {
                        // On failure the server message is shown and the screen stays open, so the
                        // user can retry.
                        if (Result.isFail(code)) {
                            Misc.showToast(PortfolioSettingTotalPnlTimeActivity.this, message);
                            return;
                        }
                        // Subscribers of `PortfolioEvent` are notified before the result intent is
                        // set and the activity finishes.
                        EventBus.getDefault().post(new PortfolioEvent());
                        Intent intent = new Intent();
                        intent.putExtra("isNeedRefresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, null);
            }
        });
    }

    /**
     * Month counts used as `mTime` values; SOURCE retention means the annotation itself is not
     * kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TotalPnlTime {
        int THREE_MONTH = 3;
        int SIX_MONTH = 6;
        int ONE_YEAR = 12;
        int TWO_YEAR = 24;
        int THREE_YEAR = 36;
    }


    /**
     * A null or failed result is ignored, so the chart keeps whatever data it last showed.
     */
    public void getData() {
        GetPortfolioDataTask.execute(mUserId, mTime, new OnTaskFinishedListener<GetPortfolioDataTask.PortfolioDataDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetPortfolioDataTask.PortfolioDataDao result) {
                if (result == null || Result.isFail(code)) return;
                refreshViews(result);
            }

        }, this);
    }

    /**
     * Synchronized on the activity instance while handing the fetched data to the chart.
     */
    private synchronized void refreshViews(final GetPortfolioDataTask.PortfolioDataDao result) {
        mTotalPnlChartView.setData(result);
    }
}
