/*
 * Lets the user choose between the duration and term pay modes before setting a price. payTimeType
 * holds the choice, and updatePayTimeTypeViews mirrors it onto the checkboxes and rows. The
 * operate button passes the incoming tags and category id on to TribeSettingChargeActivity and
 * closes this screen.
 */
package com.ralrinia.app.main.ksite;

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

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.common.TribePayTimeType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;

/**
 * 选择小组收费的时间类型
 */
public class TribeWithChargeTimeTypeActivity extends BaseActivity {
    @Bind(R.id.layout_duration)
    RelativeLayout mLayoutDuration;
    @Bind(R.id.layout_term)
    RelativeLayout mLayoutTerm;
    @Bind(R.id.check_type_duration)
    CheckBox mCheckTypeDuration;
    @Bind(R.id.check_type_term)
    CheckBox mCheckTypeTerm;
    @Bind(R.id.tip_term)
    TextView mTipTerm;
    /**
     * The default is DURATION, so the first render in onCreate shows the duration option checked.
     */
    private int payTimeType = TribePayTimeType.DURATION;
    // 365 天的毫秒数
    public static final long yearMillis = 31536000000L;
    // 一年天数
    public static final int yearDays = 365;
    public static final String tagsExtraKey = "tags";
    public static final String categoryIdExtraKey = "category_id";

    /**
     * The chosen row is checked and disabled, and the other row is unchecked and enabled. This way
     * only the unselected option responds to clicks.
     */
    private void updatePayTimeTypeViews() {
        if (payTimeType == TribePayTimeType.DURATION) {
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
     * Starts this screen with the tag list and category id, stored under keys that match
     * TribeSettingChargeActivity's own.
     */
    public static void start(Context context, ArrayList<String> tags, String categoryId) {
        Intent intent = new Intent(context, TribeWithChargeTimeTypeActivity.class);
        intent.putStringArrayListExtra(tagsExtraKey, tags);
        intent.putExtra(categoryIdExtraKey, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_with_charge_time_type);
        ButterKnife.bind(this);
        UiUtils.initTitleBarWithOptions(this, R.string.tribe_create_fee, true, true);
        // The term tip shows today and the moment exactly 365 days later (yearMillis). If that
        // span includes a 29 February, the end date falls one day before the calendar anniversary.
        mTipTerm.setText(String.format(getString(R.string.tribe_tip_term),
                FormatUtil.formatTime(System.currentTimeMillis(), DateFormatUtils.SDF_PATTERN_5),
                FormatUtil.formatTime(System.currentTimeMillis()+yearMillis, DateFormatUtils.SDF_PATTERN_5)));

        updatePayTimeTypeViews();
    }

    @OnClick({R.id.layout_duration,
            R.id.layout_term,
            R.id.operate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_duration:
                payTimeType = TribePayTimeType.DURATION;
                updatePayTimeTypeViews();
                break;
            case R.id.layout_term:
                payTimeType = TribePayTimeType.TERM;
                updatePayTimeTypeViews();
                break;
            case R.id.operate:
                // Only the tags and category id extras are passed on. finish closes this screen,
                // so going back from the charge screen skips this one.
                TribeSettingChargeActivity.start(this, getIntent().getStringArrayListExtra(tagsExtraKey), getIntent().getStringExtra(categoryIdExtraKey));
                finish();
                break;
            default:
                break;
        }
    }
}
