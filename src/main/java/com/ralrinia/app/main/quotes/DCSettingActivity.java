/*
 * Edits the DC settings object: a shown flag for each of its first three lines and one integer
 * parameter. onCreate loads the saved object from Config, falling back to IndexUtils defaults, and
 * setParameter copies it into the three checkboxes and the parameter field. The checkboxes, the
 * plus and minus buttons and the text watcher all write straight into that object, keeping the
 * parameter within 1 to 2000 while editing. Nothing is stored until the save menu item raises the
 * parameter to at least 2, saves it to Config and finishes.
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
import com.ralrinia.app.Kchart.bean.DC;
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

public class DCSettingActivity extends BaseActivity {
    private TextView indexName;
    private CircleCheckBox mid;
    private IconTextView midPlus;
    private EditText midParameter;
    private IconTextView midMinus;
    private CircleCheckBox up;
    private CircleCheckBox low;
    private TextView recover;
    private DC dc;
    private MenuItem mSearchMenuItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcsetting);

        Misc.initToolbar(this, R.string.DC, true);
        Misc.setToolbarTitle(this,"");

        midPlus = findViewById(R.id.mid_plus);
        midParameter = findViewById(R.id.mid_parameter);
        midMinus = findViewById(R.id.mid_minus);
        mid = findViewById(R.id.mid);
        indexName = findViewById(R.id.index_name);
        up = findViewById(R.id.up);
        low = findViewById(R.id.low);
        recover = findViewById(R.id.recover);
        dc = Config.getInstance().getDC();
        if (dc == null || dc.getLines().size() < 3) {
            dc = IndexUtils.getDefaultDC(this);
        }
        setParameter();
        mid.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                dc.getLines().get(0).setShow(isChecked);
            }

        });
        up.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                dc.getLines().get(1).setShow(isChecked);
            }
        });
        low.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                dc.getLines().get(2).setShow(isChecked);
            }
        });
        midPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty field is refilled with the current parameter without incrementing;
                // otherwise the value goes up by one, capped at 2000, so 2000 stays 2000.
                if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                    midParameter.setText(dc.getParameters() + "");
                }else {
                    int parameter = dc.getParameters()+1;
                    if (parameter > 2000) {
                        dc.setParameters(2000);
                        midParameter.setText(dc.getParameters()+"");

                    }else {
                        dc.setParameters(parameter);
                        midParameter.setText(dc.getParameters()+"");

                    }
                }
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        midMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The value never drops below 1: at 1, the result 0 is replaced by 1.
                int parameter = dc.getParameters()-1;
                if (parameter < 1) {
                    dc.setParameters(1);
                }else {
                    dc.setParameters(parameter);
                }
                midParameter.setText(dc.getParameters()+"");
                midParameter.setSelection(midParameter.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Typed values are checked on every change; a setText call made inside this watcher
        // re-enters it with the new text.
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Clearing the field sets the parameter to 1 without changing the text.
                if (Misc.isEmptyOrNull(text)) {
                    dc.setParameters(1);
                }else {
                    // The pattern accepts 2000 or a number of one or two digits, so any longer
                    // entry is compared with 2000: 2500 is rewritten as 2000 with the cursor after
                    // its four characters, while 150 is kept.
                    Pattern p = Pattern.compile("^(2000|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(text);
                    boolean matcherWight = m.find();
                    if (!matcherWight && !"".equals(text)) {
                        if (new BigInteger(text).compareTo(BigInteger.valueOf(2000)) > 0) {
                            midParameter.setText("2000");
                            midParameter.setSelection(4);
                        }
                    }
                    // Reads the field again rather than s, so a value just rewritten to 2000 is
                    // the one stored.
                    dc.setParameters(Integer.parseInt(midParameter.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A zero value such as 0 or 00 clears the field, which re-enters onTextChanged
                // with empty text and sets the parameter to 1.
                if (!Misc.isEmptyOrNull(s.toString()) && new BigInteger(s.toString()).signum() < 1) {
                    midParameter.setText("");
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
        // The search item from the ticker list menu is reused and retitled as save, which is why
        // onOptionsItemSelected treats R.id.search as the save action.
        getMenuInflater().inflate(R.menu.ticker_list_search, menu);
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.search) {
            // Saving raises any parameter below 2 to 2, so a 1 left from editing is stored as 2.
            if (dc.getParameters() < 2) {
                dc.setParameters(2);
            }
            Config.getInstance().saveDC(dc);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return true;
    }

    /**
     * Replaces the edited object with a fresh default and redraws the controls; the defaults are
     * not saved here, but the index setting change flag is set.
     */
    public void recover() {
        dc = IndexUtils.getDefaultDC(this);
        setParameter();
        Config.getInstance().saveIndexSettingChange(true);
    }
    /**
     * Copies the current object into the views; the setText call also passes through the text
     * watcher, which writes the same value back into the parameter.
     */
    public void setParameter() {
        midParameter.setText(dc.getParameters()+"");
        if (dc.getLines().get(0).isShow()) {
            mid.setChecked(true);
        }else {
            mid.setChecked(false);
        }
        if (dc.getLines().get(1).isShow()) {
            up.setChecked(true);
        }else {
            up.setChecked(false);
        }
        if (dc.getLines().get(2).isShow()) {
            low.setChecked(true);
        }else {
            low.setChecked(false);
        }
    }

}
