/*
 * Edits the two numeric parameters and the two line-visibility flags of the VR chart indicator.
 * onCreate loads the settings held in AppSession, or defaults when they are absent or too short,
 * and shows them through refreshViews before attaching any listeners. After that, the plus and
 * minus buttons step a parameter, text watchers write typed values back, and check boxes toggle
 * the flags. Edits stay in chartSettings until the toolbar's save item clamps both parameters to
 * at least 2, stores them in AppSession, marks the indicator as changed and closes. recover
 * instead resets to defaults and stores them at once.
 */
package com.ralrinia.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.Kchart.indicator.IndicatorConfig;
import com.ralrinia.app.Kchart.indicator.IndicatorDefaults;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VR 设置页面
 */

public class VRSettingActivity extends BaseActivity {

    @Bind(R.id.mid_plus)
    IconTextView midPlus;
    @Bind(R.id.mid_parameter)
    EditText midParameter;
    @Bind(R.id.mid_minus)
    IconTextView midMinus;
    @Bind(R.id.mid_plus_MATRIX)
    IconTextView midPlusMATRIX;
    @Bind(R.id.mid_parameter_MATRIX)
    EditText midParameterMATRIX;
    @Bind(R.id.mid_minus_MATRIX)
    IconTextView midMinusMATRIX;
    @Bind(R.id.mid)
    CircleCheckBox mid;
    @Bind(R.id.circle)
    Circle circle;
    @Bind(R.id.index_name)
    TextView indexName;
    @Bind(R.id.up)
    CircleCheckBox up;
    @Bind(R.id.circle_up)
    Circle circleUp;

