/*
 * Edits the three integer parameters and three line-visibility flags of an ENE indicator setting,
 * then stores them through Config. onCreate loads the stored ENE, or a default when it is missing
 * or has fewer than three lines or parameters. It copies that object into the views with
 * setParameter, then wires checkboxes, plus/minus buttons and text watchers that all write
 * straight into the shared ene object. The buttons keep each parameter between 2 and 120, while
 * typed text is capped at 120 and counts as 2 when empty. Choosing the relabeled menu item raises
 * any parameter below 2 to 2, saves the object, flags the index settings as changed and closes the
 * screen.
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
import com.ralrinia.app.Kchart.bean.ENE;
import com.ralrinia.app.Kchart.bean.IndexUtils;
import com.ralrinia.app.R;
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

public class ENESettingActivity extends BaseActivity {
    private IconTextView midPlus;
    private IconTextView midMinus;
    private IconTextView parameterPlus;
    private IconTextView parameterminus;
    private EditText midParameter;
    private EditText parameter;
    private CircleCheckBox mid;
    private CircleCheckBox up;
    private CircleCheckBox low;
    /**
     * Single working copy edited by every listener. Parameter indexes 0, 1 and 2 map to
     * midParameter, parameter and parameterM2; line indexes 0, 1 and 2 map to mid, up and low.
     */
    private ENE ene;
    private View recover;
    private IconTextView M2Plus;
    private IconTextView M2Minus;
    private EditText parameterM2;
    private TextView indexName;
    /**
     * Kept so its title can be replaced with the save label; the item id is still R.id.search.
     */
    private MenuItem mSearchMenuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enesetting);
        Misc.initToolbar(this, R.string.market_kline_ENE, true);
        Misc.setToolbarTitle(this, "");
        midPlus = (IconTextView) findViewById(R.id.mid_plus);
        midParameter = (EditText) findViewById(R.id.mid_parameter);
        midMinus = (IconTextView) findViewById(R.id.mid_minus);
        parameterPlus = (IconTextView) findViewById(R.id.parameter_plus);
        parameter = (EditText) findViewById(R.id.parameter);
        parameterminus = (IconTextView) findViewById(R.id.parameterminus);
        M2Plus = (IconTextView) findViewById(R.id.M2_plus);
        parameterM2 = (EditText) findViewById(R.id.parameter_M2);
        M2Minus = (IconTextView) findViewById(R.id.M2_minus);
        mid = (CircleCheckBox) findViewById(R.id.mid);
        indexName = (TextView) findViewById(R.id.index_name);
        up = (CircleCheckBox) findViewById(R.id.up);
        low = (CircleCheckBox) findViewById(R.id.low);
        recover = findViewById(R.id.recover);
        ene = Config.getInstance().getENE();
        // The fallback guarantees that indexes 0 to 2, used throughout this class, exist on both
        // lists; a shorter stored list would put those reads out of range.
        if(ene == null || ene.getLines().size() < 3 || ene.getParameters().size() < 3){
            ene = IndexUtils.getDefaultENE(this);
        }
        // Runs before the text watchers are attached, so filling the fields here does not write
        // back into ene.
        setParameter();
        // Each checkbox only flips the show flag of its line in ene; nothing is stored until the
        // save item is chosen.
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                ene.getLines().get(0).setShow(isChecked);
            }
        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                ene.getLines().get(1).setShow(isChecked);
            }
        });
        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CircleCheckBox circleCheckBox, boolean isChecked) {
                ene.getLines().get(2).setShow(isChecked);
            }
        });

        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty field only gets the stored value back, without incrementing. The
                // watcher stored 2 when the field was emptied, so the field shows 2.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())){
                    midParameter.setText(ene.getParameters().get(0) + "");
                }else {
                    int i = ene.getParameters().get(0);
                    i++;
                    // Upper bound: at 120 a click gives 121, which is stored as 120.
                    if (i > 120) {
                        ene.getParameters().set(0, 120);
                    } else {
                        ene.getParameters().set(0, i);
                    }
                    midParameter.setText(ene.getParameters().get(0) + "");
                }
                // Moves the cursor after the last digit, since setText replaced the whole content.
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Works from the stored value rather than the field text, so it still acts on an
                // empty field; that field holds 2, and the click shows 2.
                int i = ene.getParameters().get(0);
                i--;
                // Lower bound: at 2 a click gives 1, which is stored back as 2.
                if(i < 2){
                    ene.getParameters().set(0,2);
                }else {
                    ene.getParameters().set(0, i);
                }
                midParameter.setText(ene.getParameters().get(0) + "");
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same increment rule as midPlus, applied to parameter index 1.
        parameterPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(parameter.getText().toString())){
                    parameter.setText(ene.getParameters().get(1) + "");
                }else {
                    int i = ene.getParameters().get(1);
                    i++;
                    if (i > 120) {
                        ene.getParameters().set(1, 120);
                    } else {
                        ene.getParameters().set(1, i);
                    }
                    parameter.setText(ene.getParameters().get(1) + "");
                }
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same decrement rule as midMinus, applied to parameter index 1.
        parameterminus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int i = ene.getParameters().get(1);
                i--;
                if(i < 2){
                    ene.getParameters().set(1,2);
                }else {
                    ene.getParameters().set(1, i);
                }
                parameter.setText(ene.getParameters().get(1) + "");
                parameter.setSelection(parameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same increment rule as midPlus, applied to parameter index 2 and parameterM2.
        M2Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(parameterM2.getText().toString())){
                    parameterM2.setText(ene.getParameters().get(2) + "");
                }else {
                    int i = ene.getParameters().get(2);
                    i++;
                    if (i > 120) {
                        ene.getParameters().set(2, 120);
                    } else {
                        ene.getParameters().set(2, i);
                    }
                    parameterM2.setText(ene.getParameters().get(2) + "");
                }
                parameterM2.setSelection(parameterM2.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });
        // Same decrement rule as midMinus, applied to parameter index 2 and parameterM2.
        M2Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int i = ene.getParameters().get(2);
                i--;
                if(i < 2){
                    ene.getParameters().set(2,2);
                }else {
                    ene.getParameters().set(2, i);
                }
                parameterM2.setText(ene.getParameters().get(2) + "");
                parameterM2.setSelection(parameterM2.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText calls from the buttons and from
                // setParameter, and mirrors the field into parameter 0.
                String string = s.toString();
                if (!Misc.isEmptyOrNull(string)) {
                    // values above 120 are clamped to 120
                    Pattern pattern = Pattern.compile("^(120|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(string);
                    if (!matcher.find()&&!"".equals(string)) {
                        // BigInteger takes digit strings longer than int can hold. For "500" the
                        // comparison is positive, the field becomes "120", and that setText
                        // re-enters this method with "120".
                        if(new BigInteger(string).compareTo(BigInteger.valueOf(120)) > 0){
                            midParameter.setText("120");
                            midParameter.setSelection(3);
                        }
                    }
                    // Parses the field rather than s, so after a rewrite the stored value is 120;
                    // "07" is stored as 7.
                    ene.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));
                }else{
                    // An emptied field counts as 2, the lowest value the buttons allow.
                    ene.getParameters().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Zero is rejected by clearing the field. "0" is first stored as 0 above; the
                // clear then re-enters onTextChanged with empty text, which stores 2.
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        // Same filtering as the midParameter watcher, writing parameter index 1.
        parameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                if (!Misc.isEmptyOrNull(string)) {
                    Pattern pattern = Pattern.compile("^(120|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(string);
                    if (!matcher.find()&&!"".equals(string)) {
                        if(new BigInteger(string).compareTo(BigInteger.valueOf(120)) > 0){
                            parameter.setText("120");
                            parameter.setSelection(3);
                        }
                    }
                    ene.getParameters().set(1, Integer.parseInt(parameter.getText().toString()));
                }else{
                    ene.getParameters().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameter.setText("");
                    }
                }
            }
        });
        // Same filtering as the midParameter watcher, writing parameter index 2.
        parameterM2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                if (!Misc.isEmptyOrNull(string)) {
                    Pattern pattern = Pattern.compile("^(120|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(string);
                    if (!matcher.find()&&!"".equals(string)) {
                        if(new BigInteger(string).compareTo(BigInteger.valueOf(120)) > 0){
                            parameterM2.setText("120");
                            parameterM2.setSelection(3);
                        }
                    }
                    ene.getParameters().set(2, Integer.parseInt(parameterM2.getText().toString()));
                }else{
                    ene.getParameters().set(2, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Misc.isEmptyOrNull(s.toString())) {
                    if (new BigInteger(s.toString()).signum() < 1) {
                        parameterM2.setText("");
                    }
                }
            }
        });
        // Restores the default ENE into the views through recover.
        recover.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                recover();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the search menu layout. Its single looked-up item is relabeled with the save
        // string and handled as save in onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.search) {
            // Final floor of 2 for values that typing can leave lower; for example, typing "1"
            // matches the pattern and is stored as 1.
            if(ene.getParameters().get(0) < 2)
                ene.getParameters().set(0,2);
            if(ene.getParameters().get(1) < 2)
                ene.getParameters().set(1,2);
            if(ene.getParameters().get(2) < 2)
                ene.getParameters().set(2,2);
            Config.getInstance().saveENE(ene);
            // The changed flag is set only after the new ENE has been passed to saveENE.
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        // Returns true for every item, the save item included.
        return true;
    }
    /**
     * Replaces ene with a fresh default and redraws the views. saveENE is not called here, so only
     * the save item stores the defaults, although the changed flag is set at once.
     */
    public void recover(){
        ene = IndexUtils.getDefaultENE(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }
    /**
     * Copies ene into the views. Once the watchers are attached, as when recover calls this, each
     * setText re-enters them and writes the same parsed value back into ene.
     */
    public void setParameter(){
        midParameter.setText("" + String.valueOf(ene.getParameters().get(0)));
        parameter.setText("" + String.valueOf(ene.getParameters().get(1)));
        parameterM2.setText("" + String.valueOf(ene.getParameters().get(2)));
        // Sets the check state explicitly in both branches, so after recover every checkbox shows
        // the new default instead of keeping its old state.
        if(ene.getLines().get(0).isShow()){
            mid.setChecked(true);
        }else {
            mid.setChecked(false);
        }
        if(ene.getLines().get(1).isShow()){
            up.setChecked(true);
        }else {
            up.setChecked(false);
        }
        if(ene.getLines().get(2).isShow()){
            low.setChecked(true);
        }else {
            low.setChecked(false);
        }
    }
}
