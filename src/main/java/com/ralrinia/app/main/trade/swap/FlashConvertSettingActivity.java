/*
 * Lets the user pick one of three spread-rate limits and one of three time limits for flash swaps,
 * and sends each pick to the server as soon as it is tapped. getUserSetting fetches the allowed
 * values and defaults, labels the radio buttons and checks the defaults. Until that succeeds, the
 * option lists are empty and taps send nothing. Every tap updates one of mSelectedRate and
 * mSelectedDeadLine and sends both through setUserSetting, so the value that was not tapped is the
 * server default or the user's last pick. The two section titles open explanatory dialogs through
 * setTipTextShow.
 */
package com.ralrinia.app.main.trade.swap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetDeSwapSettingTask;
import com.ralrinia.app.protocol.btckan.SetDeSwapConfigTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.convert.DeSwapSettingDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FlashConvertSettingActivity extends BaseActivity {
    public TextView mTitle;
    public Toolbar mToolbar;
    public LinearLayout mToolbarLabel;
    public DashTextView mRateTipTitle;
    public RadioButton mRateRgb1;
    public RadioButton mRateRgb2;
    public RadioButton mRateRgb3;
    public RadioGroup mRateRg;
    public DashTextView mTimeTitle;
    public RadioButton mTimeRgb1;
    public RadioButton mTimeRgb2;
    public RadioButton mTimeRgb3;
    public RadioGroup mTimeRg;
    /**
     * Allowed time limits in seconds, in radio-button order; empty until getUserSetting succeeds.
     */
    private List<Integer> mDeadLineList = new ArrayList<>();
    /**
     * Allowed spread rates as fractions, in radio-button order; empty until getUserSetting
     * succeeds.
     */
    private List<Double> mSpreadRateList = new ArrayList<>();
    /**
     * Server defaults, used only to find which radio button to check after loading.
     */
    private int mDefaultDeadLine;
    private double mDefaultRate;
    /**
     * 当前选中的时间限制 秒
     */
    private int mSelectedDeadLine;
    /**
     * 当前选中的汇率限制
     */
    private double mSelectedRate;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FlashConvertSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_convert_setting);
        mTitle = (TextView) findViewById(R.id.title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarLabel = (LinearLayout) findViewById(R.id.toolbar_label);
        mRateTipTitle = (DashTextView) findViewById(R.id.rate_tip_title);
        mRateRgb1 = (RadioButton) findViewById(R.id.rate_rgb1);
        mRateRgb2 = (RadioButton) findViewById(R.id.rate_rgb2);
        mRateRgb3 = (RadioButton) findViewById(R.id.rate_rgb3);
        mRateRg = (RadioGroup) findViewById(R.id.rate_rg);
        mTimeTitle = (DashTextView) findViewById(R.id.time_title);
        mTimeRgb1 = (RadioButton) findViewById(R.id.time_rgb1);
        mTimeRgb2 = (RadioButton) findViewById(R.id.time_rgb2);
        mTimeRgb3 = (RadioButton) findViewById(R.id.time_rgb3);
        mTimeRg = (RadioGroup) findViewById(R.id.time_rg);
        // The toolbar returned by Misc.initToolbar replaces the one looked up by id above.
        mToolbar = Misc.initToolbar(this, R.string.swap_title_setting, true, true);
        // Settings are requested before the click listeners are attached; the listeners check the
        // option lists for emptiness, so a tap before the data arrives sends nothing.
        getUserSetting();
        mRateTipTitle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The rate dialog uses the title view's own text as its heading, while the time
                // dialog below uses a separate string resource.
                setTipTextShow(mRateTipTitle.getText().toString(), getResources().getString(R.string.swap_tip_convert_rate_limit_describe));
            }
        });
        mTimeTitle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                setTipTextShow(getResources().getString(R.string.swap_tip_time_limit2), getResources().getString(R.string.swap_tip_convert_time_limit_describe));

            }
        });

        initEvent();
    }

    private void initEvent() {
        // Each button maps to a fixed index in its list: rate buttons 1 to 3 read spread rates 0
        // to 2, and time buttons 1 to 3 read deadlines 0 to 2. The click is tracked on both paths,
        // so every tap is recorded even when nothing is sent.
        mRateRgb1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mSpreadRateList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mSelectedRate = mSpreadRateList.get(0);
                // The current deadline is sent with the new rate because SetDeSwapConfigTask
                // always takes both values.
                setUserSetting(mSelectedRate, mSelectedDeadLine);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRateRgb2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mSpreadRateList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mSelectedRate = mSpreadRateList.get(1);
                setUserSetting(mSelectedRate, mSelectedDeadLine);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRateRgb3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mSpreadRateList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mSelectedRate = mSpreadRateList.get(2);
                setUserSetting(mSelectedRate, mSelectedDeadLine);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTimeRgb1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDeadLineList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mSelectedDeadLine = mDeadLineList.get(0);
                setUserSetting(mSelectedRate, mSelectedDeadLine);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTimeRgb2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDeadLineList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mSelectedDeadLine = mDeadLineList.get(1);
                setUserSetting(mSelectedRate, mSelectedDeadLine);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTimeRgb3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDeadLineList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mSelectedDeadLine = mDeadLineList.get(2);
                setUserSetting(mSelectedRate, mSelectedDeadLine);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void getUserSetting() {
        GetDeSwapSettingTask.execute(new OnTaskFinishedListener<DeSwapSettingDao>() {
            @Override
            public void onTaskFinished(int result, String msg, DeSwapSettingDao dao) {
                if (Result.isFail(result)) {
                    Misc.showToast(FlashConvertSettingActivity.this, msg);
                    return;
                }
                // Values are applied only when both option lists are present and non-empty;
                // otherwise the buttons keep their layout text and none is checked.
                if (dao != null && dao.getDeswapSpreadRate() != null && !dao.getDeswapSpreadRate().isEmpty()
                        && dao.getDeswapDeadline() != null && !dao.getDeswapDeadline().isEmpty()) {
                    mSpreadRateList = dao.getDeswapSpreadRate();
                    mDeadLineList = dao.getDeswapDeadline();
                    // The defaults also seed the selected values, so a first tap in one group
                    // sends the server default for the other group.
                    mDefaultDeadLine = mSelectedDeadLine = dao.getDeswapDeadlineDefault();
                    mDefaultRate = mSelectedRate = dao.getDeswapSpreadRateDefault();
                    // Deadlines are seconds shown as whole minutes by integer division: 300 shows
                    // as 5, and 90 would show as 1.
                    mTimeRgb1.setText(String.valueOf(mDeadLineList.get(0) / 60));
                    mTimeRgb2.setText(String.valueOf(mDeadLineList.get(1) / 60));
                    mTimeRgb3.setText(String.valueOf(mDeadLineList.get(2) / 60));
                    // Rates are fractions shown as percentages: 0.01 becomes 1.0, is formatted by
                    // FormatUtils and is followed by %.
                    mRateRgb1.setText(String.valueOf(FormatUtils.formatAssetWithNoneZero(mSpreadRateList.get(0) * 100) + "%"));
                    mRateRgb2.setText(String.valueOf(FormatUtils.formatAssetWithNoneZero(mSpreadRateList.get(1) * 100) + "%"));
                    mRateRgb3.setText(String.valueOf(FormatUtils.formatAssetWithNoneZero(mSpreadRateList.get(2) * 100) + "%"));
                    // indexOf compares boxed values with equals, so the default must match a list
                    // entry exactly; if it is not found, -1 reaches the switch and no button is
                    // checked.
                    setDeadLineDefaultChecked(mDeadLineList.indexOf(mDefaultDeadLine));
                    setRateDefaultChecked(mSpreadRateList.indexOf(mDefaultRate));
                }
            }
        }, this);
    }

    /**
     * Only positions 0 to 2 check a button; any other position, including -1, leaves the group as
     * it was.
     */
    private void setDeadLineDefaultChecked(int position) {
        switch (position) {
            case 0:
                mTimeRgb1.setChecked(true);
                break;
            case 1:
                mTimeRgb2.setChecked(true);
                break;
            case 2:
                mTimeRgb3.setChecked(true);
                break;
        }
    }

    private void setRateDefaultChecked(int position) {
        switch (position) {
            case 0:
                mRateRgb1.setChecked(true);
                break;
            case 1:
                mRateRgb2.setChecked(true);
                break;
            case 2:
                mRateRgb3.setChecked(true);
                break;
        }
    }

    /**
     * Sends the rate and deadline together; on failure the user sees the server message, while the
     * checked button and the selected fields keep the new value.
     */
    private void setUserSetting(double spreadRate, int deadline) {
        SetDeSwapConfigTask.execute(spreadRate, deadline, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ResultDao dao) {
                if (Result.isFail(result)) {
                    Misc.showToast(FlashConvertSettingActivity.this, msg);
                    return;
                }
                Result.isSuccess(result);
            }
        }, null);
    }

    private void setTipTextShow(String title, String message) {
        // Shows a dialog with a single confirm button, using blue and a theme-dependent colour:
        // white for the dark theme, color_BB1 otherwise.
        BKDialogManager.showBKDialog(this, title, message, new String[]{getResources().getString(R.string.public_sure)}, null, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, false, "");
    }

}
