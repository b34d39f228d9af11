/*
 * Lets the user edit the DMI indicator settings: two integer parameters and four line-visibility
 * flags. The settings object is loaded from Config, or from defaults when it is missing or too
 * short, into the kdj field, and every checkbox, button and text watcher writes into that object
 * in place. The save menu item clamps the first parameter, saves the object, raises the
 * index-setting-changed flag and closes the screen. recover() swaps in defaults and saves them
 * without closing. The buttons and watchers keep parameter 0 within 1–90 and parameter 1 within
 * 0–60.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.Kchart.bean.KDJ;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DMISettingActivity extends BaseActivity {
    private Circle circle, circleUp, circleAdx, circleAdxr;
    private CircleCheckBox mid, up, adx, adxr;
    private EditText midParameter, midParameterMATRIX;
    private KDJ kdj;
    private IconTextView midPlus,midMinus,midPlusMATRIX,midMinusMATRIX;
    private MenuItem mSearchMenuItem;
    private TextView indexName, recover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmisetting);
        Misc.initToolbar(this, R.string.market_kline_DMI, true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);
        midParameter = (EditText) findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) findViewById(R.id.mid_minus);
        midPlusMATRIX = (IconTextView) findViewById(R.id.mid_plus_MATRIX);
        midParameterMATRIX = (EditText) findViewById(R.id.mid_parameter_MATRIX);
        midMinusMATRIX = (IconTextView) findViewById(R.id.mid_minus_MATRIX);
        mid = (CircleCheckBox) findViewById(R.id.mid);
        circle = (Circle) findViewById(R.id.circle);
        indexName = (TextView) findViewById(R.id.index_name);
        up = (CircleCheckBox) findViewById(R.id.up);
        circleUp = (Circle) findViewById(R.id.circle_up);
        adx = (CircleCheckBox) findViewById(R.id.adx);
        circleAdx = (Circle) findViewById(R.id.circle_adx);
        adxr = (CircleCheckBox) findViewById(R.id.adxr);
        circleAdxr = (Circle) findViewById(R.id.circle_adxr);
        recover = (TextView) findViewById(R.id.recover);
        kdj = Config.getInstance().getDMI();
        if (kdj == null || kdj.getLines().size() < 4 || kdj.getParameters().size() < 2){
            kdj = IndexUtils.getDefaultDMI(this);
        }
        // Runs before the watchers are attached, so this first fill of the fields does not pass
        // through them.
        setParameter();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox view, boolean isChecked) {
                // Each checkbox maps to a fixed line index: mid to 0, up to 1, adx to 2, adxr to
                // 3.
                kdj.getLines().get(0).setShow(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox view, boolean isChecked) {
                kdj.getLines().get(1).setShow(isChecked);
            }
        });
        adx.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox view, boolean isChecked) {
                kdj.getLines().get(2).setShow(isChecked);
            }
        });
        adxr.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox view, boolean isChecked) {
                kdj.getLines().get(3).setShow(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows the stored value again without incrementing. Clearing
                // the field already set parameter 0 to 1 through the watcher, so pressing plus
                // then shows "1".
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText(kdj.getParameters().get(0) + "");
                } else {
                    int nums = kdj.getParameters().get(0) + 1;
                    // Caps at 90. For example, 90 + 1 = 91 is stored as 90.
                    if (nums > 90) {
                        kdj.getParameters().set(0,90);
                    } else {
                        kdj.getParameters().set(0, nums);
                    }
                    midParameter.setText(kdj.getParameters().get(0) + "");
                }
                // Keeps the cursor after the last digit once the text is replaced.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nums = kdj.getParameters().get(0) - 1;
                // Floor of 1 for this parameter. For example, 1 − 1 = 0 is stored as 1.
                if (nums < 1) {
                    kdj.getParameters().set(0, 1);
                } else {
                    kdj.getParameters().set(0, nums);
                }
                // setText fires the watcher below, which parses the same value back into parameter
                // 0.
                midParameter.setText(kdj.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nums = s.toString();
                if (!Misc.isEmptyOrNull(nums)) {
                    // Matches 0–90 written without leading zeros. On a mismatch, BigInteger
                    // compares strings of any length without int overflow, and anything above 90
                    // is rewritten to "90". For example, typing "123" leaves the field at "90" and
                    // parameter 0 at 90. "05" fails the pattern but is not above 90, so it is kept
                    // and parsed as 5.
                    Pattern p = Pattern.compile("^(90|[1-8]\\d|\\d)$");
                    Matcher m = p.matcher(nums);
                    if (!m.find()) {
                        if (!"".equals(nums)) {
                            if (new BigInteger(nums).compareTo(BigInteger.valueOf(90)) > 0) {
                                midParameter.setText("90");
                                midParameter.setSelection(2);
                            }
                        }
                    }
                    // Parses the field's current text, not s, so a rewrite to "90" just above is
                    // what gets stored.
                    kdj.getParameters().set(0,Integer.parseInt(midParameter.getText().toString()));
                } else {
                    // An empty field stores 1, the lowest value the minus button allows.
                    kdj.getParameters().set(0,1);
                }
            }

            @Override
            public void afterTextChanged(Editable sView) {
                // values below 1 clear the input
                if (!Misc.isEmptyOrNull(sView.toString())) {
                    // For example, "0" or "00" has signum 0, so the field is emptied. The
                    // resulting empty-text change then sets parameter 0 to 1 via onTextChanged.
                    if (new BigInteger(sView.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty field's watcher stores 0 for this parameter, so with an empty field
                // the condition is normally false. The else branch then increments 0 to 1 and
                // shows "1".
                if (Misc.isEmptyOrNull(midParameterMATRIX.getText().toString()) && kdj.getParameters().get(1) > 0) {
                    midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
                } else {
                    int nums = kdj.getParameters().get(1) + 1;
                    // Caps at 60. For example, 60 + 1 = 61 is stored as 60.
                    if (nums > 60) {
                        kdj.getParameters().set(1, 60);
                    } else {
                        kdj.getParameters().set(1, nums);
                    }
                    midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nums = kdj.getParameters().get(1) - 1;
                // Floor is 0 here, unlike the first parameter.
                if (nums < 0) {
                    kdj.getParameters().set(1, 0);
                } else {
                    kdj.getParameters().set(1, nums);
                }
                // When the value reaches 0, the text "0" is cleared by afterTextChanged and the
                // watcher stores 0 again. The selection then lands at position 0 of the empty
                // field.
                midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nums = s.toString();
                if (!Misc.isEmptyOrNull(nums)) {
                    // Matches 0–60 without leading zeros. Larger numbers are rewritten to "60" the
                    // same way as the first field.
                    Pattern p = Pattern.compile("^(60|[1-5]\\d|\\d)$");
                    Matcher m = p.matcher(nums);
                    if (!m.find()) {
                        if (!"".equals(nums)) {
                            if (new BigInteger(nums).compareTo(BigInteger.valueOf(60)) > 0) {
                                midParameterMATRIX.setText("60");
                                midParameterMATRIX.setSelection(2);
                            }
                        }
                    }
                    kdj.getParameters().set(1,Integer.parseInt(midParameterMATRIX.getText().toString()));
                } else {
                    // An empty field stores 0 for this parameter.
                    kdj.getParameters().set(1,0);
                }
            }

            @Override
            public void afterTextChanged(Editable sView) {
                // values below 1 clear the input
                if (!Misc.isEmptyOrNull(sView.toString())) {
                    if (new BigInteger(sView.toString()).signum() < 1) {
                        midParameterMATRIX.setText("");
                    }
                }
            }
        });
        // Resets to defaults through recover(), which saves immediately.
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
        MenuInflater inflater = getMenuInflater();
        // Reuses the search menu resource and retitles its item as the save action.
        inflater.inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search: {
                // Only parameter 0 is clamped before saving. Parameter 1 may be saved as 0.
                if (kdj.getParameters().get(0) < 1){
                    kdj.getParameters().set(0, 1);
                }
                Config.getInstance().saveDMI(kdj);
                // Raised after each save so other code reading Config can tell the index settings
                // changed.
                Config.getInstance().saveIndexSettingChange(true);
                finish();
                break;
            }
        }
        // Reports the menu selection to the click-tracking helper. The method returns true for
        // every item, including ones not handled in the switch.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    public void recover(){
        // Replaces the working object rather than editing it, so later listener writes go into the
        // fresh defaults.
        kdj = IndexUtils.getDefaultDMI(this);
        // The watchers are attached by now, so the setText calls inside run them. They write the
        // same default values back into the new object.
        setParameter();
        Config.getInstance().saveDMI(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Fills both fields and sets the mid, up, adx and adxr boxes from the stored lines.
     */
    public void setParameter(){
        // Converts the stored integers to text. When called from recover(), this triggers the
        // clamping and clearing watchers above.
        midParameter.setText(kdj.getParameters().get(0) + "");
        midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
        if (kdj.getLines().get(0).isShow()){
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (kdj.getLines().get(1).isShow()){
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
        // Same result as the if/else blocks above, written directly from the flag.
        adx.setChecked(kdj.getLines().get(2).isShow());
        adxr.setChecked(kdj.getLines().get(3).isShow());
    }
}
