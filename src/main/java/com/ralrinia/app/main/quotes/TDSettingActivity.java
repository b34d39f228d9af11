/*
 * Edits a single visibility flag for the TD indicator. A TD from Config is the working object,
 * with the default used when none is stored. setParameter mirrors its show flag into the checkbox,
 * and the checkbox listener writes changes back. The save menu item persists it and flags an index
 * change, while recover resets it to defaults in memory.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.TD;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TDSettingActivity extends BaseActivity {
    private TD td;
    private MenuItem mSearchMenuItem;
    private CircleCheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_setting);
        Misc.initToolbar(this, getString(R.string.copytrading_tom_demark_sequence), true);
        Misc.setToolbarTitle(this, "");
        checkbox = (CircleCheckBox) findViewById(R.id.checkbox);
        td = Config.getInstance().getTD();
        // Only a null stored TD falls back to the default.
        if (td == null) {
            td = IndexUtils.getDefaultTD(this);
        }
        setParameter();
        checkbox.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                // Reads the td field at call time, so after recover the toggle edits the fresh
                // default.
                td.setShow(isChecked);
            }
        });
        findViewById(R.id.recover).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recover();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);

        String strSave = getResources().getString(R.string.public_save);
        mSearchMenuItem.setTitle(strSave);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        // The renamed search item is the save action: it writes td, raises the change flag and
        // closes the screen.
        if (id == R.id.search) {
            Config.getInstance().saveTD(td);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Resetting does not call saveTD. The defaults persist only if save is tapped afterwards,
     * though the change flag is set immediately.
     */
    public void recover() {
        td = IndexUtils.getDefaultTD(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }

    public void setParameter() {
        checkbox.setChecked(td.isShow());
    }
}
