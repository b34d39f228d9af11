/*
 * Lets the user edit the two integer parameters of the PSY indicator and toggle its two lines,
 * then stores them in Config. The indicator object in kdj is loaded once in onCreate, or replaced
 * by defaults when the stored data lacks two lines or two parameters. Every control writes into
 * that object directly: each checkbox sets the show flag of one line, and each parameter has a
 * plus button, a minus button and a text watcher that all write the same parameter slot. Nothing
 * is persisted until the save menu item or the recover button is pressed.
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

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PSYSettingActivity extends BaseActivity {
    private MenuItem mSearchMenuItem;
    private CircleCheckBox mid;
    private CircleCheckBox up;
    private IconTextView midPlus;
    private TextView indexName;
    private Circle circle;
    private EditText midParameter;
    private IconTextView midMinus;
    private IconTextView midPlusMATRIX;
    private EditText midParameterMATRIX;
    private IconTextView midMinusMATRIX;
    private Circle circleUp;
    private TextView recover;
    /**
     * Indicator settings being edited; index 0 of its lines and parameters backs the first row of
     * controls and index 1 the second, so both lists must hold at least two entries.
     */
    private KDJ kdj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psysetting);
        Misc.initToolbar(this, R.string.market_kline_PSY, true);
        Misc.setToolbarTitle(this,"");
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
        kdj = Config.getInstance().getPSY();
        // Guards every later get(0) and get(1) call: stored settings with fewer than two lines or
        // parameters would throw there, so defaults are used instead.
        if (kdj == null || kdj.getLines().size() < 2 || kdj.getParameters().size() < 2){
            kdj= IndexUtils.getDefaultPSY(this);
        }
        // Runs before the text watchers are attached, so this first setText does not trigger them.
        setParameter();
        mid.setOnCheckedChangeListener((CircleCheckBox checkBox, boolean isChecked) ->
                kdj.getLines().get(0).setShow(isChecked)
        );
        up.setOnCheckedChangeListener((CircleCheckBox checkBox, boolean isChecked) ->
                kdj.getLines().get(1).setShow(isChecked)
        );
        midPlus.setOnClickListener(v -> {
            // An empty field is refilled with the current value without incrementing, so the first
            // press after clearing restores the number instead of adding one.
            if (Misc.isEmptyOrNull(midParameter.getText().toString())) {
                midParameter.setText(kdj.getParameters().get(0) + "");
            } else {
                int i = kdj.getParameters().get(0);
                ++i;
                // Plus caps the value at 100, the same upper bound the watcher enforces; for
                // example 100 stays 100.
                if (i > 100)
                    kdj.getParameters().set(0, 100);
                else
                    kdj.getParameters().set(0, i);
                midParameter.setText(kdj.getParameters().get(0) + "");
            }
            midParameter.setSelection(midParameter.getText().length());
        });
        midMinus.setOnClickListener(v -> {
            int i = kdj.getParameters().get(0);
            --i;
            // Minus floors the value at 2, so a value of 1 typed by hand becomes 2 on the next
            // press rather than 0.
            if (i < 2) {
                kdj.getParameters().set(0, 2);
            } else {
                kdj.getParameters().set(0, i);
            }
            midParameter.setText(kdj.getParameters().get(0) + "");
            midParameter.setSelection(midParameter.getText().length());
        });
        midParameter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                if (!Misc.isEmptyOrNull(s)) {
                    // Accepts 0 to 100 without leading zeros; input it rejects but that is still
                    // at most 100, such as "05", falls through and is stored as 5.
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(s);
                    if (!m.find() && !"".equals(s)) {
                        // Input above 100, such as 150, is replaced by "100"; that setText reruns
                        // this watcher, so the parameter becomes 100 and the parse below also
                        // reads 100.
                        if (new BigInteger(s).compareTo(BigInteger.valueOf(100)) > 0) {
                            midParameter.setText("100");
                            midParameter.setSelection(3);
                        }
                    }
                    // Parses the field rather than s because the field may have just been
                    // rewritten to 100; values 0 and 1 are stored as typed and only raised to 2 by
                    // the minus button or on save.
                    kdj.getParameters().set(0, Integer.parseInt(midParameter.getText().toString()));

                } else {
                    // An empty field sets the parameter to the minimum of 2, so clearing the field
                    // and saving stores 2.
                    kdj.getParameters().set(0, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Misc.isEmptyOrNull(editable.toString())) {
                    // Zero is cleared: typing "0" first stores 0 in onTextChanged, then this
                    // empties the field, which reruns onTextChanged with empty text and sets the
                    // parameter to 2.
                    if (new BigInteger(editable.toString()).signum() < 1) {
                        midParameter.setText("");
                    }
                }
            }
        });
        // Same plus, minus and watcher logic as the first row, applied to parameter index 1 and
        // its own field.
        midPlusMATRIX.setOnClickListener(v -> {
            if (Misc.isEmptyOrNull(midParameterMATRIX.getText().toString())) {
                midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
            } else {
                int i = kdj.getParameters().get(1);
                ++i;
                if (i > 100)
                    kdj.getParameters().set(1, 100);
                else
                    kdj.getParameters().set(1, i);
                midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
            }
            midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
        });
        midMinusMATRIX.setOnClickListener(v -> {
            int i = kdj.getParameters().get(1);
            --i;
            if (i < 2) {
                kdj.getParameters().set(1, 2);
            } else {
                kdj.getParameters().set(1, i);
            }
            midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
            midParameterMATRIX.setSelection(midParameterMATRIX.getText().length());
        });
        midParameterMATRIX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                if (!Misc.isEmptyOrNull(s)) {
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(s);
                    if (!m.find() && !"".equals(s)) {
                        if (new BigInteger(s).compareTo(BigInteger.valueOf(100)) > 0) {
                            midParameterMATRIX.setText("100");
                            midParameterMATRIX.setSelection(3);
                        }
                    }
                    kdj.getParameters().set(1, Integer.parseInt(midParameterMATRIX.getText().toString()));

                } else {
                    kdj.getParameters().set(1, 2);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Misc.isEmptyOrNull(editable.toString())) {
                    if (new BigInteger(editable.toString()).signum() < 1) {
                        midParameterMATRIX.setText("");
                    }
                }
            }
        });
        // Recover writes the defaults to Config immediately, without waiting for the save menu
        // item.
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
        // Reuses the search menu layout and relabels its search item as the save action;
        // onOptionsItemSelected checks that same id.
        mSearchMenuItem = menu.findItem(R.id.search);
        mSearchMenuItem.setTitle(getResources().getString(R.string.public_save));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.search) {
            // Final clamp for values below 2 typed by hand, for example 1, before the settings are
            // stored and the change flag is raised.
            if (kdj.getParameters().get(0) < 2){
                kdj.getParameters().set(0,2);
            }
            if (kdj.getParameters().get(1) < 2){
                kdj.getParameters().set(1,2);
            }
            Config.getInstance().savePSY(kdj);
            Config.getInstance().saveIndexSettingChange(true);
            finish();
        }
        // Every selected item, not only save, is reported to the analytics helper, and the method
        // always returns true.
        SensorsDataAutoTrackHelper.trackMenuItem(this,item);
        return true;
    }

    /**
     * Replaces kdj with a fresh default object; the listeners read the field at call time, so they
     * edit the new object from then on. setParameter now also runs the text watchers, which parse
     * the new values back into it.
     */
    public void recover(){
        kdj = IndexUtils.getDefaultPSY(this);
        setParameter();
        Config.getInstance().savePSY(kdj);
        Config.getInstance().saveIndexSettingChange(true);
    }

    /**
     * Copies kdj into the controls: the two parameters into the text fields and the two show flags
     * into the checkboxes.
     */
    public void setParameter() {
        midParameter.setText(kdj.getParameters().get(0) + "");
        midParameterMATRIX.setText(kdj.getParameters().get(1) + "");
        if (kdj.getLines().get(0).isShow()) {
            mid.setChecked(true);
        } else {
            mid.setChecked(false);
        }
        if (kdj.getLines().get(1).isShow()) {
            up.setChecked(true);
        } else {
            up.setChecked(false);
        }
    }
}
