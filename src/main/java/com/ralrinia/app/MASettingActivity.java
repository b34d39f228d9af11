/*
 * Edits one of three moving-average config lists, chosen by the "type" extra that start() puts in
 * the Intent: 0 for main, 1 for volume, 2 for sub-chart. onCreate takes that list from AppSession,
 * falls back to the matching IndicatorDefaults list when it is null or empty, and hands it to
 * MASetting_Adapter. The save item writes adapter.getData() back to the matching AppSession slot,
 * raises the indicator-changed flag and finishes. recover resets the list to defaults and stores
 * it at once.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.Kchart.indicator.MovingAverageConfig;
import com.ralrinia.app.adapter.MASetting_Adapter;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.List;

public class MASettingActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.recover)
    TextView recover;
    private MASetting_Adapter adapter;
    private MenuItem searchItem;
    /**
     * This value selects the list and the AppSession getter and setter used throughout. A value
     * outside 0 to 2 matches no branch, so no list is loaded or stored.
     */
    private int settingType;
    private List<MovingAverageConfig> settingsList;

    /**
     * The title extra goes straight into the toolbar title. onCreate reads type with a default of
     * 0 when the extra is absent.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, MASettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masetting);
        ButterKnife.bind(this);
        settingType = getIntent().getIntExtra("type", 0);

        UiUtils.setupToolbar(this, R.string.withdraw, true);
        View customViewToolbar = UiUtils.inflateToolbarContent(getLayoutInflater(), this, R.id.wallet_toolbar_content, R.layout.toolbar_content_wallet);
        if (customViewToolbar != null) {
            TextView wallet_title = (TextView) customViewToolbar.findViewById(R.id.wallet_title);
            wallet_title.setTextSize(17f);
            wallet_title.setText(getIntent().getStringExtra("title"));
            wallet_title.setPadding(0, 0, Utils.dp2px(this, 15), 0);
        }

        if (settingType == 0) {
            settingsList = AppSession.getInstance().getMainMaSettings();
        } else if (settingType == 1) {
            settingsList = AppSession.getInstance().getVolumeMaSettings();
        } else if (settingType == 2) {
            settingsList = AppSession.getInstance().getSubChartMaSettings();
        }
        // This covers both a session with no list yet and an empty one. For types 0 to 2 the
        // adapter therefore starts with the defaults rather than with no rows.
        if (settingsList == null || settingsList.size() == 0) {
            if (settingType == 0) {
                settingsList = IndicatorDefaults.mainMa(this);
            } else if (settingType == 1) {
                settingsList = IndicatorDefaults.volumeMa(this);
            } else if (settingType == 2) {
                settingsList = IndicatorDefaults.subChartMa(this);
            }
        }
        adapter = new MASetting_Adapter(this, settingsList);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        // This is the same save item as the MACD screen: the search item from ticker_list_search,
        // relabeled with image_save.
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                if (settingType == 0) {
                    // Saves adapter.getData(), the list as the adapter now holds it, into the slot
                    // for this type.
                    AppSession.getInstance().setMainMaSettings(adapter.getData());
                } else if (settingType == 1) {
                    AppSession.getInstance().setVolumeMaSettings(adapter.getData());
                } else if (settingType == 2) {
                    AppSession.getInstance().setSubChartMaSettings(adapter.getData());
                }
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
                break;
        }
        return true;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    /**
     * The defaults go into the adapter first, so getData() returns them when they are stored.
     * Unlike save, the screen stays open.
     */
    @OnClick(R.id.recover)
    public void recover() {
        if (settingType == 0) {
            settingsList = IndicatorDefaults.mainMa(this);
        } else if (settingType == 1) {
            settingsList = IndicatorDefaults.volumeMa(this);
        } else if (settingType == 2) {
            settingsList = IndicatorDefaults.subChartMa(this);
        }
        adapter.setData(settingsList);
        if (settingType == 0) {
            AppSession.getInstance().setMainMaSettings(adapter.getData());
        } else if (settingType == 1) {
            AppSession.getInstance().setVolumeMaSettings(adapter.getData());
        } else if (settingType == 2) {
            AppSession.getInstance().setSubChartMaSettings(adapter.getData());
        }
        AppSession.getInstance().setIndicatorChanged(true);
    }
}
