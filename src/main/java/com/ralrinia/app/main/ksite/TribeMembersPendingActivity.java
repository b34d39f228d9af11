/*
 * Shows a tribe's pending member requests, for the tribe id read from the TRIBE_ID extra, in one
 * of two modes held in mTribeMembersPendingType. The single-review fragment is shown first;
 * tapping the toolbar's operate text pushes a batch fragment on the back stack. The mode decides
 * what back does: popFragment returns from batch to single and restores the operate text, and from
 * single it finishes. The single fragment calls isShowOperate to show or hide the operate text,
 * and the mode is saved across recreation so the restored fragment and toolbar stay in step.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.fragment.TribeMembersPendingBatchFragment;
import com.ralrinia.app.fragment.TribeMembersPendingSingleFragment;
import com.ralrinia.app.protocol.common.TribeMembersPendingType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TribeMembersPendingActivity extends BaseActivity implements
        TribeMembersPendingSingleFragment.SetOperateStatusListener {

    public static final String TRIBE_ID = "tribe_id";
    /**
     * Bundle key holding the mode across recreation.
     */
    private static final String PENDING_TYPE_STATE = "pending_type";
    private Toolbar mToolbar;
    private TextView mOperate;
    private String mGid;
    /**
     * Changes to BATCH only in onViewClicked and back to SINGLE only in popFragment.
     */
    private int mTribeMembersPendingType = TribeMembersPendingType.SINGLE;

    public static void startActivity(Context context, String tribeID) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_members_pending);
        mToolbar = Misc.initToolbar(this,
                R.string.ksite_tribe_members_pending, true, true);
        // A missing extra leaves mGid null, and that null is passed on unchanged to both
        // fragments.
        mGid = getIntent().getStringExtra(TRIBE_ID);
        if (mToolbar != null) {
            mOperate = mToolbar.findViewById(R.id.operate);
            mOperate.setText(R.string.ksite_tribe_members_pending_batch);
            // The color comes from a theme attribute, so it follows the active theme; popFragment
            // repeats this exact setup.
            mOperate.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
        }
        // On recreation the FragmentManager restores the fragments and back stack itself, so only
        // the mode and the operate visibility are rebuilt here; a fresh start instead adds the
        // single fragment.
        if (savedInstanceState != null) {
            mTribeMembersPendingType = savedInstanceState.getInt(PENDING_TYPE_STATE, TribeMembersPendingType.SINGLE);
            if (mTribeMembersPendingType == TribeMembersPendingType.BATCH && mOperate != null) {
                mOperate.setVisibility(View.GONE);
            }
        } else {
            initView();
        }

        // onViewClicked itself returns early when mToolbar is null.
        findViewById(R.id.operate)
                .setOnClickListener(view -> {
                    onViewClicked();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
    }

    private void initView() {
        // initView runs only on a fresh start, where the mode is still its initial SINGLE.
        if (mTribeMembersPendingType == TribeMembersPendingType.SINGLE) {
            TribeMembersPendingSingleFragment fragment = TribeMembersPendingSingleFragment.getInstance(mGid);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    public void onViewClicked() {
        if (mToolbar == null) return;
        // In batch mode a tap changes nothing, since the mode check fails and the operate text is
        // hidden anyway.
        if (mTribeMembersPendingType == TribeMembersPendingType.SINGLE) {
            mTribeMembersPendingType = TribeMembersPendingType.BATCH;
            mOperate.setVisibility(View.GONE);
            TribeMembersPendingBatchFragment fragment = TribeMembersPendingBatchFragment.getInstance(mGid);
            // addToBackStack lets popFragment's popBackStack bring the single fragment back rather
            // than rebuilding it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack("tribe")
                    .commit();
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Misc.hideKeyboard(this);
            // toolbar中的返回事件，也需要判断当前页面
            popFragment();
            // Home is consumed here; other items go to the superclass, and both paths report the
            // item to analytics.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    @Override
    public void onBackPressed() {
        // back事件，也需要判断当前页面
        popFragment();
    }

    public void popFragment() {
        // Mode, operate visibility, text and color are reset before popping, matching the toolbar
        // state set up in onCreate for single mode.
        if (mTribeMembersPendingType == TribeMembersPendingType.BATCH) {
            mTribeMembersPendingType = TribeMembersPendingType.SINGLE;
            mOperate.setVisibility(View.VISIBLE);
            mOperate.setText(R.string.ksite_tribe_members_pending_batch);
            mOperate.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_normal)));
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void isShowOperate(Boolean show) {
        // The boxed Boolean is unboxed by this test, so callers must pass a non-null value.
        if (show) {
            mOperate.setVisibility(View.VISIBLE);
        } else {
            mOperate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which hides the operate text again when batch mode is restored.
        outState.putInt(PENDING_TYPE_STATE, mTribeMembersPendingType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, including returns from other screens.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_MEMBER_MANAGE, getClass().getSimpleName());
    }
}
