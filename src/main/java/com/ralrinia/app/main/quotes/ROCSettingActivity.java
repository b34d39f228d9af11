/*
 * Edits the two integer parameters and the two line-visibility flags of the ROC chart indicator,
 * all held in one KDJ object. onCreate loads the stored settings or the defaults and copies them
 * into the views with setParameter. It then wires the plus and minus buttons, the text watchers
 * and the checkboxes, and each of these writes straight back into that shared object. The save
 * menu item stores the object after raising both parameters to at least 2. The recover text resets
 * to defaults and stores them at once.
 */
package com.ralrinia.app.main.quotes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ROCSettingActivity extends BaseActivity {
    private MenuItem mSearchMenuItem;
    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView midPlusMATRIX;
    private EditText midParameterMATRIX;
    private IconTextView midMinusMATRIX;
    private Circle circle;
    private CircleCheckBox mid;
    private Circle circleUp;
    private TextView indexName;
    private CircleCheckBox up;
    private TextView recover;
    private KDJ kdj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocsetting);
        Misc.initToolbar(this, R.string.market_kline_ROC, true);
        Misc.setToolbarTitle(this, "");
        midPlus = findViewById(R.id.mid_plus);
        midParameter = findViewById(R.id.mid_parameter);
        midMinus = findViewById(R.id.mid_minus);
        midPlusMATRIX = findViewById(R.id.mid_plus_MATRIX);
        midParameterMATRIX = findViewById(R.id.mid_parameter_MATRIX);
        midMinusMATRIX = findViewById(R.id.mid_minus_MATRIX);
        mid = findViewById(R.id.mid);
        circle = findViewById(R.id.circle);
        indexName = findViewById(R.id.index_name);
        up = findViewById(R.id.up);
        circleUp = findViewById(R.id.circle_up);
        recover = findViewById(R.id.recover);
        // Saved settings with fewer than two lines or two parameters would make the index 0 and 1
        // list accesses below throw, so they are replaced by defaults.
        kdj = Config.getInstance().getROC();
        if(kdj == null || kdj.getLines().size() < 2 || kdj.getParameters().size() < 2){
            kdj = IndexUtils.getDefaultROC(this);
        }
        // Runs before any listener is attached, so filling the fields here does not fire the text
        // watchers or rewrite the model.
        setParameter();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                kdj.getLines().get(0).setShow(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                kdj.getLines().get(1).setShow(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty field only gets the stored value written back, without an increment.
                // Otherwise the value rises by one, capped at 100 (100 + 1 = 101 is stored as
                // 100).
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText("" + kdj.getParameters().get(0));
                } else {
                    int value = kdj.getParameters().get(0) + 1;
                    if (value > 100) {
                        kdj.getParameters().set(0, 100);
                    } else {
                        kdj.getParameters().set(0, value);
                    }
                    midParameter.setText("" + kdj.getParameters().get(0));
                }
                // Moves the cursor to the end of the rewritten text.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The decrement floors at 2, so pressing minus at 2 computes 1 and stores 2 again.
                int value = kdj.getParameters().get(0) - 1;
                if (value < 2) {
                    kdj.getParameters().set(0, 2);
                } else {
                    kdj.getParameters().set(0, value);
                }
                midParameter.setText("" + kdj.getParameters().get(0));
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
                String fIndex = s.toString();
                // Clearing the field stores 2, the lowest value the buttons allow.
                if (Misc.isEmptyOrNull(fIndex)) {
                    kdj.getParameters().set(0, 2);
                } else {
                    // The pattern accepts the plain forms 0 to 100, such as "7", "42" or "100".
                    // Text that fails it and is above 100, such as "150", is replaced by "100",
                    // which fires this watcher again and stores 100. "05" fails the pattern but is
                    // not above 100, so it is kept and parses to 5.
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(fIndex);
                    if (!m.find() && !"".equals(fIndex) && new BigInteger(fIndex).compareTo(BigInteger.valueOf(100)) > 0) {
                        midParameter.setText("100");
                        midParameter.setSelection(3);
                    }
                    // Reads the field rather than s, so a value just replaced by "100" is the one
                    // stored. A typed 1 passes all checks and is stored here; it is raised to 2
                    // only on save.
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Zero text such as "0" or "00" is cleared, and the resulting empty text makes
                // onTextChanged store 2.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        midPlusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same rules as the first plus button, applied to parameter 1 and its own field.
                if (Misc.isEmptyOrNull(midParameterMATRIX.getText().toString())) {
                    midParameterMATRIX.setText("" + kdj.getParameters().get(1));
                } else {
                    int value = kdj.getParameters().get(1) + 1;
                    if (value > 100) {
                        kdj.getParameters().set(1, 100);
                    } else {
                        kdj.getParameters().set(1, value);
                    }
                    midParameterMATRIX.setText("" + kdj.getParameters().get(1));
                }
                midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinusMATRIX.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same floor of 2 as the first minus button, for parameter 1.
                int value = kdj.getParameters().get(1) - 1;
                if (value < 2) {
                    kdj.getParameters().set(1, 2);
                } else {
                    kdj.getParameters().set(1, value);
                }
                midParameterMATRIX.setText("" + kdj.getParameters().get(1));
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
                // Mirrors the first watcher for parameter 1: empty stores 2, values over 100 snap
                // to "100", and zero clears the field.
                String mIndex = s.toString();
                if (Misc.isEmptyOrNull(mIndex)) {
                    kdj.getParameters().set(1, 2);
                } else {
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(mIndex);
                    if (!m.find() && !"".equals(mIndex) && new BigInteger(mIndex).compareTo(BigInteger.valueOf(100)) > 0) {
                        midParameterMATRIX.setText("100");
                        midParameterMATRIX.setSelection(3);
                    }
                    kdj.getParameters().set(1, Integer.parseInt(midParameterMATRIX.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        midParameterMATRIX.setText("");
                    }
                }
            }
        });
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
        // Reuses the search menu resource; its item is relabeled with the save string and acts as
        // the save action.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item; only the item with id search stores the settings and closes
        // the screen.
        super.onOptionsItemSelected(item);
        if(item.getItemId()==R.id.search){
            // Typed values of 1 can reach this point, so both parameters are raised to 2 before
            // storing. The settings-changed flag is then set and the activity finishes.
            if(kdj.getParameters().get(0)<2){
                kdj.getParameters().set(0,2);
            }
            if(kdj.getParameters().get(1)<2){
                kdj.getParameters().set(1,2);
            }
            Config.getInstance().saveROC(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }
    /**
     * Replaces the model with defaults, shows them and stores them immediately, whereas field and
     * checkbox edits wait for save. The text watchers are attached by now, so the setText calls in
     * setParameter re-run them, and they parse the default values back into the same model.
     */
    public void recover(){
        kdj = IndexUtils.getDefaultROC(this);
        setParameter();
        Config.getInstance().saveROC(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }
    /**
     * Copies both parameters and both visibility flags from the model into the views. It needs at
     * least two of each, which onCreate ensures.
     */
    public void setParameter(){
        midParameter.setText(""+kdj.getParameters().get(0));
        midParameterMATRIX.setText(""+kdj.getParameters().get(1));
        if (kdj.getLines().get(0).isShow()) {
            mid.setChecked(true);
        }else {
            mid.setChecked(false);
        }
        if (kdj.getLines().get(1).isShow()) {
            up.setChecked(true);
        }else {
            up.setChecked(false);
        }
    }
}