    private MenuItem searchItem;
    /**
     * Working settings read and written by every handler: params index 0 backs midParameter and
     * index 1 backs midParameterMATRIX, while lines index 0 and 1 back the mid and up check boxes.
     */
    private IndicatorConfig chartSettings;
    @Bind(R.id.recover)
    TextView recover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrsetting);
        ButterKnife.bind(this);
        //设置标题
        UiUtils.initToolbar(this, R.string.withdraw, true);
        // The toolbar gets a custom content view whose TextView shows the VR string; that text is
        // only applied when inflation returns a view.
        int layoutTrunk = R.layout.toolbar_content_wallet;
        View wrapView = UiUtils.inflateToolbarContent(getLayoutInflater(), VRSettingActivity.this,
                R.id.wallet_toolbar_content, layoutTrunk);
        if (null != wrapView) {
            TextView tView = (TextView) wrapView.findViewById(R.id.wallet_title);
            tView.setTextSize(13);
            tView.setText(this.getString(R.string.VR));
            int right = Utils.dp2px(this, 15);
            tView.setPadding(0, 0,right, 0);

        }
        chartSettings = AppSession.getInstance().getVrSettings();
        // Every handler reads index 0 and 1 of both lists, so settings with fewer than two lines
        // or two params are replaced with defaults before use.
        if (chartSettings == null || chartSettings.getLines().size() < 2 || chartSettings.getParams().size() < 2) {
            chartSettings = IndicatorDefaults.createVrSettings(this);
        }
        // Filling the views before any listener is attached keeps these setText and setChecked
        // calls from firing the watchers and check callbacks.
        refreshViews();
        // Check boxes write straight into the line flags; the change persists only through the
        // save item.
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                chartSettings.getLines().get(0).setChecked(isChecked);

            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                chartSettings.getLines().get(1).setChecked(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is refilled with the stored value without stepping it; otherwise
                // the value is incremented and capped at 100, so 100 becomes 101 and is stored
                // back as 100.
                if (UiUtils.isEmpty(midParameter.getText().toString())) {
                    midParameter.setText(chartSettings.getParams().get(0) + "");
                } else {
                    int mid = chartSettings.getParams().get(0);
                    mid = mid + 1;
                    if (mid > 100) {
                        chartSettings.getParams().set(0, 100);
                    } else {
                        chartSettings.getParams().set(0, mid);
                    }
                    // This setText also runs the text watcher, which parses the same number back
                    // into params index 0.
                    midParameter.setText(chartSettings.getParams().get(0) + "");
                }
                midParameter.setSelection(midParameter.getText().length());
            }
        });

        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements with a floor of 2, so 2 becomes 1 and is stored as 2; an empty field
                // needs no check because the watcher has already stored 2 for it.
                int mid = chartSettings.getParams().get(0);
                mid = mid - 1;
                if (mid < 2) {
                    chartSettings.getParams().set(0, 2);
                } else {
                    chartSettings.getParams().set(0, mid);
                }
                midParameter.setText(chartSettings.getParams().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pattern accepts 0 to 100 without leading zeros, but only values over 100 are
                // rejected, so "07" fails the pattern and still stores 7, while "150" is replaced
                // by "100".
                if (!UiUtils.isEmpty(s.toString())) {
                    Pattern RegExp = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = RegExp.matcher(s.toString());
                    if (!m.find() && !"".equals(s.toString())) {
                        if (Integer.parseInt(s.toString()) > 100){
                            midParameter.setText("100");
                            midParameter.setSelection(3);
                            // setText 已再次触发本监听并保存 100
                            return;
                        }
                    }
                    chartSettings.getParams().set(0, Integer.parseInt(s.toString()));
                } else {
                    // An emptied field stores 2, the same floor the buttons use.
                    chartSettings.getParams().set(0, 2);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    // A value below 1, such as "0", is cleared here; the clearing setText runs
                    // onTextChanged with empty text, which stores 2 in place of the 0 stored just
                    // before.
                    if (Integer.parseInt(s.toString())<1){
                        midParameter.setText("");
                    }
                }
            }
        });


        // Same steps as midPlus, applied to params index 1 and midParameterMATRIX.
        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UiUtils.isEmpty(midParameterMATRIX.getText().toString())) {
                    midParameterMATRIX.setText(chartSettings.getParams().get(1) + "");
                } else {
                    int mid = chartSettings.getParams().get(1);
                    mid = mid + 1;
                    if (mid > 100) {
                        chartSettings.getParams().set(1, 100);
                    } else {
                        chartSettings.getParams().set(1, mid);
                    }
                    midParameterMATRIX.setText(chartSettings.getParams().get(1) + "");
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });

        // Same floor of 2 as midMinus, for params index 1.
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mid = chartSettings.getParams().get(1);
                mid = mid - 1;
                if (mid < 2) {
                    chartSettings.getParams().set(1, 2);
                } else {
                    chartSettings.getParams().set(1, mid);
                }
                midParameterMATRIX.setText(chartSettings.getParams().get(1) + "");
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
            }
        });
        // Mirrors the midParameter watcher for params index 1, with the same 100 cap, empty-to-2
        // rule and clearing of values below 1.
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!UiUtils.isEmpty(s.toString())) {
                    Pattern RegExp = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = RegExp.matcher(s.toString());
                    if (!m.find() && !"".equals(s.toString())) {
                        if (Integer.parseInt(s.toString()) > 100){
                            midParameterMATRIX.setText("100");
                            midParameterMATRIX.setSelection(3);
                            // setText 已再次触发本监听并保存 100
                            return;
                        }
                    }
                    chartSettings.getParams().set(1, Integer.parseInt(s.toString()));
                } else {
                    chartSettings.getParams().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!UiUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString())<1){
                        midParameterMATRIX.setText("");
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        searchItem = menu.findItem(R.id.search);
        // The inflated search item is retitled with the save string and handled as the save action
        // in onOptionsItemSelected.
        searchItem.setTitle(getResources().getString(R.string.image_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case R.id.search:
                // Typing allows 1 while the buttons stop at 2, so both parameters are raised to at
                // least 2 before saving; a typed "1" is stored as 2.
                if (chartSettings.getParams().get(0) < 2){
                    chartSettings.getParams().set(0,2);
                }
                if (chartSettings.getParams().get(1) < 2){
                    chartSettings.getParams().set(1,2);
                }
                AppSession.getInstance().setVrSettings(chartSettings);
                AppSession.getInstance().setIndicatorChanged(true);
                finish();
                break;
        }

        // Returns true for every item, including ones the switch does not handle.
        return true;
    }

    /**
     * Returns false to BaseActivity's night hook; getDefaultTheme below fixes this screen's theme
     * to AppThemeDark.
     */
    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeDark;
    }

    /**
     * Saves the defaults to AppSession immediately without closing, so the reset holds even if the
     * save item is never pressed.
     */
    @OnClick(R.id.recover)
    public void recover() {
        chartSettings = IndicatorDefaults.createVrSettings(this);
        // Unlike the call in onCreate, this runs with the watchers attached, so each setText
        // writes the same default value back into the new chartSettings.
        refreshViews();
        AppSession.getInstance().setVrSettings(chartSettings);
        AppSession.getInstance().setIndicatorChanged(true);
    }

    /**
     * Copies both params into the edit fields and both line flags into the check boxes;
     * chartSettings must already hold at least two of each.
     */
    public void refreshViews() {
        midParameter.setText(chartSettings.getParams().get(0) + "");
        midParameterMATRIX.setText(chartSettings.getParams().get(1) + "");
        if (chartSettings.getLines().get(0).isChecked()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }

        if (chartSettings.getLines().get(1).isChecked()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }
}
