/*
 * Screen for editing one list of moving-average settings, picked by the int extra type: 0 MA, 1
 * EMA, 2 MAVOL. onCreate reads that type's stored list from Config and falls back to the
 * IndexUtils defaults when it is missing or empty. It then hands the list to MASetting_Adapter,
 * which drives the list view. The save item writes the adapter's list back to the Config slot for
 * the same type and closes the screen, while recover resets to the defaults and writes them at
 * once.
 */
package com.ralrinia.app.main.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.MA;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.MASetting_Adapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MASettingActivity extends BaseActivity {

    private int type;//0 MA，1,EMA，2,MAVOL

    private MenuItem mSearchMenuItem;
    private ListView listView;
    private TextView recover;
    private MASetting_Adapter maSetting_adapter;

    private List<MA> mas;

    /**
     * Launch helper whose extras match what onCreate reads; when the type extra is missing,
     * onCreate uses 0, which is MA.
     */
    public static void startActivity(Context context, int type, String title) {
        Intent intent = new Intent(context, MASettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masetting);
        listView = (ListView) findViewById(R.id.listView);
        recover = (TextView) findViewById(R.id.recover);

        type = getIntent().getIntExtra("type", 0);

        Misc.initToolbar(this, getIntent().getStringExtra("title"), true);
        Misc.setToolbarTitle(this, "");

        // These three branches must match the save and recover branches below, because each type
        // reads and writes its own Config slot.
        if (type == 0) {
            mas = Config.getInstance().getMA();
        } else if (type == 1) {
            mas = Config.getInstance().getEMA();
        } else if (type == 2) {
            mas = Config.getInstance().getMAVOL();
        }
        // An empty stored list is treated like a missing one and replaced by the defaults for the
        // same type.
        if (mas == null || mas.size() == 0) {
            if (type == 0) {
                mas = IndexUtils.getDefaultMAS(this);
            } else if (type == 1) {
                mas = IndexUtils.getDefaultEMA(this);
            } else if (type == 2) {
                mas = IndexUtils.getDefaultMAVOL(this);
            }
        }

        maSetting_adapter = new MASetting_Adapter(this, mas);
        listView.setAdapter(maSetting_adapter);

        recover.setOnClickListener(new OnMultiClickListener() {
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
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        if (id == R.id.search) {
            if (type == 0) {
                // Saves what the adapter holds now, which after recover is the list that was
                // passed to update.
                Config.getInstance().saveMA(maSetting_adapter.getList());
            } else if (type == 1) {
                Config.getInstance().saveEMA(maSetting_adapter.getList());
            } else if (type == 2) {
                Config.getInstance().saveMAVOL(maSetting_adapter.getList());
            }
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    public void recover() {
        if (type == 0) {
            mas = IndexUtils.getDefaultMAS(this);
        } else if (type == 1) {
            mas = IndexUtils.getDefaultEMA(this);
        } else if (type == 2) {
            mas = IndexUtils.getDefaultMAVOL(this);
        }
        // Unlike the MACD screen, recover writes the defaults to Config here, without waiting for
        // the save item.
        maSetting_adapter.update(mas);
        if (type == 0) {
            Config.getInstance().saveMA(maSetting_adapter.getList());
        } else if (type == 1) {
            Config.getInstance().saveEMA(maSetting_adapter.getList());
        } else if (type == 2) {
            Config.getInstance().saveMAVOL(maSetting_adapter.getList());
        }
        Config.getInstance().saveIndexSettingChange(true);
    }
}
