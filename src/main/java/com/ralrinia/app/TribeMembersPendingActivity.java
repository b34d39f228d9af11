/*
 * Shows pending tribe members in one of two modes, single and batch, held in pendingType. onCreate
 * reads the tribe id, sets up the toolbar's operate button and adds the single fragment on a fresh
 * start. Tapping operate switches to batch by putting the batch fragment in the container and
 * hiding the button; home or back leaves batch mode or finishes. The single fragment reports
 * through onPendingChanged whether the button should show, and pendingType is saved so a recreated
 * activity keeps its mode.
 */
package com.ralrinia.app;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.fragment.TribeMembersPendingBatchFragment;
import com.ralrinia.app.fragment.TribeMembersPendingSingleFragment;
import com.ralrinia.app.protocol.common.TribeMembersPendingType;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class TribeMembersPendingActivity extends BaseActivity implements TribeMembersPendingSingleFragment.OnPendingChangedListener {

    public static final String TRIBE_ID_EXTRA = "tribe_id";
    private static final String PENDING_TYPE_STATE = "pending_type";

    private Toolbar toolbar;
    private int pendingType = TribeMembersPendingType.SINGLE;
    private TextView operateButton;
    private String tribeId;

    public static void open(Context context, String tribeId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_members_pending);
        ButterKnife.bind(this);

        toolbar = UiUtils.setupToolbar(this, R.string.tribe_members_pending, true, true);
        tribeId = getIntent().getStringExtra(TRIBE_ID_EXTRA);
        // The operate button is looked up only when the toolbar exists, and it starts with the
        // batch label and the normal text color.
        if (toolbar != null) {
            operateButton = (TextView) toolbar.findViewById(R.id.operate);
            operateButton.setText(R.string.tribe_members_pending_batch);
            operateButton.setTextColor(getResources().getColor(
                    UiUtils.getAttrResId(this, R.attr.text_normal)));
        }

        // On recreation no fragment is added here, because the restored one stays in the
        // container. Only the button is hidden again if batch mode was saved.
        if (savedInstanceState != null) {
            pendingType = savedInstanceState.getInt(PENDING_TYPE_STATE, TribeMembersPendingType.SINGLE);
            if (pendingType == TribeMembersPendingType.BATCH && operateButton != null) {
                operateButton.setVisibility(View.GONE);
            }
        } else {
            showSingleFragment();
        }
    }

    private void showSingleFragment() {
        if (pendingType == TribeMembersPendingType.SINGLE) {
            TribeMembersPendingSingleFragment fragment = TribeMembersPendingSingleFragment.newInstance(tribeId);
            getSupportFragmentManager().a().a(R.id.container, fragment).i();
        }
    }

    @OnClick(R.id.operate)
    public void onViewClicked() {
        // The switch happens once per stay in single mode: after pendingType becomes BATCH, this
        // guard fails until exitBatchMode resets it.
        if (toolbar != null && pendingType == TribeMembersPendingType.SINGLE) {
            pendingType = TribeMembersPendingType.BATCH;
            operateButton.setVisibility(View.GONE);
            TribeMembersPendingBatchFragment fragment = TribeMembersPendingBatchFragment.newInstance(tribeId);
            getSupportFragmentManager()
                    .a()
                    .b(R.id.container, fragment)
                    .a("tribe")
                    .i();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == android.R.id.home) {
            UiUtils.hideKeyboard(this);
            exitBatchMode();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        exitBatchMode();
    }

    /**
     * In batch mode this restores SINGLE and the button's visibility, label and color, then calls
     * the fragment manager. In single mode it finishes the activity.
     */
    public void exitBatchMode() {
        if (pendingType == TribeMembersPendingType.BATCH) {
            pendingType = TribeMembersPendingType.SINGLE;
            operateButton.setVisibility(View.VISIBLE);
            operateButton.setText(R.string.tribe_members_pending_batch);
            operateButton.setTextColor(getResources().getColor(
                    UiUtils.getAttrResId(this, R.attr.text_normal)));
            getSupportFragmentManager().d();
        } else finish();
    }

    @Override
    public void onPendingChanged(Boolean visible) {
        // The single fragment calls this: true shows the operate button, and false removes it from
        // layout with GONE.
        if (visible) {
            operateButton.setVisibility(View.VISIBLE);
        } else {
            operateButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PENDING_TYPE_STATE, pendingType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event with the class's simple name on every resume, not just the
        // first.
        Analytics.trackEvent(this, Analytics.TRIBE_MEMBERS_PENDING, getClass().getSimpleName());
    }
}
