/*
 * Lets the user choose between duration and term charging, then moves on to the fee-setting
 * screen. start puts tags and a category id in the intent. onCreate fills the term tip with
 * today's date and the date one year ahead, then marks the default choice. Clicking a row sets
 * chargeType and redraws the check states. The next button passes the same tags and category id to
 * TribeSettingChargeActivity and closes this screen.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.protocol.common.TribePayTimeType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;

/**
 * 请选择付费类型
 */
public class TribeWithChargeTimeTypeActivity extends BaseActivity {
    /**
     * 365 days in milliseconds: 86,400,000 × 365 = 31,536,000,000. The long literal on the last
     * factor makes the product a long, since it is too large for an int.
     */
    public static final long ONE_YEAR_MILLIS = 1000 * 60 * 60 * 24 * 365L;
    public static final int DAYS_IN_YEAR = 365;
    /**
     * Duration is selected when the screen first opens.
     */
    private int chargeType = TribePayTimeType.DURATION;
    @Bind(R.id.layout_duration)
    RelativeLayout mLayoutDuration;
    @Bind(R.id.layout_term)
    RelativeLayout mLayoutTerm;
    @Bind(R.id.check_type_duration)
    CheckBox mCheckTypeDuration;
    @Bind(R.id.tip_term)
    TextView mTipTerm;
    @Bind(R.id.check_type_term)
    CheckBox mCheckTypeTerm;
    public static final String TAGS_EXTRA = "tags";
    public static final String CATEGORY_ID_EXTRA = "category_id";

    public static void start(Context context, ArrayList<String> tags, String categoryId) {
        Intent intent = new Intent(context, TribeWithChargeTimeTypeActivity.class);
        intent.putStringArrayListExtra(TAGS_EXTRA, tags);
        intent.putExtra(CATEGORY_ID_EXTRA, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_with_charge_time_type);
        ButterKnife.bind(this);
        UiUtils.setupTitleBar(this, R.string.tribe_create_fee, true, true);
        // Tip shows today and today plus 365 days, both as yyyy-MM-dd.
        mTipTerm.setText(String.format(getString(R.string.tribe_tip_term), UiUtils.formatTime("yyyy-MM-dd", System.currentTimeMillis()), UiUtils.formatTime("yyyy-MM-dd", System.currentTimeMillis() + ONE_YEAR_MILLIS)));
        refreshCheckStates();
    }

    /**
     * The selected row is disabled so tapping it again does nothing, and the other row stays
     * enabled; the two check boxes always hold opposite states.
     */
    private void refreshCheckStates() {
        if (chargeType == TribePayTimeType.DURATION) {
            mCheckTypeDuration.setChecked(true);
            mLayoutDuration.setEnabled(false);
            mCheckTypeTerm.setChecked(false);
            mLayoutTerm.setEnabled(true);
        } else {
            mCheckTypeDuration.setChecked(false);
            mLayoutDuration.setEnabled(true);
            mCheckTypeTerm.setChecked(true);
            mLayoutTerm.setEnabled(false);
        }
    }

    /**
     * The two rows only change chargeType and redraw the checks. The next button reads the extras
     * from this screen's own intent, and finish removes this screen so going back skips it.
     */
    @OnClick({R.id.layout_duration, R.id.layout_term, R.id.operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_duration:
                chargeType = TribePayTimeType.DURATION;
                refreshCheckStates();
                break;
            case R.id.layout_term://按期
                chargeType = TribePayTimeType.TERM;
                refreshCheckStates();
                break;
            case R.id.operate://下一步
                TribeSettingChargeActivity.start(this, getIntent().getStringArrayListExtra(TAGS_EXTRA), getIntent().getStringExtra(CATEGORY_ID_EXTRA));
                finish();
                break;
        }
    }
}
