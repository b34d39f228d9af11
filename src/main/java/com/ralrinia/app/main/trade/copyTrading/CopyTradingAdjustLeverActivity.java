/*
 * Lets the user pick a profit-share percentage with a seek bar and saves it. The ProfitShareDao
 * arrives as a serializable intent extra and is read in onCreate before the views are filled. Its
 * fractional value, max and min are turned into percentages. Seek bar progress is a share of the
 * maximum, which setSeekBarValue maps to a percentage shown in a text view. On confirm, postData
 * reads that text back, converts it to a fraction and sends it, closing the screen on success.
 */
package com.ralrinia.app.main.trade.copyTrading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.seekbar.IndicatorSeekBar;
import com.ralrinia.app.customview.seekbar.OnSeekChangeListener;
import com.ralrinia.app.customview.seekbar.SeekParams;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SaveCopyTradingSettingTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ProfitShareDao;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单-设置分润比例
 *
 */
public class CopyTradingAdjustLeverActivity extends BaseActivity {

    public TextView mAdjustTip;
    public TextView mEtCurrentMultiple;
    public TextView mConfirm;
    public IndicatorSeekBar mMultiSeekBar;

    private ProfitShareDao mProfitShareDao;
    /**
     * Percent values, each being the DAO fraction times 100, so 0.3 becomes 30.
     */
    private double mLeverageCurrent, mLeverageMax, mLeverageMin;

    /**
     * The DAO travels as a Serializable extra under the same key that getIntentData reads back.
     */
    public static void startActivity(Context context, ProfitShareDao profitShareDao) {
        Intent intent = new Intent(context, CopyTradingAdjustLeverActivity.class);
        intent.putExtra("profitShareDao", profitShareDao);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_trading_adjust_lever);
        Misc.initToolbar(this, R.string.ksite_copy_set_share_ratio, true);
        Misc.setToolbarTitle(this, "");
        mEtCurrentMultiple = findViewById(R.id.et_current_multiple);
        mMultiSeekBar = findViewById(R.id.multi_seek_bar);
        mConfirm = findViewById(R.id.confirm);
        mAdjustTip = findViewById(R.id.adjust_tip);
        // Must run before initViewAndData, which returns early and leaves the views unfilled when
        // no DAO came in.
        getIntentData();
        initViewAndData();
    }

    private void initViewAndData() {
        if (null == mProfitShareDao) {
            return;
        }

        // Formats the tip with limit, count and limit again as its arguments.
        mAdjustTip.setText(String.format(getString(R.string.ksite_copy_set_share_ratio_tips), mProfitShareDao.getLimit(), mProfitShareDao.getCount(), mProfitShareDao.getLimit()));

        mLeverageCurrent = ConvertUtils.stringToDouble (mProfitShareDao.value, 0.0) * 100;
        mLeverageMax = ConvertUtils.stringToDouble (mProfitShareDao.max, 0.0) * 100;
        mLeverageMin = ConvertUtils.stringToDouble (mProfitShareDao.min, 0.0) * 100;
        // Tick spacing is a sixth of the maximum, computed by ConvertUtils.div with a scale of 0.
        double maxStep = ConvertUtils.div(mLeverageMax, 6.0, 0);

        // Labels are the min, then five running multiples of the step, then the max, giving seven
        // ticks in all. With max 30 and min 5 the step is 5, and the labels read 5%, 5%, 10%, 15%,
        // 20%, 25%, 30%.
        List<String> stringList = new ArrayList<>();
        stringList.add (FormatUtils.formatContractAmount(mLeverageMin, 0) + "%");
        double step = 0.0;
        for (int i = 0; i < 5; i++) {
            step += maxStep;
            stringList.add(FormatUtils.formatContractAmount(step, 0) + "%");
        }
        stringList.add(FormatUtils.formatContractAmount(mLeverageMax, 0) + "%");

        mMultiSeekBar.setTickCount(stringList.size());
        mMultiSeekBar.customTickTexts(stringList.toArray(new String[stringList.size()]));
        mMultiSeekBar.setDecimalScale(0);
        // Progress is the current value as a share of the maximum on a 0–100 scale. With current
        // 15 and max 30 it is 50, which setSeekBarValue maps back to 15.
        setSeekBarValue((int) (mLeverageCurrent / mLeverageMax *100));
        mMultiSeekBar.setProgress((float) (mLeverageCurrent / mLeverageMax * 100));
        mMultiSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Changes not made by the user are ignored, so the programmatic setProgress above
                // does not rewrite the text.
                if (!seekParams.fromUser || null == mProfitShareDao) {
                    return;
                }
                setSeekBarValue(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                postData();
            }
        });
    }

    /**
     * Turns 0–100 progress into a percentage of the maximum and raises it to the minimum if it
     * falls below. With max 30 and min 5, progress 10 gives 3, which is shown as 5.
     */
    public void setSeekBarValue(int progress) {
        double multi = progress * (mLeverageMax/100.0);
        multi = multi < mLeverageMin ? mLeverageMin : multi;
        mEtCurrentMultiple.setText(FormatUtils.formatAmountDouble(multi, 0));
    }


    private void postData() {
        // The value sent is the displayed percentage divided by 100, so the text 15 is sent as
        // 0.15. Text that cannot be parsed becomes 0.0.
        SaveCopyTradingSettingTask.saveProfitShareExecute ( String.valueOf (ConvertUtils.stringToDouble(mEtCurrentMultiple.getText().toString(), 0.0) / 100.0), (code, strMsg, result) -> {
            // Skips UI work when the response arrives after the screen has started closing.
            if (isFinishing()) {
                return;
            }
            if (Result.isSuccess(code)) {
                finish();
            } else {
                Misc.showToast ( this, R.string.save_image_fail, 0);
            }
        }, null);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mProfitShareDao = (ProfitShareDao) intent.getSerializableExtra("profitShareDao");
        }
    }

}
